/*
 * A one-to-one chat screen with another user, who is named by the intent extras. It shows the
 * stored conversation and lets the user send text, emoji, voice clips, album or camera images and
 * locations. Every outgoing message goes through sendMsg, which appends it to the shared msgList,
 * saves it and queues a MsgRunnable on the thread pool. That runnable uploads any media, posts the
 * message, records the result status and tells the main-thread handler to redraw. Incoming
 * messages arrive through a broadcast receiver that is registered while the window is attached.
 * Voice playback keeps one MediaPlayer and remembers the playing row, so starting a clip stops the
 * one before it.
 */
package com.rentenia.pchat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.data.SensitiveWord;
import com.rentenia.msgcenter.MsgChatDbHelper;
import com.rentenia.pchat.FaceRelativeLayout.OnFaceListener;
import com.rentenia.pchat.PChatMsgAdapter.Holder;
import com.rentenia.pchat.PChatMsgAdapter.MsgLayoutOnclickListener;
import com.rentenia.pchat.SoundDialog.OnSoundListener;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.photo.PhotoFolderDialog.PhotoSelectedListener;
import com.rentenia.start.TextChangedListener;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IWYWhats;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.RequestCode;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聊天页面
 */
@SuppressLint("ClickableViewAccessibility")
public class PChatActivity extends BaseActivity implements OnRefreshListener2<ListView> {
	
	/**列表*/
	private ListView listView = null;
	
	/**底部功能布局*/
	private LinearLayout functionLayout = null;
	
	/**输入框**/
	private EditText editText = null;
	
	/**发送按钮**/
	private TextView sendTextView = null;
	
	/**对方人id: */
	private String tUid = null;
	
	/**对方昵称*/
	private String  tNickName = null;
	
	/**对方头像*/
	private String tHeadImage = null;

	/**消息列表*/
	private ArrayList<PChatMsg> msgList = new ArrayList<PChatMsg>();

