package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 伙伴足迹（好友动态）的适配器
 */
public class ShareAdapter extends DynBaseAdapter {
	/** 所有和动态相关的view生成 */
	public DynItemAdapterView mDynItemView;
	private Activity mActivity;
	private List<DynItem> mList = new ArrayList<DynItem>();

	public ShareAdapter(Activity activity, Handler handler, DynNet dynNet) {
		mActivity = activity;
		mDynItemView = new DynItemAdapterView(activity, 0);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		return mDynItemView.getDynView(mList, view, false, location);
	}

	/** 加在列表后面 */
	public void updateList(List<DynItem> list) {
		mList.addAll(list);
	}

	public void clearData() {
		mList.clear();
	}

	public List<DynItem> getList() {
		return mList;
	}

	/** 列表有下拉头，location 1 是第一条 */
	public void setOnItemClickListener(View view, int location) {
		if (location - 1 >= 0 && location - 1 < mList.size()) {
			DynItem item = mList.get(location - 1);
			DynUIHelper.gotoDynDetail(mActivity, item, item.getUid(), "0", null);
		}
	}
}
