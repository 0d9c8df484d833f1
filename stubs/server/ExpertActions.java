// Stand-in for the app's server: the actions of the expert side (see StubServer).
package server;

final class ExpertActions {
	static void register(StubServer s) {
	}
}
