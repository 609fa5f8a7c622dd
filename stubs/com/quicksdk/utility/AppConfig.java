// Stand-in for the host framework that loads this adapter (com.quicksdk), which can't be had here.
package com.quicksdk.utility;

import java.util.HashMap;

public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	private final HashMap<String, String> values = new HashMap<String, String>();

	public static AppConfig getInstance() {
		return instance;
	}

	/** The game's settings; a key never set gives "". */
	public String getConfigValue(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public void setConfigValue(String key, String value) {
		values.put(key, value);
	}
}
