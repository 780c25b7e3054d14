/*
 * Extends the dynamic-entry data object with references to a list adapter and a layout, so an item
 * carries UI objects used for its display alongside its data.
 */
package com.BranoLia.android.quaranex.footprint;

import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;

public class FootDynItem extends DynBaseDto {
	private static final long serialVersionUID = 1L;
	/**
	 * View objects are held by reference, so they stay alive for as long as the item does.
	 */
	private BaseAdapter customAdapter;
	private LinearLayout  replay_total_lay;
	
	public LinearLayout getReplay_total_lay() {
		return replay_total_lay;
	}
	public void setReplay_total_lay(LinearLayout replay_total_lay) {
		this.replay_total_lay = replay_total_lay;
	}
	/**Adapter*/
	public BaseAdapter getCustomAdapter() {
		return customAdapter;
	}
	public void setCustomAdapter(BaseAdapter customAdapter) {
		this.customAdapter = customAdapter;
	}
}
