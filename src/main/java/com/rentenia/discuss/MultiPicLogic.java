/*
 * Keeps the ordered list of pictures picked for a post, capped at maxCount real pictures. While
 * there is room, a trailing placeholder entry whose localfileName is ADD_PATH serves as the add
 * tile. Pictures come from the camera (takePhoto, then photoResult with request code 3), a single
 * gallery pick (selPhotoResult with code 1) or the multi-select album listener, and each is
 * inserted just before the placeholder. deleteTheLast then drops the placeholder once the list
 * reaches maxCount + 1 entries. The album and preview-delete callbacks refresh mBaseAdapter and
 * send message 0 to mHandler, so setBaseAdapter must be called before they can run.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.base.PicPreviewDialog;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.util.BmpUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PhotoUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MultiPicLogic {

	private Activity mActivity;
	private File photoFile;
	private BaseAdapter mBaseAdapter;
	public List<PicDto> mDataList = new ArrayList<PicDto>();
	/**
	 * Request code for camera capture; photoResult ignores any other code.
	 */
	private final int PHOTORESOULT = 3;
	private PicDto selItem;
	private Handler mHandler;

	private int maxCount = 9;
	/**
	 * Rebuilt by init from the drawable id; an entry counts as the add tile when its localfileName
	 * equals this string.
	 */
	private static String ADD_PATH = "";
	
	public MultiPicLogic(Activity activity, Handler handler){
		init(activity);
		this.mHandler = handler;
	}
	
	private void init(Activity activity) {

		this.mActivity = activity;
		ADD_PATH = "drawable://" + R.drawable.pubdyn_pic_add;
	}
	
	/**
	 * Appends the placeholder only if the list is below maxCount and holds no placeholder yet; at
	 * maxCount or more it calls deleteTheLast, which removes an entry only at exactly maxCount +
	 * 1.
	 */
	private void add() {
		PicDto file = new PicDto();
		file.localfileName = ADD_PATH;
		file.serverFileName = ADD_PATH;

		if ( mDataList.size() < maxCount) {
			
			for(int i=0; i<mDataList.size(); i++){
				if(mDataList.get(i).localfileName.equals(ADD_PATH)){
					return;
				}
			}
			
			mDataList.add(file);
		} else {
			deleteTheLast();
		}

	}
	
	/**
	 * Since the placeholder is only ever appended last, a picture's index in mDataList equals its
	 * index in the preview list, so position is passed on unchanged.
	 */
	public void clickPic(int position) {
		selItem = mDataList.get(position);
		if (!ADD_PATH.equals(selItem.localfileName)) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < mDataList.size(); i++) {
				if (!mDataList.get(i).localfileName.equals(ADD_PATH)){
					list.add("file://" + mDataList.get(i).localfileName);
				}
			}
			PageEnter.getInstance().toPreImge(mActivity, list, position, true, picListener);
		} else {
			clickAddBtn();
		}
	}
	
	/**
	 * Below maxCount the last entry is dropped whatever it is; at exactly maxCount only a trailing
	 * placeholder is removed; above maxCount the list is cut back, e.g. size 11 removes indices 10
	 * and 9, leaving 9.
	 */
	public void removeLast() {
		if (mDataList.size() < maxCount && mDataList.size() > 0)
			mDataList.remove(mDataList.size() - 1);
		else if (mDataList.size() == maxCount) {
			String lastpath = mDataList.get(maxCount - 1).localfileName;
			if (ADD_PATH.equals(lastpath))
				mDataList.remove(maxCount-1);
		} else if (mDataList.size() > maxCount) {
			int size = mDataList.size();
			for (int i = size; i > maxCount; i--)
				mDataList.remove(i-1);
		}
	}
	
	/**
	 * Same rules as removeLast(), applied to the given list, with no trimming when it holds more
	 * than maxCount entries.
	 */
	public void removeLast(List<PicDto> tempDataList) {
		if (tempDataList.size() < maxCount && tempDataList.size() > 0)
			tempDataList.remove(tempDataList.size() - 1);
		else if (tempDataList.size() == maxCount) {
			String lastpath = tempDataList.get(maxCount - 1).localfileName;
			if (ADD_PATH.equals(lastpath))
				tempDataList.remove(maxCount-1);
		}
	}

	/**
	 * 从图库选取的一张照片（请求码 1）：加在添加按钮之前，读不到路径时提示
	 */
	public PicDto selPhotoResult(int requestCode, Intent data) {
		PicDto picDto = null;
		if (requestCode == 1 && data != null && data.getData() != null) {
			picDto = new PicDto();
			picDto.localfileName = BmpUtil.getSuitableBmpPath(mActivity, data.getData());
			if (picDto.localfileName == null) {
				ToastHelper.makeText(mActivity, "无效路径,请从相册或图库中选取图片");
			} else {
				// An empty list first gets the placeholder, so size() - 1 below is 0 and not -1,
				// which would throw.
				if (mDataList.size() == 0) {
					add();
				}
				// Inserting at size() - 1 keeps the placeholder last; with 8 pictures plus the
				// tile the new picture lands at index 8, the size becomes 10 and deleteTheLast
				// drops the tile.
				mDataList.add(mDataList.size() - 1, picDto);
				deleteTheLast();
			}
		}
		return picDto;
	}

	/**
	 * Reads photoFile set by takePhoto and clears it after use, so a repeated result adds nothing.
	 */
	public PicDto photoResult(int requestCode) {
		PicDto picDto = null;
		if (requestCode == PHOTORESOULT) {
			if (photoFile != null && photoFile.exists()) {
				
				if(mDataList.size() == 0){
					add();
				}
				
				picDto =  getFileByPath(photoFile.getAbsolutePath());
				mDataList.add(mDataList.size() - 1, picDto);
				
				deleteTheLast();
				photoFile = null;
			}
		}
		return picDto ;
	}
	
	/**
	 * The stored path is the image directory plus the file's name, not the given path; the EXIF
	 * degree is read there and the decoded bitmap is handed to PhotoUtil.rotateBitmap. It returns
	 * null if the file is absent or an error or out-of-memory is caught and logged.
	 */
	private PicDto getFileByPath(String path) {
		PicDto newFile = null;
		try {
			File file = new File(path);

			if (file != null && file.exists()) {
				newFile = new PicDto();
				newFile.localfileName = FileHelper.getImageDirFile().getAbsolutePath() + File.separator + file.getName();
				int degree = PhotoUtil.readPictureDegree(newFile.localfileName); 
				Bitmap bmp = PhotoUtil.getSuitableBmp(mActivity, newFile.localfileName); 
				PhotoUtil.rotateBitmap(bmp, degree, newFile.localfileName); 
			}
		} catch (OutOfMemoryError e) {
			Log.e("照片上传", "内存溢出");
		} catch (Exception e) {
			Log.e("照片上传", "异常");
		}
		return newFile;
	}
	/**
	 * 图片预览中删除图片的回调
	 */
	PicPreviewDialog.PicListener picListener = new PicPreviewDialog.PicListener() {
		@Override
		public void onImageDelete(int delPostion) {
			// Deleting one of 9 pictures leaves 8, and add appends the tile back; if only the
			// placeholder is left, the list is emptied instead.
			super.onImageDelete(delPostion);
			mDataList.remove(delPostion);
			if(mDataList.size() == 1 && mDataList.get(0).localfileName.equals(ADD_PATH)){
				mDataList.clear();
			}else{
			    add();
			}
			mBaseAdapter.notifyDataSetChanged();

			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * 图片选择操作------------------------------------------------------------------------------
	 */
	public void clickAddBtn() {

		// The first item opens the camera, the fourth the album, and the last cancels; each one
		// dismisses the dialog first.
		final CommonSelectorDialog dialog = new CommonSelectorDialog(mActivity);
		dialog.show();
		dialog.setFirstItemText(R.string.pubdyn_pic_takephoto);
		dialog.setFouthItemText(R.string.pubdyn_pic_photo);
		dialog.setLastItemText(R.string.cancel);

		dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {
			@Override
			public void onFirstItemClicked() {
				dialog.dismiss();
				takePhoto();
			}

			@Override
			public void onFourthItemClicked() {
				dialog.dismiss();
				gotoAlbum();
			}

			@Override
			public void onLastItemClicked() {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * 拍照相关
	 */
	public void takePhoto(){
		String status = Environment.getExternalStorageState();
		// Without mounted external storage nothing happens; the camera writes to photoFile through
		// EXTRA_OUTPUT so photoResult can find it.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			FileHelper.getImageDirFile();
			photoFile = FileHelper.getImageFile(getPhotoFileName());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
			mActivity.startActivityForResult(intent, PHOTORESOULT);
		}
	}
	
	/**
	 * 多图选择相关
	 */
	public void gotoAlbum(){
		// The album picker is limited to the slots still free.
		PageEnter.getInstance().toSelectPictures(mActivity, getAvailablePhotoCount(), listener);
	}
	
	@SuppressLint("SimpleDateFormat") 
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		return dateFormat.format(date) + ".jpg";
	}
	
	
	PhotoFolderDialog.PhotoSelectedListener listener = new PhotoFolderDialog.PhotoSelectedListener() {
		
		@Override
		public void onPhotoSelected(ArrayList<String> photoPathList) {
			// An empty selection leaves the list and adapter untouched.
			if(CheckHelper.listIsEmpty(photoPathList)){
				return ;
			}else{
				
				if(mDataList.size() == 0 ){
					add();
				}
				
				for (int i = 0; i < photoPathList.size(); i++) {
					
				PicDto dto = new PicDto();
				dto.localfileName = photoPathList.get(i) ;
				// Each path goes before the placeholder, so the selection order is kept.
				mDataList.add(mDataList.size() - 1, dto);
				
				int degree = PhotoUtil.readPictureDegree(dto.localfileName); 
				Bitmap bmp = PhotoUtil.getSuitableBmp(mActivity, dto.localfileName); 
				PhotoUtil.rotateBitmap(bmp, degree, dto.localfileName); 
				
				}
				
				// With the pick capped by getAvailablePhotoCount, filling every slot gives
				// maxCount + 1 entries, and the placeholder is removed here.
				deleteTheLast();
				mBaseAdapter.notifyDataSetChanged();

				mHandler.sendEmptyMessage(0);

			}

		}
	};
	
	/**
	 * An empty list gives maxCount; with a placeholder present it gives maxCount minus the real
	 * pictures, e.g. 4 pictures plus the tile gives 9 - 4 = 5; without a placeholder it gives 0.
	 */
	public int getAvailablePhotoCount(){
		
	    int count = 0 ;
		
		if(mDataList.size() > 0){
			Iterator<PicDto> iterator = mDataList.iterator();
			while (iterator.hasNext()) {
				PicDto temp = iterator.next();
				if (temp.localfileName.equals(ADD_PATH)) {
					return maxCount  - (mDataList.size() - 1);
				}
			}
		}else{
			
			return maxCount ;
		}
		
		return count ;
	}

	/**
	 * 用给定列表替换当前列表，并追加添加按钮
	 * 
	 * @param list
	 */
	public void addToList(List<PicDto> list) {
		// The list is replaced rather than merged; add then appends the placeholder only while
		// fewer than maxCount pictures are held.
		if (!mDataList.isEmpty()) {
			mDataList.clear();
		}
		mDataList.addAll(0, list);
		add();
	}

	/**
	 * Trims only at exactly maxCount + 1 entries, which is where a full list still holding its
	 * placeholder ends up.
	 */
	private void deleteTheLast() {
		if (mDataList.size() == maxCount + 1) {
			mDataList.remove(mDataList.size()-1);
		}
	}

	public BaseAdapter getmBaseAdapter() {
		return mBaseAdapter;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.mBaseAdapter = baseAdapter;
	}
	
}
