package com.BranoLia.android.quaranex.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter for a grid whose items are grouped under headers. Headers are given by count
 * (getNumHeaders, getCountForHeader), not by an ID per item as in StickyGridHeadersSimpleAdapter.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 * Get the number of headers in the grid.
	 *
	 * @return number of headers in the adapter
	 */
	public int getNumHeaders();

	/**
	 * Get the number of views that should be in the specified header.
	 * 
	 * @param header
	 *            the header index
	 * @return the number of views in the specified header
	 */
	public int getCountForHeader(int header);

	/**
	 * Get a View that displays the header data at the specified position in the
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters using
	 * layoutParams(int,ViewGroup.LayoutParams) to the root layout of the
	 * returned View, and will call invalidate() before displaying the new data.
	 *
	 * @param position
	 *            The position of the header whose data we want within the
	 *            adapter's data set
	 * @param convertView
	 *            The old view to reuse, may be null if this is the first time
	 *            seeing this item
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

}
