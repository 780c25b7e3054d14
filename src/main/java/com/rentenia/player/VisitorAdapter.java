/*
 * Shows a list of visitor records as rows, each filled from one Player in a list the caller owns.
 * The adapter keeps a reference to that list rather than a copy, so the caller must add to it and
 * then call notifyDataSetChanged. getView reuses row views through a ViewHolder kept in the view's
 * tag, fills every field from the Player, and picks a divider style for the row. The gender icons
 * are loaded once in the constructor and shared by all rows.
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

/**
 * @function 到访adapter
 */
@SuppressLint("InflateParams")
public class VisitorAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Shared with the owning view. getCount and getView both read it live, so its size must only
	 * change before a notifyDataSetChanged call.
	 */
	private ArrayList<Player> playerList = null;
	// 男女drawable
	private Drawable maleDrawable = null;
	/**
	 * Both drawables need bounds set before they go to setCompoundDrawables, which draws nothing
	 * for a drawable without bounds.
	 */
	private Drawable femaleDrawable = null;
	/**
	 * Scratch reference that each getView call overwrites. It only stays valid within a single
	 * call.
	 */
	ViewHolder holder = null;

	public VisitorAdapter(Context context, ArrayList<Player> playerList) {
		this.context = context;
		this.playerList = playerList;
		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(),
				maleDrawable.getMinimumHeight());
		femaleDrawable = context.getResources().getDrawable(
				R.drawable.female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(),
				femaleDrawable.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return playerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Player. Callers needing the record must
		// index playerList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so it is inflated and its children
		// are looked up once. Recycled rows get their holder back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.visitor_adapter_view, null);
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
			holder.positionTextView = (TextView) convertView
					.findViewById(R.id.position_textivew);
			holder.fullLineImageView = (ImageView) convertView
					.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView
					.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Player player = playerList.get(position);
		UniversalImageLoadTool.disPlay(player.getImage(), holder.headImageView,
				R.drawable.default_loading_circle_image, 360);
		holder.nickNameTextView.setText(player.getNickName());
		String sex = player.getSex();
		// A missing, empty or "0" sex value gets the male badge and background. Any other value,
		// such as "1", gets the female style. Both branches set the background and the icon, so a
		// recycled row never keeps the previous row's style.
		if (CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)) {// 男性
			holder.sexLayout
					.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null,
					null);
		} else {
			holder.sexLayout
					.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null,
					null);
		}
		holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday()));
		holder.levelTextView.setText("Lv." + player.getLevel());
		holder.identyTextView.setText(player.getIdentity());
		// Integer.valueOf throws NumberFormatException on non-numeric text. A count of "0" hides
		// the image indicator and any positive count shows it.
		int imageCount = Integer.valueOf(player.getImageCount());
		holder.imageCountImageView
				.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
		holder.timeTextView.setText(DateUtil.strToDateFormat(player.getTime())
				+ "到访");
		holder.positionTextView.setText(player.getCity());

		// Only the last row gets the full-width line and every other row gets the shorter one.
		// With 3 players, position 2 is full and positions 0 and 1 are not.
		boolean full = false;
		if (position >= playerList.size() - 1) {
			full = true;
		} else {
			full = false;
		}
		holder.fullLineImageView.setVisibility(full ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(full ? View.GONE
				: View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so recycled rows skip findViewById.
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
		private TextView positionTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}

}
