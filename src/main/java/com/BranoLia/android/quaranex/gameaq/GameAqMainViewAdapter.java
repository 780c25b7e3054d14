/*
 * Binds a list of game question summaries to list rows: each row shows the game icon, name,
 * question count and resolved count, and tapping the icon opens that game's page. The adapter
 * keeps a reference to the list passed to its constructor rather than copying it. getCount and
 * getView read that list on every call. Rows are recycled through a Holder stored as the view's
 * tag, so child views are looked up only when a new row is inflated.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GameAqMainViewAdapter extends BaseAdapter {

	private Context context = null;

	/*
	 * Game questions shown in the list
	 */
	private ArrayList<IWUGQuestion> aqList = null;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	public GameAqMainViewAdapter(Context context, ArrayList<IWUGQuestion> aqList) {
		super();
		this.context = context;
		this.aqList = aqList;
		imageLoader = ImageLoader.getInstance();
		
		// Built once here and shared by every row's image request, with default_icon as the
		// drawable configured for the icon.
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}

	@Override
	public int getCount() {
		// Reads the size of the shared list on each call, so a null list passed to the constructor
		// fails here.
		return this.aqList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question object; callers that need the IWUGQuestion
		// must index the list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views cached in a new Holder; otherwise the Holder saved as the tag is reused.
		if (convertView == null) {
			holder = new Holder();
			
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.game_aq_main_view_adapter_view, null);
			
			holder.gameIconImageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
			holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
			holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
			
			holder.gameNameTextview = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.countTextview = (TextView) convertView.findViewById(R.id.answer_account_textview);
			holder.resoledCountTextView = (TextView) convertView.findViewById(R.id.resolved_account_textview);
			
			holder.gzLayout = (LinearLayout) convertView.findViewById(R.id.gz_layout);
			// Hidden once when the row is created; nothing else in this adapter changes its
			// visibility.
			holder.gzLayout.setVisibility(View.GONE);
			holder.resolvedLayout = (LinearLayout) convertView.findViewById(R.id.resolved_layout);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		IWUGQuestion iwuAq = this.aqList.get(position);
		
		String count = iwuAq.getqCount();
		String resolvedCount = iwuAq.getResolvedCount();
		final String gameId = iwuAq.getGameId();
		// getqCount already turns null into "0", so this check mainly turns an empty string into
		// "0".
		if(IWUCheck.isNullOrEmpty(count)) {
			count = "0";
		}
		
		String gameIconUrl = iwuAq.getGameIcon();
		final String gName = iwuAq.getGameName();
		
		this.imageLoader.displayImage(gameIconUrl, holder.gameIconImageView, this.imageOptions);
		
		holder.gameNameTextview.setText(gName);
		iwuAq.setGameName(gName);
		
		holder.countTextview.setText(count);
		
		holder.resoledCountTextView.setText(resolvedCount);
		// Only the exact string "0" hides the resolved section, and because getResolvedCount
		// returns "0" when none was parsed, questions without a resolve count hide it too. Both
		// branches set visibility so a recycled row does not keep the previous row's state.
		if("0".equals(resolvedCount)) {
			holder.resolvedLayout.setVisibility(View.GONE);
		}else {
			holder.resolvedLayout.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener is attached on every bind and captures this row's gameId and name, so a
		// recycled icon opens the game of the row it currently shows.
		holder.gameIconImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeInfoHelper.gotoGamePage(context, gameId, gName, "67", 0);
			}
		});
		
		// The last row shows line2 and hides line1: with 3 items, position 2 shows line2 while
		// positions 0 and 1 show line1.
		if(position == this.aqList.size() -1) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		}else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class Holder {
		
		public ImageView gameIconImageView = null;
		public ImageView line1 = null;
		public ImageView line2 = null;
		public TextView gameNameTextview = null;
		public TextView countTextview = null;
		public TextView resoledCountTextView = null;
		public LinearLayout gzLayout = null;
		public LinearLayout resolvedLayout = null;
		
	}

}
