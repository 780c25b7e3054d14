/*
 * Drives a two-wheel province and city picker shown in a popup. The constructor loads province
 * names and one comma-separated city string per province from resources, and starts both
 * selections at the middle of their lists. showCityDialog binds the wheels found in the held view,
 * wires listeners that rebuild the city wheel whenever the province wheel settles, and shows the
 * popup centred on the given anchor. getProvince and getCity then read the wheels back, and the
 * optional OnWheelScollListener is told after each settled change on either wheel.
 */
package com.rentenia.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.BranoLia.android.quaranex.R;
import com.rentenia.wheelview.adapters.ArrayWheelAdapter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelCity {

	private PopupWindow popupWindow;

	private View view;
	/**
	 * Bound from the held view on each showCityDialog call; getProvince and getCity read them, so
	 * those calls must come after a show.
	 */
	private WheelView wv_province, wv_city;

	/**
	 * Province names; index i of this array lines up with row i of cities.
	 */
	String[] countries = null;
	/**
	 * One row per province holding its city names; rows may differ in length.
	 */
	String[][] cities = null;

	private ArrayWheelAdapter<String> provinceAdapter = null;

	/**
	 * Shared by both wheels: true while either is being dragged, so changed events are ignored
	 * until the scroll ends and the city list is rebuilt once.
	 */
	private boolean scrolling = false;

	/**
	 * Selected indices, used as starting positions on the next show and kept in range by the
	 * getters.
	 */
	private int currentProvince = 0;
	private int currentCity = 0;
	private Context mContext;

	/**
	 * Item text size in pixels, converted from 10 dip for the device density.
	 */
	int textSize = 0;

	public WheelCity(Context context) {
	}

	public WheelCity(PopupWindow popupWinddow, View view, Context context) {
		this.popupWindow = popupWinddow;
		this.view = view;
		this.mContext = context;

		countries = mContext.getResources().getStringArray(R.array.province);
		List<String> countriesList = new ArrayList<String>();
		for (int i = 0; i < countries.length; i++) {
			countriesList.add(countries[i]);
		}
		countries = countriesList.toArray(new String[1]);
		cities = new String[countries.length][];
		// The middle province is preselected, e.g. 34 provinces start at index 17.
		currentProvince = countries.length / 2;

		String[] cities_all = mContext.getResources().getStringArray(
				R.array.city);
		for (int i = 0; i < cities_all.length; i++) {
			// Row i of the city resource is split on commas, e.g. "A,B,C" gives three cities for
			// province i.
			String city[] = cities_all[i].split(",");
			cities[i] = city;
		}
		// The middle city of the preselected province, e.g. 5 cities give index 2.
		currentCity = cities[currentProvince].length / 2;

		textSize = DeviceInfo.dip2px(mContext, 10);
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

	/**
	 * 增加省份和对应城市
	 * 
	 * @param province
	 *            省份名称
	 * @param cities
	 *            城市数组
	 */
	public void addProvinceCity(String province, String[] cities) {
		// Prepends a province. currentProvince is shifted with the others, so it still names the
		// same entry.
		List<String> countryList = Arrays.asList(countries);
		List<String> co = new ArrayList<String>();
		co.addAll(countryList);
		co.add(0, province);
		currentProvince++;
		countries = co.toArray(countries);
		// Dropped so the next showCityDialog builds a new adapter over the longer array.
		provinceAdapter = null;

		List<String[]> ctList = Arrays.asList(this.cities);
		List<String[]> ct = new ArrayList<String[]>();
		ct.addAll(ctList);
		ct.add(0, cities);
		this.cities = ct.toArray(this.cities);
		// The city selection is reset to the middle of the still-selected province's row.
		currentCity = this.cities[currentProvince].length / 2;
	}

	/**
	 * Sets the selections used on the next show by name. An empty province changes nothing and an
	 * unmatched one keeps the old index; an empty city selects the first city, and an unmatched
	 * city keeps the previous index.
	 */
	public void setProvinceAndCity(String province, String city) {
		if ("".equals(province))
			return;
		for (int i = 0; i < countries.length; i++) {
			if (province.equals(countries[i])) {
				currentProvince = i;
				break;
			}
		}

		if ("".equals(city)) {
			currentCity = 0;
			return;
		}

		for (int i = 0; i < cities[currentProvince].length; i++) {
			if (city.equals(cities[currentProvince][i])) {
				currentCity = i;
				return;
			}
		}
	}

	public void showCityDialog(View v) {
		// Stacked duplicate listeners would each rebuild the city list on a single change, so the
		// block below is skipped when findViewById returns the same wheel as last time.
		WheelView previousProvinceWheel = wv_province;
		wv_province = (WheelView) view.findViewById(R.id.province);
		wv_city = (WheelView) view.findViewById(R.id.city);

		if (null == provinceAdapter) {
			provinceAdapter = new ArrayWheelAdapter<String>(mContext, countries);
			provinceAdapter.setTextSize(textSize);
		}
		wv_province.setViewAdapter(provinceAdapter);
		wv_province.setVisibleItems(5);
		wv_province.setCurrentItem(currentProvince);
		wv_city.setVisibleItems(5);

		// The listeners are added once per view.
		if (wv_province != previousProvinceWheel) {
		wv_province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					// Handles changes made outside a drag; drags are handled once in
					// onScrollingFinished instead.
					updateCities(wv_city, cities, newValue);

					if (null != onWheelScollListener) {
						onWheelScollListener.onScollFinished();
					}
				}
			}
		});

		wv_province.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// Rebuilds the cities for the province where the wheel came to rest.
				updateCities(wv_city, cities, wv_province.getCurrentItem());

				if (null != onWheelScollListener) {
					onWheelScollListener.onScollFinished();
				}
			}
		});

		wv_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {

					if (null != onWheelScollListener) {
						onWheelScollListener.onScollFinished();
					}
				}
			}
		});

		wv_city.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;

				if (null != onWheelScollListener) {
					onWheelScollListener.onScollFinished();
				}
			}
		});
		}

		wv_province.setCurrentItem(currentProvince);
		// The city wheel has no adapter until updateCities runs, so it is filled here for the
		// selected province.
		updateCities(wv_city, cities, currentProvince);

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds a fresh adapter over the chosen province's cities. The previous city index is kept
	 * when it fits, otherwise the middle is used: with currentCity 7 and a row of 4 cities, index
	 * 2 is selected.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
				mContext, cities[index]);
		cityAdapter.setTextSize(textSize);
		city.setViewAdapter(cityAdapter);

		if (currentCity < cities[index].length)
			city.setCurrentItem(currentCity);
		else
			city.setCurrentItem(cities[index].length / 2);
	}

	public String getProvince() {
		// The wheel's index is clamped into 0..length-1 and also saved for the next show.
		currentProvince = wv_province.getCurrentItem();
		int countryLenght = countries.length;
		if (currentProvince >= countryLenght) {
			currentProvince = countryLenght - 1;
		}
		if (currentProvince < 0) {
			currentProvince = 0;
		}
		return countries[currentProvince];
	}

	public String getCity() {
		// Both wheels are read; only the city index is clamped, into the selected province's row.
		currentProvince = wv_province.getCurrentItem();
		currentCity = wv_city.getCurrentItem();
		int cityLength = cities[currentProvince].length;
		if (currentCity >= cityLength) {
			currentCity = cityLength - 1;
		}
		if (currentCity < 0) {
			currentCity = 0;
		}
		return cities[currentProvince][currentCity];
	}

	/**
	 * Optional; while null no callback is made.
	 */
	public OnWheelScollListener onWheelScollListener = null;

	public interface OnWheelScollListener {
		void onScollFinished();
	}

	public void setOnWheelScollListener(
			OnWheelScollListener onWheelScollListener) {
		this.onWheelScollListener = onWheelScollListener;
	}
}
