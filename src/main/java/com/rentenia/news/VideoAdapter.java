/*
 * Adapter that binds NewGameBean video items into grid cells, each with a thumbnail, a title and a
 * recommended marker. The cell width is computed once in the constructor as half of the screen
 * width minus 45 dp. The name line shows a game name looked up by game id, or the item time when
 * no game matches.
 */
package com.rentenia.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewGameBean> list;
	private int width = 0;
	HashMap<String, MatchTableBean> hashMap ;

	public VideoAdapter(Context context, List<NewGameBean> giftlist) {
		mContext = context;
		list = giftlist;
		
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		// Splits what remains after 45 dp of margins into two columns. On a 1080 px screen at
		// density 3, 45 dp is 135 px, giving (1080-135)/2 = 472 px.
		width =(width -DeviceInfo.dip2px(context, 45))/2;
		hashMap= GameHelper.getInstance().getSimpleHashMap();
	}

	@Override
	public int getCount() {
		// Reports 0 for an empty list, as judged by CheckHelper.listIsEmpty.
		return CheckHelper.listIsEmpty(list)?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int location, View view, ViewGroup parent) {

		CacheView cacheView;
		if (view == null) {
			cacheView = new CacheView();
			view = View.inflate(mContext, R.layout.view_item, null);
			cacheView.img = (ImageView) view.findViewById(R.id.grid_img);
			cacheView.tuijian = (ImageView) view.findViewById(R.id.img_tuijian);
		    cacheView.desc = (TextView) view.findViewById(R.id.desc);
		    cacheView.name = (TextView) view.findViewById(R.id.game_name);
			view.setTag(cacheView);
		} else {
			cacheView = (CacheView) view.getTag();
		}
		
		final NewGameBean bean = list.get(location);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cacheView.img.getLayoutParams();
		params.width = width;
		cacheView.img.setLayoutParams(params);
		// Looks up the game by id in the map loaded at construction; with no match, the item time
		// is shown in its place.
		MatchTableBean gameBean = hashMap.get(bean.getGameId());
		if (gameBean!= null) {
			cacheView.name.setText(gameBean.getGameName());
		}else {
			cacheView.name.setText(DateUtil.strToDateshotYear(bean.getTime()));
		}
		

		// Reads the first image unconditionally, so every bean needs at least one image.
		UniversalImageLoadTool.disPlay(bean.getImgList().get(0), cacheView.img, R.drawable.default_loading_video_image);
		cacheView.desc.setText(StringUtils.trimLineBreak(bean.getTitle()));
		
		// Status "1" shows the tuijian marker; any other status hides it, which also resets
		// recycled cells.
		if ("1".equals(bean.getStatus())) {
			cacheView.tuijian.setVisibility(View.VISIBLE);
		}else {
			cacheView.tuijian.setVisibility(View.GONE);
		}
		
		
		return view;
	}

	class CacheView {
		ImageView img,tuijian;
		TextView desc,name;
	}
	
}
