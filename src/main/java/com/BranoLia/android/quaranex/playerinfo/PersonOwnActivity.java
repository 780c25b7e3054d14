/*
 * Lets the current user edit their own profile (nickname, avatar, region, signature, birthday and
 * gender) and shows prompt rows that point to actions which raise a completeness percentage passed
 * in by the caller. onCreate builds the views, fills them at once from the cached IWYUserInfo, and
 * then asks PersonNet for fresh details. Network results come back to one main-looper handler,
 * which first dismisses the progress dialog. Text and gender edits stay in the views, while
 * region, birthday and the cropped avatar path stay in fields until Save, when uploadData compares
 * them with IWYUserInfo and sends only the changed keys. Avatar changes run through
 * onActivityResult (camera, gallery, crop or game character) and are uploaded straight away
 * instead of waiting for Save.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.game.AddFavGameActivity;
import com.rentenia.discuss.MultiPicLogic;
import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.rentenia.user.MyAlbumActivity;
import com.BranoLia.android.quaranex.person.PersonNet;
import com.rentenia.start.CameraUtilActivity;
import com.rentenia.start.GameIcon;
import com.BranoLia.android.quaranex.start.GameIconActivity;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.DateUtil;
import com.rentenia.util.IWYWhats;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.BmpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PhotoUtil;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.SlipButton;
import com.rentenia.wheelview.WheelCity;
import com.rentenia.wheelview.WheelDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentenia.user.IdentityActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;
import com.utils.lib.ss.net.NetStatus;

/***
 * 个人资料编辑界面.
 *
 */
public class PersonOwnActivity extends BaseActivity implements  OnClickListener
{
    /**
     * Set to this activity in onCreate; dialogs, toasts and the handler all use it as their
     * context.
     */
    private Context context = null;

    private ImageView mHeadImg = null;
    private EditText  mNicknameEd = null;

    // 年龄TextView
    private TextView mAgeTv = null;
    private TextView mRegionEd = null;
    private TextView resultTextView = null;


    private EditText mSignatureEd = null;

    private SlipButton mSlipButton = null;
    /**
     * Starting position of the gender switch before any profile data is shown; updateUI replaces
     * it from the profile's sex value.
     */
    private boolean mGender = false;

    private PopupWindow popupWindow = null;
    /**
     * Placeholder birthday in yyyy-MM-dd form, overwritten by updateUI from the profile and by the
     * date picker's confirm button. uploadData sends it only when it differs from the stored
     * birthday.
     */
    private String birthday = "2013-10-01";
    private LinearLayout mAgeLlay = null;

    private ClickListener mClickListener = null;
    private static final int UPDATE_OK = 1;
    private static final int UPDATE_FAIL = 2;
    private static final int UPDATE_HEAD = 3;
    /**
     * Default region used until updateUI finds a non-empty province in the profile. It also seeds
     * the city picker and is compared against the profile when saving.
     */
    private String mProvince = "广东";
    private String mCity = "深圳";

    /**
     * Compared with resultCode in onActivityResult; 0 is the platform's cancelled result, so a
     * cancelled picker or crop skips the whole upload block.
     */
    private final int NONE = 0;
    /**
     * Request code for the camera screen. Its result is accepted only when the result code equals
     * CameraUtilActivity.RESULT_CODE.
     */
    private final int PHOTOHRAPH = 20;// 拍照
    /**
     * Request code for the crop intent built by startPhotoZoom; the cropped bitmap comes back
     * under the "data" extra.
     */
    private final int PHOTORESOULT = 30;// 结果
    private final String IMAGE_UNSPECIFIED = "image/*";

    private LinearLayout mAddrLlay;
    private LinearLayout mBigvLlay;
    private TextView mBigGodTv;
    private ImageView mBigGodImg;
    private ProgressBar mImperfectionPb;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mRoundOptions;
    /**
     * Profile completeness from 0 to 100, read from the "PERFECTION" intent extra, with 0 when the
     * caller sends none.
     */
    private int mImperfection;

    private TextView mImperfectionTv;
    private PersonNet mPersonNet;

