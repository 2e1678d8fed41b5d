// Stand-in for xUtils' HttpUtils: sends a real HTTP request with HttpURLConnection
// on a small thread pool and hands the reply to the callback on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	public HttpUtils() {
	}

	/**
	 * Returns nothing and takes only String callbacks, unlike the library's generic send, which
	 * returns an HttpHandler that can cancel the request; params must not be null here, since its
	 * query string is read at once.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				HttpException error = null;
				String message = null;
				String body = null;
				try {
					String fullUrl = url;
					String query = params.getQueryString();
					if (query.length() > 0) {
						fullUrl += "?" + query;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						conn.setFixedLengthStreamingMode(0);
						conn.getOutputStream().close();
					}
					int code = conn.getResponseCode();
					if (code >= 200 && code < 300) {
						body = readText(conn.getInputStream());
					} else {
						message = code + " " + conn.getResponseMessage();
						error = new HttpException(message);
					}
					conn.disconnect();
				} catch (IOException e) {
					message = e.getMessage();
					error = new HttpException(e);
				}
				final HttpException fError = error;
				final String fMessage = message;
				final String fBody = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (fError == null) {
							callBack.onSuccess(new ResponseInfo<String>(fBody));
						} else {
							callBack.onFailure(fError, fMessage);
						}
					}
				});
			}
		});
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
