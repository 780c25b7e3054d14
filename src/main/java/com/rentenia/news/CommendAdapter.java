/*
 * List adapter that renders each CommendDto as a row with avatar, nickname, time and content text,
 * and opens the poster's user card when the avatar or nickname is tapped. It reads straight from
 * the list passed in, so callers change that list and then call notifyDataSetChanged. Row views
 * are reused through a CommendCacheView holder kept in each row's tag. A single BtnListener serves
 * every row by reading the CommendDto stored in the tapped view's tag.
 */
package com.rentenia.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.util.List;

public class CommendAdapter extends BaseAdapter {
	private Context mContent;
	private List<CommendDto> mData;
	private BtnListener mBtnListener;
	/**
	 * Empty by default; while empty, taps skip the statistics event but still open the user card.
	 */
	private String pageId = "";
	private KeyboardManager keyboardManager = null;

	public CommendAdapter(Context mContent, List<CommendDto> mData) {
		this.mContent = mContent;
		this.mData = mData;
		mBtnListener = new BtnListener();
		keyboardManager = new KeyboardManager(mContent);
	}

	@Override
	public int getCount() {
		return null == mData ? 0 : mData.size();
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup arg2) {
		CommendCacheView commendCacheView;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (null == convertView) {
			commendCacheView = new CommendCacheView();
			convertView = View.inflate(mContent, R.layout.detail_commend_adapter, null);
			commendCacheView.commend_head_img = (ImageView) convertView.findViewById(R.id.commend_head_img);
			commendCacheView.commend_nickname_tv = (TextView) convertView.findViewById(R.id.commend_nickname_tv);
			commendCacheView.commend_time_tv = (TextView) convertView.findViewById(R.id.commend_time_tv);
			commendCacheView.commend_content_tv = (TextView) convertView.findViewById(R.id.commend_content_tv);
			convertView.setTag(commendCacheView);
		} else {
			commendCacheView = (CommendCacheView) convertView.getTag();
		}
		
		CommendDto commendDto = mData.get(location);
		UniversalImageLoadTool.disPlay(commendDto.getHeadUrl(), commendCacheView.commend_head_img,
				R.drawable.default_loading_circle_image, 60);

		// The row's CommendDto is stored on the nickname and avatar views on every bind, since a
		// recycled view may have shown another comment.
		commendCacheView.commend_nickname_tv.setTag(commendDto);
		commendCacheView.commend_nickname_tv.setText(commendDto.getNickName());
		commendCacheView.commend_nickname_tv.setOnClickListener(mBtnListener);
		commendCacheView.commend_time_tv.setText(commendDto.getTime());
		// The content passes through KeyboardManager.showFace before display instead of being set
		// as plain text.
		commendCacheView.commend_content_tv.setText(keyboardManager.showFace(commendDto.getContent()));
		// 点击头像进入用户名片.
		commendCacheView.commend_head_img.setTag(commendDto);
		commendCacheView.commend_head_img.setOnClickListener(mBtnListener);
		return convertView;
	}
	static class CommendCacheView{
		 ImageView commend_head_img;
		 TextView commend_nickname_tv;
		 TextView commend_time_tv;
		 TextView commend_content_tv;
	}

	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The avatar and nickname ids both reach the same branch; clicks from any other view
			// do nothing.
			switch (view.getId()) {
			case R.id.commend_head_img:
			case R.id.commend_nickname_tv:
				// 点击头像或昵称进入用户名片
				if (!TextUtils.isEmpty(pageId)) {
					IwyDataStatistics.onEvent(pageId, "1102", "20");
				}
				CommendDto commendDto = (CommendDto) view.getTag();
				PageEnter.getInstance().toUserCardPage(mContent, commendDto.getUid());
				break;
			}
		}
	}
}
