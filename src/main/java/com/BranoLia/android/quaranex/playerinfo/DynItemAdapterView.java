/*
 * Inflates and fills the row view for one dynamic item, and handles the replies to praise and
 * reply requests. getDynView reuses a recycled row through the DynCacheView stored in its tag,
 * then fills it from the DynItem at the given position. The type fixed at construction picks the
 * header: 1 shows a theme icon and label, and any other value shows the poster's avatar and
 * nickname, which open that user's profile. Row state is kept on the DynItem itself, namely its
 * cached image adapter and the reply layout currently showing it. The praise and reply responses
 * read back the tags set while filling the row.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 動態界面公用
 *
 */
public class DynItemAdapterView {

	/**
	 * One listener instance shared by the photo grids of every row.
	 */
	private PicOnItemClickListener mPicOnItemClickListener;
	private Activity mActivity;
	private ImageLoader imageLoader;
	/**
	 * Avatar options: memory and disk caching, a default head image for empty or failed URIs, and
	 * rounding with a radius of 90.
	 */
	private DisplayImageOptions mRoundedOptions;
	private BtnListener listener;
	private int mType;
	/**
	 * Builds the praise text and reply lines for each row.
	 */
	private DynLogic mDynLogic;
	private KeyboardManager mKeyboardManager;
	
	/**
	 * @param activity
	 * @param type
	 */
	public DynItemAdapterView(Activity activity,int type) {
		mType = type;
		mKeyboardManager = new KeyboardManager(activity);
		init(activity);
	}

