/*
 * Shows one user's list of followed users or of fans, chosen by the "uid" and "TYPE" intent
 * extras, in a pull-to-refresh list that loads pages through HisRelationNet. Requests start from
 * initData and the pull callbacks, and replies come back to the main-thread handler. The handler
 * parses them into mDataList, refreshes the shared CommonAdapter and switches between the list, an
 * empty view and a network-error view. mStart is the paging offset shared by requests and handler:
 * 0 replaces the list, any other value appends. The first page of each list is cached in
 * preferences and replayed when a request fails while nothing is shown.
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
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.find.FindActivity;
import com.BranoLia.android.quaranex.gamehome.CommonAdapter;
import com.BranoLia.android.quaranex.playerinfo.PersonType;
import com.rentenia.seduce.PlayMates;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/***
 * 他关注的人(他的粉丝)列表页。
 * 分页返回信息
 *
 */
public class HisRelationActivity extends BaseActivity implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
{

	/** 上下文 */
	private Context context = null;

	/** 列表 */
	private PullToRefreshListView mHisRelationLv = null;
	/**
	 * Inner list of the pull-to-refresh view; it holds the adapter and the empty views.
	 */
	private ListView listView = null;

	/** 备选玩家适配器 */
	private CommonAdapter mNearByPlayerAdapter = null;

	/** 存储玩家列表 */
	public ArrayList<PlayMates> mDataList = new ArrayList<PlayMates>();
	/** 用户id */
	private String mUid = null;

	/**
	 *  2 查询指定用户关注的人
	 *  3 查询指定用户的粉丝
	 */
	private String mType = null;

	/**
	 *  1 表示查看关注的人
	 *  2 表示查看粉丝
	 */
	private int type = 0;

	/** 网络访问类 */
	private HisRelationNet mHisRelationNet = null;

	/**
	 * Message code that only dismisses the progress dialog and ends the pull indicator.
	 */
	private final static int DO_NOTHING = 1;

	/** 开始条数 */
	private int mStart = 0;

	/** 标题栏view */
	private CommonTitleView commonTitleView = null;

	/** 自定義网络异常view **/
	private ImageCharEmptyView netExceptionView = null;

	/**
	 * Bound to the main looper, so replies can update views; every message first dismisses the
	 * progress dialog that initData shows.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IWYProgress.getInstance().dismissProgress();
			switch (msg.what) {
			case DO_NOTHING:
				mHisRelationLv.onRefreshComplete();
				break;
			// 300 carries the list JSON. A non-empty first page is cached per user and list type so
			// it can be shown again when loading times out.
			case HisRelationNet.ATTEN_OR_FANS:
				closeNetView();// 关闭自定义网络邋view
				mHisRelationLv.onRefreshComplete();
				String result = String.valueOf(msg.obj);
				// A first-page reply replaces the list; a later page is appended after the rows
				// already shown.
				if (mStart == 0) {
					mDataList.clear();
				}
				mHisRelationNet.praseJson(result, mDataList);

				// 刷新适配
				mNearByPlayerAdapter.notifyDataSetChanged();

				if (mDataList.isEmpty()) {
					showEmptyView();
				}
				else {
					if (mStart == 0 && type==1) {
						PrefUtil.instance().setPref("hisrelresult_follow" + mUid, result);
					}
					else if (mStart == 0 && type==2) {
						PrefUtil.instance().setPref("hisrelresult_fans" + mUid, result);
					}
					closeEmtypView();// 关闭自定义空view
				}
				break;
			// Message code 25 reloads the list from offset 0.
			case 25:
				pullDown();
				break;
			case HttpHelper.NETWORK_EXCEPTION:
				// loading超时，网络异常
				if (mDataList.isEmpty()) {
					// With nothing on screen, fall back to the cached first page for this list
					// kind and uid; "0" means no cache, and type 0 never has one.
					String rsult = "0";
					if (type == 1) {
						rsult = PrefUtil.instance().getPref("hisrelresult_follow" + mUid, "0");
					}
					else if (type == 2) {
						rsult = PrefUtil.instance().getPref("hisrelresult_fans" + mUid, "0");
					}
					if(!"0".equals(rsult)) {
						mHisRelationNet.praseJson(rsult, mDataList);
						mNearByPlayerAdapter.notifyDataSetChanged();
					}
				}
				// The error view shows only when even the cache gave no rows; otherwise the old
				// rows stay and a toast reports the failure.
				if (mDataList.isEmpty()) {
					showNetView();
				}
				else {
					ToastHelper.makeText(context, "请检查网络连接");
				}

				break;
			}
		}
	};

	private ImageCharAndBtnEmptyView emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initData runs before the layout because changeTitle and getPageId read the mUid and
		// mType it sets; the first request is sent before the views exist.
		context = this;

		initData();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.his_relation_main);
		initView();

	}

	private void initData() {

		IWYProgress.getInstance().showProgress(context, R.string.wait_tip);
		mUid = getIntent().getStringExtra("uid");

		// TYPE "2" maps to type 1 (follows) and "3" to type 2 (fans). Any other value leaves type
		// 0, which skips caching and gives the empty view no tip, while the title, item clicks and
		// page id treat it as a fans list.
		mType = getIntent().getStringExtra("TYPE");
		/**
		 * 2 代表关注玩家列表
		 * 3 代表粉丝列表
		 */
		if (mType.equals("2")){
			type = 1;
		}
		else if (mType.equals("3")) {
			type = 2;
		}

