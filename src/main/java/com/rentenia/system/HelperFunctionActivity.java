/*
 * Settings screen with a switch for loading images on mobile networks and three clear actions. The
 * switch reads and flips the int preference "ifMobileLoadImage" and mirrors it in the switch icon,
 * which initStatus sets on startup. Each clear row opens a yes/no dialog through showDialog, whose
 * flag 0, 1 or 2 selects deleting APKs, clearing chat messages, or clearing the image caches. The
 * chosen action runs only when the "是" button is pressed.
 */
package com.rentenia.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.msgcenter.MsgChatDbHelper;
import com.rentenia.util.PrefUtil;
import com.jallemex.providers.entry.DownloadEntry;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

/** 辅助功能 */
public class HelperFunctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.helper_function_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// All four views share one listener, which tells them apart by id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.mobile_net_imageview);
		idList.add(R.id.clear_apk_textview);
		idList.add(R.id.clear_chat_msg_textview);
		idList.add(R.id.clear_image_cache_textview);

		for (Integer id : idList) {
			findViewById(id).setOnClickListener(this.listener);
		}
		initStatus();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("辅助功能");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				HelperFunctionActivity.this.onBackPressed();
			}

		});
	}

	/** 初始状态 */
	private void initStatus() {
		// Despite the variable name, this reads the image-loading flag; 0 shows the off icon and
		// any other value the on icon.
		int sound = PrefUtil.instance().getIntPref("ifMobileLoadImage", 0);
		if (sound == 0) {
			((ImageView) findViewById(R.id.mobile_net_imageview)).setImageResource(R.drawable.switch_off);
		} else {
			((ImageView) findViewById(R.id.mobile_net_imageview)).setImageResource(R.drawable.switch_on);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 是否在非WIFI网络下加载图片
			case R.id.mobile_net_imageview:
				// Toggles between 0 and 1; a stored value other than 0, e.g. 2, counts as on and
				// is written back as 0.
				int loadImg = PrefUtil.instance().getIntPref("ifMobileLoadImage", 0);
				if (loadImg == 0) {
					PrefUtil.instance().setIntPref("ifMobileLoadImage", 1);
					((ImageView) findViewById(R.id.mobile_net_imageview)).setImageResource(R.drawable.switch_on);
				} else {
					PrefUtil.instance().setIntPref("ifMobileLoadImage", 0);
					((ImageView) findViewById(R.id.mobile_net_imageview)).setImageResource(R.drawable.switch_off);
				}
				break;
			// 安装包管理
			case R.id.clear_apk_textview:
				// 提示是否删除
				showDialog(0, "是否清除安装包数据?");
				break;
			// 聊天信息清理
			case R.id.clear_chat_msg_textview:
				showDialog(1, "是否清除聊天信息?");
				break;
			// 图片管理
			case R.id.clear_image_cache_textview:
				showDialog(2, "是否清除缓存?");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * flag is final so the button listener can capture it; the dialog is shown before its text and
	 * buttons are filled in.
	 */
	private void showDialog(final int flag, String msg) {
		final CommonDialog commonDialog = new CommonDialog(context, R.style.CyDialog);
		commonDialog.show();
		commonDialog.setContent(msg);
		commonDialog.setLeftBtnText("是");
		commonDialog.setRightBtnText("否");

		commonDialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs the chosen clear action synchronously on the UI thread, then dismisses; a
				// flag outside 0–2 still dismisses and shows the "清除完毕" toast.
				if (0 == flag) {
					DownloadEntry.getInstance().deleteAPKs();
				} else if (1 == flag) {
					MsgChatDbHelper.clearMychatMsg();
				} else if (2 == flag) {
					// Clears both ImageLoader's disc cache and its memory cache.
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
				}
				commonDialog.dismiss();
				ToastHelper.makeText(context, "清除完毕");
			}
		});

		commonDialog.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "否" button only closes the dialog.
				commonDialog.dismiss();
			}
		});
	}
}
