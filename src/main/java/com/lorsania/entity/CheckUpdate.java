/*
 * Holds a version check answer. Every field is a string, so callers must parse version_code and
 * compatible_code into numbers before comparing them, and there are no setters.
 */
package com.lorsania.entity;

/**
 * 版本检查结果. Gson fills it from the server's JSON, so the field names are its keys.
 */
public class CheckUpdate {
	private String version_name;
	private String version_code;
	// 可兼容的最低版本号, below it the update is forced
	private String compatible_code;
	// 更新内容, lines separated by "|"
	private String content;
	private String download_path;

	public String getVersion_name() {
		return version_name;
	}

	public String getVersion_code() {
		return version_code;
	}

	public String getCompatible_code() {
		return compatible_code;
	}

	public String getContent() {
		return content;
	}

	public String getDownload_path() {
		return download_path;
	}
}
