/*
 * Exposes BaseModel's code field through getCode and declares nothing else.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

public class UpdateMobileEntity extends BaseModel {
	public int getCode() {
		return code;
	}
}
