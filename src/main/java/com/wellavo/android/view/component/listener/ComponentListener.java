/*
 * Callbacks for a component's start, finish and change, each taking no arguments.
 */
package com.wellavo.android.view.component.listener;

public interface ComponentListener {
    public void onStart();

    public void onFinish();

    public void onChange();
}
