/*
 * Binds CommendDto rows to the reply list and owns the comment keyboard used to post replies. The
 * constructor casts the context to Activity and looks up keyboard_lay in it, so it needs an
 * Activity whose layout has already been set. mData is the caller's own list, so the caller's
 * changes show after notifyDataSetChanged. The WebDetailNet, type, game id and sid setters must be
 * called before the user sends, since postServer passes those values to WebDetailNet.reply.
 * Tapping a head image or a nickname opens that user's personal info page.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.infer.KeyboardInterface;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import com.rentenia.news.CommendDto;

/**
 * 回复列表adapter
 * 
 */
public class CommendAdapter extends BaseAdapter {

	private Context mContent;
	private List<CommendDto> mData;
	/** 加载图片管理类 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private String mType, mGameId, mSid;
	private WebDetailNet mWebDetailNet;
	public KeyboardManager mKeyboardManager;
	/**
	 * Receives send and soft-keyboard finish events from mKeyboardManager.
	 */
	private KeyBoard mKeyBoard = new KeyBoard();
	/**
	 * A single listener instance is shared by all rows; it finds the row's item through the
	 * clicked view's tag.
	 */
	private BtnListener mBtnListener;

	public CommendAdapter(Context content, List<CommendDto> data) {
		mContent = content;
		mData = data;
		mImageLoader = ImageLoader.getInstance();
		// The default head image stands in while loading, for an empty URI and on failure; images
		// are cached in memory and on disk and drawn with rounded corners of radius 60.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_head_img)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(60)).build();
		// The cast fails if the context is not an Activity, and findViewById returns null if
		// keyboard_lay is not in its layout.
		mKeyboardManager = new KeyboardManager(content, ((Activity) content)
				.findViewById(R.id.keyboard_lay));
		mKeyboardManager.handleKeyBoard(0);
		mKeyboardManager.setKeboardListener(mKeyBoard);
		mBtnListener = new BtnListener();	
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Returns null; callers get the row's CommendDto from the tags set in getView.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Reuses a recycled row's cached views from its tag and inflates a new row only when none is
	 * given, then rebinds every field, because recycled rows still hold the previous item's data.
	 */
	@Override
	public View getView(final int location, View view, ViewGroup arg2) {
		final CommendCacheView cacheView;
		if (view == null) {
			cacheView = new CommendCacheView();
			view = View.inflate(mContent, R.layout.detail_commend_adapter, null);
			cacheView.commend_head_img = (ImageView) view
					.findViewById(R.id.commend_head_img);
			cacheView.commend_nickname_tv = (TextView) view
					.findViewById(R.id.commend_nickname_tv);
			cacheView.commend_time_tv = (TextView) view
					.findViewById(R.id.commend_time_tv);
			cacheView.commend_content_tv = (TextView) view
					.findViewById(R.id.commend_content_tv);
			view.setTag(cacheView);
		} else {
			cacheView = (CommendCacheView) view.getTag();
		}
		CommendDto item = mData.get(location);

		mImageLoader.displayImage(item.getHeadUrl(),
				cacheView.commend_head_img, options);
		// The tag must be reset on each bind: BtnListener and the activity's item click both read
		// the current item from it.
		cacheView.commend_nickname_tv.setTag(item);
		cacheView.commend_nickname_tv.setText(item.getNickName());
		cacheView.commend_nickname_tv.setOnClickListener(mBtnListener);
		cacheView.commend_time_tv.setText(item.getTime());
		cacheView.commend_content_tv.setText(mKeyboardManager.showFace(item
				.getContent()));
		cacheView.commend_head_img.setTag(item);
		cacheView.commend_head_img.setOnClickListener(mBtnListener);
		return view;
	}
	
	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The head image and the nickname share one branch: both open the personal info page
			// for the tagged item's uid.
			switch (view.getId()) {
			case R.id.commend_head_img:
			case R.id.commend_nickname_tv:
				CommendDto item = (CommendDto)view.getTag();
				IWYEntrance.enterPersonalInfo(mContent, item.getUid());
				break;

			default:
				break;
			}
		}
		
	}

	static class CommendCacheView {
		ImageView commend_head_img;
		TextView commend_nickname_tv;
		TextView commend_time_tv;
		TextView commend_content_tv;
	}
	
	/**
	 * 从键盘接收消息
	 * 
	 */
	class KeyBoard implements KeyboardInterface {
		/**
		 * Both events post only if CommonUtil.checkLogin returns true for the context.
		 */
		@Override
		public void send() {
			if (CommonUtil.checkLogin(mContent, 1)) {
				postServer();
			}

		}

		@Override
		public void clickSoftFinish() {
			if (CommonUtil.checkLogin(mContent, 1)) {
				postServer();
			}
		}
	}
	
	/**
	 * Text that is empty after trimming is rejected with a toast. Otherwise the untrimmed text is
	 * sent, the input is cleared and the keyboard is hidden. The outcome reaches the activity's
	 * handler through the shared WebDetailNet.
	 */
	private void postServer() {
		if (!TextUtils.isEmpty(mKeyboardManager.getCommentEdText().toString()
				.trim())) {
			mWebDetailNet.reply(mType, mGameId, mSid,
					mKeyboardManager.getCommentEdText());
			mKeyboardManager.clearOnlyContent();
			mKeyboardManager.hideSoftInput();
		} else {
			IWUToast.makeText(mContent, "输入的内容不能为空！");
		}
	}

	public void setmWebDetailNet(WebDetailNet mWebDetailNet) {
		this.mWebDetailNet = mWebDetailNet;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmGameId(String mGameId) {
		this.mGameId = mGameId;
	}

	public void setmSid(String mSid) {
		this.mSid = mSid;
	}

}
