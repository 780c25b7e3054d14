/*
 * Adapter that shows IWUQuestion titles in a list, reusing row views through a Holder. The last
 * row gets a full-width divider and the others a shorter one, and when needShow is set each row
 * shows its game name in brackets, or hides that view when the name is empty.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AQSearchAdapter extends BaseAdapter{
	private Context context = null;
	/**
	 * Held by reference, so the caller's changes to the list appear after a notify.
	 */
	private ArrayList<IWUQuestion> questionList = null;
	/**
	 * Off by default, and then the game-name view is not touched at all.
	 */
	private boolean needShow = false;
	public AQSearchAdapter(Context context, ArrayList<IWUQuestion> questionList) {
		this.context = context;
		this.questionList = questionList;
	}
	public int getCount() {
		return questionList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when no recycled view is offered. Recycled rows reuse the
		// Holder stored in their tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aq_iwant_ask_adapter_view, null);
			holder.gameNametextView = (TextView)convertView.findViewById(R.id.gamename_textview);
			holder.textView = (TextView)convertView.findViewById(R.id.title_textview);
			holder.notFullLine = (ImageView)convertView.findViewById(R.id.not_full_line);
			holder.fullLine = (ImageView)convertView.findViewById(R.id.full_line);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		int size = questionList.size();
		// For example, with three questions only position 2 shows the full line.
		if(position == size - 1){
			holder.notFullLine.setVisibility(View.GONE);
			holder.fullLine.setVisibility(View.VISIBLE);
		}else{
			holder.fullLine.setVisibility(View.GONE);
			holder.notFullLine.setVisibility(View.VISIBLE);
		}
		
		IWUQuestion iwuQuestion = questionList.get(position);
		String title = iwuQuestion.getTitle();
		String gameName = iwuQuestion.getGameName();
		// Because rows are recycled, visibility is set on both branches, so a row that once hid
		// the name shows it again for a named question.
		if(needShow){
			if(CheckHelper.isNullOrEmpty(gameName)){
				holder.gameNametextView.setVisibility(View.GONE);;
			}else{
				holder.gameNametextView.setVisibility(View.VISIBLE);;
				// For example, a game named Chess is shown as "[Chess]".
				holder.gameNametextView.setText("["+gameName+"]");
			}
		}
		holder.textView.setText(title);
		return convertView;
	}
	
	class Holder{
		public TextView gameNametextView = null;
		public TextView textView = null;
		public ImageView notFullLine = null;
		public ImageView fullLine = null;
	}
	
	/**
	 * Affects only rows drawn afterwards, so the caller has to notify the adapter to redraw the
	 * rows already shown.
	 */
	public void setNeedShow(boolean needShow){
		this.needShow = needShow;
	}
	
	
}
