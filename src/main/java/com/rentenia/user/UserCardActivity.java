package com.rentenia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户名片：头像、昵称、等级、签名、粉丝和关注数、勋章、相册、话题，
 * 看别人的名片时可以关注/取消关注、私聊
 */
public class UserCardActivity extends BaseActivity {

	/** 名片上最多显示的照片数 */
	private static final int MAX_SHOW_ALBUMS = 4;

	private String viewUid = null;
	private boolean isMe = false;

	private String nickname = null;
	private String image = null;
	/** "0" 未关注，"1" 已关注，"2" 互相关注 */
	private String relation = "0";

	private ArrayList<Album> albumList = new ArrayList<Album>();
	private AlbumAdapter albumAdapter = null;
	private ArrayList<String> medalImageList = new ArrayList<String>();
	private MedalImageAdapter medalAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitle 读取 isMe，所以在 super.onCreate 之前解析
		viewUid = getIntent().getStringExtra("viewUid");
		isMe = viewUid != null && viewUid.equals(PrefUtil.getUid());
		setContentView(R.layout.user_card_activity_view);
		super.onCreate(savedInstanceState);
		getUserCard();
	}

	@Override
	protected void initViews() {
		GridView albumGridView = (GridView) findViewById(R.id.album_gridview);
		albumAdapter = new AlbumAdapter(context, albumList);
		albumGridView.setAdapter(albumAdapter);
		GridView medalGridView = (GridView) findViewById(R.id.medal_gridview);
		medalAdapter = new MedalImageAdapter(context, medalImageList);
		medalGridView.setAdapter(medalAdapter);
		// 网格会拦下点击，点格子和点所在的一栏效果相同
		albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PageEnter.getInstance().toUserAblumPage(context, viewUid);
			}
		});
		medalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PageEnter.getInstance().toMedalPage(context, viewUid);
			}
		});
		// 自己的名片不显示关注和私聊
		findViewById(R.id.other_layout).setVisibility(isMe ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText(isMe ? "我的名片" : "Ta的名片");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		int[] ids = { R.id.fans_layout, R.id.follow_layout, R.id.medal_layout, R.id.album_layout,
				R.id.discussion_layout, R.id.alter_layout, R.id.chat_to_layout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fans_layout:
				PageEnter.getInstance().toUserFansPage(context, viewUid);
				break;
			case R.id.follow_layout:
				PageEnter.getInstance().toUserFollowsPage(context, viewUid);
				break;
			case R.id.medal_layout:
				PageEnter.getInstance().toMedalPage(context, viewUid);
				break;
			case R.id.album_layout:
				PageEnter.getInstance().toUserAblumPage(context, viewUid);
				break;
			case R.id.discussion_layout:
				PageEnter.getInstance().toPersonDiscussGroupPage(context, viewUid, nickname, 0);
				break;
			case R.id.alter_layout:
				// 已关注或互相关注时取消关注，否则关注
				if ("0".equals(relation)) {
					UserRelationHelper.attentionUser(context, viewUid, handler, 1);
				} else {
					UserRelationHelper.cancelAttentionUser(context, viewUid, handler, 2);
				}
				break;
			case R.id.chat_to_layout:
				PageEnter.getInstance().toPersonalChatPage(context, viewUid, nickname, image);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取名片信息，结果为 handler 的 0 号消息
	 */
	private void getUserCard() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getUserHomeInfoNew");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.put("uid", uid);
		params.put("token", token);
		params.put("viewUid", viewUid);
		params.put("rtime", rtime);
		params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";" + viewUid + ";" + rtime + ";"));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * 解析名片：{"result":1,"json":{uid, nickname, image, sex, level, province, city, signature,
	 * fansCount, followCount, relation, imageCount, discussCount, medal:[勋章id], albums:[{id, image}]}}
	 */
	private void parseUserCard(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("result") || 1 != jsonObject.getInt("result") || jsonObject.isNull("json")) {
				ToastHelper.makeText(context, "获取名片失败");
				return;
			}
			JSONObject user = jsonObject.getJSONObject("json");
			nickname = user.optString("nickname");
			image = user.optString("image");
			relation = user.isNull("relation") ? "0" : user.getString("relation");

			ImageView headImageView = (ImageView) findViewById(R.id.head_imageview);
			UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(image), headImageView,
					R.drawable.default_loading_circle_image, 360);
			((TextView) findViewById(R.id.nickname_textview)).setText(nickname);
			((TextView) findViewById(R.id.level_textview)).setText("Lv." + user.optString("level", "0"));
			// 空或"0"为男，其他为女
			String sexCode = user.optString("sex");
			String sex = (sexCode.length() == 0 || "0".equals(sexCode)) ? "男" : "女";
			((TextView) findViewById(R.id.info_textview)).setText(sex + "  " + user.optString("province") + " "
					+ user.optString("city"));
			((TextView) findViewById(R.id.signature_textview)).setText(user.optString("signature"));
			((TextView) findViewById(R.id.fans_count_textview)).setText(user.optString("fansCount", "0"));
			((TextView) findViewById(R.id.follow_count_textview)).setText(user.optString("followCount", "0"));
			((TextView) findViewById(R.id.discussion_count_textview)).setText(user.optString("discussCount", "0"));

			// 勋章：本地勋章表中查得到图片的才显示
			ArrayList<String> medalIds = new ArrayList<String>();
			JSONArray medalArray = user.optJSONArray("medal");
			for (int i = 0; medalArray != null && i < medalArray.length(); i++) {
				medalIds.add(medalArray.getString(i));
			}
			medalImageList.clear();
			medalImageList.addAll(MedalDbHelper.getMedalsImage(medalIds));
			medalAdapter.notifyDataSetChanged();

			albumList.clear();
			JSONArray albumArray = user.optJSONArray("albums");
			for (int i = 0; albumArray != null && i < albumArray.length() && i < MAX_SHOW_ALBUMS; i++) {
				JSONObject album = albumArray.getJSONObject(i);
				albumList.add(new Album(0, CommonUtil.comfirmHttpUrl(album.getString("image")), album.getString("id")));
			}
			albumAdapter.notifyDataSetChanged();
			((TextView) findViewById(R.id.photo_count_textview)).setText(user.optString("imageCount",
					String.valueOf(albumList.size())));
			findViewById(R.id.ablum_cover_textview).setVisibility(albumList.isEmpty() ? View.VISIBLE : View.GONE);

			showRelation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRelation() {
		TextView relationTextView = (TextView) findViewById(R.id.relation_textview);
		if ("2".equals(relation)) {
			relationTextView.setText("互相关注");
		} else if ("1".equals(relation)) {
			relationTextView.setText("已关注");
		} else {
			relationTextView.setText("关注");
		}
	}

	/**
	 * 关注/取消关注的结果：1 成功，-20 已经关注过
	 */
	private void parseRelation(String json, boolean attention) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.isNull("result") ? 0 : jsonObject.getInt("result");
			if (1 == result || (attention && -20 == result)) {
				relation = attention ? "1" : "0";
				ToastHelper.makeText(context, attention ? "关注成功" : "已取消关注");
				showRelation();
			} else if (attention && -18 == result) {
				ToastHelper.makeText(context, "关注已达上限");
			} else {
				ToastHelper.makeText(context, "操作失败，请稍候再试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "操作失败，请稍候再试");
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				parseUserCard(String.valueOf(msg.obj));
				break;
			case 1:
				parseRelation(String.valueOf(msg.obj), true);
				break;
			case 2:
				parseRelation(String.valueOf(msg.obj), false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected String getPageId() {
		return "20";
	}
}