	/**适配器*/
	private PChatMsgAdapter adapter = null;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FaceConversionUtil.getInstace().getFileText(getApplication());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.p_chat_activity_view);
		// The peer's id, nickname and avatar are read ahead of super.onCreate because initViews
		// and initTitle use them, and the base class may call those methods there.
		initIntentData();
		// Restores the camera target file saved in onSaveInstanceState, so a camera result can
		// still be read after the activity is recreated.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		super.onCreate(savedInstanceState);
		// Opening the conversation marks the stored messages from this peer as read.
		PChatDbHelper.markMsgReaded(tUid);
	}

	private void initIntentData() {
		Intent intent = getIntent();
		tUid = intent.getStringExtra("tuid");
		tNickName = intent.getStringExtra("tnickname");
		tHeadImage = intent.getStringExtra("timage");
	}


	@Override
	protected void initViews() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.p_chat_voice_imageview);
		idList.add(R.id.p_chat_more_imageview);
		idList.add(R.id.send_textview);
		
		// All three controls share one listener, which dispatches on the view id.
		for(Integer viewId:idList){
			findViewById(viewId).setOnClickListener(listener);
		}
		// The record button handles press, move and release itself, to drive recording and
		// swipe-to-cancel.
		findViewById(R.id.voice_record_textview).setOnTouchListener(new RecordVoiceOnTouchListener());
		
				
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.p_chat_pull_fresh_listview);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		// Touching the message list closes the keyboard, the function grid and the emoji panel.
		listView.setOnTouchListener(new ListViewOnTouchListener());
		
		editText = (EditText)findViewById(R.id.p_chat_edittext);
		editText.addTextChangedListener(new TextChgListener());
		sendTextView = (TextView)findViewById(R.id.send_textview);
		
		functionLayout = (LinearLayout)findViewById(R.id.p_chat_function_layout);
		
		initBottomViews();
		initFaceView();
		
		// The adapter holds this same msgList, so messages added later by sendMsg or the receiver
		// show up after notifyDataSetChanged.
		msgList.addAll(PChatDbHelper.getChatMsg(tUid));
		adapter = new PChatMsgAdapter(context, msgList);
		listView.setAdapter(adapter);
		// Always-scroll transcript mode keeps the newest message in view whenever the data
		// changes.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter.setMsgLayoutOnclickListener(new MsgLayoutClickListener());
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnText("名片");
		commonTitleView.setCenterTitleText(tNickName);
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}

			@Override
			public void onRightBtnClick() {
				PageEnter.getInstance().toUserCardPage(context, tUid);
			}
		});
		
	}

	
	private void initBottomViews() {
		GridView gridView = (GridView) findViewById(R.id.p_chat_gridview);
		// The list is captured as final, so the click position indexes the same list the grid
		// adapter shows.
		final ArrayList<PFunction> functionList =  PFunction.getFunctions();
		gridView.setAdapter(new PFunctionAdapter(context, functionList));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PFunction function = functionList.get(position);
				int funcId = function.getId();
				switch (funcId) {
				// The function grid and the emoji panel replace each other; opening one hides the
				// other.
				case PFunction.PFuncId.EXPRESSION:// 表情
					functionLayout.setVisibility(View.GONE);
					findViewById(R.id.p_chat_face_layout).setVisibility(View.VISIBLE);

					break;
				case PFunction.PFuncId.IMAGE:// 相册
					
					openAlbums();
					break;
				case PFunction.PFuncId.TAKEPHOTO: // 相机
					takePhoto();
					break;
				case PFunction.PFuncId.LOCATION:// 位置
					// The picked location returns through onActivityResult, which checks for
					// IWYWhats.SEND_LOCATION.
					Intent intent = new Intent(context, BaiDuLocationOverlayActivity.class); 
					startActivityForResult(intent, IWYWhats.SEND_LOCATION);
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	/**
	 * 表情布局事件监听
	 */
	private void initFaceView(){
		((FaceRelativeLayout) findViewById(R.id.p_chat_face_util_layout)).setOnFaceListener(new OnFaceListener() {
			
			@Override
			public void onFaceSelected(ChatEmoji emoji) {
				/*
                 * 将点击的表情转换成带表情的文本，
                 * 插入到输入框光标所在位置
                 */
                SpannableString spannableString = FaceConversionUtil.getInstace().
                        addFace(context, emoji.getId(), 
                        		emoji.getCharacter());
                // The emoji span is inserted at the cursor, not appended at the end.
                editText.getText().insert(editText.getSelectionStart(), 
                        spannableString);
			}
			
			@Override
			public void onFaceDeleted() {
				// 判断当前光标停留位置
                int selection = editText.getSelectionStart();
                String text = editText.getText().toString();
                // At position 0 there is nothing before the cursor, so delete does nothing.
                if (selection > 0) {
                    String text2 = text.substring(selection - 1, selection);
                    // An emoji is stored as a bracketed token, so a "]" just before the cursor
                    // removes everything back to the nearest "[". For example, with "hi[smile]"
                    // and the cursor at 9, the character at 8 is "]", lastIndexOf gives 2, and
                    // delete(2, 9) leaves "hi".
                    if ("]".equals(text2)) {
                        int start = text.lastIndexOf("[", selection - 1);
                        int end = selection;
                        editText.getText().delete(start, end);
                    }else{
                        // Any other character is deleted on its own.
                        editText.getText().delete(selection - 1, selection);
                    }
                }
			}
		});
	}

	@Override
	protected void initListener() {

	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.p_chat_voice_imageview: // 切换图标
				// flag is true while the record button replaces the text box; each click swaps the
				// two views and the toggle icon.
				if (flag) { // 切换成输入框
					findViewById(R.id.voice_record_textview).setVisibility(View.GONE);
					findViewById(R.id.p_chat_edittext).setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.voice_flag_click);
					flag = false;
				} else { // 切换成语音
					findViewById(R.id.voice_record_textview).setVisibility(View.VISIBLE);
					findViewById(R.id.p_chat_edittext).setVisibility(View.GONE);
					v.setBackgroundResource(R.drawable.keyborad_flag_click);
					flag = true;
				}
				break;
			case R.id.p_chat_more_imageview://更多
				// The keyboard is hidden first, so it does not cover the function grid that is
				// shown next.
				hideSoftKeyBoard();
				functionLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.p_chat_face_layout).setVisibility(View.GONE);
				break;
			case R.id.send_textview:
				String content = editText.getText().toString();
				// Line breaks are trimmed and sensitive words filtered before the message is
				// built, so the filtered text is what is shown, stored and sent.
				content  = SensitiveWord.filterSensitiveWords(StringUtils.trimLineBreak(content));
				PChatMsg pChatMsg = PChatMsg.getSendTextMsg(tUid, tNickName, tHeadImage, content);
				sendMsg(pChatMsg);
				// Clearing the box triggers TextChgListener, which disables the send button again.
				editText.setText("");
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * True while voice input is shown. Both the toggle button and TextChgListener reset it.
	 */
	boolean flag = false;

	/**
	 * Bound to the main looper, so background work reaches the UI through it. Code 0 redraws the
	 * list after a send finishes, code 1 sends a message built in a callback, and code 2 restores
	 * the idle record button.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				sendMsg((PChatMsg) msg.obj);
				break;
			case 2:
				findViewById(R.id.voice_record_textview).setBackgroundResource(R.drawable.btn_speak);
				break;
			default:
				break;
			}
		}
	};
	
	SoundDialog soundDialog = null;
	
	/**
	 * 录音
	 *
	 */
	class RecordVoiceOnTouchListener implements OnTouchListener {
		/**
		 * The Y position at press and at the latest move. The recording is cancelled when it ends
		 * more than 100 pixels above its start.
		 */
		int startYPoint = 0;
		int endYPoint = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_speak_sel);
				// A new dialog is made for each press, because ACTION_UP sets the field back to
				// null.
				if(soundDialog == null){
					soundDialog = new SoundDialog(context);
				}
				soundDialog.show();
				soundDialog.setOnSoundListener(new OnSoundListener() {
					
					@Override
					public void onFinished(String soundlocalPath, int soundLenght) {
						// For example, a press at y=500 dragged to y=350 gives 150, which is over
						// 100, so nothing is sent. A clip shorter than 1 is also dropped.
						if(startYPoint - endYPoint >100){ //取消发送语音
							ToastHelper.makeText(context, "已通过上滑取消语音发送");
						}else if(soundLenght <1){ //录音时间太短
							ToastHelper.makeText(context,"录音时间太短");
						}else{				
							IwyLog.e(soundlocalPath+"   ::  "+soundLenght);
							PChatMsg chatMsg  = PChatMsg.getSendSoundMsg(tUid, tNickName, tHeadImage, null, soundlocalPath, soundLenght+"");
							// Sent to the handler with code 1, so sendMsg and its adapter update
							// run on the main thread.
							handler.obtainMessage(1, chatMsg).sendToTarget();
						}
						
					}
				});
				// endYPoint starts equal to startYPoint, so a press with no drag gives a
				// difference of 0 and is never treated as a cancel.
				startYPoint = (int) event.getY();
				endYPoint = startYPoint;
				break;
			case MotionEvent.ACTION_MOVE:
				endYPoint = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// ACTION_UP closes the dialog, and code 2 puts back the idle background that
				// ACTION_DOWN replaced.
				soundDialog.dismiss();
				soundDialog = null;
				handler.sendEmptyMessage(2);
				break;
			}

			// Returning true claims the whole gesture, so the button keeps receiving the move and
			// up events.
			return true;
		}
	}
	
	class MsgLayoutClickListener implements MsgLayoutOnclickListener{

		@Override
		public void OnClick(Holder holder, PChatMsg chatMsg) {
			// Status 2 is the failure value that MsgRunnable sets.
			int status = chatMsg.getStatus();
			//如果发送失败，那么不做任何处理
			if(2 == status){
				return;
			}
			String type = chatMsg.getType();
			// The type codes match MsgRunnable: "2" is an image, "3" a voice clip and "4" a
			// location.
			if("2".equals(type)){
				String picName = null;
				if(chatMsg.isComMsg()){
					picName = chatMsg.getPicName();
				}else{
					picName = "file://"+chatMsg.getPicLocalPath();
				}
				PageEnter.getInstance().toPreImge(context, picName,false);
			}else if("3".equals(type)){ //播放语音
				playSound(holder, chatMsg);
			}else if("4".equals(type)){ //显示地图
				// The location screen is opened for viewing, with the message's gps string as an
				// extra.
				Intent intent = new Intent(context, BaiDuLocationOverlayActivity.class);
				intent.putExtra("gps", chatMsg.getGps());
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * 消息发送
	 * 
	 */
	class MsgRunnable implements Runnable{
		PChatMsg chatMsg = null;
		
		/**
		 * @param chatMsg 消息
		 */
		public MsgRunnable(PChatMsg chatMsg) {
			this.chatMsg = chatMsg;
		}

		/**
		 * Runs on a pool thread, so it may block on uploads and the request; UI work goes through
		 * the handler.
		 */
		@Override
		public void run() {
			try {
				
				//返回 {"result":1} 表示发送成功
				HashMap<String, String>  params =  new HashMap<String, String>();
				params.put("fid", chatMsg.getfUid());//发信息的id
				params.put("nickname", chatMsg.getfNickName());//昵称
				params.put("image", chatMsg.getfHeadImage());//头像
				params.put("tid", chatMsg.gettUid());//收信息的id
				String type = chatMsg.getType();
				params.put("msgtype",type );//消息类型
				if("1".equals(type)){//文本
					params.put("content", chatMsg.getContent());//消息内容
				}else if("2".equals(type)){//图片
					// Images and voice clips are uploaded first, and in order. The name the server
					// returns is stored on the message and sent as a parameter.
					String picName = ChatHelper.getPicNameFromSever(new File(chatMsg.getPicLocalPath()));
					IwyLog.e("---------------picName-----------------:: "+picName);
					chatMsg.setPicName(picName);
					params.put("picname", picName);//上传图片成功接口返回的图片名
				}else if("3".equals(type)){//语音
					String soundFilePath = ChatHelper.getAudioNameFromServer(new File(chatMsg.getSoundLocalPath()));
					IwyLog.e("---------------soundFilePath-----------------:: "+soundFilePath);
					params.put("soundfile",soundFilePath );//语音名
					params.put("soundlength", chatMsg.getSoundLength());//语音长度
					chatMsg.setSoundFile(soundFilePath);
				}else if("4".equals(type)){//位置
					params.put("position", chatMsg.getPosition());//位置
					params.put("gps", chatMsg.getGps());//gps
				}
				// The signature is the MD5 of the sender id, the peer id and a fixed suffix
				// string.
				params.put("sign", MD5Utils.toMD5(chatMsg.getfUid()+tUid+"YOUR_SIGN_SALT"));//对应的参数加签名盐后用MD5加密 得到字符串

				
				String result = HttpHelper.sendRequest(Constant.P_CHAT_URL, params);
				// An empty response counts as a network failure. Otherwise the message succeeds
				// only when the JSON has a "result" field equal to 1.
				if(CheckHelper.isNullOrEmpty(result)){ //网络异常
					chatMsg.setStatus(2);
				}else{
					JSONObject jsonObject = new JSONObject(result);
					if(!jsonObject.isNull("result") && 1 == jsonObject.getInt("result")){
						chatMsg.setStatus(1);
					}else{
						chatMsg.setStatus(2);
					}	
				}
				IwyLog.e("---------结果-----------:::  "+result+"  fid: "+chatMsg.getfUid() +"   tid: "+chatMsg.gettUid());
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during upload, request or JSON parsing also marks the message as
				// failed.
				chatMsg.setStatus(2);
			} finally{
				// The finally block runs on every path, so the final status is always saved and
				// the list redrawn.
				PChatDbHelper.updateChatMsgStatus(chatMsg);
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Touches the adapter, so it must be called on the main thread. The message is appended and
	 * queued for sending before it is saved, and it also updates the conversation summary list.
	 */
	private void sendMsg(PChatMsg chatMsg){
		msgList.add(chatMsg);
		ThreadPool.add(new MsgRunnable(chatMsg));
		
		adapter.notifyDataSetChanged();
		
		PChatDbHelper.saveChatMsg(chatMsg);
		//添加消息到聊天消息列表
		MsgChatDbHelper.saveSendOutChatMsg(tHeadImage, tUid, tNickName, chatMsg.getContent());
	}

	/**
	 * Playback state shared by playSound, its completion callback and onDestroy. playingHolder and
	 * playingIsCome describe the row whose icon must be reset if another clip starts.
	 */
	MediaPlayer mediaPlayer = null;
	AnimationDrawable animationDrawable  = null;
	boolean isPlaying = false;
	Holder playingHolder = null;
	boolean playingIsCome = false;
	
	private void playSound(final Holder holder,final PChatMsg chatMsg){
		final boolean isCome = chatMsg.isComMsg(); //true 表示接收到别人的信息  false表示自己发出的信息
		String soundPath;
		if(isCome){
			// Received clips play from the server URL, and the user's own clips play from the
			// local recording.
			soundPath = CommonUtil.comfirmHttpUrl(chatMsg.getSoundFile());
		}else{
			soundPath = chatMsg.getSoundLocalPath();
		}
		try {
			// 是否正在播放语音
			if (isPlaying) {	
				isPlaying = false;
				if (animationDrawable != null && animationDrawable.isRunning()) {// 动画是否正在运行
					animationDrawable.stop();// 停止动画
				}
				if(playingIsCome){
					playingHolder.soundImageBtn.setBackgroundResource(R.drawable.voice_03);// 还原背景
				}else{
					playingHolder.soundImageBtn.setBackgroundResource(R.drawable.voice_06);// 还原背景
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			isPlaying = true;
			playingHolder = holder;
			playingIsCome = isCome;
			// After the release above, or on first use, the field is null here, so a new player is
			// made for each clip.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setDataSource(soundPath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare() is synchronous, so a remote clip is loaded on the calling thread before
			// playback starts.
			mediaPlayer.prepare();
			mediaPlayer.start();// 播放声音
			// 播放语音时显示动画
			if(isCome){
				holder.soundImageBtn.setBackgroundResource(R.anim.play_voice_animation_list);// 换背景
			}else{
				holder.soundImageBtn.setBackgroundResource(R.anim.play_my_voice_animation_list);// 换背景
			}
			// The background set just above is an animation list, which is why the cast to
			// AnimationDrawable holds.
			animationDrawable = (AnimationDrawable) holder.soundImageBtn.getBackground();
			animationDrawable.start();// 开始动画
			// 语音播放完时的动作
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (animationDrawable != null && animationDrawable.isRunning()) {// 动画是否正在运行
						animationDrawable.stop();// 停止动画
					}
					if(isCome){
						holder.soundImageBtn.setBackgroundResource(R.drawable.voice_03);// 还原背景
					}else{
						holder.soundImageBtn.setBackgroundResource(R.drawable.voice_06);// 还原背景
					}
					mediaPlayer.release();
					mediaPlayer = null;
					isPlaying = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "语音播放有误");
		}
	}
	
	/*******************************************************************************************************************************/
	/******************************************************* 底部布局 **********************************************************/
	File photoFile = null;
	//打开相机
	 private void takePhoto() {
		 try {
			 Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			 // Kept in a field so onActivityResult can find the file, and saved in
			 // onSaveInstanceState across recreation.
			 photoFile = new File(FileHelper.getImageDirFile(), BmpUtil.generateImageFileName());
			 // "output" is the MediaStore extra key that tells the camera where to write the
			 // full-size image.
			 intent.putExtra("output", Uri.fromFile(photoFile));
			 startActivityForResult(intent, RequestCode.TAKE_PHOTO);	
		 } catch (Exception e) {
		     e.printStackTrace();
		 }
   } 
	private void openAlbums(){
		PhotoFolderDialog dialog = new PhotoFolderDialog(context);
		dialog.show();
		// Only one image may be chosen, and only the first path is used.
		dialog.setMaxNum(1);
		dialog.setPhotoSelectedListener(new PhotoSelectedListener() {
			
			@Override
			public void onPhotoSelected(ArrayList<String> photoPathList) {
				// An empty selection shows an error toast instead of sending.
				if(photoPathList.isEmpty()){
					ToastHelper.makeText(context, "图片选取不成功");
					return;
				}
				String path = photoPathList.get(0);
				PChatMsg pChatMsg = PChatMsg.getSendImageMsg(tUid, tNickName, tHeadImage, null, path);
				sendMsg(pChatMsg);
			}
		});
	}

	
	
	
	/*******************************************************************************************************************************/
	/******************************************************* 点击列表空白处 ********************************************************/
	class ListViewOnTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the list go on scrolling and handling the touch after the
			// panels close.
			hideSoftKeyBoard();
			functionLayout.setVisibility(View.GONE);
			findViewById(R.id.p_chat_face_layout).setVisibility(View.GONE);
			return false;
		}
		
	}
	
	
	/*******************************************************************************************************************************/
	/******************************************************* 发送按钮********************************************************/
	private class TextChgListener extends TextChangedListener {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The send button is enabled only when there is text. Typing while voice input is
			// shown switches back to the text box.
			boolean isEmpty = CheckHelper.isNullOrEmpty(s.toString());
			setSendBtnEnabled(!isEmpty);
			if (findViewById(R.id.voice_record_textview).getVisibility() == View.VISIBLE) {
				findViewById(R.id.voice_record_textview).setVisibility(View.GONE);
				findViewById(R.id.p_chat_edittext).setVisibility(View.VISIBLE);
				findViewById(R.id.p_chat_voice_imageview).setBackgroundResource(R.drawable.voice_flag_click);
				flag = false;
			}
		}
	}

	private void setSendBtnEnabled(boolean enabled) {
		sendTextView.setEnabled(enabled);
		// The enabled and disabled states use different text colors.
		sendTextView.setTextColor(enabled ? getResources().getColor(com.prinevo.sdk.util.R.color.c1): getResources().getColor(R.color.c8_sel_c12));
	}

	
	
	private void hideSoftKeyBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/*******************************************************************************************************************************/
	/**********************************************************广播接收者**********************************************************/
	
	/****
	 * 动态注册 广播接收接收消息数据
	 */
	private void registerReceiver() {
		// The null check stops a second registration, and unRegisterReceiver clears the field so
		// the receiver can be registered again.
		if (castReceiver == null) {
			castReceiver = new ChatBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("receiveChatMsg");
			registerReceiver(castReceiver, filter);
		}
	}

	/**** 注销广播接收者 */
	private void unRegisterReceiver() {
		if (castReceiver != null) {
			unregisterReceiver(castReceiver);
			castReceiver = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver is active only while the window is attached, and is removed in
		// onDetachedFromWindow.
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}


	private ChatBroadCastReceiver castReceiver = null;
	public class ChatBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Appends whatever getReceivedMsg returns for this peer and redraws the list.
			if("receiveChatMsg".equals(action)){
				msgList.addAll(PChatDbHelper.getReceivedMsg(tUid));
				adapter.notifyDataSetChanged();
			}	
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	protected String getPageId() {
		return "9";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera file path is kept so onCreate can rebuild photoFile.
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onDestroy() {
		// The player is released so a clip does not keep playing after the screen is gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestCode.TAKE_PHOTO://相机返回
			if (resultCode != RESULT_OK) {
				break;
			}
			// photoFile was set by takePhoto, or restored in onCreate after the activity was
			// recreated.
			String photoPath = photoFile.getAbsolutePath();
			Bitmap bitmap = BmpUtil.getSuitableBmp(context,photoPath);
			if(bitmap == null){
				ToastHelper.makeText(context,"拍照不成功，请稍后再试");
				// Returning here also skips the result-code switch below.
				return;
			}
			int degree = BmpUtil.readPictureDegree(photoPath);
			// The bitmap is rotated by the degree read from the photo file, so it is sent upright.
			Bitmap roateBitmap = BmpUtil.rotateBitmap(bitmap, degree);
            //广播通知更新图库
            Intent media_scanner_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.fromFile(photoFile);//图片的保存路径  
            media_scanner_intent.setData(localUri);  
            sendBroadcast(media_scanner_intent);
			// The rotated bitmap is written to a new file, and that path is the one sent.
			String photoLocalPath = BmpUtil.saveBitmapToFile(roateBitmap);
			PChatMsg imageMsg = PChatMsg.getSendImageMsg(tUid, tNickName, tHeadImage, null, photoLocalPath);
			sendMsg(imageMsg);
			break;

		default:	
			break;
		}
		
		// This switch uses the result code, which the location screen sets to
		// IWYWhats.SEND_LOCATION. An empty "gps" extra aborts with a toast.
		switch (resultCode) {
			case IWYWhats.SEND_LOCATION:
				String gps = data.getStringExtra("gps");
				String position = data.getStringExtra("position");
				IwyLog.e(gps+"   "+position);
				if(CheckHelper.isNullOrEmpty(gps)){
					ToastHelper.makeText(context, "GPS获取失败");
					return;
				}
				PChatMsg pChatMsg = PChatMsg.getGpsMsg(tUid, tNickName, tHeadImage, gps, position);
				sendMsg(pChatMsg);
				break;
	
			default:
				break;
		}
	}

}
