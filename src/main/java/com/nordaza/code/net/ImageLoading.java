/*
 * A stateless, lazily created singleton that builds display options on each call and hands the
 * view to the shared universal-image-loader instance.
 */
package com.nordaza.code.net;

import android.widget.ImageView;

import com.nordaza.code.util.CheckUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads remote images into views through universal-image-loader, which KutingshuoLibrary sets up.
 */
public class ImageLoading {
	private static ImageLoading instance;

	public static synchronized ImageLoading getInstance() {
		if (instance == null) {
			instance = new ImageLoading();
		}
		return instance;
	}

	/**
	 * defaultResId is shown while loading, for an empty url and on failure; 0 shows nothing. Before
	 * the loader is set up only the placeholder is shown.
	 * The last argument is unused (callers pass 0).
	 */
	public void downLoadImage(ImageView imageView, String url, int defaultResId, int unused) {
		if (imageView == null) {
			return;
		}
		// Every image is cached both in memory and on disk.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId)
					.showImageForEmptyUri(defaultResId)
					.showImageOnFail(defaultResId);
		}
		// The isInited check keeps displayImage from being called on a loader that was never
		// configured.
		if (CheckUtil.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
			if (defaultResId != 0) {
				imageView.setImageResource(defaultResId);
			}
			return;
		}
		// Loading is asynchronous; the view is filled when the loader finishes.
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}
}
