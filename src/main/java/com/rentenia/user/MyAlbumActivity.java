/*
 * Shows a user's photo album in a grid, loads it from the server when the window attaches, and
 * lets the owner add and delete photos. Network replies and dialog callbacks post to one
 * main-thread handler keyed by message code, which calls parse, addNewImage, deletePic or
 * parseUploadImage and then refreshes the empty view. For the owner's album, albumList ends with
 * an add tile (type 1) after the photos (type 0) while under MAX_IMAGES items. Adding, deleting
 * and parsing all keep that order, so grid positions match preview positions. An upload ends in a
 * reload that rebuilds the list from the server.
 */
package com.rentenia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.PicPreviewDialog;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的相册
 * 
 * @ClassName: MyAlbumActivity
 */
public class MyAlbumActivity extends BaseActivity {

	private GridView gridView = null;
	private ArrayList<Album> albumList = new ArrayList<Album>();
	private AlbumAdapter adapter = null;
	private String viewUid = null;
	/**
	 * True only when the viewed uid is non-empty and equals the logged-in user's uid. It drives
	 * the add tile, the title, the delete option in preview and the empty-view button.
	 */
	private boolean isMyAlbum = false;
	/**
	 * Default cap on album items. A successful album reply that carries albumsLimitCount replaces
	 * it.
	 */
	private int MAX_IMAGES = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_album_activity_view);
		// Both values are set before super.onCreate, ahead of anything the base class runs during
		// its own creation.
		viewUid = getIntent().getStringExtra("uid");
		isMyAlbum = !CheckHelper.isNullOrEmpty(viewUid)
				&& viewUid.equals(PrefUtil.getUid());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new AlbumAdapter(context, albumList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = albumList.size();
				if (size != 0) {
					if (position >= size) {
						position = 1;
					}
					if (position < 0) {
						position = 0;
					}
					Album album = albumList.get(position);
					// Type 0 is a photo and opens the preview; type 1 is the add tile and opens
					// the picker.
					int type = album.getType();
					if (type == 0) {
						preView(position);
					} else if (1 == type) {
						addPic();
					}
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText(isMyAlbum ? "我的相册" : "Ta的相册");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}

		});
	}

	@Override
	protected void initListener() {

	}

	/**
	 * 添加照片
	 */
	private void addPic() {
		CommonSelectorDialog dialog = new CommonSelectorDialog(context);
		dialog.show();
		dialog.setFirstItemText("拍照");
		dialog.setFouthItemText("从相册选择");
		dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				addPicFromAlbum();
			}

			@Override
			public void onFirstItemClicked() {
				// Only the album option goes on to a picker; the camera item just closes the
				// dialog.
				dialog.dismiss();
			}

			@Override
			public void onLastItemClicked() {
				dialog.dismiss();
			}
		});

		IwyDataStatistics.onEvent(pageId, "1009");
	}

	/**
	 * 从相册添加照片
	 */
	private void addPicFromAlbum() {

		PhotoFolderDialog dialog = new PhotoFolderDialog(context);
		dialog.show();
		// The list still holds the add tile, so one is added back. Example: with MAX_IMAGES 8 and
		// 2 photos plus the tile (size 3), up to 8 - 3 + 1 = 6 photos can be picked.
		int maxNum = MAX_IMAGES - albumList.size() + 1;
		dialog.setMaxNum(maxNum);
		dialog.setPhotoSelectedListener(new PhotoFolderDialog.PhotoSelectedListener() {

			@Override
			public void onPhotoSelected(ArrayList<String> photoPathList) {
				if (photoPathList.isEmpty()) {
					ToastHelper.makeText(context, "图片选取不成功");
				} else {
					// Picked paths pass through the handler as code 4, so addNewImage runs on the
					// main thread.
					handler.obtainMessage(4, photoPathList).sendToTarget();
				}
			}
		});
	}

	/**
	 * 预览
	 * 
	 * @param position
	 */
	private void preView(int position) {
		PicPreviewDialog dialog = new PicPreviewDialog(context);
		dialog.show();
		ArrayList<String> picUrls = new ArrayList<String>();
		int size = albumList.size();
		// Only photos are collected. Because the add tile is always last, a photo's grid position
		// is also its index in this list.
		for (int i = 0; i < size; i++) {
			Album album = albumList.get(i);
			if (album.getType() == 0) {
				picUrls.add(album.getUrl());
			}
		}
		dialog.setPicList(picUrls, position, isMyAlbum);

		dialog.setPicListener(new PicPreviewDialog.PicListener() {

			@Override
			public void onImageDelete(int delPostion) {
				// Code 1 carries the index to delete back to the handler.
				handler.obtainMessage(1, delPostion).sendToTarget();
			}
		});
	}

	/**
	 * 删除照片
	 * 
	 * @param position
	 */
	private void deletePic(int position) {
		Album album = albumList.get(position);
		// The item is removed locally before the server is asked, and its id is sent afterwards.
		// Example: with MAX_IMAGES 8 and 8 photos (no tile), deleting one leaves 7 photos and
		// adddefaultAlbum appends the tile again.
		albumList.remove(position);
		adddefaultAlbum();
		adapter.notifyDataSetChanged();
		deleteImages(album.getId());
	}

	/**
	 * 有新的图片
	 * 
	 * @param photoPathList
	 */
	private void addNewImage(ArrayList<String> photoPathList) {
		int size = albumList.size();

		// At the cap, the last item is either a photo, meaning the album is full, or the add tile.
		// The tile is dropped so its slot can take a new photo.
		if (size > MAX_IMAGES) {
			return;
		} else if (size == MAX_IMAGES) {
			// 判断最后一个是不是添加按钮
			Album album = albumList.get(size - 1);
			if (album.getType() == 0) {
				return;
			}
			albumList.remove(size - 1);
		}
		for (String image : photoPathList) {
			int newSize = albumList.size();
			// Stops once the list reaches the cap. New photos go to the front, so the add tile
			// stays last and the picked paths appear in reverse order.
			if (newSize >= MAX_IMAGES) {
				break;
			}
			String imageUrl = "file://" + image;
			// The id is the current second, so photos added in one batch may share it. These
			// entries only last until the reload after the upload replaces the list.
			String tempId = System.currentTimeMillis() / 1000 + "";
			Album newAlbum = new Album(0, imageUrl, tempId);
			albumList.add(0, newAlbum);
		}
		adapter.notifyDataSetChanged();
		uploadImage(photoPathList);
	}

	/**
	 * 添加默认相册
	 */
	private void adddefaultAlbum() {
		// Appends the add tile only for the owner's album. It is always added when the list is
		// empty; otherwise it is added only while under the cap and when the last item is a photo,
		// so the tile is never doubled.
		if (isMyAlbum) {
			int size = albumList.size();
			if (size == 0) {
				albumList.add(new Album(1, "drawable://2130837522",
						"123"));
			} else {
				int last = size - 1;
				if (last < 0) {
					last = 0;
				}
				if (size < MAX_IMAGES) {
					if (albumList.get(last).getType() == 0) {
						albumList.add(new Album(1, "drawable://2130837522",
								"123"));
					}
				}
			}
		}
	}

	/**
	 * 获取我的相册
	 */
	private void getMyAlbums() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userAlbums");
		params.put("operation", "getUserAlbums");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rtime = System.currentTimeMillis() / 1000 + "";
		// The signature is the MD5 of uid, token, viewed uid and the time in seconds, each
		// followed by ';'.
		String sign = uid + ";" + token + ";" + viewUid + ";" + rtime + ";";
		sign = MD5Utils.toMD5(sign);
		params.put("uid", uid);
		params.put("token", token);
		params.put("viewUid", viewUid);
		params.put("rtime", rtime);
		params.put("sign", sign);
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());

		// The reply reaches the handler under code 0.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}

	/**
	 * 解析
	 * 
	 * @param jsonResult
	 */
	private void parse(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject.isNull("result")) {
				ToastHelper.makeText(context, "查看相册失败");
			} else {
				int result = jsonObject.getInt("result");
				// Results 0 and 1 both count as success. -20 gets the toast saying the level is
				// too low to view the album, and any other result gets a generic failure toast.
				if (result == 0 || 1 == result) {
					if (!jsonObject.isNull("albumsLimitCount")) {
						MAX_IMAGES = jsonObject.getInt("albumsLimitCount");
					}

					// The list is cleared only on success, so a failed reply keeps whatever was
					// shown before.
					albumList.clear();
					if (!jsonObject.isNull("json")) {
						JSONArray jsonArray = jsonObject.getJSONArray("json");
						int length = jsonArray.length();

						JSONObject jObject = null;

						for (int i = 0; i < length; i++) {
							jObject = jsonArray.getJSONObject(i);
							String id = jObject.getString("id");
							String url = jObject.getString("image");
							// Image paths without "http" are treated as relative and get FILE_URL
							// prefixed.
							if (!url.contains("http")) {
								url = Constant.FILE_URL + url;
							}

							Album album = new Album(0, url, id);
							albumList.add(album);
						}
					}
					// The tile is appended after all photos so that it ends up last.
					adddefaultAlbum();
					adapter.notifyDataSetChanged();
				} else if (-20 == result) {
					ToastHelper.makeText(context, "你的等级低于3级，不允许访问他的相册");
				} else {
					ToastHelper.makeText(context, "查看相册失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查空布局
	 */
	private void checkEmptyView() {
		// Counts as empty when the list has no items, or when it is the owner's album holding only
		// the add tile. Only the owner gets the button, which opens the same picker as the tile.
		if ((isMyAlbum && 1 == albumList.size()) || albumList.size() == 0) {
			ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_album);
			emptyView.setBtnVisible(isMyAlbum ? View.VISIBLE : View.GONE);
			emptyView.setBtnText("爆照");
			emptyView.setBtnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addPic();
				}
			});
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	/**
	 * 删除图片
	 * 
	 * @param imageId
	 */
	private void deleteImages(String imageId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userAlbums");
		params.put("operation", "delUserAlbums");
		params.put("pid", imageId);
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());

		// The reply comes back as code 2 and only produces a toast, since deletePic has already
		// updated the list.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 2);
	}

	/**
	 * 上传照片
	 * 
	 * @param imageList
	 */
	private void uploadImage(final ArrayList<String> imageList) {
		// The upload runs on the thread pool. If it throws, an empty result is sent, which shows
		// the failure toast and reloads the album.
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "userAlbums");
					params.put("operation", "uploadUserAlbums");
					String uid = PrefUtil.getUid();
					String token = PrefUtil.getToken();
					String rtime = System.currentTimeMillis() / 1000 + "";
					// Same signing as getMyAlbums, but without the viewed uid.
					String sign = uid + ";" + token + ";" + rtime + ";";
					sign = MD5Utils.toMD5(sign);
					params.put("uid", uid);
					params.put("token", token);
					params.put("rtime", rtime);
					params.put("sign", sign);
					params.put("channelId", PrefUtil.getChannelId());
					params.put("version", PrefUtil.getVersionName());
					params.put("mac", PrefUtil.getMac());

					String result = UpLoadHelper.uploadFiles(
							Constant.PATH_APP_CONTENT_URL, params, imageList);

					handler.obtainMessage(3, result).sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(3, null).sendToTarget();
				}
			}
		});

	}

	/**
	 * 上传照片的结果
	 * 
	 * @param result
	 */
	private void parseUploadImage(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Only result 1 counts as success here. In every case, including a reply that can't be
			// parsed, the album is then reloaded from the server.
			if (!jsonObject.isNull("result")
					&& 1 == jsonObject.getInt("result")) {
				ToastHelper.makeText(context, "图片上传成功");
			} else {
				ToastHelper.makeText(context, "图片上传失败");
			}
			getMyAlbums();
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "图片上传失败");
			getMyAlbums();
		}
	}

	@Override
	protected String getPageId() {
		return "19";
	};

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Album loading starts once the window attaches, after onCreate has set up the views.
		getMyAlbums();
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 album reply, 1 delete request from preview, 2 delete reply, 3
			// upload result, 4 picked photos.
			switch (msg.what) {
			case 0:
				String jsonResult = String.valueOf(msg.obj);
				parse(jsonResult);
				checkEmptyView();
				break;
			case 4:
				ArrayList<String> photoPathList = (ArrayList<String>) msg.obj;
				addNewImage(photoPathList);
				break;
			case 1:
				// The delete index travels as an Integer and is parsed back from its string form.
				int position = Integer.valueOf(String.valueOf(msg.obj));
				deletePic(position);
				checkEmptyView();
				break;
			case 2:
				int delResult = Integer.valueOf(String.valueOf(msg.obj));
				if (1 == delResult) {
					ToastHelper.makeText(context, "删除成功");
				} else {
					ToastHelper.makeText(context, "删除失败");
				}
				break;
			case 3:
				String uploadResult = String.valueOf(msg.obj);
				parseUploadImage(uploadResult);
				checkEmptyView();
				break;
			}
		}
	};
}
