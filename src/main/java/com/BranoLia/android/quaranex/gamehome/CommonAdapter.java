/*
 * Binds a list of PlayMates records to rows of the common_list_adapter layout, reusing inflated
 * rows through a CurrentHolder stored as each row's tag. getView fills a row with avatar,
 * nickname, a sex-coloured age badge, distance, a nested grid of the player's games, and
 * verification and photo markers. It also toggles the dividers so that only the last row shows the
 * full-width line. Tapping a game icon opens that game's page, passing the page ID last given to
 * setPageID.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.seduce.PlayMates;
import com.BranoLia.android.quaranex.seduce.NearByPlayerGameAdapter;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommonAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The adapter keeps the caller's list reference, and getCount and getView read it on every
	 * call, so changes to that list appear once the owning view refreshes.
	 */
	private List<PlayMates> matesList = null;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null; // imageLoader图片
	/**
	 * Read when a game icon is tapped, not when the row is built, so a setPageID call made after
	 * rows exist still reaches their listeners.
	 */
	private String pageID = null;

	public CommonAdapter(Context context, List<PlayMates> matesList) {
		this.context = context;
		this.matesList = matesList;

		imageLoader = ImageLoader.getInstance();
		// 图片异步加载
		headOptions = ImageOptions.initImageOptions(
				R.drawable.default_head_img, 360);
	}

	@Override
	public int getCount() {
		return matesList.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the PlayMates entry; callers needing the
	 * record must index the list they supplied.
	 */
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
		CurrentHolder holder = null;
		// A row is inflated only when the parent offers no recycled view. A recycled view already
		// carries its holder as its tag, so every setting below must be reapplied on each call or
		// the previous player's values would remain.
		if (convertView == null) {
			holder = new CurrentHolder();
			// 加载common_list_adapter
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.common_list_adapter, null);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_img);
			holder.nickTextView = (TextView) convertView.findViewById(R.id.nick_name_tv);
			holder.ageLayout = (LinearLayout) convertView.findViewById(R.id.age_layout);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.age_tv);
			holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_tv);
			holder.game_icon_gv = (GridView) convertView.findViewById(R.id.game_icon_gv);
			holder.authenticate_img = (ImageView) convertView.findViewById(R.id.authenticate_img);
			holder.pic_img = (ImageView) convertView.findViewById(R.id.pic_img);
			holder.game_empty_tv = (TextView) convertView.findViewById(R.id.game_empty_tv);
			holder.notFullLine = (ImageView) convertView
					.findViewById(R.id.not_full_line);
			holder.fullLine = (ImageView) convertView
					.findViewById(R.id.full_line);
			// 3、将ViewHolder存储在View中（即将控件的引用添加到View中）
			convertView.setTag(holder);
		} else {
			// 4、通过View的getTag()取出ViewHolder
			holder = (CurrentHolder) convertView.getTag();
		}
		// Example: with 5 players, position 4 hides the short divider and shows the full one,
		// while positions 0 to 3 do the reverse.
		int size = matesList.size();
		// Only the last row shows the full-width divider.
		if (position == size - 1) {
			holder.notFullLine.setVisibility(View.GONE);
			holder.fullLine.setVisibility(View.VISIBLE);
		} else {
			holder.notFullLine.setVisibility(View.VISIBLE);
			holder.fullLine.setVisibility(View.GONE);
		}
		
		final PlayMates playMates = matesList.get(position);
		// 设置头像
		String headImageName = playMates.getImage();
		if (CheckHelper.isNullOrEmpty(headImageName)) {
			headImageName = "drawable://" + R.drawable.default_head_img;
		}
		imageLoader.displayImage(headImageName, holder.headImageView,
				headOptions);

		// 设置用户名
		holder.nickTextView.getPaint().setFakeBoldText(true); // 加粗
		String nickName = playMates.getNickName();
		if (CheckHelper.isNullOrEmpty(nickName)) {
			holder.nickTextView.setText("呢称不详");
		} else {
			holder.nickTextView.setText(nickName);
		}
		// 设置性别、年龄
		String sex = playMates.getSex();
		// sex must be non-null, because changeSexBG calls trim on it.
		changeSexBG(holder, sex);
		
		String age = null;
		// An age of "0" or null is replaced by one computed from the birthday through
		// DateUtil.currentAge, whose result must parse as an integer. A stored age such as "25" is
		// shown as it is, giving "25岁".
		if ("0".equals(playMates.getAge()) || playMates.getAge() == null) {
			String birthday = playMates.getBirthday();
            int intage = Integer.parseInt(DateUtil.currentAge(birthday));
            age = String.valueOf(intage);
		} else {
		    age = playMates.getAge();
		}
		holder.ageTextView.setText(age + "岁");
		
		// 设置距离
		String distance = playMates.getDistance();
		if (CheckHelper.isNullOrEmpty(distance)) {
			holder.distanceTextView.setText("距离不详");
		} else {
			holder.distanceTextView.setText(distance);
		}
		// 设置游戏
		if (playMates.getGameList() == null) {
			holder.game_empty_tv.setVisibility(View.VISIBLE);
			holder.game_icon_gv.setVisibility(View.GONE);
		} else if(playMates.getGameList().isEmpty()) {
			holder.game_empty_tv.setVisibility(View.VISIBLE);
			holder.game_icon_gv.setVisibility(View.GONE);
		} else {
			holder.game_empty_tv.setVisibility(View.GONE);
			holder.game_icon_gv.setVisibility(View.VISIBLE);
			// A new grid adapter and listener are attached on each bind because the grid may
			// belong to a recycled row that showed another player's games.
			holder.game_icon_gv.setAdapter(new NearByPlayerGameAdapter(context, playMates.getGameList()));
			holder.game_icon_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Here position is the tapped icon's index in the grid, which shadows the row
					// position; playMates is the final record this row was bound to.
					HomeInfoHelper.gotoGamePage(context, playMates.getGameList().get(position).getId(),
							playMates.getGameList().get(position).getName(), pageID, -1);
				}
				
			});
		}
		
		// 设置是否认证
		if ("1".equals(playMates.getAuthenticate())) {
			holder.authenticate_img.setVisibility(View.VISIBLE);
		} else {
			holder.authenticate_img.setVisibility(View.GONE);
		}
		// 设置图片剪影
		int imageCount = Integer.parseInt(playMates.getImageCount());
		if (imageCount > 0) {
			holder.pic_img.setVisibility(View.VISIBLE);
		} else {
			holder.pic_img.setVisibility(View.GONE);
		}
		
		return convertView;
	}

   
	/**
	 * Sets the age badge background: "0", after trimming, selects the man background, and any
	 * other value selects the other one.
	 */
	private void changeSexBG(CurrentHolder holder, String sex) {

		if ("0".equals(sex.trim())) {
			holder.ageLayout.setBackgroundResource(R.drawable.person_man_bg);
		} else {
			holder.ageLayout.setBackgroundResource(R.drawable.person_feman_bg);
		}
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById; getView stores the
	 * holder as the row's tag.
	 */
	public class CurrentHolder {
		ImageView headImageView = null;
		TextView nickTextView = null;
		public LinearLayout ageLayout = null;
		TextView ageTextView = null;
		TextView distanceTextView = null;
		GridView game_icon_gv;
		TextView game_empty_tv;
		ImageView authenticate_img;
		ImageView pic_img;
		
		private ImageView notFullLine = null;
		private ImageView fullLine = null;
	}
	
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}


}
