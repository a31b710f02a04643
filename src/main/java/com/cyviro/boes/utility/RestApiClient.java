/*
 * Both public methods go through call, which opens one connection per request, writes a JSON body
 * only when one is given, reads the status and the matching stream, and disconnects in finally on
 * every path.
 */
package com.cyviro.boes.utility;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the server over HttpURLConnection. Never throws: a call that fails gives code 0 and the
 * failure's text; otherwise the status code and the body, the error body when the status is not
 * 2xx.
 */
public class RestApiClient {
	public static ApiResponse callGetApi(String url) {
		return call("GET", url, null);
	}

	public static ApiResponse callPostApi(String url, String json) {
		return call("POST", url, json);
	}

	private static ApiResponse call(String method, String url, String json) {
		HttpURLConnection connection = null;
		try {
			// Spaces in the query (a status such as "Out of Service") are encoded, as Android's own
			// HttpURLConnection does.
			connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			connection.setRequestMethod(method);
			// Only a request with a body enables output and sets the JSON content type; GET sends
			// headers only.
			if (json != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json.getBytes("UTF-8"));
				}
			}
			// getResponseCode() sends the request if it has not been sent yet and waits for the
			// status.
			int code = connection.getResponseCode();
			// On a non-2xx status getInputStream() would throw, so the error stream is read. It
			// can be null when there is no error body, which gives an empty message.
			InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
			return new ApiResponse(code, in == null ? "" : read(in));
		} catch (Exception e) {
			Log.v("log_tag", "RestApiClient: " + method + " failed", e);
			// String.valueOf turns a null exception message into "null", so the body is never
			// null.
			return new ApiResponse(0, String.valueOf(e.getMessage()));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads up to 4096 bytes at a time until end of stream, then decodes the whole body as
			// UTF-8 in one go, so a multi-byte character split across two reads stays whole.
			for (int n; (n = input.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		}
	}
}
