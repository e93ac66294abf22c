/*
 * A reply's data is a Letters object holding one list per letter field A to Z, so schools are
 * reached through the field named after their initial. The four-argument constructor builds an
 * entry directly from id, name, pinyin and sortKey.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * A school; as a reply, data holds the schools grouped by the initial letter of their name.
 */
public class SchoolNameEntity extends BaseModel {
	public String id = "";
	public String name = "";
	public String pinyin = "";
	//initial letter, "A".."Z"
	public String sortKey = "";
	public Letters data = null;

	public SchoolNameEntity() {
	}

	public SchoolNameEntity(String id, String name, String pinyin, String sortKey) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
		this.sortKey = sortKey;
	}

	public String getSortKey() {
		return sortKey;
	}

	public static class Letters implements Serializable {
		/**
		 * One list per letter; getSortKey gives the field an entry belongs under.
		 */
		public List<SchoolNameEntity> A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V,
				W, X, Y, Z;
	}
}
