/*
 * Lets a user compose and publish a post of text, pictures, a voice recording, a city, a type, a
 * boutique request and a share target, all gathered in one PersonDynPubDto that every control
 * writes to. The DTO comes from saved instance state, else from a cached draft file, else is
 * created empty, and restoreDynObject rebuilds the screen from it. The record, type and share
 * pickers take turns in one bottom container, with the static FLAG naming the open one.
 * PersonDynPubNet sends the DTO and its reply returns through MyHandler; success shares to WeChat
 * or QQ Zone, broadcasts a refresh and closes the screen.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.discuss.DynRecordView;
import com.BranoLia.android.quaranex.footprint.FootPrintUtils;
import com.BranoLia.android.quaranex.footprint.PubShareView;
import com.BranoLia.android.quaranex.footprint.PubTypeView;
import com.BranoLia.android.quaranex.footprint.TopicEntity;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.logic.DynMultiPicLogic;
import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.thirdsdk.SinaShareWithoutClient;
import com.rentenia.util.FileUtils;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.BranoLia.android.quaranex.util.Utils;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.BranoLia.android.quaranex.weibo.QQShareAPI;
import com.BranoLia.android.quaranex.weibo.WeiChat;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.NetStatus;

/**
 * @ClassName: PersonDynPubActivity
 * @Description: 发送动态栏
 */
@SuppressLint("SimpleDateFormat")
public class PersonDynPubActivity extends BaseActivity {

    /**
     * File name under which FootPrintUtils saves the unfinished draft; it is read back in initData
     * and cleared on discard or publish.
     */
    private static final String CACHE_NAME = "pub_dyn.obj";

    /**
     * Character budget behind the countdown in mTextWatcher; the count goes below zero if the text
     * is longer.
     */
    private static final int MAX_CONTENT = 140;

    /**
     * Single draft model shared by all controls, the save and restore paths and the publish
     * request.
     */
    private PersonDynPubDto mPersonDynPubDto;

    private PersonDynPubNet mPersonDynPubNet; // 发送动态数据模型层

    private QQShareAPI mQQShareAPI;

    private WeiChat mWeiChat;

    /**
     * A MyHandler that receives both the location timeout message and the publish result from
     * PersonDynPubNet.
     */
    private Handler mHandler;

    private EditText mContentTv;

    private TextView mCountTv;

    private TextView mPositionTv;

    private TextView mPublicTv;

    private ImageView mPubPicImg;

    private ImageView mPubRecordImg;

    private ImageView mPubTypeImg;

    private TextView mTypeTv;

    private IWUProgressDialog mProgressDialog;

    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * True once a city is shown; it decides whether a click on the position view fetches a
     * location or clears it.
     */
    private boolean locationSucc = false;

    private LocationClient mLocClient;

    private ImageView mDeleteRecordImg;

    private TextView mPlayRecordTv;

    private MediaPlayer play;

    private AnimationDrawable mPlayRecordAnim;

    /**
     * Latitude, longitude and city are filled by MyLocationListenner as text and copied into the
     * DTO only when the LOCATION_RESULT message finds a non-empty city.
     */
    private String mLatitude;

    private String mLongitude;

    private String city;

    private GridView mSharePicGd;

    private ImageView mPubShareImg;

    /**
     * Bottom container that holds at most one of the record, type or share views at a time;
     * closeWithOut empties and hides it.
     */
    private LinearLayout mWithOutLayer;

    private PubTypeView mPubTypeView;

    private PubShareView mPubShareView;

    /**
     * Share targets acted on in shareDyn after a successful publish; set by setPubShareImg for
     * index 2 and 1 and cleared by cancelShareMark.
     */
    private boolean mWeChatSel = false;

    private boolean mQQZoneSel = false;

    private DelBrocastReceiver mDelBrocastReceiver;

    /**
     * Id of the calling page from the intent; -1 means none was given, and the statistics events
     * in changeTitle and pubDyn are skipped.
     */
    private int fromPageId = -1;//来源

    /**
     * Values of FLAG, one per bottom panel, with FLAG_DEFAULT meaning none is open.
     */
    private static int FLAG_DEFAULT = 0;

    private static int FLAG_RECORD = 1;

    private static int FLAG_TYPE = 2;

    private static int FLAG_SHARE = 3;

    /**
     * Static, so it outlives one activity instance; onCreate resets it to FLAG_DEFAULT for that
     * reason.
     */
    private static int FLAG = FLAG_DEFAULT;

    /**
     * Owns the picture list (mDataList) shown by mDynPicAdapter and handles camera, album and
     * picture clicks.
     */
    private DynMultiPicLogic mMultiPicLogic;

    private PubDynPicAdapter mDynPicAdapter;
    
    /**
     * Built lazily, either when the share panel is first opened or in pubDyn.
     */
    private SinaShareWithoutClient mSinaAPI;
    
    /**
     * Optional topic passed in the intent under "entity"; initView uses it to prefill the text.
     */
    private TopicEntity entity;

    /**
     * The what value for the message posted three seconds after a location request starts.
     */
    public static final int LOCATION_RESULT = 0;

