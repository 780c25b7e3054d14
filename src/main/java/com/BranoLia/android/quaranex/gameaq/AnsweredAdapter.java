/*
 * Feeds a list view with one row per question-and-answer pair: the question title and resolved
 * flag, plus the answer's avatar, nickname, time, praise count, text and best-answer marker.
 * getView inflates the row layout only when no recycled view is passed in, and caches its child
 * views in a Holder stored as the view's tag. Later calls only rebind data. Answer text has HTML
 * image tags swapped for a placeholder and "<br>" tags removed before display.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.rentenia.gameaq.IWUAnswer;

/**
 * 
 *功能：已回答问题页面Adapter<br> 
 */
public class AnsweredAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<IWUAq> aqList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Needs whitespace after "img", so "< img src=a.png >" matches but a bare "<img>" does not.
	 */
	private final String imageTagRegex = "<\\s*img\\s+([^>]*)\\s*>";
	
	public AnsweredAdapter(Context context,ArrayList<IWUAq> aqList){
		this.context = context;
		this.aqList = aqList;
		imageLoader = ImageLoader.getInstance();
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);
	}
	@Override
	public int getCount() {
		return aqList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row is available. Otherwise the Holder saved with
		// setTag is reused, which skips the findViewById lookups.
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.answered_adapter_view, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_txtview);//标题
			holder.flagImageView = (ImageView) convertView.findViewById(R.id.resolved_imageview);//旗标
			
			holder.userIconImageView = (ImageView) convertView.findViewById(R.id.user_imageview);//用户头像
			holder.bestAnswerImageView = (ImageView) convertView.findViewById(R.id.best_answer_iamgeview);//最佳答案标识
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_txtview);//回答者昵称
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_txtview);//回答时间
			holder.praiseCountTextView = (TextView) convertView.findViewById(R.id.praise_textview);//点赞数
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_txtview);//回答内容
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Each IWUAq must carry both a question and an answer, since their getters are called with
		// no null check.
		IWUAq aq = aqList.get(position);
		IWUQuestion question = aq.getQuestion();
		IWUAnswer answer = aq.getAnswer();
		
		String title = question.getTitle();
		String resolved = question.getResolved();
		
		String image = answer.getImage();
		String nickname = answer.getNickname();
		String time = answer.getCtime();
		String praiseCount = answer.getPraiseCount();
		String content = answer.getContent();//答案内容
		String isBest = answer.getIsBest();//1最佳答案；0否  判断是该回答是否是最佳答案  
		
		//处理含有特殊字符
		if(IWUCheck.isNullOrEmpty(nickname)){
			nickname = "呢称不详";
		}
		// Null or empty content skips the rewrite and is passed to setText unchanged.
		if(!IWUCheck.isNullOrEmpty(content)){
			// Example: "ok<br><img src=a.png>" becomes "ok[图片]" after this line and the next.
			content = content.replaceAll(imageTagRegex, "[图片]");
			content = content.replaceAll("<br>","");
		}
		
		//显示解析获取的值
		holder.titleTextView.setText(title);//标题
		// The flag is hidden for null, empty or "0". Any other value, such as "1", shows it.
		if(IWUCheck.isNullOrEmpty(resolved)||"0".equals(resolved)){//是否解决
			holder.flagImageView.setVisibility(View.GONE);
		}else{
			holder.flagImageView.setVisibility(View.VISIBLE);
		}
		// This runs on every bind, so a recycled row's avatar view is pointed at the current row's
		// image rather than keeping the old one.
		imageLoader.displayImage(image, holder.userIconImageView, imageOptions);
		holder.nickNameTextView.setText(nickname);//昵称
		holder.timeTextView.setText(DateUtil.strToDateFormat(time));//时间
		holder.praiseCountTextView.setText(praiseCount);//赞数
		holder.contentTextView.setText(content);//答案内容
		
		// Only the exact string "1" shows the marker. Both branches set visibility so a recycled
		// row never keeps the previous row's state.
		if("1".equals(isBest)){
			holder.bestAnswerImageView.setVisibility(View.VISIBLE);
		}else{
			holder.bestAnswerImageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so rebinding avoids repeated lookups.
	 */
	private class Holder{
		public TextView titleTextView = null;
		public ImageView flagImageView = null;
		
		public ImageView userIconImageView = null;
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public ImageView bestAnswerImageView = null;
		public TextView praiseCountTextView = null;
		public TextView contentTextView = null;
	}

}
