/*
 * Shows a share dialog where the user picks one of four targets (Sina Weibo, QQ Zone, WeChat
 * friend, WeChat moments) with icons, then presses tellfread to send templated text. The
 * constructor starts a background fetch of share templates. MyHandler caches a successful JSON
 * reply in preferences and parses it into mShareMap, keyed by type plus target. Each click reloads
 * that cache through getMaxTime, picks the template for mType and the guest or normal target, and
 * fills its placeholders from fields set by the setXxxShare methods. The selected target object is
 * kept as tellfread's tag, and the confirm branch dispatches on its class.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.thirdsdk.SinaShareWithoutClient;
import com.utils.lib.ss.common.Base64;
import com.rentenia.pendent.FUtil;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.weibo.QQShareAPI;
import com.BranoLia.android.quaranex.weibo.WeiChat;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客领取成功的分享
 * 
 */
public class VisonShareDialogTwo extends Dialog implements View.OnClickListener {
	/**
	 * Must be an Activity, because init and shareQ cast it to build QQShareAPI.
	 */
	private Context mContext;
	/**
	 * tellfread's tag holds the currently selected share target object, which is read back when
	 * tellfread is clicked.
	 */
	private TextView pptlygame, tellfread;
	/**
	 * The four icons act as a radio group: the selected one is disabled and the other three are
	 * enabled.
	 */
	private ImageView sina_img, tencent_img, weichat_img, friend_img;
	private SinaShareWithoutClient mSinaWeiBoAPI;// 新浪微博功能
	private QQShareAPI mQQShareAPI;// 腾讯
	private WeiChat mWeiChat; // 微信
	

	/**
	 * Message codes for MyHandler: SHARE_SUCC carries the template fetch reply, and
	 * AIWANGYOU_SHARE carries the reply from shareToDyn.
	 */
	private static final int SHARE_SUCC = 10; // 三方分享文案成功
	private static final int AIWANGYOU_SHARE = 11; // 游玩分享
	private String mContent; // 分享文案
	/**
	 * Fills <username> unless a setter supplies a name; setStrategyShare accepts an empty one, the
	 * other setters do not.
	 */
	private String mPlayerName = "游客";// 默认用户名
	private String mGameName = ""; // 游戏名字
	private String mTitle = ""; // 分享的标题
	private String mGiftName = ""; // 礼包的名字
	/**
	 * Last argument to shareToQQ; only setGameShare and setGiftShare assign it.
	 */
	private String mBpUrl;
	/**
	 * Prefix of every mShareMap key, joined with a target code such as THREE_SHARE.
	 */
	private String mType = ""; // 分享的类型
	private String mHttpUrl = ""; // 分享的连接
	
	private MyHandler mHandler; // 分享文案
	/**
	 * Soft reference, so the bitmap may be reclaimed under memory pressure; onClick decodes the
	 * app icon again if it was cleared.
	 */
	private SoftReference<Bitmap> mCurrShareBM; // 分享图片
	/**
	 * Keys are type followed by target, e.g. type "3" and target "2" give "32"; values are
	 * Base64-decoded template text.
	 */
	private HashMap<String, String> mShareMap = new HashMap<String, String>(); // 分享文案的Map

	/**
	 * Target suffixes appended to mType; for a guest with mType "3", the key looked up is "32".
	 */
	private final String THREE_SHARE = "0"; // 三方分享的文案
	private final String AIWANGYOU = "1"; // 爱玩游分享的文案
	private final String YOU_KE = "2"; // 游客领取礼包的分享

	@SuppressWarnings("unused")
	public VisonShareDialogTwo(Context context, String type) {
		// Handler() binds to the calling thread's looper, so the dialog must be built on a looper
		// thread. mHandler is created before getShareContent because the worker posts to it. mType
		// is only read at click time.
		super(context, R.style.PublicDialogStyle);
		mContext = context;
		init();
		mHandler = new MyHandler(this);
		getShareContent();
		mType = type;
		setCanceledOnTouchOutside(true);
	}

