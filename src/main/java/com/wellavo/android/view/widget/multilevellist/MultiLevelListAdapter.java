/*
 * Builds a fixed tree and flattens it depth first into rows, going into a node's children only
 * when that node is expanded. toggle flips one node's flag, rebuilds all rows from the roots and
 * notifies the list, so the positions of every row below that node shift.
 */
package com.wellavo.android.view.widget.multilevellist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A sample tree of three levels shown as a flat list: a row is an item whose parents are all
 * expanded, indented by its level. toggle() expands or collapses the item at a row.
 */
public class MultiLevelListAdapter extends BaseAdapter {

	static class Node {
		String title;
		int level;
		boolean expanded;
		ArrayList<Node> children = new ArrayList<Node>();

		Node(String title, int level, int childCount) {
			this.title = title;
			this.level = level;
			// Only levels 0 and 1 get children, so each of the three roots gets two children and
			// four grandchildren, such as Item 0.1.0.
			if (level < 2) {
				for (int i = 0; i < childCount; i++) {
					children.add(new Node(title + "." + i, level + 1, childCount));
				}
			}
		}
	}

	private Context context;
	private ArrayList<Node> roots = new ArrayList<Node>();
	private ArrayList<Node> rows = new ArrayList<Node>();

	public MultiLevelListAdapter(Context context) {
		this.context = context;
		for (int i = 0; i < 3; i++) {
			roots.add(new Node("Item " + i, 0, 2));
		}
		addRows(roots);
	}

	private void addRows(ArrayList<Node> nodes) {
		for (Node node : nodes) {
			rows.add(node);
			if (node.expanded) {
				addRows(node.children);
			}
		}
	}

	/**
	 * At start the rows are the three roots; toggle(0) makes them Item 0, Item 0.0, Item 0.1, Item
	 * 1, Item 2. Collapsing a node keeps its children's own flags, so re-expanding it shows them
	 * as they were.
	 */
	void toggle(int position) {
		Node node = rows.get(position);
		node.expanded = !node.expanded;
		rows.clear();
		addRows(roots);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position).title;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = rows.get(position);
		TextView textView = convertView == null ? new TextView(context)
				: (TextView) convertView;
		textView.setPadding(20 + node.level * 40, 10, 0, 10);
		textView.setText((node.children.isEmpty() ? "  " : node.expanded ? "- " : "+ ")
				+ node.title);
		return textView;
	}
}
