/*
 * Adapts the activity's fan list to a list view with sticky headers. It holds the same ArrayList
 * instance the activity fills, so changes show after notifyDataSetChanged. Rows are grouped by the
 * first character of each fan's type: getHeaderId compares it, getHeaderView titles the group, and
 * the section arrays built in the constructor back the SectionIndexer methods. getView binds each
 * row's profile fields and picks which divider to draw. The activity's setNeedHideLine and
 * setHidelineNum choose one row whose short divider is removed.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GameFansAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{
	private Context context = null;
	private ArrayList<GameFans> list = null;
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	/**
	 * holder and headerHolder are shared by every getView and getHeaderView call; each call
	 * overwrites them before reading.
	 */
	ViewHolder holder = null;
	HeaderHolder headerHolder = null;
	private boolean needHideLine=false;
	private int hidelineNum=0;
	
	/**
	 * Start index of each group and its first letter. Both are computed only in the constructor,
	 * from the list contents at that moment.
	 */
	private int[] sectionIndices;
	private Character[] sectionsLetters;
	public GameFansAdapter(Context context,ArrayList<GameFans> fansList) {
		this.context = context;
		this.list = fansList;
		
        // setCompoundDrawables draws with a drawable's bounds, so the bounds are set once here to
        // the intrinsic minimum size.
        maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
        maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        femaleDrawable = context.getResources().getDrawable(R.drawable.female);
        femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
	}
	
	/**
	 * Records index 0 and every index whose type starts with a different character than the row
	 * above. For example, types aaa, bbb, bbb, ccc give [0, 1, 3]. An empty list returns a
	 * zero-length array. Every type must be non-empty, because charAt(0) is read.
	 */
	private int[] getSectionIndices() {
        ArrayList<Integer> tempSections = new ArrayList<Integer>();
        int[] tempIndince=new int[tempSections.size()];
        
        if(!list.isEmpty()){
	        String firstType = list.get(0).getType();
	        char lastFirstChar = firstType.charAt(0);
	        tempSections.add(0);
	        for (int i = 1; i < list.size(); i++) {
	        	String currentType = list.get(i).getType();
	            char currentChar = currentType.charAt(0);
	            if (currentChar != lastFirstChar) {
	                lastFirstChar = currentChar;
	                tempSections.add(Integer.valueOf(i));
	            }
	        }
	        int[] tempIndi= new int[tempSections.size()];
	        for (int i = 0; i < tempSections.size(); i++) {
	        	tempIndi[i]=tempSections.get(i).intValue();
	        }
	        tempIndince=tempIndi;
	        return tempIndince;
        }else{
        	return tempIndince;
        }
        
    }
	/**
	 * Pairs each start index with the first letter of its type; for [0, 1, 3] over the example
	 * above, this gives a, b, c.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a row and caches its child views in a ViewHolder tag only for a new row;
		// recycled rows reuse the tag.
		if (convertView == null) {
			holder = new ViewHolder();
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
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		GameFans gameFans = list.get(position);
		UniversalImageLoadTool.disPlay(gameFans.getImage(), holder.headImageView,R.drawable.default_loading_circle_image,360);
		holder.nickNameTextView.setText(gameFans.getNickname());
		
		String sex=gameFans.getSex();
		// An empty or "0" sex gets the male background and icon; any other value gets the female
		// style.
		if(CheckHelper.isNullOrEmpty(sex)||"0".equals(sex)){
			holder.sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
		}else{
			holder.sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
			holder.ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
		}
		holder.ageTextView.setText(DateUtil.currentAge(gameFans.getBirthday()));
		
		holder.levelTextView.setText("Lv."+gameFans.getLevel());
		
		holder.identyTextView.setText(gameFans.getIdentity());
		// The image count icon is hidden only for "0", which is also the default of
		// getImage_count.
		holder.imageCountImageView.setVisibility("0".equals(gameFans.getImage_count())?View.GONE:View.VISIBLE);
		holder.positionTextView.setText(gameFans.getCity());
		holder.timeTextView.setText(gameFans.getLatest_news());
		
		// The last row shows the full-width line and never the short one. Any other row hides the
		// short divider only when needHideLine is set and it is the chosen row. With 5 rows and
		// row 0 chosen, row 4 gets the full line, row 0 gets no line, and rows 1 to 3 get the
		// short one.
		boolean isLast=position>=list.size()-1;
		holder.fullLineImageView.setVisibility(isLast?View.VISIBLE:View.GONE);
		holder.notFullLineImageView.setVisibility(isLast||(needHideLine&&hidelineNum==position)?View.GONE:View.VISIBLE);
		return convertView;
	}

	class  ViewHolder{
		private ImageView headImageView =null;
		private TextView nickNameTextView = null;
		private LinearLayout sexLayout=null;
		private TextView ageTextView =null;
		private TextView levelTextView =null;
		private TextView identyTextView =null;
		private ImageView imageCountImageView =null;
		private TextView timeTextView=null;
		private TextView positionTextView =null;
		private ImageView fullLineImageView =null;
		private ImageView notFullLineImageView =null;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			headerHolder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_header_view, null);
			headerHolder.headerTextView=(TextView) convertView.findViewById(R.id.type_name_textview);
			headerHolder.headerTextView.setClickable(false);
			headerHolder.rankTextView=(TextView) convertView.findViewById(R.id.rank_textview);
			headerHolder.rankTextView.setClickable(false);
			convertView.setTag(headerHolder);
		}else{
			headerHolder = (HeaderHolder) convertView.getTag();
		}
			// The text depends on the type of the row at position. The own-user group shows its
			// title plus the rank in brackets when a rank is set, and the other two groups hide
			// the rank view.
			GameFans gameFans = list.get(position);
			String type=gameFans.getType();
			if(GameFans.FansType.MINE.equals(type)){
				headerHolder.headerTextView.setText("我");
				String rank = gameFans.getRank();
				if(CheckHelper.isNullOrEmpty(rank))
					headerHolder.rankTextView.setVisibility(View.GONE);
				else{
					headerHolder.rankTextView.setVisibility(View.VISIBLE);
					headerHolder.rankTextView.setText("(排名"+rank+")");
				}
			}else if(GameFans.FansType.MGR.equals(type)){
				headerHolder.headerTextView.setText("最具影响力");
				headerHolder.rankTextView.setVisibility(View.GONE);
			}else if(GameFans.FansType.ACTIVE.equals(type)){
				headerHolder.headerTextView.setText("最活跃");
				headerHolder.rankTextView.setVisibility(View.GONE);
			}
		
		return convertView;
	}
	class  HeaderHolder{
		private TextView headerTextView =null;
		private TextView rankTextView =null;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	/**
	 * Clamps section into the array's range before indexing; with [0, 1, 3], section 5 becomes 2
	 * and returns 3.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	/**
	 * Returns the last section whose start is at or below position. With [0, 1, 3], position 2
	 * stops at start 3 and returns 1, and positions past the last start return 2.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
	}

	/**
	 * The header id is the type's first character as a number, so adjacent rows whose types share
	 * a first letter share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}

	public  void setHidelineNum(int hidelineNum) {
		this.hidelineNum = hidelineNum;
	}

	public  void setNeedHideLine(boolean needHideLine) {
		this.needHideLine = needHideLine;
	}
	
	
}
