/*
 * Full-screen, swipeable viewer for a user's album pictures passed in the launching Intent, with a
 * delete option for the owner. onCreate builds a pager bound to picUrlList, then initBasicData
 * fills that list from the extras and jumps to the starting page. A delete goes through a confirm
 * dialog, a main-looper Handler message 0, a bounds check, a blocking HTTP call on IWUThreadPool,
 * and a message 1 that carries a Holder back to the Handler. On success the Handler removes the
 * picture, rebuilds the adapter and broadcasts the removed position. Tapping a picture closes the
 * screen.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.base.CommonDialog;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.rentenia.gesture.PhotoView;
import com.rentenia.gesture.PhotoViewAttacher;
import com.rentenia.user.Album;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PicPreviewActivity extends BaseActivity {

    private Context context = null;
    private ViewPager viewPager = null;
    private ImageAdapter adapter = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Shared with ImageAdapter, which reads it both as picList and directly, so any change must be
     * followed by notifyDataSetChanged or a new adapter.
     */
    private ArrayList<Album> picUrlList = new ArrayList<Album>();// 图片地址列表


    /**
     * Owner of the pictures. It stays "0" when the Intent gives no uid, and the delete icon shows
     * only when it equals the logged-in uid.
     */
    private String picUid = "0";
    private int picPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_preview_activity_view);
        context = this;
        init();
    }

    private void init() {
        initView();
        initBasicData();
    }

    private void initView() {
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptions.initImageOptions(R.drawable.pic_default);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // The adapter holds this same list object, which is still empty here; initBasicData fills
        // it afterwards.
        adapter = new ImageAdapter(context, picUrlList);
        viewPager.setAdapter(adapter);
    }

    private void initBasicData() {

        Intent intent = getIntent();

        // The pic extra must be present, since size() is called on it without a null check.
        ArrayList<Album> list = intent.getParcelableArrayListExtra("pic");

        int size = list.size();
        // With more than one entry the last is dropped, so 4 albums yield 3 pages; a single entry
        // is kept.
        if (size > 1) {
            list.remove(size - 1);
        }

        int position = intent.getIntExtra("position", 0);
        String uid = intent.getStringExtra("uid");

        picUrlList.addAll(list);

        // An empty or missing uid leaves picUid at its default.
        if (!CheckHelper.isNullOrEmpty(uid)) {
            picUid = uid;
        }
        picPosition = position;

        // Jumps to the page the caller chose, then announces the filled list to the pager.
        viewPager.setCurrentItem(picPosition);
        adapter.notifyDataSetChanged();
        // 初始显示
    }

    /**
     * Inflates one page per Album. Each page has a zoomable PhotoView, a spinner that is hidden
     * once loading ends in any way, and a delete icon shown only for the owner.
     */
    class ImageAdapter extends PagerAdapter {

        private Context context = null;
        private ArrayList<Album> picList = null;

        public ImageAdapter(Context context, ArrayList<Album> picList) {
            this.context = context;
            this.picList = picList;
        }

        @Override
        public int getCount() {
            // The count comes from picList while pages read picUrlList; they are the same list
            // whenever the adapter is built from picUrlList, as both constructions here do.
            return picList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the inflated root view that instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.person_pic_preview_adapter, container, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            ImageView delImageView = (ImageView) imageLayout.findViewById(R.id.del_imageview);
            // position indexes the current list and is captured for the delete click, so it refers
            // to the list as it was when this page was built.
            Album album = picUrlList.get(position);
            String picUrl = album.getUrl();

            if (picUid.equals(PrefUtil.getUid())) {
                delImageView.setVisibility(View.VISIBLE);

            } else {
                delImageView.setVisibility(View.GONE);
            }

            // 设置图片
            imageLoader.displayImage(picUrl, imageView, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    spinner.setVisibility(View.GONE);
                }
            });

            // The page is added at the front of the container and returned as its own key.
            container.addView(imageLayout, 0);
            imageView.setClickable(true);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap anywhere on the picture closes the viewer.
                    finish();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PicPreviewActivity.this.longTouched();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });


            delImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShowdelteImageDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page position travels through the Handler as a boxed Integer in
                            // obj.
                            handler.obtainMessage(0, position).sendToTarget();
                        }
                    });
                }
            });


            return imageLayout;
        }
    }


    /**
     * Bound to the main looper, so results from deleteImage's worker thread are applied on the UI
     * thread. what 0 starts a delete for a position, and what 1 delivers its outcome in a Holder.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    String str = String.valueOf(msg.obj);
                    // obj is turned into text and parsed back, so Integer 2 becomes "2" and then
                    // 2.
                    int position = Integer.valueOf(str);
                    delImages(position);
                    break;
                case 1:
                    // The progress dialog shown by deleteImage is dismissed first, whatever the
                    // outcome.
                    IWYProgress.getInstance().dismissProgress();
                    Holder holder = (Holder) msg.obj;
                    String result = holder.getResult();

                    // Success means only a result equal to "1"; null, empty or any other text
                    // shows the failure toast.
                    if (!CheckHelper.isNullOrEmpty(result)) {
                        if ("1".equals(result)) {
                            ToastHelper.makeText(context, "删除成功");
                            Album album = holder.getAlbum();

                            int positin = holder.getPositon();

                            // Removes the entry by the Album object rather than by index, so the
                            // entry is matched with equals.
                            picUrlList.remove(album);
                            // Setting a fresh adapter makes the pager drop all existing pages and
                            // rebuild them from the shortened list, so delete clicks capture the
                            // new positions.
                            adapter = new ImageAdapter(context, picUrlList);
                            viewPager.setAdapter(adapter);

                            // The pager clamps the index, so deleting page 2 of 3 leaves 2 pages
                            // and shows page 1.
                            viewPager.setCurrentItem(positin);
                            Intent intent = new Intent();
                            intent.setAction("delImage");
                            // Receivers get the deleted index under action delImage in extra
                            // ablumpostion. It is the index in this viewer's current list, so
                            // after an earlier delete it refers to the shifted list.
                            intent.putExtra("ablumpostion", positin);
                            sendBroadcast(intent);
                            // Once nothing is left the viewer closes instead of showing an empty
                            // pager.
                            if (picUrlList.isEmpty()) {
                                finish();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastHelper.makeText(context, "删除失败");
                        }
                    } else {
                        ToastHelper.makeText(context, "删除失败");
                    }

                    break;
            }


        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // 切换到第几张图片的回调函数。
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 长按事件
     */
    private void longTouched() {
        // Both items only dismiss the dialog.
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(context);
        dialog.show();
        dialog.setFirstItemText("保存到手机");
        dialog.setLastItemText("取消");
        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {
            @Override
            public void onFirstItemClicked() {
                dialog.dismiss();
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected String getPageId() {
        return null;
    }

    /**
     * Ignores stale positions: with an empty list, or a position at or past the end (such as 3
     * with 3 pictures), it returns without sending a request.
     */
    private void delImages(int position) {
        int size = picUrlList.size();

        if (size == 0) {
            return;
        }

        if (position >= size) {
            return;
        }
        Album album = picUrlList.get(position);
        deleteImage(album, position);

    }

    /**
     * The left button (yes) runs the given action and then dismisses the dialog; the right button
     * (no) only dismisses it.
     */
    private void ShowdelteImageDialog(final View.OnClickListener onClickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent("确定删除这个图片吗？");
        dialog.setLeftBtnText("是");
        dialog.setRightBtnText("否");

        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void deleteImage(final Album album, final int postion) {
        // The progress dialog stays up until the Handler's what 1 case dismisses it, which happens
        // after both success and exception.
        IWYProgress.getInstance().showProgress(context, "");

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "userAlbums");
        params.put("operation", "delUserAlbums");
        // The album's id is sent as pid. As in PersonNet.deleteAlbums, the request carries no
        // sign.
        params.put("pid", album.getId());
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());

        IWUThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking call, run on IWUThreadPool; its returned string is passed
                    // unchanged as the result.
                    String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);

                    Holder holder = new Holder(album, result);
                    // The position travels with the album so the Handler can refocus the pager and
                    // broadcast the index.
                    holder.setPositon(postion);

                    handler.obtainMessage(1, holder).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception an empty result is posted, so the handler shows the failure
                    // toast and dismisses the progress dialog on the main thread.
                    Holder holder = new Holder(album, null);
                    holder.setPositon(postion);
                    handler.obtainMessage(1, holder).sendToTarget();
                }
            }
        });


    }

    /**
     * Carries the album, the server result and the page position from the worker thread to the
     * Handler in a single message.
     */
    class Holder {
        public Album album = null;
        public String result = null;
        public int positon = 0;


        public Holder(Album album, String result) {
            this.album = album;
            this.result = result;
        }

        public Album getAlbum() {
            return album;
        }

        public void setAlbum(Album album) {
            this.album = album;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getPositon() {
            return positon;
        }

        public void setPositon(int positon) {
            this.positon = positon;
        }
    }
}
