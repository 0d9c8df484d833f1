// Stand-in for the app's server: the actions of categories, search, topics, messages and web pages (see StubServer).
package server;

final class TopicActions {
	static void register(StubServer s) {
	}
}
