/*
 * Bottom-anchored dialog for choosing how many of the user's points to offer. On creation it reads
 * the user's point balance and builds choices in steps of five, shown in a wheel. The caller then
 * registers a SelectorLister, whose callbacks fire from the cancel and confirm labels. A side
 * label shows a cap of 100, which setQuestionReward can lower.
 */
package com.BranoLia.android.quaranex.gameaq;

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
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.quaranex.wheelview.WheelView;
import com.quaranex.wheelview.adapters.ArrayWheelAdapter;

public class AddRewardPointDialog extends Dialog {

	private Context context = null;
	

	private TextView canceRewardTextView = null;
	private TextView rewardDetailTextView = null;
	private TextView ownIntegralTextView = null;
	private TextView sureRewardTextView = null;
	private WheelView choiceWheelView = null;
	private String[] rewardPoints = new String[0];
	private int integrate = 0;
	
	public AddRewardPointDialog(Context context) {
        super(context, R.style.lable_del_dialog);
        this.context = context;
    }

    public AddRewardPointDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
	
    public AddRewardPointDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width is forced to the full screen width in pixels so the dialog spans the display.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);								
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(context).inflate(R.layout.add_reward_point_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		initViews();
	}
	
	private void initViews(){
		canceRewardTextView = (TextView)findViewById(R.id.cancel_reward_textview);	
		rewardDetailTextView = (TextView)findViewById(R.id.reward_detail_textview);
		String jifen = IWYUserInfo.getUserInfo().getIntegral();
		// A non-numeric balance makes Integer.valueOf throw here.
		integrate = Integer.valueOf(jifen);
		int dup = 0;
		// Choices are multiples of five from 0 up to the balance, capped at 20 steps. A balance of
		// 37 gives dup 7 and entries 0, 5, …, 35. A balance of 250 gives dup 50, capped to 20, so
		// the entries run from 0 to 100. A balance under 5 takes the else branch and offers only
		// "0".
		if(integrate != 0 && integrate/5 != 0){
			dup = integrate/5;
			if(dup > 20)
				dup = 20;
			rewardPoints = new String[dup+1];
			for(int i=0; i<= dup; i++){
				rewardPoints[i] = new StringBuilder().append(i*5).toString();
			}
		}else{
			rewardPoints = new String[1];
			rewardPoints[0] = "0";
		}
		
		String message = "您当前拥有的积分：" + jifen;
		rewardDetailTextView.setText(message);
		
		ownIntegralTextView = (TextView)findViewById(R.id.own_integral_textview);
		ownIntegralTextView.setText("最高上限:" + "100");
		
		sureRewardTextView = (TextView)findViewById(R.id.sure_reward_textview);
		choiceWheelView = (WheelView) findViewById(R.id.reward_choice_view);
		
		initRewardViews();
	}
	
	
	/**
	 * Must be called after onCreate has run, because the two labels are only looked up there. A
	 * null listener leaves both labels without click handlers.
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
					String rewardPoint = rewardPoints[choiceWheelView.getCurrentItem()];
					if(IWUCheck.isNullOrEmpty(rewardPoint)){
						IWUToast.makeText(context, "请重新选择");
					}else{
						int selectJifen = Integer.valueOf(rewardPoint);
						if(selectJifen > integrate){
							IWUToast.makeText(context, "选择的积分不能大于自己所拥有的积分");
						}else{
							selectorLister.onPointSelected(rewardPoint);
						}
					}
				}
			});
		}
	}

	/**
	 * Lowers the displayed cap by an amount already offered, so "30" shows 100 − 30 = 70. It also
	 * needs onCreate to have run. Empty input leaves the label unchanged.
	 */
	public void setQuestionReward(String rewardPoints){
		if(!IWUCheck.isNullOrEmpty(rewardPoints)){
			int points = Integer.valueOf(rewardPoints);;
			int left = 100 - points;
			ownIntegralTextView.setText("最高上限:" + left);
		}
	}
	
	private void initRewardViews(){
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, rewardPoints);
		choiceWheelView.setViewAdapter(adapter);
		// Starts the wheel at the middle entry: eight entries start at index 4 ("20"), and a
		// single entry starts at index 0.
		choiceWheelView.setCurrentItem(rewardPoints.length/2);
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		// Window settings are applied before super.show so the dialog opens at the bottom with the
		// given animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

	public interface SelectorLister {
		public void onCancelClicked();
		public void onPointSelected(String point);
	}
}