	/**
	 * Shared objects are created once per instance and reused for every row.
	 */
	private void init(Activity activity){
		mActivity = activity;
		mDynLogic = new DynLogic(activity);
		listener = new BtnListener();
		mPicOnItemClickListener = new PicOnItemClickListener();
		imageLoader = ImageLoader.getInstance();
		mRoundedOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.default_head_img)
		.showImageOnFail(R.drawable.default_head_img)
		.displayer(new RoundedBitmapDisplayer(90)).build();
	}
	/**
	 * 初始化动态
	 * @param mList
	 * @param view
	 * @param loadFlag
	 * @param location
	 * @return
	 */
	public View getDynView(List<?> mList, View view,boolean loadFlag,int location) {
		
		// When loadFlag is set, the recycled view is discarded and a fresh row is inflated.
		if(loadFlag){
			view=null;
		}
		DynCacheView cacheView;
		// View holder pattern: the found child views are stored in the row's tag, so recycled rows
		// skip findViewById.
		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(R.layout.person_dyn_adapter, null);
			cacheView = new DynCacheView();
			cacheView.head_img = (ImageView) view.findViewById(R.id.head_img);
			cacheView.player_dyn_flay = (FrameLayout) view.findViewById(R.id.player_dyn_flay);
			cacheView.person_dyn_left_rlay = (RelativeLayout) view.findViewById(R.id.person_dyn_left_rlay);
			cacheView.icon_img = (ImageView) view.findViewById(R.id.icon_img);
			cacheView.theme_tv = (TextView) view.findViewById(R.id.theme_tv);
			cacheView.content_tv = (TextView) view.findViewById(R.id.content_tv);
			cacheView.person_photo_gv = (GridView) view.findViewById(R.id.person_photo_gv);
			cacheView.person_praise_img = (ImageView) view.findViewById(R.id.person_praise_img);
			cacheView.person_praise_count_tv = (TextView) view.findViewById(R.id.person_praise_count_tv);
			cacheView.person_reply_img = (ImageView) view.findViewById(R.id.person_reply_img);
			cacheView.person_reply_count_tv = (TextView) view.findViewById(R.id.person_reply_count_tv);
			cacheView.date_tv = (TextView) view.findViewById(R.id.date_tv);
			cacheView.replay_total_lay = (LinearLayout) view.findViewById(R.id.replay_total_lay);
			cacheView.all_praise_tv = (TextView) view.findViewById(R.id.all_praise_tv);
			cacheView.first_replay_tv = (TextView) view.findViewById(R.id.first_replay_tv);
			cacheView.second_replay_tv = (TextView) view.findViewById(R.id.second_replay_tv);
			cacheView.third_replay_tv = (TextView) view.findViewById(R.id.third_replay_tv);
			cacheView.addr_tv = (TextView) view.findViewById(R.id.addr_tv);
			cacheView.sound_length_tv = (TextView) view.findViewById(R.id.sound_length_tv);
			view.setTag(cacheView);
		} else {
			cacheView = (DynCacheView) view.getTag();
		}

		//赋值
		DynItem item = (DynItem) mList.get(location);

		// Theme types "0", "1" and "2" each set an icon and label. Any other value sets neither,
		// so the row keeps what it showed before.
		if(mType==1){
			cacheView.person_dyn_left_rlay.setVisibility(View.VISIBLE);
			cacheView.player_dyn_flay.setVisibility(View.GONE);
			if("0".equals(item.getThemeType())){
				cacheView.icon_img.setBackgroundResource(R.drawable.icon_message);	
				cacheView.theme_tv.setText("心情");
			}else if("1".equals(item.getThemeType())){
				cacheView.icon_img.setBackgroundResource(R.drawable.icon_gift);
				cacheView.theme_tv.setText("礼包");
				
			}else if("2".equals(item.getThemeType())){
				cacheView.icon_img.setBackgroundResource(R.drawable.icon_experience);
				cacheView.theme_tv.setText("经历");
			}
		}else{
			// The avatar and nickname are tagged with the poster's uid, which BtnListener reads on
			// click.
			cacheView.person_dyn_left_rlay.setVisibility(View.GONE);
			cacheView.player_dyn_flay.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getUserImage(), cacheView.head_img,
					mRoundedOptions);
			cacheView.theme_tv.setText(item.getNickName());
			cacheView.head_img.setTag(item.getUid());
			cacheView.theme_tv.setTag(item.getUid());
			cacheView.head_img.setOnClickListener(listener);
			cacheView.theme_tv.setOnClickListener(listener);
		}

		if (item.getImageList() != null && item.getImageList().size() > 0) {
			cacheView.person_photo_gv.setVisibility(View.VISIBLE);
			// The grid adapter is created once per item and cached on it, so a recycled row reuses
			// it when the same item returns.
			if (item.getImageAdapter() == null) {
				ShowDynPicAdapter showDynPicAdapter = new ShowDynPicAdapter(mActivity, item.getImageList());
				item.setImageAdapter(showDynPicAdapter);
			}
			cacheView.person_photo_gv.setAdapter(item.getImageAdapter());
			// The grid is tagged with the item so the shared click listener can find which dynamic
			// was tapped.
			cacheView.person_photo_gv.setTag(item);
			cacheView.person_photo_gv.setOnItemClickListener(mPicOnItemClickListener);
		} else {
			cacheView.person_photo_gv.setVisibility(View.GONE);
		}
		//音频
		if((item.getSound()!=null)&&!"".equals(item.getSound())){
			cacheView.sound_length_tv.setVisibility(View.VISIBLE);
			cacheView.sound_length_tv.setText(item.getSoundLength()+"\"");
		}else{
			cacheView.sound_length_tv.setVisibility(View.GONE);
		}
		
		cacheView.date_tv.setText(item.getDspCreateTime());
		cacheView.content_tv.setText(item.getContent());
		if(item.getLocation() != null && !"".equals(item.getLocation())){
			cacheView.addr_tv.setVisibility(View.VISIBLE);
			// The location text is shown prefixed with a tab.
			cacheView.addr_tv.setText("\t"+item.getLocation());
		}else{
			cacheView.addr_tv.setVisibility(View.GONE);
		}
		// The praise and reply images carry the item. praiseResponse later reads this tag from the
		// clicked view.
		cacheView.person_praise_img.setTag(item);
		if (item.isPraise()) {
			cacheView.person_praise_img.setBackgroundResource(R.drawable.icon_like_sel);
		}else{
			cacheView.person_praise_img.setBackgroundResource(R.drawable.icon_like);
		}
		cacheView.person_reply_img.setTag(item);
		cacheView.person_praise_count_tv.setText(item.getPraiseCount());
		cacheView.person_reply_count_tv.setText(item.getCommentCount());
		// The reply area is shown only when the item has at least one praise or one reply.
		if ((item.getPraiseList() != null && item.getPraiseList().size() > 0)
				|| (item.getReplyList() != null && item.getReplyList().size() > 0)) {
			cacheView.replay_total_lay.setVisibility(View.VISIBLE);
		} else {
			cacheView.replay_total_lay.setVisibility(View.GONE);
		}

		mDynLogic.setPriaseStr(item,cacheView.all_praise_tv,DynLogic.BLUE_COLOR);

		// Since rows are recycled, the item keeps a reference to whichever reply layout is
		// currently displaying it.
		item.setReplay_total_lay(cacheView.replay_total_lay);

		cacheView.first_replay_tv.setTag(item);
		cacheView.second_replay_tv.setTag(item);
		cacheView.third_replay_tv.setTag(item);
		
		// Runs after the item's reply layout and tags are set, which DynLogic can then use.
		mDynLogic.updateReplay(item,mKeyboardManager);
		return view;
	}
	
	/**
	 * Opens the profile whose uid was stored in the tapped view's tag, after logging a statistics
	 * event.
	 */
	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_img:
			case R.id.theme_tv:
				TalkingData.onEvent(mActivity, "2_玩家足迹里浏览伙伴信息",
						"",
						"玩家在玩家足迹里点击伙伴头像的点击率");
				String tagUid = (String) v.getTag();
				IWYEntrance.enterPersonalInfo(mActivity,tagUid);
     			break;
			default:
				break;
			}
		}
	}
	
	/*
	 *动态点赞响应
	 */
	public void praiseResponse(Message msg) {
		// msg.obj must be the clicked praise view, whose tag is the item set at 511. Result "1"
		// switches to the selected icon and calls setNewPraise. "-30" only shows a message, and
		// any other result shows the failure message.
		View clickView = (View) msg.obj;
		DynBaseDto item = (DynBaseDto) clickView.getTag();
		String result = HttpRequest.getResult(msg);
		if ("1".equals(result)) {
			ToastHelper.makeText(mActivity, "赞成功");
			clickView.setBackgroundResource(R.drawable.icon_like_sel);
			item.setNewPraise();
		} else if("-30".equals(result)){
			ToastHelper.makeText(mActivity, "已赞");
		}else {
			ToastHelper.makeText(mActivity, "赞失败");
		}

	}
	/**
	 * 动态回复响应
	 * @param msg
	 */
	public void replayResponse(Message msg) {
		// msg.obj must be a String. Only "0" counts as failure, and any other value, including
		// null, shows the success message.
		String ret = (String) msg.obj;
		if ("0".equals(ret)) {
			ToastHelper.makeText(mActivity, "回复失败");
		} else {
			ToastHelper.makeText(mActivity, "回复成功");
		}

	}
}
