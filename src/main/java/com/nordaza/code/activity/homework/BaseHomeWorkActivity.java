/*
 * Homework screen base whose title bar setup does nothing unless a subclass overrides it.
 */
package com.nordaza.code.activity.homework;

import com.nordaza.code.base.BaseActivity;

public abstract class BaseHomeWorkActivity extends BaseActivity {

	@Override
	protected void initTitleBar() {
	}
}
