/*
 * One class is the reply envelope, its data and each version entry, so callers go through
 * reply.data.version to reach the entries. All fields are strings, and the getters return them
 * unchanged, nulls included.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * Reply of getAutoUpdate: data.version lists one entry per source; source "0" is this app.
 */
public class AutoUpdateEntity extends BaseModel {
	public AutoUpdateEntity data = null;
	public List<AutoUpdateEntity> version = null;
	public String source = "";
	public String path = "";
	public String version_id = "";
	public String desc = "";
	//"1" = forced update
	public String is_used = "";

	public AutoUpdateEntity getData() {
		return data;
	}

	public List<AutoUpdateEntity> getVersion() {
		return version;
	}

	public String getSource() {
		return source;
	}

	public String getPath() {
		return path;
	}

	public String getVersion_id() {
		return version_id;
	}

	public String getDesc() {
		return desc;
	}

	public String getIs_used() {
		return is_used;
	}
}
