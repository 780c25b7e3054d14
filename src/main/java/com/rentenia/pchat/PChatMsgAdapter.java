/*
 * Turns a list of PChatMsg entries into chat rows, drawing received messages from the left layout
 * and sent ones from the right. getView inflates or recycles a row, keeping its child views in a
 * Holder stored as the view tag. It then loads the avatar, lets switchViews choose the visible
 * block for the type string, and fills that block and the optional time header. Avatar taps open
 * the sender's card page; body taps go to the listener set through setMsgLayoutOnclickListener.
 */
package com.rentenia.pchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PChatMsgAdapter extends BaseAdapter {

	private Context context = null;// 上下文对象
	private ArrayList<PChatMsg> msgList = null;
	/**
	 * Location previews are forced to this fixed size; both size pairs below are converted from dp
	 * once in the constructor.
	 */
	int gps_width = 0;// GPS图片地址宽度
	int gps_height = 0;
	int min_width = 0;
	int min_height = 0;
	private MsgLayoutOnclickListener msgLayoutOnclickListener = null;// 消息点击事件
	public PChatMsgAdapter(Context context, ArrayList<PChatMsg> msgList) {
		super();
		this.context = context;
		this.msgList = msgList;

		gps_width = DeviceInfo.dip2px(context, 150.0F);
		gps_height = DeviceInfo.dip2px(context, 100.0F);

		min_width = DeviceInfo.dip2px(context, 100.0F);
		min_height = DeviceInfo.dip2px(context, 130.0F);

	}

	/**
	 * 设置消息点击监听
	 * 
	 * @param msgLayoutOnclickListener
	 */
	public void setMsgLayoutOnclickListener(
			MsgLayoutOnclickListener msgLayoutOnclickListener) {
		this.msgLayoutOnclickListener = msgLayoutOnclickListener;
	}

	@Override
	public int getCount() {
		// The adapter reads the caller's list directly, so the caller must call
		// notifyDataSetChanged after changing it.
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for received and 1 for sent, inside the range given by getViewTypeCount. The
		// list only recycles rows of the same type, so getView never has to check that a
		// convertView has the right layout.
		boolean isCom = msgList.get(position).isComMsg();
		return isCom ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		return 2;// item 左右两种
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView为null的时候初始化convertView
		final PChatMsg msg = msgList.get(position);
		final boolean isComMsg = msg.isComMsg();
		Holder holder = null;
		if (convertView == null) {
			if (isComMsg) {
				// Inflating without a parent drops the layout params of the XML root, which is the
				// lint warning suppressed on the class.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.p_chat_msg_adapter_left_view, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.p_chat_msg_adapter_right_view, null);
			}
			holder = new Holder();
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.time_textview);

			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.head_imageview);

			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textView);

			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.pic_imageview);

			holder.positionTextView = (TextView) convertView
					.findViewById(R.id.position_textview);

			holder.soundImageBtn = (ImageButton) convertView
					.findViewById(R.id.sound_imagebtn);

			holder.soundLengthTextview = (TextView) convertView
					.findViewById(R.id.sound_length_textview);

			holder.statusTextview = (TextView) convertView
					.findViewById(R.id.status_textview);

			holder.timeLayout = (RelativeLayout) convertView
					.findViewById(R.id.time_layout);

			holder.picLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_layout);

			holder.soundLayout = (LinearLayout) convertView
					.findViewById(R.id.sound_layout);

			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.msg_layout);

			// The tag lets later binds of this recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 头像
		String headImageUrl = msg.getfHeadImage();
		// 自动修复
		headImageUrl = CommonUtil.comfirmHttpUrl(headImageUrl);
		UniversalImageLoadTool.disPlay(headImageUrl, holder.headImageView,
				R.drawable.default_loading_circle_image, 360);

		// Set again on every bind so that a recycled row opens the card of the message it now
		// shows.
		holder.headImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toUserCardPage(context, msg.getfUid());
			}
		});
		String type = msg.getType();// 1：文本 2：图片 3：声音 4：定位
		// Must run before filling, since a recycled row may still show another type's block; the
		// branches below only set contents.
		switchViews(holder, type);// 隐藏显示相应不同的view

		if ("1".equals(type) ) {// : 内容
			// 加载文字内容
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, msg.getContent());
			
			
			holder.contentTextView.setText(spannableString);
		} else if ("2".equals(type) ) {// : 图片
			String imageUrl = "";
			if (isComMsg) {
				imageUrl = msg.getPicName();
			} else {
				//如果是上传的图，就加上相应的本地绝对路径
				imageUrl = "file://" + msg.getPicLocalPath();
			}
			// Location rows show the position text, so a row recycled from one must have it
			// hidden.
			holder.positionTextView.setVisibility(View.GONE);// 隐藏定位

			ViewGroup.LayoutParams params = holder.picImageView.getLayoutParams();
			// WRAP_CONTENT is -2, so both checks below always pass and the box becomes min_width
			// by min_height. Resetting params on each bind also undoes the gps size that a
			// recycled location row left behind.
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			
			//防止图片过小
			if(params.width < min_width){
				params.width = min_width;
			}
			if(params.height < min_height){
				params.height = min_height;
			}
			holder.picImageView.setLayoutParams(params);

			
			UniversalImageLoadTool.disPlay(imageUrl, holder.picImageView,
					R.drawable.default_loading_circle_image, 12);
		} else if ("3".equals(type) ) {// : 声音
			String soundLength = msg.getSoundLength();
			// With no length, the label is hidden.
			// It is only ever made visible here.
			if (!CheckHelper.isNullOrEmpty(soundLength)) {
				holder.soundLengthTextview.setVisibility(View.VISIBLE);
				// A length of 12 shows as 12 followed by a double quote.
				holder.soundLengthTextview.setText(soundLength + "\"");
			} else {
				holder.soundLengthTextview.setVisibility(View.GONE);
			}
		}else if ("4".equals(type)) {//： GPS 定位加图片
			String pos = msg.getPosition();
			// With no position, the text is hidden.
			if (!CheckHelper.isNullOrEmpty(pos)) {
				holder.positionTextView.setVisibility(View.VISIBLE);
				holder.positionTextView.setText(pos);
			} else {
				holder.positionTextView.setVisibility(View.GONE);
			}
		
			
			//加载baidu 上面的地图
			String gps = msg.getGps();
			// The message's gps string is turned into a static map URL and shown in the same
			// picture view that image messages use.
			String baiduStaticImageUrl = BaiduUtil.getBaiduStaticeGpsImagePath(gps);
			
			
			ViewGroup.LayoutParams params = holder.picImageView.getLayoutParams();
			params.width = gps_width;
			params.height = gps_height;
			holder.picImageView.setLayoutParams(params);
			
			
			UniversalImageLoadTool.disPlay(baiduStaticImageUrl, holder.picImageView,
					R.drawable.default_location_pic, 12);
		}

		// Only messages flagged by isShowTime get the formatted local time; the others drop the
		// whole header.
		if (msg.isShowTime()) {
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.timeTextView.setText(DateUtil.strToDateFormat(msg
					.getLocalTime()));
		} else {
			holder.timeLayout.setVisibility(View.GONE);
		}

		// A new handler per bind captures this holder and message, so a tap reports what the row
		// shows now.
		holder.msgLayout.setOnClickListener(new MsgViewOnClickList(holder, msg));

		return convertView;
	}

	/**
	 * 布局点击接口
	 * 
	 * */
	public interface MsgLayoutOnclickListener {

		/**
		 * 
		 * @param holder
		 * @param msg
		 */
		public abstract void OnClick(Holder holder, PChatMsg msg);
	}

	/**
	 * 消息布局点击事件
	 * 
	 */
	class MsgViewOnClickList implements View.OnClickListener {
		private Holder holder = null;
		private PChatMsg chatMsg = null;// 私信实体

		/**
		 * @param holder
		 * @param tptuchatMsg
		 */
		public MsgViewOnClickList(Holder holder, PChatMsg tptuchatMsg) {
			super();
			this.holder = holder;
			this.chatMsg = tptuchatMsg;
		}

		@Override
		public void onClick(View v) {
			// The listener is read at tap time, so one set after the rows were built still
			// receives taps; with none set, the tap does nothing.
			if (null != msgLayoutOnclickListener)
				msgLayoutOnclickListener.OnClick(holder, chatMsg);
		}
	}

	/**
	 * 私信不同item显示样式
	 */
	public interface IMsgViewType {
		/**
		 * getItemViewType returns these values, so they must stay 0 and 1 to fit getViewTypeCount.
		 */
		public static final int IMVT_COM_MSG = 0;// 收到的私信
		public static final int IMVT_TO_MSG = 1;// 我发给别人的私信
	}

	/**
	 * 不同消息类型，隐藏或者显示相应的view
	 * 
	 * @param holder
	 * @param type
	 */
	private void switchViews(Holder holder, String type) {
		// 1：文本 2：图片 3：声音 4：定位
		if ("1".equals(type) ) {
			// Types 2 and 4 share the picture block. Any other type string changes nothing, so a
			// recycled row keeps its previous visibility.
			holder.contentTextView.setVisibility(View.VISIBLE);
			holder.picLayout.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.GONE);
		} else if ("2".equals(type) ) {
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.contentTextView.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.GONE);
		} else if ("3".equals(type) ) {
			holder.soundLayout.setVisibility(View.VISIBLE);
			holder.contentTextView.setVisibility(View.GONE);
			holder.picLayout.setVisibility(View.GONE);
		} else if ("4".equals(type) ) {// GPS 定位
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.contentTextView.setVisibility(View.GONE);
			holder.soundLayout.setVisibility(View.GONE);
		}
		
		
		
	}

	/**
	 * 缓存 View 中的元素
	 */
	class Holder {
		/**
		 * Filled from either the left or the right layout, so both layouts must define every id
		 * looked up in getView.
		 */
		TextView timeTextView = null;
		ImageView headImageView = null;
		TextView contentTextView = null;
		ImageView picImageView = null;
		TextView positionTextView = null;
		ImageButton soundImageBtn = null;
		TextView soundLengthTextview = null;
		TextView statusTextview = null;

		RelativeLayout timeLayout = null;
		RelativeLayout picLayout = null;
		LinearLayout soundLayout = null;
		LinearLayout msgLayout = null;
	}

}
