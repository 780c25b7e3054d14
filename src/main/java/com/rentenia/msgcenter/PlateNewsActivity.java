/*
 * Lists platform news items from PlateNewsDbHelper and opens a destination for each tapped item.
 * The list is shared with PlateNewsAdapter and refilled in place when a "receivePlateNews"
 * broadcast arrives. After each refill the PLATE_NEWS summary is marked read again, so its counter
 * does not grow while this screen is showing. The receiver is registered on window attach and
 * removed on detach.
 */
package com.rentenia.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

public class PlateNewsActivity extends BaseActivity {
	private PlateNewsAdapter adapter = null;
	private ArrayList<PlateNews> list = new ArrayList<PlateNews>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the layout is already in place when the base class runs its
		// own setup.
		setContentView(R.layout.plate_news_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		list.addAll(PlateNewsDbHelper.getPlateNews());
		adapter = new PlateNewsAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on an empty list are ignored; the position is clamped into range, for
				// example size 4 and position 6 gives 3, and a negative position gives 0.
				int size = list.size();
				if (size != 0) {
					if (position >= size) {
						position = size - 1;
					}
					if (position < 0) {
						position = 0;
					}

					PlateNews plateNews = list.get(position);
					jump(plateNews);
				}

			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("平台精彩");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				// The left title button simply closes this screen.
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		
		super.initListener();
	}

	private void refreshViews() {
		// Cleared and refilled in place because the adapter holds this same list object.
		list.clear();
		list.addAll(PlateNewsDbHelper.getPlateNews());
		adapter.notifyDataSetChanged();
	}

	private void jump(PlateNews plateNews) {
		String systemType = plateNews.getSystype();
		// Only the "platformNews" and "newProduct" systypes navigate; a tap on any other item does
		// nothing.
		if ("platformNews".equals(systemType)) {
			// Msgtype "2" opens the video player, which takes operate_id both as an Integer and as
			// a string, so in this branch operate_id must hold only digits or Integer.valueOf
			// throws NumberFormatException.
			if(plateNews.getMsgtype().equals("2")){
				//跳转到视频播放页
				PageEnter.getInstance().toVideoPlayerPage(context, null, null, Integer.valueOf(plateNews.getOperate_id()), plateNews.getOperate_id());
			}else{
				// Every other msgtype, including the default "1" from getMsgtype, opens a web
				// detail page for operate_id.
				PageEnter.getInstance().gotoWebDetail(context, plateNews.getOperate_id(), "", plateNews.getMsgtype());
			}
		}else if("newProduct".equals(systemType)){
			PageEnter.getInstance().toIntegralShopPage(context, 1);
		}
	}

	private CastReceiver castReceiver = null;

	public class CastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("receivePlateNews".equals(action)) {
				refreshViews();
				// Marking read after the refresh keeps newly arrived news from raising the badge
				// while the user is already looking at it; markMsgReaded also broadcasts its own
				// refresh.
				NotiMsgDbHelper.markMsgReaded(NotiType.PLATE_NEWS);
			}
		}
	}

	private void registerReceiver() {
		// The null check prevents registering the receiver twice.
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("receivePlateNews");
			context.registerReceiver(castReceiver, filter);
		}
	}

	private void unRegisterReceiver() {
		if (castReceiver != null) {
			context.unregisterReceiver(castReceiver);
			// Cleared so a later attach can register again.
			castReceiver = null;
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceiver();
	}

	@Override
	protected String getPageId() {
		return "140";
	}
}
