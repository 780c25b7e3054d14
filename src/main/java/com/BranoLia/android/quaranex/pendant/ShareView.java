/*
 * Builds the share panel. It inflates a layout, shows the current game's icon and name, and
 * pre-fills an editable text with fetched share text that is Base64-decoded and has its username
 * and gift-title placeholders filled in. Tapping one of four target icons makes it the single
 * selection. Tapping the share text sends the edited text to the matching FShare method, notifies
 * any ShareListener, closes the panel through FShowShareView and broadcasts "hiddenPendant". While
 * attached to a window, the view listens for the "closeAllPopView" broadcast and reports page
 * start and end to the analytics library.
 */
package com.BranoLia.android.quaranex.pendant;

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
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.util.Base64;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentenia.pendent.FShareListener;

/**
 * 分享界面
 * */
public class ShareView extends LinearLayout {

	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 游戏图标
	 */
	private ImageView shareImageView = null;

	/**
	 * 游戏名称
	 */
	private TextView gameNameTextView = null;

	/**
	 * 关闭图标
	 */
	private ImageView closeImageView = null;

	/**
	 * 朋友圈图标
	 */
	private ImageView sharePyImageView = null;

	/**
	 * QQ空间图标
	 */
	private ImageView shareQQZoneImageView = null;

	/**
	 * 微信图标
	 */
	private ImageView shareWeixinImageView = null;

	/**
	 * 新浪微博图标
	 */
	private ImageView shareWeiboImageView = null;

	/**
	 * 分享
	 */
	private TextView shareTextView = null;

	/**
	 * 要分享的内容
	 */
	private EditText editText = null;

	/**
	 * 分享到对应的地方(1朋友圈  2QQ空间 3微信 4新浪微博)
	 */
	private int shareType = 0;

	/**
	 * Tap counters for the four target icons. An odd value means that icon is selected, and
	 * tapping any icon resets the other three to 0, so at most one counter is odd at a time.
	 */
	private int pyIndex = 0;
	private int qqZoneIndex = 0;
	private int weixinIndex = 0;
	private int sinaIndex = 0;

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

	/**
	 * Field initializers have already run here, so onClickListener is non-null when initListeners
	 * attaches it. initViews must come first because initListeners uses the views it looks up.
	 */
	private void init() {
		shareType = 0;
		initViews();
		initListeners();
	}

	/**
	 * 加载布局
	 */
	private void initViews() {
		// The options must exist before displayImage below uses them. The field's own "= null"
		// initializer runs before init(), so it does not overwrite this value.
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon,6);
		LayoutInflater.from(context).inflate(R.layout.f_share_view, this);
		shareImageView = (ImageView) findViewById(R.id.share_imageview);
		
		String gameIcon = FAllGames.getGameIcon(FGameInfo.getGameId());
		FImageLoader.displayImage(gameIcon, shareImageView,imageOptions);

		gameNameTextView = (TextView) findViewById(R.id.game_name_textview);
		closeImageView = (ImageView) findViewById(R.id.close_imageview);
		sharePyImageView = (ImageView) findViewById(R.id.share_py_imageview);
		editText = (EditText) findViewById(R.id.f_share_content_edittext);
		shareQQZoneImageView = (ImageView) findViewById(R.id.share_qqzone_imageview);
		shareWeixinImageView = (ImageView) findViewById(R.id.share_weixin_imageview);
		shareWeiboImageView = (ImageView) findViewById(R.id.share_weibo_imageview);
		shareTextView = (TextView) findViewById(R.id.share_textview);

