/*
 * Lists several local games in GameListDialog, each row with a name, an official badge and a
 * SimpleDownView. initLoader builds one DownLoader per row, keyed by position, and each row's view
 * is bound to that loader and to the adapter's MHandler. Status messages from the rows put the
 * loader back under its order and redraw the list, unless the list is marked as scrolling.
 */
package com.rentenia.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.IwyLog;

import java.util.ArrayList;

/**
 *@ClassName   GameListAdapter    
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GameListAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<LocalAppInfo> list = null;
	// The keys are row positions 0..n-1, set by initLoader and updated by MHandler.
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	private MHandler handler = null;
	public GameListAdapter(Context context,ArrayList<LocalAppInfo> list){
		this.context = context;
		this.list = list;
		handler = new MHandler();
		freshData();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private boolean onScroll = false;
	// This holder is reused across calls and only means the row being bound in the current
	// getView.
	private Holder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_list_adapter_view, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.game_iamgeview);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.name_textview);
			holder.officalTextView = (TextView)convertView.findViewById(R.id.offical_textview);
			holder.downView = (SimpleDownView)convertView.findViewById(R.id.downview);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		LocalAppInfo info = list.get(position);
		String image = info.getIcon();
		if(!image.startsWith("http"))image = "file://"+image;
		UniversalImageLoadTool.disPlay(image, holder.imageView, R.drawable.default_icon,12);
		holder.nameTextView.setText(info.getGameName());
		holder.officalTextView.setVisibility("1".equals(info.getIsOffical())?View.VISIBLE:View.GONE);
		DownLoader loader = loaderMap.get(position);
		holder.downView.init(loader, handler);
		return convertView;
	}
	/**
	 * 刷新数据列表
	 * @Return  void
	 */
	public void freshData(){
		initLoader();
	}
	/**
	 * 初始化下载数层
	 * @Return  void
	 */
	private void initLoader(){
		// Stores one loader per row with order equal to its index, replacing any loader already
		// stored at that key. It runs from the constructor and again from freshData after the list
		// changes.
		if(!list.isEmpty()){
			for(int i=0;i<list.size();i++){
				LocalAppInfo bean = list.get(i);
				DownLoader loader = DownLoader.getLoader(bean);
				loader.setOrder(i);
				loaderMap.put(i, loader);
			}
		}
	}
	public boolean isOnScroll() {
		return onScroll;
	}
	public void setOnScroll(boolean onScroll) {
		this.onScroll = onScroll;
	}
	/**
	 * @ClassName:   MHandler   
	 *
	 */
	class MHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				DownLoader loader = (DownLoader)msg.obj;
				loaderMap.put(loader.getOrder(), loader);
				// While scrolling, the updated loader is still stored but not redrawn; it appears
				// on the next getView or notifyDataSetChanged.
				if(isOnScroll()){
					IwyLog.e("---------onScroll---------");
				}else{
					notifyDataSetChanged();
					IwyLog.e("---------stop---------");
				}
				break;
			
			}
		}
	}
	private class Holder{
		private ImageView imageView = null;
		private TextView nameTextView = null;
		private TextView officalTextView = null;
		private SimpleDownView downView = null;
	}
}
