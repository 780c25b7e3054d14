/*
 * Lists the tags currently chosen in the game filter, each with a close icon. Choices live in a
 * SparseArray keyed by the tag's getId, and that array is the caller's own object, so both sides
 * see every change. put keeps at most one choice per label group by first removing any earlier
 * choice with the same getLabelId.
 */
package com.rentenia.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class AddGameChooseAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Positions are SparseArray indices, which follow ascending key order. removeAt, getItem and
	 * getView therefore work in sorted id order, not in insertion order.
	 */
	SparseArray<GameFilterBean> mChooseArray = new SparseArray<GameFilterBean>();

	public AddGameChooseAdapter(Context context,
			SparseArray<GameFilterBean> chooseArray) {
		mContext = context;
		mChooseArray = chooseArray;
	}

	public void addChooseArray(SparseArray<GameFilterBean> array) {
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				mChooseArray.put(array.keyAt(i), array.valueAt(i));
			}
		}
	}

	public void put(GameFilterBean c) {

		if (c != null) {
			// For example, with id 12 chosen under label 2, putting id 15 under label 2 removes 12
			// and stores 15. -1 marks "no earlier choice found".
			int key = -1;
			for (int i = 0; i < mChooseArray.size(); i++) {
				if (c.getLabelId() == mChooseArray.valueAt(i).getLabelId()) {
					key = mChooseArray.keyAt(i);
				}
			}
			// 将选中的加进来之前，先要把已存在的删除掉
			if (key != -1) {
				mChooseArray.remove(key);
			}
			mChooseArray.put(c.getId(), c);
		}
	}

	public void remove(GameFilterBean c) {
		if (c != null) {
			mChooseArray.remove(c.getId());
		}
	}

	public void removeAt(int index) {
		if (index >= 0 && index < mChooseArray.size()) {
			mChooseArray.removeAt(index);
		}
	}

	@Override
	public int getCount() {
		return mChooseArray != null ? mChooseArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mChooseArray != null && mChooseArray.size() > position ? mChooseArray
				.valueAt(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.add_game_filter_stickygrid_item, null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.add_game_filte_item_tv);
			holder.img = (ImageView) convertView
					.findViewById(R.id.add_game_filter_close_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GameFilterBean item = mChooseArray.valueAt(position);
		if (item != null && !TextUtils.isEmpty(item.getName())) {
			holder.tv.setText(item.getName());
		}
		// The close icon's box is set to 130% of its background's natural size using integer math,
		// so 20 by 20 px becomes 26 by 26.
		int w = holder.img.getBackground().getIntrinsicWidth();
		int h = holder.img.getBackground().getIntrinsicHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				w * 13 / 10, h * 13 / 10);
		holder.img.setLayoutParams(params);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tv;
	}
}
