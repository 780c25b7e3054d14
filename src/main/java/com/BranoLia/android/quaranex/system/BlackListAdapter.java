/*
 * Shows blocked users as rows, each with a rounded avatar loaded through Universal Image Loader
 * and a nickname. The owning screen passes the list in with setBlackList and reads it back with
 * getBlackList to remove rows itself. It must then call notifyDataSetChanged, because the adapter
 * keeps the list reference rather than a copy.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Description: 黑名单适配器<br/>
 */

public class BlackListAdapter extends BaseAdapter {

    private List<IWYUserInfo> mBlackList;
    private Context mContext;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    public BlackListAdapter(Context context){
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        // The default head image covers loading, empty URIs and failures. RGB_565 uses two bytes
        // per pixel instead of four, images are cached in memory and on disk, and corners are
        // rounded with radius 60.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head_img)
                .showImageForEmptyUri(R.drawable.default_head_img)
                .showImageOnFail(R.drawable.default_head_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(60))
                .build();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mBlackList == null ? 0 : mBlackList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are not exposed through getItem or getItemId; callers go through getBlackList
        // instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int location, View view, ViewGroup arg2) {
        CacheView cacheView = null;
        // Inflates a row only when none is recycled and keeps its views in a tag, so reused rows
        // skip findViewById.
        if (view == null) {
            cacheView = new CacheView();
            view = View.inflate(mContext, R.layout.balck_list_adapter, null);
            cacheView.head_img = (ImageView)view.findViewById(R.id.head_img);
            cacheView.nick_name_tv = (TextView)view.findViewById(R.id.nick_name_tv);
            view.setTag(cacheView);
        } else {
            cacheView = (CacheView)view.getTag();
        }
        IWYUserInfo item = mBlackList.get(location);
        imageLoader.displayImage(item.getImage(), cacheView.head_img, options);
        cacheView.nick_name_tv.setText(item.getNickname());
        return view;
    }
    public List<IWYUserInfo> getBlackList() {

        return mBlackList;
    }
    /**
     * Stores the reference only; the caller must call notifyDataSetChanged afterwards.
     */
    public void setBlackList(List<IWYUserInfo> mBlackList) {
        this.mBlackList = mBlackList;
    }


    class CacheView{
        ImageView head_img;
        TextView nick_name_tv; // 昵称
    }
}
