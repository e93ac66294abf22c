// Stand-in for Umeng push's agoo org.android.agoo.mtop.core.RequestParams (the form of one gateway call).
package org.android.agoo.mtop.core;

public class RequestParams {
}
