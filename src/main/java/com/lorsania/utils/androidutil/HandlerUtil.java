/*
 * Static slots for the current picture's position and details, with one copy shared by the whole
 * app.
 */
package com.lorsania.utils.androidutil;

/**
 * 传给图片浏览界面的当前图片信息
 */
public class HandlerUtil {
	public static int position;
	public static String fid, filename, size;
}
