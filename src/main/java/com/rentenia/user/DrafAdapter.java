/*
 * Backs a sticky-header list of drafts: each row shows a draft's content, and rows are grouped
 * under headers by the first character of the draft's type. Section start positions and their
 * letters are computed once in the constructor from the list's current order, so later changes to
 * the list are not reflected in them. getHeaderId, getSections and the SectionIndexer methods all
 * rely on that same first-character grouping.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DrafAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private Context 	   		context     	= null;
	private ArrayList<IwyDraf>  list	    	= null;
	//头holder
	private HeaderHolder  		headerHolder	= null;
	/**
	 * Shared holder field, overwritten on every getView call; only the tag on each row view ties a
	 * holder to a row.
	 */
	private Holder              holder          = null;
	private int[]               sectionIndices;
	private Character[] 	    sectionsLetters;
	
	//自定义构造
	public DrafAdapter(Context context, ArrayList<IwyDraf> list) {
		this.context   = context;
		this.list	   = list;
		sectionIndices = getSectionIndices();    
		sectionsLetters= getStartingLetters();
	}
	
	/**
	 * Records each index where the type's first character changes; types "1","1","0","0" give [0,
	 * 2]. Only consecutive runs count, so the same type split by another forms two sections. An
	 * empty list gives an empty array, and every type must be at least one character long.
	 */
	private int[] getSectionIndices() {
		
		ArrayList<Integer> tempSections = new ArrayList<Integer>();      
		int[] tempIndince = new int[tempSections.size()];
		
		if (!list.isEmpty()) {
			
			String giftType = list.get(0).getType();
			char   lastFirstChar = giftType.charAt(0);
			tempSections.add(0);
			
			for (int i = 1; i < list.size(); i++) {
				String bGiftType = list.get(i).getType();
				char   currentChar = bGiftType.charAt(0);
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					tempSections.add(i);
				}
			}
			
			tempIndince = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndince[i] = tempSections.get(i);
			}
		}
		
		return tempIndince;
	}
	
	/**
	 * One letter per section, taken from the first draft of that section; [0, 2] above gives ['1',
	 * '0'].
	 */
	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			letters[i] = list.get(sectionIndices[i]).getType().charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.draf_adapter_view, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			holder.subTitleTextView = (TextView) convertView.findViewById(R.id.sub_title_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		IwyDraf draf = list.get(position);
		// Only the content text is filled; the title and subtitle keep whatever the layout sets.
		holder.contentTextView.setText(draf.getContent());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			headerHolder = new HeaderHolder();
			convertView  = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_header_view, null);
			headerHolder.headerTextView = (TextView) convertView.findViewById(R.id.type_name_textview);
			headerHolder.headerTextView.setClickable(false);
			convertView.setTag(headerHolder);
			
		}else{
			headerHolder = (HeaderHolder) convertView.getTag();
		}
		
		IwyDraf draf   = list.get(position);
		String  type   = draf.getType();
		
		//根据类型设置分组标题
		if("1".equals(type)){
			headerHolder.headerTextView.setText("我的回答");
			
		}else if("0".equals(type)){
			headerHolder.headerTextView.setText("我的提问");
			
		}else if("ccc".equals(type)){
			headerHolder.headerTextView.setText("我的动态");
			
		}else if("ddd".equals(type)){
			headerHolder.headerTextView.setText("我的评论");
		}
		
		return convertView;
	}

	//得到首字母和列表的
	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	//根据首字母获得位置
	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range sections; with three sections a request for 5 returns the start of
		// section 2.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	//根据位置获得首字母位置
	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start greater than position; with starts [0, 2],
		// position 1 gives 0 and position 3 gives 1.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	//根据位置获得排序的首字母
	@Override
	public long getHeaderId(int position) {
		// The character code of the type's first character, so "1" gives 49; rows share a header
		// exactly when they share that character, matching getSectionIndices.
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}
	
	//listView item Holder
	class Holder{
		private TextView  titleTextView    = null;
		private TextView  subTitleTextView = null;
		private TextView  contentTextView  = null;
		public  ImageView  fullLineImageView = null;
		public  ImageView  notFullLineImageView = null;
	}
	// header holder
	class HeaderHolder{
		private TextView headerTextView = null;
	}
}
