/*
 * Shows the main layout, parses book/book.xml from assets with BookDataLoader's builder, and logs
 * the built object's name under the TestBookDecoder tag.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.wellavo.android.R;
import com.wellavo.android.attribute.BookDataLoader;

import java.io.IOException;
import java.io.InputStream;

public class TestBookDecoder extends Activity {
	// 生命周期的onCreate()方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置取自main.xml的用户界面视图
		setContentView(R.layout.main);
		InputStream is;
		try {
			is = getAssets().open("book/book.xml");
			// 测试
			Log.d("TestBookDecoder", BookDataLoader.createBuilder().load(is).build().getName());
		} catch (IOException e) {

			// If opening or loading fails, the exception is only printed and nothing is logged.
			e.printStackTrace();
		}

	}

}
