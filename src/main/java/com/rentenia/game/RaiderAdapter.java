/*
 * Binds a list of GameRaider groups to a sticky-header list in which every row holds a
 * three-column grid of that group's entries. The constructor derives the grid column width and
 * precomputes section start positions and their first letters from each group's type, which the
 * header and SectionIndexer methods then read. getView gives each row's grid a fresh
 * RaiderItemAdapter and sizes the grid to fit all its rows, so the grid never scrolls on its own.
 * Tapping an entry opens RaiderListActivity with id, gameId and title extras.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RaiderAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{

	
	private Context context = null ;
	private ArrayList<GameRaider> list = null;
	private String gameId = null ;
	/**
	 * Column width in pixels for every grid; it is fixed once in the constructor.
	 */
	private int width = 0 ;


	
	/**
	 * 构造
	 * @param context
	 * @param list
	 * @param gameId
	 */
	public RaiderAdapter(Context context, ArrayList<GameRaider> list,String gameId) {
		super();
		this.context = context;
		this.list = list;
		this.gameId = gameId ;
		// Section indices must be built before the letters, because getStartingLetters reads them.
		// Both are computed only once, so later changes to the list are not reflected in sections.
		this.sectionIndices = getSectionIndices();
		this.sectionsLetters = getStartingLetters();
		
		//获取适配内容区域宽度，一行三个
		width =  DeviceInfo.getScreenWith(context) ;
		// Screen width minus 40dp of padding, split in three. For example, a 1080 px screen where
		// 40dp is 120 px gives (1080 - 120) / 3 = 320 px per column.
		width = (width - DeviceInfo.dip2px(context, 40))/3 ;
	}
	
	@Override
	public int getCount() {
		return list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * These holders are shared fields reassigned on every bind, so they only refer to the most
	 * recently bound row's views.
	 */
	Holder holder = null ;
	HeaderHolder headerHolder = null ;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		if(convertView == null){
			holder = new Holder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.raider_adapter_view, null);
			holder.gridView = (GridView)convertView.findViewById(R.id.gridview) ;
			holder.gridView.setOnScrollListener(new IwyScrollListener());
			holder.gridView.setColumnWidth(width);
			
			convertView.setTag(holder);
			
		}else{
			holder = (Holder)convertView.getTag() ;
		}
		
		final GameRaider raider = list.get(position) ;
		final ArrayList<GameRaider.Raider>raiderList = raider.getList();
		
		// A new item adapter is built on every bind, so a recycled row always shows the group at
		// its current position.
		RaiderItemAdapter adapter = new RaiderItemAdapter(context, raiderList);
		// The adapter must be set before the height call below, which reads it back to count and
		// measure the items.
		holder.gridView.setAdapter(adapter);
		
		//动态设置高度
		setListViewHeightBasedOnChildren(holder.gridView);
		
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = raiderList.size();
				// raiderList is the group captured when this row was bound; an empty group ignores
				// taps.
				if(size == 0) return ;
				GameRaider.Raider raider = raiderList.get(position);
			
				// These three extras are exactly the ones RaiderListActivity reads in
				// getIntentData.
				Intent intent = new Intent(context,RaiderListActivity.class);
				intent.putExtra("id", raider.getId());
				intent.putExtra("gameId", gameId);
				intent.putExtra("title", raider.getName());
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

	/**
	 * 动态设置gridview的高度
	 */
	private void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int sigleItemHeight = 0 ;
		int itemCount = listAdapter.getCount();
		if (itemCount > 0) {
			// Only the first item is measured, with unspecified size specs, and its height is used
			// for every row, so all items are assumed equally tall.
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0);
			sigleItemHeight = listItem.getMeasuredHeight();
		}
		
		//1.总行数
		int colunmNum = 3 ;
		// Rows are itemCount divided by three, rounded up. For example, 7 items give 2 rows plus 1
		// leftover, so 3 rows and a height of 3 item heights plus 2 gaps of 3dp. Zero items give a
		// height of 0.
		int raw = itemCount/colunmNum ;
		int dump = itemCount%colunmNum ;
		if(dump > 0){
			raw = raw + 1 ;
		}
		
		//行高度+行间距总和
		int totalHeight = raw*sigleItemHeight +  Math.max(raw - 1, 0)*DeviceInfo.dip2px(context, 3);

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			headerHolder = new HeaderHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_header_view, null);
			headerHolder.headerTextView = (TextView)convertView.findViewById(R.id.type_name_textview) ;
			headerHolder.headerTextView.setClickable(false);
			convertView.setTag(headerHolder) ;
		}else{
			headerHolder = (HeaderHolder)convertView.getTag() ;
		}
		
		GameRaider raider = list.get(position) ;
		headerHolder.headerTextView.setText(raider.getTypeName());
		return convertView;
	}

	/**
	 * Types must be non-null and non-empty. The char widens to long, so a type starting with 'a'
	 * gets id 97, and positions sharing a first char share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		//return the first character of the type as ID because this is what headers are based upon
        return list.get(position).getType().subSequence(0, 1).charAt(0);	
	}
	
	//------SectionIndexer
	
	private int[] sectionIndices;
	private Character[] sectionsLetters;

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Section indexes outside the range are clamped to the first or last section before the
		// lookup.
		if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndices[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section whose start is the last one at or before position. With starts [0,
		// 4, 9], position 6 stops at i = 2 and returns 1, and position 12 falls through to return
		// 2.
		for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
	}
	
	/**
	 * Records index 0 and then every index whose type's first char differs from the previous
	 * item's. Types a, a, b, a give [0, 2, 3], so a char that reappears later opens a new section.
	 * An empty list yields an empty array.
	 */
	private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int[] returnSection = new int[sectionIndices.size()] ;
        if(!list.isEmpty()){
        	
        	//获取列表中的用于分组对象的分组标识
        	String letter = list.get(0).getType() ;
        	char lastFirstChar = letter.charAt(0) ;
            sectionIndices.add(0);
            for (int i = 1; i < list.size(); i++) {
            	
            	String blLetter = list.get(i).getType() ;
            	char currentFirstChar = blLetter.charAt(0) ;
                if (currentFirstChar != lastFirstChar) {
                    lastFirstChar = currentFirstChar;
                    sectionIndices.add(i);
                }
            }
            
            int[] sections = new int[sectionIndices.size()] ;
            for (int i = 0; i < sectionIndices.size(); i++) {
            	sections[i] = sectionIndices.get(i) ;
            }
            returnSection = sections ;
            
			return returnSection ;
        }
		return returnSection;
    }

	/**
	 * 每个分组起始项的分组标识首字符
	 */
    private Character[] getStartingLetters() {
        // Each section's letter is the first char of its starting item's type, kept parallel to
        // sectionIndices.
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = list.get(sectionIndices[i]).getType().charAt(0);
        }
        return letters;
    }

	class Holder{
		private GridView gridView = null ;
	}
	
	class HeaderHolder{
		private TextView headerTextView = null ;
	}
	
}
