/*
 * Shows the popup or toast that matches the type of a GlobalMsg received under the "global" extra,
 * acting as a relay with no view of its own. A missing intent, a missing message or an unknown
 * type posts message 0 to the main-thread handler, which closes the activity through
 * onBackPressed. The toast branch closes the activity with message 1 after 300 ms.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.ToastHelper;

public class IWYNoViewActivity extends Activity {
	
	private Context context = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		Intent intent = getIntent();
		if(null==intent){
			// Nothing to show, so close at once; the handler already exists here because field
			// initializers run before onCreate.
			handler.sendEmptyMessage(0);
		}else{
			GlobalMsg globalMsg = intent.getParcelableExtra("global");
			if(null==globalMsg){
				handler.sendEmptyMessage(0);
			}else{
				String type = globalMsg.getType();
				if("userLevel".equals(type)){
					UpgradeDialog updateDialog = new UpgradeDialog(context, R.style.selector_dialog);
					updateDialog.show();
					
					updateDialog.setContent(globalMsg.getContent());
					updateDialog.setLevel(globalMsg.getLevel());
				 	
				}else if("userMedal".equals(type)){
					
					IWYUserMedalDialog iwyUserMedalDialog = new IWYUserMedalDialog(context);
					iwyUserMedalDialog.show();
					DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
					int w = dm.widthPixels; 
					int h = dm.heightPixels;
					// Stretches the medal dialog to the full screen size in pixels, e.g. 1080 by
					// 1920.
					iwyUserMedalDialog.getWindow().setLayout(w, h);
					
					// Must follow show(), since the dialog binds its views in onCreate, which
					// show() triggers.
					iwyUserMedalDialog.setImage(globalMsg.getOperateid());
					
				}else if("gainExperience".equals(type)){
					
					String gainExper = globalMsg.getContent();
					
					ToastHelper.showExper(context, gainExper);
					
					// Closes the activity 300 ms after the toast starts.
					handler.sendEmptyMessageDelayed(1, 300);
					
				}else if("frozenDevice".equals(type)){
					AccountFreezeDialog freezeDialog = new AccountFreezeDialog(context);
					freezeDialog.show();
					
					freezeDialog.setContent(globalMsg.getContent());
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				onBackPressed();
				break;
			default:
				break;
			}
		};
	};

}
