/*
 * Lists the user's guest tables from the server and lets the user add, edit or delete them.
 * getSeatList runs on every resume. It posts the stored uuid, a time string and a uid that
 * UIDUtils.uid computes from those parameters, then fills seatList and shows either the list or
 * ll_accounting depending on whether any table came back. Adding and editing both open
 * AddSeatActivity: adding passes id "0" with empty fields, and editing passes the row's id along
 * with its decoded desk order, tag and names. delect posts a similarly signed request carrying the
 * table id and removes the row locally on success.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.SeatResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 排列桌位功能页
 */
@SuppressLint("ResourceAsColor")
public class RowSeatActivity extends BaseActivity {

    @ViewInject(R.id.lv_seat)
    private ListView lv_seat;
    @ViewInject(R.id.ll_accounting)
    private LinearLayout ll_accounting;
    @ViewInject(R.id.bt_add)
    private Button bt_add;
    @ViewInject(R.id.rl_total)
    private RelativeLayout rl_total;
    Adapter adapter;
    List<SeatResponse.Data> seatList;
    /**
     * Scratch strings shared by getView and update. Each bind or edit overwrites them, so they
     * only hold the last decoded row.
     */
    String tv_zhuo;
    String tv_context;
    String tv_title;
    boolean isFlage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_row_seat);
        ViewUtils.inject(this);
        // The list and adapter are created here, before onResume calls getSeatList, which clears
        // seatList and notifies the adapter.
        seatList = new ArrayList<>();
        adapter = new Adapter();
        lv_seat.setAdapter(adapter);

        init();
    }

    /**
     * 获取网络数据
     */
    private void getSeatList() {
        // The list is cleared before the request because the success path appends with addAll;
        // otherwise a second resume would duplicate every table.
        seatList.clear();
        adapter.notifyDataSetChanged();
        String urls = NetConfig.SEAT_LIST;

        // When isConnectInternet returns false, no request is sent and the list stays cleared.
        if (isConnectInternet()) {

            String Uuid = SPManager.getUUID();
            // The TreeMap keeps its keys sorted, and here it holds only the uuid that is also sent
            // as a URL parameter. It is passed to UIDUtils.uid together with the same times value.
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("uuid", SPManager.getUUID());
            // A single times string feeds both the uid computation and the times parameter, so the
            // two values sent always match.
            String times = DateUtil.get8Times();
            String uid = UIDUtils.uid(map, times);
            JsonRequest<SeatResponse> request = new JsonRequest<>(urls, SeatResponse.class);
            request.addUrlParam("uuid", Uuid);
            request.addUrlParam("times", times);
            request.addUrlParam("uid", uid);
            request.setMethod(HttpMethods.Post);
            request.setHttpListener(new HttpListener<SeatResponse>() {
                @Override
                public void onSuccess(SeatResponse data, Response<SeatResponse> response) {
                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {

                        showToast(data.getMsg());
                    }
                    if (data.getCode() >= NetCode.REQUEST_SUCCESS) {

                        seatList.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                        // An empty result hides the ListView and shows ll_accounting instead; any
                        // tables flip it back.
                        if (seatList.size() != 0) {

                            lv_seat.setVisibility(View.VISIBLE);
                            ll_accounting.setVisibility(View.GONE);
                        } else {
                            lv_seat.setVisibility(View.GONE);
                            ll_accounting.setVisibility(View.VISIBLE);
                        }


                    }
                }

                @Override
                public void onFailure(HttpException e, Response<SeatResponse> response) {
                    showToast("服务器访问失败！");
                }
            });
            liteHttp.executeAsync(request);
        }
    }

    /**
     * 控件初始化
     */
    private void init() {
        setTitle("宾客席位", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        setLeftShowOrHidden(true);
        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
        setRightShowOrHidden(true);

    }

    /**
     * bt_add and the title bar's right icon both open AddSeatActivity with identical empty
     * arguments.
     */
    @OnClick({R.id.bt_add, R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_add:
                Bundle bundle = new Bundle();
                // id "0" and empty strings take the place of the values update passes for an
                // existing table.
                bundle.putString("id", "0");
                bundle.putString("title", "");
                bundle.putString("deskTag", "");
                bundle.putString("nameList", "");
                startActivity(RowSeatActivity.this, AddSeatActivity.class, bundle, false);
                break;
            case R.id.iv_right:
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", "0");
                bundle2.putString("title", "");
                bundle2.putString("deskTag", "");
                bundle2.putString("nameList", "");
                startActivity(RowSeatActivity.this, AddSeatActivity.class, bundle2, false);
                break;

            default:
                break;
        }
    }

    /**
     * 删除排列桌位
     *
     * @param datas 数据
     */
    private void delect(final SeatResponse.Data datas) {
        String urls = NetConfig.DELETE_LIST;

        if (isConnectInternet()) {

            String Uuid = SPManager.getUUID();
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("uuid", SPManager.getUUID());
            // With two keys, the TreeMap orders them seatsId then uuid before UIDUtils.uid sees
            // them; both values are also sent as URL parameters below.
            map.put("seatsId", datas.getId());
            String times = DateUtil.get8Times();
            String uid = UIDUtils.uid(map, times);

            JsonRequest<BaseResponse> request = new JsonRequest<>(urls, BaseResponse.class);
            request.addUrlParam("uuid", Uuid);
            request.addUrlParam("seatsId", datas.getId());
            request.addUrlParam("times", times);
            request.addUrlParam("uid", uid);
            request.setMethod(HttpMethods.Post);
            request.setHttpListener(new HttpListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {

                        showToast(data.getMsg());
                    }
                    if (data.getCode() >= NetCode.REQUEST_SUCCESS) {

                        // datas is the object taken from seatList when the row was tapped, so
                        // remove(Object) drops that row without reloading. The empty-or-not check
                        // then runs again.
                        seatList.remove(datas);
                        adapter.notifyDataSetChanged();
                        if (seatList.size() != 0) {

                            lv_seat.setVisibility(View.VISIBLE);
                            ll_accounting.setVisibility(View.GONE);
                        } else {
                            lv_seat.setVisibility(View.GONE);
                            ll_accounting.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponse> response) {
                    showToast("服务器访问失败！");
                }
            });
            liteHttp.executeAsync(request);
        }
    }

    /**
     * 修改排列桌位
     *
     * @param data 数据
     */
    private void update(SeatResponse.Data data) {
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        tv_zhuo = data.getDeskOrder();
        // The desk order, names and tag are stored encoded and decoded with Base64.getFromBASE64
        // before being passed on.
        tv_zhuo = Base64.getFromBASE64(tv_zhuo);
        tv_context = data.getNameList();
        tv_context = Base64.getFromBASE64(tv_context);
        tv_title = data.getDeskTag();
        tv_title = Base64.getFromBASE64(tv_title);
        // The key "title" carries the desk order, while "deskTag" carries the decoded tag.
        bundle.putString("title", tv_zhuo);
        bundle.putString("deskTag", tv_title);
        bundle.putString("nameList", tv_context);
        startActivity(RowSeatActivity.this, AddSeatActivity.class, bundle, false);
    }

    @Override
    protected void onResume() {

        // Called before super.onResume. It runs on the first show right after onCreate, and again
        // on every return from AddSeatActivity, so changes made there appear here.
        getSeatList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 排列座位列表
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // seatList is created in onCreate before the adapter is attached, so no null check is
            // made.
            return seatList.size();
        }

        @Override
        public Object getItem(int position) {
            return seatList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.item_seat, null);
                holder = new viewHolder();
                holder.tv_zhuo = (TextView) convertView.findViewById(R.id.tv_zhuo);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
                holder.iv_delect = (ImageView) convertView.findViewById(R.id.iv_delect);
                holder.iv_update = (ImageView) convertView.findViewById(R.id.iv_update);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // All three fields are decoded again on each bind rather than cached per item.
            tv_zhuo = seatList.get(position).getDeskOrder();
            tv_zhuo = Base64.getFromBASE64(tv_zhuo);
            tv_context = seatList.get(position).getNameList();
            tv_context = Base64.getFromBASE64(tv_context);
            tv_title = seatList.get(position).getDeskTag();
            tv_title = Base64.getFromBASE64(tv_title);
            holder.tv_zhuo.setText(tv_zhuo);
            holder.tv_context.setText(tv_context);
            holder.tv_title.setText(tv_title);
            holder.iv_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by position at click time, not at bind time.
                    delect(seatList.get(position));
                }
            });
            holder.iv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(seatList.get(position));
                }
            });
            return convertView;
        }
    }

    class viewHolder {
        TextView tv_zhuo;
        TextView tv_context;
        TextView tv_title;
        ImageView iv_delect;
        ImageView iv_update;
    }
}
