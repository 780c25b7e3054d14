/*
 * Binds DownloadGameDto entries to rows of the recomd_game_adapter layout for the latest-games
 * list. getView inflates a fresh row for every position and hides the row's top and topic
 * sections. It fills in the icon, name, type, player count, size and introduction, and hands the
 * item, the handler and the page id to the row's DownloadButtonLay. Tapping a row records an
 * analytics event and opens the game page. The list is the caller's own object, so changes made by
 * the caller or through setRecomdList appear after notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.footprint.TopicGroupActivity;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.pendent.FImageLoader;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LatestGameAdapter extends BaseAdapter {
	
	private Context mContext;
	private Handler mHandler;
	private DisplayImageOptions mOptions;
    private List<DownloadGameDto>  mRecomdList      = null;
    /**
     * Page id given to the download buttons and to game-page navigation; it is null until
     * setPageID is called.
     */
    private String pageID = null;
    
	public LatestGameAdapter( Context context, List<DownloadGameDto> recomdList,Handler handler) {
		mContext   = context;
		mHandler   = handler;
		mRecomdList = recomdList;
		mOptions = ImageOptions.initImageOptions(R.drawable.default_icon,12);
	}

	@Override
	public int getCount() {
		return mRecomdList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DTO; callers that need the item must index the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CacheView cacheView = new CacheView();
		// A new row is inflated on every call and convertView is not reused, so no earlier row's
		// text or visibility carries over.
		convertView = View.inflate(mContext, R.layout.recomd_game_adapter, null);
		
		cacheView.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
		cacheView.topLayout.setVisibility(View.GONE);
		cacheView.moreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
		cacheView.game_icon_img    = (ImageView) convertView.findViewById(R.id.game_icon_img);
		cacheView.download_llay    = (DownloadButtonLay) convertView.findViewById(R.id.download_llay);
		cacheView.game_name_tv     = (TextView)  convertView.findViewById(R.id.game_name_tv);
		cacheView.game_type_tv     = (TextView)  convertView.findViewById(R.id.game_type_tv);
		cacheView.player_count_tv  = (TextView)  convertView.findViewById(R.id.player_count_tv);
		cacheView.game_size_tv     = (TextView)  convertView.findViewById(R.id.game_size_tv);
		cacheView.game_introduce_tv = (TextView) convertView.findViewById(R.id.game_introduce_tv);
		cacheView.game_introduce_tv.setVisibility(View.VISIBLE);
		cacheView.topic_llay = (LinearLayout)  convertView.findViewById(R.id.topic_llay);
		cacheView.topic_tv   = (TextView)  convertView.findViewById(R.id.topic_tv);
		cacheView.topic_llay.setVisibility(View.GONE);
		cacheView.diverLayout = (RelativeLayout) convertView.findViewById(R.id.diver_layout);
		cacheView.diverLayout.setVisibility(View.VISIBLE);
		
		convertView.setTag(cacheView);
		// The "openGameCenter" preference, true when unset, decides whether the download button
		// shows. INVISIBLE keeps the button's space, so the row layout does not shift.
		if(PrefUtil.instance().getBooleanPref("openGameCenter", true))
		{
			cacheView.download_llay.setVisibility(View.VISIBLE);
		}
		else
		{
			cacheView.download_llay.setVisibility(View.INVISIBLE);
		}
		
		
		final DownloadGameDto item = mRecomdList.get(position);
		
	    FImageLoader.displayImage(item.getIcon(),cacheView.game_icon_img,mOptions);
		cacheView.game_name_tv.setText(item.getGameName());
		cacheView.game_type_tv.setText(item.getGameType());
		// The player count is followed by a Chinese suffix meaning "people playing".
		cacheView.player_count_tv.setText(item.getPlayCount() + "人在玩");
		// The size must be a decimal byte count, since Long.parseLong throws on anything else. An
		// empty size leaves the layout's default text in place.
		if(!TextUtils.isEmpty(item.getGameSize()))
		{
		   String gameSize = Formatter.formatFileSize(mContext,Long.parseLong(item.getGameSize()));			
	       cacheView.game_size_tv.setText(gameSize);		
		}
		cacheView.game_introduce_tv.setText(item.getGameIntruduce());
		cacheView.download_llay.setHandler(mHandler);
		// The item serves as both the button's tag and its status source. The button also receives
		// mHandler, this adapter's page id and a from value of 1.
		cacheView.download_llay.setTag(item);
		cacheView.download_llay.initStatus(item);
		cacheView.download_llay.setPageId(pageID);
		cacheView.download_llay.setFrom(1);
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click logs a TalkingData event before navigating, passing the adapter's page
				// id and -1.
				TalkingData.onEvent(mContext, "2_游戏中心点击游戏",null,"");
				HomeInfoHelper.gotoGamePage(mContext, item.getGameId(), item.getGameName(),pageID,-1);
			}
		});
        
		return convertView;
	}
	
	
	/**
	 * Reads the DownloadGameDto from the clicked view's tag. Only the topic_llay id is handled: it
	 * opens TopicGroupActivity with a TopicGroup, built from the item's topic and game fields, in
	 * the "entity" extra.
	 */
	class BtnListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			final DownloadGameDto item = (DownloadGameDto)v.getTag();
			  switch (v.getId()) {
			  case R.id.topic_llay:
				 	TalkingData.onEvent(mContext, "2_游戏中心点击话题组",null,"");
	            	Log.e("TopGroupActivity", "TopGroupActivity:" + item.getTopicId() + "--" + item.getTopicName());
	            	Intent intent = new Intent();
	            	intent.setClass(mContext, TopicGroupActivity.class);
	            	TopicGroup topicEntity = new TopicGroup();
	            	topicEntity.setId(item.getTopicId());
	            	topicEntity.setName(item.getTopicName());
	            	topicEntity.setGameId(item.getGameId());
	            	topicEntity.setGameName(item.getGameName());
	            	intent.putExtra("entity", topicEntity);
	            	mContext.startActivity(intent);	
	              break;
				  default:
					  break;
				}
		}
		
	}	

	/**
	 * Holds the row's child views and is stored as the row's tag.
	 */
	class CacheView {
		public LinearLayout moreLayout = null;
		public RelativeLayout topLayout = null;
		public ImageView game_icon_img;
		public DownloadButtonLay download_llay;
		public TextView  game_name_tv;
		public TextView  game_type_tv;
		public TextView  player_count_tv;
		public TextView  game_size_tv;
		public TextView game_introduce_tv;
		public LinearLayout topic_llay;
		public TextView  topic_tv;
		public RelativeLayout  diverLayout = null;
	}
	
	/**
	 * Replaces the contents of the list shared with the caller rather than swapping the reference.
	 * notifyDataSetChanged must still be called to redraw.
	 */
	public void setRecomdList(List<DownloadGameDto> recomdList) {
		mRecomdList.clear();
		mRecomdList.addAll(recomdList);
	}
	
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}


}
