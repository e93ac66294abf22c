/*
 * Shows a list of City rows by name. It keeps the caller's list itself rather than a copy, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.nordaza.code.activity.school.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.model.entity.City;
import com.nordaza.ktslib.R;

import java.util.List;

/**
 * Rows of areas (provinces, cities or counties) by name.
 */
public class CityListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<City> cities;

	public CityListAdapter(Activity activity, List<City> cities) {
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public City getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; a reused view just gets the
			// new name.
			convertView = View.inflate(activity, R.layout.school_city_item, null);
		}
		((TextView) convertView.findViewById(R.id.school_city_item_tv)).setText(getItem(position).name);
		return convertView;
	}
}
