package com.rentenia.photo;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentenia.base.CommonTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 从手机相册选图：先列出 MediaStore 里的图片文件夹，点开一个文件夹后勾选图片（最多 maxNum 张），
 * 点“完成”把所选图片的本地路径交给 PhotoSelectedListener。
 */
public class PhotoFolderDialog extends Dialog {

	/** 选图完成的回调 */
	public interface PhotoSelectedListener {
		/**
		 * @param photoPathList
		 *            所选图片的本地路径，按勾选顺序
		 */
		void onPhotoSelected(ArrayList<String> photoPathList);
	}

	private int maxNum = 1;
	private PhotoSelectedListener photoSelectedListener = null;
	private CommonTitleView titleView = null;
	private ListView folderListView = null;
	private GridView photoGridView = null;
	/** 文件夹名 -> 其中的图片路径（新的在前） */
	private LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<String> selectedList = new ArrayList<String>();
	private PhotoAdapter photoAdapter = new PhotoAdapter();

	public PhotoFolderDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		setContentView(R.layout.photo_folder_dialog_view);
		titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		folderListView = (ListView) findViewById(R.id.photo_folder_listview);
		photoGridView = (GridView) findViewById(R.id.album_gridview);

		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}

			@Override
			public void onRightBtnClick() {
				dismiss();
				if (photoSelectedListener != null) {
					photoSelectedListener.onPhotoSelected(new ArrayList<String>(selectedList));
				}
			}
		});
		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(folderNames.get(position));
			}
		});
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPhoto(photos.get(position));
			}
		});

		loadFolders();
		folderListView.setAdapter(new FolderAdapter());
		showFolders();
	}

	/** 最多可选的张数 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
		showSelectedCount();
	}

	public void setPhotoSelectedListener(PhotoSelectedListener listener) {
		this.photoSelectedListener = listener;
	}

	@Override
	public void onBackPressed() {
		// 在图片页时先回到文件夹列表
		if (photoGridView.getVisibility() == View.VISIBLE) {
			showFolders();
		} else {
			dismiss();
		}
	}

	/** 按文件夹归类手机里的图片 */
	private void loadFolders() {
		Cursor cursor = getContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String folder = cursor.getString(1);
				if (path == null) {
					continue;
				}
				ArrayList<String> list = folders.get(folder);
				if (list == null) {
					list = new ArrayList<String>();
					folders.put(folder, list);
					folderNames.add(folder);
				}
				list.add(path);
			}
		} finally {
			cursor.close();
		}
	}

	private void showFolders() {
		photoGridView.setVisibility(View.GONE);
		folderListView.setVisibility(View.VISIBLE);
		titleView.setLeftBtnText("取消");
		titleView.setCenterTitleText("相册");
		titleView.setRightBtnVisibility(View.GONE);
	}

	private void showPhotos(String folder) {
		photos = folders.get(folder);
		photoAdapter.notifyDataSetChanged();
		folderListView.setVisibility(View.GONE);
		photoGridView.setVisibility(View.VISIBLE);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText(folder);
		titleView.setRightBtnVisibility(View.VISIBLE);
		showSelectedCount();
	}

	/** 勾选或取消一张图片，已满 maxNum 张时不能再选 */
	private void selectPhoto(String path) {
		if (selectedList.contains(path)) {
			selectedList.remove(path);
		} else if (selectedList.size() >= maxNum) {
			Toast.makeText(getContext(), "最多只能选" + maxNum + "张", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedList.add(path);
		}
		photoAdapter.notifyDataSetChanged();
		showSelectedCount();
	}

	private void showSelectedCount() {
		titleView.setRightBtnText("完成(" + selectedList.size() + "/" + maxNum + ")");
	}

	private void showImage(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folderNames.size();
		}

		@Override
		public Object getItem(int position) {
			return folderNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.photo_folder_adapter_view,
						parent, false);
			}
			String folder = folderNames.get(position);
			ArrayList<String> list = folders.get(folder);
			((TextView) convertView.findViewById(R.id.photo_textview)).setText(folder);
			((TextView) convertView.findViewById(R.id.photo_count_textview)).setText(list.size() + "张");
			showImage(list.get(0), (ImageView) convertView.findViewById(R.id.pic_img));
			return convertView;
		}
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.photo_adapter_view, parent,
						false);
			}
			String path = photos.get(position);
			showImage(path, (ImageView) convertView.findViewById(R.id.pic_img));
			convertView.findViewById(R.id.selected_view).setVisibility(
					selectedList.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
