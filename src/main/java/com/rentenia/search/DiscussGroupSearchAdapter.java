/*
 * Binds a list of discussion groups to search-result rows, each showing an image, a title with
 * every literal occurrence of the search text colored, an id line and an optional level badge. The
 * list is held by reference, so the owning screen changes it and then calls notifyDataSetChanged
 * to redraw. setSearchText must be called before rows are drawn for titles to be highlighted.
 * Holder caches a row's child views as the row view's tag, so recycled rows skip the view lookups.
 */
package com.rentenia.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * 描述：  话题组搜索结果
 ******************************************************************************/
@SuppressLint("InflateParams")
public class DiscussGroupSearchAdapter  extends BaseAdapter{

	private Context context		= null;
	private ArrayList<DiscussGroupEntity> list	= null;
	private String searchText = null;
	
	public DiscussGroupSearchAdapter(Context context,ArrayList<DiscussGroupEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entity; the screens in this package read
		// items from their own list instead.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.search_discuss_group_item,null);
			holder = new Holder(convertView);
		}
		// The holder always comes from the tag: a freshly inflated row gets it through the Holder
		// constructor, which calls setTag.
		holder = (Holder) convertView.getTag();
		DiscussGroupEntity item = this.list.get(position);
		UniversalImageLoadTool.disPlay(item.getImage(), holder.icon, R.drawable.default_loading_square_image, 4);
			
		setTextView(holder.title, item.getTitle());
		if(!TextUtils.isEmpty(item.getId())){
			holder.description.setText("话题组号:"+item.getId());
		}else{
			holder.description.setText("");
		}
	
		if(!TextUtils.isEmpty(item.getLevelLimit())){
			// levelLimit must be a decimal integer, or parseInt throws NumberFormatException. The
			// badge shows only for values above zero: "3" gives "Lv.3", while "0" hides it.
			int lv = Integer.parseInt(item.getLevelLimit());
			if(lv>0){
				holder.lvLimit.setText("Lv."+item.getLevelLimit());
				holder.lvLimit.setVisibility(View.VISIBLE);
			}else{
				holder.lvLimit.setVisibility(View.GONE);
			}
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
		// The last row's divider spans the full width; every other row indents it by 85dp,
		// converted to pixels for the current screen density.
		if(position >= list.size()-1){
			params.leftMargin = 0;
		}else{
			params.leftMargin = DeviceInfo.dip2px(context, 85);
		}
		holder.lineView.setLayoutParams(params);
		
		return convertView;
	}
	
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	private void setTextView(TextView textView,String text){
		if(searchText != null ){
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// highlight the search text literally, not as a regular expression
			Pattern p = Pattern.compile(Pattern.quote(searchText)); 
			Matcher m = p.matcher(builder);
			// find resumes after each match, so matches never overlap: searching "aa" in "aaaa"
			// colors the ranges [0,2) and [2,4).
			while (m.find()) {
				builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1)), 
						m.start(), 
						m.end(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(builder);
		}	
	}
	
	
	class Holder {
		
		private ImageView icon	= null;
		private TextView title	= null;
		private TextView description	= null;
		private TextView lvLimit		= null;
		private View lineView	= null;

		public Holder(View convertView) {
			this.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			this.title = (TextView) convertView.findViewById(R.id.item_title);
			this.description = (TextView) convertView.findViewById(R.id.item_description);
			this.lvLimit = (TextView) convertView.findViewById(R.id.item_limit);
			this.lineView = convertView.findViewById(R.id.item_line);
			// Stores the holder on the row so getView can fetch it back when the view is recycled.
			convertView.setTag(this);
		}
	}

}
