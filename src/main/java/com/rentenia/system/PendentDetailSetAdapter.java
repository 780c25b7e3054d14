/*
 * Binds game beans to rows that show an icon, a name, a per-game switch and a separator line. Each
 * row's switch image follows the bean's show flag, and the switch is visible only while the
 * "startPendent" preference is non-zero. Taps are passed by position to the Listener given to
 * setListener. The list is the caller's own ArrayList, read live in getCount and getView.
 */
package com.rentenia.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PendentDetailSetAdapter extends BaseAdapter {

	private Context context = null;
	// 数据源
	private ArrayList<MatchTableBean> gameList = null;
	// 点击监听
	private Listener listener = null;
	
	/**
	 * Holds the holder of the row most recently bound; getView reassigns it on every call.
	 */
	Holder holder = null;

	public PendentDetailSetAdapter(Context context, ArrayList<MatchTableBean> gameList) {
		this.context = context;
		this.gameList = gameList;
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and cache their views in the tag; recycled rows reuse that
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pendent_detail_set_adapter_view, null);

			holder.iconImageView = (ImageView) convertView.findViewById(R.id.icon_imageview);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.operImageView = (ImageView) convertView.findViewById(R.id.status_textview);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MatchTableBean bean = gameList.get(position);
		UniversalImageLoadTool.disPlay(bean.getGameIcon(), holder.iconImageView, R.drawable.default_loading_square_image, 12);
		holder.nameTextView.setText(bean.getGameName());
		holder.operImageView.setImageResource(bean.getShowPendent() == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		
		// 是否显示
		int isOpen = PrefUtil.instance().getIntPref("startPendent", 0);
		// INVISIBLE keeps the switch's space, so the row layout does not shift when the master
		// switch changes.
		holder.operImageView.setVisibility(isOpen == 0 ? View.INVISIBLE : View.VISIBLE);

		// The listener is set on every bind so a recycled row reports its current position, not
		// the one it was first created for.
		holder.operImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the switch do nothing.
				if (listener != null) {
					listener.onClicked(position);
				}
			}
		});

		boolean isLast = false;
		int gameSize = gameList.size();
		// Only the final row gets the full-width line: with four games, position 3 is last and
		// positions 0 to 2 get the short line.
		if (position >= (gameSize - 1)) { // 最后一个，显示全划线
			isLast = true;
		}
		
		holder.fullLineImageView.setVisibility(isLast ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(isLast ? View.GONE : View.VISIBLE);
		
		return convertView;
	}

	/**
	 * Cache Holder
	 */
	class Holder {
		// 图标
		private ImageView iconImageView = null;
		// 名字
		private TextView nameTextView = null;
		// 状态
		private ImageView operImageView = null;
		// 全划线
		private ImageView fullLineImageView = null;
		// 半划线
		private ImageView notFullLineImageView = null;
	}
	
	/**
	 * Receives the tapped row's position.
	 */
	interface Listener {
		public void onClicked(int position);
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}

}
