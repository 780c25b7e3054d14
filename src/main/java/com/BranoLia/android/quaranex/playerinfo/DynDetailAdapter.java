/*
 * Shows the reply list of one post's detail page and sends new comments and replies from a shared
 * input bar. The constructor hides the bar and registers an inner listener; a row click
 * (onItemClick) or a sub-reply click stores the target reply as the input's tag and shows the bar.
 * Sending from the bar runs postServer, which reads that tag to choose between a reply and a
 * top-level comment. refreshReply later appends the parsed reply to the matching row in mList and
 * redraws the list. mList is set from outside through setmList, and mData supplies the post id,
 * comment count and creation time.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.logic.KeyboardInterface;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 动态详情聊天记录适配器
 */
public class DynDetailAdapter extends DynBaseAdapter {
	private Activity mActivity;
	/**
	 * Rows shown by the adapter; null counts as zero rows and is replaced as a whole by setmList.
	 */
	private List<DynReplyDto> mList;
	private DynDetailNet mDynDetailNet;
	private KeyBoard mKeyBoard = new KeyBoard();
	public KeyboardManager mKeyboardManager;
	private BtnListener listener;

	private DynLogic mDynLogic;
	/**
	 * Post being viewed; its comment count numbers the floors and its id goes with every send.
	 */
	private DynBaseDto mData;
	//头像参数
	private DisplayImageOptions options;

