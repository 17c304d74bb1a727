/*
 * AdapterView that hosts one embedded ViewPage. Adapter calls pass through getPageAdapter and
 * setPageAdapter, and onLayout places the page and refreshes its components.
 */
package com.wellavo.android.view.component.moudle.enbedpage;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.wellavo.android.view.subpage.ViewPage;

public class AdapterViewPage extends AdapterView {

    private ViewPage page;

    public AdapterViewPage(Context context) {
        super(context);
    }

    public PageAdapter getPageAdapter() {
        return null;
    }

    public void setPageAdapter(PageAdapter adapter) {
    }

    @Override
    public Adapter getAdapter() {
        return getPageAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is not a PageAdapter throws ClassCastException at this cast.
        setPageAdapter(((PageAdapter) (adapter)));
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int i) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (page != null) {
            // The page is placed at this view's top-left at its own layout-param size, not at the
            // bounds passed in, and its components are then refreshed for that size.
            page.layout(
                    0,
                    0,
                    page.getLayoutParams().width,
                    page.getLayoutParams().height);
            page.refreshComponents();
        }
    }
}
