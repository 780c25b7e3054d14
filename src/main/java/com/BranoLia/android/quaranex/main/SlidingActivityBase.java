package com.BranoLia.android.quaranex.main;

import android.view.View;
import android.view.ViewGroup;
import com.BranoLia.android.quaranex.MainActivity;
import com.rentenia.frame.SlidingMenu;

/**
 * A base interface for SlidingActivity.
 */
public interface SlidingActivityBase {

	/**
	 * These overloads set the view shown behind the content. MainActivity uses the layout-id form.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showMenu();

	public void showSecondaryMenu();

	public void showContent();

	public void setSlidingActionBarEnabled(boolean b);

}
