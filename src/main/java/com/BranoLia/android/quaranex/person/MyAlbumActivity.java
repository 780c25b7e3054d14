/*
 * Shows the signed-in user's own album as a grid of up to eight cells: type-0 entries are photos,
 * and a trailing type-1 entry is the "add" placeholder. onCreate appends the placeholder and
 * builds the views, and 200 ms later message 2 requests the album. The reply (message 0) inserts
 * each photo before the placeholder. A picture taken or picked goes through addNewAlbum, which
 * shows it at once and uploads it on a pool thread; the result (message 1) keeps it with the
 * server id or removes it. A "delImage" broadcast, received while the window is attached, removes
 * a photo and restores the placeholder.
 */
package com.BranoLia.android.quaranex.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.start.CameraUtilActivity;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.BranoLia.android.quaranex.util.IWUBmpHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的相册界面
 */
public class MyAlbumActivity extends BaseActivity {
	/**
	 * 上下文
	 */
	private Context context = null;
	/**
	 * 自定义标题
	 */
	private CommonTitleView commonTitleView = null;
	/**
	 * 相册GirdView
	 */
	private GridView gridView = null;
	/**
	 * 相册数据
	 */
	private ArrayList<Album> albumList = new ArrayList<Album>();
	/**
	 * GridView适配器
	 */
	private AlbumAdapter adapter = null;
	/**
	 * 空相册View
	 */
	private View emptyView = null;
	/**
	 * 空相册显示内容TextView
	 */
	private TextView emptyTipTextView = null;
	/**
	 * 空相册点击TextView
	 */
	private TextView emptyClickTextView = null;
	/**
	 * 空连接的网络异常提示布局
	 */
	private ImageCharEmptyView netExceptionView = null;

	/**
	 * Handler
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog, including message 2, whose getMyAblums
			// call shows it again right away.
			IWYProgress.getInstance().dismissProgress();
			// Codes: 0 album list reply, 1 upload result, 2 start loading, 3 redraw grid or empty
			// view, 14 no network.
			switch (msg.what) {
				case 0: {
					netExceptionView.setVisibility(View.GONE);
					String result = String.valueOf(msg.obj);
					parseAlbumJson(result);
				}
				break;
				case 1: {
					JsonResult imageJson = (JsonResult) msg.obj;
					parseUploadImagesJson(imageJson);
				}
				break;
				case 2: {
					getMyAblums();

				}
				break;
				case 3: {
					// A list of one entry holds only the placeholder, so it counts as empty.
					if (albumList.isEmpty() || (albumList.size() == 1)) {
						gridView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);

					} else {
						gridView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				}
				break;
				case 14: {// 无网络网络

					// Fewer than two entries means no photo is shown yet, so the whole-page
					// network tip is shown; otherwise a toast keeps the loaded photos visible.
					if (albumList.size() < 2) {
						netExceptionView.setVisibility(View.VISIBLE);
						netExceptionView.setText(R.string.pull_not_net_tip);
					} else {
						IWUToast.makeText(context, "请检查网络连接");
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_album_activity_view);
		context = this;
		init();




	}

	/**
	 * 初始化
	 */
	private void init() {
		// initAlbumData runs before initViews, so the placeholder is already in the list when the
		// adapter is first drawn; the delayed message 2 then loads the album.
		initTitle();
		// 获取数据
		initAlbumData();
		initViews();
		initListeners();
		handler.sendEmptyMessageDelayed(2, 200);

	}

	/**
	 * 初始化视图信息
	 */
	private void initViews() {
		emptyView = findViewById(R.id.empty_view_layout);
		emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_tip_textview);
		emptyTipTextView.setText("爆照有人爱~");

		emptyClickTextView = (TextView) emptyView.findViewById(R.id.empty_click_textview);
		emptyClickTextView.setText("爆个照");

