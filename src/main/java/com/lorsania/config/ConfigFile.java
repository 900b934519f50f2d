/*
 * Reads config.properties from the class path once, when the class is first used, and answers
 * every getValue call from that copy. A key the file lacks gives null.
 */
package com.lorsania.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件 config.properties, shipped on the class path with the app's code.
 */
public class ConfigFile {
	private static final String FILE_NAME = "config.properties";

	private static Properties properties = new Properties();

	// Loaded once; if the file is missing every key reads as null.
	static {
		InputStream in = ConfigFile.class.getClassLoader().getResourceAsStream(FILE_NAME);
		if (in != null) {
			try {
				properties.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getValue(String key) {
		return properties.getProperty(key);
	}
}
