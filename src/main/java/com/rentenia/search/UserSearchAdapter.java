/*
 * Shows players found by a search, with the search text highlighted in either the nickname or the
 * ID line. The player list is fixed at construction, and setSearchText sets the text to highlight
 * for later binds. getView inflates a row only when no recycled view is offered, and then the
 * inner ViewHolder caches the row's child views in the view's tag. Every bind reads that tag back
 * instead of looking the views up again. Rows here get no click listener.
 */
package com.rentenia.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.player.Player;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are inflated with a null parent, which this annotation keeps lint from flagging.
 */
@SuppressLint("InflateParams")
public class UserSearchAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The caller's list is kept by reference, so its size is read live on each getCount.
	 */
	private ArrayList<Player> list = null;
	private String searchText = null;
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;

	public UserSearchAdapter(Context context, ArrayList<Player> list) {
		this.context = context;
		this.list = list;
		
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder must be built right after inflation so every row carries its cached views
			// from the first bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.visitor_adapter_view, null);
			// the holder registers itself as the view's tag
			new ViewHolder(convertView);
		}
		
		// Every view reaching here has a holder tag: new rows got one just above, and recycled
		// rows came through this method.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Player player = list.get(position);
		
		UniversalImageLoadTool.disPlay(player.getImage(), holder.headImageView,
				R.drawable.default_loading_circle_image,360);
		// A numeric search text is highlighted in the ID line, and any other text is highlighted
		// in the nickname.
		if(CommonUtil.isNumeric(searchText)){
			holder.nickNameTextView.setText(player.getNickName());
			setTextView(holder.timeTextView, "爱网游号:"+player.getUid());
		}else{
			setTextView(holder.nickNameTextView, player.getNickName());
			holder.timeTextView.setText("爱网游号:"+player.getUid());
		}
		
		String sex=player.getSex();
		// A null, empty or "0" sex gets the male icon and background, and any other value gets the
		// female ones.
		if(CheckHelper.isNullOrEmpty(sex)||"0".equals(sex)){
			holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
		}else{
			holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
		}
		holder.ageTextView.setText(DateUtil.currentAge(player.getBirthday()));
		holder.levelTextView.setText("Lv."+player.getLevel());
		holder.identyTextView.setText(player.getIdentity());
		// The photo count arrives as a string; any positive value shows the indicator.
		int imageCount=Integer.valueOf(player.getImageCount());
		holder.imageCountImageView.setVisibility(imageCount>0 ? View.VISIBLE : View.GONE);
		holder.positionTextView.setText(player.getCity());
		// With 3 players, only position 2 shows the full-width divider.
		boolean last=position>=list.size()-1;
		holder.fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
		
		return convertView;
	}

	/**
	 * The new text is applied on the next bind, so visible rows change after the adapter is
	 * notified.
	 */
	public void setSearchText(String text){
		searchText=text;
	}
	
	/**
	 * <p>Title:搜索关键字高亮显示</p>
	 */
	private void setTextView(TextView textView,String content) {
		// Until setSearchText supplies a non-null text, the target TextView is not written here.
		if(searchText!=null){
			String text=searchText;
			SpannableStringBuilder highlightText = new SpannableStringBuilder(content);
			// Quoting makes the search text match literally, and unlike SearchResultAdapter it is
			// not trimmed.
			Pattern p = Pattern.compile(Pattern.quote(text));
			Matcher m = p.matcher(highlightText);
			while (m.find()) {
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				highlightText.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(highlightText);
		}
	}

	/**
	 * Caches the row's child views so binding avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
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

		public ViewHolder(View convertView) {
			headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textivew);
			sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
			ageTextView = (TextView) convertView.findViewById(R.id.age_textivew);
			levelTextView = (TextView) convertView.findViewById(R.id.level_textivew);
			identyTextView = (TextView) convertView.findViewById(R.id.identy_textivew);
			imageCountImageView = (ImageView) convertView.findViewById(R.id.imagecont_imageview);
			timeTextView = (TextView) convertView.findViewById(R.id.time_textivew);
			positionTextView = (TextView) convertView.findViewById(R.id.position_textivew);
			fullLineImageView = (ImageView) convertView.findViewById(R.id.full_line);
			notFullLineImageView = (ImageView) convertView.findViewById(R.id.not_full_line);
			
			// Storing itself as the tag is what lets getView fetch the holder from any recycled
			// view.
			convertView.setTag(this);
		}
	}
}
