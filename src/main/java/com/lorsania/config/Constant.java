/*
 * Central list of service addresses: a base URL and picture URL read from the config file, plus
 * path suffixes that NdsSDK appends to the base URL to form each request address, and the client
 * tag value sent with each request.
 */
package com.lorsania.config;

public class Constant {
	/**
	 * Sent as the client_tag header by every request NdsSDK builds.
	 */
	public static final String TV_UCLIENT = "4";
	
	/**
	 * Read once from ConfigFile at class initialization; the paths below already start with a
	 * slash, so a trailing slash here would give a double slash.
	 */
	public static final String TV_URL = ConfigFile.getValue("url");
	
	public static final String TV_PICURL = ConfigFile.getValue("picurl");

	public static final String TV_FAMILY_LIST = "/family/lists";
	
	public static final String TV_LOGIN = "/account/login/";
	
	public static final String TV_TESTLOGIN = "/account/exampleUser";

	/**
	 * 获取图片目录
	 */
	public static final String TV_PICDIR = "/fm/photolist";
	/**
	 * 获取图片文件
	 */
	public static final String TV_PICFILE = "/fm/category_fySpace_file";
	/**
	 * 绑定邮箱
	 */
	public static final String TV_MAILBIND = "/account/bindinfo";
	/**
	 * 检查更新
	 */
	public static final String TV_UPDATE = "/version/versionUpdateTV";
	
	public static final String TV_NEWPIC = "/fm/family_pic";
	/**
	 * 获取家庭相册图片
	 */
	public static final String TV_FAMILY_PHOTOLIST = "/fm/timeline";
	
	public static final String TV_FAMILYS_PHOTOLIST = "/fm/timeImage";
	
	public static final String TV_FAMILYS_NOTPHOTOLIST = "/fm/notTimeImage";
	
	public static final String TV_DOWNLOADTOIMAGE = "/fm/download/preview";
}
