// Stand-in for the app's server: the actions of lessons, live classes, the live chat and exams (see StubServer).
package server;

final class LessonActions {
	static void register(StubServer s) {
	}
}
