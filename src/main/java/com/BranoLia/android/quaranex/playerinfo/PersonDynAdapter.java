/*
 * Feeds a list of DynItem entries to a list view, handing every row to one DynItemAdapterView
 * built from the activity and the value 1; the list can be replaced through setmList.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 个人百态的适配器
 * 
 */
public class PersonDynAdapter extends DynBaseAdapter {
	/** 所有和百态所有相关的view生成 **/
	public DynItemAdapterView mDynItemView;
	private List<DynItem> mList;

	public PersonDynAdapter(Activity activity, Handler handler, List<DynItem> list, DynNet personDynNet, String uid) {
		super();
		this.mList = list;
		this.mDynItemView = new DynItemAdapterView(activity, 1);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so zero rows are shown until a list is set.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int location, View view, ViewGroup parent) {
		// Passes the whole list, the position and the recycled view, so the helper picks the item
		// itself.
		view = mDynItemView.getDynView(mList, view, false, location);
		return view;
	}

	public List<DynItem> getmList() {
		return mList;
	}

	public void setmList(List<DynItem> mList) {
		this.mList = mList;
	}

	public DynItemAdapterView getDynItemAdapterView() {
		return mDynItemView;
	}

}
