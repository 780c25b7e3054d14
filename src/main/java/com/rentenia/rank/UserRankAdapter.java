/*
 * Binds a list of user ranking entries to list rows for a ranking screen chosen by a numeric
 * subtype string. The first row uses a larger layout with its own icon and colour per subtype.
 * Later rows use a compact layout that adds an italic rank, a crown for positions 1 and 2, and
 * small icons. Callers pass data in through setData and must then call notifyDataSetChanged, as
 * UserRankView does. Tapping any row opens the user card page for that entry's uid and logs a
 * statistics event.
 */
package com.rentenia.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.StringUtils;

import java.util.List;

public class UserRankAdapter extends BaseAdapter {

	private Context context = null;
	private List<UserRankBean> list;
	/**
	 * Ranking category as a string. getView parses it with Integer.valueOf on every bind, so it
	 * must hold a decimal integer or binding throws NumberFormatException.
	 */
	private String subType ;

	public UserRankAdapter(Context context ) {
		this.context = context;
	}
	
	/**
	 * Only stores the references. The list is not copied and no refresh is triggered, so the
	 * caller must notify the list afterwards.
	 */
	public void setData(List<UserRankBean> list ,String subType ){
		this.list = list ;
		this.subType =subType ;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so nothing is bound before setData has supplied a list.
		return list!= null && list.size()  >=0 ? list.size() : 0;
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
		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row. Recycled rows reuse the
		// holder stored in the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,R.layout.user_rank__item, null);
			viewHolder.firstLay = (RelativeLayout) convertView.findViewById(R.id.first_lay);
			viewHolder.secondLay = (RelativeLayout) convertView.findViewById(R.id.second_lay);
			
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.user_imageView1);
			viewHolder.img2 = (ImageView) convertView.findViewById(R.id.user_imageView2);
			
			viewHolder.name1 = (TextView) convertView.findViewById(R.id.user_name1);
			viewHolder.name2 = (TextView) convertView.findViewById(R.id.user_name2);
			viewHolder.count1 = (TextView) convertView.findViewById(R.id.textView2);
			viewHolder.count2 = (TextView) convertView.findViewById(R.id.right_text);
			viewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
			viewHolder.crown =(ImageView) convertView.findViewById(R.id.user_crown);
			viewHolder.notFullLine = (ImageView) convertView.findViewById(R.id.not_full_line);
			viewHolder.fullLine = (ImageView) convertView.findViewById(R.id.full_line);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UserRankBean bean = list.get(position);

