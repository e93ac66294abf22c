// Stands in for the volley-ext fork (HTTP/DB): the checked exception of its table mapper.
package com.android.volley.db;

public class DbException extends Exception {
	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
