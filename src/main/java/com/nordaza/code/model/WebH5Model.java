/*
 * Turns a JSON string into a WebH5Model through ModelParser.parseModel; the class adds no fields,
 * so only BaseModel's are filled.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.BaseModel;
import com.nordaza.code.util.ModelParser;

/**
 * Data an H5 page hands to WebActivity as JSON.
 */
public class WebH5Model extends BaseModel {
	public static WebH5Model getData(String json) {
		return ModelParser.parseModel(json, WebH5Model.class);
	}
}
