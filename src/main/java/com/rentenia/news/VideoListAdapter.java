/*
 * Adapter with exactly one row that holds a VideoGridView showing the whole video list through a
 * VideoAdapter. Tapping a grid cell opens the video player for the item at that position and logs
 * a statistics event.
 */
package com.rentenia.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PageEnter;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewGameBean> list;
	private NewGameBean bean;

	public VideoListAdapter(Context context, List<NewGameBean> giftlist) {
		mContext = context;
		list = giftlist;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the list size; the grid inside holds all items.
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
	public View getView(final int location, View view, ViewGroup parent) {

		CacheView cacheView;
		if (view == null) {
			cacheView = new CacheView();
			view = View.inflate(mContext, R.layout.video_gridview, null);
			cacheView.gridView = (VideoGridView) view.findViewById(R.id.re_GridView);
			view.setTag(cacheView);
		} else {
			cacheView = (CacheView) view.getTag();
		}
		
		// A new VideoAdapter over the same list is set on every bind, so the grid shows the list
		// as it is now.
		VideoAdapter adapter = new VideoAdapter(mContext, list);
		cacheView.gridView.setAdapter(adapter);
		cacheView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Grid positions map directly to list indices. bean keeps the last item clicked.
				bean = list.get(position);
				String video = bean.getLinkTo();
				PageEnter.getInstance().toVideoPlayerPage(mContext, video, bean.getTitle(), 0, bean.getId());
				IwyDataStatistics.onEvent("76", "1418");
			}
		});

		return view;
	}

	class CacheView {
		VideoGridView gridView;
		
	}
}
