/*
 * Shows the question-and-answer assistant messages in a list and opens the related question when a
 * row is tapped. onCreate sets the layout, builds the title bar, loads the messages from
 * AqAssistant into aqAssistantList, wraps that list in an AqAssistantAdapter and attaches the
 * click listener. The click listener reads rows back from the same aqAssistantList the adapter
 * displays, so a row position maps straight to its message. After launching the detail screen it
 * updates that message and refreshes the adapter.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.ArrayList;
import com.rentenia.gameaq.AqAssistant;

/**
 * 问答助手的消息列表.
 */
public class AQAssistantActivity extends BaseActivity {

	private Context context = null;

	private CommonTitleView commonTitleView = null;

	private ListView listView = null;

	/**
	 * Owned by this activity and shared with the adapter; it is filled once in initViews and read
	 * by position on click.
	 */
	private ArrayList<AqAssistant> aqAssistantList = new ArrayList<AqAssistant>();

	private AqAssistantAdapter adapter = null;;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aq_assistant_activity_view);

		this.context = this;

		init();
	};

	private void init() {
		initViews();
		// Runs after initViews because the listener is attached to the listView found there.
		initListener();
	}

	private void initViews() {

		initTitle();
		listView = (ListView) findViewById(R.id.aq_assistant_listview);

		aqAssistantList.addAll(AqAssistant.getAqAssitantList());
		adapter = new AqAssistantAdapter(context, aqAssistantList);

		listView.setAdapter(adapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(onItemClickListener);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("问答助手");

		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AqAssistant aqAssistant = aqAssistantList.get(position);
			String type = aqAssistant.getType();
			if ("questionReject".equals(type)) {
				// 说明是被拒绝的提示
				return;
			}
			// Rows without a qid have no question to open, so the tap is ignored.
			String qid = aqAssistant.getQid();
			if (IWUCheck.isNullOrEmpty(qid)) {
				return;
			}
			Intent intent = new Intent(context, QuestionDetailActivity.class);
			intent.putExtra("qid", qid);
			intent.putExtra("uid", PrefUtil.getUid());
			intent.putExtra("gameName", "");

			startActivity(intent);

			// 点击跳转到问题详情页时，清除红点提示。
			aqAssistant.setStatus("1");
			AqAssistant.initStatus(type);
			adapter.notifyDataSetChanged();

		}
	};

	@Override
	protected String getPageId() {
		return "13";
	}
}
