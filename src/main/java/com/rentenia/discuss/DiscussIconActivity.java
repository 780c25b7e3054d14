/*
 * Shows a four-column grid of icons fetched over the network and returns the tapped icon's key and
 * image URL to the caller. initData shows a progress dialog and requests the list, and the
 * main-thread handler parses the reply into mData before it attaches the adapter. On a network
 * error the handler replays a cached JSON string through its own success path, or shows an empty
 * view if there is none. A tap on an item sets RESULT_OK with "id" and "image" extras and closes
 * the screen.
 */
package com.rentenia.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.ConfigCache;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

public class DiscussIconActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final int COLUMN_COUNT = 4;
    private GridView mGridView;
	private ImageCharEmptyView emptyView;
	/**
	 * Maps icon id to image URL, kept in key order; it is null until the first successful parse,
	 * and both the adapter and onItemClick index it by position with valueAt and keyAt.
	 */
	private SparseArray<String> mData;
	/**
	 * Width and height in pixels of each square cell, set by computeGridItemWidth from initViews;
	 * it stays 0 until then.
	 */
	private int item_w = 0;
	private static final String CACHE = "iconcache";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.discuss_choose_icon_layout);
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData(){
		IwyProgress.getInstance().showProgress(context, R.string.hold_on);
		DiscussNet.requestDiscussIconList(context, mHandler);
	}
	@Override
	protected void initViews() {
		super.initViews();
		mGridView = (GridView) findViewById(R.id.gridView1);
		computeGridItemWidth();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
		titleView.setCenterTitleText(R.string.discuss_choose_icon);
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
			@Override
            public void onLeftBtnClick() {
	            super.onLeftBtnClick();
	            finish();
            }
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * Every message, known or not, dismisses the progress dialog shown by initData.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()){
	    public void handleMessage(android.os.Message msg) {
	    	super.handleMessage(msg);
	    	IwyProgress.getInstance().dismissProgress();
	    	switch (msg.what) {
            case DiscussNet.RESULT_DISCUSS_ICON:
            	Object object = DiscussNet.parseDiscussIconJson(msg.obj.toString());
            	if(object instanceof SparseArray){
            		mData = (SparseArray<String>) object;
            		// The adapter is attached only here, after mData is set, so getCount never
            		// reads a null mData.
            		mGridView.setAdapter(baseAdapter);
            	}else{
            		// Reached when the parser returns anything other than a SparseArray; mData and
            		// the grid keep their previous state.
            		ToastHelper.makeText(context,"数据错误");
            	}
                break;
            case HttpHelper.NET_ERROR:
            	ToastHelper.makeText(context,R.string.fp_network_error);
            	// fall back to the cached icon list when offline
            	String json = ConfigCache.getUrlCache(CACHE);
        		// A non-empty cached string is wrapped in a RESULT_DISCUSS_ICON message and posted
        		// to this same handler, so it goes through the same parse and adapter path as a
        		// fresh reply.
        		if(!TextUtils.isEmpty(json)){
        			Message mg = new Message();
        			mg.what = DiscussNet.RESULT_DISCUSS_ICON;
        			mg.obj = json;
        			sendMessage(mg);
        		}else{
        			// With no cache the empty view is added to the grid's parent and registered,
        			// so the GridView shows it while it has no adapter.
        			emptyView = new ImageCharEmptyView(context);
        			emptyView.setText(R.string.network_tip_msg);
        			((ViewGroup) mGridView.getParent()).addView(emptyView);
        			mGridView.setEmptyView(emptyView);
        		}
                break;
            default:
                break;
            }
	    };
	};
	
	BaseAdapter baseAdapter = new BaseAdapter() {
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			// Items are read straight from mData by position, so this is never needed.
			return null;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// A recycled view is reused and only a null one is inflated.
			if(view == null)
				view = View.inflate(context, R.layout.discuss_choose_icon_item, null);
			ImageView img = ViewHolder.getView(view, R.id.item_img);
			RelativeLayout relativeLayout = ViewHolder.getView(view, R.id.layer);
			// Each bind gives the cell layer a new item_w by item_w square size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item_w, item_w);
			relativeLayout.setLayoutParams(params);
			UniversalImageLoadTool.disPlay(mData.valueAt(position), img, R.drawable.default_icon, 15);
			return view;
		}
	};
	
	private void computeGridItemWidth() {
		int screenW = getResources().getDisplayMetrics().widthPixels;
		// Subtracts 30dp once and 15dp for each of the three gaps between four columns, then
		// splits what is left; if dip2px gives 90 and 45 on a 1080px screen, (1080 - 90 - 135) / 4
		// = 213 with integer division.
		item_w = (screenW - DeviceInfo.dip2px(context, 30) - DeviceInfo
				.dip2px(context, 15) * (COLUMN_COUNT - 1))
				/ COLUMN_COUNT;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
		// Entries whose URL is null are ignored; DiscussInfoActivity reads "id" with a default of
		// 1.
		if(mData.valueAt(position) != null){
			Intent intent = new Intent();
			intent.putExtra("id", mData.keyAt(position));
			intent.putExtra("image", mData.valueAt(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
    }
}
