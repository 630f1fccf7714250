/*
 * Shows the user's points summary and a paged list of point records. getDate posts uuid and pageNo
 * with a timestamp and a uid derived from the sorted parameter map. A success response fills the
 * three summary labels and appends its records to dataList, which the inner adapter renders.
 * Pull-down clears the list and resets pageNo to 0, while pull-up increments it. A failed or
 * unsent request steps pageNo back, so the same page is asked for next time, and every path ends
 * the refresh indicator.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentania.xifan.bean.IntergralResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 积分明细
 * 
 */
@SuppressLint("ResourceAsColor")
public class IntegralDetailsActivity extends BaseActivity {

	@ViewInject(R.id.lv_datelslist)
	private PullToRefreshListView listview;
	@ViewInject(R.id.tv_put)
	private TextView tv_put;
	@ViewInject(R.id.tv_get)
	private TextView tv_get;
	@ViewInject(R.id.tv_yue)
	private TextView tv_yue;
	@ViewInject(R.id.tv_centertext)
	private TextView centertext;
	/**
	 * Zero-based page to request next; only the pull listeners raise or reset it, and the failure
	 * paths lower it.
	 */
	private int pageNo = 0;
	private IntergralAdapter adapter;
	private String Uuid;
	/**
	 * Backing list for the adapter; records from each page are appended in arrival order.
	 */
	private List<IntergralResponse.Data.Integral> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_intergral_details);
		ViewUtils.inject(this);
		// Stores "3" under the ISChang key, as the other screens in this package do on create.
		saveSharedPreferencesValue(SPManager.ISChang, "3");
		
		getDate();
		init();
	}

	private void init() {
		setTitle("积分详情", getResources().getColor(R.color.black), getResources()
				.getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);

		// BOTH enables pull-down for a reset and pull-up for the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		dataList = new ArrayList<IntergralResponse.Data.Integral>();
		adapter = new IntergralAdapter();
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is cleared and the view notified before the reload, so page 0 is not
				// appended after stale rows.
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageNo = 0;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after two pull-ups the request asks for pageNo 2; if it fails, pageNo
				// drops back to 1.
				pageNo++;
				getDate();
			}
		});
		adapter.notifyDataSetChanged();
	}

	private void getDate() {
		if (isConnectInternet()) {
			Uuid = SPManager.getUUID();
			// A TreeMap keeps the keys sorted, so UIDUtils.uid sees uuid and pageNo in a fixed
			// order; the same values and the same times string are then sent as URL parameters.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", SPManager.getUUID());
			map.put("pageNo", pageNo + "");
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			String url = NetConfig.INTEGRAL;
			final JsonRequest<IntergralResponse> request = new JsonRequest<IntergralResponse>(
					url, IntergralResponse.class);
			request.addUrlParam("uuid", Uuid);
			request.addUrlParam("pageNo", pageNo + "");
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<IntergralResponse>() {

				@Override
				public void onSuccess(IntergralResponse data,
						Response<IntergralResponse> response) {
					// The indicator is ended before the code check, so it stops even when the
					// response is not a success.
					listview.onRefreshComplete();
					if (data.getOpen() == MsgCode.MEG_VISIBLE)
						showToast(data.getMsg());
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						// All three labels are overwritten on every page, not just page 0. tv_yue
						// receives the total, tv_get the balance and tv_put the pay figure.
						tv_yue.setText(data.getData().getIntegVo().getTotalinteg());
						tv_get.setText(data.getData().getIntegVo().getBalance());
						tv_put.setText(data.getData().getIntegVo().getPay());
						dataList.addAll(data.getData().getIntegrallist());
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException e, Response<IntergralResponse> response) {
					showToast("访问服务器失败！");
					// Undoes the pull-up increment so a retry fetches the same page; page 0 is
					// never lowered below zero.
					if (pageNo > 0) pageNo--;
					listview.onRefreshComplete();
				}
			});
			liteHttp.executeAsync(request);
		} else {
			// No request was sent: a pull-up's page is asked for again next time.
			if (pageNo > 0) pageNo--;
			listview.onRefreshComplete();
		}
	}

	/**
	 * Renders dataList as item_collection rows, reusing recycled rows through a ViewHolder kept in
	 * the view's tag.
	 */
	class IntergralAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while dataList has not been created yet.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay with a record across a pull-down
			// reset.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolders;
			// A new row is inflated and its three TextViews are looked up once; later calls reuse
			// the tagged holder.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_collection, null);
				viewHolders = new ViewHolder();
				viewHolders.tv_time = (TextView) convertView.findViewById(R.id.tv_tems);
				viewHolders.tv_intergral = (TextView) convertView
						.findViewById(R.id.iv_collections);
				viewHolders.tv_typeName = (TextView) convertView
						.findViewById(R.id.tv_collectionName);

				convertView.setTag(viewHolders);
			} else {
				viewHolders = (ViewHolder) convertView.getTag();
			}

			// Rows are rebound on every call, because a recycled view still shows the previous
			// record.
			IntergralResponse.Data.Integral integral = dataList.get(position);
			viewHolders.tv_time.setText(integral.getCreateDate());
			viewHolders.tv_intergral.setText(integral.getIntegral());
			viewHolders.tv_typeName.setText(integral.getTypeName());
			return convertView;
		}

	}

	/**
	 * Caches a row's time, points and type-name views.
	 */
	class ViewHolder {
		TextView tv_intergral, tv_typeName, tv_time;
	}
}
