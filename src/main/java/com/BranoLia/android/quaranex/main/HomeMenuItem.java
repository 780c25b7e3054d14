/*
 * Shows one row of the home menu: an icon, a name and a red dot, with the background switched
 * between a selected drawable and the normal selector. setViewData copies every value from one
 * HomeMenuItemDto, so callers build the DTOs and call it again to refresh the row.
 */
package com.BranoLia.android.quaranex.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class HomeMenuItem extends RelativeLayout {

	private ImageView mMenuIconImg;
	private TextView mMenuNameTv;
	private ImageView mRedDot;
	
	public HomeMenuItem(Context context) {
		super(context);
		// Default background before any DTO is applied; isSelect(false) restores this same
		// selector.
		setBackgroundResource(R.drawable.home_menu_commom_selecter);
		View.inflate(context, R.layout.left_menu_item, this);

		mMenuIconImg = (ImageView) findViewById(R.id.menu_icon_img);
		mMenuNameTv = (TextView) findViewById(R.id.menu_name_tv);
		mRedDot = (ImageView) findViewById(R.id.red_dot);
	}
	
	public void setViewData(HomeMenuItemDto itemDto) {
		mMenuIconImg.setBackgroundResource(itemDto.getResId());
		mMenuNameTv.setText(itemDto.getMenuName());
		
		isSelect(itemDto.isSel());
		isHaveNewMsg(itemDto.isHaveNewMsg());
	}
	
	public void isSelect(boolean selFlag) {
		if (selFlag) {
			setBackgroundResource(R.drawable.left_menu_bg_sel);
		} else {
			setBackgroundResource(R.drawable.home_menu_commom_selecter);
		}
	}
	
	public void isHaveNewMsg(boolean isHave) {
		if (isHave) {
			mRedDot.setVisibility(View.VISIBLE);
		} else {
			mRedDot.setVisibility(View.GONE);
		}
	}
}
