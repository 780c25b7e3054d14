/*
 * Binds a list of IWYGame items to rows of the games_adapter_view layout, each showing the game's
 * icon and its name, with the icon loaded through the shared ImageLoader. The layout's all-games
 * block is hidden on every inflated row. Each bind still attaches to it the listener stored by
 * setAllGameOnclickListener.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 游戏粉丝头部游戏图标列表
 */
public class IWYTopGameFansAdapter extends BaseAdapter {

	// 上下文
	private Context context = null;

	// 游戏集合
	private ArrayList<IWYGame> gameList = null;

	// 全部游戏点击事件
	private View.OnClickListener allGamesOnClickListener = null;

	// 图标
	protected ImageLoader imageLoader = null;

	// 图标
	private DisplayImageOptions imageOptions = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param gameList
	 */
	public IWYTopGameFansAdapter(Context context, ArrayList<IWYGame> gameList) {
		this.context = context;
		this.gameList = gameList;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions
				.initImageOptions(R.drawable.default_chat_pic);
	}

	@Override
	public int getCount() {
		// gameList is used as given, so the constructor needs a non-null list or this throws.
		return this.gameList.size();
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

		/**
		 * 加载布局
		 */
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.games_adapter_view, null);
			holder.allGameLayout = (RelativeLayout) convertView
					.findViewById(R.id.all_game_layout);
			// Hidden only at inflation, and nothing in this adapter makes it visible again, so
			// recycled rows keep it hidden.
			holder.allGameLayout.setVisibility(View.GONE);
			holder.gameLayout = (RelativeLayout) convertView
					.findViewById(R.id.game_layout);
			holder.gameIconImageView = (ImageView) convertView
					.findViewById(R.id.game_icon_imageview);
			holder.gamesNameTextView = (TextView) convertView
					.findViewById(R.id.games_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		IWYGame iwyGame = gameList.get(position);
		String gameIcon = iwyGame.getIcon();
		String gameName = iwyGame.getName();
		holder.gamesNameTextView.setText(gameName);
		imageLoader.displayImage(gameIcon, holder.gameIconImageView,
				imageOptions);
		// The listener is read at bind time. Rows bound before setAllGameOnclickListener is called
		// keep the old value, null by default, until they are bound again.
		holder.allGameLayout.setOnClickListener(allGamesOnClickListener);
		return convertView;
	}

	public void setAllGameOnclickListener(View.OnClickListener onClickListener) {
		this.allGamesOnClickListener = onClickListener;
	}

	public class Holder {
		public RelativeLayout allGameLayout = null;
		public RelativeLayout gameLayout = null;
		public ImageView gameIconImageView = null;
		public TextView gamesNameTextView = null;
	}

}
