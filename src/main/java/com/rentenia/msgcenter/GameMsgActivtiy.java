package com.rentenia.msgcenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;

import java.util.ArrayList;

/**
 * 游戏资讯消息列表，点击打开对应的游戏、礼包、开服或资讯页面
 */
public class GameMsgActivtiy extends BaseActivity {

	private GameMsgAdapter adapter = null;
	private ArrayList<GameMsg> list = new ArrayList<GameMsg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.game_msg_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPageId() {
		return "141";
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listview);
		list.addAll(GameMsgDbHelper.getGameMsgs());
		adapter = new GameMsgAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0 && position < list.size()) {
					jump(list.get(position));
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("游戏资讯");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * 与通知栏点击的跳转一致；其他类型不跳转
	 */
	private void jump(GameMsg msg) {
		String systemType = msg.getSystype();
		if ("recommendGame".equals(systemType) || "attentionGame".equals(systemType)) {
			PageEnter.getInstance().toGameIntroducePage(context, msg.getGame_id());
		} else if ("gameNews".equals(systemType) || "gameRaiders".equals(systemType)) {
			PageEnter.getInstance().gotoWebDetail(context, msg.getOperate_id(), null, msg.getMsgtype());
		} else if ("gameOpenServer".equals(systemType)) {
			PageEnter.getInstance().toServerListPage(context, msg.getGame_id());
		} else if ("newGameGift".equals(systemType)) {
			PageEnter.getInstance().toGiftDetailPage(context, msg.getGame_id(), msg.getOperate_id(), false);
		}
	}

	private void refreshViews() {
		list.clear();
		list.addAll(GameMsgDbHelper.getGameMsgs());
		adapter.notifyDataSetChanged();
	}

	class GameMsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.game_msg_adapter_view, null);
			}
			GameMsg msg = list.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(msg.getImage()), imageView,
					R.drawable.default_loading_square_image, 12);
			((TextView) convertView.findViewById(R.id.content_textview)).setText(msg.getContent());
			((TextView) convertView.findViewById(R.id.time_textview)).setText(DateUtil.strToDateFormat(msg
					.getLocalTime() + ""));
			return convertView;
		}
	}

	public class CastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("receiveGameMsg".equals(intent.getAction())) {
				refreshViews();
				// 正在查看时到达的消息直接标记已读
				NotiMsgDbHelper.markMsgReaded(NotiType.GAME_INFO);
			}
		}
	}

	private CastReceiver castReceiver = null;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (castReceiver == null) {
			castReceiver = new CastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("receiveGameMsg");
			context.registerReceiver(castReceiver, filter);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (castReceiver != null) {
			context.unregisterReceiver(castReceiver);
			castReceiver = null;
		}
	}
}
