/*
 * Plain holder of a string userid plus int id, unitid and count, defaulting to empty and 0; it
 * carries no table annotation.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

/**
 * How often a user has read a part (id) of a unit (unitid).
 */
public class ScoreEntity extends BaseModel {
	public String userid = "";
	public int id = 0;
	public int unitid = 0;
	public int count = 0;

	public ScoreEntity() {
	}
}
