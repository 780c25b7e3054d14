package com.BranoLia.android.quaranex.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Items are grouped by the ID from getHeaderId: positions that return the same ID belong to the
 * same header. No header count is given, unlike StickyGridHeadersBaseAdapter.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Get the header ID for the specified position. The returned header ID determines if the item on the position belongs to a certain header.
     *
     * @param position The item position
     * @return The header for the given position
     */
    long getHeaderId(final int position);

    /**
     * Get a View that displays the header data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated,
     * the parent View (GridView, ListView...) will apply layout parameters using layoutParams(int,ViewGroup.LayoutParams) to the root layout of the returned View, and will call invalidate() before
     * displaying the new data.
     *
     * @param position    The position of the header whose data we want within the adapter's data set
     * @param convertView The old view to reuse, may be null if this is the first time seeing this item
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    View getHeaderView(final int position, final View convertView, final ViewGroup parent);
}
