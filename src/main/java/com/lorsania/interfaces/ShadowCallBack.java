/*
 * Declares hooks for view setup, listener setup, data updates and teardown that implementers
 * supply.
 */
package com.lorsania.interfaces;

public interface ShadowCallBack {
	
	public void initView();
	
	public void initListener();
	
	public void updateData();
	
	public void destroy();

}
