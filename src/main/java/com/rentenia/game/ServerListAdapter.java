/*
 * Feeds a sticky-header list of game servers, in which rows whose type strings begin with the same
 * character share one header and one fast-scroll section. The constructor scans the list once to
 * find where that first character changes, then derives one letter per section from those
 * positions. The list must therefore already be grouped by type, and later changes to it are not
 * reflected in the sections. getHeaderId, getPositionForSection and getSectionForPosition all rely
 * on this first-character grouping, while getView and getHeaderView bind rows and headers through
 * holders stored as view tags.
 */
package com.rentenia.game;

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
import com.rentenia.util.DateUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ServerListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

	//和这个适配器相关联的Context
	private Context context = null;
	
	//服务器列表
	private ArrayList<GameServer> list = null;
	
	/**
	 * Both holder fields are overwritten on every bind, so they only point at the views of the
	 * last row or header bound.
	 */
	Holder holder = null;
	HeaderHolder headerHolder = null;
	
	public ServerListAdapter(Context context, ArrayList<GameServer> list){
		this.context = context;
		this.list = list;
		
		// Order matters: getStartingLetters reads sectionIndices, so that field must be assigned
		// first.
		this.sectionIndices = getSectionIndices();
        this.sectionsLetters = getStartingLetters();
	}
	
	
	private int[] sectionIndices;
	
	/**
	 * get the list positions where the first character of the type changes
	 * 
	 * @return
	 */
	private int[] getSectionIndices() {
		// Records index 0 and each index whose type starts with a different character than the row
		// before it. For types aaa, aaa, bbb, ccc, ccc the result is [0, 2, 3]. An empty list
		// returns the zero-length array made on the next line.
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			String firstType = list.get(0).getType();
			char lastFirstChar = firstType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				String currentType = list.get(i).getType();
				char currentChar = currentType.charAt(0);
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					tempSections.add(i);
				}
			}
			
			int[] tempIndi = new int[tempSections.size()];
			
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			
			tempIndince = tempIndi;
			return tempIndince;
		}
		
		return tempIndince;
		
	}

	private Character[] sectionsLetters;

	/**
	 * get the first character of the type of every section
	 * 
	 * @return
	 */
	private Character[] getStartingLetters() {
		// Takes one letter per section from the first row of each; for indices [0, 2, 3] above
		// this gives a, b, c.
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
		if(null == convertView){
			holder = new Holder();
			// Row layouts are inflated only when no recycled view is offered; the holder kept as
			// the tag spares later findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.server_list_adapter_view, null);
			
			holder.timeTextView = (TextView)convertView.findViewById(R.id.time_textview);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.name_textview);
			
			holder.fullLineImageView = (ImageView)convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView)convertView.findViewById(R.id.not_full_line);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		//初始化服务器数据
		GameServer server = list.get(position);
		
		// Formats the server time with a month, day, hour and minute pattern.
		String timStr = DateUtil.strToFormatDate(server.getTime(), "MM月dd日  HH:mm");
		
		holder.timeTextView.setText(timStr);
		holder.nameTextView.setText(server.getName());
		
		// Only the final row shows the full-width divider; every other row shows the shorter one.
		boolean isNeedFullLine = position == list.size() - 1 ? true : false;
		holder.fullLineImageView.setVisibility(isNeedFullLine ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(!isNeedFullLine ? View.VISIBLE : View.GONE);
		
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			headerHolder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_header_view, null);
			
			headerHolder.headerTextView = (TextView)convertView.findViewById(R.id.type_name_textview);
			headerHolder.headerTextView.setClickable(false);
			
			convertView.setTag(headerHolder);
		}else{
			headerHolder = (HeaderHolder)convertView.getTag();
		}
		
		// The header label depends on the type of the row at position: type aaa and type bbb each
		// get their own label, and any other type falls to the third.
		GameServer server = list.get(position);
		
		String type = server.getType();
		
		if("aaa".equals(type)){
			headerHolder.headerTextView.setText("即将开服");
		}else if("bbb".equals(type)){
			headerHolder.headerTextView.setText("今日开服");
		}else{
			headerHolder.headerTextView.setText("已开服");
		}
		
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section before the lookup.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start index that exceeds position. With indices [0,
		// 2, 3], position 1 stops at i = 1 and gives section 0, while position 4 passes every
		// index and gives the last section, 2.
		for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
	}

	class Holder{
		
		//时间控件
		private TextView timeTextView = null;
		
		//服务器名称控件
		private TextView nameTextView = null;
		
		//全行分割线ImageView
		public ImageView fullLineImageView = null;
		
		//非全行分割线ImageView
		public ImageView notFullLineImageView = null;
	}	
	
	/**
	 * header holder
	 */
	class HeaderHolder{
		
		//类型控件
		private TextView headerTextView = null;
	}


	@Override
	public long getHeaderId(int position) {
		// The header id is the char code of the type's first character, so rows sharing that
		// character share one header, matching getSectionIndices.
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}
	
}
