/*
 * Base class for the floating panels: a LinearLayout that keeps its Context in a field, which
 * subclasses use to inflate layouts and register receivers, and that requires each subclass to
 * supply refreshView.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import com.rentenia.pendent.Raiders;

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

    /**
     * Empty defaults, so subclasses override only the hooks they use.
     */
    protected void refreshView(ArrayList<Raiders> raidersList, int listTotal) {
    }

    protected void onLocationChanged() {
    }

    public abstract void refreshView();

}
