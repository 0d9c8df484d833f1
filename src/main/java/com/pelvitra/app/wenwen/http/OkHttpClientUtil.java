/*
 * Lazily builds one OkHttpClient with a 15-second connect timeout and a 30-second read timeout,
 * and returns it on every call. The method is synchronized so that concurrent first calls build
 * only one client.
 */
package com.pelvitra.app.wenwen.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that every screen posts through.
 */
public class OkHttpClientUtil {
	private static OkHttpClient client;

	public static synchronized OkHttpClient initClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}
}
