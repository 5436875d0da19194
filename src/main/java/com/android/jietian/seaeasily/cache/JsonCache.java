/*
 * Stores JSON strings in files under the app cache directory and reads them back as objects or
 * lists through fastjson. Each key passed in is looked up in CacheFileNames.fileNames. Keys that
 * are missing there, or that map to an empty file name, are ignored on save and give null on load.
 * saveJson writes through writeFile, or deletes the file when the JSON is empty. loadObject and
 * loadList both read through readFile before parsing.
 */
package com.android.jietian.seaeasily.cache;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.List;

/**
 * Json cache helper
 */
public class JsonCache {
	/**
	 * 保存Json集合数据，json为空时删除缓存文件
	 * 
	 * @param fileName
	 *            缓存键
	 */
	public static void saveJson(String fileName, String json) {
		if (StringUtils.isEmpty(fileName)) {
			return;
		}
		if (!CacheFileNames.fileNames.containsKey(fileName)) {
			return;
		}
		if (StringUtils.isEmpty(CacheFileNames.fileNames.get(fileName))) {
			return;
		}
		// The mapped name is appended directly to the cache directory path string. For example,
		// saveJson("home/banner", "") removes home_banner.txt there instead of writing an empty
		// file.
		File file = new File(FileUtils.getCacheDirPath()
				+ CacheFileNames.fileNames.get(fileName));
		if (StringUtils.isEmpty(json)) {
			if (file.exists()) {
				file.delete();
			}
		} else {
			writeFile(file, json);
		}
	}

	/**
	 * 加载Json序列化的对象
	 */
	public static <T> T loadObject(Class<T> cls, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}
		if (!CacheFileNames.fileNames.containsKey(fileName)) {
			return null;
		}
		if (StringUtils.isEmpty(CacheFileNames.fileNames.get(fileName))) {
			return null;
		}
		File file = new File(FileUtils.getCacheDirPath()
				+ CacheFileNames.fileNames.get(fileName));
		if (!file.exists() || file.length() <= 0) {
			return null;
		}
		String json = readFile(file);
		if (!StringUtils.isEmpty(json)) {

			T list = null;
			try {
				// Any parse failure is swallowed, so a corrupt cache file gives null just like an
				// absent one.
				list = JSON.parseObject(json, cls);
			} catch (Exception e) {
			}

			return list;
		}
		return null;
	}

	/**
	 * 加载Json列表序列化的对象
	 */
	public static <T> List<T> loadList(Class<T> cls, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}
		if (!CacheFileNames.fileNames.containsKey(fileName)) {
			return null;
		}
		if (StringUtils.isEmpty(CacheFileNames.fileNames.get(fileName))) {
			return null;
		}
		File file = new File(FileUtils.getCacheDirPath()
				+ CacheFileNames.fileNames.get(fileName));
		if (!file.exists() || file.length() <= 0) {
			return null;
		}
		String json = readFile(file);
		if (!StringUtils.isEmpty(json)) {
			
			List<T> list = null;
			try{
				list = JSON.parseArray(json, cls);
			}catch(Exception e){}
			
			return list;
		}
		return null;
	}

	/**
	 * 写传入的字符串到指定文件
	 * 
	 * @param file
	 *            指定文件
	 * @param info
	 *            传入的字符
	 */
	private static void writeFile(File file, String info) {
		PrintWriter writer;
		try {
			// The FileOutputStream opened below is not in append mode, so it truncates the file
			// and the new JSON fully replaces the old entry.
			if (!file.exists()) {
				file.createNewFile();
			}
			writer = new PrintWriter(new FileOutputStream(file));
			writer.write(info);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			FileLogger.debug("sCache", "JSON缓存数据文件写入失败:" + e.getMessage());
		}
		FileLogger.debug("sCache", "JSON缓存数据文件写入成功");
	}

	/**
	 * 读取指定文件里的内容
	 */
	private static String readFile(File file) {
		FileInputStream in = null;
		StringBuilder sBuilder = null;
		try {
			in = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			sBuilder = new StringBuilder();
			// Lines are joined without line breaks. Whitespace between JSON tokens carries no
			// meaning, so the parsed result is the same.
			while ((line = br.readLine()) != null) {
				sBuilder.append(line);
			}
			return sBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
		}
		// Reached only after an IOException, so an unreadable file gives null to the loaders.
		return null;
	}

}
