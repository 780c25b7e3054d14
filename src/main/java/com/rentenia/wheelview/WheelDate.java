/*
 * Drives a year, month and day wheel picker shown in a popup. The constructor fills 70 consecutive
 * years, months 1 to 12 and days 1 to 31 as strings; initFullDate can preselect by text before
 * showCityDialog binds the three wheels and shows the popup. Listeners rebuild the day list
 * whenever the month or year changes, and tell the optional OnWheelScollListener after each change
 * on any wheel. The getters read the wheels back, so they need a prior show.
 */
package com.rentenia.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.BranoLia.android.quaranex.R;
import com.rentenia.wheelview.adapters.ArrayWheelAdapter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.info.DeviceInfo;

public class WheelDate {

	private Context mContext = null;

	private PopupWindow popupWindow = null;

	private View view = null;
	
	/**
	 * Bound from the held view on each show and null until then.
	 */
	private WheelView yearWheelView = null;
	private WheelView monthWheelView = null;
	private WheelView dateWheelView = null;

	/**
	 * Wheel text without leading zeros, e.g. month "3"; the current* indices point into these
	 * arrays.
	 */
	private String[] years = null;
	private String[] months = null;
	/**
	 * Replaced by initDates on each month or year change, so its length runs from 28 to 31.
	 */
	private String[] dates = null;

	private ArrayWheelAdapter<String> yearAdapter = null;
	private ArrayWheelAdapter<String> monthAdapter = null;
	private ArrayWheelAdapter<String> dayAdapter = null;

	/**
	 * Selected indices; currentMonth is updated only by initFullDate and getCurrentMonth, while
	 * the listeners also track year and day.
	 */
	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;

	/**
	 * 16 dip converted to pixels.
	 */
	int textSize = 0;

	public WheelDate(Context context) {
	}

	public WheelDate(PopupWindow popupWinddow, View view, Context context) {
		this.popupWindow = popupWinddow;
		this.view = view;
		this.mContext = context;

		initYears();
		initMonth();
		// Starts with 31 days so initFullDate can match any day before a month has been applied.
		initDates(31);

		textSize = DeviceInfo.dip2px(mContext, 16);
	}

	/**
	 * The year and month adapters are built once and reused on later shows; the day list is
	 * rebuilt for the current month.
	 */
	public void showCityDialog(View v) {
		// Kept so listeners are added only when the view yields a new month wheel, which stops
		// repeated shows from stacking them.
		WheelView previousMonthWheelView = monthWheelView;
		yearWheelView = (WheelView) view.findViewById(R.id.year_wheelview);
		monthWheelView = (WheelView) view.findViewById(R.id.month_wheelview);
		dateWheelView = (WheelView) view.findViewById(R.id.date_wheelview);

		if (null == yearAdapter) {
			yearAdapter = new ArrayWheelAdapter<String>(mContext, years);
			yearAdapter.setTextSize(textSize);
			yearAdapter.setTextColor(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
		}
		yearWheelView.setViewAdapter(yearAdapter);
		yearWheelView.setVisibleItems(5);
		yearWheelView.setCurrentItem(currentYear);
		
		if (null == monthAdapter) {
			monthAdapter = new ArrayWheelAdapter<String>(mContext, months);
			monthAdapter.setTextSize(textSize);
		}

		monthWheelView.setViewAdapter(monthAdapter);
		monthWheelView.setVisibleItems(5);
		monthWheelView.setCurrentItem(currentMonth);
		
		// Builds the day list for the selected month and year before currentDay is applied.
		updateDates(dateWheelView, currentMonth);
		dateWheelView.setVisibleItems(5);
		dateWheelView.setCurrentItem(currentDay);

		// A month or year change rebuilds the day list; February gets 29 days in a leap year.
		if (monthWheelView != previousMonthWheelView) {
		monthWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the day list is rebuilt; currentMonth itself is not stored here.
				updateDates(dateWheelView, newValue);
				if(null != onWheelScollListener){
					onWheelScollListener.onScollFinished();
				}
			}
		});
		
		dateWheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				currentDay = newValue;
				if(null != onWheelScollListener){
					onWheelScollListener.onScollFinished();
				}
			}
		});
		
		yearWheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stored first because updateDates reads years[currentYear] for the February
				// check.
				currentYear = newValue;
				updateDates(dateWheelView, monthWheelView.getCurrentItem());
				if(null != onWheelScollListener){
					onWheelScollListener.onScollFinished();
				}
			}
		});
		}
		
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * If any argument is null or empty, nothing changes. An unmatched value keeps its previous
	 * index. Leading zeros are dropped, so "3" and "03" both match.
	 */
	public void initFullDate(String year, String month, String day){
		if(CheckHelper.isNullOrEmpty(year) || CheckHelper.isNullOrEmpty(month) || CheckHelper.isNullOrEmpty(day)){
			return;
		}
		// A value of only zeros, such as "00", becomes empty and matches nothing.
		month = month.replaceFirst("^0+", "");
		day = day.replaceFirst("^0+", "");
		
		int yearLength = years.length;
		for(int i = 0; i < yearLength; i++){
			if(years[i].equals(year)){
				currentYear = i;
				break;
			}
		}
		
		int monthLenght = months.length;
		for(int i = 0; i < monthLenght; i++){
			if(months[i].equals(month)){
				currentMonth = i;
				break;
			}
		}
		
		// Matched against the current day list, which after a shorter month may lack e.g. "31";
		// then currentDay keeps its old index.
		int dayLenght = dates.length;
		for(int i = 0; i < dayLenght; i++){
			if(dates[i].equals(day)){
				currentDay = i;
				break;
			}
		}
		
	}

	/**
	 * month is the 0-based wheel index, and adding 1 gives the calendar month; the local variable
	 * shadows the field, which stays unchanged.
	 */
	private void updateDates(WheelView dates, int month) {
		int currentMonth = month + 1;
		switch (currentMonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			initDates(31);
			break;
		case 2:
			// years holds plain digit strings, so parsing yields the selected year.
			int year = Integer.parseInt(years[currentYear]);
			// Divisible by 4 but not by 100, or divisible by 400, gives 29; a year divisible by
			// 100 but not 400 gets 28.
			initDates((year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28);
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			initDates(30);
			break;
		// Indices outside 0..11 fall back to 30 days.
		default:
			initDates(30);
			break;
		}
		dayAdapter = new ArrayWheelAdapter<String>(mContext, this.dates);
		dayAdapter.setTextSize(textSize);
		dates.setViewAdapter(dayAdapter);
		
		 // currentDay is reapplied so the selected day stays put across month and year changes.
		 dates.setCurrentItem(currentDay);
	}

	public String getCurrentYear() {
		// The wheel's index is clamped into range and saved for the next show.
		currentYear = yearWheelView.getCurrentItem();
		int yearLength = years.length;
		if (currentYear >= yearLength) {
			currentYear = yearLength - 1;
		}
		if (currentYear < 0) {
			currentYear = 0;
		}
		return years[currentYear];
	}

	public String getCurrentMonth() {
		currentMonth = monthWheelView.getCurrentItem();
		int monthLength = months.length;
		if (currentMonth >= monthLength) {
			currentMonth = monthLength - 1;
		}
		if (currentMonth < 0) {
			currentMonth = 0;
		}
		
		return months[currentMonth];
	}
	
	public String getCurrentDay(){
		// Clamped against the current day list, which may be shorter than 31.
		currentDay = dateWheelView.getCurrentItem();
		int dayLength = dates.length;
		if(currentDay >= dayLength){
			currentDay = dayLength - 1;
		}
		
		if(currentDay < 0){
			currentDay = 0;
		}
		
		return dates[currentDay];
	}

	private void initYears() {
		int yearSize = 70;
		years = new String[yearSize];
		int year = 2014;
		// Fills from the last index down, one year lower per step, so the 70 years ascend with the
		// newest last.
		for (int i = yearSize - 1; i >= 0; i--, year--) {
			years[i] = year + "";
		}
	}

	private void initMonth() {
		months = new String[12];
		for (int i = 0, j = 1; i < 12; i++, j++) {
			// Month text has no leading zero, which is why initFullDate strips zeros before
			// matching.
			months[i] = j + "";
		}
	}

	private void initDates(int day) {
		dates = new String[day];
		// Entry i holds the day number i + 1, so day 28 gives "1" through "28".
		for (int i = 0, j = 1; i < day; i++, j++) {
			dates[i] = j + "";
		}
	}

	public OnWheelScollListener onWheelScollListener = null;

	public interface OnWheelScollListener {
		void onScollFinished();
	}

	public void setOnWheelScollListener(
			OnWheelScollListener onWheelScollListener) {
		this.onWheelScollListener = onWheelScollListener;
	}

	public PopupWindow getPopupWinddow(Context context) {
		return popupWindow;
	}

	public void setPopupWinddow(PopupWindow popupWinddow, Context context) {
		this.popupWindow = popupWinddow;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
