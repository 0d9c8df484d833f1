/*
 * Sends usage records to a server on a two-thread pool, with the same queue, stop and
 * send-after-timestamp flow as LogCat. The record fields are phone, source, action, grade and
 * dealer, and the timestamp response is parsed as JSON to read its "value" field. stop shuts the
 * pool down but keeps mInstance, so getInstance keeps returning this instance, whose executor
 * rejects new tasks.
 */
package com.renbetor.apps.xlibrary.misc;

import android.content.Context;
import android.util.Log;

import com.renbetor.apps.xlibrary.network.JsonClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LogCatN {
	public final static int NORMAL = 0;
	public final static int LOGIN = 1;
	public final static int LOGOFF = 2;
	public final static int IMPORTANT = 100;
	
	private static final int MAXTHREADS = 2;

	private static LogCatN mInstance = null;
	private static final Object mSync = new Object();

	private ArrayList<OneLog> mTaskList = new ArrayList<OneLog>();
	private ExecutorService mServices;
	
	/**
	 * Incremented on entry to OneLog.run and decremented at its normal end; shared by all tasks.
	 */
	static int mRunCount = 0;

	public LogCatN() {
		mServices = Executors.newFixedThreadPool(MAXTHREADS);
	}

	public static LogCatN getInstance() {
		synchronized (mSync) {
			if (mInstance == null) {
				mInstance = new LogCatN();
			}
		}

		return mInstance;
	}

	public void startOneLog1(String phone, String source, String action,int grade, 
			String timeStampUrl, String url,Context c,String dealer) {
		OneLog ulTask = new OneLog(phone, source, action, grade, timeStampUrl, url, c,dealer);
		synchronized (mTaskList) {
			mTaskList.add(ulTask);
		}
		mServices.submit(ulTask);
	}
	
	public void stop() {
		synchronized (mTaskList) {
			while (mTaskList.size() != 0) {
				OneLog task = mTaskList.remove(0);
				task.stopTask();
			}
		}
		mServices.shutdown();
	}

	/**
	 * Escapes backslashes before quotes so added escapes are not doubled again: a\b becomes a\\b.
	 * null stays null.
	 */
	private static String esc(String s) {
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	class OneLog implements Runnable {
		private static final int TRYTIMES = 2;

		private String mPhone = "";
		private String mSource = "";
		private String mAction= "";
		private int mGrade = 0;
		private String mDealer = "";
		private String mTimeStampUrl = "";
		private String mUrl = "";
		
		private Context mContext = null;
		
		private volatile boolean mIsWorking = false;
		
		public OneLog(String phone, String source, String action,int grade,
				String timeStampUrl, String url,Context c, String dealer) {
			mPhone = phone;
			mSource = source;
			mAction = action;
			mGrade = grade;
			
			mIsWorking = true;
			mTimeStampUrl = timeStampUrl;
			mUrl = url;
			mContext = c;
			mDealer = dealer;
		}
		public void stopTask() {
			mIsWorking = false;
		}

		@Override
		public void run() {
			mRunCount++;
			
			int retrytimes = 0;

			// A send failure is caught by the inner catch and followed by break, so only an
			// exception while building the body, such as a null phone, leads to the second
			// attempt.
			while (retrytimes < TRYTIMES) {
				retrytimes++;

				if (!mIsWorking)
					return;

				try {				
				
					// An empty phone falls back to the value X.Helper.getIMEI returns for the
					// context.
					if(mPhone.length()==0)mPhone = X.Helper.getIMEI(mContext);
					
					// grade is written as a quoted string: 3 becomes "grade":"3".
					String loginfo="{\"phone\":\""+esc(mPhone)+"\",\"source\":\""+esc(mSource)+
							"\",\"action\":\""+esc(mAction)+"\",\"grade\":\""+mGrade+"\",\"dealer\":\""+esc(mDealer)+"\"}";
					
					try{
						String temp=JsonClient.getRequest(mTimeStampUrl+"v=TT");
						if(temp!=null){
							// A response that is not a JSON object, or lacks "value", throws here;
							// the inner catch swallows it, so nothing is posted for this record.
							JSONObject jo=new JSONObject(temp);
							temp=jo.getString("value");
							temp=JsonClient.doGetParams(temp,mContext);
							String ret=JsonClient.postRequest(mUrl+temp, loginfo,false);
							Log.d("ooxx", "Logcat:"+ret);
						}
					} catch (Exception ex) {
					}
					
					break;
				} catch (Exception ex) {
					 Log.d("ooxx",ex.getMessage());
					continue;
				}
			}

			synchronized (mTaskList) {
				mTaskList.remove(this);
			}
			mRunCount--;
		}
	}
}
