/*
 * Plain holder whose setters store values as given, without checks or trimming; a field left unset
 * reads as null.
 */
package com.lorsania.entity;

/**
 * The login answer (fields of TestLoginBean) plus the user name and password typed in.
 */
public class LoginBean extends TestLoginBean {
	private String usr_name;
	private String usr_pwd;

	public String getUsr_name() {
		return usr_name;
	}

	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}

	public String getUsr_pwd() {
		return usr_pwd;
	}

	public void setUsr_pwd(String usr_pwd) {
		this.usr_pwd = usr_pwd;
	}
}
