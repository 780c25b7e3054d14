/*
 * Opens the picture viewer at the tapped grid cell, showing the full-size versions of every image
 * of the item.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class PicOnItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position, long arg3) {
	    // The grid's tag must hold the DynBaseDto whose images it shows.
	    DynBaseDto itemObject = (DynBaseDto) gridView.getTag();
	    
	    List<String> totaList = new ArrayList<String>();
	    for (int i = 0; i < itemObject.getImageList().size(); i++) {
	        // 去掉缩略图前缀得到大图地址
	        String bigUrl = itemObject.getImageList().get(i).replace("small_", "");
            totaList.add(bigUrl);
        }
		DynUIHelper.gotoPicShow((Activity)view.getContext(), position, totaList, null);
	}

}
