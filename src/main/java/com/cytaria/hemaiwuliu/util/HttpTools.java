/*
 * Every public call ends in request. request opens one HttpURLConnection, sends a body only when
 * one is given (which makes it a POST), and reads the whole reply as UTF-8 text. Form and
 * multipart posts differ only in how they build that body and its Content-Type; the GET helper
 * just repeats request. Failures never throw to the caller: they are printed and become "", which
 * DriverController.parse treats as no reply.
 */
package com.cytaria.hemaiwuliu.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP requests over HttpURLConnection. Each returns the response body, or "" when the request
 * fails or the server does not answer 200.
 */
public class HttpTools {
	/**
	 * Separator between multipart parts. It must not appear inside any part's content, and it is
	 * written both into the body and into the Content-Type header.
	 */
	private static final String BOUNDARY = "----hmwl7d93b2c1e0f4";

	/** Form POST; params may be null. */
	public static String getNetString_post(List<NameValuePair> params, String url) {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				for (NameValuePair p : params) {
					// An ampersand goes before every pair but the first; e.g. tel=138 and code=42
					// give "tel=138&code=42". A null value is sent as empty, as in "tel=".
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			// A null params still sends a POST with an empty body, because the byte array passed
			// here is never null.
			return request(url, "application/x-www-form-urlencoded; charset=UTF-8",
					sb.toString().getBytes("UTF-8"), null);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Form POST, the same as getNetString_post. */
	public static String getHttpRequestString(List<NameValuePair> params, String url) {
		return getNetString_post(params, url);
	}

	/**
	 * Multipart POST: a File value goes up as a file part, any other value as a text part in
	 * charset. headers (may be null) are added to the request.
	 */
	public static String post(String url, Map<String, Object> params, String charset,
			Map<String, String> headers) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object value = e.getValue();
				String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
				if (value instanceof File) {
					File file = (File) value;
					body.write((head + "; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
					InputStream in = new FileInputStream(file);
					copy(in, body);
					in.close();
				} else {
					body.write((head + "\r\n\r\n" + (value == null ? "" : value)).getBytes(charset));
				}
				// This CRLF closes each part, so the next boundary line starts on its own line.
				body.write("\r\n".getBytes(charset));
			}
			body.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return request(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), headers);
	}

	/** GET, tried up to times times until a body comes back; headers may be null. */
	public static String toString(String url, Map<String, String> headers, int times) {
		String result = "";
		// The loop stops at the first non-empty body or after times tries. times of 0 or less
		// returns "" without any request; times 3 with two failures and then a success makes three
		// requests.
		for (int i = 0; i < times && result.length() == 0; i++) {
			result = request(url, null, null, headers);
		}
		return result;
	}

	private static String request(String url, String contentType, byte[] body, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty to read. A timeout raises an IOException subclass
			// and so yields "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, gives "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, bos);
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the non-200 return and the exception.
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
