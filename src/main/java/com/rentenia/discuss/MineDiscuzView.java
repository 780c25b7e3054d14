/*
 * Lists discussion groups for the user id tid in a pull-to-refresh list, where type picks which
 * list is requested and which empty message appears. Construction inflates the layout, then
 * requests page 0. Replies arrive in mHandler, which replaces the rows on page 0 and appends them
 * on later pages. Pull-down resets page to 0, pull-up increments it, and a network error steps it
 * back; a tap opens the group's discussion list.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class MineDiscuzView extends BaseRelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;

	private ListView mListView;
	private PullToRefreshListView mPullListView;

	/**
	 * Whose groups are shown: it fills the request slot where MineDiscussView passes the current
	 * uid a second time, and setEmptyView compares it with the stored uid to pick own-user or
	 * other-user texts. The AttributeSet constructor leaves it empty, so that comparison only
	 * matches an empty uid.
	 */
	private String tid = "";
	private int page = 0;
	private ImageCharAndBtnEmptyView emptyView;
	private MineDiscussAdapter mAdapter;

	/**
	 * Sent as the request's list type and read by setEmptyView, which handles 0 and 1; any other
	 * value keeps whatever text the empty view already has.
	 */
	private int type = 0;

	public MineDiscuzView(Context context, int type, String tid) {
		super(context);
		this.mContext = context;
		this.type = type;
		this.tid = tid;
		initView();
		// Unlike MineDiscussView, the views exist before the request is sent.
		initData();
	}

	public MineDiscuzView(Context context, AttributeSet attrs, int type) {
		super(context, attrs);
		this.mContext = context;
		this.type = type;
		initView();
		initData();
	}

	private void initData() {
		IwyProgress.getInstance().showProgress(mContext, R.string.hold_on);
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), tid, String.valueOf(type),
				String.valueOf(page));
	}

	private void initView() {
		inflate(mContext, R.layout.mine_discuss_of_person_layout,
				this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mListView = mPullListView.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		mPullListView.setOnRefreshListener(this);
		mAdapter = new MineDiscussAdapter(mContext, false);
		mListView.setAdapter(mAdapter);
		// The empty view comes from the inflated layout rather than being created here, so the
		// same instance is reused every time.
		emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.emptyview);
		mListView.setOnItemClickListener(itemClickListener);
	}

	private void setEmptyView() {
		switch (type) {
		case 0:
			if (tid.equals(PrefUtil.getUid())) {
				emptyView.setText(R.string.discuss_mine_empty);
				emptyView.setBtnText(R.string.discuss_mine_empty_tips1);
				emptyView.setBtnVisible(View.VISIBLE);
				// The listener is on the whole empty view, so a tap anywhere on it opens the
				// add-group page.
				emptyView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PageEnter.getInstance().toAddDiscussGroupPage(mContext);
					}
				});

			} else {
				emptyView.setText(R.string.discuss_his_add_empty);
				emptyView.setBtnVisible(View.GONE);
			}
			break;
		case 1:
			if (tid.equals(PrefUtil.getUid())) {
				emptyView.setText(R.string.discuss_mine_empty_tips);
			} else {
				emptyView.setText(R.string.discuss_his_atten_empty);
			}
			emptyView.setBtnVisible(View.GONE);
			break;
		}
		// ListView shows it only while the adapter has no rows.
		mListView.setEmptyView(emptyView);
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			mPullListView.onRefreshComplete();
			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_GROUP_LIST:
				String result = (String) msg.obj;
				Object o = DiscussNet.parseDiscussGroupJson(result);

				// A first page replaces the rows, so an empty one leaves none.
				if (page == 0 && (o instanceof List<?> || "0".equals(o))) {
					mAdapter.getData().clear();
					mAdapter.notifyDataSetChanged();
				}

				if (o instanceof List<?>) {
					List<DiscussGroupEntity> list = (List<DiscussGroupEntity>) o;
					if (!CheckHelper.listIsEmpty(list)) {
						if (page == 0) {
							mAdapter.setData(list);
						} else {
							mAdapter.addData(list);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// Unlike MineDiscussView, the empty state is set up only when a page
						// brings no groups, and an empty later page lands here too.
						setEmptyView();
					}

				} else {

					// A "0" result is the no-groups case and also sets up the empty state.
					if (o.toString().equals("0")) {
						setEmptyView();
					}
				}

				break;
			// request failed
			case HttpHelper.NET_ERROR:
				// Step back so the next pull-up asks for the failed page again, e.g. page 3
				// becomes 2.
				if (page > 0) {
					page--;
				}
				if (mAdapter != null && mAdapter.getCount() > 0) {
					ToastHelper.makeText(mContext, R.string.fp_network_error);
				} else {
					// No cache fallback here: with nothing listed the empty view shows the network
					// message without its button.
					emptyView.setText(R.string.network_exception_tip);
					emptyView.setBtnVisible(View.GONE);
					mListView.setEmptyView(emptyView);
				}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IwyDataStatistics.onEvent("29", "1241", "89");
			// position - 1 skips the pull-to-refresh header row; position 1 opens the first group.
			PageEnter.getInstance().toDiscussListPage(mContext,
					mAdapter.getData().get(position - 1).getId(),
					mAdapter.getData().get(position - 1).getLevelLimit());
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), tid, String.valueOf(type),
				String.valueOf(page));

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increment before requesting; NET_ERROR reverts it.
		page++;
		DiscussNet.requestPersonalDiscussGroupList(mContext, mHandler,
				PrefUtil.getUid(), tid, String.valueOf(type),
				String.valueOf(page));
	}
}
