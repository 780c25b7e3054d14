/*
 * Renders a list of CommonUser records as rows, one row per user who received a gift pack. The
 * constructor loads two gender icons once and gives them bounds. getView then reuses rows through
 * a Holder kept as each row's tag and fills in the avatar, name, gender badge, age, level,
 * identity, photo indicator, city and receive time. It also makes the avatar open that user's card
 * page. The last row shows the full divider and every other row shows the shorter one.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 已领取用来的详情适配器
 */

@SuppressLint("InflateParams")
public class ReceivedGiftUserAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * This is the same list object the caller passed in, not a copy; a null list makes getCount
	 * throw.
	 */
	private ArrayList<CommonUser> list = null;
	/**
	 * Both icons are built once per adapter and shared by every row instead of being loaded again
	 * in each getView call.
	 */
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	
	public ReceivedGiftUserAdapter(Context context, ArrayList<CommonUser> users) {
		super();
		this.context = context;
		this.list = users;
		
		// setCompoundDrawables draws a drawable inside its own bounds, so without setBounds the
		// icon would have zero size and not appear.
		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
		
		femaleDrawable = context.getResources().getDrawable(R.drawable.female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the user; callers that need the user must index
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A shared field that each getView call reassigns, so it only points at the row being bound
	 * during that call.
	 */
	Holder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated with a null parent and its child views are looked up once; a
		// recycled row gets the same Holder back from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.visitor_adapter_view, null);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textivew);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.age_textivew);
			holder.levelTextView = (TextView) convertView.findViewById(R.id.level_textivew);
			holder.identyTextView = (TextView) convertView.findViewById(R.id.identy_textivew);
			holder.imageCountImageView = (ImageView) convertView.findViewById(R.id.imagecont_imageview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			holder.positionTextView = (TextView) convertView.findViewById(R.id.position_textivew);
			holder.fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		
		// The user is read fresh on every bind, because a recycled row may have shown a different
		// position before.
		final CommonUser commonUser = list.get(position);
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(commonUser.getImage()), holder.headImageView, R.drawable.default_loading_circle_image, 360);
		holder.nickNameTextView.setText(commonUser.getName());
		
		String sex = commonUser.getSex();
		// A null, empty or "0" sex counts as male; any other value, for example "1", gets the
		// female icon and the c4 background.
		if (CheckHelper.isNullOrEmpty(sex) || "0".equals(sex)) {
			holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
		} else {
			holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
		}
		holder.ageTextView.setText(DateUtil.currentAge(commonUser.getBirthday()));
		holder.levelTextView.setText("Lv." + commonUser.getLevel());
		holder.identyTextView.setText(commonUser.getIdentity());
		// Only the exact string "0" hides the photo icon; null or any other count shows it.
		holder.imageCountImageView.setVisibility("0".equals(commonUser.getImage_count()) ? View.GONE : View.VISIBLE);
		holder.positionTextView.setText(commonUser.getCity());
		
		String time = commonUser.getCtime();
		holder.timeTextView.setText(DateUtil.strToDateFormat(time) + " 领了该礼包");
		
		// A new listener is set on each bind and captures this row's user, so a recycled avatar
		// opens the right card.
		holder.headImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toUserCardPage(context, commonUser.getUid());
			}
		});
		
		// This is true only for the last index: with 5 users, position 4 shows the full line and
		// positions 0 to 3 show the short one.
		boolean full = position >= list.size() -1;
		holder.fullLineImageView.setVisibility(full ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(!full ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	/**
	 * Caches the eleven child views of one row so findViewById runs only when the row is first
	 * inflated.
	 */
	class Holder{
		private ImageView headImageView = null;
		private TextView nickNameTextView = null;
		private LinearLayout sexLayout = null;
		private TextView ageTextView = null;
		private TextView levelTextView = null;
		private TextView identyTextView = null;
		private ImageView imageCountImageView = null;
		private TextView timeTextView = null;
		private TextView positionTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
}
