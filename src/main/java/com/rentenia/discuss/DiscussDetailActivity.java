/*
 * Renders one discussion post and its paged comment list, fetched by id from the launching intent.
 * getData sends DiscussNet a request carrying the current tab and page, and the result comes back
 * as a message to the main-thread handler. The handler parses it into detailBean and itemBean,
 * fills the list header through initHeaderData, and either replaces or appends comments in the
 * adapter depending on page. Two copies of the latest/hot tab bar are kept in step: one is a list
 * header, and one floats over the list once the header scrolls out of view. Delete, report, praise
 * and share also send their results back through the same handler, and back() and deleteDetail
 * return itemBean to the caller.
 */
package com.rentenia.discuss;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.MyListView.ScrollState;
import com.handmark.pulltorefresh.library.ObservableScrollViewCallbacks;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonSelectorDialog.ItemSelectorLister;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.pendent.OptimizeGridView;
import com.rentenia.share.ShareEntance;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.IWYMediaPlayer;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热议详情页
 */
public class DiscussDetailActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView>, OnItemClickListener {
	private TextView discussTitle;
	private TextView discussLeader;
	private TextView discussArrow;
	private ImageView discussIcon;
	private RelativeLayout discussionTilteLayout;
	private LinearLayout discussionTab01;
	private LinearLayout discussionTab02;
	private RelativeLayout titleItem;
	private PullToRefreshListView refreshListView;
	private MyListView listView;
	private LinearLayout keyBoardLayout;
	private CommonTitleView commonTitle;
	private DiscussDetailCommmentAdapter commmentAdapter;// 评论适配器
	private TextView bottomEdit;// 看起来像个编辑框
	private Button bottomPraise;// 底部点赞按钮
	private Button bottomShare;// 底部分享按钮
	private TextView bottomPraiseCount;// 底部赞数
	/**
	 * The post shown in the header; it stays null until the first detail response carries one, so
	 * the click paths that use it check for null first.
	 */
	private DiscussionListItemBean itemBean;

	private View headerView;
	public RelativeLayout centerLay;
	public ImageView icon;
	public RelativeLayout nameLay;
	public TextView title;
	private PraiseLinerlayout praiseLinerlayout;

	public TextView name;
	public TextView time;
	public TextView browser;
	public TextView area;
	public TextView sound;
	public TextView comment;// 评论
	private TextView commentCount;// 评论数
	private TextView commentCount1;
	public TextView praise;// 赞
	public TextView shield;
	public ImageView rightBtn;
	public ImageView line; // 赞和评论的分割线
	public OptimizeGridView gridView;
	private RelativeLayout praiseLay;// 赞整个布局
	/**
	 * The last parsed detail response; getData only shows the progress dialog while it is still
	 * null, so that dialog appears on the first load only.
	 */
	private DiasucssDetailBean detailBean;// 详情bean

	/**
	 * Holds the comments of the most recent response page, not the whole list; the adapter keeps
	 * the accumulated list, and this list is only checked for emptiness when a request fails.
	 */
	private List<DiasucssDetailCommentBean> commentList = new ArrayList<DiasucssDetailCommentBean>();
	private String discussId;
	/**
	 * Zero-based page sent with each request; a pull-down or a tab switch resets it to 0 and a
	 * pull-up increments it, and the handler uses 0 to mean the adapter contents are replaced
	 * rather than appended to.
	 */
	private int page = 0;
	private ImageCharEmptyView netExceptionView = null;
	private static final int TAB_LATEST = 0;// 最新
	private static final int TAB_HOT = 1;// 最热
	/**
	 * Tab views keyed by TAB_LATEST and TAB_HOT; this array holds the header copy and
	 * mFloatTabArray holds the floating copy, so a selection change can be applied to both.
	 */
	private SparseArray<View> mTabArray = new SparseArray<View>();
	private SparseArray<View> mFloatTabArray = new SparseArray<View>();
	/**
	 * Only changeSparseArray writes this, when it finds a key equal to the chosen tab; it is sent
	 * to the server as a string, so "0" means latest and "1" means hot.
	 */
	private int TAB_CURR = TAB_LATEST;// 记录点击TAB
	/**
	 * Read once from the intent; when true, the group title bar is shown and clickable, and the
	 * group's icon, title and leader are filled from the first page of the response.
	 */
	private boolean isShield = false;// 是否屏蔽页跳转的本页面
	/**
	 * Measured height of the post header in pixels, updated before every draw; the scroll callback
	 * compares scrollY against it to decide whether the floating tab bar is visible.
	 */
	private int hight;

