// Stand-in for the app's server: the actions of the more page: feedback, FAQ, settings, the update check (see StubServer).
package server;

final class MoreActions {
	static void register(StubServer s) {
	}
}
