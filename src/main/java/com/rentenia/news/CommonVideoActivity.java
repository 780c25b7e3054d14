/*
 * Shows a pull-to-refresh list of game videos for the game and category given in the launching
 * intent. getData signs a request for the current page and sends it through HttpHelper. On the
 * main thread, handler shows a progress dialog for message 0. On success or error it dismisses the
 * dialog and ends the refresh gesture, and on success it also parses the answer into the list
 * shared with CommonVideoAdapter. Pull-down resets page to 0 so the list is replaced, and pull-up
 * moves to the next page so the results are appended.
 */
package com.rentenia.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonVideoActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	private ArrayList<CommonVideo> list = new ArrayList<CommonVideo>();
	private CommonVideoAdapter adapter = null;
	
	private String gameId = null;//游戏id
	private String sType = null;//视频分类
	
	private int page = 0;//页码
	
	//数据回调
	Handler handler = new Handler(Looper.getMainLooper()){

		// Message 0 comes from getData itself to open the progress dialog. Only the success and
		// error codes end the refresh indicator.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					IwyProgress.getInstance().showProgress(context, "");
					break;
				case HttpHelper.NET_SUCCESS://成功
					IwyProgress.getInstance().dismissProgress();
					((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
					String result = String.valueOf(msg.obj);
					parse(result);
					adapter.notifyDataSetChanged();
					break;
				// On failure the list stays unchanged, and a pulled-up page is asked for again.
				case HttpHelper.NET_ERROR://失败
					IwyProgress.getInstance().dismissProgress();
					((PullToRefreshListView) findViewById(R.id.pull_listview)).onRefreshComplete();
					if (page > 0) {
						page--;
					}
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is in place before super.onCreate, so view lookups made from then on find
		// pull_listview.
		setContentView(R.layout.common_video_activity_view);
		super.onCreate(savedInstanceState);
		
		getData();//获取列表数据
		
	}

	@Override
	protected void getIntentData() {
		gameId = getIntent().getStringExtra("gameId");
		sType = getIntent().getStringExtra("sType");
	}

	@Override
	protected void initViews() {
		PullToRefreshListView pullToRefresh = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullToRefresh.setOnRefreshListener(this);//设置上拉下拉监听
		ListView listView = pullToRefresh.getRefreshableView();
		listView.setOnScrollListener(new IwyScrollListener());
		
		adapter = new CommonVideoAdapter(context, list);//列表适配器
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void initTitle() {
		
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText("游戏视频");
		titleView.setOnTitleClickListener(new OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {//左边返回按钮的监听
				onBackPressed();
			}
		});
		
	}

	@Override
	protected void initListener() {
	}
	
	/**获取列表数据*/
	private void getData(){
		
		// The progress dialog is shown only when nothing is listed yet, such as on the first load
		// or after an empty first page. Paging while rows are shown relies on the pull indicator
		// alone.
		if(list.isEmpty()){
			handler.sendEmptyMessage(0);//显示进度条
		}
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("action", "video");//请求的Action
		param.put("operation", "getList");//请求的Operation
		
		String uid = PrefUtil.getUid();//用户id
		String token = PrefUtil.getToken();//用户token
		String rtime = (System.currentTimeMillis() / 1000) + "";//当前时间(秒)
		
		param.put("uid", uid);
		param.put("token", token);
		
		param.put("stype", sType);
		param.put("page", page + "");
		param.put("rtime", rtime);
		param.put("gameId", gameId);
		
		//签名：md5(uid;token;stype;page;rtime;)
		String sign = uid + ";" + token + ";" + sType + ";" + page + ";" + rtime + ";";
		// gameId is sent but, unlike on the news screen, is not part of the hashed text. That text
		// joins uid, token, sType, page and rtime, each followed by ";"; for example, uid 7, token
		// ab, sType 1, page 2 and rtime 1000 give "7;ab;1;2;1000;".
		sign = MD5Utils.toMD5(sign);
		param.put("sign", sign);//签名
		
		// These three values are added after the signature is built, so the signature does not
		// cover them.
		param.put("channelId", PrefUtil.getChannelId());//渠道标识
		param.put("version", PrefUtil.getVersionName());//版本号
		param.put("mac", PrefUtil.getMac());//设备的MAC地址
	
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, param, handler);//发送网络请求
		
	}
	
	/**
	 * Only result 1 with a non-null data array changes the list, and it is cleared first when page
	 * is 0. A refused answer for page 3 drops page to 2, just as the network-error path does,
	 * while a JSON exception leaves page unchanged.
	 */
	private void parse(String result) {
		
		try {
			JSONObject object = new JSONObject(result);
			if(!object.isNull("result") && 1 == object.getInt("result")){
				
				if(!object.isNull("data")){
					JSONArray array = object.getJSONArray("data");
					
					if(page == 0){//第一次请求
						list.clear();
					}
					
					list.addAll(CommonVideo.fromJsonArray(array));
					
				}
			} else if (page > 0) {
				// An error answer leaves the list unchanged, and a pulled-up page is asked for again.
				page--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**下拉刷新*/
	private void pullDown(){
		// Page 0 makes parse clear the list, and if the list is already empty, getData also shows
		// the progress dialog.
		page = 0;
		getData();
	}
	
	/**上拉加载更多*/
	private void pullUp(){
		// A pull-up from page 0 asks for page 1; if that request fails, page goes back to 0.
		page++;
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}
	
}
