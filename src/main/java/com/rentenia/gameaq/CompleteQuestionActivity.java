/*
 * Runs the screen for writing and posting a question, made up of a title, a chosen game and an
 * optional description with images. Setup reads intent extras, then overlays any saved draft for
 * the resolved game id, before the base class builds the views. A main-looper Handler carries the
 * work as message codes: 1 saves the draft, 0 parses the upload reply, 2 deletes the draft, 4
 * opens the keyboard and 14 shows a network toast. Publishing checks the title and description,
 * saves the draft, and uploads the fields, an MD5 sign and the description's images.
 */
package com.rentenia.gameaq;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.user.IwyDraf;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class CompleteQuestionActivity extends BaseActivity {
	private EditText editText = null;
	private TextView numTextView = null;
	private TextView selectTextView = null;
	private TextView addDescriptionTextView = null;
	private ImageView descriptionFlagImageView = null;

	/**
	 * Image sources found in the current description; its size is sent as imagesNum and its
	 * entries go to the upload.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	
	/**
	 * Mirrors the title's character count for the "n/140" counter.
	 */
	private int titleLength = 0;
	private String qDescriptin = "";
	private String qRewardPoints = "0";
	private String qTitle = "";
	/**
	 * Default game id, used when neither the intent nor the game picker supplies one; it is also
	 * the key for loading, saving and deleting drafts.
	 */
	private String qGameId = "10001";
	private String qGameName = "";
	
	/**
	 * Both targets start with request code 0, so onActivityResult tells their results apart by
	 * result code instead.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_select_game_textview:
				// where 2：选中的游戏以结果码 2 返回
				Intent selectIntent = new Intent(context, SelectGameActivity.class);
				selectIntent.putExtra("where", 2);
				startActivityForResult(selectIntent, 0);
				break;
			case R.id.add_discription_textview:
				Intent intent = new Intent(context,AddDescriptionActivity.class);
				// Passes the current description along so editing continues from it.
				intent.putExtra("des", qDescriptin);
				startActivityForResult(intent,0);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Bound to the main looper, so every case runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 保存草稿(1)不关闭加载框：上传的应答或失败(HttpHelper.NET_ERROR)才关闭
			if (msg.what != 1) {
				IwyProgress.getInstance().dismissProgress();
			}
			String message = null;
			switch (msg.what) {
			case 0:
				message = String.valueOf(msg.obj);
				parseJson(message);
				break;
			case 1:
				// Reads the title text when the message is handled, not when it was sent.
				IwyDraf.updateQuestionDraf(qGameId, editText.getText().toString(), qGameName,qDescriptin, qRewardPoints);
				break;
				
			case 2:
				IwyDraf.deleteQuestionDraf(qGameId);
				break;
			case 4:
				// Sent 400 ms after onCreate.
				openSoftkeyBorad();
				break;
			case 14:
				ToastHelper.makeText(context, "请检查网络连接");
				break;

			default:
				break;
			}
		};
	};

	InputMethodManager inputmanger = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before the base class looks up views.
		setContentView(R.layout.complete_question_activity_view);
		// 标题、游戏与草稿在 super.onCreate 调用 initViews 之前读出
		initBasicData();
		super.onCreate(savedInstanceState);
		
		handler.sendEmptyMessageDelayed(4, 400);
	}
	
	
	@Override
	protected void initViews() {
		editText = (EditText) findViewById(R.id.question_edittext);
		// Holds the intent title, unless a non-empty draft title has replaced it.
		editText.setText(qTitle);
		editText.callOnClick();
		
		// Places the cursor after any prefilled text.
		setMousePoistion();
		numTextView = (TextView) findViewById(R.id.num_textview);
		// For example, a 12-character draft title shows "12/140".
		numTextView.setText(titleLength +"/"+ 140);
		selectTextView = (TextView) findViewById(R.id.go_select_game_textview);
		selectTextView.setText(qGameName);
		addDescriptionTextView = (TextView) findViewById(R.id.add_discription_textview);
		descriptionFlagImageView = (ImageView) findViewById(R.id.aq_description_flag_imageview);
		
		// The flag is only ever turned on here, for a non-empty description.
		if(!CheckHelper.isNullOrEmpty(qDescriptin)){
			descriptionFlagImageView.setVisibility(View.VISIBLE);
		}

	}
	

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitleText("提问题");
		commonTitleView.setRightBtnText("发布");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				publishQuestions();
			}

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}


	@Override
	protected void initListener() {
		selectTextView.setOnClickListener(onClickListener);
		addDescriptionTextView.setOnClickListener(onClickListener);
		// Recomputes the counter on every edit.
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				titleLength = s.length();
				String hint = titleLength +"/"+ 140;
				numTextView.setText(hint);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	/**
	 * Empty or missing extras keep the field defaults, and an empty game name becomes the prompt
	 * text. gameId must be settled before getDraf, because the draft is looked up by it.
	 */
	private void initBasicData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String gameId = intent.getStringExtra("gameId");
		String gameName  = intent.getStringExtra("gameName");
		String description =intent.getStringExtra("description");
		
		if(!CheckHelper.isNullOrEmpty(title)){
			qTitle = title;
			titleLength = qTitle.length();
		}
		
		if(!CheckHelper.isNullOrEmpty(gameId)){
			qGameId = gameId;
		}
		
		if(!CheckHelper.isNullOrEmpty(description)){
			qDescriptin = description;
		}
		
		if(!CheckHelper.isNullOrEmpty(gameName)){
			qGameName = gameName;
		}
		
		if(CheckHelper.isNullOrEmpty(qGameName)){
			qGameName = "请选择一个游戏";
		}
		
		getDraf();
	}
	
	/**
	 * Only non-empty draft fields override values, so a draft with an empty title keeps the intent
	 * title.
	 */
	private void getDraf(){
		IwyDraf iwuDraf = IwyDraf.getQuestionDraf(qGameId);
		if(iwuDraf!=null){
			String title = iwuDraf.getContent();
			String description = iwuDraf.getDescription();
			String reward = iwuDraf.getReward();
			
			if(!CheckHelper.isNullOrEmpty(title)){
				qTitle = title;
				titleLength = qTitle.length();
			}
			
			if(!CheckHelper.isNullOrEmpty(description)){
				qDescriptin = description;
			}
			
			if(!CheckHelper.isNullOrEmpty(reward)){
				qRewardPoints = reward;
			}
		}
	}

	private void setMousePoistion() {
		Editable editable = editText.getText();
		String text = editable.toString();
		if(!CheckHelper.isNullOrEmpty(text)){
			editText.setSelection(text.length());
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries a new description under "desc", and 2 carries a picked game.
		switch (resultCode) {
		case 1:
			if(data!=null){
				// Clearing first keeps imageList matched to the new description alone.
				imageList.clear();
				descriptionFlagImageView.setVisibility(View.VISIBLE);
				qDescriptin = data.getStringExtra("desc");
				ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(qDescriptin);
				imageList.addAll(imageUrlList);
			}
			break;
		case 2:
			if(data!=null){
				// Later draft saves, the delete after a successful post, and the gameId param all
				// use this new id.
				qGameId = data.getStringExtra("gameId");
				qGameName = data.getStringExtra("gameName");
				selectTextView.setText(qGameName);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The draft is saved through message 1, which runs after this method returns.
		handler.sendEmptyMessage(1);
		hiadKeybroad();
		finish();
	}
	
	/** 发布问题 */
	private void publishQuestions() {
		String title = editText.getText().toString();
		// The order is an empty title, then sensitive words in the title, then in the description;
		// the first failure shows a toast and stops.
		if (CheckHelper.isNullOrEmpty(title)) {
			ToastHelper.makeText(context, "标题不能为空，请填写标题");
			return;
		}
		
		boolean hasSentive = SensitiveWord.getInstance().hasSensitiveWords(title);
		if(hasSentive){
			ToastHelper.makeText(context, "提问内容不能包含敏感词");
			return ;
		}
		
		if(SensitiveWord.getInstance().hasSensitiveWords(qDescriptin)){
			ToastHelper.makeText(context, "问题的描述内容不能包含敏感词");
			return;
		}
		
		IwyProgress.getInstance().showProgress(context, "");
		// Saves the draft before uploading, so a failed post still leaves it stored.
		handler.sendEmptyMessage(1);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "postedQuestions");
		params.put("platform", "2");
		
		final String uid = PrefUtil.getUid();
		final String token = PrefUtil.getToken();
		final String gameId = qGameId;
		final String rewardPoints = qRewardPoints;
		final String imagesNum = String.valueOf(imageList.size());
		
		params.put("uid", uid);
		params.put("token",token);
		params.put("gameId", gameId);
		params.put("title", title);
		params.put("content", qDescriptin);
		params.put("rewardPoints", rewardPoints);
		params.put("imagesNum", imagesNum);
		// Joins uid, token, gameId, title, rewardPoints, imagesNum and platform "2" with a
		// trailing ";" after each, leaving out the description. For example,
		// "u;t;10001;Hi;0;0;2;".
		String str = uid + ";" + token + ";" + gameId + ";" + title + ";"+ rewardPoints + ";" + imagesNum + ";" + "2" + ";";
		String sign = MD5Utils.toMD5(str);
		params.put("sign", sign);
		// The handler is given code 0, and handler case 0 parses the reply.
		UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, imageList, handler, 0);
	}
	
	private void parseJson( String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			// A reply without "result" shows nothing, although the progress has already been
			// dismissed.
			if(!jsonObject.isNull("result")){
				int  result = jsonObject.getInt("result");
				switch (result) {
				// On success it shows a toast, deletes the draft through message 2, hides the
				// keyboard and closes the screen. Codes not listed below show nothing.
				case 1:
					if(!jsonObject.isNull("qid")){
						String qid = jsonObject.getString("qid");
						System.err.println(qid);
					}
					ToastHelper.makeText(context, "您提交的问题我们会在1个工作日内处理，请您耐心等待。");
					handler.sendEmptyMessage(2);
					hiadKeybroad();
					finish();
					break;
				case 0:
				case -10:
				case -12:
					ToastHelper.makeText(context, "问题发布失败");
					break;
				case -25:
					ToastHelper.makeText(context, "您积分不足");
					break;
				case -15:
					case -20:
						ToastHelper.makeText(context, "用户不存在");
						break;
					default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "问题发布失败");
		}
	}
	
	private void hiadKeybroad() {
		// Fetched lazily and shared with openSoftkeyBorad.
		if(inputmanger == null){
			inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		}
		inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);	
	}
	
	private void openSoftkeyBorad() {
		if(inputmanger == null){
			inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		}
		inputmanger.showSoftInput(editText,InputMethodManager.SHOW_FORCED); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one in onResume so that TCAgent pairs the start and end.
		TCAgent.onPageEnd(context, "7_问题发布页");
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_问题发布页");
	}
	
}
