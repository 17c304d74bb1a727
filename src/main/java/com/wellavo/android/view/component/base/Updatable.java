/*
 * Declares one method, release, taking no arguments and returning nothing.
 */
package com.wellavo.android.view.component.base;

public interface Updatable {
	public void release();
}