	/**
	 * QQ starts as the selection: its icon is disabled and QQShareAPI becomes tellfread's tag.
	 */
	private void init() {
		View view = View.inflate(mContext, R.layout.share_gift_main_two, null);
		setContentView(view);
		pptlygame = (TextView) view.findViewById(R.id.promptlygame_tv_two);
		pptlygame.setOnClickListener(this);
		tellfread = (TextView) view.findViewById(R.id.tellfriend__tv_two);
		tellfread.setOnClickListener(this);
		sina_img = (ImageView) view.findViewById(R.id.sh_sina_img_two);
		sina_img.setOnClickListener(this);
		tencent_img = (ImageView) view.findViewById(R.id.sh_tencent_img_two);
		tencent_img.setEnabled(false);
		mQQShareAPI = new QQShareAPI((Activity) mContext);
		obj = tellfread.getTag();
		isJudge(obj, mQQShareAPI);
		tencent_img.setOnClickListener(this);
		weichat_img = (ImageView) view.findViewById(R.id.sh_weichat_img_two);
		weichat_img.setOnClickListener(this);
		friend_img = (ImageView) view.findViewById(R.id.sh_friend_img_two);
		friend_img.setOnClickListener(this);
	}

	/**
	 * Plain String.replace per placeholder; three title tags all take mTitle. Example: "<username>
	 * got <giftPackName>" with mPlayerName "游客" and mGiftName "A" becomes "游客 got A".
	 */
	private String replaceAll(String replaceStr) {
		if (replaceStr != null) {
			if ("".equals(replaceStr)) {
			}
		}
		String result = replaceStr.replace("<username>", mPlayerName)
				.replace("<gameName>", mGameName)
				.replace("<raidersTitle>", mTitle)
				.replace("<gameNewsTitle>", mTitle)
				.replace("<giftPackName>", mGiftName)
				.replace("<newsTitle>", mTitle);
		return result;
	}

	/**
	 * Both WeChat icons store a WeiChat tag, so these flags tell friend from moments; each WeChat
	 * click sets one true and the other false.
	 */
	boolean isWei = false;
	boolean isFrod = false;
	private Object obj = null;

