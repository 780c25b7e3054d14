package com.BranoLia.android.quaranex.msgcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.pendent.FImageLoader;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One row per IWYMsg in the message center list. The header text and content depend on the numeric
 * type.
 */
public class MsgAdapter extends BaseAdapter
{
	private Context context = null;
	private List<IWYMsg> msgList = null;
	private static ImageLoader imageLoader = null;
	private DisplayImageOptions mDisplayOtionRound = null;
    private DisplayImageOptions mDisplayOtion = null;

	public MsgAdapter(Context context, List<IWYMsg> messageCenterInfos)
	{
		this.context = context;
		// The field is static, but each constructor stores the same ImageLoader singleton in it.
		imageLoader = ImageLoader.getInstance();
		// Round avatar with a default head image, used only for personal-chat rows.
		mDisplayOtionRound = ImageOptions.initImageOptions(R.drawable.default_head_img, 360);
        mDisplayOtion = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		msgList = messageCenterInfos;
	}

	/**
	 * The list is kept by reference, not copied. Rows refresh only after notifyDataSetChanged.
	 */
	public void setData(List<IWYMsg> messageCenterInfos)
	{
		msgList = messageCenterInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return msgList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the IWYMsg. Callers must look the item up in their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 消息中心
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		// Views are recycled through the Holder tag, so every branch below must set every field it
		// shows. Otherwise old row data stays visible.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_msg_center, null);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.rank_hero_list_view_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.rece_name);
			holder.content = (TextView) convertView.findViewById(R.id.new_rece);
			holder.time = (TextView) convertView.findViewById(R.id.news_date);
			holder.tipsNum = (TextView) convertView.findViewById(R.id.rece_num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		
		IWYMsg iwyMsg = msgList.get(position);
		// Throws NumberFormatException if the type is null or not numeric.
		int type = Integer.valueOf(iwyMsg.getType());
		
		
    	// Personal chat goes through FImageLoader with round options. All other types use the
    	// plain memory and disc cached options.
    	if(MessageConstant.MSGCENTER_TYPE_PERSON_CHAT.equals(type+""))
        {
    		String imageurl = iwyMsg.getImages() ;
            FImageLoader.displayImage(imageurl, holder.headIcon, mDisplayOtionRound);
        }
        else if (MessageConstant.MSGCENTER_TYPE_GROUP_CHAT.equals(type+""))
        {
            String imageurl = iwyMsg.getImages();
            imageLoader.displayImage(imageurl, holder.headIcon, mDisplayOtion);
        }
        else
        {
            String imageurl = iwyMsg.getImages();
            imageLoader.displayImage(imageurl, holder.headIcon, mDisplayOtion);
        }
		
		
		// The nickname is prefixed unless the content already contains it. For example, nickname
		// "Tom" with content " replied" shows "Tom replied".
		if(0==type){
	        holder.nickName.setText("提到我");
	        String reContent = iwyMsg.getContent();
	        String nickname = iwyMsg.getNickname();
	        if(!reContent.contains(nickname))
	        {
	        	reContent = nickname + reContent;
	        }	      
			holder.content.setText(reContent);
	    }
		else if(4==type){
	        holder.nickName.setText("通知消息");
	        String reContent = iwyMsg.getContent();
	        String nickname = iwyMsg.getNickname();
	        if(!reContent.contains(nickname))
	        {
	        	reContent = nickname + reContent;
	        }	      
			holder.content.setText(reContent);
	    }
		else if(5==type){
	        holder.nickName.setText("礼包助手");
	        holder.content.setText(iwyMsg.getContent());
	    }
		else if(6==type){
	        holder.nickName.setText("有人中意你");
	        holder.content.setText("茫茫人海之中，有人中意了你!");
	    }
		else if(7==type){
	        holder.nickName.setText("问答助手");
	        String content = iwyMsg.getContent();
	        // Only the text before the first "###" is shown. For example, "Why?###42" shows
	        // "Why?".
	        if((!CheckHelper.isNullOrEmpty(content))&&content.contains("###"))
	        {
	        	int index = content.indexOf("###");
	        	content = content.substring(0, index);
	        }
	        holder.content.setText(content);
	    }
		else if(8==type){
	        holder.nickName.setText("草稿箱助手");
	        holder.content.setText("草稿箱里有未处理的草稿哦~");
	    }else{
	    	holder.nickName.setText(iwyMsg.getNickname());
	        holder.content.setText(iwyMsg.getContent());
	    }
        
        holder.time.setText(DateUtil.strToDateFormat(iwyMsg.getTime()));


        // The count badge shows only for status "0". INVISIBLE keeps its space so the row layout
        // stays the same.
        if ("0".equals(iwyMsg.getStatus()))
        {
            holder.tipsNum.setVisibility(View.VISIBLE);
            holder.tipsNum.setText(iwyMsg.getCount());
        }
        else
        {
        	holder.tipsNum.setVisibility(View.INVISIBLE);
        }
      
        return convertView;
	}
	
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        /**
         * Shared by all listeners, so each URI fades in only once per process. It is synchronized
         * because load callbacks may come from several threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    // The fade lasts 500 ms and runs only on the first successful load of a URI.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

	class Holder
	{
		ImageView headIcon;
		TextView nickName;
		TextView content;
		TextView time;
		TextView tipsNum;
	}
}
