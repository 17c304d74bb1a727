/*
 * Shows SampleExpandableAdapter's data and offers a one-entry context menu on long-press; choosing
 * the entry shows a toast naming the pressed row. Registering the list for context menus in
 * onCreate is what makes onCreateContextMenu and onContextItemSelected run at all. The selected
 * item's menu info carries a packed position that is unpacked into group and child indices.
 */
package com.wellavo.android.test;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.TextView;
import android.widget.Toast;

public class ExpandableList1 extends ExpandableListActivity {

	ExpandableListAdapter adapter;

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// This cast holds because the menu was registered on an ExpandableListView, whose
		// long-press info has this type.
		ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();

		// The pressed row view is expected to be a TextView; any other row view makes this cast
		// throw.
		String title = ((TextView) info.targetView).getText().toString();

		// The packed long encodes the row type plus its indices, and the type decides which
		// indices mean anything.
		int type = ExpandableListView
				.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			// For example, child 2 of group 0 whose text is "Apple" shows "Apple: Child 2 clicked
			// in group 0".
			Toast.makeText(
					this,
					title + ": Child " + childPos + " clicked in group "
							+ groupPos, Toast.LENGTH_SHORT).show();
			return true;
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			Toast.makeText(this, title + ": Group " + groupPos + " clicked",
					Toast.LENGTH_SHORT).show();
			return true;
		}

		// Any other position type is reported as not handled, leaving it to the default menu
		// processing.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up our adapter
		adapter = new SampleExpandableAdapter(this);
		setListAdapter(adapter);
		registerForContextMenu(getExpandableListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Sample menu");
		// Only one item exists, so onContextItemSelected does not check the item id.
		menu.add(0, 0, 0, "Sample action");
	}
}
