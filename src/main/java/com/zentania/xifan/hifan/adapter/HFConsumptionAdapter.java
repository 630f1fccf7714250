/*
 * Fills a grid from a list of ConsumptionResponse, one cell per item, showing its picture and
 * name. getView inflates a cell only when none is offered for reuse, keeps its two views in a
 * ViewHolder stored as the tag, then binds the item. A null list counts as zero items.
 */
package com.zentania.xifan.hifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.bean.ConsumptionResponse;
import com.zentania.xifan.hifan.waterfall.utilimg.ImageFetcher;

import java.util.List;

/**
 * 喜凡外 grid: each cell shows a ConsumptionResponse's picture and name (item_hf_wedding_fan).
 * The list is kept by reference; later changes show after notifyDataSetChanged.
 */
@SuppressLint("InflateParams")
public class HFConsumptionAdapter extends BaseAdapter {

	private Context context;
	private List<ConsumptionResponse> consumptions;
	private ImageFetcher imageFetcher;

	public HFConsumptionAdapter(Context context, List<ConsumptionResponse> consumptions) {
		this.context = context;
		this.consumptions = consumptions;
		// Images are decoded at a reduced scale: with 240, a 1000x800 download is halved once
		// (800/2 = 400 ≥ 240, 800/4 = 200 < 240), giving 500x400.
		imageFetcher = new ImageFetcher(context, 240);
	}

	@Override
	public int getCount() {
		return consumptions == null ? 0 : consumptions.size();
	}

	@Override
	public Object getItem(int position) {
		return consumptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// No parent is passed, so the grid supplies the cell's layout params when it adds it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hf_wedding_fan, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.round_iv);
			holder.name = (TextView) convertView.findViewById(R.id.fName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsumptionResponse consumption = consumptions.get(position);
		// ImageFetcher records this key as the view's latest request, so a reused cell does not
		// end up with the previous item's late download.
		imageFetcher.loadImage(consumption.getXfImage(), holder.image);
		holder.name.setText(consumption.getXfName());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
