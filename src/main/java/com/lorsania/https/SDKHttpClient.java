/*
 * Builds Apache commons-httpclient clients and GET/POST methods with fixed timeouts and retry
 * handling, then runs a method and reads its body as a string. A caller makes a client with
 * getHttpClient and a method with postMethod or getMethod, then passes both to result or
 * getResult. Those two execute the request, read the body and, in every case, release the
 * connection and close idle connections.
 */
package com.lorsania.https;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 获取httpClient
 */
public class SDKHttpClient {
	/**
	 * Connect timeout of 30000 ms, applied only by getHttpClient, to the client's connection
	 * manager.
	 */
	private static final int REQUEST_TIMEOUT = 30*1000;//设置请求超时30秒钟
	/**
	 * Read timeout of 120000 ms, set on each method rather than on the client.
	 */
	private static final int SO_TIMEOUT = 120*1000;  //设置等待数据超时120秒钟
	private static final String CHARSET = "UTF-8";

	/**
	 * A new client is built on each call, so calls that get separate clients share no connections.
	 */
	public static HttpClient getHttpClient(){
		HttpClient httpclient = new HttpClient();
		
		//设置连接超时
		httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(REQUEST_TIMEOUT);

		return httpclient;
	}

	public static PostMethod postMethod(String pathUrl) {
		PostMethod method = new PostMethod(pathUrl);
		// The request content charset is set from a literal here, not from CHARSET.
		method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		// 设置超时的时间
		//Socket超时
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, SO_TIMEOUT);
		//设置请求重试机制
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler());
		// The DefaultHttpMethodRetryHandler set above retries with the library's default count.
		return method;
	}
	
    public static GetMethod getMethod(String pathUrl) {
    	GetMethod method = new GetMethod(pathUrl);
    	method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
    	// 设置超时的时间
		//Socket超时
    	method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, SO_TIMEOUT);
		//设置请求重试机制
    	method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler());
		return method;
    }
    
    /**
     * Executes the POST and returns its body as built by CustomerHttpClient.getData. On a status
     * other than 200 the stream stays null and is still passed to getData. Any exception makes the
     * result null.
     */
    public static String result(HttpClient httpClient,PostMethod postMethod) {
		String res =null;
		InputStream in = null;
		try {
			int statusCode =  httpClient.executeMethod(postMethod);
			if(statusCode==HttpStatus.SC_OK){
				in = postMethod.getResponseBodyAsStream();
            }
			res = CustomerHttpClient.getData(in);	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in!=null){
                 try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
             }
			// Done whatever the outcome, so the connection goes back to its manager;
			// closeIdleConnections(0) then closes every idle connection.
			postMethod.releaseConnection();
			
			//关闭空闲连接
			httpClient.getHttpConnectionManager().closeIdleConnections(0);
		}
		return res;
    }
    
    /**
     * Get方式，返回string类型的数据
     * @param httpClient 
     * @param getMethod 
     * @return 如果程序捕获到异常 则返回null
     */
    public static String getResult(HttpClient httpClient,GetMethod getMethod) {
		String res =null;
		InputStream in = null;
		try {
			// Same flow as result, but for a GET method.
			int statusCode =  httpClient.executeMethod(getMethod);
			if(statusCode==HttpStatus.SC_OK){
				in = getMethod.getResponseBodyAsStream();
            }
			res = CustomerHttpClient.getData(in);	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in!=null){
                 try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
             }
			getMethod.releaseConnection();
			
			//关闭空闲连接
			httpClient.getHttpConnectionManager().closeIdleConnections(0);
		}
		return res;
    }
}
