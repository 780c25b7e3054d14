/*
 * Full-width dialog that shows one album's photos in a grid and lets the user pick up to mSize of
 * them. The constructor sorts the album's items newest id first and rebuilds the selection from
 * the items' isSelect flags. It also wires the adapter's selection callback, which keeps ids,
 * paths, gl_arr and the button labels in step with those flags. Confirming returns the picked
 * paths to the host Activity and finishes it, and preview opens the picked files. The Context
 * passed in must be an Activity, because show, confirm and preview all cast it.
 */
package com.BranoLia.android.quaranex.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.rentenia.discuss.PicDto;

public class AibumDialog extends Dialog{
	/** 发送动态—选择即选即加预览按钮 */
	private Button btn_preview_btn;
	private Context mContext;
	private GridView gv;
	
	private PhotoAibum aibum;
	private PhotoAdappter adapter;
	
	/** 发送动态—选择确定 */
	private Button btn_sure;
	private ImageLoader imageLoader;
	private int chooseNum = 0;
	/**
	 * Picked items in selection order. Its size is what the mSize limit is checked against, while
	 * paths and ids hold the same picks as path and id strings.
	 */
	private ArrayList<PhotoItem> gl_arr = new ArrayList<PhotoItem>();

	private ArrayList<String> paths = new ArrayList<>();

	private int mSize;
	/** 头布局 */
	private CommonTitleView commonTitleView = null;
	
	public AibumDialog(final Context context,PhotoAibum tempAibum,int size) {
		super(context,R.style.lable_del_dialog);
		mSize = size;
		mContext = context;
		imageLoader = ImageLoader.getInstance();

		View view = View.inflate(context, R.layout.activity_photoalbum_gridview, null);
		setContentView(view);
		// aibum must be set before changeTitle, which reads its name for the title.
		aibum = tempAibum;
		changeTitle();
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_preview_btn = (Button) view.findViewById(R.id.btn_preview_btn);
		btn_preview_btn.setOnClickListener(new PreviewListener());

		// 按图片id倒序排列
		Collections.sort(aibum.getBitList(), new Comparator<PhotoItem>() {
			@Override
			public int compare(PhotoItem lhs, PhotoItem rhs) {
				Long obj1 = Long.valueOf(lhs.getPhotoID());
				Long obj2 = Long.valueOf(rhs.getPhotoID());
				return obj2.compareTo(obj1);
			}
		});
		
		// isSelect flags live on the shared PhotoItem objects, so items picked in an earlier
		// dialog on the same album come back selected and are counted here.
		for(int i=0;i<aibum.getBitList().size();i++)
		{
			if(aibum.getBitList().get(i).isSelect())
			{
				PhotoItem selItem = aibum.getBitList().get(i);
				// ids is declared further down, but field initializers run before the constructor
				// body, so it is already an empty list here.
				ids.add(selItem.getPhotoID()+"");
				paths.add(selItem.getPath());
				gl_arr.add(selItem);
				chooseNum++;
			}
		}

		gv = (GridView) view.findViewById(R.id.photo_gridview);
		adapter = new PhotoAdappter(mContext, aibum, null, imageLoader);

		adapter.setOnSelectedStateListener(new PhotoAdappter.OnSelectedStateListener() {
			
			@Override
			public void onSelected(int position) {
				
				PhotoItem gridItem = aibum.getBitList().get(position);
				if(gridItem.isSelect() == true)
				{
					gridItem.setSelect(false);
					paths.remove(gridItem.getPath());
					ids.remove(gridItem.getPhotoID()+"");
					gl_arr.remove(gridItem);
					chooseNum --;
				}
				else
				{
					// The limit is checked only when adding. With mSize 9 and nine picked, a tenth
					// tap shows a toast and changes nothing, while deselecting is always allowed.
					if (gl_arr.size()>= mSize) {
						ToastHelper.makeText(mContext,"最多选"+mSize+"张");
					}
					else {
						gridItem.setSelect(true);
						ids.add(gridItem.getPhotoID()+"");
						paths.add(gridItem.getPath());
						gl_arr.add(gridItem);
						chooseNum ++;
					}
				}
				// chooseNum tracks gl_arr's size. Two picks label the button "确定(2)" and swap the
				// preview background, and zero restores the plain label and background.
				if (chooseNum >0) {
					btn_sure.setText("确定(" + chooseNum + ")");
					btn_preview_btn.setBackgroundResource(R.drawable.dyn_addphoto_selector);
				}
				else {
					btn_sure.setText("确定");
					btn_preview_btn.setBackgroundResource(R.drawable.dyn_previewphoto_selector);
				}

				// Redraws the grid so the toggled item's check state shows.
				adapter.notifyDataSetChanged();
				
			}
		});
		gv.setAdapter(adapter);

		btn_sure.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("info", paths.toString());
				Intent data = new Intent();
				// Only this album's picks are returned, under SEL_PHOTO with result code 0, and
				// then the host Activity finishes.
				data.putStringArrayListExtra("SEL_PHOTO", paths);
				((Activity)mContext).setResult(0, data);
				AibumDialog.this.dismiss();
				((Activity)mContext).finish();
			}
		});
	}
	
	   private void changeTitle() {
		   commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
			 
			 commonTitleView.setCenterTitle(aibum.getName());
			 commonTitleView.setRightBtnText("");
			 commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
			 commonTitleView.setLeftBtnText(R.string.left_title);
			 commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // The back button only closes the dialog, leaving the host Activity and its
					 // album grid in place.
					 AibumDialog.this.dismiss();
				 }
			 });
	   }
	   
	@Override
	public void show() {
		super.show();
		// After showing, sets the dialog window's width to the screen width in pixels on every
		// show; the height keeps its current value.
		WindowManager m = ((Activity)mContext).getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(metrics); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = metrics.widthPixels; // 宽度设置为屏幕宽度
		getWindow().setAttributes(p); // 设置生效
	}
	
	public ArrayList<PhotoItem> getGlarr() {
		return gl_arr;
	}


	private ArrayList<String> ids = new ArrayList<String>();
	 
	 class PreviewListener implements android.view.View.OnClickListener{

			@Override
			public void onClick(View v) {

				// With nothing picked, only a toast appears. Otherwise each picked path, in
				// selection order, becomes a PicDto's localfileName for DynUIHelper.gotoAlbumShow.
				if(!Utils.listIsEmpty((gl_arr))){
					List<PicDto> dataList = new ArrayList<PicDto>();
					for (int i = 0; i < gl_arr.size(); i++) {
						PicDto item = new PicDto();
						item.localfileName = (gl_arr.get(i).getPath());
						dataList.add(item);
					}
					DynUIHelper.gotoAlbumShow((Activity)mContext, 0, dataList, "-1" ,"local_pic");
				}else
					ToastHelper.makeText(mContext, "请选择图片");

			}

		 
	 }
}
