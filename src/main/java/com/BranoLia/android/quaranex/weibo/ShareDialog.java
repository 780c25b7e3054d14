/*
 * Builds a bottom share sheet that sends templated text to Sina Weibo, QQ, a WeChat friend or
 * WeChat Moments. The constructor loads a per-type template (content, link and title) from the
 * "sharecontent" preference, and the page then calls one of the set*Share methods to fill the
 * values for the placeholders. A tap in BtnListener closes the sheet, expands the template through
 * replaceAll and hands off to click(). click() logs statistics, checks that the target client is
 * installed, shares through the matching helper and reports the result to the server through
 * ShareAnalysisNet.
 */
package com.BranoLia.android.quaranex.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.thirdsdk.SinaShareWithoutClient;
import com.BranoLia.android.quaranex.util.Base64;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 分享Dialog
 * 包含第三方的分享方法
 * 
 */
public class ShareDialog extends Dialog implements ShareInputDialog.SendInterface {
	private Context mContext = null;
	private BtnListener mBtnListener = null;
	private SinaShareWithoutClient sinaShareWithoutClient = null;
	private QQShareAPI mQQShareAPI = null;
	private String mContent = null;
	/**
	 * Key into the "sharecontent" JSON, for example "2" or "4". It must be set before
	 * getShareContent() runs.
	 */
	private String mType = "";
	private String mBpUrl = null;
	private String mHttpUrl="";
	private String mId = "";
	private WeiChat mWeiChat = null;
	private String mPlayerName = "游客";
	private String mGameName = "";
	private String mTitle="";
	private String mGiftName = "";
	private String content = "";
	private SoftReference<Bitmap> mCurrShareBM;
	private String fromPageId = "";
	private View mClickView = null;
	/**
	 * Extra text appended to mContent in click(). onClick resets it to "", and send() sets it to
	 * what the user typed.
	 */
	private String mAddition = null;
	/**
	 * Raw title template from the configuration, kept unexpanded so that initTitle can rebuild
	 * mTitle from it.
	 */
	private String returnTitle = null;

	/**
	 * The message.what value that handler reacts to.
	 */
	private static final int AIWANGYOU_SHARE = 11;

	private ShareAnalysisNet mShareAnalysisNet;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文环境
	 */
	public ShareDialog(Context context, String type, String fromPageId) {
		super(context, R.style.lable_del_dialog);
		// Assigned before init() because init passes fromPageId to each share helper.
		this.fromPageId = fromPageId;
		// init() casts the context to Activity for QQShareAPI, so the context must be an Activity.
		init(context);
		// mType has to be set before getShareContent(), which looks up the JSON entry by this key.
		this.mType = type;
		this.getShareContent();
		setCanceledOnTouchOutside(true);
		mShareAnalysisNet = new ShareAnalysisNet();
	}

	public WeiChat weiChatInstance() {
		return mWeiChat;
	}

