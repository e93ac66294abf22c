/*
 * Click listener for ServiceActivity that opens WeiXinShareActivity on each click, with an intent
 * that carries no extras.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.view.View;

import com.nordaza.code.activity.shareandlogin.WeiXinShareActivity;

class ShareClickListener implements View.OnClickListener {
	final ServiceActivity activity;

	ShareClickListener(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent shareintent = new Intent(activity, WeiXinShareActivity.class);
		activity.startActivity(shareintent);
	}
}
