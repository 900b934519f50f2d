package com.lorsania.interfaces;

public abstract interface ShadowCallBack {
	
	public void initView();
	
	public void initListener();
	
	public void updateData();
	
	public void destroy();

}
