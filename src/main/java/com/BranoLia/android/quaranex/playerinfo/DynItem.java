package com.BranoLia.android.quaranex.playerinfo;

import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 动态数据的扩展类，主要容纳view
 *
 */
public class DynItem extends DynBaseDto {

	private static final long serialVersionUID = 1L;
	/**
	 * The row layout this item was last bound to.
	 */
	private LinearLayout replay_total_lay;
	/**
	 * Built once per item and reused each time the row is bound again.
	 */
	private BaseAdapter imageAdapter;

	/**
	 * @return the imageAdapter
	 */
	public BaseAdapter getImageAdapter() {
		return imageAdapter;
	}
	/**
	 * @param imageAdapter the imageAdapter to set
	 */
	public void setImageAdapter(BaseAdapter imageAdapter) {
		this.imageAdapter = imageAdapter;
	}
	/**
	 * @return the replay_total_lay
	 */
	public LinearLayout getReplay_total_lay() {
		return replay_total_lay;
	}
	/**
	 * @param replay_total_lay the replay_total_lay to set
	 */
	public void setReplay_total_lay(LinearLayout replay_total_lay) {
		this.replay_total_lay = replay_total_lay;
	}
	
}
