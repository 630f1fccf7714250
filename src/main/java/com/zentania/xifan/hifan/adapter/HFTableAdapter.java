/*
 * Shows a list of table responses as rows that hold a single text label with each item's name,
 * reusing recycled rows through a ViewHolder kept in the view's tag.
 */
package com.zentania.xifan.hifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.bean.TableResponse;

import java.util.List;

// 取消对InflateParams的Lint检测(inflate时传入的root为null)
@SuppressLint("InflateParams")
public class HFTableAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; getCount treats a null list as empty.
	 */
	private List<TableResponse> tableResponses;

	public HFTableAdapter(Context context, List<TableResponse> tableResponses) {
		this.context = context;
		this.tableResponses = tableResponses;
	}

	// 获取数据集中数据项的数量
	@Override
	public int getCount() {
		return tableResponses == null ? 0 : tableResponses.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here and the id below is 0 for every row, so the adapter
		// gives no per-row object or distinct id; rows are built from the list only in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 获取每一个Item的显示内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder table_holder;
		// 复用convertView,避免重复加载布局
		if (convertView == null) {
			// With a null root the inflater does not apply the row root's layout parameters from
			// the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hf_table, null);
			table_holder = new ViewHolder();
			// item_hf_table中的控件赋值给对应变量
			table_holder.table_name = (TextView)convertView.findViewById(R.id.hf_table_name);
			// 保存table_holder,复用时不必再查找控件
			convertView.setTag(table_holder);
		} else {
			// 取出之前保存的table_holder
			table_holder = (ViewHolder)convertView.getTag();
		}
		// 根据位置获取对应的TableResponse
		TableResponse tableResponse = tableResponses.get(position);
		// 更新TextView显示
		table_holder.table_name.setText(tableResponse.getName());
		return convertView;
	}

	// 保存Item中的控件
	static class ViewHolder {
		TextView table_name;

	}
}
