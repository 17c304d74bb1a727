/*
 * Abstract hook for an action applied to a given view.
 */
package com.wellavo.android.animation;

import android.view.View;

public abstract class ViewAction {
	public abstract void apply(View target);
}
