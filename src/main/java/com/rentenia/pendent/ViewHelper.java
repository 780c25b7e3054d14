/*
 * Shows a page inside FloatView's ViewFlipper. If a child with the given page's id already exists,
 * it is refreshed and switched to. Otherwise the page is appended at the end and displayed. The
 * overloads differ in how they refresh: the plain one calls refreshView and then
 * onLocationChanged, and the raiders overload calls refreshView(list, type). The id-only overload
 * cannot add anything, so it does nothing when no child has that id.
 */
package com.rentenia.pendent;

import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class ViewHelper {

	/**
	 * @param displayView
	 *            设置为显示的view
	 */
	public static void setDisplayView(View displayView) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		int displayId = displayView.getId();
		// The match is by id, not by instance. A different view object with the same id counts as
		// already added, and the existing child is shown instead of displayView.
		View view = viewFlipper.findViewById(displayId);
		/*
		 * 已添加过此view则直接显示
		 */
		if (view != null) {
			int tempSize = viewFlipper.getChildCount();
			// Each direct child with a matching id is refreshed, and the last match found becomes
			// the displayed child.
			for (int i = 0; i < tempSize; ++i) {
				View childView = viewFlipper.getChildAt(i);
				int childId = childView.getId();
				if (displayId == childId) {
					if (childView instanceof FBaseView) {
						// The refresh runs before the location update, and both run before the
						// flipper switches to the child.
						FBaseView fView = (FBaseView) childView;
						// first to refresh view
						fView.refreshView();
						// then update location
						fView.onLocationChanged();
					}
					// next to set displayChild
					viewFlipper.setDisplayedChild(i);
				}
			}
		} else {
			// 如果没有添加此view则添加到最末端
			int tempSize = viewFlipper.getChildCount();
			// A newly added page only gets its location updated. refreshView is not called before
			// it is first shown.
			if (displayView instanceof FBaseView) {
				FBaseView fView = (FBaseView) displayView;
				// update location
				fView.onLocationChanged();
			}
			// Index childCount is the end of the list, so with 3 children the view goes in at
			// index 3 and index 3 is displayed.
			viewFlipper.addView(displayView, tempSize);
			viewFlipper.setDisplayedChild(tempSize);
		}
	}

	/**
	 * 显示view，并向View传递攻略列表和位置参数
	 * */
	public static void setDisplayView(View displayView,
			ArrayList<Raiders> raidersList, int type) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		int displayId = displayView.getId();
		View view = viewFlipper.findViewById(displayId);
		/*
		 * 已添加过此view则直接显示
		 */
		if (view != null) {
			int tempSize = viewFlipper.getChildCount();
			for (int i = 0; i < tempSize; ++i) {
				View childView = viewFlipper.getChildAt(i);
				int childId = childView.getId();
				if (displayId == childId) {
					if (childView instanceof FBaseView) {
						// This overload passes the list and type but does not call
						// onLocationChanged, unlike the first overload.
						FBaseView fView = (FBaseView) childView;
						// first to refresh view
						fView.refreshView(raidersList, type);
					}
					// next to set displayChild
					viewFlipper.setDisplayedChild(i);
				}
			}
		} else {
			// 如果没有添加此view则添加到最末端
			int tempSize = viewFlipper.getChildCount();
			// A newly added view here gets neither refreshView(list, type) nor onLocationChanged,
			// so the list and type reach only a view that was already added.
			viewFlipper.addView(displayView, tempSize);
			viewFlipper.setDisplayedChild(tempSize);
		}
	}
	
	/**
	 * @param viewId
	 *            设置要显示的view id
	 */
	public static void setDisplayView(int viewId) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		View view = viewFlipper.findViewById(viewId);
		// A null result means the flipper has no view with this id, and then nothing is shown or
		// changed.
		if (view != null) {
			int tempSize = viewFlipper.getChildCount();
			for (int i = 0; i < tempSize; ++i) {
				View childView = viewFlipper.getChildAt(i);
				int childId = childView.getId();
				if (viewId == childId) {
					if (childView instanceof FBaseView) {
						FBaseView fView = (FBaseView) childView;
						// first to refresh view
						fView.refreshView();
					}
					// next to set displayChild
					viewFlipper.setDisplayedChild(i);
				}
			}
		}
	}
}
