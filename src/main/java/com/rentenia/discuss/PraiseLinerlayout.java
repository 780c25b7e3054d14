/*
 * Fills the layout with views built from data lists, clearing any old children first. setChild
 * shows as many praise avatars as fit the screen width, a "more" icon when not all of them fit,
 * and a count text. setReplyChild adds one styled text line per reply. Avatars and the more icon
 * share clickListener, which reads the view tag: "more" opens DiscussPraiseActivity with the
 * discussId saved by setChild, and any other tag opens that user's card.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

public class PraiseLinerlayout extends LinearLayout{
	
	private Context mContext;
	private String discussId = "";
	
	public PraiseLinerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
	}
	
	public void setChild(List<PraiseBean> childList,String praiseCount, String discussId){
        
		if(getChildCount() > 0){
			removeAllViews();
		}
		this.discussId = discussId ;
		int img_size = DeviceInfo.dip2px(mContext, 24);
		int img_gap  = DeviceInfo.dip2px(mContext, 5);
		int win_size = mContext.getResources().getDisplayMetrics().widthPixels;
		int textWidth = mContext.getResources().getDimensionPixelSize(R.dimen.s3);
		
		// Width kept free is seven text widths plus 50dp, and each slot is 24dp plus a 5dp gap; at
		// 3x density with width 1080 and textWidth 36 this gives (1080 - 402) / 87 = 7 slots.
		int space = textWidth * 7 + DeviceInfo.dip2px(mContext, 50);
		int img_num  = (win_size - space) / (img_size + img_gap);
		int child_num = 0;
		if(img_num > childList.size()){
			child_num = childList.size();
		}else{
			child_num = img_num ;
		}
		
		for(int i = 0; i < child_num; i++){
			
		// When there are more praisers than slots, the last slot becomes the more icon: with 7
		// slots and 10 praisers, indices 0–5 are avatars and index 6 is more; with exactly 7
		// praisers, all 7 are avatars.
		if(i <= (childList.size() > img_num ? img_num - 2: img_num - 1)){
		final String url = childList.get(i).getImg();
		
		final ImageView child = new ImageView(mContext);
		
	    LayoutParams param = new LayoutParams(img_size,img_size);
	    param.setMargins(0, 0, img_gap, 0);
	    child.setLayoutParams(param);       
		child.setBackgroundResource(R.drawable.default_loading_circle_image);
		// clickListener reads this uid tag to open the user card.
		child.setTag(childList.get(i).getUid());
		child.setOnClickListener(clickListener);
		addView(child);
		
		// Each avatar loads 600 ms after being added, and the loading background shows until then.
		child.postDelayed(new Runnable() {
			@Override
			public void run() {
				UniversalImageLoadTool.disPlay(url, child, R.drawable.default_loading_circle_image, 360);
			}
		}, 600L);
		
		}else{
			
			ImageView more = new ImageView(mContext);
			
			LayoutParams param = new LayoutParams(img_size,img_size);
			param.setMargins(0, 0, img_gap, 0);
			more.setLayoutParams(param);      
			more.setImageResource(R.drawable.discuss_more_selector);
			more.setTag("more");
			more.setOnClickListener(clickListener);
			addView(more);
			
		}
			
	}
		
	//显示赞
	String txt = "";
	// praiseCount must parse as an int or NumberFormatException is thrown; the prefix is added
	// only when the count exceeds the slots.
	if(img_num >= Integer.parseInt(praiseCount)){
		
		txt = praiseCount + "人觉得很赞";
		
	}else{
		
		txt = "等" + praiseCount + "人觉得很赞";
		
	}
	
	TextView praiseText = new TextView(mContext);
	praiseText.setTextColor(mContext.getResources().getColor(R.color.c20));
	praiseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	praiseText.setGravity(Gravity.CENTER);
	praiseText.setText(txt);
	LayoutParams texttParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	praiseText.setLayoutParams(texttParams);
	addView(praiseText);
	
}
	
	public void setReplyChild(KeyboardManager mKeyboardManager,List<CommentReplyBean> childList){
		if(getChildCount() > 0){
			removeAllViews();
		}
		for(int i=0; i<childList.size(); i++){
			
			final CommentReplyBean replyBean = childList.get(i);

			TextView textView = new TextView(mContext);
			textView.setTextColor(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			
			String fromNick = replyBean.getNickname();
			SpannableStringBuilder tpText = new SpannableStringBuilder();
			tpText.append(fromNick);
			
			// A reply whose uid equals its receive uid shows as "from:", and any other as "from 回复
			// to:" with the target name coloured.
			if(replyBean.getUid().equals(replyBean.getReceiveReplyUid())){
				tpText.append(":");
			}else{
				
				String toNick = replyBean.getReceiveReplyNickname() != null ? replyBean.getReceiveReplyNickname() : "";
				tpText.append("回复");
				tpText.append(toNick);
				ForegroundColorSpan fcs =new ForegroundColorSpan(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				// The offset of 2 skips the two-character "回复"; for the nicknames "Ann" and "Bo"
				// the span covers 5 to 7.
				tpText.setSpan(fcs, fromNick.length()+2, fromNick.length() + 2 + toNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				tpText.append(":");
			}
			
			tpText.append(mKeyboardManager.showFace(replyBean.getContent()));
			ForegroundColorSpan fcs2 =new ForegroundColorSpan(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			tpText.setSpan(fcs2, 0, fromNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			textView.setText(tpText);
			textView.setTag(replyBean);
			textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.transp_press_c9_selector);
			LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textParams);
			addView(textView);

			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Tapping a line starts a new reply in the same comment, from the current user
					// to that line's author.
					CommentReplyBean mreplyBean = new CommentReplyBean(null,replyBean.getCommentId(),
							PrefUtil.getUid(), PrefUtil.instance().getPref("nickName"), null,
							replyBean.getUid(), replyBean.getNickname(),null,null,null);
					PageEnter.getInstance().toDiscussReply(mContext,mreplyBean);
				}
			});
			
		}
		

		
	}
	

	View.OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.getTag() != null){
			
				// The tag is trimmed before the check, and "more" is matched as a fixed string.
				String uid = v.getTag().toString().trim();
				if(uid.equals("more")){
					
					Intent intent = new Intent();
					intent.setClass(mContext,DiscussPraiseActivity.class);
					intent.putExtra("discussId", discussId) ;
					mContext.startActivity(intent);
					
				}else{
					
				  PageEnter.getInstance().toUserCardPage(mContext, uid);	
				  
				}
				
			}
			
		}
	};

	
}
