/*
 * Provides a three-option share target picker (Weibo, QQ, WeChat at indices 0, 1, 2) that
 * highlights at most one option and reports choices through TypeSelListener. Clicks go through
 * BtnListener. Weibo goes to selSinaWeiBo, which asks SinaWeibo for authorization until it has
 * succeeded once in this view. QQ and WeChat first check that their client app is installed, then
 * toggle through setSelBg. changerBgByShare is where a selection's index and name are recorded and
 * all options repainted. The view's tag holds a Boolean: true when Weibo is selected, false when
 * Weibo is deselected or QQ or WeChat is selected.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.SinaWeibo;
import com.rentenia.pendent.FUtil;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.weibo.BindingInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

@SuppressLint("ViewConstructor")
public class PubShareView extends LinearLayout {

	public static String[] mTypeName = { "微博", "QQ", "微信" };
	/**
	 * Indexed like mTypeName: entry i is the normal or selected icon of option i, and MENU_COUNT
	 * must match these lengths.
	 */
	private static int[] mDrawables = { R.drawable.bottom_share_weibo,
			R.drawable.bottom_share_qzone, R.drawable.bottom_share_wechat };
	private static int[] mSelDrawables = { R.drawable.bottom_share_weibo_sel,
			R.drawable.bottom_share_qzone_sel, R.drawable.bottom_share_wechat_sel };
	private TextView[] mTypeTv = new TextView[mTypeName.length];
	private ImageView[] mShowImg = new ImageView[mTypeName.length];

	private Context mContext;
	private TypeSelListener mTypeSelListener;
	private String mSelType = "";
	/**
	 * -1 means nothing is selected; otherwise this is the index of the highlighted option.
	 */
	private int mSelTypeIndex = -1;
	private final static int MENU_COUNT = 3;
	
	private SinaWeibo sinaWeibo = null;
	/**
	 * Once true, later Weibo clicks select directly without starting authorization again.
	 */
	private boolean mSinaVerify = false;

	public PubShareView(Context context, int defaultSelType) {
		super(context);
		mContext = context;
		sinaWeibo = new SinaWeibo(mContext);
		View view = View.inflate(context, R.layout.pub_type_dialog_view, null);
		this.addView(view);
		BtnListener btnListener = new BtnListener();
		mTypeTv[0] = (TextView) view.findViewById(R.id.mood_tv);
		mShowImg[0] = (ImageView) view.findViewById(R.id.mood_sel_img);
		this.findViewById(R.id.mood_llay).setOnClickListener(btnListener);
		mTypeTv[1] = (TextView) view.findViewById(R.id.topic_tv);
		mShowImg[1] = (ImageView) view.findViewById(R.id.topic_sel_img);
		this.findViewById(R.id.topic_llay).setOnClickListener(btnListener);
		mTypeTv[2] = (TextView) view.findViewById(R.id.tweet_tv);
		mShowImg[2] = (ImageView) view.findViewById(R.id.tweet_sel_img);
		this.findViewById(R.id.tweet_llay).setOnClickListener(btnListener);
		// Since mSelTypeIndex starts at -1, any default other than -1 is selected here. The
		// listener is not set yet, so changerBgByShare does not notify anyone.
		setSelBg(defaultSelType);

	}

	private void initShowImage() {
		for (int i = 0; i < MENU_COUNT; i++) {
			mTypeTv[i].setText(mTypeName[i]);
			mTypeTv[i].setTextColor(mContext.getResources().getColor(R.color.c8));
			mShowImg[i].setImageResource(mDrawables[i]);
		}
	}
	
	private void changerBgByShare(int index) {
		mSelTypeIndex = index;
		mSelType = mTypeName[index];
		if (mTypeSelListener != null)
			mTypeSelListener.OnSelListener(mSelTypeIndex, mSelType);
		for (int i = 0; i < MENU_COUNT; i++) {
			if (i == index) {
				mShowImg[i].setImageResource(mSelDrawables[i]);
				mTypeTv[i].setTextColor(mContext.getResources().getColor(R.color.c1));
			} else {
				mShowImg[i].setImageResource(mDrawables[i]);
				mTypeTv[i].setTextColor(mContext.getResources().getColor(R.color.c8));
			}
		}
	}
	
	/**
	 * 将授权结果转交给新浪微博处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaWeibo != null)
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
	}
	
	private void selSinaWeiBo(int index) {
		// Clicking the option that is already selected clears the selection and resets every
		// option to its normal look.
		if (mSelTypeIndex == index) {
			initShowImage();
			mSelTypeIndex = -1;
			mTypeSelListener.OnCancelSelListener();
			setTag(false);
		} else {
			if (!mSinaVerify) {
				sinaWeibo.auth(new SinaWeibo.SinaAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException exception) {
						ToastHelper.makeText(mContext, "授权失败");
					}
					
					@Override
					public void onFailed() {
						ToastHelper.makeText(mContext, "授权失败");
					}
					
					@Override
					public void onComplete(Oauth2AccessToken accessToken) {
						// After authorization the Weibo option (index 0) is selected. Unlike the
						// already-authorized branch, OnDimissListener is not called here.
						mSinaVerify = true;
						changerBgByShare(0);
						setTag(true);
					}
					
					@Override
					public void onCancel() {
						ToastHelper.makeText(mContext, "取消授权");
					}
				});
			} else {
				changerBgByShare(index);
				setTag(true);
				mTypeSelListener.OnDimissListener();
			}
		}
		
	}

	/**
	 * -1 only resets the look and leaves mSelTypeIndex unchanged. The index already selected
	 * toggles off, and any other index becomes selected.
	 */
	private void setSelBg(int index) {
		if (index == -1) {
			initShowImage();
		} else {
			if (mSelTypeIndex == index) {
				initShowImage();
				mSelTypeIndex = -1;
				mTypeSelListener.OnCancelSelListener();
			} else {
				setTag(false);
				changerBgByShare(index);
			}
		}
	}

	class BtnListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.mood_llay:
				selSinaWeiBo(0);
				TalkingData.onEvent(mContext, "2_来一发操作","新浪微博","玩家在来一发里点击分享到新浪微博的点击率");
				break;
			case R.id.topic_llay:
				// When the client is missing the click returns early, so no selection, event or
				// dismiss callback happens.
				if (!FUtil.checkQQClient(mContext)) {
					ToastHelper.makeText(mContext, "请先安装QQ客户端");
					return;
				}
				setSelBg(1);
				TalkingData.onEvent(mContext, "2_来一发操作","QQ空间","玩家在来一发里点击分享到QQ空间的点击率");
				mTypeSelListener.OnDimissListener();
				break;
			case R.id.tweet_llay:
				if (!FUtil.checkWeixinClient(mContext)) {
					ToastHelper.makeText(mContext, "请先安装微信客户端");
					return;
				}
				setSelBg(2);
				TalkingData.onEvent(mContext, "2_来一发操作","微信朋友圈","玩家在来一发里点击分享到微信朋友圈的点击率");
				mTypeSelListener.OnDimissListener();
				break;
			default:
				break;
			}
		}
	}

	class SinaBindListener implements BindingInterface {
		@Override
		public void verifySucc() {
			mSinaVerify = true;
			changerBgByShare(0);
			setTag(true);
		}
	}

	/**
	 * Must be called before any selection changes after construction, because the cancel paths
	 * call the listener without a null check; changerBgByShare skips it while it is unset.
	 */
	public void SetOnTypeSelListener(TypeSelListener typeSelListener) {
		mTypeSelListener = typeSelListener;
	}

	public interface TypeSelListener {
		public void OnSelListener(int type, String typeName);

		public void OnDimissListener();
		
		public void OnCancelSelListener();
	}
}
