/*
 * Binds a list of LocalAppInfo entries to game rows that show an icon, a name, an official badge
 * and a GameStatusBtnLayout that handles download or launch. The adapter holds the list by
 * reference. GameListDialog therefore changes that same list and calls notifyDataSetChanged
 * instead of passing in a new one. setPageId must run before rows are built, because getView
 * passes the page id to each row's status button.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.gamematch.LocalAppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter {
    private Context context = null ;
    private ArrayList<LocalAppInfo> appInfos = null ;
    private ImageLoader imageLoader = null ;
    private DisplayImageOptions imageOptions = null ;
    private String pageId = null;
    /**
     * The image options are built once here and shared by every row's icon load.
     */
    public GameListAdapter(Context context, ArrayList<LocalAppInfo> appInfos){
        this.context = context ;
        this.appInfos = appInfos ;
        imageLoader = ImageLoader.getInstance();
        imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 20);
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the LocalAppInfo, so callers that need the entry must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and ignores convertView, so the holder only groups the
        // views looked up for this one call.
        GameListHolder holder = new GameListHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.game_list_adapter_view, null);
        holder.imageView = (ImageView)view.findViewById(R.id.game_iamgeview) ;
        holder.nameTextView = (TextView)view.findViewById(R.id.name_textview);
        holder.statusBtn = (GameStatusBtnLayout)view.findViewById(R.id.status_btn) ;
        holder.officalTextView = (TextView)view.findViewById(R.id.offical_textview) ;
        LocalAppInfo appInfo = appInfos.get(position);
        String isOffical = appInfo.getIsOffical();
        String icon = appInfo.getIcon();
        String gameName = appInfo.getGameName() ;
        if(! icon.startsWith("http")){
            icon = "file://"+ icon ;
        }
        imageLoader.displayImage(icon, holder.imageView, imageOptions) ;
        holder.nameTextView.setText(gameName);
        // The row button keeps the page id so it can tag the statistics events it fires when
        // tapped.
        holder.statusBtn.setPageId(pageId);
        holder.statusBtn.initGameData(appInfo);
        // Only the exact string "1" shows the official badge; null or any other value hides it.
        if("1".equals(isOffical)){
            holder.officalTextView.setVisibility(View.VISIBLE) ;
        }else{
            holder.officalTextView.setVisibility(View.GONE) ;
        }

        return view ;
    }

    public void setPageId(String pageId){
        this.pageId = pageId ;
    }
    class GameListHolder {
        public ImageView imageView = null ;
        public TextView nameTextView = null;
        public GameStatusBtnLayout statusBtn = null ;
        public TextView officalTextView = null ;
    }
}
