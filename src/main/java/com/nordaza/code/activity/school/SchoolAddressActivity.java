/*
 * Keeps the picked areas in picked. loadCities asks the server for the children of the last pick,
 * using parent id "0" for provinces, and hands the reply to CityListCallback. pick adds a province
 * or a city and loads again; with two already picked, the tapped row is a county and the school
 * list opens with request 1100. Locating fills located with three names and clears picked, so
 * loadCities, onCitiesLoaded and pick repeat by themselves until a name is missing or the county
 * opens the school list. Back steps up one level instead of closing the screen.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.school.adapter.CityListAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.helper.ProgressHelper;
import com.nordaza.code.model.entity.City;
import com.nordaza.code.model.entity.CityAndSchool;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the child's area step by step: province, city, county; the county opens the school list
 * (SchoolNameActivity, extra "city_msg"). Extra "sourceType": 0 (joining a class) closes with
 * 1103, 1 (changing the school) with 1108; INTENT_RESULT_BACK tells whether a class was chosen.
 * Locating saves the device's last known location as the map would (prefs MEAMAP_MESSAGE_PROVINCE,
 * _CITY, _DISTRICT: the address's admin area, locality and sub-locality) and fills the steps
 * from it.
 */
public class SchoolAddressActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_SOURCE_TYPE = "sourceType";

	/**
	 * Sending message 1 to this handler reloads the current step.
	 */
	final Handler handler = new SchoolAddressHandler(this);
	City cityResult = null;
	/**
	 * Rows of the current step. pick and onCitiesLoaded index into this list, so it has to match
	 * what the list view shows.
	 */
	List<City> cityList = new ArrayList<City>();
	CityListAdapter cityAdapter = null;
	ListView cityListView = null;
	View locatingView = null;
	TextView locationText = null;
	/**
	 * Taken from the extra in onCreate, with 0 when absent; onActivityResult uses it to choose
	 * between 1103 and 1108.
	 */
	int sourceType = 0;
	final ProgressHelper.ProgressListener refreshListener = new AddressRefreshListener(this);
	private TextView pathText = null;
	/** The areas picked so far: province, then city. */
	final List<City> picked = new ArrayList<City>();
	/** Names still to pick by themselves while locating, province first. */
	final List<String> located = new ArrayList<String>();
	/**
	 * Created in onCreate, before saveDeviceLocation can run.
	 */
	Geocoder geocoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_address_activity);
		sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0);
		cityListView = (ListView) findViewById(R.id.school_address_listview);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		locatingView = findViewById(R.id.school_address_locating_layout);
		locationText = (TextView) findViewById(R.id.school_address_locating_tv);
		pathText = (TextView) findViewById(R.id.school_address_path_tv);
		locatingView.setVisibility(View.GONE);
		geocoder = new Geocoder(this);
		// picked is empty at this point, so the first load lists the provinces.
		loadCities();
	}

	@Override
	protected void initTitleBar() {
		setTitleText("选择地区");
		setLeftButtonListener(new SchoolAddressBackClickListener(this));
		setRightButton("定位", this);
	}

	@Override
	public void onClick(View v) {
		DialogManager.getInstance().showDefaultDialog(this, "定位", "用当前位置选择地区吗?", null, "定位", "取消",
				new LocateDialogListener(this));
	}

	/** Lists the children of the last area picked, or the provinces. */
	final void loadCities() {
		pathText.setText(path());
		if (!isNetworkAvailable(this)) {
			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了",
					new SchoolAddressNoopListener(this));
			return;
		}
		// The last pick is the parent: nothing picked gives "0" (provinces), one pick gives the
		// province's cities, and two picks give the city's counties.
		String parentId = picked.isEmpty() ? "0" : picked.get(picked.size() - 1).id;
		NetLoading.getInstance().getCityList(this, parentId, new CityListCallback(this));
	}

	private String path() {
		StringBuilder builder = new StringBuilder();
		for (City city : picked) {
			builder.append(city.name).append(' ');
		}
		// trim drops the trailing space; with nothing picked, the path is empty.
		return builder.toString().trim();
	}

	/** A new list is showing; while locating, the next located name is picked from it. */
	final void onCitiesLoaded() {
		// When not locating, a load only shows the list and nothing is picked.
		if (located.isEmpty()) {
			return;
		}
		// Each load takes the next name off the front, so successive loads use the province, the
		// city and then the county, in that order.
		String name = located.remove(0);
		for (int i = 0; i < cityList.size(); i++) {
			// Names must match exactly, and a null located name matches no row.
			if (cityList.get(i).name.equals(name)) {
				pick(i);
				return;
			}
		}
		// A name missing from the list ends locating and leaves the user at this step to choose by
		// hand.
		located.clear();
		locationText.setText("没找到 " + name + ",请手动选择");
	}

	/** The row at position picked: a county opens the school list, anything else its children. */
	final void pick(int position) {
		City city = cityList.get(position);
		// Sizes 0 and 1 mean the row is a province or a city, so it is added and its children are
		// loaded.
		if (picked.size() < 2) {
			picked.add(city);
			loadCities();
			return;
		}
		// Here picked holds the province and the city, and the row is the county.
		locatingView.setVisibility(View.GONE);
		CityAndSchool area = new CityAndSchool();
		area.province = picked.get(0).name;
		area.provinceid = picked.get(0).id;
		area.city = picked.get(1).name;
		area.cityid = picked.get(1).id;
		area.county = city.name;
		area.countyid = city.id;
		// areaId is the county's id.
		area.areaId = city.id;
		area.type = "3";
		Intent intent = new Intent(this, SchoolNameActivity.class);
		intent.putExtra(AppConstants.CITY_MSG_KEY, area);
		// onActivityResult checks request code 1100 when the school list returns.
		startActivityForResult(intent, 1100);
	}

	/**
	 * Starts from the provinces again and picks the saved location's province, city and county.
	 */
	final void startLocation() {
		// The location is saved first and then read back from the same preferences.
		saveDeviceLocation();
		String province = PreferencesUtil.getPreferences(AppConstants.MAP_PROVINCE_KEY, "");
		// saveDeviceLocation clears the province first, so an empty value means no location was
		// found this time, not that an old one is missing.
		if (CheckUtil.isEmpty(province)) {
			locationText.setText("定位失败,请手动选择");
			return;
		}
		located.clear();
		located.add(province);
		located.add(PreferencesUtil.getPreferences(AppConstants.MAP_CITY_KEY, ""));
		located.add(PreferencesUtil.getPreferences(AppConstants.MAP_DISTRICT_KEY, ""));
		// picked is cleared so loading starts again at the provinces, where the first located name
		// is looked up.
		picked.clear();
		loadCities();
	}

	/**
	 * The address of the device's last known location under the map's keys; no province without
	 * a location, an address or the permission.
	 */
	private void saveDeviceLocation() {
		// Cleared up front so that a failure below leaves the province empty.
		PreferencesUtil.putPreferences(AppConstants.MAP_PROVINCE_KEY, "");
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// Only enabled providers are tried, and the first one whose last location the geocoder
			// can place is used.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				List<Address> addresses = location == null ? null
						: geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (!CheckUtil.isEmpty(addresses)) {
					PreferencesUtil.putPreferences(AppConstants.MAP_PROVINCE_KEY, addresses.get(0).getAdminArea());
					PreferencesUtil.putPreferences(AppConstants.MAP_CITY_KEY, addresses.get(0).getLocality());
					PreferencesUtil.putPreferences(AppConstants.MAP_DISTRICT_KEY, addresses.get(0).getSubLocality());
					return;
				}
			}
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the returned data says a class was chosen, this screen closes too, with 1108 for
		// source type 1 and 1103 otherwise.
		if (resultCode == 1100 && data != null && data.getBooleanExtra("INTENT_RESULT_BACK", false)) {
			setActivityResult(sourceType == 1 ? 1108 : 1103, true);
			finish();
		} else if (requestCode == 1100) {
			// Back from the school list ("修改地区"): the county is picked again.
			refreshListener.requestRefresh();
		}
	}

	/** Goes one step up; at the provinces it closes like the back button. */
	final void stepBack() {
		if (picked.isEmpty()) {
			// Reuses the back button's listener, so both ways out report the same result.
			new SchoolAddressBackClickListener(this).onClick(null);
		} else {
			// Dropping the last pick reloads its parent's list; with only the province picked,
			// this goes back to the provinces.
			picked.remove(picked.size() - 1);
			loadCities();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; repeats of a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			stepBack();
			// Returning true consumes the key, so the default back action does not close the
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