    /**
     * Runs only after the server reports success; for WeChat the first picture wins over the text,
     * and text is sent only if non-empty.
     */
    private void shareDyn() {
        if (mWeChatSel) {// 微信分享
            IwyLog.e("mWeChatSel", "mWeChatSel-" + mWeChatSel);
            if (mPersonDynPubDto.getPicList() != null && mPersonDynPubDto.getPicList().size() > 0) {
                
                PicDto item = mPersonDynPubDto.getPicList().get(0);
                // The first picture is decoded straight from its local path into a bitmap for
                // WeChat.
                mWeiChat.pubImageToWX(BitmapFactory.decodeFile(item.localfileName), true);
                IwyLog.e("mWeChatSel", "mWeChatSel-" + item.localfileName);
            } else if (!Utils.strIsEmpty(mPersonDynPubDto.getContent())) {
                mWeiChat.pubTextToWX(mPersonDynPubDto.getContent(), true);
                IwyLog.e("mWeChatSel", "mWeChatSel-" + mPersonDynPubDto.getContent());
            }
        }
        // The QQ Zone share takes its description from the edit box rather than the DTO, and uses
        // an empty image path when there are no pictures.
        if (mQQZoneSel) {// QQ空间分享
            String loacalUrl = "";
            String describe = mContentTv.getText().toString();
            if (mPersonDynPubDto.getPicList() != null && mPersonDynPubDto.getPicList().size() > 0) {
                PicDto item = mPersonDynPubDto.getPicList().get(0);
                loacalUrl = item.localfileName;
            }
            mQQShareAPI.shareToQQ("爱网游足迹", describe, "", loacalUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles "DEL_PIC" broadcasts carrying the deleted picture's path in "LOCAL_URL" and removes
     * that picture from both the adapter data and the DTO.
     */
    class DelBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String localUrl = intent.getStringExtra("LOCAL_URL");
            mMultiPicLogic.refreshDel(localUrl);
            // With no pictures left the picture button goes back to its default selector icon.
            if (mDynPicAdapter.getCount() <= 0) {
                mPubPicImg.setImageResource(R.drawable.bottom_pic_selector);
            }
            if (mPersonDynPubDto != null)
                for (PicDto dto : mPersonDynPubDto.getPicList()) {
                    // Only the first entry with a matching path is removed; the break ends the
                    // for-each right after remove, which keeps the iterator from failing on its
                    // next step.
                    if (dto.localfileName.equals(localUrl)) {
                        mPersonDynPubDto.getPicList().remove(dto);
                        break;
                    }
                }
        }

    }

    /**
     * Broadcasts DYN_REFRESH_ACTION with "publish_foot" set so other screens can reload after a
     * successful publish.
     */
    private void reFresh() {
        Intent intent = new Intent();
        intent.setAction(DynUIHelper.DYN_REFRESH_ACTION);
        intent.putExtra("publish_foot", true);
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG is static, so a value left by an earlier instance must be cleared before any panel
        // logic runs.
        FLAG = FLAG_DEFAULT;
        if (savedInstanceState != null) {
            // A DTO from saved state takes priority; initData falls back to the cache file only
            // when this leaves the field null.
            mPersonDynPubDto = (PersonDynPubDto) savedInstanceState.getSerializable("pubdyn");
        }
        View view = View.inflate(this, R.layout.person_dyn_pub_gai, null);

        setContentView(view);
        // initData must run before initView, since initView binds the adapter and the DTO that
        // initData creates; initBaidu comes last and only configures the client.
        initData();
        initView();
        initBaidu();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The DTO is serializable, so the whole draft survives a process restart through the
        // bundle.
        if (mPersonDynPubDto != null)
            outState.putSerializable("pubdyn", mPersonDynPubDto);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the field after the views were built from the onCreate copy; listeners read the
        // field each time, so later edits go to this object.
        mPersonDynPubDto = (PersonDynPubDto) savedInstanceState.getSerializable("pubdyn");
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return void 返回类型
     * @throws
     */
    private void initData() {

        // Order of sources: saved state (already set), then the cached draft file, then an empty
        // DTO.
        if (mPersonDynPubDto == null) {
            Object object = FootPrintUtils.fileToObject(CACHE_NAME);
            if (object != null) {
                mPersonDynPubDto = (PersonDynPubDto) object;
            } else {
                mPersonDynPubDto = new PersonDynPubDto();
            }
        }

        mHandler = new MyHandler(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The picture logic must exist before the adapter, because the adapter is built over its
        // mDataList and then attached back to it.
        mMultiPicLogic = new DynMultiPicLogic(this, "local_pic");
        mMultiPicLogic.setFromPageId(pageId);
        mDynPicAdapter = new PubDynPicAdapter(this, mMultiPicLogic.mDataList);
        mMultiPicLogic.setBaseAdapter(mDynPicAdapter);
        // PersonDynPubNet reports through mHandler, so the handler has to be created first.
        mPersonDynPubNet = new PersonDynPubNet(mHandler);
        mProgressDialog = new IWUProgressDialog(this);
        mProgressDialog.setMessage("发布中...");
        mDelBrocastReceiver = new DelBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        // This receiver is registered here and unregistered in onDestroy, so each instance
        // registers exactly once.
        filter.addAction("DEL_PIC");
        registerReceiver(mDelBrocastReceiver, filter);
        mWeiChat = new WeiChat(this);
        mQQShareAPI = new QQShareAPI(this);
        // Missing extras give -1 for the page id and leave entity null.
        fromPageId = getIntent().getIntExtra("fromPageId", -1);
        if (getIntent().getSerializableExtra("entity") != null) {
			entity = (TopicEntity) getIntent().getSerializableExtra("entity");
		}
    }

    /**
     * @Title: initView
     * @Description: 初始化view
     * @return void 返回类型
     * @throws
     */
    private void initView() {
        changeTitle();
        // 分享图片显示的gridview
        mSharePicGd = (GridView) findViewById(R.id.share_pic_gd);
        mSharePicGd.setAdapter(mDynPicAdapter);
        ClickPhotoListener listener = new ClickPhotoListener();
        mSharePicGd.setOnItemClickListener(listener);

        mContentTv = (EditText) findViewById(R.id.tl_title_ed);

        // Focusing the edit box first puts the cursor in the text field when the screen opens.
        mContentTv.requestFocus();
        mContentTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeWithOut();

            }
        });
        final ScrollView sv = (ScrollView) findViewById(R.id.person_dynpub_scrollview);
        mContentTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the edit box the ScrollView is told not to steal the
                // gesture, so long text scrolls inside the box; ACTION_UP hands control back, and
                // returning false lets the EditText handle the touch as usual.
                sv.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    sv.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                return false;
            }
        });
        BtnListener btnListener = new BtnListener();
        mCountTv = (TextView) findViewById(R.id.count_tv);
        mPositionTv = (TextView) findViewById(R.id.pubdyn_btn_position);
        mPositionTv.setOnClickListener(btnListener);
        mPublicTv = (TextView) findViewById(R.id.pubdyn_btn_public);
        mPublicTv.setOnClickListener(btnListener);
        mTypeTv = (TextView) findViewById(R.id.pubdyn_type_tv);
        mTypeTv.setText(R.string.pubdyn_type_default);

        mPubPicImg = (ImageView) findViewById(R.id.pubdyn_img_pic);
        mPubRecordImg = (ImageView) findViewById(R.id.pubdyn_img_voice);
        mPubTypeImg = (ImageView) findViewById(R.id.pubdyn_img_type);
        mPubShareImg = (ImageView) findViewById(R.id.pubdyn_img_share);
        mWithOutLayer = (LinearLayout) findViewById(R.id.without_layer);
        // A "closeVoice" preference of 1 hides the voice button, so no recording can be added.
        if (PrefUtil.instance().getIntPref("closeVoice") == 1) {
            findViewById(R.id.pubdyn_record_llay).setVisibility(View.GONE);
        }

        findViewById(R.id.pubdyn_pic_llay).setOnClickListener(btnListener);
        findViewById(R.id.pubdyn_record_llay).setOnClickListener(btnListener);
        findViewById(R.id.pubdyn_type_llay).setOnClickListener(btnListener);
        findViewById(R.id.pubdyn_share_llay).setOnClickListener(btnListener);

        mDeleteRecordImg = (ImageView) findViewById(R.id.play_record_del_img);
        mPlayRecordTv = (TextView) findViewById(R.id.play_record_tv);
        // The play view's background must be an AnimationDrawable; it animates while a recording
        // plays.
        mPlayRecordAnim = (AnimationDrawable) mPlayRecordTv.getBackground();

        mDeleteRecordImg.setOnClickListener(btnListener);
        mPlayRecordTv.setOnClickListener(btnListener);

        // Returning true consumes every touch on the bottom bar, so none pass through to the views
        // behind it.
        findViewById(R.id.person_dynpub_bottom_layer).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 限制处理
        mContentTv.addTextChangedListener(mTextWatcher);

        // 话题列表传值
        if (entity != null) {
            // A TopicGroup prefills its game name wrapped in '#' and only when the name is
            // non-empty; any other topic prefills its plain name. The cursor is moved to the end
            // in both cases.
            if (entity instanceof TopicGroup) {
                TopicGroup group = (TopicGroup) entity;
                if (!TextUtils.isEmpty(group.getGameName())) {
                    mContentTv.setText("#" + group.getGameName() + "#");
                    mContentTv.requestFocus();
                    Selection.setSelection(mContentTv.getText(), mContentTv.getText().length());
                }
            } else {
                mContentTv.setText(entity.getName());
                mContentTv.requestFocus();
                Selection.setSelection(mContentTv.getText(), mContentTv.getText().length());
            }
        }
        // Runs after the topic prefill, so a saved draft with text overwrites the topic text; each
        // setText also passes through mTextWatcher, which writes the text into the DTO.
        restoreDynObject();
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: restoreDynObject
     * @Description: 恢复客户端缓存
     */
    private void restoreDynObject() {
        if (mPersonDynPubDto != null) {
            // 恢复文字编辑情况
            if (!TextUtils.isEmpty(mPersonDynPubDto.getContent())) {
                // Setting the text fires mTextWatcher, which refreshes the counter and stores the
                // trimmed text back in the DTO.
                mContentTv.setText(mPersonDynPubDto.getContent());
            }
            // 恢复图片情况
            if (mPersonDynPubDto.getPicList() != null && mPersonDynPubDto.getPicList().size() > 0) {
                // Cached pictures are copied into the picture logic's list, and the grid is made
                // visible so they appear.
                mMultiPicLogic.addToList(mPersonDynPubDto.getPicList());
                mDynPicAdapter.notifyDataSetChanged();
                if (!mSharePicGd.isShown()) {
                    mSharePicGd.setVisibility(View.VISIBLE);
                }
                mPubPicImg.setImageResource(R.drawable.bottom_pic_icon_sel);
            }
            // 恢复录音情况
            if (!TextUtils.isEmpty(mPersonDynPubDto.getLocalAmrUrl())
                    && new File(mPersonDynPubDto.getLocalAmrUrl()).exists()) {
                // The voice controls come back only if the recording file still exists on disk; a
                // draft pointing at a deleted file shows no voice.
                controlPlayRecord(View.VISIBLE);
                if (mPersonDynPubDto.getSoundLength() > 0) {
                    mPlayRecordTv.setText(new StringBuilder(String.valueOf(mPersonDynPubDto.getSoundLength())).append(
                            "\"").toString());
                }
                mPubRecordImg.setImageResource(R.drawable.bottom_record_icon_sel);
            }
            // 恢复位置
            if (!TextUtils.isEmpty(mPersonDynPubDto.getCity())) {
                // Restoring the city also sets locationSucc, so the next click on the position
                // view clears it.
                getPositionSuccess(mPersonDynPubDto.getCity());
            }
            // 恢复精华
            if (mPersonDynPubDto.isBoutique()) {
                // The flag is cleared first because applyBoutique toggles it: false becomes true
                // again and the selected icon is drawn.
                mPersonDynPubDto.setBoutique(false);
                applyBoutique();
            }
            // 恢复类型
            String type = mPersonDynPubDto.getType();
            if (!TextUtils.isEmpty(type)) {
                // The stored type must be a decimal integer string, for example "1", which
                // setPubTypeImg turns into the matching icon.
                int index = Integer.valueOf(type);
                setPubTypeImg(index);
            }
            // 恢复分享
            int index = mPersonDynPubDto.getShareIndex();
            // Calling this also restores mQQZoneSel or mWeChatSel for share indexes 1 and 2.
            setPubShareImg(index);
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: controlPlayRecord
     * @Description: 控制voice控件显示
     */
    private void controlPlayRecord(int isVisible) {
        // The delete icon and the play text are shown or hidden together.
        mDeleteRecordImg.setVisibility(isVisible);
        mPlayRecordTv.setVisibility(isVisible);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: initBaidu
     * @Description: 初始化百度地图sdk配置
     */
    private void initBaidu() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Location requests repeat every 5000 ms once started, and results are asked for in Baidu
        // bd09ll coordinates with address data.
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
        mLocClient.setLocOption(option);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: startPlay
     * @Description: 播放录音
     */
    private void startPlay() {
        // A fresh MediaPlayer is made for each play; on completion it is released and the
        // animation goes back to its first frame.
        play = new MediaPlayer();
        try {
            play.setDataSource(mPersonDynPubDto.getLocalAmrUrl());
            play.prepare();
            play.start();
            play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.release();
                    play = null;
                    mPlayRecordAnim.stop();
                    mPlayRecordAnim.selectDrawable(0);
                }
            });
        } catch (IllegalArgumentException e) {
            // Every failure in setup or start goes through failPlay, which releases the player and
            // resets the animation started by the caller.
            e.printStackTrace();
            failPlay();
        } catch (SecurityException e) {
            e.printStackTrace();
            failPlay();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            failPlay();
        } catch (IOException e) {
            e.printStackTrace();
            failPlay();
        }
    }

    private void failPlay() {
        play.release();
        play = null;
        mPlayRecordAnim.stop();
        mPlayRecordAnim.selectDrawable(0);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: stopPlay
     * @Description: 停止播放录音
     */
    private void stopPlay() {
        // The null check lets this run from onDestroy when nothing is playing; a stopped or
        // finished player is still released.
        if (play != null) {
            if (play.isPlaying()) {
                play.stop();
            }
            play.release();
            play = null;
        }
    }

    /**
     * 百度定位回调，记录经纬度和城市
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Only stores the coordinates and city; the UI reads them when the LOCATION_RESULT message
         * arrives.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mLongitude = "" + location.getLongitude();
                mLatitude = "" + location.getLatitude();
                city = location.getCity();
            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: getPositionSuccess
     * @Description: 获得地理位置
     */
    private void getPositionSuccess(String city) {
        // Shows the city with a selected location icon on the left and a delete icon on the right.
        locationSucc = true;
        mPositionTv.setText(city);
        Drawable drawable = getResources().getDrawable(R.drawable.pubdyn_icons_location_sel);
        Drawable delDrawable = getResources().getDrawable(R.drawable.pubdyn_icons_location_delete);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(), delDrawable.getIntrinsicHeight());
        mPositionTv.setCompoundDrawables(drawable, null, delDrawable, null);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: applyBoutique
     * @Description: 申请精华
     */
    private void applyBoutique() {
        // Toggles the DTO's boutique flag and swaps the position view's left icon to match: off
        // becomes on with the selected icon, on becomes off.
        int drawableID = 0;
        if (!mPersonDynPubDto.isBoutique()) {
            drawableID = R.drawable.pubdyn_icons_jing_sel;
            mPersonDynPubDto.setBoutique(true);

        } else {
            drawableID = R.drawable.pubdyn_icons_jing;
            mPersonDynPubDto.setBoutique(false);
        }
        Drawable drawable = getResources().getDrawable(drawableID);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mPublicTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: popupAddPicMenu
     * @Description: 弹出Popup对话框-上传图片
     */
    private void popupAddPicMenu() {

        // Offers take photo, pick from album and cancel; both picking items first check that the
        // picture logic still has free slots and show a tip toast when none are left.
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(this);
        dialog.show();
        dialog.setFirstItemText(getResources().getString(R.string.pubdyn_pic_takephoto));
        dialog.setFouthItemText(getResources().getString(R.string.pubdyn_pic_photo));
        dialog.setLastItemText(getResources().getString(R.string.pubdyn_pic_cancel));

        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {

            @Override
            public void onFirstItemClicked() {
                TalkingData.onEvent(context, "2_来一发操作", "拍照", "玩家在来一发里点击拍照的点击率");
                if (mMultiPicLogic.getAvailablePhotoCount() > 0) {
                    mMultiPicLogic.takePhoto();
                } else {
                    ToastHelper.makeText(context, R.string.fp_pub_dyn_update_photo_tips);
                }
                dialog.dismiss();
            }

            @Override
            public void onFourthItemClicked() {
                TalkingData.onEvent(context, "2_来一发操作", "从相册选择", "玩家在来一发里点击从相册选择的点击率");
                if (mMultiPicLogic.getAvailablePhotoCount() > 0) {
                    mMultiPicLogic.gotoAibum();
                } else {
                    ToastHelper.makeText(context, R.string.fp_pub_dyn_update_photo_tips);
                }

                dialog.dismiss();
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }
        });

    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: setPubTypeImg
     * @Description: 设置类型图片
     */
    private void setPubTypeImg(int type) {
        // Maps type 0, 1 and 2 to their icons; any other value leaves the current image unchanged.
        int drawId = -1;
        if (type == 0)
            drawId = R.drawable.bottom_type_selector;
        else if (type == 1)
            drawId = R.drawable.bottom_type_icon_action_sel;
        else if (type == 2)
            drawId = R.drawable.bottom_type_icon_tucao_sel;
        if (drawId != -1)
            mPubTypeImg.setImageResource(drawId);
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: addTypeViewToBottom
     * @Description: 添加PubTypeView到bottom
     */
    private void addTypeViewToBottom() {
        if (mWithOutLayer != null) {
            // The type view is built once and reused, seeded with the DTO type, which must parse
            // as an integer.
            if (mPubTypeView == null) {
                mPubTypeView = new PubTypeView(context, Integer.valueOf(mPersonDynPubDto.getType()));
                mPubTypeView.SetOnTypeSelListener(new PubTypeView.TypeSelListener() {

                    @Override
                    public void OnSelListener(int index, String typeName) {
                        // A choice updates the label, stores the index as text in the DTO and
                        // changes the bottom icon.
                        mTypeTv.setText(typeName);
                        mPersonDynPubDto.setType(String.valueOf(index));
                        setPubTypeImg(index);
                    }

                    @Override
                    public void OnDimissListener() {
                        closeWithOut();

                    }
                });
            }
            // Any other panel is removed first, so the container holds only this view.
            mWithOutLayer.removeAllViews();
            mWithOutLayer.addView(mPubTypeView);
            mWithOutLayer.invalidate();
            mWithOutLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: closeWithOut
     * @Description: 关闭
     */
    private void closeWithOut() {
        // Empties and hides the bottom container and resets FLAG, so the next button press opens
        // its panel instead of closing it.
        if (mWithOutLayer != null) {
            mWithOutLayer.removeAllViews();
            mWithOutLayer.setVisibility(View.GONE);
            FLAG = FLAG_DEFAULT;
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: setPubShareImg
     * @Description: 设置分享图片
     */
    private void setPubShareImg(int index) {
        // Index -1 restores the default icon, 0 selects the Weibo icon without setting a flag, 1
        // sets QQ Zone and 2 sets WeChat; other values change nothing. Earlier flags are not
        // cleared here, so callers call cancelShareMark first.
        int drawId = -1;
        if (index == -1) {
            drawId = R.drawable.bottom_share_selector;
        } else if (index == 0) {
            drawId = R.drawable.bottom_share_icon_weibo_sel;
        } else if (index == 1) {
            mQQZoneSel = true;
            drawId = R.drawable.bottom_share_icon_qzone_sel;
        } else if (index == 2) {
            mWeChatSel = true;
            drawId = R.drawable.bottom_share_icon_wechat_sel;
        }
        if (drawId != -1) {
            mPubShareImg.setImageResource(drawId);
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: addShareVIewToBottom
     * @Description: 添加分享选择界面
     */
    private void addShareVIewToBottom() {
        if (mWithOutLayer != null) {
            // The share view is created once, seeded with the DTO share index, and reused on later
            // opens.
            if (mPubShareView == null) {
            	if(mSinaAPI == null){
            		mSinaAPI = new SinaShareWithoutClient(this);
            	}
                mPubShareView = new PubShareView(context, mPersonDynPubDto.getShareIndex());
                mPubShareView.SetOnTypeSelListener(new PubShareView.TypeSelListener() {

                    @Override
                    public void OnSelListener(int index, String typeName) {
                        // Clears both flags before marking the new target, so only one of WeChat
                        // or QQ Zone stays selected.
                        cancelShareMark();
                        setPubShareImg(index);
                        mPersonDynPubDto.setShareIndex(index);
                    }

                    @Override
                    public void OnDimissListener() {
                        closeWithOut();

                    }

                    @Override
                    public void OnCancelSelListener() {
                        // Cancelling leaves the DTO's share index as it was; only the flags and
                        // icon are reset.
                        cancelShareMark();
                        mPubShareImg.setImageResource(R.drawable.bottom_share_selector);
                    }
                });
            }
            mWithOutLayer.removeAllViews();
            mWithOutLayer.addView(mPubShareView);
            mWithOutLayer.invalidate();
            mWithOutLayer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the WeChat and QQ Zone flags used by shareDyn.
     */
    private void cancelShareMark() {
        mQQZoneSel = false;
        mWeChatSel = false;

    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: addRecordViewToBottom
     * @Description: 添加录音view到bottom
     */
    private void addRecordViewToBottom() {
        if (mWithOutLayer != null) {
            // Unlike the type and share views, a new record view is made each time this panel
            // opens.
            DynRecordView view = new DynRecordView(context);
            view.setOnRecordFinishListener(new DynRecordView.RecordFinishListener() {

                @Override
                public void recordFinish(boolean isHaveRecord, int soundlength, String soundUrl) {
                    // A finished recording shows its length in seconds followed by a double quote,
                    // for example 12 gives 12", and stores its path and length in the DTO.
                    if (isHaveRecord) {
                        controlPlayRecord(View.VISIBLE);
                        mPlayRecordTv.setText(new StringBuilder(String.valueOf(soundlength)).append("\"").toString());
                        mPersonDynPubDto.setLocalAmrUrl(soundUrl);
                        mPersonDynPubDto.setSoundLength(soundlength);
                        if (mPlayRecordAnim.isRunning()) {
                            mPlayRecordAnim.stop();
                        }

                        mPubRecordImg.setImageResource(R.drawable.bottom_record_icon_sel);
                    } else {
                        mPubRecordImg.setImageResource(R.drawable.bottom_record_selector);
                    }
                }

                @Override
                public void dismiss() {
                    closeWithOut();
                    TalkingData.onEvent(context, "2_来一发操作", "关闭语音", "玩家在来一发里点击关闭添加语音的点击率");

                }
            });
            mWithOutLayer.removeAllViews();
            mWithOutLayer.addView(view);
            mWithOutLayer.invalidate();
            mWithOutLayer.setVisibility(View.VISIBLE);
            TalkingData.onEvent(context, "2_来一发操作", "添加语音", "玩家在来一发里添加语音的点击率");
        }

    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: closeSoftInput
     * @Description: 关闭软键盘
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active for the edit box.
        if (imm.isActive(mContentTv)) {
            imm.hideSoftInputFromWindow(mContentTv.getWindowToken(), 0);
        }
    }

    /**
     * @return void 返回类型
     * @throws
     * @Description: 显示标题
     */
    private void changeTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_bar_lay);
        titleView.setLeftNoDrawbleBtnText(R.string.cancel);
        titleView.setRightBtnText(R.string.publish);
        titleView.setCenterTitle(R.string.write_dyn);

        titleView.setLeftNoDrawableBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel event is logged only when the caller gave a page id.
                if (fromPageId != -1) {
                    IWUDataStatistics.onEvent(pageId, "1072", new StringBuilder(String.valueOf(fromPageId)).toString());
                }
                // With content present the user is asked whether to keep the draft; with nothing
                // entered the screen closes and any cached draft is deleted.
                if (check()) {
                    showDialog();
                } else {
                    PersonDynPubActivity.this.finish();
                    PersonDynPubActivity.this.finistAnim();
                    FootPrintUtils.clearDynCacheFile(CACHE_NAME);
                }
            }
        });
        titleView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network a toast is shown and nothing is sent.
                if (!NetStatus.checkNetWorkStatus(context)) {
                    ToastHelper.makeText(PersonDynPubActivity.this, R.string.fp_network_error);
                    return;
                }
                pubDyn();
            }
        });
    }

    /**
     * @return void 返回类型
     * @throws
     * @Title: pubDyn
     * @Description: 发布文字
     */
    private void pubDyn() {
        // Publishes only when check passes; otherwise a toast asks the user to write something.
        if (check()) {
            mProgressDialog.show();
            mPersonDynPubNet.pubPersonDyn(mPersonDynPubDto);
            // The cached draft is deleted right after the request is sent, before the server
            // answers.
            FootPrintUtils.clearDynCacheFile(CACHE_NAME);
            Bitmap shareBp = null;
            // The first picture, if any, is loaded as the bitmap for the Weibo share.
            if (mPersonDynPubDto.getPicList() != null && mPersonDynPubDto.getPicList().size() > 0) {
                PicDto firstPic = mPersonDynPubDto.getPicList().get(0);
                shareBp = FileUtils.getSDCardBimtap(firstPic.localfileName);
            }
            if (mPubShareView != null) {
                // The Weibo share runs here at send time, while WeChat and QQ Zone wait for a
                // successful reply in shareDyn; it depends on the share view having been opened.
                if ((Boolean) mPubShareView.getTag() && mSinaAPI == null) {
            		mSinaAPI = new SinaShareWithoutClient(this);
            	}
                // 新浪微博分享
                mSinaAPI.share(mPersonDynPubDto.getContent(),shareBp);
            }
            if (fromPageId != -1) {
                IWUDataStatistics.onEvent(pageId, "1073", new StringBuilder(String.valueOf(fromPageId)).toString());
            }

        } else {
            Toast.makeText(this.getApplicationContext(), "请说点什么吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return boolean 返回类型
     * @throws
     * @Title: check
     * @Description: 动态提交判断：①内容不为空 ②有图片 ③有语音，满足其一即可
     */
    private boolean check() {
        // Any one of non-empty trimmed text, at least one picture, or a voice path other than ""
        // lets the post through; deleting a recording sets the path to "", which clears that
        // condition.
        String content = mContentTv.getText().toString().trim();
        return !TextUtils.isEmpty(content) || mMultiPicLogic.mDataList.size() > 0 || !"".equals(mPersonDynPubDto.getLocalAmrUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @Title: onActivityResult
     * @Description: 图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享界面（微博）的回调
        if (mPubShareView != null) {
            // The share view gets the result first so its Weibo flow can finish before the picture
            // logic reads the same result.
            mPubShareView.onActivityResult(requestCode, resultCode, data);
        }
        try {
            // Both camera and album results are passed on with the request code, then the grid is
            // refreshed.
            mMultiPicLogic.photoResult(requestCode);
            mMultiPicLogic.selPhotoResult2(requestCode, data);
            mDynPicAdapter.notifyDataSetChanged();
            if (mDynPicAdapter.getCount() > 0) {
                mPubPicImg.setImageResource(R.drawable.bottom_pic_icon_sel);
                // The DTO gets a copy of the picture list trimmed by removeLast, so the adapter's
                // own list is left unchanged.
                List<PicDto> tempDataList = new ArrayList<PicDto>();
                tempDataList.addAll(mMultiPicLogic.mDataList);
                mMultiPicLogic.removeLast(tempDataList);
                mPersonDynPubDto.setPicList(tempDataList);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while loading pictures shows a retry toast; other exceptions
            // are ignored.
            ToastHelper.makeText(this, "请稍后再试");
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IwyLog.e("ShareActivity", "onConfigurationChanged");
    }

    @Override
    protected void onDestroy() {
        // Stops playback and location and unregisters the receiver from initData before the base
        // class finishes teardown.
        stopPlay();
        if (mLocClient != null)
            mLocClient.stop();
        if (mDelBrocastReceiver != null) {
            unregisterReceiver(mDelBrocastReceiver);
        }
        super.onDestroy();
    }

    // 处理返回键点击事件.
    @Override
    public void onBackPressed() {

        // Back first closes an open bottom panel; only with no panel open does it act like the
        // cancel button.
        if (FLAG != FLAG_DEFAULT) {
            closeWithOut();
        } else if (check()) {
            showDialog();
        } else {
            finish();
            finistAnim();
            FootPrintUtils.clearDynCacheFile(CACHE_NAME);
        }
    }

    /**
     * The left button "否" discards: it deletes the cached draft and closes. The right button "是"
     * writes the DTO to the cache file before closing, so initData can restore it next time.
     */
    private void showDialog() {
        final CommonDialog commonDialog = new CommonDialog(this, R.style.selector_dialog);
        commonDialog.show();
        commonDialog.setContent(getResources().getString(R.string.fp_pub_dyn_exit_edit_tips));
        commonDialog.setLeftBtnText("否");
        commonDialog.setRightBtnText("是");
        commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FootPrintUtils.clearDynCacheFile(CACHE_NAME);
                commonDialog.dismiss();
                PersonDynPubActivity.this.finish();
                finistAnim();
            }

        });
        commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FootPrintUtils.objectToFile(mPersonDynPubDto, CACHE_NAME);
                commonDialog.dismiss();
                PersonDynPubActivity.this.finish();
                finistAnim();
            }
        });
    }

    /**
     * Plays the exit animation that slides the screen down; it is called right after each finish.
     */
    private void finistAnim() {
        overridePendingTransition(0, R.anim.push_bottom_out);

    }

    /**
     * Holds the activity through a SoftReference so a pending message does not keep it alive; if
     * it has been collected the message is dropped.
     */
    static class MyHandler extends Handler {

        private SoftReference<PersonDynPubActivity> softActivity;

        public MyHandler(PersonDynPubActivity activity) {
            softActivity = new SoftReference<PersonDynPubActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonDynPubActivity temp = softActivity.get();
            if (temp != null) {
                String ret = null;

                // LOCATION_RESULT comes from the three-second timer thread, and PUB_DYN carries
                // the server reply as a String in msg.obj.
                switch (msg.what) {

                case LOCATION_RESULT:

                    // Stops the loading animation on the left icon and puts back the plain
                    // location icon before the result is shown.
                    Drawable[] ds = temp.mPositionTv.getCompoundDrawables();
                    if (ds != null && ds[0] != null) {
                        if (ds[0] instanceof AnimationDrawable) {
                            AnimationDrawable ad = (AnimationDrawable) ds[0];
                            if (ad.isRunning()) {
                                ad.stop();
                            }
                        }
                        Drawable drawable = temp.getResources().getDrawable(R.drawable.icon_location);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        temp.mPositionTv.setCompoundDrawables(drawable, null, null, null);
                    }
                    // An empty city after the wait means the listener got no city in time; the
                    // text then shows failure and the DTO keeps its old location.
                    if (TextUtils.isEmpty(temp.city)) {
                        temp.mPositionTv.setText("获取失败");
                    } else {
                        temp.getPositionSuccess(temp.city);
                        temp.mPersonDynPubDto.setCity(temp.city);
                        temp.mPersonDynPubDto.setLatitude(temp.mLatitude);
                        temp.mPersonDynPubDto.setLongitude(temp.mLongitude);
                    }

                    break;

                case HandlerResult.PUB_DYN: // 发布动态结果
                    temp.mProgressDialog.dismiss();

                    // The reply is reduced to a code: "0" failure, "1" success, "-20" upload
                    // failure of a picture or the audio; any other code shows nothing.
                    ret = temp.mPersonDynPubNet.parsePubResult((String) msg.obj);

                    IwyLog.e("PUB_DYN", "PUB_DYN:" + ret);
                    if ("0".equals(ret)) {
                        ToastHelper.makeText(temp, "发布失败");
                    } else if ("1".equals(ret)) {
                        ToastHelper.makeText(temp, "发布成功");
                        SoundPoolUtil.Instance().playSounds(SoundType.PUB);
                        // Sharing happens before the refresh broadcast and before the screen
                        // closes, while the activity is still usable.
                        temp.shareDyn();
                        temp.reFresh();
                        temp.finish();
                        temp.finistAnim();
                    } else if ("-20".equals(ret)) {
                        ToastHelper.makeText(temp, "图片或音频上传失败！");
                    }

                    break;

                default:
                    break;
                }
            }

        }

    }

    @Override
    protected String getPageId() {
        return "92";
    }

    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The animation's running state decides the action: running stops playback and resets
            // the frame, otherwise playback starts.
            case R.id.play_record_tv:
                if (mPlayRecordAnim.isRunning()) {
                    mPlayRecordAnim.stop();
                    mPlayRecordAnim.selectDrawable(0);
                    stopPlay();
                } else {
                    mPlayRecordAnim.start();
                    startPlay();
                }
                break;
            case R.id.play_record_del_img:
                TalkingData.onEvent(PersonDynPubActivity.this, "2_来一发点击语音", "关闭语音", "玩家在来一发里关闭添加语音的点击率");
                controlPlayRecord(View.GONE);
                // Setting the path to "" rather than null makes check treat the post as having no
                // voice.
                mPersonDynPubDto.setLocalAmrUrl("");
                mPersonDynPubDto.setSoundLength(0);
                mPubRecordImg.setImageResource(R.drawable.bottom_record_selector);
                break;
            case R.id.pubdyn_btn_position:
                // Starts the Baidu client and a thread that waits 3000 ms; the finally block sends
                // LOCATION_RESULT even when the sleep is interrupted, so the loading animation is
                // always stopped.
                if (!locationSucc) {
                    TalkingData.onEvent(PersonDynPubActivity.this, "2_来一发操作", "添加位置", "玩家在来一发里添加地理位置的点击率");
                    mPositionTv.setText("正在加载...");
                    mLocClient.start();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                            } catch (InterruptedException e) {
                                return;
                            } finally {
                                mHandler.sendEmptyMessage(LOCATION_RESULT);
                            }
                        }
                    }.start();
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.pubdyn_loaction_anim);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mPositionTv.setCompoundDrawables(drawable, null, null, null);
                    drawable.start();
                } else {
                    TalkingData.onEvent(PersonDynPubActivity.this, "2_来一发操作", "删除位置", "玩家在来一发里删除地理位置的点击率");
                    // Second click clears the city from the fields and the DTO and shows the
                    // "插入位置" prompt again.
                    locationSucc = false;
                    mPositionTv.setText("插入位置");
                    city = "";
                    mPersonDynPubDto.setCity("");
                    mPersonDynPubDto.setLatitude("");
                    mPersonDynPubDto.setLongitude("");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_location);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mPositionTv.setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case R.id.pubdyn_btn_public:
                applyBoutique();
                TalkingData.onEvent(PersonDynPubActivity.this, "2_来一发操作", "申请精华", "");
                break;

            case R.id.pubdyn_pic_llay:
                closeSoftInput();
                // The grid is made visible before the picker opens so chosen pictures show at
                // once.
                if(!mSharePicGd.isShown()){
                mSharePicGd.setVisibility(View.VISIBLE);
                }
                popupAddPicMenu();
                break;
            case R.id.pubdyn_record_llay:
                TalkingData.onEvent(PersonDynPubActivity.this, "2_来一发点击语音", "添加语音", "玩家在来一发里添加语音的点击率");
                closeSoftInput();
                // Each panel button opens its own panel or, if it is already open, closes it;
                // opening a different one replaces the current one.
                if (FLAG != FLAG_RECORD) {
                    FLAG = FLAG_RECORD;
                    addRecordViewToBottom();
                } else {
                    closeWithOut();
                }

                break;
            case R.id.pubdyn_type_llay:
                closeSoftInput();
                if (FLAG != FLAG_TYPE) {
                    FLAG = FLAG_TYPE;
                    addTypeViewToBottom();
                } else {
                    closeWithOut();
                }
                break;
            case R.id.pubdyn_share_llay:
                closeSoftInput();
                if (FLAG != FLAG_SHARE) {
                    FLAG = FLAG_SHARE;
                    addShareVIewToBottom();
                } else {
                    closeWithOut();
                }
                break;
            }

        }

    }

    /**
     * Passes the grid position to the picture logic, which decides what a click on that picture
     * does.
     */
    class ClickPhotoListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mMultiPicLogic.clickPic(position);
        }
    }

    /**
     * Keeps the counter and text colors in line with the remaining count and stores the trimmed
     * text in the DTO on every edit.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining count is 140 minus the length, for example 130 characters leave 10.
            int numbers = MAX_CONTENT - s.length();
            mCountTv.setText(String.valueOf(numbers));
            // At exactly 0 left the counter turns c2; from 1 to 139 left, and also when over the
            // limit, it is c8 with the text in c7; an empty box (140 left) shows the text in c8.
            if (numbers == 0) {
                mContentTv.setTextColor(getResources().getColor(R.color.c7));
                mCountTv.setTextColor(getResources().getColor(R.color.c2));
            } else if (numbers < MAX_CONTENT) {
                mCountTv.setTextColor(getResources().getColor(R.color.c8));
                mContentTv.setTextColor(getResources().getColor(R.color.c7));
            } else if (numbers == MAX_CONTENT) {
                mContentTv.setTextColor(getResources().getColor(R.color.c8));
            }
            // Blank text is written back as empty content.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                mPersonDynPubDto.setContent(s.toString().trim());
            } else {
                mPersonDynPubDto.setContent("");
            }
        }
    };
}
