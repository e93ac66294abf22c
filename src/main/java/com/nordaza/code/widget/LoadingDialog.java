package com.nordaza.code.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordaza.ktslib.R;

/**
 * A small untitled dialog with a spinner above a message; it cannot be closed by touching
 * outside it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundResource(R.drawable.widget_dialog_bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message == null ? context.getString(R.string.widget_loading) : message);
		text.setTextColor(context.getResources().getColor(R.color.widget_text_primary));
		text.setPadding(0, padding / 2, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
