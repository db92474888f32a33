/*
 * Supplies a gallery with one ImageView per drawable resource ID, reusing recycled views and using
 * each item's array index as its ID.
 */
package com.gmail.marine.and.shark.se;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// ギャラリーのアダプタ (画像IDごとに一枚)
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mImageIds;

	public ImageAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is built
		// from the stored context.
		ImageView imageView = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(mContext);
		// Each ID is used as a drawable resource ID.
		imageView.setImageResource(mImageIds[position]);
		return imageView;
	}
}
