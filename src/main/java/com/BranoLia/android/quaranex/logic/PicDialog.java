/*
 * Bottom-sheet dialog offering one action on a picture plus cancel: delete when the given uid
 * equals the logged-in user's, save to storage otherwise. The label and the callback that runs
 * both come from that same uid comparison, made when the dialog is built and again on each tap.
 * setOperateListener must be called before the action is tapped.
 */
package com.BranoLia.android.quaranex.logic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PrefUtil;

public class PicDialog extends Dialog {

	private Context mContext;

	private String mUid;

	private OperateListener mOperateListener;

	public PicDialog(Context context, String uid) {
		super(context, R.style.lable_del_dialog);
		mContext = context;
		mUid = uid;
		initView();
	}

	private void initView() {
		View view = View.inflate(mContext, R.layout.pic_dialog, null);
		// The requested fill width is replaced by the stored screen width.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = PrefUtil.getScreenWidth();
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);

		TextView operate_tv = (TextView) view.findViewById(R.id.operate_tv);
		operate_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The uid is checked again on each tap: a match calls delPic, any other value,
				// such as "-1", calls savePic, and the dialog then closes either way.
				if (PrefUtil.getUid().equals(mUid)) {
					mOperateListener.delPic();
				} else {
					mOperateListener.savePic();
				}
				dismiss();
			}
		});

		// The dialog's own findViewById finds this view because setContentView has already run.
		TextView cancle_tv = (TextView) findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		if (PrefUtil.getUid().equals(mUid)) {
			operate_tv.setText("删除");
		} else {
			operate_tv.setText(R.string.save_to_sdcard);
		}
	}

	@Override
	public void show() {
		// 从底部弹出对话框
		Window window = getWindow();
		// Gravity and the slide animation are applied on every show, just before the window
		// appears.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

	public void setOperateListener(OperateListener operateListener) {
		mOperateListener = operateListener;
	}

	public interface OperateListener {

		/**
		 * 保存图片到sd卡
		 */
		public void savePic();

		/**
		 * 删除图片
		 */
		public void delPic();

	}

}
