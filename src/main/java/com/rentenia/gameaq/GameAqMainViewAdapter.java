/*
 * Shows one row per IWUGQuestion in a list view, with the game icon, game name, question count and
 * resolved count. getView inflates the row layout only when the list supplies no recycled view,
 * and keeps the looked-up child views in a Holder stored as the view's tag. Each call then refills
 * every field from the entry at that position, because a recycled row still carries the previous
 * entry's state. Icons load through the shared ImageLoader singleton with options built once in
 * the constructor.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 玩友问答主页适配器。
 */

@SuppressLint("InflateParams")
public class GameAqMainViewAdapter extends BaseAdapter{
	
	private Context context                           = null;
	/**
	 * Held by reference rather than copied, so the caller's later changes show up once the adapter
	 * is told the data changed.
	 */
	private ArrayList<IWUGQuestion> aqList            = null;
	private ImageLoader imageLoader                   = null; //图片加载器。
	private DisplayImageOptions imageOptions          = null;
	
	
	/**
	 * 构造方法。
	 * @param context
	 * @param aqList
	 */
	public GameAqMainViewAdapter(Context context ,ArrayList<IWUGQuestion> aqList){
		this.context = context;
		this.aqList  = aqList;
		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}//end GameAqMainViewAdapter()
	
	

	@Override
	public int getCount() {
		// aqList must be non-null, and the row count follows its current size.
		return this.aqList.size();
	}//end getCount()

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the IWUGQuestion, so callers read the
		// entry from aqList themselves.
		return position;
	}//end getItem();

	@Override
	public long getItemId(int position) {
		return position;
	}//end getItemId()

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row, so the layout is inflated and its children are
		// looked up once and cached in a Holder; recycled rows reuse the Holder through getTag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(com.BranoLia.android.quaranex.R.layout.game_aq_main_view_adapter_view, null);
			holder.gameIconImageView = (ImageView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.game_icon_imageview);
			holder.line1 = (ImageView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.line1);
			holder.line2 = (ImageView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.line2);
			holder.gameNameTextview = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.game_name_textview);
			holder.countTextview  = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.answer_account_textview);
			holder.resoledCountTextView = (TextView)convertView.findViewById(com.BranoLia.android.quaranex.R.id.resolved_account_textview);
			holder.gzLayout     =  (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.gz_layout);
			// Hidden only when a row is first created and never shown again, so recycled rows keep
			// it hidden.
			holder.gzLayout.setVisibility(LinearLayout.GONE);
			holder.resolvedLayout =  (LinearLayout)convertView.findViewById(com.BranoLia.android.quaranex.R.id.resolved_layout);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		IWUGQuestion iwuAq = aqList.get(position);
		String count       = iwuAq.getqCount();
		String resolvedCount = iwuAq.getResolvedCount();
		String id          = iwuAq.getGameId();
		
		// getqCount already turns null into "0", and this check also covers an empty string.
		if(CheckHelper.isNullOrEmpty(count)){
			count = "0";
		}
		String gameIconUrl = iwuAq.getGameIcon();
		String gameName    = iwuAq.getGameName();
		
		imageLoader.displayImage(gameIconUrl, holder.gameIconImageView, imageOptions);
		holder.gameNameTextview.setText(gameName);
		iwuAq.setGameName(gameName);
		holder.countTextview.setText(count);
		holder.resoledCountTextView.setText(resolvedCount);

		// Only the exact string "0" hides the resolved section, including the "0" that
		// getResolvedCount returns when no count was set. An empty string or "3" keeps it visible.
		if("0".equals(resolvedCount)){
			holder.resolvedLayout.setVisibility(LinearLayout.GONE);
		}else{
			holder.resolvedLayout.setVisibility(LinearLayout.VISIBLE);
		}
		
		holder.gameIconImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// Both branches set both dividers because a recycled row keeps its old visibility. With 5
		// entries, only position 4 shows line2, and positions 0 to 3 show line1.
		if(position == aqList.size() - 1){
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		}else{
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		
		return convertView;
	}//end getView()
	
	
	/**
	 * Caches a row's child views so that getView skips findViewById on recycled rows.
	 */
	public class Holder{
		public ImageView gameIconImageView = null;
		public ImageView line1             = null;
		public ImageView line2             = null;
		public TextView gameNameTextview   = null;
		public TextView countTextview  = null;
		public TextView resoledCountTextView = null;
		public LinearLayout gzLayout   = null;
		public LinearLayout resolvedLayout = null;
	}

}
