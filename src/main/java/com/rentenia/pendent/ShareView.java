/*
 * Builds a share dialog's text from FShareContent and fills in the user's nickname and the gift
 * name. The four platform buttons act as radio toggles tracked by click counters. The share button
 * reads which counter is odd, sends the edit box text to that platform, notifies shareListener,
 * closes the dialog and broadcasts "hiddenPendant". While attached to a window, the view listens
 * for a "closeAllPopView" broadcast that closes it. It also reports page start and end to
 * TalkingData.
 */
package com.rentenia.pendent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.user.UserInfo;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.lib.ss.common.Base64;

/**
 * Share dialog for a gift pack. The user picks one of four platforms, and the share button then
 * sends the text of its edit box there and closes the dialog.
 */
public class ShareView extends LinearLayout {
	/**
	 * Kept from the constructor. It is used for inflation, toasts, sharing and receiver
	 * registration.
	 */
	private Context context = null;
	private ImageView shareImageView = null;
	/** 游戏名称 */
	private TextView gameNameTextView = null;
	/** 关闭 */
	private ImageView closeImageView = null;
	/** 朋友圈 */
	private ImageView sharePyImageView = null;
	/** QQ空间 */
	private ImageView shareQQZoneImageView = null;
	/** 微信 */
	private ImageView shareWeixinImageView = null;
	/** 微博 */
	private ImageView shareWeiboImageView = null;
	/** 分享 */
	private TextView shareTextView = null;
	/** 预设信息 */
	private EditText editText = null;
	/** 分享到哪个空间，1.朋友圈；2,QQ空间；3.微信；4；新浪微博 */
	private int shareType = 0; 
	/** 各选择按钮点击的次数，点击了就是被选中的状态，反之同理 */
	private int pyIndex = 0;
	/**
	 * Like pyIndex, an odd count means the platform is selected. A click on one platform
	 * increments its own counter and zeroes the other three, so at most one counter is ever odd.
	 * Two clicks on the same icon give 0→1 (selected) and then 1→2 (unselected).
	 */
	private int qqZoneIndex = 0;
	private int weixinIndex = 0;
	private int sinaIndex = 0;
	/**
	 * Set through setShareListener and called with shareType only after a share is sent.
	 */
	public ShareListener shareListener = null;
	private DisplayImageOptions imageOptions = null;
	
