/*
 * Lists the "related to me" entries stored by MeRelateDBHelper inside the BaseListActivity frame.
 * A tap opens the entry's dynamic detail page, marks it through MeRelateDBHelper.update and
 * reloads the whole list from the database. A long press goes through the main-thread handler to a
 * confirm dialog that deletes the entry from both the database and the list. The list object is
 * shared with the adapter, so it is always changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;

import java.util.ArrayList;

public class MeRelateActivtiy extends BaseListActivity {

	ArrayList<MeRelate> meRelateList = new ArrayList<MeRelate>();
	MeRelateAdapter adapter = null;
	
	@Override
	protected void initData() {
		// Adds to the list instead of replacing it, so the reference the adapter holds stays
		// valid.
		meRelateList.addAll(MeRelateDBHelper.query());
	}

	@Override
	public String initTitle() {
		return "与我有关";
	}

	@Override
	public void onItemClicked(int position) {
		MeRelate meRelate = meRelateList.get(position);
		
		
		// Only the id and time come from the entry; content and authenticate are fixed values.
		DynBaseDto dynDto = new DynBaseDto();
		dynDto.setId(meRelate.getOperateid());
		dynDto.setCreateTime(meRelate.getTime());
		dynDto.setContent("aaa");
		dynDto.setAuthenticate("0");
		DynUIHelper.gotoDynDetail(context, dynDto, meRelate.getTid(), "1",null);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		MeRelateDBHelper.update(meRelate); 
		
		/**
		 * 
		 * 更新 
		 */
		meRelateList.clear();
		meRelateList.addAll(MeRelateDBHelper.query());
		adapter.notifyDataSetChanged();
	}

	@Override
	public BaseAdapter initAdapter() {
		adapter = new MeRelateAdapter(context, meRelateList);
		return adapter;
	}

	@Override
	public void onItemLongClicked(int position) {
		handler.obtainMessage(0, position).sendToTarget();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				// The position arrives boxed in msg.obj and is parsed back through its string
				// form, e.g. 3 → "3" → 3.
				final int positon = Integer.valueOf(String.valueOf(msg.obj));
				
				final CommonDialog commonDialog = new CommonDialog(context, R.style.selector_dialog);
				commonDialog.show();
				commonDialog.setContent("确定删除该条记录?");
				commonDialog.setLeftBtnText("确定");
				commonDialog.setRightBtnText("取消");
				commonDialog.setRightBtnOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						commonDialog.dismiss();
					}
				});
				// The left button confirms the delete. The row is removed from the database first
				// and then from the in-memory list by the same index, which keeps the two in step.
				commonDialog.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						MeRelateDBHelper.delete(meRelateList.get(positon));
						meRelateList.remove(positon); 
						adapter.notifyDataSetChanged();
						commonDialog.dismiss();
					}
				});
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Page timing is paired with window attach and detach and uses the same page name in both.
		TalkingData.onPageStart(context, "4_提到我页");
		
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(context, "4_提到我页");
	}
	
	@Override
	protected String getPageId() {
		return "10";
	}
	
}
