/*
 * Collects a new user's nickname, sex and avatar and submits them with the setUserInfo operation,
 * opening MainActivity when the server reports success. The avatar comes from the camera, the
 * photo album, a game-icon dialog, or a suggested icon fetched when the window attaches. The
 * camera and album paths set isClassicImg to 0 and record imagePath. The game-icon paths set it to
 * 1 and record classicImgId. Both network calls report back through the main-looper handler: what
 * 1 for the submit reply, what 3 for the suggested icon. While typing, the finish button is
 * enabled only when checkNickName accepts the text.
 */
package com.rentenia.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComfirmInfoActivity extends BaseActivity {
    private TextView finishTextView = null;
    /**
     * Chooses the submit path in comfirmUserInfo: 1 sends a plain request carrying classicImageId,
     * 0 uploads the file at imagePath.
     */
    private int isClassicImg = 0; // 是否是经典头像 1: 经典 0: 不是经典
    private String classicImgId = null; // 经典头像的ID
    private String imagePath = null; // 头像的路径
    /**
     * Sent as-is, so a user who never taps either icon is submitted with the default "0".
     */
    private String sex = "0"; // 性别 0:男 1:女

    /**
     * Shared by the four views registered in initViews and dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.add_icon_layout:
                imageLayoutOnClick();
                break;
            case R.id.n_male_imageview:
                // The tapped icon gets its pressed drawable and the other is reset to its
                // selector, so only one sex appears chosen.
                sex = "0";
                ((ImageView) v).setImageResource(R.drawable.male_p);
                ((ImageView) findViewById(R.id.n_female_imageview)).setImageResource(R.drawable.female_selector);
                break;
            case R.id.n_female_imageview:
                sex = "1";
                ((ImageView) v).setImageResource(R.drawable.female_p);
                ((ImageView) findViewById(R.id.n_male_imageview)).setImageResource(R.drawable.male_selector);
                break;
            case R.id.n_finish_textview:
                comfirmUserInfo();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Bound to the main looper so the message cases can touch views. The what codes match the last
     * argument passed to HttpHelper.sendRequest and UpLoadHelper.uploadFiles in this class.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Submit reply: parsed first, then the progress shown in comfirmUserInfo is dismissed.
            case 1:
                String jsonResult = String.valueOf(msg.obj);
                parseJson(jsonResult);

                IwyProgress.getInstance().dismissProgress();
                break;
            case 2:
                IwyProgress.getInstance().dismissProgress();
                break;

            // No progress to dismiss here, because getSpecialGameIcon never shows one.
            case 3: // 关注的游戏id的经典图片
                String jsonResult2 = String.valueOf(msg.obj);
                parseSpecialIconJson(jsonResult2);
                break;
            // Network failure and what 0 only close the progress; no message is shown to the user.
            case HttpHelper.NET_ERROR:
            case 0:
                IwyProgress.getInstance().dismissProgress();
                break;
            default:
                break;
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.comfirm_info_activity_view);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActivtiStack.getInstance().add(0, this);
    }

    @Override
    protected void initViews() {
        // Each id in the list is given the shared click listener.
        List<Integer> integers = new ArrayList<Integer>();
        integers.add(R.id.add_icon_layout);
        integers.add(R.id.n_male_imageview);
        integers.add(R.id.n_female_imageview);
        integers.add(R.id.n_finish_textview);

        for (Integer viewId : integers) {
            findViewById(viewId).setOnClickListener(listener);
        }

        // Cached so setConfirmBtnEnabled can restyle the button on every nickname edit.
        finishTextView = (TextView) findViewById(R.id.n_finish_textview);

        EditText editText = (EditText) findViewById(R.id.edittext_nickname);
        editText.addTextChangedListener(new TextChgListener());
    }

    @Override
    protected String getPageId() {
        return "6";
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        // Both title buttons are hidden, although a left-button click would still route to
        // onBackPressed.
        commonTitleView.setLeftBtnVisibility(View.GONE);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText("完善资料");
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one used by the first dialog item in imageLayoutOnClick.
        switch (requestCode) {
        case 2: // 拍照
            // Only a result equal to CameraUtilActivity.RESULT_CODE is handled. The photo is then
            // read from the fixed temp.jpg path on external storage.
            if (CameraUtilActivity.RESULT_CODE == resultCode) {
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
                UniversalImageLoadTool.disPlay("file://" + picture, imageView, R.drawable.selector_usericon_btn, 360);
                // A new photo replaces any chosen classic icon, so the next submit uploads this
                // file.
                isClassicImg = 0;
                imagePath = picture.getAbsolutePath();
            }
            break;
        case 3:
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap photo = extras.getParcelable("data");
                    // The bitmap from the "data" extra is scaled to a 60dp square before being
                    // saved and displayed.
                    int new_width = DeviceInfo.dip2px(context, 60);
                    int new_height = DeviceInfo.dip2px(context, 60);

                    Bitmap nbmp = Bitmap.createScaledBitmap(photo, new_width, new_height, true);

                    String picFilePath = BmpUtil.saveBitmapToFile(nbmp);
                    ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
                    UniversalImageLoadTool.disPlay("file://" + picFilePath, imageView, R.drawable.selector_usericon_btn);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Enabled uses the selector background; disabled uses the flat c9 color. The button's look
     * therefore always follows the validity flag.
     */
    private void setConfirmBtnEnabled(boolean isNickNameOk) {
        finishTextView.setEnabled(isNickNameOk);

        if (isNickNameOk) {
            finishTextView.setBackgroundResource(R.drawable.c1_btn_selector);
        } else {
            finishTextView.setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
        }
    }

    class TextChgListener extends TextChangedListener {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-validated on every change, so the button reflects only the current text.
            boolean isOK = checkNickName(s.toString());
            setConfirmBtnEnabled(isOK);
        }
    }

    /**
     * Returns false for null or empty text, for trimmed length outside 1..10, for text containing
     * the reserved phrase, or for text with sensitive words. For example, "  abc  " trims to
     * length 3 and passes, while 11 characters fail.
     */
    private boolean checkNickName(String text) {
        if (CheckHelper.isNullOrEmpty(text)) {
            return false;
        } else {
            text = text.trim();
            if (text.length() < 1 || text.length() > 10 || text.contains("爱网游")) {
                return false;
            } else {
                boolean hasSW = SensitiveWord.getInstance().hasSensitiveWords(text);
                if (hasSW) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks run on the raw text, and the untrimmed nickname is what gets sent. The only length
     * rule here is that the trimmed text is non-empty. The progress shown below is dismissed by
     * the handler for what 1, 2, 0 or HttpHelper.NET_ERROR, or directly when no avatar path is set.
     */
    private void comfirmUserInfo() {
        // The checks run in order: empty, reserved phrase, sensitive words, whitespace-only. Each
        // failure shows a toast and returns before any progress is shown, so there is nothing to
        // dismiss.
        EditText nicknameView = (EditText) findViewById(R.id.edittext_nickname);
        String nickname = nicknameView.getText().toString();
        if (CheckHelper.isNullOrEmpty(nickname)) {
            ToastHelper.makeText(context, "昵称不能为空");
            return;
        } else if (nickname.contains("爱网游")) {
            ToastHelper.makeText(context, "昵称中不能有爱网游文字");
            return;
        } else {
            boolean hasSW = SensitiveWord.getInstance().hasSensitiveWords(nickname);
            if (hasSW) {
                ToastHelper.makeText(context, "昵称中有敏感词汇");
                return;
            } else {
                String nickNameTemp = nickname.trim();
                nickNameTemp = nickNameTemp.trim();
                if (nickNameTemp.length() < 1) {
                    ToastHelper.makeText(context, "昵称不能为空");
                    return;
                }
            }
        }

        // Reached only after every nickname check passes.
        IwyProgress.getInstance().showProgress(context, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "setUserInfo"); // 调用接口名

        String uid = PrefUtil.getUid();
        String token = PrefUtil.getToken();

        params.put("uid", uid);
        // Birthday is always sent empty from this screen.
        params.put("birthday", "");
        params.put("sex", sex);
        params.put("token", token);
        params.put("nickname", nickname);
        String channelId = PrefUtil.getChannelId();
        String version = PrefUtil.getVersionName();
        params.put("channelId", channelId);
        params.put("version", version);

        // Sent as the string "0" or "1". classicImageId is added only in the "1" case.
        params.put("classicImage", isClassicImg + "");
        if (1 == isClassicImg) {
            params.put("classicImageId", classicImgId);
        }

        // The signature is MD5 of uid, token, channelId and version, each followed by a semicolon.
        // For example, "7", "t", "c", "v" give "7;t;c;v;". The order must match what the server
        // recomputes.
        String signs = uid + ";" + token + ";" + channelId + ";" + version + ";";
        String sign = MD5Utils.toMD5(signs);
        params.put("sign", sign);

        // Both branches report with what 1, so parseJson handles either reply.
        if (1 == isClassicImg) {
            // 经典头像
            HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 1);
        } else {
            // No request is sent here, so no message will reach the handler. The progress must be
            // dismissed directly.
            if (CheckHelper.isNullOrEmpty(imagePath)) {
                IwyProgress.getInstance().dismissProgress();
                ToastHelper.makeText(context, "请上传头像");
            } else {
                // The upload list always holds the single avatar file.
                ArrayList<String> picUrls = new ArrayList<String>();
                picUrls.add(imagePath);
                UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, picUrls, handler, 1);
            }
        }
    }

    /**
     * Items map as follows: first opens the camera, second the album, fourth the game-icon dialog,
     * and last only closes the dialog. The texts and listener are set after show().
     */
    private void imageLayoutOnClick() {
        final CommonSelectorDialog dialog = new CommonSelectorDialog(context);
        dialog.show();
        dialog.setFirstItemText("自拍");
        dialog.setSecondItemText("从相册选择");
        dialog.setFouthItemText("选择游戏角色头像");
        dialog.setLastItemText("取消");
        dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

            @Override
            public void onSecondItemClicked() {
                selectPhotoFormAlbum();
            }

            @Override
            public void onLastItemClicked() {
            }

            @Override
            public void onFourthItemClicked() {
                selectGameIcon();
            }

            @Override
            public void onFirstItemClicked() {
                // Request code 2 routes the camera result to case 2 in onActivityResult.
                startActivityForResult(new Intent(context, CameraUtilActivity.class), 2);
            }
        });
    }

    private void selectPhotoFormAlbum() {
        PhotoFolderDialog photoDialog = new PhotoFolderDialog(context);

        photoDialog.show();
        // Limited to one photo. If several paths arrive anyway, the loop leaves the last one as
        // imagePath.
        photoDialog.setMaxNum(1);
        photoDialog.setPhotoSelectedListener(new PhotoFolderDialog.PhotoSelectedListener() {

            @Override
            public void onPhotoSelected(ArrayList<String> photoPathList) {
                for (String path : photoPathList) {
                    IwyLog.e(path);
                    ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
                    UniversalImageLoadTool.disPlay("file://" + path, imageView, R.drawable.selector_usericon_btn, 360);
                    isClassicImg = 0;
                    imagePath = path;
                }
            }
        });
    }

    private void selectGameIcon() {
        // A chosen icon switches to the classic path. Any earlier imagePath is kept but ignored
        // while isClassicImg is 1.
        GameIconSelectorDialog selectorDialog = new GameIconSelectorDialog(context);
        selectorDialog.show();
        selectorDialog.setOnImageSelectedListener(new GameIconSelectorDialog.OnImageSelectedListener() {

            @Override
            public void onImageSelected(GameIcon gameIcon) {
                String url = gameIcon.getUrl();
                ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
                UniversalImageLoadTool.disPlay(url, imageView, R.drawable.selector_usericon_btn, 360);
                isClassicImg = 1;
                classicImgId = gameIcon.getId();
            }
        });
    }

    /**
     * Only result 1 opens MainActivity. A missing or other result, or a parse exception, shows a
     * toast.
     */
    private void parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                int resultCode = jsonObject.getInt("result");

                if (1 == resultCode) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastHelper.makeText(context, "完善资料失败");
                }
            } else {
                ToastHelper.makeText(context, "完善资料失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, "完善资料失败");
        }
    }

    private void getSpecialGameIcon() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "getUserGameImage");

        // The stored value defaults to "10001" when absent. Empty values or values shorter than 5
        // characters fall back to it too, e.g. "123" becomes "10001".
        String gameIds = PrefUtil.instance().getPref("match_gameids", "10001");
        if (CheckHelper.isNullOrEmpty(gameIds) || gameIds.length() < 5) {
            gameIds = "10001";
        }

        String macAddress = PrefUtil.getMac();

        params.put("gameIds", gameIds);
        params.put("macAddress", macAddress);

        // The signature is MD5 of gameIds and the MAC address, each followed by a semicolon.
        String sign = gameIds + ";" + macAddress + ";";
        sign = MD5Utils.toMD5(sign);
        params.put("sign", sign);

        // The reply arrives as what 3 and is handled by parseSpecialIconJson.
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 3);
    }

    /**
     * Uses the first image in the first entry's "list". It applies it only when result is 1 and
     * both arrays are non-empty. This overwrites any avatar the user picked before the reply
     * arrived. Missing keys or bad JSON are caught, leaving the avatar unchanged.
     */
    private void parseSpecialIconJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int resultCode = jsonObject.getInt("result");

            if (1 == resultCode) {
                JSONArray jsonArray = jsonObject.getJSONArray("json");
                int size = jsonArray.length();
                if (0 != size) {
                    JSONArray imgArray = jsonArray.getJSONObject(0).getJSONArray("list");
                    int imgLength = imgArray.length();
                    if (0 != imgLength) {
                        JSONObject imgObject = imgArray.getJSONObject(0);

                        String id = imgObject.getString("id");
                        String imageUrl = imgObject.getString("image");
                        ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
                        UniversalImageLoadTool.disPlay(imageUrl, imageView, R.drawable.selector_usericon_btn, 360);
                        isClassicImg = 1;
                        classicImgId = id;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The suggested-icon request is made on each attach to the window, after the views set up
        // in initViews exist.
        getSpecialGameIcon();
    }
}
