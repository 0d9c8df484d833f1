package com.pelvitra.app.wenwen.interfaces;

/**
 * Receives a server reply (the JSON text) on the UI thread.
 */
public interface IRecvSocketData {
	void doMessage(String s) throws Exception;
}
