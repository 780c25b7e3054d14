/*
 * Full-screen tag search dialog. Each text change reruns ITagDbHelper.getSearchTagInfo on the
 * trimmed input, refills mList and refreshes the list. Tapping a result passes its tag id to the
 * registered OnItemCallback and closes the dialog. The clear icon is visible only while the input
 * is non-blank. setOnItemCallback must be called before the user taps a result, because
 * onItemClick calls the callback directly.
 */
package com.rentenia.discuss;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.data.ITag;
import com.rentenia.data.ITagDbHelper;
import com.rentenia.start.TextChangedListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLabelDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private EditText mEditText;
	private ImageView mClearImg;
	private ListView mListView;
	private OnItemCallback callback;
	/**
	 * Written by the text listener and read by the adapter and the click listener, so the list
	 * shown and the item tapped always refer to the same data.
	 */
	private List<ITag> mList = new ArrayList<ITag>();

	public SearchLabelDialog(Context context) {
		super(context, R.style.mydialog1);
		setContentView(R.layout.search_label_dialog_layout);
		mContext = context;
		initParams();
		initView();
	}

	/**
	 * 初始化参数(大小比例等)
	 */
	private void initParams() {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Same sizing as the other dialogs: screen height minus the status bar, with 0 used if the
		// reflective lookup fails.
		params.height = dm.heightPixels - statusH();
		params.width = dm.widthPixels;
		getWindow().setAttributes(params);
	}

	/**
	 * 初始化各个控件
	 */
	private void initView() {
		mEditText = (EditText) findViewById(R.id.search_edittext);
		mClearImg = (ImageView) findViewById(R.id.search_clear_img);
		mListView = (ListView) findViewById(R.id.search_listview);

		// Field initializers run right after super(), before the rest of the constructor. That is
		// why mAdapter, clickListener and textChangedListener already exist here.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(clickListener);
		
		findViewById(R.id.cancel_textview).setOnClickListener(this);
		mClearImg.setOnClickListener(this);
		mEditText.addTextChangedListener(textChangedListener);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_clear_img:
			// Setting empty text fires afterTextChanged, which empties the list and hides the
			// clear icon.
			mEditText.setText("");
			break;
		case R.id.cancel_textview:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	TextChangedListener textChangedListener = new TextChangedListener() {
		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
			// The list is cleared before each query so results do not pile up. Blank or
			// whitespace-only input leaves it empty.
			mList.clear();
			if (!TextUtils.isEmpty(s.toString().trim())) {
				mClearImg.setVisibility(View.VISIBLE);
				mList.addAll(ITagDbHelper.getSearchTagInfo(s.toString().trim()));
			} else {
				mClearImg.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Null entries are skipped, so tapping one neither calls back nor closes the dialog.
			if (mList.get(position) != null) {
				callback.onItemCallback(mList.get(position).getTagId());
				SearchLabelDialog.this.dismiss();
			}
		}
	};

	BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// getItem returns null, so the click listener reads mList by position rather than
			// through the adapter.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {

			if (view == null) {
				view = View.inflate(mContext, R.layout.search_label_item, null);
			}

			TextView name = ViewHolder.getView(view, R.id.textView1);
			if (mList.get(position) != null) {
				name.setText(mList.get(position).getTagName());
			}
			return view;
		}
	};

	public void setOnItemCallback(OnItemCallback callback) {
		this.callback = callback;
	}

	private int statusH() {
		Class<?> c = null;
		Object obj = null;
		int x;
		int sbar = 0;
		try {
			// Same reflective status bar lookup as in initParams. Any failure is printed and 0 is
			// returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			x = Integer.parseInt(c.getField("status_bar_height").get(obj)
					.toString());
			sbar = mContext.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	interface OnItemCallback {

		/**
		 * Receives the tagId of the tapped search result.
		 */
		void onItemCallback(String tagId);
	}
}
