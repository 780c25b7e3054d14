package com.rentenia.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.Base64;

import java.util.ArrayList;

/**
 * 游戏视频列表：只有一行，行内的网格用 CommonVideoItemAdapter 显示全部视频，点击进入播放页。
 */
public class CommonVideoAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<CommonVideo> list = null;

	public CommonVideoAdapter(Context context, ArrayList<CommonVideo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.common_video_adapter_view, null);
		}
		VideoGridView gridView = (VideoGridView) convertView.findViewById(R.id.gridview);
		// 每次绑定新的网格适配器，网格显示列表当前的内容
		gridView.setAdapter(new CommonVideoItemAdapter(context, list));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonVideo video = list.get(position);
				PageEnter.getInstance().toVideoPlayerPage(context, video.getUrl(),
						Base64.decode2Str(video.getTitle()), 0, video.getId());
			}
		});
		return convertView;
	}
}
