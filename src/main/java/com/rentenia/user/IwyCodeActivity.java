/*
 * Shows a user's avatar, nickname, id and a QR code built for that id. On the signed-in user's own
 * page it also offers to share the code image to four targets. The QR content is a fixed address
 * followed by the DES-encrypted id string; the bitmap is also saved to a file, and the shared
 * click listener hands both bitmap and file path to ShareSingle. A one-time guide overlay appears
 * when the window is attached, and activity results are passed on to the Sina share instance.
 */
package com.rentenia.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.download.IwyAnimationListener;
import com.rentenia.share.ShareSingle;
import com.rentenia.thirdsdk.SinaWebShare;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DES;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 爱网游二维码
 */
public class IwyCodeActivity extends BaseActivity {

	private String viewUid = null;
	private String viewNickName = null;
	private String viewImage = null;
	/**
	 * True only when viewUid is non-empty and equals the signed-in uid; it sets the title and
	 * decides whether sharing is offered.
	 */
	private boolean selfPage = false;
	private SinaWebShare sinaShare = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read first so these fields are ready before the layout and
		// super.onCreate.
		getIntentData();
		setContentView(R.layout.iwy_code_activity_view);
		super.onCreate(savedInstanceState);
		sinaShare = SinaWebShare.getInstance();
	}

	@Override
	protected void getIntentData() {
		viewUid = getIntent().getStringExtra("viewUid");
		viewNickName = getIntent().getStringExtra("viewNickName");
		viewImage = getIntent().getStringExtra("viewImage");
		selfPage = CheckHelper.isNullOrEmpty(viewUid) ? false : PrefUtil
				.getUid().equals(viewUid);
	}

	@Override
	protected void initViews() {
		ImageView headImageView = (ImageView) findViewById(R.id.head_imageview);
		UniversalImageLoadTool.disPlay(viewImage, headImageView,
				R.drawable.default_loading_circle_image, 360);
		
		TextView nicknameTextView = (TextView) findViewById(R.id.nickname_textview);
		nicknameTextView.setText(viewNickName);
		
		TextView codeTextView = (TextView) findViewById(R.id.code_textview);
		codeTextView.setText("爱网游号:" + viewUid);
		
		// If encryption, QR creation or saving throws, shareBitmap is reset to null, which hides
		// the share panel below.
		try {
			//生成二维码图片
			String s = DES.encryptDES("&&1&&" + viewUid);
			// The QR image is built at 220 by 220 pixels.
			Bitmap codeBitmap = BmpUtil.createQRImage("http://www.gamehub.example/?" + s, 220, 220);
			ImageView codeImageView = (ImageView) findViewById(R.id.qr_imageview);
			codeImageView.setImageBitmap(codeBitmap);
			shareBitmap = codeBitmap;
			shareImageUrl = BmpUtil.saveBitmapToFile(codeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			shareBitmap = null;
		}
		
		//小的头像
		ImageView smallHeadImageView = (ImageView) findViewById(R.id.small_head_imageview);
		UniversalImageLoadTool.disPlay(viewImage, smallHeadImageView, R.drawable.default_loading_circle_image, 360);
		// Sharing appears only on the user's own page and only when the QR bitmap was built.
		findViewById(R.id.share_layout).setVisibility(selfPage && shareBitmap != null ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText(selfPage ? "我的二维码" : "Ta的二维码");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		// All four share buttons get the same listener, which tells them apart by view id.
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.login_webchat_btn);
		viewIdList.add(R.id.wx_friends_btn);
		viewIdList.add(R.id.login_qq_btn);
		viewIdList.add(R.id.login_sina_btn);
		Iterator<Integer> iterator = viewIdList.iterator();
		while(iterator.hasNext()){
			Integer integer = iterator.next();
			findViewById(integer).setOnClickListener(listener);
		}
	}
	
	/**
	 * Declared down here, but as field initializers these are set to null when the activity is
	 * built, before onCreate, so the values written in initViews are not overwritten.
	 */
	private Bitmap shareBitmap = null;
	private String shareImageUrl = null;
	
	android.view.View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.login_webchat_btn: //朋友圈分享
				// Each of the four targets gets the same arguments (id, title, saved file path and
				// bitmap) and differs only in the final share call.
				ShareSingle.getInstance(
						).share(
						context, 
						"9", 
						viewUid, //玩家UID
						null, 
						"我的爱网游二维码", 
						null, 
						shareImageUrl, 
						shareBitmap
						).shareToWebChat(false);
				break;
			case R.id.wx_friends_btn: //微信好友
				ShareSingle.getInstance(
						).share(
						context, 
						"9", 
						viewUid, //玩家UID
						null, 
						"我的爱网游二维码", 
						null, 
						shareImageUrl, 
						shareBitmap
						).shareToWebChat(true);
				break;
			case R.id.login_qq_btn:
				String title = "我的爱网游二维码";
				ShareSingle.getInstance(
						).share(
						context, 
						"9", 
						viewUid, //玩家UID
						null, 
						title, 
						null, 
						shareImageUrl, 
						shareBitmap
						).shareToQq();
				break;
			case R.id.login_sina_btn: //新浪微博
				ShareSingle.getInstance(
						).share(
						context, 
						"9", 
						viewUid, //玩家UID
						null, 
						"我的爱网游二维码", 
						null, 
						shareImageUrl, 
						shareBitmap
						).shareToSina();
				break;
			}
		}
	};
	
	private void showGuiderView() {
		// The guide shows only while the guiderPersonalQr preference is 0; it is set to 1 right
		// away, so the guide appears once even if the user leaves without dismissing it.
		boolean isFirst = PrefUtil.instance().getIntPref("guiderPersonalQr", 0) == 0;
		findViewById(R.id.guider_layout).setVisibility(
				isFirst ? View.VISIBLE : View.GONE);
		PrefUtil.instance().setIntPref("guiderPersonalQr", 1);
		if (isFirst) {
			showAninim();
			findViewById(R.id.guider_layout).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setVisibility(View.GONE);
						}
					});
		}
	}
	
	private void showAninim() {
		TextView textView = (TextView) findViewById(R.id.text_guider_textview);
		// Grows the guide text from 10% to full size around its centre over 800 ms at constant
		// speed; fill-after keeps it at full size once done.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		textView.setVisibility(View.VISIBLE);
		scaleAnimation.setDuration(800);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		textView.startAnimation(scaleAnimation);
		// The end handler is empty, so nothing follows the animation.
		scaleAnimation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Sina share singleton obtained in onCreate; the null
		// check covers a result that arrives before it was set.
		if(sinaShare != null){
			sinaShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guide check runs once the window is attached, after the views exist.
		showGuiderView();
	}
}
