/*
 * Binds each comment of a list to a reused row layout. It loads the avatar by address and decodes
 * the name and text with Base64.getFromBASE64. It sets the date as given and passes the picture
 * addresses to the row's SellerCommentHorizonScrollView.
 */
package com.zentania.xifan.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentania.xifan.R;
import com.zentania.xifan.bean.CommentListResponse.CommentList;
import com.zentania.xifan.index.SellerCommentHorizonScrollView;
import com.zentania.xifan.utils.Base64;

import java.util.List;

/**
 * One row per comment: avatar, name and text (both sent Base64-encoded), date and pictures.
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<CommentList> commentLists;

	public CommentListAdapter(Context context, List<CommentList> commentLists) {
		this.context = context;
		this.commentLists = commentLists;
	}

	@Override
	public int getCount() {
		return commentLists.size();
	}

	@Override
	public Object getItem(int position) {
		return commentLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position; comments carry no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list has none to recycle, so every field below must be
		// set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
		}
		CommentList comment = commentLists.get(position);
		ImageLoader.getInstance().displayImage(comment.getUser_img(), (ImageView) convertView.findViewById(R.id.comment_head));
		((TextView) convertView.findViewById(R.id.comment_name)).setText(Base64.getFromBASE64(comment.getUser_name()));
		((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getCom_date());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(Base64.getFromBASE64(comment.getCom_content()));
		// The picture strip is hidden when the list is null or empty. When the list is null,
		// setImages is skipped, because it loops over the list. A recycled row then keeps its old
		// thumbnails, but they stay hidden.
		SellerCommentHorizonScrollView pictures = (SellerCommentHorizonScrollView) convertView.findViewById(R.id.horizontalScrollView);
		List<String> urls = comment.getCom_img_url();
		pictures.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
		if (urls != null) {
			pictures.setImages(urls);
		}
		return convertView;
	}
}
