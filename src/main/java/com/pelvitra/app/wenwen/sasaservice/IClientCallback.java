package com.pelvitra.app.wenwen.sasaservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback that a screen registers with MainApp: replies of MainApp.postMessage reach the callback
 * whose getTag() was given with the request.
 */
public interface IClientCallback extends IInterface {
	void showSocketErr(String err) throws RemoteException;

	String getTag() throws RemoteException;

	void recvString(String s) throws RemoteException;

	void recvData(byte[] data) throws RemoteException;

	abstract class Stub extends Binder implements IClientCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
