/*
 * Adapter that fills a grid of game entries. getView reuses rows through a CacheView held in each
 * row's tag, then binds the name, icon, optional gift count and a download button. It also
 * attaches a touch listener to the icon that shades it while pressed and, on release, opens that
 * game's gift page. The flags set by isShowCout and isFinishBefore are only read when a row is
 * bound or touched, so rows already on screen follow a change only once they are bound again. Each
 * binding gives the download button a new ADGameHandler, which turns a -1 message into a refresh
 * broadcast.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.gamecenter.DownloadButtonLay;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameGiftAdAdapter extends BaseAdapter {
    private Context mContext;
    private List<DownloadGameDto> mAdList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * Read in getView to choose between showing the gift count and collapsing its view with GONE.
     */
    private boolean isShow = true;
    /**
     * When true, releasing a touch on an icon finishes mContext after casting it to Activity, so
     * the adapter must then be built with an Activity.
     */
    private boolean isFinish = true;

    public GameGiftAdAdapter(Context context, List<DownloadGameDto> list) {
        this.mContext = context;
        this.mAdList = list;
        this.mImageLoader = ImageLoader.getInstance();
        this.mOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 10);
    }

    @Override
    public int getCount() {
        // Returns 0 instead of the size whenever Utils.listIsEmpty reports the list empty.
        return Utils.listIsEmpty(mAdList) ? 0 : mAdList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; the touch listener and download button get each row's
        // DownloadGameDto from view tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView cache;
        // A new row is inflated only when none is recycled; its child views are stored in a
        // CacheView tag so later bindings skip findViewById.
        if (convertView == null) {
            cache = new CacheView();
            convertView = View.inflate(mContext, R.layout.game_gift_gridview_item, null);
            cache.gift_ad_img = (ImageView) convertView.findViewById(R.id.ItemImage);
            cache.count = (TextView) convertView.findViewById(R.id.ItemImage_count);
            cache.name = (TextView) convertView.findViewById(R.id.ItemText_name);
            cache.tag = (TextView) convertView.findViewById(R.id.ItemText);
            cache.download_llay=(DownloadButtonLay) convertView.findViewById(R.id.download_llay);
            convertView.setTag(cache);
        } else {
            cache = (CacheView) convertView.getTag();
        }
        
        // The preference is read again on every binding and defaults to true when unset; INVISIBLE
        // keeps the button's space, so rows keep the same layout either way.
        if (PrefUtil.instance().getBooleanPref("openGameCenter", true)) {
        	cache.download_llay.setVisibility(View.VISIBLE);
		} else {
			cache.download_llay.setVisibility(View.INVISIBLE);
		}
        DownloadGameDto ad = mAdList.get(position);
        if (isShow) {
            cache.count.setVisibility(View.VISIBLE);
            cache.count.setText(ad.getGameGiftCount());
        } else {
            cache.count.setVisibility(View.GONE);
        }
        cache.name.setText(ad.getGameName());
        mImageLoader.displayImage(ad.getIcon(), cache.gift_ad_img, mOptions);
        // The DTO stored in the tag is what onTouchListener reads on ACTION_UP to find the game
        // id.
        cache.gift_ad_img.setTag(ad);
        cache.gift_ad_img.setOnTouchListener(onTouchListener);
        
        cache.download_llay.setTag(ad);
        // Every binding, recycled rows included, replaces the handler with a new instance.
        cache.download_llay.setHandler(new ADGameHandler());
        cache.download_llay.initStatus(ad);
        cache.download_llay.setFrom(3);//广告列表里
        return convertView;
    }

    public void isShowCout(boolean isShow) {
        this.isShow = isShow;
    }
    public void isFinishBefore(boolean isFinish){
        this.isFinish = isFinish;
    }

    /**
     * Returns true for every event, so the icon consumes the whole gesture and no click listener
     * on it would also fire.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // -80 is added to each RGB channel while the finger is down, so a channel of
                    // 200 shows as 120; 0 on up or cancel restores the icon.
                    changeLight((ImageView) v, -80);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    changeLight((ImageView) v, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    changeLight((ImageView) v, 0);
                    DownloadGameDto ad = (DownloadGameDto) v.getTag();
                    // The Activity is finished before the gift page is opened when isFinish is
                    // set.
                    if (isFinish) {
                        ((Activity) mContext).finish();
                    }
                    HomeInfoHelper.gotoGameGift(mContext, ad.getGameId());
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Builds an identity colour matrix whose red, green and blue offsets are the brightness value
     * and whose alpha row is left unchanged, then applies it as the view's colour filter.
     */
    private void changeLight(ImageView imageview, int brightness) {
        ColorMatrix colorMatrix = new ColorMatrix();
        float[] array = { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 };
        colorMatrix.set(array);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        imageview.setColorFilter(filter);
    }

    static class CacheView {
        ImageView gift_ad_img;
        TextView count;
        TextView name;
        TextView tag;
        DownloadButtonLay  download_llay;
    }

	@SuppressLint("HandlerLeak")
	class ADGameHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//监听广告列表里面的游戏，下载完成更新列表里
			case -1:
				GiftCenterHelper.sendRreshBroadcase(mContext);
				break;
			default:
				break;
			}
		}
	}
}
