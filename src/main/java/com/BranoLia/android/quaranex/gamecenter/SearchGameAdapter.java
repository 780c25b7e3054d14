/*
 * List adapter for game search results. Each row shows a game's icon, name, type, player count,
 * formatted size and introduction, plus a download button that is given the caller's Handler. The
 * adapter keeps its own copy of the rows, so setRecomdList must be followed by
 * notifyDataSetChanged for the list to redraw. Tapping a row opens the game page with the stored
 * page id.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.rentenia.search.SearchActivity;

public class SearchGameAdapter extends BaseAdapter {

	/**
	 * Private copy of the rows. The constructor and setRecomdList copy elements in, so later
	 * changes to the caller's list don't affect the rows until the next setRecomdList.
	 */
	private List<DownloadGameDto> mRecomdList = new ArrayList<DownloadGameDto>();
	private Context mContext;
	private Handler mHandler;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
    private int mFrom;
    private String pageId = null;

	public SearchGameAdapter(Context context,List<DownloadGameDto> recomdList,Handler mhandle) {
		this.mContext = context;
		this.mHandler = mhandle;
		// A null or empty list leaves the adapter with zero rows.
		if (!Utils.listIsEmpty(recomdList)) {
			this.mRecomdList.addAll(recomdList);
		}
		mImageLoader = ImageLoader.getInstance(); 
		mOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon)	//设置图片URI为空或是错误时显示的图片
					.showImageOnFail(R.drawable.default_icon)	//设置图片加载/解码过程中错误时候显示的图片
					.build();			//创建显示配置实例
	}

	@Override
	public int getCount() {
		return this.mRecomdList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row from the layout.
		CacheView cacheView = new CacheView();
		View view = View.inflate(mContext, R.layout.game_center_search_adapter, null);
		cacheView.game_icon_img = (ImageView)view.findViewById(R.id.game_icon_img);
		cacheView.download_llay = (DownloadButtonLay)view.findViewById(R.id.download_llay);
		cacheView.game_name_tv = (TextView)view.findViewById(R.id.game_name_tv);
		cacheView.game_type_tv = (TextView)view.findViewById(R.id.game_type_tv);
		cacheView.player_count_tv = (TextView)view.findViewById(R.id.player_count_tv);
		cacheView.game_size_tv = (TextView)view.findViewById(R.id.game_size_tv);
		cacheView.game_introduce_tv = (TextView)view.findViewById(R.id.game_introduce_tv);
		view.setTag(cacheView);
		// The download button follows the "openGameCenter" preference, which counts as true when
		// unset. INVISIBLE keeps the button's space, so the row layout doesn't shift.
		if (PrefUtil.instance().getBooleanPref("openGameCenter",true)) {
			cacheView.download_llay.setVisibility(View.VISIBLE);
		}else {
			cacheView.download_llay.setVisibility(View.INVISIBLE);
		}
		 final DownloadGameDto item = mRecomdList.get(position);
		mImageLoader.displayImage(item.getIcon(), cacheView.game_icon_img,mOptions);
		cacheView.game_name_tv.setText(item.getGameName());
		cacheView.game_type_tv.setText(item.getGameType());
		cacheView.player_count_tv.setText(item.getPlayCount()+"人在玩");
		// The size string is a byte count. Long.parseLong throws on null or non-numeric text.
		String gameSize = Formatter.formatFileSize(mContext, Long.parseLong(item.getGameSize()));
		cacheView.game_size_tv.setText(gameSize);
		cacheView.game_introduce_tv.setText(item.getGameIntruduce());
		cacheView.download_llay.setHandler(mHandler);
		cacheView.download_llay.setTag(item);
		cacheView.download_llay.initStatus(item);
		cacheView.download_llay.setFrom(mFrom);
		cacheView.download_llay.setPageId(pageId);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				talkingDataDownload();
				HomeInfoHelper.gotoGamePage(mContext, item.getGameId(), item.getGameName(),pageId , -1);
				
			}
		});
		return view;
	}
	
	/**
	 * Replaces all rows with a copy of the given list. It does not redraw by itself.
	 */
	public void setRecomdList(List<DownloadGameDto> recomdList){
		mRecomdList.clear();
		mRecomdList.addAll(recomdList);
	}
	
	public void setFrom(int from){
		this.mFrom = from;
	}
	
public void setPageId(String pageID) {
		this.pageId = pageID;
	}
	
	/**
	 * Logs an event only when mFrom is 2. The search screen sets 5, so its row taps log nothing
	 * here.
	 */
	private void talkingDataDownload(){
		if (2 == this.mFrom) {
			//talkingData 点击游戏
			TalkingData.onEvent(mContext, "2_游戏专题操作", null, "点击游戏");
		}
	}
	
	/**
	 * Row view references, stored as each row's tag.
	 */
	static class CacheView {
		
		ImageView game_icon_img;
		DownloadButtonLay download_llay;
		TextView game_name_tv;
		TextView game_type_tv;
		TextView player_count_tv;
		TextView game_size_tv;
		TextView game_introduce_tv;
	}

}
