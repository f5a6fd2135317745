/*
 * Runnable that sends one HTTP request on the thread that runs it and hands the response body to
 * RequestCallBack on the main looper. run rebuilds the URL through URI to percent-encode it. With
 * null mPostParams it sends a GET, with params a URL-encoded form POST, and with params and
 * mHasFiles a multipart POST. Only a 200 body is kept; any other outcome gives "", and the
 * callback runs either way.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/***
 * 一次 HTTP 请求：无 POST 参数时 GET，有参数时表单 POST，带文件时 multipart POST；
 * 返回内容（失败时为 ""）在主线程交给回调
 */
public class RequestTask implements Runnable {
	/**
	 * Fixed multipart boundary; no field value or file content may contain this text.
	 */
	private static final String BOUNDARY = "----DrCOMWSBoundary";
	private Context mContext;
	private String mUrl;
	private List<NameValuePair> mPostParams;
	private boolean mHasFiles;
	private List<String> mFilepaths;
	private RequestCallBack mCallback;

	public RequestTask(Context context, String url, List<NameValuePair> postParams, boolean hasFiles,
			List<String> filepaths, RequestCallBack callback) {
		mContext = context;
		mUrl = url;
		mPostParams = postParams;
		mHasFiles = hasFiles;
		mFilepaths = filepaths;
		mCallback = callback;
	}

	@Override
	public void run() {
		String body = "";
		try {
			URL u = new URL(mUrl);
			// The multi-argument URI constructor quotes illegal characters, so a space in the path
			// becomes %20; any fragment is dropped.
			URL url = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null).toURL();
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A timeout throws and ends in the catch, so the callback receives "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A non-null empty list still sends a POST, with an empty body.
			if (mPostParams != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// mFilepaths must be non-null here; writeMultipart iterates it without a check.
				if (mHasFiles) {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					writeMultipart(conn.getOutputStream());
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					StringBuilder sb = new StringBuilder();
					for (NameValuePair p : mPostParams) {
						// Pairs are joined with &; name a b with value x&y becomes a+b=x%26y, and
						// a null value gives name=.
						sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
								.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
					}
					OutputStream out = conn.getOutputStream();
					out.write(sb.toString().getBytes("UTF-8"));
					out.close();
				}
			}
			// Non-200 responses leave body as "" without logging.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				body = read(conn.getInputStream());
			}
			conn.disconnect();
		} catch (Exception e) {
			LogDebug.e("RequestTask", mUrl + " " + e);
		}
		final String result = body;
		// Posting to the main looper lets the callback touch views whichever thread ran the
		// request.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mCallback.callBack(result);
			}
		});
	}

	private void writeMultipart(OutputStream out) throws Exception {
		for (NameValuePair p : mPostParams) {
			// Each parameter becomes its own text part; names and values are written unescaped.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
					+ (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (int i = 0; i < mFilepaths.size(); i++) {
			File file = new File(mFilepaths.get(i));
			// File parts are named file1, file2 and so on, numbered from 1 in list order.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file" + (i + 1) + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the copy.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary carries a trailing -- to end the multipart body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return bos.toString("UTF-8");
	}
}
