/*
 * Loads a list of task entries from the server and shows them on a screen of eight collapsible
 * rows. onCreate binds the views and calls init, which starts an asynchronous POST in getDate. The
 * success callback sorts entries into titleList (headings) and contextList (items) and writes the
 * first eight heading names to the rows. Tapping a row goes through onClick to setCheckIv, which
 * flips that row's isFalg flag and, when opening, fills the row's ListView with the items whose
 * groupNo matches the heading, using a new TaskAdapter.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zentania.xifan.bean.TaskResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
public class TaskActivity extends BaseActivity {

	@ViewInject(R.id.tv_name1)
	TextView tv_name1;

	@ViewInject(R.id.tv_name2)
	TextView tv_name2;

	@ViewInject(R.id.tv_name3)
	TextView tv_name3;

	@ViewInject(R.id.tv_name4)
	TextView tv_name4;

	@ViewInject(R.id.tv_name5)
	TextView tv_name5;

	@ViewInject(R.id.tv_name6)
	TextView tv_name6;

	@ViewInject(R.id.tv_name7)
	TextView tv_name7;

	@ViewInject(R.id.tv_name8)
	TextView tv_name8;

	@ViewInject(R.id.lv1)
	ListView lv1;

	@ViewInject(R.id.lv2)
	ListView lv2;

	@ViewInject(R.id.lv3)
	ListView lv3;

	@ViewInject(R.id.lv4)
	ListView lv4;

	@ViewInject(R.id.lv5)
	ListView lv5;

	@ViewInject(R.id.lv6)
	ListView lv6;

	@ViewInject(R.id.lv7)
	ListView lv7;

	@ViewInject(R.id.lv8)
	ListView lv8;

	@ViewInject(R.id.iv_state1)
	ImageView iv_state1;

	@ViewInject(R.id.iv_state2)
	ImageView iv_state2;

	@ViewInject(R.id.iv_state3)
	ImageView iv_state3;

	@ViewInject(R.id.iv_state4)
	ImageView iv_state4;

	@ViewInject(R.id.iv_state5)
	ImageView iv_state5;

	@ViewInject(R.id.iv_state6)
	ImageView iv_state6;

	@ViewInject(R.id.iv_state7)
	ImageView iv_state7;

	@ViewInject(R.id.iv_state8)
	ImageView iv_state8;

	// Replaced each time any panel opens, so it holds the adapter of the most recently opened
	// panel, not one per panel.
	TaskAdapter adapter;
	// Filled only by the success callback, in server order; position n in this list drives row
	// n+1.
	List<TaskResponse.Data> titleList;
	List<TaskResponse.Data> contextList;

	// Entries whose level equals this string become headings; any other level, not just the one in
	// Contextlevel, goes to contextList.
	String Titlelevel = "1";
	String Contextlevel = "2";

	// Assigned from SPManager in getDate just before the request is built.
	String Uuid = "";
	// isFalgN is true while panel N is open; all start false, so the first tap on a row opens it.
	boolean isFalg1 = false;
	boolean isFalg2 = false;
	boolean isFalg3 = false;
	boolean isFalg4 = false;
	boolean isFalg5 = false;
	boolean isFalg6 = false;
	boolean isFalg7 = false;
	boolean isFalg8 = false;
	boolean[] lv1Falg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_task);
		// Runs after the layout is set so the annotated views can be found, and before init so the
		// fields and the click handler are bound before use.
		ViewUtils.inject(this);
		init();

	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		setTitle("结婚任务", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		// Both lists exist before the request starts, so the callback and setCheckIv never meet a
		// null list.
		titleList = new ArrayList<>();
		contextList = new ArrayList<>();
		getDate();
	}

	// Each of the eight headings is written to its row, so eight headings must be present.
	private void setDate() {
		tv_name1.setText(titleList.get(0).getName());
		tv_name2.setText(titleList.get(1).getName());
		tv_name3.setText(titleList.get(2).getName());
		tv_name4.setText(titleList.get(3).getName());
		tv_name5.setText(titleList.get(4).getName());
		tv_name6.setText(titleList.get(5).getName());
		tv_name7.setText(titleList.get(6).getName());
		tv_name8.setText(titleList.get(7).getName());
	}

	@OnClick({ R.id.ll_name1, R.id.ll_name2, R.id.ll_name3, R.id.ll_name4, R.id.ll_name5, R.id.ll_name6, R.id.ll_name7,
			R.id.ll_name8 })
	public void onClick(View v) {
		// Maps each row's container id to its panel number 1 to 8; other ids do nothing.
		switch (v.getId()) {
		case R.id.ll_name1:
			setCheckIv(1);
			break;
		case R.id.ll_name2:
			setCheckIv(2);
			break;
		case R.id.ll_name3:
			setCheckIv(3);
			break;
		case R.id.ll_name4:
			setCheckIv(4);
			break;
		case R.id.ll_name5:
			setCheckIv(5);
			break;
		case R.id.ll_name6:
			setCheckIv(6);
			break;
		case R.id.ll_name7:
			setCheckIv(7);
			break;
		case R.id.ll_name8:
			setCheckIv(8);
			break;

		default:
			break;
		}
	}

	// Toggles one of the eight panels, numbered 1 to 8, open or closed. The panel number maps to
	// titleList index number - 1; a tap does nothing while titleList holds fewer headings (it
	// stays empty until the task request succeeds). When opening, the item list is rebuilt from
	// contextList, so every reopen shows the current data.
	private void setCheckIv(int number) {
		// Example: a tap on ll_name3 gives number 3 and index 2; if only two headings arrived, the
		// size check returns with no change.
		int index = number - 1;
		if (index >= titleList.size()) {
			return;
		}
		// Items belong to this panel when their groupNo equals the heading's groupNo; items in no
		// heading's group never appear.
		String groupNo = titleList.get(index).getGroupNo();
		// A fresh list on every call, so an adapter never shares its list with another panel's
		// adapter.
		List<TaskResponse.Data> Lists = new ArrayList<>();
		switch (number) {
		case 1:
			Lists = new ArrayList<>();
			if (!isFalg1) {
				iv_state1.setBackgroundResource(R.drawable.pull_2);
				lv1.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				lv1Falg = new boolean[Lists.size()];
				// Each open builds a new adapter over the freshly filtered list; closing only
				// hides the ListView and keeps its adapter.
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv1.setAdapter(adapter);
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});
			} else {
				iv_state1.setBackgroundResource(R.drawable.drop_down);
				lv1.setVisibility(View.GONE);
			}
			// The flag flips after the views change, so it records the state the tap produced.
			isFalg1 = !isFalg1;

			break;
		case 2:
			if (!isFalg2) {
				iv_state2.setBackgroundResource(R.drawable.pull_2);
				lv2.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv2.setAdapter(adapter);
			} else {
				iv_state2.setBackgroundResource(R.drawable.drop_down);
				lv2.setVisibility(View.GONE);
			}
			// Same toggle as case 1; the other cases repeat this pattern with their own icon, list
			// and flag.
			isFalg2 = !isFalg2 ? true : false;
			break;
		case 3:
			if (!isFalg3) {
				iv_state3.setBackgroundResource(R.drawable.pull_2);
				lv3.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv3.setAdapter(adapter);
			} else {
				iv_state3.setBackgroundResource(R.drawable.drop_down);
				lv3.setVisibility(View.GONE);
			}
			isFalg3 = !isFalg3 ? true : false;

			break;
		case 4:
			if (!isFalg4) {
				iv_state4.setBackgroundResource(R.drawable.pull_2);
				lv4.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv4.setAdapter(adapter);
			} else {
				iv_state4.setBackgroundResource(R.drawable.drop_down);
				lv4.setVisibility(View.GONE);
			}
			isFalg4 = !isFalg4 ? true : false;
			break;
		case 5:
			if (!isFalg5) {
				iv_state5.setBackgroundResource(R.drawable.pull_2);
				lv5.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv5.setAdapter(adapter);
			} else {
				iv_state5.setBackgroundResource(R.drawable.drop_down);
				lv5.setVisibility(View.GONE);
			}
			isFalg5 = !isFalg5 ? true : false;
			break;

		case 6:
			if (!isFalg6) {
				iv_state6.setBackgroundResource(R.drawable.pull_2);
				lv6.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv6.setAdapter(adapter);
			} else {
				iv_state6.setBackgroundResource(R.drawable.drop_down);
				lv6.setVisibility(View.GONE);
			}
			isFalg6 = !isFalg6 ? true : false;
			break;
		case 7:
			if (!isFalg7) {
				iv_state7.setBackgroundResource(R.drawable.pull_2);
				lv7.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv7.setAdapter(adapter);
			} else {
				iv_state7.setBackgroundResource(R.drawable.drop_down);
				lv7.setVisibility(View.GONE);
			}
			isFalg7 = !isFalg7 ? true : false;
			break;
		case 8:
			if (!isFalg8) {
				iv_state8.setBackgroundResource(R.drawable.pull_2);
				lv8.setVisibility(View.VISIBLE);
				for (TaskResponse.Data s : contextList) {
					if (groupNo.equals(s.getGroupNo())) {
						Lists.add(s);
					}
				}
				adapter = new TaskAdapter();
				adapter.setData(Lists);
				lv8.setAdapter(adapter);
			} else {
				iv_state8.setBackgroundResource(R.drawable.drop_down);
				lv8.setVisibility(View.GONE);
			}
			isFalg8 = !isFalg8 ? true : false;
			break;
		}

	}

	/**
	 * 获取结婚任务列表
	 */
	private void getDate() {
		String urls = NetConfig.TASK;
		// With no connection nothing is requested, so both lists stay empty and every row tap
		// returns early.
		if (isConnectInternet()) {
			Uuid = SPManager.getUUID();
			// A TreeMap keeps its keys sorted; the map and the same times value go to
			// UIDUtils.uid, whose result is sent as the uid parameter.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("uuid", SPManager.getUUID());
			// The same times string is used for uid and sent as its own parameter, so the two
			// always match.
			String times = DateUtil.get8Times();
			String uid = UIDUtils.uid(map, times);
			JsonRequest<TaskResponse> request = new JsonRequest<TaskResponse>(urls, TaskResponse.class);
			request.addUrlParam("uuid", Uuid);
			request.addUrlParam("times", times);
			request.addUrlParam("uid", uid);

			// The three values go as URL parameters even though the method is POST.
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<TaskResponse>() {

				@Override
				public void onSuccess(TaskResponse data, Response<TaskResponse> response) {
					// The server's message is shown only when its open field equals
					// MsgCode.MEG_VISIBLE, whether or not the code signals success.
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Any code at or above NetCode.REQUEST_SUCCESS counts as success; below it
					// nothing is parsed and the rows keep their layout text.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						// Example: levels "1","2","2","1" put entries 0 and 3 into titleList and
						// entries 1 and 2 into contextList, each in server order.
						for (int i = 0; i < data.getData().size(); i++) {
							if (data.getData().get(i).getLevel().equals(Titlelevel)) {
								titleList.add(data.getData().get(i));
							} else {
								contextList.add(data.getData().get(i));
							}
						}
						// Called only here, after sorting, so the row names come from the first
						// eight headings received.
						setDate();

					}
				}

				@Override
				public void onFailure(HttpException e, Response<TaskResponse> response) {
					// A failed request only shows a toast; both lists stay empty, so taps on the
					// rows do nothing.
					showToast("服务器访问失败！");
				}
			});
			// The request runs asynchronously; getDate returns at once and the lists fill later in
			// the callback.
			liteHttp.executeAsync(request);
		}
	}

	// Adapter for one panel's items; setCheckIv hands it a list before attaching it to a ListView.
	class TaskAdapter extends BaseAdapter {

		List<TaskResponse.Data> dateList = new ArrayList<>();
		public void setData(List<TaskResponse.Data> dateList) {
			// Keeps the given list itself rather than a copy; setCheckIv never changes that list
			// after the call.
			this.dateList = dateList;
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty panel instead of failing.
			return dateList == null ? 0 : dateList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the items carry no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// Inflates a row only when no recycled view is offered and caches its child views in a
			// viewHolder tag, so scrolling reuses rows without repeated lookups.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_task2, null);
				holder = new viewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_task = (ImageView) convertView.findViewById(R.id.iv_task);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// Appending an empty string turns the name into text; a null name shows as the word
			// null.
			holder.tv_name.setText(dateList.get(position).getName()+"");
			return convertView;
		}
	}

	// Holds a row's child views so getView can reach them through the tag without calling
	// findViewById again.
	class viewHolder {
		TextView tv_name;
		ImageView iv_task;
	}
}