		// Row 0 is the leader: it shows the large layout and hides the compact one. Both
		// visibilities are set on every bind because a recycled view may come from either kind of
		// row.
		if (position == 0) {
			viewHolder.firstLay.setVisibility(View.VISIBLE);
			viewHolder.secondLay.setVisibility(View.GONE);

			UniversalImageLoadTool.disPlay( bean.getImage(), viewHolder.img1, R.drawable.default_loading_circle_image ,360);
			viewHolder.name1.setText(bean.getNickname());
			viewHolder.count1.setText(StringUtils.formatNum2Wan(bean.getCount())); 
			
			// Chooses the large icon and text colour for the count by subtype. For example, "3"
			// gives the popularity icon in colour c2.
			switch (Integer.valueOf(subType)) {
			case 1:	
				
				setRightText( viewHolder.count1 , R.drawable.creat_group_big , R.color.c22);
				break;
			case 3:
				setRightText( viewHolder.count1 , R.drawable.popularity_big , com.prinevo.sdk.util.R.color.c2);
				break;
			case 4:
				setRightText( viewHolder.count1 , R.drawable.creat_posts_big , com.prinevo.sdk.util.R.color.c1);
				break;
			case 6:
				setRightText( viewHolder.count1 , R.drawable.integration_big , R.color.c22);
				break;
			case 7:
				setRightText( viewHolder.count1 , R.drawable.exp_big , com.prinevo.sdk.util.R.color.c6);
				break;
			case 8:
				setRightText( viewHolder.count1 , R.drawable.level_big , R.color.c22);
				break;
			case 9:
				setRightText( viewHolder.count1 , R.drawable.medal_big , com.prinevo.sdk.util.R.color.c1);
				break;
			default:
				break;
			}

		} else {
			viewHolder.firstLay.setVisibility(View.GONE);
			viewHolder.secondLay.setVisibility(View.VISIBLE);

			UniversalImageLoadTool.disPlay( bean.getImage(), viewHolder.img2, R.drawable.default_loading_circle_image ,360);
			viewHolder.name2.setText(bean.getNickname());
			viewHolder.count2.setText(StringUtils.formatNum2Wan(bean.getCount())); 
			String rankingStr = bean.getRanking();
			viewHolder.rank.setText(getItalicSpannable(rankingStr));
			    
			// Positions 1 and 2 get the second- and third-place crowns and colours c5 and c6.
			// Every later row hides the crown and uses c9. The hide is needed because a recycled
			// row may still show a crown from an earlier bind.
			if( 1 == position){
			     viewHolder.crown.setVisibility(View.VISIBLE);
			     viewHolder.crown.setBackgroundResource(R.drawable.crown_second);
			     viewHolder.rank.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c5));
			}else if (2 == position ){
				 viewHolder.crown.setVisibility(View.VISIBLE);
				 viewHolder.crown.setBackgroundResource(R.drawable.crown_threed);
				 viewHolder.rank.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c6));
			}else {
				 viewHolder.crown.setVisibility(View.GONE);
				 viewHolder.rank.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c9));
			}
			
			switch (Integer.valueOf(subType)) {
			case 1:
				setRightText( viewHolder.count2 , R.drawable.creat_group_small , R.color.c20);
				break;
			case 3:
				setRightText( viewHolder.count2 , R.drawable.popularity_small , R.color.c20);
				break;
			case 4:
				setRightText( viewHolder.count2 , R.drawable.creat_posts_samll , R.color.c20);
				break;
			case 6:
				setRightText( viewHolder.count2 , R.drawable.integration_small , R.color.c20);
				break;
			case 7:
				setRightText( viewHolder.count2 , R.drawable.exp_small , R.color.c20);
				break;
			case 8:
				setRightText( viewHolder.count2 , R.drawable.level_small , R.color.c20);
				break;
			case 9:
				setRightText( viewHolder.count2 , R.drawable.medal_small , R.color.c20);
				break;
			default:
				break;
			}
		}
		
		// The listener is replaced on every bind so it captures this position's bean. Without
		// this, a recycled row would open the previous user's card.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PageEnter.getInstance().toUserCardPage( context , bean.getUid() );
				IwyDataStatistics.onEvent("137", "1048", "20");
			}
		});
		
		// Only the final row shows the full-width divider, and the others show the shorter one.
		// With 5 entries, position 4 gives isLast true and positions 0 to 3 give false.
		boolean isLast = position < (list.size() - 1 ) ? false : true ;
		viewHolder.notFullLine.setVisibility( isLast ? View.GONE : View.VISIBLE );
		viewHolder.fullLine.setVisibility( isLast ? View.VISIBLE : View.GONE );
		return convertView;
	}

	/**
	 * Places the icon to the left of the text and recolours the text. Bounds are set to the
	 * drawable's minimum size because setCompoundDrawables draws with the drawable's existing
	 * bounds, unlike the intrinsic-bounds variant.
	 */
	private void setRightText(TextView view ,  int drawble ,  int color  ){ 
		Drawable rightDrawe = context.getResources().getDrawable( drawble );
		rightDrawe.setBounds( 0, 0 , rightDrawe.getMinimumWidth(),rightDrawe.getMinimumHeight() );
		view.setCompoundDrawables( rightDrawe , null ,null ,null );	
		view.setTextColor(context.getResources().getColor( color ));
	}
	
	/**
	 * Wraps the whole rank text in an italic span. rankStr must not be null, since length() is
	 * called on it.
	 */
	private Spannable getItalicSpannable(String rankStr) {
		Spannable spannable=new SpannableStringBuilder(rankStr);
		spannable.setSpan(new StyleSpan(Typeface.ITALIC ), 0, rankStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
	
	/**
	 * Caches the views of one inflated row for both the leader layout and the compact layout, so
	 * getView can switch between them without new lookups.
	 */
	class ViewHolder {
		private RelativeLayout  firstLay ;
		private RelativeLayout secondLay ;
		private ImageView  img1 ;
		private ImageView  img2 ; 
		private ImageView notFullLine ;
		private ImageView fullLine = null ;
		private ImageView crown ;
		private TextView name1 ;
		private TextView name2 ;
		private TextView count1 ;
		private TextView count2 ;
		private TextView rank ;
	 
	}

 
}
