/*
 * Binds a list of players to rows of a recommendation list. getView inflates a row layout only
 * when no recycled view is given, caches its child views in a ViewHolder stored as the view's tag,
 * and then fills each row. A row shows the avatar, the nickname, an age badge colored by sex, the
 * level, the identity, a photo marker, a source line from shared games or a default, a follow
 * button and a divider. The follow button is tagged with its row position and gets the listener
 * from setAttentionListener, so that setter must run before rows are bound.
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

/**
 * Silences the lint warning raised because getView inflates rows with a null parent.
 */
@SuppressLint("InflateParams")
public class RecommendPlayerAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Held by reference from the constructor, and getCount and getView read it live, so the owner
	 * must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<Player> playerList = null;

	/**
	 * Loaded once with bounds set from the minimum size, because setCompoundDrawables draws
	 * nothing for a drawable whose bounds were never set.
	 */
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	/**
	 * Stays null until setAttentionListener runs, and initRelation copies it onto rows only when
	 * they are bound.
	 */
	private View.OnClickListener attentionListener = null;

	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it refers to no
	 * particular row between calls.
	 */
	private ViewHolder holder = null;

	public RecommendPlayerAdapter(Context context, ArrayList<Player> playerList) {
		this.context = context;
		this.playerList = playerList;

		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(),
				maleDrawable.getMinimumHeight());

		femaleDrawable = context.getResources().getDrawable(R.drawable.female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(),
				femaleDrawable.getMinimumHeight());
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and every
		// child view is looked up once; a recycled row takes its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommend_player_adapter_view, null);
			holder.headImageView = (ImageView) convertView
					.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.nickname_textivew);
			holder.sexLayout = (LinearLayout) convertView
					.findViewById(R.id.sex_layout);
			holder.ageTextView = (TextView) convertView
					.findViewById(R.id.age_textivew);
			holder.levelTextView = (TextView) convertView
					.findViewById(R.id.level_textivew);
			holder.identyTextView = (TextView) convertView
					.findViewById(R.id.identy_textivew);
			holder.imageCountImageView = (ImageView) convertView
					.findViewById(R.id.imagecont_imageview);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.time_textivew);
			// The time line is hidden and the source line shown only here at inflation; no later
			// binding step changes them, so recycled rows keep these states.
			holder.timeTextView.setVisibility(View.GONE);
			holder.relationTextView = (TextView) convertView
					.findViewById(R.id.relation_textivew);
			holder.fromLayout = (LinearLayout) convertView.findViewById(R.id.from_layout);
			holder.fromLayout.setVisibility(View.VISIBLE);
			holder.fromTextView = (TextView) convertView.findViewById(R.id.from_textview);
			holder.gameIconImageView = (ImageView)convertView.findViewById(R.id.game_icon);
			holder.gameNameTextView = (TextView)convertView.findViewById(R.id.game_name_textview);
			holder.fullLineImageView = (ImageView) convertView
					.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView
					.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Player player = playerList.get(position);

		UniversalImageLoadTool.disPlay(player.getImage(),
				holder.headImageView,
				R.drawable.default_loading_circle_image, 360);

		holder.nickNameTextView.setText(player.getNickName());
		String sex = player.getSex();
		// A null, empty or "0" sex gets the male background and icon; any other value, such as
		// "1", gets the female ones.
		if (CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)) {
			holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null,
					null);

		} else {
			holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null,
					null);
		}

		holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday())); 
		holder.levelTextView.setText("Lv." + player.getLevel());
		holder.identyTextView.setText(player.getIdentity());
		
		int imageCount = Integer.valueOf(player.getImageCount());
		// The photo marker shows only for a count above zero; zero or a negative count hides it.
		holder.imageCountImageView.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
		
		ArrayList<String> commonGameList = player.getCommonGameIdList();
		// The list is used without a null check, so Player must return a list, which may be empty.
		boolean isEmpty = commonGameList.isEmpty();
		
		// With no shared games the row shows a fixed local drawable and default text; otherwise
		// only the first shared game id is used, and its icon and name are looked up through
		// GameHelper.
		if(isEmpty){
			holder.fromTextView.setText("来自:");
			UniversalImageLoadTool.disPlay("drawable://2130838394",  holder.gameIconImageView,
					R.drawable.default_loading_square_image, 2);
			holder.gameNameTextView.setText("肥鸡推荐");
		}else{
			holder.fromTextView.setText("都喜欢:");
			String gameId = commonGameList.get(0);
			String gameIcon = GameHelper.getInstance().getGameIcon(gameId);

			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(gameIcon), holder.gameIconImageView, 
					R.drawable.default_loading_square_image, 2);
			holder.gameNameTextView.setText(GameHelper.getInstance().getGameName(gameId));
		}

		// The position goes along so initRelation can tag the follow button with it for the
		// attention listener.
		initRelation(holder, player.getRelation(), position);

		// Only the last row gets the full-width divider: with 5 players, position 4 shows it and
		// positions 0 to 3 show the shorter line. Both branches set both views, so a recycled row
		// never keeps the other state.
		if (position >= playerList.size() - 1) {
			holder.fullLineImageView.setVisibility(View.VISIBLE);
			holder.notFullLineImageView.setVisibility(View.GONE);
		} else {
			holder.fullLineImageView.setVisibility(View.GONE);
			holder.notFullLineImageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private void initRelation(ViewHolder holder, String relation, int position) {
		
		// Relations "1" or "2" show as already followed, and this branch clears the click
		// listener that a recycled row may hold, so a tap goes to the row as on a new one.
		if("1".equals(relation) || "2".equals(relation)){
			holder.relationTextView.setBackgroundResource(R.drawable.followed);
			holder.relationTextView.setOnClickListener(null);
			holder.relationTextView.setClickable(false);
		}else{
			holder.relationTextView.setBackgroundResource(R.drawable.follow_selector);
			holder.relationTextView.setOnClickListener(attentionListener);
		}
		
		// The tag is set in both branches, so a listener that casts getTag to Integer finds the
		// current position even on a recycled row.
		holder.relationTextView.setTag(position);
	}

	/**
	 * Rows already on screen keep the listener they had when bound until they are bound again.
	 */
	public void setAttentionListener(View.OnClickListener attentionListener) {
		this.attentionListener = attentionListener;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private ImageView headImageView = null;
		private TextView nickNameTextView = null;
		private LinearLayout sexLayout = null;
		private TextView ageTextView = null;
		private TextView levelTextView = null;
		private TextView identyTextView = null;
		private ImageView imageCountImageView = null;
		private TextView timeTextView = null;
		private TextView relationTextView = null;

		private LinearLayout fromLayout = null;
		private TextView fromTextView = null;
		private ImageView gameIconImageView = null;
		private TextView gameNameTextView = null;

		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
