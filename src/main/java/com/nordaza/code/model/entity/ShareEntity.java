/*
 * Plain set of share fields, all strings starting empty: title and text with their links, an image
 * as local path or URL, a comment, and site and venue details.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

/**
 * What ShareManager hands to the share dialog.
 */
public class ShareEntity extends BaseModel {
	public String title = "";
	public String titleUrl = "";
	public String text = "";
	public String imagePath = "";
	public String imageUrl = "";
	public String url = "";
	public String comment = "";
	public String site = "";
	public String siteUrl = "";
	public String venueName = "";
	public String venueDescription = "";

	public ShareEntity() {
	}
}
