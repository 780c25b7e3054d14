/*
 * Fills recycled list rows with discussion items and routes each row's taps and network replies
 * back to the same item. getView inflates or reuses a row, caches its views in a HolderView, and
 * fills author, counters, media grid and title from the bean at that position. For each bind it
 * creates a BtnClick bound to that bean and holder, which opens an options dialog, navigates,
 * plays sound, or sends DiscussNet requests carrying a HandlerItem for the same bean. HandlerItem
 * reads the parsed result code, then updates the bean and row views, or removes the bean from the
 * shared list and calls notifyDataSetChanged. fromPage chooses between a feed row with an options
 * button and a search row that highlights searchText in the title.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.download.IwyAnimationListener;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.pendent.OptimizeGridView;
import com.rentenia.share.ShareEntance;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.IWYMediaPlayer;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SpannableUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list is kept by reference, so removals made in HandlerItem change the caller's list as well
 * as this adapter's rows.
 */
public class DiscussListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DiscussionListItemBean> list;
	private BtnClick btnClick;
	private KeyboardManager mKeyboardManager;
	/**
	 * For items the current user did not write, this selects the fold/unfold menu, which also
	 * offers share and report, instead of the plain share/report menu; it is set through setAdmin.
	 */
	private boolean isAdmin = false;
	/**
	 * Reassigned on every getView call, so after a bind it refers to the last row bound; each
	 * BtnClick keeps its own reference to the holder it was created with.
	 */
	private HolderView holder = null;
	private String searchText;
	/**
	 * 0 shows the title with faces and the options button; 1 hides the button and highlights
	 * searchText; any other value leaves the title and button as the recycled row had them.
	 */
	private int fromPage = 0;
	/**
	 * Rows whose uid string equals this value show the leader badge; the default "-1" is compared
	 * as an ordinary string.
	 */
	private String leaderUid = "-1";
	/**
	 * Passed to every statistics event sent from the row menus and taps; the comment-layout tap
	 * sends no event when this is empty.
	 */
	private String pageId = "";

	public DiscussListAdapter(Context context, List<DiscussionListItemBean> list, int fromPage) {
		this.mContext = context;
		this.list = list;
		this.fromPage = fromPage;
		// Used only to turn face codes in titles into displayable text, in both the feed and
		// search layouts.
		mKeyboardManager = new KeyboardManager(mContext);
	}

	public void setSearchText(String text) {
		searchText = text;
	}

	public void setLeaderUid(String uid) {
		leaderUid = uid;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getView for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; reused rows take the cached
		// holder from the tag, which keeps findViewById out of the scroll path.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.discussion_listview_item01, null);
			holder.centerLay = (RelativeLayout) convertView.findViewById(R.id.center_lay);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.leaderSignTv = (TextView) convertView.findViewById(R.id.leader_sign_tv);
			holder.nameLay = (RelativeLayout) convertView.findViewById(R.id.name_lay);
			holder.title = (TextView) convertView.findViewById(R.id.discussion_item_title);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.discussion_item_time);
			holder.browser = (TextView) convertView.findViewById(R.id.discussion_browser_text);
			holder.area = (TextView) convertView.findViewById(R.id.discussion_item_area);
			holder.sound = (TextView) convertView.findViewById(R.id.discussion_item_sound);
			holder.comment = (TextView) convertView.findViewById(R.id.discussion_item_comment);
			holder.praise = (TextView) convertView.findViewById(R.id.discussion_item_praise);
			holder.shield = (TextView) convertView.findViewById(R.id.discussion_shield);
			holder.rightBtn = (ImageView) convertView.findViewById(R.id.right_btn);
			holder.gridView = (OptimizeGridView) convertView.findViewById(R.id.discussion_item_grid);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.animTextView = (TextView) convertView.findViewById(R.id.praise_anim_textview);
			holder.praiseLay = (LinearLayout) convertView.findViewById(R.id.discussion_item_praise_layout);
			holder.commentLay = (LinearLayout) convertView.findViewById(R.id.discussion_item_comment_layout);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final DiscussionListItemBean bean = list.get(position);
		// A new listener for each bind makes taps on a recycled row act on the bean now shown, not
		// on the one bound to it before.
		btnClick = new BtnClick(bean, holder);
		UniversalImageLoadTool.disPlay(bean.getUrl(), holder.icon, R.drawable.default_loading_circle_image, 90);

		if (bean.getUid().equals(leaderUid)) {
			holder.leaderSignTv.setVisibility(View.VISIBLE);
		} else {
			holder.leaderSignTv.setVisibility(View.GONE);
		}
		holder.name.setText(bean.getName());
		holder.time.setText(bean.getTime());
		holder.browser.setText(bean.getBrowser());
		// A count of "0" shows the label string instead of a number, e.g. "0" shows the comment
		// label while "12" shows "12".
		if (bean.getComment().equals("0")) {
			holder.comment.setText(R.string.comment);
		} else {
			holder.comment.setText(bean.getComment());
		}

		// Area is hidden when null or empty; browser and time are set again below and hidden when
		// CheckHelper reports them null or empty, which overrides the plain setText calls above.
		String area = bean.getArea();
		String time = bean.getTime();
		String browser = bean.getBrowser();
		if (area == null || "".equals(area)) {
			holder.area.setVisibility(View.GONE);
		} else {
			holder.area.setVisibility(View.VISIBLE);
			holder.area.setText(area);
		}
		if (CheckHelper.isNullOrEmpty(browser)) {
			holder.browser.setVisibility(View.GONE);
		} else {
			holder.browser.setVisibility(View.VISIBLE);
			holder.browser.setText(browser);
		}
		if (CheckHelper.isNullOrEmpty(time)) {
			holder.time.setVisibility(View.GONE);
		} else {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(time);
		}
		// A true status marks a folded item: only the shield text shows, and the grid, sound and
		// praise views inside the center layout are not rebound.
		if (bean.isStatus()) {
			holder.shield.setVisibility(View.VISIBLE);
			holder.centerLay.setVisibility(View.GONE);
		} else {
			holder.shield.setVisibility(View.GONE);
			holder.centerLay.setVisibility(View.VISIBLE);
			// Type "1" with more than one media entry uses three columns, e.g. 4 images give 3
			// columns and 1 image gives 1; every other type uses one column.
			if ("1".equals(bean.getType())) {
				if (bean.getDynCustomDtoList() != null && bean.getDynCustomDtoList().size() > 1) {
					holder.gridView.setNumColumns(3);
				} else {
					holder.gridView.setNumColumns(1);
				}
			} else {
				holder.gridView.setNumColumns(1);
			}
			holder.gridView.setIntercept(false);
			// A fresh media adapter is set on each bind, and the bean is stored as the grid's tag
			// for code that handles the grid's own events.
			ShowCustomAdapter adapter = new ShowCustomAdapter(mContext, bean.getDynCustomDtoList(), 0);
			holder.gridView.setAdapter(adapter);
			holder.gridView.setTag(bean);
			holder.gridView.setOnScrollListener(new IwyScrollListener());

			String soundUrl = bean.getSoundUrl();
			// Only a null sound URL hides the sound view; any non-null value, even empty, shows
			// the duration and makes it tappable.
			if (soundUrl == null) {
				holder.sound.setVisibility(View.GONE);
			} else {
				holder.sound.setText(bean.getSoundTime());
				holder.sound.setVisibility(View.VISIBLE);
				holder.sound.setOnClickListener(btnClick);
			}

			if (bean.getPraise().equals("0")) {
				holder.praise.setText(R.string.praise);
			} else {
				holder.praise.setText(bean.getPraise());
			}
			Drawable drawable;
			// A true praise flag shows the "_n" drawable and false shows "_p"; setBounds must come
			// first because setCompoundDrawables draws with the bounds already set on the
			// drawable.
			if (bean.isPraise()) {
				drawable = mContext.getResources().getDrawable(R.drawable.discuss_item_praise_n);
			} else {
				drawable = mContext.getResources().getDrawable(R.drawable.discuss_item_praise_p);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.praise.setCompoundDrawables(drawable, null, null, null);
		}

		// These four listeners are attached even on folded rows, so profile, comment and praise
		// taps still work while the content is hidden.
		holder.praiseLay.setOnClickListener(btnClick);
		holder.commentLay.setOnClickListener(btnClick);
		holder.icon.setOnClickListener(btnClick);
		holder.name.setOnClickListener(btnClick);

		if (fromPage == 0) {
			holder.title.setText(mKeyboardManager.showFace(bean.getTitle()));
			holder.rightBtn.setVisibility(View.VISIBLE);
			holder.rightBtn.setOnClickListener(btnClick);
		} else if (1 == fromPage) {
			holder.rightBtn.setVisibility(View.GONE);
			// Matching runs on the face-converted text and is case-sensitive; e.g. title "good day
			// good" with search "good" gets two colored spans, at 0–4 and 9–13.
			SpannableStringBuilder builder = new SpannableStringBuilder(mKeyboardManager.showFace(bean.getTitle()));
			// the search text is highlighted literally, not as a regular expression
			Pattern p = Pattern.compile(Pattern.quote(searchText));
			Matcher m = p.matcher(builder);
			while (m.find()) {
				builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1)),
						m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.title.setText(builder);
		}
		return convertView;
	}

	/**
	 * One listener serves every tappable view of a row and chooses its action by view id; the
	 * handler it creates carries no holder, so it is used only for replies that do not touch the
	 * row views.
	 */
	class BtnClick implements View.OnClickListener {

		DiscussionListItemBean itemBean;
		HandlerItem handler;
		HolderView holderView;

		public BtnClick(DiscussionListItemBean bean, HolderView holderView) {
			this.itemBean = bean;
			this.holderView = holderView;
			handler = new HandlerItem(bean);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The texts set on the dialog decide which item callbacks can be reached: the author
			// gets delete alone when folded, otherwise share and delete; an admin gets unfold
			// alone, or fold, share and report; anyone else gets share and report only when the
			// item is not folded, otherwise just cancel.
			case R.id.right_btn:
				final CommonSelectorDialog dialog = new CommonSelectorDialog(mContext);
				dialog.show();
				dialog.setLastItemText(R.string.cancel);
				// Authorship is decided by comparing the item's uid with the uid stored in
				// preferences, and is checked before the admin flag.
				if (itemBean.getUid().equals(PrefUtil.getUid())) {
					// 主题作者
					if (itemBean.isStatus()) {
						dialog.setSingleItemText(R.string.delete);
					} else {
						dialog.setFirstItemText(R.string.share);
						dialog.setFouthItemText(R.string.delete);
					}
					dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

						@Override
						public void onSingleItemClicked() {
							dialog.dismiss();
							DiscussNet.requestDeleteDicuss(mContext, handler, "deleteDiscuss", itemBean.getId());
						}

						@Override
						public void onLastItemClicked() {
							dialog.dismiss();
						}

						@Override
						public void onFourthItemClicked() {
							dialog.dismiss();
							DiscussNet.requestDeleteDicuss(mContext, handler, "deleteDiscuss", itemBean.getId());
						}

						@Override
						public void onFirstItemClicked() {
							dialog.dismiss();
							share(itemBean);
							IwyDataStatistics.onEvent(pageId, "1066");
						}
					});
				} else {
					if (isAdmin) {
						if (itemBean.isStatus()) {
							dialog.setSingleItemText(R.string.discuss_unfold);
						} else {
							dialog.setFirstItemText(R.string.discuss_fold);
							dialog.setSecondItemText(R.string.share);
							dialog.setFouthItemText(R.string.report);
						}
						dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

							@Override
							public void onSingleItemClicked() {
								dialog.dismiss();
								// The status flag changes locally before the request; on a "1"
								// reply the handler only refreshes the list, so the row is redrawn
								// from this flag, and "0" unfolds while "1" folds.
								itemBean.setStatus(false);
								DiscussNet.setDiscussStatus(mContext, handler, itemBean.getId(), "0");
							}

							@Override
							public void onSecondItemClicked() {
								dialog.dismiss();
								share(itemBean);
								IwyDataStatistics.onEvent(pageId, "1066");
							}

							@Override
							public void onLastItemClicked() {
								dialog.dismiss();
							}

							@Override
							public void onFourthItemClicked() {
								dialog.dismiss();
								ReportUtil.reportType(mContext, handler, "reportDiscuss", itemBean.getId());
							}

							@Override
							public void onFirstItemClicked() {
								dialog.dismiss();
								itemBean.setStatus(true);
								DiscussNet.setDiscussStatus(mContext, handler, itemBean.getId(), "1");
							}
						});
					} else {
						if (!itemBean.isStatus()) {
							dialog.setFirstItemText(R.string.share);
							dialog.setFouthItemText(R.string.report);
						}
						dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

							@Override
							public void onLastItemClicked() {
								dialog.dismiss();
							}

							@Override
							public void onFourthItemClicked() {
								dialog.dismiss();
								ReportUtil.reportType(mContext, handler, "reportDiscuss", itemBean.getId());
							}

							@Override
							public void onFirstItemClicked() {
								dialog.dismiss();
								share(itemBean);
								IwyDataStatistics.onEvent(pageId, "1066");
							}
						});
					}
				}
				break;

			case R.id.icon:
			case R.id.name:
				IwyDataStatistics.onEvent(pageId, "1102", "20");
				PageEnter.getInstance().toUserCardPage(mContext, itemBean.getUid());
				break;
			case R.id.discussion_item_sound:
				// The tapped view is passed along with the sound URL so the player can tie
				// playback to that view.
				IWYMediaPlayer.getInstance().threadPlay(itemBean.getSoundUrl(), v);
				break;
			case R.id.discussion_item_comment_layout:
				if (!TextUtils.isEmpty(pageId)) {
					IwyDataStatistics.onEvent(pageId, "1023", "90");
				}
				PageEnter.getInstance().toDiscussDetail(mContext, itemBean.getId(), false);
				break;
			case R.id.discussion_item_praise_layout:
				// Praise builds a handler that holds the row's views, so a success reply can
				// change the icon, count and animation of this row.
				DiscussNet.requestDicussPraise(mContext, new HandlerItem(itemBean, holderView), itemBean.getId(), "praiseDiscuss");
				break;
			}
		}
	}

	private void share(final DiscussionListItemBean itemBean) {
		if (itemBean != null) {
			final String shareUrl = null;
			String imageUrl = null;

			// Only the first media entry's image is shared; with no entries the image URL and
			// bitmap stay null and the share still opens.
			if (itemBean.getDynCustomDtoList() != null && itemBean.getDynCustomDtoList().size() > 0) {
				DynCustomDto dynCustomDto = itemBean.getDynCustomDtoList().get(0);
				imageUrl = dynCustomDto.getImage();
			}
			final String shareImageUrl = imageUrl;
			// Created on the calling thread, which is the UI thread because share is only called
			// from dialog callbacks, so posted work runs there.
			final Handler uiHandler = new Handler();
			// The bitmap is fetched on a pool thread; the share dialog then opens on the UI thread.
			ThreadPool.add(new Runnable() {
				public void run() {
					final Bitmap bmp = shareImageUrl == null ? null : BmpUtil.getNetBmp(shareImageUrl);
					uiHandler.post(new Runnable() {
						public void run() {
							ShareEntance.getInstance().share(mContext, "11", itemBean.getId(), null, null,
									itemBean.getTitle(), shareUrl, shareImageUrl, bmp);
						}
					});
				}
			});
		}
	}

	/**
	 * Result handling for one item's requests: super.dispatchMessage runs first so ordinary
	 * handleMessage delivery still happens, then msg.obj is parsed as the reply string and acted
	 * on by msg.what.
	 */
	class HandlerItem extends Handler {
		DiscussionListItemBean itemBean;
		HolderView view;

		public HandlerItem(DiscussionListItemBean bean) {
			this.itemBean = bean;
		}

		public HandlerItem(DiscussionListItemBean bean, HolderView v) {
			this.itemBean = bean;
			this.view = v;
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			String result;

			switch (msg.what) {
			case DiscussNet.RESULT_DICUSS_PRAISE:
				// 点赞
				result = DiscussNet.parseJson((String) msg.obj);
				// On "1" the count becomes the stored count plus one, e.g. "5" becomes "6"; the
				// icon, text, animation, local record and bean are all updated without a list
				// refresh.
				if (result.equals("1")) {
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.discuss_item_praise_p);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					view.praise.setCompoundDrawables(drawable, null, null, null);

					int temp = Integer.valueOf(itemBean.getPraise()).intValue() + 1;
					view.praise.setText(String.valueOf(temp));
					signDay(view);
					DiscussDBHelper.insertInfo(itemBean.getId());
					itemBean.setPraise(false);
					itemBean.setPraise(String.valueOf(temp));
				} else if (result.equals("0")) {
					ToastHelper.makeText(mContext, "赞失败！");
				} else if (result.equals("-30")) {
					ToastHelper.makeText(mContext, "该动态不存在！");
					// The bean is removed by object identity from the shared list, and
					// notifyDataSetChanged redraws the rows so the removed item disappears.
					list.remove(itemBean);
					notifyDataSetChanged();
				} else if (result.equals("-40")) {
					ToastHelper.makeText(mContext, "已赞");
					// For "-40" the change happens only while the bean's flag is still true, so a
					// repeat reply does not record the id again.
					if (itemBean.isPraise()) {
						itemBean.setPraise(false);
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.discuss_item_praise_p);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						view.praise.setCompoundDrawables(drawable, null, null, null);

						DiscussDBHelper.insertInfo(itemBean.getId());
					}
				}
				break;
			case DiscussNet.RESULT_DISCUSS_REPORT:
				// 举报
				result = DiscussNet.parseJson((String) msg.obj);
				// "1" reports success, "-20" drops the missing item, "-25" and "-30" show their
				// own messages, and any other code shows the generic failure toast.
				if (result.equals("1")) {
					ToastHelper.makeText(mContext, R.string.discuss_report_success);
				} else if (result.equals("-20")) {
					ToastHelper.makeText(mContext, "该动态不存在！");
					list.remove(itemBean);
					notifyDataSetChanged();
				} else if (result.equals("-25")) {
					ToastHelper.makeText(mContext, "不能举报自己的动态！");
				} else if (result.equals("-30")) {
					ToastHelper.makeText(mContext, "已举报！");
				} else {
					ToastHelper.makeText(mContext, "举报失败！");
				}
				break;
			case DiscussNet.RESULT_DICUSS_DELETE:
				// 删除动态
				result = DiscussNet.parseJson((String) msg.obj);
				// Both "1" and "-20" remove the item, since in either case it no longer exists;
				// "0" and "-25" only show a message, and other codes do nothing.
				if (result.equals("1")) {
					list.remove(itemBean);
					notifyDataSetChanged();
					ToastHelper.makeText(mContext, "删除成功！");
				} else if (result.equals("0")) {
					ToastHelper.makeText(mContext, "删除失败！");
				} else if (result.equals("-20")) {
					ToastHelper.makeText(mContext, "该动态不存在！");
					list.remove(itemBean);
					notifyDataSetChanged();
				} else if (result.equals("-25")) {
					ToastHelper.makeText(mContext, "不能删除别人的话题！");
				}

				break;
			case DiscussNet.RESULT_DICUSS_STATUS:
				// 状态
				result = DiscussNet.parseJson((String) msg.obj);
				// Success only refreshes because the fold flag was already changed before the
				// request; any code other than "1" or "-20" shows the generic failure toast.
				if (result.equals("1")) {
					notifyDataSetChanged();
				} else if (result.equals("-20")) {
					ToastHelper.makeText(mContext, "该动态不存在！");
					list.remove(itemBean);
					notifyDataSetChanged();
				} else {
					ToastHelper.makeText(mContext, "操作失败！");
				}
				break;
			}
		}

	}

	public void setAdmin(boolean admin) {
		isAdmin = admin;
	}

	/**
	 * Views of one inflated row, stored as the row's tag so recycled rows skip the lookups.
	 */
	class HolderView {
		public LinearLayout praiseLay;
		public LinearLayout commentLay;
		public RelativeLayout centerLay;
		public ImageView line;
		public TextView title;
		public TextView area;
		public TextView name;
		public ImageView icon;
		public TextView leaderSignTv;
		public RelativeLayout nameLay;
		public TextView browser;
		public TextView comment;
		public TextView time;
		public TextView sound;
		public TextView praise;
		public ImageView rightBtn;
		public TextView shield;
		public OptimizeGridView gridView;
		public TextView animTextView;
	}

	/**
	 * 点赞动画
	 * 
	 * @param holderView
	 */
	private void signDay(final HolderView holderView) {
		// Shows a "+1" label over the praise count, plays a bouncing animation on it, and hides
		// the label again when the animation ends so later binds start with it hidden.
		int color = mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1);
		holderView.animTextView.setVisibility(View.VISIBLE);
		holderView.animTextView.setText(SpannableUtil.getInstance().getSpannableString("点赞+1 ", "+1 ", color));
		final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.sign_day_anim);
		animation.setInterpolator(new BounceInterpolator());
		holderView.animTextView.startAnimation(animation);
		animation.setAnimationListener(new IwyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				holderView.animTextView.setVisibility(View.GONE);
			}
		});
	}
}
