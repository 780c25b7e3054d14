/*
 * Shows the public square feed as a pull-to-refresh list, with a header grid of topic icons and a
 * floating publish button. Requests go through DynNet with a type: "1" refreshes from the stored
 * newest id and "2" loads older items after the last one shown. Results come back as messages on
 * mHandler, which fills FootPrintAdapter, caches each refresh response and replays that cache when
 * a request fails while the list is empty. Praise, comment and reply results update the matching
 * item and are broadcast, while a receiver registered between attach and detach applies updates of
 * the same kind. Scrolling hides the publish button, and a delayed childHandler message brings it
 * back once the list rests, unless the keyboard is open.
 */
package com.BranoLia.android.quaranex.footprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.guider.GuiderHelper;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.rentenia.util.ConfigCache;
import com.rentenia.logic.KeyboardManager;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynNet;
import com.BranoLia.android.quaranex.playerinfo.DynReplyDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PersonDynPubActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;

/**
 * 广场页面频道
 *
 */
public class PublicChannelView extends LeftMenuRelativeLayout implements
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Context mContext;
    private ResizeRelativeLayout controlLayout;
    private PullToRefreshListView channelLV;
    private LinearLayout keyboardLayout;
    /**
     * Its keyboard state gates the back key, scroll hiding and childHandler, so the publish button
     * is left alone while the keyboard is up.
     */
    private KeyboardManager mKeyboardManager;
    private View headView;
    /**
     * The publish button; scrolling and message 50 hide it, while childHandler, message 51 and
     * closing the keyboard show it again.
     */
    private LinearLayout footBtn;

    /**
     * 网络相关
     */
    private FootPrintAdapter fpAdapter;
    /**
     * Given mHandler, whose cases parse this object's list, praise, comment and reply responses.
     */
    private DynNet channelDynNet;
    private String macAddr;
    /**
     * Local record of praised item ids, written both on praise success and on an already-praised
     * reply.
     */
    private PraiseDB praiseDB;
    private IWUProgressDialog mIWUProgressDialog;
    /**
     * Paging cursor sent with every request: on refresh it is reloaded from the "dynPID"
     * preference, and after each loaded page it becomes the id of the adapter's last item.
     */
    private String mMinId = "0";
    /**
     * Request mode: "1" rebuilds the list, "2" appends an older page; mHandler case 4 branches on
     * the value at reply time, so it must be set before each request.
     */
    private String mType = "1";

    private DisplayImageOptions mRoundedOptions;
    private LinearLayout empty_lv_footer_llay;
    /**
     * Shared empty view whose text mHandler sets to either the topic tips or the no-network tip.
     */
    private ImageCharEmptyView mEmptyView;
    private ListView mListView;
    // 地址栏缓存名称
    private static final String CACHE_NAME = "publicDyn";
    // 主广场handler
    private Handler fpMainHandler;

    /**
     * Count of new items parsed from the last list response, forwarded to the main square handler.
     */
    private static int nums = 0;
    /**
     * Static flag read and reset by case 4: case 14 sets it false before replaying the cached
     * response, so that replay skips the new-item notice; every other response counts as from the
     * network.
     */
    private static boolean isNetOK = true;
    /**
     * Side of each square topic icon in pixels, computed by addTopic and read by
     * gvAdapter.getView; static, so the last computed value is shared by all instances.
     */
    private static int topic_gv_item_w;
    /**
     * The button visibility state of this view. The scroll listener and childHandler use it to
     * run each hide or show animation only once.
     */
    public boolean isShow = true;
    private ImageLoader imageLoader;
    public static int[] topicDrawable = { R.drawable.topic_bg1,
            R.drawable.topic_bg2, R.drawable.topic_bg3, R.drawable.topic_bg4 };

    /**
     * Backing list of gvAdapter; case 4 replaces its contents with the server's topic groups plus
     * a trailing "more" entry.
     */
    private List<TopicEntity> topicList = new ArrayList<TopicEntity>();

    /**
     * The context must be an Activity, since the publish click and addTopic cast it. mHandler and
     * childHandler are field initializers, so they already exist when initData hands mHandler to
     * DynNet.
     */
    public PublicChannelView(Context context, Handler handler) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.fp_channel, this);
        this.fpMainHandler = handler;
        imageLoader = ImageLoader.getInstance();
        mRoundedOptions = ImageOptions.initImageOptions(
                R.drawable.topic_icon_default, 15);
        mKeyboardManager = new KeyboardManager(mContext, this);
        initData();
        initView();
    }

    /**
     * Jumps to the first row of the inner ListView, which is the topic header.
     */
    public void scrollTop() {
        channelLV.getRefreshableView().setSelection(0);
    }

    /**
     * Sends the first refresh request, with type "1" and the stored newest id, behind a progress
     * dialog that mHandler dismisses on its first message of any kind.
     */
    private void initData() {
        channelDynNet = new DynNet(mHandler, PrefUtil.getUid());
        channelDynNet.setUid(PrefUtil.getUid());
        macAddr = CommonUtil.getLocalMacAddress(mContext
                .getApplicationContext());
        praiseDB = new PraiseDB(mContext);
        mIWUProgressDialog = new IWUProgressDialog(mContext);
        mIWUProgressDialog.setMessage(R.string.wait_tip);
        mIWUProgressDialog.show();
        // 初始化上一页最小id
        mMinId = PrefUtil.instance().getPref("dynPID", "0");
        channelDynNet.setUid(PrefUtil.getUid());
        channelDynNet.getPublicFootPrint(mType, mMinId, macAddr);
        // The animations are built here, before any scroll callback can use them.
        initAnimation();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        footBtn = (LinearLayout) this.findViewById(R.id.publish_layer);
        controlLayout = (ResizeRelativeLayout) this
                .findViewById(R.id.fp_channel_main);
        channelLV = (PullToRefreshListView) this.findViewById(R.id.fp_lv);
        keyboardLayout = (LinearLayout) this.findViewById(R.id.fp_keyboard_lay);
        empty_lv_footer_llay = (LinearLayout) View.inflate(mContext,
                R.layout.common_lv_emptyfootview, null);
        mEmptyView = new ImageCharEmptyView(mContext);
        headView = View.inflate(mContext, R.layout.fp_public_topic, null);
        // The adapter shares mHandler with DynNet and receives the keyboard layout.
        fpAdapter = new FootPrintAdapter(mContext, mHandler, keyboardLayout);
        fpAdapter.setType(1);
        // The pull header's last-updated label is set once, to the time this view is built,
        // showing date and abbreviated time.
        channelLV.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.formatDateTime(mContext.getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE));
        channelLV.setOnRefreshListener(this);
        channelLV.setOnItemClickListener(new ChannelOnItemClick());
        mListView = channelLV.getRefreshableView();
        mListView.setSelector(R.drawable.all_commom_selecter);
        mListView.setOnScrollListener(this);
        // Header and footer are added before setAdapter, as older platform versions require; the
        // header shifts every adapter position by one, which ChannelOnItemClick undoes.
        mListView.addHeaderView(headView);
        mListView.addFooterView(empty_lv_footer_llay);
        mListView.setAdapter(fpAdapter);
        footBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 再进入发表动态界面时要是有语音正在播放，就要暂停播放
                if (IWUMediaPlayer.getInstance().isPlaying()) {
                    IWUMediaPlayer.getInstance().onPause();
                }// 如果没有登录则不能进行操作
                // When checkLogin returns false the click stops here, before any statistics event
                // or navigation.
                if (!CommonUtil.checkLogin(mContext, 2)) {
                    return;
                } else {
                    IWUDataStatistics.onEvent("85", "1248", "92");
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonDynPubActivity.class);
                    // The cast to Activity lets the slide-in transition follow startActivity.
                    intent.putExtra("fromPageId", 85);
                    ((Activity) mContext).startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.push_bottom_in, R.anim.fade_out);
                }
            }
        });
    }

    /**
     * 功能描述：初始化动画
     */
    private void initAnimation() {
        // Slides the view down by its own full height (Y from 0 to 1.0 of itself) as the button
        // leaves.
        this.hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Reverse slide, from one height below back into place.
        this.showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        // Both slides last 300 ms.
        hideAnimation.setDuration(300L);
        showAnimation.setDuration(300L);
    }

    // 控制键盘的退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so a back release that only closes the keyboard counts as consumed and goes
        // no further; all other keys, and back with no keyboard, take the default dispatch.
        boolean simpleData = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mKeyboardManager.isKeyboardShow()) {
                mKeyboardManager.hideAll();
                // 隐藏键盘的同时设置发表动态的视图可见
                footBtn.setVisibility(View.VISIBLE);
            } else {
                simpleData = super.dispatchKeyEvent(event);
            }
        } else {
            simpleData = super.dispatchKeyEvent(event);
        }
        return simpleData;
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyboard() {
        // Same keyboard-closing step as the back key, callable from outside; nothing happens when
        // the keyboard is already hidden.
        if (mKeyboardManager.isKeyboardShow()) {
            mKeyboardManager.hideAll();
            // 隐藏键盘的同时设置发表动态的视图可见
            footBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 切换修改type
        mType = "1";
        // 初始化上一页最小id
        mMinId = PrefUtil.instance().getPref("dynPID", "0");
        // With type "1" the reply replaces the adapter contents in mHandler case 4.
        channelDynNet.getPublicFootPrint(mType, mMinId, macAddr);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 切换修改type
        mType = "2";
        // mMinId is left as the last setMinValue set it, so this asks for items after the last one
        // shown.
        channelDynNet.getPublicFootPrint(mType, mMinId, macAddr);
    }

    /**
     * Static, so it is shared by every instance. It is true while a finger drags the list, which
     * keeps a pending show message from bringing the button back mid-drag.
     */
    static boolean isScrolled = false;
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * 滚动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // While the keyboard is showing, scroll states are ignored so the button stays as the
        // keyboard code left it.
        if (mKeyboardManager.isKeyboardShow()) {
            return;
        }
        switch (scrollState) {
            // Flinging and touch scrolling both hide the button only once; isShow keeps a run of
            // these states from restarting the animation.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (isShow) {
                    isShow = false;
                    footBtn.startAnimation(hideAnimation);
                    footBtn.setVisibility(View.GONE);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Idle clears the drag flag and restarts a timer: pending what=0 messages are
                // removed first, so only the last idle of a burst shows the button, 1500 ms after
                // the list stops.
                isScrolled = false;
                childHandler.removeMessages(0);
                childHandler.sendEmptyMessageDelayed(0, 1500);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Set only here, so a delayed show message landing during a drag does nothing.
                isScrolled = true;
                if (isShow) {
                    isShow = false;
                    footBtn.startAnimation(hideAnimation);
                    footBtn.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Runs the delayed show from onScrollStateChanged: it animates the button back only when it is
     * hidden, the keyboard is down and no drag is in progress; with the keyboard up it just marks
     * it shown, so a later scroll hides it again.
     */
    @SuppressLint("HandlerLeak")
    public Handler childHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mKeyboardManager.isKeyboardShow()) {
                if (!isShow) {
                    if (!isScrolled) {
                        // 停顿时，重新显示发表按钮
                        isShow = true;
                        footBtn.startAnimation(showAnimation);
                        footBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                isShow = true;
            }
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 网络回调Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIWUProgressDialog.isShowing()) {
                mIWUProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 4:
                    // Ends the pull animation before parsing, whether or not the list turns out
                    // empty.
                    channelLV.onRefreshComplete();
                    String response = (String) msg.obj;
                    // The source flag is copied and reset at once, so only this single message
                    // counts as a cache replay.
                    boolean fromNet = isNetOK;
                    isNetOK = true;
                    nums = Integer
                            .parseInt(channelDynNet.getNewNumByDynList(response));
                    List<FootDynItem> footList = channelDynNet
                            .getFootDynList(response);
                    // Only a non-empty list changes anything; in refresh mode the raw response is
                    // cached under CACHE_NAME and the first item's id stored as "dynPID", the
                    // cursor the next pull-down sends.
                    if (!Utils.listIsEmpty(footList)) {
                        // 教程模块
                        GuiderHelper.showGuider(mContext, 9);
                        // 如果当前type ==1 ，那么缓存此条数据并且更新话题列表
                        if ("1".equals(mType)) {
                            // 缓存主题页数据
                            ConfigCache.setUrlCache(response, CACHE_NAME);
                            // 获取第一条动态 id存储
                            PrefUtil.instance().setPref("dynPID",
                                    footList.get(0).getId());
                            // Topics are rebuilt only when the response has a group list; the
                            // "more" sentinel is appended last, so it is the right-most cell and
                            // gvAdapter recognises it by id.
                            List<TopicGroup> gToplist = channelDynNet
                                    .getTopicGroupList(response);

                            if (gToplist != null) {
                                TopicGroup entity = new TopicGroup();
                                entity.setId("more");
                                entity.setName("更多");
                                gToplist.add(entity);
                                topicList.clear();
                                topicList.addAll(gToplist);
                                addTopic();
                            }
                            // Refresh replaces rather than appends: the adapter is cleared before
                            // the new page and pinned items go in.
                            fpAdapter.clearData();
                            // 获取置顶数据并插入，第一条动态位置
                            List<FootDynItem> topList = channelDynNet
                                    .getFootTopList(response);
                            // Pinned items go to index 0 ahead of the page, but "dynPID" was
                            // stored from the page's own first item before this, so pinned ids
                            // never become the refresh cursor.
                            if (topList != null && topList.size() > 0) {
                                footList.addAll(0, topList);
                            }
                            // 通知主广场新动态数量
                            if (fromNet) {
                                // Only network replies tell the main square how many items are
                                // new; cached replays stay silent.
                                fpMainHandler.obtainMessage(FootPrintMainView.ANIM_START_PUBLIC, nums)
                                        .sendToTarget();
                            }
                        } else if ("2".equals(mType)) {// 加载更多的模式
                            // In load-more mode a reply arriving while the network check fails is
                            // dropped without touching the list.
                            if (!NetStatus.checkNetWorkStatus(mContext)) {
                                return;
                            }
                        }
                        // 添加新动态到内存中，并存储当前要请求的最小id
                        fpAdapter.updateList(footList);
                        fpAdapter.notifyDataSetChanged();
                        // setMinValue takes the adapter's last item, so the next pull-up continues
                        // after everything shown.
                        setMinValue(fpAdapter.getList());
                    } else {
                        // An empty list, in either mode, shows the topic tips as the list's empty
                        // view.
                        mEmptyView.setText(R.string.topic_all_group_tips);
                        channelLV.setEmptyView(mEmptyView);
                    }
                    break;
                case 5:// 点赞的返回值
                    // msg.obj is the tapped praise TextView whose tag is the FootDynItem; a null
                    // or blank result ends handling quietly.
                    String result = HttpRequest.getResult(msg);
                    if (result == null || "".equals(result)) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        result = obj.getString("result");
                        // 点赞失败
                        if ("0".equals(result)) {
                            ToastHelper.makeText(mContext, "赞失败");
                        } else if ("-40".equals(result)) {// 用户已经赞过了
                            // Already praised on the server: the item is marked praised locally
                            // and in PraiseDB without changing the count.
                            TextView t = (TextView) msg.obj;
                            FootDynItem detailDto = (FootDynItem) t.getTag();
                            detailDto.setPraise(true);
                            fpAdapter.notifyDataSetChanged();
                            praiseDB.insertPraiseDB(detailDto.getId(), 1);
                        } else if ("-20".equals(result)) {// 动态不存在
                            ToastHelper.makeText(mContext,
                                    R.string.dyn_detail_not_exist);
                        } else if ("1".equals(result)) {// 点赞成功parse
                            // 获取返回数据，刷新界面，然后落地本地
                            TextView t = (TextView) msg.obj;
                            FootDynItem detailDto = (FootDynItem) t.getTag();
                            // 解析列表,清除数据 刷新界面
                            List<DynReplyDto> data = channelDynNet
                                    .praiseFootJson(detailDto, obj);
                            detailDto.getPraiseList().clear();
                            detailDto.setPraiseList(data);
                            // The count is kept as a string, so it is parsed, incremented and
                            // stored back, e.g. "7" becomes "8".
                            detailDto.setPraiseCount(String.valueOf(Integer
                                    .parseInt(detailDto.getPraiseCount()) + 1));
                            // 设置已经赞
                            detailDto.setPraise(true);
                            // 通知主页刷新
                            fpAdapter.notifyDataSetChanged();
                            praiseDB.insertPraiseDB(detailDto.getId(), 1);
                            // A DynBaseDto copy with id, praise flag, list and count is broadcast
                            // with tag 0, the tag RefreshBroadcast treats as a praise update.
                            DynBaseDto dto = new DynBaseDto();
                            dto.setId(detailDto.getId());
                            dto.setPraise(detailDto.isPraise());
                            dto.setPraiseList(detailDto.getPraiseList());
                            dto.setPraiseCount(detailDto.getPraiseCount());
                            sendRefreshPerson(dto, 0);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:// 该回复是对主动态的评论回复
                    // Here msg.obj is the FootDynItem that was commented on.
                    String r = HttpRequest.getResult(msg);
                    if (r == null || "".equals(r)) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(r);
                        r = obj.getString("result");
                        if ("0".equals(r)) {// 评论失败
                            ToastHelper.makeText(mContext, "评论失败");
                        } else if ("-20".equals(r)) {// 评论动态不存在
                            ToastHelper.makeText(mContext,
                                    R.string.dyn_detail_not_exist);
                        } else if ("-30".equals(r)) {// 用户不存在
                            ToastHelper.makeText(mContext, "此用户不存在");
                        } else if ("1".equals(r)) {// 评论成功parse
                            // 获取返回数据，刷新界面，然后落地本地
                            List<DynReplyDto> data = channelDynNet
                                    .replyFootJson(obj);
                            FootDynItem detailDto = (FootDynItem) msg.obj;
                            // 解析列表,清除数据 刷新界面
                            detailDto.getReplyList().clear();
                            // The server's reply list replaces the old list after it is cleared.
                            detailDto.setReplyList(data);
                            detailDto.setCommentCount(String.valueOf(Integer
                                    .parseInt(detailDto.getCommentCount()) + 1));
                            fpAdapter.notifyDataSetChanged();
                            DynBaseDto dto = new DynBaseDto();
                            dto.setId(detailDto.getId());
                            dto.setReplyList(data);
                            // The tag 1 broadcast carries only id and reply list; RefreshBroadcast
                            // case 1 adds one to the comment count itself.
                            sendRefreshPerson(dto, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:// 回复评论
                    // msg.obj is the id of the item replied to; on success only the first parsed
                    // reply is prepended to that item's reply list.
                    String sres = HttpRequest.getResult(msg);
                    try {
                        JSONObject obj = new JSONObject(sres);
                        String myresult = obj.getString("result");
                        if ("1".equals(myresult)) {
                            // 将新回复插入到对应动态的回复列表开头
                            String sID = (String) msg.obj;
                            List<DynReplyDto> data = channelDynNet
                                    .replyFootJson(obj);
                            List<FootDynItem> itemList = fpAdapter.getList();
                            if (data.size() > 0) {
                                // Linear search by id: the first match gets the reply and a tag 2
                                // broadcast, then the loop stops; no match leaves the items
                                // unchanged, though the adapter is still refreshed.
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (itemList.get(i).getId().equals(sID)) {
                                        itemList.get(i).getReplyList()
                                                .add(0, data.get(0));
                                        DynBaseDto d = new DynBaseDto();
                                        d.setId(itemList.get(i).getId());
                                        d.setReplyList(data);
                                        sendRefreshPerson(d, 2);
                                        break;
                                    }
                                }
                                fpAdapter.notifyDataSetChanged();
                            }
                        } else if ("-20".equals(myresult)) {// 评论动态不存在
                            ToastHelper.makeText(mContext,
                                    R.string.dyn_detail_not_exist);
                        } else if ("0".equals(myresult)) {
                            ToastHelper.makeText(mContext, "回复失败");
                        } else if ("-15".equals(myresult)) {
                            ToastHelper.makeText(mContext, "不是有效用户");
                        } else if ("-30".equals(myresult)) {
                            ToastHelper.makeText(mContext, "用户不存在");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 网络请求出错
                case 14:
                    channelLV.onRefreshComplete();
                    // 如果列表有数据，只提示网络错误，否则加载本地缓存数据
                    if (fpAdapter != null && fpAdapter.getCount() > 0) {
                        ToastHelper.makeText(mContext, R.string.fp_network_error);
                    } else {
                        String mResult = ConfigCache.getUrlCache(CACHE_NAME);
                        if (!TextUtils.isEmpty(mResult)) {
                            ToastHelper.makeText(mContext, R.string.fp_network_error);
                            // The cached response is replayed through this same handler as a
                            // what=4 message with isNetOK false, so it fills the list like a
                            // network reply but skips the new-item notice.
                            Message m = new Message();
                            m.what = 4;
                            m.obj = mResult;
                            isNetOK = false;
                            this.sendMessage(m);
                        } else {
                            // 没有网络，什么都没有
                            mEmptyView.setText(R.string.pull_net_tip);
                            channelLV.setEmptyView(mEmptyView);
                        }
                    }
                    break;
                case 50:
                    // 50 and 51 set the button's visibility directly, with no animation and no
                    // change to isShow.
                    footBtn.setVisibility(View.GONE);
                    break;
                case 51:
                    footBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功能描述：设置本地变量，作为下一次请求时候的最小ID
     *
     * @param list
     */
    private void setMinValue(List<FootDynItem> list) {
        // Takes the last element; a null item leaves mMinId unchanged. For a list ending with id
        // "123", the next pull-up sends "123".
        FootDynItem item = list.get(list.size() - 1);
        if (item != null) {
            mMinId = item.getId();
        }
    }

    /**
     * 功能描述： 广播更新
     */
    class RefreshBroadcast extends BroadcastReceiver {
        /**
         * 获取修改对象的位置
         *
         * @param data
         * @return 位置，未找到时为 -1
         */
        private int getIndex(DynBaseDto data) {
            // Returns the first position whose id equals the DTO's, or -1.
            int ret = -1;
            List<FootDynItem> footList = fpAdapter.getList();
            // A null id never matches.
            if (data.getId() == null) {
                return ret;
            }
            for (int i = 0; i < footList.size(); i++) {
                if (footList.get(i).getId().equals(data.getId())) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra is a DynBaseDto; intents without a tag, or for items not in this
            // list, are ignored.
            DynBaseDto data = (DynBaseDto) intent.getSerializableExtra("data");
            int dataIndex = getIndex(data);
            List<FootDynItem> footList = fpAdapter.getList();
            int tag = intent.getIntExtra("tag", -1);
            if (tag == -1 || dataIndex == -1) {
                return;
            }
            switch (tag) {
                case 0:// 赞动态
                    // 数据重新赋值
                    footList.get(dataIndex).getPraiseList().clear();
                    footList.get(dataIndex).setPraiseList(data.getPraiseList());
                    footList.get(dataIndex).setPraiseCount(data.getPraiseCount());
                    footList.get(dataIndex).setPraise(data.isPraise());
                    break;
                case 1:// 回复动态
                    footList.get(dataIndex).getReplyList().clear();
                    footList.get(dataIndex).setReplyList(data.getReplyList());
                    // The comment count grows by one here, as the DTO carries no count.
                    footList.get(dataIndex).setCommentCount(
                            String.valueOf(Integer.parseInt(footList.get(
                                    dataIndex).getCommentCount()) + 1));
                    break;
                case 2:// 回复回复动态
                    // Only the first reply in the DTO is prepended.
                    DynReplyDto reply = data.getReplyList().get(0);
                    if (reply != null) {
                        footList.get(dataIndex).getReplyList().add(0, reply);
                    }
                    break;
                case 3:// 删除动态
                    // Removing by index shifts later items; the adapter is refreshed after the
                    // switch.
                    footList.remove(dataIndex);
                    break;
                default:
                    break;

            }
            // Every handled tag ends with one adapter refresh.
            fpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能描述：频道监听
     */
    class ChannelOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TalkingData.onEvent(mContext, "2_浏览百态", "公共频道浏览百态", "");
            // 由于有个头部，所以减1
            fpAdapter.setOnItemClickListener(view, position - 1,
                    PublicChannelView.class.getSimpleName());
        }
    }

    /**
     * Broadcasts the DTO and tag under DYN_REFRESH_ACTION; tags 0, 1 and 2 mark praise, comment
     * and reply-to-comment updates, matching the cases RefreshBroadcast handles.
     */
    private void sendRefreshPerson(Serializable data, int tag) {
        Intent intent = new Intent();
        intent.setAction(DynUIHelper.DYN_REFRESH_ACTION);
        intent.putExtra("data", data);
        intent.putExtra("tag", tag);
        mContext.sendBroadcast(intent);
    }

    private RefreshBroadcast mRefreshBroadcast;

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("onAttachedToWindow", "onAttachedToWindow-player");
        TalkingData.onPageStart(mContext, "2_公共频道页");
        IntentFilter filter = new IntentFilter();
        filter.addAction(DynUIHelper.PUBLIC_CHANNEL_REFRESH_ACTION);
        // A new receiver is created on each attach and unregistered in onDetachedFromWindow, so
        // each attach must be paired with a detach.
        mRefreshBroadcast = new RefreshBroadcast();
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRefreshBroadcast, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mRefreshBroadcast, filter);
        }
        // Reselecting the first visible position keeps the list where it was when the view comes
        // back.
        int postion = channelLV.getRefreshableView().getFirstVisiblePosition();
        channelLV.getRefreshableView().setSelection(postion);
        // Back to refresh mode, so a later list reply is handled as a refresh unless a pull-up
        // sets "2" again.
        mType = "1";
    }

    private void addTopic() {
        // Needs an Activity context for the window manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        GridView gv = (GridView) headView.findViewById(R.id.topic_gv);
        // An empty topic list leaves the grid untouched.
        if (topicList != null && topicList.size() > 0) {
            // All topics sit in one row, one column per entry.
            gv.setNumColumns(topicList.size());
            // Width per icon = (screen width - 20 dp - 9 dp per topic) / topic count. If 20 dp is
            // 60 px and 9 dp is 27 px, a 1080 px screen with 5 entries gives (1080 - 60 - 135) / 5
            // = 177 px.
            topic_gv_item_w = (dm.widthPixels
                    - DeviceInfo.dip2px(mContext, 20) - DeviceInfo.dip2px(
                    mContext, 9) * topicList.size())
                    / topicList.size();
            // Capped at 50 dp; if 50 dp is 150 px, the 177 above becomes 150.
            topic_gv_item_w = topic_gv_item_w > DeviceInfo.dip2px(mContext, 50) ? DeviceInfo
                    .dip2px(mContext, 50) : topic_gv_item_w;
            // Grid width = entries × (icon + 9 dp gap), e.g. 5 × (150 + 27) = 885 px, centred with
            // 10 dp above and below and one icon high.
            int w = topicList.size()
                    * (topic_gv_item_w + DeviceInfo.dip2px(mContext, 9));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w,
                    topic_gv_item_w);
            param.gravity = Gravity.CENTER;
            param.topMargin = DeviceInfo.dip2px(mContext, 10);
            param.bottomMargin = DeviceInfo.dip2px(mContext, 10);
            gv.setLayoutParams(param);
            gv.setAdapter(gvAdapter);
        }
    }

    /**
     * Feeds the header grid from topicList, one square ImageView per TopicGroup.
     */
    private BaseAdapter gvAdapter = new BaseAdapter() {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return topicList == null ? null : topicList.get(position);
        }

        @Override
        public int getCount() {
            return topicList == null ? 0 : topicList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are; size, tag and click listener are set again on
            // every call because the same view can show another topic.
            if (convertView == null) {
                ImageView img = new ImageView(mContext);
                convertView = img;
            }
            final TopicGroup entity = (TopicGroup) topicList.get(position);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    topic_gv_item_w, topic_gv_item_w);
            convertView.setLayoutParams(params);
            convertView.setTag(entity);
            // The "more" sentinel shows a local drawable; every other topic loads its icon with
            // the rounded options.
            if (!entity.getId().equals("more")) {
                imageLoader.displayImage(entity.getIcon(),
                        (ImageView) convertView, mRoundedOptions);
            } else {
                ((ImageView) convertView).setImageResource(R.drawable.topic_icon_more);
            }
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The topic is read back from the tag set above rather than looked up by
                    // position.
                    TopicGroup t = (TopicGroup) v.getTag();
                    String id = t.getId();
                    // The sentinel opens the full topic list; any other topic opens its own page
                    // with the TopicGroup as the "entity" extra.
                    if (id.equals("more")) {
                        IWUDataStatistics.onEvent("85", "1239", "88");
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicGroupMoreActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                TopicGroupActivity.class);
                        intent.putExtra("entity", t);
                        mContext.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TalkingData.onPageEnd(mContext, "2_公共频道页");
        // Undoes the registration made on attach, so updates stop reaching a view that is no
        // longer in a window.
        mContext.unregisterReceiver(mRefreshBroadcast);
    }

    @Override
    protected String getPageId() {
        return "86";
    };

}
