/*
 * Switches the floating window's ViewFlipper, obtained from FloatView, to a requested page. Each
 * overload looks for a direct child with the requested id. If one is found, the overload refreshes
 * it when it is an FBaseView and displays its index. Otherwise the two view overloads append the
 * given view at the end and display it, while the id-only overload does nothing.
 */
package com.BranoLia.android.quaranex.pendant;

import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import com.rentenia.pendent.Raiders;

/**
 * ViewFlipper资源管理器
 * */
public class ViewHelper {

	public static void setDisplayView(View displayView) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		int id = displayView.getId();
		View view = viewFlipper.findViewById(id);
		// When a child with this id already exists, the passed-in view is not added. The existing
		// child is refreshed and shown instead.
		if (view != null) {// 要显示的view存在

			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = viewFlipper.getChildAt(i);
				int childViewId = childView.getId();
				// The loop does not stop at the first match, so with duplicate ids every match is
				// refreshed and the last one ends up displayed.
				if (id == childViewId) {
					if(childView instanceof FBaseView){
						FBaseView fBaseView = (FBaseView)childView;
						fBaseView.refreshView();//刷新视图
						fBaseView.onLocationChanged();
					}
					viewFlipper.setDisplayedChild(i);
				}
			}
		} else {// 要显示的view不存在
			int childCount = viewFlipper.getChildCount();
			if(displayView instanceof FBaseView){
				FBaseView fBaseView = (FBaseView)displayView;
				fBaseView.onLocationChanged();
			}
			// Adding at index childCount places the view last. For example, with 3 children it
			// goes in at index 3, and setDisplayedChild(3) shows it.
			viewFlipper.addView(displayView, childCount);
			viewFlipper.setDisplayedChild(childCount);
		}
	}

	/**
	 * 
	 * @param displayView 要显示的view
	 * @param raiders 攻略列表
	 * @param pageIndex 位置
	 * */
	public static void setDisplayView(View displayView, ArrayList<Raiders> raiders, int pageIndex) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		int id = displayView.getId();
		View view = viewFlipper.findViewById(id);
		if (view != null) {// 要显示的view存在

			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = viewFlipper.getChildAt(i);
				int childViewId = childView.getId();
				if (id == childViewId) {
					if(childView instanceof FBaseView){
						FBaseView fBaseView = (FBaseView)childView;
						// raiders and pageIndex reach the view only through this call on an
						// existing child; a newly added view is shown without them.
						fBaseView.refreshView(raiders, pageIndex);//刷新视图
					}
					viewFlipper.setDisplayedChild(i);
				}
			}
		} else {// 要显示的view不存在
			int childCount = viewFlipper.getChildCount();
			viewFlipper.addView(displayView, childCount);
			viewFlipper.setDisplayedChild(childCount);
		}
	}

	/**
	 * 设置要显示的view
	 * @param viewId view的ID
	 * */
	public static void setDisplayView(int viewId) {
		ViewFlipper viewFlipper = FloatView.getViewFlipper();
		View view = viewFlipper.findViewById(viewId);
		if (view != null) {// 要显示的view存在
			int childCount = viewFlipper.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = viewFlipper.getChildAt(i);
				int childViewId = childView.getId();
				if (viewId == childViewId) {
					if(childView instanceof FBaseView){
						FBaseView fBaseView = (FBaseView)childView;
						fBaseView.refreshView();//刷新试图
					}
					viewFlipper.setDisplayedChild(i);
				}
			}
		}
	}
}
