package com.android.jietian.seaeasily.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Json cache file names, keyed by cache key
 */
public class CacheFileNames {
	/**
	 * Only keys listed here can be cached; JsonCache ignores or returns null for any other key.
	 */
	public static final Map<String, String> fileNames = new HashMap<String, String>();
	static {
		fileNames.put("home/banner", "home_banner.txt");
		fileNames.put("home/menu", "home_menu.txt");
		fileNames.put("home/news", "home_news.txt");

	}
}
