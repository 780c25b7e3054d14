package com.BranoLia.android.quaranex.msgcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 礼包助手适配器
 * 
 * 类名：GiftAssistantAdapter
 * 包名：com.BranoLia.android.quaranex.msgcenter 
 */
public class GiftAssistantAdapter extends BaseAdapter{

	private Context context = null;
	/**
	 * Held by reference, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged(). Must be non-null because getCount() calls size() on it.
	 */
	private ArrayList<GiftAssistantMsg> giftAssistantMsgList = null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions imageOptions = null;
	
	public GiftAssistantAdapter(Context context, ArrayList<GiftAssistantMsg> giftAssistantMsgList) {
		super();
		this.context = context;
		this.giftAssistantMsgList = giftAssistantMsgList;
		mImageLoader = ImageLoader.getInstance();
    	imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 6);
	}

	@Override
	public int getCount() {
		return giftAssistantMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row and its holder when convertView is given. All five views are set on every
	 * call, so a recycled row never keeps another gift's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftAssistantHolder gHolder = null;
		if (convertView == null) {
			gHolder = new GiftAssistantHolder();
			// Passing null as the parent means inflate does not apply the layout root's own layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_assistant_msg_adapter_view, null);
			
			gHolder.imageView = (ImageView)convertView.findViewById(R.id.gift_image_textview);
			gHolder.nameTextView = (TextView)convertView.findViewById(R.id.gift_name_textview);
			gHolder.timeTextView = (TextView)convertView.findViewById(R.id.gift_time_textview);
			gHolder.currentPriceTextView = (TextView)convertView.findViewById(R.id.currentprice_textview);
			gHolder.originalTextView = (TextView)convertView.findViewById(R.id.originalprice_textview);
			
			// The recycled branch finds the holder only through this tag, so rows must always be
			// built here.
			convertView.setTag(gHolder);
		}else {
			gHolder = (GiftAssistantHolder)convertView.getTag();
		}
		
		GiftAssistantMsg assistantMsg = giftAssistantMsgList.get(position);
		mImageLoader.displayImage(assistantMsg.getImage(), gHolder.imageView, imageOptions);
		gHolder.nameTextView.setText(assistantMsg.getName());
		gHolder.timeTextView.setText(DateUtil.strToDateshotYear(assistantMsg.getTime()));
		gHolder.currentPriceTextView.setText(assistantMsg.getCurrentPrice());
		gHolder.originalTextView.setText(assistantMsg.getOriginalPrice());
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so findViewById runs once per inflated row.
	 */
	public class GiftAssistantHolder{
		public ImageView imageView = null;
		public TextView nameTextView = null;
		public TextView timeTextView = null;
		public TextView currentPriceTextView = null;
		public TextView originalTextView = null;
	}
}
