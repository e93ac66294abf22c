/*
 * Runnable built around a BackInterceptor. It either reports that loading has finished or saves
 * progress and then closes the shared progress bar.
 */
package com.nordaza.code.base;

import com.nordaza.code.net.NetRequest;

/**
 * Runs the steps of a showProgress call once the progress bar is up.
 */
class ProgressStepCallback implements Runnable {
	final BaseActivity.BackInterceptor interceptor;
	final boolean isLoading;

	ProgressStepCallback(BaseActivity.BackInterceptor interceptor, boolean isLoading) {
		this.interceptor = interceptor;
		this.isLoading = isLoading;
	}

	@Override
	public void run() {
		if (isLoading) {
			interceptor.onLoadFinished();
			return;
		}
		// When saveProgress returns false, saveAndFinish runs. The bar is closed only on this
		// saving path, never after onLoadFinished.
		if (!interceptor.saveProgress()) {
			interceptor.saveAndFinish();
		}
		NetRequest.getInstance().closeProgressBar(true);
	}
}
