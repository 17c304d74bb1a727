/*
 * Feeds a pager one ImageView per image name, decoding each from the assets under "book/" when its
 * view is asked for. The item is the name and the id is the position.
 */
package com.wellavo.android.view.compositeview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One page per image name; each page is an ImageView showing that image from the assets' book
 * folder.
 */
public class PageImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> imageNames;

	public PageImageAdapter(Context context, ArrayList<String> imageNames) {
		this.context = context;
		this.imageNames = imageNames;
	}

	@Override
	public int getCount() {
		return imageNames.size();
	}

	@Override
	public Object getItem(int position) {
		return imageNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView goes unused. If the asset cannot be
		// opened, the stack trace is printed and the view stays empty.
		ImageView imageView = new ImageView(context);
		try {
			imageView.setImageBitmap(BitmapFactory.decodeStream(context
					.getAssets().open("book/" + imageNames.get(position))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
