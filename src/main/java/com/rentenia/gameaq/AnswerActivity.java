/*
 * Lets the user write an answer to one question, mixing text with pictures from the gallery, then
 * posts it with the pictures to the server. Each picture sits in the text box as an img tag
 * covered by an ImageSpan, so the plain string holds tags and the box shows images. The question
 * fields come from the Intent, and a saved draft for the same qid replaces the incoming content.
 * handleDraf rebuilds that content into the box. The main-thread handler saves the draft on leave
 * or send and deletes it once the answer can no longer be posted. It also turns the upload reply
 * into a toast and, on success, closes the page.
 */
package com.rentenia.gameaq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.user.IwyDraf;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.IWYWhats;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SystemFunctionUtil;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 回答问题上传页
 */
public class AnswerActivity extends BaseActivity {

    private EditText editText = null;
    private TextView addPicTextView = null;
    /**
     * Matches a whole img tag, with its attributes in group 1, so handleDraf can swap every tag
     * for a marker before splitting.
     */
    private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";

    private String qTitle = "";
    private String qId = "";
    private String qGameName = "";
    private String qContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent and draft data load before super.onCreate, and handleDraf runs after it
        // because it writes into editText, which initViews assigns.
        setContentView(R.layout.add_description_activity_view);
        initBasicData();
        super.onCreate(savedInstanceState);
        handleDraf();
    }

    @Override
    protected void initViews() {
        editText = (EditText) findViewById(R.id.aq_description_edittext);
        addPicTextView = (TextView) findViewById(R.id.aq_add_pic_textview);
        editText.setHint("输入你的回答…");
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);

        commonTitleView.setLeftBtnText("取消");
        commonTitleView.setCenterTitleText(qTitle);
        commonTitleView.setRightBtnText("发布");

        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                addQuestionExplain();
            }
        });
    }

    @Override
    protected void initListener() {
        addPicTextView.setOnClickListener(onClickListener);
    }

    private void initBasicData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String qid = intent.getStringExtra("qid");
        String gameName = intent.getStringExtra("gameName");
        String content = intent.getStringExtra("content");

        if (!CheckHelper.isNullOrEmpty(qid)) {
            this.qId = qid;
        }

        if (!CheckHelper.isNullOrEmpty(title)) {
            this.qTitle = title;
        }

        if (!CheckHelper.isNullOrEmpty(content)) {
            this.qContent = content;
        }

        if (!CheckHelper.isNullOrEmpty(gameName)) {
            this.qGameName = gameName;
        }

        getDraf();
    }

    private void getDraf() {
        // A non-empty draft saved for this qid wins over the content passed in the Intent.
        IwyDraf iwuDraf = IwyDraf.getAnswerDraf(qId);
        if (iwuDraf != null) {
            String content = iwuDraf.getContent();
            if (!CheckHelper.isNullOrEmpty(content)) {
                this.qContent = content;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IWYWhats.CHOOSE_PICTURE:
                if (data != null) {
                    Uri uri = data.getData();
                    // The picked image is scaled and written to a file, and the file's name
                    // becomes the img tag that marks it in the text. If any step returns null,
                    // nothing is inserted.
                    Bitmap bitmap = BmpUtil.getSuitableBmp(context, uri);
                    if (bitmap != null) {
                        File file = BmpUtil.saveBmpToFile(bitmap);
                        if (file != null) {
                            String fileName = file.getName();
                            fileName = reName(fileName);
                            Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
                            addPic(context, editText, drawable, fileName);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 插入图片
     *
     * @param context
     * @param editText
     * @param drawable
     * @param bmpName
     */
    private void addPic(Context context, EditText editText, Drawable drawable, String bmpName) {
        // Sizes below 120 by 100 are raised to that floor so tiny images stay visible. A 50x300
        // drawable is shown at 120x300.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (width < 120) {
            width = 120;
        }

        if (height < 100) {
            height = 100;
        }

        int index = editText.getSelectionStart();
        // A line break goes in before the picture unless the cursor is at the start or already
        // follows one, so each picture starts its own line.
        boolean endWithN = editText.getEditableText().toString().substring(0, index).endsWith("\n");

        if (!endWithN && index > 0) {
            editText.getEditableText().insert(index, "\n");
        }

        drawable.setBounds(0, 0, width, height);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(bmpName);
        // The span covers the whole tag text, so the box draws the image while
        // getText().toString() still yields the tag for upload and image counting.
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        Editable editable = editText.getText();
        int st = editText.getSelectionStart();
        int en = editText.getSelectionEnd();
        editable.replace(st, en, spannableString);

        // The trailing line break keeps typed text off the picture's line.
        int lastIndex = editText.getSelectionStart();
        editText.getEditableText().insert(lastIndex, "\n");
    }

    private void handleDraf() {

        if (!CheckHelper.isNullOrEmpty(qContent)) {
            ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(qContent);
            if (imageUrlList.isEmpty()) {
                editText.setText(qContent);
            } else {
                // Line breaks are dropped, and each tag becomes a marker before splitting on
                // "@##@". For example, "a<img src=\"x/p.jpg\" />b" becomes "a@##@#图片#@##@b", which
                // splits into "a", "#图片#" and "b".
                qContent = qContent.replaceAll(rexg, "@##@#图片#@##@").replace("\n", "");
                String[] result = qContent.split("@##@");
                handleDraf(result, imageUrlList);
            }
        }
    }

    /**
     * 显示草稿内容时转换文本
     *
     * @param result
     * @param imageUrlList
     */
    private void handleDraf(String[] result, ArrayList<String> imageUrlList) {
        // index walks imageUrlList in step with the picture tokens, so the n-th token takes the
        // n-th URL. Empty pieces from adjacent markers are skipped.
        int index = 0;
        int length = result.length;
        for (int i = 0; i < length; i++) {
            String text = result[i];
            if (!CheckHelper.isNullOrEmpty(text)) {
                if (text.equals("#图片#")) {
                    String imageUrl = imageUrlList.get(index);
                    // 标签里是图片目录中的文件名
                    Drawable drawable = Drawable.createFromPath(FileHelper.getImageFile(imageUrl.substring(imageUrl.lastIndexOf("/") + 1)).getPath());
                    String bmpName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
                    bmpName = reName(bmpName);
                    if (drawable != null) {
                        addPic(context, editText, drawable, bmpName);
                    } else {
                        // If the local file cannot be loaded, the tag goes in as plain text so it
                        // still stays in the answer.
                        editText.append(bmpName);
                    }
                    index++;
                } else {
                    editText.append(text);
                }
            }
        }
    }

    private String reName(String fileName) {
        return "<img src=\"" + fileName + "\" />";
    }

    private void closeKeyBroad() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Message 1 saves the draft. It is posted to the main looper, so it runs after this method
        // returns and reads the text as it stands then.
        super.onBackPressed();
        closeKeyBroad();
        handler.sendEmptyMessage(1);
    }

    /**
     * 提交回答到服务器
     */
    private void addQuestionExplain() {
        String content = editText.getText().toString();

        // Whitespace-only content passes this check only if CheckHelper treats it as non-empty.
        if (CheckHelper.isNullOrEmpty(content)) {
            ToastHelper.makeText(context, "请输入要回答的内容");
        } else {
            boolean hasSentive = SensitiveWord.getInstance().hasSensitiveWords(content);

            if (hasSentive) {
                ToastHelper.makeText(context, "回答的内容不能有敏感词哦~");
            } else {
                // The tags still in the text decide which images are uploaded, so a picture
                // deleted from the box is not sent.
                ArrayList<String> imageList = IWUHtml.parseImgSrc(content);
                // The draft is saved before the upload, so a failed post keeps the text.
                handler.sendEmptyMessage(1);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "questions");
                params.put("operation", "postedAnswer");

                String uid = PrefUtil.getUid();
                String token = PrefUtil.getToken();
                String qid = this.qId;
                String imagesNum = new StringBuilder(String.valueOf(imageList.size())).toString();

                params.put("uid", uid);
                params.put("token", token);
                params.put("qid", qid);
                params.put("content", content);
                params.put("imagesNum", imagesNum);
                // The sign is the MD5 of uid, token, qid, content and imagesNum, each followed by
                // ";". With uid "5", token "t", qid "9", content "hi" and 0 images, it hashes
                // "5;t;9;hi;0;".
                params.put("sign", MD5Utils.toMD5(new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(qid).append(";").append(content).append(";").append(imagesNum).append(";").toString()));
                // The final 0 is the message code that case 0 of the handler treats as the upload
                // reply.
                UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, params, imageList, this.handler, 0);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aq_add_pic_textview:
                    String description = editText.getText().toString();
                    ArrayList<String> imageUrlList = IWUHtml.parseImgSrc(description);

                    // The limit counts tags in the current text, so with 8 pictures already
                    // present the picker is not opened.
                    if (imageUrlList.size() >= 8) {
                        ToastHelper.makeText(context, "最多只能添加8张图片");
                    } else {
                        SystemFunctionUtil.choosePicture(AnswerActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(context, "7_回答发布页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(context, "7_回答发布页");
    }

    /**
     * Every action is on the main looper, so draft reads and writes, toasts and finish() happen on
     * the UI thread whichever thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String resultJson = String.valueOf(msg.obj);
                    praseResult(resultJson);
                    break;
                case 1:
                    String content = editText.getText().toString();
                    // Empty text only overwrites a draft that already exists, which clears it, and
                    // never creates a new empty one.
                    if (CheckHelper.isNullOrEmpty(content)) {
                        IwyDraf iwuDraf = IwyDraf.getAnswerDraf(qId);
                        if (iwuDraf != null) {
                            IwyDraf.updateAnswerDraf(qGameName, content, qId, qTitle);
                        }
                    } else {
                        IwyDraf.updateAnswerDraf(qGameName, content, qId, qTitle);
                    }
                    break;
                case 2:
                    // Message 2 is sent once the answer can no longer be posted: success, a
                    // missing question, the user's own question, or an answer already given.
                    IwyDraf.deleteAnswerDraf(qId);
                    break;
                case 14:
                    ToastHelper.makeText(context, "请检查网络连接");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 解析回答结果
     *
     * @param resultJson
     */
    private void praseResult(String resultJson) {

        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            // A reply without "result", or with a code not listed below, shows nothing and keeps
            // the page open. A reply that is not valid JSON falls into the catch and shows the
            // failure toast.
            if (!jsonObject.isNull("result")) {
                int result = jsonObject.getInt("result");
                switch (result) {
                    case 1:
                        ToastHelper.makeText(context, "回答问题成功");
                        AnsweredDBHepler.updateAnsweredQids(qId);
                        handler.sendEmptyMessage(2);
                        closeKeyBroad();
                        BroadcastUtil.sendBroadcast(context, "refreshNewAnswer");
                        finish();
                        break;
                    case -10:
                    case -12:
                    // For these codes the draft is kept, so the user can retry.
                    case 0:
                    case -15:
                        ToastHelper.makeText(context, "回答问题失败");
                        break;

                    case -20:
                        ToastHelper.makeText(context, "该问题已不存在,不能进行回答");
                        handler.sendEmptyMessage(2);
                        break;

                    case -25:
                        ToastHelper.makeText(context, "不能回答自己的问题");
                        handler.sendEmptyMessage(2);
                        break;

                    case -30:
                        ToastHelper.makeText(context, "你已回答过该问题，请不重复回答");
                        handler.sendEmptyMessage(2);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, "回答问题失败");
        }
    }
}
