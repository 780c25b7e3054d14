/*
 * Shows bottom-anchored, full-screen popups with wheel pickers, one for a province and city and
 * one for a birth date, and reports the choice through an abstract listener. A single lazily
 * created instance holds the current popup and its result labels in fields. Each show call
 * replaces the previous popup, and the button handlers dismiss whatever popup the field holds at
 * that moment. Scrolling a wheel refreshes the label, and confirm or cancel dismisses the popup,
 * clears the field and calls the listener if one was given.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.DateUtil;
import com.rentenia.wheelview.WheelCity;
import com.rentenia.wheelview.WheelDate;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

@SuppressLint("InflateParams")
public class WheelDialogHelper {

	private static WheelDialogHelper positionDialogHelper = null;
	
	private PopupWindow popupWindow = null;
	
	private TextView resultTextView = null;
	private TextView timeResultTextView = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static WheelDialogHelper getInstance() {
		if(null == positionDialogHelper) {
			positionDialogHelper = new WheelDialogHelper();
		}
		return positionDialogHelper;
	}
	
	public void showPositionSelector(final Context context, final View v, String province, String city,
			final PositionSelectListener positionSelectListener) {
		// context is cast to Activity to reach its layout inflater, so a context that is not an
		// Activity fails with ClassCastException.
		View popupWindow_view = ((Activity)context).getLayoutInflater().inflate(R.layout.wheel_city_layout, null);
		// The final true makes the popup focusable, so it receives touches and key events while
		// shown.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		final WheelCity wheelCity = new WheelCity(popupWindow, popupWindow_view, context);
		wheelCity.setProvinceAndCity(province, city);
		wheelCity.showCityDialog(v);
		
		resultTextView = (TextView)popupWindow_view.findViewById(R.id.result_textview);
		// The label adds 市 after the city name, so 广东 and 广州 give 广东广州市; the scroll listener below
		// rebuilds it the same way.
		resultTextView.setText(province + city + "市");
		
		Button btn_sure = (Button) popupWindow_view
				.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) popupWindow_view
				.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				// A null listener is allowed; the popup is still dismissed.
				if(positionSelectListener != null) {
					positionSelectListener.onSelected(wheelCity.getProvince(), wheelCity.getCity());
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				if(positionSelectListener != null) {
					positionSelectListener.onCanced();
				}
			}
		});
		wheelCity.setOnWheelScollListener(new WheelCity.OnWheelScollListener() {
			
			@Override
			public void onScollFinished() {
				resultTextView.setText(wheelCity.getProvince() + wheelCity.getCity() + "市");
			}
		});
	}
	
	public void showDateDialog(final Context context, final View v, String birthday,
			final DateSelectListener dateSelectListener) {
		View dateView = ((Activity)context).getLayoutInflater().inflate(
				R.layout.wheel_time_layout, null, false);
		popupWindow = new PopupWindow(dateView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		
		final WheelDate wheelDate = new WheelDate(popupWindow, dateView, context);
		String date = "";
		String year = "";
		String month = "";
		String day = "";
		// birthday is expected as "yyyy-MM-dd"
		if(!CheckHelper.isNullOrEmpty(birthday)) {
			String [] birth = birthday.split("-");
			if(birth.length == 3) {
				year = birth[0];
				month = birth[1];
				day = birth[2];
				date = year + "年"+month+"月"+day+"日";
			}
		}
		// When no valid birthday was given, empty strings are passed through and the wheels'
		// starting date is left to WheelDate.
		wheelDate.initFullDate(year, month, day);
		wheelDate.showCityDialog(v);
		
		timeResultTextView = (TextView)dateView.findViewById(R.id.result_textview);
		timeResultTextView.setText(date);
		
		Button btn_sure = (Button) dateView
				.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) dateView
				.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String year = wheelDate.getCurrentYear();
				String month = wheelDate.getCurrentMonth();
				String day = wheelDate.getCurrentDay();
				// The result uses the same dash-separated form that showDateDialog accepts as
				// birthday, so it can be passed back in.
				String birthday = year + "-" + month + "-" + day;
				String age = DateUtil.currentAge(birthday);
				// An age under 6 shows a toast and leaves the popup open so another date can be
				// picked; for example, an age of 5 never reaches the listener.
				if(Integer.valueOf(age) < 6) {
					ToastHelper.makeText(context, "小朋友是不能玩游戏的哦~");
				} else {
					popupWindow.dismiss();
					popupWindow = null;
					if(dateSelectListener != null) {
						dateSelectListener.onSelected(birthday);
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				if(dateSelectListener != null) {
					dateSelectListener.onCanced();
				}
			}
		});
		// After each scroll the label is rebuilt from the wheels in the same year-month-day format
		// as the initial label.
		wheelDate.setOnWheelScollListener(new WheelDate.OnWheelScollListener() {
			
			@Override
			public void onScollFinished() {
				String year = wheelDate.getCurrentYear();
				String month = wheelDate.getCurrentMonth();
				String day = wheelDate.getCurrentDay();
				String date = year + "年"+month+"月"+day+"日";
				timeResultTextView.setText(date);
			}
		});
	}
	
	/**
	 * Abstract with empty method bodies, so callers override only the callbacks they need.
	 */
	public static abstract class PositionSelectListener {
		public void onSelected(String province, String city) {}
		public void onCanced() {}
	}
	
	public static abstract class DateSelectListener {
		public void onSelected(String birthday) {}
		public void onCanced() {}
	}
	
}
