/*
 * BannerEntity is both a single banner and, through data, the reply that carries the banner list;
 * ListenShareEntity likewise nests its own data, so a share reply and the share attached to a
 * banner parse with one type.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseModel;

import java.util.List;

/**
 * A banner of the study page: image (also given as url) is the picture, location the page it
 * opens, share what that page shares.
 */
public class BannerEntity extends BaseModel {
	public String id = "";
	public String title = "";
	public String image = "";
	/**
	 * image and url are separate fields; getUrl returns url only, and image has no getter.
	 */
	public String url = "";
	public String location = "";
	public String activityId = "";
	/**
	 * Null when the banner JSON carries no share object, so callers must check before reading it.
	 */
	public ListenShareEntity share = null;
	public List<BannerEntity> data = null;

	public BannerEntity() {
	}

	public String getUrl() {
		return url;
	}

	public String getLocation() {
		return location;
	}

	public String getActivityId() {
		return activityId;
	}

	/**
	 * Share content: of a banner page, or the reply of getReadbookShareData (data).
	 */
	public static class ListenShareEntity extends BaseModel {
		public String id = "";
		public String title = "";
		public String subtitle = "";
		public String image = "";
		public String location = "";
		public String name = "";
		public String type = "";
		public String relateId = "";
		public ListenShareEntity data = null;

		public ListenShareEntity() {
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getImage() {
			return image;
		}

		public String getLocation() {
			return location;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getRelateId() {
			return relateId;
		}
	}
}
