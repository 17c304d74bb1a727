/*
 * Turns a list of page ids into ViewPage views, each filled through BookController.getPageData.
 * getItem and getItemId carry no data and return null and 0.
 */
package com.wellavo.android.view.component.moudle.enbedpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.subpage.ViewPage;

import java.util.ArrayList;

public class PageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Page ids. getView casts each element to String, and the list must not be null, since
     * getCount reads its size.
     */
    private ArrayList pages;

    public PageAdapter(Context context, ArrayList pages) {
        super();
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewPage page;
        // A new ViewPage is loaded with the page at this position; a convertView passed in drops
        // the page it showed and is loaded with it too.
        if (convertView == null) {
            page = new ViewPage(context, null, null);
            page.setPageData(BookController.getInstance().getPageData(
                    (String) pages.get(position)));
        } else {
            // A recycled view is cast to ViewPage, which holds as long as only views from this
            // adapter are passed back.
            page = (ViewPage) convertView;
            page.clearViews();
            page.setPageData(BookController.getInstance().getPageData(
                    (String) pages.get(position)));
        }
        return page;
    }
}
