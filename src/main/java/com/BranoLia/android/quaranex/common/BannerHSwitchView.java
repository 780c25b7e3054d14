/*
 * Shows a rotating banner that changes image every six seconds with a slide animation. On
 * construction it inflates its layout, gives the ImageSwitcher a factory for its child ImageViews,
 * shows a default image and starts a Timer. Each timer tick posts message 0 to a Handler on the
 * main thread. The handler picks the next BannerDto by index modulo list size and loads its image
 * into an off-screen ImageView. When the load finishes, the drawable is handed to the switcher,
 * which is tagged with that BannerDto. setBannerList supplies the entries; stopTimer ends the
 * rotation, and only the constructors start it.
 */
package com.BranoLia.android.quaranex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.gamecenter.BannerDto;
import com.rentenia.pendent.FImageLoadListener;
import com.rentenia.pendent.FImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BannerHSwitchView extends RelativeLayout {

    private Context context = null;

    private ImageSwitcher imageSwitcher = null;

    private DisplayImageOptions imageOptions = null;

    private ImageView mImageCurrent = null;

    private ArrayList<BannerDto> bannerList = new ArrayList<BannerDto>();

    private Timer timer = null;

    private BannerTimerTask bannerTimerTask = null;

    private int index = 0;

    private Animation inAnimation = null;

    private Animation outAnimation = null;

    /**
     * Bound to the main looper so ticks from the Timer thread are turned into view changes on the
     * UI thread; only what == 0 does anything.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no banners every tick is ignored, so the default image set in initViews
                    // stays on screen.
                    if (!bannerList.isEmpty()) {

                        int size = bannerList.size();
                        // The modulo wraps the ever-growing index onto the list: with 3 banners,
                        // index 0,1,2,3,4 gives positions 0,1,2,0,1.
                        int position = index % size;
                        final BannerDto bannerDto = bannerList.get(position);
                        String url = bannerDto.getImageUrl();
                        // The image is loaded into the hidden mImageCurrent rather than into the
                        // switcher, so the visible banner changes only after its bitmap has
                        // arrived.
                        FImageLoader.displayImage(url, mImageCurrent,
                                imageOptions, new FImageLoadListener.ImageOnLoadLister() {

                                    @Override
                                    public void onLoadComplete(String imageUri, View view,
                                                               Bitmap loadedImage) {
                                        // 轮播图片
                                        imageSwitcher.setImageDrawable(mImageCurrent.getDrawable());
                                        // The tag records which BannerDto is on screen, so the
                                        // listener set through setImageClick can read it from the
                                        // clicked view.
                                        imageSwitcher.setTag(bannerDto);

                                        // 释放内存
                                        mImageCurrent.setImageDrawable(null);

                                        // 开始动画
                                        startAnimation();
                                    }
                                });

                        // The index advances as soon as the load is requested, not on completion,
                        // so a slow or failed image does not hold the rotation on one banner.
                        index++;
                    }

                    break;

                default:
                    break;
            }

        }

    };

    public BannerHSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BannerHSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BannerHSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        initViews();

    }

    /** 初始化 */
    private void initViews() {

        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.banner_switch_h_view, this);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.banner_switcher);

        imageOptions = ImageOptions.initImageOptions(R.drawable.advertise_topic_default);

        // 设置显示图片
        mImageCurrent = new ImageView(context);
        mImageCurrent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This view is never added to a parent; it only receives the loaded image before its
        // drawable is handed to the switcher.
        mImageCurrent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // 生成
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                return imageView;
            }

        });

        // This placeholder stays until the first banner finishes loading, or for good if the list
        // stays empty.
        imageSwitcher.setImageResource(R.drawable.advertise_topic_default);

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in_anim);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out_anim);

        // Rotation starts in the constructor, before any banners are set; early ticks fall into
        // the empty-list case.
        startTimer();

    }

    /**
     * Entries are appended, not replaced, so a second call adds duplicates. Resetting index makes
     * the next tick show position 0 of the combined list.
     */
    public void setBannerList(ArrayList<BannerDto> bannerDtos) {
        bannerList.addAll(bannerDtos);
        index = 0;
    }

    /***
     * 点击
     * 
     * @param onClickListener
     */
    public void setImageClick(OnClickListener onClickListener) {
        imageSwitcher.setOnClickListener(onClickListener);
    }

    /** 开始动画 */
    private void startAnimation() {

        // fillAfter keeps each view at the end state of its slide instead of snapping back.
        inAnimation.setFillAfter(true);
        outAnimation.setFillAfter(true);

        // 设置动画
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);
    }

    private void startTimer() {
        if (null == timer) {
            timer = new Timer();
        }
        if (null == bannerTimerTask) {
            bannerTimerTask = new BannerTimerTask();
        }

        // The first run is immediate and then repeats every 6000 ms. Timer.schedule throws
        // IllegalStateException for a task that was already scheduled or cancelled, or for a
        // cancelled timer, which is why stopTimer nulls both.
        timer.schedule(bannerTimerTask, 0, 6000);
    }

    /**
     * Cancels and drops both the task and the Timer thread. Nothing in this class calls it, so
     * ticks keep being posted until the owner calls it.
     */
    public void stopTimer() {
        if (null != bannerTimerTask) {
            bannerTimerTask.cancel();
            bannerTimerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

    }

    class BannerTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts a message and leaves all
            // view work to the handler.
            handler.sendEmptyMessage(0);
        }
    }

}
