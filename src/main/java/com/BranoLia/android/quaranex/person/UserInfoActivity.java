/*
 * Shows the current user's profile hub: a header image, a completion percentage and a set of count
 * rows, each of which opens a related screen when tapped. onCreate builds the views, attaches one
 * shared click listener, then posts message 1 to the main-thread handler. That message shows a
 * progress dialog and sends a signed getMyInfo request, and the reply comes back as message 0. A
 * successful reply is parsed into the shared IWYUserInfo and the rows are redrawn. Invalid or
 * non-success replies post message 2, and failure message 14 shows a toast; both redraw from the
 * cached IWYUserInfo, and onRestart repeats the request without the dialog.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gameaq.AnsweredActivity;
import com.BranoLia.android.quaranex.gameaq.AskedActivity;
import com.BranoLia.android.quaranex.gameaq.FollowedQuestionActivity;
import com.BranoLia.android.quaranex.gamematch.MyGameActivity;
import com.rentenia.gift.MyGiftActivty;
import com.BranoLia.android.quaranex.playerinfo.PersonDynActivity;
import com.BranoLia.android.quaranex.playerinfo.PersonOwnActivity;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.wallet.IntegralActivity;
import com.BranoLia.android.quaranex.wallet.MyLevelActivity;
import com.BranoLia.android.quaranex.wallet.MyWalletActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	/**
	 * Holds this activity for intents, toasts and analytics. It is assigned in onCreate before
	 * init runs, so it is set before any handler message or click can read it.
	 */
	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private RelativeLayout basicInfoLayout = null;
	private RelativeLayout albumInfoLayout = null;
	private RelativeLayout cardInfoLayout = null;
	private RelativeLayout gameInfoLayout = null;
	private RelativeLayout giftInfoLayout = null;
	private RelativeLayout askInfoLayout = null;
	private RelativeLayout flowQuestionInfoLayout = null;
	private RelativeLayout answeredInfoLayout = null;
	private RelativeLayout dynaminInfoLayout = null;
	private RelativeLayout flowInfoLayout = null;
	private RelativeLayout fansInfoLayout = null;
	private RelativeLayout integrateInfoLayout = null;
	private RelativeLayout iwuMoneyInfoLayout = null;
	private RelativeLayout levelInfoLayout = null;
	private RelativeLayout medalInfoLayout = null;
	private RelativeLayout drafInfoLayout = null;

	private ImageView userIconImageView = null;
	private TextView basicInfoTextView = null;
	private TextView albumInfoTextView = null;
	private TextView gameInfoTextViewt = null;
	private TextView giftInfoTextView = null;
	private TextView askInfoTextView = null;
	private TextView flowQuestionInfoTextView = null;
	private TextView answeredInfoTextView = null;
	private TextView dynaminInfoTextView = null;
	private TextView flowInfoTextView = null;
	private TextView fansInfoTextView = null;
	private TextView integrateInfoTextView = null;
	private TextView levelInfoTextView = null;
	private TextView medalInfoTextView = null;
	private TextView drafInfoTextViewt = null;
	/**
	 * Obtained in initViews and reused for every header image load, together with imageOptions.
	 */
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Level page address taken from the last successful reply. It stays empty until such a reply
	 * arrives, and the level row forwards whatever it holds at tap time.
	 */
	private String levelUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity_view);
		context = this;
		// Views must exist before listeners attach and before the first handler message can call
		// updateViews, which is the order init follows.
		init();
	}

	private void init() {
		initViews();
		initListeners();
		// A zero delay still queues the message, so the request starts after onCreate returns
		// rather than inside it. Message 1 is the only path that shows the progress dialog.
		handler.sendEmptyMessageDelayed(1, 0);
	}

	private void initViews() {
		initTitle();
		imageLoader = ImageLoader.getInstance();

		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);
		basicInfoLayout = (RelativeLayout) findViewById(R.id.basic_info_layout);
		albumInfoLayout = (RelativeLayout) findViewById(R.id.album_info_layout);
		cardInfoLayout = (RelativeLayout) findViewById(R.id.card_info_layout);
		gameInfoLayout = (RelativeLayout) findViewById(R.id.game_info_layout);
		giftInfoLayout = (RelativeLayout) findViewById(R.id.gift_info_layout);
		askInfoLayout = (RelativeLayout) findViewById(R.id.question_info_layout);
		flowQuestionInfoLayout = (RelativeLayout) findViewById(R.id.flow_question_info_layout);
		answeredInfoLayout = (RelativeLayout) findViewById(R.id.anwser_info_layout);
		dynaminInfoLayout = (RelativeLayout) findViewById(R.id.dynamic_info_layout);
		flowInfoLayout = (RelativeLayout) findViewById(R.id.flow_info_layout);
		fansInfoLayout = (RelativeLayout) findViewById(R.id.fans_info_layout);
		integrateInfoLayout = (RelativeLayout) findViewById(R.id.integrate_info_layout);
		iwuMoneyInfoLayout = (RelativeLayout) findViewById(R.id.iwu_money_info_layout);
		levelInfoLayout = (RelativeLayout) findViewById(R.id.level_info_layout);
		medalInfoLayout = (RelativeLayout) findViewById(R.id.medal_info_layout);
		drafInfoLayout = (RelativeLayout) findViewById(R.id.draf_info_layout);

		userIconImageView = (ImageView) findViewById(R.id.user_icon_imageview);
		// The cached image is shown at once so the header is not blank while the request runs;
		// updateViews loads the image again once a reply or fallback arrives.
		imageLoader.displayImage(IWYUserInfo.getUserInfo().getImage(), userIconImageView, imageOptions);

		basicInfoTextView = (TextView) findViewById(R.id.basic_info_jd_textview);
		albumInfoTextView = (TextView) findViewById(R.id.album_info_textview);
		gameInfoTextViewt = (TextView) findViewById(R.id.game_info_textview);
		giftInfoTextView = (TextView) findViewById(R.id.gift_info_textview);
		askInfoTextView = (TextView) findViewById(R.id.question_info_textview);
		flowQuestionInfoTextView = (TextView) findViewById(R.id.flow_question_info_textview);
		answeredInfoTextView = (TextView) findViewById(R.id.answer_info_textview);
		dynaminInfoTextView = (TextView) findViewById(R.id.dynamic_info_textview);
		flowInfoTextView = (TextView) findViewById(R.id.flow_info_textview);
		fansInfoTextView = (TextView) findViewById(R.id.fans_info_textview);
		integrateInfoTextView = (TextView) findViewById(R.id.integrate_info_textview);
		levelInfoTextView = (TextView) findViewById(R.id.level_info_textview);
		medalInfoTextView = (TextView) findViewById(R.id.medal_info_textview);
		drafInfoTextViewt = (TextView) findViewById(R.id.draf_info_textview);
	}

	/**
	 * Every row shares onClickListener, which tells rows apart by view id. The field is
	 * initialized when the object is constructed, so it is already non-null when this runs.
	 */
	private void initListeners() {
		basicInfoLayout.setOnClickListener(onClickListener);
		albumInfoLayout.setOnClickListener(onClickListener);
		cardInfoLayout.setOnClickListener(onClickListener);
		gameInfoLayout.setOnClickListener(onClickListener);
		giftInfoLayout.setOnClickListener(onClickListener);
		askInfoLayout.setOnClickListener(onClickListener);
		flowQuestionInfoLayout.setOnClickListener(onClickListener);
		answeredInfoLayout.setOnClickListener(onClickListener);
		dynaminInfoLayout.setOnClickListener(onClickListener);
		flowInfoLayout.setOnClickListener(onClickListener);
		fansInfoLayout.setOnClickListener(onClickListener);
		integrateInfoLayout.setOnClickListener(onClickListener);
		iwuMoneyInfoLayout.setOnClickListener(onClickListener);
		levelInfoLayout.setOnClickListener(onClickListener);
		medalInfoLayout.setOnClickListener(onClickListener);
		drafInfoLayout.setOnClickListener(onClickListener);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的");
		// The left title button only closes this screen, returning to whatever launched it.
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Copies the counts from the given user info into the row texts. Callers reach it only through
	 * the main-looper handler, so it runs on the UI thread.
	 */
	private void updateViews(IWYUserInfo iwyUserInfo) {
		String image = iwyUserInfo.getImage();
		// The percentage comes from the static IWYUserInfo.getInfoPercent, not from the argument;
		// a value of 80 gives "完成80%".
		String perfect = "完成" + IWYUserInfo.getInfoPercent() + "%";

		// 非同步数据
		String imgCnt = iwyUserInfo.getImageCount();
		String gameCnt = iwyUserInfo.getGameCount();
		String giftCnt = iwyUserInfo.getGiftCount();
		String questionCnt = iwyUserInfo.getQuestionCount();
		String followQuestionCount = iwyUserInfo.getFollowQuestionCount();

		String answerCount = iwyUserInfo.getAnswerCount();
		String dynamicCnt = iwyUserInfo.getDynamicCount();
		String followCnt = iwyUserInfo.getFollowCount();
		String fansCnt = iwyUserInfo.getFansCount();
		String integral = iwyUserInfo.getIntegral();
		String level = iwyUserInfo.getLevel();
		String medalCount = iwyUserInfo.getMedalCount();

		// 本地数据
		String drafCount = new StringBuilder().append(IWUDraf.getDrafCount()).toString();

		// Each server-supplied count that is null or empty falls back to "0", so a reply missing a
		// field shows 0 rather than blank text. The local draft count gets no such check.
		if (IWUCheck.isNullOrEmpty(imgCnt)) {
			imgCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(gameCnt)) {
			gameCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(giftCnt)) {
			giftCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(questionCnt)) {
			questionCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(followQuestionCount)) {
			followQuestionCount = "0";
		}
		if (IWUCheck.isNullOrEmpty(answerCount)) {
			answerCount = "0";
		}
		if (IWUCheck.isNullOrEmpty(dynamicCnt)) {
			dynamicCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(followCnt)) {
			followCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(fansCnt)) {
			fansCnt = "0";
		}
		if (IWUCheck.isNullOrEmpty(integral)) {
			integral = "0";
		}
		if (IWUCheck.isNullOrEmpty(level)) {
			level = "0";
		}
		if (IWUCheck.isNullOrEmpty(medalCount)) {
			medalCount = "0";
		}

		imageLoader.displayImage(image, userIconImageView, imageOptions);
		basicInfoTextView.setText(perfect);
		albumInfoTextView.setText(imgCnt);
		gameInfoTextViewt.setText(gameCnt);
		giftInfoTextView.setText(giftCnt);
		askInfoTextView.setText(questionCnt);
		flowQuestionInfoTextView.setText(followQuestionCount);
		answeredInfoTextView.setText(answerCount);
		dynaminInfoTextView.setText(dynamicCnt);
		flowInfoTextView.setText(followCnt);
		fansInfoTextView.setText(fansCnt);
		integrateInfoTextView.setText(integral);
		// Level is prefixed for display: a missing level shows "Lv.0" and "5" shows "Lv.5".
		levelInfoTextView.setText(new StringBuilder().append("Lv.").append(level).toString());
		medalInfoTextView.setText(medalCount);
		drafInfoTextViewt.setText(drafCount);
	}

	/**
	 * Each branch opens one screen and records the tap through onEnvent or IWUDataStatistics plus
	 * TalkingData. Some branches log before starting the activity and some after, but all of it
	 * happens synchronously within the same click.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 基本资料
			case R.id.basic_info_layout:
				TalkingData.onEvent(context, "3_我的资料操作", "看基本资料", "");
				onEnvent("1103", "17");
				Intent basicIntent = new Intent(context, PersonOwnActivity.class);
				// Forwards the same static percentage the basic row displays, under the key
				// "PERFECTION".
				basicIntent.putExtra("PERFECTION", IWYUserInfo.getInfoPercent());
				startActivity(basicIntent);
				break;
			// 相册
			case R.id.album_info_layout:
				onEnvent("1107", "19");
				TalkingData.onEvent(context, "3_我的资料操作", "看相册", "");
				Intent albumIntent = new Intent(context, MyAlbumActivity.class);
				startActivity(albumIntent);
				break;
			// 名片
			case R.id.card_info_layout:
				onEnvent("1108", "20");
				TalkingData.onEvent(context, "3_我的资料操作", "看名片", "");
				Intent cardIntent = new Intent(context, PersonInfoActivity.class);
				// The uid from PrefUtil makes the card screen show the current user's own card.
				cardIntent.putExtra("uid", PrefUtil.getUid());
				startActivity(cardIntent);
				break;
			// 游戏
			case R.id.game_info_layout:
				Intent gameIntent = new Intent(context, MyGameActivity.class);
				// Passes this class's fully qualified name as the "fromClass" extra.
				gameIntent.putExtra("fromClass", UserInfoActivity.class.getName());
				startActivity(gameIntent);
				onEnvent("1109", "21");
				TalkingData.onEvent(context, "3_我的资料操作", "看游戏", "");
				break;
			// 礼包
			case R.id.gift_info_layout:
				Intent giftIntent = new Intent(context, MyGiftActivty.class);
				startActivity(giftIntent);
				onEnvent("1113", "25");
				TalkingData.onEvent(context, "3_我的资料操作", "看礼包", "");
				break;
			// 看问过
			case R.id.question_info_layout:
				Intent askIntent = new Intent(context, AskedActivity.class);
				startActivity(askIntent);
				onEnvent("1116", "26");
				TalkingData.onEvent(context, "3_我的资料操作", "看问过", "");
				break;
			// 看关注的问题
			case R.id.flow_question_info_layout:
				Intent flowQuestionIntent = new Intent(context, FollowedQuestionActivity.class);
				startActivity(flowQuestionIntent);
				onEnvent("1117", "27");
				TalkingData.onEvent(context, "3_我的资料操作", "看关注的问题", "");
				break;
			// 看答过
			case R.id.anwser_info_layout:
				Intent anwserIntent = new Intent(context, AnsweredActivity.class);
				startActivity(anwserIntent);
				onEnvent("1118", "28");
				TalkingData.onEvent(context, "3_我的资料操作", "看答过", "");
				break;
			// 看我的动态
			case R.id.dynamic_info_layout:
				Intent dynamicIntent = new Intent(context, PersonDynActivity.class);
				dynamicIntent.putExtra("uid", PrefUtil.getUid());
				startActivity(dynamicIntent);
				onEnvent("1119", "29");
				TalkingData.onEvent(context, "3_我的资料操作", "看百态", "");
				break;
			// 看我关注的人
			case R.id.flow_info_layout:
				onEnvent("1120", "30");
				TalkingData.onEvent(context, "3_我的资料操作", "看关注", "");
				// The follow and fans rows use the same entrance with the current uid and differ
				// only in the second argument, "2" here and "3" for fans.
				IWYEntrance.enterMyPlayMates(context, "2", PrefUtil.getUid());
				break;
			// 看粉丝
			case R.id.fans_info_layout:
				onEnvent("1121", "31");
				TalkingData.onEvent(context, "3_我的资料操作", "看粉丝", "");
				IWYEntrance.enterMyPlayMates(context, "3", PrefUtil.getUid());
				break;
			// 积分
			case R.id.integrate_info_layout:
				Intent integrateInfoIntent = new Intent(context, IntegralActivity.class);
				startActivity(integrateInfoIntent);
				// The integral and wallet rows call IWUDataStatistics.onEvent directly with the
				// inherited pageId instead of going through onEnvent.
				IWUDataStatistics.onEvent(pageId, "1122", "32");
				TalkingData.onEvent(context, "3_我的资料操作", "看积分", "");
				break;
			// 爱网游币
			case R.id.iwu_money_info_layout:
				Intent iwuMoneyInfoIntent = new Intent(context, MyWalletActivity.class);
				startActivity(iwuMoneyInfoIntent);
				IWUDataStatistics.onEvent(pageId, "1123", "33");
				TalkingData.onEvent(context, "3_我的资料操作", "看爱网游币", "");
				break;
			// 等级
			case R.id.level_info_layout:
				Intent levelInfoIntent = new Intent(context, MyLevelActivity.class);
				// Before the first successful reply this passes the initial empty string.
				levelInfoIntent.putExtra("levelurl", levelUrl);
				startActivity(levelInfoIntent);
				onEnvent("1124", "34");
				TalkingData.onEvent(context, "3_我的资料操作", "看等级", "");
				break;
			// 勋章
			case R.id.medal_info_layout:
				Intent medalInfoIntent = new Intent(context, MedalActivity.class);
				medalInfoIntent.putExtra("uid", PrefUtil.getUid());
				startActivity(medalInfoIntent);
				onEnvent("1125", "35");
				TalkingData.onEvent(context, "3_我的资料操作", "看勋章", "");
				break;
			// 草稿箱
			case R.id.draf_info_layout:
				onEnvent("1101", "15");
				TalkingData.onEvent(context, "3_我的资料操作", "看我的草稿箱", "");
				Intent drafInfoIntent = new Intent(context, DrafActivity.class);
				startActivity(drafInfoIntent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected String getPageId() {
		// Returns the fixed page id "10" to the base activity.
		return "10";
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen refetches the profile silently, with false meaning no dialog,
		// so counts changed on a child screen are redrawn.
		getMyPageInfo(false);
	}

	/**
	 * 获取个人主页
	 */
	private void getMyPageInfo(boolean isShow) {
		// isShow is true only on the message 1 path from init; the onRestart refresh passes false.
		if (isShow) {
			IWYProgress.getInstance().showProgress(context, "更新中，请稍候...");
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getMyInfo");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		params.put("uid", uid);
		params.put("token", token);
		// The signature is the MD5 of uid and token, each followed by a semicolon. For uid "42"
		// and token "abc" the hashed text is "42;abc;", trailing semicolon included.
		String sign = MD5Utils.toMD5(new StringBuilder().append(uid).append(";").append(token).append(";")
				.toString());
		params.put("sign", sign);

		// The reply is delivered to handler; the trailing 0 matches the case that parses the
		// reply, and case 14 covers a failed request.
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * Bound to the main looper, so every case, including parseUserInfo and the updateViews calls
	 * it makes, runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IWYProgress.getInstance().dismissProgress();
				// String.valueOf avoids a cast; a null obj becomes the text "null" instead of
				// throwing here.
				String userInfoJson = String.valueOf(msg.obj);
				parseUserInfo(userInfoJson);
				break;
			case 1:
				// Sent once from init to start the first fetch with the progress dialog.
				getMyPageInfo(true);
				break;
			case 2:
				// Redraws from whatever IWYUserInfo currently holds, used when a reply is
				// unusable.
				updateViews(IWYUserInfo.getUserInfo());
				break;
			case 14:// 请求失败
				IWYProgress.getInstance().dismissProgress();
				IWUToast.makeText(context, "请检查网络连接");
				// After the toast the rows are still redrawn from cached data, so the screen shows
				// the last known counts rather than stale layout defaults.
				updateViews(IWYUserInfo.getUserInfo());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析
	 * 
	 * @param json
	 */
	private void parseUserInfo(String json) {
		// Text that is not JSON is treated like a non-success reply and falls back to the cached
		// info through message 2.
		if (!IWUCheck.isJsonFormat(json)) {
			handler.sendEmptyMessage(2);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A reply without "result" matches neither branch, so no redraw is posted and the
				// rows keep their current text.
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
					case 1:
						// The shared info is updated from the reply before it is read back. The
						// redraw is done directly rather than through message 2, because this
						// already runs on the main thread.
						IWYUserInfo.updateUserInfo(jsonObject);
						IWYUserInfo iwyUserInfo = IWYUserInfo.getUserInfo();
						updateViews(iwyUserInfo);

						// 等级Url
						if (!jsonObject.isNull("levelUrl")) {
							// The field is overwritten only when the key is present, so a URL from
							// an earlier reply survives a later reply that omits it.
							levelUrl = jsonObject.getString("levelUrl");
						}
						break;
					default:
						// Any result other than 1 redraws from the cached info, exactly as the
						// non-JSON case does.
						handler.sendEmptyMessage(2);
						break;
					}
				}
			} catch (Exception e) {
				// A parse error prints the stack trace and falls back to the cached info through
				// what=2.
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	}

}
