/*
 * Validates login input, logs in through NdsSDK, and reports each outcome as an integer code to a
 * registered observer. regObservers must be called first, because showMessage forwards to that
 * observer. checkLocal checks the form fields, login sends lastLoginBean's credentials, and on a
 * server code of "0" the result is saved to the "tvuserInfo" preferences.
 */
package com.lorsania.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorsania.entity.LoginBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.interfaces.LoginInterface;
import com.lorsania.utils.common.StringUtil;

public class LoginDao implements LoginInterface {
	private NdsSDK ndsSDK;
	// 登录信息Bean,用于上次登录保存信息
	private LoginBean lastLoginBean;
	// 本次登陆
	private LoginBean loginBean;
	// 数据层通知ui层变化
	private LoginInterface loginInterface;
	// 保存用户的信息
	private SharedPreferences preferencest;
	private SharedPreferences.Editor editor;

	public LoginDao(Context context, LoginBean lastLoginBean) {

		ndsSDK = new NdsSDK();
		this.lastLoginBean = lastLoginBean;
		loginBean = new LoginBean();
		preferencest = context.getSharedPreferences("tvuserInfo",
				Context.MODE_PRIVATE);
	}

	public LoginBean getLastLoginBean() {
		return lastLoginBean;
	}

	public void setLastLoginBean(LoginBean lastLoginBean) {
		this.lastLoginBean = lastLoginBean;
	}

	@Override
	public int checkLocal(LoginBean logbean) {
		String usrname = logbean.getUsr_name();
		String usrpwd = logbean.getUsr_pwd();
		return checklocal(usrname, usrpwd);
	}

	@Override
	public void showLoginDialog() {

	}

	@Override
	public void login() {
		try {
			String jsonlogin = ndsSDK.login(lastLoginBean.getUsr_name(),
					lastLoginBean.getUsr_pwd());
			Gson gson = new Gson();
			// 解析Login返回的json
			loginBean = gson.fromJson(jsonlogin, LoginBean.class);
			// check ignores its argument and reads loginBean's code; a reply without a code throws
			// here and is reported as 14.
			check(loginBean.getCode());
		} catch (Exception e) {
			// Any failure in the SDK call, parsing or saving, including a null lastLoginBean,
			// becomes message 14.
			showMessage(14);
		}
	}

	@Override
	public void showMessage(int message) {

		// 控制登陆时的ui变化
		loginInterface.showMessage(message);
	}

	@Override
	public void regObservers(LoginInterface loginInterface) {
		this.loginInterface = loginInterface;
	}

	// 保存登录信息
	private void saveInfo() {
		// clear removes every key in "tvuserInfo" before writing, so only these five remain; the
		// username comes from lastLoginBean and the ids from the server reply.
		editor = preferencest.edit();
		editor.clear();// 清除上一次存储的信息---
		editor.putString("username", lastLoginBean.getUsr_name());
		editor.putString("tv_uid", loginBean.getUsr_id());
		editor.putString("tv_utoken", loginBean.getUsr_token());
		editor.putString("homeSpace", loginBean.getHome_id());
		editor.putString("isenter", "1");
		editor.commit();
	}

	// 检查本地信息是否符合规范
	private int checklocal(String usrname, String usrpwd) {
		// 12 means all checks passed. The first failing rule wins: an empty name gives 7 even when
		// the password is also empty, and a 17-character password gives 11 once the name checks
		// pass.
		int message = 12;
		// 判断用户名和密码是否为空
		if (StringUtil.isEmpty(usrname)) {
			message = 7;
		} else if (StringUtil.isEmpty(usrpwd)) {
			message = 8;
		} else if (!StringUtil.isEmail(usrname)) {
			message = 9;
		} else if (usrname.length() > 32) {
			message = 10;
		} else if (usrpwd.length() < 6 || usrpwd.length() > 16) {
			message = 11;
		}
		// 更新UI
		showMessage(message);
		return message;
	}

	// 解析登录返回信息
	private void check(String code) {
		if (loginBean.getCode().equals("0")) {
			// 登录成功保存用户信息
			saveInfo();
			showMessage(0);
		} else {
			showMessage(1);
		}
	}

}
