/*
 * Logs in asynchronously through a Volley request from NdsSDK and saves the returned uid, token
 * and home space to the "tvuserInfo" preferences. Success is handled only in the listener and
 * errors are only logged. The other LoginInterface methods do nothing, and checkLocal returns 0.
 */
package com.lorsania.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorsania.entity.LoginBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.interfaces.LoginInterface;

public class TestLoginDao implements LoginInterface {
	private NdsSDK ndsSDK;
	private LoginBean testLoginBean;

	private SharedPreferences preferencest;
	private SharedPreferences.Editor editor;

	public TestLoginDao(Context context) {

		this.ndsSDK = new NdsSDK();
		this.testLoginBean = new LoginBean();
		preferencest = context.getSharedPreferences("tvuserInfo",
				Context.MODE_PRIVATE);
	}

	@Override
	public void showLoginDialog() {

	}

	@Override
	public void login() {
		Response.Listener<String> listen = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 返回内容含登录令牌，不写入日志
				Log.e("response", "login response received");
				Gson gson = new Gson();
				// 解析Login返回的json
				testLoginBean = gson.fromJson(response, LoginBean.class);
				saveInfo();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", "失败=" + error);
			}
		};

		ndsSDK.testLogin(listen, errorListener);
	}

	@Override
	public void showMessage(int message) {

	}

	@Override
	public void regObservers(LoginInterface loginInterface) {

	}

	private void saveInfo() {
		editor = preferencest.edit();
		// This uses the same preferences file as LoginDao, so clearing it also drops the username
		// and isenter values that LoginDao wrote.
		editor.clear();// 清除上一次存储的信息---
		editor.putString("tv_uid", testLoginBean.getUsr_id());
		editor.putString("tv_utoken", testLoginBean.getUsr_token());
		editor.putString("homeSpace", testLoginBean.getHome_id());
		editor.commit();
	}

	@Override
	public int checkLocal(LoginBean usrmsg) {
		// Always 0, without looking at usrmsg.
		return 0;
	}

}
