/*
 * Shows a list of InfoArea entries in a sticky-header list and groups them into sections by the
 * first character of each entry's type string. The constructor works out the section start
 * positions and their letters once, and the SectionIndexer and header-id methods answer from
 * those. getView fills a recycled row, using the type to pick the icon and the "more" label. It
 * also attaches two click listeners that open a page for the entry's type and log a statistics
 * event under PAGE_ID. The listeners read gameId when a row is clicked, so setGameId has to be
 * called before any row is tapped.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;

import java.util.ArrayList;

/**
 * getView and getHeaderView both inflate with a null parent, which is the lint warning this
 * annotation silences.
 */
@SuppressLint("InflateParams")
public class InfoAreaNAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Used as the first argument of every statistics event that both click listeners send.
	 */
	private static final String PAGE_ID = "156";
	private Context context = null;
	/**
	 * Kept by reference, but the section arrays are built only in the constructor, so later
	 * changes to the list do not update the sections.
	 */
	private ArrayList<InfoArea> list = null;
	/**
	 * Stays null until setGameId is called, and both listeners read it only when a click happens.
	 */
	private String gameId = null;
	/**
	 * Ascending list positions where the first character of the type changes. For example, the
	 * types "1", "1", "2", "1" give [0, 2, 3].
	 */
	private int[] sectionIndices;
	/**
	 * Runs in step with sectionIndices: entry i is the leading type character of the row at
	 * sectionIndices[i].
	 */
	private Character[] sectionsLetters;

	/**
	 * Shared across calls and reassigned on every getView call, so it only holds the row currently
	 * being bound.
	 */
	Holder holder = null;

	public InfoAreaNAdapter(Context context, ArrayList<InfoArea> list) {
		this.context = context;
		this.list = list;
		// Must run before getStartingLetters, because that method sizes and fills its array from
		// sectionIndices.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}

	/**
	 * Finds run boundaries with one pass over the list. Any empty type string makes charAt(0)
	 * throw StringIndexOutOfBoundsException.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		// Has length zero, because tempSections is still empty at this point. This array is what
		// an empty list gets back.
		int[] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			String firstType = list.get(0).getType();
			char lastFirstChar = firstType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				String currentType = list.get(i).getType();
				char currentChar = currentType.charAt(0);
				// Compares only with the previous run's character, so a character that comes back
				// later starts a new section instead of joining the earlier one.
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

	private Character[] getStartingLetters() {
		// For indices [0, 2, 3] over the types "1", "1", "2", "1", this gives ['1', '2', '1'].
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
		// The id is just the position, so it does not follow an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its child views looked up only once; a recycled row gets its
		// Holder back from the view tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.info_area_adapter_view, null);

			holder.upLayout = (LinearLayout) convertView
					.findViewById(R.id.up_layout);
			holder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.bottom_layout);
			holder.typeImageView = (ImageView) convertView
					.findViewById(R.id.type_imagview);
			holder.typeNameTextView = (TextView) convertView
					.findViewById(R.id.type_name_textview);
			holder.countTextView = (TextView) convertView
					.findViewById(R.id.count_textview);
			holder.lookMoreTextView = (TextView) convertView
					.findViewById(R.id.look_more_textview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.subTitleTextView = (TextView) convertView
					.findViewById(R.id.sub_title_textview);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.icon_imageview);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		InfoArea infoArea = list.get(position);
		// Sets the icon and the "more" label only for the types "0" to "5". Any other type keeps
		// whatever a recycled row last showed.
		setTypeImage(infoArea, holder);
		holder.typeNameTextView.setText(InfoArea.InfoAreaType.getTypeName(infoArea
				.getType()));
		// The count is wrapped in parentheses, so a count of 12 shows as "(12)".
		holder.countTextView.setText("(" + infoArea.getCount() + ")");
		holder.titleTextView.setText(StringUtils.ToDBC(infoArea.getTitle()));
		holder.subTitleTextView.setText(infoArea.getSubTitle());
		holder.subTitleTextView.setTextColor(InfoArea.InfoAreaType.getTypeTextColor(
				context, infoArea.getType()));

		String image = infoArea.getImage();
		// A null or empty image hides the icon. Otherwise the URL goes through comfirmHttpUrl and
		// loads with a square placeholder.
		if (CheckHelper.isNullOrEmpty(image)) {
			holder.iconImageView.setVisibility(View.GONE);
		} else {
			holder.iconImageView.setVisibility(View.VISIBLE);
			UniversalImageLoadTool.disPlay(
					CommonUtil.comfirmHttpUrl(infoArea.getImage()),
					holder.iconImageView, R.drawable.default_loading_square_image, 12);
		}
		// New listeners are made on every bind so that each one captures this row's InfoArea,
		// replacing the listeners left on a recycled view.
		holder.upLayout.setOnClickListener(new UpLayoutListener(infoArea));
		holder.bottomLayout.setOnClickListener(new BottomLayoutListener(
				infoArea));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Every header uses the same layout and carries no data from its position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.no_height_header_view, null);
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	/**
	 * Clamps the section into range before the lookup. With 3 sections, a section of 5 becomes 2
	 * and -1 becomes 0.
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
	 * Returns the last section whose start is at or before the position. With [0, 2, 3], position
	 * 2 first meets 2 < 3 at i = 2 and returns 1, and position 5 falls through and returns 2.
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

	@Override
	public long getHeaderId(int position) {
		// The header id is the char code of the type's first character, so "1" gives 49, and rows
		// that share a leading character share a header.
		return list.get(position).getType().subSequence(0, 1).charAt(0);
	}

	/**
	 * The top part of a row opens the listing page for its type. Types "2", "3" and "5" share the
	 * news page with the second arguments "0", "2" and "1", and any other type does nothing.
	 */
	class UpLayoutListener implements View.OnClickListener {
		private InfoArea infoArea = null;

		public UpLayoutListener(InfoArea infoArea) {
			this.infoArea = infoArea;
		}

		@Override
		public void onClick(View v) {
			String type = infoArea.getType();
			if ("1".equals(type)) {
				PageEnter.getInstance().toRaiderActivity(context, gameId);
				IwyDataStatistics.onEvent(PAGE_ID, "1157", "55");
			} else if ("2".equals(type)) {
				PageEnter.getInstance()
						.toCommonNewsPage(context, gameId, "0");
				IwyDataStatistics.onEvent(PAGE_ID, "1481", "53");

			} else if ("3".equals(type)) {
				PageEnter.getInstance()
						.toCommonNewsPage(context, gameId, "2");
				IwyDataStatistics.onEvent(PAGE_ID, "1476", "150");

			} else if ("5".equals(type)) {
				PageEnter.getInstance()
						.toCommonNewsPage(context, gameId, "1");
				IwyDataStatistics.onEvent(PAGE_ID, "1478", "151");

			} else if ("4".equals(type)) {
				PageEnter.getInstance().toCommonVideoPage(context, gameId,
						"-1");
				IwyDataStatistics.onEvent(PAGE_ID, "1480", "152");

			} else if ("0".equals(type)) {
				PageEnter.getInstance().toGameGiftPage(context, gameId);
				IwyDataStatistics.onEvent(PAGE_ID, "1167", "61");

			}
		}

	}

	/**
	 * The bottom part of a row opens the entry itself. Four types go to the web detail page with
	 * their id and url, and types "4" and "0" open the video player and the gift detail page.
	 */
	class BottomLayoutListener implements View.OnClickListener {

		private InfoArea infoArea = null;

		public BottomLayoutListener(InfoArea infoArea) {
			this.infoArea = infoArea;
		}

		@Override
		public void onClick(View v) {
			String type = infoArea.getType();
			if ("1".equals(type)) {
				PageEnter.getInstance().gotoWebDetail(context,
						infoArea.getId(), infoArea.getUrl(), "5");
				IwyDataStatistics.onEvent(PAGE_ID, "1449", "77");
			} else if ("2".equals(type)) {
				PageEnter.getInstance().gotoWebDetail(context,
						infoArea.getId(), infoArea.getUrl(), "0");
				IwyDataStatistics.onEvent(PAGE_ID, "1209", "77");
			} else if ("3".equals(type)) {
				PageEnter.getInstance().gotoWebDetail(context,
						infoArea.getId(), infoArea.getUrl(), "2");
				IwyDataStatistics.onEvent(PAGE_ID, "1209", "77");
			} else if ("5".equals(type)) {
				PageEnter.getInstance().gotoWebDetail(context,
						infoArea.getId(), infoArea.getUrl(), "1");
				IwyDataStatistics.onEvent(PAGE_ID, "1209", "77");
			} else if ("4".equals(type)) {
				PageEnter.getInstance().toVideoPlayerPage(context,
						infoArea.getUrl(), infoArea.getTitle(), 0,
						infoArea.getId());
				IwyDataStatistics.onEvent(PAGE_ID, "1418");
			} else if ("0".equals(type)) {
				PageEnter.getInstance().toGiftDetailPage(context, gameId,
						infoArea.getId(), false);
				IwyDataStatistics.onEvent(PAGE_ID, "1168", "63");
			}
		}

	}

	/**
	 * Caches the child views of a row so that a recycled row skips findViewById.
	 */
	class Holder {
		private LinearLayout upLayout = null;
		private LinearLayout bottomLayout = null;
		private ImageView typeImageView = null;
		private TextView typeNameTextView = null;
		private TextView countTextView = null;
		private TextView lookMoreTextView = null;
		private TextView titleTextView = null;
		private TextView subTitleTextView = null;
		private ImageView iconImageView = null;
	}

	/**
	 * Uses the same type-to-case mapping as the two listeners, so a new type has to be added in
	 * all three places.
	 */
	private void setTypeImage(InfoArea infoArea, Holder holder) {
		String type = infoArea.getType();
		if ("1".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.info_raider);
			holder.lookMoreTextView.setText("更多攻略");
		} else if ("2".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.info_news);
			holder.lookMoreTextView.setText("更多新闻");
		} else if ("3".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.info_noti);
			holder.lookMoreTextView.setText("更多公告");
		} else if ("5".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.info_activ);
			holder.lookMoreTextView.setText("更多活动");
		} else if ("4".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.info_video);
			holder.lookMoreTextView.setText("更多视频");
		} else if ("0".equals(type)) {
			holder.typeImageView.setImageResource(R.drawable.gift_p);
			holder.lookMoreTextView.setText("更多礼包");
		}
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
