// Stand-in for the host program's HTTP helper: Apache HttpClient form and multipart POSTs in UTF-8.
package com.drametia.support.http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class RequestInvoker {
	private int connectTimeOut = 10000;

	public void connectTimeOut(int ms) {
		connectTimeOut = ms;
	}

	public String post(String url, List<NameValuePair> form) throws IOException {
		return post(url, form, null);
	}

	public String post(String url, List<NameValuePair> form, Map<String, String> headers) throws IOException {
		return send(url, new UrlEncodedFormEntity(form, StandardCharsets.UTF_8), headers);
	}

	/** File值作为文件部分，其余按String.valueOf作为UTF-8文本部分 */
	public String postMultipart(Map<String, Object> parts, String url, Map<String, String> headers) throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532).setCharset(StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
		for (Map.Entry<String, Object> part : parts.entrySet()) {
			if (part.getValue() instanceof File) {
				File file = (File) part.getValue();
				builder.addBinaryBody(part.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
			} else {
				builder.addTextBody(part.getKey(), String.valueOf(part.getValue()), text);
			}
		}
		return send(url, builder.build(), headers);
	}

	private String send(String url, HttpEntity entity, Map<String, String> headers) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setConfig(RequestConfig.custom().setConnectTimeout(connectTimeOut).build());
		post.setEntity(entity);
		if (headers != null) {
			headers.forEach(post::setHeader);
		}
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse resp = client.execute(post)) {
			return EntityUtils.toString(resp.getEntity(), StandardCharsets.UTF_8);
		}
	}
}
