/*
 * Backs a member list with sticky section headers, keeping its own list of entities in the order
 * given. Consecutive runs of entities with the same selectName form sections. setData replaces the
 * rows and addData appends them, and both rebuild the section start positions and header names
 * that the SectionIndexer methods read. getView fills one row from its entity, while getHeaderView
 * and getHeaderId derive the header from that entity's selectName, so rows must arrive already
 * grouped by selectName to keep each header's rows together.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 粘边listview的adapter
 * 
 */
public class DiscussMemberStickyAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {

	private Context mContext;
	/**
	 * selectName of the first entity of each section, parallel to sectionIndices; null until a
	 * first non-empty setData or addData.
	 */
	private String[] sectionHeaders;
	/**
	 * Ascending start position of each section in mData; once built its first element is always 0.
	 */
	private int[] sectionIndices;

	/**
	 * The adapter's own list: setData copies elements into it, and getData hands it out, so
	 * clearing the returned list empties the adapter.
	 */
	private List<DiscussMemberEntity> mData = new ArrayList<DiscussMemberEntity>();

	public DiscussMemberStickyAdapter(Context mContext) {

		this.mContext = mContext;
	}

	public DiscussMemberStickyAdapter(Context mContext,
			List<DiscussMemberEntity> mData) {

		this.mContext = mContext;
		setData(mData);
	}

	/**
	 * Order matters: getSectionHeaders reads sectionIndices, so the indices must be rebuilt first.
	 */
	private void initSection() {
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
	}

	public List<DiscussMemberEntity> getData() {
		return mData;
	}

	/**
	 * When CheckHelper reports the given list empty, existing rows and sections stay unchanged.
	 */
	public void setData(List<DiscussMemberEntity> mData) {
		if (!CheckHelper.listIsEmpty(mData)) {
			this.mData.clear();
			this.mData.addAll(mData);
			initSection();
		}
	}

	/**
	 * Sections are recomputed over the whole list, so appended rows join the last section when
	 * their first selectName matches it.
	 */
	public void addData(List<DiscussMemberEntity> mData) {
		if (!CheckHelper.listIsEmpty(mData)) {
			this.mData.addAll(mData);
			initSection();
		}
	}

	/**
	 * 按照selectName分组
	 * 
	 * @return
	 */
	private int[] getSectionIndices() {
		// Precondition: mData is non-empty, which holds because initSection is only reached after
		// a non-empty list was added.
		List<Integer> temp = new ArrayList<Integer>();
		String lastSelectname = mData.get(0).getSelectName();
		temp.add(0);
		for (int i = 1; i < mData.size(); i++) {
			String selectName = mData.get(i).getSelectName();
			// A new section starts at each change of name, so names aa, bb, bb, cc give indices
			// [0, 1, 3]; aa, cc, aa gives three sections.
			if (!selectName.equals(lastSelectname)) {
				lastSelectname = selectName;
				temp.add(i);
			}
		}

		int[] indes = new int[temp.size()];
		for (int i = 0; i < temp.size(); i++) {
			indes[i] = temp.get(i);
		}

		return indes;
	}

	/**
	 * 获取分组信息
	 * 
	 * @return
	 */
	private String[] getSectionHeaders() {
		// With indices [0, 1, 3] over aa, bb, bb, cc this yields [aa, bb, cc].
		String[] temp = new String[sectionIndices.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = mData.get(sectionIndices[i]).getSelectName();
		}
		return temp;
	}

