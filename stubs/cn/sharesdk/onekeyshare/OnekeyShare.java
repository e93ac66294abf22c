// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-tap share UI).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * show() shares as the user would, without sending the content anywhere: the share goes to the
 * platform set with setPlatform (to WeChat when none is set, standing for the user's pick in the
 * platform grid) and the callback hears onComplete on the main looper.
 */
public class OnekeyShare {
	private String platform;
	private PlatformActionListener callback;

	/**
	 * Ignored here, unlike OnekeyShare, where it makes authorization use the web page instead of
	 * the platform client's single sign-on.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setSilent(boolean silent) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final Platform target = ShareSDK.getPlatform(context, platform != null ? platform : Wechat.NAME);
		final PlatformActionListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
