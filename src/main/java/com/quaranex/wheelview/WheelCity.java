/*
 * Shows a province and city picker as two wheels inside a PopupWindow, with province names and
 * per-province city lists loaded from string-array resources. The constructor fills countries and
 * cities and preselects the middle entries, and setProvinceAndCity or addProvinceCity may then
 * move that selection. showCityDialog binds the adapters, registers the listeners and shows the
 * popup. Moving the province wheel rebuilds the city wheel through updateCities, and getProvince
 * and getCity read both wheels back.
 */
package com.quaranex.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.quaranex.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市选择
 * 
 */
public class WheelCity
{

	private PopupWindow popupWindow;
	private View view;
	private WheelView wv_province;
	private WheelView wv_city;

	/**
	 * Province names, where index i here and index i of cities describe the same province, so
	 * addProvinceCity grows both arrays together.
	 */
	String[] countries = null;
	String[][] cities = null;

	// 省份变化时，城市也要变
	private ArrayWheelAdapter<String> provinceAdapter = null;

	// 已注册滚轮监听器的视图
	private View listenedView = null;

	/**
	 * Shared by the listeners of both wheels and true between a scroll's start and finish, so the
	 * province change listener skips rebuilding cities mid-drag and leaves that to
	 * onScrollingFinished.
	 */
	private boolean scrolling = false;// 滚动中

	/**
	 * Both are indices. currentCity is not updated by moving the city wheel; only the constructor,
	 * addProvinceCity, setProvinceAndCity and getCity change it, so updateCities restores the last
	 * index recorded there.
	 */
	private int currentProvince = 0;// 省份
	private int currentCity = 0;// 城市

	private Context mContext;

	int textSize = 0;

	/**
	 * 设置省会变化滚动的监听器
	 */
	public void setOnWheelScollListener(
			OnWheelScollListener onWheelScollListener)
	{
		this.onWheelScollListener = onWheelScollListener;
	}

	public OnWheelScollListener onWheelScollListener = null;

	public WheelCity(PopupWindow popupWinddow, View view, Context context)
	{
		this.popupWindow = popupWinddow;
		this.view = view;
		this.mContext = context;
		countries = mContext.getResources().getStringArray(
				R.array.province);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < countries.length; i++)
		{
			list.add(countries[i]);
		}
		countries = list.toArray(new String[1]);

		// Entry i of the city resource becomes the city list of province i, so both resources must
		// list provinces in the same order and the city one must not be longer.
		cities = new String[countries.length][];
		// 默认选中中间的省份
		currentProvince = countries.length / 2;
		String[] cityArrs = mContext.getResources().getStringArray(R.array.city);
		// 每个省份的城市以逗号分隔
		for (int i = 0; i < cityArrs.length; i++)
		{
			String[] cityArr = cityArrs[i].split(",");
			cities[i] = cityArr;
		}

		// For 31 provinces whose middle one has 5 cities, currentProvince is 15 and currentCity is
		// 2.
		currentCity = cities[currentProvince].length / 2;

