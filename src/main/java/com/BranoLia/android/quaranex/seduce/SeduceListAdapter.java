/*
 * Binds a list of SeduceItemInfo cards, each drawn according to its type with a matching
 * background, two labelled counts and a nested GridView of players. The grid gets a fresh
 * SeducePlayerListAdapter on every bind, sharing this adapter's image loader and round-corner
 * options. A tap anywhere on a card passes its item to the registered OnItemClickListener.
 * updateList refills the held list in place.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gift.HomeRelativeLayout;
import com.rentenia.seduce.SeduceItemInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SeduceListAdapter extends BaseAdapter {
	
	/**
	 * DataList
	 */
	private List<SeduceItemInfo> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions mRoundOptions;
	
	/**
	 * The caller's list is kept, not copied, so updateList later clears and refills that same list
	 * object.
	 */
	public SeduceListAdapter(Context context,List<SeduceItemInfo> list) {
		mContext = context;
		mList = list;
		imageLoader = ImageLoader.getInstance();
		mRoundOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img)
				.showImageOnLoading(R.drawable.default_head_img)
				.displayer(new RoundedBitmapDisplayer(90))
				.build();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the contents without notifying observers, so callers call notifyDataSetChanged
	 * afterwards for the view to refresh.
	 */
	public void updateList(List<SeduceItemInfo> list) {
		// If the caller passes the held list itself, it is copied first; otherwise clearing mList
		// below would also empty the source, and addAll would add nothing.
		if(list == mList && list != null)
			list = new ArrayList<SeduceItemInfo>(list);
		if(mList != null && mList.size() > 0) {
			mList.clear();
		}
		if(mList == null)
			mList = new ArrayList<SeduceItemInfo>();
		mList.addAll(list);
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(converView == null) {
			converView = LayoutInflater.from(mContext).inflate(R.layout.seduce_item_view,null);
			viewHolder = new ViewHolder();
			viewHolder.activeTv = (TextView)converView.findViewById(R.id.seduce_live_tv);
			viewHolder.activeCount = (TextView)converView.findViewById(R.id.encounter_live_count);
			viewHolder.matchTv = (TextView)converView.findViewById(R.id.seduce_access_tv);
			viewHolder.matchCount = (TextView)converView.findViewById(R.id.encounter_access_count);
			viewHolder.gridView = (GridView)converView.findViewById(R.id.encounter_gv);
			HomeRelativeLayout homeRelativeLayout = (HomeRelativeLayout) converView.findViewById(R.id.seduce_item);
			homeRelativeLayout.setIntercept(true);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)converView.getTag();
		}
		
		// Types other than 1, 2 and 3 change nothing below except the active label, so a recycled
		// view keeps the previous row's background and values.
		final SeduceItemInfo info = mList.get(position);
		viewHolder.activeTv.setText("活跃玩家: ");
		if(1 == info.getType()) {
			converView.setBackgroundResource(R.drawable.seduce_bg);
			// The %,d format adds grouping separators for the default locale, so 12345 becomes
			// 12,345.
			viewHolder.activeCount.setText(String.format("%,d", info.getActive_count()));
			viewHolder.matchTv.setText("成功配对: ");
			viewHolder.matchCount.setText(String.format("%,d", info.getMatch_count()));
		} else if(2 == info.getType()) {
			converView.setBackgroundResource(R.drawable.nearby_bg);
			viewHolder.activeCount.setText(String.format("%,d", info.getActive_count()));
			viewHolder.matchTv.setText("同城高玩: ");
			viewHolder.matchCount.setText(String.format("%,d", info.getSenior_players()));
		} else if(3 == info.getType()) {
			converView.setBackgroundResource(R.drawable.expect_bg);
			viewHolder.matchTv.setText("勾搭热度: ");
			// Both values must be positive to be shown; if either is 0 or less, both counts show
			// placeholders.
			if(info.getData1() > 0 && info.getData2() > 0) {
				viewHolder.activeCount.setText(String.format("%,d", info.getData1()));
				viewHolder.matchCount.setText(String.format("%,d", info.getData2()));
			} else {
				viewHolder.activeCount.setText("???");
				viewHolder.matchCount.setText("???℃");
			}
		}
		converView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener must be registered through setOnItemClickListener before any card
				// is tapped.
				listener.OnItemClickListener(info);
			}
		});
		// A new grid adapter per bind means a recycled row never shows the previous item's
		// players.
		SeducePlayerListAdapter seduceAdapter = new SeducePlayerListAdapter(mContext,imageLoader,mRoundOptions);
		seduceAdapter.setmList(info.getList());
		viewHolder.gridView.setAdapter(seduceAdapter);
		return converView;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemClickListener {
		public void OnItemClickListener(SeduceItemInfo info);
	}
	
	private OnItemClickListener listener;
	
	class ViewHolder {
		TextView activeTv;
		TextView activeCount;
		TextView matchTv;
		TextView matchCount;
		GridView gridView;
	}

}
