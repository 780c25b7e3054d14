/*
 * Lists the user's tasks under a header showing their level and the experience still needed, with
 * that number highlighted. Each onResume sends a signed request; the reply comes to a main-looper
 * handler, which parses it into taskList and notifies the adapter. The adapter holds that same
 * list object, so filling it in place is how new data reaches the screen. Tapping a row sends the
 * chosen task as a Parcelable to TaskDetailActivity.
 */
package com.rentenia.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.user.UserInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SpannableUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务中心
 * 
 */
public class TaskActivity extends BaseActivity {

	private TaskAdapter adapter = null;
	/**
	 * Shared by reference with TaskAdapter; replace its contents, never the list itself, or the
	 * adapter keeps showing the old one.
	 */
	private ArrayList<IwyTask> taskList = new ArrayList<IwyTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.task_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		TextView levelTextView = (TextView) findViewById(R.id.level_textview);
		UserInfo userInfo = UserInfo.getUserInfo();
		String level = userInfo.getLevel();
		String leftExp = userInfo.getUpgradeOfExperience();
		levelTextView.setText("等级" + level);
		String exp = "(距离下一等级还需" + leftExp + "经验)";
		TextView expTextView = (TextView) findViewById(R.id.exp_textview);
		// The remaining-experience value is passed as the part of the text to colour.
		expTextView.setText(SpannableUtil.getInstance()
				.getSpannableString(
						exp,
						leftExp,
						getResources().getColor(
								com.prinevo.sdk.util.R.color.c1)));

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.task_listview);
		ListView listView = pullToRefreshListView.getRefreshableView();

		adapter = new TaskAdapter(context, taskList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the pull-to-refresh header, so rows shift down by one: position 1 maps
				// to index 0. Position 0 stays 0, and a position past the end is clamped to the
				// last task.
				if (position > 0) {
					position--;
				}

				int size = taskList.size();
				if (size == 0) {
					return;
				}

				if (position >= size) {
					position = size - 1;
				}
				IwyTask task = taskList.get(position);
				@SuppressWarnings("static-access")
				Intent intent = new Intent(context, TaskDetailActivity.class);
				intent.putExtra("task", task);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置标题
	 */
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("任务中心");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * 获取任务
	 */
	private void getTasks() {
		// Requires a stored uid and token; both go into the parameters and the signature.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userTask");
		params.put("operation", "getUserTaskInfo");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// rtime is in whole seconds, for example 1700000000123 ms becomes "1700000000".
		String rtime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();

		params.put("uid", uid);
		params.put("token", token);
		params.put("rtime", rtime);
		// The signature is the MD5 of uid, token and rtime, each followed by a semicolon, such as
		// "7;abc;1700000000;".
		String sign = MD5Utils.toMD5(new StringBuilder(String.valueOf(uid))
				.append(";").append(token).append(";").append(rtime)
				.append(";").toString());
		params.put("sign", sign);

		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());

		// Reply is delivered to handler with what 0, the only case it handles.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}

	/**
	 * Bound to the main looper so parsing and notifyDataSetChanged run on the UI thread, where
	 * list and adapter changes are allowed.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String json = String.valueOf(msg.obj);
				parse(json);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only a reply whose result is 1 replaces the list; any other result, a missing result, or a
	 * JSON error leaves the shown tasks unchanged. Entries with an id already in the list are
	 * skipped through IwyTask.equals.
	 */
	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				if (1 == result) {
					if (!taskList.isEmpty()) {
						taskList.clear();
					}

					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject jObject = jsonArray.getJSONObject(i);
						IwyTask iwuTask = IwyTask.fromJsonObject(jObject);
						if (!taskList.contains(iwuTask)) {
							taskList.add(iwuTask);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a task's detail screen reloads statuses.
		getTasks();
	}

}
