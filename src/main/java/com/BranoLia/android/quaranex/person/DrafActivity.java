/*
 * Shows the user's saved drafts in a sticky-header list, with answer drafts first and question
 * drafts after, and lets the user reopen a draft in its editor or delete it after confirmation.
 * onCreate shows a progress indicator and posts message 0 with a 100 ms delay; the handler then
 * loads the data and hides the indicator. drafList is the same list object given to DrafAdapter,
 * so it is always refilled in place, and the adapter gets the group sizes before each refresh. A
 * confirmed delete removes the stored draft, reloads, and posts message 1 to update the empty view
 * and the message center, while onRestart reloads on return.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.application.IWYApplication;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonDialog;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.gameaq.AnswerActivity;
import com.BranoLia.android.quaranex.gameaq.CompleteQuestionActivity;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.msgcenter.IWYMsg;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.BranoLia.android.quaranex.util.IWYProgress;

import java.util.ArrayList;

/**
 * 草稿箱界面
 */
public class DrafActivity extends BaseActivity {
	/**上下文**/
	private Context context = null;
	
	/**标题栏**/
	private CommonTitleView commonTitleView = null;
	
	//列表及数据
	private StickyListHeadersListView listHeadersListView = null;
	/**
	 * Shared with the adapter by reference, so assigning a new list to this field would leave the
	 * adapter showing the old one.
	 */
	private ArrayList<IWUDraf> drafList = new ArrayList<IWUDraf>();
	private DrafAdapter adapter = null;
	
