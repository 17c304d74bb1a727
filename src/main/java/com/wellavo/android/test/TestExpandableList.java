/*
 * Makes a MultiExpandablelistview the whole content, backed by a MultiLevelListAdapter built with
 * this activity as its context.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.os.Bundle;

import com.wellavo.android.view.widget.multilevellist.MultiExpandablelistview;
import com.wellavo.android.view.widget.multilevellist.MultiLevelListAdapter;

public class TestExpandableList extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final MultiExpandablelistview listView = new MultiExpandablelistview(this);
		MultiLevelListAdapter listAdapter = new MultiLevelListAdapter(this);
		listView.setAdapter(listAdapter);

		this.setContentView(listView);
	}
}
