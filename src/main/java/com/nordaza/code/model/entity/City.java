/*
 * One type serves for an area and for the reply listing areas, so the entries of data are City
 * objects too.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * An area (province, city or county) and, as a reply, the list of areas in data.
 */
public class City extends BaseModel {
	public String id = "";
	public String name = "";
	public List<City> data = null;

	public City() {
	}
}
