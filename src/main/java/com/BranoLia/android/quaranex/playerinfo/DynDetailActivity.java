/*
 * Shows one post in detail with its praise and reply lists, and lets the viewer praise it, comment
 * on it, delete it or report it. onCreate reads the post passed in the intent, shows a progress
 * dialog and asks DynDetailNet for the post's latest data. Each server reply comes back as a
 * message to MyHandler, which dismisses the dialog, checks the JSON result code and updates mData,
 * the head view and the adapter. A pull-down reloads from the first page, and a pull-up pages
 * onward from the last loaded reply id held in mCommendId. After a praise response, a new reply or
 * a successful delete, reFresh broadcasts the changed post so list screens can update.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.footprint.PublicChannelView;
import com.BranoLia.android.quaranex.homeinfo.PraiseDB;
import com.BranoLia.android.quaranex.msgcenter.MeRelateDBHelper;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.util.CommonUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.BranoLia.android.quaranex.util.IWUMediaPlayer;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWUToastManager;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.rentenia.base.SingleBtnDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.NetStatus;

/**
 * 动态详情
 * 
 */
public class DynDetailActivity extends BaseActivity
{
    /**
     * Uid of the post's author, compared with the logged-in uid to set isMe.
     */
    private String mUid;
    /**
     * Local MAC address, sent with every request made from this screen.
     */
    private String macAddr;
    /**
     * The post being shown, taken from the intent. Responses parsed in MyHandler update it in
     * place, and its reply list backs the adapter.
     */
    private DynBaseDto mData;
    private Button mPraiseBtn;
    private Button mCommentBtn;
    private DynDetailNet mDynDetailNet;
    private DynDetailAdapter mDynDetailAdapter;
    private Handler mHandler;
    private IWUProgressDialog mProgressDialog;
    /**
     * Paging cursor: the comment id of the last loaded reply, sent with pull-up requests. It
     * starts at "0" for the first load.
     */
    private String mCommendId = "0";
    /**
     * True while a pull-up load is pending. The GET_SINGLE_DYN handler then keeps the current
     * replies instead of clearing them.
     */
    private boolean isUp = false;
    private DynDetailHeadView mDynDetailHeadView;
    private OnlyCharEmptyView mEmptyView;
    private PullToRefreshListView mDynDetailLv;
    private ListView mDynLv;
    /**
     * Whether the viewer wrote this post. It decides whether the title-bar menu offers delete or
     * report.
     */
    private boolean isMe = false;
    /**
     * Simple class name of the screen that opened this one. reFresh uses it to pick the broadcast
     * for posts that are not public.
     */
    private String fromClass;
    private CommonTitleView commonTitleView;
    private boolean isFirst = true;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 刷新首页、炫耀频道
     * 
     * @param dto
     */
    private void reFresh(Serializable dto, int tag)
    {
        // A public post ("1") appears both in the public channel and in the feed, so both
        // broadcasts go out. Otherwise only one goes out: the public channel one when this screen
        // was opened from PublicChannelView, and the feed one in every other case, including a
        // null fromClass. Going by the callers in MyHandler, the tag tells the receiver what
        // changed: 0 praise, 1 new reply, 2 reply to someone, 3 deletion.
        if (mData.getIsPublic().equals("1"))
        {
            Intent intent = new Intent();
            Intent intent1 = new Intent();
            intent.setAction(DynUIHelper.PUBLIC_CHANNEL_REFRESH_ACTION);
            intent.putExtra("data", dto);
            intent.putExtra("tag", tag);
            intent1.setAction(DynUIHelper.DYN_REFRESH_ACTION);
            intent1.putExtra("data", dto);
            intent1.putExtra("tag", tag);
            sendBroadcast(intent);
            sendBroadcast(intent1);
        }
        else
        {
            Intent intent = new Intent();
            if (fromClass != null
                    && fromClass.equalsIgnoreCase(PublicChannelView.class
                            .getSimpleName()))
            {
                intent.setAction(DynUIHelper.PUBLIC_CHANNEL_REFRESH_ACTION);
            }
            else
            {
                intent.setAction(DynUIHelper.DYN_REFRESH_ACTION);
            }
            intent.putExtra("data", dto);
            intent.putExtra("tag", tag);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initData must run before initView, because initView builds the head view and adapter
        // from mData and uses mDynDetailNet, both set in initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyn_detail);
        initData();
        initView();
    }

    private void updatePersonInfo(String dynUid)
    {
        // Called after each successful load with the author uid from the server, so isMe follows
        // the loaded post rather than the intent extra.
        mUid = dynUid;
        isMe = PrefUtil.getUid().equals(mUid);
    }

    private void initData()
    {
        // The handler must exist before DynDetailNet, which is given it to post its results.
        mHandler = new MyHandler(this);
        // Makes the hardware volume keys control the music stream while this screen is up.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent intent = getIntent();
        String dynUid = intent.getStringExtra("uid");
        // The uid extra is optional. Without it mUid stays null and isMe is false, since
        // String.equals returns false for a null argument.
        if (!TextUtils.isEmpty(dynUid))
        {
            mUid = dynUid;
        }
        mData = (DynBaseDto) intent.getSerializableExtra(DynUIHelper.DYN_DTO);
        isMe = PrefUtil.getUid().equals(mUid);
        fromClass = intent.getStringExtra("fromClass");
        macAddr = CommonUtil.getLocalMacAddress(this);
        // Replies carried in from the list screen are dropped, so the list shows only what the
        // server returns.
        if (mData.getReplyList() != null)
        {
            mData.getReplyList().clear();
        }
        mProgressDialog = new IWUProgressDialog(this);
        mProgressDialog.setMessage(R.string.wait_tip);
        // The dialog stays up until MyHandler gets its first message, of whatever kind, and
        // dismisses it.
        mProgressDialog.show();
        mDynDetailNet = new DynDetailNet(mHandler);
        // Type "1" with cursor "0" asks for the first page. A pull-up sends type "2" with
        // mCommendId to get later pages.
        mDynDetailNet.getSingleDyn(mData.getId(), PrefUtil.getUid(), "1",
                mCommendId, macAddr);
    }

    private void initView()
    {
        changeTitle();
        mDynDetailHeadView = new DynDetailHeadView(this, mData);
        mDynDetailLv = (PullToRefreshListView) findViewById(R.id.dyn_detail_lv);
        mDynLv = mDynDetailLv.getRefreshableView();
        mDynDetailLv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // Cleared so the handler clears and rebuilds the reply list. This request
                        // sends cursor "0" rather than mCommendId.
                        isUp = false;
                        if (NetStatus.checkNetWorkStatus(DynDetailActivity.this))
                        {
                            mDynDetailNet.getSingleDyn(mData.getId(),
                                    PrefUtil.getUid(), "1", "0", macAddr);

                        }
                        else
                        {
                            ToastHelper.makeText(DynDetailActivity.this,
                                    R.string.fp_network_error);
                            // Message 11 only ends the refresh animation, since no request was
                            // sent whose response would end it.
                            mHandler.sendEmptyMessage(11);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // Set so that, when the next page arrives, the handler keeps the replies
                        // already shown.
                        isUp = true;
                        if (NetStatus.checkNetWorkStatus(DynDetailActivity.this))
                        {
                            mDynDetailNet.getSingleDyn(mData.getId(),
                                    PrefUtil.getUid(), "2", mCommendId, macAddr);
                        }
                        else
                        {
                            ToastHelper.makeText(DynDetailActivity.this,
                                    R.string.fp_network_error);
                            mHandler.sendEmptyMessage(11);
                        }

                    }
                });
        BtnListener btnListener = new BtnListener();
        mPraiseBtn = (Button) findViewById(R.id.praise_btn);
        // The post counts as praised if the dto says so or if the local PraiseDB holds status 1
        // for its id. In that case the button is styled as praised and never gets a listener, so
        // no second praise request can be sent from it.
        if (mData.isPraise()
                || 1 == (new PraiseDB(this)).getBtnStatus(mData.getId()))
        { // 已赞
            praiseStatus();
            mData.setPraise(true);
        }
        else
        {
            mPraiseBtn.setOnClickListener(btnListener);
        }
        mCommentBtn = (Button) findViewById(R.id.comment_btn);
        mCommentBtn.setOnClickListener(btnListener);
        // The empty view sits inside the head view, so the no-reply tip appears under the post
        // content.
        mEmptyView = (OnlyCharEmptyView) mDynDetailHeadView
                .findViewById(R.id.empty_llay);
        mEmptyView.setText(R.string.fp_commend_empty_tip);
        mDynLv.addHeaderView(mDynDetailHeadView);
        mDynLv.setSelector(R.drawable.foot_detail_reply_bg);
        mDynDetailAdapter = new DynDetailAdapter(this, mDynDetailNet, mData);
        mDynLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Log.e("position", "position-" + position);
                // The first two list positions are not replies, so position 2 maps to reply 0 and
                // position 5 to reply 3. Taps above position 2 are ignored.
                if (position >= 2)
                {
                    mDynDetailAdapter.onItemClick(mData.getReplyList().get(
                            position - 2));
                }
            }
        });
        mDynLv.setAdapter(mDynDetailAdapter);
    }

    private void praiseStatus()
    {
        mPraiseBtn.setText(" 已赞");
        mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.btn_icon_good_alr, 0, 0, 0);
        mPraiseBtn.setTextColor(getResources().getColor(
                R.color.commend_color_sel));
        // Disabling clicks stops further praise taps once the button shows the praised state,
        // including after a successful response.
        mPraiseBtn.setClickable(false);
    }

    private void changeTitle()
    {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setRightBtnBackgroundResource(R.drawable.iwu_more_selector);
        commonTitleView.setCenterTitle(getResources().getString(
                R.string.foot_detail_title));
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Leaving this way also pauses any audio still playing, as onPause does.
                DynDetailActivity.this.finish();
                if (IWUMediaPlayer.getInstance().isPlaying())
                {
                    IWUMediaPlayer.getInstance().onPause();
                }
            }
        });
        commonTitleView.setRightBtnOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                final IWUCommonSelectorDialog selectorDialog = new IWUCommonSelectorDialog(context);
                selectorDialog.show();
                selectorDialog.setLastItemText(getResources().getString(R.string.cancel));
                // isMe starts from the intent extra and is reset after each load, so the first
                // item is delete only when the loaded author is the viewer.
                if (isMe)
                {
                    selectorDialog.setFirstItemText(getResources().getString(R.string.delete));
                }
                else
                {
                    selectorDialog.setFirstItemText(getResources().getString(R.string.report));
                }
                selectorDialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister()
                {
                    
                    @Override
                    public void onLastItemClicked()
                    {
                        selectorDialog.dismiss();
                    }
                    
                    @Override
                    public void onFirstItemClicked()
                    {
                        if(isMe)
                        {
                            deleteDyn();
                        }
                        else
                        {
                            reportType();
                        }
                        selectorDialog.dismiss();
                        
                    }
                });
            }
        });
    }
    
    private void deleteDyn()
    {
        // The left button confirms the delete and the right one cancels.
        final CommonDialog commonDialog = new CommonDialog(context,R.style.selector_dialog);
        commonDialog.show();
        commonDialog.setContent(getResources().getString(R.string.dyn_delete_tips));
        commonDialog.setLeftBtnText(getResources().getString(R.string.sure));
        commonDialog.setRightBtnText(getResources().getString(R.string.cancel));
        commonDialog.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (NetStatus.checkNetWorkStatus(context))
                {
                    // Local message records for this post are removed as soon as the request is
                    // sent, before the DELETE_DYN response reports whether the server deleted it.
                    mDynDetailNet.deleteOwnDyn(PrefUtil.getUid(),mData.getId(),macAddr);
                    TalkingData.onEvent(DynDetailActivity.this,
                            "2_百态详情里右上角内容点击", "删除", "玩家在百态详情里点击删除的点击率");
                    updateMessageInfo(mData.getId());
                }
                else
                {
                    ToastHelper.makeText(context, R.string.fp_network_error);
                }
                // The dialog closes whether or not the request was sent.
                commonDialog.dismiss();
            }

        });
        commonDialog.setRightBtnOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                commonDialog.dismiss();
                
            }
        });
    }

    private void reportType()
    {
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
        dialog.show();
        // Labels come from PersonInfoActivity's report type array. An item's position sets the
        // type code sent: first 0, second 1, third 2, fourth 3. The last item only closes the
        // dialog.
        dialog.setFirstItemText(PersonInfoActivity.mReportTypeArr[0]);
        dialog.setSecondItemText(PersonInfoActivity.mReportTypeArr[1]);
        dialog.setThirdItemText(PersonInfoActivity.mReportTypeArr[2]);
        dialog.setFouthItemText(PersonInfoActivity.mReportTypeArr[3]);
        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister()
        {
            
            @Override
            public void onThirdItemClicked()
            {
                mDynDetailNet.informDyn(PrefUtil.getUid(),
                        mData.getId(),
                        macAddr,
                        String.valueOf(2));
                dialog.dismiss();
            }
            
            @Override
            public void onSecondItemClicked()
            {
                mDynDetailNet.informDyn(PrefUtil.getUid(),
                        mData.getId(),
                        macAddr,
                        String.valueOf(1));
                dialog.dismiss();
            }
            
            @Override
            public void onLastItemClicked()
            {
                dialog.dismiss();
            }
            
            @Override
            public void onFourthItemClicked()
            {
                mDynDetailNet.informDyn(PrefUtil.getUid(), mData.getId(),
                        macAddr, String.valueOf(3));
             
                dialog.dismiss();
            }
            
            @Override
            public void onFirstItemClicked()
            {
                mDynDetailNet.informDyn(PrefUtil.getUid(), mData.getId(),
                        macAddr, String.valueOf(0));
                dialog.dismiss();
            }
        });
    }
    
    
    private void updateMessageInfo(String dynId)
    {
        // Removes this post's entries from the local message store. It runs both after a delete
        // request and when a load reports the post is gone.
        MeRelateDBHelper.delete(dynId);
    }

    @Override
    public void onBackPressed()
    {
        // While the comment keyboard is open, back closes it and clears its input instead of
        // leaving the screen.
        if (mDynDetailAdapter.mKeyboardManager.isKeyboardShow())
        {
            mDynDetailAdapter.mKeyboardManager
                    .handleKeyBoard(8);
            mDynDetailAdapter.mKeyboardManager.hideSoftInput();
            mDynDetailAdapter.mKeyboardManager.clearContext();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void praiseResponse(Message msg)
    {
        // HttpRequest.getResult gives the response text. A null or empty result returns at once
        // and leaves the button and mData unchanged.
        String result = HttpRequest.getResult(msg);
        if (result == null || "".equals(result))
        {
            return;
        }

        try
        {
            JSONObject json = new JSONObject(result);
            result = json.getString("result");

            // Result codes: "0" means failure, "-40" is handled as already praised, "-20" means
            // the post is gone and the screen closes, "1" is success with the updated praise list.
            // Any other code changes nothing.
            if ("0".equals(result))
            {
                ToastHelper.makeText(getApplicationContext(), "赞失败");
            }
            else if ("-40".equals(result))
            {
                praiseStatus();
                mData.setPraise(true);
                // Status 1 is the value initView looks for in PraiseDB, so the post opens as
                // praised next time even if its dto says otherwise.
                new PraiseDB(this).insertPraiseDB(mData.getId(),1);
            }
            else if ("-20".equals(result))
            {
                ToastHelper.makeText(getApplicationContext(),
                        R.string.dyn_detail_not_exist);
                finish();
            }
            else if ("1".equals(result))
            {
                // The praise list parsed from the response replaces the old one, and the head view
                // is redrawn from it.
                List<DynReplyDto> praiseList = mDynDetailNet.praiseFootJson(
                        mData, json);
                mData.getPraiseList().clear();
                mData.setPraiseList(praiseList);
                mData.setPraise(true);
                mDynDetailHeadView.refreshPraise(praiseList);
                praiseStatus();
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public List<DynReplyDto> replayResponse(final Message msg)
    {
        List<DynReplyDto> newReplys = null;
        // Unlike praiseResponse, this reads msg.obj directly as the response string.
        String ret = (String) msg.obj;
        if (ret == null || "".equals(ret))
        {
            return newReplys;
        }
        try
        {
            JSONObject obj = new JSONObject(ret);
            String result = obj.getString("result");
            // Any code other than "0" or "-20" counts as success. The method returns null on
            // failure, on empty input or on bad JSON, and MyHandler then skips the adapter update
            // and the broadcast.
            if ("0".equals(result))
            {
                ToastHelper.makeText(getApplicationContext(), "评论失败");
            }
            else if ("-20".equals(result))
            {
                ToastHelper.makeText(getApplicationContext(),
                        R.string.dyn_detail_not_exist);
                finish();
            }
            else
            {
                // Cleared so the next GET_SINGLE_DYN result clears and rebuilds the reply list.
                isUp = false;
                // parseComment returns the newly added replies. The handler broadcasts only these
                // replies, not the whole list.
                newReplys = mDynDetailNet.parseComment(mData, ret);
                SoundPoolUtil.Instance().playSounds(SoundType.PUB);
                mDynDetailHeadView.refreshComment();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return newReplys;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses shared audio playback whenever this screen leaves the foreground.
        if (IWUMediaPlayer.getInstance().isPlaying())
        {
            IWUMediaPlayer.getInstance().onPause();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles taps on the praise and comment buttons. The praise button gets this listener only
     * when the post is not yet praised.
     */
    class BtnListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.praise_btn:
            {
                TalkingData.onEvent(DynDetailActivity.this, "3_赞",
                        "足迹", "玩家点赞足迹的数量");
                IWUDataStatistics.onEvent(pageId, "1024");
                Message msg = new Message();
                // The tapped button travels in the message passed to praiseDyn.
                msg.obj = v;
                mDynDetailNet.praiseDyn(mData.getId(), msg);
            }
                break;

            case R.id.comment_btn:
            {
                TalkingData.onEvent(DynDetailActivity.this, "3_评论",
                        "足迹", "玩家评论资讯的数量");
                IWUDataStatistics.onEvent(pageId, "1023");
                // Opens the adapter's keyboard panel with the default comment hint. onBackPressed
                // closes the same panel.
                mDynDetailAdapter.mKeyboardManager
                        .handleKeyBoard(0);
                mDynDetailAdapter.mKeyboardManager.setCommentEdHint(getResources().getString(
                        R.string.fp_comment_hint));
                mDynDetailAdapter.mKeyboardManager.showSoftKeyBoard();
            }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 静态内部类 Handler
     */
    static class MyHandler extends Handler
    {
        /**
         * A weak reference, so a pending message does not keep a closed activity alive. Messages
         * that arrive after it has been collected are ignored.
         */
        WeakReference<DynDetailActivity> mDynDetailActivity;

        public MyHandler(DynDetailActivity dynDetailActivity)
        {
            mDynDetailActivity = new WeakReference<DynDetailActivity>(
                    dynDetailActivity);
        }

        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            DynDetailActivity temp = mDynDetailActivity.get();
            if (null != temp)
            {
                // Every message dismisses the loading dialog, so the dialog closes after the first
                // response of any kind.
                if (null != temp.mProgressDialog
                        && temp.mProgressDialog.isShowing())
                {
                    temp.mProgressDialog.dismiss();
                }
                switch (msg.what)
                {
                case HandlerResult.RESULT_PRAISE:
                {
                    temp.praiseResponse(msg);
                    // The broadcast goes out after every praise response, whatever its result
                    // code.
                    temp.reFresh(temp.mData, 0);
                }
                    break;
                case HandlerResult.RESULT_REPLY:
                {
                    // The adapter gets the whole reply list. The broadcast dto carries only the
                    // post id and the new replies, with tag 1.
                    List<DynReplyDto> newReplys = temp.replayResponse(msg);
                    if (newReplys != null)
                    {
                        temp.mDynDetailAdapter.setData(temp.mData);
                        temp.mDynDetailAdapter.setmList(temp.mData
                                .getReplyList());
                        temp.mDynDetailAdapter.notifyDataSetChanged();
                        DynBaseDto dto = new DynBaseDto();
                        dto.setId(temp.mData.getId());
                        dto.setReplyList(newReplys);
                        temp.reFresh(dto, 1);

                    }
                    // Hides the empty tip once any reply exists. This case never shows it again.
                    if (null != temp.mData
                            && null != temp.mData.getReplyList())
                    {
                        if (temp.mData.getReplyList().size() > 0
                                && temp.mEmptyView.isShown())
                        {
                            temp.mEmptyView.setVisibility(View.GONE);
                        }
                    }
                }
                    break;
                case HandlerResult.INFORM_DYN:
                {
                    // Report result codes: "1" shows a confirmation dialog, "-30" means the user
                    // already reported, "-20" means the post is gone and the screen closes, and
                    // anything else is a failure.
                    String ret = (String) msg.obj;
                    try
                    {
                        JSONObject obj = new JSONObject(ret);
                        String result = obj.getString("result");
                        if ("1".equals(result))
                        {
                            final SingleBtnDialog dialog = new SingleBtnDialog(temp);
                            dialog.show();
                            dialog.setMessageTip(R.string.inform_tips);
                            dialog.setSureOnClickListener(new SingleBtnDialog.SureOnClickListener()
                            {                                
                                @Override
                                public void onSure()
                                {
                                    dialog.dismiss();
                                }
                            });
                        }
                        else if ("-30".equals(result))
                        {
                            IWUToastManager.instance().show(
                                    "您已举报过Ta,无需反复举报", temp);
                        }
                        else if ("-20".equals(result))
                        {
                            ToastHelper.makeText(temp, R.string.dyn_detail_not_exist);
                            temp.finish();
                        }
                        else 
                        {
                            IWUToastManager.instance().show("举报失败", temp);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                    break;
                case HandlerResult.REPLY_SOMEBADY:
                {
                    String ret = HttpRequest.getResult(msg);
                    try
                    {
                        JSONObject obj = new JSONObject(ret);
                        String result = obj.getString("result");
                        if ("1".equals(result))
                        {
                            // The reply returned by the adapter's refreshReply is the only reply
                            // put in the broadcast dto, which is sent with tag 2.
                            DynReplyDto reply = temp.mDynDetailAdapter
                                    .refreshReply(obj);
                            SoundPoolUtil.Instance().playSounds(SoundType.PUB);
                            DynBaseDto dto = new DynBaseDto();
                            dto.setId(temp.mData.getId());
                            dto.getReplyList().add(reply);
                            temp.reFresh(dto, 2);
                        }
                        else if ("-20".equals(result))
                        {
                            ToastHelper.makeText(temp,
                                    R.string.dyn_detail_not_exist);
                            temp.finish();
                        }
                        else
                        {
                            ToastHelper.makeText(temp.getApplicationContext(),
                                    "回复失败");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                    break;
                case HandlerResult.GET_SINGLE_DYN:
                {
                    // The refresh animation stops before parsing, so it also stops on empty or
                    // failed responses.
                    temp.mDynDetailLv.onRefreshComplete();
                    String r = (String) msg.obj;

                    if (!TextUtils.isEmpty(r))
                    {
                        try
                        {
                            JSONObject baseJson = new JSONObject(r);
                            String result = baseJson.getString("result");
                            if (result.equals("1"))
                            {
                                // A first load or a pull-down (isUp false) clears the replies so
                                // parseJson rebuilds them. A pull-up keeps them.
                                if (!temp.isUp)
                                {
                                    temp.mData.getReplyList().clear();
                                }
                                temp.mDynDetailNet.parseJson(temp.mData,
                                        baseJson);
                                temp.mDynDetailAdapter.setData(temp.mData);
                                temp.mDynDetailHeadView
                                        .updateHeadView(temp.mData);
                                temp.mDynDetailAdapter.setmList(temp.mData
                                        .getReplyList());
                                // When the reply list is empty, the empty view shows the no-reply
                                // tip. Otherwise it is hidden.
                                if (null != temp.mData
                                        && null != temp.mData.getReplyList()
                                        && temp.mData.getReplyList().size() > 0)
                                {
                                    temp.mEmptyView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    temp.mEmptyView
                                            .setText(R.string.fp_commend_empty_tip);
                                    temp.mEmptyView.setVisibility(View.VISIBLE);
                                }
                                temp.mDynDetailAdapter.notifyDataSetChanged();
                                // Re-derives isMe from the author uid in the loaded post.
                                temp.updatePersonInfo(temp.mData.getUid());
                                // mCommendId becomes the comment id of the last reply. For
                                // example, with three replies whose last has id "57", the next
                                // pull-up sends type "2" with "57". An empty list leaves the
                                // cursor as it was.
                                if (null != temp.mData.getReplyList())
                                {
                                    int size = temp.mData.getReplyList().size();
                                    if (size > 0)
                                    {
                                        temp.mCommendId = temp.mData
                                                .getReplyList().get(size - 1)
                                                .getCommentId();
                                    }
                                }
                            }
                            else if (result.equals("0"))
                            {
                                // Result "0" means the post is gone: its local messages are
                                // removed and the screen closes. Other codes only end the refresh.
                                ToastHelper.makeText(temp,
                                        R.string.dyn_detail_not_exist);
                                if (!TextUtils.isEmpty(temp.mData.getId()))
                                {
                                    temp.updateMessageInfo(temp.mData.getId());
                                }
                                temp.finish();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                    break;
                // 11 is the signal the pull listeners send when there is no network.
                case 11:
                    temp.mDynDetailLv.onRefreshComplete();
                    break;
                case HttpHelper.NETWORK_EXCEPTION:
                {
                    temp.mDynDetailLv.onRefreshComplete();
                    // If rows are already listed, only a toast appears. If there are none, the
                    // empty view shows the network tip instead.
                    if (temp.mDynDetailAdapter != null
                            && temp.mDynDetailAdapter.getCount() > 0)
                    {
                        ToastHelper.makeText(temp.context,
                                R.string.fp_network_error);
                    }
                    else
                    {
                        temp.mEmptyView.setText(R.string.pull_net_tip);
                        temp.mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                    break;
                    case HandlerResult.DELETE_DYN:
                    {
                        final String ret = (String) msg.obj;
                        try
                        {
                            JSONObject obj = new JSONObject(ret);
                            String result = obj.getString("result");
                            // On success the full post is broadcast with tag 3 and the screen
                            // closes. On failure the screen stays open.
                            if ("1".equals(result))
                            {
                                ToastHelper.makeText(temp.getApplicationContext(), "删除成功");
                                temp.reFresh(temp.mData, 3);
                                temp.finish();
                            }
                            else
                            {
                                ToastHelper.makeText(temp.getApplicationContext(), "删除失败");
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
                }
            }

        }
    }

    @Override
    protected String getPageId()
    {
        return "90";
    }

}
