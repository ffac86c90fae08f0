package com.daltevia.abcforkidstracingphonics.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltevia.abcforkidstracingphonics.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	private int itemSize;
	private ArrayList<ImageView> images = null;
	Context context;

	public ImageGridAdapter(Context context, ArrayList<ImageView> images,
			int itemSize) {
		this.images = images;
		this.itemSize = itemSize;
		this.context = context;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// set up the ImageView of the list for each grid item
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;

		// Each position has its own image. A convertView recycled from another position is not
		// shown; the image at position is sized, styled and returned in its place.
		if (convertView != images.get(position)) {
			imageView = images.get(position);

			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
					itemSize));
			imageView.setPadding(8, 50, 8, 8);

			if (position != 6) {
				// Every image needs a non-null tag here, or equals throws. Position 6 and
				// "questionsmall.png" items keep their own background.
				if(!images.get(position).getTag().equals("questionsmall.png"))
					imageView.setBackgroundResource(R.drawable.star_blue_full);
			}

			// Positions 7 and up replace the full star with star_blue_s and get 5 pixels less top
			// padding.
			if (position >= 7) {
				imageView.setBackgroundResource(R.drawable.star_blue_s);
				imageView.setPadding(8, 45, 8, 8);
			}

			Log.e("image",String.valueOf(images.get(position).getTag()));

		} else {
			imageView = (ImageView) convertView;

		}

		return imageView;
	}

}