		// When no share text is available, the edit box keeps its layout default and the game name
		// label is left unset.
		String shareContent = getShareContent();
		if (shareContent != null) {
			editText.setText(shareContent);

			String gameId = FGameInfo.getGameId();
			String gameName = FAllGames.getGameName(gameId);
			// A null or empty name leaves the label as inflated; a name such as X is shown as
			// "#X#".
			if (gameName != null && !"".equals(gameName)) {
				gameNameTextView.setText("#" + gameName + "#");
			}
		}
	}
	
	private DisplayImageOptions imageOptions = null;

	/**
	 * 注册监听事件
	 */
	private void initListeners() {
		shareImageView.setOnClickListener(onClickListener);
		closeImageView.setOnClickListener(onClickListener);
		sharePyImageView.setOnClickListener(onClickListener);
		shareQQZoneImageView.setOnClickListener(onClickListener);
		shareWeixinImageView.setOnClickListener(onClickListener);
		shareWeiboImageView.setOnClickListener(onClickListener);
		shareTextView.setOnClickListener(onClickListener);
	}

	/**
	 * 获取要分享的内容
	 * */
	private String getShareContent() {

		// 获取分享的内容
		String content = FShareContent.getInstance().getShareContent("3", "0");
		// A null result is the only signal of a failed fetch, and the share click handler relies
		// on it to refuse sharing.
		if (content == null) {// 如果没有获取到，说明网络不稳定
			return null;
		} else {// 如果有获取到，说明网络稳定，可以进行分享

			// 礼包标题
			String giftTitle = PrefUtil.instance().getPref("giftTitle",
					"爱网游大礼包");
			// 解码
			content = Base64.decode2Str(content);
			// Every occurrence of both placeholders is replaced. The gift title falls back to the
			// given default when no "giftTitle" preference is stored.
			content = content
					.replace("<username>", PrefUtil.getNickName())
					.replace("<giftPackName>", giftTitle);
		}
		return content;
	}
	
	/**
	 * One listener serves all seven clickable views and dispatches on the view id. The game image
	 * has no case, so tapping it does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close_imageview: {// 关闭图标
				FShowShareView.closeView();
			}
				break;
			case R.id.share_py_imageview:// 朋友圈图标
			{
				// An even count means the icon is being selected and gets its pressed drawable; an
				// odd count means it is being deselected and goes back to its selector. For
				// example, the first tap sees 0, shows the pressed drawable and leaves the count
				// at 1; the second tap sees 1 and restores the selector.
				int pySb = pyIndex % 2;
				if (pySb == 0) {
					sharePyImageView.setBackgroundResource(R.drawable.f_py_p);
				} else {
					sharePyImageView.setBackgroundResource(R.drawable.f_py_selector);
				}
				// The counter is incremented after the parity test, so its new parity is the
				// selection state that the share case reads.
				pyIndex++;
				// Tapping this icon clears the other three icons and their counters, which keeps
				// the selection exclusive.
				shareQQZoneImageView.setBackgroundResource(R.drawable.f_qqzone_selector);
				qqZoneIndex = 0;
				shareWeixinImageView.setBackgroundResource(R.drawable.f_weixin_selector);
				weixinIndex = 0;
				shareWeiboImageView.setBackgroundResource(R.drawable.f_weibo_selector);
				sinaIndex = 0;
			}
				break;
			case R.id.share_qqzone_imageview:// QQ空间图标
			{
				int qqzoneSb = qqZoneIndex % 2;
				if (qqzoneSb == 0) {
					shareQQZoneImageView.setBackgroundResource(R.drawable.f_qqzone_p);
				} else {
					shareQQZoneImageView.setBackgroundResource(R.drawable.f_qqzone_selector);
				}
				qqZoneIndex++;
				sharePyImageView.setBackgroundResource(R.drawable.f_py_selector);
				pyIndex = 0;
				shareWeixinImageView.setBackgroundResource(R.drawable.f_weixin_selector);
				weixinIndex = 0;
				shareWeiboImageView.setBackgroundResource(R.drawable.f_weibo_selector);
				sinaIndex = 0;
			}
				break;
			case R.id.share_weixin_imageview:// 微信图标
			{
				int weixinSb = weixinIndex % 2;
				if (weixinSb == 0) {
					shareWeixinImageView.setBackgroundResource(R.drawable.f_weixin_p);
				} else {
					shareWeixinImageView.setBackgroundResource(R.drawable.f_weixin_selector);
				}
				weixinIndex++;
				sharePyImageView.setBackgroundResource(R.drawable.f_py_selector);
				pyIndex = 0;
				shareQQZoneImageView.setBackgroundResource(R.drawable.f_qqzone_selector);
				qqZoneIndex = 0;
				shareWeiboImageView.setBackgroundResource(R.drawable.f_weibo_selector);
				sinaIndex = 0;
			}
				break;
			case R.id.share_weibo_imageview:// 新浪微博图标
			{
				int sinaSb = sinaIndex % 2;
				if (sinaSb == 0) {
					shareWeiboImageView.setBackgroundResource(R.drawable.f_weibo_p);
				} else {
					shareWeiboImageView.setBackgroundResource(R.drawable.f_weibo_selector);
				}
				sinaIndex++;
				sharePyImageView.setBackgroundResource(R.drawable.f_py_selector);
				pyIndex = 0;
				shareQQZoneImageView.setBackgroundResource(R.drawable.f_qqzone_selector);
				qqZoneIndex = 0;
				shareWeixinImageView.setBackgroundResource(R.drawable.f_weixin_selector);
				weixinIndex = 0;
			}
				break;
			case R.id.share_textview:// 分享
				
				// 每次按当前选中的图标重新确定分享类型
				shareType = 0;
				// The checks run in a fixed order, but the icon cases keep at most one counter
				// odd, so only one branch can match. For example, tapping the third icon once
				// leaves its counter at 1 and the others at 0, so shareType becomes 3.
				if (pyIndex % 2 == 1) {
					shareType = 1;
				} else if (qqZoneIndex % 2 == 1) {
					shareType = 2;
				} else if (weixinIndex % 2 == 1) {
					shareType = 3;
				} else if (sinaIndex % 2 == 1) {
					shareType = 4;
				}

				// With no icon selected, shareType stays 0, a toast asks the user to choose a
				// target, and nothing is sent.
				if (shareType >= 1 && shareType <= 4) {

				} else {
					FToast.makeText(context, "请选择要分享到的空间...");
					return;
				}

				// The text is fetched again here only to check the network; the contents of
				// editText are what gets sent.
				if (getShareContent() == null) {// 网络不稳定
				FToast.makeText(context, "网络不稳定，请稍后再试!");
					return;
				}
				final String shareContent = editText.getText().toString();

				switch (shareType) {
				case 1://分享到朋友圈
					// 分享到朋友列表
					FShare.shareToFriends(context, shareContent);
					break;
				// Only type 2 passes a fixed title and two null extra arguments to its FShare
				// call.
				case 2://QQ空间
					// 分享到QQ空间
					FShare.shareToQQZone(context, "爱网游礼包分享", shareContent, null,
							null);
					break;
				case 3://微信
					// 分享到微信好友列表
					FShare.shareToWeixin(context, shareContent);
					break;
				case 4://新浪微博
					// 分享到新浪微博
					FShare.shareToSinaWeibo(context, shareContent);
					break;
				}

				// The listener receives the same 1–4 type right after the FShare call returns.
				if(shareListener != null){
					shareListener.onShared(shareType);
				}

				// Closing and the "hiddenPendant" broadcast happen only after a dispatch. The
				// early returns above skip both and leave the panel open for another try.
				FShowShareView.closeView();//关闭分享页面
				BroadcastUtil.sendBroadcast(context,"hiddenPendant");
				break;
			}
		}
	};

	/**
	 * 新浪微博分享监听
	 * */
	FShareListener shareToSinaListener = new FShareListener() {
		
		@Override
		public void onCancel() {
			
		}
		
		@Override
		public void onFailed(String failedMsg) {
			
		}

		@Override
		public void onComplete(String successMsg) {
		}
	};

	/**
	 * 分享的返回接口
	 * */
	public interface ShareListener{
		/**
		 * 分享
		 * @param shareType 分享到的地方
		 * 1：朋友圈  2：QQ空间 3：微信(微信好友列表) 4：新浪微博
		 * */
		void onShared(int shareType);
	}

	/**
	 * 分享监听
	 * */
	public ShareListener shareListener = null;

	/**
	 * 分享监听设置
	 * @param shareListener
	 * */
	public void setShareListener(ShareListener shareListener){
		this.shareListener = shareListener;
	}

	/**
	 * 注册广播
	 * */
	private void register(){
		// The receiver is created once and reused across attach and detach cycles.
		if(receiver == null){
			receiver = new ShareReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();

		/**
		 * 关闭所有悬浮小玩意
		 */
		intentFilter.addAction("closeAllPopView");

		// The receiver is registered on the stored context, so unRegister must use that same
		// context. The pairing relies on onAttachedToWindow and onDetachedFromWindow alternating.
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 取消注册广播
	 * */
	private void unRegister(){
		if(receiver!=null){
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * 广播接收者
	 * */
	private ShareReceiver receiver = null;
	/**
	 * A "closeAllPopView" broadcast closes the panel through the same path as the close icon;
	 * other actions are ignored.
	 */
	public class ShareReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("closeAllPopView".equals(action)){
				FShowShareView.closeView();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();

		TalkingData.onPageStart(context,"6_礼包分享页");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();

		TalkingData.onPageEnd(context,"6_礼包分享页");
	}
}
