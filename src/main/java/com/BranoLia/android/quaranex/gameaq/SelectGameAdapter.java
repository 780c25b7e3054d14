/*
 * Renders each game in the given list as a row with an icon, a name, a selected mark and a
 * divider, and reuses row views through a Holder stored as the view's tag. It keeps the caller's
 * list reference, so changes to that list show up after notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectGameAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * The list is not copied, because SelectGameActivity refills this same list before notifying.
	 */
	private ArrayList<MatchTableBean> gameList = null;

	// 图片缓存
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;

	public SelectGameAdapter(Context context, ArrayList<MatchTableBean> gameList) {
		this.context = context;
		this.gameList = gameList;
		imageLoader=ImageLoader.getInstance();
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 12);
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the bean, so callers look beans up in their own list.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;

		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.select_game_adapter_view, null);

			holder.imageView = (ImageView) view.findViewById(R.id.game_icon_imageview);
			holder.textView = (TextView) view.findViewById(R.id.game_name_textview);
			holder.selectTextView = (ImageView) view.findViewById(R.id.select_textview);

			holder.lineImageView = (ImageView) view.findViewById(R.id.line_imageview);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		int size = gameList.size();

		// The divider is hidden on the last row and when there is a single row: with three rows,
		// rows 0 and 1 show it and row 2 does not.
		if (size >= 2) {

			if (i == (size - 1)) {
				// 如果是数据列表最后一条则不显示分割线
				holder.lineImageView.setVisibility(View.GONE);
			} else {
				holder.lineImageView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.lineImageView.setVisibility(View.GONE);
		}

		MatchTableBean bean = gameList.get(i);
		String icon = bean.getGameIcon();
		String name = bean.getGameName();
		String selected = bean.getSelected();
		// The mark shows only for a non-empty flag other than "0", matching the toggle in
		// SelectGameActivity.
		if (IWUCheck.isNullOrEmpty(selected) || "0".equals(selected)) {
			holder.selectTextView.setVisibility(View.GONE);
		} else {
			holder.selectTextView.setVisibility(View.VISIBLE);
		}

		// Icons load through the shared ImageLoader using the default-icon options built in the
		// constructor.
		imageLoader.displayImage(icon, holder.imageView, imageOptions);
		holder.textView.setText(name);

		return view;
	}

	public class Holder {
		public ImageView imageView = null;
		public TextView textView = null;
		public ImageView selectTextView = null;
		public ImageView lineImageView = null;
	}
}
