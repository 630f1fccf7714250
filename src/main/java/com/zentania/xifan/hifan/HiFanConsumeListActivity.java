/*
 * Shows a paged, pull-to-refresh list of consumption entries loaded from the server. initView
 * wires the list, adapter and refresh listener, then loads page 0. A pull-down empties the shared
 * hiFanConsumptions list and restarts at page 0. A pull-up moves pageNo to the next page. initData
 * posts the page number asynchronously, and setData appends each returned page to the same list
 * the adapter reads, so rows build up across pages. Tapping a row opens HiFanCommonSonFanActivity
 * with that row's name and id.
 */
package com.zentania.xifan.hifan;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.HiFanConsumptionResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.hifan.adapter.HiFanConsumptionSonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:HiFanConsumeListActivity <br/>
 * Function: 喜范消费 <br/>
 */
public class HiFanConsumeListActivity extends BaseActivity {

	/**
	 * Filled in by ViewUtils.inject in onCreate, so it is null before then.
	 */
	@ViewInject(R.id.consume_list)
	private PullToRefreshListView consume_list;
	private HiFanConsumptionSonAdapter sonAdapter; 
	/**
	 * The adapter is built around this list, so it is only changed in place with clear and addAll,
	 * never replaced.
	 */
	private List<HiFanConsumptionResponse.HiFanConsumption> hiFanConsumptions;
	private List<HiFanConsumptionResponse.HiFanConsumption> latestPage;
	/**
	 * Page most recently requested: starts at 0, is reset to 0 on pull-down and goes up by one on
	 * pull-up.
	 */
	private int pageNo =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_hf_consume_list);
		// Injection has to run before initView, which uses consume_list straight away.
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		setTitle("喜范消费", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		
		// BOTH turns on both gestures, matching the two callbacks of the OnRefreshListener2 below.
		consume_list.setMode(PullToRefreshBase.Mode.BOTH);
		hiFanConsumptions = new ArrayList<HiFanConsumptionResponse.HiFanConsumption>();
		sonAdapter = new HiFanConsumptionSonAdapter(HiFanConsumeListActivity.this, hiFanConsumptions);
		
		consume_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Click positions run one ahead of list indexes, so position 1 reads element 0.
				bundle.putString("xfName", hiFanConsumptions.get(position-1).getXfName());
				bundle.putString("xfID", hiFanConsumptions.get(position-1).getXfId());
				startActivity(mContext, HiFanCommonSonFanActivity.class, bundle, false);
			}
		});
		

		consume_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing first stops a fresh page 0 from being appended after the rows already
				// shown.
				hiFanConsumptions.clear();
				sonAdapter.notifyDataSetChanged();
				pageNo = 0;
				initData(pageNo);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page counter goes up before the request, and it keeps its new value if the
				// load fails, so tryAgain asks for that same page again.
				pageNo = pageNo+1;
				initData(pageNo);
			}
		});
		consume_list.setAdapter(sonAdapter); 
		initData(pageNo); 
	}
	
	protected void initData(int page_No) {
		// With no connection no request is sent, but the refresh indicator is still ended so the
		// pull gesture does not keep spinning.
		if (!isConnectInternet()) {
			consume_list.onRefreshComplete();
			return;
		}
		JsonRequest<HiFanConsumptionResponse>   request = new JsonRequest<HiFanConsumptionResponse>(NetConfig.HF__SON_CONSUMPTION, HiFanConsumptionResponse.class);
		request.addUrlParam("pageNo", page_No+"");
		request.setMethod(HttpMethods.Post); 
		showLoadingDialog();
		request.setHttpListener(new HttpListener<HiFanConsumptionResponse>() {

			@Override
			public void onSuccess(HiFanConsumptionResponse data,
					Response<HiFanConsumptionResponse> response) {
				super.onSuccess(data, response);
				dismissLoadingDialog();
				// The refresh is completed on both the success and failure paths to end the pull
				// animation.
				consume_list.onRefreshComplete();
				if (data.getOpen()==MsgCode.MEG_VISIBLE) {
					showToast(data.getMsg());
				}
				// Any code at or above REQUEST_SUCCESS counts as success, so only those responses
				// reach setData.
				if (data.getCode()>=NetCode.REQUEST_SUCCESS) {
					setData(data);
				}
			} 

			@Override
			public void onFailure(HttpException e,
					Response<HiFanConsumptionResponse> response) {
				e.printStackTrace();
				dismissLoadingDialog();
				consume_list.onRefreshComplete();
				showErrorView(true, "网络连接失败~");
			}

		});
		liteHttp.executeAsync(request);
	}

	protected void setData(HiFanConsumptionResponse data) {
		latestPage = data.getData(); 
		 // A null or empty page leaves the list unchanged, so pulling up past the last page adds
		 // nothing.
		 if (latestPage!=null&&latestPage.size()>0) {
			 int size = latestPage.size();
			 Log.i("joker", size+"_____________________");
			hiFanConsumptions.addAll(latestPage);
			sonAdapter.notifyDataSetChanged();	
		}
	}
	
	@Override
	protected void tryAgain() {
		// Reloads the page stored in pageNo rather than starting over at page 0.
		initData(pageNo); 
		super.tryAgain();
	}
}
