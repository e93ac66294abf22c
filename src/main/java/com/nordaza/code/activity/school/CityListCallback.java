/*
 * Handles the city-list response for SchoolAddressActivity. It parses the body into City; when the
 * code check passes and the data is non-empty, it copies the data into a new list, binds a new
 * CityListAdapter to the activity's list view, then calls onCitiesLoaded.
 */
package com.nordaza.code.activity.school;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.school.adapter.CityListAdapter;
import com.nordaza.code.model.entity.City;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

class CityListCallback extends RequestInfo.NetRequestCallback {
		final SchoolAddressActivity activity;

		CityListCallback(SchoolAddressActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void requestSuccess(Exception error, int statusCode, String content, boolean isCacheData) {
			if (statusCode == HttpStatus.SC_OK) {
				// The parsed result is stored on the activity before it is checked, so the
				// activity keeps it even when the code check fails.
				this.activity.cityResult = ModelParser.parseModel(content, City.class);
				if (this.activity.cityResult.CheckCode() && !CheckUtil.isEmpty(this.activity.cityResult.data)) {
					this.activity.cityList = new ArrayList<>();
					this.activity.cityList.addAll(this.activity.cityResult.data);
					this.activity.cityAdapter = new CityListAdapter(this.activity, this.activity.cityList);
					this.activity.cityListView.setAdapter(this.activity.cityAdapter);
					this.activity.onCitiesLoaded();
				}
			} else {
				// Only a non-200 status shows this toast; a 200 whose code check fails, or whose
				// data is empty, leaves the list as it was and shows nothing.
				ToastUtil.toast("服务器繁忙,请稍后再试!");
			}

		}
	}
