/*
 * Shows a swipeable gallery of photo URLs, with a row of page dots above it. initPhotos appends
 * URLs to photoList, which the inner PagerAdapter reads for its page count and for each page's
 * image. It then jumps to the starting page and draws the dots, and onPageSelected redraws them on
 * every swipe. Tapping a photo broadcasts "closePhotoView" and closes the preview. While attached
 * to a window the view listens for the "closeAllPopView" broadcast and sets the FOperDBHeplper
 * open flag to "0", then back to "1" on detach.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gesture.PhotoView;
import com.rentenia.gesture.PhotoViewAttacher;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.util.BroadcastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.lib.ss.common.CheckHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 图片预览控件
 */
@SuppressLint("NewApi")
public class ImagePreview extends LinearLayout {

    private Context context = null;

    private ViewPager pager = null;

    private DisplayImageOptions imageOptions = null;
    /**
     * Holds every URL passed to initPhotos. The adapter reads this list directly, so any change to
     * it must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> photoList = new ArrayList<String>();
    private int position = 0;

    private ImageAdapter imageAdapter = null;

    private LinearLayout indicatorLayout = null;

    public ImagePreview(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The order matters: the pager and adapter exist only after initViews, and initListeners
     * attaches to that pager.
     */
    private void init() {
        initBasci();
        initViews();
        initListeners();
    }

    private void initBasci() {
        imageOptions = ImageOptions.initImageOptions(R.drawable.pic_default560x280);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.f_image_pre_view, this);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicater_layout);
        pager = (ViewPager) findViewById(R.id.f_pager);

        imageAdapter = new ImageAdapter();
        pager.setAdapter(imageAdapter);
    }

    private void initListeners() {
        pager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * URLs are appended, not replaced, so a second call extends the gallery. The adapter is
     * notified before setCurrentItem so the pager knows the new page count when it jumps, and
     * count is refreshed from the combined size before the dots are drawn.
     */
    public void initPhotos(ArrayList<String> photoUrlList, int position) {
        photoList.addAll(photoUrlList);
        this.position = position;
        imageAdapter.notifyDataSetChanged();

        // 处理上端页签
        count = photoList.size();
        pager.setCurrentItem(this.position);
        generatePageControl(this.position);
    }

    /**
     * Fetches and decodes on the calling thread. Any exception while parsing the URL, reading or
     * decoding is swallowed and gives null, and the stream is closed whenever it was opened.
     */
    public Drawable loadImageFromUrl(String url) {
        Drawable drawable = null;
        InputStream in = null;
        try {
            URL netUrl = new URL(url);
            in = (InputStream) netUrl.getContent();
            drawable = Drawable.createFromStream(in, "src");
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return drawable;
    }

    /**
     * Each page object is the inflated page view itself, which is why isViewFromObject compares
     * with equals and destroyItem removes the object as a view.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.f_image_pre_adapter_view, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.f_photoview);
            String url = photoList.get(position);

            // Every occurrence of "small_" is removed before loading, so ".../small_a.jpg" becomes
            // ".../a.jpg"; null or empty URLs are passed on unchanged.
            String smallFlag = "small_";
            if (!CheckHelper.isNullOrEmpty(url) && url.contains(smallFlag)) {
                url = url.replace(smallFlag, "");
            }
            FImageLoader.displayImage(url, photoView, imageOptions);
            container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // A tap anywhere on the photo both notifies other listeners by broadcast and closes
            // the preview directly.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    BroadcastUtil.sendBroadcast(context, "closePhotoView");
                    FPhotoPreview.closePhotoPreview();
                }
            });

            return view;
        }
    }

    /**
     * Photo count as of the last initPhotos call; generatePageControl uses it as both the page
     * total and the group size.
     */
    private int count = 0;

    /**
     * Rebuilds the dot row from scratch for the zero-based currentIndex. Because pageNum and
     * pageSum both equal count, the group start comes out as 0 for any index below count. With
     * count 5 and index 2, pageNo is 3, and 3 % 5 is not 0, so currentNum is 3 / 5 = 0, and 0 × 5
     * is still 0. Five dots are added with the third selected, and neither arrow is added, since 3
     * > 5 and 5 > 0 + 5 are both false.
     */
    private void generatePageControl(int currentIndex) {
        indicatorLayout.removeAllViews();
        int pageNum = count;
        int pageNo = currentIndex + 1;
        int pageSum = count;

        // 只有数据1页，不生成“分页控件”
        if (pageSum <= 1) {
            return;
        }

        // 计算上端分页控件显示的开始索引
        int currentNum;
        if ((pageNo % pageNum) == 0) {
            currentNum = (pageNo / pageNum) - 1;
        } else {
            currentNum = (pageNo / pageNum);
        }
        currentNum *= pageNum;
        currentNum = (currentNum < 0 ? 0 : currentNum);

        // 当前所在页不为第一页，添加最前面插入“向左键翻页键”
        if (pageNo > pageNum) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.zuo);
            indicatorLayout.addView(imageView);
        }

        // 添加需要显示的所有页标签ImageView
        for (int i = 0; (i < pageNum && (currentNum + i + 1) <= pageSum && pageSum >= 2); i++) {
            ImageView imageView = new ImageView(context);
            if ((currentNum + i + 1) == pageNo) {
                imageView.setImageResource(R.drawable.f_pre_image_indicator_p);
            } else {
                imageView.setImageResource(R.drawable.f_pre_image_indicator_n);
            }

            LinearLayout.LayoutParams sp_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            sp_params.rightMargin = 16;
            imageView.setLayoutParams(sp_params);

            indicatorLayout.addView(imageView);
        }

        // 当前显示的所有页，后面还有更多的页，则插入“向右键翻页键”
        if (pageSum > (currentNum + pageNum)) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.you);
            indicatorLayout.addView(imageView);
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The dots follow the page the user lands on, whether from a swipe or from setCurrentItem.
        @Override
        public void onPageSelected(int position) {
            generatePageControl(position);
        }

    };

    /**
     * The receiver is created once and reused on later attaches; only "closeAllPopView" is
     * delivered to it.
     */
    private void register() {
        if (receiver == null) {
            receiver = new ImagePreviewReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("closeAllPopView");
        context.registerReceiver(receiver, filter);
    }

    /**
     * The null check skips unregistering when register never ran. The receiver is kept, not
     * cleared, so the next attach registers the same instance.
     */
    private void unRegister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private ImagePreviewReceiver receiver = null;

    public class ImagePreviewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("closeAllPopView".equals(action)) {
                FPhotoPreview.closePhotoPreview();
            }
        }
    }

    /**
     * Registration is tied to attach and detach so the receiver is registered exactly while the
     * view is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
        FOperDBHeplper.setOpen("0");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegister();
        FOperDBHeplper.setOpen("1");
    }
}
