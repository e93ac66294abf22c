// Stand-in for the app's HTTP API server: a refused call, answered as {"code":code,"msg":msg}.
package standin.server;

final class Fail extends Exception {
	static final int MISSING_PARAM = 1000;
	static final int NOT_FOUND = 1004;
	static final int NOT_PAID = 1005;

	final int code;

	Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}

	static Fail badToken() {
		return new Fail(Reply.BAD_TOKEN, "登录已失效,请重新登录");
	}

	Reply reply() {
		return Reply.fail(code, getMessage());
	}
}
