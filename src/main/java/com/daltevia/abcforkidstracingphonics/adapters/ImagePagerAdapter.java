/*
 * Shows each image file in an asset folder as one page of a ViewPager. The constructor lists the
 * folder's file names once, and getCount reports that many pages. instantiateItem decodes the file
 * for a position into a new ImageView, adds it to the pager and returns the view itself.
 * destroyItem removes that view again, and isViewFromObject matches pages to their objects by
 * identity.
 */
package com.daltevia.abcforkidstracingphonics.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImagePagerAdapter extends PagerAdapter {

	String[] fileNames;
	Context context;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		loadImageNames(context);
	}

	@Override
	public int getCount() {
		return fileNames.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		ImageView view = new ImageView(context);
		InputStream istr = null;
		try {
			Resources res = context.getResources();
			istr = context.getAssets().open(
					"ABCForkidsPhonicTracing/Alphabet/" + fileNames[position]);
			view.setImageDrawable(new BitmapDrawable(res, istr));
			istr.close();
		} catch (Exception e) {
			// If opening or decoding fails, the page still appears, as an empty ImageView.
			e.printStackTrace();
		}
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);

		((ViewPager) collection).addView(view, 0);

		return view;
	}

	public void loadImageNames(Context context) {

		String dir = "ABCForkidsPhonicTracing/Alphabet/";
		// Drops the trailing slash, so list is given the folder path
		// ABCForkidsPhonicTracing/Alphabet.
		String fullPath = dir.substring(0, dir.length() - 1);
		AssetManager assetManager = context.getAssets();
		try {
			fileNames = assetManager.list(fullPath);
			for (int i = 0; i < fileNames.length; i++)
				Log.i("Image_name", fileNames[i]);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
