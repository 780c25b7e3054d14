/*
 * Runs the screen where a user writes a game question, with a 140-character counter, a game
 * picker, a description editor and a reward wheel. Intent extras fill the question fields first,
 * and a stored draft for the same game id then overrides them, so initBasicData must run before
 * initViews and initListeners. Draft saving, draft deletion, keyboard opening and upload results
 * all pass through the main-looper handler as message codes. Publishing sends the fields, an MD5
 * sign and the description's images to the server; success deletes the draft and closes the
 * screen.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.person.IWUDraf;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.IWYUpLoad;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.quaranex.wheelview.WheelView;
import com.quaranex.wheelview.adapters.ArrayWheelAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.gameaq.IWUHtml;

/**
 * 进入提问界面
 *
 */
@SuppressLint("NewApi")
public class CompleteQuestionActivity extends BaseActivity{
	
	/**
	 * Set to this in onCreate; the click listener, handler and toasts all use it.
	 */
	private Context context = null;
	
	private CommonTitleView commonTitleView = null;
	
	private EditText editText = null;
	
	private TextView numTextView = null;
	
	private TextView selectTextView = null;
	
	private TextView addDescriptionTextView = null;
	
	private LinearLayout setRewardLayout = null;
	
	private TextView setRewardTextView = null;
	
	private TextView rewardPointTextView = null;
	
	private ImageView descriptionFlagImageView = null;
	
	
	private LinearLayout rewardLayout = null;
	
	private TextView canceRewardTextView = null;
	private TextView rewardDetailTextView = null;
	private TextView ownIntegralTextView = null;
	private TextView sureRewardTextView = null;
	private WheelView choiceWheelView = null;
	
	/**
	 * Wheel options as decimal strings in steps of 5, built in initViews; the sure button reads
	 * the entry at the wheel's current index.
	 */
	private String[]rewardPoints = new String[0];
	
	/**
	 * Image sources parsed from the description HTML; their count is sent as imagesNum and the
	 * list itself goes to the upload.
	 */
	private ArrayList<String>imageList = new ArrayList<String>();
	/**
	 * Kept equal to the edit text's length by the TextWatcher and shown against 140 in
	 * numTextView.
	 */
	private int titleLength = 0;
	
	private String qDescriptin = "";
	/**
	 * "0" counts as no reward when the views are filled; cancelling the picker sets it to an empty
	 * string instead.
	 */
	private String qRewardPoints = "0";
	private String qTitle = "";
	/**
	 * Used when no gameId extra arrives; it is also the key for loading, saving and deleting the
	 * draft.
	 */
	private String qGameId  = "10001";
	private String qGameName = "";
	
	/**
	 * The user's points from IWYUserInfo; it sets the range of the wheel and caps the reward that
	 * can be confirmed.
	 */
	private int integrate = 0;
	
	// 点击事件
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.go_select_game_textview:
				// 选择游戏：where 2，选中的游戏以结果码 2 返回
				Intent selectIntent = new Intent(context, SelectGameActivity.class);
				selectIntent.putExtra("where", 2);
				startActivityForResult(selectIntent, 0);
				break;
			case R.id.set_reward_layout:
			case R.id.set_reward_textview:
				// 设置悬赏
				hiadKeybroad();
				rewardLayout.setVisibility(View.VISIBLE);
				TalkingData.onEvent(context, "2_游戏问答提问", "设置悬赏", null);
				onEnvent("1177");
				break;
			case R.id.add_discription_textview:
				// 跳转到添加描述
				Intent intent = new Intent(context, AddDescriptionActivity.class);
				intent.putExtra("des", qDescriptin);
				startActivityForResult(intent, 0);
				TalkingData.onEvent(context, "2_游戏问答提问", "添加描述", null);
				onEnvent("1179", "66");
				break;
			case R.id.cancel_reward_textview:
				rewardLayout.setVisibility(View.GONE);
				rewardPointTextView.setText("");
				qRewardPoints = "";
				break;
			case R.id.sure_reward_textview:
				// Example: with 37 points the options are 0 to 35; picking 35 passes the check
				// below because 35 is not above 37.
				String rewardPoint = rewardPoints[choiceWheelView.getCurrentItem()];
				if(IWUCheck.isNullOrEmpty(rewardPoint)){
					IWUToast.makeText(context, "请重新选择");
				}else {
					int selectJifen = Integer.valueOf(rewardPoint);
					if(selectJifen > integrate){
						IWUToast.makeText(context, "选择的积分不能大于自己所拥有的积分");
					}else {
						rewardLayout.setVisibility(View.GONE);
						rewardPointTextView.setText(rewardPoint);
						qRewardPoints = rewardPoint;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 0 and 14 both end an upload started in publishQuestions, so the progress
			// dialog opened there is dismissed for either.
			if (msg.what == 0 || msg.what == 14) {
				IWYProgress.getInstance().dismissProgress();
			}
			switch (msg.what) {
			case 0:
				// 发布问题的结果
				String resultJson = String.valueOf(msg.obj);
				parseJson(resultJson);
				break;
			case 1:
				// 保存草稿
				IWUDraf.updateQuestionDraf(qGameId, editText.getText().toString(), qGameName, qDescriptin, qRewardPoints);
				break;
			case 2:
				// 清空草稿
				IWUDraf.deleteQuestionDraf(qGameId);
				break;
			case 4:
				// 打开软键盘
				openSoftkeyBorad();
				break;
				
			case 14:
				IWUToast.makeText(context, "请检查网络连接");
				break;

			default:
				break;
			}
		}
	};
	
