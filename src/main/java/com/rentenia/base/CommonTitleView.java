package com.rentenia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.frame.LeftMenuFragment;
import com.rentenia.util.PrefUtil;

/**
 * 通用标题栏：左边按钮（默认返回箭头）、中间标题、右边按钮和一条进度条。
 * 两个按钮的点击交给 OnTitleClickListener。
 */
public class CommonTitleView extends RelativeLayout implements View.OnClickListener {

	/** 标题栏按钮点击回调，只需覆写用到的方法 */
	public static class OnTitleClickListener {
		public void onLeftBtnClick() {
		}

		public void onRightBtnClick() {
		}
	}

	private TextView leftBtn = null;
	private TextView rightBtn = null;
	private TextView centerTitle = null;
	private ProgressBar progressBar = null;
	private OnTitleClickListener onTitleClickListener = null;

	public CommonTitleView(Context context) {
		super(context);
		initViews(context);
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
		leftBtn = (TextView) findViewById(R.id.commom_left_textview);
		rightBtn = (TextView) findViewById(R.id.commom_right_textview);
		centerTitle = (TextView) findViewById(R.id.center_title_textview);
		progressBar = (ProgressBar) findViewById(R.id.common_bar);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (onTitleClickListener == null) {
			return;
		}
		if (v == leftBtn) {
			onTitleClickListener.onLeftBtnClick();
		} else if (v == rightBtn) {
			onTitleClickListener.onRightBtnClick();
		}
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.onTitleClickListener = listener;
	}

	public void setCenterTitleText(String text) {
		centerTitle.setText(text);
	}

	public void setCenterTitleText(int resId) {
		centerTitle.setText(resId);
	}

	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setLeftBtnText(int resId) {
		leftBtn.setText(resId);
	}

	public void setRightBtnText(String text) {
		rightBtn.setText(text);
	}

	public void setRightBtnText(int resId) {
		rightBtn.setText(resId);
	}

	/** 设置左边按钮背景图 */
	public void setLeftBtnBackgroud(int resId) {
		leftBtn.setBackgroundResource(resId);
	}

	/** 设置左边按钮背景，null 去掉默认的返回箭头 */
	public void setLeftBtnBackgroud(Drawable drawable) {
		leftBtn.setBackgroundDrawable(drawable);
	}

	/** 设置右边按钮背景图 */
	public void setRightBtnBackgroud(int resId) {
		rightBtn.setBackgroundResource(resId);
	}

	public void setLeftBtnVisibility(int visibility) {
		leftBtn.setVisibility(visibility);
	}

	public void setRightBtnVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	/** 设置进度，进度条随之显示 */
	public void setProgress(int progress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
	}

	/** 设置最大进度，进度条随之显示 */
	public void setMaxProgress(int maxProgress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(maxProgress);
	}

	public TextView getRightBtn() {
		return rightBtn;
	}

	/** 设置中间标题，超过6个字的截成6个字加"..." */
	public void setCenterTitle(String text) {
		if (text == null) {
			text = "";
		}
		if (text.length() > 6) {
			text = text.substring(0, 6) + "...";
		}
		centerTitle.setText(text);
	}

	public void setCenterTitle(int resId) {
		centerTitle.setText(resId);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	/** 左边按钮的图标（放在文字左边） */
	public void setLeftBtnBackgroundResource(int resid) {
		Drawable drawable = getResources().getDrawable(resid);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftBtn.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/** 右边按钮的图标（放在文字右边） */
	public void setRightBtnBackgroundResource(int resid) {
		Drawable drawable = getResources().getDrawable(resid);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rightBtn.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/** 左边按钮只显示文字，没有返回箭头 */
	public void setLeftNoDrawbleBtnText(String text) {
		leftBtn.setBackgroundDrawable(null);
		leftBtn.setCompoundDrawables(null, null, null, null);
		leftBtn.setText(text);
	}

	public void setLeftNoDrawableBtnOnClickListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setLeftNoDrawbleBtnText(int resId) {
		setLeftNoDrawbleBtnText(getResources().getString(resId));
	}

	public TextView getCenterTitle() {
		return centerTitle;
	}

	private BroadcastReceiver redDotReceiver = null;

	/**
	 * 左上角的红点：左侧菜单有新内容(推送来的游戏、系统消息与动态)时显示，其余的菜单广播按菜单各项重新判断；
	 * 页面显示时注册，离开时反注册
	 */
	public void registerBroadcastReceive() {
		final ImageView redDot = (ImageView) findViewById(R.id.title_left_red_dot);
		if (!PrefUtil.instance().getBooleanPref("FIRST_LEFT", false)) {
			redDot.setVisibility(View.VISIBLE);
		}
		redDotReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String type = intent.getStringExtra("systype");
				if ("gameInfo".equals(type) || "systemInfo".equals(type) || "userDynamic".equals(type)
						|| "isapponforeground_userDynamic".equals(type) || "isapponforeground_left_menu".equals(type)) {
					redDot.setVisibility(View.VISIBLE);
				} else if (!"refrashLeftMenu".equals(type)) {
					if (!"checkLeftTopRedDot".equals(type)) {
						PrefUtil.instance().setBooleanPref("FIRST_LEFT", true);
					}
					redDot.setVisibility(LeftMenuFragment.needShowLeftTopRedDot() ? View.VISIBLE : View.GONE);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		filter.addAction("checkLeftTopRedDot");
		getContext().registerReceiver(redDotReceiver, filter);
	}

	public void unRegisterBroadcastReceive() {
		if (redDotReceiver != null) {
			getContext().unregisterReceiver(redDotReceiver);
			redDotReceiver = null;
		}
	}
}
