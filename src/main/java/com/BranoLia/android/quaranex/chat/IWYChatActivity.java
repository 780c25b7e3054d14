/*
 * Runs a one-to-one chat screen between the signed-in user and the friend whose uid arrives in the
 * launching intent. Each message is a HashMap of strings whose "msgtype" selects text, image,
 * voice or location fields. The same map is shown through IWYChatMsgAdapter, stored in the local
 * "personalchat" table and sent to the chat server on a pool thread. Views, the database and the
 * message list are only changed on the main thread: worker threads, timers and broadcasts post
 * IWYWhats codes to the shared handler. Every send follows the same order: add the map to the
 * list, save a row with status "0", then send and write back a status of "1" (sent) or "2"
 * (failed).
 */
package com.BranoLia.android.quaranex.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.BranoLia.android.quaranex.msgcenter.IWYMsgDBHelper;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PicShowActivity;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.IWYWhats;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.view.IWYPageControlView;
import com.rentenia.view.IWYScrollLayout;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.NetStatus;

@SuppressLint("HandlerLeak")
public class IWYChatActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	/**
	 * _file is set by takePicture before the camera starts and read back in onActivityResult, so
	 * it must still point at the capture target when the result arrives.
	 */
	private File _dir,_file;
	private String myUid = null;
	/**
	 * Replaced by the intent's "uid" extra in initChatParameters before any query runs, so this
	 * starting value never reaches the database.
	 */
	private String friendUid = "398";
	private String myNickName = null;
	private String friendNickName = null;
	private String headImageName = "cc";
	private String friendHeadImage = "";
	private ImageButton voiceImageBtn = null;
	private ImageButton moreImageBtn = null;
	private Button pressVoiceBtn = null;
	private EditText chatMsgEditText = null;
	private Button msgSendBtn = null;
	private RelativeLayout expressionLayout = null;
	private IWYScrollLayout expressionScrollLayout = null;
	private IWYPageControlView expressionPageControlView = null;
	/**
	 * Index of the visible expression page, kept current by DataLoading; expressionListener adds
	 * 28 to grid positions when it is 1 so both pages share one position range.
	 */
	private int currentIndex = 0; 
	private Context chatContext = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private RelativeLayout moreOperRelativeLayout = null;
	private GridView moreOperGridView = null;
	private IWYChatMsgAdapter chatMsgAdapter = null;
	/**
	 * Backing list of the adapter, oldest message first. Maps in it are the same objects the send
	 * thread changes, so a status written there shows up on the next adapter refresh.
	 */
	private ArrayList<HashMap<String, String>> chatMsgList = null;
	/**
	 * Reused buffer: getScrollData fills it and the LOAD_HISTORY_CHAT_MSG case copies it to the
	 * front of chatMsgList, so it must not be cleared between those two steps.
	 */
	private ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String,String>>();
	private ListView chatMsgListView = null;
	private SQLiteDatabase db = null;
	/**
	 * Number of stored messages in this conversation, both directions, counted once by
	 * updateChatMsgCount; paging in onPullDownToRefresh computes offsets from it.
	 */
	private int totalNum = 0;
	public static final String COMPARE_TIME = "compareTime";
	/**
	 * Page size for history loading: the newest five rows on entry, then five more for each
	 * pull-down.
	 */
	private int viewCount= 5;
	private boolean textInputShown = true;
	private File myRecAudioFile = null;
	private MediaRecorder mediaRecorder = null;
	private boolean isRecord = false;
	// 缓存Bitmap
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();
	/**
	 * Whole seconds recorded so far, counted by soundRunnable; stopRecordVoice rejects a clip
	 * under 1 and resets it to 0 after a clip of 1 or more.
	 */
	private int soundlength = 0;
	private Dialog recordDialog = null;
	private View microAnimView = null;
	private LinearLayout audioBgLayout = null;
	private MediaPlayer player = new MediaPlayer();
	/**
	 * True while no clip is playing, so the next tap on a voice message starts playback; false
	 * while playing, so the next tap pauses.
	 */
	private boolean isPlay = true;
	private Thread soundBGThread = null;
	private String preViewPath = null;
	private IWYExpressionHandler expressionHandler = null;
	private ChatBroadCastReceiver chatBroadCastReceiver = null;
	private View handleFailedView = null;
	private Dialog reSendDialog = null;
	private TextView deleteFailedMsgTextView = null;
	private TextView reSendTextView = null;
	private TextView cancelReSendTextView = null;
	private PopupWindow pastePopupWindow = null;
	private View pasteView = null;
	private TextView pasteTextView = null;
	private int screenHeight = 0;
	private CommonTitleView commonTitleView = null;
	
	/**
	 * Runs on the main thread. Worker threads, the volume poller and the broadcast receiver send
	 * what-codes here, so every view and list change happens in one place.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case IWYWhats.CLOSE_PULL_FRESH:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case IWYWhats.REFRESH_NOMAL_SCOLL_STATE:
				chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				chatMsgAdapter.notifyDataSetChanged();
				break;
				
			case IWYWhats.LOAD_DATA_OVER:
				showMsg("数据已加载完");
				break;
				
			case IWYWhats.FAILED_TO_GET_GPS:
				showMsg("GPS获取失败,请检查定位功能");
				break;
				
			case IWYWhats.MOVE_UP_TO_CANCEL_SEND:
				showMsg("已通过上滑取消语音发送");
				break;
				
			case IWYWhats.TOO_SHORT_VOICE_LENGTH:
				showMsg("录音时间太短");
				break;	
				
			// reSendMap is cleared after the copy is queued; the failed original stays in the list
			// and in the table.
			case IWYWhats.RESEND_CHAT_MSG:
				reSendDialog.dismiss();
				HashMap<String, String> reSendMsgMap = (HashMap<String, String>) msg.obj;
				reSendChatMsg(reSendMsgMap);
				reSendMap = null;
				break;
			
			// The map is removed by identity from the list and its row is deleted by time and
			// status, so the screen and the table stay in step.
			case IWYWhats.DEL_FAILED_MSG:
				
				reSendDialog.dismiss();
				HashMap<String, String> failedSendMsgMap = (HashMap<String, String>) msg.obj;
				chatMsgList.remove(failedSendMsgMap);
				chatMsgAdapter.notifyDataSetChanged();
				delMsgFromDB(failedSendMsgMap);
				reSendMap = null;
				break;
					
			case IWYWhats.NOT_SEND_MSG_FOR_BLACK:
				showMsg("对方已将你加入黑名单，不能向他发送信息");
				break;
				
			// Older rows go in front of what is shown. pullNum is still 1 only for the first load
			// from initObj, because onPullDownToRefresh raises it before loading.
			case IWYWhats.LOAD_HISTORY_CHAT_MSG:
				chatMsgList.addAll(0, historyList);
				float densityDpi = getResources().getDisplayMetrics().densityDpi;
				int size = chatMsgList.size();
					// With more than four messages on the first load, screen height and density
					// decide whether the list stacks from the bottom and follows new rows, or
					// starts at the top.
					if (pullNum-1 == 0 && size > 4) {
						if (screenHeight <= 1280) {

							if (densityDpi < 250) {
								chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
								chatMsgListView.setStackFromBottom(false);
							} else {
								chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
								chatMsgListView.setStackFromBottom(true);
							}
						} else {
							if (densityDpi > 380) {
								chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
								chatMsgListView.setStackFromBottom(true);
							} else {
								chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
								chatMsgListView.setStackFromBottom(false);
							}
						}
					} else {
						chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatMsgListView.setStackFromBottom(false);
					}
				
				chatMsgAdapter.notifyDataSetChanged();
				
				break;
				
			case IWYWhats.CHG_RECORD_BG:
				// The poller sends an Integer from 0 to 6 here, which setVolume maps to a cached
				// microphone image.
				int level = (Integer) msg.obj;
				setVolume(level);
				break;
			
			// ALWAYS_SCROLL keeps the list pinned to its newest row after a message is added or
			// its status changes.
			case IWYWhats.FRESH_ADAPTER:
				chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				chatMsgAdapter.notifyDataSetChanged();
				break;
			case IWYWhats.NETWORK_EXCEPTION:
				showMsg(getString(R.string.network_tip_msg));
				break;
			case IWYWhats.SDCARD_NOT_EXIST:
				showMsg("SD卡不存在");
				break;
			case IWYWhats.GET_CUSTOM_CHAT_MSG_PARM:
				// 说明还没有发送过消息,加载聊天提示
				if (chatMsgList.isEmpty()) {
					// msg.obj is the raw JSON reply; parseChatObj checks again that the list is
					// still empty before it adds a tip.
					String chatObj = String.valueOf(msg.obj);
					parseChatObj(chatObj);
				}
				
				break;
			default:
				break;
			}

		};
	};
	private AnimationDrawable animationDrawable = null;
	/**
	 * One listener serves every bottom-bar button and both dialog views, and picks its action by
	 * comparing the clicked view with each field.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == voiceImageBtn) {
				setMoreOperLayoutVisible(false);
				// textInputShown true means the text field is showing: switch to the hold-to-talk
				// button and hide the keyboard. Otherwise restore the text field and bring the
				// keyboard back.
				if (textInputShown) {
					switchInputTextView(true);
					hideSoftKeyBoard();
				} else {
					switchInputTextView(false);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
							InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
				
				onEnvent("1091");
			} else if (v == moreImageBtn) {
				
				switchInputTextView(false);
				showMoreOperLayout();
			} else if (v == chatMsgEditText) {
				hideBottonLayout();
			} else if (v == msgSendBtn) {
				sendToServer();
			} else if (v == deleteFailedMsgTextView){
				// reSendMap was set by handleClick or reSendOnClickListener before the dialog
				// opened; the handler does the delete so that it runs on the main thread.
				handler.obtainMessage(IWYWhats.DEL_FAILED_MSG,reSendMap).sendToTarget();
			} else if (v == reSendTextView) {
				handler.obtainMessage(IWYWhats.RESEND_CHAT_MSG,reSendMap).sendToTarget();
			} else if (v == cancelReSendTextView){
				reSendDialog.dismiss();
			} else if (v == pasteTextView) {
				// The text comes from IWYCopyHelper, which showCopyDialog fills; the system
				// clipboard is not read here.
				String pasteContent = IWYCopyHelper.getCopyMsg();
				paste(chatMsgEditText, pasteContent);
				closePastePopWindow();
			}
			
		}
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进入界面时隐藏软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_chat);
		// Has to run before initView, because the title shows friendNickName and the uid check may
		// call finish.
		initChatParameters();
		ActivtiStack.getInstance().add(1, this);

		initBasicData();
		// Without both ids initChatParameters has shown the error and finished the screen.
		if (isFinishing()) {
			return;
		}
		// initObj comes after initView, because it binds the adapter to chatMsgListView and builds
		// recordDialog around microAnimView.
		initView();
		initListeners();
		loadExpressionsData();	
		initObj();
		// Received rows are marked read on the server through the handler, and then locally
		// through updateReceivedMsgStatus.
		IWYHttpAction.markMsgReaded(friendUid,handler);
		updateReceivedMsgStatus();
	}

	

	private void initBasicData() {
		chatContext = this;
		// Read once; the history-load case uses it with densityDpi to choose how the list stacks.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		expressionHandler = new IWYExpressionHandler(chatContext);

	}



	private void initView() {
		//加载聊天标题
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setRightBtnBackgroundResource(R.drawable.user_profile_selecter);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle(friendNickName);
		
		voiceImageBtn = (ImageButton) findViewById(R.id.voice_imageBtn);
		
		// A "closeVoice" preference of 0 keeps voice input; any other value hides the voice
		// toggle, so the hold-to-talk button cannot be reached.
		int closeVoice = PrefUtil.instance().getIntPref("closeVoice", 0);
		if (closeVoice == 0) { //open
			voiceImageBtn.setVisibility(View.VISIBLE);
		} else {
			voiceImageBtn.setVisibility(View.GONE);
		}
		
		moreImageBtn = (ImageButton) findViewById(R.id.more_imageBtn);
		pressVoiceBtn = (Button) findViewById(R.id.press_voice_Btn);
		chatMsgEditText = (EditText) findViewById(R.id.chat_msg_editText);
		msgSendBtn = (Button) findViewById(R.id.msg_send_btn);
		expressionLayout = (RelativeLayout) findViewById(R.id.expression_layout);
		expressionScrollLayout = (IWYScrollLayout) findViewById(R.id.expression_ScrollLayout);
		expressionPageControlView = (IWYPageControlView) findViewById(R.id.expression_pageControl_view);
		moreOperRelativeLayout = (RelativeLayout) findViewById(R.id.more_operate_layout);
		moreOperGridView = (GridView) findViewById(R.id.more_operate_grid_view);
		moreOperGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_msg_listView);
		chatMsgListView = mPullToRefreshListView.getRefreshableView();
		
		// Built here but attached to recordDialog only in initObj; audioBgLayout is the view whose
		// background setVolume changes.
		microAnimView = getLayoutInflater().inflate(R.layout.audio_anim, null);
		audioBgLayout = (LinearLayout) microAnimView.findViewById(R.id.animb);
		
		handleFailedView = getLayoutInflater().inflate(R.layout.handle_failed_view, null);
		deleteFailedMsgTextView = (TextView) handleFailedView.findViewById(R.id.delete_msg);
		reSendTextView = (TextView) handleFailedView.findViewById(R.id.resend_msg);
		cancelReSendTextView = (TextView) handleFailedView.findViewById(R.id.cancel_resend_msg);
		
		// One dialog is reused for every failed message; reSendMap tells its buttons which message
		// they act on.
		reSendDialog = new Dialog(this, R.style.lable_del_dialog);
		reSendDialog.setContentView(handleFailedView);
		
		pasteView = getLayoutInflater().inflate(R.layout.paste_view, null);
		pasteTextView = (TextView) pasteView.findViewById(R.id.paste_textview);

	}
	
	
	private void initListeners() {
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				IWYEntrance.enterPersonalInfo(chatContext, friendUid);
				onEnvent("1126", "36");
			}
		});
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		voiceImageBtn.setOnClickListener(listener);
		moreImageBtn.setOnClickListener(listener);
		chatMsgEditText.setOnClickListener(listener);
		chatMsgEditText.setOnLongClickListener(longClickListener);
		chatMsgEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only editor action 4 sends; returning false lets the editor carry on with its
				// default handling.
				if (actionId == 4) {
					sendToServer();
				}
				return false;
			}
		});
		
		msgSendBtn.setOnClickListener(listener);
		deleteFailedMsgTextView.setOnClickListener(listener);
		reSendTextView.setOnClickListener(listener);
		cancelReSendTextView.setOnClickListener(listener);
		// Any touch on the message list closes the keyboard and both bottom panels, and the false
		// return still lets the list scroll.
		chatMsgListView.setOnTouchListener(hideBottonTouchListener);
		pressVoiceBtn.setOnTouchListener(recordBtnOnTouchListener);
		mPullToRefreshListView.setOnRefreshListener(this);
		pasteTextView.setOnClickListener(listener);
	}



	/**
	 * Loads both identities from preferences and the intent. Missing nickname or image extras
	 * become empty strings. If either uid is null or empty, the screen shows an error and
	 * finishes; otherwise the conversation's message-center entry is marked read.
	 */
	private void initChatParameters() {
		myUid = PrefUtil.getUid();
		IWYUserInfo iwyUserInfo = IWYUserInfo.getUserInfo();
		if (iwyUserInfo != null){
		headImageName = iwyUserInfo.getImage();
		}
		myNickName = PrefUtil.getNickName();
		Intent intent = getIntent();
		friendNickName = intent.getStringExtra("nickname");
		if (friendNickName == null) {
			friendNickName = "";
		}
		
		friendHeadImage = intent.getStringExtra("frinedImage");
		if(friendHeadImage == null){
			friendHeadImage = "";
		}
		
		friendUid = intent.getStringExtra("uid");
		// Both uids must be present, because every query and message map keys on them.
		if (!CheckHelper.isNullOrEmpty(friendUid) && !CheckHelper.isNullOrEmpty(myUid)) {
			setMessageIsRead(friendUid,myUid);
		} else {
			showMsg("参数不正确,不能进入聊天介面");
			finish();
		}

	}


	/**
	 * Creates the message list and adapter, wires the per-row listeners the adapter hands out,
	 * builds the recording dialog, then loads the newest page of history.
	 */
	private void initObj() {
		chatMsgList = new ArrayList<HashMap<String, String>>();
		chatMsgAdapter = new IWYChatMsgAdapter(chatContext, chatMsgList);
		chatMsgListView.setAdapter(chatMsgAdapter);
		chatMsgAdapter.setMsgLayoutOnClickListener(msgLayoutOnClickListener);
		chatMsgAdapter.setOnLongClickListener(onLongClickListener);
		chatMsgAdapter.setHeadImageOnClickListener(headImageOnClickListener);
		chatMsgAdapter.setReSendOnClickListener(reSendOnClickListener);
		recordDialog = new Dialog(chatContext, R.style.dialog);
		recordDialog.setContentView(microAnimView);
		recordDialog.setCanceledOnTouchOutside(true);
		
		// The count must be known before the first page, whose start is totalNum - viewCount. For
		// example, 12 rows give start 7 and load rows 7 to 11. With fewer than five rows the start
		// is negative.
		updateChatMsgCount();
		getScrollData(totalNum - viewCount, viewCount);
		
	}



	/**
	 * Sets the messagecenter row for this pair (type "1") to status 1 with count 0, then
	 * broadcasts so the side menu refreshes its unread badge.
	 */
	private void setMessageIsRead(String fid,String uid){
		db = IWYSqliteDatebase.getSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		cv.put("count",	"0");
		db.update("messagecenter", cv, "uid=? and fid=? and type=?", new String[] {uid,fid,"1"});
		BroadcastConstan.sendRightMenuBroadCast(getApplicationContext());
	}

	
	/**
	 * Listens for three actions: a new personal-chat push, a read receipt from the friend, and a
	 * direct new-message notice. onDetachedFromWindow unregisters it.
	 */
	private void registerChatBroadCastReceiver(){
		chatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("msgReadedByReceiver");
		filter.addAction("receivePchatMsg");
		chatContext.registerReceiver(chatBroadCastReceiver, filter);
	}
	
	
	/**
	 * A read receipt turns each of the user's own messages with status "1" (sent) into "3".
	 * Failed, pending and received messages keep their status. Only the in-memory maps change
	 * here.
	 */
	private void updateChatMsgList(){
		for (int i = 0; i < chatMsgList.size(); i++){
			HashMap<String, String> map = chatMsgList.get(i);
			if (map.get("msgstatus").equals("1") && "Y".equals(map.get("ismyMsg"))){
				map.put("msgstatus", "3");
			}
		}	
		handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
	}
	
	/**
	 * Appends every stored row from the friend that is still status "0", then sets all of the
	 * friend's rows to 1. The update has to follow the query, or the same rows would be appended
	 * again on the next broadcast.
	 */
	private void receiveMsg(){
		db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = db.query("personalchat", null, "msgstatus=? and fid=?", new String[] {"0",friendUid}, null, null, null);
		while(cursor.moveToNext()){
			HashMap<String, String> map = getMsgFromCursor(cursor);
			chatMsgList.add(map);
		}
		
		cursor.close();
		updateReceivedMsgStatus();
		setMessageIsRead(friendUid,myUid);
		handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
	}
	
	
	/**
	 * Handles both request codes and result codes. A picked image goes to a preview screen first,
	 * and is sent only when that screen returns IMAGE_PREVIEW_RESULT_CODE. A photo is rotated,
	 * saved and sent right away. A location result is sent if it carries a "gps" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IWYWhats.CHOOSE_PICTURE) {
			if (CheckHelper.sdCardExist()) {
				if (null != data) {
					Uri uri = data.getData();
					preViewPath = IWYChatUtil.getPreViewImagePath(chatContext,uri);
					IWYChatUtil.imagePreviewForResult(this,preViewPath);

				}
			} else {
				showMsg("图片不存在或读取错误，请稍后再试");
			}

		}
		
		// Tested on resultCode rather than requestCode; preViewPath was stored when the preview
		// was launched.
		if (resultCode == IWYWhats.IMAGE_PREVIEW_RESULT_CODE) {

		
			HashMap<String, String> map = addChatImageMsg(null,preViewPath);
			saveChatMsgToDB(map);
			sendChatMsg(map);
			
		}

		// A null bitmap or a failed save shows a toast and returns before any message is added.
		if (requestCode == IWYWhats.TAKE_PICTURE) {
			
			Bitmap photoBitmap = IWYChatUtil.getSuitableBmp(chatContext,_file.getAbsolutePath());
			if (photoBitmap == null) {
				ToastHelper.makeText(chatContext, "拍照不成功，请稍后再试");
				return;
			}
			// The file's stored orientation angle is applied so that the saved copy is upright.
			int degree = IWYChatUtil.readPictureDegree(_file.getAbsolutePath());
			Bitmap roateBitmap = IWYChatUtil.rotateBitmap(photoBitmap,degree);
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(_file);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
			
			// The rotated bitmap is written to a new file at quality 100, and that file's path is
			// what gets sent.
			File photoFile = IWYChatUtil.saveBmpToFile(roateBitmap,100);
			if (photoFile == null) {
				ToastHelper.makeText(chatContext, "拍照不成功，请稍后再试");
				return;
			}
			HashMap<String, String> map = addChatImageMsg(null,photoFile.getAbsolutePath());
			saveChatMsgToDB(map);
			sendChatMsg(map);
			
		}
		
		// A null "position" is replaced with an empty string, but a null "gps" ends the send,
		// because later steps locate the stored row by its gps value.
		if (resultCode == IWYWhats.SEND_LOCATION) {
			String gps = data.getStringExtra("gps");
			String currentPosition = data.getStringExtra("position");
			if (gps == null) {
				handler.sendEmptyMessage(IWYWhats.FAILED_TO_GET_GPS);
			} else {
				if (currentPosition == null) {
					currentPosition = "";
				}
				HashMap<String, String> map = addChatLocMsg(gps,currentPosition);
				saveChatMsgToDB(map);
				sendChatMsg(map);
			}
		
		}
		
	}

	
	/**
	 * Adds a tip shown as a message from the friend, with status "3" and showTime "Y". It is saved
	 * like any other message, so the list is no longer empty and the tip is not added again.
	 */
	private void addCustomChatMsg(String customChatMsg) {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("fid",friendUid);
		map.put("nickname", friendNickName);
		map.put("image", friendHeadImage);
		map.put("tid", myUid);
		map.put("ismyMsg", "N");
		map.put("msgstatus", "3");
		
		map.put("msgtype", "1");
		map.put("content",customChatMsg);
		
		
		long currentTime = System.currentTimeMillis()/1000;
		String msgCurrentTime = String.valueOf(currentTime);
		map.put("time", msgCurrentTime);
		map.put("localtime", msgCurrentTime);
		map.put("showTime", "Y");
		
		chatMsgList.add(map);
		saveChatMsgToDB(map);
		handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);

		
	}
	

	
	/**
	 * Builds an outgoing message with status "0" and times in epoch seconds, fills only the fields
	 * of its type, and appends it to chatMsgList. The caller must then save it, and may send it.
	 */
	private HashMap<String, String> addNewChatMsg(String msgType,String msgContent,String picName,String picLocalPath,String audioName,String audioLoacalPath,int soundLength,String gps,String position) {
		
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("fid",myUid);
		map.put("nickname", myNickName);
		map.put("image", headImageName);
		map.put("tid", friendUid);
		map.put("ismyMsg", "Y");
		map.put("msgstatus", "0");
		map.put("msgtype", msgType);
		long currentTime = System.currentTimeMillis()/1000;
		String msgCurrentTime = String.valueOf(currentTime);
		map.put("time", msgCurrentTime);
		map.put("localtime", msgCurrentTime);
		
		map.put("compareTime", msgCurrentTime);
		
		if (msgType.equals("1")) {
			map.put("content",msgContent);
		} else if (msgType.equals("2")){
			map.put("picname", picName);
			map.put("picLocalPath", picLocalPath);
		} else if(msgType.equals("3")) {
			map.put("soundfile", audioName);
			map.put("audioLocalPath", audioLoacalPath);
			map.put("soundlength",soundLength+"");
		} else if (msgType.equals("4")){ //gps
			map.put("gps", gps);
			map.put("position", position);
		}
		
		// A timestamp shows on the first message and whenever 180 or more seconds passed since the
		// last one. With the last at 1000, a message at 1179 gets "N" and one at 1180 gets "Y".
		if (chatMsgList.isEmpty()) {
			map.put("showTime", "Y");
		} else {
			int size = chatMsgList.size();
			boolean compares = chatMsgList.get(size-1).containsKey(COMPARE_TIME);
			String lastMsgTime;
			if(compares){
				lastMsgTime = chatMsgList.get(size-1).get(COMPARE_TIME);
			}else{
				lastMsgTime = chatMsgList.get(size-1).get("localtime");
			}
			// compareTime exists only on maps built in this session; rows loaded from the table
			// fall back to localtime.
			long lastTime = Long.parseLong(lastMsgTime.trim());
			if (currentTime - lastTime >= 180) {
				map.put("showTime", "Y");
			} else {
				map.put("showTime", "N");
			}
		}
	
		
		chatMsgList.add(map);
		handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
		return map;

	}
	
	
	
	private HashMap<String, String> addChatTextMsg(String msgContent){
		return addNewChatMsg("1", msgContent, null, null, null, null, 0, null, null);
	}
	
	
	private HashMap<String, String> addChatImageMsg(String picName,String picLocalPath){
		return addNewChatMsg("2", null, picName, picLocalPath, null, null, 0, null, null);
	}
	
	
	private HashMap<String, String> addChatAudioMsg(String audioName,String audioLoacalPath,int soundLength){
		return addNewChatMsg("3", null, null, null, audioName, audioLoacalPath, soundLength, null, null);
	}
	
	
	private HashMap<String, String> addChatLocMsg(String gps,String position) {
		return addNewChatMsg("4", null, null, null, null, null, 0, gps, position);
	}
	
	
	/**
	 * Counts this pair's rows in both directions; moveToNext only tells an empty result apart, and
	 * getCount gives the total.
	 */
	private void updateChatMsgCount(){
		db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from personalchat where (fid = ? and tid=?) or (fid = ? and tid=?)", new String[] {myUid,friendUid,friendUid,myUid});
		if (cursor.moveToNext()) {
			//取得聊天消息总数
			totalNum = cursor.getCount();
		} else {
			totalNum = 0;
		}
		
		cursor.close();
	}
	
	
	/**
	 * Reads count rows from offset start into historyList and hands them to the handler. For
	 * example, getScrollData(2, 5) reads the rows at offsets 2 to 6.
	 */
	private void getScrollData(int start,int count) {
		if (!historyList.isEmpty()) {
			historyList.clear();
		}
		db = IWYSqliteDatebase.getSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from personalchat where fid = ? and tid=? or fid = ? and tid=? limit ?,?", new String[] {myUid,friendUid,friendUid,myUid,String.valueOf(start),String.valueOf(count)});
		while(cursor.moveToNext()){
			HashMap<String, String> map = getMsgFromCursor(cursor);
			historyList.add(map);

		}

		cursor.close();
		handler.sendEmptyMessage(IWYWhats.LOAD_HISTORY_CHAT_MSG);
	}
	
	
	/**
	 * Copies the shared columns, then only the columns of the row's msgtype. Nickname and
	 * compareTime are not stored, so loaded maps never have them.
	 */
	private HashMap<String, String> getMsgFromCursor(Cursor cursor) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		String isMyMsg = cursor.getString(cursor.getColumnIndex("ismyMsg"));
		String headsImages = cursor.getString(cursor.getColumnIndex("image"));
		String msgTime = cursor.getString(cursor.getColumnIndex("time"));
		String msgStatus = cursor.getString(cursor.getColumnIndex("msgstatus"));
		String showTime = cursor.getString(cursor.getColumnIndex("showTime"));
		String localtime = cursor.getString(cursor.getColumnIndex("localtime"));
		
		map.put("ismyMsg", isMyMsg);
		map.put("image", headsImages);
		map.put("time", msgTime);
		map.put("msgstatus", msgStatus);
		map.put("showTime", showTime);
		map.put("localtime", localtime);
		
		String msgType = cursor.getString(cursor.getColumnIndex("msgtype"));
		map.put("msgtype", msgType);
		if (msgType.equals("1")) {
			String msgContent = cursor.getString(cursor
					.getColumnIndex("content"));
			map.put("content", msgContent);
		} else if (msgType.equals("2")){ //image
			String picName = cursor.getString(cursor.getColumnIndex("picname"));
			String picLocalPath = cursor.getString(cursor.getColumnIndex("picLocalPath"));
			map.put("picname", picName);
			map.put("picLocalPath", picLocalPath);
		} else if(msgType.equals("3")) { //sound
			String audioName = cursor.getString(cursor.getColumnIndex("soundfile"));
			String soundLength = cursor.getString(cursor.getColumnIndex("soundlength"));
			String audioLocalPath = cursor.getString(cursor.getColumnIndex("audioLocalPath"));
			map.put("soundfile", audioName);
			map.put("soundlength", soundLength);
			map.put("audioLocalPath", audioLocalPath);
		} else if (msgType.equals("4")) { //gps
			String gpsData = cursor.getString(cursor.getColumnIndex("gps"));
			String position = cursor.getString(cursor.getColumnIndex("position"));
			map.put("gps", gpsData);
			map.put("position", position);
		}

		return map;
	}
	
	/**
	 * Writes the map as a new personalchat row, with the type-specific columns chosen as in
	 * getMsgFromCursor, then updates the message center. Senders must call this before
	 * sendChatMsg, because updateSendedMsgStatus only changes a row still at status "0".
	 */
	private void saveChatMsgToDB(HashMap<String, String> map) {
	
		ContentValues values = new ContentValues();
		values.put("fid", map.get("fid"));
		values.put("tid", map.get("tid"));
		values.put("image", map.get("image"));
		values.put("ismyMsg", map.get("ismyMsg"));
		values.put("msgstatus", map.get("msgstatus"));
		values.put("time", map.get("time"));
		values.put("localtime", map.get("localtime"));
		values.put("showTime",map.get("showTime"));
		String msgType = map.get("msgtype");
		values.put("msgtype", msgType);
		if (msgType.equals("1")) {
			String msgContent = map.get("content");
			values.put("content", msgContent);
		} else if (msgType.equals("2")) { //image
			String picName = map.get("picname");
			String picLocalPath = map.get("picLocalPath");
			values.put("picname", picName);
			values.put("picLocalPath", picLocalPath);
			
		} else if(msgType.equals("3")) { //sound
			String audioName = map.get("soundfile");
			String audioLocalPath = map.get("audioLocalPath");
			String soundLength = map.get("soundlength");
			values.put("soundfile", audioName);
			values.put("audioLocalPath", audioLocalPath);
			values.put("soundlength", soundLength);
		} else if (msgType.equals("4")) { //gps
			String gps = map.get("gps");
			String position = map.get("position");
			values.put("gps",gps);
			values.put("position", position);
		}
	
		db = IWYSqliteDatebase.getSqliteDatabase();
		db.insert("personalchat", null, values);
		// Each save also refreshes the conversation's entry in the message list, so the last
		// message is shown there.
		saveMsgCenterData(map);
	
	}
	
	/**
	 * Summarises the message for the message center. Text keeps its content; image, voice and
	 * location get fixed labels; an unknown type stores null. The entry is always stored under the
	 * friend's uid, as read, with count 0.
	 */
	private void saveMsgCenterData(HashMap<String, String> map) {
		IWYMsg iwyMsg = new IWYMsg();
		iwyMsg.setType("1");
		iwyMsg.setFid(friendUid);
		iwyMsg.setTempFid(friendUid);
		iwyMsg.setUid(myUid);
		iwyMsg.setTime(map.get("time"));
		iwyMsg.setStatus("1");
		iwyMsg.setNickname(friendNickName);
		iwyMsg.setImages(friendHeadImage);
		iwyMsg.setCount("0");
		
		String content = null;
		switch (Integer.parseInt(map.get("msgtype"))) {
		
		case 1:
			content = map.get("content");
			break;
			
		case 2:
			content = "图片";
			break;
			
		case 3:
			content = "声音";
			break;
			
		case 4:
			content = "地图";
			break;
			
		default:
			break;
		}
		iwyMsg.setContent(content);
		IWYMsgDBHelper.insertMsg(iwyMsg);
		BroadcastConstan.sendRightMenuBroadCast(getApplicationContext());
		
	}
	
	
	/**
	 * Deletes every row with the same time and status as the map, so two failed messages from the
	 * same second are removed together.
	 */
	private void delMsgFromDB(HashMap<String, String> map) {
		db = IWYSqliteDatebase.getSqliteDatabase();
		db.delete("personalchat", "time=? and msgstatus=?", new String[] {map.get("time"),map.get("msgstatus")});
	}
	
	
	/**
	 * 发送消息
	 * @param chatMsgMap
	 */
	private void sendChatMsg(HashMap<String, String> chatMsgMap) {
		// Offline, the message is marked "2" at once and its row is updated, and no thread is
		// started.
		boolean isNetOk = NetStatus.checkNetWorkStatus(chatContext);

		if (isNetOk) {
			IwyChatRunnable runnable = new IwyChatRunnable(chatMsgMap);
			IWUThreadPool.add(runnable);
		} else {
			chatMsgMap.put("msgstatus", "2");
			handler.sendEmptyMessage(IWYWhats.NETWORK_EXCEPTION);
			updateSendedMsgStatus(chatMsgMap);
		}

	}
	
	
	/**
	 * Runs one send on the pool thread. Images and voice clips are uploaded first and their server
	 * names stored in the map; then the message is posted. The map's final status is written to
	 * the table. An upload that returns null marks the message "2" and skips the post.
	 */
	public class IwyChatRunnable implements Runnable{
		
		HashMap<String, String> chatMsgMap = null;

		public IwyChatRunnable(HashMap<String, String> chatMsgMap) {
			this.chatMsgMap = chatMsgMap;
		}

		@Override
		public void run() {
			try {
				String msgType = chatMsgMap.get("msgtype");

				if (msgType.equals("2")) { // 图片消息
					
					String picLocalPath = chatMsgMap.get("picLocalPath");
					String picName = ChatHelper.getPicNameFromSever(new File(picLocalPath), IWYServierPath.UPLOAD_IMAGE_PATH);
					chatMsgMap.put("picname", picName);
					if (picName == null) { // 上传图片失败.
						chatMsgMap.put("msgstatus", "2");
					} else { //上传图片【服务器上的图片文件名】发送到聊天服务器
						sendToServer(chatMsgMap);					
					}					
				} else if (msgType.equals("3")) { //声音消息
					String audioLocalPath = chatMsgMap.get("audioLocalPath");
					// A voice map built without a local path falls back to the most recent
					// recording file.
					File audioFile = audioLocalPath != null ? new File(audioLocalPath) : myRecAudioFile;
					String audioName = ChatHelper.getAudioNameFromServer(audioFile, IWYServierPath.UPLOAD_AUDIO_PATH);
					chatMsgMap.put("soundfile", audioName);

					if (audioName == null) {
						chatMsgMap.put("msgstatus", "2");
					} else { // 发送声音文件到消息服务器
						sendToServer(chatMsgMap);
					}
					
				} else { // 文字消息、地图消息
					sendToServer(chatMsgMap);
				}

				// The refresh only tells the main thread to redraw; the status itself was written
				// into the shared map above.
				handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
				updateSendedMsgStatus(chatMsgMap);
			} catch (Exception e) {
				// An exception anywhere in the send leaves the map's status as it was and skips
				// the table update; only the network toast appears.
				handler.sendEmptyMessage(IWYWhats.NETWORK_EXCEPTION);
				e.printStackTrace();

			}

		}
		
	}
	
	
	/**
	 * Posts the map to the text endpoint. A reply of "0" or "1", or any exception, marks it "2".
	 * Any other reply marks it "1" and stores the reply text as its time.
	 */
	private void sendToServer(HashMap<String, String> chatMsgMap ) {
		try {
			String sendResult = HttpHelper.sendRequest(IWYServierPath.UPLOAD_TEXT_PATH_URL, chatMsgMap);

			if (sendResult.equals("0")) {
				chatMsgMap.put("msgstatus", "2");
			} else if (sendResult.equals("1")) {
				chatMsgMap.put("msgstatus", "2");
			} else if (sendResult.equals("2")) {
				chatMsgMap.put("msgstatus", "1");
				chatMsgMap.put("time", sendResult);
			} else {
				chatMsgMap.put("msgstatus", "1");
				chatMsgMap.put("time", sendResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			chatMsgMap.put("msgstatus", "2");
		}
	}
	

	
	/**
	 * The map carries no row id, so the pending row is found by a type-specific value plus status
	 * "0": content, local image path, local audio path or gps. Every pending row matching that
	 * value is updated.
	 */
	private void updateSendedMsgStatus(HashMap<String, String> map){
		ContentValues cv = new ContentValues();
		cv.put("time", map.get("time"));
		cv.put("msgstatus", map.get("msgstatus"));
		String where = null;
		String[] selectionArgs = null;
		
		String msgType = map.get("msgtype");
		if (msgType.equals("1")){
			 where = "content=? and msgstatus=?";
			 selectionArgs = new String[]{map.get("content"), "0"};
		} else if (msgType.equals("2")){
			cv.put("picname", map.get("picname"));
			 where = "picLocalPath=? and msgstatus=?";
			 selectionArgs = new String[]{map.get("picLocalPath"),"0"};
			
		} else if (msgType.equals("3")){
			cv.put("soundfile",map.get("soundfile"));
			
			where = "audioLocalPath=? and msgstatus=?";
			selectionArgs = new String[]{map.get("audioLocalPath"), "0"};
			
		} else if (msgType.equals("4")){
			 where = "gps=? and msgstatus=?";
			 selectionArgs = new String[]{map.get("gps"),"0"};
		}
		
		db = IWYSqliteDatebase.getSqliteDatabase();
		db.update("personalchat", cv, where, selectionArgs);
	}
	
	/**
	 * Marks all of the friend's rows as status 1, not only the new ones.
	 */
	private void updateReceivedMsgStatus(){
		
		ContentValues cv = new ContentValues();
		cv.put("msgstatus",1);
		
		db = IWYSqliteDatebase.getSqliteDatabase();
		db.update("personalchat", cv, "fid=?", new String[] {friendUid});
		
	}
	
	
	/**
	 * Needs "result" equal to "1" and all six profile fields; a missing field throws and is
	 * caught, so no tip is added.
	 */
	private void parseChatObj(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			if ("1".equals(result)) {
				String birthday = jsonObject.getString("birthday");
				String city = jsonObject.getString("city");
				String signature = jsonObject.getString("signature");
				String imageCount = jsonObject.getString("imageCount");
				String sex =  jsonObject.getString("sex");
				String sameGames = jsonObject.getString("sameGames");
				
				// Checked again here because messages may have arrived between the post and this
				// call.
				if (chatMsgList.isEmpty()) {
					IWYChatTips.getInstance().initDynChatTips(sameGames,birthday,city, signature, imageCount, sex);
					addCustomChatMsg(IWYChatTips.getInstance().getRandomChatTips());
					handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Starts recording to a new temporary .amr file in the audio directory, and does nothing while
	 * a recording is running. isRecord is set only after start succeeds. On failure the recorder
	 * is released and isRecord stays false.
	 */
	@SuppressLint("InlinedApi")
	private void  recordVoice() {
		try {  
			if (!isRecord) {
				// The level images must be cached before the volume poller starts asking for them.
				initLevel();
				myRecAudioFile = File.createTempFile(IWYChatUtil.getFileName(1), ".amr", FileHelper.getAudioDirFile());
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
				} else {
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
				}
				
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
				mediaRecorder.prepare();
				mediaRecorder.start();
				isRecord = true;
				// getSoundBGThread reuses the thread only while the field holds it;
				// stopRecordVoice clears the field, so each recording starts a new thread.
				getSoundBGThread().start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// isRecord is still false if start threw, so only a recorder that never started is
			// released here.
			if (!isRecord && mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}
	
	
	/**
	 * Stops and releases the recorder, then decides the clip's fate. Under one counted second it
	 * shows "too short". A finger moved up 100 pixels or more cancels the clip. Otherwise it is
	 * added, saved and sent.
	 */
	private void stopRecordVoice() {
		try {
			// Interrupting only wakes the poller from its sleep; it is clearing isRecord below
			// that ends its loop.
			if (soundBGThread != null) {
				soundBGThread.interrupt();				
				soundBGThread = null;
			}
			if (mediaRecorder != null && isRecord) {
				isRecord = false;
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			isRecord = false;
			if (soundlength < 1) {
				handler.sendEmptyMessage(IWYWhats.TOO_SHORT_VOICE_LENGTH);
			} else {

				// Y grows downward, so a finger moved up gives a positive difference. From 500 to
				// 380 is 120, which cancels; from 500 to 450 is 50, which sends.
				if (startYPoint - endYPoint < 100) {
					
					HashMap<String, String> map = addChatAudioMsg(null,myRecAudioFile.getAbsolutePath(),soundlength);
					saveChatMsgToDB(map);
					sendChatMsg(map);

				} else {
					handler.sendEmptyMessage(IWYWhats.MOVE_UP_TO_CANCEL_SEND);
				}
				soundlength = 0;
			}
		} catch (Exception e) {
			isRecord = false;
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Toggles playback. While idle, the previous player is released and a new one starts with the
	 * matching animation. While playing, the clip is paused and the static icon comes back. A tap
	 * on any voice row while a clip plays pauses that clip rather than starting the tapped one.
	 */
	private void playRecordedVoice(File audioFile,final boolean isMyVoice) {

		try {
			
			
			// Releasing first means only one player exists at a time; the completion listener
			// below releases it again at the end.
			if (isPlay) {
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				String audioPath = audioFile.getPath();
				player.setDataSource(audioPath);
				// Clips play on the media stream, so a silenced ringer does not mute them.
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
				player.start();
				if (isMyVoice) {
					audioBtn.setBackgroundResource(R.anim.play_my_voice_animation_list);
				} else {
					audioBtn.setBackgroundResource(R.anim.play_voice_animation_list);
				}
				
				animationDrawable = (AnimationDrawable) audioBtn.getBackground();
				animationDrawable.start();
				isPlay = false; //表示正在播放
				
				
			} else {

				if (player != null) {
					player.pause();
					isPlay = true;
				}

				if (animationDrawable != null && animationDrawable.isRunning()) {
					animationDrawable.stop();
				}

				if (isMyVoice) {
					audioBtn.setBackgroundResource(R.drawable.voice_08);
				} else {
					audioBtn.setBackgroundResource(R.drawable.voice_04);
				}
			}

		
			
			// Set after both branches, on whatever player is current. At completion it resets
			// audioBtn, which is the button of the most recently tapped row.
			player.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (animationDrawable != null && animationDrawable.isRunning()) {
						animationDrawable.stop();
					}

					if (isMyVoice) {
						audioBtn.setBackgroundResource(R.drawable.voice_08);
					} else {
						audioBtn.setBackgroundResource(R.drawable.voice_04);
					}

					player.release();
					isPlay = true;
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			ToastHelper.makeText(chatContext, "语音文件异常，停止播放");
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			ToastHelper.makeText(chatContext, "语音文件异常，停止播放");
		} catch (IOException e) {
			e.printStackTrace();
			ToastHelper.makeText(chatContext, "语音文件异常，停止播放");
		} 
		


	}
	
	
	/**
	 * true shows the hold-to-talk button and false shows the text field and focuses it;
	 * textInputShown tracks the inverse.
	 */
	private void switchInputTextView(boolean change) {
		
		if (change) {
			chatMsgEditText.setVisibility(View.GONE);
			pressVoiceBtn.setVisibility(View.VISIBLE);
			voiceImageBtn.setBackgroundResource(R.drawable.keyborad_flag_click);
		} else {
			pressVoiceBtn.setVisibility(View.GONE);
			chatMsgEditText.setVisibility(View.VISIBLE);
			pressVoiceBtn.setVisibility(View.GONE);
			chatMsgEditText.setVisibility(View.VISIBLE);
			voiceImageBtn.setBackgroundResource(R.drawable.voice_flag_click);
			chatMsgEditText.requestFocus();
		}
		
		textInputShown = ! change;
	}
	
	
	/**
	 * Closes any open panel, ignores blank text after trimming, and clears the field before the
	 * save and send.
	 */
	private void sendToServer() {
		
		switchInputTextView(false);
		hideBottonLayout();
		
		String msgContent = String.valueOf(chatMsgEditText.getText()).trim();
		if (msgContent.equals("")) { //不能发送空白文本
		} else {
			HashMap<String, String> map = addChatTextMsg(msgContent);
			chatMsgEditText.setText("");
			// The row must exist before sending, so that the later status update has a pending row
			// to match.
			saveChatMsgToDB(map);
			sendChatMsg(map);
			
		}

	}
	
	/**
	 * The transition is applied after finish so that leaving slides out to the right.
	 */
	@Override
	public void onBackPressed(){
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(v == chatMsgEditText) {
				togglePastePopupWindow();
			}
			return true;
		}
	};
	
	/**
	 * Touch positions in pixels from the hold-to-talk button; stopRecordVoice compares them to
	 * detect the slide-up cancel.
	 */
	int startYPoint = 0;
	int endYPoint = 0;
	boolean autoStopped = false;
	/**
	 * Press starts recording and the one-second counter, and opens a 180 dp square dialog. Move
	 * tracks the finger. Release stops and sends unless the 90-second limit has already stopped
	 * it. No SD card means no recording, only a toast.
	 */
	private OnTouchListener recordBtnOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				if (CheckHelper.sdCardExist()) {
					recordVoice();
					// The first tick comes one second after the press, so a release within the
					// first second leaves soundlength at 0.
					handler.postDelayed(soundRunnable, 1000);
					recordDialog.show();
					int w = DeviceInfo.dip2px(chatContext, 180);
					int h = DeviceInfo.dip2px(chatContext, 180);
					recordDialog.getWindow().setLayout(w, h);
					
				} else {
					handler.sendEmptyMessage(IWYWhats.SDCARD_NOT_EXIST);
				}
				startYPoint =(int) event.getY();
				endYPoint = startYPoint;
				autoStopped = false;
				onEnvent("1092");
				break;
				
			case MotionEvent.ACTION_UP:

				// After an automatic stop at 90 seconds, stopRecordVoice has already run once, and
				// calling it again would handle the clip twice.
				if (!autoStopped) {
					stopRecordVoice();
				}
				recordDialog.dismiss();
				handler.removeCallbacks(soundRunnable);
				break;
				
			case MotionEvent.ACTION_MOVE:
				endYPoint = (int) event.getY();
				
				break;

			default:
				break;
			}
			
			// Returning false lets the button still get its normal press handling.
			return false;
		}
	};
	
	
	/**
	 * Button of the voice row tapped last, set by playVoice and read by playRecordedVoice and its
	 * completion listener.
	 */
	private ImageButton audioBtn = null;
	/**
	 * The row tag is the message map; only location and text messages offer copying, and other
	 * types consume the long press without doing anything.
	 */
	private OnLongClickListener onLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			HashMap<String, String> map = (HashMap<String, String>) v
					.getTag();
			String msgType = map.get("msgtype");
			if (msgType.equals("4")) {

				String position = map.get("position");
				showCopyDialog(position);

			} else if (msgType.equals("1")) {
				String chatMsg = map.get("content");
				showCopyDialog(chatMsg);
			}

			return true;
		}
	};
	
	
	private OnClickListener msgLayoutOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				HashMap<String, String> map = (HashMap<String, String>)obj;
				handleClick(v,map);
			}
			
		}
	};
	
	
	private OnClickListener headImageOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String isMyMsg = String.valueOf(v.getTag());
			if ("Y".equals(isMyMsg)) {
				IWYEntrance.enterPersonalInfo(chatContext, myUid);
			} else {
				IWYEntrance.enterPersonalInfo(chatContext, friendUid);
			}

			
		}
	};
	
	
	
	/**
	 * A failed message of the user's own opens the resend dialog. Any other tap acts by type: a
	 * location opens the map, an image opens the viewer, and voice plays.
	 */
	private void handleClick(View view,HashMap<String, String> map) {
		String isMyMsg = map.get("ismyMsg");
		String msgStatus = map.get("msgstatus");
		if(isMyMsg.equalsIgnoreCase("Y") && msgStatus.equalsIgnoreCase("2")){
			reSendMap = map;
			initReSendDialog();
		} else {
			String msgType = map.get("msgtype");
			if (msgType.equals("4")){ //GPS 地理位置
				String gps = map.get("gps");
				IWYChatUtil.openBaiduMap(IWYChatActivity.this, gps);
			} else if(msgType.equals("2")) { // 查看图片  
		    	
				Intent intent = new Intent();
				intent.setAction(DynUIHelper.NET_PIC);
				String picName = map.get("picname");
				// The user's own images open from the local path with the local-picture action;
				// the friend's open by server name.
				if(isMyMsg.equalsIgnoreCase("Y")){
					picName = map.get("picLocalPath");
					intent.setAction(DynUIHelper.LOCAL_PIC);
				}
				 
				intent.setClass( this, PicShowActivity.class);
				List<String> list = new ArrayList<String>();
				list.add(picName);
				intent.putExtra(DynUIHelper.CURR, 0);
				intent.putStringArrayListExtra(DynUIHelper.TOTAL, (ArrayList<String>) list);
				this.startActivity(intent);
				
			} else if(msgType.equals("3")){ //点击播放语音
				playVoice(view,map);
			}
		}
	}
	
	/**
	 * Own clips use the recorded file's path, and the friend's use the server name. A path under
	 * /mnt or /storage plays the local file if it is stored; otherwise it falls back to the server
	 * name.
	 */
	private void playVoice(View view,HashMap<String, String> map){
		
		if (CheckHelper.sdCardExist()) {
			boolean isMyVoice;
			String audioName;
			if (map.get("ismyMsg").equals("Y")) {
				isMyVoice = true;
				audioBtn = (ImageButton) view.findViewById(R.id.audioShow);
				audioName = map.get("audioLocalPath");
			} else {
				isMyVoice = false;
				audioBtn = (ImageButton) view.findViewById(R.id.chat_friend_audioShow);
				audioName = map.get("soundfile");
			}

			// A missing local file falls back to the server name, adding the download prefix
			// unless the name already contains "http:".
			if (audioName.contains("/mnt") || audioName.contains("/storage")) {
				boolean hasStored = FileHelper.hasStoredAudio(audioName);
				if (hasStored) {
					playRecordedVoice(new File(audioName), isMyVoice);
				} else {
					audioName = map.get("soundfile");
					// The name passed on either way is handed to ChatHelper.getNetAudioFile, and
					// the path it returns is played.
					if (!audioName.contains("http:")) {
						audioName = IWYServierPath.DOWNLOAD_PATH + audioName;
					}
					String audioFile = ChatHelper.getNetAudioFile(audioName);
					playRecordedVoice(new File(audioFile), isMyVoice);
				}

			        
			} else {
				String audioFile = ChatHelper.getNetAudioFile(audioName);
				playRecordedVoice(new File(audioFile), isMyVoice);
			}
			
		} else {
			showMsg("未安装SD卡，不支持语音播放");
		}
	}
	
	private OnTouchListener hideBottonTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideSoftKeyBoard();
			setExpressionLayoutVisible(false);
			setMoreOperLayoutVisible(false);
			return false;
		}
	};
	
	/**
	 * The failed message the resend dialog acts on, set before the dialog opens and cleared once
	 * the delete or resend is handled.
	 */
	private HashMap<String, String> reSendMap = null;
	private OnClickListener reSendOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			HashMap<String, String> sendMap = (HashMap<String, String>)v.getTag();
			reSendMap = sendMap;
			initReSendDialog();
			
		}
	};
	
	private void initReSendDialog(){
		Window window = reSendDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reSendDialog.show();
	}
	
	/**
	 * Sends a copy rather than the original: the failed entry keeps status "2" in the list and the
	 * table, and the copy gets status "0", the current time and its own row.
	 */
	private void reSendChatMsg(HashMap<String, String> sendMap){
		HashMap<String, String> reSendMap = (HashMap<String, String>)sendMap.clone();
		reSendMap.put("msgstatus", "0");
		long currentTime = System.currentTimeMillis()/1000;
		reSendMap.put("time", currentTime+"");
		chatMsgList.add(reSendMap);
		handler.sendEmptyMessage(IWYWhats.FRESH_ADAPTER);
		saveChatMsgToDB(reSendMap);
		sendChatMsg(reSendMap);
	}
	
	
	
	 /**
	  * Creates the target file in the pictures folder before launching the camera, so
	  * onActivityResult can read the photo from _file.
	  */
	 public void takePicture(Activity activity){
		  createDirectoryForPictures();
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  _file = new File( _dir, IWYChatUtil.getFileName(0));
		  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(_file));
		  activity.startActivityForResult(intent,IWYWhats.TAKE_PICTURE);
		 }
	
	/**
	 * Creates the pictures directory and its subfolder if they are missing; an exception is logged
	 * and the capture goes ahead.
	 */
	private void createDirectoryForPictures() {
		try {
			File file = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!file.exists()) {
				file.mkdir();
			}

			_dir = new File(file, "CameraAppDemo");
			if (!_dir.exists()) {
				_dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void showMoreOperLayout() {
		
		hideSoftKeyBoard();
		setExpressionLayoutVisible(false);
		moreOperGridView.setAdapter(getMoreSimpleAdapter());
		moreOperGridView.setOnItemClickListener(new MoreItemListener());
		setMoreOperLayoutVisible(true);
		
	}
	
	
	private SimpleAdapter getMoreSimpleAdapter() {
		return new SimpleAdapter(chatContext, getMoreOperData(), R.layout.more_oper_grid_view, new String[] {"ItemImage", "ItemText" } , new int[] { R.id.ItemImage, R.id.ItemText });

	}
	
	/**
	 * Builds one grid cell per entry of gridViewImageId, taking the title at the same index, so
	 * gridViewTitles must be at least as long.
	 */
	private List<HashMap<String, Object>> getMoreOperData() {
		ArrayList<HashMap<String, Object>> moreGridData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ChatHelper.gridViewImageId.length; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("ItemImage", ChatHelper.gridViewImageId[i]);
			map.put("ItemText", ChatHelper.gridViewTitles[i]);

			moreGridData.add(map);
		}
		return moreGridData;
	}
	
	
	/**
	 * Positions follow the order of ChatHelper's grid arrays: 0 expressions, 1 gallery, 2 camera,
	 * 3 location. Anything else is ignored.
	 */
	public class MoreItemListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			switch (position) {
			
			case 0: //表情
				setMoreOperLayoutVisible(false);
				setExpressionLayoutVisible(true);
				break;
				
			case 1: //选择照片
				IWYChatUtil.choosePicture(IWYChatActivity.this);
				break;

			case 2: //拍摄
				takePicture(IWYChatActivity.this);
				break;
				
			case 3: //发送地理位置
				IWYChatUtil.sendLocation(IWYChatActivity.this);
				break;

			default:
				break;
			}
		}
	}
	
	
	/**
	 * Builds two expression pages of seven columns, binds the page indicator, and lets DataLoading
	 * record which page is showing.
	 */
	private void loadExpressionsData() {
		for (int i = 0; i < 2; i++) {

			GridView gridView = new GridView(chatContext);

			if (i == 0) { // 初始化第一页界面
				gridView.setAdapter(new IWYExpressionAdapter(chatContext,
						expressionHandler.getExpressionData(1)));
			} else { // 初始化第二页界面
				gridView.setAdapter(new IWYExpressionAdapter(chatContext,
						expressionHandler.getExpressionData(2)));
			}
			gridView.setNumColumns(7);
			gridView.setOnItemClickListener(expressionListener);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			expressionScrollLayout.addView(gridView);
		}

		expressionPageControlView
				.bindScrollViewGroup(expressionScrollLayout);
		new DataLoading().bindScrollViewGroup(expressionScrollLayout);
	}
	
	
	private OnItemClickListener expressionListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View view,
				int position, long id) {
			
			// Page 1 continues numbering after page 0's 28 cells, so the second page's cell 0
			// becomes position 28.
			if (currentIndex == 1) {
				position +=28;
			}

			// Positions 27 and 48 delete instead of insert. For example, cell 20 on the second
			// page becomes 48 and deletes the expression before the cursor.
			if (position != 27 && position != 48) {

			     expressionHandler.handleBiaoQing(chatMsgEditText, position);			

			} else {
				String content = chatMsgEditText.getText()
						.toString();
				int index = chatMsgEditText
						.getSelectionStart();
				String tempMsg = delExpressions(content,
						index);
				if (tempMsg != null) {
					chatMsgEditText.setText("");
					expressionHandler
					.parseExpressions(
							chatMsgEditText, tempMsg);
				}
			}
			
		}
	};

	
	/**
	 * Deletes a four-character "[..]" token ending at the cursor and returns the new text, or null
	 * if there is none. For "hi[ab]" with the cursor at 6, index 5 is ']' and index 2 is '[', so
	 * it returns "hi".
	 */
	private String delExpressions(String msg,int index) {
		String tempMsg = null;
		String text = msg.trim();
		if (text.equals("") || text.length() < 4 || index == 0 || index < 4) { // 不能进行处理
		} else {
			char sufixChar = msg.charAt(index-1);
			char preChar = msg.charAt(index-4);
			if(String.valueOf(sufixChar).equals("]") && String.valueOf(preChar).equals("[")) {
			     tempMsg = contactMsg(msg,index,4);
			}
		}
		
		return tempMsg;
	}
	
	/**
	 * Removes the bqLength characters just before index: for "hi[ab]!" with index 6 and length 4
	 * it returns "hi!".
	 */
	private String contactMsg(String msg,int index,int bqLength) {
		String prefixMsg = msg.substring(0,index - bqLength);
		String suffixMsg = msg.substring(index);
		return prefixMsg + suffixMsg;
	}
	
	
	/**
	 * Counts one second per run while the button is held. At the 90th tick it stops and sends as
	 * if the finger had lifted, and marks autoStopped so the release does not stop a second time.
	 */
	private Runnable soundRunnable = new Runnable() {

		@Override
		public void run() {
			soundlength++;
			if (soundlength >= 90) {
				autoStopped = true;
				stopRecordVoice();
				recordDialog.dismiss();
				handler.removeCallbacks(this);
			} else {
				
				handler.postDelayed(this, 1000);
			}

		}
	};
	
	
	/**
	 * 根据音量等级设置录音时麦克风的背景图片
	 */
	private void setVolume(int level){
	
		if (level >= 0 && level <= 7) {
			// Entries are soft references, so a bitmap the collector has cleared comes back null
			// and the background stays as it is.
			Bitmap bitmap = cache.get(level).get();
			if (bitmap != null) {
				audioBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}

	}
	
	
	/**
	 * A polling thread that, while isRecord holds, reads the recorder's peak amplitude about every
	 * 100 ms and posts a level for the microphone image.
	 */
	private Thread getSoundBGThread() {
		if (soundBGThread == null) {
			soundBGThread = new Thread() {
				@Override
				public void run() {
					while (isRecord) {
						if (mediaRecorder != null) {
							try {
								// getMaxAmplitude goes up to 32767, so the level runs from 0 to 6:
								// 20000 × 7 / 32768 = 4, and 32767 gives 6, matching the seven
								// cached images.
								int vusize = mediaRecorder.getMaxAmplitude() * 7 / 32768;
								Message msg = new Message();
								msg.what = IWYWhats.CHG_RECORD_BG;
								msg.obj = vusize;
								handler.sendMessageDelayed(msg, 50);
								Thread.sleep(100);
							} catch (Exception e) {
							}
						}
					}
				}
			};
		}
		return soundBGThread;

	}

	/**
	 * 初始化录音图片的levels
	 */
	private void initLevel(){
		// Decoded again at the start of each recording, replacing any entries the collector has
		// cleared.
		cache.put(0,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_01)));
		cache.put(1,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_02)));
		cache.put(2,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_03)));
		cache.put(3,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_04)));
		cache.put(4,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_05)));
		cache.put(5,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_06)));
		cache.put(6,new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.mic_07)));
	
	}
	
	
	/**
	 * The receiver is registered here and unregistered in onDetachedFromWindow, so broadcasts are
	 * handled only while the window is attached.
	 */
	@Override
	public void onAttachedToWindow() {
		
		registerChatBroadCastReceiver();
		super.onAttachedToWindow();
		
		TalkingData.onPageStart(chatContext, "4_聊天页");
	}
	
	/**
	 * Marks the conversation read once more on the way out, so messages that arrived while the
	 * screen was open do not stay unread.
	 */
	@Override
	public void onDetachedFromWindow() {
		
		setMessageIsRead(friendUid,myUid);
		unregisterReceiver(chatBroadCastReceiver);
		super.onDetachedFromWindow();
		
		TalkingData.onPageEnd(chatContext, "4_聊天页");
	}
	
	/**
	 * 隐藏文本输入的键盘
	 */
	private void hideSoftKeyBoard() {

		// With no focused view there is no window token to hide the keyboard from, so it returns
		// early.
		View currentFocus = getCurrentFocus();
		if (currentFocus == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(currentFocus
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}
	
	
	private void hideBottonLayout() {
		
		setMoreOperLayoutVisible(false);
		setExpressionLayoutVisible(false);
	}
	
	
	private void setMoreOperLayoutVisible(boolean visible){
		
		if (visible){
			moreOperRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			moreOperRelativeLayout.setVisibility(View.GONE);
		}
		
	}
	
	private void setExpressionLayoutVisible(boolean visible){
		if (visible) {
			expressionLayout.setVisibility(View.VISIBLE);
		} else {
			expressionLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 在光标位置插入粘贴的内容
	 */
	private void paste(EditText editText, String pasteContent) {
		String content = editText.getText().toString();
		if (content.isEmpty()) {
			editText.setText(pasteContent);
		} else {
			// Inserts at the cursor: "abcd" with the cursor at 2 and "XY" pasted becomes "abXYcd".
			int index = editText.getSelectionStart();
			if (index == 0) {
				content = pasteContent + content;
			} else if (index == content.length()) {
				content = content + pasteContent;
			} else {
				String pre = content.substring(0, index);
				String suf = content.substring(index);
				content = pre + pasteContent + suf;
			}
			editText.setText(content);
		}
	}
	
	/**
	 * A long press creates the paste popup when none is showing. If one is showing, the long press
	 * dismisses it instead. closePastePopWindow clears the field, so the next long press creates a
	 * new popup.
	 */
	private void togglePastePopupWindow() {
		if (pastePopupWindow != null && pastePopupWindow.isShowing()) {
			pastePopupWindow.dismiss();
		} else {
			initPastePopWindow();
		}
	}
	
	/**
	 * A new focusable popup is made each time and shown under the more button, shifted 50 dp right
	 * and 15 pixels down. Any touch on its root view closes it.
	 */
	private void initPastePopWindow() {
		pastePopupWindow = new PopupWindow(pasteView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pasteView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePastePopWindow();
				return false;
			}
		});
		int xOffset = DeviceInfo.dip2px(chatContext, 50);
		pastePopupWindow.showAsDropDown(moreImageBtn, xOffset, 15);
	}
	
	/**
	 * Clearing the field as well lets togglePastePopupWindow build a fresh popup next time.
	 */
	private void closePastePopWindow() {
		if (pastePopupWindow != null && pastePopupWindow.isShowing()) {
			pastePopupWindow.dismiss();
			pastePopupWindow = null;
		}
	}
	
	/**
	 * Copying stores the text in IWYCopyHelper, the same store the paste popup reads.
	 */
	private void showCopyDialog(final String copyContent) {
		View dialogView = LayoutInflater.from(chatContext).inflate(R.layout.copy_view, null);
		final Dialog dialog = new Dialog(chatContext, R.style.personal_dialog);
		TextView copyTextView = (TextView) dialogView.findViewById(R.id.copy_textview);
		copyTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IWYCopyHelper.saveCopyMsg(copyContent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}
	
	private void showMsg(String msg) {
		ToastHelper.makeText(this, msg);
	}
	
	/**
	 * Sets an "InPersonalChat" preference to 1 while the screen is visible, and onStop sets it
	 * back to 0.
	 */
	@Override
	protected void onStart() {
		PrefUtil.instance().setIntPref("InPersonalChat", 1);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		PrefUtil.instance().setIntPref("InPersonalChat", 0);
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Removes the screen's entry from the activity stack it was added to in onCreate.
		ActivtiStack.getInstance().clear(1);
			try {
				// The player is released here, paused first if a clip is playing.
				if (this.player != null) {
					if (this.player.isPlaying()) {
						player.pause();
					}
					player.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	
	/**
	 * toastNum counts pulls after all history has loaded; pullNum counts pages loaded, the first
	 * one included.
	 */
	int toastNum = 0;
	int pullNum = 1;
	/**
	 * Each pull loads the next five older rows, or whatever is left. With 12 rows the first load
	 * takes 7 to 11, the first pull takes 2 to 6, the second takes 0 to 1, and the third finds
	 * nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(IWYWhats.CLOSE_PULL_FRESH, 300);
		pullNum++;
		// currentCount is how many rows the pages so far cover, counting back from the newest.
		int currentCount = pullNum * viewCount;
		if (totalNum >= currentCount) {
			int newStart = totalNum - currentCount;
			getScrollData(newStart, viewCount);
		} else {
			// The remainder is what is left after the previous pages: with 12 rows and pullNum 3,
			// 12 - 15 + 5 = 2.
			int newCount = totalNum - currentCount + 5;
			if (newCount > 0) {
				getScrollData(0, newCount);
			} else {
				toastNum++;
				// The "all loaded" toast shows on the first such pull and then only on every fifth
				// one, so repeated pulls do not flood the screen.
				if (toastNum == 1 || toastNum % 5 == 0) {
					handler.sendEmptyMessage(IWYWhats.LOAD_DATA_OVER);
				}
			}
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	/**
	 * Keeps currentIndex in step with the expression page that is showing, so that expression taps
	 * map to the right position.
	 */
	private class DataLoading {
		public void bindScrollViewGroup(
				IWYScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new IWYScrollLayout.OnScreenChangeListenerDataLoad() {

						@Override
						public void onScreenChange(final int currentExpressionIndex) {
							currentIndex = currentExpressionIndex;
						}
					});
		}
	}

	@Override
	protected String getPageId() {
		return "9";
	}
	
	/**
	 * Runs on the main thread and calls straight into the list and table code. Any exception, such
	 * as a push without a "systype" extra, is caught and logged.
	 */
	public class ChatBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if("com.aiwangyou.com".equals(intent.getAction())){
					// Only the "personalChat" system type is treated as a chat message; other
					// system pushes sharing this action are ignored.
					if(intent.getStringExtra("systype").equals("personalChat")){
						receiveMsg();
						IWYHttpAction.markMsgReaded(friendUid,handler);
					} 
				} else if ("msgReadedByReceiver".equals(intent.getAction())){
					updateChatMsgList();
				} else if ("receivePchatMsg".equals(intent.getAction())) {
					receiveMsg();
					IWYHttpAction.markMsgReaded(friendUid,handler);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
}
