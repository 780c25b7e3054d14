/*
 * A holder for a loading indicator and an empty-data view, both inflated from common_tip_view into
 * this RelativeLayout. It only finds the two children and returns them through getters; callers
 * switch them on and off themselves.
 */
package com.BranoLia.android.quaranex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.seduce.EmptyView;

public class CommonTipView extends RelativeLayout {
    
    private Context context = null;
    
    /** 加载中控件*/
    private LoadingView loadingView = null;
    
    /** 空数据控件*/
    private EmptyView emptyView = null;
    
    public CommonTipView(Context context) {
        super(context);
        
        this.context = context;
        
        init();
    }
    
    public CommonTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        init();
    }

    public CommonTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.context = context;
        
        init();
    }
    
    private void init(){
        // Inflating with this as root adds the layout's children under this view, so the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.common_tip_view, this);
        
        // The layout must contain these ids with these types, or the casts fail or the fields are
        // null.
        loadingView = (LoadingView)findViewById(R.id.loading_layout_view);
        emptyView = (EmptyView)findViewById(R.id.empty_layout_view);
    }

    /**
     * @return the loadingView
     */
    public LoadingView getLoadingView() {
        // Callers show or hide loading through this view; nothing here links it to the empty view.
        return loadingView;
    }

    /**
     * @return the emptyView
     */
    public EmptyView getEmptyView() {
        // Returns the same instance every time; state set on it by one caller is seen by the
        // others.
        return emptyView;
    }
}
