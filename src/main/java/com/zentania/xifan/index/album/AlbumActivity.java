/*
 * Lists the device's photo files, newest first, in a grid. Picks are kept in the shared
 * Bimp.tempSelectBitmap, not in this screen. Each tap adds a photo or removes it there, and find
 * tells by file path whether a photo is already picked. showCount updates the button label and
 * redraws the grid, so the check marks follow the shared list. The button only closes the screen,
 * because the picks already live in the shared list.
 */
package com.zentania.xifan.index.album;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.index.album.util.Bimp;
import com.zentania.xifan.index.album.util.ImageItem;
import com.zentania.xifan.index.album.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：the device's photos, newest first. A tap picks or unpicks a photo in Bimp.tempSelectBitmap,
 * at most PublicWay.num in all; the seller page reloads its grid on return.
 */
public class AlbumActivity extends BaseActivity {
	private List<String> paths = new ArrayList<String>();
	private BaseAdapter adapter;
	private Button ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.plugin_camera_album);
		setTitle("相册");
		setLeftShowOrHidden(true);
		// Asks the media store for only the file path column, sorted by date added, newest first.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, which makes the empty-state text below visible.
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		findViewById(R.id.myText).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.myGrid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
				}
				imageLoader.displayImage("file://" + paths.get(position), (ImageView) convertView.findViewById(R.id.image_view));
				// Check mark per cell: find scans the picked list, so each row costs one pass over
				// the picks.
				convertView.findViewById(R.id.choosedbt).setVisibility(find(paths.get(position)) >= 0 ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A picked photo is removed, and fitMax lowers Bimp.max if it now exceeds the list
				// size. A new photo is added only below the limit. With PublicWay.num at 3 and
				// three picked, a fourth tap only shows the toast.
				int i = find(paths.get(position));
				if (i >= 0) {
					Bimp.tempSelectBitmap.remove(i);
					Bimp.fitMax();
				} else if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					Toast.makeText(mContext, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
				} else {
					ImageItem item = new ImageItem();
					item.setImagePath(paths.get(position));
					Bimp.tempSelectBitmap.add(item);
				}
				showCount();
			}
		});
		showCount();
	}

	/**
	 * Index of the picked item with this exact path, or -1; paths are compared as strings.
	 */
	private int find(String path) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The label reads picked/limit, for example 2 of 9 as "完成(2/9)". The grid refresh redraws the
	 * check marks.
	 */
	private void showCount() {
		ok_button.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
		adapter.notifyDataSetChanged();
	}
}
