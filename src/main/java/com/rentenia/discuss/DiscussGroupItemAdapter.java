/*
 * Backs a list of discussion groups and always reports one more row than it has entries. The extra
 * last row is a footer: when there are no entries it shows an OnlyCharEmptyView message, and
 * otherwise it is a blank View. Every other row is inflated from discuss_group_item and filled by
 * showItemView. That method splits the title over two TextViews by the measured width, can insert
 * section labels where gameId switches between "0" and other values, and opens the group's post
 * list when tapped. setData replaces the rows only when it is given a non-empty list, and addData
 * appends.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组listiview 适配器
 */
public class DiscussGroupItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter's own list; getData returns this same object, so a caller that edits it changes
	 * the rows directly.
	 */
	private ArrayList<DiscussGroupEntity> mData = new ArrayList<DiscussGroupEntity>();
	private static final int ITEM = 1;
	private boolean hasTypeDivider;
	/**
	 * When true, the empty footer reads "无数据!"; when false, it shows the network-error string.
	 */
	private boolean isNetWrokExcep;
	private static final int NULL = 0;
	/**
	 * Two view types, NULL (0) and ITEM (1); getItemViewType must only return values below this
	 * count.
	 */
	private static final int TYPE_COUNT = ITEM + 1;

	public DiscussGroupItemAdapter(Context mContext, List<DiscussGroupEntity> mData, boolean isNetWrokExcep) {
		super();
		this.mContext = mContext;
		this.isNetWrokExcep = isNetWrokExcep;
		setData(mData, false);
	}

	public DiscussGroupItemAdapter(Context mContext, boolean isNetWrokExcep) {
		super();
		this.mContext = mContext;
		this.isNetWrokExcep = isNetWrokExcep;
	}

	public void setData(List<DiscussGroupEntity> mData, boolean divider) {
		// A null or empty list keeps the old rows, but the divider flag below is still replaced.
		if (mData != null && mData.size() > 0) {
			this.mData.clear();
			this.mData.addAll(mData);
		}
		this.hasTypeDivider = divider;
	}

	public void addData(List<DiscussGroupEntity> mData) {
		if (mData != null && mData.size() > 0) {
			this.mData.addAll(mData);
		}
	}

	public List<DiscussGroupEntity> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		// The +1 is the footer row; with no entries the count is 1, so the empty message still
		// appears.
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are never returned here, so callers read entries through getData instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position equal to mData.size() is the footer; with 3 entries, positions 0–2 are
		// ITEM and 3 is NULL.
		return (position == (mData.size() - 1) + 1) ? NULL : ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case NULL:
			// The footer is created fresh on every call rather than reusing convertView.
			if (mData.size() == 0) {
				convertView = new OnlyCharEmptyView(mContext);
				showNullView(convertView);
			} else {
				convertView = new View(mContext);
			}
			break;
		case ITEM:
			// ListView recycles by view type, so a non-null convertView here is an earlier item
			// row and already holds the item layout.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.discuss_group_item, null);
			}
			showItemView(convertView, position);
			break;
		}
		return convertView;
	}

	// 正常情况的显示
	@SuppressLint("NewApi")
	private void showItemView(View convertView, final int index) {
		// Since the footer comes last, an item's position is its index in mData.
		final DiscussGroupEntity entity = mData.get(index);
		convertView.setBackgroundResource(R.drawable.all_commom_selecter);
		ImageView icon = (ImageView) ViewHolder.getView(convertView, R.id.item_icon);// 头像
		ImageView essence = (ImageView) ViewHolder.getView(convertView, R.id.item_essence);// 是否是精华贴图标
		ImageView gameIcon = (ImageView) ViewHolder.getView(convertView, R.id.item_game_icon);// 游戏图标

		TextView title = (TextView) ViewHolder.getView(convertView, R.id.item_title);// 1/2标题
		TextView lastTitle = (TextView) ViewHolder.getView(convertView, R.id.item_title_last);// 2/2标题
		TextView description = (TextView) ViewHolder.getView(convertView, R.id.item_description);// 描述
		TextView dividerTv = (TextView) ViewHolder.getView(convertView, R.id.item_divider_tv);// 分割线

		TextView dynamicCount = (TextView) ViewHolder.getView(convertView, R.id.item_dynamic);// 动态数量
		TextView fansCount = (TextView) ViewHolder.getView(convertView, R.id.item_fans);// 粉丝数量
		TextView browserCount = (TextView) ViewHolder.getView(convertView, R.id.item_browser);// 浏览数量
		TextView lvLimit = (TextView) ViewHolder.getView(convertView, R.id.item_limit);// 等级限制
		UniversalImageLoadTool
				.disPlay(entity.getImage(), icon, R.drawable.discuss_icon_default, 4);

		// Hide first, because recycled rows may still show a divider from an earlier entry.
		dividerTv.setVisibility(View.GONE);
		if (hasTypeDivider) {
			// A label marks each boundary between groups: "relative" text appears on a non-"0"
			// gameId that is at the top or follows a "0" row, and "like" text appears on a "0" row
			// that is at the top or follows a non-"0" row; with gameIds [5,7,0,0], row 0 and row 2
			// get labels.
			if (!entity.getGameId().equals("0") && (index == 0 || (index > 0 && mData.get(index - 1).getGameId().equals("0")))) {
				dividerTv.setVisibility(View.VISIBLE);
				dividerTv.setText(mContext.getResources().getString(R.string.discuss_relative_tips));
			}
			if (entity.getGameId().equals("0") && (index == 0 || (index > 0 && !mData.get(index - 1).getGameId().equals("0")))) {
				dividerTv.setVisibility(View.VISIBLE);
				dividerTv.setText(mContext.getResources().getString(R.string.discuss_like_tips));
			}
		}
		// Width left for the first title line: the screen width minus 99dp; icons shown below
		// reduce it further.
		int title_first_w = mContext.getResources().getDisplayMetrics().widthPixels - DeviceInfo.dip2px(mContext, 99);
		// 是否是精华热帖
		if (entity.getIsEssence().equals("1")) {
			essence.setImageResource(R.drawable.discuss_isessence);
			essence.setVisibility(View.VISIBLE);
			title.setSelected(true);
			lastTitle.setSelected(true);
			// The essence icon's intrinsic width plus a 2dp gap is taken from the title width.
			title_first_w = title_first_w - mContext.getResources().getDrawable(R.drawable.discuss_isessence).getIntrinsicWidth()
					- DeviceInfo.dip2px(mContext, 2);
		} else {
			essence.setVisibility(View.GONE);
			title.setSelected(false);
			lastTitle.setSelected(false);
		}
		// 介绍类游戏 图标
		if (!TextUtils.isEmpty(entity.getGameId())) {
			String gamePath = GameHelper.getInstance().getGameIcon(entity.getGameId());
			if (!TextUtils.isEmpty(gamePath)) {
				gamePath = gamePath.replace("th_", "th50_");
				// The game icon is a square 2px wider than the essence icon, so both sit at a
				// similar size in the title line.
				int w_h = mContext.getResources().getDrawable(R.drawable.discuss_isessence).getIntrinsicWidth() + 2;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w_h, w_h);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.rightMargin = DeviceInfo.dip2px(mContext, 2);
				gameIcon.setLayoutParams(params);
				UniversalImageLoadTool.disPlay(gamePath,
						gameIcon, R.drawable.default_icon, 4);
				gameIcon.setVisibility(View.VISIBLE);
				// The game icon's width plus its 2dp right margin is taken from the title width.
				title_first_w = title_first_w - DeviceInfo.dip2px(mContext, 2) - w_h;
			} else {
				gameIcon.setVisibility(View.GONE);
			}
		} else {
			gameIcon.setVisibility(View.GONE);
		}
		// 帖子标题
		if (!TextUtils.isEmpty(entity.getTitle())) {
			String titleStr = StringUtils.ToDBC(entity.getTitle());
			String frontTitle = "";
			String behindTitle = "";
			// Number of characters that fit on the first line, taken as width divided by the s5
			// dimension; with 600px and s5 of 30px that is 20, so a 25-character title puts 20
			// characters on title and 5 on lastTitle.
			int title_gap_index = title_first_w
					/ mContext.getResources().getDimensionPixelSize(R.dimen.s5);
			if (titleStr.length() <= title_gap_index) {
				frontTitle = titleStr;
				lastTitle.setVisibility(View.GONE);
			} else {
				frontTitle = StringUtils.ToDBC(titleStr.substring(0, title_gap_index));
				behindTitle = StringUtils.ToDBC(titleStr.substring(title_gap_index));
				if (TextUtils.isEmpty(behindTitle)) {
					lastTitle.setVisibility(View.GONE);
				} else {
					lastTitle.setText(behindTitle);
					lastTitle.setVisibility(View.VISIBLE);
				}
			}
			title.setText(frontTitle);
		} else {
			title.setText("");
			lastTitle.setText("");
			lastTitle.setVisibility(View.GONE);
		}
		// 帖子描述
		if (!TextUtils.isEmpty(entity.getDescription())) {
			description.setText(entity.getDescription());
		} else {
			description.setText("");
		}
		// 粉丝数
		if (!TextUtils.isEmpty(entity.getFansCount())) {
			fansCount.setText(entity.getFansCount());
		} else {
			fansCount.setText("");
		}
		// 动态数量
		if (!TextUtils.isEmpty(entity.getDynamicCount())) {
			dynamicCount.setText(entity.getDynamicCount());
		} else {
			dynamicCount.setText("");
		}
		//　浏览量
		if (!TextUtils.isEmpty(entity.getBrowseCount())) {
			browserCount.setText(entity.getBrowseCount());
		} else {
			browserCount.setText("");
		}
		// 　等级限制
		if (!TextUtils.isEmpty(entity.getLevelLimit())) {
			// getLevelLimit never returns empty, so this test always passes; only a parsed value
			// above 0 shows the "Lv." badge.
			if (Integer.parseInt(entity.getLevelLimit()) > 0) {
				lvLimit.setText("Lv." + entity.getLevelLimit());
				lvLimit.setVisibility(View.VISIBLE);
			} else {
				lvLimit.setVisibility(View.GONE);
			}
		}
		// The id is captured now so the click opens the group this row showed when it was bound.
		final String groupId = entity.getId();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IwyDataStatistics.onEvent("166", "1241", "89");
				// The level limit is passed along with the id to the post list page.
				PageEnter.getInstance().toDiscussListPage(mContext, groupId, entity.getLevelLimit());
			}
		});
	}

	// 异常情况显示
	private void showNullView(View convertView) {
		// Only an OnlyCharEmptyView gets message text; any other view is left as it is.
		if (convertView instanceof OnlyCharEmptyView) {
			OnlyCharEmptyView view = (OnlyCharEmptyView) convertView;
			if (this.isNetWrokExcep) {
				view.setText("无数据!");
			} else {
				view.setText(R.string.fp_network_error);
			}
		}
	}
}