		netExceptionView = (ImageCharEmptyView) findViewById(R.id.net_layout);
		gridView = (GridView) findViewById(R.id.album_gridview);
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);

	}

	private void initListeners() {
		gridView.setOnItemClickListener(onItemClickListener);
		emptyView.setOnClickListener(onClickListener);
		emptyClickTextView.setOnClickListener(onClickListener);
	}

	/**
	 * 初始化标题信息
	 */
	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的相册");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {//返回按钮监听器
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 图片点击监听器
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only the empty_click_textview id opens the chooser; a click on the empty view itself
			// carries another id and does nothing.
			switch (id) {
				case R.id.empty_click_textview: {// 爆个照
					choosePic();

				}
				break;
			}
		}
	};

	/**
	 * 图片点击监听器
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Album album = albumList.get(position);
			int type = album.getType();
			switch(type){
				case 0:// 预览图片
				{
					// 跳转到图片预览界面
					Intent intent = new Intent(context, PicPreviewActivity.class);
					// Passes the whole list, placeholder included, together with the tapped index.
					intent.putParcelableArrayListExtra("pic", albumList);
					intent.putExtra("uid", PrefUtil.getUid());
					intent.putExtra("position", position);
					startActivity(intent);
				}
				break;
				case 1:{// 选择添加图片
					// The placeholder cell opens the chooser and logs event "1009".
					choosePic();
					onEnvent("1009");
				}
				break;
				default:
					break;
			}

		}
	};

	/**
	 * 返回接口，图片选择或照片接口回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both switches run for every result: requestCode 17 is the gallery pick, and resultCode
		// 10001 is the camera screen's result, read from temp.jpg in external storage.
		switch (requestCode) {
			case 17:// 从图库中选择图片回调
			{
				if (!IWUCheck.sdCardExist()) {
					IWUToast.makeText(context, "请安装SD卡后再试");
					return;
				} else {
					// A null Intent only shows a toast and adds nothing.
					if (data == null) {
						IWUToast.makeText(context, "图片选择失败");
						return;
					}
					Uri uri = data.getData();
					addNewAlbum(uri);
					emptyView.setVisibility(View.GONE);
				}

			}
			default:
				break;
		}
		switch (resultCode) {
			case 10001:// 拍照图片选择后回调
			{

				File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					addNewAlbum(uri);
					emptyView.setVisibility(View.GONE);
				}

			}
			default:
				break;
		}
	}

	/**
	 * 选择图片
	 */
	private void choosePic() {
		final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(
				context);
		// The dialog is shown before its texts and listener are set; the first item opens
		// CameraUtilActivity with request code 2, and the fourth starts the gallery pick through
		// IWYChatUtil.
		dialog.show();
		dialog.setFirstItemText("拍照");
		dialog.setFouthItemText(R.string.pubdyn_pic_photo);// 给第四个按钮 取名字

		dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {

			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				IWYChatUtil.choosePicture(MyAlbumActivity.this);
			}

			@Override
			public void onFirstItemClicked() {

				dialog.dismiss();
				Intent intent = new Intent(context,
						CameraUtilActivity.class);
				startActivityForResult(intent,
						2);

			}

			@Override
			public void onLastItemClicked() {
				dialog.dismiss();

			}
		});
	}

	/**
	 * 添加新的图片到相册
	 */
	private void addNewAlbum(Uri uri) {

		String filepath = IWUBmpHelper.getSuitableBmpPath(context, uri);
		// A null path means the Uri gave no usable file, so nothing is added.
		if (filepath == null) {
			return;
		}
		// The list holds at most eight entries. Above eight nothing happens; at exactly eight a
		// trailing placeholder is dropped to make room, while eight photos reject the new one.
		int size = albumList.size();
		if (size > 8) {
			return;
		} else {
			if (size == 8) {
				Album lastAlbum = albumList.get(size - 1);
				int type = lastAlbum.getType();
				if (type == 0) {
					return;

				} else {
					albumList.remove(size - 1);
				}
			}
			// The photo goes just before the last entry: [p1, p2, add] gives position 2 and [p1,
			// p2, new, add]. At size 8 with the placeholder dropped, position 7 appends it as the
			// eighth photo; an empty list gives -1, clamped to 0.
			int position = size - 1;
			if (position < 0) {
				position = 0;
			}
			uploadImages(position, filepath);
			filepath = "file://" + filepath;
			String id = System.currentTimeMillis() / 1000 + "";
			Album album = new Album(0, filepath, id);
			albumList.add(position, album);
			adapter.notifyDataSetChanged();
		}

	}


	/**
	 * Reads albumList directly, so every list change must be followed by notifyDataSetChanged.
	 */
	class AlbumAdapter extends BaseAdapter {

		/**
		 * 图片异步加载类
		 */
		private ImageLoader imageLoader = null;
		private DisplayImageOptions imageOptions = null;

		public AlbumAdapter() {
			imageLoader = ImageLoader.getInstance();
			imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 0);

		}

		@Override
		public int getCount() {
			// The placeholder counts as a cell as well.
			return albumList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Album; the click listener reads albumList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.album_adapter_view, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Album album = albumList.get(position);
			String url = album.getUrl();
			imageLoader.displayImage(url, holder.imageView, imageOptions);
			return convertView;
		}

		private class Holder {
			public ImageView imageView = null;
		}

	}

	private void registerAlbumReceiver() {
		// The receiver is created once and registered for "delImage"; this runs from
		// onAttachedToWindow and is undone in onDetachedFromWindow.
		if (receiver == null) {
			receiver = new AlbumReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("delImage");
		registerReceiver(receiver, filter);
	}

	private void unRegisterAlbumReceiver() {
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	AlbumReceiver receiver = null;

	class AlbumReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!IWUCheck.isNullOrEmpty(action)) {
				if (action.equals("delImage")) {
					// Only the upper bound is checked; without the extra the default index 0
					// removes the first entry.
					int position = intent.getIntExtra("ablumpostion", 0);
					if(position < albumList.size()){
						albumList.remove(position);
						// Removing a photo may leave room, so initAlbumData appends the
						// placeholder again; e.g. eight photos minus one gives seven photos plus
						// the add cell.
						initAlbumData();
						if(albumList.isEmpty() || (albumList.size() == 1)){
							emptyView.setVisibility(View.VISIBLE);
						}else{
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
		}

	}

	/**
	 * 获取我的相册
	 */
	private void getMyAblums() {
		IWYProgress.getInstance().showProgress(context, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userAlbums");
		params.put("operation", "getUserAlbums");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// viewUid is the user's own uid, so the sign is the MD5 of "uid;token;uid;".
		String viewUid = PrefUtil.getUid();
		params.put("uid", uid);
		params.put("token", token);
		params.put("viewUid",viewUid);
		String md5Str = new StringBuilder().append(uid).append(";").append(token).append(";").append(viewUid).append(";").toString();
		String sign = MD5Utils.toMD5(md5Str);
		params.put("sign", sign);
		// Sent with code 0, the handler case that calls parseAlbumJson.
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * 解析后台返回的相册数据
	 *
	 * @param json
	 */
	private void parseAlbumJson(String json) {
		if (IWUCheck.isJsonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
						case 1: {
							if (!jsonObject.isNull("json")) {
								JSONArray jsonArray = jsonObject.getJSONArray("json");
								int size = jsonArray.length();
								for (int i = 0; i < size; i++) {
									JSONObject imgObject = jsonArray.getJSONObject(i);
									String id = imgObject.getString("id");
									String url = imgObject.getString("image");
									Album album = new Album(0, url, id);
									album.setId(id);
									// Each photo is inserted before the last entry so the
									// placeholder stays at the end; an empty list takes it at
									// index 0. The list is not cleared first.
									int position = 0;
									int imgSize = albumList.size();
									if (imgSize >= 1) {
										position = imgSize - 1;
									}
									albumList.add(position, album);
								}
							} else {
								// Result 1 without "json" returns before the views are refreshed;
								// other result codes go straight to the refresh.
								return;
							}
						}
						break;
					}
					if (albumList.isEmpty() || (albumList.size() == 1)) {
						emptyView.setVisibility(View.VISIBLE);

					} else {
						gridView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();

					}
				}
			} catch (Exception e) {
				// An exception mid-array keeps the photos already inserted but skips the view
				// refresh.
				e.printStackTrace();
			}

		}
	}

	/**
	 * 初始化相册
	 */
	private void initAlbumData() {

		// Appends the placeholder when the list is empty, or when it holds one to seven entries
		// and does not already end with one. At eight or more nothing is added, so a full album
		// shows no add cell.
		int size = albumList.size();

		if (size == 0) {
			String url = "drawable://" + R.drawable.more_xiangace_add;
			Album album = new Album(url);
			album.setType(1);
			albumList.add(album);

		} else {
			if (size > 0 && size < 8) {
				int type = albumList.get(size - 1).getType();
				if (1 == type) {
					return;
				} else {
					String url = "drawable://" + R.drawable.more_xiangace_add;
					Album album = new Album(url);
					album.setType(1);
					albumList.add(album);
				}
			} else {
				return;
			}

		}
	}


	/**
	 * 上传图片到服务器
	 *
	 * @param path 图片路径
	 */
	private void uploadImages(final int index, final String path) {
		// Runs the multipart upload on a pool thread and posts a JsonResult with code 1, carrying
		// the insert index so the handler can update or remove that entry.
		IWYProgress.getInstance().showProgress(context, "");
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userAlbums");
		params.put("operation", "uploadUserAlbums");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("description", "");
		File file = new File(path);

		// The file is sent as field "image" with type "image/jpg".
		final FormFile formfile = new FormFile(file.getName(), file, "image", "image/jpg");
		Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					String json = HttpUtil.uploadFile("http://api201.gamehub.example/index.php", params, formfile);

					JsonResult jsonResult = new JsonResult(json, index);
					handler.obtainMessage(1, jsonResult).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the progress is dismissed here, and a JsonResult with an empty
					// body is still posted so the message-1 path runs.
					IWYProgress.getInstance().dismissProgress();
					handler.obtainMessage(1, new JsonResult("", index)).sendToTarget();
				}
			}

		};
		IWUThreadPool.add(task);
	}

	private void parseUploadImagesJson(JsonResult jsonResult) {
		int index = jsonResult.getIndex();
		String json = jsonResult.getJson();
		// Each failure removes the entry at the stored index and sends message 3, which switches
		// to the empty view when only the placeholder is left; a reply without result does this
		// without a toast.
		if (!IWUCheck.isJsonFormat(json)) {
			albumList.remove(index);
			adapter.notifyDataSetChanged();
			IWUToast.makeText(context, "图片上传失败");
			handler.sendEmptyMessage(3);
			return;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (!jsonObject.isNull("result")) {
					int result = jsonObject.getInt("result");
					switch (result) {
						case 1: {
							IWUToast.makeText(context, "图片上传成功");
							gridView.setVisibility(View.VISIBLE);
							String id = jsonObject.getString("id");

							// On success the temporary timestamp id is replaced with the server
							// id.
							albumList.get(index).setId(id);
							adapter.notifyDataSetChanged();

						}
						break;
						default: {
							albumList.remove(index);
							adapter.notifyDataSetChanged();
							IWUToast.makeText(context, "图片上传失败");
							handler.sendEmptyMessage(3);
						}

					}
				} else {
					albumList.remove(index);
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				// If parsing throws, e.g. a success reply without "id", the entry stays with its
				// temporary id.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Pairs the raw reply with the list index it belongs to, so both travel in one Message from
	 * the pool thread.
	 */
	class JsonResult {
		String json = null;
		int index = 0;

		public JsonResult(String json, int index) {
			this.json = json;
			this.index = index;
		}

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ties the receiver's registration to the window being attached.
		registerAlbumReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterAlbumReceiver();
	}

	@Override
	protected String getPageId() {

		return "19";
	}


}
