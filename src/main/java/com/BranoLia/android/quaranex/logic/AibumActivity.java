/*
 * Lists the device's images grouped into albums and opens a picker dialog for the album tapped.
 * onCreate shows a progress dialog, then queries MediaStore in an IWUThreadPool task, which stores
 * the albums in mAibumList and posts GET_AIBUM. AibumHandler then dismisses the progress dialog
 * and binds the grid. mAibumList is written only by that task and read only after its message, so
 * the grid gets no adapter or click listener until loading ends. The SIZE extra, 9 by default, is
 * passed to each AibumDialog as its selection limit.
 */
package com.BranoLia.android.quaranex.logic;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AibumActivity extends Activity {
	
	private GridView mAibumGv;
	private List<PhotoAibum> mAibumList;
	private int mSize;
	private CommonTitleView commonTitleView = null;
	
	private IWUProgressDialog mIWUProgressDialog;
	private static final int GET_AIBUM = 16;
	/**
	 * Columns requested from the external images table; getPhotoAlbum reads the path, image id,
	 * bucket id and bucket name.
	 */
	private static final String[] STORE_IMAGES = {
		MediaStore.Images.Media.DISPLAY_NAME ,	//查得的是 _display_name 这个字段是图片名字
		MediaStore.Images.Media.DATA,   //查得的是 _data 这个字段是图片的路径
		MediaStore.Images.Media.LONGITUDE,	// 经度
		
		MediaStore.Images.Media._ID,		//图片id
		MediaStore.Images.Media.BUCKET_ID,	//目录id
		MediaStore.Images.Media.BUCKET_DISPLAY_NAME	//目录名
	};
	
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aibum_main);
		changeTitle();
		mAibumGv = (GridView) findViewById(R.id.album_gv);
		mSize = getIntent().getIntExtra("SIZE", 9);
		
		mIWUProgressDialog = new IWUProgressDialog(this);
		mIWUProgressDialog.show();
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
		// touch the views.
		mHandler = new AibumHandler(this);
		
		IWUThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				mAibumList = getPhotoAlbum();
				mHandler.sendEmptyMessage(GET_AIBUM);
			}
		});
	}
	
	AdapterView.OnItemClickListener mAibumClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes mAibumList, the same list given to the grid's adapter, and mSize
			// caps how many photos the dialog lets the user pick.
			AibumDialog aibumDialog = new AibumDialog(AibumActivity.this,mAibumList.get(position),mSize);
			aibumDialog.show();
		}
	};

	 private void changeTitle() {
		 commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

		 commonTitleView.setCenterTitle("选择相册");
		 commonTitleView.setRightBtnText("");
		 commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		 commonTitleView.setLeftBtnText(R.string.left_title);
		 commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 AibumActivity.this.finish();
			 }
		 });
	 }
	 
	
	/**
	 * 
	 * 获取相册
	 * @return
	 */
	private List<PhotoAibum> getPhotoAlbum() {
		List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
		Cursor c = MediaStore.Images.Media.query(getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES);
		// Keyed by bucket id, so images from one folder collect in one PhotoAibum.
		Map<String,PhotoAibum> countMap = new HashMap<String,PhotoAibum>();
		while (c.moveToNext()) {
			PhotoAibum pa;
			String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)); 
			String id = c.getString(c.getColumnIndex(MediaStore.Images.Media._ID));
			String dir_id= c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
			String dir = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			Log.e("info", "id===" + id + "==dir_id==" + dir_id + "==dir==" + dir + "==path=" + path);
			// The first image met for a bucket sets the album's name and its setBitmap id. Every
			// image, the first included, is then added to that album's list, so three images in
			// one bucket give one album with three items.
			if (!countMap.containsKey(dir_id)) {
				pa = new PhotoAibum();
				pa.setName(dir);
				pa.setBitmap(Integer.parseInt(id));
				countMap.put(dir_id, pa);
			} else {
				pa = countMap.get(dir_id);
			}
			pa.fillBitList(new PhotoItem(Integer.valueOf(id), path));
		}
		// The cursor is closed before the albums are copied out. Album order follows HashMap
		// iteration and is not specified.
		c.close();
		Iterator<String> it = countMap.keySet().iterator();
		while(it.hasNext()){
			aibumList.add(countMap.get(it.next()));
		}
		return aibumList;
	}
	
	static class AibumHandler extends Handler {
		
		/**
		 * A soft reference lets the activity be reclaimed while a load is pending; if it is gone,
		 * the message is dropped.
		 */
		SoftReference<AibumActivity> mSoftActivity;
		public AibumHandler(AibumActivity activity) {
			mSoftActivity = new SoftReference<AibumActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AibumActivity temp = mSoftActivity.get();
			if (temp!=null) {
				// The progress dialog is dismissed for any message, before the switch on what.
				if (temp.mIWUProgressDialog.isShowing()) {
					temp.mIWUProgressDialog.dismiss();
				}
				
				switch(msg.what) {
				case  GET_AIBUM:
					temp.mAibumGv.setAdapter(new PhotoAibumAdapter(temp.mAibumList, temp));
					temp.mAibumGv.setOnItemClickListener(temp.mAibumClickListener);
					break;
				}
			}
		}
	};
}
