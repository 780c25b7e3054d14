/*
 * Shows game rows from a search or filter result and lets the user follow or unfollow each game
 * from its row. Rows come from matchTable, which setData fills. The followed set is kept apart in
 * checks, keyed by game id, and each bind reads checks to pick the add or added button state. A
 * click changes the button's look at once and sends an add or delete request that carries the
 * owner's Handler. The owner then updates checks through addGame or removeGame and calls
 * notifyDataSetChanged, so the rows are rebound from checks.
 */
package com.rentenia.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gift.GRUtil;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddFavAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Rows on screen. setData copies the references into this list, so the caller's list can later
	 * be replaced or cleared without changing what the adapter shows.
	 */
	private ArrayList<MatchTableBean> matchTable = new ArrayList<MatchTableBean>();
	private Context mContext;
	/**
	 * Followed games keyed by getGameId. A duplicate id overwrites the earlier bean, and binding
	 * only checks whether the key is present.
	 */
	private Map<String, MatchTableBean> checks = new HashMap<String, MatchTableBean>();
	private Handler mHandler;

	public AddFavAdapter(Context context, Handler handler) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
	}

	public void setData(ArrayList<MatchTableBean> matchGames) {
		// The list is cleared first, so passing null or an empty list leaves the adapter with zero
		// rows.
		matchTable.clear();
		if (!CheckHelper.listIsEmpty(matchGames)) {
			matchTable.addAll(matchGames);
		}
	}

	public void clearMatchGames() {
		if (matchTable.size() > 0) {
			matchTable.clear();
		}
	}

	/**
	 * Only adds ids, so games already in checks but missing from mUserGames stay marked as
	 * followed.
	 */
	public void addCheckGame(ArrayList<MatchTableBean> mUserGames) {
		if (mUserGames != null && mUserGames.size() > 0) {
			for (MatchTableBean gb : mUserGames) {
				if (gb != null) {
					checks.put(gb.getGameId(), gb);
				}
			}
		}
	}

	public void addGame(MatchTableBean c) {
		if (c != null) {
			checks.put(c.getGameId(), c);
		}
	}

	public void removeGame(MatchTableBean c) {
		if (c != null) {
			checks.remove(c.getGameId());
		}
	}

	@Override
	public int getCount() {
		return matchTable.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_game_search_adapter,
					null);
			holder = new ViewHolder();
			holder.layer = (LinearLayout) convertView
					.findViewById(R.id.recomd_game_llay);
			holder.game_icon_img = (ImageView) convertView
					.findViewById(R.id.game_icon_img);
			holder.addTv = (TextView) convertView
					.findViewById(R.id.gm_search_add);
			holder.game_name_tv = (TextView) convertView
					.findViewById(R.id.game_name_tv);
			holder.game_type_tv = (TextView) convertView
					.findViewById(R.id.game_type_tv);
			holder.player_count_tv = (TextView) convertView
					.findViewById(R.id.player_count_tv);
			holder.game_size_tv = (TextView) convertView
					.findViewById(R.id.game_size_tv);
			holder.game_introduce_tv = (TextView) convertView
					.findViewById(R.id.game_introduce_tv);
			convertView.setTag(holder);
		}
		// A recycled view brings its holder in its tag. With no rows, nothing is bound and the
		// view is returned as it was inflated or recycled.
		if (matchTable.size() > 0) {
			final MatchTableBean game = matchTable.get(position);
			holder = (ViewHolder) convertView.getTag();
			initItem(holder, game);
		}

		return convertView;
	}

	/**
	 * Tag false marks the row as not followed. The click listener in initItem reads this tag to
	 * choose between follow and unfollow, so both setters must keep the tag and the look in step.
	 */
	private void setAddBg(TextView tv) {
		tv.setBackgroundResource(R.drawable.gm_search_add_bg);
		tv.setTextColor(mContext.getResources().getColor(
				com.prinevo.sdk.util.R.color.c6));
		tv.setText("添加");
		tv.setTag(false);
	}

	private void setCancelBg(TextView tv) {
		tv.setBackgroundResource(R.drawable.gm_search_already_add_bg);
		tv.setTextColor(mContext.getResources().getColor(
				com.prinevo.sdk.util.R.color.c12));
		tv.setText("已添加");
		tv.setTag(true);
	}

	private void initItem(ViewHolder holder, final MatchTableBean game) {
		LinearLayout layyer = holder.layer;
		ImageView game_icon_img = holder.game_icon_img;
		TextView game_name_tv = holder.game_name_tv;
		TextView game_type_tv = holder.game_type_tv;
		TextView player_count_tv = holder.player_count_tv;
		TextView game_size_tv = holder.game_size_tv;
		TextView game_introduce_tv = holder.game_introduce_tv;
		final TextView addTv = holder.addTv;
		// 设置内容
		UniversalImageLoadTool.disPlay(game.getGameIcon(), game_icon_img,
				R.drawable.default_icon, 15);
		game_name_tv.setText(game.getGameName());
		String loadNum = game.getFansCount();
		loadNum = GRUtil.getInstance().parseString(loadNum);
		player_count_tv.setText(loadNum + "人在玩");
		game_type_tv.setText(game.getTypeName());
		// getAppSize must hold a plain decimal byte count for Long.parseLong, and formatFileSize
		// then adds a unit, so 2048 is shown as about 2 kB.
		String gameSize = Formatter.formatFileSize(mContext,
				Long.parseLong(game.getAppSize()));
		game_size_tv.setText(gameSize);
		game_introduce_tv.setText(game.getAppMark());
		// Button state is recomputed from checks on every bind. This is what lets a
		// notifyDataSetChanged after a failed request put the button back.
		if (checks.containsKey(game.getGameId())) {
			setCancelBg(addTv);
		} else {
			setAddBg(addTv);
		}
		addTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// true means the game is already followed, so ask for confirmation and then
				// unfollow. false means follow at once.
				boolean isRn = (Boolean) v.getTag();
				if (isRn) {
					// Without a user id, a click on a followed game does nothing. The follow
					// branch has no such check.
					if (!PrefUtil.isUidEmpty()) {
						final CommonDialog commonDialog = new CommonDialog(
								mContext, R.style.selector_dialog);
						commonDialog.show();
						commonDialog.setContent("取消关注？");
						commonDialog.setLeftBtnText(mContext.getResources().getString(R.string.sure));
						commonDialog.setRightBtnText(mContext.getResources().getString(R.string.cancel));
						commonDialog.setLeftBtnOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The button flips before the request completes. msg.obj carries
								// the game id that the DELETE_GAME branch of AddFavGameActivity's
								// handler reads back to find the bean.
								setAddBg(addTv);
								Message msg = new Message();
								msg.obj = game.getGameId();
								AddGameNet.submitDeleteGame(mContext, mHandler,
										game.getGameId(), msg);
								commonDialog.dismiss();
							}
						});
						commonDialog
								.setRightBtnOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
									}
								});
					}
				} else {
					// Optimistic flip, as in the unfollow path. The ADD_GAME branch of the
					// activity's handler reads the game id back from message.obj.
					setCancelBg(addTv);
					Message message = new Message();
					message.obj = game.getGameId();
					AddGameNet.submitAddGame(mContext, mHandler,
							game.getGameId(), message);

				}
			}
		});
		layyer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext must be an Activity, or the cast for the transition that follows throws
				// ClassCastException.
				PageEnter.getInstance().toGameIntroducePage(mContext,
						game.getGameId());
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	class ViewHolder {
		LinearLayout layer;
		TextView player_count_tv;
		TextView game_type_tv;
		TextView game_name_tv;
		ImageView game_icon_img;
		TextView addTv;
		TextView game_size_tv;
		TextView game_introduce_tv;
	}
}
