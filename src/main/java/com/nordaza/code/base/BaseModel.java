/*
 * Shared reply envelope: parsed models extend it to get code and msg, and CheckCode or
 * CheckCodeMsg decides whether a reply counts as success.
 */
package com.nordaza.code.base;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;

import java.io.Serializable;

/**
 * The envelope every server reply shares: {"code":1,"msg":"...","data":...}. code 1 is success,
 * 2003 an invalid token.
 */
public class BaseModel implements Serializable {

	public int code;
	public String msg;

	/**
	 * Only code 1 passes, so a fresh model still holding 0 fails, and so does 2003.
	 */
	public boolean CheckCode() {
		return code == 1;
	}

	/**
	 * As CheckCode; on failure the server's msg is toasted.
	 */
	public boolean CheckCodeMsg() {
		if (CheckCode()) {
			return true;
		}
		// An empty msg fails silently, without a toast.
		if (!CheckUtil.isEmpty(msg)) {
			ToastUtil.toast(msg);
		}
		return false;
	}
}
