/*
 * Lists question-assistant entries taken from AqAssistant.getAqAssitantList in a title-barred
 * screen. Tapping an entry that has a qid opens QuestionDetailActivity for it and marks that entry
 * read in the shown list.
 */
package com.rentenia.gameaq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class AQAssistantActivity extends BaseActivity {
	/**
	 * The adapter draws this list, so status changes made to its items show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<AqAssistant> aqAssistantList = new ArrayList<AqAssistant>();
	private AqAssistantAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.aq_assistant_activity_view);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews() {
		ListView listView = (ListView)findViewById(R.id.aq_assistant_listview);
		// The entries are copied into this activity's own list once, when the views are built.
		aqAssistantList.addAll(AqAssistant.getAqAssitantList());
		adapter = new AqAssistantAdapter(context,aqAssistantList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
	}
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("问答助手");
		// Only the left "返回" button is used, and it closes the screen.
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
					finish();
			}
		});
	}
	@Override
	protected void initListener() {
		
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AqAssistant aqAssistant = aqAssistantList.get(position);
			String type = aqAssistant.getType();
			String qid = aqAssistant.getQid();
			// Entries with a null or empty qid ignore the tap.
			if(!CheckHelper.isNullOrEmpty(qid)){
				Intent intent = new Intent(context,QuestionDetailActivity.class);
				intent.putExtra("qid", qid);
				intent.putExtra("uid", PrefUtil.getUid());
				intent.putExtra("gameName", "");
				startActivity(intent);
				//状态本地修改
				aqAssistant.setStatus("1");
				AqAssistant.initStatus(type);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
}
