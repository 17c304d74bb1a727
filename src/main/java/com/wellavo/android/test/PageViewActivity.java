/*
 * Makes an AdapterViewPageVer with a red background the entire content. The pager is fed by a
 * PageImageAdapter over four image file names, so turning the names into images is done by the
 * adapter.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.wellavo.android.view.compositeview.AdapterViewPageVer;
import com.wellavo.android.view.compositeview.PageImageAdapter;

import java.util.ArrayList;

public class PageViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdapterViewPageVer pager = new AdapterViewPageVer(this);
		ArrayList<String> imageNames = new ArrayList<String>();
		imageNames.add("0154B091-617C-B9E2-8515-30357611588D.jpg");
		imageNames.add("027BE372-DD7D-6BF0-E9E1-492C80146C8C.jpg");
		imageNames.add("035C895A-C449-987B-4F4B-492C781F4A58.jpg");
		imageNames.add("0B7CB4D0-3EE2-48E1-3413-492C759FFD6B.jpg");
		pager.setBackgroundColor(Color.RED);
		pager.setAdapter(new PageImageAdapter(this, imageNames)); 
		setContentView(pager);
	}
}
