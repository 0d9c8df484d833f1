// Stand-in for the app's server: the actions of bookings, questions to experts, groups and information (see StubServer).
package server;

final class BookingActions {
	static void register(StubServer s) {
	}
}
