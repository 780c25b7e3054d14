/*
 * Shows a bottom-anchored, screen-wide dialog listing strings and reports the row the user taps to
 * a ChoosedListener. The list given to a constructor is shared with the adapter, so after the
 * caller changes it, calling notifyDataSetChanged redraws the rows. Once the window gains focus, a
 * list taller than half the screen is capped to half the screen height.
 */
package com.rentenia.discuss;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;

import java.util.Arrays;
import java.util.List;

public class FilterDialog extends Dialog {
	private Context mContext;
	private ListView mListView;
	private ChoosedListener mChoosedListener;
	private List<String> mList;
	private FilterDialogListAdapter adapter;
	
	public FilterDialog(Context context,String[] data) {
		super(context, R.style.lable_del_dialog);
		this.mContext = context;
		// Arrays.asList returns a fixed-size list backed by the array, so writes to the array show
		// in the dialog after notifyDataSetChanged.
		mList = Arrays.asList(data);
		initView();
	}
	
	public FilterDialog(Context context,List<String> data){
		super(context, R.style.lable_del_dialog);
		this.mContext = context;
		mList = data;
		initView();
	}
	
	private void initView(){
		View parent = View.inflate(mContext, R.layout.filter_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces the MATCH_PARENT width with the display width in pixels, so the dialog spans
		// the whole screen.
		params.width = screenW();
		setContentView(parent, params);
		setCanceledOnTouchOutside(true);
		
		mListView = (ListView) parent.findViewById(R.id.dialog_lv);
		adapter = new FilterDialogListAdapter(mContext,mList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);
	}
	
	/**
	 * Reports the tapped row first as its string and then as its index, then closes the dialog;
	 * setChoosedListener is expected to have been called before any row is tapped.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mChoosedListener.onChoosed(mList.get(position));
			mChoosedListener.onChoosed(position);
			dismiss();
		}
	};
	
	/** 屏幕宽高 */
	private int screenW() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
	private int screenH() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// The list has only been measured once the window has focus; e.g. on a 1920-pixel-high
			// screen, a 1100-pixel list is cut to 960.
			if (mListView.getHeight() >= screenH() / 2) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW(), screenH() / 2);
				mListView.setLayoutParams(params);
				mListView.invalidate();
			}
		}
	}
	
	@Override
	public void show() {
		Window window = this.getWindow();
		// Gravity and animation are set before super.show so the dialog slides in at the bottom
		// edge.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
	public void setChoosedListener(ChoosedListener listener) {
		mChoosedListener = listener;
	}
	
	/**
	 * Both callbacks default to doing nothing, so a subclass overrides only the form it needs.
	 */
	public abstract static class ChoosedListener {
		public void onChoosed(String value) {
		}
		public void onChoosed(int value) {
		}
	}
	
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}
}
