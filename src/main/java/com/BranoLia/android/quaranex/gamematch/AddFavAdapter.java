/*
 * List adapter that shows games the user can follow, each row with an add/added toggle that calls
 * AddFavGamesNet to subscribe or unsubscribe. The checks map, keyed by game id, records which
 * games count as followed: addCheckGame seeds it, the toggle handlers update it, and initItem
 * reads it on every bind to choose the button's look. When the game list is empty, one placeholder
 * row shows either a network message or a no-results message. Tapping a game row opens
 * DetailGameActivity for that game.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddFavAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	/**
	 * Followed games by game id, so two beans with the same id count as one entry; button state on
	 * every bind comes from here.
	 */
	private Map<String, MatchTableBean> checks = new HashMap<String, MatchTableBean>();

	private ArrayList<MatchTableBean> matchTable;
	private AddFavGamesNet mAddFavGamesNet;
	/**
	 * Chooses which text the empty-list placeholder shows.
	 */
	private boolean nullForNetwork;

	public AddFavAdapter(Context context, boolean isNullForNetwork,
			ArrayList<MatchTableBean> userGames, Handler handler,
			AddFavGamesNet addFavGamesNet) {
		this.mContext = context;
		// The list is kept by reference, so later changes the caller makes to it appear after the
		// list is redrawn.
		this.matchTable = userGames;
		this.nullForNetwork = isNullForNetwork;
	
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.headOptions = ImageOptions.initImageOptions(
				R.drawable.default_icon, 15);
		this.mAddFavGamesNet = addFavGamesNet;
	}

	/**
	 * A null or empty list and null elements are ignored, and a later bean with the same id
	 * replaces the earlier one. Nothing here triggers a redraw, so rows change on their next bind.
	 */
	public void addCheckGame(ArrayList<MatchTableBean> list) {
		if (list == null || list.size() <= 0)
			return;
		for (MatchTableBean mMatchTableBean : list) {
			if (mMatchTableBean != null)
				checks.put(mMatchTableBean.getGameid(), mMatchTableBean);
		}
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder appears; for example 0 games
		// gives 1 row and 3 games give 3.
		return matchTable.size() == 0 ? 1 : matchTable.size();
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
		// Inflates only when there is no recycled view; the layout is picked by whether the list
		// is empty at that moment, and only game rows carry a ViewHolder tag.
		if (null == convertView) {
			if (matchTable.size() == 0) {
				convertView = mInflater.inflate(R.layout.gm_null_game_page,
						null);
				showNullView(convertView);
			} else {
				convertView = mInflater.inflate(
						R.layout.my_game_search_adapter, null);
				ViewHolder mViewHolder = new ViewHolder();
				mViewHolder.layer = (LinearLayout) convertView
						.findViewById(R.id.recomd_game_llay);
				mViewHolder.game_icon_img = (ImageView) convertView
						.findViewById(R.id.game_icon_img);
				mViewHolder.addTv = (TextView) convertView
						.findViewById(R.id.gm_search_add);
				mViewHolder.game_name_tv = (TextView) convertView
						.findViewById(R.id.game_name_tv);
				mViewHolder.game_type_tv = (TextView) convertView
						.findViewById(R.id.game_type_tv);
				mViewHolder.player_count_tv = (TextView) convertView
						.findViewById(R.id.player_count_tv);
				mViewHolder.game_size_tv = (TextView) convertView
						.findViewById(R.id.game_size_tv);
				mViewHolder.game_introduce_tv = (TextView) convertView
						.findViewById(R.id.game_introduce_tv);
				convertView.setTag(mViewHolder);
			}
		}
		// The placeholder row was already filled by showNullView when it was inflated, so only
		// game rows are bound here.
		if (matchTable.size() > 0) {
			final MatchTableBean game = matchTable.get(position);
			ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
			initItem(mViewHolder, game);
		}
		return convertView;
	}

	/**
	 * 
	 * showNullView(没有近期和热门游戏).
	 * 
	 * @param convertView
	 */
	private void showNullView(View convertView) {
		TextView mGmNullText0 = (TextView) convertView
				.findViewById(R.id.gm_null_text0);
		TextView mGmNullText1 = (TextView) convertView
				.findViewById(R.id.gm_null_text1);

		// The network case keeps the logo and the add-favourite area visible; the no-results case
		// hides both and shows the two tip strings.
		if (nullForNetwork) {
			mGmNullText0.setText("网络好像出状况了,试试看刷新?");
			mGmNullText1.setText("");
		} else {
			convertView.findViewById(R.id.gm_null_logo0).setVisibility(
					View.INVISIBLE);
			mGmNullText0.setText(R.string.mygame_search_null_tip01);
			mGmNullText1.setText(R.string.mygame_search_null_tip02);
			RelativeLayout rl_GmNull_add = (RelativeLayout) convertView
					.findViewById(R.id.gm_null_add_fav);
			rl_GmNull_add.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The Boolean tag is the state the click handler reads: false means not yet added, and
	 * setCancelBg stores true.
	 */
	private void setAddBg(TextView addTv) {
		addTv.setBackgroundResource(R.drawable.gm_search_add_bg);
		addTv.setTextColor(mContext.getResources().getColor(R.color.c6));
		addTv.setText("添加");
		addTv.setTag(false);
	}

	private void setCancelBg(TextView addTv) {
		addTv.setBackgroundResource(R.drawable.gm_search_already_add_bg);
		addTv.setTextColor(mContext.getResources().getColor(R.color.c12));
		addTv.setText("已添加");
		addTv.setTag(true);
	}

	/**
	 * 
	 * initItem 填充item数据
	 * 
	 * @param mGmSearchAdapter
	 * @param game
	 */
	private void initItem(ViewHolder mGmSearchAdapter, final MatchTableBean game) {
		LinearLayout layyer = mGmSearchAdapter.layer;
		ImageView game_icon_img = mGmSearchAdapter.game_icon_img;
		TextView game_name_tv = mGmSearchAdapter.game_name_tv;
		TextView game_type_tv = mGmSearchAdapter.game_type_tv;
		TextView player_count_tv = mGmSearchAdapter.player_count_tv;
		TextView game_size_tv = mGmSearchAdapter.game_size_tv;
		TextView game_introduce_tv = mGmSearchAdapter.game_introduce_tv;
		final TextView addTv = mGmSearchAdapter.addTv;
		imageLoader.displayImage(game.getGameIcon(), game_icon_img, headOptions);
		game_name_tv.setText(game.getGameName());
		String loadNum = game.getPlayerNum();
		// The raw player count goes through GRUtil's parseString before the "人在玩" suffix is added.
		loadNum = GRUtil.getInstance().parseString(loadNum);
		player_count_tv.setText(loadNum + "人在玩");

		game_type_tv.setText(game.getTypeName());
		// The app size must be a decimal byte count: Long.parseLong turns it into a number and
		// Formatter turns that into a size string with units.
		String gameSize = Formatter.formatFileSize(mContext,
				Long.parseLong(game.getAppSize()));
		game_size_tv.setText(gameSize);

		game_introduce_tv.setText(game.getAppMark());

		// Recycled views keep the previous game's button, so the state is reset from checks on
		// every bind.
		if (checks.containsKey(game.getGameid())) {
			setCancelBg(addTv);
		} else {
			setAddBg(addTv);
		}
		addTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The tag is set by the setAddBg or setCancelBg call just above, so it is always a
				// Boolean by the time of a click.
				final boolean isAdded = (Boolean) (paramView.getTag());

				if (isAdded) {
					// Unfollowing needs a logged-in uid; without one the tap does nothing.
					// Following below has no such check.
					if (!PrefUtil.isUidEmpty()) {
						final CommonDialog commonDialog = new CommonDialog(
								mContext, R.style.selector_dialog);
						commonDialog.show();
						commonDialog.setContent("取消关注？");
						commonDialog.setLeftBtnText(mContext.getResources()
								.getString(R.string.sure));
						commonDialog.setRightBtnText(mContext.getResources()
								.getString(R.string.cancel));
						commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View paramView) {
								// The button and checks change at once, before the server replies;
								// the message carries the game id so the reply handler can tell
								// which game it concerns.
								setAddBg(addTv);
								checks.remove(game.getGameid());
								Message msg = new Message();
								msg.obj = game.getGameid();
								mAddFavGamesNet.submitDeleteGame(
										game.getGameid(), msg);
								commonDialog.dismiss();
								IWUDataStatistics.onEvent("22", "1054");
							}
						});
						commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View paramView) {
								commonDialog.dismiss();
							}
						});
					}
				} else {
					setCancelBg(addTv);
					checks.put(game.getGameid(), game);
					// "0" is added only when matched is empty, so repeated follows do not keep
					// growing the list.
					if (game.getMatched().size() == 0)
						game.getMatched().add("0");
					Message message = new Message();
					message.obj = game.getGameid();
					mAddFavGamesNet.submitAddGame(game.getGameid(), message);
					IWUDataStatistics.onEvent("22", "1055");
				}
			}
		});

		layyer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent mIntent = new Intent(mContext, DetailGameActivity.class);
				mIntent.putExtra("game_id", game.getGameid());
				mIntent.putExtra("gamename", game.getGameName());
				mContext.startActivity(mIntent);
				// The context must be an Activity for this cast; the slide animation is set right
				// after startActivity so that it applies to this transition.
				Activity activity = (Activity) mContext;
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				IWUDataStatistics.onEvent("22", "1149","51");
				}
		});
	}

	/**
	 * Holds the views found once per inflated game row, so binding does not search the layout
	 * again.
	 */
	class ViewHolder {
		LinearLayout layer;
		ImageView game_icon_img;
		TextView game_name_tv;
		TextView game_type_tv;
		TextView game_size_tv;
		TextView game_introduce_tv;
		TextView player_count_tv;
		TextView addTv;
	}
}
