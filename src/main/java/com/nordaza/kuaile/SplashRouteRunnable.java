/*
 * Posted by SplashActivity with its delay; running it routes and finishes that activity.
 */
package com.nordaza.kuaile;

/**
 * Ends the splash delay by routing to the next screen.
 */
class SplashRouteRunnable implements Runnable {
	final SplashActivity activity;

	SplashRouteRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.route();
	}
}
