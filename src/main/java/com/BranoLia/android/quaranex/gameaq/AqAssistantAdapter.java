/*
 * Binds a list of notification entries about the user's questions and followed questions to list
 * rows. Each entry's type string picks a title, a tip line and an icon URI. The questionReject
 * type instead splits its content into content and tip. Rows are recycled with a Holder kept in
 * the view tag. The count badge appears only for unread entries.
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
import com.rentenia.gameaq.AqAssistant;

/**
 * 
 *功能：提问的动态信息adapter<br> 
 */
public class AqAssistantAdapter extends BaseAdapter {
	
	private Context context = null;
	private ArrayList<AqAssistant> list = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	public AqAssistantAdapter(Context context,ArrayList<AqAssistant> list){
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.aq_assistant_new_answer, 12);
	}
	@Override
	public int getCount() {
		return list.size();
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
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aq_assistant_adapter_view, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);//时间
			holder.imageView = (ImageView) convertView.findViewById(R.id.aq_assistant_imageview);//图片
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);//标题
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);//内容
			holder.tipTextView = (TextView) convertView.findViewById(R.id.tip_textview);//提示
			holder.countTextView = (TextView) convertView.findViewById(R.id.count_textview);//条数
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		AqAssistant assistant = list.get(position);
		String time = assistant.getTime();//时间
		String type = assistant.getType();//类型
		String content = assistant.getContent();//内容
		String status = assistant.getStatus();//状态:是否已读0未读：1已读
		String count = assistant.getCount();//数量
		//需要赋值的字段
		String imageUrl = "";
		String title = "";
		String tip = "";
		
		// Type strings must match exactly, case included. Each branch sets title, tip and image
		// together.
		if("newAnswer".equals(type)){//新回答
			title = "你的提问";
			tip = "有了新的回答!点我去看看";
			imageUrl = "drawable://2130837548";
		}else if("followHasAnswer".equals(type)){//关注的问题又有了新的回答
			title = "你关注的问题:";
			tip = "有了新的回答!点我去看看";
			imageUrl = "drawable://2130837548";
		}else if("beAdopted".equals(type)){//答案被采纳
			title = "你的问题:";
			tip = "答案被采纳!点我去看看";
			imageUrl = "drawable://2130837546";
		}else if("recommendBest".equals(type)){//推荐为最佳答案
			title = "你的问题:";
			tip = "答案被推荐为最佳答案!点我去看看";
			imageUrl = "drawable://2130837546";
		}else if("followHasBest".equals(type)){//关注的问题又有了最佳答案
			title = "你关注的问题:";
			tip = "有最佳答案了!点我去看看";
			imageUrl = "drawable://2130837546";
		}else if("questionApprove".equals(type)){//提问审核通过
			title = "恭喜你！你的提问:";
			tip = "通过了审核!点我去看看";
			imageUrl = "drawable://2130837547";
		}else if("questionReject".equals(type)){//提问审核拒绝
			title = "很抱歉！你的提问:";
			// Content is split at the first "###": "Title X###too short" shows "Title X" as
			// content and "too short" as tip. "a###b###c" gives content "a" and tip "b###c".
			// Without "###" the tip stays empty and the full content is shown.
			if(!IWUCheck.isNullOrEmpty(content)&&content.contains("###")){
				int index = content.indexOf("###");
				tip = content.substring(index+3);
				content = content.substring(0,index);
			}
			imageUrl = "drawable://2130837547";
		}
		
		// Every bind sets all five views, so recycled rows never keep text or an image from an
		// earlier entry.
		imageLoader.displayImage(imageUrl, holder.imageView, imageOptions);//图片
		holder.timeTextView.setText(DateUtil.strToDateLongHour(time));//时间
		holder.titleTextView.setText(title);//标题
		holder.contentTextView.setText(content);//内容
		holder.tipTextView.setText(tip);//提示
		// Only status "0" counts as unread. Any other value, null included, hides the badge. Both
		// branches set visibility, which matters for recycled rows.
		if("0".equals(status)){//消息的已读、未读
			holder.countTextView.setVisibility(View.VISIBLE);
			holder.countTextView.setText(count);//条数
		}else{
			holder.countTextView.setVisibility(View.GONE);//条数
		}
		return convertView;
	}
	
	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	private class Holder{
		private TextView timeTextView = null;
		private ImageView imageView = null;
		private TextView titleTextView = null;
		private TextView contentTextView = null;
		private TextView tipTextView = null;
		private TextView countTextView = null;
	}

}
