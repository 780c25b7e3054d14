/*
 * Binds players to contact rows, each of which offers either a follow or an invite action, chosen
 * by the player's from value. getView inflates a row only when no recycled view is given, caches
 * its child views in a ViewHolder tag, and fills the avatar and nickname for every row. Rows with
 * from 0 show the sex, age, level, identity and photo block, and other rows hide that block.
 * initRelation sets the action button and passes taps to the ContactsListener as onFollow or
 * onInvite with the row position. The list is read live, so the owner must call
 * notifyDataSetChanged after changing it.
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
 * Silences the lint warning raised because getView inflates rows with a null parent.
 */
@SuppressLint("InflateParams")
public class SinaPlayerAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<Player> playerList = null;

	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	/**
	 * Read when a tap happens rather than when a row is bound, so a listener set after binding
	 * still gets taps from rows already on screen.
	 */
	public ContactsListener contactsListener = null;
	
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	private ViewHolder holder = null;

	public SinaPlayerAdapter(Context context, ArrayList<Player> playerList) {
		this.context = context;
		this.playerList = playerList;

		// Bounds are set from the minimum size because setCompoundDrawables draws nothing for a
		// drawable without bounds.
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
		// Inflates and looks up child views only when there is no recycled row; otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contacts_player_adapter_view, null);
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
			holder.relationTextView = (TextView) convertView
					.findViewById(R.id.relation_textivew);

			holder.centerLayout = (LinearLayout) convertView
					.findViewById(R.id.center_layout);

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

		int from = player.getFrom();

		// With from 0 the profile block is filled; any other value makes it INVISIBLE, which keeps
		// its space in the row where GONE would collapse it.
		if (from == 0) {
			holder.centerLayout.setVisibility(View.VISIBLE);
			String sex = player.getSex();
			// A null, empty or "0" sex gets the male background and icon; any other value gets the
			// female ones.
			if (CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)) {
				holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
				holder.ageTextView.setCompoundDrawables(maleDrawable, null,
						null, null);

			} else {
				holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
				holder.ageTextView.setCompoundDrawables(femaleDrawable, null,
						null, null);
			}

			holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday())); 
			holder.levelTextView.setText("Lv." + player.getLevel());
			holder.identyTextView.setText(player.getIdentity());
			int imageCount = Integer.valueOf(player.getImageCount());
			// The photo marker shows only for a count above zero.
			holder.imageCountImageView.setVisibility(imageCount > 0 ? View.VISIBLE
					: View.GONE);
		} else {
			holder.centerLayout.setVisibility(View.INVISIBLE);
		}

		// The whole player goes along because initRelation branches on from again and shows the
		// description on invite rows.
		initRelation(holder, player.getRelation(), position, player);

		// Only the last row, at position size-1, shows the full-width divider; both branches set
		// both views so recycled rows are reset.
		if (position >= playerList.size() - 1) {
			holder.fullLineImageView.setVisibility(View.VISIBLE);
			holder.notFullLineImageView.setVisibility(View.GONE);
		} else {
			holder.fullLineImageView.setVisibility(View.GONE);
			holder.notFullLineImageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	
	
	/**
	 * position is final so the anonymous listeners can capture it; each bind creates new listeners
	 * tied to that row's current position.
	 */
	private void initRelation(ViewHolder holder, String relation, final int position,
			Player player) {
		int from = player.getFrom();
		
		if (from == 0) {
			holder.timeTextView.setText("");

			// For relations "1" or "2", only "2" sets the followed background. A "1" gets none,
			// as a new row has. The button is disabled, so a recycled row's listener can't fire.
			if ("1".equals(relation) || "2".equals(relation)) {
				if ("2".equals(relation)) {
					holder.relationTextView.setBackgroundResource(R.drawable.followed);
				} else {
					holder.relationTextView.setBackgroundResource(0);
				}
				holder.relationTextView.setEnabled(false);
			} else {
				// Enabled again here because a recycled row may have been disabled for a followed
				// or invited player.
				holder.relationTextView.setEnabled(true);
				holder.relationTextView
						.setBackgroundResource(R.drawable.follow_selector);
				holder.relationTextView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (contactsListener != null) {
									contactsListener.onFollow(position);
								}
							}
						});
			}
		} else {
			// Relation "8" disables the button and shows the invited background; any other value
			// leaves it enabled with the invite selector. The invite listener is set in both
			// cases, but a disabled view delivers no clicks.
			holder.relationTextView.setEnabled("8".equals(relation) ? false
					: true);
			holder.relationTextView
					.setBackgroundResource((("8".equals(relation)) ? R.drawable.invited
							: R.drawable.invite_selector));
			// timeTextView is filled only for rows where from is not 0; from 0 rows clear it.
			holder.timeTextView.setText(player.getDescription());

			holder.relationTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (contactsListener != null) {
						contactsListener.onInvite(position);
					}
				}
			});
		}

	}
	
	public void setContactsListener(ContactsListener contactsListener) {
		this.contactsListener = contactsListener;
	}

	/**
	 * Both callbacks do nothing by default, so a subclass overrides only the action it handles;
	 * position is the adapter row index.
	 */
	public static abstract class ContactsListener {
		public void onInvite(int position) {
		}

		public void onFollow(int position) {
		}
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
		private LinearLayout centerLayout = null;

		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