	// 软键盘
	InputMethodManager inputmanger = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_question_activity_view);
		context = this;
		
		initBasicData();
		initViews();
		initListeners();
		
		// The keyboard is opened through message 4 on a 400 ms delay rather than called directly
		// here.
		handler.sendEmptyMessageDelayed(4, 400);
	}

	/**
	 * 
	 * @function 初始化View
	 * @return void
	 */
	private void initViews(){
		initTitle();
		editText = (EditText) findViewById(R.id.question_edittext);
		editText.setText(qTitle);
		editText.callOnClick();
		setMousePoistion();
		numTextView = (TextView) findViewById(R.id.num_textview);
		// Starts from the length set in initBasicData or getDraf, e.g. a 12-character draft title
		// shows "12/140".
		numTextView.setText(new StringBuilder().append(titleLength).append("/").append(140).toString());
		selectTextView = (TextView) findViewById(R.id.go_select_game_textview);
		selectTextView.setText(qGameName);
		addDescriptionTextView = (TextView) findViewById(R.id.add_discription_textview);
		
		setRewardLayout = (LinearLayout) findViewById(R.id.set_reward_layout);
		setRewardTextView = (TextView) findViewById(R.id.set_reward_textview);
		rewardPointTextView = (TextView) findViewById(R.id.reward_point_textview);
		// "0" leaves the reward label empty; any other value, including one restored from a draft,
		// is shown as is.
		if(!"0".equals(qRewardPoints)){
			rewardPointTextView.setText(qRewardPoints);
		}
		
		
		descriptionFlagImageView = (ImageView) findViewById(R.id.aq_description_flag_imageview);
		if(!IWUCheck.isNullOrEmpty(qDescriptin)){
			descriptionFlagImageView.setVisibility(View.VISIBLE);
		}
		
		// 设置悬赏
		rewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
		canceRewardTextView = (TextView) findViewById(R.id.cancel_reward_textview);
		rewardDetailTextView = (TextView) findViewById(R.id.reward_detail_textview);
		String jifen = IWYUserInfo.getUserInfo().getIntegral();
		// Integer.valueOf throws NumberFormatException if the stored integral is not a decimal
		// number.
		integrate = Integer.valueOf(jifen);
		
		// integrate/5 is 0 for 0 to 4 points, so those users get the single option "0".
		if(integrate == 0 || integrate/5 == 0){
			rewardPoints = new String[]{"0"};
		}else {
			int dup = integrate/5;
			// The cap of 20 steps makes 100 the highest option, matching the "最高上限:100" label;
			// e.g. 500 points gives dup 100, capped to 20, so 21 entries from "0" to "100".
			if(dup > 20){
				dup = 20;
			}
			rewardPoints = new String[dup+1];
			for (int i = 0; i <= dup; i++) {
				rewardPoints[i] = new StringBuilder().append(i*5).toString();
			}
		}
		
		rewardDetailTextView.setText("您当前拥有的积分："+jifen);
		
		ownIntegralTextView = (TextView) findViewById(R.id.own_integral_textview);
		ownIntegralTextView.setText("最高上限:100");
		sureRewardTextView = (TextView) findViewById(R.id.sure_reward_textview);
		choiceWheelView = (WheelView) findViewById(R.id.reward_choice_view);
		
		// Needs rewardPoints built and choiceWheelView found, which is why it comes last.
		initRewardViews();
		
	}
	
	/**
	 * 
	 * @function  初始化监听
	 * @return void
	 */
	private void initListeners(){
		selectTextView.setOnClickListener(onClickListener);
		addDescriptionTextView.setOnClickListener(onClickListener);
		setRewardLayout.setOnClickListener(onClickListener);
		setRewardTextView.setOnClickListener(onClickListener);
		canceRewardTextView.setOnClickListener(onClickListener);
		sureRewardTextView.setOnClickListener(onClickListener);
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts UTF-16 chars of the whole text after each change, not just the inserted
				// part.
				titleLength = s.length();
				String hint = new StringBuilder().append(titleLength).append("/").append(140).toString();
				numTextView.setText(hint);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 
	 * @function  初始化标题栏
	 * @return void
	 */
	private void initTitle(){
		
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftNoDrawbleBtnText("取消");
		commonTitleView.setCenterTitle("提问题");
		commonTitleView.setRightBtnText("发布");
		commonTitleView.setLeftNoDrawableBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel goes through onBackPressed so the draft is saved and the keyboard hidden
				// the same way as a hardware back press.
				onBackPressed();
			}
		});
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//　发布问题
				TalkingData.onEvent(context, "2_游戏问答提问", "发布", null);
				publishQuestions();
			}
		});
	}

	/**
	 * 
	 * @function  初始化选择积分
	 * @return void
	 */
	private void initRewardViews(){
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, rewardPoints);
		choiceWheelView.setViewAdapter(adapter);
		// Opens on the middle entry: 21 options put the wheel on index 10, "50"; a single option
		// puts it on index 0, "0".
		choiceWheelView.setCurrentItem(rewardPoints.length/2);
	}
	
	/**
	 * 
	 * @function  初始化传入的数据
	 * @return void
	 */
	private void initBasicData(){
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String gameId = intent.getStringExtra("gameId");
		String gameName = intent.getStringExtra("gameName");
		String description = intent.getStringExtra("description");
		String reward = intent.getStringExtra("reward");
		
		// Null or empty extras leave the field defaults in place.
		if(!IWUCheck.isNullOrEmpty(title)){
			qTitle = title;
			titleLength = qTitle.length();
		}
		if(!IWUCheck.isNullOrEmpty(gameId)){
			qGameId = gameId;
		}
		if(!IWUCheck.isNullOrEmpty(description)){
			qDescriptin = description;
		}
		if(!IWUCheck.isNullOrEmpty(reward)){
			qRewardPoints = reward;
		}
		if(!IWUCheck.isNullOrEmpty(gameName)){
			qGameName = gameName;
		}
		// The placeholder becomes qGameName, so it is also what a draft saves as the game name if
		// none was picked.
		if(IWUCheck.isNullOrEmpty(qGameName)){
			qGameName = "请选择一个游戏";
		}
		// Runs after the extras so non-empty draft fields win over them; the draft is looked up by
		// the qGameId just settled, and its game name is not restored.
		getDraf();
	}
	/**
	 * 
	 * @function  获取草稿
	 * @return void
	 */
	private void getDraf(){
		IWUDraf iwuDraf = IWUDraf.getQuestionDraf(qGameId);
		if(iwuDraf != null){
			String title = iwuDraf.getContent();
			String description = iwuDraf.getDescription();
			String reward = iwuDraf.getReward();
			
			if(!IWUCheck.isNullOrEmpty(title)){
				qTitle = title;
				titleLength = qTitle.length();
			}
			if(!IWUCheck.isNullOrEmpty(description)){
				qDescriptin = description;
			}
			if(!IWUCheck.isNullOrEmpty(reward)){
				qRewardPoints = reward;
			}
		}
	}
	
	/**
	 * @function  将光标设置到末尾
	 * @return void
	 */
	private void setMousePoistion(){
		Editable editable = editText.getText();
		String text = editable.toString();
		// The cursor moves only when there is text; an empty field keeps its default position.
		if (!IWUCheck.isNullOrEmpty(text)) {
			editText.setSelection(text.length());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. AddDescriptionActivity reports success
		// with result code 1, SelectGameActivity the picked game with result code 2.
		switch (resultCode) {
		case 1:
			// 添加描述成功
			if(data == null){
				return;
			}
			// 保存的数据
			imageList.clear();
			descriptionFlagImageView.setVisibility(View.VISIBLE);
			String description = data.getStringExtra("desc");
			qDescriptin = description;
			ArrayList<String>imageUrlList = IWUHtml.parseImgSrc(description);
			imageList.addAll(imageUrlList);
			break;
		case 2:
			// 选择游戏成功
			if(data == null){
				return;
			}
			// Later draft saves use the new id; a draft stored under the previous id is not
			// touched here.
			qGameId = data.getStringExtra("gameId");
			qGameName = data.getStringExtra("gameName");
			selectTextView.setText(qGameName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//　取消
		handler.sendEmptyMessage(1);
		TalkingData.onEvent(context, "2_游戏问答提问", "取消", null);
		hiadKeybroad();
		onEnvent("1184", "68");
		finish();
	}
	
	/**
	 * 
	 * @function  发布问题
	 * @return void
	 */
	private void publishQuestions(){
		String title = editText.getText().toString();
		if(IWUCheck.isNullOrEmpty(title)){
			IWUToast.makeText(context, "标题不能为空，请填写标题");
			return;
		}
		// 开启进度条
		IWYProgress.getInstance().showProgress(context, "");
		// Saving the draft before uploading keeps the content if the publish fails.
		handler.sendEmptyMessage(1);
		
		HashMap<String, String>params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "postedQuestions");
		params.put("platform", "2");
		
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String gameId = qGameId;
		String rewardPoints = qRewardPoints;
		String imagesNum = new StringBuilder().append(imageList.size()).toString();
		
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("title", title);
		params.put("content", qDescriptin);
		params.put("rewardPoints", rewardPoints);
		params.put("imagesNum", imagesNum);
		
		// Example: uid "7", token "t", game "10001", title "Hi", reward "5", no images gives the
		// input "7;t;10001;Hi;5;0;2;"; the trailing 2 is the platform value, and the description
		// is not part of the sign.
		String sign = MD5Utils.toMD5(new StringBuilder().append(uid).append(";").append(token).append(";")
				.append(gameId).append(";").append(title).append(";").append(rewardPoints).append(";")
				.append(imagesNum).append(";2;").toString());
		
		params.put("sign", sign);
		// The handler and 0 are passed along; the handler treats message 0 as the publish result
		// and 14 as a network failure.
		IWYUpLoad.uploadFiles(Constant.PATH_APP_CONTENT_URL, params, imageList, handler, 0);
	}
	
	/**
	 * 
	 * @function  解析json
	 * @param jsonResult 
	 * @return void
	 */
	@SuppressWarnings("unused")
	private void parseJson(String jsonResult){
		// Any response that IWUCheck does not accept as JSON is reported as a failed publish.
		if(!IWUCheck.isJsonFormat(jsonResult)){
			IWUToast.makeText(context, "发布问题失败");
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			// A null or missing result, or a code not listed below, shows nothing and leaves the
			// screen open.
			if(!jsonObject.isNull("result")){
				int result = jsonObject.getInt("result");
				switch (result) {
				case -12:
				case -10:
				case 0:
					// 发布问题失败
					IWUToast.makeText(context, "问题发布失败");
					break;
				case -20:
				case -15:
					// 用户不存在
					IWUToast.makeText(context, "用户不存在");
					break;
				case -25:
					// 积分不足
					IWUToast.makeText(context, "您积分不足");
					break;
				case 1:
					if(!jsonObject.isNull("qid")){
						String qid = jsonObject.getString("qid");
						// The question id is only printed to standard error; nothing else uses it.
						System.err.println(qid);
					}
					IWUToast.makeText(context, "您提交的问题我们会在1个工作日内处理，请您耐心等待。");
					onEnvent("1183", "68");
					// The delete message is queued before finish; qGameId still holds the posted
					// game's id when it is handled.
					handler.sendEmptyMessage(2);
					
					finish();
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @function  隐藏软键盘
	 * @return void
	 */
	private void hiadKeybroad(){
		// The InputMethodManager is looked up once and cached in inputmanger, which
		// openSoftkeyBorad shares.
		if(inputmanger == null)
		inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);		
	}
	
	/**
	 * 
	 * @function  打开软键盘
	 * @return void
	 */
	private void openSoftkeyBorad(){
		if(inputmanger == null)
		inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even though the field was not tapped.
		inputmanger.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pairs with onPageStart in onResume under the same page name, so each visible period is
		// timed.
		TCAgent.onPageEnd(context, "7_问题发布页");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问题发布页");
	}
	@Override
	protected String getPageId() {
		return "65";
	}
}
