package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts requests to the payment server named by the string resource ump_server_url, one
 * background thread a request, and hands the answer to the handler: what=1 with a PayResponse,
 * or what=0 when the exchange fails.
 */
public final class NetworkService {
	private static NetworkService instance;
	private final String serverUrl;

	private NetworkService(Context context) {
		// The URL is read only once. Later calls with another context keep the first one.
		serverUrl = context.getString(ResourceLookup.getResId(context, "string", "ump_server_url"));
	}

	/**
	 * synchronized keeps two threads from building two instances.
	 */
	public static synchronized NetworkService getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkService(context);
		}
		return instance;
	}

	public void send(ArrayList params, Handler handler) {
		send(params, 0, handler);
	}

	/**
	 * @param params name/value pairs (String[2]), sent form-encoded in UTF-8
	 * @param requestId the action code handed back in PayResponse.requestId
	 */
	public void send(final ArrayList params, final int requestId, final Handler handler) {
		// Each call gets its own thread, so answers can arrive in any order; requestId tells them
		// apart.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The message is handled on the handler's thread, so a handler on the main
					// looper can update views.
					handler.obtainMessage(1, new PayResponse(requestId, post(params))).sendToTarget();
				} catch (IOException e) {
					// Every IOException, including a timeout or a status other than 200, ends as
					// what=0 with no detail.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private String post(ArrayList params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object param : params) {
			String[] pair = (String[]) param;
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(StringEncoder.encode(pair[0])).append('=').append(StringEncoder.encode(pair[1]));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
		try {
			// The timeouts are 15s to connect and 30s to read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
