/*
 * Adapter that shows one row per IWUAnswer: avatar, nickname, formatted time, praise count and a
 * text-only preview of the content. Rows are recycled through a Holder stored in the view's tag.
 * An answer whose id equals "0123456" still counts as an item but yields a row hidden with GONE.
 * Tapping an avatar opens that answerer's personal info through IWYEntrance.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.rentenia.gameaq.IWUAnswer;

public class QuestionDetailAdapter extends BaseAdapter {
	
	private Context context = null;
	private KeyboardManager kManager = null;
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so getCount
	 * always reflects that list's current size.
	 */
	private ArrayList<IWUAnswer> answerList = new ArrayList<IWUAnswer>();
	
	private DisplayImageOptions imageOptions = null;
	private ImageLoader imageLoader = null;
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	public QuestionDetailAdapter(Context context, ArrayList<IWUAnswer> answerList) {
		this.context = context;
		this.answerList = answerList;
		kManager = new KeyboardManager(context);
		
		imageLoader = ImageLoader.getInstance();
		
		// Avatars load with default_user_icon as their placeholder, using the options built here
		// once for every row.
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_user_icon,360);
	}

	@Override
	public int getCount() {
		return answerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the IWUAnswer; callers must index answerList to
		// get the answer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views for a new row are looked up once and kept in the Holder; a recycled row reuses
		// them from its tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_aq_detail_answer_adapter_view, null);
			holder.convertView = convertView;
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name_textivew);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.praiseTextView = (TextView) convertView.findViewById(R.id.praise_textivew);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textivew);
			holder.lineImageView = (ImageView) convertView.findViewById(R.id.line_imageview);
			holder.line2ImageView = (ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		IWUAnswer answer = answerList.get(position);
		// The hidden-row branch runs before any field is read, so nickname, time and content are
		// not bound for such an answer.
		if(answer.getId().equals("0123456")){
			holder.praiseTextView.setVisibility(View.INVISIBLE);
			holder.lineImageView.setVisibility(View.INVISIBLE);
			holder.line2ImageView.setVisibility(View.INVISIBLE);
			holder.convertView.setVisibility(View.GONE);
		}else{
			// Visibility is reset explicitly because a recycled view may come from a row that was
			// hidden with GONE.
			holder.convertView.setVisibility(View.VISIBLE);
			holder.praiseTextView.setVisibility(View.VISIBLE);
			final String uid = answer.getUid();
			String image = answer.getImage();
			String nickName = answer.getNickname();
			String time = answer.getCtime();
			time = DateUtil.strToDateFormat(time);
			// The praise count is prefixed with two spaces, e.g. 5 is shown as "  5".
			String praiseCount = "  " + answer.getPraiseCount();
			String content = answer.getContent();
			// Img tags are replaced first, then "<br>" is removed, so "hi<br><img src=\"a\" />"
			// becomes "hi[图片]"; null or empty content is passed on unchanged.
			if(!IWUCheck.isNullOrEmpty(content)){
				content = content.replaceAll(rexg, "[图片]").replaceAll("<br>", "");
			}
			
			// A missing or empty nickname is replaced with a fixed fallback label.
			if(IWUCheck.isNullOrEmpty(nickName)){
				nickName = "呢称不详";
			}
			
			imageLoader.displayImage(image, holder.headImageView, imageOptions);
			holder.nickNameTextView.setText(nickName);
			holder.timeTextView.setText(time);
			holder.praiseTextView.setText(praiseCount);
			holder.contentTextView.setText(kManager.showFace(content, 64));
			holder.headImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View paramView) {
						IWYEntrance.enterPersonalInfo(context, uid);
					}
				});
				
				// The last row shows line2 and hides the normal divider; every other row does the
				// reverse, and both are set each time because views are recycled.
				if(position == answerList.size() - 1){
					holder.lineImageView.setVisibility(View.GONE);
					holder.line2ImageView.setVisibility(View.VISIBLE);
				}else{
					holder.lineImageView.setVisibility(View.VISIBLE);
					holder.line2ImageView.setVisibility(View.GONE);
				}
		}
		return convertView;
	}
	
	public class Holder {
		
		public View convertView = null;
		
		public ImageView headImageView = null;
		
		public TextView nickNameTextView = null;
		public TextView timeTextView = null;
		public TextView praiseTextView = null;
		public TextView contentTextView = null;
		
		public ImageView lineImageView = null;
		public ImageView line2ImageView = null;
	}

}
