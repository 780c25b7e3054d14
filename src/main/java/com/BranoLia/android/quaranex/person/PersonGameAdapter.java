package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.seduce.GameDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人名片的常玩游戏：图标和名字（第六个为“更多”）
 */
public class PersonGameAdapter extends BaseAdapter {

	private List<GameDto> mGameList;
	private Context mContext;
	private DisplayImageOptions mOptions;

	public PersonGameAdapter(List<GameDto> gameList, Context context) {
		this.mGameList = gameList;
		this.mContext = context;
		mOptions = ImageOptions.initImageOptions(R.drawable.default_icon);
	}

	@Override
	public int getCount() {
		return mGameList == null ? 0 : mGameList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.person_game_adapter, null);
		}
		GameDto gameDto = mGameList.get(position);
		ImageView iconImg = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
		TextView nameTv = (TextView) convertView.findViewById(R.id.games_name_textview);
		ImageLoader.getInstance().displayImage(gameDto.getImage(), iconImg, mOptions);
		nameTv.setText(gameDto.getName() == null ? "更多" : gameDto.getName());
		return convertView;
	}
}
