/*
 * Client for an online price platform: it searches material prices, publishes price-inquiry
 * batches, lists batches, fetches their quotes and report file paths, uploads attachment files and
 * reads the remaining inquiry count. Each request method first calls initService, which loads the
 * base address once, then builds a form or multipart request carrying the current token and user
 * ID, posts it to the base address plus a fixed path, and treats a JSON reply with code 0 as
 * success. Failures caught inside the methods return an empty or default value and leave a message
 * in the shared error field that getLastError returns.
 */
package com.drametia.searchprice.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.comm.util.PropertyUtil;
import com.drametia.atom.cost.business.intf.IPrivilegeService;
import com.drametia.atom.systemparam.SystemPathInfo;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateAttach;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceResult;
import com.drametia.support.http.RequestInvoker;
import com.drametia.support.log.HyLogUtil;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 在线价格数据服务实现
 */

public class ZjtOnlinePriceService implements IOnlinePriceService {


	/**
	 * Connect timeout passed to each RequestInvoker, except in uploadPhoto, which passes 50000
	 * instead.
	 */
	private int timeOut = 10000;
	/**
	 * Base address read by initService, kept without a trailing slash; it stays empty when the
	 * config gives no value, and each path below is appended to it.
	 */
	private String serviceURL = "";// 服务接口
	/**
	 * Each public request method sets this to null on entry and to a message on failure, so
	 * getLastError reports only the latest call.
	 */
	private String error;// 获取过程中的错误提示
	/**
	 * 各操作接口URL
	 */
	private static String searchPriceURL = "/acquire/query";// 价格接口
	private static String uploadURL = "/inquire/upload";// 询价文件上传接口
	private static String askPricePublishURL = "/inquire/batch/publish";// 询价发布接口
	private static String askPriceListURL = "/inquire/batch/list";// 询价批次列表获取接口
	private static String askPriceResultURL = "/inquire/batch/price";// 询价结果获取接口
	private static String askPriceReportURL = "/inquire/batch/quotation";// 询价文件下载接口
	private static String askPriceLimitURL = "/inquire/times";// 询价次数查询接口
	/**
	 * 是否初始化
	 */
	private boolean inited = false;
	/**
	 * 权限接口
	 */
	private IPrivilegeService service = (IPrivilegeService) ServiceFactory.createService(IPrivilegeService.class);

	/**
	 * Returns null when there are no properties or the key is absent; initService turns that null
	 * into an empty base address.
	 */
	private String getPropertyValue(Properties properties, String propertyName) {
		if (properties != null && properties.containsKey(propertyName)) {
			return properties.getProperty(propertyName);
		}
		return null;
	}

	/**
	 * Joins base and path directly: a base of "base" with "/acquire/query" gives
	 * "base/acquire/query", which is why initService drops one trailing slash from the base.
	 */
	private String getFullURL(String opURL) {
		return serviceURL + opURL;
	}

	/**
	 * Token and user ID are asked of the privilege service on every request rather than stored, so
	 * each call carries the current login.
	 */
	private String getToken() {
		return service.getCurToken();
	}

	private String getClientCode() {
		return service.getCurUserID();
	}

