/*
 * Sends usage log records to a server on a two-thread pool. startOneLog records a OneLog task in
 * mTaskList and submits it. Each task fetches a value from the timestamp URL, strips its JSON
 * wrapper, passes it through JsonClient.doGetParams, and posts a JSON body to url plus that
 * result. stop flags queued tasks and shuts the pool down without clearing mInstance, so
 * getInstance keeps returning this instance, whose executor accepts no new tasks.
 */
package com.renbetor.apps.xlibrary.misc;

import android.content.Context;
import android.util.Log;

import com.renbetor.apps.xlibrary.network.JsonClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogCat {
	public final static int NORMAL = 0;
	public final static int LOGIN = 1;
	public final static int LOGOFF = 2;
	public final static int IMPORTANT = 100;
	
	private static final int MAXTHREADS = 2;

	private static LogCat mInstance = null;
	private static final Object mSync = new Object();

	private ArrayList<OneLog> mTaskList = new ArrayList<OneLog>();
	private ExecutorService mServices;
	
	/**
	 * Incremented on entry to OneLog.run and decremented at its normal end; shared by all tasks.
	 */
	static int mRunCount = 0;

	public LogCat() {
		mServices = Executors.newFixedThreadPool(MAXTHREADS);
	}

	public static LogCat getInstance() {
		synchronized (mSync) {
			if (mInstance == null) {
				mInstance = new LogCat();
			}
		}

		return mInstance;
	}

	public void startOneLog(String userID, String optType, String name,String value, 
			String timeStampUrl, String url,Context c) {
		OneLog ulTask = new OneLog(userID, optType, name, value, timeStampUrl, url, c);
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
	 * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled
	 * again: a"b becomes a\"b. null stays null and is concatenated as the text null.
	 */
	private static String esc(String s) {
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	class OneLog implements Runnable {
		private static final int TRYTIMES = 2;

		private String mUserID = "";
		private String mOptType = "";
		private String mName = "";
		private String mValue = "";
		private String mTimeStampUrl = "";
		private String mUrl = "";
		
		private Context mContext = null;
		
		private volatile boolean mIsWorking = false;
		
		public OneLog(String userID, String optType, String name,String value,
				String timeStampUrl, String url,Context c) {
			Log.d("ooxx","UserID:"+userID+";OptType"+optType+";Name:"+name);
			mUserID = userID;
			mOptType = optType;
			mName = name;
			mValue = value;
			
			mIsWorking = true;
			mTimeStampUrl = timeStampUrl;
			mUrl = url;
			mContext = c;
		}
		public void stopTask() {
			mIsWorking = false;
		}

		@Override
		public void run() {
			mRunCount++;
			
			int retrytimes = 0;

			// Every network or parsing error is swallowed by the inner catch, after which break
			// ends the loop, so a failed send is not retried. Only an exception while building the
			// body, such as a null user id, reaches the second attempt.
			while (retrytimes < TRYTIMES) {
				retrytimes++;

				if (!mIsWorking)
					return;

				try {				
				
					// An empty user id is sent as "0".
					if(mUserID.length()==0)mUserID = "0";
					
					String loginfo="{\"id\":\""+esc(mUserID)+"\",\"optype\":\""+esc(mOptType)+
							"\",\"name1\":\""+esc(mName)+"\",\"value1\":\""+esc(mValue)+"\",\"imei\":\"+X.FuncHelp.getIMEI(mContext)+\"}";
					
					try{
						String temp=JsonClient.getRequest(mTimeStampUrl+"v=TT");
						if(temp!=null){
							// Unwrapping is by literal text: the exact success prefix is removed
							// and every "\"}" is deleted. A response with any other shape passes
							// through unchanged.
							temp=temp.replace("{\"error_code\":\"success\",\"data\":\"", "");
							temp=temp.replace("\"}","");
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
