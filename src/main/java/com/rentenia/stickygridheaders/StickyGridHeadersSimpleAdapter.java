package com.rentenia.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	public long getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);

}