	//空列表
	private View emptyView = null;
	private TextView emptyTipTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draf_activity_view);
		
		context = this;
		
		IWYProgress.getInstance().showProgress(context, "");
		init();
		handler.sendEmptyMessageDelayed(0, 100);
	}
	
	private void init() {
		initTitle();
		initViews();
		initListeners();
	}
	
	private void initViews() {
		listHeadersListView = (StickyListHeadersListView)findViewById(R.id.sticky_list);
		adapter = new DrafAdapter(context, drafList);
		listHeadersListView.setAdapter(adapter);
		
		emptyView = findViewById(R.id.empty_view_layout);
		emptyTipTextView = (TextView)emptyView.findViewById(R.id.empty_txtview);
		emptyTipTextView.setText("你常说：彪悍的人生，要个毛草稿啊");
	}
	
	private void initListeners() {
		listHeadersListView.setOnItemClickListener(onItemClickListener);
		listHeadersListView.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	private void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的草稿箱");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 更新草稿数据
	 */
	private void updateDrafData() {
		/**问题草稿，分组标记为"bb"**/
		ArrayList<IWUDraf> tempQuestionList = IWUDraf.getQuestionDrafList();
		int questionLength = tempQuestionList.size();
		for (int i = 0; i < questionLength; i++) {
			// The adapter builds its sections and headers from the first character of these tags,
			// so "aa" and "bb" give two groups with separate headers.
			tempQuestionList.get(i).setTypeName("bb");
		}
		
		/**回答草稿，分组标记为"aa"**/
		ArrayList<IWUDraf> tempAnswerList = IWUDraf.getAnswerDrafList();
		int answerLength = tempAnswerList.size();
		for (int i = 0; i < answerLength; i++) {
			tempAnswerList.get(i).setTypeName("aa");
		}

		if (!drafList.isEmpty()) {
			// Cleared rather than replaced so the adapter's reference to this list stays valid.
			drafList.clear();
		}

		// 回答在前，提问在后
		drafList.addAll(tempAnswerList);
		drafList.addAll(tempQuestionList);
		
		// These counts only decide which row hides its divider: with 3 answers and 2 questions,
		// rows 0 to 2 are answers, rows 3 and 4 are questions, and the divider is hidden under row
		// 2.
		adapter.setAnswerIndex(answerLength);
		adapter.setQuestionIndex(questionLength);
		adapter.notifyDataSetChanged();
		if(drafList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			int length = drafList.size();
			if (length != 0) {
				int index = position;
				// A position past the end is clamped to the last draft, e.g. position 5 with 4
				// drafts opens index 3 instead of throwing.
				if (index >= length) {
					index = length -1;
				}
				IWUDraf tempDraf = drafList.get(index);
				
				String type = tempDraf.getType();
				System.err.println(type);
				/**回答问题**/
				if ("1".equals(type)) {
					String qTitle = tempDraf.getqTitle();
					String qid = tempDraf.getQid();
					// The stored text goes in as the "content" extra, so the answer editor opens
					// with the draft already filled in.
					String content = tempDraf.getContent();
					
					Intent intent = new Intent(context, AnswerActivity.class);
					intent.putExtra("title", qTitle);
					intent.putExtra("qid", qid);
					intent.putExtra("content", content);
					startActivity(intent);

					onEnvent("1100", "15");
				} /**提问问题**/
				else if ("0".equals(type)) {
					// For question drafts the content field holds the question title, which is
					// sent as "title".
					String title = tempDraf.getContent();
					String gameId = tempDraf.getGameId();
					String gameName = tempDraf.getGameName();
					String description = tempDraf.getDescription();
					String reward = tempDraf.getReward();
					
					Intent intent = new Intent(context, CompleteQuestionActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("gameId", gameId);
					intent.putExtra("gameName", gameName);
					intent.putExtra("description", description);
					intent.putExtra("reward", reward);
					startActivity(intent);
					onEnvent("1099", "15");
				}	
			}
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			// Returning true below consumes the long press, so no item click fires after the
			// dialog opens.
			final CommonDialog commonDialog = new CommonDialog(context,
					R.style.selector_dialog);
			commonDialog.show();
			commonDialog.setContent("确定删除该内容");
			commonDialog.setLeftBtnText("确定");
			commonDialog.setRightBtnText("取消");

			commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int length = drafList.size();
					if (length != 0) {
						// The position was captured when the long press happened; clamping covers
						// the list having fewer items by the time the user confirms.
						int index = position;
						if (index >= length) {
							index = length - 1;
						}
						IWUDraf tempDraf = drafList.get(index);
						
						String type = tempDraf.getType();
						drafList.remove(index);
						adapter.notifyDataSetChanged();

						/**删除问题草稿**/
						if ("0".equals(type)) {
							String gameId = tempDraf.getGameId();
							// Question drafts are deleted by their game id and answer drafts by
							// their question id, matching the keys the list items carry.
							IWUDraf.deleteQuestionDraf(gameId);
						} /**删除回答草稿**/
						else if ("1".equals(type)) {
							String qid = tempDraf.getQid();
							IWUDraf.deleteAnswerDraf(qid);
						}
						// 重新加载草稿，同步列表分组数量
						updateDrafData();
						
						commonDialog.dismiss();
						
						// Message 1 is handled on the main looper after this click returns, once
						// the list has been reloaded.
						handler.sendEmptyMessage(1);
					}
				}
			});

			commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			});
			return true;
		}
	};
	
	/**
	 * Bound to the main looper so handleMessage runs on the UI thread, where the list and the
	 * empty view may be touched.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				updateDrafData();
				IWYProgress.getInstance().dismissProgress();
				break;
			}
			case 1: {
				if (drafList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				}
				if(drafList.isEmpty()){
					// Exactly one of the two happens per deletion: with no drafts left the message
					// stored under "8" is deleted, otherwise the "freshMsgCenter" broadcast is
					// sent.
					IWYMsg.delete("8");
				}else{
					BroadcastUtil.sendBroadcast(IWYApplication.getInstance(), "freshMsgCenter");
				}
				break;
			}
			default: {
				break;
			}
			}
		};
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//更新草稿数据
		updateDrafData();
	}
	
	@Override
	protected String getPageId() {
		// The same id "15" is passed as the second argument of the event calls made when a draft
		// is opened.
		return "15";
	}
}
