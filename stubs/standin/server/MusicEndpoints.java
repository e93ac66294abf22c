// Stand-in for the app's HTTP API server: the calls of the listening (music package) screens.
package standin.server;

final class MusicEndpoints {
	private MusicEndpoints() {
	}

	static void register(Endpoints endpoints) {
	}
}
