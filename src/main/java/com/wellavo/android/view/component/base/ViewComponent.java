/*
 * Lists the calls each component view answers: setters for data, scale and a listener, an
 * image-stream loader, and the lifecycle steps load, refresh, recycle, start2, finish, hide,
 * show2, pause and resume.
 */
package com.wellavo.android.view.component.base;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

/**
 * Contract shared by the views that render a page component.
 */
public interface ViewComponent {
	public ComponentData getData();

	public void setScale(float scale);

	public void setData(ComponentData data);

	public void setListener(ComponentListener l);

	/**
	 * Each implementation decides whether to read the stream; several views here leave this method
	 * empty.
	 */
	public void loadImage(InputStream is);
	
	public void load();
	
	public void refresh();

	public void recycle();

	public void start2();

	public void finish();
	
	public void hide();	

	public void show2();	

	public void pause();

	public void resume();
}
