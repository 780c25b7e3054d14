/*
 * Abstract LinearLayout base for the floating-window views: keeps the construction Context for
 * subclasses, requires refreshView(), and offers list-refresh and location hooks that do nothing
 * unless overridden.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class FBaseView extends LinearLayout {

	protected Context context = null;

	public FBaseView(Context context) {
		super(context);
		this.context = context;
	}

	public FBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public abstract void refreshView();

	protected void refreshView(ArrayList<Raiders> raidersList, int type) {

	}

	protected void onLocationChanged() {

	}

}
