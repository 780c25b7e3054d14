/*
 * Dialog with a delete button and a cancel button that sits at the bottom of the screen, and whose
 * clicks go to the DelInterface given at construction. The dialog does not close itself on either
 * click, so the callback decides what happens next.
 */
package com.BranoLia.android.quaranex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 删除弹窗
 */
public class DelPhotoDialog extends Dialog{
	private TextView mDelTv;
	private TextView mCancelTv;
	private DelInterface mDelInterface;
	
	/**
	 * Both click handlers call mDelInterface directly, so a usable instance has to be passed here.
	 */
	public DelPhotoDialog(Context context,DelInterface mDelInterface) {
		super(context, R.style.lable_del_dialog);
		this.mDelInterface = mDelInterface;
		setContentView(R.layout.del_photo_lay);
		mDelTv = (TextView) findViewById(R.id.del_tv);
        mDelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                DelPhotoDialog.this.mDelInterface.delBtnClick();
			}
		});
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DelPhotoDialog.this.mDelInterface.cancelBtnClick();
            }
        });
	}
	
	/**
	 * Gravity and the window animation are set on the window before show, so the dialog opens at
	 * the bottom with the share_style animation.
	 */
	public void showDialog(){
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		show();
	}
	
	public interface DelInterface{
        void delBtnClick();
        void cancelBtnClick();
	}
}
