/*
 * Settings screen offering three clearing actions, each behind a yes/no CommonDialog. A shared
 * BtnListener maps each button to a flag passed to showDialog: "0" deletes downloaded APKs through
 * DownloadEntry, "1" clears FileHelper caches, empties two message tables in the app database and
 * sends a broadcast, and "2" clears the image loader's disk and memory caches. Nothing is cleared
 * until the dialog's left button confirms.
 */
package com.BranoLia.android.quaranex.system;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.jallemex.providers.entry.DownloadEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置-辅助功能
 */
public class HelperActivity extends BaseActivity {
	private SQLiteDatabase db = null; 
	private CommonTitleView commonTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_fuction);

		// The database handle is fetched here because clearAllCenterMsg runs its deletes against
		// it.
		db = IWYSqliteDatebase.getSqliteDatabase();

		initData();
		initView();
	}

	private void initData() {
	}

	private void initView() {
		changeTitle();
		
		BtnListener listener = new BtnListener();
		
		TextView clear_chat_tv = (TextView) findViewById(R.id.clear_chat_tv);
		TextView clear_cache_tv = (TextView) findViewById(R.id.clear_cache_tv);
		TextView clear_game_apk_tv = (TextView) findViewById(R.id.clear_game_apk_tv);

		clear_chat_tv.setOnClickListener(listener);
		clear_cache_tv.setOnClickListener(listener);
		clear_game_apk_tv.setOnClickListener(listener);
		
	}

	/**
	 * One instance serves all three buttons, telling them apart by view id and passing a flag and
	 * a prompt to showDialog.
	 */
	class BtnListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.clear_game_apk_tv:
					showDialog("0", "是否清除安装包?");
					break;
				case R.id.clear_chat_tv:
					showDialog("1", "是否清除聊天信息?");
					break;
				case R.id.clear_cache_tv:
					showDialog("2", "是否清除缓存?");
					break;
			}
		}
	}
	
	private void changeTitle(){
		commonTitleView =  (CommonTitleView) findViewById(R.id.common_title_view);
		
		commonTitleView.setCenterTitle("辅助功能");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		
		commonTitleView.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showDialog(final String flag,String msg){
		// The flag is captured as final so the confirm listener can decide later which clearing
		// action to run.
		final CommonDialog commonDialog = new CommonDialog(this,R.style.selector_dialog);
		commonDialog.show();
		commonDialog.setContent(msg);
		commonDialog.setLeftBtnText("是");
		commonDialog.setRightBtnText("否");
		commonDialog.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any flag other than "0" or "1" falls through to the image cache branch, which is
				// how "2" is handled.
				if("0".equals(flag)){
					//清除apk
					DownloadEntry.getInstance().deleteAPKs();
				}else if("1".equals(flag)){
					//清除聊天数据库
					FileHelper.clearAllCaches();
					// The chat branch also empties the message center tables, then sends the
					// right-menu broadcast through BroadcastConstan.
					clearAllCenterMsg();
					BroadcastConstan.sendRightMenuBroadCast(getApplicationContext());
				}else{
					//清除图片缓存
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
				}
				// The same toast is shown after every branch, with no check of whether the
				// clearing succeeded.
				ToastHelper.makeText(getApplicationContext(), "清除完毕");
				commonDialog.dismiss();
			}
		});
		
		// The right button only closes the dialog, leaving all data untouched.
		commonDialog.setRightBtnOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
	}
	
	/**
	 * 清除消息中心列表和系统提示栏
	 */
	public void clearAllCenterMsg() {
		// Deletes every row in both tables, with no WHERE clause and no transaction; if the first
		// statement throws, the second never runs.
		db.execSQL("delete from messagenoticetips");
		db.execSQL("delete from messagecenter");
	}
	@Override
	protected String getPageId() {
		// Page id reported for this screen.
		return "113";
	}
}