    private MultiPicLogic mMultiPicLogic;
    /**
     * Path of the last cropped avatar saved to disk, or "" when none has been saved. The previous
     * file is deleted before a new one replaces it, and uploadHeadImg reads the path on a pool
     * thread.
     */
    private String picName = "";
    /**
     * Request map that uploadData rebuilds for each save. It is cleared and refilled on every
     * call, so uploadHeadImg hands a copy to its background thread.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    private LinearLayout mBigGodTipLlay;
    private LinearLayout mWriteSignTipLlay;
    private LinearLayout mUploadAblumTipLlay;
    private LinearLayout mAttenGameTipLlay;
    private LinearLayout mAttenUserTipLlay;
    private LinearLayout mUploadHeadTipLlay;
    private TextView mUploadAblumTv;

    private CommonTitleView commonTitleView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_own);
        context = this;
        // The percentage has to be read before initView, which picks the bar colour from it.
        mImperfection = getIntent().getIntExtra("PERFECTION", 0);
        // initView must run before initDate because updateUI writes into the views and the title
        // bar that initView looks up.
        initView();
        initDate();
    }

    private void initView()
    {
        initTip();
        changeTitle();
        mClickListener = new ClickListener();
        mSlipButton = (SlipButton)findViewById(R.id.sex_btn);
        mSlipButton.setNowChoose(mGender);
        mNicknameEd = (EditText)findViewById(R.id.nickname_ed);
        mNicknameEd.setOnClickListener(mClickListener);
        mAgeTv = (TextView)findViewById(R.id.tv_age);
        mRegionEd = (TextView)findViewById(R.id.et_region);

        mSignatureEd = (EditText)findViewById(R.id.signature_ed);
        mSignatureEd.setOnClickListener(mClickListener);

        mAgeLlay = (LinearLayout)findViewById(R.id.age_llay);
        mAgeLlay.setOnClickListener(mClickListener);
        mAddrLlay = (LinearLayout)findViewById(R.id.addr_llay);
        mAddrLlay.setOnClickListener(mClickListener);
        LinearLayout change_head_llay = (LinearLayout)findViewById(R.id.change_head_llay);
        change_head_llay.setOnClickListener(mClickListener);
        mHeadImg = (ImageView)findViewById(R.id.head_img);

        mBigvLlay = (LinearLayout)findViewById(R.id.big_v_llay);
        mBigGodTv = (TextView)findViewById(R.id.big_god_tv);
        mBigGodImg = (ImageView)findViewById(R.id.big_god_img);

        mImperfectionPb = (ProgressBar)findViewById(R.id.imperfection_pb);
        mImperfectionTv = (TextView)findViewById(R.id.imperfection_tv);

        // Three colour bands: below 50, from 50 to 79, and 80 or more. For example, 65 is not
        // below 50 but is below 80, so the bar uses person_progress and the label reads "65%".
        if (mImperfection < 50) {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable(R.drawable.person_progress02));
        } else if (mImperfection < 80) {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable(R.drawable.person_progress));
        } else {
            mImperfectionPb.setProgressDrawable(getResources().getDrawable(R.drawable.person_progress03));
        }

        mImperfectionPb.setProgress(mImperfection);
        mImperfectionTv.setText(mImperfection + "%");
    }

    private void initDate(){
        IWYProgress.getInstance().showProgress(context, R.string.wait_tip);
        // PersonNet receives the handler, so its reply is handled there. The progress shown just
        // above is dismissed by whatever message arrives first.
        mPersonNet = new PersonNet(handler);
        mPersonNet.getPersonDetail();
        mImageLoader = ImageLoader.getInstance();


        // Both the loader and the round options must be set before updateUI, because updateUI uses
        // them to show the avatar.
        mRoundOptions = ImageOptions.initImageOptions(R.drawable.default_head_img, 360);
        // The cached profile is shown right away; the handler renders the screen again when fresh
        // details arrive.
        updateUI(IWYUserInfo.getUserInfo());
    }

    private void initTip(){
        // prompt
        mUploadHeadTipLlay = (LinearLayout)findViewById(R.id.upload_head_tip_llay);
        mAttenGameTipLlay = (LinearLayout)findViewById(R.id.atten_game_tip_llay);
        mAttenUserTipLlay = (LinearLayout)findViewById(R.id.atten_user_tip_llay);
        mUploadAblumTipLlay = (LinearLayout)findViewById(R.id.upload_ablum_tip_llay);
        mWriteSignTipLlay = (LinearLayout)findViewById(R.id.write_sign_tip_llay);
        mBigGodTipLlay = (LinearLayout)findViewById(R.id.big_god_tip_llay);
        mUploadAblumTv = (TextView)findViewById(R.id.upload_ablum_tv);
    }
    /**
     * Copies one profile into every field and view. It runs once from initDate with cached data
     * and again each time the handler receives fresh details, so it overwrites unsaved edits in
     * the views and in the region and birthday fields.
     */
    private void updateUI(IWYUserInfo userInfo) {

    	 String nickName = userInfo.getNickname();

          // Replaces the placeholder title set in changeTitle with the user's nickname.
          commonTitleView.setCenterTitle(nickName);

    	// 昵称
       mNicknameEd.setText(nickName);

        // 头像
        mImageLoader.displayImage(userInfo.getImage(), mHeadImg, mRoundOptions);

        // 地区
        mRegionEd.setText(userInfo.getProvince()+" "+ userInfo.getCity());
        // The province and city fields change only when the profile has a province; otherwise the
        // defaults stay in place for the picker.
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            mProvince = userInfo.getProvince();
            mCity = userInfo.getCity();
        }

