/*
 * Builds a game's detail page as a LinearLayout: during construction it reads game_id from the
 * hosting Activity's intent, inflates the game_home layout into itself and gives the id and a
 * title TextView to a GameDetailAdapter on the layout's list. Attaching and detaching the view
 * start and end a TalkingData page record.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.handmark.pulltorefresh.library.MyListView;

public class GameDetailView extends LinearLayout {
	private Context mContext;
	private String game_id;
	private MyListView mListView;

	private TextView mTitle;


	public GameDetailView(Context context, TextView title) {
		super(context);
		mContext = context;
		mTitle = title;
		init();
	}

	/**
	 * Leaves mTitle null, so the adapter receives a null title.
	 */
	public GameDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// The context must be an Activity, or this cast throws ClassCastException.
		game_id = ((Activity) mContext).getIntent().getStringExtra("game_id");
		LayoutInflater flater = LayoutInflater.from(mContext);
		flater.inflate(R.layout.game_home, this);
		long curTime = System.currentTimeMillis();
		DateUtils.formatDateTime(mContext.getApplicationContext(), curTime,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		// Falls back to a fixed id, so the adapter never receives null.
		if (game_id == null) {
			game_id = "10008";
		}

		mListView = (MyListView) this.findViewById(R.id.gd_listView);
		mListView.setTouchableIds(new int[] { R.id.game_detail_viewpager });

		mListView.setAdapter(new GameDetailAdapter(mContext, game_id, mTitle));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onPageEnd uses the same page name so the two calls pair up.
		TalkingData.onPageStart(mContext, "2_\u6e38\u620f\u7b80\u4ecb\u9875");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_\u6e38\u620f\u7b80\u4ecb\u9875");
	}
}
