/*
 * Lists recommended games, each row showing icon, name, type, description and a download control.
 * initLoader builds a DownLoader per game, keyed by its numeric game id, and marks games already
 * installed locally with status 3. getView reads that map to choose between the try-download text
 * and the DownView. DownView reports progress through handler, which stores the loader and calls
 * notifyDataSetChanged, and that override rebuilds the loader map before the rows are redrawn.
 */
package com.rentenia.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.discuss.ViewHolder;
import com.rentenia.download.DownLoader;
import com.rentenia.download.DownView;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGameRecommendAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();

	/**
	 * Keyed by Integer game id, so every game id in the list must parse as an integer or the
	 * lookups in initLoader and getView throw.
	 */
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	
	public MyGameRecommendAdapter(Context context ,ArrayList<MatchTableBean> list){
		this.mContext= context;
		this.list=list;
		initLoader();
	}
	
	@Override
	public int getCount() {
		if(list != null && list.size()>0)
			return list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MatchTableBean bean = list.get(position);
		if(bean !=null){
			// Inflates a fresh row on each call instead of reusing convertView, so no view state
			// carries over between positions.
			convertView = View.inflate(mContext, R.layout.recommend_item, null);
			ImageView icon = ViewHolder.getView(convertView, R.id.gm_item_icon);
			TextView gameName = ViewHolder.getView(convertView, R.id.gm_item_name);
			TextView type = ViewHolder.getView(convertView, R.id.game_type_tv);
			TextView describe = ViewHolder.getView(convertView, R.id.gm_item_decription);
			final DownView downView = ViewHolder.getView(convertView,R.id.downview);
			final TextView tryTv = ViewHolder.getView(convertView, R.id.try_down_tv);
			
			UniversalImageLoadTool.disPlay(bean.getGameIcon(), icon, R.drawable.default_icon, 15);
			gameName.setText(bean.getGameName());
			type.setText(bean.getTypeName());
			describe.setText(bean.getAppMark());
			tryTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CommonDialog dialog = new CommonDialog(mContext);
					dialog.show();
					dialog.setContent(mContext.getResources().getString(R.string.is_download));
					dialog.setLeftBtnText(mContext.getResources().getString(R.string.no));
					dialog.setRightBtnText(mContext.getResources().getString(R.string.yes));
					dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightBtnOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming swaps the text for the DownView and triggers its download
							// button as if the user had pressed it.
							tryTv.setVisibility(View.GONE);
							downView.setVisibility(View.VISIBLE);
							downView.findViewById(R.id.download_btn).performClick();
							dialog.dismiss();
						}
					});
					
					
				}
			});
			
			// Status 3 is the value initLoader assigns to locally installed games; for example, if
			// game 40 is installed, its row shows the DownView directly. Otherwise the DownView is
			// INVISIBLE rather than GONE, so it keeps its space in the row.
			if(loaderMap.get(Integer.parseInt(bean.getGameId())).getStatus() == 3 ){
				tryTv.setVisibility(View.GONE);
				downView.setVisibility(View.VISIBLE);
			}else{
				tryTv.setVisibility(View.VISIBLE);
				downView.setVisibility(View.INVISIBLE);
			}
			DownLoader loader = loaderMap.get(Integer.valueOf(bean.getGameId()));
			downView.init(loader, handler);
		}
		
		return convertView;
	}
	
	private void initLoader() {
		if(!list.isEmpty()){
			// Clearing first drops loaders of games no longer in the list; an empty list leaves
			// the previous map untouched.
			loaderMap.clear();
			HashMap<String, String> localGameIdMap = LocalAppInfo.getLocalGameIds();
			for(int i=0;i<list.size();i++){
				MatchTableBean bean = list.get(i);
				String gameId = bean.getGameId();
				DownLoader downLoader = DownLoader.getLoader(bean);
				if(localGameIdMap.containsKey(gameId)){
					downLoader.setStatus(3);
				}
				loaderMap.put(Integer.valueOf(gameId), downLoader);
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Loaders are rebuilt before the base call, so the redraw that follows reads an up-to-date
		// map.
		initLoader();
		super.notifyDataSetChanged();
	}

	/**
	 * DownView用这个Handler来刷新UI状态
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://下载UI状态刷新
			{
				DownLoader loader = (DownLoader)msg.obj;
				String gameId = loader.getGameId();
				loaderMap.put(Integer.valueOf(gameId), loader);
				notifyDataSetChanged();
			}
			break;

			default:
				break;
			}
		}
	};
}
