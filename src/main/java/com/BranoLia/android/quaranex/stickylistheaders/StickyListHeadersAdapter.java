/*
 * A list adapter that also groups positions under header IDs and supplies a view for each header.
 */
package com.BranoLia.android.quaranex.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	long getHeaderId(int position);
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
