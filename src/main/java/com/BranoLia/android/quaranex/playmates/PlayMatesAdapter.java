/*
 * Binds a list of PlayMates to rows showing head image, nickname, a sex-coloured age badge,
 * distance, a photo marker and up to three game icons. Each field has a fallback when empty:
 * placeholder text for nickname and distance, a no-game hint in place of the icon grid, and the
 * male badge for a missing sex. On every bind the game grid gets a new GameIconAdapter built from
 * the person's comma-separated game IDs. The last row shows a full-width divider and the others a
 * shorter one.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.pendent.FImageLoader;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.rentenia.seduce.PlayMates;

/**
 * 我私信的人Adapter
 * 
 */
public class PlayMatesAdapter extends BaseAdapter {

	private Context context = null;

    // 数据集合
	private ArrayList<PlayMates> recentPersons = null;

	// 头像
	private DisplayImageOptions headOptions = null;

	public PlayMatesAdapter(Context context,
			ArrayList<PlayMates> recentPersons) {
		this.context = context;
		this.recentPersons = recentPersons;

		headOptions = ImageOptions.initImageOptions(
				R.drawable.default_head_img, 360);

	}

	@Override
	public int getCount() {
		// recentPersons is used as given and must be non-null.
		return this.recentPersons.size();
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
		MatesHolder matesHolder = null;

		if (convertView == null) {
			matesHolder = new MatesHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_recent_person, null);
			matesHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.head_image);
			matesHolder.nickTextView = (TextView) convertView
					.findViewById(R.id.nickName_textView);
			matesHolder.nickTextView.getPaint().setFakeBoldText(true);
			matesHolder.ageLayout = (LinearLayout) convertView
					.findViewById(R.id.age_layout);
			matesHolder.ageTextView = (TextView) convertView
					.findViewById(R.id.age_textview);
			matesHolder.imageCountView = (ImageView) convertView
					.findViewById(R.id.pic_record_imageview);
			// 游戏列表
			matesHolder.gameIconGridView = (GridView) convertView
					.findViewById(R.id.game_icon_gv);
			matesHolder.distanceTextView = (TextView) convertView
					.findViewById(R.id.distance_textview);

			// 没有游戏状态
			matesHolder.noGameTipTextView = (TextView) convertView
					.findViewById(R.id.game_empty_tv);

			// 分割线
			matesHolder.notFullLine = (LinearLayout) convertView
					.findViewById(R.id.not_full_line);
			matesHolder.fullLine = (ImageView) convertView
					.findViewById(R.id.full_line);
			convertView.setTag(matesHolder);
		} else {
			matesHolder = (MatesHolder) convertView.getTag();
		}

		// Both dividers are set on every bind because a recycled view may have been the last row
		// before.
		if (position == recentPersons.size() - 1) {
			matesHolder.notFullLine.setVisibility(View.GONE);
			matesHolder.fullLine.setVisibility(View.VISIBLE);
		} else {
			matesHolder.notFullLine.setVisibility(View.VISIBLE);
			matesHolder.fullLine.setVisibility(View.GONE);
		}

		PlayMates mates = recentPersons.get(position);

		// 头像
		String headImageName = mates.getImage();

		FImageLoader.displayImage(headImageName, matesHolder.headImageView,
				headOptions);

		// 昵称
		String nickName = mates.getNickName();
		if (CheckHelper.isNullOrEmpty(nickName)) {
			matesHolder.nickTextView.setText("呢称不详");
		} else {
			matesHolder.nickTextView.setText(nickName);
		}

		// 性别
		String sex = mates.getSex();
		changeSexBG(matesHolder, sex);

		// 年龄
		String birthday = mates.getBirthday();
		// DateUtil.currentAge must return a numeric string; anything else makes parseInt throw
		// NumberFormatException and the row fails to bind.
		int age = Integer.parseInt((DateUtil.currentAge(birthday)));
		matesHolder.ageTextView.setText(String.valueOf(age));

		// 距离
		String distance = mates.getDistance();
		if (CheckHelper.isNullOrEmpty(distance)) {
			matesHolder.distanceTextView.setText("距离不详");
		} else {
			matesHolder.distanceTextView.setText(distance);
		}

		// 游戏图标
		String myGame = mates.getMyGame();
		if (CheckHelper.isNullOrEmpty(myGame)) {
			matesHolder.gameIconGridView.setVisibility(View.GONE);
			matesHolder.noGameTipTextView.setVisibility(View.VISIBLE);
		} else {
			matesHolder.gameIconGridView.setVisibility(View.VISIBLE);
			matesHolder.noGameTipTextView.setVisibility(View.GONE);
			// A new adapter per bind means a recycled row never shows the previous person's games;
			// the games string is parsed again each time.
			matesHolder.gameIconGridView.setAdapter(new GameIconAdapter(
					context, myGame));
		}

		// 图片标记
		String imageCount = mates.getImageCount();

		// The marker appears for any non-empty value other than "0"; only its presence is shown,
		// not the count.
		if (CheckHelper.isNullOrEmpty(imageCount) || "0".equals(imageCount)) {
			matesHolder.imageCountView.setVisibility(View.GONE);
		} else {
			matesHolder.imageCountView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 改变性别
	 * 
	 * @param matesHolder
	 * @param sex
	 */
	private void changeSexBG(MatesHolder matesHolder, String sex) {
		// Empty or null sex is treated as "0", and the value is trimmed before comparing, so " 0"
		// also gets the male badge. Any other value gets the female badge.
		if (CheckHelper.isNullOrEmpty(sex)) {
			sex = "0";
		}
		if ("0".equals(sex.trim())) {
			matesHolder.ageLayout.setBackgroundResource(R.drawable.person_man_bg);
		} else {
			matesHolder.ageLayout
					.setBackgroundResource(R.drawable.person_feman_bg);
		}
	}

	public class MatesHolder {
		// 头像
		public ImageView headImageView = null;

		// 昵称
		public TextView nickTextView = null;

		// 性别-图标
		public LinearLayout ageLayout = null;

		// 年龄/年纪
		public TextView ageTextView = null;

		// 图片数量
		private ImageView imageCountView = null;

		// 距离
		public TextView distanceTextView = null;

		// 游戏图标
		private GridView gameIconGridView = null;

		// 没有游戏标识
		private TextView noGameTipTextView = null;
		// 分割线
		private LinearLayout notFullLine = null;
		private ImageView fullLine = null;

	}

}
