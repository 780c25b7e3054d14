package com.rentenia.discuss;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineDiscussAdapter extends BaseAdapter {
	private ArrayList<DiscussGroupEntity> mData = new ArrayList<DiscussGroupEntity>();
	private Context mContext;
	private List<String> topList = new ArrayList<String>();
	private List<String> hideList = new ArrayList<String>();
	private boolean isFilter = false;
	private boolean isShowMsg = false;
	private HashMap<String, Integer> map = new HashMap<String, Integer>();

	/**
	 * isFilter must be assigned before init() because init reads it. The map is set after init,
	 * which does not use it.
	 */
	public MineDiscussAdapter(Context context,HashMap<String, Integer> hashMap, boolean isFilter, boolean isShowMsg) {
		mContext = context;
		this.isFilter = isFilter; 
		init();
		map = hashMap;
		this.isShowMsg = isShowMsg;
	}

	public MineDiscussAdapter(Context context, boolean isFilter) {
		mContext = context;
		this.isFilter = isFilter;
		init();
	}

	/**
	 * Loads the top and hide lists from the database only when filtering and only while they are
	 * empty.
	 */
	private void init() {
		if (isFilter) {
			if (CheckHelper.listIsEmpty(topList)) {
				topList = DiscussDBHelper.getDiscussTop();
			}
			if(CheckHelper.listIsEmpty(hideList)){
				hideList = DiscussDBHelper.getDiscussHide();
			}
		}
	}
	
	
	public void refreshTopList(){
		topList.clear();
		topList = DiscussDBHelper.getDiscussTop();
	}
	
	public void refreshHideList(){
		hideList.clear();
		hideList = DiscussDBHelper.getDiscussHide();
	}
	

	private void filterData() {
	};

	/**
	 * Null or empty input is ignored and the current rows stay. setData replaces the rows, while
	 * addData appends to them.
	 */
	public void setData(List<DiscussGroupEntity> data) {
		if (data != null && data.size() > 0) {
			mData.clear();
			mData.addAll(data);
			filterData();
		}
	}

	public void addData(List<DiscussGroupEntity> data) {
		if (data != null && data.size() > 0) {
			mData.addAll(data);
			filterData();
		}
	}

	public List<DiscussGroupEntity> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.discuss_group_item, null);
		}
		showItemView(convertView, position);
		return convertView;
	}

	private void showItemView(View convertView, int position) {
		DiscussGroupEntity entity = mData.get(position);
		ImageView icon = ViewHolder.getView(convertView, R.id.item_icon);
		ImageView essence = ViewHolder.getView(convertView, R.id.item_essence);
		ImageView gameIcon = ViewHolder.getView(convertView, R.id.item_game_icon);
		TextView title = ViewHolder.getView(convertView, R.id.item_title);
		TextView lastTitle = ViewHolder.getView(convertView, R.id.item_title_last);
		TextView description = ViewHolder.getView(convertView, R.id.item_description);
		TextView dynamicCount = ViewHolder.getView(convertView, R.id.item_dynamic);
		TextView fansCount = ViewHolder.getView(convertView, R.id.item_fans);
		TextView browserCount = ViewHolder.getView(convertView, R.id.item_browser);
		TextView lvLimit = ViewHolder.getView(convertView, R.id.item_limit);
		TextView msgCountTv = ViewHolder.getView(convertView, R.id.item_msg);
		View lineView = ViewHolder.getView(convertView, R.id.item_line);
		
		UniversalImageLoadTool.disPlay(entity.getImage(), icon, R.drawable.discuss_icon_default, 4);
		
		// Width left for the first title line is the screen width minus 99dp. The essence badge
		// and the game icon each subtract their own width plus a 2dp gap.
		int title_first_w = mContext.getResources().getDisplayMetrics().widthPixels - DeviceInfo.dip2px(mContext, 99);
		// getIsEssence must not return null, since equals is called on it.
		if (entity.getIsEssence().equals("1")) {
			essence.setImageResource(R.drawable.discuss_isessence);
			essence.setVisibility(View.VISIBLE);
			title.setSelected(true);
			lastTitle.setSelected(true);
			title_first_w -= mContext.getResources().getDrawable(R.drawable.discuss_isessence).getIntrinsicWidth() + DeviceInfo.dip2px(mContext, 2);
		} else {
			essence.setVisibility(View.GONE);
			title.setSelected(false);
			lastTitle.setSelected(false);
		}
		if (!TextUtils.isEmpty(entity.getGameId())) {
			String gamePath = GameHelper.getInstance().getGameIcon(entity.getGameId());
			if (!TextUtils.isEmpty(gamePath)) {
				// String.replace swaps every "th_" in the path, not just the first.
				gamePath = gamePath.replace("th_", "th50_");
				
				// The game icon is a square 2 pixels wider than the essence badge drawable, so the
				// two sit at a similar size.
				int w_h = mContext.getResources().getDrawable(R.drawable.discuss_isessence).getIntrinsicWidth() +2;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w_h, w_h);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.rightMargin = DeviceInfo.dip2px(mContext, 2);
				gameIcon.setLayoutParams(params);
				UniversalImageLoadTool.disPlay(gamePath, gameIcon, R.drawable.default_icon, 4);
				gameIcon.setVisibility(View.VISIBLE);
				title_first_w -= DeviceInfo.dip2px(mContext, 2)+w_h;
			} else {
				gameIcon.setVisibility(View.GONE);
			}
		} else {
			gameIcon.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(entity.getTitle())) {
			String titleStr = StringUtils.ToDBC(entity.getTitle());
			// Estimates how many characters fit by dividing the width by the s5 dimension. For
			// example, 600 px divided by 30 px gives 20 characters; a longer title continues in
			// lastTitle.
			int end = title_first_w /mContext.getResources().getDimensionPixelSize(R.dimen.s5);
			String frontTitle;
			if (titleStr.length() <= end) {
				frontTitle = titleStr;
				lastTitle.setVisibility(View.GONE);
			} else {
				frontTitle = StringUtils.ToDBC(titleStr.substring(0, end));
				String behindTitle = StringUtils.ToDBC(titleStr.substring(end));
				if (!TextUtils.isEmpty(behindTitle)) {
					lastTitle.setText(behindTitle);
					lastTitle.setVisibility(View.VISIBLE);
				} else {
					lastTitle.setVisibility(View.GONE);
				}
			}
			title.setText(frontTitle);
		}

		if (!TextUtils.isEmpty(entity.getDescription())) {
			description.setText(entity.getDescription());
		} else {
			description.setText("");
		}

		if (!TextUtils.isEmpty(entity.getFansCount())) {
			fansCount.setText(entity.getFansCount());
		} else {
			fansCount.setText("");
		}

		if (!TextUtils.isEmpty(entity.getDynamicCount())) {
			dynamicCount.setText(entity.getDynamicCount());
		} else {
			dynamicCount.setText("");
		}

		if (!TextUtils.isEmpty(entity.getBrowseCount())) {
			browserCount.setText(entity.getBrowseCount());
		} else {
			browserCount.setText("");
		}

		if (isShowMsg) {
			lvLimit.setVisibility(View.GONE);
			int count;
			// The badge shows the dynamic count minus the count stored for this id, or the whole
			// count if none is stored. For example, 130 − 20 = 110 is shown as "99+".
			// getDynamicCount must parse as an int.
			if(map.get(entity.getId()) == null){
				count = Integer.parseInt(entity.getDynamicCount());
			}else{
				count = Integer.parseInt(entity.getDynamicCount()) - map.get(entity.getId());
			}
			if(count > 0){
				msgCountTv.setVisibility(View.VISIBLE);
				if(count > 99){
					msgCountTv.setText("99+");
				}else{
					msgCountTv.setText(String.valueOf(count));
				}
			}else{
				msgCountTv.setVisibility(View.GONE);
			}
		} else {
			msgCountTv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(entity.getLevelLimit())) {
				// The level limit must be numeric; only values above 0 show as "Lv.".
				if (Integer.parseInt(entity.getLevelLimit()) > 0) {
					lvLimit.setText("Lv." + entity.getLevelLimit());
					lvLimit.setVisibility(View.VISIBLE);
				} else {
					lvLimit.setVisibility(View.GONE);
				}
			}

		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		// The last row's divider spans the full width, and every other row's divider is inset
		// 85dp.
		if (position >= mData.size() - 1) {
			params.leftMargin = 0;
		} else {
			params.leftMargin = DeviceInfo.dip2px(mContext, 85);
		}
		lineView.setLayoutParams(params);
	}
}
