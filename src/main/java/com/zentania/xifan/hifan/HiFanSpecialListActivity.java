/*
 * Shows a paged, pull-to-refresh list of topics, each with a name, an H5 link and an introduction,
 * loaded from the server. initView wires the list, adapter and refresh listener, then loads page
 * 0. A pull-down empties the shared hiFanSpecials list and reloads page 0, and a pull-up requests
 * the next page. Before each request, encryptionUid fills the uuid, times and uid fields, and
 * initData then sends them with the page number. setData appends each returned page to the list
 * the adapter reads. Tapping a row opens HifanWebActivity with that topic's title, URL and
 * introduction.
 */
package com.zentania.xifan.hifan;

import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.zentania.xifan.bean.HiFanSpecialResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.adapter.HiFanSpecialSonAdapter;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * ClassName:HiFanSpecialListActivity <br/>
 * Function: 喜范专题 <br/>
 */
public class HiFanSpecialListActivity extends BaseActivity {

	/**
	 * Filled in by ViewUtils.inject in onCreate, so it is null until then.
	 */
	@ViewInject(R.id.consume_list)
	private PullToRefreshListView consume_list;
	private HiFanSpecialSonAdapter sonAdapter; 
	/**
	 * The adapter holds this list, so it is only changed in place with clear and addAll.
	 */
	private List<HiFanSpecialResponse.HiFanSpecial> hiFanSpecials;
	private List<HiFanSpecialResponse.HiFanSpecial> latestPage;
	/**
	 * Page most recently requested: 0 at start and after a pull-down, one higher after each
	 * pull-up.
	 */
	private int pageNo =0;
	/**动态的uuid */
	private String uuid;
	/** DateUtil.get8Times() 得到的时间 */
	private String times;
	/** 用来加密的Uid */
	private String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		SetContentLayout(R.layout.activity_hf_consume_list);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		setTitle("专题", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		 
		consume_list.setMode(PullToRefreshBase.Mode.BOTH);
		hiFanSpecials = new ArrayList<HiFanSpecialResponse.HiFanSpecial>();
		sonAdapter = new HiFanSpecialSonAdapter(HiFanSpecialListActivity.this, hiFanSpecials);
		
		consume_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Positions count the list's header row, so position 1 maps to element 0 of
				// hiFanSpecials.
				bundle.putString("title", hiFanSpecials.get(position-1).getSubjectName());
				// The topic's H5 address is passed to HifanWebActivity under the key "h5Url".
				bundle.putString("h5Url", hiFanSpecials.get(position-1).getSubjectH5url());
				bundle.putString("introduction", hiFanSpecials.get(position-1).getIntroduction());
				startActivity(mContext, HifanWebActivity.class, bundle, false);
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
				// Clearing before the reload keeps the new page 0 from being appended after old
				// rows.
				hiFanSpecials.clear();
				sonAdapter.notifyDataSetChanged();
				pageNo = 0;
				initData(pageNo);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter advances before the request and is not rolled back on failure, so
				// tryAgain asks for this page again.
				pageNo = pageNo+1;
				initData(pageNo);
			}
		});
		consume_list.setAdapter(sonAdapter); 
		initData(pageNo); 
	}
	
	protected void initData(int page_No) {
		// When offline, no request is made, but the pull indicator is still ended.
		if (!isConnectInternet()) {
			consume_list.onRefreshComplete();
			return;
		}
		// Has to run before the params below are added, since it fills the uuid, times and uid
		// fields they read.
		encryptionUid(page_No);
		JsonRequest<HiFanSpecialResponse>   request = new JsonRequest<HiFanSpecialResponse>(NetConfig.HIFI_SPECIAL_LIST, HiFanSpecialResponse.class);
		request.addUrlParam("pageNo", page_No+"");
		// These three values are all set by the encryptionUid call just above, for the same page
		// number.
		request.addUrlParam("uuid", uuid);
		request.addUrlParam("times", times);
		request.addUrlParam("uid", uid);
		request.setMethod(HttpMethods.Post); 
		showLoadingDialog();
		request.setHttpListener(new HttpListener<HiFanSpecialResponse>() {

			@Override
			public void onSuccess(HiFanSpecialResponse data,
					Response<HiFanSpecialResponse> response) {
				super.onSuccess(data, response);
				dismissLoadingDialog();
				// The refresh is ended on both the success and failure paths so the pull animation
				// stops.
				consume_list.onRefreshComplete();
				if (data.getOpen() == MsgCode.MEG_VISIBLE) {
					showToast(data.getMsg());
				}
				// Any code at or above REQUEST_SUCCESS counts as success and is passed to setData.
				if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
					setData(data);
				}
			} 

			@Override
			public void onFailure(HttpException e,
					Response<HiFanSpecialResponse> response) {
				e.printStackTrace();
				dismissLoadingDialog();
				consume_list.onRefreshComplete();
				showErrorView(true, "数据加载失败~");
			}

		});
		liteHttp.executeAsync(request);
	}

	protected void setData(HiFanSpecialResponse data) {
		latestPage = data.getData(); 
		// A null or empty page adds nothing, so pulling up past the last page leaves the list as
		// it was.
		if (latestPage!=null&&latestPage.size()>0) {
			hiFanSpecials.addAll(latestPage);
			sonAdapter.notifyDataSetChanged();	
		}
	}
	
	/**
	 * 用排序后的请求参数和时间生成 uid
	 */
	private void encryptionUid(int pageNo) { 
		uuid = SPManager.getUUID();
		// A TreeMap keeps its keys sorted, so "pageNo" comes before "uuid" whatever order they are
		// put in.
		TreeMap<String, String> map = new TreeMap<String, String>();  
		map.put("pageNo", pageNo+"");
		map.put("uuid", uuid);
		// The same times value is used to build uid and is sent as the times param, so the two
		// match.
		times = DateUtil.get8Times();
		uid = UIDUtils.uid(map, times);
	}
	
	@Override
	protected void tryAgain() {
		// Retries the page stored in pageNo, which may be a page beyond 0 after a failed pull-up.
		initData(pageNo); 
		super.tryAgain();
	}
}
