/*
 * Draws the header of a post's detail page from one DynBaseDto: avatar, label, nickname, place,
 * time, content with clickable topics, photos, likes, voice clip and badges. The Activity
 * constructor inflates the layout into this view, builds two image option sets and calls init,
 * which reads every field from mData. updateHeadView swaps mData and runs init again, and
 * refreshPraise adds one like and redraws the like row. The XML constructor sets none of these
 * fields and does not call init. Detaching the view pauses the shared media player.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.footprint.FootPrintUtils;
import com.BranoLia.android.quaranex.footprint.PraiseLinerlayout;
import com.rentenia.discuss.ShowCustomAdapter;
import com.BranoLia.android.quaranex.footprint.TopicActivity;
import com.BranoLia.android.quaranex.footprint.TopicEntity;
import com.rentenia.pendent.OptimizeGridView;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 
 * 详情页HeadView
 */
public class DynDetailHeadView extends RelativeLayout {
	private Activity mActivity;
	private DynLogic mDynLogic;

	private DynBaseDto mData;
	private TextView mDynContentTv;
	private TextView mRecordTv;

	private PraiseLinerlayout praiseLayer;
	private TextView praiseTv;

	private View headView;
	private LinearLayout mPlayVoiceLlay;

	public DynDetailHeadView(Activity activity, DynBaseDto data) {
		super(activity);
		mDynLogic = new DynLogic(activity);
		mData = data;
		mActivity = activity;
		imageLoader = ImageLoader.getInstance();
		// Options with small rounded corners; mRoundedOptions, with larger corners and the default
		// head image, is used for the avatar.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_default) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.pic_default) // uri为null或者空时显示
				.showImageOnFail(R.drawable.pic_default) // 加载失败后显示
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		headView = activity.getLayoutInflater().inflate(
				R.layout.dyn_detail_head, this);

		// 头像参数，init() 中加载头像时使用
		mRoundedOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showStubImage(R.drawable.default_head_img) // 加载中显示的图片
		.showImageForEmptyUri(R.drawable.default_head_img) // uri为null或者空时显示
		.showImageOnFail(R.drawable.default_head_img) // 加载失败后显示
        .displayer(new RoundedBitmapDisplayer(90))
        .build();
		init();
	}

	public DynDetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private DisplayImageOptions mRoundedOptions;

	public void refreshComment() {

	}

	/**
	 * Adds one to the stored count, null counting as zero, and writes it back as a string, e.g.
	 * "3" becomes "4" and the text reads 等4人觉得很赞.
	 */
	public void refreshPraise(List<DynReplyDto> praiseList) {
		int praiseCount = (mData.getPraiseCount() == null ? 0 : Integer.parseInt(mData.getPraiseCount())) + 1;
		mData.setPraiseCount(praiseCount + "");
		setPraiseLayer(praiseList);
	}

