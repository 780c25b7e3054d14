/*
 * Feeds a ListView with discussion comments plus one trailing footer row, which shows an
 * empty-state message when there are no comments. getView binds each comment row to a HolderView
 * and attaches a fresh BtnClick, which handles praise, opens the author's card, or opens a
 * reply/delete/report dialog. Before sending a praise, delete or report request, BtnClick stores
 * the clicked comment in itemBean through setData(bean). HandlerItem reads itemBean when the
 * network result arrives, then updates the praise state, removes the row or shows a toast.
 * refreshReply inserts a new reply into its parent comment and redraws the list.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.download.IwyAnimationListener;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.pendent.OptimizeGridView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SpannableUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscussDetailCommmentAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; TYPE_COUNT must equal the number of distinct ids
     * (two) so the ListView can recycle rows of both kinds.
     */
    private static final int NULL = 0;
    private static final int ITEM = 1;
    private static final int TYPE_COUNT = 2;
    private List<DiasucssDetailCommentBean> list = new ArrayList<DiasucssDetailCommentBean>();
    private Context mContext;
    /**
     * Holder of the most recently bound comment row; refreshReply compares its boundBean with the
     * target comment to update that row's replies at once.
     */
    private HolderView holder = null;
    /**
     * Comment that the pending network result or reply refresh acts on; set by setData(bean) and
     * refreshReply, and read by HandlerItem.
     */
    DiasucssDetailCommentBean itemBean;
    KeyboardManager mKeyboardManager;
    List<CommentReplyBean> commentReplyBeans;
    private BtnClick btnClick;
    private String pageId = "";

    /**
     * Per-row click listener that carries the comment and holder of the row it was made for, so
     * one instance serves the praise count, avatar, name and the whole row.
     */
    class BtnClick implements View.OnClickListener {
        DiasucssDetailCommentBean bean;
        HolderView holderView;

        public BtnClick(DiasucssDetailCommentBean itemBean, HolderView holderView) {
            this.bean = itemBean;
            this.holderView = holderView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discussion_item_praise: {
                    // When isPraise is true, the icon switches to praise_p and the shown count
                    // rises by one before the server replies, e.g. "7" becomes "8"; getPraiseCount
                    // is a string, so it is parsed first.
                    if (bean.isPraise()) {
                        Drawable drawable = mContext.getResources().getDrawable(
                                R.drawable.praise_p);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                        int praiseCount = Integer.valueOf(bean.getPraiseCount()).intValue() + 1;
                        ((TextView) v).setText(praiseCount + "");
                    }
                    // Records this comment in itemBean so HandlerItem knows which comment the
                    // praise result belongs to.
                    setData(bean);
                    DiscussNet.requestDicussPraise(mContext, new HandlerItem(holderView), bean.getCommentId(),
                            "praiseComment");
                    break;
                }
                // Avatar and name clicks log a statistics event and open the author's user card.
                case R.id.icon:
                case R.id.name: {
                    IwyDataStatistics.onEvent(pageId, "1102", "20");
                    PageEnter.getInstance().toUserCardPage(mContext, bean.getUid());
                    break;
                }
                // Any other click, i.e. the row itself, opens a selector dialog whose fourth item
                // is delete when the comment's uid equals the logged-in uid, and report otherwise.
                default: {
                    IwyDataStatistics.onEvent(pageId, "1025");
                    final CommonSelectorDialog dialog = new CommonSelectorDialog(mContext);
                    dialog.show();
                    dialog.setFirstItemText(R.string.reply);
                    if (PrefUtil.getUid().equals(bean.getUid())) {
                        dialog.setFouthItemText(R.string.delete);
                    } else {
                        dialog.setFouthItemText(R.string.report);
                    }
                    dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {
                        @Override
                        public void onFourthItemClicked() {
                            dialog.dismiss();
                            // itemBean must be set before the request so that the delete branch of
                            // HandlerItem removes the right comment from the list.
                            setData(bean);
                            if (PrefUtil.getUid().equals(bean.getUid())) {
                                DiscussNet.requestDeleteDicuss(mContext,
                                        new HandlerItem(holderView), "deleteDiscussComment", bean.getCommentId());
                            } else {
                                ReportUtil.reportType(mContext,
                                        new HandlerItem(holderView), "reportDiscussComment",
                                        bean.getCommentId());
                            }
                        }

                        @Override
                        public void onFirstItemClicked() {
                            dialog.dismiss();
                            // Builds a reply addressed to this comment's author, with the current
                            // user's uid and stored nickname as sender, and hands it to the reply
                            // page.
                            CommentReplyBean commentReplyBean = new CommentReplyBean(null, bean.getCommentId(), PrefUtil.getUid(), PrefUtil
                                    .instance().getPref("nickName"),
                                    null, bean.getUid(), bean.getNickname(), null, null, null);
                            PageEnter.getInstance().toDiscussReply(mContext, commentReplyBean);
                        }
                    });

                    break;
                }
            }
        }
    }

    /**
     * The KeyboardManager renders emoticons in comment text and in reply rows.
     */
    public DiscussDetailCommmentAdapter(Context context) {
        super();
        this.mContext = context;
        mKeyboardManager = new KeyboardManager(context);
    }

    /**
     * Replaces the contents only when data is non-empty; null or an empty list leaves the current
     * comments as they are, so this call cannot empty the adapter.
     */
    public void setData(List<DiasucssDetailCommentBean> data) {
        if (data != null && data.size() > 0) {
            list.clear();
            list.addAll(data);
        }
    }
    
    public void setPageId(String pageid) {
        this.pageId = pageid;
    }

    /**
     * Inserts the new comments at index 0, ahead of the existing ones; null or empty input is
     * ignored.
     */
    public void addData(List<DiasucssDetailCommentBean> data) {
        if (data != null && data.size() > 0) {
            list.addAll(0, data);
        }
    }

    @Override
    public int getCount() {
        // One extra position holds the footer row: 3 comments give a count of 4.
        return list.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their comment straight from list in getView, so no item object is exposed
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to list.size(): with 3 comments, positions 0 to 2 are
        // ITEM and 3 is NULL; with none, position 0 is the footer.
        if (position == list.size() - 1 + 1) {
            return NULL;
        }
        return ITEM;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case NULL: {
                // With no comments the footer shows the empty-state text; otherwise it is a blank
                // View, created anew on each call rather than recycled.
                if (list.size() == 0) {
                    convertView = new OnlyCharEmptyView(mContext);
                    showNullView(convertView);
                } else {
                    convertView = new View(mContext);
                }
                break;
            }
            case ITEM: {
                // On first use, inflates the row and caches its child views in a HolderView tag;
                // recycled rows reuse that tag.
                if (convertView == null) {
                    holder = new HolderView();
                    convertView = View.inflate(mContext, R.layout.discuss_detail_commet_item, null);
                    holder.centerLay = (RelativeLayout) convertView.findViewById(R.id.center_lay);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.title = (TextView) convertView.findViewById(R.id.discussion_item_title);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.time = (TextView) convertView.findViewById(R.id.discussion_item_time);
                    holder.sound = (TextView) convertView.findViewById(R.id.discussion_item_sound);
                    holder.praise = (TextView) convertView.findViewById(R.id.discussion_item_praise);
                    holder.floor = (TextView) convertView.findViewById(R.id.floor);
                    holder.gridView = (OptimizeGridView) convertView.findViewById(R.id.discussion_item_grid);
                    holder.listLay = (LinearLayout) convertView.findViewById(R.id.list_lay);
                    holder.replylayout = (PraiseLinerlayout) convertView.findViewById(R.id.reply_gridview);
                    holder.animTextView = (TextView) convertView.findViewById(R.id.praise_anim_textview);
                    convertView.setTag(holder);
                } else {
                    holder = (HolderView) convertView.getTag();
                }
                convertView.setBackgroundResource(R.drawable.all_commom_selecter);
                final DiasucssDetailCommentBean bean = list.get(position);
                // A new listener on each bind ties clicks to this position's bean, since a
                // recycled row may have shown another comment before.
                btnClick = new BtnClick(bean, holder);
                // boundBean lets refreshReply tell whether the cached holder still shows the
                // comment being replied to.
                holder.boundBean = bean;
                UniversalImageLoadTool.disPlay(bean.getImage(), holder.icon, R.drawable.default_loading_circle_image, 90);
                holder.name.setText(bean.getNickname());
                holder.time.setText(bean.getCtime());

                if (!CheckHelper.isNullOrEmpty(bean.getContent())) {
                    holder.title.setText(mKeyboardManager.showFace(bean.getContent()));
                } else {
                    holder.title.setText("");
                }
                // The floor label is the 1-based position followed by a suffix, so position 0
                // shows floor 1.
                holder.floor.setText(new StringBuilder().append(position + 1).append("楼").toString());
                List<DynCustomDto> dynCustomDtos = bean.getDynCustomDtos();
                if (dynCustomDtos != null) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    // More than one custom item gives a 5-column grid and a single item gives one
                    // column; a null list hides the grid.
                    if (dynCustomDtos.size() > 1) {
                        holder.gridView.setNumColumns(5);
                    } else {
                        holder.gridView.setNumColumns(1);
                    }
                    holder.gridView.setIntercept(false);
                    ShowCustomAdapter customAdapter = new ShowCustomAdapter(mContext,
                            dynCustomDtos, 1);
                    holder.gridView.setAdapter(customAdapter);
                    holder.gridView.setTag(bean);
                    holder.gridView.setOnScrollListener(new IwyScrollListener());
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }

                // The reply area is shown whenever the list is non-null, even when it is empty.
                commentReplyBeans = bean.getCommentReplyBeans();

                // 回复
                if (commentReplyBeans != null) {
                    holder.listLay.setVisibility(View.VISIBLE);
                    holder.replylayout.setReplyChild(mKeyboardManager, commentReplyBeans);
                } else {
                    holder.listLay.setVisibility(View.GONE);
                }

                holder.praise.setText(bean.getPraiseCount());

                Drawable drawable;

                // isPraise true shows praise_n and false shows praise_p; bounds are set by hand
                // because setCompoundDrawables draws the drawable at the bounds it already has.
                if (bean.isPraise()) {
                    drawable = mContext.getResources().getDrawable(
                            R.drawable.praise_n);
                } else {
                    drawable = mContext.getResources().getDrawable(
                            R.drawable.praise_p);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.praise.setCompoundDrawables(null, null, drawable, null);

                holder.praise.setOnClickListener(btnClick);
                holder.icon.setOnClickListener(btnClick);
                holder.name.setOnClickListener(btnClick);
                convertView.setOnClickListener(btnClick);
                break;
            }
        }

        return convertView;
    }

    /**
     * Overload used by the click handlers to mark the comment that an upcoming network result
     * refers to.
     */
    public void setData(DiasucssDetailCommentBean itemBean) {
        this.itemBean = itemBean;
    }

    private void showNullView(View convertView) {
        if (convertView instanceof OnlyCharEmptyView) {
            ((OnlyCharEmptyView) convertView).setText(R.string.empty_discuss);
        }
    }

    class HolderView {
        public RelativeLayout centerLay;
        public ImageView icon;
        public TextView title;
        public TextView name;
        public TextView time;
        public TextView sound;
        public TextView praise;
        public TextView floor;
        public OptimizeGridView gridView;
        public ListView listview;
        public LinearLayout replyLay;
        public PraiseLinerlayout replylayout;
        public LinearLayout listLay;
        public TextView animTextView;
        public DiasucssDetailCommentBean boundBean;
    }

    /**
     * @Description 刷新评论列表
     */
    public void refreshReply(CommentReplyBean replyBean) {
        // 找到当前回复属于哪一条评论
        for (DiasucssDetailCommentBean item : list) {
            // Matches the reply to its comment by commentId; if nothing matches, itemBean keeps
            // the comment it last referenced.
            if (item.getCommentId().equals(replyBean.getCommentId())) {
                itemBean = item;
                break;
            }
        }

        List<CommentReplyBean> list = itemBean.getCommentReplyBeans();

        if (list != null) {
            // At 20 or more entries, the first entry is removed before the new reply goes in at
            // index 0, so a 20-entry list stays at 20.
            if (list.size() > 19) {
                list.remove(0);
            }
        } else {
            list = new ArrayList<CommentReplyBean>();
        }

        list.add(0, replyBean);

        // Updates the cached row at once when it shows this comment; notifyDataSetChanged then
        // rebinds every visible row.
        if (holder != null && holder.boundBean == itemBean) {
            holder.replylayout.setReplyChild(mKeyboardManager, list);
        }
        // Stores the list back on the comment so that a list newly created for a comment with no
        // replies is kept.
        itemBean.setCommentReplyBeans(list);
        notifyDataSetChanged();
    }

    /**
     * Receives results from DiscussNet and ReportUtil; each case parses the JSON into a status
     * string, where "1" means success and the other codes pick a specific toast.
     */
    class HandlerItem extends Handler {
        HolderView holderView;

        public HandlerItem(HolderView holderView) {
            super();
            this.holderView = holderView;
        }

        @Override
        public void dispatchMessage(android.os.Message msg) {
            // super.dispatchMessage runs first, so any callback or handleMessage processing
            // happens before the switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case DiscussNet.RESULT_DICUSS_PRAISE: {
                    // 点赞
                    String error = DiscussNet.parseJson((String) msg.obj);
                    if (error.equals("1")) {
                        // On success, plays the +1 animation on the row's holder, records the
                        // comment id in the local database and sets isPraise to false, which
                        // getView then shows with praise_p.
                        signDay(holderView);
                        DiscussDBHelper.insertCommentInfo(itemBean
                                .getCommentId());
                        itemBean.setPraise(false);
                    } else {
                        if (error.equals("-25")) {
                            ToastHelper.makeText(mContext,
                                    "该动态不存在！");
                        } else if (error.equals("-20")) {
                            ToastHelper.makeText(mContext,
                                    "该评论不存在！");
                        } else if (error.equals("-30")) {
                            ToastHelper.makeText(
                                    mContext,
                                    "已赞！");
                        } else {
                            ToastHelper.makeText(
                                    mContext,
                                    "赞失败！");
                        }
                    }
                    break;
                }
                case DiscussNet.RESULT_DICUSS_DELETE: {
                    // 删除
                    String error = DiscussNet.parseJson((String) msg.obj);
                    if (error.equals("1")) {
                        // Removes the comment recorded in itemBean and redraws; the footer
                        // position moves down with the list size.
                        list.remove(itemBean);
                        notifyDataSetChanged();
                        ToastHelper.makeText(mContext,
                                "删除成功！");
                    } else {
                        if (error.equals("-20")) {
                            ToastHelper.makeText(mContext, "该评论不存在！");
                        } else if (error.equals("-25")) {
                            ToastHelper.makeText(mContext,
                                    "不能删除别人的评论！");
                        } else {
                            ToastHelper.makeText(
                                    mContext,
                                    "删除失败！");
                        }
                    }
                    break;
                }
                case DiscussNet.RESULT_DISCUSS_REPORT: {
                    // 举报
                    String error = DiscussNet.parseJson((String) msg.obj);
                    if (error.equals("1")) {
                        ToastHelper.makeText(mContext,
                                R.string.discuss_report_success);
                    } else {
                        if (error.equals("-20")) {
                            ToastHelper.makeText(mContext, "该评论不存在！");
                        } else if (error.equals("-25")) {
                            ToastHelper.makeText(mContext,
                                    "不能举报自己的评论！");
                        } else if (error.equals("-30")) {
                            ToastHelper.makeText(
                                    mContext,
                                    "已举报！");
                        } else {
                            ToastHelper.makeText(
                                    mContext,
                                    "举报失败！");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Shows the row's animation TextView with "+1 " in colour c1, runs sign_day_anim with a bounce
     * interpolator, and hides the view again when the animation ends.
     */
    private void signDay(final HolderView holderView) {
        int c1Color = mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1);
        holderView.animTextView.setVisibility(View.VISIBLE);
        holderView.animTextView.setText(SpannableUtil.getInstance()
                .getSpannableString("点赞+1 ", "+1 ", c1Color));
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.sign_day_anim);
        animation.setInterpolator(new BounceInterpolator());
        holderView.animTextView.startAnimation(animation);
        animation.setAnimationListener(new IwyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                holderView.animTextView.setVisibility(View.GONE);
            }
        });
    }

}
