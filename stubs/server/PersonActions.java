// Stand-in for the app's server: the actions of the person centre (see StubServer).
package server;

final class PersonActions {
	static void register(StubServer s) {
	}
}
