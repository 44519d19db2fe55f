/*
 * Lets the user pick a province, city and area on three linked wheels and returns their names as
 * "provName", "cityName" and "areaName" with RESULT_OK. The area tree comes from the "address"
 * intent extra. The "province", "city" and "area" extras preselect matching entries. Turning a
 * wheel calls onChanged, which rebuilds the wheels below it, resets them to their first item and
 * recomputes selectedProvince, selectedCity and selectedArea. Cancel finishes with no result.
 */
package com.valnolor.creditloan.view.page.perfectInfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.customview.wheel.WheelView;

import java.util.ArrayList;

import unnamed.AreaListPresenter;
import unnamed.AreaListView;
import unnamed.ArrayWheelAdapter;
import unnamed.OnWheelChangedListener;

public class ChooseProvCityActivity extends BaseActivity implements View.OnClickListener, AreaListView, OnWheelChangedListener {

	private AreaListPresenter presenter;

	/**
	 * This is the serialized tree from the intent. In onCreate it is also the list passed to
	 * showAreas, so it and provinceItems refer to the same list.
	 */
	private ArrayList<AreaListRes.AreaItem> addressList;

	private ArrayList<AreaListRes.AreaItem> provinceItems;

	private WheelView provinceWheel;

	private WheelView cityWheel;

	private WheelView areaWheel;

	/**
	 * These are the names to preselect. A missing extra is null, and String.equals(null) is false,
	 * so nothing matches and the wheels keep their current items.
	 */
	private String initProvince;
	private String initCity;
	private String initArea;

	private String selectedProvince;
	private String selectedCity;
	private String selectedArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_prov_city_activity);

		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);

		addressList = (ArrayList<AreaListRes.AreaItem>) getIntent().getSerializableExtra("address");
		initProvince = getIntent().getStringExtra("province");
		initCity = getIntent().getStringExtra("city");
		initArea = getIntent().getStringExtra("area");

		// setFinishOnTouchOutside exists from API 11 on. Calling it keeps a touch outside the
		// window from finishing the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		areaWheel = (WheelView) findViewById(R.id.id_area);

		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);
		
		provinceWheel.setVisibleItems(3);
		cityWheel.setVisibleItems(3);
		areaWheel.setVisibleItems(3);

		presenter = new AreaListPresenter();
		presenter.attachView(this);
		showAreas(addressList);
	}

	/**
	 * A missing city or area list, or an index past its end, gives an empty area name.
	 */
	private void updateSelectedArea() {
		// provinceItems must hold an entry at p; the null and bounds checks guard only the city
		// and area levels. For example, a city with two areas and a = 2 gives length 2, so the
		// area name is empty.
		int p = provinceWheel.getCurrentItem();
		int c = cityWheel.getCurrentItem();
		int a = areaWheel.getCurrentItem();
		ArrayList<AreaListRes.AreaItem> cityList = provinceItems.get(p).subAreas;
		ArrayList<AreaListRes.AreaItem> areaList = cityList == null || c >= cityList.size() ? null : cityList.get(c).subAreas;
		int length = 0;
		if (null != areaList) {
			length = areaList.size();
		}
		if (a >= length)
			selectedArea = "";
		else
			selectedArea = provinceItems.get(p).subAreas.get(c).subAreas.get(a).districtName;
	}

	private void updateSelectedCity() {
		int p = provinceWheel.getCurrentItem();
		int c = cityWheel.getCurrentItem();
		ArrayList<AreaListRes.AreaItem> cityList = provinceItems.get(p).subAreas;
		int length = 0;
		if (null != cityList) {
			length = cityList.size();
		}
		// With no city at c, the city name, the area name and the area wheel become empty.
		if (c >= length) {
			selectedCity = "";
			selectedArea = "";
			areaWheel.setViewAdapter(new ArrayWheelAdapter<AreaListRes.AreaItem>(this, new ArrayList<AreaListRes.AreaItem>()));
		} else {
			selectedCity = provinceItems.get(p).subAreas.get(c).districtName;
			ArrayList<AreaListRes.AreaItem> subAreaList = provinceItems.get(p).subAreas.get(c).subAreas;
			if (subAreaList == null) {
				subAreaList = new ArrayList<AreaListRes.AreaItem>();
			}
			areaWheel.setViewAdapter(new ArrayWheelAdapter<AreaListRes.AreaItem>(this, subAreaList));
			areaWheel.setCurrentItem(0);
			updateSelectedArea();
		}
	}

	/**
	 * A null city list is replaced by an empty one so the adapter always gets a list. The city
	 * wheel is reset to 0, and updateSelectedCity then resets the area wheel, so a province change
	 * clears both lower choices.
	 */
	private void updateSelectedProvince() {
		int pos = provinceWheel.getCurrentItem();
		selectedProvince = provinceItems.get(pos).districtName;
		ArrayList<AreaListRes.AreaItem> cityList = provinceItems.get(pos).subAreas;
		if (cityList == null) {
			cityList = new ArrayList<AreaListRes.AreaItem>();
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<AreaListRes.AreaItem>(this, cityList));
		cityWheel.setCurrentItem(0);
		updateSelectedCity();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateSelectedProvince();
		} else if (wheel == cityWheel) {
			updateSelectedCity();
		} else if (wheel == areaWheel) {
			updateSelectedArea();
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

	/**
	 * Preselects in three steps: the province by name, then a city within that province, then an
	 * area within the chosen city's list. A name that matches nothing leaves that wheel at its
	 * current item.
	 */
	@Override
	public void showAreas(ArrayList<AreaListRes.AreaItem> areas) {
		this.provinceItems = areas;
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<AreaListRes.AreaItem>(this, provinceItems));

		for (int i = 0; i < addressList.size(); i++) {
			if (addressList.get(i).districtName.equals(initProvince)) {
				provinceWheel.setCurrentItem(i);
				break;
			}
		}
		updateSelectedProvince();
		updateSelectedCity();
		// Reads the cities from addressList at the chosen province index, which is the same entry
		// as in provinceItems when called from onCreate.
		ArrayList<AreaListRes.AreaItem> cityList = addressList.get(provinceWheel.getCurrentItem()).subAreas;

		if (cityList != null) {
			for (int i = 0; i < cityList.size(); i++) {
				if (cityList.get(i).districtName.equals(initCity)) {
					cityWheel.setCurrentItem(i);
					break;
				}
			}
		}
		updateSelectedArea();

		// A province without cities, or a city without areas, leaves nothing to preselect.
		ArrayList<AreaListRes.AreaItem> areaList = cityList == null || cityList.isEmpty() ? null : cityList.get(cityWheel.getCurrentItem()).subAreas;
		for (int i = 0; areaList != null && i < areaList.size(); i++) {
			if (areaList.get(i).districtName.equals(initArea)) {
				areaWheel.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// OK returns the names as last computed by the update methods. An empty string stands for
		// a missing city or area.
		if (v.getId() == R.id.okBtn) {
			final Intent intent = new Intent();
			intent.putExtra("provName", selectedProvince);
			intent.putExtra("cityName", selectedCity);
			intent.putExtra("areaName", selectedArea);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.cancelBtn) {
			finish();
		}

	}
}
