/*
 * Bottom-anchored dialog that lets the user pick a reward on a wheel, in steps of 5 points,
 * bounded by the user's own integral and by 100. On creation it inflates a screen-wide layout,
 * reads the integral from UserInfo, builds the option strings and centres the wheel. The owner
 * then calls setSelectorLister to receive either a cancel or the chosen value, and may call
 * setQuestionReward to change the limit shown. Both of those methods touch views that exist only
 * after onCreate has run.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.user.UserInfo;
import com.rentenia.wheelview.WheelView;
import com.rentenia.wheelview.adapters.ArrayWheelAdapter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

/**
 * 添加悬赏分对话框
 */
@SuppressLint("InflateParams")
public class AddRewardPointDialog extends Dialog {

	/**
	 * Kept for inflating the layout, reading the screen width and showing toasts.
	 */
	private Context context = null;
	/**
	 * 取消悬赏
	 */
	private TextView canceRewardTextView = null;
	/**
	 * 悬赏详情
	 */
	private TextView rewardDetailTextView = null;
	/**
	 * 悬赏上限
	 */
	private TextView ownIntegralTextView = null;
	/**
	 * 确定悬赏
	 */
	private TextView sureRewardTextView = null;
	/**
	 * 选项
	 */
	private WheelView choiceWheelView = null;
	
	/**
	 * Wheel options as strings, rebuilt in initViews. Each array index matches the wheel's item
	 * index.
	 */
	private String[] rewardPoints = new String[]{};
	
	/**
	 * 自己拥有的积分
	 */
	private int integrate = 0;
	
	public AddRewardPointDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public AddRewardPointDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public AddRewardPointDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is forced to the full screen width in pixels, while height wraps the content.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(context).inflate(R.layout.add_reward_point_dialog_view, null);
		
		setContentView(view, params);

		setCanceledOnTouchOutside(true);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		canceRewardTextView = (TextView) findViewById(R.id.cancel_reward_textview);
		
		rewardDetailTextView = (TextView) findViewById(R.id.reward_detail_textview);
		String jifen = UserInfo.getUserInfo().getIntegral();
		// The integral string must parse as an int, or Integer.valueOf throws.
		integrate = Integer.valueOf(jifen);
		// Options are multiples of 5 up to min(integral/5, 20)*5. 37 points gives dup 7 and the
		// values 0..35 (8 entries). 250 points is capped at dup 20, giving 0..100 (21 entries).
		// Under 5 points gives only 0.
		if (integrate == 0 || integrate/5 == 0) {
			rewardPoints = new String[]{"0"};
		}else{
			int dup = integrate/5;
			if (dup > 20) {
				dup = 20;
			}
			rewardPoints = new String[dup + 1];
			for (int i = 0; i <= dup; i++) {
				rewardPoints[i] = new StringBuilder(String.valueOf(i* 5)).toString();
			}
		}
		rewardDetailTextView.setText("您当前拥有的积分：" + jifen);
		
		ownIntegralTextView = (TextView) findViewById(R.id.own_integral_textview);
		// Initial limit text, which setQuestionReward may replace.
		ownIntegralTextView.setText("最高上限:100");
		
		sureRewardTextView = (TextView) findViewById(R.id.sure_reward_textview);
		
		choiceWheelView = (WheelView) findViewById(R.id.reward_choice_view);
		
		initRewardViews();
	}
	
	/**
	 * The click handlers go on views found in initViews, which runs from onCreate (called by
	 * Dialog on first show or create), so this must be called after that. A null listener leaves
	 * both buttons without handlers.
	 */
	public void setSelectorLister(final SelectorLister selectorLister){
		if(selectorLister != null){
			canceRewardTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectorLister.onCancelClicked();
				}
			});
			
			sureRewardTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The value is the option at the wheel's current index. It is passed on only
					// if it does not exceed the integral read in initViews.
					String rewardPoint = rewardPoints[choiceWheelView.getCurrentItem()];
					if(CheckHelper.isNullOrEmpty(rewardPoint)){
						ToastHelper.makeText(context, "请重新选择");
					}else{
						int selectJifen = Integer.valueOf(rewardPoint);
						if(selectJifen > integrate){
							ToastHelper.makeText(context, "选择的积分不能大于自己所拥有的积分");
						}else{
							selectorLister.onPointSelected(rewardPoint);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 设置问题的奖励积分
	 * @param rewardPoints
	 */
	public void setQuestionReward(String rewardPoints){
		if(!CheckHelper.isNullOrEmpty(rewardPoints)){
			int points = Integer.valueOf(rewardPoints);
			// Shows 100 minus the given points; for example, 30 gives 最高上限:70. The wheel options
			// are not changed, and the string must parse as an int.
			int left = 100 - points;
			ownIntegralTextView.setText("最高上限:" + left);
		}
	}
	
	private void initRewardViews(){
		ArrayWheelAdapter<String> adapter=new ArrayWheelAdapter<String>(context, rewardPoints);
		choiceWheelView.setViewAdapter(adapter);
		// The wheel starts in the middle: with 8 options at index 4 (value 20), with 21 options at
		// index 10 (value 50).
		choiceWheelView.setCurrentItem( rewardPoints.length/2 );
	}
	
	public interface SelectorLister{
		/**
		 * 点击取消时调用
		 */
		void onCancelClicked();
		/**
		 * 选择积分
		 */
		void onPointSelected(String rewardPoint);
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and the share_style animation are set before super.show, so the dialog opens at
		// the bottom with that animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
