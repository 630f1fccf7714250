/*
 * Lists the comments for one seller in a pull-to-refresh list and loads them page by page.
 * onCreate must call getExtra before setPullRefresh, because the first load inside setPullRefresh
 * sends the seller id, city code and uuid that getExtra reads. Each load goes through initData,
 * which first calls encryptionUid to compute a fresh times value and a uid signature over the
 * request parameters. It then posts them and hands a successful response to setData, which appends
 * the rows. Pull-down clears the list and restarts at page 0, pull-up advances pageNo and keeps
 * existing rows, and a failed or skipped load steps pageNo back.
 */
package com.zentania.xifan.index;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.zentania.xifan.bean.CommentListResponse;
import com.zentania.xifan.bean.CommentListResponse.CommentList;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.index.adapter.CommentListAdapter;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 评论详情页面
 */
public class CommentDetailsActivity extends BaseActivity {

	/** 评论列表 */
	@ViewInject(R.id.comment_list)
	private PullToRefreshListView comment_list;
	
	/** 评论列表适配器 */
	private CommentListAdapter commentListAdapter;
	/**
	 * Backing list shared with the adapter; rows change only by clear or addAll on it followed by
	 * notifyDataSetChanged.
	 */
	private List<CommentList> comment_Lists;
	
	/**分页*/
	private int pageNo=0;
	/** 商家ID */
	private String sellerId;
	
	/** 签名 */
	private String uid;
	/**
	 * times and uid are overwritten by encryptionUid on each initData call and read as URL
	 * parameters right after, so they match the page being requested.
	 */
	private String times;
	/** cityID */
	private String cityId;
	private String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_comment_details);
		ViewUtils.inject(this);
		initView();
		getExtra();
		setPullRefresh();
	}

	
	/**
	 * 说明：上啦和下啦刷新
	 */
	private void setPullRefresh() {
		// BOTH enables pull-down, which restarts at page 0, and pull-up, which requests the next
		// page.
		comment_list.setMode(Mode.BOTH);
		comment_Lists = new ArrayList<CommentList>();
		commentListAdapter = new CommentListAdapter(this, comment_Lists);
		comment_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		
		comment_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//清除数据
				comment_Lists.clear();
				// Clearing before the reload keeps page 0 from being appended after the rows
				// already shown.
				commentListAdapter.notifyDataSetChanged();
				//初始化页码
				pageNo = 0;
				//数据加载
				initData(pageNo);
			}

			// Example: after pages 0 and 1 are loaded, pull-up sets pageNo to 2 and appends that
			// page's rows. If that load fails, pageNo goes back to 1, so the next pull-up asks for
			// page 2 again.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//加页数
				pageNo++;
				//数据加载
				initData(pageNo);
			}
		});
		comment_list.setAdapter(commentListAdapter);
		initData(pageNo);
	}
	
	/**
	 * 说明：数据加载
	 * @param currentPage 页码
	 */
	protected void initData(int currentPage) {
		// Runs before the connectivity check and the request, because the parameters below read
		// the uid and times it produces for this page.
		encryptionUid(currentPage);
		if(isConnectInternet()){
			JsonRequest<CommentListResponse> request = new JsonRequest<CommentListResponse>(NetConfig.COMMENT_LIST,CommentListResponse.class);
			request.addUrlParam("m_id",sellerId);
			// Page numbers are sent as decimal strings, starting at 0.
			request.addUrlParam("pageNo",currentPage+"");
			request.addUrlParam("city_code",cityId);
			request.addUrlParam("uid",uid);
			request.addUrlParam("times",times);
			request.addUrlParam("uuid",uuid);
			request.setMethod(HttpMethods.Post);
			showLoadingDialog();
			request.setHttpListener(new HttpListener<CommentListResponse>() {

				@Override
				public void onSuccess(CommentListResponse commentListResponse,Response<CommentListResponse> response) {
					super.onSuccess(commentListResponse, response);
					dismissLoadingDialog();
					comment_list.onRefreshComplete();
					// The server message is toasted whenever open equals MEG_VISIBLE, separately
					// from the success test.
					if(commentListResponse != null && commentListResponse.getOpen() == MsgCode.MEG_VISIBLE){
						showToast(commentListResponse.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success; other codes leave
					// the list as it was.
					if(commentListResponse != null && commentListResponse.getCode() >= NetCode.REQUEST_SUCCESS){
						if(commentListResponse != null){
							setData(commentListResponse);
						}
					}
				}
				@Override
				public void onFailure(HttpException e,Response<CommentListResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					comment_list.onRefreshComplete();
					// Undoes the increment made by pull-up so the failed page is requested again
					// next time; at page 0 nothing changes.
					if (pageNo > 0) pageNo--;
					showErrorView(true, "网络连接失败~");
				}
			});
			liteHttp.executeAsync(request);
		} else {
			comment_list.onRefreshComplete();
			// Without a connection no request is sent; the refresh is ended and pageNo is stepped
			// back as in onFailure.
			if (pageNo > 0) pageNo--;
		}
	}
	
	/**
	 * 说明：设置数据
	 * @param response
	 */
	protected void setData(CommentListResponse response) {
		List<CommentList> commentLists = response.getData();
		// A null or empty page adds nothing, so a pull-up past the last page leaves the list
		// unchanged while pageNo stays advanced.
		if(commentLists != null && commentLists.size()>0){
			comment_Lists.addAll(commentLists);
			commentListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 说明：获取传递值
	 */
	private void getExtra() {
		// Expects the launching intent to carry the seller id under the key sller_id; the city
		// code comes from shared preferences and the uuid from SPManager.
		sellerId = getIntent().getExtras().getString("sller_id");
		//cityId
		cityId = getSharedPreferencesValueString(SPManager.CITYID);
		//uuid
		uuid = SPManager.getUUID();
	}
	
	/**
	 * 说明：初始化
	 */
	private void initView() {
		// Black title on a white bar, with the back arrow shown.
		setTitle("查看评论", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}


	//加密消息
	private void encryptionUid(int page) {
		// TreeMap keeps its keys in sorted order, so it iterates city_code, m_id, pageNo, uuid
		// whatever the order of the put calls.
		TreeMap<String, String> treemap = new TreeMap<String, String>();
		treemap.put("city_code", cityId);
		treemap.put("m_id", sellerId);
		treemap.put("uuid",uuid);
		treemap.put("pageNo",page+"");
		//加密
		times = DateUtil.get8Times();
		// A new times value is taken on each call, and uid is derived from the four parameters
		// together with it.
		uid = UIDUtils.uid(treemap, times);
	}
}
