/*
 * Lets the user build a group discussion post from text, pictures, a voice clip and an optional
 * city, then publishes it through DiscussNet. Every part of the post goes into one PubDiscussDto:
 * the text watcher, the record panel, the location handler and the picture logic each write their
 * share as the user acts. A saved draft for the same group id is loaded into that dto at start.
 * Work that ends elsewhere (picture changes, the location wait, the publish reply) comes back as
 * messages to mHandler on the main looper. On leaving, the dto is saved as a draft or the draft is
 * deleted, and a successful publish also deletes it.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.start.TextChangedListener;
import com.rentenia.view.GridViewExtend;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class PubDiscussActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key for the draft lookup and the group the post belongs to; it stays empty when the intent
	 * has no groupId extra.
	 */
	private String mGroupId = "";
	
	/**
	 * Character budget; mTipsText shows MAX_CONTENT minus the current text length.
	 */
	private static final int MAX_CONTENT = 200;

	/**
	 * Frame animation taken from the voice button's background; whether it is running is also how
	 * onClick decides if a clip is playing.
	 */
	private AnimationDrawable animationDrawable;

	private EditText mEditText;
	private TextView mTipsText;
	private ImageView mDelVoiceImg;
	private TextView mVoiceTv;
	private TextView mLocationTv;

	private DynRecordView recordView;
	private PubDiscussFaceView faceView;
	private LinearLayout mWithoutLayout;

	/**
	 * Last city stored by the location listener, read by the handler 3 seconds after a lookup
	 * starts; an empty value there counts as a failed lookup.
	 */
	private String city;
	private String mLatitude;// 纬度
	private String mLongitude;// 经度

	/**
	 * Start action taken from the intent extra; 2 is used when the extra is absent.
	 */
	private int mType = 2;
	
	private PubDiscussDto mDto;

	private LocationClient mLocClient;// 百度定位
	/**
	 * True while a city is shown; a tap on the location button then clears the location instead of
	 * starting a lookup.
	 */
	private boolean locationSucc = false;

	private MultiPicLogic multiPicLogic;
	private PubDiscussPicAdapter pubDiscussPicAdapter;
	private GridViewExtend mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initData comes after it, because initData
		// uses multiPicLogic and views that are only assigned in initViews.
		setContentView(R.layout.pub_discuss_layout);
		super.onCreate(savedInstanceState);
		initData();
		initBaidu();
	}
	
	private void initData() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (getIntent().getSerializableExtra("groupId") != null) {
			mGroupId = getIntent().getStringExtra("groupId");
		}
		mType = getIntent().getIntExtra("type", 2);
		switch (mType) {
		case 0:// 拍照
			multiPicLogic.takePhoto();
			break;
		case 1:// 相册
			multiPicLogic.gotoAlbum();
			break;
		case 2:// 延时弹出键盘
			// Message 2 makes the handler focus the text field and open the keyboard about 500 ms
			// later, after the layout is up.
			mHandler.sendEmptyMessageDelayed(2, 500);
			break;
		case 3:// 语音
			addRecordViewToBottom();
			// Marking the voice panel as open means the next tap on the voice button closes it
			// rather than rebuilding it.
			currTab = R.id.pubdyn_record_llay;
			break;
		default:
			break;
		}
		// A stored draft for this group replaces a blank dto, and its content is put back into the
		// views; otherwise a new empty dto is used.
		if (mDto == null) {
			mDto = DiscussDBHelper.queryDiscussDraft(mGroupId);
			if (mDto != null) {
				initContent();
			} else {
				mDto = new PubDiscussDto();
			}
			// A non-empty group id from the intent overrides whatever group the draft held.
			if (!TextUtils.isEmpty(mGroupId)) {
				mDto.setGroupId(mGroupId);
			}
		}
	}
	
	private void initContent() {
			if (!TextUtils.isEmpty(mDto.getContent())) {
				mEditText.setText(new KeyboardManager(this).showFace(mDto.getContent()));
			}
			// The voice button shows only when both a file path and a positive length were saved;
			// a length of 5 reads as 5".
			if (!TextUtils.isEmpty(mDto.getLocalAmrUrl()) && mDto.getSoundLength() > 0) {
				mVoiceTv.setText(new StringBuilder(String.valueOf(mDto.getSoundLength())).append("\"").toString());
				controlPlayRecord(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(mDto.getCity())) {
				// Restoring through getPositionSuccess also sets locationSucc, so the location
				// button then acts as a delete; the saved coordinates stay in mDto untouched.
				getPositionSuccess(mDto.getCity());
			}
			if (mDto.getPicList() != null && mDto.getPicList().size() > 0) {
				multiPicLogic.addToList(mDto.getPicList());
				pubDiscussPicAdapter.notifyDataSetChanged();
			}
	}
	
	@Override
	protected void initViews() {
		mGridView = (GridViewExtend) findViewById(R.id.share_pic_gd);
		mEditText = (EditText) findViewById(R.id.tl_title_ed);
		mTipsText = (TextView) findViewById(R.id.count_tv);
		mVoiceTv = (TextView) findViewById(R.id.play_record_tv);
		mDelVoiceImg = (ImageView) findViewById(R.id.play_record_del_img);
		mLocationTv = (TextView) findViewById(R.id.pubdyn_btn_position);
		mWithoutLayout = (LinearLayout) findViewById(R.id.without_layer);
		// The voice button's background must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) mVoiceTv.getBackground();
		// MultiPicLogic gets mHandler so picture changes come back as message 0, which rebuilds
		// the dto's picture list.
		multiPicLogic = new MultiPicLogic(this,mHandler);
		// The adapter shares multiPicLogic.mDataList, so notifyDataSetChanged after a change to
		// that list is enough to redraw the grid.
		pubDiscussPicAdapter = new PubDiscussPicAdapter(this, multiPicLogic.mDataList);
		multiPicLogic.setBaseAdapter(pubDiscussPicAdapter);
		mGridView.setAdapter(pubDiscussPicAdapter);
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnText(R.string.cancel);
		titleView.setCenterTitleText(R.string.pub_discuss_title);
		titleView.setRightBtnText(R.string.pub_discuss_publish);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				pubDiscuss();
			}
			@Override
			public void onLeftBtnClick() {
				closeSoftInput();
				onBackPressed();
			}
		});
	}
	
	private void pubDiscuss() {
		// Only non-blank text is required; pictures or voice alone show the content tip and send
		// nothing. The progress shown here is dismissed in the handler's publish-result case.
		if (checkDto()) {
			IwyProgress.getInstance().showProgress(context,
					R.string.discuss_pub_ing);
			DiscussNet.requestPublishDiscuss(context, mHandler, mDto);
		} else {
			ToastHelper.makeText(context, R.string.discuss_pub_content_tips);
		}
	}
	
	@Override
	protected void initListener() {
		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(textChangedListener);
		mVoiceTv.setOnClickListener(this);
		mDelVoiceImg.setOnClickListener(this);
		mGridView.setOnItemClickListener(picItemClickListener);
		mLocationTv.setOnClickListener(this);
		findViewById(R.id.pubdyn_face_llay).setOnClickListener(this);
		findViewById(R.id.pubdyn_pic_llay).setOnClickListener(this);
		findViewById(R.id.pubdyn_record_llay).setOnClickListener(this);
		findViewById(R.id.pubdyn_camera_llay).setOnClickListener(this);
		findViewById(R.id.pubdyn_share_llay).setVisibility(View.GONE);
	}

	/**
	 * The client is configured and given the listener here but started only when the user taps the
	 * location button; onDestroy stops it.
	 */
	private void initBaidu() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		// With a 5000 ms span the client keeps reporting while it runs, so the listener's fields
		// keep being overwritten.
		option.setScanSpan(5000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setPoiExtraInfo(true); // 是否获取Poi
		mLocClient.setLocOption(option);
	}

	/**
	 * Id of the bottom panel now open (face or voice), or 0 when none; a second tap on the same
	 * button closes that panel.
	 */
	private int currTab = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tl_title_ed:// 点击输入框关闭工具栏
			closeWithOutLayer();
			break;
		case R.id.pubdyn_face_llay:// 表情
			closeSoftInput();
			if (currTab != R.id.pubdyn_face_llay) {
				addFaceView();
				currTab = R.id.pubdyn_face_llay;
			} else {
				closeWithOutLayer();
				currTab = 0;
			}
			break;
		case R.id.pubdyn_pic_llay:// 照片
			closeWithOutLayer();
			closeSoftInput();
			currTab = 0;
			// Album and camera open only while getAvailablePhotoCount is above zero; otherwise a
			// tip is shown.
			int available = multiPicLogic.getAvailablePhotoCount();
			if (available > 0) {
				multiPicLogic.gotoAlbum();
			} else {
				ToastHelper.makeText(context, R.string.pub_discuss_update_photo_tips);
			}
			break;
		case R.id.pubdyn_camera_llay:// 拍摄
			closeSoftInput();
			closeWithOutLayer();
			currTab = 0;
			int count = multiPicLogic.getAvailablePhotoCount();
			if (count > 0) {
				multiPicLogic.takePhoto();
			}else {
				ToastHelper.makeText(context, R.string.pub_discuss_update_photo_tips);
			}
			break;
		case R.id.play_record_tv:// 播放
			// A running animation means a clip is playing: the tap stops it and resets the
			// animation to frame 0; otherwise playback and the animation start together.
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
				stopPlay();
			} else {
				animationDrawable.start();
				startPlay();
			}
			break;
		case R.id.play_record_del_img:// 清空录音
			// Playback stops before the path is cleared, and both voice fields are reset so
			// checkEmpty and a saved draft no longer see a clip.
			stopPlay();
			controlPlayRecord(View.GONE);
			mDto.setLocalAmrUrl("");
			mDto.setSoundLength(0);
			break;
		case R.id.pubdyn_btn_position:// 位置
			if (!locationSucc) {// 点击定位
				mLocationTv.setText("正在加载...");
				mLocClient.start();
				// Message 1, three seconds later, reads whatever city the listener has stored by
				// then; the loading animation runs until that message replaces it.
				mHandler.sendEmptyMessageDelayed(1, 3000);
				AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(
						R.drawable.pubdyn_loaction_anim);
				// setCompoundDrawables draws each drawable within its bounds, so every drawable
				// here is sized to its intrinsic size first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				mLocationTv.setCompoundDrawables(drawable, null, null, null);
				drawable.start();
			} else {// 点击删除位置信息
				// Clearing resets the field and all three location values in the dto, and puts
				// back the plain location icon.
				locationSucc = false;
				mLocationTv.setText("插入位置");
				city = "";
				mDto.setCity("");
				mDto.setLatitude("");
				mDto.setLongitude("");
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_location);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				mLocationTv.setCompoundDrawables(drawable, null, null, null);
			}
			break;
		case R.id.pubdyn_record_llay:// 语音
			closeSoftInput();
			if (currTab != R.id.pubdyn_record_llay) {
				addRecordViewToBottom();
				currTab = R.id.pubdyn_record_llay;
			} else {
				closeWithOutLayer();
				currTab = 0;
			}
			break;
		}
	}
	
	private MediaPlayer play;

	/**
	 * A new player is made for each play from the dto's local file; on completion it releases
	 * itself and resets the animation to frame 0 so the next tap starts fresh.
	 */
	private void startPlay() {
		// 播放录音
		play = new MediaPlayer();
		try {
			play.setDataSource(mDto.getLocalAmrUrl());
			play.prepare();
			play.start();
			play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					play.release();
					play = null;
					animationDrawable.stop();
					animationDrawable.selectDrawable(0);
				}
			});
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			// Any failure while setting up or starting playback goes through failPlay.
			failPlay();
		} catch (SecurityException e1) {
			e1.printStackTrace();
			failPlay();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			failPlay();
		} catch (IOException e1) {
			e1.printStackTrace();
			failPlay();
		}
	}

	/**
	 * Releases the player after a failed start and resets the animation so the button looks idle
	 * again.
	 */
	private void failPlay() {
		play.release();
		play = null;
		animationDrawable.stop();
		animationDrawable.selectDrawable(0);
	}

	/**
	 * Acts only when a player exists, so calling it with nothing playing, as onStop and the delete
	 * button may, does nothing.
	 */
	private void stopPlay() {
		if (play != null) {
			play.stop();
			play.release();
			play = null;
		}
	}
	
	/**
	 * The face panel is built once and reused; removeAllViews first keeps a single panel in the
	 * bottom layout at a time.
	 */
	private void addFaceView() {
		if (faceView == null) {
			faceView = new PubDiscussFaceView(context, mEditText);
		}
		mWithoutLayout.removeAllViews();
		mWithoutLayout.addView(faceView);
		mWithoutLayout.invalidate();
		mWithoutLayout.setVisibility(View.VISIBLE);
	}

	private void addRecordViewToBottom() {
		if (recordView == null) {
			recordView = new DynRecordView(context);
			recordView.setOnRecordFinishListener(new DynRecordView.RecordFinishListener() {
				@Override
				public void recordFinish(boolean isHaveRecord, int soundlength,
						String soundUrl) {
					// When isHaveRecord is false the earlier clip, if any, is kept.
					if (isHaveRecord) {
						controlPlayRecord(View.VISIBLE);
						mVoiceTv.setText(new StringBuilder(String.valueOf(soundlength)).append("\"").toString());
						mDto.setLocalAmrUrl(soundUrl);
						mDto.setSoundLength(soundlength);
						if (animationDrawable.isRunning()) {
							animationDrawable.stop();
						}
					}
				}

				@Override
				public void dismiss() {
					// Closing from inside the record view also resets currTab so the voice button
					// reopens the panel next time.
					closeWithOutLayer();
					currTab = 0;
				}
			});
		}
		mWithoutLayout.removeAllViews();
		mWithoutLayout.addView(recordView);
		mWithoutLayout.invalidate();
		mWithoutLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a View visibility constant and applies it to both the play button and its delete icon.
	 */
	private void controlPlayRecord(int isVisible) {
		mDelVoiceImg.setVisibility(isVisible);
		mVoiceTv.setVisibility(isVisible);
	}
	
	/**
	 * Shows the city with the pressed icon on the left and a delete icon on the right, and sets
	 * locationSucc so the next tap clears it. It does not write to mDto; callers do.
	 */
	private void getPositionSuccess(String city) {
		locationSucc = true;
		mLocationTv.setText(city);
		Drawable drawable = getResources().getDrawable(
				R.drawable.pub_bottom_location_press);
		Drawable delDrawable = getResources().getDrawable(
				R.drawable.pubdyn_icons_location_delete);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(),
				delDrawable.getIntrinsicHeight());
		mLocationTv.setCompoundDrawables(drawable, null, delDrawable, null);
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the text field is the active input target.
		if (imm.isActive(mEditText)) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	private void openSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it opens the keyboard only if it was
		// hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void closeWithOutLayer() {
		// Acts only while the bottom panel is visible; the panel's child is removed, but the face
		// and record views stay cached in their fields.
		if (mWithoutLayout != null && mWithoutLayout.isShown()) {
			mWithoutLayout.removeAllViews();
			mWithoutLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// photoResult gets only the request code; after it the grid is redrawn and the dto's
			// picture list rebuilt. Running out of memory here shows a retry toast instead of
			// crashing.
			multiPicLogic.photoResult(requestCode);
			pubDiscussPicAdapter.notifyDataSetChanged();
			updateDto();
		} catch (OutOfMemoryError e) {
			ToastHelper.makeText(context, "请稍后再试");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateDto() {
		if (pubDiscussPicAdapter.getCount() > 0) {
			List<PicDto> tempDataList = new ArrayList<PicDto>();
			// The list is copied before removeLast, so mDataList, which the adapter shows, is left
			// as it is and only the copy goes into the dto.
			tempDataList.addAll(multiPicLogic.mDataList);
			multiPicLogic.removeLast(tempDataList);
			mDto.setPicList(tempDataList);
		} else {
			// With an empty adapter the dto's current list is emptied in place.
			mDto.getPicList().clear();
		}
	}

	private boolean checkDto() {
		// Returns false for a missing dto, null or empty text, or text made only of white space.
		if (mDto == null || CheckHelper.isNullOrEmpty(mDto.getContent()) || TextUtils.isEmpty(mDto.getContent().trim())) {
			return false;
		}
		return true;
	}
	
	private boolean checkEmpty() {
		// Counts as empty only with no text, no entry in mDataList and no voice file; a city alone
		// does not lead to the save prompt.
		if (TextUtils.isEmpty(mDto.getContent()) && multiPicLogic.mDataList.size() <= 0 && TextUtils.isEmpty(mDto.getLocalAmrUrl())) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {// 页面销毁时关闭百度定位服务
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Stopping playback here releases the player when the screen leaves view.
		stopPlay();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// An open bottom panel is closed first; only a later back press can leave.
		if (mWithoutLayout.isShown()) {// 工具栏没有全部关闭
			closeWithOutLayer();
		}else {
			// An empty post leaves at once and deletes any stored draft for the group.
			if (checkEmpty()) {
				DiscussDBHelper.deleteDiscussDraft(mGroupId);
				super.onBackPressed();
			} else {
				final CommonDialog dialog = new CommonDialog(context);
				dialog.show();
				dialog.setContent(getResources().getString(R.string.discuss_save_draft));
				dialog.setLeftBtnText(getResources().getString(R.string.cancel));
				dialog.setRightBtnText(getResources().getString(R.string.sure));
				// Cancel deletes the draft and closes; confirm saves the dto on ThreadPool and
				// closes without waiting for the save to finish.
				dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscussDBHelper.deleteDiscussDraft(mGroupId);
						dialog.dismiss();
						PubDiscussActivity.this.finish();
					}
				});
				dialog.setRightBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ThreadPool.add(new Runnable() {

							@Override
							public void run() {
								DiscussDBHelper.saveDiscussDraft(mDto);
							}
						});
						dialog.dismiss();
						PubDiscussActivity.this.finish();
					}
				});
			}
		}
	}

	/**
	 * Runs on the main looper so results posted from other threads can update the views. Codes: 0
	 * picture list changed, 1 location timeout, 2 open keyboard, 14 publish result, HttpHelper.NET_ERROR
	 * network error.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 图片列表变化
				updateDto();
				break;
			case 2:// 弹出键盘
				mEditText.requestFocus();
				openSoftInput();
				break;
			case 1:// 定位结果
				// Index 0 is the left drawable; the loading animation started on the tap is
				// stopped and replaced by the plain location icon.
				Drawable[] ds = mLocationTv.getCompoundDrawables();
				if (ds != null && ds[0] != null) {
					if (ds[0] instanceof AnimationDrawable) {
						AnimationDrawable ad = (AnimationDrawable) ds[0];
						if (ad.isRunning()) {
							ad.stop();
						}
					}
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_location);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					mLocationTv.setCompoundDrawables(drawable, null, null, null);
				}
				// An empty city means no fix with a city arrived in time; the dto's location is
				// then cleared, otherwise it takes the city and the latest coordinates.
				if (TextUtils.isEmpty(city)) {
					mLocationTv.setText("获取失败");
					mDto.setCity("");
					mDto.setLatitude("");
					mDto.setLongitude("");
				} else {
					getPositionSuccess(city);
					mDto.setCity(city);
					mDto.setLatitude(mLatitude);
					mDto.setLongitude(mLongitude);
				}
				break;
			case DiscussNet.RESULT_DISCUSS_PUBLISH:// 发布结果
				IwyProgress.getInstance().dismissProgress();
				// parseJson turns the reply into a status string. "1" sets result code 2, deletes
				// the draft and closes; the listed negative codes pick specific failure toasts,
				// and anything else gets the general one.
				String result = DiscussNet.parseJson(msg.obj.toString());
				if (result.equals("1")) {
					ToastHelper.makeText(context, R.string.discuss_pub_success);
					PubDiscussActivity.this.setResult(2);
					DiscussDBHelper.deleteDiscussDraft(mGroupId);
					PubDiscussActivity.this.finish();
				} else if (result.equals("-18")) {
					ToastHelper.makeText(context, R.string.discuss_pub_not_found);
				} else if (result.equals("-20")) {
					ToastHelper.makeText(context, R.string.discuss_pub_fail_img);
				} else if (result.equals("-25")) {
					ToastHelper.makeText(context, R.string.discuss_pub_fail_sound);
				} else {
					ToastHelper.makeText(context, R.string.discuss_pub_fail);
				}
				break;
			case HttpHelper.NET_ERROR:// 网络错误
				// Only a toast is shown; the progress dialog is not dismissed here, and the case
				// then falls through to default.
				ToastHelper.makeText(context, R.string.fp_network_error);
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener picItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped grid position goes to multiPicLogic, which handles the picture list.
			multiPicLogic.clickPic(position);
		}
	};

	TextChangedListener textChangedListener = new TextChangedListener() {
		@Override
		public void afterTextChanged(Editable s) {
			// Example: 0 chars gives 200 and the text takes c8; 150 chars gives 50, with c8 for
			// the counter and c7 for the text; 200 chars gives 0, and the counter turns c2. Counts
			// below zero take the middle branch.
			int numbers = MAX_CONTENT - s.length();
			mTipsText.setText(String.valueOf(numbers));
			if (numbers == 0) {
				mEditText.setTextColor(getResources()
						.getColor(com.prinevo.sdk.util.R.color.c7));
				mTipsText.setTextColor(getResources()
						.getColor(com.prinevo.sdk.util.R.color.c2));
			} else if (numbers < MAX_CONTENT) {
				mTipsText.setTextColor(getResources()
						.getColor(com.prinevo.sdk.util.R.color.c8));
				mEditText.setTextColor(getResources()
						.getColor(com.prinevo.sdk.util.R.color.c7));
			} else if (numbers == MAX_CONTENT) {
				mEditText.setTextColor(getResources()
						.getColor(com.prinevo.sdk.util.R.color.c8));
			}
			// The dto keeps trimmed text with sensitive words filtered, so it can differ from the
			// field; blank input is stored as empty, which checkDto and checkEmpty rely on.
			if (!TextUtils.isEmpty(s.toString().trim())) {
				mDto.setContent(SensitiveWord.filterSensitiveWords(s.toString().trim()));
			} else {
				mDto.setContent("");
			}
		}
	};

	private MyLocationListenner myListener = new MyLocationListenner();
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, leaving earlier values in place; coordinates are turned
			// into strings for the dto's setters.
			if (location != null) {
				mLongitude = "" + location.getLongitude();
				mLatitude = "" + location.getLatitude();
				city = location.getCity();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
