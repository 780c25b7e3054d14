package com.BranoLia.android.quaranex.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.rentenia.discuss.MultiPicLogic;
import com.rentenia.discuss.PicDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的多图选择：拍照、从相册（AibumActivity）选取、删除
 */
public class DynMultiPicLogic extends MultiPicLogic {

	/** 相册的请求码 */
	public static final int PHOTOHRAPH = 1;

	private Activity mActivity;
	private String mFromPageId;

	public DynMultiPicLogic(Activity activity, String picType) {
		super(activity, new Handler());
		mActivity = activity;
	}

	public void setFromPageId(String fromPageId) {
		mFromPageId = fromPageId;
	}

	/** 从相册选取，最多选还能加的张数 */
	public void gotoAibum() {
		Intent intent = new Intent(mActivity, AibumActivity.class);
		intent.putExtra("SIZE", getAvailablePhotoCount());
		intent.putExtra("fromPageId", mFromPageId);
		mActivity.startActivityForResult(intent, PHOTOHRAPH);
	}

	/** 相册选取的结果（SEL_PHOTO：图片路径） */
	public void selPhotoResult2(int requestCode, Intent data) {
		if (requestCode == PHOTOHRAPH && data != null && data.getStringArrayListExtra("SEL_PHOTO") != null) {
			List<PicDto> list = pictures(null);
			for (String path : data.getStringArrayListExtra("SEL_PHOTO")) {
				PicDto dto = new PicDto();
				dto.localfileName = path;
				list.add(dto);
			}
			addToList(list);
		}
	}

	/** 删掉本地图片 localUrl */
	public void refreshDel(String localUrl) {
		List<PicDto> list = pictures(localUrl);
		if (list.isEmpty()) {
			mDataList.clear();
		} else {
			addToList(list);
		}
		if (getmBaseAdapter() != null) {
			getmBaseAdapter().notifyDataSetChanged();
		}
	}

	/** 已选的图片（不含添加按钮），略去 localUrl */
	private List<PicDto> pictures(String localUrl) {
		List<PicDto> list = new ArrayList<PicDto>();
		for (PicDto dto : mDataList) {
			if (dto.localfileName != null && !dto.localfileName.startsWith("drawable")
					&& !dto.localfileName.equals(localUrl)) {
				list.add(dto);
			}
		}
		return list;
	}
}
