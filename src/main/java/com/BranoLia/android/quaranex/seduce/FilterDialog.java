/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen and reports the tapped
 * entry to a ChoosedListener, first as text and then as index, before closing. Both constructors
 * build the view at once through initView, onWindowFocusChanged caps the list at half the screen
 * height, and show() sets the window position and animation on every call.
 */
package com.BranoLia.android.quaranex.seduce;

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
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.rentenia.discuss.FilterDialogListAdapter;

import java.util.Arrays;
import java.util.List;

public class FilterDialog extends Dialog {

	private List<String> mList;
	private ListView mListView;
	private Context mContext;
	private ChoosedListener mChoosedListener;
	private FilterDialogListAdapter adapter;

	public FilterDialog(Context context, String[] stringArray) {
		super(context, R.style.lable_del_dialog);
		mContext = context;
		mList = Arrays.asList(stringArray);
		initView();
	}

	public FilterDialog(Context context, List<String> mList) {
		super(context, R.style.lable_del_dialog);
		mContext = context;
		this.mList = mList;
		initView();
	}

	private void initView() {
		View view = View.inflate(mContext, R.layout.filter_dialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		// The MATCH_PARENT width is overwritten with the screen width from PrefUtil, so only the
		// height stays WRAP_CONTENT.
		params.width = PrefUtil.getScreenWidth();
		setContentView(view, params);
		setCanceledOnTouchOutside(true);

		mListView = (ListView) view.findViewById(R.id.dialog_lv);
		adapter = new FilterDialogListAdapter(mContext, mList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The list's measured height is checked here, once the window has focus. Example: on a
		// 1920 px high screen the cap is 960, so a list measured at 1000 or at exactly 960 is set
		// to 960, while one at 900 keeps its wrapped height.
		if(hasFocus
				&& mListView.getHeight() >=
				PrefUtil.getScreenHeight() / 2) {
			// 高度限制最大为屏幕的一半
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					PrefUtil.getScreenWidth(),
					PrefUtil.getScreenHeight() / 2
			);
			mListView.setLayoutParams(params);
			mListView.invalidate();
		}
	}

	/**
	 * The dialog expects setChoosedListener to have been called before any tap. The listener gets
	 * the text first and then the index, and the dialog dismisses itself afterwards.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mChoosedListener.onChoosed(mList.get(position));
			mChoosedListener.onChoosed(position);
			dismiss();
		}
	};

	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set before super.show(), so the dialog already opens at the
		// bottom with the share_style animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
	public interface ChoosedListener {
		public void onChoosed(String choice);
		public void onChoosed(int index);
	}
	
	public void setChoosedListener(ChoosedListener listener) {
		mChoosedListener = listener;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

}
