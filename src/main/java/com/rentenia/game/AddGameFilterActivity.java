/*
 * Lets the user pick game tags for a filter and hands the chosen tag ids back to the caller.
 * onCreate builds the full tag set from ITag.getGameTagInfo() and marks any ids passed in the
 * "ids" extra as chosen. It then binds a header grid over the chosen tags and a sticky grid over
 * all tags. Both sparse arrays hold the same GameFilterBean objects, so a selected state set
 * through one is what the other grid shows after a refresh.
 */
package com.rentenia.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.ITag;

import java.util.ArrayList;

/**
 * 筛选器 分类筛选
 */
public class AddGameFilterActivity extends BaseActivity {
    private Context mContext;
    private AddGameChooseAdapter mChooseAdapter;
	private AddGameStickyGridAdapter mAdapter;
	/**
	 * Chosen tags keyed by tag id; SparseArray keeps keys ascending, so header positions and the
	 * returned id array follow tag id order, not click order.
	 */
	private SparseArray<GameFilterBean> mChooseArray = new SparseArray<GameFilterBean>();
	/**
	 * Every usable tag keyed by tag id; the sticky grid's positions are this array's indexes, in
	 * ascending tag id order.
	 */
	private SparseArray<GameFilterBean> mDataArray = new SparseArray<GameFilterBean>();
    private GridView mHeadView;
    private GridView mGridView;
    private CommonTitleView title;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_game_filter_layout);
		mContext = this;
		// initData must run first because initView hands both arrays to the adapters.
		initData();
		initView();

	}
	
	private void initData() {
		/***********************************获取已选数据*****************************/
        int[] ids = getIntent().getIntArrayExtra("ids");
        /***********************************获取所有数据*****************************/
        ArrayList<ITag> tagsInfo = ITag.getGameTagInfo();
        // Tags with an empty id or type are skipped; the parsed id becomes the key and the parsed
        // type the label id used for grouping, and a repeated id replaces the earlier bean.
        for (ITag info : tagsInfo) {
            if (!TextUtils.isEmpty(info.getTagId()) && !TextUtils.isEmpty(info.getTagType())) {
                GameFilterBean bean = new GameFilterBean();
                bean.setId(Integer.parseInt(info.getTagId()));
                bean.setName(info.getTagName());
                bean.setLabelId(Integer.parseInt(info.getTagType()));
                bean.setLabelName(info.getTagTypeName());
                mDataArray.put(bean.getId(), bean);
            }
        }
        // A linear scan finds each preselected id among the keys and shares that same bean, marked
        // selected, into mChooseArray; ids with no tag are ignored, e.g. ids {3, 99} with tags 1
        // to 5 selects only tag 3.
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                for (int j = 0; j < mDataArray.size(); j++) {
                    if (ids[i] == mDataArray.keyAt(j)) {
                        GameFilterBean bean = mDataArray.valueAt(j);
                        bean.setState(true);
                        mChooseArray.put(mDataArray.keyAt(j), bean);
                        break;
                    }
                }
            }
        }
	}
	
	private void initView() {
		// Runs first so title is assigned before any click can reach changeRightbtn.
		changeTitle();
		/***********************************页面View*****************************/
		mHeadView = (GridView) findViewById(R.id.add_filter_headview);
        mGridView = (GridView) findViewById(R.id.add_filter_grid);
        // 已选标签
        mChooseAdapter = new AddGameChooseAdapter(mContext, mChooseArray);
        mHeadView.setAdapter(mChooseAdapter);
        // 所有标签
        mAdapter = new AddGameStickyGridAdapter(mContext, mDataArray);
        mGridView.setAdapter(mAdapter);
        mHeadView.setOnItemClickListener(chooseItemClickListener);
        mGridView.setOnItemClickListener(itemClickListener);
	}
    
    AdapterView.OnItemClickListener chooseItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean is read and unmarked before removeAt, since removing first could shift what
            // sits at this position; both grids then refresh so the full grid also shows it
            // unselected.
            mChooseArray.valueAt(position).setState(false);
            mChooseAdapter.removeAt(position);
            mChooseAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
            changeRightbtn();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GameFilterBean mgameInfo = mDataArray.valueAt(position);
            // Clicking an already selected tag changes nothing except re-checking the right
            // button.
            if (mgameInfo != null && !mgameInfo.isState()) {
                // 同一分类只保留一个选中项
                for (int i = 0; i < mDataArray.size(); i++) {
                    if (mDataArray.valueAt(i).getLabelId() == mgameInfo.getLabelId()
                            && mDataArray.valueAt(i).isState()) {
                        mDataArray.valueAt(i).setState(false);
                    }
                }
                mgameInfo.setState(true);
                // The header adapter receives the clicked bean so it appears among the chosen
                // tags.
                mChooseAdapter.put(mgameInfo);
                mAdapter.notifyDataSetChanged();
                mChooseAdapter.notifyDataSetChanged();
            }
            changeRightbtn();
        }
    };

    /**
     * Enables the button with the pressable color list only while something is chosen; otherwise
     * disables it with the fixed c8 color.
     */
    private void changeRightbtn() {
        if (mChooseArray.size() > 0) {
            title.getRightBtn().setEnabled(true);
            title.getRightBtn().setTextColor(getResources().getColorStateList(R.color.common_title_press_color));
        } else {
            title.getRightBtn().setEnabled(false);
            title.getRightBtn().setTextColor(
                    getResources().getColor(com.prinevo.sdk.util.R.color.c8));
        }
    }
	
	private void changeTitle() {
        title = (CommonTitleView) findViewById(R.id.add_filter_title);
        title.setCenterTitleText(R.string.filter);
        title.setLeftBtnText(R.string.cancel);
        title.setRightBtnText(R.string.complete);
        title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                super.onRightBtnClick();
                // With nothing chosen no result is set, so the caller sees the default cancelled
                // result.
                if (mChooseArray.size() > 0) {
                    int[] ids = new int[mChooseArray.size()];
                    for (int i = 0; i < mChooseArray.size(); i++) {
                        ids[i] = mChooseArray.keyAt(i);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ids", ids);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Sets the initial button state from tags preselected in initData.
        changeRightbtn();
    }

}
