/*
 * Empty-state view that inflates its layout into itself, with a tip line, an optional second tip,
 * an optional action text and a grid. Setting text on the second tip or the action also makes that
 * view visible, so callers need no separate visibility call.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class EmptyView extends RelativeLayout {
	
	private Context context = null;
	private View emptyView = null;
	private TextView tipTextView = null;
	private TextView tipTextView02 = null;
	private TextView actionTextView = null;
	private GridView actionGridView = null;

	public EmptyView(Context context){
		super(context);
		this.context = context;
		initViews();
	}

	public EmptyView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		// Passing this as the root attaches the layout to this view and returns this view itself.
		emptyView = LayoutInflater.from(context).inflate(R.layout.empty_tip_view, this);
		tipTextView = (TextView) emptyView.findViewById(R.id.tip_textview);
		tipTextView02 = (TextView) emptyView.findViewById(R.id.tip_textview02);
		actionTextView = (TextView) emptyView.findViewById(R.id.action_textview);
		actionGridView = (GridView)emptyView.findViewById(R.id.empty_ad_gd);
	}
	

	public void setTipText(String tipMsg){
		tipTextView.setText(tipMsg);
	}
	
	public void setTipText02(String tipMsg){
		tipTextView02.setVisibility(View.VISIBLE);
		tipTextView02.setText(tipMsg);
	}
	
	public void setActionText(String actionText){
		actionTextView.setVisibility(View.VISIBLE);
		actionTextView.setText(actionText);
	}
	
	/**
	 * INVISIBLE keeps the action's space in the layout, unlike GONE.
	 */
	public void setActionTextInvisible(){
		actionTextView.setVisibility(View.INVISIBLE);
	}
	
	public void setActionListener(OnClickListener onClickListener){
		actionTextView.setOnClickListener(onClickListener);
	}
	
	public void setActionViewVisible(int visibility){
		actionTextView.setVisibility(visibility);
	}
	
	public void setGridViewVisible(int visibility){
		actionGridView.setVisibility(visibility);
	}
	
	public void setGridViewAdapter(ListAdapter adapter){
		actionGridView.setAdapter(adapter);
		// Columns equal the item count, so every item sits in one row; an empty adapter keeps the
		// current column count.
		if (adapter.getCount()>0)
		{
			actionGridView.setNumColumns(adapter.getCount());
		}
	}

}
