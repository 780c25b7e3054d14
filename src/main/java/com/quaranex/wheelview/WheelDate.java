/*
 * Shows a year, month and day picker as three wheels inside a PopupWindow. The constructor builds
 * 70 ascending year strings, the month strings 1 to 12 and a 31-day list. initFullDate can move
 * the stored indices to a given date before showCityDialog binds the adapters and shows the popup.
 * A month or year change rebuilds the day list through updateDates, which reads the stored year
 * index for February's length, and the getCurrent methods read the wheels back with clamping.
 */
package com.quaranex.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.quaranex.wheelview.adapters.ArrayWheelAdapter;

/**
 * 日期选择控件
 * 
 */
public class WheelDate
{

	private Context mContext = null;

	private PopupWindow popupWindow = null;
	private View view = null;

	private WheelView yearWheelView = null;
	private WheelView monthWheelView = null;
	private WheelView dateWheelView = null;

	private String[] years = null;
	private String[] months = null;
	private String[] dates = null;

	/**
	 * The year and month adapters are built once. The day adapter is replaced in every updateDates
	 * call, because dates itself is replaced.
	 */
	private ArrayWheelAdapter<String> yearAdapter = null;
	private ArrayWheelAdapter<String> monthAdapter = null;
	private ArrayWheelAdapter<String> dayAdapter = null;

	/**
	 * Indices into years, months and dates. The listeners keep currentYear and currentDay up to
	 * date, but currentMonth only changes in initFullDate and getCurrentMonth.
	 */
	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;

	int textSize = 0;

	/**
	 * Sets nothing, so the arrays stay null.
	 */
	public WheelDate(Context context)
	{
	}

	public WheelDate(PopupWindow popupWinddow, View view, Context context)
	{
		this.popupWindow = popupWinddow;
		this.view = view;
		this.mContext = context;

		initYears(); // 1945-2014
		initMonth();
		initDates(31);

		textSize = CommonUtil.dip2px(mContext, 16);// 字体大小

	}

