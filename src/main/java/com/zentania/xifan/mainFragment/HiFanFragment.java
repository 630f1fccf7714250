/*
 * Shows a discovery screen. On creation it injects the views, stores a flag in shared preferences
 * and builds two grid adapters over empty lists. It then fetches one JSON response asynchronously,
 * and a successful reply fills the consumption grid, the table-topic grid and the horizontal
 * special-topic gallery before revealing the content container. Grid taps and two header clicks
 * open detail or list activities, passing ids or names in a Bundle. initView must run before
 * initData so the adapters and their backing lists exist when the response arrives.
 */
package com.zentania.xifan.mainFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragment;
import com.zentania.xifan.bean.ConsumptionResponse;
import com.zentania.xifan.bean.HiFanResponse;
import com.zentania.xifan.bean.SpecialResponse;
import com.zentania.xifan.bean.TableResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.HiFanCommonSonFanActivity;
import com.zentania.xifan.hifan.HiFanConsumeListActivity;
import com.zentania.xifan.hifan.HiFanSpecialListActivity;
import com.zentania.xifan.hifan.HiFanTableListActivity;
import com.zentania.xifan.hifan.HiFiSpecialHorizonScrollView;
import com.zentania.xifan.hifan.adapter.HFConsumptionAdapter;
import com.zentania.xifan.hifan.adapter.HFTableAdapter;
import com.zentania.xifan.hifan.view.DisableScrollUpAndDownGridview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜凡外发现
 */
