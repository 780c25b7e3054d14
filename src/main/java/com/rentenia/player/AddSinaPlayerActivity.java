/*
 * Lists Sina Weibo friends so the user can follow or invite them. On first use the "sinaPlayer"
 * pref is 0, so a bind tip is shown; its button starts the fetch and sets the pref to 1, and later
 * visits fetch at once. The Sina friend list is parsed into sinaPlayerList, its uids are posted to
 * the server, and the server reply (handler message 0) rebuilds the shared list that the adapter
 * draws. Follow results arrive as message 1 and start a full refetch, while a Sina error arrives
 * as HttpHelper.NET_ERROR.
 */
package com.rentenia.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.SinaFriendShip;
import com.rentenia.user.UserRelationHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新浪导入联系人
 * */
public class AddSinaPlayerActivity extends BaseActivity {
	private SinaFriendShip sinaFriendShip = null;
	/**
	 * Players parsed from the latest Sina reply. They are replaced on each fetch and read later by
	 * list2String and parse.
	 */
	private ArrayList<Player> sinaPlayerList = new ArrayList<Player>();

	private SinaPlayerAdapter adapter = null;
	/**
	 * The rows the adapter shows; the adapter holds this same instance, so it is changed in place
	 * and followed by notifyDataSetChanged rather than reassigned.
	 */
	private ArrayList<Player> list = new ArrayList<Player>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sinaFriendShip = SinaFriendShip.getInstance();
		setContentView(R.layout.add_sina_player_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		PullToRefreshListView refreshableView = (PullToRefreshListView) findViewById(R.id.contacts_player_listview);
		ListView listView = refreshableView.getRefreshableView();
		adapter = new SinaPlayerAdapter(context, list);
		listView.setAdapter(adapter);

		// 0 means the bind button has never been pressed; the click handler stores 1.
		int added = PrefUtil.instance().getIntPref("sinaPlayer", 0);
		findViewById(R.id.contacts_tip_layout).setVisibility(added == 0? View.VISIBLE : View.GONE);
		if(added == 0){
			((TextView)findViewById(R.id.textview)).setText("绑定新浪微博可以帮助你寻找到新浪微博的朋友也可以使用新浪微博直接登录哦");
			((TextView)findViewById(R.id.btn_textview)).setText("绑定新浪微博");
		}else {
			sinaAuthAndGetSinaFriends();
		}

		adapter.setContactsListener(new SinaPlayerAdapter.ContactsListener() {
			@Override
			public void onInvite(int position) {
				IwyLog.e(position+"");
				int size = list.size();
				// The position is clamped into 0..size-1 before use, so a position of 5 on a 3-row
				// list marks row 2, and an empty list is left alone. Relation "8" is written to
				// the chosen Player and the list is redrawn.
				if(size != 0) {
					if(position >= size) {
						position = size -1;
					}
					if(position < 0) {
						position = 0;
					}
					
					list.get(position).setRelation("8");
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFollow(int position) {
				Player player = list.get(position);
				// The follow reply comes back to the handler as message 1.
				UserRelationHelper.attentionUser(context, player.getUid(), handler, 1);
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText("添加新浪微博好友");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.id.btn_textview);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			findViewById(list.get(i)).setOnClickListener(listener);

		}
	}

	@Override
	protected String getPageId() {
		return "165";
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_textview:
				sinaAuthAndGetSinaFriends();
				// The pref is set right after the fetch starts, so the next visit skips the tip
				// even if this fetch fails.
				PrefUtil.instance().setIntPref("sinaPlayer", 1);
				IwyDataStatistics.onEvent(pageId, "1079");
				break;

			default:
				break;
			}
		}
	};

	private void sinaAuthAndGetSinaFriends() {
		// An error becomes a NET_ERROR message so the handler can dismiss progress and show the
		// empty view; a reply goes to parseSinaUidJson.
		sinaFriendShip.getFriends(context, new RequestListener() {
			@Override
			public void onWeiboException(WeiboException weiboException) {
				IwyLog.e("-----------sina exception------------------");
				handler.sendEmptyMessage(HttpHelper.NET_ERROR);
			}

			@Override
			public void onComplete(String json) {
				parseSinaUidJson(json);
				IwyLog.e("-----------sina -------------:: "+ json);
			}
		});
	}

	/**
	 * Posts all Sina uids to the server's addSNSFriends operation, and the reply comes back as
	 * handler message 0. The sign is the MD5 of uid, token, type, openids and rtime, each followed
	 * by a semicolon, e.g. "u;t;1;a,b;123;", and rtime is in seconds, so this order must match
	 * what the server checks.
	 */
	private void addSinaPlayer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "addSNSFriends");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String type = "1";
		String openIds = list2String();
		IwyLog.e("openIds: " + openIds);
		String rTime = System.currentTimeMillis() / 1000L + "";
		params.put("uid", uid);
		params.put("token", token);
		params.put("type", type);
		params.put("openids", openIds);
		params.put("rtime", rTime);
		String md5Str = uid + ";" + token + ";" + type + ";" + openIds + ";" + rTime + ";";
		String sign = MD5Utils.toMD5(md5Str);
		params.put("sign", sign);
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * Without a "users" key nothing happens: no progress is shown and no server request is made.
	 * With one, the progress stays up until the handler gets the server reply or error, and a
	 * parse failure dismisses it here.
	 */
	private void parseSinaUidJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("users")) {
				IwyProgress.getInstance().showProgress(context, "");
				 JSONArray array = jsonObject.getJSONArray("users");
				 List<Player> fromSina = Player.fromSinaJsonArray(array);
				 sinaPlayerList.clear();
				 sinaPlayerList.addAll(fromSina);
				 addSinaPlayer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			IwyProgress.getInstance().dismissProgress();
		}
	}

	@SuppressWarnings("unchecked")
	private void parse(String json) {
		try {
			findViewById(R.id.contacts_tip_layout).setVisibility(View.GONE);
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					if (!jsonObject.isNull("json")) {
						JSONArray array = jsonObject.getJSONArray("json");
						 list.clear();
						 list.addAll(Player.fromJsonArray(array));
						 // Sina entries go after the server entries. A Sina entry is skipped when its
						 // uid is null or already listed.
						 if(!list.isEmpty()){
							 ArrayList<Player> pList = new ArrayList<Player>();
							 for (int j = 0; j < sinaPlayerList.size(); j++) {
								Player player = sinaPlayerList.get(j);
								String sUid = player.getUid();
								boolean listed = false;
								for (int i = 0; i < list.size(); i++) {
									String uid = list.get(i).getUid();
									if(uid != null && sUid != null && uid.equals(sUid)){
										listed = true;
										break;
									}
								}
								if(sUid != null && !listed){
									pList.add(player);
								}
							}
							 
							 list.addAll(pList);
						 }else{
							 // With no server players, every Sina player is appended, including
							 // any with a null uid.
							 list.addAll(sinaPlayerList);
						 }
						 
						 adapter.notifyDataSetChanged();
						
					}
					break;
				case 0:
					list.clear();
					list.addAll(sinaPlayerList);
					adapter.notifyDataSetChanged();

					break;

				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the Sina uids with commas and no trailing comma: uids a, b and c give "a,b,c".
	 */
	private String list2String(){
		StringBuilder builder = new StringBuilder();
		int size = sinaPlayerList.size();
		for (int i = 0; i < size; i++) {
			builder.append(sinaPlayerList.get(i).getUid());
			if(i < size - 1){
				builder.append(",");
			}
		}
		return builder.toString();
	}
	
	/**
	 * This only ever shows the empty view; it is not hidden again when rows appear later.
	 */
	private void checkEmpty() {
		if (list.isEmpty()) {
			OnlyCharEmptyView view = (OnlyCharEmptyView) findViewById(R.id.emptyview);
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.empty_sina_frinds);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaFriendShip != null) {
			sinaFriendShip.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Bound to the main looper, so each reply is handled on the UI thread. Message 0 is the
	 * addSNSFriends reply, 1 is the follow reply, and NET_ERROR is a Sina failure.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().dismissProgress();
				String json = String.valueOf(msg.obj);
				IwyLog.e(json);
				parse(json);
				checkEmpty();
				break;

			case 1:
				try {
					JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
					if (!jsonObject.isNull("result") && 1 == jsonObject.getInt("result")) {
						ToastHelper.makeText(context, "关注成功");
						// A successful follow reloads the whole Sina and server list so that
						// relations are redrawn.
						sinaAuthAndGetSinaFriends();
					} else {
						ToastHelper.makeText(context, "关注失败，请稍候再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.makeText(context, "关注失败，请稍候再试");
				}
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				checkEmpty();
				break;

			default:
				break;
			}
		};
	};
	
}
