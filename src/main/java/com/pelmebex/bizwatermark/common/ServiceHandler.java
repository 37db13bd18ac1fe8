package com.pelmebex.bizwatermark.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the app's web service. Its address is the system property "bizwatermark.websrvc.url".
 */
public class ServiceHandler implements BizConstants {

	public String get_websrvc_url(int action) {
		String base = System.getProperty("bizwatermark.websrvc.url", "http://localhost:8080/");
		switch (action) {
		case DEVICE_ACTION:
			return base + "device";
		default:
			return base;
		}
	}

	/**
	 * POSTs the map form-encoded and returns the reply's body, or "" when the call fails.
	 */
	public String post_makeServiceCall(String url, HashMap<String, String> postDataParams) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "Web service call failed: " + e.getMessage());
			return "";
		}
	}
}
