/*
 * Binds CommonVideo items to fixed-size cells, each showing a thumbnail, the Base64-decoded title
 * and the name of the item's game. The cell width and height are computed once in the constructor
 * from the screen width, then applied to every row, new or reused. The game name is looked up by
 * gameId through GameHelper.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class CommonVideoItemAdapter extends BaseAdapter{

	private Context context = null;
	private ArrayList<CommonVideo> list = null;

	int width = 0;
	int height = 0;
	
	public CommonVideoItemAdapter(Context context,
			ArrayList<CommonVideo> list) {
		this.context = context;
		this.list = list;
		
		// Half of what is left after 40 dp is taken off the screen width. For example, a 1080 px
		// screen at 3 px per dp loses about 120 px, giving cells about 480 px wide; the height is
		// a fixed 100 dp, about 300 px on that screen.
		width = (DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 40)) / 2;
		height = DeviceInfo.dip2px(context, 100);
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
	
	/**
	 * A shared field holding the holder of whichever row getView is binding at the moment.
	 */
	Holder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.common_video_item_adapter_view, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.timetextview);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		CommonVideo video = list.get(position);
		String smallImage = video.getImage();
		String title = video.getTitle();
		String gameId = video.getGameId();
		String gameName = GameHelper.getInstance().getGameName(gameId);
		
		//根据屏幕宽度设置条目的宽高
		ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
		// The size is applied again on every bind, recycled rows included, so each cell keeps the
		// computed size.
		params.width = width;
		params.height = height;
		holder.layout.setLayoutParams(params);
		
		//图片
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(smallImage), holder.imageView, R.drawable.default_loading_video_image);
		
		// timeTextView shows the game name resolved from gameId, not a time.
		holder.timeTextView.setText(gameName);//游戏名字
		holder.titleTextView.setText(Base64.decode2Str(title));//标题
		
		return convertView;
	}
	
	class Holder{
		
		private RelativeLayout layout = null;
		private ImageView imageView = null;
		private TextView timeTextView = null;
		private TextView titleTextView = null;
	}
}
