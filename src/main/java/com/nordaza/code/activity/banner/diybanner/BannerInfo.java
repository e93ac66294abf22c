/*
 * Plain holder for a banner's image address and its link address.
 */
package com.nordaza.code.activity.banner.diybanner;

public class BannerInfo {
	public String imageUrl;
	public String linkUrl;
}
