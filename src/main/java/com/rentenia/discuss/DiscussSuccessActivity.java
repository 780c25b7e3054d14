/*
 * Shows the screen that follows the creation of a discussion group, built from a serialized group
 * entity passed in the launching intent. Once the group image has loaded, or a bundled image has
 * been put in its place, the image is stored and message 1 is sent to the main-thread handler.
 * That message moves QR-code building onto a thread pool. The framed code is saved to a file and
 * posted back as message 0 for display. The share icons reuse the group image, or the saved QR
 * file for the Sina icon, while the main button and the title's right button both open the group's
 * discussion list and close this screen.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.share.ShareSingle;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.ImageLoadListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.PageEnter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

public class DiscussSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTitleTv;
    private ImageView mIconImg,mQrcodeImg,mWecharImg,mQQImg,mSinaImg,mQuanImg;
    private Button mBtn;
    private Bitmap qrcodeBitmap,innerBitmap;
    private DiscussGroupEntity mEntity;
    /**
     * Base of the QR payload; the group id is appended, then "?" and a DES-encrypted string made
     * from a fixed prefix plus the same id.
     */
    private static String QRCODE_URL = "http://www.topicsite.example/topic/mtopicview/";
    /**
     * Set only by montageBitmap, so it stays null until a QR code has been built and saved; the
     * Sina share checks it.
     */
    private String qrcodeLocalPath;

    /**
     * Created while the activity is constructed on the main thread, so messages run there; 0
     * carries a finished bitmap to show, and 1 starts background generation.
     */
    @SuppressLint("HandlerLeak") Handler mHandler = new Handler () {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                Object object = msg.obj;
                if(object != null){
                    mQrcodeImg.setImageBitmap((Bitmap) object);
                }
                break;
            case 1:
                // Encoding, frame decoding and the file write run off the UI thread, and the
                // result comes back as message 0 because only the main thread may touch the
                // ImageView.
                ThreadPool.add(new Runnable() {
                    @Override
                    public void run() {
                        // Filled by the image-load callbacks in initContent before they send
                        // message 1.
                        if(innerBitmap != null){
                            {
                                try {
                                    qrcodeBitmap = BmpUtil.createQRCodeWithImage(innerBitmap, QRCODE_URL + mEntity.getId() + "?" + DES.encryptDES("&&2&&" + mEntity.getId()), 40);
                                    Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.discuss_qrcode_frame);
                                    qrcodeBitmap = montageBitmap(frame, qrcodeBitmap);
                                    // obtainMessage(0, bitmap) puts the bitmap in msg.obj, which
                                    // case 0 casts back.
                                    mHandler.obtainMessage(0, qrcodeBitmap).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initContent reads mEntity, and initView must run before
        // initContent because it looks up mTitleTv and mIconImg.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_group_success);
        initData();
        initView();
        initContent();
    }
    private void initData() {
        // Left null when the extra is missing; initContent then loads nothing, so no QR code is
        // ever built.
        mEntity = getIntent().getSerializableExtra("entity") != null ? (DiscussGroupEntity) getIntent().getSerializableExtra("entity") : null;
    }

    private void initView() {
        changeTitle();
        mIconImg = (ImageView) findViewById(R.id.discuss_success_icon);
        mTitleTv = (TextView) findViewById(R.id.discuss_success_title);
        mQrcodeImg = (ImageView) findViewById(R.id.discuss_success_qrcode);
        mWecharImg = (ImageView) findViewById(R.id.discuss_success_wechat);
        mQQImg = (ImageView) findViewById(R.id.discuss_success_qq);
        mSinaImg = (ImageView) findViewById(R.id.discuss_success_sina);
        mQuanImg = (ImageView) findViewById(R.id.discuss_success_quan);
        mBtn = (Button) findViewById(R.id.discuss_success_btn);
        
        mBtn.setOnClickListener(this);
        mWecharImg.setOnClickListener(this);
        mQQImg.setOnClickListener(this);
        mSinaImg.setOnClickListener(this);
        mQuanImg.setOnClickListener(this);
    }
    /**
     * Hides the title's back button and makes the right button call complete(), which opens the
     * discussion list.
     */
    private void changeTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
        titleView.setCenterTitleText(R.string.discuss_success);
        titleView.setLeftBtnVisibility(View.GONE);
        titleView.setRightBtnText(R.string.discuss_enter);
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightBtnClick() {
                complete();
            }
        });
    }
    private void initContent() {
        if(mEntity != null){
            // An empty title keeps the text from the layout.
            if(!TextUtils.isEmpty(mEntity.getTitle())){
                mTitleTv.setText(mEntity.getTitle());
            }
            
            // Both callbacks end by sending message 1, so QR generation starts whether loading
            // worked or not; a success with a null bitmap falls back to default_discuss_icon, a
            // failure to discuss_icon_default.
            UniversalImageLoadTool.disPlay(mEntity.getImage(), mIconImg, R.drawable.default_discuss_icon, 4,new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    if(loadedImage!= null){
                        innerBitmap = loadedImage;
                    } else {
                        innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_discuss_icon);
                    }
                    mHandler.sendEmptyMessage(1);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                    innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.discuss_icon_default);
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }
    /**
     * Puts the QR bitmap inside a 10dp border and lays the frame, scaled to the padded size, over
     * it; for example, a 300×300 code with a 30px margin gives a 360×360 result. The result is
     * also saved to a file and its path kept in qrcodeLocalPath.
     */
    public Bitmap montageBitmap(Bitmap frame, Bitmap photo) {
        int margin = DeviceInfo.dip2px(context, 10);
        int photoWidth = photo.getWidth() + (margin << 1);
        int photoHeight = photo.getHeight() + (margin << 1);
        Bitmap smallFrame = Bitmap.createScaledBitmap(frame, photoWidth, photoHeight, true);
        Bitmap bigBitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bigBitmap);
        canvas.drawBitmap(photo, margin, margin, null);
        // The frame is drawn after the photo, so its opaque parts cover the code's edges.
        canvas.drawBitmap(smallFrame, 0, 0, null);
        qrcodeLocalPath = BmpUtil.saveBitmapToFile(bigBitmap);
        return bigBitmap;
    }
    /**
     * Logs a statistics event, then opens the group's discussion list only when the entity is
     * known, clears the activity stack with 9 and closes this screen.
     */
    private void complete() {
        IwyDataStatistics.onEvent(pageId, "1241", "89");
        if(mEntity!=null){
            PageEnter.getInstance().toDiscussListPage(context, mEntity.getId(),null);
        }
        ActivtiStack.getInstance().clear(9);
        finish();
    }
    @Override
    protected String getPageId() {
        return "173";
    }
    /**
     * The WeChat, Moments and QQ icons need an entity with a non-empty image URL and a loaded
     * innerBitmap; until those exist, a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.discuss_success_btn:
            complete();
            break;
        case R.id.discuss_success_wechat:
            if(mEntity != null && !TextUtils.isEmpty(mEntity.getImage()) && innerBitmap != null){
                ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerBitmap);
                ShareSingle.getInstance().shareToWebChat(false);
            }
            break;
        case R.id.discuss_success_quan:
            if(mEntity != null && !TextUtils.isEmpty(mEntity.getImage()) && innerBitmap != null){
                ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerBitmap);
                // Same share data as the WeChat case; only the flag passed to shareToWebChat
                // differs.
                ShareSingle.getInstance().shareToWebChat(true);
            }
            break;
        case R.id.discuss_success_qq:
            if(mEntity != null && !TextUtils.isEmpty(mEntity.getImage()) && innerBitmap != null){
                ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, mEntity.getImage(), innerBitmap);
                ShareSingle.getInstance().shareToQq();
            }
            break;
        case R.id.discuss_success_sina:
            // Sina shares the saved QR image instead of the group image, so it waits until
            // generation has finished.
            if(!TextUtils.isEmpty(qrcodeLocalPath) && qrcodeBitmap != null){
                ShareSingle.getInstance().share(context, "8", mEntity.getId(), null, mEntity.getTitle(), null, qrcodeLocalPath, qrcodeBitmap);
                ShareSingle.getInstance().shareToSina();
            }
            break;
            
        default:
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share helper can finish the flows it started from this screen.
        ShareSingle.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
