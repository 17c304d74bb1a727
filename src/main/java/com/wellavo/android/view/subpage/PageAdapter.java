package com.wellavo.android.view.subpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class PageAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	private final Context context;

	public PageAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// creates a new page view or recycles the given one
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPage pageView = null;
		if (convertView == null) {
			// New pages have no model or book. Data must be supplied afterwards, for example
			// through setPageData.
			pageView = new ViewPage(context, null, null);
		} else {
			pageView = (ViewPage) convertView;
			// A reused page releases its children and cached bitmap before being returned.
			pageView.releaseComponents();
		}

		return pageView;
	}
}
