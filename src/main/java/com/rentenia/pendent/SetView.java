/*
 * Settings page for the floating ball with two options, close and hide, which share one click
 * listener. Clicking an option marks it selected, disables it, opens an FCommonDialog and records
 * a statistics event under PAGE_ID. The dialog's cancel button closes the popup and restores the
 * option so it can be clicked again. The confirm button closes the popup and stops FloatService.
 * Hide first records the game through FCloseGidDBHelper, and close first stores status "1" through
 * GameHelper.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.statistics.IwyDataStatistics;

public class SetView extends FBaseView {
	
	/**
	 * Page id sent with each statistics event on this page and returned by getPageId.
	 */
	private static final String PAGE_ID = "124";

	private TextView closeCheckTextView = null;
	private TextView hideCheckTextView = null;
	private RelativeLayout closeCheckLayout = null;
	private RelativeLayout hideCheckLayout = null;
	/**
	 * 关闭和隐藏选项的点击事件
	 */
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both option layouts register this same listener, so the clicked view's id picks the
			// branch.
			switch(v.getId()) {
			case R.id.close_check_layout:
				// 显示关闭确认提示框
				closeCheckTextView.setBackgroundResource(R.drawable.f_set_selected);
				// Stays disabled while the dialog is open, and only closeLeftBtnOnClickListener
				// enables it again.
				closeCheckTextView.setEnabled(false);
				// context is not declared here, so it is the field inherited from FBaseView.
				FCommonDialog cDialog = new FCommonDialog(context);
				cDialog.setMainTipText("嘤嘤嘤，真的要关闭奴家吗？~");
				cDialog.setSubTipText("(可到爱网游设置手游神器里再次打开)");
				cDialog.setLeftBtnText("不关了");
				cDialog.setRightBtnText("关闭");
				cDialog.setLeftBtnOnclickListener(closeLeftBtnOnClickListener);
				cDialog.setRightBtnOnclickListener(closeRightBtnOnClickListener);
				cDialog.show();
				// 统计
				IwyDataStatistics.onEvent(PAGE_ID, "1327");
				break;
			case R.id.hide_check_layout:
				// 显示隐藏确认提示框
				hideCheckTextView.setBackgroundResource(R.drawable.f_set_selected);
				hideCheckTextView.setEnabled(false);
				FCommonDialog hDialog = new FCommonDialog(context);
				hDialog.setMainTipText("嘤嘤嘤，真的要隐藏奴家吗？~");
				hDialog.setSubTipText("(下次启动游戏依然显示)");
				hDialog.setLeftBtnText("不隐藏了");
				hDialog.setRightBtnText("隐藏");
				hDialog.setLeftBtnOnclickListener(hideLeftBtnOnClickListener);
				hDialog.setRightBtnOnclickListener(hideRightBtnOnClickListener);
				hDialog.show();
				// 统计
				IwyDataStatistics.onEvent(PAGE_ID, "1325");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 关闭确认提示框的取消按钮响应事件
	 */
	View.OnClickListener closeLeftBtnOnClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Restores the selector background and the enabled state that the click handler
			// changed, so the option returns to its state from before the dialog.
			FCommonDialog.closePopView();
			closeCheckTextView.setBackgroundResource(R.drawable.f_set_selected_selector);
			closeCheckTextView.setEnabled(true);
		}
	};
	
	/**
	 * 隐藏确认提示框的取消按钮响应事件
	 */
	View.OnClickListener hideLeftBtnOnClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			FCommonDialog.closePopView();
			hideCheckTextView.setBackgroundResource(R.drawable.f_set_selected_selector);
			hideCheckTextView.setEnabled(true);
		}
	};
	
	/**
	 * 隐藏确认提示框的确认按钮响应事件
	 */
	View.OnClickListener hideRightBtnOnClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			FCommonDialog.closePopView();
			// 隐藏悬浮球
			FCloseGidDBHelper.addClosedGid();
			FloatService.stopService(context);
		}
	};
	
	/**
	 * 关闭确认提示框的确认按钮响应事件
	 */
	View.OnClickListener closeRightBtnOnClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			FCommonDialog.closePopView();
			
			// Close persists through GameHelper's game status rather than FCloseGidDBHelper, so a
			// close does not disable the hide option on the next build.
			GameHelper.getInstance().updateStatus(FGameInfo.getGameId(), "1");
			// 关闭悬浮球
			FloatService.stopService(context);
		}
	};
	
	/**
	 * Both constructors call init after super, so the inherited context is set before inflation.
	 */
	public SetView(Context context) {
		super(context);
		init();
	}
	
	public SetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		initViews();
	}
	
	private void initViews() {
		// Inflating with this as root attaches the layout's children to this view, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.f_set_view, this);
		closeCheckTextView = (TextView) findViewById(R.id.close_check_textview);
		hideCheckTextView = (TextView) findViewById(R.id.hide_check_textview);
		closeCheckLayout = (RelativeLayout) findViewById(R.id.close_check_layout);
		hideCheckLayout = (RelativeLayout) findViewById(R.id.hide_check_layout);
		closeCheckLayout.setOnClickListener(onClickListener);
		hideCheckLayout.setOnClickListener(onClickListener);
		// 根据数据库记录设置隐藏选项的状态
		boolean isClosed = FCloseGidDBHelper.isClosedGid(FGameInfo.getGameId());
		if(isClosed) {
			hideCheckTextView.setEnabled(false);
		} else {
			hideCheckTextView.setEnabled(true);
		}
	}
	
	public static String getPageId() {
		return SetView.PAGE_ID;
	}

	/**
	 * Left empty, so when ViewHelper shows this page again nothing is reloaded.
	 */
	@Override
	public void refreshView() {
		
	}
	
	/**
	 * 因为设置界面不受缩放大小影响，所以不需要调用
	 */
	@Override
	protected void onLocationChanged() {
		
	}
}