		mHisRelationNet = new HisRelationNet(handler);
		// Requests the first page while mStart is still 0.
		mHisRelationNet.getUserRelationList(mUid, mType, "" + mStart);
	}

	private void initView()
	{
		changeTitle();

		mHisRelationLv = (PullToRefreshListView) findViewById(R.id.his_relation_lv);

		// 获取内置的列表
		listView = mHisRelationLv.getRefreshableView();
		// 设置内置列表的适配器
		mNearByPlayerAdapter = new CommonAdapter(this, mDataList);
		// The adapter gets this page's statistics id, which depends on mUid and mType already
		// being set.
		mNearByPlayerAdapter.setPageID(getPageId());;
		listView.setAdapter(mNearByPlayerAdapter);
		// 设置可刷新
		mHisRelationLv.setOnRefreshListener(this);
		mHisRelationLv.setOnItemClickListener(this);

	}


	/**
	 * 显示自定义的网络异常view
	 */
	private void showNetView() {
		if (null == netExceptionView) {
			netExceptionView = new ImageCharEmptyView(context);
		}
		// The ListView shows this view in place of the rows while the adapter is empty, replacing
		// any empty view set earlier by showEmptyView.
		netExceptionView.setVisibility(View.VISIBLE);
		netExceptionView.setText("网络死掉了…快用力下拉刷新！");// 网络异常提示语！
		// 设置自定義空view
		listView.setEmptyView(netExceptionView);
	}

	/**
	 * 关闭自定义的网络异常view
	 */
	private void closeNetView() {
		if (null != netExceptionView) {
			netExceptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示自定义的空view
	 */
	private void showEmptyView() {

		if (null == emptyView) {
			emptyView = new ImageCharAndBtnEmptyView(context);
		}
		emptyView.setVisibility(View.VISIBLE);
		// isMe compares the shown uid with the logged-in one and picks the wording and the button
		// below.
		boolean isMe = mUid.equals(PrefUtil.getUid());

		final String followTip = isMe ? "关注好友乐趣多，快去勾搭玩家吧！" :
				"Ta还木有关注任何人…";// 无关注文字提示语
		final String fansTip = isMe ? "木有粉丝很孤单，先来爆个照！" :
				"Ta好孤单啊，都木有粉丝…关注Ta吧～";// 无粉丝文字提示语

		String tipString = null;
		// On a follows list, only the owner gets a button, which opens the find screen. On a fans
		// list the button always shows: the owner opens PersonInfoActivity for their own uid with
		// show_add set and this screen closes, while anyone else sends a follow request.
		switch (type) {
		case 1:
		{
			tipString = followTip;
			if (isMe) {
				emptyView.setBtnVisible(View.VISIBLE);
				emptyView.setBtnText("去勾搭玩家");
				emptyView.setBtnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, FindActivity.class);
						intent.putExtra("itemName", R.string.find_seduce_main_item);
						startActivity(intent);
					}
				});
			}
			else {
				emptyView.setBtnVisible(View.GONE);
			}
		}
		break;
		case 2:
		{
			tipString = fansTip;

			emptyView.setBtnVisible(View.VISIBLE);
			if (isMe) {
				emptyView.setBtnText("我要爆照");
			}
			else {
				emptyView.setBtnText("立即关注");
			}

			emptyView.setBtnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (isMe) {
						Intent intent = new Intent(context,PersonInfoActivity.class);
						intent.putExtra("uid", mUid);
						intent.putExtra("show_add", true);
						context.startActivity(intent);
						finish();
					}else {
						// The follow request reports back through this activity's handler.
						new PersonNet(handler).atten(mUid, PersonType.ATTEN);						
					}
				}
			});

		}
		break;
		default:
			break;
		}

		emptyView.setText(tipString);

		// 设置自定義空view
		listView.setEmptyView(emptyView);
	}

	/**
	 * 关闭自定义的空view
	 */
	private void closeEmtypView() {
		if (null != emptyView) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/** 修改标题栏 */
	private void changeTitle() {
		// 显示标题栏
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		String title = null;

		if (mType.equals("2")) {
			if (mUid.equals(PrefUtil.getUid())) {
				title = "我关注的人";
			}
			else {
				title = "Ta关注的人";
			}
		}
		else {
			if (mUid.equals(PrefUtil.getUid())) {
				title = "我的粉丝";
			}
			else {
				title = "Ta的粉丝";
			}
		}
		commonTitleView.setCenterTitle(title);
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			// 返回
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * 下拉,起始条数变为0
	 */
	private void pullDown() {
		// Resetting to 0 makes the next reply replace the list instead of appending to it.
		mStart = 0;
		mHisRelationNet.getUserRelationList(mUid, mType,"" + mStart);
	}

	/**
	 * 上拉,起始条数变为已有的条数
	 */
	private void pullUp() {
		// With an empty list a pull-up acts like a pull-down and fetches the first page.
		if (mDataList.isEmpty()) {
			pullDown();
		}
		else{
			// The offset is the current list size: with 20 rows shown, the next request starts
			// at 20.
			mStart = mDataList.size();
			mHisRelationNet.getUserRelationList(mUid, mType, "" + mStart);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// DO_NOTHING is queued first so the pull indicator ends without waiting for the reply.
		handler.sendEmptyMessage(DO_NOTHING);
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		pullUp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id)
	{
		// List positions are one ahead of mDataList indexes, so position 1 reads index 0 and
		// position 0 is ignored.
		location = location - 1;
		if (location < 0) {
			return;
		}

		PlayMates mate = mDataList.get(location);
		Intent intent = new Intent();
		String tempUid;
		// In a follows list the other user's id is read from rid, and in a fans list from uid.
		if (mType.equals("2")) {
			// 关注
			tempUid = mate.getRid();
		}
		else {
			// 粉丝
			tempUid = mate.getUid();
		}
		intent.putExtra("uid", tempUid);
		intent.setClass(this, PersonInfoActivity.class);
		startActivity(intent);
		onEnvent("1048", "0");// 列表进入对方详情页统计
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected String getPageId()
	{
		// Gives four page ids: "30" for the user's own follows, "31" for their own fans, "38" for
		// someone else's follows and "39" for someone else's fans.
		boolean isMe = mUid.equals(PrefUtil.getUid());
		boolean isFollow = mType.equals("2") ? true : false;
		return isMe ? (isFollow ? "30" : "31") : (isFollow ? "38"
				: "39");
	}
}
