/*
 * Uploads files in one blocking HTTP POST and returns the server's result for each file. Each file
 * is read fully into memory, base64 encoded and put with its absolute path into a JSON array. That
 * array is URL-encoded as the single form field data. The reply is read as UTF-8 and parsed as a
 * JSON array, with one UploadResultBean per element; missing keys get the optInt and optString
 * defaults.
 */
package com.cyvovik.uploadfilebybase64.client;

import com.cyvovik.uploadfilebybase64.UploadResultBean;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client half of ServerUpload: sends files as base64 in the form parameter "data", a JSON array
 * [{localFilePath, base64Data}], and reads back the server's JSON array of results.
 * Blocking network call: run it off the main thread.
 */
public class ClientUplaod {

	public static List<UploadResultBean> upload(String url, List<File> files) throws Exception {
		JSONArray array = new JSONArray();
		for (File file : files) {
			JSONObject item = new JSONObject();
			item.put("localFilePath", file.getAbsolutePath());
			// Base64 output is plain ASCII, so decoding it as US-ASCII keeps the text exact.
			item.put("base64Data", new String(Base64.encode(readFile(file)), "US-ASCII"));
			array.put(item);
		}
		// URL encoding is needed because base64 contains + and /, and the JSON contains characters
		// a form body would misread; a raw + would arrive as a space.
		byte[] body = ("data=" + URLEncoder.encode(array.toString(), "UTF-8")).getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends the known body size up front, so the connection does not
			// buffer the body again.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// getInputStream throws for an HTTP error status, so a failed request surfaces as an
			// exception rather than a list.
			InputStream in = conn.getInputStream();
			String reply = new String(readStream(in), "UTF-8");
			in.close();

			List<UploadResultBean> list = new ArrayList<UploadResultBean>();
			JSONArray results = new JSONArray(reply);
			for (int i = 0; i < results.length(); i++) {
				JSONObject item = results.getJSONObject(i);
				UploadResultBean bean = new UploadResultBean();
				bean.setRet(item.optInt("ret"));
				bean.setMsg(item.optString("msg"));
				bean.setLocalFilePath(item.optString("localFilePath"));
				bean.setRemoteFileName(item.optString("remoteFileName"));
				list.add(bean);
			}
			return list;
		} finally {
			// The connection is disconnected on success and on failure alike.
			conn.disconnect();
		}
	}

	private static byte[] readFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
