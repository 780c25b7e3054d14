/*
 * Binds each Player in a list it shares with FansView to one row of the visitor_adapter_view
 * layout. getView inflates a row only once and caches its child views in a ViewHolder kept as the
 * row's tag, so a recycled row skips findViewById. Each call fills the avatar, nickname, sex
 * badge, age, level, identity and city. It then shows either a favourite-game strip or a fallback
 * text, and draws the full-width divider only under the last row. The owner changes the list and
 * calls notifyDataSetChanged, because the adapter keeps the reference and not a copy.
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
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class FansAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The same ArrayList instance that FansView fills. getCount and getView read it live, so
	 * changes appear after notifyDataSetChanged.
	 */
	private ArrayList<Player> playerList = null;
	
	/**
	 * Built once in the constructor and shared by every row as the left icon of the age text.
	 */
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	
	/**
	 * Points at the holder of the row bound most recently; getView reassigns it at the start of
	 * every call.
	 */
	private ViewHolder holder = null;
	
	public FansAdapter(Context context, ArrayList<Player> playerList) {
		this.context = context;
		this.playerList = playerList;
		
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to
		// the minimum size; with no bounds set, the icon would have zero size.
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
		// Returns the boxed position and not the Player; the click listener in FansView looks
		// players up in the list by index instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a row is inflated and its
		// children are cached in a holder stored as the tag; otherwise that stored holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, which the InflateParams suppression on the class allows;
			// the list view gives the row its layout params when it adds it.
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
			holder.fromLayout = (LinearLayout) convertView.findViewById(R.id.from_layout);
			holder.fromTextView = (TextView) convertView.findViewById(R.id.from_textview);
			holder.gameIconImageView = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.gameNameTextView = (TextView) convertView.findViewById(R.id.game_name_textview);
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
		// A null, empty or "0" sex picks the male icon and the c5 background, and any other value,
		// such as "1", picks the female icon and c4. Both branches set both values, so a recycled
		// row never keeps the previous player's badge.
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
		// The image count is turned into an int: "3" shows the image-count icon and "0" hides it,
		// which also clears any visibility left over on a recycled row.
		int imageCount = Integer.valueOf(player.getImageCount());
		holder.imageCountImageView.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
		ArrayList<String> commonGameList = player.getCommonGameIdList();
		boolean isEmpty = commonGameList.isEmpty();
		String hisGames = player.getMyGame();
		boolean hasGames = !CheckHelper.isNullOrEmpty(hisGames);
		// The from strip shows when either the common-game list or the player's own game string
		// has content. Only when both are empty does the time text appear in its place, holding
		// the fallback message.
		boolean needShowFromLayout = (isEmpty && !hasGames) ? false:true;
		holder.fromLayout.setVisibility(needShowFromLayout ? View.VISIBLE : View.GONE);
		holder.timeTextView.setVisibility(needShowFromLayout ? View.GONE: View.VISIBLE);
		if(needShowFromLayout){
			// Common games take precedence. With none, the first id of the comma-separated
			// own-games string is used, so "12,40" gives "12". GameHelper supplies both the icon
			// and the name for that id.
			if(isEmpty){
				holder.fromTextView.setText("Ta喜欢:");
				String gameId = hisGames.split(",")[0];
				String gameIcon = GameHelper.getInstance().getGameIcon(gameId);
				UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(gameIcon),
						holder.gameIconImageView,
						R.drawable.default_loading_square_image, 2);
				holder.gameNameTextView.setText(GameHelper.getInstance().getGameName(gameId));
			}else{
				holder.fromTextView.setText("都喜欢:");
				String gameId = commonGameList.get(0);
				String gameIcon = GameHelper.getInstance().getGameIcon(gameId);
				UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(gameIcon),
						holder.gameIconImageView,
						R.drawable.default_loading_square_image, 2);
				holder.gameNameTextView.setText(GameHelper.getInstance().getGameName(gameId));
			}
		}else{
			holder.timeTextView.setText("Ta很神秘...");
		}
		
		holder.positionTextView.setText(player.getCity());
		
		// Only the final row, at position size-1, gets the full-width divider; every other row
		// gets the short one. With 4 players, position 3 is the last row.
		boolean last = (position >= (playerList.size() - 1)) ? true: false;
		holder.fullLineImageView.setVisibility(last ? View.VISIBLE:View.GONE);
		holder.notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row, looked up once so that binding a recycled row
	 * needs no further lookups.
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
		private LinearLayout fromLayout = null;
		private TextView fromTextView = null;
		private ImageView gameIconImageView = null;
		private TextView gameNameTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
