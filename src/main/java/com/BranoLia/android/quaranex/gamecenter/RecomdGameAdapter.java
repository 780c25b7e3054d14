/*
 * Backs a list of recommended games: each row shows a game's icon, name, type, player count, size,
 * an optional topic link and a download button, and a click on the row opens the game's detail
 * screen. The list passed to the constructor is held by reference, so setRecomdList changes the
 * caller's list too. A stored game-center switch decides whether rows show the download button and
 * the see-all-topics action. setPageId should be called before rows are built, because each
 * getView reads pageId for the download button and the click statistics.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.app.Activity;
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
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.footprint.TopicGroupActivity;
import com.BranoLia.android.quaranex.footprint.TopicGroupMoreActivity;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.utils.lib.ss.common.StringUtils;

public class RecomdGameAdapter extends BaseAdapter {

	private String pageId = null;

	/**
	 * Holds one row's child views; getView fills a new one for every row and stores it as the
	 * row's tag.
	 */
	class CacheView {
		public RelativeLayout topLayout = null;
		public LinearLayout moreLayout = null;
		public ImageView game_icon_img;
		public DownloadButtonLay download_llay;
		public TextView game_name_tv;
		public TextView game_type_tv;
		public TextView player_count_tv;
		public TextView game_size_tv;
		public TextView game_introduce_tv;
		public LinearLayout topic_llay;
		public TextView topic_tv;
		public RelativeLayout diverLayout = null;
	}

	private List<DownloadGameDto> mRecomdList = null;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * One listener shared by all rows; it finds its game through the clicked view's tag rather
	 * than by position.
	 */
	private BtnListener mBtnListener;
	private Handler mHandler;

	public RecomdGameAdapter(Context context,
			List<DownloadGameDto> mRecomdList, Handler mHandler) {
		this.mContext = context;
		this.mHandler = mHandler;
		this.mRecomdList = mRecomdList;
		mImageLoader = ImageLoader.getInstance();
		// Both an empty icon URI and a failed load fall back to default_icon, so a game without a
		// usable icon still shows an image.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).build();
		mBtnListener = new BtnListener();
	}

	@Override
	public int getCount() {
		// Reads the live list size, so the row count follows setRecomdList once the adapter is
		// notified.
		return mRecomdList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the game; a caller that needs the DownloadGameDto must
		// use the list or a row's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// freshly wired listeners and visibility.
		CacheView cacheView = new CacheView();
		View view = View.inflate(mContext, R.layout.recomd_game_adapter, null);
		cacheView.topLayout = (RelativeLayout) view
				.findViewById(R.id.top_layout);
		cacheView.moreLayout = (LinearLayout) view
				.findViewById(R.id.more_layout);
		cacheView.game_icon_img = (ImageView) view
				.findViewById(R.id.game_icon_img); // 游戏图标
		cacheView.download_llay = (DownloadButtonLay) view
				.findViewById(R.id.download_llay); // 下载布局
		cacheView.game_name_tv = (TextView) view
				.findViewById(R.id.game_name_tv); // 游戏名字
		cacheView.game_type_tv = (TextView) view
				.findViewById(R.id.game_type_tv); // 游戏类型
		cacheView.player_count_tv = (TextView) view
				.findViewById(R.id.player_count_tv); // 在玩游戏人数
		cacheView.game_size_tv = (TextView) view
				.findViewById(R.id.game_size_tv); // 游戏大小
		cacheView.game_introduce_tv = (TextView) view
				.findViewById(R.id.game_introduce_tv); // 游戏简介
		cacheView.game_introduce_tv.setVisibility(View.INVISIBLE); // 游戏简介隐藏
		cacheView.topic_llay = (LinearLayout) view
				.findViewById(R.id.topic_llay); // 话题组及话题信息
		cacheView.topic_tv = (TextView) view.findViewById(R.id.topic_tv);
		cacheView.diverLayout = (RelativeLayout) view
				.findViewById(R.id.diver_layout);
		cacheView.diverLayout.setVisibility(View.VISIBLE); // 底部分割线

		view.setTag(cacheView);

		// 游戏中心开关，状态为开时，needAuth为true
		boolean needAuth = PrefUtil.instance().getBooleanPref(
				"openGameCenter", true);

		// A missing openGameCenter preference counts as true, so the download button and the
		// see-all-topics click are on by default; when off, INVISIBLE keeps the button's space in
		// the row.
		if (needAuth) { // 显示下载按钮，可查看全部话题
			cacheView.download_llay.setVisibility(View.VISIBLE);
			cacheView.moreLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TalkingData.onEvent(mContext, "2_游戏中心查看全部话题",
							null, "");
					Intent intent = new Intent();
					intent.setClass(mContext, TopicGroupMoreActivity.class);
					intent.putExtra("TYPE", "1");
					mContext.startActivity(intent);
					IWUDataStatistics.onEvent("43", "1330", "50");
				}
			});
		} else { // 隐藏下载按钮
			cacheView.download_llay.setVisibility(View.INVISIBLE);
		}

		// Only the first row shows the top header; GONE on the other rows removes its space rather
		// than leaving a gap.
		if (position == 0) { // 设置置顶视图
			cacheView.topLayout.setVisibility(View.VISIBLE);
		} else {
			cacheView.topLayout.setVisibility(View.GONE);
		}

		// Final so the row click listener below can capture this row's game.
		final DownloadGameDto item = mRecomdList.get(position);
		mImageLoader.displayImage(item.getIcon(), cacheView.game_icon_img,
				mOptions);
		cacheView.game_name_tv.setText(item.getGameName());
		cacheView.game_type_tv.setText(item.getGameType());

		// The raw play count goes through StringUtils.formatNumString before the players suffix is
		// appended.
		String count = item.getPlayCount();
		cacheView.player_count_tv.setText(new StringBuilder(String
				.valueOf(StringUtils.formatNumString(count))).append("人在玩")
				.toString());

		// The size must be a decimal byte count: a string such as "2048" is parsed as bytes and
		// shown in a unit Formatter picks for the device locale, and a non-numeric string makes
		// Long.parseLong throw NumberFormatException. An empty size leaves the text view as the
		// layout sets it.
		if (!TextUtils.isEmpty(item.getGameSize())) {
			String gameSize = Formatter.formatFileSize(mContext,
					Long.parseLong(item.getGameSize()));
			cacheView.game_size_tv.setText(gameSize);
		}

		// A topic id of "0" marks a game with no topic; any other id shows the topic row, makes it
		// clickable and puts the game on its tag for BtnListener.
		if (!item.getTopicId().equals("0")) {
			cacheView.topic_llay.setTag(item);
			cacheView.topic_llay.setVisibility(View.VISIBLE);
			cacheView.topic_llay.setOnClickListener(mBtnListener);
		} else {
			cacheView.topic_llay.setVisibility(View.GONE);
		}

		// The download button receives the handler, the game as its tag and initial status, this
		// adapter's page id and a source value of 1.
		cacheView.download_llay.setHandler(mHandler);
		cacheView.download_llay.setTag(item); // 设置下载按钮标签
		cacheView.download_llay.initStatus(item);
		cacheView.download_llay.setPageId(pageId);
		cacheView.download_llay.setFrom(1); // 设置游戏中心的来源值

		// A row click logs the tap and opens DetailGameActivity with the game id and name; the
		// transition call casts mContext, so it must be an Activity.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TalkingData.onEvent(mContext, "2_游戏中心点击游戏", null, "");
				IWUDataStatistics.onEvent(pageId, "1149", "51");
				Intent intent = new Intent();
				// 添加需要携带的信息
				intent.putExtra("game_id", item.getGameId());
				intent.putExtra("gamename", item.getGameName());
				intent.setClass(mContext, DetailGameActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		cacheView.topic_tv.setText(item.getTopicContent());
		return view;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * Replaces the contents of the list shared with the constructor's caller instead of swapping
	 * the reference; it does not call notifyDataSetChanged, so the caller must.
	 */
	public void setRecomdList(List<DownloadGameDto> recomdList) {
		mRecomdList.clear();
		mRecomdList.addAll(recomdList);
	}

	// 点击事件监听
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The game comes from the tag set in getView; only the topic row is handled, and other
			// ids are ignored.
			DownloadGameDto item = (DownloadGameDto) v.getTag();
			switch (v.getId()) {
			// 点击话题
			case R.id.topic_llay:
				TalkingData.onEvent(mContext, "2_游戏中心点击话题组", null, "");
				Log.e("TopGroupActivity", "TopGroupActivity:"
						+ item.getTopicId() + "--" + item.getTopicName());
				// 打开话题组页面，传入话题组ID和话题组名
				Intent intent = new Intent();
				intent.setClass(mContext, TopicGroupActivity.class);
				// 话题及话题组实体类
				TopicGroup entity = new TopicGroup();
				// The TopicGroup carries the topic id and name plus the owning game's id and name,
				// and reaches TopicGroupActivity as the entity extra.
				entity.setId(item.getTopicId());
				entity.setName(item.getTopicName());
				entity.setGameId(item.getGameId());
				entity.setGameName(item.getGameName());
				intent.putExtra("entity", entity);
				mContext.startActivity(intent);
				IWUDataStatistics.onEvent("43", "1147", "87");
				break;
			default:
				break;
			}
		}
	}
}