	/**
	 * Shared by all four tab views, whose tags hold TAB_LATEST or TAB_HOT. Clicking the tab that
	 * is already current does nothing. Otherwise the selection moves, the page goes back to 0 and
	 * a new request is sent; the adapter still shows the old comments until the response arrives
	 * and replaces them.
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int tab = (Integer) v.getTag();
			if (TAB_CURR != tab) {
				changeTabBg(tab);
				page = 0;
				getData();
				commentList.clear();
			}
		}
	};

	/**
	 * The order of calls matters: initView must run before initHeaderView because it sets
	 * listView, the header views must be added before initCommentData sets the adapter, and
	 * changeTabBg runs before getData so the first request carries the selected tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_detail);
		discussId = getIntent().getStringExtra("dissussId");
		isShield = getIntent().getBooleanExtra("isShield", false);
		initView();
		initHeaderView();
		changeTabBg(TAB_CURR);
		getData();
		changeTitle();
		initCommentData();

	}

	/**
	 * Builds the post header and the tab header and adds both to the list. The comment and praise
	 * rows inside the item layout are hidden because the bottom bar and the praise strip show
	 * those values on this page.
	 */
	private void initHeaderView() {
		headerView = View.inflate(DiscussDetailActivity.this,
				R.layout.discuss_detail_header, null);
		centerLay = (RelativeLayout) headerView.findViewById(R.id.center_lay);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.leftMargin = DeviceInfo.dip2px(this, 15);
		params1.rightMargin = DeviceInfo.dip2px(this, 15);
		params1.bottomMargin = DeviceInfo.dip2px(this, 15);
		centerLay.setLayoutParams(params1);
		headerView.findViewById(R.id.discussion_item_comment_layout)
				.setVisibility(View.GONE);
		headerView.findViewById(R.id.discussion_item_praise_layout)
				.setVisibility(View.GONE);
		icon = (ImageView) headerView.findViewById(R.id.icon);
		nameLay = (RelativeLayout) headerView.findViewById(R.id.name_lay);
		title = (TextView) headerView.findViewById(R.id.discussion_item_title);
		name = (TextView) headerView.findViewById(R.id.name);
		time = (TextView) headerView.findViewById(R.id.discussion_item_time);
		browser = (TextView) headerView
				.findViewById(R.id.discussion_browser_text);
		area = (TextView) headerView.findViewById(R.id.discussion_item_area);
		sound = (TextView) headerView.findViewById(R.id.discussion_item_sound);
		comment = (TextView) headerView
				.findViewById(R.id.discussion_item_comment);
		praise = (TextView) headerView.findViewById(R.id.discussion_item_praise);
		shield = (TextView) headerView.findViewById(R.id.discussion_shield);
		rightBtn = (ImageView) headerView.findViewById(R.id.right_btn);
		gridView = (OptimizeGridView) headerView
				.findViewById(R.id.discussion_item_grid);
		line = (ImageView) headerView.findViewById(R.id.line);
		praiseLay = (RelativeLayout) headerView.findViewById(R.id.praise_layer);
		praiseLinerlayout = (PraiseLinerlayout) headerView
				.findViewById(R.id.praise_gridview);
		View tabView = View.inflate(DiscussDetailActivity.this,
				R.layout.discuss_detail_tab, null);
		commentCount = (TextView) tabView.findViewById(R.id.comment_text);
		// Both headers are added before initCommentData calls setAdapter; older ListView versions
		// reject addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabView);
		// This is the second call to commonTabSetup, so the discussionTab01 and discussionTab02
		// fields end up pointing at this header copy, not at the floating one.
		commonTabSetup(tabView, mTabArray);
		// The listener returns true so drawing goes on, and it is never removed, so hight follows
		// the header as images or text change its size.
		ViewTreeObserver vto = headerView.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				hight = headerView.getMeasuredHeight();
				return true;
			}
		});
	}

	/**
	 * Finds the fixed views outside the list. The floating tab bar inside titleItem is registered
	 * first, and listView is taken from the pull-to-refresh wrapper here, because initHeaderView
	 * adds headers to it.
	 */
	private void initView() {
		discussionTilteLayout = (RelativeLayout) this
				.findViewById(R.id.discussiontitle_layout);
		discussTitle = (TextView) this.findViewById(R.id.discussion_title);
		discussLeader = (TextView) this.findViewById(R.id.discussion_leader);
		discussArrow = (TextView) this.findViewById(R.id.discussion_arrow);
		discussIcon = (ImageView) this.findViewById(R.id.discussion_icon);
		titleItem = (RelativeLayout) findViewById(R.id.de_title_item);
		commentCount1 = (TextView) findViewById(R.id.comment_text);
		commonTabSetup(titleItem, mFloatTabArray);
		refreshListView = (PullToRefreshListView) findViewById(R.id.de_listView);
		listView = (MyListView) refreshListView.getRefreshableView();
		keyBoardLayout = (LinearLayout) findViewById(R.id.comment);
		bottomEdit = (TextView) keyBoardLayout.findViewById(R.id.fake_edit);
		bottomPraiseCount = (TextView) keyBoardLayout
				.findViewById(R.id.btn_praise_dot);
		bottomPraise = (Button) keyBoardLayout.findViewById(R.id.btn_praise);
		bottomShare = (Button) keyBoardLayout.findViewById(R.id.btn_share);

		bottomEdit.setOnClickListener(this);
		bottomPraise.setOnClickListener(this);
		bottomShare.setOnClickListener(this);

		// The floating tab bar shows only after the list scrolls past the post header. For
		// example, with hight 600, a scrollY of 601 makes it visible and a scrollY of 600 hides it
		// again.
		listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll,
					boolean dragging, ScrollState scrollState) {
				if (scrollY > hight) {
					titleItem.setVisibility(View.VISIBLE);
				} else {
					titleItem.setVisibility(View.GONE);
				}
			}
		});

		// The group title bar and its arrow only receive click listeners when isShield is true;
		// otherwise they stay hidden and are never wired.
		if (isShield) {
			discussionTilteLayout.setVisibility(View.VISIBLE);
			discussArrow.setVisibility(View.VISIBLE);
			discussArrow.setOnClickListener(this);
			discussionTilteLayout.setOnClickListener(this);
		} else {
			discussionTilteLayout.setVisibility(View.GONE);
			discussArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the group bar from the group entity; a null entity leaves the bar as it is.
	 */
	private void setShieldView(DiscussGroupEntity discussGroupEntity) {
		if (discussGroupEntity != null) {
			UniversalImageLoadTool.disPlay(discussGroupEntity.getImage(),
					discussIcon, R.drawable.default_loading_square_image, 4);
			StringBuffer buffer = new StringBuffer();
			// A game id of "0" means no game prefix. Any other id adds the game's name in brackets
			// and a tab, so the text becomes "[name]\t" followed by the title.
			if (!discussGroupEntity.getGameId().equals("0")) {
				buffer.append("["
						+ GameHelper.getInstance().getGameName(
								discussGroupEntity.getGameId()) + "]\t");
			}
			buffer.append(discussGroupEntity.getTitle());

			discussTitle.setText(buffer.toString());
			discussLeader.setText(this.getResources().getString(
					R.string.discuss_learder)
					+ discussGroupEntity.getLeaderName());
		}
	}

	// 设置标题
	private void changeTitle() {
		commonTitle = (CommonTitleView) findViewById(R.id.commonTitleView);
		commonTitle.setLeftBtnText(R.string.back);
		// The centre title is set only outside shield mode, because in shield mode the group bar
		// shows the group's own title.
		if (!isShield) {
			commonTitle.setCenterTitleText("话题详情");
		}
		commonTitle.setRightBtnBackgroud(R.drawable.iwu_more_selector);
		commonTitle
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onRightBtnClick() {
						// The menu does nothing until itemBean has loaded. Once it has, its single
						// item is delete when the post's uid equals the signed-in uid, and report
						// otherwise.
						if (itemBean != null) {
							final CommonSelectorDialog dialog = new CommonSelectorDialog(
									DiscussDetailActivity.this);
							dialog.show();
							dialog.setLastItemText(R.string.cancel);
							if (itemBean.getUid().equals(PrefUtil.getUid())) {
								dialog.setSingleItemText(R.string.delete);
							} else {
								dialog.setSingleItemText(R.string.report);
							}
							dialog.setItemSelectorListener(new ItemSelectorLister() {

								@Override
								public void onSingleItemClicked() {
									dialog.dismiss();
									// The uid is compared again at click time, so the request that
									// is sent matches the label that was shown. Both requests
									// answer through handler, under the RESULT_DICUSS_DELETE and
									// RESULT_DISCUSS_REPORT cases.
									if (itemBean.getUid().equals(
											PrefUtil.getUid())) {
										DiscussNet.requestDeleteDicuss(
												DiscussDetailActivity.this,
												handler, "deleteDiscuss",
												itemBean.getId());
									} else {
										ReportUtil.reportType(
												DiscussDetailActivity.this,
												handler, "reportDiscuss",
												itemBean.getId());
									}
								}

								@Override
								public void onLastItemClicked() {
									dialog.dismiss();
								}
							});
						}
					}

					@Override
					public void onLeftBtnClick() {
						back();
					}
				});
	}

	/**
	 * Copies itemBean into the header and the bottom bar; it is called after every successful
	 * detail response, including later pages. Time, area and browser are each hidden when null or
	 * empty, and the title's text passes through KeyboardManager.showFace before display.
	 */
	private void initHeaderData() {
		if (itemBean != null) {
			shield.setVisibility(View.GONE);
			centerLay.setVisibility(View.VISIBLE);
			praiseLay.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			UniversalImageLoadTool.disPlay(itemBean.getUrl(), icon,
					R.drawable.default_loading_circle_image, 90);
			name.setText(itemBean.getName());
			String timeString = itemBean.getTime();
			String areaString = itemBean.getArea();
			String browserString = itemBean.getBrowser();
			if (CheckHelper.isNullOrEmpty(timeString)) {
				time.setVisibility(View.GONE);
			} else {
				time.setVisibility(View.VISIBLE);
				time.setText(timeString);
			}
			if (CheckHelper.isNullOrEmpty(areaString)) {
				area.setVisibility(View.GONE);
			} else {
				area.setVisibility(View.VISIBLE);
				area.setText(areaString);
			}
			if (CheckHelper.isNullOrEmpty(browserString)) {
				browser.setVisibility(View.GONE);
			} else {
				browser.setVisibility(View.VISIBLE);
				browser.setText(browserString);
			}
			title.setText(new KeyboardManager(DiscussDetailActivity.this)
					.showFace(itemBean.getTitle()));
			// The column count depends on type and item count. Type "1" with two or more custom
			// items gets 3 columns; type "1" with one item, or any other type, gets 1.
			if ("1".equals(itemBean.getType())) {
				if (itemBean.getDynCustomDtoList() != null
						&& itemBean.getDynCustomDtoList().size() > 1) {
					gridView.setNumColumns(3);
				} else {
					gridView.setNumColumns(1);
				}
			} else {
				gridView.setNumColumns(1);
			}
			gridView.setIntercept(false);
			ShowCustomAdapter customAdapter = new ShowCustomAdapter(this,
					itemBean.getDynCustomDtoList(), 0);
			gridView.setAdapter(customAdapter);
			gridView.setTag(itemBean);

			gridView.setOnScrollListener(new IwyScrollListener());
			// The sound view and its click listener are only set when there is a sound URL;
			// onClick later plays that same URL from itemBean.
			String soundUrl = itemBean.getSoundUrl();
			if (soundUrl == null) {
				sound.setVisibility(View.GONE);
			} else {
				sound.setText(itemBean.getSoundTime());
				sound.setVisibility(View.VISIBLE);
				sound.setOnClickListener(this);
			}
			icon.setOnClickListener(this);
			name.setOnClickListener(this);
			// The praise strip shows only when the praiser list is non-empty. This line needs
			// getPraiseBeansList to return a non-null list.
			int count = itemBean.getPraiseBeansList().size();
			if (count > 0) {
				praiseLay.setVisibility(View.VISIBLE);
				praiseLinerlayout.setChild(itemBean.getPraiseBeansList(),
						itemBean.getPraise(), discussId);
				praiseLinerlayout.setTag(itemBean);
			} else {
				praiseLay.setVisibility(View.GONE);
			}
			commentCount.setText("评论" + itemBean.getComment());
			commentCount1.setText("评论" + itemBean.getComment());
			// The bottom count hides when the praise string is exactly "0" and otherwise shows the
			// raw string.
			if (!"0".equals(itemBean.getPraise())) {
				bottomPraiseCount.setText(itemBean.getPraise());
				bottomPraiseCount.setVisibility(View.VISIBLE);
			} else {
				bottomPraiseCount.setVisibility(View.GONE);
			}
			// A false isPraise flag selects the praised background. The praise handler sets the
			// flag to false after a successful or repeated praise, which keeps the two views
			// consistent.
			if (!itemBean.isPraise()) {
				bottomPraise.setBackgroundResource(R.drawable.btn_bottom_praised);
			}
		}
	}

	/**
	 * The adapter gets this page's id and is set after the headers have been added; pull events
	 * come back to this activity through OnRefreshListener2.
	 */
	private void initCommentData() {
		commmentAdapter = new DiscussDetailCommmentAdapter(
				DiscussDetailActivity.this);
		commmentAdapter.setPageId(pageId);
		listView.setAdapter(commmentAdapter);
		refreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	/**
	 * Shown only after a failed request that leaves the comment list empty; the text argument is a
	 * string resource id.
	 */
	private void showEmptyView(final int text) {
		OnlyCharEmptyView charEmptyView = new OnlyCharEmptyView(context);
		charEmptyView.setText(text);
		listView.setEmptyView(charEmptyView);
	}

	/**
	 * Applies one selection to both tab bars, so the header copy and the floating copy always show
	 * the same tab.
	 */
	private void changeTabBg(int tab) {
		changeSparseArray(tab, mTabArray);
		changeSparseArray(tab, mFloatTabArray);
	}

	/**
	 * Selects the view whose key equals tab and clears the others. TAB_CURR changes only on a
	 * match, so a tab value with no key in the array leaves it as it was.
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

	// tab切换
	public void commonTabSetup(View v, SparseArray<View> array) {
		// Tags each tab with its constant, so tabClickListener can read the tab back from the
		// clicked view, and registers both views in the given array under those constants.
		discussionTab01 = (LinearLayout) v.findViewById(R.id.layout_latest);
		discussionTab02 = (LinearLayout) v.findViewById(R.id.layout_hot);
		discussionTab01.setTag(TAB_LATEST);
		discussionTab02.setTag(TAB_HOT);
		discussionTab01.setOnClickListener(tabClickListener);
		discussionTab02.setOnClickListener(tabClickListener);
		array.put(TAB_LATEST, discussionTab01);
		array.put(TAB_HOT, discussionTab02);
	}

	@Override
	public void onClick(View v) {
		// The icon, name and sound cases read itemBean without a null check; their listeners are
		// only attached inside initHeaderData once itemBean is set, so those views cannot be
		// clicked before it loads.
		switch (v.getId()) {
		case R.id.fake_edit:
			IwyDataStatistics.onEvent(pageId, "1023", "182");
			PageEnter.getInstance().toDiscussComment(this,
					new DiasucssDetailCommentBean(), discussId);
			break;

		case R.id.btn_praise:
			if (itemBean != null) {
				DiscussNet.requestDicussPraise(this, handler, itemBean.getId(),
						"praiseDiscuss");
			}
			break;
		case R.id.btn_share:
			if (itemBean != null) {
				IwyDataStatistics.onEvent(pageId, "1066");
				// The first custom item's image is used as the share picture; with no items, the
				// URL stays null and no download is attempted.
				String imgUrl = null;
				if (itemBean.getDynCustomDtoList() != null
						&& itemBean.getDynCustomDtoList().size() > 0) {
					imgUrl = itemBean.getDynCustomDtoList().get(0).getImage();
				}
				final String shareImgUrl = imgUrl;
				final DiscussionListItemBean shareBean = itemBean;
				// The Handler is built here on the UI thread, so the post below runs the share
				// call on the main thread after the pool thread has downloaded the bitmap.
				// shareBean pins the post so a later reload of itemBean cannot change what is
				// shared.
				final Handler uiHandler = new Handler();
				// The bitmap is fetched on a pool thread; the share dialog then opens on the UI thread.
				ThreadPool.add(new Runnable() {
					public void run() {
						final Bitmap bitmap = shareImgUrl == null ? null : BmpUtil.getNetBmp(shareImgUrl);
						uiHandler.post(new Runnable() {
							public void run() {
								ShareEntance
										.getInstance()
										.share(context, "11", shareBean.getId(), null, null,
												shareBean.getTitle(), null, shareImgUrl, bitmap);
							}
						});
					}
				});
			}
			break;
		case R.id.discussion_arrow:
			// The arrow's selected state toggles the group bar: selected hides the bar and
			// unselected shows it.
			discussArrow.setSelected(!discussArrow.isSelected());
			if (!discussArrow.isSelected()) {
				discussionTilteLayout.setVisibility(View.VISIBLE);
			} else {
				discussionTilteLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.discussiontitle_layout:
			// Opening the group list needs a loaded detail that has a group entity; until then the
			// click does nothing.
			if (detailBean != null && detailBean.getGroupEntity() != null) {
				PageEnter.getInstance().toDiscussListPage(context,
						detailBean.getGroupEntity().getId(), null);
			}
			break;
		case R.id.icon:
		case R.id.name:
			IwyDataStatistics.onEvent(pageId, "1102", "20");
			PageEnter.getInstance().toUserCardPage(this, itemBean.getUid());
			break;
		case R.id.discussion_item_sound:
			IWYMediaPlayer.getInstance().threadPlay(itemBean.getSoundUrl(), v);
			break;
		default:
			break;
		}
	}

	/**
	 * Shown when the user's level is below the group's limit. Both buttons dismiss the dialog, and
	 * the dismiss listener finishes the activity, so either choice leaves the page; the left
	 * button also opens the task centre first. Outside touches are ignored so the user must
	 * choose.
	 */
	private void showLvLimitDialog() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(context.getResources().getString(
				R.string.discuss_lv_limit_dyn_tips));
		dialog.setLeftBtnText(context.getResources().getString(
				R.string.discuss_lv_exercise));
		dialog.setRightBtnText(context.getResources().getString(R.string.sure));
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				PageEnter.getInstance().toTaskCenterPage(context);
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	};

	/**
	 * Bound to the main looper, so every view update below runs on the UI thread whatever thread
	 * DiscussNet posts from. The message cases are told apart by msg.what, and the payloads are
	 * read as JSON strings from msg.obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			final String result;
			switch (msg.what) {
			case DiscussNet.RESULT_DICUSS_DETAIL: // 详情加载完成
				closeNetExceptionView();
				IwyProgress.getInstance().dismissProgress();
				// String.valueOf turns a null payload into the text "null" instead of throwing,
				// and leaves it to parseDiscussDetail to handle.
				final String data = String.valueOf(msg.obj);
				detailBean = DiscussNet.parseDiscussDetail(data);
				if (detailBean != null) {
					// Both levels are parsed as integers. For example, a user level "3" against a
					// limit "5" shows the limit dialog and skips all rendering.
					if (detailBean.getGroupEntity() != null
							&& Integer.parseInt(UserInfo.getSimpleUserInfo()
									.getLevel()) < Integer.parseInt(detailBean
									.getGroupEntity().getLevelLimit())){
						showLvLimitDialog();
					} else {
						// A response with no post keeps the previous itemBean, so the header is
						// redrawn from old data rather than cleared.
						if (detailBean.getDiscussionListItemBean() != null) {
							itemBean = detailBean.getDiscussionListItemBean();
						}
						initHeaderData();
						if (detailBean.getDetailCommentBeans() != null) {
							commentList = detailBean.getDetailCommentBeans();
							// Page 0 replaces the adapter's data, which covers the first load,
							// pull-down refresh and tab switches; any later page appends. The
							// group bar is only filled on page 0.
							if (page == 0) {
								if (isShield) {
									setShieldView(detailBean.getGroupEntity());
								}
								commmentAdapter.setData(commentList);
							} else {
								commmentAdapter.addData(commentList);
							}
							commmentAdapter.notifyDataSetChanged();
						}
					}
				} else {
					ToastHelper.makeText(DiscussDetailActivity.this, "该动态不存在");
					finish();
				}
				break;
			// The empty view appears only when nothing has loaded so far; a failure while paging
			// keeps the current comments on screen.
			case 14: // 请求失败
				IwyProgress.getInstance().dismissProgress();
				if (CheckHelper.listIsEmpty(commentList)) {
					showEmptyView(R.string.network_to_refresh);
				}
				break;
			case DiscussNet.RESULT_DISCUSS_REPORT: // 举报
				// Each server code maps to its own toast. "-20" means the post is gone, so
				// deleteDetail returns it to the caller and closes the page.
				result = DiscussNet.parseJson((String) msg.obj);
				if (result.equals("1")) {
					ToastHelper.makeText(DiscussDetailActivity.this,
							R.string.discuss_report_success);
				} else if (result.equals("-20")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "该动态不存在！");
					deleteDetail();
				} else if (result.equals("-25")) {
					ToastHelper
							.makeText(DiscussDetailActivity.this, "不能举报自己的动态！");

				} else if (result.equals("-30")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "已举报！");
				} else {
					ToastHelper.makeText(DiscussDetailActivity.this, "举报失败！");
				}
				break;
			case DiscussNet.RESULT_DICUSS_DELETE: // 删除
				result = DiscussNet.parseJson((String) msg.obj);
				if (result.equals("1")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "删除成功！");
					deleteDetail();
				} else if (result.equals("0")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "删除失败！");
				} else if (result.equals("-20")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "该动态不存在！");
					deleteDetail();
				} else if (result.equals("-25")) {
					ToastHelper
							.makeText(DiscussDetailActivity.this, "不能删除别人的动态！");

				}
				break;
			case DiscussNet.RESULT_DICUSS_PRAISE: // 点赞
				result = DiscussNet.parseJson((String) msg.obj);

				if (result.equals("1")) { // 成功
					bottomPraise
							.setBackgroundResource(R.drawable.btn_bottom_praised);
					// The praise string must be numeric; for example, "4" becomes 5, which is
					// written both to the bottom count and back to itemBean, so back() returns the
					// new total.
					int count = Integer.valueOf(itemBean.getPraise()) + 1;
					bottomPraiseCount.setText(count + "");
					bottomPraiseCount.setVisibility(View.VISIBLE);
					itemBean.setPraise(count + "");
					itemBean.setPraise(false);
					// The id is recorded locally after a success, and also after a repeated praise
					// ("-40") that finds the flag still true.
					DiscussDBHelper.insertInfo(itemBean.getId());
				} else if (result.equals("0")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "赞失败！");
				} else if (result.equals("-30")) {
					ToastHelper
							.makeText(DiscussDetailActivity.this, "该动态不存在！");
					deleteDetail();
				} else if (result.equals("-40")) {
					ToastHelper.makeText(DiscussDetailActivity.this, "已赞");
					// For "-40", the count is not increased, and the praised look is applied only
					// if it was not already shown.
					if (itemBean.isPraise()) {
						bottomPraise
								.setBackgroundResource(R.drawable.btn_bottom_praised);
						bottomPraiseCount.setVisibility(View.VISIBLE);
						itemBean.setPraise(false);
						DiscussDBHelper.insertInfo(itemBean.getId());
					}
				}

				break;
			case 0: // 刷新完成
				refreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Returns the removed post with result code 1 and closes the page; it does nothing while
	 * itemBean is null.
	 */
	private void deleteDetail() {
		if (itemBean != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", itemBean);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
	}

	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each request sends the current tab and page as strings; the reply comes back to handler,
	 * which parses it into detailBean.
	 */
	private void getData() {
		DiscussNet.requestDicussDetail(this, handler, discussId, TAB_CURR + "",
				page + "");
		if (detailBean == null) {
			IwyProgress.getInstance().showProgress(this, "加载中，请稍候...");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is the first header, so pos - 1 would shift an index past it; the computed
		// value is not used.
		if (pos > 0) {
			int index = pos - 1;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads the first page for the current tab; the handler replaces the adapter's data
		// because page is 0.
		page = 0;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next page; the handler appends it to the adapter's data because page is no
		// longer 0.
		page++;
		getData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() finishes the activity with result code 3 before super handles the key, so the
		// caller still gets itemBean when the hardware back key is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns itemBean with result code 3 on every exit by the back button, so the caller can pick
	 * up praise and comment counts changed here; itemBean may still be null.
	 */
	private void back() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", itemBean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(3, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result is passed to the share component first, so share callbacks are handled before
		// this page's own result codes.
		ShareEntance.getInstance().onActivityResult(requestCode, resultCode,
				intent);
		// Code 12 hands a reply to the adapter so it can update the matching comment; code 15
		// appends a new comment and raises the stored comment count.
		if (12 == resultCode) { // 回复
			CommentReplyBean replyBean = (CommentReplyBean) intent
					.getSerializableExtra("data");
			commmentAdapter.refreshReply(replyBean);
		} else if (15 == resultCode) { // 评论成功
			DiasucssDetailCommentBean detailCommentBean = (DiasucssDetailCommentBean) intent
					.getSerializableExtra("data");
			// The new comment is appended to the adapter's data, and itemBean's count string goes
			// up by one, for example from "7" to "8". The visible counter labels are not changed
			// here; the raised value only reaches the caller through back().
			List<DiasucssDetailCommentBean> list = new ArrayList<DiasucssDetailCommentBean>();
			list.add(detailCommentBean);
			commmentAdapter.addData(list);
			commmentAdapter.notifyDataSetChanged();
			// 热议评论数加一
			int count = Integer.valueOf(itemBean.getComment()) + 1;
			itemBean.setComment(count + "");
		}
	}

	@Override
	protected String getPageId() {
		// pageId, which this class passes to statistics events and to the comment adapter, is
		// expected to come from here, and this page always reports "90".
		return "90";
	}

}
