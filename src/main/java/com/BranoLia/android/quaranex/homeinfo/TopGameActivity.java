/*
 * Shows a ranked list of games. onCreate reads an "ID" and an optional "TITLE" from the launching
 * intent, sends the list request, then builds the list and shows a progress dialog. The reply
 * comes back as message 47 on a handler that holds the activity only weakly. The handler dismisses
 * the dialog, parses the JSON into mDataList and gives that same list to the adapter. A row tap
 * opens the game at that position in mDataList, and TCAgent page start and end are reported in
 * onResume and onPause.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.NetStatus;

/**
 * 游戏排行
 */
public class TopGameActivity extends BaseActivity {

	private ListView rank_lv;// 游戏排行列表
	private Handler mHandler;
	/**
	 * The handler replaces this wholesale with the parser's result, and row clicks index into it,
	 * so it must stay the same list the adapter shows.
	 */
	private List<TopGameDto> mDataList = new ArrayList<TopGameDto>();// 游戏列表数据
	private TopGameNet mTopGameNet;// 游戏排行网络请求
	private TopAllGameAdapter mTopGameAdapter;// 列表适配器
	private IWUProgressDialog mIWUProgressDialog;// 圆圈等待提示
	private String mTitle;// 传递过来的标题
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.top_game_main);
		// initData sends the request before initView creates the adapter and dialog that the
		// handler uses. This works because the handler is bound to this thread's looper, so the
		// reply cannot be handled until onCreate returns.
		initData();
		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mHandler = new MyHandler(this);
		// If the extra is absent this is null, and it is passed unchanged as the request's "id"
		// parameter.
		String targetId = getIntent().getStringExtra("ID");
		mTitle = getIntent().getStringExtra("TITLE");

		mTopGameNet = new TopGameNet(mHandler);

		mTopGameNet.getTopGame(targetId);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// Only shows a toast; the request has already been sent, and the wait dialog below is
		// still shown.
		if (!NetStatus.checkNetWorkStatus(context)) {
			ToastHelper.makeText(this.getApplicationContext(),
					R.string.no_network_tip);
		}

		changeTitle();

		rank_lv = (ListView) findViewById(R.id.rank_lv);
		mTopGameAdapter = new TopAllGameAdapter(this);
		rank_lv.setAdapter(mTopGameAdapter);
		// 等待对话框
		mIWUProgressDialog = new IWUProgressDialog(this);
		// The dialog can be cancelled, but the handler still fills the list whenever the reply
		// arrives.
		mIWUProgressDialog.setCancelable(true);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();

		rank_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// The clicked position indexes mDataList directly, which relies on the adapter
				// showing that list in the same order.
				TopGameDto mTopGameDto = mDataList.get(location);
				HomeInfoHelper.gotoGamePage(TopGameActivity.this, mTopGameDto.getGameId(), mTopGameDto.getGameName(), null, -1);
			}
		});

	}

	/**
	 * 跳转到游戏顶级页面
	 * 
	 * @param game_id
	 * @param gamename
	 */
	private void gotoGamePage(String game_id, String gamename) {
		Intent mIntent = new Intent();
		mIntent.putExtra("game_id", game_id);
		mIntent.putExtra("gamename", gamename);
		mIntent.setClass(this, DetailGameActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 更改标题
	 */
	private void changeTitle() {
		// With no "TITLE" extra, a fixed default title string is used. The right button text is
		// cleared and the left button closes the activity.
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		if (mTitle != null) {
			commonTitleView.setCenterTitle(mTitle);
		} else {
			commonTitleView.setCenterTitle("\u6e38\u620f\u6392\u884c");
		}
		commonTitleView.setRightBtnText("");
		commonTitleView
				.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView
				.setLeftBtnText(R.string.left_title);

		// 返回
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 接收游戏排行数据包
	 */
	static class MyHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while a request is pending; a reply that
		 * arrives after that is dropped.
		 */
		WeakReference<TopGameActivity> mTopGameActivity;

		/**
		 * 构造函数
		 */
		public MyHandler(TopGameActivity topGameActivity) {
			mTopGameActivity = new WeakReference<TopGameActivity>(
					topGameActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			TopGameActivity temp = mTopGameActivity.get();
			if (temp == null) {
				return;
			}
			switch (msg.what) {
			// Matches the what code 47 that TopGameNet.getTopGame passes to execute.
			case 47:
				if (temp.mIWUProgressDialog != null) {
					if (temp.mIWUProgressDialog.isShowing()) {
						temp.mIWUProgressDialog.dismiss();
					}
				}
				// The parser returns null when "result" is not "1" or the JSON is malformed, and
				// that null is stored and handed to the adapter as is.
				temp.mDataList = temp.mTopGameNet.praiseJson((String) msg.obj);
				temp.mTopGameAdapter.setData(temp.mDataList);
				temp.mTopGameAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so each TCAgent page interval is
		// paired.
		TCAgent.onPageStart(this, "2_\u699c\u5355\u8be6\u60c5");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "2_\u699c\u5355\u8be6\u60c5");
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to the window
		// of a destroyed activity.
		if (mIWUProgressDialog != null && mIWUProgressDialog.isShowing()) {
			mIWUProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected String getPageId() {
		// Fixed page id reported to BaseActivity; TopPlayerActivity returns "94".
		return "95";
	}

}