	/**
	 * One listener serves every clickable child, and the view id picks the case.
	 */
	OnClickListener onClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 关闭
			case R.id.close_imageview:
				FShowShareView.closeView();
				break;
			// 朋友圈
			case R.id.share_py_imageview:
				// 对点击的图片进行状态的变化
				if(pyIndex % 2 == 0 ) {
					// An even count means the icon is currently unselected, so this click shows
					// the pressed drawable. An odd count resets it to the selector.
					sharePyImageView.setBackgroundResource(
							R.drawable.f_py_p);
				} else {
					sharePyImageView.setBackgroundResource(
							R.drawable.f_py_selector);
				}
				pyIndex++;
				// 与其他的图片变成未选中状态
				shareQQZoneImageView.setBackgroundResource(
						R.drawable.f_qqzone_selector);
				// Zeroing the other counters, not just changing their drawables, keeps the share
				// button's parity check consistent with what is shown.
				qqZoneIndex = 0;
				shareWeixinImageView.setBackgroundResource(
						R.drawable.f_weixin_selector);
				weixinIndex = 0;
				shareWeiboImageView.setBackgroundResource(
						R.drawable.f_weibo_selector);
				sinaIndex = 0;
				break;
			// QQ空间
			case R.id.share_qqzone_imageview:
				// 对点击的图片进行状态的变化
				if(qqZoneIndex % 2 == 0 ) {
					shareQQZoneImageView.setBackgroundResource(
							R.drawable.f_qqzone_p);
				} else {
					shareQQZoneImageView.setBackgroundResource(
							R.drawable.f_qqzone_selector);
				}
				qqZoneIndex++;
				// 与其他的图片变成未选中状态
				sharePyImageView.setBackgroundResource(
						R.drawable.f_py_selector);
				pyIndex = 0;
				shareWeixinImageView.setBackgroundResource(
						R.drawable.f_weixin_selector);
				weixinIndex = 0;
				shareWeiboImageView.setBackgroundResource(
						R.drawable.f_weibo_selector);
				sinaIndex = 0;
				break;
			// 微信
			case R.id.share_weixin_imageview:
				// 对点击的图片进行状态的变化
				if(weixinIndex % 2 == 0 ) {
					shareWeixinImageView.setBackgroundResource(
							R.drawable.f_weixin_p);
				} else {
					shareWeixinImageView.setBackgroundResource(
							R.drawable.f_weixin_selector);
				}
				weixinIndex++;
				// 与其他的图片变成未选中状态
				sharePyImageView.setBackgroundResource(
						R.drawable.f_py_selector);
				pyIndex = 0;
				shareQQZoneImageView.setBackgroundResource(
						R.drawable.f_qqzone_selector);
				qqZoneIndex = 0;
				shareWeiboImageView.setBackgroundResource(
						R.drawable.f_weibo_selector);
				sinaIndex = 0;
				break;
			// 新浪微博
			case R.id.share_weibo_imageview:
				// 对点击的图片进行状态的变化
				if(sinaIndex % 2 == 0 ) {
					shareWeiboImageView.setBackgroundResource(
							R.drawable.f_weibo_p);
				} else {
					shareWeiboImageView.setBackgroundResource(
							R.drawable.f_weibo_selector);
				}
				sinaIndex++;
				// 与其他的图片变成未选中状态
				sharePyImageView.setBackgroundResource(
						R.drawable.f_py_selector);
				pyIndex = 0;
				shareQQZoneImageView.setBackgroundResource(
						R.drawable.f_qqzone_selector);
				qqZoneIndex = 0;
				shareWeixinImageView.setBackgroundResource(
						R.drawable.f_weixin_selector);
				weixinIndex = 0;
				break;
			// 分享
			case R.id.share_textview:
				// Reset on each press, then taken from the first odd counter in the order py, QQ
				// zone, Weixin, Weibo. Because only one counter can be odd, that order never has
				// to break a tie.
				shareType = 0;
				if(pyIndex % 2 == 1) {
					shareType = 1;
				} else if(qqZoneIndex % 2 == 1) {
					shareType = 2;
				} else if(weixinIndex % 2 == 1) {
					shareType = 3;
				} else if(sinaIndex % 2 == 1) {
					shareType = 4;
				}
				// A value of 0 means no platform is selected, which leads to the prompt toast in
				// the else branch.
				if(shareType >= 1 && shareType <= 4) {
					// Null means no share text is available. Nothing is shared and the dialog
					// stays open. Otherwise the text in the edit box is what gets sent.
					if(getShareContent() == null) {
						FToast.makeText(context, "网络不稳定，请稍后再试!");
					} else {
						String content = editText.getText().toString();
						switch(shareType) {
						case 1:
							FShare.shareToFriends(context, content);
							break;
						case 2:
							// The QQ zone call also passes a fixed title and two nulls, and the
							// other platforms get only the text.
							FShare.shareToQQZone(context, "爱网游礼包分享", content, null, null);
							break;
						case 3:	
							FShare.shareToWeixin(context, content);
							break;
						case 4:
							FShare.shareToSinaWeibo(context, content);
							break;
						default:
							break;
						}
						// 回调
						if( shareListener != null ) {
							// Called after the platform share call returns and before the dialog
							// closes.
							shareListener.onShared(shareType);
						}
						// The dialog closes first, then the broadcast goes out through
						// BroadcastUtil.
						FShowShareView.closeView();
						// 分享之后调用隐藏悬浮球的方法
						BroadcastUtil.sendBroadcast(context, "hiddenPendant");
					}
				} else {
					FToast.makeText(context, "请选择要分享到的空间...");
				}
				break;
			default:
				break;
			}
		}
	};
	
	public ShareView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		shareType = 0;
		initViews();
		initListeners();
	}
	
	private void initViews() {
		// The image options are built before the icon load below uses them.
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 6);
		LayoutInflater.from(context).inflate(R.layout.f_share_view, this);
		shareImageView = (ImageView) findViewById(R.id.share_imageview);
		// The same bean supplies the icon URL here and the game name further down.
		MatchTableBean bean = GameHelper.getInstance().getGameInfo(FGameInfo.getGameId());
		String url = bean.getGameIcon();	
		FImageLoader.displayImage(url, shareImageView, imageOptions);
		gameNameTextView = (TextView) findViewById(R.id.game_name_textview);
		closeImageView = (ImageView) findViewById(R.id.close_imageview);
		sharePyImageView = (ImageView) findViewById(R.id.share_py_imageview);
		editText = (EditText) findViewById(R.id.f_share_content_edittext);
		shareQQZoneImageView = (ImageView) findViewById(R.id.share_qqzone_imageview);
		shareWeixinImageView = (ImageView) findViewById(R.id.share_weixin_imageview);
		shareWeiboImageView = (ImageView) findViewById(R.id.share_weibo_imageview);
		shareTextView = (TextView) findViewById(R.id.share_textview);

		String content = getShareContent();
		// When no share content is available, the edit box keeps its layout text and the game name
		// label is not filled either.
		if(content != null) {
			editText.setText(content);
			String gameName = bean.getGameName();
			// An empty or null game name leaves the label as inflated. Otherwise it shows as
			// "#name#".
			if(gameName != null && !"".equals(gameName)) {
				gameNameTextView.setText("#" + gameName + "#");
			}
		}	
	}
	
	private void initListeners() {
		shareImageView.setOnClickListener(onClickListener);
		closeImageView.setOnClickListener(onClickListener);
		sharePyImageView.setOnClickListener(onClickListener);
		shareQQZoneImageView.setOnClickListener(onClickListener);
		shareWeixinImageView.setOnClickListener(onClickListener);
		shareWeiboImageView.setOnClickListener(onClickListener);
		shareTextView.setOnClickListener(onClickListener);	
	}
	
	private String getShareContent() {
		// A null result means no share text is available. Callers treat that as the "network
		// unstable" case, and no decoding is attempted.
		String content = FShareContent.getInstance().getShareContent("3","0");
		if(content == null) {
			return null;
		}
		// The stored "giftTitle" preference is used, or the default name if it is unset.
		String giftName = PrefUtil.instance().getPref("giftTitle", "爱网游大礼包");
		// Decoding comes first because the <username> and <giftPackName> placeholders exist only
		// in the decoded text.
		content = Base64.decode2Str(content);
		content = content.replace("<username>", UserInfo.getUserInfo().getNickname());
		content = content.replace("<giftPackName>", giftName);
		return content;
	}
	
	/** 对外抛出分享完成的回调 */
	public void setShareListener(ShareListener shareListener) {
		// Only one listener is kept, and a later call replaces it.
		this.shareListener = shareListener;
	}
	
	/** 
	 * 发起分享之后的回调，通过参数返回分享到的平台
	 */
	public interface ShareListener {
		/**
		 * 发起分享之后的回调
		 */
		public void onShared(int shareType);
	}
	
	
	/** 新浪微博的分享回调 */
	FShareListener shareToSinaListener = new FShareListener() {
		
		@Override
		public void onFailed(String failedMsg) {
		}
		
		@Override
		public void onComplete(String successMsg) {
			
		}
		
		@Override
		public void onCancel() {
			
		}
	};
	
	/**
	 * Created lazily on first register and kept afterwards, so a view that attaches again reuses
	 * the same receiver.
	 */
	private ShareReceiver receiver = null;
	/** 接收关闭所有弹窗的广播 */
	public class ShareReceiver extends BroadcastReceiver {
		  
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every other action is ignored.
			if("closeAllPopView".equals(action)) {		
				FShowShareView.closeView();
			}	
		}
	}
	
	private void register() {
		if(receiver == null) {
			receiver = new ShareReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("closeAllPopView");
		// Registered on each attach with a filter for the single "closeAllPopView" action.
		context.registerReceiver(receiver, filter);
	}
	
	private void unRegister() {
		// Guarded because unRegister can run before register has ever created a receiver.
		if(receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with onDetachedFromWindow, so the receiver and the TalkingData page only span the
		// time this view is attached to a window.
		register();
		TalkingData.onPageStart(context, "6_礼包分享页");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
		// Must use the same page name as onPageStart so TalkingData matches the start and end.
		TalkingData.onPageEnd(context, "6_礼包分享页");
	}
}
