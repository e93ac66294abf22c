// Stand-in for the app's HTTP API server: the JSON envelope every call answers with.
package standin.server;

/**
 * {"code":1,"msg":"","data":...}: code 1 is success, 2003 a missing or stale token, anything
 * else a refusal whose msg the app may show.
 */
final class Reply {
	static final int OK = 1;
	static final int BAD_TOKEN = 2003;

	final int code;
	final String msg;
	final Object data;

	private Reply(int code, String msg, Object data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	static Reply ok(Object data) {
		return new Reply(OK, "", data);
	}

	static Reply ok() {
		return new Reply(OK, "", null);
	}

	static Reply fail(int code, String msg) {
		return new Reply(code, msg, null);
	}
}
