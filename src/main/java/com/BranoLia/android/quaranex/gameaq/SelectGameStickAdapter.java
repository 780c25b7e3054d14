/*
 * Shows a list of game beans grouped by the first character of each bean's getSelecteName(), with
 * sticky header titles and a fast-scroll section index. The constructor computes the start
 * position of each group once, then the letter for each group, so both reflect the list as it was
 * at construction. getView draws each row's icon, name and selection mark, and hides the divider
 * under the row just before either boundary given through the setters. getHeaderView turns the
 * group key "aa", "bb" or "cc" into a title.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectGameStickAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{

	private Context context = null;
	private ArrayList<MatchTableBean> gameList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * One-based counts of rows before a boundary; zero means no boundary, and the row at count
	 * minus one draws no divider.
	 */
	private int latestGameLastIndex=0;
	private int myGameLastIndex=0;
	private int[] sectionIndices;
	private Character[] sectionsLetters;
	
	public SelectGameStickAdapter(Context context,ArrayList<MatchTableBean> gameList){
		this.context = context;
		this.gameList = gameList;
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon,12);
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}
	/**
	 * Walks the list once and records each index where the first character changes; for first
	 * characters a, a, b, c this yields [0, 2, 3], and an empty list yields an empty array. Rows
	 * with the same first character must be adjacent, or that character becomes several sections.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		int[] tempIndince = new int[sectionIndices.size()];
		if(!gameList.isEmpty()){
			String giftType = gameList.get(0).getSelecteName();
			char lastFirstChar = giftType.charAt(0);
			sectionIndices.add(0);
			for (int i = 1; i < gameList.size(); i++) {
				String bGiftType = gameList.get(i).getSelecteName();
				char giftFirstChar =	bGiftType.charAt(0);
			    if (giftFirstChar != lastFirstChar) {
			        lastFirstChar = giftFirstChar;
			        sectionIndices.add(i);
			    }
			}
				int[] tempIndi = new int[sectionIndices.size()];
				for (int i = 0; i < sectionIndices.size(); i++) {
					tempIndi[i] = sectionIndices.get(i);
				}
				tempIndince = tempIndi;
		}
		return tempIndince;
	}
	/**
	 * Reads the sectionIndices field, so the constructor must assign that field before calling
	 * this.
	 */
	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			letters[i] = gameList.get(sectionIndices[i]).getSelecteName().charAt(0);

		}
		return letters;
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(null == convertView){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_game_adapter_view, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
			holder.textView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.selectTextView = (ImageView) convertView.findViewById(R.id.select_textview);
			holder.lineImageView = (ImageView) convertView.findViewById(R.id.line_imageview);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		boolean isLatest = false,isMyGame=false;
		// For example, latestGameLastIndex 3 marks row 2, the last row before the next group,
		// which then shows no divider line.
		if(latestGameLastIndex>0
				&& (latestGameLastIndex-1)==position){
			isLatest = true;
		}
		if(myGameLastIndex>0
				&&(myGameLastIndex-1)==position){
			isMyGame = true;
		}
		if(!isLatest&&!isMyGame){
			holder.lineImageView.setVisibility(View.VISIBLE);
		}else{
			holder.lineImageView.setVisibility(View.GONE);
		}
			
		MatchTableBean bean = gameList.get(position);
		String icon = bean.getGameIcon();
		String name = bean.getGameName();
		String selected = bean.getSelected();
		// A null, empty or "0" selected flag hides the mark; any other value shows it.
		if(IWUCheck.isNullOrEmpty(selected) || "0".equals(selected))
			holder.selectTextView.setVisibility(View.GONE);
		else
			holder.selectTextView.setVisibility(View.VISIBLE);
		imageLoader.displayImage(icon, holder.imageView,imageOptions);
		holder.textView.setText(name);
		return convertView;
	}
	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last group before lookup.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}
	@Override
	public int getSectionForPosition(int position) {
		// Returns the group just before the first start greater than position; with starts [0, 2,
		// 3], position 1 gives 0 and position 5 gives 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}
	@Override
	public View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		TitleHolder titleHolder = null;
		if(null == convertView){
			titleHolder = new TitleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.title_type_view, null);
			titleHolder.titleTextview = (TextView) convertView.findViewById(R.id.title_textview);
			convertView.setTag(titleHolder);
		}else{
			titleHolder = (TitleHolder) convertView.getTag();
		}
		MatchTableBean bean = gameList.get(position);
		String type = bean.getSelecteName();
		// A key other than the three leaves the recycled header's earlier text in place.
		if(type.equals("aa"))
			titleHolder.titleTextview.setText("最近选择");
		else if(type.equals("bb")){
			titleHolder.titleTextview.setText("我的游戏");
		}
		if(type.equals("cc")){
			titleHolder.titleTextview.setText("其他游戏");
		}
		return convertView;
	}
	@Override
	public long getHeaderId(int position) {
		// The header id is the first character's code, so rows share a header exactly when they
		// fall in the same group built by getSectionIndices.
		return  gameList.get(position).getSelecteName().subSequence(0, 1).charAt(0);
	}
	public class Holder{
		public ImageView imageView = null;
		public TextView textView = null;
		public ImageView selectTextView = null;
		public ImageView lineImageView = null;
	}
	public class TitleHolder{
		public TextView titleTextview = null;
	}
	/**
	 * Neither setter refreshes the list; the caller has to call notifyDataSetChanged for the
	 * dividers to change.
	 */
	public void setLatestGameLastIndex(int latestGameLastIndex) {
		this.latestGameLastIndex = latestGameLastIndex;
	}
	public void setMyGameLastIndex(int myGameLastIndex) {
		this.myGameLastIndex = myGameLastIndex;
	}
}
