/*
 * Sends form-encoded POST requests on a new thread for each call and passes the reply body to a
 * JuHeWebResult. The callback runs on that worker thread, so a caller that touches UI state must
 * post back to the main thread; the tests poll and drain the main looper for this reason. A
 * failure is only logged, so the caller hears nothing at all.
 */
package com.gartavia.utils;

import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JuHeWebAction {
	private static final JuHeWebAction instance = new JuHeWebAction();

	public static JuHeWebAction getInstance() { return instance; }

	// POSTs the form params off the main thread; hands on the reply, or nothing on an I/O error.
	public void doPostAction(final String url, final String params, final JuHeWebResult result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					// Without output enabled, getOutputStream refuses and no form body could be
					// sent.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						// params is written as-is, so the caller must URL-encode the values and
						// join them with & beforehand.
						out.write(params.getBytes("UTF-8"));
					}
					// For an HTTP error status, getInputStream throws IOException, so error
					// replies land in the catch and never reach result.
					try (InputStream in = conn.getInputStream()) {
						String body = new String(in.readAllBytes(), "UTF-8");
						Log.d("kxd", "post " + url + " answered " + body);
						result.result(body);
					}
				} catch (IOException e) {
					Log.e("kxd", "post " + url + " failed", e);
				}
			}
		}).start();
	}
}
