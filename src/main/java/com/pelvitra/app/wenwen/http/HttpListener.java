package com.pelvitra.app.wenwen.http;

/**
 * Result of a request posted with OkHttp: the reply text or the error text.
 */
public interface HttpListener {
	void doMessage(String s) throws Exception;

	void doError(String error);
}
