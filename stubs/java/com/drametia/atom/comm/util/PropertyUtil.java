// Stand-in for the host program's property-file reader.
package com.drametia.atom.comm.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class PropertyUtil {

	/** 读取本地配置文件（UTF-8），文件不存在或读取失败时返回null */
	public static Properties getLocalProperty(String path) {
		try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
			Properties properties = new Properties();
			properties.load(reader);
			return properties;
		} catch (IOException e) {
			return null;
		}
	}
}
