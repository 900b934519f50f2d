/*
 * Builds a new Gson on each call and reads the text as a string-keyed map. Nested objects become
 * maps and arrays become lists. A null argument also gives null.
 */
package com.lorsania.utils.common;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

	/**
	 * A JSON object as a map, or null when the text is not one. Whole numbers come back as Long
	 * (a code of 0 reads "0", not "0.0").
	 */
	public static Map<String, Object> getMap(String json) {
		Gson gson = new GsonBuilder().setObjectToNumberStrategy(
				ToNumberPolicy.LONG_OR_DOUBLE).create();
		try {
			return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