public class HiFanFragment extends BaseFragment {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.ll_hf)
    private LinearLayout ll_hf;
    //喜凡外Adapter
    private HFConsumptionAdapter consumptionAdapter;
    //喜凡外bean
    private List<ConsumptionResponse> lists;
    //喜凡外数据源
    private List<ConsumptionResponse> consumptions;
    @ViewInject(R.id.rl_rl)
    private RelativeLayout rl_rl;
    //餐桌话题Adapter
    private HFTableAdapter tableAdapter;
    //餐桌话题数据源
    private List<TableResponse> tableResponses;
    //餐桌话题bean
    private List<TableResponse> tables;
    /**
     * 标签名称
     */
    private String tableName;
    @ViewInject(R.id.rl_special)
    private RelativeLayout rl_special;

    /**
     * 喜凡外主实体
     */
    private HiFanResponse.HiFanData hfData;
    /**
     * 焦点滚动
     */
    @ViewInject(R.id.id_gallery)
    private HiFiSpecialHorizonScrollView gallery;

    //是否需要对话框提示
    private boolean isNeedDialog = false;

    @ViewInject(R.id.consumption_gview)
    private DisableScrollUpAndDownGridview consumption_gview;
    @ViewInject(R.id.table_gview)
    private DisableScrollUpAndDownGridview table_gview;
    @ViewInject(R.id.buss_name)
    private TextView buss_name;

    private Bundle bundle;

    @Override
    protected void onNewCreateView(View mView) {
        // 显示哪个布局文件
        setCenterView(R.layout.fragment_hifan);
        // Fills each @ViewInject field from mView and binds the @OnClick method; it runs after
        // setCenterView and before initView, which calls methods on the injected grids.
        ViewUtils.inject(this, mView);
        saveSharedPreferencesValue(SPManager.ISChang, "1");
        // isNeedDialog is never changed in this class, so this always passes false.
        SPManager.setNeedDialog(isNeedDialog);
        // Order matters: initView creates consumptions, tableResponses and both adapters, which
        // setHfData appends to once the response arrives.
        initView();
        initData();
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        // With no connection no request is sent, no loading dialog appears and no error view is
        // shown by this method.
        if (isConnectInternet()) {
            JsonRequest<HiFanResponse> hifanRequest = new JsonRequest<>(NetConfig.HI_FAN, HiFanResponse.class);
            showLoadingDialog();
            hifanRequest.setHttpListener(new HttpListener<HiFanResponse>() {
                @Override
                public void onSuccess(HiFanResponse data, Response<HiFanResponse> response) {
                    dismissLoadingDialog();
                    // The toast depends only on the open flag, so a message can appear on both
                    // successful and unsuccessful codes.
                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                        showToast(data.getMsg());
                    }
                    // Any code at or above REQUEST_SUCCESS counts as success, but the container
                    // ll_hf is only made visible when the data body is non-null.
                    if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
                        hfData = data.getData();
                        if (hfData != null) {
                            setHfData(data);
                            ll_hf.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<HiFanResponse> response) {
                    dismissLoadingDialog();
                    // The error view offers a retry that reaches tryAgain, which calls initData
                    // again.
                    showErrorView(true, "网络连接失败~");
                }
            });
            liteHttp.executeAsync(hifanRequest);
        }
    }

    /**
     * 设置喜凡外基本数据
     */
    protected void setHfData(HiFanResponse data) {
        // lists and tables keep the latest response's lists, and the grid click listeners index
        // into them by position. The adapters display consumptions and tableResponses, which
        // addAll extends rather than replaces. For example, a first reply with 4 items leaves
        // consumptions holding 4.
        lists = data.getData().getXifanlist();
        if (lists != null && lists.size() > 0) {
            consumptions.addAll(lists);
            consumptionAdapter.notifyDataSetChanged();
        }
        // A null or empty list skips both the append and the adapter refresh, so the grid keeps
        // whatever it showed before.
        tables = data.getData().getTagsInfoVolist();
        if (tables != null && tables.size() > 0) {
            tableResponses.addAll(tables);
            tableAdapter.notifyDataSetChanged();
        }
        List<SpecialResponse> sResponses = data.getData().getSubjectVolist();
        // A null or empty special list leaves the gallery without new data.
        if (sResponses != null && sResponses.size() > 0) {
            scrollAdapter(sResponses);
        }
    }

    private void initView() {
        setTitle("喜欢这个范", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        consumption_gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bundle = new Bundle();
                // position is the tapped cell's index in the grid, used directly as an index into
                // lists; the id and name travel to the detail activity under the keys "xfID" and
                // "xfName".
                String xfId = lists.get(position).getXfId();
                bundle.putString("xfID", xfId);
                bundle.putString("xfName", lists.get(position).getXfName());
                startActivity(mContext, HiFanCommonSonFanActivity.class, bundle, false);
            }
        });

        table_gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bundle = new Bundle();
                // The tag name is the only value passed on, under the key "tableName".
                tableName = tables.get(position).getName();
                bundle.putString("tableName", tableName);
                startActivity(getActivity(), HiFanTableListActivity.class, bundle, false);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        consumptionAdapter();
        tableAdapter();
    }

    /**
     * 餐桌话题
     */
    private void tableAdapter() {
        tableResponses = new ArrayList<>();
        // The adapter is given the tableResponses list itself, so later addAll calls plus
        // notifyDataSetChanged are enough to refresh the grid.
        tableAdapter = new HFTableAdapter(mContext, tableResponses);
        table_gview.setAdapter(tableAdapter);
    }

    /**
     * 喜凡外adapter
     */
    private void consumptionAdapter() {
        consumptions = new ArrayList<>();
        consumptionAdapter = new HFConsumptionAdapter(mContext, consumptions);
        consumption_gview.setAdapter(consumptionAdapter);
    }

    /**
     * 焦点滚动的adapter
     */
    private void scrollAdapter(List<SpecialResponse> sResponses) {
        gallery.setListData(sResponses);
    }

    /**
     * Bound by ViewUtils.inject; a click on either header row opens the full list activity for
     * that section.
     */
    @OnClick({R.id.rl_rl, R.id.rl_special})
    void on_click(View view) {
        switch (view.getId()) {
            case R.id.rl_rl:
                //喜凡外
                startActivity(mContext, HiFanConsumeListActivity.class, false);
                break;
            case R.id.rl_special:
                // 专题
                startActivity(mContext, HiFanSpecialListActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void tryAgain() {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is timed as one page view.
        MobclickAgent.onPageStart("AssetsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AssetsFragment");
    }

    @Override
    public void onDestroy() {
        // The shared image loader is destroyed before the base class's onDestroy runs.
        imageLoader.destroy();
        super.onDestroy();
    }
}
