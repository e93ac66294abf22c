// Stand-in for the obfuscated status-bar tint helper com.a.a.b_2 (a SystemBarTintManager): tints the bars through the Window.
package com.a.a;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * a/b switch the status and navigation bar tint on, d/f set their colour resources; an enabled
 * bar takes its colour through Window.setStatusBarColor / setNavigationBarColor (Lollipop and
 * later).
 */
public class b_2 {
	private final Activity activity;
	private boolean statusBarTint;
	private boolean navigationBarTint;
	private Integer statusBarColor;
	private Integer navigationBarColor;

	public b_2(Activity activity) {
		this.activity = activity;
	}

	public void a(boolean enabled) {
		statusBarTint = enabled;
		apply();
	}

	public void b(boolean enabled) {
		navigationBarTint = enabled;
		apply();
	}

	public void d(int colorRes) {
		statusBarColor = activity.getResources().getColor(colorRes);
		apply();
	}

	public void f(int colorRes) {
		navigationBarColor = activity.getResources().getColor(colorRes);
		apply();
	}

	private void apply() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		if (statusBarTint && statusBarColor != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
		if (navigationBarTint && navigationBarColor != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setNavigationBarColor(navigationBarColor);
		}
	}
}
