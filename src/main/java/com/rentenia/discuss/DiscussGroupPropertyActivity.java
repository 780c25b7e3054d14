/*
 * Shows the property page of one discussion group, whose id arrives as the "groupId" intent extra.
 * initData starts a request that reports back through mHandler, and the RESULT_DISCUSS_INFO branch
 * stores the parsed map in mData. initContent then fills the header, rank, leader, game, labels
 * and member strip from that map. Click handlers send follow, unfollow, report and manage requests
 * through the same handler, and the follow button is updated before each reply and switched back
 * on some failure codes. mData's member list is shared with mMemberList and the grid adapter, so
 * every change to it is followed by initMemberGv, and closing the page returns the current follow
 * state to the caller.
 */
package com.rentenia.discuss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonSelectorDialog.ItemSelectorLister;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.data.ITag;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 讨论组属性页面
 */

public class DiscussGroupPropertyActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout                             mRankLayout;
    private RelativeLayout                             mLeaderLayout;
    private RelativeLayout                             mInviteLayout;
    private RelativeLayout                             mGameLayout;
    private LinearLayout                               mLabelLayout;
    private AutoFillView                               mLabelView;
    private GridView                                   mMemberGv;
    private ImageView                                  mMemberMoreImg;
    private ImageView                                  mIconImg;
    private TextView                                   mTitleTv;
    private TextView                                   mDescrTv;
    private TextView                                   mGameTv;
    private TextView                                   mLvLimitTv;
    private TextView                                   mRankTv;
    private TextView                                   mLeaderTv;
    private ImageView                                  mNotifiImg;
    private TextView                                   mAttentTv;
    private ImageView                                  mLeaderImg;
    /**
     * Horizontal margin in dp that is subtracted from the screen width before counting how many
     * member icons fit in one row.
     */
    private static final int                           MEMBER_MARGIN_LEFT          = 15;
    /**
     * Member icon size in dp; each grid column is this plus 5 dp, so one column takes 40 dp of
     * width.
     */
    private static final int                           MEMBER_ITEM_SIZE            = 35;
    /**
     * Each instance of this page keeps its own value. The adapter's getCount returns
     * this value rather than the list size, and each initMemberGv call rewrites it.
     */
    private int                                        member_size                 = 0;
    /**
     * Report reasons shown by reportType; an item's position in this array is sent as its report
     * type, so reordering the array changes the values submitted.
     */
    public static String[]                             mReportTypeArr              = {"色情暴力", "虚假广告", "散播谣言", "反动势力"};
    /** 数据源 */
    private HashMap<String, Object>                    mData                       = new HashMap<String, Object>();
    /**
     * After initMemberGv this is the same list object as mData's member entry, so the adapter and
     * the item click listener see adds and removes made through mData.
     */
    private List<UserInfo>                             mMemberList                 = new ArrayList<UserInfo>();
    private CommonTitleView                            titleView;
    /** 组id */
    private String                                     groupId                     = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.discuss_group_property_layout);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate returns, so the group info request starts only once the base
        // class's own onCreate work is done.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Intent.getStringExtra returns null when the extra is absent, replacing the empty
        // default; this id is reused by the rank, member list, follow, report and manage calls.
        groupId = getIntent().getStringExtra("groupId");
        // Only this method shows the progress dialog, and handleMessage dismisses it at its top,
        // whichever message arrives first.
        IwyProgress.getInstance().showProgress(context, R.string.hold_on);
        DiscussNet.requestDiscussGroupProperty(context, mHandler, groupId);
    }

    @Override
    protected void initViews() {
        // Only looks views up; none of them show group data until the info reply is parsed and
        // initContent runs.
        super.initViews();
        mRankLayout = (RelativeLayout)findViewById(R.id.rank_layout);
        mLeaderLayout = (RelativeLayout)findViewById(R.id.leader_layout);
        mInviteLayout = (RelativeLayout)findViewById(R.id.invite_layout);
        mGameLayout = (RelativeLayout)findViewById(R.id.game_layout);
        mLabelLayout = (LinearLayout)findViewById(R.id.label_layout);
        mMemberGv = (GridView)findViewById(R.id.discuss_gv);
        mMemberMoreImg = (ImageView)findViewById(R.id.discuss_more_img);
        mIconImg = (ImageView)findViewById(R.id.discuss_icon);
        mTitleTv = (TextView)findViewById(R.id.discuss_title);
        mDescrTv = (TextView)findViewById(R.id.discuss_description);
        mGameTv = (TextView)findViewById(R.id.game_tv);
        mLvLimitTv = (TextView)findViewById(R.id.limit_tv);
        mRankTv = (TextView)findViewById(R.id.rank_tv);
        mLeaderTv = (TextView)findViewById(R.id.leader_tv);
        mNotifiImg = (ImageView)findViewById(R.id.notification_btn);
        mAttentTv = (TextView)findViewById(R.id.atten_tv);
        mLabelView = (AutoFillView)findViewById(R.id.label_view);
        mLeaderImg = (ImageView)findViewById(R.id.leader_img);
    }

    /**
     * 设置监听器
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.initListener()
     */
    protected void initListener() {
        super.initListener();
        // The member grid, the more/add image and the label views get their listeners in
        // initMemberGv and addLabel instead, because those are rebuilt whenever the data changes.
        mRankLayout.setOnClickListener(this);
        mLeaderLayout.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mNotifiImg.setOnClickListener(this);
        mAttentTv.setOnClickListener(this);
        mGameLayout.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView = (CommonTitleView)findViewById(R.id.commom_title_view);
        titleView.setCenterTitleText(R.string.discuss_info_name);
        titleView.setOnTitleClickListener(new OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                // Uses the same exit path as onBackPressed, so the caller receives the follow
                // state whichever way the page is left.
                closeActivity();
            }

            @Override
            public void onRightBtnClick() {
                // Repeats changeTitle's test, so the menu opens only when admin is missing or not
                // "1", the same groups that get the more icon.
                if (mData.get("admin") == null
                        || (mData.get("admin") != null && !mData.get("admin").equals("1"))) {
                    rightMenuDialog();
                }
            }
        });
    }

    /**
     * 改变titile
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.changeTitle()
     */
    private void changeTitle() {
        // When admin is "1" the right button's background is left unchanged here, and its click
        // does nothing.
        if (mData.get("admin") == null
                || (mData.get("admin") != null && !mData.get("admin").equals("1"))) {
            titleView.setRightBtnBackgroud(R.drawable.iwu_more_selector);
        }
    }

    /**
     * Bound to the main looper, so every reply is handled on the UI thread and can update views
     * directly.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            // Runs for every message, including follow and report replies, even though only
            // initData shows the progress dialog.
            IwyProgress.getInstance().dismissProgress();
            String result;
            switch (msg.what) {
                case DiscussNet.RESULT_DISCUSS_INFO:// 请求讨论组属性信息
                    result = (String)msg.obj;
                    // mData is replaced with the parsed reply when it parses. initContent runs
                    // only when that reply is a non-empty map.
                    HashMap<String, Object> data = DiscussNet.parseDiscussGroupInfo(context, result);
                    if (data != null) {
                        mData = data;
                    }
                    if (data != null && mData.size() > 0) {
                        initContent();
                    }
                    break;
                case HttpHelper.NET_ERROR:
                    // 网络异常
                    ToastHelper.makeText(context, R.string.fp_network_error);
                    break;
                case DiscussNet.RESULT_DISCUSS_REPORT:// 请求举报讨论组
                    result = (String)msg.obj;
                    // The string returned by parseJson is compared as a status code: "1" is
                    // success, each listed negative code gets its own toast, and anything else
                    // gets the generic failure toast.
                    result = DiscussNet.parseJson(result);
                    if (result.equals("1")) {
                        ToastHelper.makeText(context, R.string.discuss_report_success);
                    } else if (result.equals("-20")) {
                        ToastHelper.makeText(context, "该讨论组不存在！");
                    } else if (result.equals("-25")) {
                        ToastHelper.makeText(context, "不能举报自己创建的讨论组！");
                    } else if (result.equals("-30")) {
                        ToastHelper.makeText(context, "已举报！");
                    } else {
                        ToastHelper.makeText(context, "举报失败！");
                    }
                    break;
                case DiscussNet.RESULT_DISCUSS_ADMIN:// 请求管理讨论组
                    result = (String)msg.obj;
                    result = DiscussNet.parseJson(result);
                    if (result.equals("1")) {
                        // Admin success shows the same success string resource as the report
                        // branch.
                        ToastHelper.makeText(context, R.string.discuss_report_success);
                    } else if (result.equals("-20")) {
                        ToastHelper.makeText(context, "该讨论组不存在！");
                    } else if (result.equals("-30")) {
                        ToastHelper.makeText(context, "非创建者不能申请哦！");
                    } else if (result.equals("-40")) {
                        ToastHelper.makeText(context, "你已提交高级权限申请，请耐心等待！");
                    } else {
                        ToastHelper.makeText(context, "申请失败！");
                    }
                    break;
                case DiscussNet.RESULT_DISCUSS_ATTEN:// 请求关注讨论组
                    result = (String)msg.obj;
                    result = DiscussNet.parseJson(result);
                    // On "1" the current user is inserted at the front of the member list unless
                    // already present; for example, after addClickListener has put the user in,
                    // the loop finds the uid and returns, so there is no second add and no grid
                    // refresh.
                    if (result.equals("1")) {
                        ToastHelper.makeText(context, "关注成功！");
                        List<UserInfo> list = (List<UserInfo>)mData.get("member");
                        for (UserInfo userInfo : list) {
                            if (userInfo.getUid().equals(PrefUtil.getUid())) {
                                // This return leaves handleMessage entirely, not only the loop.
                                return;
                            }
                        }
                        // 重新添加第一个数据
                        ((List<UserInfo>)mData.get("member"))
                                .add(0, UserInfo.getSimpleUserInfo());
                        initMemberGv();
                    } else if (result.equals("-20")) {
                        // The follow button was switched to followed before the request went out,
                        // so both failure branches switch it back.
                        changeAttenTv(false);
                        ToastHelper.makeText(context, "该讨论组不存在！");
                    } else {
                        changeAttenTv(false);
                        ToastHelper.makeText(context, "关注失败！");
                    }
                    break;
                case DiscussNet.RESULT_DISCUSS__CANCEL_ATTEN:// 取消关注讨论组
                    result = (String)msg.obj;
                    result = DiscussNet.parseJson(result);
                    // "0" means unfollowing failed; the confirm dialog had already shown the
                    // unfollowed state, so it is switched back here, while on "-20" and "-30" the
                    // unfollowed state stays.
                    if (result.equals("0")) {
                        changeAttenTv(true);
                        // 取消关注失败
                        ToastHelper.makeText(context, "取消关注失败！");
                    } else if (result.equals("-20")) {
                        ToastHelper.makeText(context, "该讨论组不存在！");
                    } else if (result.equals("-30")) {
                        ToastHelper.makeText(context, "没有关注该讨论组！");
                    } else if (result.equals("1")) {
                        // On "1" the first member whose uid equals the current user's is removed
                        // and the grid rebuilt; if the user was not in the list, nothing is
                        // redrawn.
                        List<UserInfo> list = (List<UserInfo>)mData.get("member");
                        UserInfo removeInfo = null;
                        for (UserInfo userInfo : list) {
                            if (userInfo.getUid().equals(PrefUtil.getUid())) {
                                removeInfo = userInfo;
                                break;
                            }
                        }
                        if (removeInfo != null) {
                            ((List<UserInfo>)mData.get("member")).remove(removeInfo);
                            initMemberGv();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 刷新内容
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.initContent()
     */
    private void initContent() {
        // If the reply lacked an entity nothing is filled in, and every view keeps its layout
        // defaults.
        if (mData.get("entity") != null) {
            DiscussGroupEntity entity = (DiscussGroupEntity)mData.get("entity");
            // 改变title菜单
            changeTitle();
            // 讨论组员
            initMemberGv();
            // 讨论组图标
            UniversalImageLoadTool.disPlay(entity.getImage(), mIconImg,
                    R.drawable.discuss_icon_default, 4);
            // 讨论组标题
            mTitleTv.setText(entity.getTitle());
            // getIsEssence must be non-null here; "1" marks the title selected and puts the
            // essence drawable to its left.
            if (entity.getIsEssence().equals("1")) {
                mTitleTv.setSelected(true);
                Drawable drawable = getResources()
                        .getDrawable(R.drawable.discuss_isessence);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                mTitleTv.setCompoundDrawables(drawable, null, null, null);
            }
            // 描述
            mDescrTv.setText(entity.getDescription());
            // 等级限制
            if (Integer.parseInt(entity.getLevelLimit()) > 0) {
                // A level limit above 0, such as "10", shows as "Lv.10", while 0 or below shows
                // "无"; Integer.parseInt throws NumberFormatException on a non-numeric string.
                mLvLimitTv.setText("Lv." + entity.getLevelLimit());
            } else {
                mLvLimitTv.setText("无");
            }
            // 上榜排名
            if (mData.get("rank") != null) {
                // rank is read through toString, so it may be stored as any type; 3 shows as "3位",
                // 0 or below as "未上榜", and a missing key as "无".
                if (Integer.parseInt(mData.get("rank").toString()) > 0) {
                    mRankTv.setText(mData.get("rank") + "位");
                } else {
                    mRankTv.setText("未上榜");
                }
            } else {
                mRankTv.setText("无");
            }
            mLeaderTv.setText(entity.getLeaderName());
            // 群主图片
            if (mData.get("leaderImage") != null) {
                // Only set when the key is present; otherwise the leader image view keeps whatever
                // it showed before.
                UniversalImageLoadTool.disPlay(mData.get("leaderImage").toString(),
                        mLeaderImg, R.drawable.default_icon, 360);
            }
            // Without isFollow the follow button keeps its current state; when present, the value
            // must be a Boolean for this cast.
            if (mData.get("isFollow") != null) {
                // 关注
                changeAttenTv((Boolean)mData.get("isFollow"));
            }
            // The mute state is read from the local DiscussDBHelper store by entity id, not from
            // the server reply.
            if (DiscussDBHelper.isShieldingDiscuss(entity.getId())) {
                mNotifiImg.setSelected(true);
            } else {
                mNotifiImg.setSelected(false);
            }
            // 游戏名称
            if (!TextUtils.isEmpty(entity.getGameId())) {
                // The game row is shown only when the id is non-empty and GameHelper returns a
                // non-empty name for it.
                String gameName = GameHelper.getInstance().getGameName(entity.getGameId());
                if (!TextUtils.isEmpty(gameName)) {
                    mGameLayout.setVisibility(View.VISIBLE);
                    mGameTv.setText(gameName);
                } else {
                    mGameLayout.setVisibility(View.GONE);
                }
            } else {
                mGameLayout.setVisibility(View.GONE);
            }
            // 标签
            if (mData.get("labels") != null) {
                // An empty array leaves the label section's visibility unchanged; a non-empty one
                // shows it, and addLabel may hide it again if no label resolves to a name.
                String[] labels = (String[])mData.get("labels");
                if (labels.length > 0) {
                    mLabelLayout.setVisibility(View.VISIBLE);
                    addLabel(labels);
                }
            } else {
                mLabelLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_layout:// 游戏
                // Game, leader and invite depend on the entity from the info reply, while rank
                // uses only groupId and works before the reply arrives.
                if (mData.get("entity") != null) {
                    IwyDataStatistics.onEvent(pageId, "1149", "51");
                    DiscussGroupEntity entity = (DiscussGroupEntity)mData.get("entity");
                    PageEnter.getInstance().toGameIntroducePage(context, entity.getGameId());
                }
                break;
            case R.id.rank_layout:// 排行
                PageEnter.getInstance().toDiscussRankPage(context, groupId);
                break;
            case R.id.leader_layout:// 群主信息
                if (mData.get("entity") != null) {
                    DiscussGroupEntity entity = (DiscussGroupEntity)mData.get("entity");
                    PageEnter.getInstance().toUserCardPage(context, entity.getUid());
                }
                break;
            case R.id.invite_layout:// 分享 
                IwyDataStatistics.onEvent(pageId, "1473", "176");
                // The QR code page opens even without an entity, just without the entity extra.
                Intent intent = new Intent();
                intent.setClass(this, DiscussQrcodeActivity.class);
                if (mData.get("entity") != null) {
                    intent.putExtra("entity", (DiscussGroupEntity)mData.get("entity"));
                }
                startActivity(intent);
                break;
            case R.id.notification_btn: // 屏蔽
                // The icon is flipped here without rereading the store, relying on initContent
                // having set it from DiscussDBHelper; the stored setting is toggled separately.
                if (mNotifiImg.isSelected()) {
                    mNotifiImg.setSelected(false);
                } else {
                    mNotifiImg.setSelected(true);
                }
                DiscussDBHelper.toggleDiscussNotifi(groupId);
                break;
            case R.id.atten_tv:// 关注
                // Selected means currently followed: unfollowing asks for confirmation first,
                // while following marks the button at once and leaves the RESULT_DISCUSS_ATTEN
                // branch to revert it on failure.
                if (v.isSelected()) {
                    showCancelAttenDialog();
                } else {
                    changeAttenTv(true);
                    DiscussNet.attenDiscussGroup(context, mHandler, PrefUtil.getUid(), groupId);
                }
                break;
        }
    }

    /**
     * 改变关注文本
     *
     * @param isAtten 是否关注
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.changeAttenTv()
     */
    private void changeAttenTv(boolean isAtten) {
        // The selected state also serves as the follow flag read by onClick and closeActivity, so
        // the text and the flag must change together.
        if (isAtten) {// 关注
            mAttentTv.setText(R.string.discuss_cancel_atten);
            mAttentTv.setSelected(true);
        } else { // 取消关注 
            mAttentTv.setText(R.string.discuss_atten);
            mAttentTv.setSelected(false);
        }
    }

    /**
     * 显示取消关注提示框
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.showCancelAttenDialog()
     */
    private void showCancelAttenDialog() {
        // show() is called before the setters, so the content and button texts are applied to a
        // dialog that is already visible.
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
                // Marks the page unfollowed before the request is sent; the cancel reply's "0"
                // branch restores the followed state if it fails.
                dialog.dismiss();
                mAttentTv.setText(R.string.discuss_atten);
                mAttentTv.setSelected(false);
                DiscussNet.cancelAttenDiscussGroup(context, mHandler,
                        PrefUtil.getUid(), groupId);
            }
        });
    }

    private void rightMenuDialog() {
        // Whether the single item reads "manage" or "report" depends on whether the current user's
        // uid equals the creator uid; with no entity yet, no single item text is set.
        final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
        dialog.show();
        dialog.setLastItemText(R.string.cancel);
        if (mData.get("entity") != null) {
            DiscussGroupEntity entity = (DiscussGroupEntity)mData.get("entity");
            if (PrefUtil.getUid().equals(entity.getUid())) {
                dialog.setSingleItemText(R.string.discuss_manager);
            } else {
                dialog.setSingleItemText(R.string.report);
            }
        }
        dialog.setItemSelectorListener(new ItemSelectorLister() {

            @Override
            public void onSingleItemClicked() {
                DiscussGroupEntity entity = (DiscussGroupEntity)mData.get("entity");
                // Re-reads the entity at click time and repeats the creator test, so the action
                // matches the label set when the dialog was built as long as mData has not changed
                // meanwhile.
                if (PrefUtil.getUid().equals(entity.getUid())) {// 创建者
                    DiscussNet.managerDiscussGroup(context, mHandler, PrefUtil.getUid(),
                            groupId);
                } else {// 举报
                    reportType();
                }
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 注报类型
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.reportType()
     */
    private void reportType() {
        // Each of the four items sends its index in mReportTypeArr, "0" to "3", as the report type
        // and then closes this dialog; the reply is handled under RESULT_DISCUSS_REPORT.
        final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
        dialog.show();
        dialog.setFirstItemText(mReportTypeArr[0]);
        dialog.setSecondItemText(mReportTypeArr[1]);
        dialog.setThirdItemText(mReportTypeArr[2]);
        dialog.setFouthItemText(mReportTypeArr[3]);
        dialog.setItemSelectorListener(new ItemSelectorLister() {

            @Override
            public void onFirstItemClicked() {
                DiscussNet.reportDiscussGroup(context, mHandler, PrefUtil.getUid(), groupId,
                        "0");
                dialog.dismiss();
            }

            @Override
            public void onSecondItemClicked() {
                DiscussNet.reportDiscussGroup(context, mHandler, PrefUtil.getUid(), groupId,
                        "1");
                dialog.dismiss();
            }

            @Override
            public void onThirdItemClicked() {
                DiscussNet.reportDiscussGroup(context, mHandler, PrefUtil.getUid(), groupId,
                        "2");
                dialog.dismiss();
            }

            @Override
            public void onFourthItemClicked() {
                DiscussNet.reportDiscussGroup(context, mHandler, PrefUtil.getUid(), groupId,
                        "3");
                dialog.dismiss();
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 动态添加标签
     *
     * @param labels
     */
    private void addLabel(String[] labels) {
        // Existing label views are cleared first, so repeated calls do not stack duplicate labels.
        mLabelView.removeAllViews();
        if (labels != null && labels.length > 0) {
            for (int j = 0; j < labels.length; j++) {
                TextView tv = new TextView(context);
                // The raw label id is kept as the view's tag, and the click handler reads it back
                // to open that label's page.
                tv.setTag(labels[j]);
                String name = ITag.getTagName(labels[j]);
                // Labels without a known name get no view at all; for example, three ids of which
                // one is unknown produce two label views.
                if (!TextUtils.isEmpty(name)) {
                    tv.setText(name);
                    tv.setTextColor(context.getResources().getColor(R.color.c22));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setBackgroundResource(R.drawable.label_item_bg2);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = (String)v.getTag();
                            if (!TextUtils.isEmpty(id)) {
                                IwyDataStatistics.onEvent(pageId, "1451", "175");
                                PageEnter.getInstance().toDiscussGroupLabelPage(context, id);
                            }
                        }
                    });
                    mLabelView.addView(tv);
                }
            }
            // If every label was skipped, the whole label section is hidden even though
            // initContent has just made it visible.
            if (mLabelView.getChildCount() <= 0) {
                mLabelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化组员信息
     *
     * @Function com.rentenia.discuss.DiscussGroupPropertyActivity.initMemberGv()
     */
    private void initMemberGv() {
        // Requires the member key; without it the grid and the more image keep their previous
        // state.
        if (mData.get("member") != null) {
            mMemberList = (List<UserInfo>)mData.get("member");
            int screen_w = getResources().getDisplayMetrics().widthPixels;
            // Counts how many 40 dp columns fit after the margin; for example, if the margin is 45
            // px and a column is 120 px on a 1080 px wide screen, total = (1080 - 45) / 120 = 8.
            int total = (screen_w - DeviceInfo.dip2px(context, MEMBER_MARGIN_LEFT))
                    / DeviceInfo.dip2px(context, MEMBER_ITEM_SIZE + 5);
            // With more members than fit, one column fewer is used and the more image opens the
            // full member list; with 8 fitting and 10 members, member_size is 7.
            if (mMemberList.size() > total) {
                member_size = total - 1;
                mMemberMoreImg.setImageResource(R.drawable.discuss_more_selector);
                mMemberMoreImg.setVisibility(View.VISIBLE);
                mMemberMoreImg.setOnClickListener(moreClickListener);
            }
            // When every member fits, all of them are shown and the more image is hidden; with 8
            // fitting and 5 members, member_size is 5.
            if (mMemberList.size() > 0 && mMemberList.size() <= total) {
                member_size = mMemberList.size();
                mMemberMoreImg.setVisibility(View.GONE);
            }
            // An empty list shows no columns and turns the image into an add button that follows
            // the group through addClickListener.
            if (mMemberList.size() == 0) {
                member_size = 0;
                mMemberMoreImg.setImageResource(R.drawable.discuss_add_selector);// 换添加号图标
                mMemberMoreImg.setVisibility(View.VISIBLE);
                mMemberMoreImg.setOnClickListener(addClickListener);// 关注添加点击事件
                RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams)mMemberMoreImg
                        .getLayoutParams();
                moreParams.leftMargin = 0;// 去掉左边距
                mMemberMoreImg.setLayoutParams(moreParams);
            }
            // Column count and grid width both follow member_size, so the grid is exactly
            // member_size columns of 40 dp each, and zero wide when member_size is 0.
            mMemberGv.setNumColumns(member_size);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mMemberGv
                    .getLayoutParams();
            params.width = DeviceInfo.dip2px(context, MEMBER_ITEM_SIZE + 5) * member_size;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mMemberGv.setLayoutParams(params);
            // Setting the adapter again makes the grid query getCount and build its views anew,
            // which is how changes to the member list get drawn.
            mMemberGv.setAdapter(memberAdapter);
            mMemberGv.setOnItemClickListener(memberClickListener);
        }
    }

    /**
     * add点击事件
     */
    OnClickListener addClickListener      = new OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  // Only attached while the member list is empty; it
                                                  // sends the follow request, marks the button
                                                  // followed and replaces the list with just the
                                                  // current user, so the later RESULT_DISCUSS_ATTEN
                                                  // reply finds the uid already present and does not
                                                  // add it twice.
                                                  DiscussNet.attenDiscussGroup(context,
                                                          mHandler, PrefUtil.getUid(), groupId);
                                                  changeAttenTv(true);
                                                  UserInfo mineInfo = UserInfo.getSimpleUserInfo();
                                                  List<UserInfo> list = new ArrayList<UserInfo>();
                                                  list.add(mineInfo);
                                                  mData.put("member", list);
                                                  initMemberGv();
                                              }
                                          };

    OnClickListener moreClickListener     = new OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  // Shown only when more members exist than fit in the
                                                  // row, and opens the group's full member list by
                                                  // groupId.
                                                  IwyDataStatistics.onEvent(pageId, "1431", "157");
                                                  PageEnter.getInstance()
                                                          .toDiscussGroupMemberPage(context,
                                                                  groupId);
                                              }
                                          };

    OnItemClickListener   memberClickListener = new OnItemClickListener() {

                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent,
                                                          View view, int position, long id) {
                                                      // position indexes mMemberList directly; the grid
                                                      // shows only member_size positions, which
                                                      // initMemberGv sets no higher than the list size.
                                                      IwyDataStatistics.onEvent(pageId, "1102", "20");
                                                      PageEnter.getInstance()
                                                              .toUserCardPage(
                                                                      context,
                                                                      mMemberList.get(position)
                                                                              .getUid());
                                                  }
                                              };

    BaseAdapter           memberAdapter       = new BaseAdapter() {

                                                  @Override
                                                  public View getView(int position,
                                                          View convertView, ViewGroup parent) {
                                                      // A new ImageView is created on every call rather
                                                      // than reusing convertView; it is a 35 dp square
                                                      // inside a 40 dp column.
                                                      ImageView imageView = new ImageView(context);
                                                      AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                                              DeviceInfo.dip2px(context,
                                                                      MEMBER_ITEM_SIZE),
                                                              DeviceInfo.dip2px(context,
                                                                      MEMBER_ITEM_SIZE));
                                                      imageView.setLayoutParams(params);
                                                      UniversalImageLoadTool.disPlay(mMemberList
                                                              .get(position).getImage(),
                                                              imageView,
                                                              R.drawable.default_loading_circle_image,
                                                              360);
                                                      return imageView;
                                                  }

                                                  @Override
                                                  public long getItemId(int position) {
                                                      return position;
                                                  }

                                                  @Override
                                                  public Object getItem(int position) {
                                                      // Returns the member at that position, or null while
                                                      // there is no list.
                                                      return mMemberList == null ? null
                                                              : mMemberList.get(position);
                                                  }

                                                  @Override
                                                  public int getCount() {
                                                      return member_size;
                                                  }
                                              };

    private void closeActivity() {
        // Always reports RESULT_OK, with isFollow taken from the follow button's selected state,
        // which already includes changes made before a reply has arrived.
        Intent intent = new Intent();
        intent.putExtra("isFollow", mAttentTv.isSelected());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity so the caller still receives the follow state.
        closeActivity();
    }

    @Override
    protected String getPageId() {
        return "174";
    }
}
