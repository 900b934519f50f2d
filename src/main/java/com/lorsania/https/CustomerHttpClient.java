/*
 * Provides one lazily built, pooled Apache HttpClient for the process, plus two helpers that POST
 * a URL-encoded form and return the response body as a String. post and posts both get the shared
 * client, send the form with the caller's headers, and on HTTP 200 read the body through getData
 * or getDatas. Any other status discards the body. Encoding, protocol and I/O failures are logged
 * rather than thrown, so callers just see null.
 */
package com.lorsania.https;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class CustomerHttpClient {
	/**
	 * Built on the first getHttpClient call and reused after that. It is never reset, so these
	 * settings hold for the life of the process.
	 */
	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * Used for the form body encoding and the default content charset. Response decoding below
	 * does not use it.
	 */
	private static final String CHARSET = HTTP.UTF_8;

	private static final String TAG = "CustomerHttpClient";

	/**
	 * 获得自定义的HttpClient
	 * 
	 * @return
	 */
	public static synchronized HttpClient getHttpClient() {

		// The method is synchronized, so two first callers cannot each build a client.
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// Sends Expect: 100-continue, so the server can reject a request before the body goes
			// out.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;"
									+ "en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko)"
									+ " Version/4.0 Mobile Safari/533.1");

			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, 10000);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, 30000);

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Plain and TLS sockets on ports 80 and 443. A URL whose scheme is not registered here
			// fails at execute.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// The thread-safe pool manager lets this single client serve concurrent callers.
			customerHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customerHttpClient;
	}

	/**
	 * Returns the decoded body on 200, or null on any other status or on a caught failure. It
	 * differs from post only in reading through getDatas.
	 */
	public static String posts(String url, Header[] headers,
			NameValuePair... params) {
		String res = null;
		try {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			for (NameValuePair param : params) {
				formparams.add(param);
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					CHARSET);
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			request.setHeaders(headers);

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			// A response that is not 200 is discarded, so res stays null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream isRef = null;
				try {
					isRef = response.getEntity().getContent();
					// A read failure is printed and swallowed here, which leaves res null, while
					// the finally still closes the stream.
					res = getDatas(isRef);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (isRef != null) {
						// If close throws, the outer IOException catch logs it, and the body
						// already read is still returned.
						isRef.close();
					}
				}
			} else if (response.getEntity() != null) {
				// Consumed unread, so the connection goes back to the pool.
				response.getEntity().consumeContent();
			}
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w(TAG, e.getMessage());
		} catch (IOException e) {
			Log.w("httpclient", e);
			Log.w(TAG, "连接失败");
		}
		return res;
	}

	/**
	 * Used by NdsSDK for login, mail binding and update checks.
	 */
	public static String post(String url, Header[] headers,
			NameValuePair... params) {
		String res = null;
		try {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			// With no params, as from getMailbind or checkUpdate, nothing is added and an empty
			// form body is posted.
			for (NameValuePair param : params) {
				formparams.add(param);
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					CHARSET);
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			request.setHeaders(headers);

			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream isRef = null;
				try {
					isRef = response.getEntity().getContent();
					res = getData(isRef);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (isRef != null) {
						isRef.close();
					}
				}
			} else if (response.getEntity() != null) {
				// Consumed unread, so the connection goes back to the pool.
				response.getEntity().consumeContent();
			}
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w(TAG, e.getMessage());
		} catch (IOException e) {
			Log.w("httpclient", e);
			Log.w(TAG, "连接失败");
		}
		return res;
	}

	/**
	 * Reads the stream to its end into memory in 1024-byte chunks, then decodes it with the
	 * platform default charset. An IOException is rethrown wrapped in a plain Exception. The
	 * stream itself is not closed here.
	 */
	public static String getDatas(InputStream inputStream) throws Exception{
	
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
		byte[] buff = new byte[1024];
		int len = 0;
		String data;
		
		try{
			// read returns -1 only at end of stream. For example, a 2500-byte body can arrive as
			// 1024, 1024 and 452.
			while((len = inputStream.read(buff)) != -1){
				outputStream.write(buff, 0, len);
			}
			
			byte[] bytes  = outputStream.toByteArray();
			// 使用弱引用持有缓存区
			WeakReference<byte[]> bytesref = new WeakReference<byte[]>(bytes); 
			data = new String(
					bytesref.get());
		}catch(IOException ex){
			throw new Exception(ex.getMessage(), ex);
		}finally{
			outputStream.close();
			System.gc(); //调用垃圾回收. 
		}
		System.gc(); //调用垃圾回收. 

		return data;
	}

	/**
	 * Uses the same chunked read and default-charset decode as getDatas, but without the weak
	 * reference or the garbage-collection requests.
	 */
	public static String getData(InputStream inputStream) throws Exception{
	
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
		byte[] buff = new byte[1024];
		int len = 0;
		
		try{
			while((len = inputStream.read(buff)) != -1){
				outputStream.write(buff, 0, len);
			}
			
			byte[] bytes  = outputStream.toByteArray();

			String data = new String(
					bytes);
			return data;
		}catch(IOException ex){
			throw new Exception(ex.getMessage(), ex);
		}finally{
			outputStream.close();
		}
	}

}
