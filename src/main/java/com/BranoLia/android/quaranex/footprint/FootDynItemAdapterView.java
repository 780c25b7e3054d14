/*
 * Builds and binds list rows for footprint posts and drives the shared comment and reply input.
 * getDynView inflates or reuses a row, caches its subviews in DynCacheView, fills them from a
 * FootDynItem and routes clicks to BtnListener. Comment and reply clicks open the KeyboardManager
 * input and store the target (a FootDynItem or a DynReplyDto) as the edit tag. When the keyboard
 * reports send or finish, KeyBoard calls postServer, which reads that tag to choose between a
 * comment and a reply request through DynNet. The static dynamicId (set by reply clicks) and the
 * static isTopicClick (set by topic links, consumed by content clicks) link these paths.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.pendent.OptimizeGridView;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.logic.KeyboardInterface;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.playerinfo.DynLogic;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.MediaType;
import com.BranoLia.android.quaranex.playerinfo.PersonDynActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import com.rentenia.discuss.ShowCustomAdapter;

public class FootDynItemAdapterView implements KeyboardManager.OnSoftListener{

    private Context mContext;
	private BtnListener listener;
	private ImageLoader imageLoader;
	private DisplayImageOptions mRoundedOptions; 
	private ShowCustomAdapter customAdapter;
	private DynNet dynNet;
	private DynLogic dynLogic;
	private KeyboardManager mKeyboardManager;
	private KeyBoard mKeyBoard = new KeyBoard();
	/**
	 * Static, so every instance shares it. Reply clicks set it only when their listener carries a
	 * post id, and postServer reads it for replies; nothing here clears it, so a reply is sent
	 * against the last id stored.
	 */
	public static String dynamicId;
	private Handler mHandler;
	/**
	 * An empty value means no statistics events are sent and no page id is passed on. judgeType
	 * sets it in the constructor, and setType can overwrite it later.
	 */
	private String pageId = "";
	private int mType;
	private OnTopicNameClick onTopicNameClick = null;
	
	/**
	 * init and judgeType run before mKeyboardManager is assigned, so judgeType's null check is
	 * false here and its page id does not reach the keyboard manager at construction; only setType
	 * forwards it.
	 */
	public FootDynItemAdapterView(Context context, KeyboardManager keyboardManager,Handler handler) {
		mContext = context;
		dynNet = new DynNet(handler, PrefUtil.getUid());
        mHandler = handler;
        init();
		judgeType();
		mKeyboardManager = keyboardManager;
		mKeyboardManager.setKeboardListener(mKeyBoard);
		mKeyboardManager.setOnSoftListener(this);
	}

	/**
	 * Maps types 1, 2 and 3 to page ids; for example setType(2) stores "86" and forwards it to the
	 * keyboard manager. Any other type keeps the id that judgeType or an earlier call set.
	 */
	public void setType(int type){//根据type决定是哪个页面出来的
    	this.mType = type;
    	if(mType == 1){
			pageId = "85";
    	}else if(mType == 2){
			pageId = "86";
    	}else if(mType == 3){
			pageId = "37";
    	}
    	if (!TextUtils.isEmpty(pageId) && mKeyboardManager != null) {
    		mKeyboardManager.setFromPageId(pageId);
		}
    }
    
    /**
     * @Description: 判断类型
     */
    private void judgeType(){
		// mContext must be an Activity, or this cast throws ClassCastException; getDynView relies
		// on the same cast to inflate rows. The first matching activity class wins, and no match
		// leaves pageId empty.
		if ((Activity)mContext instanceof FootPrintSearchActivity) {
			pageId = "126";
		}else if ((Activity)mContext instanceof TopicGroupActivity) {
			pageId = "87";
		}else if ((Activity)mContext instanceof TopicActivity) {
			pageId = "89";
		}else if ((Activity)mContext instanceof PersonDynActivity) {
			pageId = "29";
		}
		if (!TextUtils.isEmpty(pageId) && mKeyboardManager != null) {
			mKeyboardManager.setFromPageId(pageId);
		}
    	
    }
    
    /**
     * 发送评论，回复到服务器
     */
	private void postServer() {
		// Empty text shows a toast and clears only the content, leaving the input panel open.
		// Otherwise the panel is hidden before the request is built from the current text and tag.
		if (!TextUtils.isEmpty(mKeyboardManager.getCommentEdText())) {
			mKeyboardManager.handleKeyBoard(View.GONE);
			
			// The comment button puts a FootDynItem in the tag, so this branch posts a top-level
			// comment on that post, with the item carried in the message.
			if(mKeyboardManager.getCommentEdTag() instanceof FootDynItem){
				FootDynItem item = (FootDynItem) mKeyboardManager.getCommentEdTag();
				Message msg = new Message();
				msg.obj = item;
				dynNet.commentDyn(item.getId(), mKeyboardManager.getCommentEdText(), msg, CommonUtil.getLocalMacAddress(mContext));
			}else if(mKeyboardManager.getCommentEdTag() instanceof DynReplyDto){
				DynReplyDto dto = (DynReplyDto) mKeyboardManager.getCommentEdTag();
				DynReplyDto reply = new DynReplyDto();
				reply.setNickName(PrefUtil.getNickName());
				reply.setContent(mKeyboardManager.getCommentEdText());
				reply.setType(MediaType.TEXT.VALUE);
				if(dto!=null){
					reply.setTid(dto.getUid());
					reply.setCommentId(dto.getCommentId());
					reply.setToNickName(dto.getNickName());
					reply.setToImage(dto.getImage());
					if(dto.getReplyCommentList()==null){
						dto.setReplyCommentList(new ArrayList<DynReplyDto>());
					}
					if (!TextUtils.isEmpty(dynamicId)) {
						Message m = new Message();
						m.obj = dynamicId;
						dynNet.replyDyn(dynamicId, reply,m, CommonUtil.getLocalMacAddress(mContext));
					}
				}
			}
			
			// Runs after the text and tag have been read for the request. It also runs when the
			// tag is neither type and nothing was sent.
			mKeyboardManager.hideAll();
		} else {
			ToastHelper.makeText(mContext, R.string.fp_reply_empty);
			mKeyboardManager.clearOnlyContent();
		}
	}
    /** 
     * @Description: 软键盘的功能 
     */
	class KeyBoard implements KeyboardInterface{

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
	 * 用于隐藏软键盘
	 */
	public void hide() {
		mKeyboardManager.clearContext();
		mKeyboardManager.handleKeyBoard(View.GONE);
		mKeyboardManager.hideSoftInput();
	}

	/**
	 * @Description: 初始化参数
	 */
	private void init(){
		listener = new BtnListener();
		dynLogic = new DynLogic(mContext);
		
		imageLoader = ImageLoader.getInstance();
		// Empty and failed avatar URLs both fall back to the default head image, which is drawn
		// rounded with a radius of 90.
		mRoundedOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(R.drawable.default_head_img)	//url为空的.设置默认图片
		.showImageOnFail(R.drawable.default_head_img) // 加载失败时的默认图片
        .displayer(new RoundedBitmapDisplayer(90))// 圆角显示
        .build();
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" }) 
	public View getDynView(List<?> mList,View convertView,boolean isRefresh,int position){
		if (isRefresh) {
			convertView = null;
		}
		
		//把动态item新建内部类,声明成员变量,其他就是块赋值好了
		DynCacheView cacheView = null;
		if (null == convertView) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.footprint_list_item, null);
			
			cacheView = new DynCacheView();
			cacheView.head_img = (ImageView) convertView.findViewById(R.id.foot_head_img);
			cacheView.dyn_type_tv = (TextView) convertView.findViewById(R.id.foot_dyn_type);
			cacheView.theme_tv = (TextView) convertView.findViewById(R.id.foot_theme_tv);
			cacheView.vipImg = (ImageView) convertView.findViewById(R.id.foot_vip_img);
			cacheView.topImg = (ImageView) convertView.findViewById(R.id.foot_list_top);
			cacheView.content_tv = (TextView) convertView.findViewById(R.id.foot_content_tv);
			cacheView.person_photo_gv = (OptimizeGridView) convertView.findViewById(R.id.foot_person_photo_gv);
			cacheView.date_tv = (TextView) convertView.findViewById(R.id.foot_date_tv);
			cacheView.fp_list_item_divider = (TextView) convertView.findViewById(R.id.fp_list_item_divider);
			cacheView.replay_total_lay = (LinearLayout) convertView.findViewById(R.id.foot_replay_total_lay);
			cacheView.first_replay_tv = (TextView) convertView.findViewById(R.id.foot_first_replay_tv);
			cacheView.second_replay_tv = (TextView) convertView.findViewById(R.id.foot_second_replay_tv);
			cacheView.third_replay_tv = (TextView) convertView.findViewById(R.id.foot_third_replay_tv);
			cacheView.addrLayer = (LinearLayout) convertView.findViewById(R.id.foot_addr_layer);
			cacheView.addr_tv = (TextView) convertView.findViewById(R.id.foot_addr_tv);
			cacheView.sound_length_tv = (TextView) convertView.findViewById(R.id.foot_sound_img);
			cacheView.praise_layer = (RelativeLayout) convertView.findViewById(R.id.foot_praise_layer);
			cacheView.praise_gridview = (PraiseLinerlayout) convertView.findViewById(R.id.foot_praise_gridview);
			cacheView.praise_tv_tips = (TextView) convertView.findViewById(R.id.foot_praise_tv_tips);
			cacheView.praise_tv_btn = (TextView) convertView.findViewById(R.id.foot_priase_btn_tv);
			cacheView.watch_all_reply_lay = (LinearLayout) convertView.findViewById(R.id.foot_watch_all_reply);
			cacheView.comment_tv = (TextView) convertView.findViewById(R.id.foot_comment_tv);	
			
			// The holder is stored as the view's tag, so a convertView passed back in must come
			// from this method or the cast on reuse fails.
			convertView.setTag(cacheView);     //标记
		}else{
			cacheView = (DynCacheView) convertView.getTag();   //取出item
		}
		
		FootDynItem item = (FootDynItem) mList.get(position);
		//动态标签类型
		int labelType = Integer.parseInt(item.getLabelType());
		cacheView.dyn_type_tv.setBackgroundResource(FootPrintUtils.labelBg[labelType]);
		cacheView.dyn_type_tv.setText(FootPrintUtils.labelNames[labelType]);
		
		imageLoader.displayImage(item.getUserImage(), cacheView.head_img, mRoundedOptions);
		cacheView.theme_tv.setText(item.getNickName());
		// The avatar and name tags hold the user id as a String, which BtnListener casts back
		// before opening the profile.
		cacheView.head_img.setTag(item.getUid());
		cacheView.theme_tv.setTag(item.getUid());
		cacheView.head_img.setOnClickListener(listener);
		cacheView.theme_tv.setOnClickListener(listener);
		
		// Only the exact value "1" shows the badge; a null value would throw here.
		if(item.getAuthenticate().equals("1")){
			cacheView.vipImg.setVisibility(View.VISIBLE);
		}else{
			cacheView.vipImg.setVisibility(View.GONE);
		}
		
		if(item.isTop()){
			cacheView.topImg.setVisibility(View.VISIBLE);
		}else{
			cacheView.topImg.setVisibility(View.GONE);
		}
		
		cacheView.date_tv.setText(item.getDspCreateTime());
		
		cacheView.content_tv.setTag(item);
		cacheView.content_tv.setOnClickListener(listener);
		
		// The topic link sets the static isTopicClick first because the content view's own click
		// also fires and would open the post detail. A registered OnTopicNameClick takes
		// precedence; otherwise TopicActivity opens with a TopicEntity that carries only the name.
		FootPrintUtils.setContentLinkedByTopicName(cacheView.content_tv, mKeyboardManager.showFace(item.getContent()),new FootPrintUtils.OnClickListener() {
			@Override
			public void onClick(String topicName) {
				//防止同时触发内容点击跳转到动态详情页面
				isTopicClick = true;
				if(!TextUtils.isEmpty(pageId)){
					IWUDataStatistics.onEvent(pageId, "1241", "89");
				}

				if (onTopicNameClick != null) {
					onTopicNameClick.OnTopicNameClickListener(topicName);
				}else{
					Intent intent = new Intent();
					intent.setClass(mContext,
							TopicActivity.class);
					TopicEntity entity = new TopicEntity();
					entity.setName(topicName);
					intent.putExtra("entity", entity);
					mContext.startActivity(intent);
				}
			}
		});
		
		if(item.getLocation()!=null && !"".equals(item.getLocation())){
			cacheView.addrLayer.setVisibility(View.VISIBLE);
			cacheView.addr_tv.setText(""+item.getLocation());
		}else{
			cacheView.addrLayer.setVisibility(View.GONE);
		}
		
		//录音
		cacheView.sound_length_tv.setTag(item);
		cacheView.sound_length_tv.setOnClickListener(listener);
		// The length is shown followed by a double quote, so a length of 12 reads 12". The click
		// listener is attached even when the view is hidden.
		if(!TextUtils.isEmpty(item.getSound())){
			cacheView.sound_length_tv.setVisibility(View.VISIBLE);
			cacheView.sound_length_tv.setText(item.getSoundLength()+"\"");
		}else{
			cacheView.sound_length_tv.setVisibility(View.GONE);
		}
		
		//图片
		if(item.getCustomList()!=null && item.getCustomList().size()>0){
			cacheView.person_photo_gv.setVisibility(View.VISIBLE);
			// Data types 0, 3 and 4 use three columns, and types 1, 2 and 5 to 8 use one. Any
			// other value keeps whatever column count a recycled row already had, and a
			// non-numeric value throws.
			switch(Integer.parseInt(item.getDataType())){
			case 0:
			case 3:
			case 4:
				cacheView.person_photo_gv.setNumColumns(3);
				break;
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
				cacheView.person_photo_gv.setNumColumns(1);
				break;
			}
			cacheView.person_photo_gv.setIntercept(false);
			// The adapter is created once per item and kept on it, so scrolling back reuses it.
			// The customAdapter field holds only the most recently created adapter.
			if(item.getCustomAdapter()==null){
				customAdapter = new ShowCustomAdapter(mContext, item.getCustomList());
				if(!TextUtils.isEmpty(pageId)){
					customAdapter.setPageId(pageId);
				}
				item.setCustomAdapter(customAdapter);
			}
			cacheView.person_photo_gv.setAdapter(item.getCustomAdapter());
			cacheView.person_photo_gv.setTag(item);
		}else{
			cacheView.person_photo_gv.setVisibility(View.GONE);
		}
		
		// 回复
		item.setReplay_total_lay(cacheView.replay_total_lay);
		// Each reply line gets its own listener carrying the post id, which lets a reply click set
		// dynamicId. The click handler reads a DynReplyDto from the line's tag.
		cacheView.first_replay_tv.setOnClickListener(new BtnListener(item.getId()));
		cacheView.second_replay_tv.setOnClickListener(new BtnListener(item.getId()));
		cacheView.third_replay_tv.setOnClickListener(new BtnListener(item.getId()));
		dynLogic.updateReplay(item, mKeyboardManager);
		
		//查看全部回复
		if(Integer.parseInt(item.getCommentCount())>3){
			cacheView.watch_all_reply_lay.setVisibility(View.VISIBLE);
			TextView replyCountTV = (TextView) cacheView.watch_all_reply_lay.findViewById(R.id.foot_all_reply_count);
			replyCountTV.setText("("+item.getCommentCount()+")");
		}else{
			cacheView.watch_all_reply_lay.setVisibility(View.GONE);
		}
		cacheView.watch_all_reply_lay.setTag(item);
		// This listener carries no post id, which is not needed because the detail screen uses the
		// item in the tag.
		cacheView.watch_all_reply_lay.setOnClickListener(new BtnListener());
		
		//回复列表和赞列表的分割线
		if(item.getReplyList().size()>0 && item.getPraiseList().size()>0){
			cacheView.fp_list_item_divider.setVisibility(View.VISIBLE);
		}else{
			cacheView.fp_list_item_divider.setVisibility(View.GONE);
		}
		
		//赞				
		if (item.getPraiseCount()!=null && Integer.parseInt(item.getPraiseCount()) > 0) {
			cacheView.praise_layer.setVisibility(View.VISIBLE);
			cacheView.praise_gridview.setChild(item.getPraiseList());
			cacheView.praise_gridview.setTag(item);
		
			// Up to three likers shows the plain phrase; for example a count of 5 shows the phrase
			// with "等5人" in front.
			if(Integer.parseInt(item.getPraiseCount())<=3){
				cacheView.praise_tv_tips.setText("觉得很赞");
			}else{
				cacheView.praise_tv_tips.setText("等"+item.getPraiseCount()+"人觉得很赞");
			}
		}else{
			cacheView.praise_layer.setVisibility(View.GONE);
		}
			
		cacheView.praise_tv_btn.setTag(item);
		// A post counts as liked if the item says so or the local PraiseDB reports status 1.
		// Marking the item here makes a later click show the "已赞" toast instead of sending another
		// request.
		if(item.isPraise()||1==new PraiseDB(mContext).getBtnStatus(item.getId())){
			cacheView.praise_tv_btn.setBackgroundResource(R.drawable.btn_good);
			cacheView.praise_tv_btn.setBackgroundResource(R.drawable.btn_good_alr);
			item.setPraise(true);
		}else{
			cacheView.praise_tv_btn.setBackgroundResource(R.drawable.btn_good);
		}
		cacheView.comment_tv.setTag(item);

		cacheView.praise_tv_btn.setOnClickListener(listener);
		cacheView.comment_tv.setOnClickListener(listener);
		
		return convertView;
	}

	/**
	 * Static, so a topic click in one instance also suppresses the next content click in any other
	 * instance. The content click handler resets it.
	 */
	static private boolean isTopicClick = false;
	// 把动态item新建内部类,声明成员变量,其他就是块赋值好了
	public class DynCacheView{
		public ImageView head_img,vipImg,topImg;
		public TextView dyn_type_tv,theme_tv,date_tv,content_tv,sound_length_tv;
		public LinearLayout addrLayer;
		public TextView addr_tv;
		public PraiseLinerlayout praise_gridview;
		public TextView praise_tv_tips;
		public OptimizeGridView person_photo_gv;
		public LinearLayout watch_all_reply_lay;
		public TextView comment_tv,praise_tv_btn;
		public LinearLayout replay_total_lay;
		public TextView first_replay_tv,second_replay_tv,third_replay_tv;
		public RelativeLayout praise_layer;
		public TextView fp_list_item_divider;
	}
	
	//控件通用监听类
	class BtnListener implements View.OnClickListener{
		private String id;

		public BtnListener(){};
		public BtnListener(String dynId){
			this.id = dynId;
		}
			
		@Override
		public void onClick(View view) {
			//未登录时不处理点击
			if (!CommonUtil.checkLogin(mContext, 2)) {
				return;
			}
			
			switch (view.getId()) {
			case R.id.foot_head_img:
				String tUid = (String) view.getTag();
				IWYEntrance.enterPersonalInfo(mContext, tUid);
				
				TalkingData.onEvent(mContext, "2_江湖百态里浏览伙伴信息", "点击头像", "玩家在江湖百态里点击伙伴头像的点击率");
				
				break;

			case R.id.foot_theme_tv:
				String tagUid = (String) view.getTag();
				IWYEntrance.enterPersonalInfo(mContext, tagUid);
				
				TalkingData.onEvent(mContext, "2_江湖百态里浏览伙伴信息", "点击名称", "玩家在江湖百态里点击伙伴名字的点击率");
				
				if (!TextUtils.isEmpty(pageId)) {
					if (tagUid.equals(PrefUtil.getUid())) {
						IWUDataStatistics.onEvent(pageId, "1049", "10");
					} else {
						IWUDataStatistics.onEvent(pageId, "1049", "36");
					}
				}
				break;
			case R.id.foot_content_tv:
				// A content click right after a topic link only resets the flag. Otherwise it
				// falls through to the "view all" case, so both open the post detail with the item
				// from the tag.
				if (isTopicClick) {
					isTopicClick = false;
					return;
				}
				// 点击内容与查看全部回复一样进入动态详情
			case R.id.foot_watch_all_reply:
				if (!TextUtils.isEmpty(pageId)) {
					IWUDataStatistics.onEvent(pageId, "1244", "90");
				}					
				TalkingData.onEvent(mContext, "2_查看全部评论", "", "玩家在江湖百态里点击查看全部评论的点击率");
				
				FootDynItem dynDto = (FootDynItem)view.getTag();
				DynUIHelper.gotoDynDetail(mContext, dynDto, dynDto.getUid(), "0", null);
				break;
			case R.id.foot_sound_img:
				FootDynItem dynItem = (FootDynItem) view.getTag();
				IWUMediaPlayer.getInstance().threadPlay(dynItem.getSound(),view);
				break;
			case R.id.foot_first_replay_tv:
			case R.id.foot_second_replay_tv :
			case R.id.foot_third_replay_tv:
				// While DynLogic.isClickName is set, a reply-line click does not open the input.
				// The flag is reset after every reply-line click, and the statistics event is sent
				// either way.
				if (!DynLogic.isClickName) {
					DynReplyDto dto = (DynReplyDto) view.getTag();
					mKeyboardManager.handleKeyBoard(View.VISIBLE);
					mKeyboardManager.showSoftKeyBoard();
					mKeyboardManager.setCommentEdTag(dto);
					// A listener without an id leaves dynamicId unchanged, so the reply would go
					// to the previously stored post.
					if (!TextUtils.isEmpty(id)) {
						dynamicId = id;
					}
					mKeyboardManager.setCommentEdHint("回复"+dto.getNickName()+":");
				}
				DynLogic.isClickName = false;
				if (!TextUtils.isEmpty(pageId)) {
					IWUDataStatistics.onEvent(pageId, "1025");
				}		
				break;
			case R.id.foot_priase_btn_tv:
				Message msg = new Message();
				// The message carries the button view itself. An already-liked item only shows a
				// toast, and the item is not marked liked here when the request is sent.
				msg.obj = view;
				FootDynItem item = (FootDynItem) view.getTag();
				if(item.isPraise()){
					ToastHelper.makeText(mContext, "已赞");
				}else{
					dynNet.praiseDyn(item.getId(), msg);
					if (!TextUtils.isEmpty(pageId)) {
						IWUDataStatistics.onEvent(pageId, "1024");
					}
				}
				break;
			case R.id.foot_comment_tv:
				if (!TextUtils.isEmpty(pageId)) {
					IWUDataStatistics.onEvent(pageId, "1023");
				}					

				mKeyboardManager.handleKeyBoard(View.VISIBLE);
				mKeyboardManager.showSoftKeyBoard();
				mKeyboardManager.setCommentEdHint(mContext.getResources().getString(R.string.fp_comment_hint));
				// The tag is the row's FootDynItem, which makes postServer send a comment rather
				// than a reply.
				mKeyboardManager.setCommentEdTag(view.getTag());
				break;
			}
		}
	}

	/**
	 * 键盘弹起
	 */
	@Override
	public void onSoftShowing() {
		// Tells the host through its handler, as message 50, that the soft keyboard appeared;
		// onSoftDismiss below sends 51.
		mHandler.sendEmptyMessage(50);
		
	}

	/**
	 * 键盘收回
	 */
	@Override
	public void onSoftDismiss() {
		mHandler.sendEmptyMessage(51);
		
	}
	
	/**
	 * 话题的点击
	 * @param onTopicNameClick
	 */
	public void setOnTopicNameClick(OnTopicNameClick onTopicNameClick) {
		// Passing null restores the default behaviour of opening TopicActivity.
		this.onTopicNameClick = onTopicNameClick;
	}
	/**
	 * 话题的点击监听
	 */
	interface OnTopicNameClick{
		void OnTopicNameClickListener(String name);
	}

}
