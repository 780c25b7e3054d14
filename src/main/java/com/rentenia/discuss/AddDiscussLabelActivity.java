/*
 * Lets the user pick up to a preference-set number of discussion tags from a grouped grid, then
 * returns the picked ids and names to the caller. initData builds the full tag list and a
 * fixed-size chosen list padded with placeholders before initView hands both lists to their
 * adapters, so the order in onCreate matters. Both adapters hold these same list objects and
 * entity instances, so a bean's selected flag and the chosen row stay in step. Grid taps, search
 * picks and chosen-slot taps all change this shared state, then refresh both grids and the
 * Complete button.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.ITag;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AddDiscussLabelActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private CommonTitleView title;
	private GridView mHeadView, mGridView;
	private AddLabelChooseAdapter mChooseAdapter;
	private AddLabelStickyGridAdapter mAdapter;
	private ArrayList<DiscussLabelEntity> mChooseArray = new ArrayList<DiscussLabelEntity>();
	private ArrayList<DiscussLabelEntity> mDataArray = new ArrayList<DiscussLabelEntity>();
	/**
	 * Selection limit and the fixed length of mChooseArray; initData replaces it with the
	 * "tagCount" preference, falling back to 3.
	 */
	public int MAX = 3;

	/**
	 * Previously chosen tag ids from the caller under "ids", the same key this screen returns them
	 * under.
	 */
	private int[] ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_discuss_label_layout);
		mContext = this;

		initData();
		initView();
	}

	private void initData() {
		if (getIntent().getIntArrayExtra("ids") != null) {
			ids = getIntent().getIntArrayExtra("ids");
		}
		MAX = PrefUtil.instance().getIntPref("tagCount", MAX);
		ArrayList<ITag> iTagsAll = ITag.getSortedTagInfo();
		for (ITag iTag : iTagsAll) {
			// Tags with an empty id or type are skipped because both are parsed as integers below,
			// and parseInt throws on an empty string.
			if (TextUtils.isEmpty(iTag.getTagId())) {
				continue;
			}
			if (TextUtils.isEmpty(iTag.getTagType())) {
				continue;
			}
			DiscussLabelEntity bean = new DiscussLabelEntity();
			bean.setId(Integer.parseInt(iTag.getTagId()));
			bean.setName(iTag.getTagName());
			bean.setLabelId(Integer.parseInt(iTag.getTagType()));
			bean.setLabelName(iTag.getTagTypeName());
			mDataArray.add(bean);
		}

		// Pre-selects caller ids in the order given; once MAX beans are chosen further ids are
		// dropped, e.g. ids [4, 9, 2, 6] with MAX 3 keeps 4, 9 and 2 if all exist.
		if(ids != null && ids.length > 0) {
			for(int i = 0; i < ids.length; i++) {
				int id = ids[i];
				for(int j = 0; j < mDataArray.size(); j++) {
					DiscussLabelEntity bean = mDataArray.get(j);
					if(id == bean.getId()) {
						if(mChooseArray.size() < MAX) {
							bean.setState(true);
							mChooseArray.add(bean);
						}
						break;
					}
				}
			}
		}
		// Fill the remaining slots with placeholder entries (non-positive ids)
		for (int i = mChooseArray.size(); i < MAX; i++) {
			DiscussLabelEntity entity = new DiscussLabelEntity();
			// Placeholder ids are 0 or negative, which every count of chosen tags here filters out
			// with getId() > 0.
			entity.setId(-i);
			entity.setName("");
			mChooseArray.add(entity);
		}

	}

	private void initView() {
		changeTitle();
		mHeadView = (GridView) findViewById(R.id.add_filter_headview);
		mGridView = (GridView) findViewById(R.id.add_filter_grid);
		mChooseAdapter = new AddLabelChooseAdapter(mContext, mChooseArray);
		mHeadView.setAdapter(mChooseAdapter);
		mAdapter = new AddLabelStickyGridAdapter(mContext, mDataArray);
		mGridView.setAdapter(mAdapter);
		findViewById(R.id.search_layer).setOnClickListener(this);
		mHeadView.setOnItemClickListener(chooseItemClickListener);
		mGridView.setOnItemClickListener(itemClickListener);

	}

	private void changeTitle() {
		title = (CommonTitleView) findViewById(R.id.add_filter_title);
		title.setCenterTitleText(R.string.discuss_choose_label);
		title.setLeftBtnText(R.string.cancel);
		title.setRightBtnText(R.string.complete);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				// changeRightbtn keeps the button disabled until a real tag is chosen, so names
				// always holds a separator before substring trims the last one.
				if (title.getRightBtn().isEnabled()) {
					String names = "";
					List<Integer> idList = new ArrayList<Integer>();
					// Placeholders are skipped, e.g. slots [Food(12), Travel(7), placeholder(-2)]
					// give names "Food、Travel" and ids [12, 7].
					for (int i = 0; i < mChooseArray.size(); i++) {
						if (mChooseArray.get(i).getId() <= 0) {
							continue;
						}
						names += mChooseArray.get(i).getName() + "、";
						idList.add(mChooseArray.get(i).getId());
					}
					names = names.substring(0, names.lastIndexOf("、"));

					int[] id = new int[idList.size()];
					for (int i = 0; i < idList.size(); i++) {
						id[i] = idList.get(i);
					}
					Intent intent = new Intent();
					intent.putExtra("ids", id);
					intent.putExtra("names", names);
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		});
		changeRightbtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layer:
			// The dialog reports picks through callback, which routes them into clickItem like a
			// grid tap.
			SearchLabelDialog dialog = new SearchLabelDialog(mContext);
			dialog.show();
			dialog.setOnItemCallback(callback);
			break;
		default:
			break;
		}
	}

	private void clickItem(int pos) {
		DiscussLabelEntity bean = mDataArray.get(pos);
		if (bean != null) {
			// Tapping an already selected tag does nothing; deselecting happens only from the
			// chosen row.
			if (!bean.isState()) {
				int count = 0;
				for (int i = 0; i < mChooseArray.size(); i++) {
					if (mChooseArray.get(i).getId() > 0) {
						count++;
					}
				}
				// Counts real tags only, so with MAX 3 and two chosen a third is accepted, while a
				// fourth only shows a toast with the limit.
				if ((count + 1) > MAX) {
					ToastHelper.makeText(mContext, "只能选择" + MAX + "项哦~");
				} else {
					bean.setState(true);
					// Fills the first placeholder slot; the count check above ensures one is free.
					mChooseAdapter.put(bean);
					mAdapter.notifyDataSetChanged();
					mChooseAdapter.notifyDataSetChanged();
					changeRightbtn();
				}
			}
		}
	}

	SearchLabelDialog.OnItemCallback callback = new SearchLabelDialog.OnItemCallback() {
		@Override
		public void onItemCallback(String tagid) {
			for (int i = 0; i < mDataArray.size(); i++) {
				DiscussLabelEntity bean = mDataArray.get(i);

				// Ids are compared as text because the dialog delivers the tag id as a string.
				if (String.valueOf((bean.getId())).equals(tagid)) {
					clickItem(i);
				}
			}
		}
	};

	AdapterView.OnItemClickListener chooseItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mChooseArray.get(position).isState()) {
				// Clearing the flag on the shared bean also unmarks it in the full grid once
				// mAdapter refreshes.
				mChooseArray.get(position).setState(false);
				mChooseAdapter.removeAt(position);
				mChooseAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				changeRightbtn();
			}
		}

	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickItem(position);
		}

	};

	private void changeRightbtn() {
		int count = 0;
		for (int i = 0; i < mChooseArray.size(); i++) {
			if (mChooseArray.get(i).getId() > 0) {
				count++;
			}
		}
		// Enabled with the pressable colour when at least one entry has a positive id, otherwise
		// disabled and greyed.
		if (count > 0) {
			title.getRightBtn().setEnabled(true);
			title.getRightBtn().setTextColor(
					getResources().getColorStateList(R.color.common_title_press_color));
		} else {
			title.getRightBtn().setEnabled(false);
			title.getRightBtn().setTextColor(
					getResources().getColor(com.prinevo.sdk.util.R.color.c8));
		}
	}
}
