// Stand-in for the app's server: the actions of the business side: enterprises, staff and learning records (see StubServer).
package server;

final class BusinessActions {
	static void register(StubServer s) {
	}
}