	/**
	 * A null or zero count hides the whole like row. Counts 1 to 3 show a plain caption and larger
	 * counts show the number.
	 */
	private void setPraiseLayer(List<DynReplyDto> praiseList) {
		if (mData.getPraiseCount() != null && Integer.parseInt(mData.getPraiseCount()) > 0) {
			findViewById(R.id.praise_layer).setVisibility(View.VISIBLE);
			praiseLayer.setVisibility(View.VISIBLE);
			praiseTv.setVisibility(View.VISIBLE);
			praiseLayer.setChild(praiseList);
			if(Integer.parseInt(mData.getPraiseCount()) <= 3){
				praiseTv.setText("觉得很赞");
			}else{
				praiseTv.setText("等"+mData.getPraiseCount()+"人觉得很赞");
			}
			
		} else {
			findViewById(R.id.praise_layer).setVisibility(View.GONE);
			praiseLayer.setVisibility(View.GONE);
			praiseTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Can be run more than once through updateHeadView, so every view is set for both the shown
	 * and hidden case.
	 */
	private void init() {
		BtnListener listener = new BtnListener();

		// 头像
		ImageView head_img = (ImageView) headView.findViewById(R.id.head_img);
		imageLoader.displayImage(mData.getUserImage(),
				head_img, mRoundedOptions);
		head_img.setOnClickListener(listener);

		// 标签
		TextView typeTv = (TextView) headView.findViewById(R.id.dyn_type);
		// The label type indexes the shared background and name arrays directly, so a non-numeric
		// value throws and a value outside those arrays fails.
		int labelType = Integer.parseInt(mData.getLabelType());
		typeTv.setBackgroundResource(FootPrintUtils.labelBg[labelType]);
		typeTv.setText(FootPrintUtils.labelNames[labelType]);

		// 昵称
		TextView nick_name_tv = (TextView) headView
				.findViewById(R.id.nick_name_tv);
		nick_name_tv.setText(mData.getNickName());
		nick_name_tv.setOnClickListener(listener);
		// 地址
		TextView addr_tv = (TextView) headView.findViewById(R.id.addr_tv);
		if (mData.getLocation() == null || "".equals(mData.getLocation())) {
			findViewById(R.id.foot_addr_layer).setVisibility(View.GONE);
		} else {
			addr_tv.setText(mData.getLocation());
			findViewById(R.id.foot_addr_layer).setVisibility(View.VISIBLE);
		}
		// 时间
		TextView date_tv = (TextView) headView.findViewById(R.id.date_tv);
		date_tv.setText(mData.getDspCreateTime());
		mDynContentTv = (TextView) headView.findViewById(R.id.dyn_content_tv);

		if(!TextUtils.isEmpty(mData.getContent())) {
            // A new KeyboardManager only turns face codes into images here; tapping a topic opens
            // TopicActivity with a TopicEntity carrying that name.
            FootPrintUtils.setContentLinkedByTopicName(mDynContentTv, (new KeyboardManager(mActivity)).showFace(mData.getContent()) , new FootPrintUtils.OnClickListener() {
                @Override
                public void onClick(String topic) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, TopicActivity.class);
                    TopicEntity entity = new TopicEntity();
                    entity.setName(topic);
                    intent.putExtra("entity", entity);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            mDynContentTv.setText("");
        }
		OptimizeGridView dyn_photo_gv = (OptimizeGridView) headView
				.findViewById(R.id.dyn_photo_gv);

		mRecordTv = (TextView) headView.findViewById(R.id.record_img);
		mPlayVoiceLlay = (LinearLayout) headView.findViewById(R.id.play_voice_llay);
		
		// 点赞列表
		praiseLayer = (PraiseLinerlayout) headView
				.findViewById(R.id.praise_gridview);
		praiseTv = (TextView) headView.findViewById(R.id.praise_tv_tips);

		// 照片列表
		if (mData.getCustomList() != null && mData.getCustomList().size() > 0) {
			dyn_photo_gv.setVisibility(View.VISIBLE);

			// Data types 0, 3 and 4 lay photos in three columns; 1, 2 and 5 to 8 use one column;
			// other types keep the layout's column count.
			switch (Integer.parseInt(mData.getDataType())) {
			case 0:
			case 3:
			case 4: {
				dyn_photo_gv.setNumColumns(3);
			}
				break;
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 8: {
				dyn_photo_gv.setNumColumns(1);
			} 
				break;
			default:

				break;
			}

			dyn_photo_gv.setIntercept(false);
			ShowCustomAdapter customAdapter = new ShowCustomAdapter(mActivity,
					mData.getCustomList());
			dyn_photo_gv.setAdapter(customAdapter);
			dyn_photo_gv.setTag(mData);
		} else {
			dyn_photo_gv.setVisibility(View.GONE);
		}

		setPraiseLayer(mData.getPraiseList());

		if (mData.getCustomList() != null && mData.getCustomList().size() > 0) {
			dyn_photo_gv.setVisibility(View.VISIBLE);

			ShowCustomAdapter customAdapter = new ShowCustomAdapter(mActivity,
					mData.getCustomList());
			dyn_photo_gv.setAdapter(customAdapter);
			dyn_photo_gv.setTag(mData);
		} else {
			dyn_photo_gv.setVisibility(View.GONE);
		}

		// A null or empty sound hides the voice row; otherwise its length is shown with a trailing
		// double quote, e.g. 12 becomes 12".
		if (mData.getSound() == null || "".equals(mData.getSound())) {
			mPlayVoiceLlay.setVisibility(View.GONE);
		} else {
			mPlayVoiceLlay.setVisibility(View.VISIBLE);
			mRecordTv.setTag(mData);
			mRecordTv.setText(new StringBuilder(String.valueOf(mData.getSoundLength())).append("\"").toString());
			mRecordTv.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view){
	                IWUMediaPlayer.getInstance().threadPlay(mData.getSound() , view);
	            }
	        });
		}
		

		//v认证
		if (!TextUtils.isEmpty(mData.getAuthenticate())
				&& mData.getAuthenticate().equals("1")) {
			headView.findViewById(R.id.vip_img).setVisibility(View.VISIBLE);
		} else {
			headView.findViewById(R.id.vip_img).setVisibility(View.GONE);
		}
		
		//置顶
		if (mData.isTop()) {
			headView.findViewById(R.id.list_top_tv).setVisibility(View.VISIBLE);
		} else {
			headView.findViewById(R.id.list_top_tv).setVisibility(View.GONE);
		}
	}

	public void updateHeadView(DynBaseDto data) {
		mData = data;
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Playback started from the voice row stops once the header leaves the window.
		super.onDetachedFromWindow();
		IWUMediaPlayer.getInstance().pause();
	}

	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Avatar and nickname both open the profile of the post's author, read from mData at
			// click time.
			switch (v.getId()) {
			case R.id.head_img:
			case R.id.nick_name_tv:
				IWYEntrance.enterPersonalInfo(mActivity, mData.getUid());
				break;

			default:
				break;
			}
		}

	}

}
