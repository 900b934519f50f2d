/*
 * Builds GET connections with fixed timeouts shared by every caller: 30 seconds to connect and 120
 * seconds to wait for data, after which the read throws SocketTimeoutException.
 */
package com.lorsania.https;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
	private static final int CONNECT_TIMEOUT = 30 * 1000;// 连接超时30秒钟
	private static final int READ_TIMEOUT = 120 * 1000;// 等待数据超时120秒钟

	/**
	 * A GET connection, not yet connected: getResponseCode or getInputStream sends the request.
	 */
	public static HttpURLConnection getHttpUrlConn(String url) throws IOException {
		// A malformed url throws MalformedURLException, a kind of IOException, from here.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}
}
