/*
 * Binds a list of string maps, one per chat message, to rows of one inflated layout that holds
 * both an own-message block and a friend-message block, showing one and hiding the other by the
 * "ismyMsg" value. getView points a set of shared view fields at the chosen block through
 * initMyViews or initFriendViews, then the helpers for time, status and visibility act on whatever
 * those fields hold, so they must run after that init call for the same row. Listeners are stored
 * by setters and attached on each bind, with the message map as the view tag so a handler can read
 * the message. Type "1" shows text with expressions, "2" a picture, "3" audio and "4" a location
 * image.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pendent.FImageLoader;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import com.rentenia.pchat.BaiduUtil;
import com.rentenia.thirdsdk.ImageOptions;

public class IWYChatMsgAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the map of the row being bound; getView reassigns it on every call.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * These view references are shared by all rows and re-pointed on each bind, so they only refer
	 * to the current row's views during getView.
	 */
	private RelativeLayout timeLayout = null;
	private RelativeLayout myMsgLayout = null;
	private ImageView headImageView = null;
	private ImageView myImageView = null;
	private TextView sendTimeTextView = null;
	/**
	 * Set only by initMyViews, so it is used only for own messages.
	 */
	private TextView msgStatusMark = null;
	private TextView chatMsgTextView = null;
	private RelativeLayout picLayout = null;
	private TextView positionTextView = null;
	private LinearLayout audioLayout = null;
	private TextView soundLenthTextView = null;
	private ImageButton audioButton = null;
	private RelativeLayout friendChatMsgLayout = null;

	private OnClickListener headImageOnClickListener = null;
	private OnClickListener reSendOnClickListener = null;
	private OnClickListener msgLayoutClickListener = null;
	private OnLongClickListener onLongClickListener = null;

	protected ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	private DisplayImageOptions imageOptions = null;
	private DisplayImageOptions locationOptions = null;
	
	private IWYExpressionHandler expressionHandler = null;

	/**
	 * The caller's list is kept by reference, so the adapter shows whatever the list holds when
	 * rows are bound; each image option set carries its own placeholder drawable.
	 */
	public IWYChatMsgAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		this.context = context;
		this.dataList = dataList;
		expressionHandler = new IWYExpressionHandler(this.context);
		imageLoader = ImageLoader.getInstance();
		headOptions = ImageOptions.initImageOptions(R.drawable.default_head_img, 360);
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_chat_pic);
		locationOptions = ImageOptions.initImageOptions(R.drawable.default_location_pic
				);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message map, so callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalChatHolder holder = null;
		// The holder caches only the two top-level blocks; all inner views are looked up again on
		// every bind.
		if (convertView == null) {
			holder = new PersonalChatHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adaper_personal_chat_msg, null);
			holder.myChatLayout = (LinearLayout) convertView.findViewById(R.id.personal_my_chat_layout);
			holder.friendChatLayout = (LinearLayout) convertView.findViewById(R.id.personal_friend_chat_layout);
			convertView.setTag(holder);
		} else {
			holder = (PersonalChatHolder) convertView.getTag();
		}

		// Any later use of the map field in this pass refers to this row's message.
		map = dataList.get(position);
		
		/**显示聊天内容*/

		//区分用户聊天信息项以及对方聊天信息项
		String isMyMsg = map.get("ismyMsg");
		// The "ismyMsg" key must be present; any value other than "Y" is treated as the friend's
		// message.
		if (isMyMsg.equals("Y")) {
			holder.myChatLayout.setVisibility(View.VISIBLE);
			holder.friendChatLayout.setVisibility(View.GONE);
			// Must run before showMsgStatus and the visibility helpers, because they act on the
			// fields this call sets.
			initMyViews(convertView);
			
			//判断消息的发送状态
			String msgStatus = map.get("msgstatus");
			// The status string must parse as an int, see showMsgStatus.
			showMsgStatus(msgStatus,map);
			
			/**处理用户聊天信息项的点击事件：显示用户的头像信息和发过去消息的点击事件(语音、文字或位置等消息的长按事件)*/
			myMsgLayout.setTag(map);
			// The tag carries the message map so the one shared listener can tell which message
			// was clicked.
			myMsgLayout.setOnClickListener(msgLayoutClickListener);
			myMsgLayout.setOnLongClickListener(onLongClickListener);
		} else {
			holder.friendChatLayout.setVisibility(View.VISIBLE);
			holder.myChatLayout.setVisibility(View.GONE);
			initFriendViews(convertView);
			
			/**处理对方发过来消息的项的点击事件(文字、语音、位置消息的长按事件)*/
			friendChatMsgLayout.setTag(map);
			friendChatMsgLayout.setOnClickListener(msgLayoutClickListener);
			friendChatMsgLayout.setOnLongClickListener(onLongClickListener);
		}
		
		/**对聊天内容头像的处理*/
		headImageView.setTag(isMyMsg);
		
		//设置头像的点击事件
		headImageView.setOnClickListener(headImageOnClickListener);
		// Runs after either branch, so it acts on the most recently bound friend layout.
		switchView();
		String headImageName = map.get("image");		
		// The head image is loaded by name through FImageLoader, while pictures and maps use
		// ImageLoader directly.
		FImageLoader.displayImage(headImageName, headImageView, headOptions);
		
		/**对聊天时间的处理*/
		String  msgTime = map.get("localtime");
		
		String showTime = map.get("showTime");
		// Only rows flagged "Y" in "showTime" show the time line; others hide it.
		showMsgTime(msgTime, showTime);
		
		String msgType = map.get("msgtype");
		// Type "4" is a location: the shared picture view shows a static map image and the address
		// text is set when present.
		if (msgType.equals("4")) {
			setMsgTextViewVisible(false);
			setAudioViewVisible(false);
			setPicViewVisible(true);
			
			String detailPosition = map.get("position");
			if (detailPosition != null) {
				positionTextView.setVisibility(View.VISIBLE);
				positionTextView.setText(detailPosition);
			}
			
			String gps = map.get("gps");
			
			// The "gps" string is turned into a static map image address by BaiduUtil.
			String bauduStaticGpsImagePath = BaiduUtil.getBaiduStaticeGpsImagePath(gps);						
			imageLoader.displayImage(bauduStaticGpsImagePath,myImageView,locationOptions);
		} else if (msgType.equals("2")) {
			setMsgTextViewVisible(false);
			setAudioViewVisible(false);
			setPicViewVisible(true);
			// Pictures carry no address, so the address line is hidden for this reused view.
			positionTextView.setVisibility(View.GONE);
			
			//判断是自己发的图片还是好友发的图片
			if (isMyMsg.equals("Y")) {				
				String picLocalPath = map.get("picLocalPath");				
				String path = "file://" + picLocalPath;			
				imageLoader.displayImage(path,myImageView,imageOptions);				
			} else {
				String picName = map.get("picname");				
				if (picName != null) {   					
					FImageLoader.displayImage(picName,myImageView,imageOptions);				
				} else {
					// With a null URI the loader does not fetch anything, so the reused view does
					// not keep showing another message's picture.
					imageLoader.displayImage(null, myImageView, imageOptions);
				}
			}			
		} else if (msgType.equals("3")) {
			setMsgTextViewVisible(false);
			setPicViewVisible(false);
			setAudioViewVisible(true);
			String soundLength = map.get("soundlength");
			if (soundLength != null) {
				soundLenthTextView.setVisibility(View.VISIBLE);
				// The length is shown with a trailing double quote, e.g. "5" becomes 5".
				soundLenthTextView.setText(soundLength + "\"");
			}
		} else if (msgType.equals("1")){
			setPicViewVisible(false);
			setAudioViewVisible(false);
			// The text view is made visible directly here rather than through
			// setMsgTextViewVisible.
			chatMsgTextView.setVisibility(View.VISIBLE);
			
			String msgContent = map.get("content");
			boolean contains = expressionHandler.containsExpression(msgContent);
			// The text is emptied before the expression handler writes the parsed content into the
			// view.
			if(contains){
				chatMsgTextView.setText("");
				expressionHandler.parseExpressions(chatMsgTextView, msgContent);
			}else{
				chatMsgTextView.setText(msgContent);
			}
		}
		return convertView;
	}
	
	/**
	 * 根据showTime标记判断是否显示时间
	 * @param msgTime
	 * @param showTime
	 */
	private void showMsgTime(String msgTime,String showTime){
		// Only the exact value "Y" shows the time; null or any other value hides it.
		if(showTime!=null&&showTime.equals("Y")){
			timeLayout.setVisibility(View.VISIBLE);
			if(!CheckHelper.isNullOrEmpty(msgTime)){
				// The stored time is trimmed and passed to DateUtil for display formatting.
				String time = DateUtil.strToDateFormat(msgTime.trim());
		        sendTimeTextView.setText(time);
			}	
		}else{
			// INVISIBLE keeps the row's space for the time line, unlike GONE.
			timeLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示消息的发送状态：正在发送，送达，发送失败，已读
	 * @param msgStatus
	 */
	private void showMsgStatus(String msgStatus,HashMap<String, String> map) {
		// Throws NumberFormatException for null or non-numeric input; values other than 0 to 3
		// leave the mark as it was from an earlier bind.
		int msgStatu = Integer.parseInt(msgStatus);
		if(msgStatu==0){
			msgStatusMark.setText("正在发送");
			msgStatusMark.setBackgroundResource(R.drawable.send_ok);
			msgStatusMark.setClickable(false);
		}else if(msgStatu==1){
			msgStatusMark.setText("送达");
			msgStatusMark.setBackgroundResource(R.drawable.send_ok);
			msgStatusMark.setClickable(false);
		}else if(msgStatu==2){
			// Status 2 is a failed send: the mark becomes a clickable alert.
			msgStatusMark.setText("");
			msgStatusMark.setBackgroundResource(R.drawable.alert);
			msgStatusMark.setClickable(true);
			// The message map rides on the mark as its tag so the resend listener knows which
			// message to retry.
			msgStatusMark.setTag(map);
			msgStatusMark.setOnClickListener(reSendOnClickListener);			
		}else if(msgStatu==3){
			msgStatusMark.setText("已读");
			msgStatusMark.setBackgroundResource(R.drawable.send_ok);
			msgStatusMark.setClickable(false);
		}
	}

	/**
	 * Listeners are read on each bind, so they must be set before rows are shown; rows bound
	 * earlier keep whatever listener, possibly null, they got.
	 */
	public void setHeadImageOnClickListener(OnClickListener clickListener) {
		headImageOnClickListener = clickListener;
	}
	
	public void setReSendOnClickListener(OnClickListener reSendOnClickListener) {
		this.reSendOnClickListener = reSendOnClickListener;
	}
	
	public void setMsgLayoutOnClickListener(OnClickListener msgLayoutClickListener) {
		this.msgLayoutClickListener = msgLayoutClickListener;
	}
	
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}

	private void switchView() {
		// The null check covers binds made before any friend row has set this field.
		if (friendChatMsgLayout != null && friendChatMsgLayout.getVisibility() == View.GONE) {
			friendChatMsgLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setAudioViewVisible(boolean isVisible) {
		if (isVisible) {
			audioLayout.setVisibility(View.VISIBLE);
			audioButton.setVisibility(View.VISIBLE);
		} else {
			audioLayout.setVisibility(View.GONE);
			audioButton.setVisibility(View.GONE);
		}
	}

	private void setPicViewVisible(boolean isVisible) {
		if (isVisible) {
			picLayout.setVisibility(View.VISIBLE);
			myImageView.setVisibility(View.VISIBLE);
		} else {
			picLayout.setVisibility(View.GONE);
			myImageView.setVisibility(View.GONE);
		}
	}
	
	private void setMsgTextViewVisible(boolean isVisible) {
		if (isVisible) {
			chatMsgTextView.setVisibility(View.VISIBLE);
		} else {
			chatMsgTextView.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化用户聊天信息界面的控件
	 * 
	 * @param convertView
	 */
	private void initMyViews(View convertView) {
		// Called on every own-message bind because the fields are shared between rows and between
		// both blocks.
		myMsgLayout = (RelativeLayout) convertView.findViewById(R.id.hy_chat_msg_show);
		timeLayout = (RelativeLayout) convertView.findViewById(R.id.my_time_line_layout);
		sendTimeTextView = (TextView) convertView.findViewById(R.id.hy_chat_msg_time_textView);
		chatMsgTextView = (TextView) convertView.findViewById(R.id.hy_chat_msg_textView);

		headImageView = (ImageView) convertView.findViewById(R.id.hy_chat_headImage_btn);
		myImageView = (ImageView) convertView.findViewById(R.id.my_image);
		// Scale type and layout params are reapplied each bind so the image view is always sized
		// the same way.
		myImageView.setScaleType(ScaleType.CENTER_CROP);
		myImageView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		
		picLayout = (RelativeLayout) convertView.findViewById(R.id.my_pic_layout);
		audioLayout = (LinearLayout) convertView.findViewById(R.id.audioLayout);
		soundLenthTextView = (TextView) convertView.findViewById(R.id.audio_play_time);
		audioButton = (ImageButton) convertView.findViewById(R.id.audioShow);

		positionTextView = (TextView) convertView.findViewById(R.id.my_detail_adr);
		msgStatusMark = (TextView) convertView.findViewById(R.id.msg_mark);
	}

	/**
	 * 初始化好友聊天信息界面的控件
	 * 
	 * @param convertView
	 */
	private void initFriendViews(View convertView) {
		// Sets the friend-side counterparts of the shared fields; myMsgLayout and msgStatusMark
		// are left as they were.
		friendChatMsgLayout = (RelativeLayout) convertView.findViewById(R.id.friend_chat_msg_layout);
		timeLayout = (RelativeLayout) convertView.findViewById(R.id.friend_time_line_layout);
		sendTimeTextView = (TextView) convertView.findViewById(R.id.friend_chat_msg_time_textView);
		chatMsgTextView = (TextView) convertView.findViewById(R.id.friend_chat_msg_textView);

		headImageView = (ImageView) convertView.findViewById(R.id.hy_chat_friend_headImage_btn);
		myImageView = (ImageView) convertView.findViewById(R.id.friend_image_view);
		myImageView.setScaleType(ScaleType.CENTER_CROP);
		myImageView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		picLayout = (RelativeLayout) convertView.findViewById(R.id.friend_pic_layout);
		audioLayout = (LinearLayout) convertView.findViewById(R.id.chat_frient_audioLayout);
		soundLenthTextView = (TextView) convertView.findViewById(R.id.friend_audio_play_time);
		audioButton = (ImageButton) convertView.findViewById(R.id.chat_friend_audioShow);

		positionTextView = (TextView) convertView.findViewById(R.id.friend_detail_adr);
	}
	
	/**
	 * Only the two top-level blocks are cached; the inner views are found again in the init
	 * methods.
	 */
	public class PersonalChatHolder {
		public LinearLayout myChatLayout = null;
		public LinearLayout friendChatLayout = null;
	}

}
