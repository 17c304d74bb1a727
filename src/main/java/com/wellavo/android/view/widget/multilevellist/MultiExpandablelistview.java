/*
 * A ListView that is its own item-click listener and passes each clicked position to its
 * MultiLevelListAdapter's toggle.
 */
package com.wellavo.android.view.widget.multilevellist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list of several levels: a click on a row expands or collapses the item there.
 */
public class MultiExpandablelistview extends ListView implements AdapterView.OnItemClickListener {

	private MultiLevelListAdapter adapter;

	public MultiExpandablelistview(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	/**
	 * Clicks need the adapter to be set through this overload, since ListView's own setAdapter
	 * leaves the field null.
	 */
	public void setAdapter(MultiLevelListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.toggle(position);
	}
}
