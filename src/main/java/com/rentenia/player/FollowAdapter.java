/*
 * Binds each Player in a list it shares with FollowView to one row of the visitor_adapter_view
 * layout. getView inflates a row only once and caches its children in a ViewHolder kept as the
 * row's tag. It then fills the avatar, nickname, sex badge, age, level, identity, image-count
 * icon, city and a line of text from the player's first dynamic. The last row gets the full-width
 * divider and every other row the short one. The owner fills the list and calls
 * notifyDataSetChanged.
 */
package com.rentenia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.game.Dynamic;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class FollowAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The same ArrayList instance that FollowView fills, read live by getCount and getView.
	 */
	private ArrayList<Player> playerList = null;
	
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	
	/**
	 * Points at the holder of the row bound most recently; reassigned on every getView call.
	 */
	private ViewHolder holder = null;
	
	public FollowAdapter(Context context, ArrayList<Player> playerList) {
		this.context = context;
		this.playerList = playerList;
		
		// setCompoundDrawables uses each drawable's own bounds, so the bounds are set once here to
		// the minimum size; otherwise the sex icon would have zero size.
		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(),
				maleDrawable.getMinimumHeight());
		
		femaleDrawable = context.getResources().getDrawable(R.drawable.female);
		femaleDrawable.setBounds(0, 0,
				femaleDrawable.getMinimumWidth(),
				femaleDrawable.getMinimumHeight());
	}
	
	@Override
	public int getCount() {
		return playerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position and not the Player; FollowView's click listener indexes the
		// list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the views this adapter fills are looked up. The layout's from-strip views are left
		// as inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.visitor_adapter_view, null);
			
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textivew);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.age_textivew);
			holder.levelTextView = (TextView) convertView.findViewById(R.id.level_textivew);
			holder.identyTextView = (TextView) convertView.findViewById(R.id.identy_textivew);
			holder.imageCountImageView = (ImageView) convertView.findViewById(R.id.imagecont_imageview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.positionTextView = (TextView) convertView.findViewById(R.id.position_textivew);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Player player = playerList.get(position);
		UniversalImageLoadTool.disPlay(player.getImage(), holder.headImageView,
				R.drawable.default_loading_circle_image, 360);
		holder.nickNameTextView.setText(player.getNickName());
		String sex = player.getSex();
		// A null, empty or "0" sex gives the male icon on c5, and anything else gives the female
		// icon on c4. Both branches set the background and the icon, so recycled rows never keep a
		// stale badge.
		if(CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)){
			holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
		}else{
			holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
		}
		holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday()));
		holder.levelTextView.setText("Lv." + player.getLevel());
		holder.identyTextView.setText(player.getIdentity());
		// The count is turned into an int. A positive value shows the icon and zero hides it, so
		// both cases reset a recycled row.
		int imageCount = Integer.valueOf(player.getImageCount());
		holder.imageCountImageView.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
		
		ArrayList<Dynamic> dynamicList = player.getDynamicList();
		// Only the first dynamic is shown, with its line breaks stripped. The text is cleared
		// when the list is empty.
		if(!dynamicList.isEmpty()){
			String content = dynamicList.get(0).getContent();
			holder.timeTextView.setText(StringUtils.trimLineBreak(content));
		}else{
			holder.timeTextView.setText("");
		}
		
		holder.positionTextView.setText(player.getCity());
		
		// The full-width divider goes only under position size-1. For example, with 2 players,
		// position 1 gets it and position 0 gets the short line.
		boolean last = (position >= (playerList.size() - 1)) ? true: false;
		holder.fullLineImageView.setVisibility(last ? View.VISIBLE:View.GONE);
		holder.notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Holds the views of one inflated row, looked up once and reused each time that row is
	 * recycled.
	 */
	class ViewHolder{
		private ImageView headImageView = null;
		private TextView nickNameTextView = null;
		private LinearLayout sexLayout = null;
		private TextView ageTextView = null;
		private TextView levelTextView = null;
		private TextView identyTextView = null;
		private ImageView imageCountImageView = null;
		private TextView timeTextView = null;
		private TextView positionTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