	/**
	 * Copies each entry of the data object's "result" array into a SearchPriceMateInfo, with
	 * "ename" becoming the supplier and "issueDate" the date, then reads the "features" array;
	 * features are only read when "result" is present.
	 */
	private void buildSearchPriceResult(SearchPriceResult result, JSONObject json) {
		JSONArray resArr = json.getJSONArray("result");
		if (resArr != null) {
			for (int i = 0; i < resArr.size(); i++) {
				JSONObject mateJson = resArr.getJSONObject(i);
				SearchPriceMateInfo mate = new SearchPriceMateInfo();
				mate.setName(mateJson.getString("name"));
				mate.setSpec(mateJson.getString("spec"));
				mate.setUnit(mateJson.getString("unit"));
				mate.setBrand(mateJson.getString("brand"));
				mate.setPrice(mateJson.getDouble("price"));
				mate.setSupplyCompony(mateJson.getString("ename"));
				mate.setDate(mateJson.getString("issueDate"));
				result.getMates().add(mate);
			}
			JSONArray feaArr = json.getJSONArray("features");
			if (feaArr != null) {
				for (int i = 0; i < feaArr.size(); i++) {
					JSONObject feaJson = feaArr.getJSONObject(i);
					String name = feaJson.getString("name");
					String value = feaJson.getString("value");
					// Pairs with an empty name or value are skipped; a value such as "10~20" is
					// stored as the two options "10" and "20".
					if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(value)) {
						String[] split = value.split("~");
						result.getFeatures().addFeature(name, split);
					}
				}
			}
			result.setSuccess(true);
		} else {
			result.setMessage(error);
		}
	}

	@Override
	public SearchPriceResult searchPrice(String province, String city, String name, String features, String date) {
		error = null;
		SearchPriceResult result = new SearchPriceResult();
		if (!initService()) {
			error = "服务未初始化";
			result.setMessage(error);
			return result;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		List<NameValuePair> formList = new ArrayList<NameValuePair>();
		formList.add(new BasicNameValuePair("token", getToken()));
		formList.add(new BasicNameValuePair("province", province));
		// City and features are left out of the form when empty, while province, name and date are
		// always sent as given.
		if (!StringUtil.isEmpty(city)) {
			formList.add(new BasicNameValuePair("city", city));
		}
		formList.add(new BasicNameValuePair("name", name));
		if (!StringUtil.isEmpty(features)) {
			// The feature list is sent ending in a semicolon: "a:b" becomes "a:b;", and a list
			// already ending in ";" is sent unchanged.
			if (!features.endsWith(";")) {
				features += ";";
			}
			formList.add(new BasicNameValuePair("features", features));
		}
		formList.add(new BasicNameValuePair("clientCode", getClientCode()));
		formList.add(new BasicNameValuePair("date", date));
		String resp = null;
		try {
			resp = invoker.post(getFullURL(searchPriceURL), formList);
			JSONObject respObj = JSONObject.parseObject(resp);
			// A reply without a "code" key returns the result unmarked as success and without a
			// message.
			if (respObj.containsKey("code")) {
				// Success needs code 0 and a "data" object; any other reply copies the server's
				// "description" into error and into the result.
				if (respObj.getInteger("code") == 0 && respObj.containsKey("data")) {
					result.setSuccess(true);
					buildSearchPriceResult(result, respObj.getJSONObject("data"));
				} else {
					error = respObj.getString("description");
					result.setMessage(error);
				}
			}
		} catch (Exception e) {
			// Network errors and replies that cannot be parsed end here; the result keeps success
			// false and carries this message.
			error = "结果解析异常";
			result.setMessage(error);
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return result;
	}

	@Override
	public String askPricePublish(AskPriceInfo askPrice) {
		error = null;
		if (!initService()) {
			error = "服务未初始化";
			return error;
		}
		// A null request or one without materials is rejected before any request is built; the
		// message is both returned and kept in error.
		if (askPrice == null || CollectionUtil.isEmpty(askPrice.getMates())) {
			error = "无询价价信息";
			return error;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		Map<String, Object> map = new HashMap<>();
		map.put("token", getToken());
		map.put("clientCode", getClientCode());
		// The whole batch goes as one JSON field of the multipart form, built by
		// buildAskPriceJSON.
		map.put("askPiciJson", buildAskPriceJSON(askPrice));
		String result = null;
		try {
			result = invoker.postMultipart(map, getFullURL(askPricePublishURL), null);
			JSONObject respObj = JSONObject.parseObject(result);
			// On success a fixed confirmation is returned and error stays null; on failure the
			// returned text equals error, so callers tell the cases apart with getLastError.
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0) {
				return "发布询价成功，请等待!";
			}
			error = respObj.getString("description");
			return error;
		} catch (Exception e) {
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
			HyLogUtil.logError("查询失败，返回" + result);
			error = "解析异常";
		}
		return error;
	}

	/**
	 * The type field is always 0 and the urgent flag is sent as 1 or 0; each material becomes one
	 * entry of askPriceVos, in list order.
	 */
	private JSONObject buildAskPriceJSON(AskPriceInfo askPrice) {
		JSONObject ask = new JSONObject();
		ask.put("type", 0);
		ask.put("proName", askPrice.getProjectName());
		ask.put("piciName", askPrice.getName());
		ask.put("engineer", askPrice.getContact());
		ask.put("mobile", askPrice.getMobile());
		ask.put("qq", askPrice.getQq());
		ask.put("province", askPrice.getProvince());
		ask.put("city", askPrice.getCity());
		ask.put("isUrgent", askPrice.isUrgent() ? 1 : 0);
		// 询价材料信息
		List<JSONObject> mates = new ArrayList<>();
		for (AskPriceMateInfo mate : askPrice.getMates()) {
			mates.add(buildAskPriceMateJSON(mate));
		}
		// The list is serialized and reparsed so the field holds a JSONArray rather than a Java
		// list.
		JSONArray mateArr = JSONArray.parseArray(JSONObject.toJSONString(mates));
		ask.put("askPriceVos", mateArr);
		return ask;
	}

	private JSONObject buildAskPriceMateJSON(AskPriceMateInfo mate) {
		JSONObject json = new JSONObject();
		json.put("name", mate.getName());
		json.put("spec", mate.getSpec());
		// A missing amount is sent as "1".
		json.put("amount", mate.getAmount() == null ? "1" : mate.getAmount());
		json.put("unit", mate.getUnit());
		int level;
		// The grade comes as its code ("1" 普通 to "4" 高档, see PutXJComposite.getGrade); 1, 3
		// and 4 are sent as they are, any other code as 2. buildAskPriceMateInfo reverses this,
		// reading 2 and unknown codes as the middle grade.
		switch (mate.getGrade()) {
			case "1":
				level = 1;
				break;
			case "3":
				level = 3;
				break;
			case "4":
				level = 4;
				break;
			default:
				level = 2;
				break;
		}
		json.put("grade", level);
		json.put("brand", mate.getBrand());
		// At least one recommended price is requested: a count of 0 is sent as 1, a count of 3 as
		// 3.
		json.put("maxRecommendNum", mate.getPriceCnt() < 1 ? 1 : mate.getPriceCnt());
		// Tax and carriage are sent inverted, 0 when included and 1 when not, the same coding
		// buildAskPriceMateInfo reads back.
		json.put("tax", mate.isIncludeTax() ? 0 : 1);
		json.put("carriage", mate.isIncludeTrans() ? 0 : 1);
		json.put("remark", mate.getRemark());
		// Upload IDs of the attachments are joined with commas, skipping attachments without one:
		// IDs 12 and 34 give "12,34," and then "12,34".
		if (!CollectionUtil.isEmpty(mate.getAttachs())) {
			StringBuilder sb = new StringBuilder();
			for (AskPriceMateAttach attach : mate.getAttachs()) {
				if (attach.getUploadID() != null) {
					sb.append(attach.getUploadID()).append(",");
				}
			}
			// Drops the trailing comma; when no attachment has an ID the builder is empty and
			// attachIds is sent as an empty string.
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
			}
			json.put("attachIds", sb.toString());
		}
		return json;
	}

	@Override
	public List<AskPriceMateInfo> askPriceResult(String piciId) {
		error = null;
		// Returns an empty list on every caught failure and also when the batch has no quotes, so
		// only getLastError separates the two.
		List<AskPriceMateInfo> result = new ArrayList<>();
		if (!initService()) {
			error = "服务未初始化";
			return result;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		List<NameValuePair> formList = new ArrayList<>();
		formList.add(new BasicNameValuePair("token", getToken()));
		formList.add(new BasicNameValuePair("clientCode", getClientCode()));
		formList.add(new BasicNameValuePair("batchID", piciId));
		String resp = "";
		try {
			resp = invoker.post(getFullURL(askPriceResultURL), formList, null);
			JSONObject respObj = JSONObject.parseObject(resp);
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0 && respObj.containsKey("data")) {
				JSONArray jsonArray = respObj.getJSONArray("data");
				if (jsonArray == null || jsonArray.size() == 0) {
					return result;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					result.add(buildAskPriceMateInfo(jsonArray.getJSONObject(i)));
				}
			} else {
				error = "查询异常:" + (respObj.containsKey("description") ? respObj.getString("description") : "");
			}
		} catch (Exception e) {
			error = "查询异常";
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return result;
	}

	/**
	 * Maps one quote from the reply; "ename", "linkMan" and "linkMobile" describe the supplier and
	 * "createOn" becomes the publish date.
	 */
	private AskPriceMateInfo buildAskPriceMateInfo(JSONObject json) {
		AskPriceMateInfo info = new AskPriceMateInfo();
		info.setName(json.getString("name"));
		info.setSpec(json.getString("spec"));
		info.setUnit(json.getString("unit"));
		switch (StringUtil.getStringWhetherNull(json.getString("grade"))) {
			case "1":
				info.setGrade("普通");
				break;
			case "3":
				info.setGrade("中高档");
				break;
			case "4":
				info.setGrade("高档");
				break;
			default:
				info.setGrade("中档");
				break;
		}
		info.setBrand(json.getString("brand"));
		info.setPrice(json.getDouble("price"));
		info.setSupplyCompony(json.getString("ename"));
		info.setSupplyMan(json.getString("linkMan"));
		info.setSupplyMobile(json.getString("linkMobile"));
		info.setPubDate(json.getString("createOn"));
		// Review status 0, 1 and -1 each get a label; any other value leaves the label unset.
		Integer status = json.getInteger("flowStatue");
		if (status == 0) {
			info.setFlowStatue("未审核");
		} else if (status == 1) {
			info.setFlowStatue("通过");
		} else if (status == -1) {
			info.setFlowStatue("审核不通过");
		}
		// Read as published: 0 means included.
		info.setIncludeTax(json.getInteger("tax") == 0);
		info.setIncludeTrans(json.getInteger("carriage") == 0);
		info.setRemark(json.getString("remark"));
		return info;
	}

	@Override
	public Long uploadPhoto(File file) {
		error = null;
		if (!initService()) {
			error = "服务未初始化";
			return null;
		}
		// The file must exist locally; otherwise nothing is sent and null is returned with the
		// message in error.
		if (!file.exists()) {
			error = "上传的文件不存在";
			return null;
		}
		RequestInvoker invoker = new RequestInvoker();
		// Uploads get a longer connect timeout than the other requests.
		invoker.connectTimeOut(50000);
		Map<String, Object> map = new HashMap<>();
		map.put("token", getToken());
		map.put("clientCode", getClientCode());
		map.put("file", file);
		String result = null;
		try {
			result = invoker.postMultipart(map, getFullURL(uploadURL), null);
			JSONObject respObj = JSONObject.parseObject(result);
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0) {
				// The reply's data field is returned as the upload's numeric ID; every caught
				// failure returns null.
				return respObj.getLong("data");
			}
			error = respObj.containsKey("description") ? respObj.getString("description") : "查询异常" + result;
		} catch (Exception e) {
			error = "发生异常";
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return null;
	}

	/**
	 * Reads YCJ_URL from hycloud.conf in the workbench directory on the first call only. The flag
	 * becomes true even when the file or key is missing, so the base address then stays empty and
	 * the config is not read again; from the first call on this returns true.
	 */
	private boolean initService() {
		if (!inited) {
			Properties properties = PropertyUtil.getLocalProperty(new File(SystemPathInfo.getWorkBenchPath(), "hycloud.conf").getPath());
			if (null != properties) {
				serviceURL = getPropertyValue(properties, "YCJ_URL");
				if (StringUtil.isStringEmptyOrNull(serviceURL)) {
					serviceURL = "";
				} else if (serviceURL.endsWith("/")) {
					serviceURL = serviceURL.substring(0, serviceURL.length() - 1);
				}
			}
			inited = true;
		}
		return inited;
	}

	@Override
	public List<AskPriceInfo> askPriceList() {
		// As in askPriceResult, an empty list means either a failure or no batches; check
		// getLastError.
		List<AskPriceInfo> result = new ArrayList<>();
		error = null;
		if (!initService()) {
			error = "服务未初始化";
			return result;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		List<NameValuePair> formList = new ArrayList<>();
		formList.add(new BasicNameValuePair("token", getToken()));
		formList.add(new BasicNameValuePair("clientCode", getClientCode()));
		String resp = "";
		try {
			resp = invoker.post(getFullURL(askPriceListURL), formList, null);
			JSONObject respObj = JSONObject.parseObject(resp);
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0 && respObj.containsKey("data")) {
				JSONArray jsonArray = respObj.getJSONArray("data");
				if (jsonArray == null || jsonArray.size() == 0) {
					return result;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					result.add(buildAskPriceInfo(jsonArray.getJSONObject(i)));
				}
			} else {
				error = respObj.containsKey("description") ? respObj.getString("description") : "查询异常" + resp;
			}
		} catch (Exception e) {
			error = "查询异常";
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return result;
	}

	/**
	 * Keeps only the id, project name, batch name (sent as "batchName") and status of each batch.
	 */
	private AskPriceInfo buildAskPriceInfo(JSONObject jsonObject) {
		AskPriceInfo info = new AskPriceInfo();
		info.setId(jsonObject.getLongValue("id"));
		info.setProjectName(jsonObject.getString("proName"));
		info.setName(jsonObject.getString("batchName"));
		info.setStatus(jsonObject.getString("status"));
		return info;
	}

	@Override
	public List<String> askPriceReport(String piciId) {
		List<String> result = new ArrayList<>();
		error = null;
		if (!initService()) {
			error = "服务未初始化";
			return result;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		List<NameValuePair> formList = new ArrayList<>();
		formList.add(new BasicNameValuePair("token", getToken()));
		formList.add(new BasicNameValuePair("clientCode", getClientCode()));
		formList.add(new BasicNameValuePair("batchID", piciId));
		String resp = "";
		try {
			resp = invoker.post(getFullURL(askPriceReportURL), formList, null);
			JSONObject respObj = JSONObject.parseObject(resp);
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0 && respObj.containsKey("data")) {
				JSONArray jsonArray = respObj.getJSONArray("data");
				if (jsonArray == null || jsonArray.size() == 0) {
					return result;
				}
				for (int i = 0; i < jsonArray.size(); i++) {
					// Each report entry contributes its "filePath" string, in reply order.
					result.add(jsonArray.getJSONObject(i).getString("filePath"));
				}
			} else {
				error = respObj.containsKey("description") ? respObj.getString("description") : "查询异常" + resp;
			}
		} catch (Exception e) {
			error = "查询异常";
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return result;
	}

	@Override
	public int getAskPriceCount() {
		// Returns 0 both on failure and when the reply has no count, so a 0 needs getLastError to
		// be read.
		error = null;
		if (!initService()) {
			error = "初始化服务失败";
			return 0;
		}
		RequestInvoker invoker = new RequestInvoker();
		invoker.connectTimeOut(timeOut);
		List<NameValuePair> formList = new ArrayList<>();
		formList.add(new BasicNameValuePair("token", getToken()));
		formList.add(new BasicNameValuePair("clientCode", getClientCode()));
		String resp = "";
		try {
			resp = invoker.post(getFullURL(askPriceLimitURL), formList, null);
			JSONObject respObj = JSONObject.parseObject(resp);
			if (respObj.containsKey("code") && respObj.getInteger("code") == 0 && respObj.containsKey("data")) {
				Integer count = respObj.getInteger("data");
				return count == null ? 0 : count;
			} else {
				error = respObj.containsKey("description") ? respObj.getString("description") : "查询异常" + resp;
			}
		} catch (Exception e) {
			error = "查询异常";
			HyLogUtil.logError("获取数据失败：" + e.getMessage());
		}
		return 0;
	}

	@Override
	public String getLastError() {
		return error;
	}
}
