/*
 * Shows one user's profile card, either the signed-in user's own or another user's, chosen by
 * comparing the "uid" extra with the stored uid. initView starts a PersonNet detail request, and
 * every PersonNet reply arrives as a message on the main-looper handler. The handler parses the
 * detail JSON into mPersonDto, caches it per uid, and calls refreshUI to fill the header, progress
 * bars, medals, games and album. Follow, unfollow, report, album upload and delete requests also
 * come back through the handler, which updates mPersonDto's relation code and the title-menu list
 * rightSelList. Picking and cropping photos run through startActivityForResult and
 * onActivityResult, and a "DEL_PIC" receiver, registered while the window is attached, removes
 * deleted pictures from both album adapters.
 */
package com.BranoLia.android.quaranex.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.game.AddFavGameActivity;
import com.BranoLia.android.quaranex.gamematch.HisGameActivity;
import com.rentenia.gift.MsgCallbackCenter;
import com.BranoLia.android.quaranex.gamematch.MyGameActivity;
import com.rentenia.seduce.GameDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.logic.MultiPicLogic;
import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playerinfo.PersonDynActivity;
import com.BranoLia.android.quaranex.playerinfo.PersonOwnActivity;
import com.BranoLia.android.quaranex.playerinfo.PersonType;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.info.DeviceInfo;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.rentenia.user.MedalActivity;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.NetStatus;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Four report labels, matching the item texts reportType sets on its dialog in the same order,
     * whose indexes 0 to 3 are the codes passed to reportUser.
     */
    public static String[] mReportTypeArr = new String[] { "色情暴力", "虚假广告", "散播谣言", "反动势力" };
    private Context context = null;
    private CommonTitleView commonTitleView;
    /**
     * True when the viewed uid equals the stored uid. It selects the title, bottom bar, signature
     * hint, album backing list, click statistics and the page id returned by getPageId.
     */
    private boolean mIsMe;
    /**
     * Uid of the profile being shown. It is the argument to every PersonNet call here and is part
     * of the preference keys for the cached JSON and the album-nudge flag.
     */
    private String mUid;

    private ViewPager mBigPicVp;
    private BigPicAdapter mBigPicAdapter;
    private TextView mAddrTv;
    private TextView mAgeTv;
    private TextView mNickNameTv;
    private TextView mSignTv;
    private LinearLayout ageLaytout;
    private ImageView mHeadImg;
    private ProgressBar mImperfectionPb;
    private TextView mImperfectionTv;
    private RoundProgressBar mPersonLevelPb;
    private TextView mLevelTv;
    private TextView mProgressTv;
    private TextView mFootprintCountTv;
    private TextView mAttenCountTv;
    private TextView mFansCountTv;
    private LinearLayout mFootprintLlay;
    private LinearLayout mAttenLlay;
    private LinearLayout mFansLlay;
    private LinearLayout mMedalLlay;
    private ScrollView mPersonSv;
    private GridView mGameGv;
    private GridView mSmallPicGv;
    private ImageView mMedalDefalutImg;
    private TextView mPersonPicAddTv;
    private PersonNet mPersonNet;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mRoundOptions;
    /**
     * Relation codes from the server. The follow reply moves 0 to 2 and 3 to 1, the unfollow reply
     * moves 1 to 3 and 2 to 0, and attenOrNot treats 0 and 3 as not followed and 1 and 2 as
     * followed.
     */
    private static final String RELATION_0 = "0";
    private static final String RELATION_1 = "1";
    private static final String RELATION_2 = "2";
    private static final String RELATION_3 = "3";
    private MultiPicLogic mMultiPicLogic;
    private RelativeLayout mPersonPicAddRlay;
    private SmallOnItemClickListener mSmallOnItemClickListener;
    private DelBrocastReceiver mDelBrocastReceiver;
    private SmallPicAdapter mSmallPicAdapter;
    private PersonGameAdapter mPersonGameAdapter;
    private ImageView mBigPicImg;
    private DisplayImageOptions mMedalOptions;
    private ImageView mOtherSpritImg;
    /**
     * Starts as an empty object so initView can build the other-user SmallPicAdapter on its album
     * list before any reply arrives. Handler branches later replace the whole object, and then
     * build a new adapter for that case.
     */
    private IWYUserInfo mPersonDto = new IWYUserInfo();
    /**
     * Entries offered by the title menu on another user's page. It starts with the report entry,
     * and CANCEL_ATTEN is added at most once while the user is followed, so a size of 2 tells
     * othersRightClick to show the unfollow item.
     */
    private List<String> rightSelList = new ArrayList<String>();
    /**
     * Read once from the "show_add" extra and not changed afterwards in this class, so every
     * refreshUI while it is true calls showAddDialog again.
     */
    private boolean mShowAdd = false;
    private ImageView mAuthenticateImg;
    private RelativeLayout mAttenRlay;
    private RelativeLayout mChatRlay;
    private LinearLayout mOwnBottomLlay;
    private RelativeLayout mGameEmptyRlay;

    private final static String CANCEL_ATTEN = "取消关注";
    private CommonDialog mCancleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "uid" extra must be present, because equals is called on it two lines below. mIsMe
        // is worked out before super.onCreate runs.
        context = this;
        mUid = getIntent().getStringExtra("uid");
        mShowAdd = getIntent().getBooleanExtra("show_add", false);

        mIsMe = mUid.equals(PrefUtil.getUid());

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.person_own_main);
        mImageLoader = ImageLoader.getInstance();
        mRoundOptions = ImageOptions.initImageOptions(R.drawable.default_head_img, 360);
        mMedalOptions = ImageOptions.initImageOptions(R.drawable.medal_lock);

        initView();
        initListeners();
    }

    /**
     * NONE has Activity.RESULT_CANCELED's value 0, so onActivityResult's main block runs for any
     * other result code. PHOTOHRAPH and PHOTORESOULT are this activity's own request codes,
     * separate from the like-named fields of MultiPicLogic.
     */
    private final int NONE = 0;
    private final int PHOTOHRAPH = 20;
    private final int PHOTORESOULT = 30;// 结果
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Path of the last scaled avatar saved in onActivityResult. The file it names is deleted
     * before the next one is saved.
     */
    private String picName = "";

    private void initView() {
        // changeTitle reads mIsMe, which onCreate has already set.
        changeTitle();
        rightSelList.add("举报");
        // The handler runs on the main looper, so the reply to this request cannot be handled
        // until onCreate returns. The views found below are therefore assigned before the
        // handler's branches use them.
        mPersonNet = new PersonNet(handler);
        mPersonNet.getPersonDetailNew(mUid);

        mPersonSv = (ScrollView) findViewById(R.id.person_sv);
        mFootprintLlay = (LinearLayout) findViewById(R.id.footprint_llay);
        mFootprintCountTv = (TextView) findViewById(R.id.footprint_count_tv);
        mAttenLlay = (LinearLayout) findViewById(R.id.atten_llay);
        mAttenCountTv = (TextView) findViewById(R.id.atten_count_tv);
        mFansLlay = (LinearLayout) findViewById(R.id.fans_llay);
        mFansCountTv = (TextView) findViewById(R.id.fans_count_tv);

        mNickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        mSignTv = (TextView) findViewById(R.id.sign_tv);

        ageLaytout = (LinearLayout) findViewById(R.id.age_layout);
        mAgeTv = (TextView) findViewById(R.id.age_tv);
        mAddrTv = (TextView) findViewById(R.id.addr_tv);

        mHeadImg = (ImageView) findViewById(R.id.head_img);
        mOwnBottomLlay = (LinearLayout) findViewById(R.id.own_bottom_llay);
        mImperfectionPb = (ProgressBar) findViewById(R.id.imperfection_pb);
        mImperfectionTv = (TextView) findViewById(R.id.imperfection_tv);

        LinearLayout otherBottomLlay= (LinearLayout) findViewById(R.id.other_bottom_llay);
        mAttenRlay = (RelativeLayout) findViewById(R.id.atten_rlay);
        mChatRlay = (RelativeLayout) findViewById(R.id.chat_rlay);
        mOtherSpritImg = (ImageView) findViewById(R.id.other_sprit_img);
        // Exactly one of the two bottom bars is shown: the completion bar on the own page, and the
        // follow and chat bar on another user's page.
        if (mIsMe) {
            mSignTv.setHint(R.string.own_signature_tip);
            mOwnBottomLlay.setVisibility(View.VISIBLE);
            otherBottomLlay.setVisibility(View.GONE);
        }else {
            mSignTv.setHint(R.string.other_signature_tip);
            otherBottomLlay.setVisibility(View.VISIBLE);
            mOwnBottomLlay.setVisibility(View.GONE);
        }

        mProgressTv = (TextView) findViewById(R.id.progress_tv);
        mPersonLevelPb = (RoundProgressBar) findViewById(R.id.person_level_pb);
        // With a maximum of 100, the experience percentage from refreshUI maps directly onto the
        // ring.
        mPersonLevelPb.setMax(100);
        mLevelTv = (TextView) findViewById(R.id.level_tv);

        // The same 8 that showAddDialog compares the album size against before it opens the
        // picker.
        mMultiPicLogic = new MultiPicLogic(this, 8);
        mPersonPicAddRlay = (RelativeLayout) findViewById(R.id.person_pic_add_rlay);
        // The add tile stays hidden until alBumsEmpty finds an empty album. The preference under
        // viewer uid plus viewed uid holds "1" once the HIS_PIC_EMPTY reply has succeeded, and
        // then the tile starts in its clicked look.
        mPersonPicAddRlay.setVisibility(View.GONE);
        String isCick = PrefUtil.instance().getPref(PrefUtil.getUid() + mUid);
        if ("1".equals(isCick)) {
            mPersonPicAddRlay.setBackgroundResource(R.drawable.person_album_empty_clicked);
        }
        mPersonPicAddTv = (TextView) findViewById(R.id.person_pic_add_tv);
        mBigPicImg = (ImageView) findViewById(R.id.big_pic_img);
        mSmallPicGv = (GridView) findViewById(R.id.small_pic_gv);
        mBigPicVp = (ViewPager) findViewById(R.id.big_pic_vp);

        // On the own page the small grid is backed by MultiPicLogic's list, which may include an
        // add tile, while other pages use the album list. SmallOnItemClickListener reads
        // MultiPicLogic's list by position in both cases.
        if (mIsMe) {
            mSmallPicAdapter = new SmallPicAdapter(mMultiPicLogic.mDataList, PersonInfoActivity.this);
            mPersonPicAddTv.setText("爆照有人爱");
        } else {
            mSmallPicAdapter = new SmallPicAdapter(mPersonDto.getAlbumList(), PersonInfoActivity.this);
            mPersonPicAddTv.setText("猛击求真相");
        }
        mSmallPicGv.setAdapter(mSmallPicAdapter);
        mSmallOnItemClickListener = new SmallOnItemClickListener();
        mSmallPicGv.setOnItemClickListener(mSmallOnItemClickListener);

        mMedalLlay = (LinearLayout) findViewById(R.id.medal_llay);
        mMedalDefalutImg = (ImageView) findViewById(R.id.medal_defalut_img);
        mGameGv = (GridView) findViewById(R.id.game_gv);
        mGameEmptyRlay = (RelativeLayout) findViewById(R.id.game_empty_rlay);
        mAuthenticateImg = (ImageView) findViewById(R.id.authenticate_img);
    }

    private void initListeners() {
        mFootprintLlay.setOnClickListener(this);
        mAttenLlay.setOnClickListener(this);
        mFansLlay.setOnClickListener(this);
        mOwnBottomLlay.setOnClickListener(this);
        mAttenRlay.setOnClickListener(this);
        mChatRlay.setOnClickListener(this);
        mBigPicVp.setOnPageChangeListener(this);
    }

    /**
     * Tells listeners of DynUIHelper.SEDUCE_REFESH that the album changed. It is sent after an
     * upload reply and after a delete reply.
     */
    private void sentToSec() {
        Intent intent = new Intent(DynUIHelper.SEDUCE_REFESH);
        intent.putExtra("upload_pic", true);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume a receiver is registered under "usergame" that re-requests the profile
        // detail on success, so game changes made elsewhere show up here through the normal detail
        // branch of the handler.
        MsgCallbackCenter.getInstance().registerMsgReceiver("usergame", new MsgCallbackCenter.MsgReceiver() {
            @Override
            public void onSuccess(String msg) {
                mPersonNet.getPersonDetailNew(mUid);
            }

            @Override
            public void onStart(String tips) {

            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Each of the first four items sends reportUser with codes 0 to 3, in the order of
     * mReportTypeArr. The result comes back as PersonNet.REPORT_USER, and the last item only
     * dismisses the dialog.
     */
    private void reportType() {
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(this.context);
        dialog.show();
        dialog.setFirstItemText("色情暴力");
        dialog.setSecondItemText("虚假广告");
        dialog.setThirdItemText("散播谣言");
        dialog.setFouthItemText("反动势力");
        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {
            @Override
            public void onFirstItemClicked() {
                mPersonNet.reportUser(mUid, 0);
                dialog.dismiss();
            }

            @Override
            public void onSecondItemClicked() {
                mPersonNet.reportUser(mUid, 1);
                dialog.dismiss();
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }

            @Override
            public void onThirdItemClicked() {
                mPersonNet.reportUser(mUid, 2);
                dialog.dismiss();
            }

            @Override
            public void onFourthItemClicked() {
                mPersonNet.reportUser(mUid, 3);
                dialog.dismiss();
            }
        });
    }

    /**
     * Redraws the whole card from mPersonDto after each detail reply or cache fallback. The pager
     * and game adapters are rebuilt each time rather than notified.
     */
    private void refreshUI() {
        if (mShowAdd) {
            Log.i("refreshUI", "getImageCount:" + mPersonDto.getImageCount());
            showAddDialog();
        }
        mNickNameTv.setText(mPersonDto.getNickname());
        mImageLoader.displayImage(mPersonDto.getImage(), mHeadImg, mRoundOptions);
        // An empty signature leaves the text unset, so the own or other hint chosen in initView
        // stays visible.
        if (!TextUtils.isEmpty(mPersonDto.getSignature())) {
            mSignTv.setText(mPersonDto.getSignature());
        }
        mAgeTv.setText(DateUtil.currentAge(mPersonDto.getBirthday()));
        mAddrTv.setText(String.valueOf(mPersonDto.getProvince()) + " " + mPersonDto.getCity());
        mFootprintCountTv.setText(mPersonDto.getDynamicCount());
        mAttenCountTv.setText(mPersonDto.getFollowCount());
        mFansCountTv.setText(mPersonDto.getFansCount());
        // The badge is only made visible here, and nothing in this class hides it again.
        if ("1".equals(mPersonDto.getAuthenticate())) {
            mAuthenticateImg.setVisibility(View.VISIBLE);
        }
        // Sex "0" picks the man background, and any other value, including null, picks the other
        // one.
        if ("0".equals(mPersonDto.getSex())) {
            ageLaytout.setBackgroundResource(R.drawable.person_man_bg);
        } else {
            ageLaytout.setBackgroundResource(R.drawable.person_feman_bg);
        }

        // infoPercents must be a numeric string, or Integer.valueOf throws NumberFormatException.
        // Below 50 uses person_progress02, 50 to 79 uses person_progress and 80 or more uses
        // person_progress03, so 65 gets person_progress and 80 gets person_progress03.
        int infoPercent = Integer.valueOf(mPersonDto.getInfoPercents());
        if (infoPercent < 50) {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable((R.drawable.person_progress02)));
        } else if (infoPercent < 80) {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable((R.drawable.person_progress)));
        } else {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable((R.drawable.person_progress03)));
        }
        mImperfectionPb.setProgress(infoPercent);
        mImperfectionTv.setText(mPersonDto.getInfoPercents() + "%");

        String expPercents = mPersonDto.getExpPercent();
        // A negative value leaves the ring at its earlier progress, but the text still shows it,
        // for example "-1%". The string must also be numeric here.
        int percents = Integer.valueOf(expPercents);
        if (percents >= 0) {
            mPersonLevelPb.setProgress(percents);
        }
        mProgressTv.setText(expPercents + "%");
        mLevelTv.setText("Lv." + mPersonDto.getLevel());

        // The pager shows the album list itself, so adding or removing album entries later only
        // needs notifyDataSetChanged on this adapter.
        mBigPicAdapter = new BigPicAdapter(mPersonDto.getAlbumList(), this, mUid);
        mBigPicVp.setAdapter(mBigPicAdapter);

        if (!Utils.listIsEmpty(mPersonDto.getMedalList())) {
            mMedalDefalutImg.setVisibility(View.GONE);
            mMedalLlay.setVisibility(View.VISIBLE);
            int size = mPersonDto.getMedalList().size();
            // A 5dp left margin, converted to pixels, separates the medal icons.
            int dn = DeviceInfo.dip2px(this, 5);
            // Cleared before inflating, so a repeated refresh does not append a second set of
            // medals.
            mMedalLlay.removeAllViews();
            for (int i = 0; i < size; i++) {
                View contentView = View.inflate(this, R.layout.person_medal_adapter, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = dn;
                mMedalLlay.addView(contentView, lp);

                final ImageView medalImg = (ImageView) contentView.findViewById(R.id.medal_img);
                final MedalDto medalDto = mPersonDto.getMedalList().get(i);

                // Each medal image loads 500 ms after posting to its view, and the final locals
                // capture the view and DTO for that iteration.
                medalImg.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mImageLoader.displayImage(medalDto.getImage(), medalImg, mMedalOptions);
                    }
                }, 500);
            }

            mMedalLlay.setOnClickListener(this);
        } else {
            // With no medals, the default image is made visible only on the own page. The medal
            // row is hidden on both, and the default image opens the medal screen.
            if (mIsMe) {
                mMedalDefalutImg.setVisibility(View.VISIBLE);
            }

            mMedalLlay.setVisibility(View.GONE);
            mMedalDefalutImg.setOnClickListener(this);
        }

        // The own page with no games shows the add-game prompt only when the network is connected.
        // Without a connection it leaves both views as they were, and any other case shows the
        // grid.
        if (mIsMe && Utils.listIsEmpty(mPersonDto.getGameList())) {
            if (NetStatus.checkNetWorkStatus(PersonInfoActivity.this.getApplicationContext())) {
                mGameGv.setVisibility(View.GONE);
                mGameEmptyRlay.setVisibility(View.VISIBLE);
                mGameEmptyRlay.setOnClickListener(this);
            }
        } else {
            mGameGv.setVisibility(View.VISIBLE);
            mGameEmptyRlay.setVisibility(View.GONE);
        }

        // When the server count exceeds 5 and exactly 5 games came back, a sixth placeholder
        // GameDto with only a drawable image is appended. The click listener treats position 5 as
        // "more", and the size check stops a refresh on the same list from adding it twice.
        if (Integer.valueOf(mPersonDto.getGameCount()) > 5 && mPersonDto.getGameList().size() == 5) {
            GameDto gameDto = new GameDto();
            gameDto.setImage("drawable://2130838887");
            mPersonDto.getGameList().add(gameDto);
        }
        mPersonGameAdapter = new PersonGameAdapter(mPersonDto.getGameList(), this);
        mGameGv.setAdapter(mPersonGameAdapter);
        mGameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TalkingData.onEvent(PersonInfoActivity.this, "3_个人主页操作", "看游戏", "");

                // Position 5 opens the full game list, the own list or the other user's with uid
                // and token. Every other position opens that game's page, tagged with getPageId.
                if (position == 5) {
                    if (mIsMe) {
                        Intent intent = new Intent(PersonInfoActivity.this, MyGameActivity.class);
                        startActivity(intent);
                    } else {
                        onEnvent("1137", "40");
                        Intent intent = new Intent(PersonInfoActivity.this, HisGameActivity.class);
                        intent.putExtra("uid", mUid);
                        intent.putExtra("token", PrefUtil.getToken());
                        startActivity(intent);
                    }
                } else {
                    GameDto gameDto = mPersonDto.getGameList().get(position);
                    HomeInfoHelper.gotoGamePage(PersonInfoActivity.this, gameDto.getId(), gameDto.getName(), getPageId(),
                            -1);
                }
            }
        });
        // Relations 1 and 2, the followed states, add the unfollow menu entry once and hide the
        // follow button. Relations 0 and 3 change nothing here.
        if (RELATION_0.equals(mPersonDto.getRelation())) {

        } else if (RELATION_1.equals(mPersonDto.getRelation())) {
            if (!rightSelList.contains(CANCEL_ATTEN)) {
                rightSelList.add(CANCEL_ATTEN);
            }
            relationView(View.GONE);
        } else if (RELATION_2.equals(mPersonDto.getRelation())) {
            if (!rightSelList.contains(CANCEL_ATTEN)) {
                rightSelList.add(CANCEL_ATTEN);
            }
            relationView(View.GONE);
        } else if (RELATION_3.equals(mPersonDto.getRelation())) {

        }
        // alBumsEmpty runs after the adapters are set, and refreshHeigh needs mPersonGameAdapter,
        // which was just created above.
        alBumsEmpty();
        refreshHeigh();
    }

    /**
     * 
     * 个人相册为空
     */
    private void alBumsEmpty() {
        // Acts only on an empty album. It shows the large placeholder with the head image and the
        // add tile, and hides the small grid. A non-empty album leaves the views untouched, and
        // the upload branch of the handler reverses them.
        if (Utils.listIsEmpty(mPersonDto.getAlbumList())) {
            mBigPicImg.setVisibility(View.VISIBLE);
            mPersonPicAddRlay.setVisibility(View.VISIBLE);
            mSmallPicGv.setVisibility(View.GONE);
            mPersonPicAddRlay.setOnClickListener(this);
            mImageLoader.displayImage(mPersonDto.getImage(), mBigPicImg);
        }

    }

    /**
     * Sizes the game grid by hand so it shows all rows inside the ScrollView. measure(0, 0) passes
     * UNSPECIFIED specs, and only items 0, 5, 10 and so on add a height, one per row of five. Six
     * items therefore add the heights of items 0 and 5, giving two rows.
     */
    private void refreshHeigh() {
        int totalHeight = 0;
        for (int i = 0; i < mPersonGameAdapter.getCount(); i++) {
            View listItem = mPersonGameAdapter.getView(i, null, mGameGv);
            listItem.measure(0, 0);
            if (i % 5 == 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = mGameGv.getLayoutParams();
        params.height = totalHeight;
        mGameGv.setLayoutParams(params);

        // Scrolls up by the full viewport height, moving the page toward the top after the new
        // layout height is set.
        mPersonSv.scrollBy(0, -mPersonSv.getHeight());
    }

    /**
     * The own page hides the right button, and other pages show a "more" icon. Clicking it opens
     * the edit screen on the own page and the report and unfollow menu otherwise.
     */
    private void changeTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnText("返回");
        if (mIsMe) {
            commonTitleView.setCenterTitle("我的名片");
            commonTitleView.setRightBtnVisibility(View.INVISIBLE);
        } else {
            commonTitleView.setCenterTitle("Ta的名片");
            commonTitleView.setRightBtnText("");
            commonTitleView.setRightBtnBackgroundResource(R.drawable.title_right_more);
        }

        commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsMe) {
                    TalkingData.onEvent(PersonInfoActivity.this, "3_个人主页操作", "点编辑", "");
                    gotoBaseInfo();
                } else {
                    othersRightClick();
                }
            }
        });
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first, and the slide-out transition then applies to that
                // close.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * The first item leads to the report dialog. The fourth item appears only when rightSelList
     * holds two entries, meaning the report entry plus CANCEL_ATTEN, and it starts the unfollow
     * path.
     */
    private void othersRightClick() {
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(this.context);
        dialog.show();
        dialog.setLastItemText("取消");
        dialog.setFirstItemText("举报");
        if (rightSelList.size() == 2) {
            dialog.setFouthItemText(CANCEL_ATTEN);
        }
        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {

            @Override
            public void onFirstItemClicked() {

                dialog.dismiss();
                reportType();
            }

            @Override
            public void onLastItemClicked() {

                dialog.dismiss();
            }

            @Override
            public void onFourthItemClicked() {
                dialog.dismiss();
                attenOrNot(CANCEL_ATTEN);
            }
        });
    }

    /**
     * Opens the edit screen with the completion percentage that IWYUserInfo computes from the
     * current mPersonDto.
     */
    private void gotoBaseInfo() {
        onEnvent("1103", "17");
        Intent intent = new Intent(this, PersonOwnActivity.class);
        intent.putExtra("PERFECTION", IWYUserInfo.getInfoPercent(mPersonDto));
        startActivity(intent);
    }

    /**
     * Each branch logs statistics, choosing the own or other event ids by mIsMe, and then
     * navigates or sends a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footprint_llay:
                if (mIsMe) {
                    onEnvent("1119", "29");
                } else {
                    onEnvent("1134", "37");
                }
                TalkingData.onEvent(this, "2_来一发", "我的百态来一发", "玩家在我的百态里点击来一发的点击率");

                Intent intent = new Intent();
                intent.putExtra("uid", mUid);
                intent.setClass(this, PersonDynActivity.class);
                startActivity(intent);
                break;
            case R.id.atten_llay:
                if (mIsMe) {
                    onEnvent("1120", "30");
                } else {
                    onEnvent("1135", "38");
                }
                TalkingData.onEvent(this, "3_个人主页操作", "看关注", "");
                // Started for result with code 555, so onActivityResult can reopen the photo
                // picker when that screen returns 100.
                gotoAttenOrFans("2");
                break;
            case R.id.fans_llay:
                if (mIsMe) {
                    onEnvent("1121", "31");
                } else {
                    onEnvent("1136", "39");
                }
                TalkingData.onEvent(this, "3_个人主页操作", "看粉丝", "");
                gotoAttenOrFans("3");
                break;
            case R.id.own_bottom_llay:
                TalkingData.onEvent(this, "3_个人主页操作", "看个人资料完成度", "");
                gotoBaseInfo();
                break;
            case R.id.medal_llay:
                // 己的勋章
                if (mIsMe) {
                    TalkingData.onEvent(this, "3_个人主页操作", "看勋章", "");
                    TalkingData.onEvent(this, "3_我的勋章点击", "", "");
                } else {
                    TalkingData.onEvent(this, "3_他的勋章点击", "", "");
                }
                gotoMedal();

                if (mIsMe) {
                    onEnvent("1125", "35");
                } else {
                    onEnvent("1138", "41");
                }
                break;
            case R.id.medal_defalut_img:
                gotoMedal();
                break;
            // Follows directly without checking the relation. The progress dialog shown here is
            // dismissed by the handler on any reply message.
            case R.id.atten_rlay:
                onEnvent("1133", "36");
                IWYProgress.getInstance().showProgress(context, R.string.wait_tip);
                mPersonNet.atten(mUid, PersonType.ATTEN);
                break;
            case R.id.chat_rlay:
                TalkingData.onEvent(this, "3_他的主页-聊天", "", "");
                // Nickname and head image are added only when present, so the chat screen may
                // receive just the uid.
                Intent intent1 = new Intent(this, IWYChatActivity.class);
                intent1.putExtra("uid", mUid);
                if (mPersonDto != null) {
                    String nickName = mPersonDto.getNickname();
                    if (nickName != null) {
                        intent1.putExtra("nickname", nickName);
                    }
                    if (mPersonDto.getImage() != null) {
                        intent1.putExtra("frinedImage", mPersonDto.getImage());
                    }
                }

                this.startActivity(intent1);
                if (!mIsMe) {
                    onEnvent("1090", "9");
                }
                break;
            // The own page opens the photo picker. Another page shows a toast, and sends the album
            // nudge only while the viewer-plus-viewed preference is not "1"; that flag is written
            // only after a successful HIS_PIC_EMPTY reply.
            case R.id.person_pic_add_rlay:
                if (mIsMe) {
                    mMultiPicLogic.clickAddBtn();
                } else {
                    ToastHelper.makeText(this.getApplicationContext(), "对方已感受到您对Ta的仰慕之情");
                    String isCick = PrefUtil.instance().getPref(PrefUtil.getUid() + mUid);
                    if (!"1".equals(isCick)) {
                        mPersonNet.hisPicEmpty(mUid);
                    }
                }
                break;
            case R.id.game_empty_rlay:
                TalkingData.onEvent(this, "3_我的游戏操作", "添加游戏", "玩家在我的游戏里添加游戏的点击率");
                Intent intet2 = new Intent(this, AddFavGameActivity.class);
                startActivity(intet2);
                break;
        }

    }

    /**
     * Shows or hides the follow button and its separator together. Callers pass GONE, VISIBLE, or
     * 8, which is View.GONE's value.
     */
    private void relationView(int visible) {
        mAttenRlay.setVisibility(visible);
        mOtherSpritImg.setVisibility(visible);
    }

    private void gotoMedal() {
        Intent intent = new Intent();
        intent.setClass(PersonInfoActivity.this, MedalActivity.class);
        intent.putExtra("viwUid", mUid);
        startActivity(intent);
    }

    /**
     * Bound to the main looper, so every branch may touch views. Each message first dismisses any
     * progress dialog before its own branch runs.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IWYProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case PersonNet.REPORT_USER:// 举报
                    // "1" means reported, "-30" means this user was already reported, and any
                    // other value shows the failure toast.
                    String reportRet = mPersonNet.praseReportJson((String) msg.obj);
                    if ("1".equals(reportRet)) {
                        ToastHelper.makeText(PersonInfoActivity.this.context, "举报成功，我们将在一个工作日内处理，\n让我们一起构建和谐的网络环境，谢谢您的支持。");
                    } else if ("-30".equals(reportRet)) {
                        ToastHelper.makeText(PersonInfoActivity.this.context, "您已举报过Ta,无需反复举报");
                    } else {
                        ToastHelper.makeText(PersonInfoActivity.this.context, "举报失败");
                    }
                    break;
                case 25: // 关注
                    // Any reply starting with "1" counts as a followed result. It hides the follow
                    // button, adds the unfollow entry once, moves relation 0 to 2 or 3 to 1,
                    // broadcasts the change and opens chat. "2" and "4" only show a toast, and "3"
                    // does nothing.
                    String attenRet = msg.obj.toString();
                    if (attenRet.startsWith("1")) {
                        BroadcastConstan.sendBroadCast("refreshperoninfo", context);
                        SoundPoolUtil.Instance().playSounds(SoundType.PUB);
                        relationView(8);
                        if (!rightSelList.contains(CANCEL_ATTEN)) {
                            rightSelList.add(CANCEL_ATTEN);
                        }
                        ToastHelper.makeText(context, "关注成功");
                        if (RELATION_0.equals(mPersonDto.getRelation())) {
                            mPersonDto.setRelation(RELATION_2);
                        } else if (RELATION_3.equals(mPersonDto.getRelation())) {
                            mPersonDto.setRelation(RELATION_1);
                        }

                        sendAttentionBroadCast();
                        Intent intent1 = new Intent(context, IWYChatActivity.class);
                        intent1.putExtra("uid", mUid);
                        if (mPersonDto != null) {
                            if (mPersonDto.getNickname() != null) {
                                intent1.putExtra("nickname", mPersonDto.getNickname());
                            }
                            if (mPersonDto.getImage() != null) {
                                intent1.putExtra("frinedImage", mPersonDto.getImage());
                            }
                        }
                        startActivity(intent1);
                    } else if ("2".equals(attenRet)) {
                        ToastHelper.makeText(context, "关注失败");
                    } else if ("3".equals(attenRet)) {

                    } else if ("4".equals(attenRet)) {
                        ToastHelper.makeText(context, "被黑了");
                    }
                    break;
                case 26:
                    // Only "1" changes state. It moves relation 1 to 3 or 2 to 0, shows the follow
                    // button again, drops the unfollow entry and broadcasts. For example, relation
                    // "2" becomes "0", so attenOrNot will follow on the next call.
                    String rst = msg.obj.toString();
                    if ("1".equals(rst)) {
                        BroadcastConstan.sendBroadCast("refreshperoninfo", context);
                        if (RELATION_1.equals(mPersonDto.getRelation())) {
                            mPersonDto.setRelation(RELATION_3);
                        } else if (RELATION_2.equals(mPersonDto.getRelation())) {
                            mPersonDto.setRelation(RELATION_0);
                        }
                        relationView(View.VISIBLE);
                        rightSelList.remove(CANCEL_ATTEN);
                        sendAttentionBroadCast();
                        onEnvent("1132");
                    } else if ("2".equals(rst)) {
                        ToastHelper.makeText(context, "取消失败");
                    } else if ("3".equals(rst)) {
                        ToastHelper.makeText(context, "未关注");
                    }
                    break;
                case 24:
                    TalkingData.onEvent(context, "3_设置个人头像", "", "");
                    // The parsed upload result fills in the id and server name of the first
                    // MultiPicLogic entry that has no server name yet, then stops. The picture is
                    // also appended to the album list, so both adapters and the visible grid
                    // reflect it.
                    PicDto picDto = mPersonNet.parsePicJson((String) msg.obj);
                    for (int i = 0; i < mMultiPicLogic.mDataList.size(); i++) {
                        PicDto item = mMultiPicLogic.mDataList.get(i);
                        if (item.serverFileName == null || "".equals(item.serverFileName)) {
                            item.id = picDto.id;
                            item.serverFileName = picDto.serverFileName;
                            break;
                        }
                    }

                    mPersonPicAddRlay.setVisibility(View.GONE);
                    mSmallPicGv.setVisibility(View.VISIBLE);
                    mSmallPicGv.setOnItemClickListener(mSmallOnItemClickListener);
                    mPersonDto.getAlbumList().add(picDto);
                    mBigPicAdapter.notifyDataSetChanged();
                    mSmallPicAdapter.notifyDataSetChanged();
                    sentToSec();
                    break;
                case HttpHelper.NETWORK_EXCEPTION:
                    ToastHelper.makeText(PersonInfoActivity.this.context, "请检查网络连接");

                    // Without a network, the last detail JSON cached for this uid is replayed
                    // through the same steps as the detail branch, except that it is not saved
                    // again. An empty cache leaves the page as it is after the toast.
                    String infoJsonCache = PrefUtil.instance().getPref(mUid + "userinfo", "");

                    if (!CheckHelper.isNullOrEmpty(infoJsonCache)) {
                        mPersonDto = IWYUserInfo.fromJson(infoJsonCache);

                        int albumSize = mPersonDto.getAlbumList().size();
                        if (albumSize > 0) {
                            mMultiPicLogic.addToList(mPersonDto.getAlbumList());
                        }

                        if (!mIsMe) {
                            mSmallPicAdapter = new SmallPicAdapter(mPersonDto.getAlbumList(), PersonInfoActivity.this);
                            mSmallPicGv.setAdapter(mSmallPicAdapter);
                        }
                        mSmallPicAdapter.notifyDataSetChanged();
                        refreshUI();
                    }
                    break;
                case 7:
                    // A null parse shows a re-login toast and returns before caching or redrawing.
                    // Otherwise the album is copied into MultiPicLogic, the other-user grid gets
                    // an adapter on the new album list, and the raw JSON is cached under uid plus
                    // "userinfo" for the network-error fallback.
                    String infoResult = String.valueOf(msg.obj);
                    mPersonDto = IWYUserInfo.fromJson(infoResult);

                    if (mPersonDto == null) {
                        ToastHelper.makeText(PersonInfoActivity.this.context, "请重新登陆");
                        return;
                    }
                    int albumSize = mPersonDto.getAlbumList().size();
                    if (albumSize > 0) {
                        mMultiPicLogic.addToList(mPersonDto.getAlbumList());
                    }

                    if (!mIsMe) {
                        mSmallPicAdapter = new SmallPicAdapter(mPersonDto.getAlbumList(), PersonInfoActivity.this);
                        mSmallPicGv.setAdapter(mSmallPicAdapter);
                    }
                    mSmallPicAdapter.notifyDataSetChanged();

                    PrefUtil.instance().setPref(mUid + "userinfo", infoResult);
                    refreshUI();
                    break;
                case PersonNet.HIS_PIC_EMPTY:
                    // The nudge reply is parsed with the report parser. On "1" the tile switches
                    // to its clicked look, and the flag is stored so later visits start that way
                    // and skip the request.
                    String reusltPic = mPersonNet.praseReportJson((String) msg.obj);
                    if ("1".equals(reusltPic)) {
                        mPersonPicAddRlay.setBackgroundResource(R.drawable.person_album_empty_clicked);
                        PrefUtil.instance().setPref(PrefUtil.getUid() + mUid, "1");
                    }
                    break;
                case 18:
                    // By the time this reply arrives, the receiver has already removed the picture
                    // from both local lists. alBumsEmpty and the broadcast therefore run whatever
                    // the result, which shows the placeholder if the last picture is gone.
                    String result = (String) msg.obj;
                    if (!"1".equals(result)) {
                        ToastHelper.makeText(context, "删除失败");
                    }
                    alBumsEmpty();
                    sentToSec();
                    break;
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Marks only the page's matching entry in MultiPicLogic's list as cover. Any exception from
     * the loop or the indexed get is swallowed, and the small grid is redrawn either way.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            for (int i = 0; i < mMultiPicLogic.mDataList.size(); i++) {
                PicDto picDto = mMultiPicLogic.mDataList.get(i);
                picDto.isCover = false;
            }
            mMultiPicLogic.mDataList.get(position).isCover = true;
        } catch (Exception e) {
        }
        mSmallPicAdapter.notifyDataSetChanged();
    }

    /**
     * Broadcasts "updateConcers" after a follow or unfollow succeeds.
     */
    private void sendAttentionBroadCast() {
        Intent intent = new Intent();
        intent.setAction("updateConcers");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result code 10001 crops the fixed temp.jpg from external storage. This check
        // runs before, and apart from, the NONE check below.
        if (requestCode == PHOTOHRAPH) {
            if (resultCode == 10001) {
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                startPhotoZoom(Uri.fromFile(picture));
            }
        }
        if (resultCode != NONE) {
            // 读取相册缩放图片
            if (requestCode == 17 && data != null) {
                // Request 17 turns the picked content Uri into a file path. A null path shows a
                // toast and returns before any later branch runs.
                String localPath = IWYChatUtil.parseUriToImageFilePaht(this.getApplicationContext(), data.getData());
                if (localPath == null) {
                    ToastHelper.makeText(this.getApplicationContext(), "图片实际不存在或获取失败，请稍后再试...");
                    return;
                }
                Uri uri = Uri.fromFile(new File(localPath));
                startPhotoZoom(uri);
            }
            // 处理结果
            if (requestCode == PHOTORESOULT) {
                // The crop was started with return-data, so the cropped bitmap is read from the
                // "data" extra. data must be non-null here.
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap photo = extras.getParcelable("data");
                    Bitmap nbmp = null;
                    // Scaled to 60dp square, the same size requested from the crop.
                    nbmp = Bitmap.createScaledBitmap(photo, DeviceInfo.dip2px(this.getApplicationContext(), 60),
                            DeviceInfo.dip2px(this.getApplicationContext(), 60), true);

                    // The previous saved avatar file is deleted first, so this activity keeps at
                    // most one such file, named by picName.
                    if (!"".equals(picName)) {
                        File file = new File(picName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    picName = BmpUtil.saveBitmapToFile(nbmp);
                    // The image loader is given a file URI built from the saved path.
                    mImageLoader.displayImage("file:///" + picName, mHeadImg, mRoundOptions);
                }
            }
            // request code of MultiPicLogic's camera capture
            if (mMultiPicLogic.PHOTORESOULT == requestCode) {
                // MultiPicLogic turns its own camera or gallery result into a PicDto. A non-null
                // one is uploaded, and the reply is handled by the upload branch of the handler.
                PicDto picDto = mMultiPicLogic.photoResult(requestCode);
                if (picDto != null) {
                    mPersonNet.uploadPersonPic(picDto);
                }
            }
            // request code of MultiPicLogic's gallery pick
            if (mMultiPicLogic.PHOTOHRAPH == requestCode) {
                PicDto picDto = mMultiPicLogic.selPhotoResult(requestCode, data);
                if (picDto != null) {
                    mPersonNet.uploadPersonPic(picDto);
                }
            }
            // The small grid is refreshed after any non-cancelled result, whichever branch ran.
            mSmallPicAdapter.notifyDataSetChanged();
            // The relation screen opened by gotoAttenOrFans returns 100 to ask for the photo
            // picker, which still opens only while the album has room.
            if (555 == requestCode && resultCode == 100) {
                showAddDialog();
            }
        }
    }

    /**
     * Opens MultiPicLogic's add flow only while the album has fewer than 8 pictures.
     */
    private void showAddDialog() {
        if (mPersonDto.getAlbumList().size() < 8) {
            mMultiPicLogic.clickAddBtn();
        }
    }

    /**
     * 裁剪图片
     * 
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Uses the system crop action with a 1:1 aspect and a 60dp output. return-data puts the
        // bitmap in the result extras, which onActivityResult reads under PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", DeviceInfo.dip2px(this.getApplicationContext(), 60));
        intent.putExtra("outputY", DeviceInfo.dip2px(this.getApplicationContext(), 60));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * The entry whose local name is MultiPicLogic.ADD_PATH opens the picker. Any other tap pages
     * the big pager to the same position and logs with the own or other page id.
     */
    class SmallOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PicDto picDto = mMultiPicLogic.mDataList.get(position);
            if (MultiPicLogic.ADD_PATH.equals(picDto.localfileName)) {
                mMultiPicLogic.clickAddBtn();
            } else {
                mBigPicVp.setCurrentItem(position, true);

                if (mIsMe) {
                    IWUDataStatistics.onEvent("20", "1010");
                } else {
                    IWUDataStatistics.onEvent("36", "1010");
                }
            }
        }
    }

    /**
     * Expects the deleted picture's id in "PIC_ID". The picture leaves MultiPicLogic's list and
     * the album list even without a network, but the server delete is sent only when connected,
     * and its reply comes back through the delete branch of the handler.
     */
    class DelBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String picId = intent.getStringExtra("PIC_ID");
            mMultiPicLogic.refreshDel(picId);
            if (!NetStatus.checkNetWorkStatus(context)) {
                ToastHelper.makeText(getApplicationContext(), R.string.no_network_tip);
            } else {
                mPersonNet.deleteAlbums(picId);
            }
            mSmallPicAdapter.notifyDataSetChanged();
            delFromBigPic(picId);
        }
    }

    /**
     * Removes only the first album entry whose id matches, and the break keeps the loop from
     * reading past the shortened list. picId must be non-null, because equals is called on it.
     */
    private void delFromBigPic(String picId) {
        int size = mPersonDto.getAlbumList().size();
        for (int i = 0; i < size; i++) {
            PicDto picDtoBig = mPersonDto.getAlbumList().get(i);
            if (picId.equals(picDtoBig.id)) {
                mPersonDto.getAlbumList().remove(picDtoBig);
                break;
            }
        }

        mBigPicAdapter.notifyDataSetChanged();
    }

    /**
     * Relations 0 and 3 send a follow at once. Relations 1 and 2 ask for confirmation, and "yes"
     * removes the given entry from rightSelList before the unfollow request returns. Any other
     * relation does nothing beyond the statistics event.
     */
    private void attenOrNot(final String selected) {
        TalkingData.onEvent(this, "3_他的主页-关注", "", "");
        if (mPersonDto == null) {
            return;
        }
        if (RELATION_0.equals(mPersonDto.getRelation()) || RELATION_3.equals(mPersonDto.getRelation())) {// 未关注
            IWYProgress.getInstance().showProgress(context, "请稍后...");
            mPersonNet.atten(mUid, PersonType.ATTEN);
        } else if (RELATION_1.equals(mPersonDto.getRelation()) || RELATION_2.equals(mPersonDto.getRelation())) {// 已关注
            mCancleDialog = new CommonDialog(this, R.style.selector_dialog);
            mCancleDialog.show();
            mCancleDialog.setContent("确定取消关注？");
            mCancleDialog.setLeftBtnText("否");
            mCancleDialog.setRightBtnText("是");
            mCancleDialog.setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightSelList.remove(selected);
                    IWYProgress.getInstance().showProgress(context, "");
                    mCancleDialog.dismiss();
                    mPersonNet.atten(mUid, PersonType.CANCEL_ATTEN);
                }
            });

            mCancleDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancleDialog.dismiss();
                }
            });
        }
    }

    /**
     * The result of this screen is handled in onActivityResult under request code 555.
     */
    private void gotoAttenOrFans(String type) {
        // TYPE=2关注3粉丝
        Intent intent = new Intent();
        intent.setClass(PersonInfoActivity.this, HisRelationActivity.class);
        intent.putExtra("uid", mUid);
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, 555);
    }

    /**
     * The null check keeps a second attach from registering the receiver twice. It is called from
     * onAttachedToWindow and paired with unRegisterBroadcast on detach.
     */
    private void registerBroadcast() {
        if (mDelBrocastReceiver == null) {
            mDelBrocastReceiver = new DelBrocastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("DEL_PIC");
            registerReceiver(mDelBrocastReceiver, intentFilter);
        }
    }

    private void unRegisterBroadcast() {
        if (mDelBrocastReceiver != null) {
            unregisterReceiver(mDelBrocastReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBroadcast();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterBroadcast();
    }

    /**
     * The same "20" and "36" ids the small-grid clicks log, here passed along when opening a game
     * page.
     */
    @Override
    protected String getPageId() {
        return mIsMe ? "20" : "36";
    }

}
