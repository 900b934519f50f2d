/*
 * Builds the app's requests to the service at Constant.TV_URL and returns raw response bodies for
 * callers to parse. testLogin goes through the shared Volley queue and reports through listeners.
 * downloadToImage runs a commons-httpclient GET and returns the still-open method. The other calls
 * assemble headers and form pairs and delegate to CustomerHttpClient.post or posts, which block on
 * the calling thread and return body text or null. The class holds no state of its own, so any
 * instance serves all calls.
 */
package com.lorsania.https;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.lorsania.app.MyApplication;
import com.lorsania.config.Constant;
import com.lorsania.utils.common.Base64;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class NdsSDK implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The only asynchronous call here: the request is queued on MyApplication.mQueue, and listen
	 * receives the body or errorlistent receives the failure later.
	 */
	public void testLogin(Listener<String> listen, ErrorListener errorlistent) {
		String url = Constant.TV_URL + Constant.TV_TESTLOGIN;

		StringRequest stringRequest = new StringRequest(Method.POST, url,
				listen, errorlistent) {

			/* 请求参数设置 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Volley calls getParams only when it builds the POST body, so this fixed field
				// goes into every test-login request.
				params.put("key", "123456");
				return params;
			}

			@Override
            public Map<String, String> getHeaders() throws AuthFailureError {  
                Map<String, String> params = new HashMap<String, String>();  
                // Volley sends this map as the request headers, so only client_tag is sent.
                params.put("client_tag", Constant.TV_UCLIENT);  
                return params;  
            }  
		};

		MyApplication.mQueue.add(stringRequest) ;
	}

	/**
	 * Posts the user name and Base64-encoded password to the login path and returns the raw body,
	 * or null on any failure that post reports.
	 */
	public String login(String username, String password) {
		//密码编码
		String userpwd = "";
		// If encoding throws, userpwd stays empty and the request still goes out with an empty
		// usr_pwd.
		try {
			userpwd = Base64.encode(password);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		
		String url = Constant.TV_URL + Constant.TV_LOGIN;

		BasicNameValuePair param_name = new BasicNameValuePair("usr_name",
				username);
		BasicNameValuePair param_pwd = new BasicNameValuePair("usr_pwd",
				userpwd);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT), };

		return CustomerHttpClient.post(url, headers, param_name, param_pwd);
	}
	
	/**
	 * The f_id goes into the target query parameter Base64-encoded. On a 200 the returned
	 * GetMethod still holds the connection, so the caller reads the body and then calls
	 * releaseConnection. On any other status or a network error the connection is released and null
	 * is returned.
	 */
	public GetMethod downloadToImage(String uid,String token,String f_id,String length)
			throws Exception {

		// This client comes from commons-httpclient via SDKHttpClient, so none of
		// CustomerHttpClient's pool or timeout settings apply.
		HttpClient httpClient = SDKHttpClient.getHttpClient();
		
		// 请求服务地址
		String url = Constant.TV_URL + Constant.TV_DOWNLOADTOIMAGE + "/?target=" + Base64.encode(f_id);
		// 创建GET请求
		GetMethod getMethod = SDKHttpClient.getMethod(url);
		
		getMethod.setRequestHeader("usr_id", uid);
		getMethod.setRequestHeader("usr_token", token);
		getMethod.setRequestHeader("client_tag", Constant.TV_UCLIENT);

		String httpclientContent = url + "f_id=" + f_id + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		
		try {
			// 得到服务请求反馈结果
			int statusCode = httpClient.executeMethod(getMethod);
			// 判断返回的状态，200表示返回正常
			if (statusCode != HttpStatus.SC_OK) {
				getMethod.releaseConnection();
				getMethod = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			getMethod.releaseConnection();
			getMethod = null;
		}

		return getMethod;
	}

	/**
	 * Posts space_id with the identity headers and returns the raw body from posts, or null on a
	 * non-200 response or a failure.
	 */
	public String getFamliyList(String uid, String token, String space) {

		String url = Constant.TV_URL + Constant.TV_FAMILY_LIST;
		
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		
		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);

		// Every call that carries a user sends this same trio of client_tag, usr_id and usr_token.
		// login, testLogin and checkUpdate send client_tag alone.
		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		return CustomerHttpClient.posts(url, headers, param_space);
	}

	/**
	 * Same shape as getFamliyList, against the timeline path.
	 */
	public String getFamliyPhotoList(String uid, String token, String space) {

		String url = Constant.TV_URL + Constant.TV_FAMILY_PHOTOLIST;
		
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		
		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		return CustomerHttpClient.posts(url, headers, param_space);
	}
	
	/**
	 * Sends cursor and offset as -1 alongside space_id and express, and returns the body unparsed.
	 */
	public String getFamliyPhotosList(String uid, String token, String space,String express) {

		String url = Constant.TV_URL + Constant.TV_FAMILYS_PHOTOLIST;

		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		
		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);
		
		BasicNameValuePair param_express = new BasicNameValuePair("express",
				express);
		
		BasicNameValuePair param_cursor = new BasicNameValuePair("cursor",
				"-1");
		
		BasicNameValuePair param_offset = new BasicNameValuePair("offset",
				"-1");

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };
		
		return CustomerHttpClient.posts(url, headers, param_space,param_express,param_cursor,param_offset);
	}

	/**
	 * Like getFamliyPhotosList, but with no express parameter and no logging.
	 */
	public String getFamliyNotTimePhotosList(String uid, String token, String space) {

		String url = Constant.TV_URL + Constant.TV_FAMILYS_NOTPHOTOLIST;
		
		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);
		
		BasicNameValuePair param_cursor = new BasicNameValuePair("cursor",
				"-1");
		
		BasicNameValuePair param_offset = new BasicNameValuePair("offset",
				"-1");

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };
		
		return CustomerHttpClient.posts(url, headers, param_space,param_cursor,param_offset);
	}

	/**
	 * Posts no form fields, only the identity headers, and returns the body through post.
	 */
	public String getMailbind(String uid, String token) {
		String url = Constant.TV_URL + Constant.TV_MAILBIND;
		
		String httpclientContent = url + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		return CustomerHttpClient.post(url, headers);
		
	}

	/**
	 * Needs no user identity: only client_tag is sent, with an empty form body.
	 */
	public String checkUpdate() {
		String url = Constant.TV_URL + Constant.TV_UPDATE;

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT), };

		return CustomerHttpClient.post(url, headers);
	}

	/**
	 * cursor and offset pass through as given, and the type argument is sent under the name
	 * category.
	 */
	public String getPicDir(String cursor, String offset, String uid,
			String token, String space, String type) {
		String url = Constant.TV_URL + Constant.TV_PICDIR;

		BasicNameValuePair param_cursor = new BasicNameValuePair("cursor",
				cursor);
		BasicNameValuePair param_offset = new BasicNameValuePair("offset",
				offset);
		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);
		BasicNameValuePair param_type = new BasicNameValuePair("category",
				type);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		return CustomerHttpClient.posts(url, headers, param_cursor,
				param_offset, param_space, param_type);
	}

	/**
	 * The argument order differs from getPicDir, with type before space here, and f_pid is sent
	 * under the field name f_id.
	 */
	public String getPicFile(String f_pid, String cursor, String offset,
			String uid, String token, String type, String space) {
		String url = Constant.TV_URL + Constant.TV_PICFILE;

		BasicNameValuePair param_f_id = new BasicNameValuePair("f_id", f_pid);

		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);

		BasicNameValuePair param_cursor = new BasicNameValuePair("cursor",
				cursor);

		BasicNameValuePair param_offset = new BasicNameValuePair("offset",
				offset);

		BasicNameValuePair param_type = new BasicNameValuePair("category",
				type);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		return CustomerHttpClient.posts(url, headers, param_f_id, param_space,
				param_cursor, param_offset, param_type);
	}

	/**
	 * Sends fid under the name f_pid, the reverse of getPicFile's naming, and requests a garbage
	 * collection before returning the body.
	 */
	public String getNewPic(String uid, String token, String fid, String space) {
		String url = Constant.TV_URL + Constant.TV_NEWPIC;

		BasicNameValuePair param_fid = new BasicNameValuePair("f_pid", fid);

		BasicNameValuePair param_space = new BasicNameValuePair("space_id",
				space);

		Header[] headers = { new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token) };

		String res = CustomerHttpClient.posts(url, headers, param_fid,
				param_space);

		System.gc();
		return res;
	}

}
