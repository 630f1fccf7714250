/*
 * Shows the server's messages in a pull-to-refresh list and opens a tapped one in
 * MessageItemWebActivity. Pages come from INDEX_MESSAGE with a zero-based pageNo parameter and are
 * appended to dataList in the order their responses arrive. Pulling down clears the list and
 * reloads page 0; pulling up asks for the next page. Every outcome, success, failure or no
 * connection, ends the refresh animation, and a failed or offline page-up puts pageNo back so the
 * next pull retries that page.
 */
package com.zentania.xifan.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zentania.xifan.bean.MessageResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class Message_list_Activity extends BaseActivity {
	
	
	@ViewInject(R.id.lv_list)
	private PullToRefreshListView lv_list;
	MessageAdapter adapter;
	List<MessageResponse.Data> dataList;
	/**
	 * Index of the last requested page; only the refresh listeners and the failure paths change
	 * it.
	 */
	int pageNo=0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_collection_pecial_product);
		ViewUtils.inject(this);
		initView();
		initDates();
	}
	private void initView() {
		setTitle("消息", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		dataList=new ArrayList<MessageResponse.Data>();
		adapter=new MessageAdapter();
		// BOTH enables pull-down reload and pull-up paging on the same list.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header occupies position 0
				startActivity(MessageItemWebActivity.getIntent(mContext, dataList.get(position-1).getTitle(), dataList.get(position-1).getH5url()));
			}
		});
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Shows the time of this refresh as the header's last-updated label.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is cleared and redrawn before the request, so old rows never mix with
				// the reloaded page 0.
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageNo=0;
				initDates();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request is sent: from 2 it becomes 3, and a failed request
				// sets it back to 2.
				pageNo++;
				initDates();
			}
		});
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches page pageNo by POST and appends its messages; it does not clear the list itself.
	 */
	private void initDates() {
		String urls = NetConfig.INDEX_MESSAGE;
		if (isConnectInternet()) {
			JsonRequest<MessageResponse> request = new JsonRequest<MessageResponse>(
					urls, MessageResponse.class);
			// pageNo goes as a URL parameter even though the method is POST.
			request.addUrlParam("pageNo", pageNo+"");
			request.setMethod(HttpMethods.Post);

			request.setHttpListener(new HttpListener<MessageResponse>() {

				@Override
				public void onSuccess(MessageResponse data,
						Response<MessageResponse> response) {
					// The refresh indicator is stopped first, whatever the response holds.
					lv_list.onRefreshComplete();
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS appends the page; a lower code keeps
					// the list and pageNo as they are.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						dataList.addAll(data.getData());
						adapter.notifyDataSetChanged();
					}
					
				}

				@Override
				public void onFailure(HttpException e,
						Response<MessageResponse> response) {
					lv_list.onRefreshComplete();
					// Undoes the pull-up increment; page 0 is never decremented, so pageNo stays
					// at zero or above.
					if (pageNo > 0) pageNo--;
				}
			});
			liteHttp.executeAsync(request);
		} else {
			// Offline, no request is sent; the same rollback as a failure applies.
			lv_list.onRefreshComplete();
			if (pageNo > 0) pageNo--;
		}

	}
	/**
	 * Binds each message's title, introduction and creation time to a recycled row held by
	 * ViewHolder.
	 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_message,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_context = (TextView) convertView
						.findViewById(R.id.tv_context);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MessageResponse.Data message=dataList.get(position);
			viewHolder.tv_title.setText(message.getTitle());
			viewHolder.tv_context.setText(message.getIntroduction());
			viewHolder.tv_time.setText(message.getCreateTime());
			return convertView;
		}
	}

	class ViewHolder {

		TextView tv_title;
		TextView tv_context;
		TextView tv_time;
	}
}
