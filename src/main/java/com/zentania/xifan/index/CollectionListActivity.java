/*
 * Shows the user's collection types in a pull-to-refresh list and opens a detail screen for the
 * tapped type. onCreate sets the layout and injects the annotated views, then wires the list
 * through setPullRefresh. That method creates the backing list and adapter, registers the click
 * and refresh listeners, attaches the adapter and makes the first load. initData posts to the
 * collection endpoint and appends the returned types to the shared list. Both refresh directions
 * clear that list first, so every load replaces the whole content.
 */
package com.zentania.xifan.index;

import android.content.Intent;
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
import com.zentania.xifan.bean.CollectionTypeResponse;
import com.zentania.xifan.bean.CollectionTypeResponse.CollectionType;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.hifan.HiFanConsumeCommonSonFanActivity;
import com.zentania.xifan.hifan.adapter.CollectionTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：收藏消费列表
 */
public class CollectionListActivity extends BaseActivity {

	/**消费列表*/
	@ViewInject(R.id.consume_list)
	private PullToRefreshListView consume_list;
	
	/**意图*/
	private Intent intent;
	
	/**收藏列表适配器*/
	private CollectionTypeAdapter collectionTypeAdapter;
	
	/**收藏列表数据*/
	private List<CollectionType> collectionTypes;
	
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SetContentLayout(R.layout.activity_hf_consume_list);
		// Must run before initView, since it fills consume_list through the ViewInject annotation
		// and setPullRefresh uses that view at once.
		ViewUtils.inject(this);
		initView();
		
	}

	/**
	 * 说明：初始化
	 */
	private void initView() {
		setPullRefresh();
	}

	/**
	 * 说明：上啦和下啦刷新
	 */
	private void setPullRefresh() {
		// BOTH enables the pull-down and pull-up gestures; neither passes a page number, so both
		// reload the full list.
		consume_list.setMode(Mode.BOTH);
		// The adapter keeps this same list object, so rows change by clear or addAll on it
		// followed by notifyDataSetChanged.
		collectionTypes = new ArrayList<CollectionTypeResponse.CollectionType>();
		collectionTypeAdapter = new CollectionTypeAdapter(this, collectionTypes);
		consume_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(mContext,HiFanConsumeCommonSonFanActivity.class);
				// The clicked type's id and name; the pull-to-refresh header is row 0.
				CollectionType type = collectionTypes.get(position - 1);
				// The type value goes out under the key xfID and the name under xfName for the
				// opened activity to read.
				intent.putExtra("xfID", type.getType());
				intent.putExtra("xfName", type.getName());
				startActivity(intent);
			}
		});
		consume_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the current date and time, abbreviated, as the header's last-updated
				// label.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing and notifying before the request empties the visible list while
				// loading; the success callback then appends the fresh data.
				collectionTypes.clear();
				collectionTypeAdapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				collectionTypes.clear();
				collectionTypeAdapter.notifyDataSetChanged();
				initData();
			}
		});
		consume_list.setAdapter(collectionTypeAdapter);
		initData();
	}

	
	/**
	 * 说明：网络加载
	 */
	protected void initData() {
		if(isConnectInternet()){
			JsonRequest<CollectionTypeResponse> request = new JsonRequest<CollectionTypeResponse>(NetConfig.MY_COLLECTION,CollectionTypeResponse.class);
			request.setMethod(HttpMethods.Post);
			showLoadingDialog();
			request.setHttpListener(new HttpListener<CollectionTypeResponse>() {

				@Override
				public void onSuccess(CollectionTypeResponse collectionTypeRes,Response<CollectionTypeResponse> response) {
					super.onSuccess(collectionTypeRes, response);
					// Both callbacks dismiss the dialog and end the refresh first, so the list is
					// released whatever the response holds.
					dismissLoadingDialog();
					consume_list.onRefreshComplete();
					// The server message is toasted whenever open equals MEG_VISIBLE, separately
					// from whether the code below counts as success.
					if(collectionTypeRes != null && collectionTypeRes.getOpen() == MsgCode.MEG_VISIBLE){
						showToast(collectionTypeRes.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS counts as success; a null or empty data
					// list leaves the cleared list empty.
					if(collectionTypeRes != null && collectionTypeRes.getCode() >= NetCode.REQUEST_SUCCESS){
						if(collectionTypeRes != null){
							List<CollectionType> collectionTypeList = collectionTypeRes.getData();
							if(collectionTypeList != null && collectionTypeList.size() > 0){
								collectionTypes.addAll(collectionTypeList);
								collectionTypeAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				@Override
				public void onFailure(HttpException e,Response<CollectionTypeResponse> response) {
					e.printStackTrace();
					dismissLoadingDialog();
					consume_list.onRefreshComplete();
					// On failure the list stays as it was cleared, and the error view shows a
					// connection-failed message.
					showErrorView(true, "网络连接失败~");
				}
			});
			liteHttp.executeAsync(request);
		} else {
			// Without a connection no request is sent, but onRefreshComplete still runs so the
			// pull indicator stops.
			consume_list.onRefreshComplete();
		}
	}
}
