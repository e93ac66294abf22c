/*
 * Click listener that dismisses the full-screen dialog built by showImage, so tapping the image
 * closes it.
 */
package com.nordaza.code.base;

import android.app.Dialog;
import android.view.View;

class ImageCloseListener implements View.OnClickListener {
	final Dialog dialog;

	ImageCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
