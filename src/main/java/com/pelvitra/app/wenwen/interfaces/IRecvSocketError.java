package com.pelvitra.app.wenwen.interfaces;

/**
 * Receives the error text of a request that failed.
 */
public interface IRecvSocketError {
	void doError(String error);
}
