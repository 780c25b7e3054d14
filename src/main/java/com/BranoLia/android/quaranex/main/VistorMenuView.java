/*
 * A RelativeLayout panel for visitors that inflates a layout holding a login button and a grid of
 * round avatars for recommended users. Construction runs init, which reads the screen width,
 * builds the image options and the adapter, wires the button and at once calls getMatchPerson.
 * That method posts a request on a worker thread and hands the raw response text to mHandler. The
 * handler runs dealWithResult on the thread that built the view, where the parsed list replaces
 * mRecommendInfos and the adapter is told to redraw. The adapter reads mRecommendInfos directly,
 * and dealWithResult is its only writer.
 */
package com.BranoLia.android.quaranex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.start.LoginActivity;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;
import com.utils.lib.ss.info.DeviceInfo;

public class VistorMenuView extends RelativeLayout{
	
	/**
	 * Set by both constructors before init runs, because init and everything after it use it to
	 * reach the window service, resources, toasts and activity starts.
	 */
	private Context mContext = null;
	
	private GridView mGridView = null;//推荐玩家
	
	private ImageAdpater mAdpater = null;
	
	/**
	 * Raw pixel width of the default display, read once in init; getView uses it to choose the
	 * avatar size.
	 */
	private int mScreenWidth = 0;//屏幕的宽
	
	private ImageLoader mImageLoader;//图片加载器
	
	private List<RecommendPersonInfo> mRecommendInfos = null;//推荐玩家
	
	private DisplayImageOptions mDisplayOtion;
	
	/**
	 * Static, so every instance shares this one map; getMatchPerson rewrites the same two keys
	 * before the worker thread sends them.
	 */
	private static final Map<String,String> mParams = new HashMap<String, String>();//提交参数
	
	private Button mLoginBtn = null;//登录按钮
	
	private static final int GET_PERSON_INFO_FINISHED = 1000;
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the parsing and
	 * the adapter refresh run there and not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_PERSON_INFO_FINISHED:
				dealWithResult((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	public VistorMenuView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public VistorMenuView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		init();
	}
	
	//初始化
	private void init() {
		//获取屏幕宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		
		// The options built below cache in memory and on disk and show the default head image for
		// an empty or failed URI. Their corner radius of 360 px is larger than half of either size
		// getView sets, so avatars are drawn as circles.
		mImageLoader = ImageLoader.getInstance();
		mAdpater = new ImageAdpater();
		//图片显示配置
		mDisplayOtion = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(R.drawable.default_head_img)
		.showImageOnFail(R.drawable.default_head_img)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();
		
		// Inflating with this as the root attaches the layout's children to this RelativeLayout,
		// so the returned view is this view itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.vistor_menu_layout, this);
		//推荐玩家
		mGridView = (GridView)view.findViewById(R.id.recommend_gridview);
		// A transparent selector, so a tapped grid cell shows no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setAdapter(mAdpater);
		//登录
		mLoginBtn = (Button)view.findViewById(R.id.login_btn);
		mLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalkingData.onEvent(mContext, "3_右侧进入登录主页", null, "从右侧进入登录主页的点击率");
				Intent intent = new Intent();
				intent.putExtra("neededRefresh", true);
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				
			}
		});
		
		// The fetch starts during construction, so the grid is empty at first (getCount returns 0
		// while mRecommendInfos is null) and fills when the response arrives.
		getMatchPerson();
	}
	
	//获取推荐玩家
	public void getMatchPerson() {
		mParams.put("action", "user");
		mParams.put("operation", "getRecommendUserInfo");
		
		boolean isNetOk = NetStatus.checkNetWorkStatus(mContext.getApplicationContext());
		// With no network, only a toast is shown and no request is made, so the grid keeps
		// whatever list it already had.
		if(isNetOk) {
			new Thread() {
				public void run() {
					HttpURLConnection connection;
					try {
						connection = (HttpURLConnection) HttpUtil
								.sendPostRequest(Constant.PATH_APP_CONTENT_URL,
										mParams, null);
						
						InputStream inputStream = connection.getInputStream();
						String result = HttpUtil.read2String(inputStream).toString();
						
						// The response text travels as msg.obj. If the connection or the read
						// throws, nothing is posted and only the stack trace is printed, so the
						// grid stays as it was.
						mHandler.obtainMessage(GET_PERSON_INFO_FINISHED, result).sendToTarget();
						
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {

							e1.printStackTrace();
						}
					}
				};
			}.start();
		}else{
			ToastHelper.makeText(mContext.getApplicationContext(), "无网络连接,请接连网络再重新启动");
		}
	}
	
	//处理结果
	private void dealWithResult(String result) {
		// Expects an object whose "result" string is "1" and whose "json" string holds an array of
		// objects with uid, nickname and image. Any other result value leaves the previous list
		// and the grid untouched.
		if(!TextUtils.isEmpty(result)) {
			JSONObject dataJsonObject;
			try {
				dataJsonObject = new JSONObject(result);
				String res = dataJsonObject.getString("result");
				
				if("1".equals(res)) {
					mRecommendInfos = new ArrayList<RecommendPersonInfo>();
					// The "json" value is read as a string and parsed again into an array.
					JSONArray array = new JSONArray(dataJsonObject.getString("json"));
					for(int i = 0;i < array.length();i++) {
						RecommendPersonInfo info = new RecommendPersonInfo();
						info.setUid(array.getJSONObject(i).getString("uid"));
						info.setNickname(array.getJSONObject(i).getString("nickname"));
						info.setImage(array.getJSONObject(i).getString("image"));
						
						mRecommendInfos.add(info);
					}
					
					mAdpater.notifyDataSetChanged();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public class ImageAdpater extends BaseAdapter{

		@Override
		public int getCount() {
			// Zero until the first successful response, which also covers the case where no data
			// has ever been loaded.
			return mRecommendInfos == null ? 0 : mRecommendInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the info object, so callers of getItem get
			// an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();  
			float density = dm.density;
			if(convertView == null) {
				imageView = new ImageView(mContext);
				
				// Uses 70 dp cells only when the screen is at least 720 px wide and the density is
				// below 2, for example 720 px at density 1.5. A screen 1080 px wide at density 3
				// gets 36 dp cells.
				if (mScreenWidth >= 720 && density < 2) {
					imageView.setLayoutParams(new GridView.LayoutParams
							(DeviceInfo.dip2px(mContext, 70),DeviceInfo.dip2px(mContext, 70)));	
				}else{
					imageView.setLayoutParams(new GridView.LayoutParams
							(DeviceInfo.dip2px(mContext, 36),DeviceInfo.dip2px(mContext, 36)));
				}	
				
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{
				// A recycled cell keeps the size chosen when it was first created.
				imageView = (ImageView)convertView;
			}	
			
			// Loading a new URL into a recycled ImageView replaces its picture; an empty or
			// failing URI shows the default head image.
			mImageLoader.displayImage(mRecommendInfos.get(position).getImage(), imageView, mDisplayOtion);
			
			
			return imageView;
		}
		
	}
	
	
}
