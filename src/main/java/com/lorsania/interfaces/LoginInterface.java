/*
 * Declares login callbacks: checkLocal returns an int for a LoginBean, and showMessage takes an
 * int flag.
 */
package com.lorsania.interfaces;

import com.lorsania.entity.LoginBean;

public interface LoginInterface {
	public void login();
	
	public int checkLocal(LoginBean bean);
	
	public void showMessage(int flag);

	public void regObservers(LoginInterface login);
	
	public void showLoginDialog();

}
