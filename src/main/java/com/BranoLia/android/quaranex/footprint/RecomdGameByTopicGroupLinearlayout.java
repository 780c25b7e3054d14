/*
 * A banner for one recommended game that shows itself when filled and hides itself when its
 * animation ends. The constructor inflates a game item layout, hides its topic and download
 * sections, builds an image loader setup that falls back to a default icon, and attaches a
 * two-part slide animation. Callers pass a MatchTableBean to setRecomd and then call notifyView,
 * which makes the banner visible, fills the icon, name, type, player count, size and intro, and
 * enables clicks. A click logs an event and opens that game's page.
 */
package com.BranoLia.android.quaranex.footprint;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 话题组推荐游戏
 *
 */
public class RecomdGameByTopicGroupLinearlayout extends LinearLayout implements
		View.OnClickListener, Animation.AnimationListener {
	
	private Context mContext;
	private MatchTableBean mRecomd;
	private View view;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public RecomdGameByTopicGroupLinearlayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		// Inflated without a parent and added in initView, so it is attached only after the
		// background changes are made.
		view = View.inflate(context, R.layout.recomd_game_adapter, null);
		mImageLoader = ImageLoader.getInstance();
		// A missing or failed icon URI both fall back to default_icon.
		mOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.build();
		initAnim();
		initView();
	}
	
	

	@Override
	public void onAnimationStart(Animation animation) {
		
	}



	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs once the whole set finishes, so the banner disappears after its final slide instead
		// of staying at the filled position.
		setVisibility(View.GONE);
		
	}



	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}



	private void initAnim() {
		// true makes both translations share the set's interpolator.
		AnimationSet as = new AnimationSet(true);
		// Moves from half its height above its place to half below over the first second.
		TranslateAnimation upAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF,
				-0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		// Starts three seconds after the set begins and shifts the banner up by one full height
		// over one second, so the whole run lasts four seconds.
		TranslateAnimation downAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		upAnim.setDuration(1000);
		downAnim.setDuration(1000);
		upAnim.setFillAfter(true);
		downAnim.setFillAfter(true);
		
		// 延时3秒钟
		downAnim.setStartOffset(3000);
		as.addAnimation(upAnim);
		as.addAnimation(downAnim);
		as.setAnimationListener(this);
		setAnimation(as);
	}



	private void initView() {
		view.setBackgroundResource(R.drawable.recomd_game_by_topic_bg);
		// Clearing the item's own background lets the banner background set just above show
		// through.
		view.findViewById(R.id.game_llay).setBackgroundColor(getResources().getColor(R.color.transparent));
		addView(view);
		
		// Only the game details are shown here, so the topic and download sections of the shared
		// layout are hidden.
		findViewById(R.id.topic_llay).setVisibility(View.GONE);
		findViewById(R.id.download_llay).setVisibility(View.GONE);
	}


	public void setRecomd(MatchTableBean recomd) {
		this.mRecomd = recomd;
	}
	
	public void notifyView() {
		setVisibility(View.VISIBLE);
		
		ImageView game_icon_img = (ImageView) findViewById(R.id.game_icon_img);
		TextView game_name_tv = (TextView) findViewById(R.id.game_name_tv);
		TextView game_type_tv = (TextView) findViewById(R.id.game_type_tv);
		TextView player_count_tv = (TextView) findViewById(R.id.player_count_tv);
		TextView game_size_tv = (TextView) findViewById(R.id.game_size_tv);
		TextView game_introduce_tv = (TextView) findViewById(R.id.game_introduce_tv);

		// 该处常显示推荐游戏简介，不判断是否显示
		game_introduce_tv.setVisibility(View.VISIBLE);
		// With no bean, the banner only becomes visible and shows the intro view, and no click
		// listener is attached.
		if (mRecomd != null) {
			// 加载图标
			mImageLoader.displayImage(
					mRecomd.getGameIcon(),
					game_icon_img, mOptions);
			game_name_tv.setText(mRecomd.getGameName());
			game_name_tv.setTextColor(getResources().getColor(R.color.c12));
			game_type_tv.setText(mRecomd.getTypeName());
			player_count_tv.setText(new StringBuilder(String.valueOf(
					mRecomd.getFansCount())).append("人在玩").toString());
			player_count_tv.setTextColor(getResources().getColor(
					R.color.c12));

			// The size string is read as a byte count, so a non-empty value that is not numeric
			// makes Long.parseLong throw NumberFormatException.
			if (!TextUtils.isEmpty(mRecomd.getAppSize())) {
				String gameSize = Formatter.formatFileSize(
						mContext, Long.parseLong(mRecomd.getAppSize()));
				game_size_tv.setText(gameSize);
				game_size_tv.setTextColor(getResources().getColor(
						R.color.c12));
			}

			game_introduce_tv.setText(mRecomd.getAppMark());
			game_introduce_tv.setTextColor(getResources().getColor(
					R.color.c12));

			
			// Set only in this non-null branch, which is what keeps onClick from reading a null
			// mRecomd.
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		TalkingData.onEvent(mContext, "2_点击话题组相关游戏", "", "");
		HomeInfoHelper.gotoGamePage(mContext, mRecomd.getGameid(), mRecomd.getGameName(), null, -1);
	}
}