	@Override
	public int getCount() {

		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.discuss_member_item,
					null);
		}

		ImageView iconImg = (ImageView) ViewHolder.getView(convertView, R.id.item_icon);
		TextView nameTv = (TextView) ViewHolder.getView(convertView, R.id.item_name);
		TextView cityTv = (TextView) ViewHolder.getView(convertView, R.id.item_city);
		TextView ageTv = (TextView) ViewHolder.getView(convertView, R.id.item_age);
		TextView lvTv = (TextView) ViewHolder.getView(convertView, R.id.item_level);
		TextView identityTv = (TextView) ViewHolder.getView(convertView, R.id.item_identity);
		ImageView imageCountImg = (ImageView) ViewHolder.getView(convertView, R.id.item_img);
		TextView timeTv = (TextView) ViewHolder.getView(convertView, R.id.item_time);
		View lineView = ViewHolder.getView(convertView, R.id.item_line);

		// Position indexes mData directly; the list headers of the sticky list do not shift it
		// here.
		DiscussMemberEntity entity = mData.get(position);
		if (entity != null) {
			UniversalImageLoadTool.disPlay(entity.getImage(), iconImg,
					R.drawable.default_loading_circle_image, 360);

			// Each field is set in both branches so a recycled row never keeps the previous
			// entity's text or visibility.
			if (!TextUtils.isEmpty(entity.getNickname())) {
				nameTv.setText(entity.getNickname());
			} else
				nameTv.setText("");

			if (!TextUtils.isEmpty(entity.getBirthday())) {
				ageTv.setText(DateUtil.currentAge(entity.getBirthday()));
			} else
				ageTv.setText("");

			if (!TextUtils.isEmpty(entity.getCity())) {
				cityTv.setText(entity.getCity());
				cityTv.setVisibility(View.VISIBLE);
			} else
				cityTv.setVisibility(View.GONE);

			if (entity.getImageCount() > 0) {
				imageCountImg.setVisibility(View.VISIBLE);
			} else
				imageCountImg.setVisibility(View.GONE);

			// 设置性别及年龄
			Drawable leftDrawable = mContext.getResources().getDrawable(
					R.drawable.male);
			// Male icon and background are the defaults; only sex == 1 switches both to female.
			ageTv.setBackgroundResource(R.drawable.sex_male_bg);
			if (entity.getSex() == 1) {
				ageTv.setBackgroundResource(R.drawable.sex_female_bg);
				leftDrawable = mContext.getResources().getDrawable(
						R.drawable.female);
			}
			// setCompoundDrawables draws using the drawable's bounds, so without this the icon
			// would have zero size.
			leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(),
					leftDrawable.getIntrinsicHeight());
			ageTv.setCompoundDrawables(leftDrawable, null, null, null);

			lvTv.setText("Lv." + entity.getLevel());

			if (!TextUtils.isEmpty(entity.getIdentity())) {
				identityTv.setText(entity.getIdentity());
				identityTv.setVisibility(View.VISIBLE);
			} else {
				identityTv.setText(entity.getIdentity());
				identityTv.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(entity.getTime())) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日加入");
				// The time string holds seconds, converted to milliseconds for Date; 60 becomes
				// 60000. Long.valueOf throws NumberFormatException on non-numeric text.
				long str_time = Long.valueOf(entity.getTime()) * 1000;
				String dateString = formatter.format(new Date(str_time));
				timeTv.setText(dateString);
			} else
				timeTv.setText("");

			// The divider is hidden for rows in the aa and bb sections and shown for all others.
			if (entity.getSelectName().equals("aa")
					|| entity.getSelectName().equals("bb")) {
				lineView.setVisibility(View.INVISIBLE);
			} else
				lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.discuss_item_head,
					null);
		}

		TextView tv = (TextView) ViewHolder.getView(convertView, R.id.item_tv);
		DiscussMemberEntity entity = mData.get(position);
		// Label chosen by selectName: aa and bb get their own labels, any other name the shared
		// other-members label.
		if (entity.getSelectName().equals("aa"))
			tv.setText("组长");
		else if (entity.getSelectName().equals("bb"))
			tv.setText("我");
		else
			tv.setText("其他成员");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Header id is the first character's code, so aa gives 97 and bb 98; names sharing a first
		// letter share a header. selectName must be non-empty.
		return mData.get(position).getSelectName().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int section) {

		// Clamps out-of-range sections: with indices [0, 3, 7], section -1 gives 0, section 9
		// gives 7.
		return section < 0 ? 0 : (section > sectionIndices.length - 1 ? sectionIndices[sectionIndices.length - 1]
				: sectionIndices[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start beyond position: with [0, 3, 7], position 5
		// stops at i = 2 and returns 1; position 9 passes every start and returns 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}

		return sectionIndices.length - 1;
	}

}