	/**
	 * init
	 * 
	 * @param context
	 *            上下文环境
	 */
	private void init(Context context) {
		this.mContext = context;
		this.mBtnListener = new BtnListener();
		View view = View.inflate(context, R.layout.share_main, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Forces the sheet to span the full screen width instead of the wrap width of the dialog
		// style.
		params.width = PrefUtil.getScreenWidth();
		this.setContentView(view, params);
		TextView cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(mBtnListener);
		// 新浪微博
		ImageView sina_img = (ImageView) view.findViewById(R.id.sina_img);
		sina_img.setOnClickListener(mBtnListener);
		sinaShareWithoutClient = new SinaShareWithoutClient(mContext);
		sinaShareWithoutClient.setFromPaegId(fromPageId);
		// QQ空间
		ImageView tencent_img = (ImageView) view.findViewById(R.id.tencent_img);
		tencent_img.setOnClickListener(mBtnListener);
		// 微信
		ImageView weichat_img = (ImageView) view
				.findViewById(R.id.weichat_img);
		weichat_img.setOnClickListener(mBtnListener);
		mWeiChat = new WeiChat(mContext);
		mWeiChat.setFromPaegId(fromPageId);
		ImageView friend_img = (ImageView) view.findViewById(R.id.friend_img);
		friend_img.setOnClickListener(mBtnListener);
		// QQ空间
		mQQShareAPI = new QQShareAPI((Activity) context);
		mQQShareAPI.setFromPaegId(fromPageId);
	}

	private void initHttpUrl() {
		if(!IWUCheck.isNullOrEmpty(this.mHttpUrl)){
			this.mHttpUrl=this.mHttpUrl.replaceAll("<id>",this.mId);
		}
	}
	private void initTitle(){
		if(!IWUCheck.isNullOrEmpty(this.returnTitle)){
			// "<title>" is replaced first with the title given by the page setter, so the template
			// can wrap it. Leftover tags are then removed by trimStr below.
			this.mTitle=this.returnTitle.replace("<title>", mTitle)
					.replace("<username>", mPlayerName)
					.replace("<gameName>", mGameName)
					.replace("<giftPackName>", mGiftName)
					.replace("<content>", content)
					.replace("<url>", this.mHttpUrl)
					.replace("<id>", this.mId)
					.replace("<title>", mTitle)
					
			;
		}
		this.mTitle = trimStr(this.mTitle);
	}

	private String replaceAll(String replaceStr) {
		// The link and title are expanded first, so that "<url>" and "<title>" in the content
		// receive their final values.
		this.initHttpUrl();
		this.initTitle();
		if(null!=replaceStr&&!IWUCheck.isNullOrEmpty(replaceStr)){
			replaceStr = replaceStr
					.replace("<username>", mPlayerName)
					.replace("<gameName>", mGameName)
					.replace("<giftPackName>", mGiftName)
					.replace("<content>", content)
					.replace("<url>", this.mHttpUrl)
					.replace("<id>", this.mId)
					.replace("<title>", mTitle)
					;
			// Removes any placeholder that had no matching value.
			replaceStr = trimStr(replaceStr);
		}
		return replaceStr;
		
	}
	
	/**
	 * Repeatedly cuts out the span from the first '<' to the first '>'. For example, "a<x>b<y>c"
	 * becomes "abc". The loop stops once the first '>' comes before the first '<', so "a>b<c>" is
	 * returned unchanged.
	 */
	private String trimStr(String replaceStr){
		while (replaceStr.indexOf("<") != -1
				&& replaceStr.indexOf(">") != -1
				&& replaceStr.indexOf(">") > replaceStr
						.indexOf("<")) {
			int f = replaceStr.indexOf("<");
			int l = replaceStr.indexOf(">");
			String fstr = replaceStr.substring(0, f);
			String lstr = replaceStr.substring(l + 1, replaceStr
					.length());
			replaceStr = fstr + lstr;
		}
		return replaceStr;
	}

	/**
	 * BtnListener
	 */
	class BtnListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			mClickView = v;
			mAddition = "";
			// The sheet closes on every tap, including cancel, before any sharing starts.
			ShareDialog.this.dismiss();
			switch (v.getId()) {
			case R.id.cancle_tv:
				break;
			default:
				// The bitmap is held only softly and may have been reclaimed, so the app icon is
				// decoded again as a fallback.
				if (null == mCurrShareBM || null == mCurrShareBM.get()) {
					mCurrShareBM = new SoftReference<Bitmap>(
							BitmapFactory.decodeResource(
									mContext.getResources(),
									R.drawable.app_icon));
				}
				String isShowStr="";
				if("2".equals(mType)){
					isShowStr="";
				}else if("4".equals(mType)){
					isShowStr="";
				}
				if (IWUCheck.isNullOrEmpty(mContent)) {
					IWUToast.makeText(mContext,  "服务器没有响应，分享失败，重新试试吧");
				}else{
					// Overwrites mContent with the expanded text, so a later tap starts from
					// content that has already been substituted.
					mContent=replaceAll(mContent);
					ShareInputDialog dialog = new ShareInputDialog(mContext);
					dialog.setSendInterface(ShareDialog.this);
					// When isShowStr is not "1", click() runs at once. Otherwise the input dialog
					// collects extra text and calls back through send().
					if("1".equals(isShowStr)){
						dialog.show();
					}else{
						click();
					}
				}
				break;
			}
		}
	}

	private void click() {
		// Appends either "" (from onClick) or the typed text (from send) to the shared content.
		mContent = mContent + mAddition;
		switch (mClickView.getId()) {
		case R.id.sina_img:
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1064");
			}
			TalkingData.onEvent(mContext, "3_分享到", "新浪微博",
					"分享到新浪微博点击率");
			sinaShareWithoutClient.share(mContent);

			// 分析分享结果到服务器
			mShareAnalysisNet.shareAnalysis("2", mContent);

			break;
		case R.id.tencent_img:
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1062");
			}
			// When no client is installed, a toast is shown and both the share and the server
			// report are skipped.
			if (!CommonUtil.isHaveQQ(mContext)) {
				IWUToast.makeText(mContext, "请先安装QQ客户端");
				break;
			}
			TalkingData.onEvent(mContext, "3_分享到", "QQ空间",
					"分享到QQ空间点击率");
			// The link is removed from the text because shareToQQ receives mHttpUrl as a separate
			// argument.
			String qqContent=mContent.replace(this.mHttpUrl,"");
			mQQShareAPI.shareToQQ(mTitle, qqContent, mHttpUrl, mBpUrl);
			// The first argument to shareAnalysis is a channel code: "2" for Sina, "1" for QQ, "4"
			// for a WeChat friend and "3" for Moments.
			mShareAnalysisNet.shareAnalysis("1", qqContent);
			break;

		case R.id.weichat_img:
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1063");
			}
			if (!CommonUtil.isHaveWeChat(mContext)) {
				IWUToast.makeText(mContext, "请先安装微信客户端");
				break;
			}
			TalkingData.onEvent(mContext, "3_分享到", "微信好友",
					"分享到微信好友点击率");
			mWeiChat.pubTextToWX(mContent, false);

			// 分析分享结果到服务器
			mShareAnalysisNet.shareAnalysis("4", mContent);
			break;
		case R.id.friend_img:
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1065");
			}
			if (!CommonUtil.isHaveWeChat(mContext)) {
				IWUToast.makeText(mContext, "请先安装微信客户端");
				break;
			}
			TalkingData.onEvent(mContext, "3_分享到", "微信朋友圈",
					"分享到微信好友圈点击率");
			// The second argument selects Moments (true) rather than a single friend (false).
			mWeiChat.pubTextToWX(mContent, true);

			// 分析分享结果到服务器
			mShareAnalysisNet.shareAnalysis("3", mContent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 游戏问答设置分享出去的内容
	 *
	 * @param qid
	 *            问题id
	 */
	public void setGameAqShareContent(String gameName, String qid,String questionTitle) {
		if (!IWUCheck.isNullOrEmpty(gameName)) {
			this.mGameName = gameName;
		}
		if (!IWUCheck.isNullOrEmpty(qid)) {
			this.mId = qid;
		}
		if(!IWUCheck.isNullOrEmpty(questionTitle)){
			this.mTitle=questionTitle;
		}
		setCurrShareBM(null);
	}

	/**
	 * 游戏简介
	 */
	public void setGameInfoShareContent(String gameId, String gameName) {
		if (!IWUCheck.isNullOrEmpty(gameId)) {
			this.mId = gameId;
		}
		if (!IWUCheck.isNullOrEmpty(gameName)) {
			this.mGameName = gameName;
		}
		setCurrShareBM(null);
	}

	/**
	 * 设置游戏分享配置
	 * 
	 * @param player
	 * @param gameName
	 */
	public void setGameShare(String player, String gameName, Bitmap currShareBM,
			String bpUrl) {
		if (null != player && !"".equals(player)) {
			this.mPlayerName = player;
		}
		if (null != gameName) {
			this.mGameName = gameName;
		}
		if (null != bpUrl) {
			this.mBpUrl = bpUrl;
		}
		setCurrShareBM(currShareBM);
	}
	public void setStrategyShare(String player,String gameName,String title,Bitmap currShareBM, String httpUrl,
			String tragetId, String newsType){
		if (null != player) {
			this.mPlayerName = player;
		}
		if (null != gameName) {
			this.mGameName = gameName;
		}
		if (null != title) {
			this.mTitle= title;
		}
		if (null != httpUrl) {
			this.mHttpUrl= httpUrl;
		}
		setCurrShareBM(currShareBM);
	}
	public void setNewsShare(String player, String title, Bitmap currShareBM,
			String httpUrl, String tragetId, String newsType) {
		if (null != player && !"".equals(player)) {
			this.mPlayerName = player;
		}
		if (null != title) {
			this.mTitle= title;
		}
		if (null != httpUrl) {
			this.mHttpUrl= httpUrl;
		}
		setCurrShareBM(currShareBM);
	}

	/**
	 * 设置礼包分享配置
	 * 
	 * @param player
	 * @param gameName
	 */
	public void setGiftShare(String player, String gameName, String giftName,
			Bitmap currShareBM, String mBpUrl, String giftId) {
		if (null != player && !"".equals(player)) {
			this.mPlayerName = player;
		}
		// gameName is stored as given, even when it is null.
		this.mGameName = gameName;
		if (null != giftName) {
			this.mGiftName = giftName;
			this.mTitle= giftName;
		}
		if (null != mBpUrl) {
			this.mBpUrl = mBpUrl;
		}
		if (!IWUCheck.isNullOrEmpty(giftId)) {
			this.mId = giftId;
		}
		setCurrShareBM(currShareBM);
	}

	/**
	 * 设置当前要分享的图片，为空时使用应用图标
	 * 
	 * @param currShareBM
	 */
	private void setCurrShareBM(Bitmap currShareBM) {
		if (null == currShareBM) {
			currShareBM = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.app_icon);
		}
		mCurrShareBM = new SoftReference<Bitmap>(currShareBM);
	}

	/**
	 * 从配置文件中获取到需要的分享内容
	 */
	private void getShareContent() {
		String shareContent = PrefUtil.instance().getPref("sharecontent", "");
		if (IWUCheck.isJsonFormat(shareContent)) {
			try {
				JSONObject jsonObject = new JSONObject(shareContent);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					if (1 == result) {
						// 如果返回的数据是可以用的那么就使用该数据
						JSONObject contentJsonObject = jsonObject
								.getJSONObject(mType);
						String content = contentJsonObject
								.getString("content");
						content = Base64.decode2Str(content);
						String url = contentJsonObject.getString("url");
						String title = contentJsonObject
								.getString("title");
						title = Base64.decode2Str(title);
						String isOpen = contentJsonObject.getString("isOpen");
						this.mContent = content;
						this.mHttpUrl = url;
						this.returnTitle = title;
						System.err.println(content + url + title + isOpen);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getmType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	/**
	 * The host Activity must forward its result here so that the Sina web share can complete.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != sinaShareWithoutClient) {
			sinaShareWithoutClient.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	/**
	 * handler 用于处理回调
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AIWANGYOU_SHARE:
				String reslut = (String) msg.obj;
				if ("1".equals(reslut)) {
					// 分享成功
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void send(String content) {
		mAddition = content;
		click();
	}
	
	@Override
	public void show() {
		// The bottom gravity and slide animation are set on the window before super.show(), so
		// that the sheet opens from the bottom.
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
