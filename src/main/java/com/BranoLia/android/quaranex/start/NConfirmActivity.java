/*
 * Lets a user finish their profile after registering or logging in by setting an avatar, a
 * nickname and a sex, then sends it all to the content server. onCreate fills the form from an
 * "userInfo" Parcelable extra if there is one, else from the stored uid and token. The avatar
 * comes from one of three sources: a camera shot or a gallery image passed through the system crop
 * screen, or a game-role icon picked by id. The finish button validates the input, signs the
 * request and either posts plain parameters (game icon) or uploads the local avatar file. The
 * server reply reaches handler as message 1 and parseJson decides what to do with it.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;
import com.rentenia.start.CameraUtilActivity;
import com.rentenia.util.ActivtiStack;
import com.utils.lib.ss.net.NetStatus;
import com.utils.lib.ss.info.DeviceInfo;
import com.rentenia.start.GameIcon;
import com.rentenia.util.BmpUtil;

public class NConfirmActivity extends BaseActivity {
	
	private CommonTitleView commonTitleView = null;
	
	private ImageView userIconImageView = null;
	private EditText nickNameEditText = null;
	private ImageView maleImageView = null;
	private ImageView femaleImageView = null;
	private TextView finishTextView = null;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	/**
	 * Holds a local file path once an avatar is known. The image loader listener and the crop
	 * result both overwrite it, and the multipart upload reads it. "" means no avatar has been
	 * chosen yet.
	 */
	private String mPicName = "";
	/**
	 * Uses "0" for male and "1" for female, as in setSex. It is sent as the "sex" request
	 * parameter.
	 */
	private String sex = "0";
	private String uid = null;
	private String token = null;
	private String tempNickName = null;
	private String birthday = "";
	/**
	 * Set to 1 when a game-role icon was picked and 0 when a cropped photo was saved. It decides
	 * whether the upload sends classicImageId or an image file.
	 */
	private int isClassicImg = 0;
	private String classicImgId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_register_confirm);
		// Keeps the soft keyboard closed when the screen opens, even though the nickname field is
		// present.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActivtiStack.getInstance().add(0, this);
		
		initView();
		initListeners();
		initBasicData();
		updateView();
	}
	
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.initImageOptions(R.drawable.selector_usericon_btn, 360);
		
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnVisibility(View.GONE);
		commonTitleView.setCenterTitle("完善资料");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
		});
		userIconImageView = (ImageView) findViewById(R.id.user_icon_imageview);
		nickNameEditText = (EditText) findViewById(R.id.edittext_nickname);
		maleImageView = (ImageView) findViewById(R.id.n_male_imageview);
		// The male button starts out selected, which matches the default sex of "0".
		maleImageView.setBackgroundResource(R.drawable.n_male_p);
		femaleImageView = (ImageView) findViewById(R.id.n_female_imageview);
		finishTextView = (TextView) findViewById(R.id.n_finish_textview);
	}
	
	private void initListeners() {
		userIconImageView.setOnClickListener(onClickListener);
		maleImageView.setOnClickListener(onClickListener);
		femaleImageView.setOnClickListener(onClickListener);
		finishTextView.setOnClickListener(onClickListener);
	}
	
	private void initBasicData() {
		Intent intent = getIntent();
		tempNickName = intent.getStringExtra("nickname");
		// If this extra is present, every field comes from it, including the nickname, so any
		// "nickname" extra read above is replaced.
		IWYCommonUserInfo userInfo = (IWYCommonUserInfo) intent.getParcelableExtra("userInfo");
		if (userInfo == null) {
			uid = PrefUtil.getUid();
			token = PrefUtil.getToken();
		} else {
			uid = userInfo.getUid();
			tempNickName = userInfo.getNickname();
			mPicName = userInfo.getImage();
			token = userInfo.getToken();
			birthday = userInfo.getBirthday();
			sex = userInfo.getSex();
		}
	}
	
	private void updateView() {
		// An empty mPicName is still handed to the loader. For a remote URL,
		// simpleImageLoadingListener saves the loaded bitmap and points mPicName at the local
		// copy, so it can be uploaded unchanged.
		if (mPicName != null) {
			imageLoader.displayImage(mPicName, userIconImageView, imageOptions, simpleImageLoadingListener);
		}
		if (tempNickName != null) {
			nickNameEditText.setText(tempNickName);
		} else {
			String nickName = IWYUserInfo.getUserInfo().getNickname();
			if (!CheckHelper.isNullOrEmpty(nickName)) {
				nickNameEditText.setText(nickName);
				tempNickName = nickName;
			}
		}
		// "0" is skipped because initView already shows male. Any other value must parse as an
		// int, and only 1 changes the selection.
		if (!CheckHelper.isNullOrEmpty(sex) && !"0".equals(sex)) {
			int sexFlag = Integer.valueOf(sex).intValue();
			setSex(sexFlag);
		}
	}
	
	@Override
	protected String getPageId() {
		return "6";
	}
	
	/**
	 * Routes clicks from the avatar, both sex buttons and the finish button. The avatar opens a
	 * chooser whose results come back through onActivityResult.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_icon_imageview:
				final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
				dialog.show();
				dialog.setFirstItemText("自拍");
				dialog.setSecondItemText("从相册选择");
				dialog.setFouthItemText("选择游戏角色头像");
				dialog.setLastItemText("取消");
				dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {
					@Override
					public void onFirstItemClicked() {
						dialog.dismiss();
						Intent intent = new Intent(context, CameraUtilActivity.class);
			    		// Request 2 is answered in onActivityResult by cropping the camera file at
			    		// external storage "/temp.jpg".
			    		startActivityForResult(intent, 2);
					}
					@Override
					public void onSecondItemClicked() {
						dialog.dismiss();
						IWYChatUtil.choosePicture(NConfirmActivity.this);
					}
					@Override
					public void onFourthItemClicked() {
						dialog.dismiss();
						Intent intent = new Intent(context, GameIconActivity.class);
						// Handled in onActivityResult by result code 10 rather than by this
						// request code.
						startActivityForResult(intent, 10);
					}
					@Override
					public void onLastItemClicked() {
						dialog.dismiss();
					}
				});
				break;
			case R.id.n_male_imageview:
				setSex(0);
				break;
			case R.id.n_female_imageview:
				setSex(1);
				break;
			case R.id.n_finish_textview:
				updateUserInfo();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on the main looper, so both the async request and the direct upload can report through
	 * it. what 1 carries the raw response in obj, and HttpHelper.NETWORK_EXCEPTION only shows a
	 * toast.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				IWYProgress.getInstance().dismissProgress();
				// String.valueOf turns a null response into "null", which fails the JSON check and
				// shows the failure toast.
				String result = String.valueOf(msg.obj);
				if (!FUtil.isJSonFormat(result)) {
					ToastHelper.makeText(context, "完善资料失败");
					return;
				}
				parseJson(result);
				break;
			case HttpHelper.NETWORK_EXCEPTION:
				ToastHelper.makeText(context, "请检查网络连接");
				break;
			default:
				break;
			}
		}
	};
	
	SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				mPicName = IWYChatUtil.getPhotoLocalPath(loadedImage);
			}
		}
	};

	/**
	 * The first switch handles the photo flow by request code. The paths that break out of it fall
	 * through to a second switch on result code, and the paths that return stop there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2:
			if (CameraUtilActivity.RESULT_CODE == resultCode) {
				// The camera screen is expected to have written its shot to this fixed path. It is
				// sent to the crop screen, whose result comes back as request 3.
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop intent asks for return-data, so the cropped bitmap comes back in
					// the "data" extra instead of a file.
					Bitmap photo = extras.getParcelable("data");
					if (photo == null) {
						return;
					}
					Bitmap nbmp = Bitmap.createScaledBitmap(photo,DeviceInfo.dip2px(getApplicationContext(), 60),DeviceInfo.dip2px(getApplicationContext(), 60), true);
					// Deletes the previously saved avatar file before the new one replaces
					// mPicName, so repeated crops leave only one file behind.
					if (!"".equals(mPicName)) {
						File file = new File(mPicName);
						if (file.exists()) {
							file.delete();
						}
					}
					mPicName = BmpUtil.saveBitmapToFile(nbmp);
					imageLoader.displayImage("file://" + mPicName, userIconImageView, imageOptions);
					// The user is back on the photo path, so a game icon picked earlier is no
					// longer sent.
					isClassicImg = 0;
					break;
				}
			}
			return;
		case 17:
			if (data != null) {
				Uri uri = data.getData();
				// Request 17 carries a picked image Uri. It is turned into a file path so it can
				// be re-wrapped as a file Uri for the crop screen. If that path is null, nothing
				// happens.
				String picPath = IWYChatUtil.parseUriToImageFilePaht(context,uri);
				if (picPath != null) {
					Uri newUri = Uri.fromFile(new File(picPath));
					startPhotoZoom(newUri);
					break;
				}
			}
			return;
		default:
			break;
		}
		
		switch (resultCode) {
		case 10:
			if (data != null) {
				GameIcon gameIcon = (GameIcon) data.getParcelableExtra("gameIcon");
				String selectedImg = gameIcon.getUrl();
				String imgId = gameIcon.getId();
				imageLoader.displayImage(selectedImg, userIconImageView, imageOptions);
				// The icon is only displayed and its id kept. mPicName keeps any earlier file, but
				// it is not uploaded while isClassicImg is 1.
				isClassicImg = 1;
				classicImgId = imgId;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改资料，上传本地头像
	 */
	private void updateUserInfo() {
		// A missing network goes to the handler, which shows the connection toast. Nothing is
		// validated or sent.
		if (!NetStatus.checkNetWorkStatus(context)) {
			handler.sendEmptyMessage(HttpHelper.NETWORK_EXCEPTION);
			return;
		}
		String nickName = nickNameEditText.getText().toString();
		if (CheckHelper.isNullOrEmpty(nickName)) {
			ToastHelper.makeText(context, "请输入您的个性昵称，让朋友更了解您");
		} else if (nickName.length() < 2) {
			ToastHelper.makeText(context, "请输入2-18个字符的昵称");
		} else {
			if (nickName.equals("博卡")) {
				ToastHelper.makeText(context, "请换一个昵称");
				return;
			}
			IWYProgress.getInstance().showProgress(context, "");
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "user");
				params.put("operation", "setUserInfo");
				params.put("uid",uid);
				params.put("birthday",birthday);
				params.put("sex", sex);
				params.put("token", token);
				params.put("nickname", nickName);
				String channelId = PrefUtil.getChannelId();
				String version = PrefUtil.getVersionName();
				params.put("channelId", channelId);
				params.put("version", version);
				// Always sent, as "0" or "1". classicImageId is added only in the game-icon case.
				params.put("classicImage", isClassicImg + "");
				if (1 == isClassicImg) {
					params.put("classicImageId", classicImgId);
				}
				// The sign is the MD5 of the four fields joined and ended by ";". Example: uid
				// "42", token "t", channelId "c", version "1.0" gives "42;t;c;1.0;".
				String str = uid + ";" + token + ";" + channelId + ";" + version + ";";
				params.put("sign", MD5Utils.toMD5(str));
				String result = null;
				if (1 == isClassicImg) {
					// The game-icon path needs no file. The reply arrives later as handler message
					// 1, so the method returns without posting a result itself.
					HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 1);
					return;
				}
				if (CheckHelper.isNullOrEmpty(mPicName)) {
					ToastHelper.makeText(context, "请上传头像信息");
					IWYProgress.getInstance().dismissProgress();
					return;
				} else {
					File file = new File(mPicName);
					FormFile formFile = new FormFile(file.getName(), file,"image", "image/jpg");
					// This upload returns the response string directly, and the next line posts it
					// to the same handler path as the async request.
					result = HttpUtil.uploadFile(Constant.PATH_APP_CONTENT_URL, params,formFile);
				}
				handler.obtainMessage(1, result).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				IWYProgress.getInstance().dismissProgress();
				// Any exception while building or sending the request is reported as a network
				// problem, after the progress indicator is dismissed.
				handler.sendEmptyMessage(HttpHelper.NETWORK_EXCEPTION);
			}
		}
	}

	/**
	 * 解析上传的结果，成功则关闭或进入主界面
	 */
	private void parseJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing or non-integer "result" key throws, and the catch below shows the generic
			// failure toast.
			int isOk = jsonObject.getInt("result");
			switch (isOk) {
			case -15:
				ToastHelper.makeText(context, "不是有效用户");
				break;
			case -20:
				ToastHelper.makeText(context, "用户不存在");
				break;
			case -30:
				ToastHelper.makeText(context, "你输入的内容中包含敏感词汇哦~稍稍修改一下吧~");
				break;
			case 1:
				// When the needCompleteInfo preference is 1, the current uid is flagged as
				// complete and this screen simply closes. Otherwise MainActivity is opened on top
				// and this activity stays on the stack.
				int needCompleteInfo = PrefUtil.instance().getIntPref("needCompleteInfo", 0);
				if (1 == needCompleteInfo) {
					PrefUtil.instance().setIntPref(PUserInfo.getCurrentUid() + "isAllInfo", 1);
					finish();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
				}
				break;
			case 0:
				ToastHelper.makeText(context, "完善资料失败");
				break;
			default:
				ToastHelper.makeText(context, "完善资料失败");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "完善资料失败");
		}
	}
	
	/**
	 * 设置男、女标识
	 * 
	 * @param sexFlag 0男; 1女
	 */
	private void setSex(int sexFlag) {
		switch (sexFlag) {
		case 0:
			maleImageView.setBackgroundResource(R.drawable.n_male_p);
			femaleImageView.setBackgroundResource(R.drawable.n_female_selector);
			sex = "0";
			break;
		case 1:
			femaleImageView.setBackgroundResource(R.drawable.n_female_p);
			maleImageView.setBackgroundResource(R.drawable.n_male_selector);
			sex = "1";
			break;
		// Values other than 0 and 1 change neither the buttons nor sex.
		default:
			break;
		}
	}
	
	
    /**
     * 裁剪头像
     */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",DeviceInfo.dip2px(context, 60));
		intent.putExtra("outputY",DeviceInfo.dip2px(context, 60));
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data the crop result is delivered to request 3 as a bitmap extra, 1:1 and 60
		// dip wide.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
}
