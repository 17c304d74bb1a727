/*
 * Callback with one method, onAction, taking no arguments and returning nothing.
 */
package com.wellavo.android.view.component.listener;

public interface ActionListener {
	public void onAction();
}
