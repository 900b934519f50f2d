package com.lorsania.utils.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class Md5CodeUtil {
	/**
	 * One digest shared by every call; it stays null if MD5 is unavailable.
	 */
	static MessageDigest md = null;

	static {
		try {
			md = MessageDigest.getInstance("MD5");// 返回实现指定摘要算法的的 MessageDigest 对象
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件md5值
	 */
	public static String getMd5Code(File file) {
		FileInputStream in = null;
		try {
			// Drops what an earlier call left in md when its read failed partway.
			md.reset();
			in = new FileInputStream(file);// 打开文件输入流
			byte[] buffer = new byte[892];// 读取用的字节缓冲区
			int len;
			// Reads in chunks, so a large file is hashed without loading it whole.
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			// digest() also resets md, so the next call starts fresh. Hex gives 32 lowercase
			// characters for the 16-byte MD5.
			return new String(Hex.encodeHex(md.digest()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null means the file could not be opened or read.
		return null;
	}

	public static void main(String[] args) {

	}

	/**
	 * 一个星期的日期
	 */
	public enum Weekday {

		/**
		 * 星期一
		 */
		MONDAY,
		/**
		 * 星期二
		 */
		TUESDAT,
		/**
		 * 星期三
		 */
		WEDNESDAY,
		/**
		 * 星期四
		 */
		THURSDAY,
		/**
		 * 星期五
		 */
		FRIDAY,
		/**
		 * 星期六
		 */
		SATURDAY,
		/**
		 * 星期日
		 */
		SUNDAY;
	}
}
