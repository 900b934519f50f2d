/*
 * Mutable holder for a login result: a user id and token pair, a code and a home id, with no
 * parsing or checks of its own.
 */
package com.lorsania.entity;

public class TestLoginBean {
	private String usr_id;
	private String usr_token;
	private String code;
    private String home_id;
    
	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	public String getUsr_token() {
		return usr_token;
	}

	public void setUsr_token(String usr_token) {
		this.usr_token = usr_token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHome_id() {
		return home_id;
	}

	public void setHome_id(String home_id) {
		this.home_id = home_id;
	}

	@Override
	public String toString() {
		// The text covers id, token and code only, so home_id does not appear in logs built from
		// it.
		return "ent_uid:" + usr_id + ",ent_utoken:" + usr_token + ",code:"+code ;
	}
}