	/**
	 * Clears only the field; tellfread's tag, which the confirm branch reads, is left as it is.
	 */
	public void isObjNull() {
		if (obj != null) {
			obj = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (obj != null) {
			obj = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Called for its side effect of refilling mShareMap from the preference cache; the
		// returned time is ignored.
		getMaxTime();
		if (mCurrShareBM == null || mCurrShareBM.get() == null) {
			mCurrShareBM = new SoftReference<Bitmap>(BitmapFactory
					.decodeResource(mContext.getResources(),
							R.drawable.app_icon));
		}

		synchronized (mShareMap) {
			// Guest users get the YOU_KE template, all others the THREE_SHARE one.
			if (PrefUtil.isYouKe()) {
				mContent = mShareMap.get(mType + YOU_KE);
			} else {
				mContent = mShareMap.get(mType + THREE_SHARE);
			}
			String tempContent = mShareMap.get(mType + AIWANGYOU); // 爱玩游分享
			if (tempContent != null) {
				if ("".equals(tempContent)) {
				}
			}
		}
		// With no template, every button except promptlygame_tv_two is refused; that button only
		// dismisses and needs no text.
		if ((mContent == null || "".equals(mContent))
				&& v.getId() != R.id.promptlygame_tv_two) {
			ToastHelper.makeText(mContext, "服务器没有响应，分享失败，重新试试吧");
			return;
		}
		if (mContent != null) {
			mContent = replaceAll(mContent);
		}
		// Icon clicks only change the selection and tag; sending happens in the tellfread branch.
		// After setGiftShare replaces tellfread's listener, that branch is no longer reached
		// through this listener.
		switch (v.getId()) {
		case R.id.sh_tencent_img_two:
			sina_img.setEnabled(true);
			tencent_img.setEnabled(false);
			weichat_img.setEnabled(true);
			friend_img.setEnabled(true);
			mQQShareAPI = new QQShareAPI((Activity) mContext);
			obj = tellfread.getTag();
			isJudge(obj, mQQShareAPI);
			break;
		case R.id.sh_sina_img_two:
			sina_img.setEnabled(false);
			tencent_img.setEnabled(true);
			weichat_img.setEnabled(true);
			friend_img.setEnabled(true);
			mSinaWeiBoAPI = new SinaShareWithoutClient(mContext);
			obj = tellfread.getTag();
			isJudge(obj, mSinaWeiBoAPI);
			break;

		case R.id.sh_weichat_img_two:
			isWei = true;
			isFrod = false;
			sina_img.setEnabled(true);
			tencent_img.setEnabled(true);
			weichat_img.setEnabled(false);
			friend_img.setEnabled(true);
			obj = tellfread.getTag();
			mWeiChat = new WeiChat(mContext);
			isJudge(obj, mWeiChat);
			break;

		case R.id.sh_friend_img_two:
			isFrod = true;
			isWei = false;
			sina_img.setEnabled(true);
			tencent_img.setEnabled(true);
			weichat_img.setEnabled(true);
			friend_img.setEnabled(false);
			mWeiChat = new WeiChat(mContext);
			 obj = tellfread.getTag();
			isJudge(obj, mWeiChat);
			break;
		// Dismisses first, then dispatches on the tag's class; a missing client shows a toast and
		// returns with the dialog already closed.
		case R.id.tellfriend__tv_two:
			dismiss();
			obj = tellfread.getTag();
			if (obj != null) {
				if (obj instanceof SinaShareWithoutClient) {
					/**
					 * 微博
					 */
					TalkingData.onEvent(mContext, "3_分享到","新浪微博", "分享到新浪微博点击率");
					// Weibo goes through SinaShareWithoutClient, so no client check is made here.
					mSinaWeiBoAPI.share(mContent);
				} else if (obj instanceof QQShareAPI) {
					/**
					 * qq空间
					 */
					if (!FUtil.checkQQClient(mContext)) {
						// 没有qq客户端
						ToastHelper.makeText(mContext, "请先安装QQ客户端");
						return;
					}
					TalkingData.onEvent(mContext, "3_分享到", "QQ空间", "分享到QQ空间点击率");
					mQQShareAPI.shareToQQ(mTitle, mContent, mHttpUrl, mBpUrl);
				} else if (obj instanceof WeiChat && isWei) {
					/**
					 * 微信好友
					 */
					if (!FUtil.checkWeixinClient(mContext)) {
						ToastHelper.makeText(mContext, "请先安装微信客户端");
						return;
					}
					TalkingData
							.onEvent(mContext, "3_分享到", "微信好友", "分享到微信好友点击率");
					// The flag passed is false in the friend branch and true in the moments branch
					// below.
					mWeiChat.pubTextToWX(mContent, false);
				} else if (obj instanceof WeiChat && isFrod) {
					/**
					 * 微信朋友圈
					 */
					if (!FUtil.checkWeixinClient(mContext)) {
						ToastHelper.makeText(mContext, "请先安装微信客户端");
						return;
					}
					TalkingData
							.onEvent(mContext, "3_分享到", "微信朋友圈", "分享到微信好友圈点击率");
					mWeiChat.pubTextToWX(mContent, true);
				}
			}
			break;
		case R.id.promptlygame_tv_two:

			/**
			 * 礼包第二次点击礼包
			 */
			dismiss();
			TalkingData
					.onEvent(mContext, "4_礼包详情第二次领礼包提示", "再看看", "礼包详情第二次领礼包再看看的点击率");
			break;
		}

	}
	
	

	/**
	 * 点击判断
	 * 
	 * @param obj
	 * @param objt
	 */
	private void isJudge(Object obj, Object objt) {
		if (obj != null) {
			tellfread.setTag(objt);
		} else {
			tellfread.setTag(objt);
		}
	}

	/**
	 * 获取当前分享的最大时间
	 * 
	 * @return
	 */
	private String getMaxTime() {
		String result = "0";
		String cacheStr = PrefUtil.instance().getPref("sharecontent");
		if (cacheStr != null && !"".equals(cacheStr)) {
			try {
				JSONObject baseObj = new JSONObject(cacheStr);
				if (!baseObj.isNull("maxTime")) {
					result = baseObj.getString("maxTime");
				}
				JSONArray array = baseObj.getJSONArray("json");
				synchronized (mShareMap) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						mShareMap.put(obj.getString("type")
								+ obj.getString("target"),
								Base64.decode2Str(obj.getString("contents")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 分享到游玩动态
	 * 
	 * @param content
	 */
	public void shareToDyn(final String content) {
		IWUThreadPool.add(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "userDynamic");
				params.put("operation", "postedDynamic");
				params.put("uid", PrefUtil.getUid());
				params.put("content", content);
				params.put("token", PrefUtil.getToken());
				params.put("longitude", "");
				params.put("latitude", "");
				params.put("location", "");
				params.put("token", PrefUtil.getToken());
				params.put("type", "0");
				String ret = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequest(
									Constant.PATH_APP_CONTENT_URL, params,
									null);
					// 获取返回的数据
					ret = HttpUtil.read2String(conn.getInputStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 把返回的数据发送到Handler
				mHandler.obtainMessage(AIWANGYOU_SHARE, ret).sendToTarget();
			}
		});
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

	/**
	 * Null arguments keep earlier values; a null bitmap falls back to the app icon via
	 * setCurrShareBM.
	 */
	public void setGameShare(String player, String gameName,
			Bitmap currShareBM, String bpUrl) {
		if (player != null && !"".equals(player)) {
			mPlayerName = player;
		}
		if (gameName != null) {
			mGameName = gameName;
		}
		if (bpUrl != null) {
			mBpUrl = bpUrl;
		}
		setCurrShareBM(currShareBM);
	}

	public void setStrategyShare(String player, String gameName, String title,
			Bitmap currShareBM, String httpUrl) {
		if (player != null) {
			mPlayerName = player;
		}
		if (gameName != null) {
			mGameName = gameName;
		}
		if (title != null) {
			mTitle = title;
		}
		if (httpUrl != null) {
			mHttpUrl = httpUrl;
		}
		setCurrShareBM(currShareBM);
	}
	
	

	public void setNewsShare(String player, String title,
			Bitmap currShareBM, String httpUrl) {
		if (player != null && !"".equals(player)) {
			mPlayerName = player;
		}
		if (title != null) {
			mTitle = title;
		}
		if (httpUrl != null) {
			mHttpUrl = httpUrl;
		}
		setCurrShareBM(currShareBM);
	}

	/**
	 * gameName is assigned even when null; giftName also becomes mTitle. Replacing tellfread's
	 * text and listener moves its click handling to the caller.
	 */
	public void setGiftShare(String player, String gameName, String giftName,
			Bitmap currShareBM, String mBpUrl,String buttonText,View.OnClickListener onClickListener) {
		if (player != null && !"".equals(player)) {
			mPlayerName = player;
		}
		mGameName = gameName;
		if (giftName != null) {
			mGiftName = giftName;
			mTitle = giftName;
		}
		if (mBpUrl != null) {
			this.mBpUrl = mBpUrl;
		}
		tellfread.setText(buttonText);
		tellfread.setOnClickListener(onClickListener);
		setCurrShareBM(currShareBM);
	}

	/**
	 * Sends the cached maxTime, or "0" with no cache, and passes the raw reply to MyHandler as
	 * SHARE_SUCC.
	 */
	private void getShareContent() {
		IWUThreadPool.add(new Runnable() {
			@Override
			public void run() {
				// 获取当前分享的最大时间
				String maxTime = getMaxTime();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "userDynamic");
				params.put("operation", "getForwardContents");
				params.put("maxTime", maxTime);
				String ret = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequest(
									Constant.PATH_APP_CONTENT_URL, params,
									null);
					// 获取返回的数据
					ret = HttpUtil.read2String(conn.getInputStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(SHARE_SUCC, ret).sendToTarget();
			}
		});
	}

	/**
	 * 设置当前的图标
	 * 
	 * @param currShareBM
	 */
	private void setCurrShareBM(Bitmap currShareBM) {
		// Falls back to the app icon so the share image is never set from a null bitmap.
		Bitmap bitmap = currShareBM == null ? BitmapFactory
				.decodeResource(mContext.getResources(), R.drawable.app_icon)
				: currShareBM;
		mCurrShareBM = new SoftReference<Bitmap>(bitmap);
	}

	/**
	 * Holds the dialog weakly, so queued replies do not keep a dismissed dialog alive; messages
	 * are dropped once it is collected.
	 */
	static class MyHandler extends Handler {
		private WeakReference<VisonShareDialogTwo> mObjRef;

		public MyHandler(VisonShareDialogTwo shareDialog) {
			super();
			mObjRef = new WeakReference<VisonShareDialogTwo>(shareDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VisonShareDialogTwo temp = mObjRef.get();
			if (temp != null) {
				switch (msg.what) {
				case SHARE_SUCC: {
					String ret = (String) msg.obj;
					try {
						JSONObject resultObj = new JSONObject(ret);
						// Only a reply whose "result" is "1" replaces the cache; any other reply,
						// or one that fails to parse, leaves the old cache in place.
						if ("1".equals(resultObj.getString("result"))) {
							PrefUtil.instance().setPref("sharecontent", ret);
							temp.praiseJson();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case AIWANGYOU_SHARE:
					String reslut = (String) msg.obj;
					if ("1".equals(reslut)) {
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Same parse as in getMaxTime, without taking mShareMap's lock; it runs on MyHandler's thread
	 * after a fresh reply is cached, and any exception is caught.
	 */
	public void praiseJson() {
		String cacheStr = PrefUtil.instance().getPref("sharecontent");
		if (cacheStr != null && !"".equals(cacheStr)) {
			try {
				JSONObject baseObj = new JSONObject(cacheStr);
				JSONArray array = baseObj.getJSONArray("json");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					mShareMap.put(obj.getString("type")
							+ obj.getString("target"),
							Base64.decode2Str(obj.getString("contents")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	/**
	 * Selects QQ and shares at once, without the confirm button and without dismissing the dialog.
	 */
	public void shareQ() {
		sina_img.setEnabled(true);
		tencent_img.setEnabled(false);
		weichat_img.setEnabled(true);
		friend_img.setEnabled(true);
		mQQShareAPI = new QQShareAPI((Activity) mContext);
		obj = tellfread.getTag();
		isJudge(obj, mQQShareAPI);
		// Read again after isJudge, so obj is the QQShareAPI just stored.
		obj = tellfread.getTag();
		getMaxTime();
		synchronized (mShareMap) {
			// Same template choice as onClick: guest users get YOU_KE, others THREE_SHARE.
			mContent = mShareMap.get(mType + (PrefUtil.isYouKe() ? YOU_KE : THREE_SHARE));
		}
		if (mContent != null) {
			mContent = replaceAll(mContent);
		}
		if (obj != null) {
			if (obj instanceof QQShareAPI) {
				/**
				 * qq空间
				 */
				if (!FUtil.checkQQClient(mContext)) {
					// 没有qq客户端
					ToastHelper.makeText(mContext, "请先安装QQ客户端");
				} else {
					mQQShareAPI.shareToQQ(mTitle, mContent, mHttpUrl, mBpUrl);
				}
			}
		}
	}

}
