// Stand-in for the app's server: the actions of the main screen, the home page and its more lists (see StubServer).
package server;

final class HomeActions {
	static void register(StubServer s) {
	}
}
