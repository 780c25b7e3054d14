/*
 * Adapter that draws one row per Player for a contacts list, backed by a list the caller owns and
 * reads on every call. App users (from 0) show sex, age, level and identity with a follow button,
 * while other entries show only name, picture and phone with an invite button. Button taps are
 * passed by row position to a ContactsListener set by the caller.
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
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ContactsPlayerAdapter extends BaseAdapter {
	private Context  context = null;
	private ArrayList<Player> playerList = null;
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	
	public ContactsPlayerAdapter(Context context, ArrayList<Player> playerList) {
		super();
		this.context = context;
		this.playerList = playerList;
		
		// Bounds are set once here because setCompoundDrawables draws each drawable at its own
		// bounds; without them the sex icon would not appear.
		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
		femaleDrawable = context.getResources().getDrawable(R.drawable.female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
	}
	@Override
	public int getCount() {
		return playerList.size();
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
	 * One holder field is reused by every call; it only links a row view to its child views while
	 * getView runs.
	 */
	private ViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row looks up its child views once and stores them in its tag; a recycled row reads
		// them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_player_adapter_view,null);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textivew);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.age_textivew);
			holder.levelTextView = (TextView) convertView.findViewById(R.id.level_textivew);
			holder.identyTextView = (TextView) convertView.findViewById(R.id.identy_textivew);
			holder.imageCountImageView = (ImageView) convertView.findViewById(R.id.imagecont_imageview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.relationTextView = (TextView) convertView.findViewById(R.id.relation_textivew);
			holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.center_layout);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		Player player = playerList.get(position);
		UniversalImageLoadTool.disPlay(player.getImage(), holder.headImageView, R.drawable.default_loading_circle_image, 360);
		 holder.nickNameTextView.setText(player.getNickName());
		 int from = player.getFrom();
		 // from 0 marks an app user. Other values hide the center block with INVISIBLE, so the row
		 // keeps its height.
		 if(from == 0){
			 holder.centerLayout.setVisibility(View.VISIBLE);
			 String sex = player.getSex();
			 // A null, empty or "0" sex shows the male icon and background; any other value shows
			 // the female ones.
			 if(CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)){
				 holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
				 holder.ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
			 }else {
				 holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
				 holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
			 }
			 holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday()));
			 holder.levelTextView.setText("Lv."+player.getLevel());
			 holder.identyTextView.setText(player.getIdentity());
			 
			 int imageCount = Integer.valueOf(player.getImageCount()).intValue();
			 // The picture marker shows only when the count is above 0.
			 holder.imageCountImageView.setVisibility(imageCount > 0? View.VISIBLE : View.GONE);
		 }else {
			 holder.centerLayout.setVisibility(View.INVISIBLE);
		 }
		 holder.timeTextView.setText(player.getPhone());
		 initRelation(holder, player.getRelation(), position, player);
		 // Only the last row gets the full-width divider: with 3 rows, position 2 does.
		 boolean isLast = position >= playerList.size() -1;
		 holder.fullLineImageView.setVisibility(isLast ? View.VISIBLE : View.GONE);
		 holder.notFullLineImageView.setVisibility(isLast? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * For app users, relation "2" shows the followed image and "1" shows no image, and both
	 * disable the button; any other value gives an enabled follow button that calls onFollow. For
	 * other entries, an invite button calls onInvite until the relation is "8", which disables it
	 * and shows the invited image. Listeners capture the row position, so the list must keep its
	 * order until a tap is handled.
	 */
	private void initRelation(ViewHolder holder, String reletion, final int position, Player player) {
		int from = player.getFrom();
		if(from == 0){
			 if("1".equals(reletion) || "2".equals(reletion)){
				 if("2".equals(reletion)){
					 holder.relationTextView.setBackgroundResource(R.drawable.followed);
				 }else {
					 holder.relationTextView.setBackgroundResource(0);
				 }
				 holder.relationTextView.setEnabled(false);
			 }else {
				 holder.relationTextView.setEnabled(true);
				 holder.relationTextView.setBackgroundResource(R.drawable.follow_selector);
				 holder.relationTextView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(contactsListener != null){
							contactsListener.onFollow(position);;
						}
					}
				});
			 }
		 }else {
			 holder.relationTextView.setEnabled(!"8".equals(reletion));
			 holder.relationTextView.setBackgroundResource(!"8".equals(reletion) ? R.drawable.invite_selector
						: R.drawable.invited);
			 holder.relationTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(contactsListener != null){
						contactsListener.onInvite(position);;
					}
				}
			 });
		 }
	}
	
	/**
	 * Null means taps are ignored.
	 */
	public ContactsListener contactsListener = null;
	
	/**
	 * Both callbacks have empty bodies, so a subclass overrides only the ones it needs.
	 */
	public static abstract class ContactsListener{
		public void onInvite(int position){}
		public void onFollow(int position){}
	}
	
	public void setContactsListener(ContactsListener contactsListener) {
		this.contactsListener = contactsListener;
	}
	
	class ViewHolder{
		private ImageView headImageView = null;
	    private TextView nickNameTextView = null;
	    private LinearLayout sexLayout = null;
	    private TextView ageTextView = null;
	    private TextView levelTextView = null;
	    private TextView identyTextView = null;
	    private ImageView imageCountImageView = null;
	    private TextView timeTextView = null;
	    private TextView relationTextView = null;
	    private LinearLayout centerLayout = null;
	    private ImageView fullLineImageView = null;
	    private ImageView notFullLineImageView = null;
	}

}
