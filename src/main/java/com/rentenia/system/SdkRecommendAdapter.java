/*
 * Binds a list of SdkInfo entries to list rows, each showing an icon, name, shortened description,
 * size and a DownView tied to a DownLoader. The constructor and freshData build one DownLoader per
 * entry into loaderMap, keyed by the entry id parsed as an integer. getView reads the loader back
 * by that same key when binding a row. MHandler is handed to every DownView, and a message with
 * what 0 stores the loader it carries under its game id and redraws the list.
 */
package com.rentenia.system;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.download.DownLoader;
import com.rentenia.download.DownView;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "HandlerLeak"})
public class SdkRecommendAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<SdkInfo> list = null;
	// Loaders keyed by Integer.valueOf of each entry's id, so ids must be numeric strings or
	// NumberFormatException is thrown here, in getView and in MHandler.
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	private MHandler handler = null;
	
	public SdkRecommendAdapter(Context context ,ArrayList<SdkInfo> list){
		this.context = context;
		this.list = list;
		handler = new MHandler();
		// Loaders must exist before the first getView, which only reads them from loaderMap and
		// never creates them.
		initLoader();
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

	Holder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sdk_recommend_adapter_view, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.decription = (TextView)convertView.findViewById(R.id.tv_note);
			holder.size = (TextView)convertView.findViewById(R.id.tv_size);
			holder.downView = (DownView)convertView.findViewById(R.id.downview);
			holder.fullLineImageView = (ImageView)convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView)convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		SdkInfo info = list.get(position);
		String icon = info.getIcon();
		UniversalImageLoadTool.disPlay(icon, holder.icon, R.drawable.default_loading_square_image, 12);
		holder.name.setText(info.getName());
		String des = info.getDescription();
		if (CheckHelper.isNullOrEmpty(des)) {
			des = "";
		}
		// A null or empty description becomes empty, and one longer than 12 characters keeps its
		// first 12 plus "...", so a 20-character text shows as 15 characters.
		if (des.length()>12) {
			des = des.substring(0, 12) + "...";
		}
		
		holder.decription.setText(des);
		holder.size.setText("大小： " + info.getSize() + "MB");
		// Uses the same integer key as initLoader and MHandler, so the row binds whichever loader
		// was stored last for this id.
		DownLoader loader = loaderMap.get(Integer.valueOf(info.getId()));
		holder.downView.init(loader, handler);
		boolean isLast = false;
		// Only the final position shows fullLineImageView, and every other row shows
		// notFullLineImageView instead.
		if (position >= list.size() - 1) {
			isLast = true;
		}
		holder.fullLineImageView.setVisibility(isLast?View.VISIBLE:View.GONE);
		holder.notFullLineImageView.setVisibility(isLast?View.GONE:View.VISIBLE);
		return convertView;
	}
	
	// Rebuilds loaders for the current list contents, and an entry with an id already in loaderMap
	// replaces the earlier loader.
	public void freshData(){
		initLoader();
	}
	
	private void initLoader(){
		
		// An empty list leaves loaderMap as it was, and the local game ids are not read.
		if (list.isEmpty()) {
			return;
		}
		HashMap<String, String> gameIds = LocalAppInfo.getLocalGameIds();
		for(int i=0; i<list.size(); i++){
			SdkInfo info = list.get(i);
			String gameId = info.getId();
			MatchTableBean bean = new MatchTableBean();
			bean.setGameId(gameId);
			bean.setGameName(info.getName());
			bean.setAppDownloadLink(info.getDownloadUrl());
			bean.setPkgName(info.getPackageName());
			bean.setDownloadSwitch("1");
			DownLoader loader = DownLoader.getLoader(bean);
			// Ids found among the local game ids get status 3, which the existing note calls the
			// update state, and other loaders keep the status getLoader gave them.
			if (gameIds.containsKey(gameId)) {
				loader.setStatus(3);//更新状态
			}
			loaderMap.put(Integer.valueOf(gameId), loader);
		}
	}
	
	class Holder{
		public RelativeLayout item = null;
		public TextView name = null;
		public TextView decription = null;
		public TextView size = null;
		public ImageView icon = null;
		public DownView downView = null;
		public ImageView fullLineImageView = null;
		public ImageView notFullLineImageView = null;
	}

	class MHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The DownLoader arrives in obj, and notifyDataSetChanged makes getView rebind the
			// visible DownViews with it, while other what codes are ignored.
			case 0:
				DownLoader loader = (DownLoader)msg.obj;
				String gameId = loader.getGameId();
				loaderMap.put(Integer.valueOf(gameId), loader);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