        // 签名
        String signature = userInfo.getSignature();
        // getSignature must not return null here because trim is called on it. A blank signature
        // leaves the field showing whatever hint the layout sets.
        if (!TextUtils.isEmpty(signature.trim())) {
            mSignatureEd.setText(signature);
        }

        // 年龄
        birthday = userInfo.getBirthday();
        // Shows the age and star sign worked out from the birthday string, for example "25岁/"
        // followed by the sign's name.
        mAgeTv.setText(DateUtil.currentAge(birthday)+"岁/"+DateUtil.date2Constellation(birthday));

        // 性别
        if("0".equals(userInfo.getSex())) {
            // Profile sex "0" maps to the switch's false position and any other value to true.
            // uploadData reverses this mapping when it compares the switch with the profile.
            mSlipButton.setNowChoose(false);
        }else {
            mSlipButton.setNowChoose(true);
        }

        // 大神认证
        if ("1".equals(userInfo.getAuthenticate())) {
            // An authenticated user sees the verified label with the arrow hidden and gets no
            // click listener. Other users can tap the row to open IdentityActivity through
            // ClickListener.
            mBigGodTv.setText("已认证");
            mBigGodImg.setVisibility(View.GONE);
        } else {
            mBigvLlay.setOnClickListener(mClickListener);
        }

