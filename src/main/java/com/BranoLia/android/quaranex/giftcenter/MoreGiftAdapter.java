/*
 * Binds DownloadGameDto items to rows that show an icon, the game name and the gift count. Each
 * row also has a download button unless the stored "game_hidden" preference is nonzero. The
 * adapter copies the given items into its own list, so later changes to the caller's list do not
 * show here. Tapping an icon logs an event and opens the game page through HomeInfoHelper with the
 * page id from setPageID. A download button's handler turns message -1 into a refresh broadcast
 * through GiftCenterHelper.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.download.LoadingProgressView;
import com.BranoLia.android.quaranex.gamecenter.DownloadButtonLay;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @title MoreGiftAdapter.java
 * @package com.BranoLia.android.quaranex.giftcenter
 * @description 更多礼包页面数据适配器
 */
public class MoreGiftAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context context = null;
	/** 礼包列表集合 */
	private List<DownloadGameDto> giftBags = new ArrayList<DownloadGameDto>();
	/**
	 * Shared ImageLoader singleton, used for every row.
	 */
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;

	/**
	 * Read once in the constructor: 0 shows the download button and any other value hides it. A
	 * later change to the preference takes effect only in a new adapter.
	 */
	private int isShowDbt = 0;
	/**
	 * Null until setPageID is called. It must be set before rows are drawn, or the buttons and the
	 * game page receive null.
	 */
	private String pageID = null;
	
	/**
	 * Handles only message -1, sending a refresh broadcast. Every row with a button gets its own
	 * instance.
	 */
	@SuppressLint("HandlerLeak")
	class MoreGameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				GiftCenterHelper.sendRreshBroadcase(context);
				break;
			}
		}
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MoreGiftAdapter(Context context, List<DownloadGameDto> recomdList) {
		this.context = context;
		// A null or empty list leaves giftBags empty, so getCount returns 0.
		if (!Utils.listIsEmpty(recomdList)) {
			this.giftBags.addAll(recomdList);
		}
		isShowDbt = PrefUtil.instance().getIntPref("game_hidden" , 0);
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, show the default icon while loading, for an
		// empty URI or on failure, and get corners rounded with radius 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		return giftBags.size();
	}

	@Override
	public Object getItem(int position) {
		return giftBags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself.
		return position;
	}

	/**
	 * @description 礼包页面数据控件
	 */
	public class GiftHolder {
		/** 游戏图标 */
		private ImageView gameImageView = null;
		/** 游戏名称 */
		public TextView gameName = null;
		/** 游戏礼包个数 */
		public TextView giftCount = null;
		/** 下载 */
		DownloadButtonLay download_llay;
		TextView statusText;
		RelativeLayout statusLay;
		ImageView statusWaiting;
		Animation animation;
		LoadingProgressView loading;
		boolean clickToPause = false;
		long time = 0;
		long tempTime = 0;
		long loadBytes = 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call inflates a new row and a new holder, so no state from
		// a recycled row carries over.
		GiftHolder giftHolder = this.new GiftHolder();
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.more_gift_list_item, parent, false);
		giftHolder.gameImageView = (ImageView) view
				.findViewById(R.id.gift_game_image);
		giftHolder.gameName = (TextView) view.findViewById(R.id.gift_game_name);
		giftHolder.giftCount = (TextView) view.findViewById(R.id.gift_count);
		giftHolder.download_llay = (DownloadButtonLay) view.findViewById(R.id.download_llay);
		// Indexes giftBags directly; the activity removes its header offset before its own lookup.
		final DownloadGameDto moreGiftDto = giftBags.get(position);
		imageLoader.displayImage(moreGiftDto.getIcon(),
				giftHolder.gameImageView, imageOptions);
		giftHolder.gameName.setText(moreGiftDto.getGameName());
		giftHolder.giftCount.setText("礼包:" + moreGiftDto.getGameGiftCount());
		//游戏下载按钮
        if(isShowDbt == 0){
            // The tag carries the item so the button can read it.
            giftHolder.download_llay.setTag(moreGiftDto);
            giftHolder.download_llay.setHandler(new MoreGameHandler());
            giftHolder.download_llay.initStatus(moreGiftDto);
            giftHolder.download_llay.setFrom(4);
            giftHolder.download_llay.setPageId(pageID);
            giftHolder.download_llay.setVisibility(View.VISIBLE);
        } else {
            giftHolder.download_llay.setVisibility(View.GONE);
        }
		// Only the icon is clickable; the name and count views open nothing.
		giftHolder.gameImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TalkingData.onEvent(context,
						"4_更多礼包-操作", "点击游戏", null);
				HomeInfoHelper.gotoGamePage(context,
						moreGiftDto.getGameId(), moreGiftDto.getGameName(),
						pageID, -1);
			}
		});
		return view;
	}

	public void setRecomdList(List<DownloadGameDto> recomdList) {
		// Replaces the contents. A null list makes addAll throw, and the ListView redraws only
		// after notifyDataSetChanged.
		this.giftBags.clear();
		this.giftBags.addAll(recomdList);
	}

	/**
	 * 设置pageid
	 * 
	 * @param pageID
	 */
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}
}
