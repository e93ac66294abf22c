/*
 * Holds the chosen province, city and county both as names and as ids (provinceid, cityid,
 * countyid), plus areaId and type; every field is a string starting empty, and each getter returns
 * it unchanged.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

/**
 * The area picked before choosing a school (extra "city_msg").
 */
public class CityAndSchool extends BaseModel {
	public String province = "";
	public String city = "";
	public String county = "";
	public String areaId = "";
	public String type = "";
	public String provinceid = "";
	public String cityid = "";
	public String countyid = "";

	public CityAndSchool() {
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getType() {
		return type;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCountyid() {
		return countyid;
	}
}
