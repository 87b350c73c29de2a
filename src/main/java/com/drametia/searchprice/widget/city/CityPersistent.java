/*
 * Loads the nationwide province list from the bundled resource txt/city.txt. The file is read as
 * UTF-8 into one string and logged, then parsed as a JSON list of Provice.
 */
package com.drametia.searchprice.widget.city;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.support.log.HyLogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CityPersistent {

	/**
	 * 说明: 获取全国所有省
	 * @return List<Provice>
	 */
	public List<Provice> getAllProvice() {
		String json = getJsonFromFile();
		
		HyLogUtil.logInfo("全国省市:" + json);
		try {
			// The anonymous TypeReference keeps the generic List<Provice> type so fastjson can
			// build Provice elements.
			return JSON.parseObject(json, new TypeReference<List<Provice>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only when parsing throws, so callers must expect null.
		return null;

	}

	/**
	 * 说明: 读取txt当中地址json字符串
	 * @return String
	 */
	private String getJsonFromFile() {

		StringBuffer strbuffer = new StringBuffer();
		InputStream input = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader in = null;
		String jsonFileName = "txt/city.txt";
		try {
			
			input = ResourceManager.getFileAsInputStream(CityPersistent.class, jsonFileName);
			inputStreamReader = new InputStreamReader(input, "UTF-8");
			in = new BufferedReader(inputStreamReader);
			String str;
			// readLine drops line breaks, so the lines are appended end to end, which JSON parsing
			// tolerates.
			while ((str = in.readLine()) != null) {
				strbuffer.append(str);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The streams are closed from outermost to innermost, and any close error is only
			// printed.
			try {
				if(in != null){
					in.close();
				}
				if(inputStreamReader != null){
					inputStreamReader.close();
				}
				if(input !=null){
					input.close();
				}
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// After a read error this returns whatever was read before it, possibly nothing.
		return strbuffer.toString();
	}

}
