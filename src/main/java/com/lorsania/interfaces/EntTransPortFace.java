/*
 * Holds only the onTransPortListen callback interface, with one no-argument method.
 */
package com.lorsania.interfaces;

public abstract class EntTransPortFace {
	//网络传输的监听器
	public interface onTransPortListen{
		public void onTransPortListen();
	}
}
