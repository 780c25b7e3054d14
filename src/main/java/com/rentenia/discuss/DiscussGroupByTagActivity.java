/*
 * Lists the discussion groups for one tag in a pull-to-refresh list, paging through
 * DiscussNet.requestDiscussGroupBtTag with mPage as the page number. A pull-down reloads page 0
 * and replaces the adapter data; a pull-up requests the next page and appends it. Both routes
 * return through mHandler on the main looper. labelId comes from the launching intent and drives
 * both the request and the title.
 */
package com.rentenia.discuss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.ITag;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;

import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 通过标签来查找论坛里的分区信息的界面
 */
public class DiscussGroupByTagActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private ListView mListView;
	private PullToRefreshListView mPullToListView;
	private MineDiscussAdapter mAdapter;
	private ImageCharEmptyView mEmptyView;
	/**
	 * Current page: at 0 the results replace the adapter data, and at higher values they are
	 * appended.
	 */
	private int mPage = 0;
	private String labelId = "";
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		    IwyDataStatistics.onEvent(pageId, "1241", "89");
			// ListView positions are shifted by one from the adapter data, so tapping position 1
			// opens data index 0.
			if (mAdapter.getData().get(position - 1) != null) {
				PageEnter.getInstance().toDiscussListPage(context,
						mAdapter.getData().get(position - 1).getId(),
						mAdapter.getData().get(position - 1).getLevelLimit());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.discuss_group_list_by_tag);
		// labelId is read before super.onCreate, so it is set for initTitle's tag name lookup and
		// for the first request in initData.
		labelId = this.getIntent().getStringExtra("labelId");
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		IwyProgress.getInstance().showProgress(context, R.string.hold_on);
		DiscussNet.requestDiscussGroupBtTag(context, mHandler, labelId,
				String.valueOf(mPage));
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPullToListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mListView = mPullToListView.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		mAdapter = new MineDiscussAdapter(context, false);
		mListView.setAdapter(mAdapter);
		mEmptyView = new ImageCharEmptyView(context);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		String labelName = ITag.getTagName(labelId);
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setCenterTitleText(labelName);
		title.setLeftBtnText(R.string.back);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
		mPullToListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 0 so that the response replaces the existing data.
		mPage = 0;
		DiscussNet.requestDiscussGroupBtTag(context, mHandler, labelId,
				String.valueOf(mPage));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before requesting; a network error rolls it back.
		mPage++;
		DiscussNet.requestDiscussGroupBtTag(context, mHandler, labelId,
				String.valueOf(mPage));
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Every message ends the progress dialog and the refresh animation, whatever its
			// result.
			IwyProgress.getInstance().dismissProgress();
			mPullToListView.onRefreshComplete();
			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_GROUP_LIST:
				String result = (String) msg.obj;
				Object object = DiscussNet.parseDiscussGroupJson(result);
				// A non-list parse result shows the tag-empty view; a list is applied only when
				// the raw response text is non-empty.
				if (object instanceof List<?>) {
					List<DiscussGroupEntity> list = (List<DiscussGroupEntity>) object;
					if (!TextUtils.isEmpty(result)) {
						if (mPage == 0) {
							mAdapter.setData(list);
						} else {
							mAdapter.addData(list);
						}
						mAdapter.notifyDataSetChanged();
					}
				} else {
					mEmptyView.setText(R.string.discuss_tag_empty);
					mListView.setEmptyView(mEmptyView);
				}

				break;
			case HttpHelper.NET_ERROR:
				// 网络错误
				if (mPage > 0) {
					mPage--;
				}
				// With data already shown, the error appears as a toast; with nothing shown, the
				// empty view carries the network message.
				if (mAdapter != null && mAdapter.getData().size() > 0) {
					ToastHelper.makeText(context, R.string.fp_network_error);
				} else {
					mEmptyView.setText(R.string.network_exception_tip);
					mListView.setEmptyView(mEmptyView);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected String getPageId() {
		return "175";
	}

}