        setTipView(userInfo);
    }

    /**
     * Shows or hides each prompt row based on the profile. The rows' second child is wired to this
     * activity's onClick, which dispatches on the view tag. The big-god row is the exception: it
     * is wired as a whole to ClickListener, which dispatches on the view id.
     */
    private void setTipView(IWYUserInfo userInfo) {
        // 没有头像时选择上传头像
        if (!TextUtils.isEmpty(userInfo.getImage())) {
            mUploadHeadTipLlay.setVisibility(View.GONE);
        } else {
            mUploadHeadTipLlay.setVisibility(View.VISIBLE);
            mUploadHeadTipLlay.getChildAt(1).setOnClickListener(PersonOwnActivity.this);
        }

        // 关联游戏个数为空时，可以选择去关联游戏
        int gameCount = Integer.valueOf(userInfo.getGameCount());
        if (gameCount > 0) {
            mAttenGameTipLlay.setVisibility(View.GONE);
        } else {
            mAttenGameTipLlay.setVisibility(View.VISIBLE);
            mAttenGameTipLlay.getChildAt(1).setOnClickListener(PersonOwnActivity.this);
        }

        // 关注用户个数为空时，可以选择去搜索关注用户
        int followCount = Integer.parseInt(userInfo.getFollowCount());
        if (followCount > 0) {
            mAttenUserTipLlay.setVisibility(View.GONE);
        } else {
            mAttenUserTipLlay.setVisibility(View.VISIBLE);
            mAttenUserTipLlay.getChildAt(1).setOnClickListener(PersonOwnActivity.this);
        }

        // 上传图片个数为空时，选择上传图片按钮
        int imageCount = Integer.valueOf(userInfo.getImageCount());
        if (imageCount > 0) {
            // Fewer album photos means a larger bonus is offered: 1 photo offers 15%, 2 offer 10%,
            // 3 offer 5%, and 4 or more hide the prompt. With zero photos the row is shown with
            // the layout's own text.
            switch (imageCount) {
                case 1:
                    mUploadAblumTipLlay.setVisibility(View.VISIBLE);
                    mUploadAblumTv.setText("增加15%");
                    break;
                case 2:
                    mUploadAblumTipLlay.setVisibility(View.VISIBLE);
                    mUploadAblumTv.setText("增加10%");
                    break;
                case 3:
                    mUploadAblumTipLlay.setVisibility(View.VISIBLE);
                    mUploadAblumTv.setText("增加5%");
                    break;
                default:

                    mUploadAblumTipLlay.setVisibility(View.GONE);
                    break;
            }
        } else {
            mUploadAblumTipLlay.setVisibility(View.VISIBLE);
        }
        // The album prompt's button is wired in every case, even when the row is hidden.
        mUploadAblumTipLlay.getChildAt(1).setOnClickListener(PersonOwnActivity.this);

        // 个性签名为空时，可以选择去填写签名
        String signature = userInfo.getSignature();
        if (!TextUtils.isEmpty(signature.trim())) {
            mWriteSignTipLlay.setVisibility(View.GONE);
        } else {
            mWriteSignTipLlay.setVisibility(View.VISIBLE);
            mWriteSignTipLlay.getChildAt(1).setOnClickListener(PersonOwnActivity.this);
        }

        // 未认证大神时，可以选择去认证大神
        if ("1".equals(userInfo.getAuthenticate())) {
            mBigGodTipLlay.setVisibility(View.GONE);
        } else {
            mBigGodTipLlay.setVisibility(View.VISIBLE);
            mBigGodTipLlay.setOnClickListener(mClickListener);
        }
    }

    /**
     * 每个点击事件均对应一个Tag
     *
     *
     * */
    @Override
    public void onClick(View v) {
        // Each tag must be an integer string. Tag 1 opens the avatar chooser, 2 opens the
        // add-games screen, 3 opens user search, 4 opens the album and 5 focuses the signature
        // field and toggles the keyboard. Any other number does nothing.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1: {
                onEnvent("1107");
                clickAddBtn();
                break;
            }
            case 2: {
                Intent intent = new Intent(PersonOwnActivity.this, AddFavGameActivity.class);
                startActivity(intent);
                break;
            }
            case 3: {
                IWYEntrance.startToSearch(PersonOwnActivity.this);
                break;
            }
            case 4: {
                Intent intent = new Intent(context, MyAlbumActivity.class);
                startActivity(intent);
                break;
            }
            case 5: {
                mSignatureEd.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            default: {
                break;
            }
        }

    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // The camera screen leaves its photo at temp.jpg in the external storage root, and that
        // file is passed straight to the crop step.
        if (PHOTOHRAPH == requestCode && CameraUtilActivity.RESULT_CODE == resultCode) {
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }

        // Everything below is skipped for a cancelled result, so backing out of a picker or the
        // crop changes nothing.
        if (resultCode != NONE)
        {
            if (IWYWhats.CHOOSE_PICTURE == requestCode && data != null) {
                // BmpUtil turns the gallery URI into a local file path. A null path stops the
                // method with a toast, so none of the later checks run for that result.
                String localPath = BmpUtil.getSuitableBmpPath(context, data.getData());

                // 图片实际不存在或获取失败
                if (null == localPath) {
                    ToastHelper.makeText(getApplicationContext(), "图片实际不存在或获取失败，请稍后再试...");
                    return;
                }

                Uri uri = Uri.fromFile(new File(localPath));
                startPhotoZoom(uri);
            }

            if (requestCode == PHOTORESOULT) {
                // The crop intent asks for return-data, so the cropped bitmap arrives in the
                // extras under "data" rather than as a file.
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap photo = extras.getParcelable("data");
                    // The crop is scaled to a square 60dp wide in pixels, which matches the crop
                    // output size requested in startPhotoZoom.
                    Bitmap nbmp = Bitmap.createScaledBitmap(photo,
                            DeviceInfo.dip2px(getApplicationContext(),
                                    60), DeviceInfo.dip2px(getApplicationContext(), 60), true);

                    // Only one cropped avatar is kept on disk: the earlier file, if any, is
                    // removed before the new one is saved.
                    if (!"".equals(picName)) {
                        File file = new File(picName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    picName = BmpUtil.saveBitmapToFile(nbmp);
                    // The new avatar is shown locally first; uploadHeadImg then sends the file in
                    // the background.
                    mImageLoader.displayImage("file:///" + picName, mHeadImg, mRoundOptions);
                    uploadHeadImg();
                }
            }

            if (null != mMultiPicLogic && 3 == requestCode) {
                PicDto takePic = mMultiPicLogic.photoResult(requestCode);
                if (null != takePic) {
                    mPersonNet.uploadPersonPic(takePic);
                }

            }

            if (null != mMultiPicLogic && 1 == requestCode) {
                PicDto selPic = mMultiPicLogic.selPhotoResult(requestCode, data);
                if (null != selPic) {
                    mPersonNet.uploadPersonPic(selPic);
                }
            }


            // This switch tests the result code, not the request code. GameIconActivity's result
            // is recognised by result code 10, which matches the request code used when it is
            // started.
            switch (resultCode) {
                case 10: {
                    if (null == data) {
                        return;
                    }
                    // The chosen game icon's URL is only displayed; the server receives its id
                    // through uploadClassicHeadImage.
                    GameIcon gameIcon = data.getParcelableExtra("gameIcon");
                    // 选择的游戏头像缺省形象图片
                    String selectedImg = gameIcon.getUrl();
                    String imgId = gameIcon.getId();
                    mImageLoader.displayImage(selectedImg, mHeadImg, mRoundOptions);
                    uploadClassicHeadImage(imgId);
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }


    /**
     * Sets up the title bar. Back closes the screen with a slide animation and discards unsaved
     * edits. Save checks the network first and then runs updateToServer.
     */
    private void changeTitle()
    {

        commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        commonTitleView.setLeftBtnText("返回");

        commonTitleView.setLeftBtnOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        commonTitleView.setCenterTitle("呢称");
        commonTitleView.setRightBtnText("保存");
        commonTitleView.setRightBtnOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!NetStatus.checkNetWorkStatus(context))
                {
                    ToastHelper.makeText(getApplicationContext(), R.string.no_network_tip);
                    return;
                }
                updateToServer();
            }
        });

    }


    /**
     * Shows a chooser with camera, gallery, game-character avatar and cancel. Each option closes
     * the dialog before starting the next screen, whose result comes back through onActivityResult
     * under PHOTOHRAPH, the gallery's request code, or 10.
     */
    public void clickAddBtn() {
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
        dialog.show();
        dialog.setFirstItemText(R.string.pubdyn_pic_takephoto);
        dialog.setSecondItemText(R.string.pubdyn_pic_photo);
        dialog.setFouthItemText("选择游戏角色头像");
        dialog.setLastItemText("取消");

        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {
            @Override
            public void onFirstItemClicked() {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setClass(PersonOwnActivity.this, CameraUtilActivity.class);
                startActivityForResult(intent, PHOTOHRAPH);
            }

            @Override
            public void onSecondItemClicked() {
                dialog.dismiss();
                IWYChatUtil.choosePicture(PersonOwnActivity.this);
            }

            @Override
            public void onFourthItemClicked() {
                dialog.dismiss();
                Intent intent = new Intent(context, GameIconActivity.class);
                startActivityForResult(intent, 10);
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends only the chosen game-avatar id with the classicImage flag set to "1". It uses its own
     * local map, so it does not disturb the params field that the save flow builds. The reply goes
     * to the handler.
     */
    private void uploadClassicHeadImage(String classImageId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "setUserInfo");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("classicImage", "1");
        params.put("classicImageId", classImageId);

        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler);
    }

    /**
     * Rebuilds params with only the fields that differ from the cached profile. Any change then
     * adds the four common keys: uid, action, operation and token. It returns true only when more
     * than those four keys are present. Example: changing just the nickname gives 1 + 4 = 5
     * entries and returns true. With no text changes but a saved avatar path, the map gets only
     * the four common keys, so the method returns false.
     */
    private boolean uploadData() {
        boolean isUpdate = false;
        params.clear();

        String nickname = mNicknameEd.getText().toString().trim();
        String signature = mSignatureEd.getText().toString().trim();
        IWYUserInfo userInfo = IWYUserInfo.getUserInfo();
        // The nickname and signature are compared after trimming, so edits that only add or remove
        // surrounding spaces are not sent.
        if (!nickname.equals(userInfo.getNickname())) {
            params.put("nickname", nickname);
            onEnvent("1056");
        }
        if (!signature.equals(userInfo.getSignature().trim())) {
            params.put("signature", signature);
            // 更新签名分享时，需要设置参数
            params.put("isShare", PrefUtil.instance().getIntPref("signature", 1) + "");
        }

        if (!birthday.equals(userInfo.getBirthday())) {
            params.put("birthday", birthday);
        }

        if (!mProvince.equals(userInfo.getProvince())) {
            params.put("province", mProvince);
        }

        if (!mCity.equals(userInfo.getCity())) {
            params.put("city", mCity);
        }

        // The switch position becomes "1" or "0", the same encoding updateUI reads from the
        // profile.
        String sex = (mSlipButton.getNowChoose() ? "1" : "0");
        if (!sex.equals(userInfo.getSex())) {
            params.put("sex", sex);
            // 统计性别的选择
            if ("0".equals(sex)) {
                onEnvent("1502");
            } else if ("1".equals(sex)) {
                onEnvent("1503");
            }
        }

        if (!params.isEmpty() || !"".equals(picName)) {
            params.put("uid", PrefUtil.getUid());
            params.put("action", "user");
            params.put("operation", "setUserInfo");
            params.put("token", PrefUtil.getToken());
            // 除去4个公共参数外还有修改内容时才需要更新
            if (params.entrySet().size() > 4) {
                isUpdate = true;
            }
        }

        return isUpdate;
    }

    /**
     * 把更改的内容更新到服务器
     *
     */
    private void updateToServer()
    {
        // With nothing changed, Save just closes the screen. Otherwise the request is tagged
        // UPDATE_OK so the handler parses its JSON result.
        boolean isUpdate = uploadData();
        if (!isUpdate) {
            finish();
        } else {
            IWYProgress.getInstance().showProgress(context, "更新中...");
            HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, UPDATE_OK);
        }
    }

    /**
     * 上传头像，使用表单数据
     *
     */
    private void uploadHeadImg() {
        // uploadData is called here to refill params with the common keys and any edits still
        // pending in the views, so the avatar upload can carry those changes as well.
        uploadData();
        onEnvent("1057");
        // The copy is taken because a later save clears and refills params while this upload may
        // still be running on the pool thread.
        final HashMap<String, String> headParams = new HashMap<String, String>(params);
        IWUThreadPool.add(new Runnable() {
            @Override
            public void run() {
                File file = new File(picName);
                FormFile formFile = new FormFile(file.getName(), file, "image", "image/jpg");
                try {
                    // The upload runs off the main thread. The raw response string is posted as
                    // UPDATE_HEAD, and any exception is posted as UPDATE_FAIL instead.
                    String rst = HttpUtil.uploadFile(Constant.PATH_APP_CONTENT_URL, headParams, formFile);
                    handler.obtainMessage(UPDATE_HEAD, rst).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(UPDATE_FAIL);
                }
            }
        });
    }

    /**
     * Starts the system crop screen with a 1:1 aspect ratio, an output 60dp square in pixels, and
     * upscaling allowed. Its result arrives as PHOTORESOULT with the bitmap in the extras.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, IMAGE_UNSPECIFIED); // mimetype
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", DeviceInfo.dip2px(getApplicationContext(), 60));
        intent.putExtra("outputY", DeviceInfo.dip2px(getApplicationContext(), 60));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * This handler is bound to the main looper, so messages posted by the avatar upload thread
     * update the UI safely on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, including codes with no case of
            // their own such as UPDATE_FAIL.
            IWYProgress.getInstance().dismissProgress();
            switch (msg.what)
            {
                // 更新个人资料的结果
                case UPDATE_OK:
                {
                    String reslut = "";
                    try {
                        // A reply that cannot be parsed leaves the result empty, which falls
                        // through to the generic failure toast.
                        JSONObject jsonObj = new JSONObject((String) msg.obj);

                        if (!jsonObj.isNull("result")) {
                            reslut = jsonObj.getString("result");
                        }
                    } catch (Exception e) {
                    }

                    Log.e("UPDATE_OK", "UPDATE_OK:" + reslut);
                    // Server result codes: "1" means the update succeeded, so the screen
                    // broadcasts a refresh and closes. "-40" means the birthday was rejected and
                    // "-30" means the text contains sensitive words. Any other value, including an
                    // empty one, shows the generic failure message.
                    if ("1".equals(reslut)) {
                        ToastHelper.makeText(context, "资料更新成功");

                        // 需要刷新个人资料界面
                        BroadcastConstan.sendBroadCast("refreshperoninfo", context);
                        finish();
                    } else if ("-40".equals(reslut)) {
                        ToastHelper.makeText(context, "你输入的生日日期不正确");
                    }else if ("-30".equals(reslut)) {
                        ToastHelper.makeText(context, "你输入的内容中包含敏感词汇哦~稍稍修改一下吧~");
                    } else {
                        ToastHelper.makeText(context, "资料更新失败");
                    }

                    break;
                }

                case UPDATE_HEAD:
                {
                    // Unlike UPDATE_OK, the avatar upload response is compared whole with "1" and
                    // is not parsed as JSON. Any other reply stays silent.
                    String reslut = (String)msg.obj;
                    Log.e("UPDATE_OK", "UPDATE_OK:" + reslut);
                    if ("1".equals(reslut))
                        ToastHelper.makeText(context, "修改成功");
                    break;
                }
                case HandlerResult.PERSON_INFO: {
                    String result = String.valueOf(msg.obj);
                    // Fresh profile details are stored in IWYUserInfo first, so the next call to
                    // uploadData compares against them, and the screen is then drawn again from
                    // them.
                    if (FUtil.isJSonFormat(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            IWYUserInfo.updateUserInfo(jsonObject);
                            updateUI(IWYUserInfo.getUserInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case HttpHelper.NETWORK_EXCEPTION:
                {
                    ToastHelper.makeText(context, "请检查网络连接");
                    break;
                }
                case 85:
                {
                    String sresult = String.valueOf(msg.obj);

                    try {
                        if (FUtil.isJSonFormat(sresult)) {
                            JSONObject jsonObject = new JSONObject(sresult);
                            // A missing "result" key, a non-1 code, or a reply that is not JSON
                            // all show the same failure toast.
                            if (!jsonObject.isNull("result")) {
                                int code = jsonObject.getInt("result");
                                if (1 == code) {
                                    ToastHelper.makeText(context, "更新头像成功");
                                } else {
                                    ToastHelper.makeText(context, "更新头像失败");
                                }
                            } else {
                                ToastHelper.makeText(context, "更新头像失败");
                            }
                        } else {
                            ToastHelper.makeText(context, "更新头像失败");
                        }
                    } catch (Exception e) {
                    }
                    break;
                }

                default:
                    break;
            }



        }
    };


    /**
     * Opens the big-god certification screen; the result, if any, is not read back here.
     */
    private void gotoBigGod(){
        Intent intent = new Intent();
    	intent.setClass(PersonOwnActivity.this,IdentityActivity.class);
    	startActivity(intent);
    }


    private PopupWindow datePopupWindow = null;

    @SuppressWarnings("deprecation")
    private void showCityDialog(View v) {

        // Shows a full-screen, focusable popup anchored to the bottom of the screen, with a
        // province and city wheel preset to the current selection. Its preview line reads
        // "province + city + 市".
        View popupWindow_view = getLayoutInflater().inflate(R.layout.wheel_city_layout, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        final WheelCity wheelCity = new WheelCity(popupWindow, popupWindow_view, PersonOwnActivity.this);
        wheelCity.setProvinceAndCity(mProvince, mCity);
        wheelCity.showCityDialog(v);

        resultTextView = (TextView)popupWindow_view.findViewById(R.id.result_textview);
        resultTextView.setText(mProvince + mCity + "市");
        Button btn_sure = (Button)popupWindow_view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button)popupWindow_view.findViewById(R.id.btn_datetime_cancel);

        btn_sure.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Only the confirm button commits the wheel's selection to mProvince and mCity;
                // the new region is then sent on the next save.
                popupWindow.dismiss();
                mProvince = wheelCity.getProvince();
                mCity = wheelCity.getCity();
                mRegionEd.setText(mProvince + " " + mCity);
                popupWindow = null;
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Cancel discards the wheel's selection and leaves the region fields unchanged.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        wheelCity.setOnWheelScollListener(new WheelCity.OnWheelScollListener()
        {
            @Override
            public void onScollFinished()
            {
                // Scrolling only updates the preview. The selection is stored when sure is pressed.
                resultTextView.setText(wheelCity.getProvince() + wheelCity.getCity() + "市");
            }
        });
    }

    /**
     * Opens the birthday wheel preset from the birthday field. The date must be in yyyy-MM-dd
     * form; anything that does not split into three parts leaves the wheel unset and the preview
     * empty.
     */
    @SuppressWarnings("deprecation")
    private void showTimeSelectDialog(View v)
    {
        View dateView = getLayoutInflater().inflate(R.layout.wheel_time_layout, null, false);
        datePopupWindow = new PopupWindow(dateView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        datePopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        datePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        final WheelDate wheelDate = new WheelDate(datePopupWindow, dateView, context);
        String date = "";
        String year = "";
        String month = "";
        String day = "";

        if (!CheckHelper.isNullOrEmpty(birthday)) {
        	 String [] birth = birthday.split("-");
             if (birth.length == 3) {
             	 year = birth[0];
                 month = birth[1];
                 day = birth[2];
                  // For "1990-05-12" the preview reads "1990年05月12日".
                  date = year + "年" + month + "月" + day + "日";
                 }
        }

        wheelDate.initFullDate(year, month, day);
        wheelDate.showCityDialog(v);

        final TextView timeResultTextView = (TextView)dateView.findViewById(R.id.result_textview);
        timeResultTextView.setText(date);
        Button btn_sure = (Button)dateView.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button)dateView.findViewById(R.id.btn_datetime_cancel);

        btn_sure.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                String year = wheelDate.getCurrentYear();
                String month = wheelDate.getCurrentMonth();
                String day = wheelDate.getCurrentDay();

                // The date is rebuilt in the same year-month-day form that updateUI reads and
                // uploadData compares against.
                String birth = year+"-"+month+"-"+day;
                String age=DateUtil.currentAge(birth);
                // DateUtil.currentAge returns the age as a string, which must parse as an integer.
                // An age under 6 shows a toast and keeps the popup open without changing the
                // birthday.
                if(Integer.valueOf(age)<6){
                	ToastHelper.makeText(context, "小朋友是不能玩游戏的哦~");
                	return;
                }
                // The new birthday is kept only in this field until Save, where uploadData sends
                // it if it differs from the profile's birthday.
                birthday = birth;
                mAgeTv.setText(age+"岁/"+DateUtil.date2Constellation(birthday));

                datePopupWindow.dismiss();
                datePopupWindow = null;
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                datePopupWindow.dismiss();
                datePopupWindow = null;
            }
        });

        wheelDate.setOnWheelScollListener(new WheelDate.OnWheelScollListener()
        {
            @Override
            public void onScollFinished()
            {
                String year = wheelDate.getCurrentYear();
                String month = wheelDate.getCurrentMonth();
                String day = wheelDate.getCurrentDay();
                String date = year + "年" + month + "月" + day + "日";
                timeResultTextView.setText(date);
            }
        });
    }

    /**
     * Handles the rows wired by view id. Some rows open the big-god certification, the avatar
     * chooser, the date picker or the city picker; the others only log an event.
     */
    class ClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            	case R.id.big_god_tip_llay:
            	case R.id.big_v_llay:
                {
                	gotoBigGod();
                	 TalkingData.onEvent(PersonOwnActivity.this, "3_点编辑", "点击大神认证", "玩家在个人主页点击大神认证的点击率");
                     onEnvent("1106", "18");
                     break;
                }
                case R.id.change_head_llay:
                {
                     clickAddBtn();
                     onEnvent("1157");
                     TalkingData.onEvent(PersonOwnActivity.this, "3_点编辑", "设置个人头像", "玩家在个人主页修改头像的点击率");
                    break;
                }
    			case R.id.nickname_ed:
    			{
                    onEnvent("1056");
    				break;
    			}
                case R.id.age_llay:
                {
                    showTimeSelectDialog(v);
                    break;
                }
                case R.id.addr_llay:
                {
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed through the nickname field's window token before the
                    // city popup opens over the screen.
                    inputMethodManager.hideSoftInputFromWindow(mNicknameEd.getWindowToken(), 0);
                    showCityDialog(v);
                    onEnvent("1104");
                      break;
                }
                case R.id.signature_ed:{
                	onEnvent("1105");
                	TalkingData.onEvent(PersonOwnActivity.this, "3_点编辑", "设置个性签名", "玩家在个人主页修改个性签名的点击率");
                	break;	
                }
                default:
                    break;
            }
        }
    }

    /**
     * Back closes the screen with the same slide animation as the title bar's back button and
     * drops any unsaved edits.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
        // Fixed page identifier "16" returned to BaseActivity for this screen.
        return "16";
    }
}
