/*
 * Adapts a flat list of discussion groups for a sticky-header list with fast-scroll sections. Rows
 * are grouped by the first character of each group's type. The constructor scans the list once to
 * record where that character changes. Those start indices drive getSections,
 * getPositionForSection and getSectionForPosition, while getHeaderId returns the same character so
 * one header is drawn per run. getView fills a recycled row from a DiscussGroup, and getHeaderView
 * labels the header by comparing the type with the two DisussGroupType constants. The list must be
 * ordered so that each type forms one contiguous run.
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
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class DiscussAreaAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private Context context = null;
	private ArrayList<DiscussGroup> list = null;
	private String spaceText = null;
	
	private HeaderTextChgListener headerTextChgListener = null;
	
	/**
	 * Start position of each run of rows whose types share a first character, computed once in the
	 * constructor; later changes to list are not reflected here.
	 */
	private int[] sectionIndices;
	private Character[] sectionsLetters;
	
	/**
	 * Holders are kept in fields but reassigned on every getView or getHeaderView call, so they
	 * carry nothing from one call to the next.
	 */
	Holder holder = null;
	
	HeaderHolder headerHolder = null;
	
	public DiscussAreaAdapter(Context context, ArrayList<DiscussGroup> list) {
		this.context = context;
		this.list = list;
		// sectionIndices has to be computed before getStartingLetters, which reads it.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
		spaceText = "     ";
	}
	
	/**
	 * Walks the list once, adding index 0 and then each index whose type's first character differs
	 * from the previous row's. Example: types bbb, bbb, aaa, aaa, aaa give [0, 2]. An empty list
	 * yields an empty array, and every type must be non-empty or charAt(0) throws.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			String firstType = list.get(0).getType();
			char lastFirstChar = firstType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				DiscussGroup currentGroup = list.get(i);
				String currentType = currentGroup.getType();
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
	
	/**
	 * Pairs each section start with its type's first character; for the starts [0, 2] above this
	 * gives ['b', 'a'].
	 */
	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			DiscussGroup sectionGroup = list.get(sectionIndices[i]);
			String sectionType = sectionGroup.getType();
			letters[i] = sectionType.charAt(0);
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
		// Inflates and caches the child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_view, null);
			holder.iconImageView = (ImageView)convertView.findViewById(R.id.icon_iamgeview);
			holder.mineDiscussImageView = (ImageView)convertView.findViewById(R.id.self_discuss_iamgeview);
			holder.essenceImageView = (ImageView)convertView.findViewById(R.id.essence_imageview);
			holder.titleTextView = (TextView)convertView.findViewById(R.id.name_textview);
			holder.describTextView = (TextView)convertView.findViewById(R.id.describ_textview);
			holder.fansCountTextView = (TextView)convertView.findViewById(R.id.fans_count_textview);
			holder.discussCountTextView = (TextView)convertView.findViewById(R.id.discuss_count_textview);
			holder.browserCountTextView = (TextView)convertView.findViewById(R.id.browser_count_textview);
			holder.levelLimitTextView = (TextView)convertView.findViewById(R.id.level_limit_textview);
			holder.fullLineImageView = (ImageView)convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView)convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		DiscussGroup discussGroup = list.get(position);
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(discussGroup.getImage()), holder.iconImageView, R.drawable.default_icon, 10);
		holder.describTextView.setText(discussGroup.getDescription());
		holder.fansCountTextView.setText(discussGroup.getFansCount());
		holder.discussCountTextView.setText(discussGroup.getDiscussCount());
		holder.browserCountTextView.setText(discussGroup.getBrowseCount());
		String levelLimit = discussGroup.getLevelLimit();
		// A level limit of "0", which is also the getter's default for a missing value, hides the
		// label.
		if ("0".equals(levelLimit)) {
			holder.levelLimitTextView.setVisibility(View.GONE);
		} else {
			holder.levelLimitTextView.setVisibility(View.VISIBLE);
			holder.levelLimitTextView.setText(levelLimit);
		}
		//非精华为0
		String isEssence = discussGroup.getIsEssence();
		boolean essence = true;
		// Only the exact string "0" counts as not essence, so any other value shows the essence
		// image.
		if ("0".equals(isEssence)) {
			essence = false;
		}
		holder.essenceImageView.setVisibility(essence ? View.VISIBLE : View.GONE);
		String title = discussGroup.getTitle();
		if (essence) {
			// While the essence image is shown, the title is prefixed with five spaces.
			title = spaceText + title;
		}
		holder.titleTextView.setText(title);
		//我的讨论组
		String uid = discussGroup.getUid();
		// The group's uid, which reads as "0" when missing, is compared with the stored user id to
		// decide whether the own-group mark shows.
		boolean isMine = uid.equals(PrefUtil.getUid());
		holder.mineDiscussImageView.setVisibility(isMine ? View.VISIBLE : View.GONE);
		//分割线
		boolean last = true;
		// Only the final row gets the full-width line; every other row gets the shorter one.
		if (position >= (list.size() - 1)) {
			last = true;
		} else {
			last = false;
		}
		holder.fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
		return convertView;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			headerHolder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.discuss_area_adapter_header_view, null);
			headerHolder.headerTextView = (TextView) convertView.findViewById(R.id.type_name_textview);
			headerHolder.headerTextView.setClickable(false);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (HeaderHolder) convertView.getTag();
		}
		String text = null;
		DiscussGroup group = list.get(position);
		String groupType = group.getType();
		// Only the two known types get a label; any other type leaves whatever text the recycled
		// header already had.
		if (DiscussGroup.DisussGroupType.RECOMMEND.equals(groupType)) {//推荐讨论组
			text = "推荐讨论组";
			headerHolder.headerTextView.setText(text);
		} else if (DiscussGroup.DisussGroupType.HOT.equals(groupType)) {//热门话题
			text = "热门话题";
			headerHolder.headerTextView.setText(text);
		}
		return convertView;
	}
	
	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps the section into range: with starts [0, 2], section 5 becomes 1 and returns 2,
		// and section -1 becomes 0 and returns 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start beyond position: with [0, 2], position 1
		// stops at i = 1 and returns 0, while position 3 passes every start and returns 1.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// Header id is the type's first character as a number, e.g. 'b' (98) for recommended and
		// 'a' (97) for hot, matching the section grouping.
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}
	
	class Holder {
		private ImageView iconImageView = null;
		private ImageView mineDiscussImageView = null;
		private ImageView essenceImageView = null;
		private TextView titleTextView = null;
		private TextView describTextView = null;
		private TextView fansCountTextView = null;
		private TextView discussCountTextView = null;
		private TextView browserCountTextView = null;
		private TextView levelLimitTextView = null;
		private ImageView fullLineImageView = null;
		private ImageView notFullLineImageView = null;
	}
	
	class HeaderHolder {
		private TextView headerTextView = null;
	}
	
	/**
	 * Callback with an empty default body; the adapter only stores it through
	 * setHeaderTextChgListener.
	 */
	public static class HeaderTextChgListener {
		public void onTextChg(String text) {
			
		}
	}
	
	public void setHeaderTextChgListener(HeaderTextChgListener headerTextChgListener) {
		this.headerTextChgListener = headerTextChgListener;
	}
}
