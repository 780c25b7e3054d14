/*
 * Bottom sheet with one action button and a cancel button, where the action depends on whether the
 * given uid equals the current user's: the owner gets delete, anyone else gets report. The choice
 * goes to the OperateListener, which must be set before the action is tapped.
 */
package com.BranoLia.android.quaranex.footprint;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.PrefUtil;

public class DynDialog extends Dialog {

	private OperateListener mOperateListener;
	private Context mContext;
	private String mUid;
	public DynDialog(Context context,String uid) {
		super(context, R.style.lable_del_dialog);
		mContext=context;
		mUid = uid;
		initView();
	}
	
	private void initView() {
		View view=View.inflate(mContext, R.layout.dyn_dialog, null);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is forced to the screen width so the sheet spans the display.
		params.width=PrefUtil.getScreenWidth();
		setContentView(view,params);
		setCanceledOnTouchOutside(true);
		
		TextView operate_tv = (TextView) view.findViewById(R.id.operate_tv);
		operate_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rechecked at tap time against the stored uid, the same test that picks the label
				// below.
				if(PrefUtil.getUid().equals(mUid)){
					mOperateListener.delDyn();
				}else{
					mOperateListener.inform();
				}
				// Dismisses after the listener runs, in both branches.
				DynDialog.this.dismiss();
				
			}
		});
		
		
		TextView cancle_tv = (TextView) findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DynDialog.this.dismiss();
				
			}
		});
		
		if(PrefUtil.getUid().equals(mUid)){
			operate_tv.setText("删除");
		}else{
			operate_tv.setText("举报");
		}
	}

	@Override
	public void show() {
		Window window=getWindow();
		// Gravity and animation are set before super.show so the first display already uses them.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
	public void setOperateListener(OperateListener operateListener){
		mOperateListener=operateListener;
	}
	
	
	public  interface OperateListener{
		public void delDyn();
		public void inform();
	}
}
