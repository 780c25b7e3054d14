/*
 * Binds a list of PlayMates to rows of adapter_all_playmates, showing the avatar, bold nickname,
 * gender icon, age, last played text, distance and a photo marker. New rows are inflated once and
 * their views cached in a MatesHolder stored as the view tag. Recycled rows reuse that holder, and
 * getView sets every shown field again so no value leaks from the previous position. The adapter
 * keeps the list it is given, so changes to that list show after notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.rentenia.seduce.PlayMates;

public class AllPlayMatesAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	private ArrayList<PlayMates> matesList = null;
	protected ImageLoader imageLoader=null;
	private DisplayImageOptions headOptions = null;
	private String noGamePlayedTipMsg = null;
	/**
	 * The tip string and avatar display options are built once here and shared by all rows.
	 */
	public AllPlayMatesAdapter(Context context,ArrayList<PlayMates> matesList) {
		this.context = context;
		this.matesList = matesList;
		layoutInflater = LayoutInflater.from(this.context);
		noGamePlayedTipMsg = context.getResources().getString(R.string.no_game_played_tip_msg);
		imageLoader = ImageLoader.getInstance();
		headOptions = ImageOptions.initImageOptions(R.drawable.default_head_img,360);
	}

	@Override
	public int getCount() {
		return matesList.size();
	}

	/**
	 * Returns the position itself, not the PlayMates object at that position.
	 */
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
		MatesHolder matesHolder = null;
		String nickName = "";
		String sex = "";
		String lastPlayed = "";
		String distance = "";
		String imageCount = "";
		String birthday = "";
		String headImageName = "";
		// The two group layouts are hidden only when a row is created and never touched again, so
		// recycled rows keep them hidden.
		if(convertView == null) {
			matesHolder = new MatesHolder();
			convertView = layoutInflater.inflate(R.layout.adapter_all_playmates, null);
			matesHolder.groupEnterLayout = (LinearLayout)convertView.findViewById(R.id.group_enter_layout);
			matesHolder.groupEnterLayout.setVisibility(View.GONE);
			matesHolder.groupLineLayout = (LinearLayout)convertView.findViewById(R.id.group_line_layout);
			matesHolder.groupLineLayout.setVisibility(View.GONE);
			matesHolder.headImageView = (ImageView)convertView.findViewById(R.id.head_image);
			matesHolder.nickTextView = (TextView)convertView.findViewById(R.id.nickName_textView);
			matesHolder.sexImageView = (ImageView)convertView.findViewById(R.id.sex_textview);
			matesHolder.ageTextView = (TextView)convertView.findViewById(R.id.age_textview);
			matesHolder.msgTextView = (TextView)convertView.findViewById(R.id.msg_textView);
			matesHolder.distanceTextView = (TextView)convertView.findViewById(R.id.distance_textview);
			matesHolder.imageCountView = (ImageView)convertView.findViewById(R.id.pic_record_imabeview);
			
			convertView.setTag(matesHolder);
		} else {
			matesHolder = (MatesHolder)convertView.getTag();
		}
		PlayMates playMates = matesList.get(position);
		headImageName = playMates.getImage();
		imageLoader.displayImage(headImageName, matesHolder.headImageView, headOptions);
		matesHolder.nickTextView.getPaint().setFakeBoldText(true);
		nickName = playMates.getNickName();
		if(ChatHelper.isNotNull(nickName)) {
			matesHolder.nickTextView.setText(nickName);
		} else {
			matesHolder.nickTextView.setText("呢称不详");
		}
		sex = playMates.getSex();
		changeSexBG(matesHolder, sex);
		
		birthday = playMates.getBirthday();
		// currentAge returns text that is parsed as an int; a non-numeric result throws
		// NumberFormatException.
		int age = Integer.parseInt(DateUtil.currentAge(birthday));
		matesHolder.ageTextView.setText(String.valueOf(age)+"岁");
		
		lastPlayed = playMates.getLastplayed();
		if(ChatHelper.isNotNull(lastPlayed)) {
			// Texts longer than 20 characters keep their first 19 plus "...", so 25 characters
			// become 22; exactly 20 is shown whole.
			if(lastPlayed.length() > 20) {
				lastPlayed = lastPlayed.substring(0,19)+"...";
			}
			matesHolder.msgTextView.setText(lastPlayed);
		} else {
			matesHolder.msgTextView.setText(noGamePlayedTipMsg);
		}
		distance = playMates.getDistance();
		if(ChatHelper.isNotNull(distance)) {
			matesHolder.distanceTextView.setText(distance);
		} else {
			matesHolder.distanceTextView.setText("距离不详");
		}
		
		imageCount = playMates.getImageCount();
		// Only exactly "0" hides the marker; null or any other value shows it.
		if("0".equals(imageCount)) {
			matesHolder.imageCountView.setVisibility(View.GONE);
		} else {
			matesHolder.imageCountView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Trimmed "0" selects the male icon and anything else the female one; sex must not be null,
	 * since trim is called on it.
	 */
	private void changeSexBG(MatesHolder matesHolder,String sex) {
		if("0".equals(sex.trim())) {
			matesHolder.sexImageView.setBackgroundResource(R.drawable.male);
		} else {
			matesHolder.sexImageView.setBackgroundResource(R.drawable.female);
		}
	}
	
	/**
	 * Views cached per row so a recycled row needs no further findViewById lookups.
	 */
	public class MatesHolder {
		private LinearLayout groupEnterLayout = null;
		private LinearLayout groupLineLayout = null;
		private ImageView headImageView = null;
		private TextView nickTextView = null;
		private ImageView sexImageView = null;
		private TextView ageTextView = null;
		private TextView msgTextView = null;
		private TextView distanceTextView = null;
		private ImageView imageCountView = null;
	}
}
