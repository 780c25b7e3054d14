/*
 * Inflates the empty_tip_view layout directly into this RelativeLayout and exposes setters for its
 * two tip lines, the action text and the grid. The second tip and the action text become visible
 * when their text is set; the action text can also be hidden, given any visibility, or given a
 * click listener. initViews runs in the constructor, so every setter can be called right after
 * construction.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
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
	
	public EmptyView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		emptyView = LayoutInflater.from(context).inflate(R.layout.empty_tip_view, this);
		tipTextView = (TextView)emptyView.findViewById(R.id.tip_textview);
		tipTextView02 = (TextView)emptyView.findViewById(R.id.tip_textview02);
		actionTextView = (TextView)emptyView.findViewById(R.id.action_textview);
		actionGridView = (GridView)emptyView.findViewById(R.id.empty_ad_gd);
	}
	
	public void setTipText(String tipMsg){
		tipTextView.setText(tipMsg);
	}
	
	public void setTipText02(String tipMsg) {
		tipTextView02.setVisibility(View.VISIBLE);
		tipTextView02.setText(tipMsg);
	}
	
	public void setActionText(String actionText){
		actionTextView.setVisibility(View.VISIBLE);
		actionTextView.setText(actionText);
	}
	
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
	
	/**
	 * Sets one column per item, so four items show as a single row of four. An empty adapter keeps
	 * the layout's column count, and a null adapter throws.
	 */
	public void setGridViewAdapter(ListAdapter adapter) {
		actionGridView.setAdapter(adapter);
		if (adapter.getCount() > 0)
			actionGridView.setNumColumns(adapter.getCount());
	}
	
	
}
