/*
 * Shows the paged post list of one discussion group, whose id arrives as the "groupId" intent
 * extra, with "latest" and "hot" tabs, pull-to-refresh paging and a follow toggle in the title
 * bar. Every network request posts its reply to the main-looper handler, which updates the shared
 * list, page and follow state. On page 0 a reply replaces the list, and on later pages it appends
 * to it. Users below the group's level limit get a dialog that closes the screen. Screens opened
 * from here report back through onActivityResult, which patches the list or follow state in place.
 */
package com.rentenia.discuss;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 精彩讨论的 帖子 列表页
 * 
 */
public class DiscussListActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView>,
		OnItemClickListener {

	/**
	 * Tab view tagged TAB_LATEST in commonTabSetup; 01 is the latest tab and 02 the hot tab.
	 */
	private LinearLayout discussionTab01;

	private LinearLayout discussionTab02;

	private LinearLayout discussionRelease;

	/**
	 * Group header panel, shown or hidden by tapping the title; tapping the panel itself opens the
	 * group property screen.
	 */
	private RelativeLayout discussionTilte;

	private ImageView discussionTilteIcon;

	private ImageView discussionTilteBtn;

	private TextView discussionTilteContent;

	private TextView discussionTilteLeader;

	private CommonTitleView commonTitle;

	private PullToRefreshListView refreshListView;

	private MyListView listView;

	/**
	 * The adapter is built on this same instance, so the list is cleared and filled in place and
	 * then the adapter is notified.
	 */
	private List<DiscussionListItemBean> list = new ArrayList<DiscussionListItemBean>();

	private DiscussListAdapter adapter;

	private TextView title;

	LinearLayout emptyLay;

	/**
	 * Zero-based page index sent with each request; the handler replaces the list when it is 0 and
	 * appends otherwise.
	 */
	private int page = 0;

	/**
	 * Maps each tab constant to its view so changeSparseArray can mark exactly one tab as
	 * selected.
	 */
	private SparseArray<View> mTabArray = new SparseArray<View>();

	private static final int TAB_HOT = 0;

	private static final int TAB_LATEST = 1;

	/**
	 * Current tab, sent as the request's tab string, e.g. "1" for latest.
	 */
	private int TAB_CURR = TAB_LATEST;

	String groupId;

	/**
	 * Last parsed list response; null until the first successful reply, so the follow button and
	 * the release button ignore clicks until then.
	 */
	private DiscussionListBean discussionListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discussion_activity);

		groupId = getIntent().getStringExtra("groupId");

		// Order matters: views are found before listeners and tabs use them, the adapter exists
		// before getData so the reply can fill it, and commonTitle is only assigned in
		// changeTitle, which setFollow relies on.
		initView();
		initViewListener();
		changeTabBg(TAB_CURR);
		this.initData();
		getData();
		changeTitle();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.discussion_title);
		discussionTilte = (RelativeLayout) findViewById(R.id.discussiontitle_gone);
		discussionTilteIcon = (ImageView) findViewById(R.id.discussion_icon);
		discussionTilteContent = (TextView) findViewById(R.id.discussion_content);
		discussionTilteLeader = (TextView) findViewById(R.id.discussion_leader);
		discussionTilteBtn = (ImageView) findViewById(R.id.right_btn);
		RelativeLayout titleItem = (RelativeLayout) findViewById(R.id.discussion_title_item);
		discussionTab01 = (LinearLayout) findViewById(R.id.layout_latest);
		discussionTab02 = (LinearLayout) findViewById(R.id.layout_hot);
		discussionRelease = (LinearLayout) findViewById(R.id.discussion_release_layout);
		// Must run after the tab layouts are looked up, because it tags them and puts them into
		// mTabArray.
		commonTabSetup(titleItem, mTabArray);

		refreshListView = (PullToRefreshListView) findViewById(R.id.re_listView);
		listView = (MyListView) refreshListView.getRefreshableView();
		emptyLay = (LinearLayout) findViewById(R.id.empty_lay);
	}

	private void initViewListener() {
		discussionTilteBtn.setOnClickListener(this);
		title.setOnClickListener(this);
		discussionTilte.setOnClickListener(this);
		discussionRelease.setOnClickListener(this);
	}

	private void changeTitle() {
		commonTitle = (CommonTitleView) findViewById(R.id.discussion_commonTitleView);
		commonTitle.setLeftBtnText(R.string.back);

		commonTitle.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				// Nothing is known about the follow state before the first list reply.
				if (discussionListBean == null) {
					return;
				}
				// Unfollowing asks for confirmation first, while following is sent at once; either
				// reply comes back to the handler as an atten or cancel-atten result.
				if (discussionListBean.isFollow()) {
					final CommonDialog dialog = new CommonDialog(context);
					dialog.show();
					dialog.setContent(getResources().getString(R.string.discuss_cancel_atten_tips));
					dialog.setLeftBtnText(getResources().getString(R.string.cancel));
					dialog.setRightBtnText(getResources().getString(R.string.sure));
					dialog.setLeftBtnOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setRightBtnOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							DiscussNet.cancelAttenDiscussGroup(context, handler, PrefUtil.getUid(), groupId);
						}
					});
				} else {
					DiscussNet.attenDiscussGroup(context, handler, PrefUtil.getUid(), groupId);
				}
			}

			@Override
			public void onLeftBtnClick() {
				DiscussListActivity.this.finish();
			}
		});
	}

	/**
	 * Fills the header panel from the group entity; a null entity leaves the panel unchanged.
	 */
	private void setShieldView(DiscussGroupEntity discussGroupEntity) {
		if (discussGroupEntity != null) {
			// 显示 屏蔽 页面
			UniversalImageLoadTool.disPlay(discussGroupEntity.getImage(), discussionTilteIcon,
					R.drawable.default_loading_square_image, 4);
			StringBuffer content = new StringBuffer();
			// A game id of "0" gets no prefix; any other id prefixes the title with the bracketed
			// game name and a tab, e.g. "[Name]\tTitle".
			if (!discussGroupEntity.getGameId().equals("0")) {
				content.append("[" + GameHelper.getInstance().getGameName(discussGroupEntity.getGameId()) + "]\t");
			}
			content.append(discussGroupEntity.getTitle());
			discussionTilteContent.setText(content.toString());
			discussionTilteLeader.setText(getResources().getString(R.string.discuss_learder)
					+ discussGroupEntity.getLeaderName());
		}
	}

	/**
	 * Right title button text follows the state: "已关注" when followed, "关注" otherwise.
	 */
	private void setFollow(boolean isFollow) {
		if (isFollow) {
			commonTitle.setRightBtnText("已关注");
		} else {
			commonTitle.setRightBtnText("关注");
		}
	}

	private void initData() {
		adapter = new DiscussListAdapter(this, list, 0);
		adapter.setPageId(pageId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	private void changeTabBg(int tab) {
		changeSparseArray(tab, mTabArray);
	}

	/**
	 * Selects only the view whose key equals tab and deselects the rest; TAB_CURR changes only if
	 * such a key exists, e.g. tab 1 selects discussionTab01.
	 */
	private void changeSparseArray(int tab, SparseArray<View> array) {
		for (int i = 0; i < array.size(); i++) {
			if (array.keyAt(i) == tab) {
				array.valueAt(i).setSelected(true);
				TAB_CURR = tab;
			} else {
				array.valueAt(i).setSelected(false);
			}
		}
	}

	/**
	 * 主 tab 切换
	 * 
	 * @param view
	 * @param array
	 */
	public void commonTabSetup(View view, SparseArray<View> array) {
		discussionTab01.setTag(TAB_LATEST);
		discussionTab02.setTag(TAB_HOT);
		discussionTab01.setOnClickListener(tabClickListener);
		discussionTab02.setOnClickListener(tabClickListener);

		array.put(TAB_LATEST, discussionTab01);
		array.put(TAB_HOT, discussionTab02);

	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags are the Integer constants set in commonTabSetup.
			int tab = (Integer) v.getTag();
			// Tapping the active tab does nothing; switching resets to page 0 and empties the list
			// before reloading, so getData also shows the progress dialog.
			if (TAB_CURR != tab) {
				changeTabBg(tab);
				page = 0;
				list.clear();
				adapter.notifyDataSetInvalidated();
				getData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discussion_title:
			Drawable drawable;
			// Toggles the header panel and swaps the title's bottom drawable to match.
			if (discussionTilte.isShown()) {
				drawable = getResources().getDrawable(R.drawable.dicuss_title_btn_01);
				discussionTilte.setVisibility(View.GONE);
			} else {
				drawable = getResources().getDrawable(R.drawable.discuss_title_btn_02);
				discussionTilte.setVisibility(View.VISIBLE);
			}
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			title.setCompoundDrawables(null, null, null, drawable);
			break;
		case R.id.discussiontitle_gone:
			IwyDataStatistics.onEvent(pageId, "1487", "174");

			// 因为 关注 可以在 屏蔽 页面和 列表 页面 改动，所以在 屏蔽 页面改动 ，结果需要通知 列表 页面
			Intent intent = new Intent(context, DiscussGroupPropertyActivity.class);
			intent.putExtra("groupId", groupId);
			startActivityForResult(intent, 0);
			break;
		case R.id.discussion_release_layout:
			IwyDataStatistics.onEvent(pageId, "1248", "92");
			// The publish dialog needs the group entity, which exists only after a reply that
			// carried one.
			if (discussionListBean != null && discussionListBean.getDiscussGroupEntity() != null) {
				PubDiscussDialog dialog = new PubDiscussDialog(this, discussionListBean.getDiscussGroupEntity());
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every way of dismissing this dialog ends the activity through the dismiss listener; the left
	 * button also opens the task center first, and outside touches cannot dismiss it.
	 */
	private void showLvLimitDialog() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(context.getResources().getString(R.string.discuss_lv_limit_tips));
		dialog.setLeftBtnText(context.getResources().getString(R.string.discuss_lv_exercise));
		dialog.setRightBtnText(context.getResources().getString(R.string.sure));
		dialog.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PageEnter.getInstance().toTaskCenterPage(context);
			}
		});

		dialog.setRightBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 等级不够时，返回上一页面
				finish();
			}
		});
	}

	/**
	 * Each call replaces the content of emptyLay with a new text view and then shows it.
	 */
	private void showEmptyView(int text) {
		OnlyCharEmptyView charEmptyView = new OnlyCharEmptyView(context);
		charEmptyView.setText(text);
		emptyLay.removeAllViews();
		emptyLay.addView(charEmptyView);
		emptyLay.setVisibility(View.VISIBLE);
	}

	private void closeEmptyView() {
		if (emptyLay != null) {
			emptyLay.setVisibility(View.GONE);
		}
	}

	/**
	 * Bound to the main looper so every branch can touch views; super.dispatchMessage runs first,
	 * then the reply is handled by msg.what.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case DiscussNet.RESULT_DICUSS_LIST:
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				String result = String.valueOf(msg.obj);

				// Yields a DiscussionListBean on success, otherwise an object whose string form is
				// the server's code.
				Object object = DiscussNet.parseDiscussionList(result);
				if (object instanceof DiscussionListBean) {
					discussionListBean = (DiscussionListBean) object;
					// 等级不足，提示
					if (discussionListBean.getDiscussGroupEntity() != null) { // 代表要提示等级限制
						// Compares the user's level with the group's limit as integers, e.g. level
						// "3" with limit "5" shows the dialog; the break leaves the list
						// untouched.
						if (Integer.parseInt(UserInfo.getSimpleUserInfo().getLevel()) < Integer
								.parseInt(discussionListBean.getDiscussGroupEntity().getLevelLimit())) {
							// 显示 等级限制提示
							showLvLimitDialog();
							break;
						}
					}

					List<DiscussionListItemBean> discussionListItemBeans = discussionListBean.getDiscussionList();

					// 设置共有的，只有第一页才有的内容。
					if (page == 0) {
						setShieldView(discussionListBean.getDiscussGroupEntity());
						setFollow(discussionListBean.isFollow());
						list.clear();

						// 在列表中设置楼主可显示
						if (discussionListBean.getDiscussGroupEntity() != null) {
							adapter.setLeaderUid(discussionListBean.getDiscussGroupEntity().getUid());
						}
						adapter.setAdmin(discussionListBean.isAdmin());
					}

					if (!CheckHelper.listIsEmpty(discussionListItemBeans)) {
						list.addAll(discussionListItemBeans);
					}

					// Checks the whole list, so an empty later page does not show the empty view
					// when earlier rows exist.
					if (CheckHelper.listIsEmpty(list)) {
						showEmptyView(R.string.empty_discuss_group);
					} else {
						closeEmptyView();
					}

					adapter.notifyDataSetChanged();

				} else {
					if (object.toString().equals("-20")) {
						ToastHelper.makeText(context, "该话题不存在！");
						DiscussListActivity.this.finish();
					} else {
						ToastHelper.makeText(context, "数据异常！");
					}
				}
				break;
			// What 14 is handled the same way as a network error.
			case HttpHelper.NET_ERROR:
			case 14:
				IwyProgress.getInstance().dismissProgress();
				// Rolls back a failed load-more so the next pull asks for the same page again,
				// e.g. a failed page 2 returns to 1; page 0 is never decremented.
				if (page > 0 && refreshListView.isRefreshing()) {
					page--;
				}
				refreshListView.onRefreshComplete();
				if (CheckHelper.listIsEmpty(list)) {
					showEmptyView(R.string.network_to_refresh);
				}
				break;
			case DiscussNet.RESULT_DISCUSS_ATTEN:
				result = DiscussNet.parseJson((String) msg.obj);
				// "-30" is handled the same as "1".
				if (result.equals("1") || result.equals("-30")) {
					ToastHelper.makeText(context, "关注成功！");
					// Updating the bean makes the next right-button click take the unfollow path.
					discussionListBean.setFollow("1");
					setFollow(true);
				} else if (result.equals("-20")) {
					ToastHelper.makeText(context, "该话题不存在！");
				} else {
					ToastHelper.makeText(context, "关注失败！");
				}
				break;
			case DiscussNet.RESULT_DISCUSS__CANCEL_ATTEN:
				result = DiscussNet.parseJson((String) msg.obj);
				if (result.equals("1") || result.equals("-30")) {
					discussionListBean.setFollow("0");
					setFollow(false);
				} else if (result.equals("-20")) {
					ToastHelper.makeText(context, "该话题不存在！");
				} else {
					ToastHelper.makeText(context, "取消关注失败！");
				}
				break;
			// What 0 only stops the refresh indicator.
			case 0:
				refreshListView.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * Sends the current tab and page as strings; the blocking progress appears only when the list
	 * is empty, since pull refreshes show their own indicator.
	 */
	private void getData() {
		DiscussNet.requestDicussList(this, handler, groupId, TAB_CURR + "", page + "");
		if (list.isEmpty()) {
			IwyProgress.getInstance().showProgress(this, R.string.hold_on);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions above 0 are shifted down by one, so clicks at 0 and 1 both open list item 0.
		if (position > 0) {
			position--;
		}
		IwyDataStatistics.onEvent(pageId, "1243", "90");
		DiscussionListItemBean bean = list.get(position);
		if (bean != null && discussionListBean != null) {
			// Items whose status is true are not opened and only show a toast.
			if (!bean.isStatus()) {
				PageEnter.getInstance().toDiscussDetail(this, bean.getId(), false);
			} else {
				ToastHelper.makeText(context, "该动态已被管理员折叠！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode only; requestCode is ignored, so the child screen's result code
		// alone chooses the action.
		switch (resultCode) {
		case RESULT_OK:
			// When the extra is absent, the current follow state is kept.
			boolean isFollow = data.getBooleanExtra("isFollow", discussionListBean.isFollow());
			discussionListBean.setFollow(isFollow ? "1" : "0");
			setFollow(isFollow);
			break;
		case 1:
			DiscussionListItemBean itemBean = (DiscussionListItemBean) data.getSerializableExtra("data");
			for (DiscussionListItemBean bean : list) {
				if (bean.getId().equals(itemBean.getId())) {
					// Breaking right after the removal ends the for-each loop before the iterator
					// would advance over the changed list.
					list.remove(bean);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 2:
			emptyLay.setVisibility(View.GONE);
			list.clear();
			// Reloads with the current page value and the emptied list, so the progress dialog
			// shows.
			getData();
			break;
		case 3:
			DiscussionListItemBean item = (DiscussionListItemBean) data.getSerializableExtra("data");
			for (DiscussionListItemBean bean : list) {
				if (bean.getId().equals(item.getId())) {
					// setPraise is called twice: once with the praise count, once with the praise
					// flag.
					bean.setPraise(item.getPraise());
					bean.setComment(item.getComment());
					bean.setPraise(item.isPraise());
					// Adds one view to the returned count, e.g. "41" becomes "42".
					int browser = Integer.valueOf(item.getBrowser()) + 1;
					bean.setBrowser(browser + "");
					break;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes the handler replace the list instead of appending.
		page = 0;
		DiscussNet.requestDicussList(this, handler, groupId, TAB_CURR + "", page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; a network error rolls it back in the handler.
		page++;
		DiscussNet.requestDicussList(this, handler, groupId, TAB_CURR + "", page + "");
	}

	@Override
	protected String getPageId() {
		// Fixed page id returned to BaseActivity.
		return "89";
	}
}
