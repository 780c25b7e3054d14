/*
 * Feeds a grid of small album thumbnails from a list of PicDto. Each serverFileName is loaded
 * through Universal Image Loader with memory and disk caching, and person_album_bg is shown for
 * empty, loading and failed images. Rows are recycled through a ViewHolder kept in the view tag,
 * and a cover picture gets a highlighted frame.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.PicDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 显示个人全部照片时使用
 *         小照片显示
 */
public class SmallPicAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged; a null
     * list counts as empty.
     */
    private List<PicDto> mAlbums;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public SmallPicAdapter(List<PicDto> data, Context context) {
        mAlbums = data;
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().
                cacheOnDisk(true).cacheInMemory(true).
                showImageForEmptyUri(R.drawable.person_album_bg).
                showImageOnLoading(R.drawable.person_album_bg).
                showImageOnFail(R.drawable.person_album_bg).build();
    }

    @Override
    public int getCount() {
        return null == mAlbums ? 0 : mAlbums.size();
    }

    @Override
    public Object getItem(int arg0) {
        // The adapter hands out no PicDto, so callers must index their own list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == v) {
            holder = new ViewHolder();
            v = View.inflate(mContext, R.layout.person_small_pic_adapter, null);
            holder.person_samll_img = (ImageView) v.findViewById(R.id.person_samll_img);
            holder.samll_cover_img = (ImageView) v.findViewById(R.id.samll_cover_img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        PicDto picDto = mAlbums.get(position);
        // serverFileName is used as the image URI; when it is empty the loader shows the empty-URI
        // drawable.
        mImageLoader.displayImage(picDto.serverFileName, holder.person_samll_img, mOptions);
        // Both branches set a background because recycled rows keep the previous row's frame. For
        // example, a cover row reused for a non-cover picture would otherwise stay highlighted.
        if (picDto.isCover) {
            holder.samll_cover_img.setBackgroundResource(R.drawable.person_small_pic_sel_bg);
        } else {
            holder.samll_cover_img.setBackgroundResource(R.color.black);
        }
        return v;
    }

    static class ViewHolder {
        ImageView person_samll_img;
        ImageView samll_cover_img;
    }
}
