/*
 * Adapter that renders IWUQuestion titles, one row per entry in the list passed to the
 * constructor, optionally prefixed by the game name. Rows are inflated once and their child views
 * are cached in a Holder set as the view tag, so recycled views skip the lookups. The list is held
 * as given, so callers that change it must call notifyDataSetChanged. setNeedShow must be called
 * before rows are drawn to affect them.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.util.IWUCheck;

import java.util.ArrayList;

/**
 * 问答记录adapter.
 * 
 */
public class AQSearchAdapter extends BaseAdapter {
	private Context context = null;

	private ArrayList<IWUQuestion> questionList = null;
	// 是否显示游戏名字
	private boolean needShow = false;

	public AQSearchAdapter(Context context, ArrayList<IWUQuestion> questionList) {
		this.context = context;
		this.questionList = questionList;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aq_iwant_ask_adapter_view, null);

			holder.gameNametextView = (TextView) convertView.findViewById(R.id.gamename_textview);
			holder.textView = (TextView) convertView.findViewById(R.id.title_textview);

			// 底部分割线。
			holder.notFullLine = (ImageView) convertView.findViewById(R.id.not_full_line);
			holder.fullLine = (ImageView) convertView.findViewById(R.id.full_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The last row shows the full-width divider and every other row shows the shorter one.
		// Both views are set on each call because a recycled row may carry the other state. With 3
		// questions, position 2 gets the full line and positions 0 and 1 get the short one.
		int size = questionList.size();
		// 底部分割线的显示
		if (position == (size - 1)) {// 最后一个
			holder.notFullLine.setVisibility(View.GONE);
			holder.fullLine.setVisibility(View.VISIBLE);

		} else {
			holder.fullLine.setVisibility(View.GONE);
			holder.notFullLine.setVisibility(View.VISIBLE);
		}

		IWUQuestion iwuQuestion = questionList.get(position);

		String title = iwuQuestion.getTitle();
		String gameName = iwuQuestion.getGameName();
		
		if (needShow) {
			// A null or empty game name hides the label so no empty brackets appear. Otherwise the
			// name is wrapped, so Foo becomes [Foo].
			if (IWUCheck.isNullOrEmpty(gameName)) {
				holder.gameNametextView.setVisibility(View.GONE);
			} else {
				holder.gameNametextView.setVisibility(View.VISIBLE);
				holder.gameNametextView.setText("[" + gameName + "]");
			}
		}
		holder.textView.setText(title);

		return convertView;
	}

	/**
	 * 如果要显示游戏名字的话 进行这样的设置
	 * 
	 * @param needShow
	 */
	public void setNeedShow(boolean needShow) {
		this.needShow = needShow;
	}

	class Holder {
		public TextView gameNametextView = null;
		public TextView textView = null;

		public ImageView notFullLine = null;
		public ImageView fullLine = null;
	}

}
