/*
 * Shows a ranked list of players. The "ID" and "TITLE" extras are read, TopPlayerNet sends the
 * request, and a progress dialog waits. A weakly bound handler parses the GET_TOP_PLAYER reply and
 * gives it to the adapter. The list is not kept in a field here: a row tap reads the TopPlayerDto
 * that the adapter tagged onto the row's top_player_llay. That tap opens the player's personal
 * info only after CommonUtil.checkLogin passes.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;

import java.lang.ref.WeakReference;
import java.util.List;
import com.utils.lib.ss.net.NetStatus;

/**
 * 游戏达人
 */
public class TopPlayerActivity extends BaseActivity {

	private ListView rank_lv;// 游戏达人
	private Handler mHandler;
	private TopPlayerAdapter mTopPlayerAdapter;// 列表适配器
	private TopPlayerNet mTopPlayerNet;// 网络请求
	private IWUProgressDialog mIWUProgressDialog;// 等待圆圈
	private String mTitle;
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.top_player_main);

		// The request is sent before initView creates the adapter. This is safe because the
		// handler runs on this thread's looper only after onCreate returns.
		initData();

		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mHandler = new MyHandler(this);
		String targetId = getIntent().getStringExtra("ID");
		mTitle = getIntent().getStringExtra("TITLE");

		mTopPlayerNet = new TopPlayerNet(mHandler);

		mTopPlayerNet.getTopPlayer(targetId);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Only warns the user; the request has already been sent and the dialog is still shown.
		if (!NetStatus.checkNetWorkStatus(context)) {
			ToastHelper.makeText(this.getApplicationContext(),
					R.string.no_network_tip);
		}
		changeTitle();
		rank_lv = (ListView) findViewById(R.id.rank_lv);

		mTopPlayerAdapter = new TopPlayerAdapter(this);
		rank_lv.setAdapter(mTopPlayerAdapter);

		mIWUProgressDialog = new IWUProgressDialog(this);
		mIWUProgressDialog.setCancelable(true);
		mIWUProgressDialog.setMessage(R.string.wait_tip);
		mIWUProgressDialog.show();
		rank_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// 统计点击游戏达人头像
				onEnvent("1048", "0");
				// The event is recorded before this check, so taps are counted even when the login
				// check fails and nothing opens.
				if(CommonUtil.checkLogin(TopPlayerActivity.this, 1)) {
					// The DTO comes from the tag that TopPlayerAdapter.getView sets on each bind,
					// which keeps it in step with recycled rows.
					TopPlayerDto mTopPlayerDto = (TopPlayerDto) view.findViewById(R.id.top_player_llay).getTag();
					IWYEntrance.enterPersonalInfo(TopPlayerActivity.this,mTopPlayerDto.getUid());
				}
			}
		});
	}

	/**
	 * 更改标题
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		if (mTitle != null) {
			commonTitleView.setCenterTitle(mTitle);
		} else {
			// With no "TITLE" extra, a fixed default title string is used.
			commonTitleView.setCenterTitle("\u6e38\u620f\u8fbe\u4eba");
		}
		commonTitleView.setRightBtnText("");
		commonTitleView
				.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);

		// 返回
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 接收数据包
	 */
	static class MyHandler extends Handler {
		/**
		 * Weak reference so a pending request does not keep a finished activity alive.
		 */
		WeakReference<TopPlayerActivity> mTopPlayerActivity;

		/**
		 * 构造函数
		 */
		public MyHandler(TopPlayerActivity topPlayerActivity) {
			mTopPlayerActivity = new WeakReference<TopPlayerActivity>(
					topPlayerActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			TopPlayerActivity temp = mTopPlayerActivity.get();

			// Replies for a collected activity are ignored.
			if (temp != null) {
				switch (msg.what) {
				// The same constant that TopPlayerNet.getTopPlayer passes to execute, so the
				// request and this case match.
				case HandlerResult.GET_TOP_PLAYER:
					if (temp.mIWUProgressDialog != null) {
						if (temp.mIWUProgressDialog.isShowing()) {
							temp.mIWUProgressDialog.dismiss();
						}
					}
					// May be null on a bad reply; the adapter's getCount treats null as zero rows.
					List<TopPlayerDto> mDataList =  temp.mTopPlayerNet.praiseJson((String) msg.obj);
					temp.mTopPlayerAdapter.setData(mDataList);
					temp.mTopPlayerAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected String getPageId() {
		// Fixed page id reported to BaseActivity.
		return "94";
	}


}
