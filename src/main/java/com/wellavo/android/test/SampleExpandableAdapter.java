/*
 * Feeds an expandable list from two fixed arrays: group i's children are row i of the nested
 * array, so the counts come from the array lengths (3, 2 and 1 children). Every row is built as a
 * new TextView, and convertView is never reused.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Sample groups and children for ExpandableList1; every row is a TextView.
 */
public class SampleExpandableAdapter extends BaseExpandableListAdapter {

	private String[] groups = { "Group 0", "Group 1", "Group 2" };
	private String[][] children = { { "Child 0", "Child 1", "Child 2" },
			{ "Child 0", "Child 1" }, { "Child 0" } };
	private Context context;

	public SampleExpandableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The top and bottom padding is a fixed 10 pixels; only the left padding differs between
	 * levels.
	 */
	private TextView getTextView(String text, int paddingLeft) {
		TextView textView = new TextView(context);
		textView.setPadding(paddingLeft, 10, 0, 10);
		textView.setText(text);
		return textView;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A groupPosition outside 0..2 throws ArrayIndexOutOfBoundsException.
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are array positions. Child ids restart at 0 in every group, so they are unique only
		// within a group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The left padding leaves room for the group indicator.
		return getTextView(groups[groupPosition], 60);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Children get 90 against the groups' 60, so they sit indented under their group.
		return getTextView(children[groupPosition][childPosition], 90);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
