/*
 * Sends a PUT with a fixed key as its body to /system/shutdown on the host and port given as the
 * first two arguments, silently ignoring any failure.
 */
package com.seldatix.ir.rest.script;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShutdownExecutor {

	public static final String SHUTDOWN_KEY = "REST_SHUTDOWN";

	public static void main(String[] args) {
		try {
			String restHost = args[0];
			String restPort = args[1];

			URL url = new URL("http://" + restHost + ":" + restPort + "/"
					+ "system" + "/" + "shutdown");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.connect();

			OutputStreamWriter out = new OutputStreamWriter(conn
					.getOutputStream());
			out.write(SHUTDOWN_KEY);
			out.close();
			// Requesting the response is what makes HttpURLConnection actually send the buffered
			// PUT body.
			conn.getInputStream();

			conn.disconnect();
		} catch (Exception e) {
			// failures are ignored
		}
	}
}
