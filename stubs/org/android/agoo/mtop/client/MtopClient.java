// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.MtopClient.
package org.android.agoo.mtop.client;

import android.content.Context;

public interface MtopClient {
	void setAppKey(String appKey);

	void setAppSecret(String appSecret);

	void setApiName(String apiName);

	void request(Context context, MtopRequest request, ResponseCallback callback);
}