		textSize = CommonUtil.dip2px(mContext, 10);// 字体大小

	}

	/**
	 * Loads no resources, so countries and cities stay null.
	 */
	public WheelCity(Context context)
	{
	}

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
	 * 添加系统中不存在的省份城市
	 * 
	 * @param provinces
	 * @param cities
	 */
	public void addProvinceCity(String provinces, String[] cities)
	{
		// 数组的扩容
		// 将原来的数组列表变成List，方便扩充
		List<String> co = Arrays.asList(countries);
		List<String> co1 = new ArrayList<String>();
		co1.addAll(co);
		// The new province goes to index 0, shifting all others up by one; currentProvince is
		// shifted with them, so it still names the same entry.
		co1.add(0, provinces);
		currentProvince++;
		// The new list is longer than the old array, so toArray allocates a fresh array rather
		// than filling the old one.
		this.countries = co1.toArray(this.countries);// 扩充成为数组
		// Clearing the adapter makes the next showCityDialog build one over the enlarged array.
		provinceAdapter = null;

		// The parameter cities shadows the field, so the field is written as this.cities and the
		// bare name below is the new province's list.
		List<String[]> cl = Arrays.asList(this.cities);
		List<String[]> cl1 = new ArrayList<String[]>();
		cl1.addAll(cl);
		cl1.add(0, cities);
		this.cities = cl1.toArray(this.cities);// 扩充为二维数组

		// 判断扩充后省会列表的情况，默认选取所扩充省会列表的最中间
		this.currentCity = this.cities[currentProvince].length / 2;
	}

	/**
	 * 设置城市为当前显示城市
	 * 
	 * @param province
	 * @param city
	 */
	public void setProvinceAndCity(String province, String city)
	{
		// An empty province changes nothing. If the province is not found, currentProvince keeps
		// its old value and the city is then searched in that province. An unmatched city keeps
		// currentCity, and an empty city resets it to 0.
		if (!"".equals(province))
		{
			for (int i = 0; i < countries.length; i++)
			{
				if (province.equals(countries[i]))
				{
					currentProvince = i;
					break;
				}
			}
			if (!"".equals(city))
			{
				for (int i = 0; i < cities[currentProvince].length; i++)
				{
					if (city.equals(cities[currentProvince][i]))
					{
						currentCity = i;
						break;
					}
				}
			}
			else
			{
				currentCity = 0;
			}
		}
	}

	/**
	 * 显示城市选择
	 * 
	 * @param v
	 */
	public void showCityDialog(View v)
	{
		wv_province = (WheelView) view.findViewById(R.id.province);
		wv_city = (WheelView) view.findViewById(R.id.city);

		// Built once and reused until a province is added; the city adapter is instead rebuilt on
		// every province change.
		if (provinceAdapter == null)
		{
			provinceAdapter = new ArrayWheelAdapter<String>(mContext, countries);
			provinceAdapter.setTextSize(textSize);
		}
		wv_province.setViewAdapter(provinceAdapter);
		wv_province.setVisibleItems(5);
		wv_province.setCurrentItem(currentProvince);

		wv_city.setVisibleItems(5);
		// 每个视图的监听器只注册一次
		if (listenedView != view)
		{
		// Remembering the view stops repeated calls with the same view from adding another set of
		// listeners, each of which would rebuild the cities and notify the callback again.
		listenedView = view;
		// 选择省份后变化城市的wv
		wv_province.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Index changes during a drag are ignored here; only changes made outside a scroll
				// rebuild the city wheel at once.
				if (!scrolling)
				{
					updateCities(wv_city, cities, newValue);
					// 添加滚动结束监听
					if (null != onWheelScollListener)
					{
						// 滚动结束
						onWheelScollListener.onScollFinished();
					}
				}
			}
		});

		// 省份滚动监听
		wv_province.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				scrolling = false;
				// Uses the wheel's final position rather than any newValue seen while scrolling
				// was true.
				updateCities(wv_city, cities, wv_province.getCurrentItem());
				// 添加滚动结束监听
				if (null != onWheelScollListener)
				{
					// 滚动结束
					onWheelScollListener.onScollFinished();
				}
			}
		});

		// 选择城市变化的wv监听
		wv_city.addChangingListener(new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				if (!scrolling)
				{
					// 添加滚动结束监听
					if (null != onWheelScollListener)
					{
						// 滚动结束
						onWheelScollListener.onScollFinished();
					}
				}
			}
		});

		// 城市滚动监听
		wv_city.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				scrolling = false;
				// 添加滚动结束监听
				if (null != onWheelScollListener)
				{
					// 滚动结束
					onWheelScollListener.onScollFinished();
				}
			}
		});
		}

		// The city wheel is filled explicitly below rather than relying on a change event from
		// this call.
		wv_province.setCurrentItem(currentProvince);

		// 初始化city
		updateCities(wv_city, cities, currentProvince);

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	/**
	 * 更新城市列表
	 * 
	 * @param cityWheel
	 *            城市列表
	 * @param cities
	 * @param index
	 */
	private void updateCities(WheelView cityWheel, String[][] cities, int index)
	{
		// Each province has its own array, so a new adapter is built on every call. currentCity is
		// kept if it fits, otherwise the middle is chosen: with currentCity 7 and a province of 4
		// cities, 7 >= 4 gives item 2.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				mContext, cities[index]);
		adapter.setTextSize(textSize);
		cityWheel.setViewAdapter(adapter);
		if (currentCity < cities[index].length)
		{
			cityWheel.setCurrentItem(currentCity);
		}
		else
		{
			cityWheel.setCurrentItem(cities[index].length / 2);
		}
	}

	/**
	 * 获得当前省份
	 * 
	 * @return
	 */
	public String getProvince()
	{
		// The wheel index is clamped into 0..length-1. wv_province is assigned only in
		// showCityDialog, so that call must come first.
		currentProvince = wv_province.getCurrentItem();
		int countryLenght = countries.length;
		if (currentProvince >= countryLenght)
		{
			currentProvince = countryLenght - 1;
		}
		if (currentProvince < 0)
		{
			currentProvince = 0;
		}
		return countries[currentProvince];
	}

	/**
	 * 获得当前的城市
	 * 
	 * @return
	 */
	public String getCity()
	{
		// Only the city index is clamped; the province index read from the wheel is used as is.
		currentProvince = wv_province.getCurrentItem();
		currentCity = wv_city.getCurrentItem();
		int cityLength = cities[currentProvince].length;
		if (currentCity >= cityLength)
		{
			currentCity = cityLength - 1;
		}
		if (currentCity < 0)
		{
			currentCity = 0;
		}
		return cities[currentProvince][currentCity];
	}

	/**
	 * Carries no values, so implementers call getProvince and getCity to learn the selection.
	 */
	public interface OnWheelScollListener
	{
		/**
		 * 滚动结束
		 */
		public void onScollFinished();
	}

}
