// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.ResponseCallback.
package org.android.agoo.mtop.client;

public interface ResponseCallback {
	void onFailure(Throwable error, String errorCode, String errorMessage);
}