	/*
	 * 展示窗口
	 */
	public void showCityDialog(View v)
	{
		// Listeners are added only when the view yields a different month wheel than the last call
		// did, so reopening the same view does not stack duplicate listeners.
		WheelView previousMonthWheelView = monthWheelView;
		yearWheelView = (WheelView) view.findViewById(R.id.year_wheelview);
		monthWheelView = (WheelView) view.findViewById(R.id.month_wheelview);
		dateWheelView = (WheelView) view.findViewById(R.id.date_wheelview);

		if (yearAdapter == null)
		{
			yearAdapter = new ArrayWheelAdapter<String>(mContext, years);
			yearAdapter.setTextSize(textSize);
			yearAdapter.setTextColor(mContext.getResources().getColor(R.color.c1));
		}
		yearWheelView.setViewAdapter(yearAdapter);
		yearWheelView.setVisibleItems(5);
		yearWheelView.setCurrentItem(currentYear);

		if (monthAdapter == null)
		{
			monthAdapter = new ArrayWheelAdapter<String>(mContext, months);
			monthAdapter.setTextSize(textSize);
		}
		monthWheelView.setViewAdapter(monthAdapter);
		monthWheelView.setVisibleItems(5);
		monthWheelView.setCurrentItem(currentMonth);

		// The day list is built for the stored month before its index is set, so the index applies
		// to a list of the right length.
		updateDates(dateWheelView, currentMonth);
		dateWheelView.setVisibleItems(5);
		dateWheelView.setCurrentItem(currentDay);

		// A month or year change rebuilds the day list; February gets 29 days in a leap year.
		if (monthWheelView != previousMonthWheelView)
		{
		// newValue is the 0-based month index, and currentMonth is not updated here.
		monthWheelView.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// 日期列表刷新
				updateDates(dateWheelView, newValue);
				if (null != onWheelScollListener)
				{
					// 滚动结束
					onWheelScollListener.onScollFinished();
				}
			}
		});

		// Recording the day index lets updateDates put the wheel back on the same day after the
		// list is rebuilt.
		dateWheelView.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// 记录日期滚动停留值
				currentDay = newValue;

				if (null != onWheelScollListener)
				{
					// 滚动结束
					onWheelScollListener.onScollFinished();
				}
			}
		});

		yearWheelView.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// 记录年份滚动停留值
				currentYear = newValue;
				// currentYear is stored first, because updateDates reads years[currentYear] to
				// decide February's length.
				updateDates(dateWheelView, monthWheelView.getCurrentItem());

				if (null != onWheelScollListener)
				{
					// 滚动结束
					onWheelScollListener.onScollFinished();
				}

			}
		});
		}

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	public void initFullDate(String year, String month, String day)
	{
		// A missing part makes the call do nothing. The stored indices reach the screen at the
		// next showCityDialog.
		if (IWUCheck.isNullOrEmpty(year) || IWUCheck.isNullOrEmpty(month) || IWUCheck.isNullOrEmpty(day))
			return;
		month = month.replaceFirst("^0+", "");
		day = day.replaceFirst("^0+", "");

		// 初始化年份
		int yearLength = years.length;
		for (int i = 0; i < yearLength; i++)
		{
			// Matching is by exact string against numbers without leading zeros; the month and
			// day lose theirs above, so "03" finds 3. An unmatched value keeps the previous index.
			if (years[i].equals(year))
			{
				currentYear = i;
				break;
			}
		}

		int monthLength = months.length;
		for (int i = 0; i < monthLength; i++)
		{
			if (months[i].equals(month))
			{
				currentMonth = i;
				break;
			}
		}

		// Days are matched against the current dates array. After a short month has been shown,
		// that array is shorter than 31, so "31" then finds nothing.
		int dateLength = dates.length;
		for (int i = 0; i < dateLength; i++)
		{
			if (dates[i].equals(day))
			{
				currentDay = i;
				break;
			}
		}

	}

	private void updateDates(WheelView dateWheelView, int newValue)
	{
		// 日期的时间需要修改
		switch (newValue + 1)
		{
		// Adding 1 turns the 0-based index into the month number, so index 1 is February.
		case 1:
			initDates(31);
			break;
		case 2:
			// A year is a leap year if it is divisible by 4 but not by 100, or divisible by 400,
			// so a year divisible by 100 but not by 400 gets 28.
			int year = Integer.parseInt(years[currentYear]);
			initDates((year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28);
			// 闰年为29天
			break;
		case 3:
			initDates(31);
			break;
		case 4:
			initDates(30);
			break;
		case 5:
			initDates(31);
			break;
		case 6:
			initDates(30);
			break;
		case 7:
			initDates(31);
			break;
		case 8:
			initDates(31);
			break;
		case 9:
			initDates(30);
			break;
		case 10:
			initDates(31);
			break;
		case 11:
			initDates(30);
			break;
		case 12:
			initDates(31);
			break;
		// Any index outside 0..11 gets 30 days.
		default:
			initDates(30);
		}
		// initDates replaced the array, so the old adapter still holds the previous days.
		dayAdapter = new ArrayWheelAdapter<String>(mContext, dates);
		dayAdapter.setTextSize(textSize);
		dateWheelView.setViewAdapter(dayAdapter);
		dateWheelView.setCurrentItem(currentDay);
	}

	public String getCurrentYear()
	{
		// The index is clamped into 0..length-1. The wheels are assigned only in showCityDialog,
		// so these getters must follow it.
		currentYear = yearWheelView.getCurrentItem();
		int yearLength = years.length;
		if (currentYear >= yearLength)
		{
			currentYear = yearLength - 1;
		}
		if (currentYear < 0)
		{
			currentYear = 0;
		}
		return years[currentYear];
	}

	public String getCurrentMonth()
	{
		currentMonth = monthWheelView.getCurrentItem();
		int monthLength = months.length;
		if (currentMonth >= monthLength)
		{
			currentMonth = monthLength - 1;
		}
		if (currentMonth < 0)
		{
			currentMonth = 0;
		}
		return months[currentMonth];
	}

	public String getCurrentDay()
	{
		// If the wheel reports an index past the list's end, for example 30 on a 28-day list,
		// clamping gives 27, which is day "28".
		currentDay = dateWheelView.getCurrentItem();
		int dateLength = dates.length;
		if (currentDay >= dateLength)
		{
			currentDay = dateLength - 1;
		}
		if (currentDay < 0)
		{
			currentDay = 0;
		}
		return dates[currentDay];
	}

	/**
	 * 设置年份的取值范围：截至2014年的70年
	 */
	private void initYears()
	{
		// The array is filled from the last index down, so the years ascend: years[69] is
		// yearStart's initial value and years[0] is 69 less.
		int count = 70;
		years = new String[count];
		int yearStart = 2014;
		for (int i = (count - 1); i >= 0; i--)
		{
			years[i] = yearStart + "";
			yearStart--;
		}
	}

	/**
	 * 设置月份的取值
	 */
	private void initMonth()
	{
		int count = 12;
		months = new String[count];
		int monthStart = 1;
		for (int i = 0; i < count; i++)
		{
			// Months are plain numbers without leading zeros, which is why initFullDate strips
			// zeros from its input.
			months[i] = monthStart + "";
			monthStart++;
		}
	}

	/**
	 * 设置日期的取值
	 */
	private void initDates(int dayCountOfMonth)
	{
		// The array is replaced rather than resized.
		dates = new String[dayCountOfMonth];
		int startDate = 1;
		for (int i = 0; i < dayCountOfMonth; i++)
		{
			dates[i] = startDate + "";
			startDate++;
		}
	}

	/**
	 * 设置滚动结束的监听器
	 */
	public void setOnWheelScollListener(
			OnWheelScollListener onWheelScollListener)
	{
		this.onWheelScollListener = onWheelScollListener;
	}

	public OnWheelScollListener onWheelScollListener = null;

	public PopupWindow getPopupWinddow(Context context)
	{
		return popupWindow;
	}

	public void setPopupWinddow(PopupWindow popupWinddow, Context context)
	{
		popupWindow = popupWinddow;
	}

	public View getView()
	{
		return view;
	}

	public void setView(View view)
	{
		this.view = view;
	}

	/**
	 * Called with no arguments after a wheel changes; callers read the getCurrent methods for the
	 * values.
	 */
	public interface OnWheelScollListener
	{
		/**
		 * 滚动结束
		 */
		public void onScollFinished();
	}

}
