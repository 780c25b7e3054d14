/*
 * Stand-in for the sticky-headers adapter that this app's maker added beside the PullToRefresh
 * library (com.handmark.stickylistheaders.StickyListHeadersAdapter); it stands for the app's own
 * copy (com.rentenia.stickylistheaders) too, so that all lists use one.
 */
package com.handmark.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * Get a View that displays the header data at the specified position in the
     * set.
     * 
     * @param position
     *            index of the header item to return.
     * @param convertView
     *            View to recycle.
     * @param parent
     * @return A View representing the header in dataset.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a header ID for the item at the specified position in your dataset.
     * All items with the same header id belong to the same section and will
     * have same section header.
     * 
     * @param position
     *            index of the item in dataset
     * @return id of this item's section header
     */
    public long getHeaderId(int position);

}
