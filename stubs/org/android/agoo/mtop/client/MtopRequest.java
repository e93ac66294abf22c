// Stand-in for Umeng push's agoo org.android.agoo.mtop.client.MtopRequest.
package org.android.agoo.mtop.client;

public class MtopRequest {
}
