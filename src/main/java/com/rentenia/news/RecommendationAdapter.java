/*
 * Adapter for a list of NewGameBean items shown with sticky group headers and a fast-scroll
 * section index. The constructor splits the list into sections by the first character of each
 * item's group string, stores the first position and letter of each section, and loads the label
 * colors from resources. getView binds one row, choosing an image grid, a single image or no image
 * from the item type and coloring the label by its name. getHeaderView, getHeaderId and the
 * SectionIndexer methods all read the same first-character grouping, so items are expected to
 * arrive already ordered by group.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.prinevo.sdk.util.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendationAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

	private Context context = null;
	private List<NewGameBean> list = null;
	private int highlightColor = 0;
	private	int accentColor = 0;
	private int secondaryColor = 0;
	private int tertiaryColor = 0;
	private int specialColor = 0;
	private int defaultLabelColor = 0;
	/**
	 * First list position of each section, ascending; built only once, in the constructor.
	 */
	private int[] sectionIndices;
	/**
	 * Section letters, one per entry of sectionIndices, returned by getSections.
	 */
	private Character[] sectionsLetters;

	public RecommendationAdapter(Context context, List<NewGameBean> list) {
		this.context = context;
		this.list = list;
		// Order matters: getStartingLetters reads sectionIndices, so it must run second. Both
		// reflect the list only as it is here; notifyDataSetChanged does not rebuild them.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
		
		// Six label colors read once from resources; getView picks among them by label name.
		highlightColor = context.getResources().getColor(R.color.c15);
		accentColor    = context.getResources().getColor(R.color.c16);
		secondaryColor = context.getResources().getColor(R.color.c17);
		tertiaryColor  = context.getResources().getColor(R.color.c18);
		specialColor   = context.getResources().getColor(R.color.c19);
		defaultLabelColor = context.getResources().getColor(R.color.c7);
	}

	/**
	 * 重置 分组指示器图标的位置
	 * 指示器 的数量 即： 分组的数量
	 * 位置 即: 第一组的第一个 ， 第二组的第一个， 。。。第N组的第一个索引
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		// Zero-length array, returned as-is when the list is empty, so an empty list yields no
		// sections.
		int [] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			// Only the first character of the group string is compared, so groups "10" and "12"
			// fall into one section. A null group becomes the string "null" through
			// String.valueOf.
			String giftType = String.valueOf(list.get(0).getGroup());
			char lastFirstChar = giftType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				String bGiftType = String.valueOf(list.get(i).getGroup());
				char currentChar = bGiftType.charAt(0);
				// A new section starts wherever the first character changes. For groups
				// "1","1","2","2","2","3" the result is [0, 2, 5].
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					tempSections.add(i);
				}
			}
			tempIndince = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndince[i] = tempSections.get(i);
			}
			return tempIndince;
		}
		return tempIndince;
	}

	/**
	 * 重置 分组指示器图标
	 */
	private Character[] getStartingLetters() {
		// Takes the first group character of the item at each section start. With sections [0, 2,
		// 5] and the groups above, it yields '1','2','3'.
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			

			String content = String.valueOf(list.get(sectionIndices[i]).getGroup());
			letters[i] = content.charAt(0);
			Log.i("getStartingLetters", content.charAt(0)+"");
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
		// The row position doubles as the id; no stable id comes from the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A fresh row is inflated and its views are cached in a ViewHolder tag. A recycled row
		// reuses the holder, so every field set below must be reset on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, com.BranoLia.android.quaranex.R.layout.recommendation_item, null);
			holder.gridView = (GridView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.recom_grid);
			holder.imgLay   = (RelativeLayout) convertView.findViewById(com.BranoLia.android.quaranex.R.id.re_img_lay);
			holder.img      = (ImageView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.img);
			holder.bofang   = (ImageView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.img_bofang);
			holder.titleLay = (LinearLayout) convertView.findViewById(com.BranoLia.android.quaranex.R.id.re_rel);
			holder.title    = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.title_tv);
			holder.label    = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.label_tv);
			holder.labelCenter = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.label_center);
			holder.browse   = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.browse_tv);
			
			// The embedded grid is made non-clickable, unpressed and disabled, so it takes no
			// press state or clicks of its own.
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			holder.gridView.setEnabled(false);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);

			convertView.setTag(holder); 

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		NewGameBean newGameBean = list.get(position);
		String title = newGameBean.getTitle();
		String labelName = newGameBean.getLabelName();
		String browse = newGameBean.getBrowseOrFrom();
		String type = newGameBean.getType();
		List<String> imgList = newGameBean.getImgList();
		// Type "3" shows the images in a grid under a one-line title and hides the single-image
		// block. The title layout weight sum goes to 5.
		if ("3".equals(type)) {

			holder.titleLay.setWeightSum(5);
			holder.title.setMaxLines(1);
			holder.imgLay.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind, even when the row is recycled.
			holder.gridView.setAdapter(new RecommendationGridviewAdapter(context, imgList));

		} else if ("1".equals(type) || "4".equals(type) || "2".equals(type)) {
			holder.gridView.setVisibility(View.GONE);
			holder.title.setMaxLines(2);
			if ("2".equals(type)) {
				holder.bofang.setVisibility(View.VISIBLE);
			} else {
				holder.bofang.setVisibility(View.GONE);
			}
			
			// With no images the image block is hidden and the title layout weight sum is 5.
			// Otherwise the first image is loaded and the sum becomes 4, leaving room for the
			// image.
			if (imgList.size() == 0) {

				holder.titleLay.setWeightSum(5);
				holder.imgLay.setVisibility(View.GONE);
			} else {

				String img = imgList.get(0);
				holder.titleLay.setWeightSum(4);
				holder.imgLay.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(img, holder.img, com.BranoLia.android.quaranex.R.drawable.news_default_114x114);
			}



		}
		// Label names are matched in fixed groups, each mapped to one color; any name not listed
		// gets defaultLabelColor. label and labelCenter always get the same color, but only label
		// receives the text.
		if (NewsLable.newsLableName1_4.equals(labelName) ||
				NewsLable.newsLableName4_4.equals(labelName) ||
				NewsLable.newsLableName1_3.equals(labelName) ||
				NewsLable.newsLableName1_7.equals(labelName)) 
		{
			holder.label.setTextColor(highlightColor);
			holder.labelCenter.setTextColor(highlightColor);
		} 
		else if (NewsLable.newsLableName1_5.equals(labelName) ||
				NewsLable.newsLableName2_0.equals(labelName) ||
				NewsLable.newsLableName1_0.equals(labelName) ||
				"新游".equals(labelName) ||
				NewsLable.newsLableName4_5.equals(labelName))
		{
			holder.label.setTextColor(accentColor);
			holder.labelCenter.setTextColor(accentColor);
		} 
		else if (NewsLable.newsLableName1_6.equals(labelName) ||
				NewsLable.newsLableName2_1.equals(labelName) ||
				NewsLable.newsLableName1_8.equals(labelName) ||
				NewsLable.newsLableName1_1.equals(labelName) || 
				NewsLable.newsLableName1_9.equals(labelName)) 
		{
			holder.label.setTextColor(secondaryColor);
			holder.labelCenter.setTextColor(secondaryColor);
		} 
		else if (NewsLable.newsLableName2_2.equals(labelName) ||
				NewsLable.newsLableName3_0.equals(labelName)  ||
				NewsLable.newsLableName3_1.equals(labelName))
		{
			holder.label.setTextColor(tertiaryColor);
			holder.labelCenter.setTextColor(tertiaryColor);
		} 
		else if (NewsLable.newsLableName1_2.equals(labelName)) 
		{
			holder.label.setTextColor(specialColor);
			holder.labelCenter.setTextColor(specialColor);
		}
		else
		{
			holder.label.setTextColor(defaultLabelColor);
			holder.labelCenter.setTextColor(defaultLabelColor);
		}

		holder.title.setText(title);
		holder.label.setText(labelName);
		holder.browse.setText(browse);

		return convertView;
	}
	
	class ViewHolder {

		public GridView gridView;
		public RelativeLayout imgLay;
		public LinearLayout titleLay;
		public ImageView img,bofang;
		public TextView title;
		public TextView label,labelCenter;
		public TextView browse;
	}

	/**
	 * 分组指示器图标
	 */
	@Override
	public Object[] getSections() {

		// Returns the array built in the constructor, not a fresh copy.
		Log.i("getSections", "getSections");
		return sectionsLetters;
	}


	/**
	 * 分组指示器图标
	 * @param section 分组索引
	 */
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with three sections, section 7 becomes 2 and -1
		// becomes 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		Log.i("getPositionForSection", sectionIndices[section]+"");
		return sectionIndices[section];

	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section starting after position and returns the one before it. With [0,
		// 2, 5], position 3 stops at i=2 and returns 1. Position 6 passes every start and falls
		// through to the last section, 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		Log.i("getSectionForPosition", (sectionIndices.length - 1)+"");
		return sectionIndices.length - 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TitleHolder holder = null;
		if (convertView == null) {
			holder = new TitleHolder();
			convertView = LayoutInflater.from(context).inflate(com.BranoLia.android.quaranex.R.layout.title_type_view, null);
			holder.titleTextview = (TextView) convertView.findViewById(com.BranoLia.android.quaranex.R.id.title_textview);
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}

		// The header text comes from the group of the item at the given position. A group matching
		// none of the four constants leaves whatever text the recycled header already had.
		NewGameBean bean = list.get(position);
		String type = bean.getGroup();
		if (NewGameBean.one.equals(type)) {
			holder.titleTextview.setText("今日推荐");
		} else if (NewGameBean.two.equals(type)) {
			holder.titleTextview.setText("昨天");
		} else if (NewGameBean.three.equals(type)) {
			holder.titleTextview.setText("前天");
		}else if (NewGameBean.more.equals(type)) {
			holder.titleTextview.setText("更多");
		} 

		return convertView;
	}

	public class TitleHolder {
		public TextView titleTextview = null;
	}

	@Override
	public long getHeaderId(int position) {
		// Header id is the first group character widened to long, so a group starting with 'A'
		// gets id 65. This matches the section split above, so rows change headers exactly where
		// sections change.
		return String.valueOf(list.get(position).getGroup()).subSequence(0, 1).charAt(0);
	}


	/**
	 * Maps an item to the first position of its section. With [0, 2, 5], item 3 gives section 1
	 * and then position 2.
	 */
	public int getSectionStart(int itemPosition) {
		return getPositionForSection(getSectionForPosition(itemPosition));
	}




}
