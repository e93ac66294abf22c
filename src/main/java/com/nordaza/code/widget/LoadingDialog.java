/*
 * A plain Dialog subclass that adds nothing to android.app.Dialog beyond its one-argument
 * constructor.
 */
package com.nordaza.code.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The type of StudyActivity's dialog field; nothing opens one.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
