/*
 * Lets the user pick a server-supplied tag or type one, and opens HiFanTableListActivity with it
 * under the "tableName" key, while keeping a search history. onCreate loads the server's tags into
 * the grid and the saved history into the list. The history lives in shared preferences under
 * SPManager.LABLE as one comma-joined string, newest first. saveHistory prepends to it, getHistory
 * splits it, and the history row's delete icon writes it back, with the lable field kept equal to
 * the stored value.
 */
package com.zentania.xifan.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.zentania.xifan.bean.LabalesResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.HiFanTableListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class LabelActivity extends BaseActivity {

	@ViewInject(R.id.ed_lable)
	private EditText ed_lable;
	@ViewInject(R.id.lable_gview)
	private GridView lable_gview;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	@ViewInject(R.id.tv_history)
	private TextView tv_history;
	@ViewInject(R.id.lv_lable)
	private ListView lv_lable;
	lableAdapter adapter;
	historyAdapter historyListAdapter;

	/**
	 * Server tags, filled only by init's success callback; the grid adapter reads them by
	 * position.
	 */
	private List<LabalesResponse.Data> data_list;
	String NewLable = "";
	/**
	 * In-memory copy of the stored history string; saveHistory builds the new value from it, so it
	 * must match storage before a save.
	 */
	String lable = "";
	String historyLable = "";
	/**
	 * Entries shown in the history list, rebuilt from storage by initHistory; it stays null until
	 * a non-empty history is read.
	 */
	List<String> historyList;

	/**
	 * Both init and initHistory use injected views, so they run only after ViewUtils.inject.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_lablel);
		ViewUtils.inject(this);
		setTitleLayout(false);
		init();
		initHistory();

		ed_lable.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key-up events are consumed here, so only the key-down branch below acts.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Enter on empty text only warns; otherwise the typed text opens the list
						// screen and is added to history.
						if (ed_lable.getText().toString().equals("")) {
							showToast("不允许为空！");
						} else {
							Bundle bundles = new Bundle();
							bundles.putString("tableName", ed_lable.getText()
									.toString());
							startActivity(LabelActivity.this,
									HiFanTableListActivity.class,
									bundles, false);
							// saveHistory reads the same field text, so the saved entry matches
							// the tag just opened.
							saveHistory();
						}

					}
				}

				// Returning false for every other key-down lets the EditText handle typing as
				// usual.
				return false;
			}
		});
	}

	/**
	 * Reads the stored string and, if non-empty, rebuilds historyList with a new adapter, so the
	 * newest entry shows at the top after each save.
	 */
	private void initHistory() {
		// 取出全部标签
		lable = getSharedPreferencesValueString(SPManager.LABLE);

		// An empty stored value leaves any existing list and adapter untouched.
		if (!lable.equals("")) {

			historyList = new ArrayList<String>();
			historyList.addAll(getHistory());
			historyListAdapter = new historyAdapter();
			lv_lable.setAdapter(historyListAdapter);
			historyListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets up the tag grid with an empty list, then fetches the tags by POST; the callbacks fill
	 * or report on the grid.
	 */
	private void init() {
		data_list = new ArrayList<LabalesResponse.Data>();
		adapter = new lableAdapter();
		lable_gview.setAdapter(adapter);
		String urls = NetConfig.INDEX_LEBLE;
		// When offline, no request is sent and the grid stays empty with no message.
		if (isConnectInternet()) {
			JsonRequest<LabalesResponse> request = new JsonRequest<LabalesResponse>(
					urls, LabalesResponse.class);

			request.setMethod(HttpMethods.Post);

			request.setHttpListener(new HttpListener<LabalesResponse>() {

				@Override
				public void onSuccess(LabalesResponse data,
						Response<LabalesResponse> response) {
					// The server decides through its open flag whether its message is shown as a
					// toast.
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					// Any code at or above REQUEST_SUCCESS appends the returned tags, then the
					// grid redraws.
					if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
						data_list.addAll(data.getData());
						adapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailure(HttpException e,
						Response<LabalesResponse> response) {
					showToast("数据加载失败 ~");

				}
			});
			liteHttp.executeAsync(request);
		}

	}

	/**
	 * Cancel closes the screen; the history button clears the stored and shown history.
	 */
	@OnClick({ R.id.tv_cancel, R.id.tv_history })
	private void Onclick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_history:

			// commit writes synchronously, so the read that follows already sees the key removed.
			sp.edit().remove(SPManager.LABLE).commit();
			lable = getSharedPreferencesValueString(SPManager.LABLE);
			// Only if the stored value is still non-empty does the click stop here, leaving the
			// shown list as it is.
			if (!lable.equals("")) {
				return;
			}
			// The list is cleared in place because the adapter reads historyList directly.
			if (historyList != null && historyList.size() > 0) {

				historyList.clear();
				historyListAdapter.notifyDataSetChanged();
			} else {
				showToast("没有搜索历史哦~");
			}
			break;
		}
	}

	/**
	 * Prepends the typed text: with lable "tea" and input "rice" it stores "rice,tea". With an
	 * empty history it stores "rice,", which getHistory reads back as the single entry "rice". A
	 * repeated tag is stored again.
	 */
	private void saveHistory() {
		NewLable = ed_lable.getText().toString();
		lable = NewLable + "," + lable;
		saveSharedPreferencesValue(SPManager.LABLE, lable);
		initHistory();
	}

	/**
	 * String.split drops trailing empty strings, so "rice," yields ["rice"] and "rice,tea" yields
	 * ["rice","tea"].
	 */
	private List<String> getHistory() {

		historyLable = getSharedPreferencesValueString(SPManager.LABLE);
		String[] ary = historyLable.split(",");
		List<String> dataList = new ArrayList<String>();
		Collections.addAll(dataList, ary);
		return dataList;
	}

	/**
	 * Grid adapter over data_list; each cell is a Button showing the tag's name.
	 */
	class lableAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_list == null ? 0 : data_list.size();
		}

		@Override
		public Object getItem(int position) {
			return data_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolders;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_lable, null);
				viewHolders = new ViewHolder();
				viewHolders.tv_lable = (Button) convertView
						.findViewById(R.id.bt_lable);
				convertView.setTag(viewHolders);
			} else {
				viewHolders = (ViewHolder) convertView.getTag();
			}

			// The click listeners are set on every bind, so a recycled view always opens the tag
			// at its current position.
			viewHolders.tv_lable.setText(data_list.get(position).getTagsName());
			viewHolders.tv_lable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundles = new Bundle();
					bundles.putString("tableName", data_list.get(position)
							.getTagsName());
					startActivity(LabelActivity.this,
							HiFanTableListActivity.class, bundles, false);
				}
			});
			// Tapping the cell outside the button opens the same tag as the button.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundles = new Bundle();
					bundles.putString("tableName", data_list.get(position)
							.getTagsName());
					startActivity(LabelActivity.this,
							HiFanTableListActivity.class, bundles, false);			
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		Button tv_lable;
	}

	/**
	 * List adapter over historyList; each row has the tag text, which opens the list screen, and a
	 * delete icon.
	 */
	class historyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyList == null ? 0 : historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			historyHolder historyHolders;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_history,
						null);
				historyHolders = new historyHolder();
				historyHolders.textView = (TextView) convertView
						.findViewById(R.id.tv_historyss);
				historyHolders.iv_cancel = (ImageView) convertView
						.findViewById(R.id.iv_cancel);
				convertView.setTag(historyHolders);
			} else {
				historyHolders = (historyHolder) convertView.getTag();
			}
			historyHolders.textView.setText(historyList.get(position));
			// The delete listener is rebound on every bind, so the captured position is the row's
			// current index.
			historyHolders.iv_cancel
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The stored string and the lable field are rewritten comma-joined with
							// no trailing comma: ["rice","tea"] minus index 0 saves "tea". Removing
							// the last entry saves "", which initHistory treats as no history.
							historyList.remove(position);
							historyListAdapter.notifyDataSetChanged();

							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < historyList.size(); i++) {
								if (i == historyList.size() - 1) {
									sb.append(historyList.get(i));
								} else {
									sb.append(historyList.get(i));
									sb.append(",");
								}
							}
							// Assigning lable as well keeps the next saveHistory from restoring
							// deleted entries from the old in-memory string.
							saveSharedPreferencesValue(SPManager.LABLE,
									lable = sb.toString());
						}
					});
			historyHolders.textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("tableName", historyList.get(position));
					startActivity(LabelActivity.this,
							HiFanTableListActivity.class, bundle, false);
				}
			});
			return convertView;
		}
	}

	class historyHolder {
		TextView textView;
		ImageView iv_cancel;
	}

	/**
	 * Back always finishes this screen and consumes the event; other keys go to the base handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