	public DynDetailAdapter(Activity activity, DynDetailNet dynDetailNet,
			DynBaseDto data) {
		mActivity = activity;
		mDynDetailNet = dynDetailNet;
		mData = data;

		mDynLogic = new DynLogic(activity);

		listener = new BtnListener();
		//处理键盘
		mKeyboardManager = new KeyboardManager(activity, activity.findViewById(R.id.keyboard_lay));
		mKeyboardManager.handleKeyBoard(View.GONE);
		mKeyboardManager.hideSoftInput();
		// 设置键盘监听事件
		mKeyboardManager.setKeboardListener(mKeyBoard);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_head_img) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.default_head_img) // uri为null或者空时显示
				.showImageOnFail(R.drawable.default_head_img) // 加载失败后显示
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(60)).build();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ReplyCacheView {

		ImageView reply_head_img; //左侧头像
		TextView dyn_replay_tv; //主评论内容
		TextView reply_data_tv; //时间戳
		LinearLayout reply_lay; //副评论布局
		TextView reply_nickname_tv; //主评论昵称
		TextView reply_floor_tv; //楼层
	}

	public View getView(final int location, View view, ViewGroup parent) {
		ReplyCacheView replyCacheView = null;

		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(
					R.layout.dyn_detail_adapter, null);
			replyCacheView = new ReplyCacheView();
			replyCacheView.reply_head_img = (ImageView) view
					.findViewById(R.id.reply_head_img);
			replyCacheView.dyn_replay_tv = (TextView) view
					.findViewById(R.id.dyn_replay_tv);
			replyCacheView.reply_lay = (LinearLayout) view
					.findViewById(R.id.reply_lay);
			replyCacheView.reply_nickname_tv = (TextView) view
					.findViewById(R.id.reply_nickname_tv);
			replyCacheView.reply_data_tv = (TextView) view
					.findViewById(R.id.reply_data_tv);
			replyCacheView.reply_floor_tv = (TextView) view
					.findViewById(R.id.reply_floor_id);
			view.setTag(replyCacheView);

		} else {
			replyCacheView = (ReplyCacheView) view.getTag();
		}
		DynReplyDto dto = mList.get(location);
		//主评论加载头像
		imageLoader.displayImage(dto.getImage(), replyCacheView.reply_head_img, options);
		replyCacheView.reply_head_img.setTag(dto);
		replyCacheView.reply_head_img.setOnClickListener(listener);
		//评论的NickName （以及点击跳转）
		replyCacheView.reply_nickname_tv.setText(dto.getNickName());
		replyCacheView.reply_nickname_tv.setTag(dto);
		replyCacheView.reply_nickname_tv.setOnClickListener(listener);
		//时间戳
		replyCacheView.reply_data_tv.setText(dto.getDspCreateTime());
		//评论的内容、并加上表情
		replyCacheView.dyn_replay_tv.setText(mKeyboardManager.showFace(dto
				.getContent()));
		//添加副评论布局
		addReply(replyCacheView.reply_lay, dto.getReplyCommentList());

		//判断副评论布局的可见性
		if (dto.getReplyCommentList() != null && dto.getReplyCommentList().size() > 0) {
			replyCacheView.reply_lay.setVisibility(View.VISIBLE);
		} else {
			replyCacheView.reply_lay.setVisibility(View.GONE);
		}

		//楼层
		replyCacheView.reply_floor_tv.setText((Integer.parseInt(mData
				.getCommentCount()) - location) + "");
		
		//控制留言分割线长度
		TextView tv = (TextView) view.findViewById(R.id.item_divider);
	    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	    params.rightMargin = DeviceInfo.dip2px(mActivity, 10);
		// Only the last row's divider starts 10dp from the left instead of 20dp, so it reaches
		// further across.
		if (location == mList.size() - 1)
			params.leftMargin = DeviceInfo.dip2px(mActivity, 10); // 最后一项时分割线更长
		else
			params.leftMargin = DeviceInfo.dip2px(mActivity, 20);
	    tv.setLayoutParams(params);
		return view;
	}

	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reply_head_img:
			case R.id.reply_nickname_tv: {
				// Both views carry their row's DynReplyDto as a tag, so one shared listener can
				// open that user's profile.
				DynReplyDto dto = (DynReplyDto) v.getTag();
				IWYEntrance.enterPersonalInfo(mActivity, dto.getUid());
			}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The reply is stored as the input's tag so postServer sends the next text as a reply to it.
	 */
	public void onItemClick(DynReplyDto dto) {
		mKeyboardManager.handleKeyBoard(View.VISIBLE);
		mKeyboardManager.showSoftKeyBoard();
		mKeyboardManager.setCommentEdTag(dto);
		mKeyboardManager.setCommentEdHint("回复:" + dto.getNickName());
	}

	/**
	 * Sorts the given list in place by createTime as a long, oldest first (times 5 and 9 show 5
	 * above 9), then adds one clickable TextView per reply.
	 */
	private void addReply(final LinearLayout lay, List<DynReplyDto> replyList) {
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		if (replyList == null) {
			return;
		}

		//重新排列副评论
		Collections.sort(replyList, new Comparator<DynReplyDto>() {
			public int compare(DynReplyDto object1, DynReplyDto object2) {
				Long obj1 = Long.parseLong(object1.getCreateTime());
				Long obj2 = Long.parseLong(object2.getCreateTime());
				return obj1.compareTo(obj2);
			}
		});
		for (int i = 0; i < replyList.size(); i++) {
			DynReplyDto dynReplyDto = replyList.get(i);
			TextView replyTv = new TextView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			replyTv.setLayoutParams(params);
			replyTv.setBackgroundResource(R.drawable.tl_replay_sel);
			replyTv.setText(dynReplyDto.getContent());
			replyTv.setTag(dynReplyDto);
			replyTv.setPadding(DeviceInfo.dip2px(mActivity, 10), 0, 0, 0);

			replyTv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When the static flag is set, this click opens no input bar; the flag is
					// cleared after each click either way.
					if (!DynLogic.isClickName) {
						DynReplyDto reply = (DynReplyDto) v.getTag();
						mKeyboardManager.handleKeyBoard(View.VISIBLE);
						mKeyboardManager.showSoftKeyBoard();
						mKeyboardManager.setCommentEdTag(reply);
						mKeyboardManager.setCommentEdHint("回复"
								+ reply.getNickName() + ":");
					}
					DynLogic.isClickName = false;
					IWUDataStatistics.onEvent("90", "1025");
				}
			});
			mDynLogic.setReplaySb(dynReplyDto, mKeyboardManager, replyTv);
			lay.addView(replyTv);
		}
	}

	public List<DynReplyDto> getmList() {
		return mList;
	}

	public void setmList(List<DynReplyDto> mList) {
		this.mList = mList;
	}

	/**
	 * The send button and the keyboard's finish action both run the same postServer.
	 */
	class KeyBoard implements KeyboardInterface {
		@Override
		public void send() {
			postServer();
		}

		@Override
		public void clickSoftFinish() {
			postServer();
		}
	}

	/**
	 * Empty text shows a toast and clears the input without sending. Otherwise a tag set by a row
	 * or sub-reply click sends a reply to that comment, and no tag sends a top-level comment on
	 * the post. Both paths then clear and hide the bar.
	 */
	private void postServer() {
		// 判断空值
		if (!TextUtils.isEmpty(mKeyboardManager.getCommentEdText())) {
			mKeyboardManager.handleKeyBoard(View.GONE);
			//获取目标
			DynReplyDto replyItem = (DynReplyDto) mKeyboardManager
					.getCommentEdTag();
			//新评论
			DynReplyDto reply = new DynReplyDto();
			reply.setNickName(PrefUtil.getNickName());
			// The new item's time is taken from the post's creation time, not from the clock.
			reply.setCreateTime(mData.getCreateTime());
			reply.setContent(mKeyboardManager.getCommentEdText());
			reply.setType(MediaType.TEXT.VALUE);

			Message msg = null;

			if (replyItem != null) {
				reply.setTid(replyItem.getUid());
				reply.setCommentId(replyItem.getCommentId());
				// 记录回复的是谁
				reply.setToNickName(replyItem.getNickName());
				reply.setToImage(replyItem.getImage());
				reply.setUid(PrefUtil.getUid());

				// refreshReply appends to this list for the matching comment, so the list must not
				// be null.
				if (replyItem.getReplyCommentList() == null) {
					replyItem.setReplyCommentList(new ArrayList<DynReplyDto>());
				}

				msg = new Message();
				mDynDetailNet.replyDyn(mData.getId(), reply, msg,
						CommonUtil.getLocalMacAddress(mActivity));
			} else {

				mDynDetailNet.commentDynByDetail(mData.getId(), reply,
						CommonUtil.getLocalMacAddress(mActivity));

			}
			hide();

		} else {
			ToastHelper.makeText(mActivity, R.string.fp_reply_empty);
			mKeyboardManager.clearOnlyContent();
		}
	}

	public void setData(DynBaseDto data) {
		mData = data;
	}

	/**
	 * Parses the first element of "commentJson" and appends it to the first row whose commentId
	 * matches; if none matches, nothing is added but the list is still redrawn. If the JSON cannot
	 * be read, the trace is printed and null is returned.
	 */
	public DynReplyDto refreshReply(JSONObject obj) {
		DynReplyDto newReply = null;
		try {
			JSONArray json = obj.getJSONArray("commentJson");

			newReply = mDynDetailNet.praseReplyJson(json.getJSONObject(0));
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCommentId()
						.equals(newReply.getCommentId())) {
					mList.get(i).getReplyCommentList().add(newReply);
					break;
				}
			}
			 notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newReply;
	}

	public void hide() {
		mKeyboardManager.clearContext();
		mKeyboardManager.handleKeyBoard(View.GONE);
		mKeyboardManager.hideSoftInput();
	}
}
