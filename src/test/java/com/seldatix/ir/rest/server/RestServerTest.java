/*
 * Each test starts RestServer in a child JVM on a temporary home whose rest.conf names two free
 * ports. The test polls the HTTP port until /version answers, sends its requests, then PUTs a
 * shutdown key to the second port and expects the JVM to end with exit value 1. The helper start
 * writes VERSION.INFO and conf/rest.conf and passes the home both as REST_HOME and as -DIR4_HOME.
 * Each test destroys the process in finally, so a failed assertion leaves no JVM running.
 */
package com.seldatix.ir.rest.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * RestServer reads REST_HOME from the environment and PUT /system/shutdown ends its JVM, so it
	 * runs as a child JVM on the test class path.
	 */
	@Test
	public void answersVersionAndUnknownUriThenShutsDown() throws Exception {
		// freePort lets the OS pick an unused port, but that port is free only at that moment, so
		// another process could take it before RestServer binds it.
		int http = freePort(), shutdown = freePort();
		Process p = start(http, shutdown, "");
		try {
			HttpURLConnection version = null;
			// The loop ends once a connection returns a response code. A refused connection resets
			// version to null and retries every 100 ms, failing after 20 s or as soon as the child
			// JVM has died.
			for (long end = System.currentTimeMillis() + 20000; version == null; Thread.sleep(100)) {
				try {
					version = open(http, "/version", "GET");
					// getResponseCode forces the connect, so a closed port throws here, inside the
					// retry catch.
					version.getResponseCode();
				} catch (IOException e) {
					version = null;
					assertTrue("RestServer did not open port " + http, p.isAlive() && System.currentTimeMillis() < end);
				}
			}
			assertEquals(200, version.getResponseCode());
			assertTrue(read(version.getInputStream()).contains("\"version\": \"v9.8.7\""));

			HttpURLConnection unknown = open(http, "/no/such/route", "GET");
			assertEquals(400, unknown.getResponseCode());
			// HttpURLConnection exposes the body of a 4xx answer only through getErrorStream;
			// getInputStream would throw.
			assertTrue(read(unknown.getErrorStream()).contains("\"message\": \"unknown request uri\""));

			// a setProps body without the pool fields is refused with 400
			HttpURLConnection props = open(http, "/setProps", "POST");
			props.setDoOutput(true);
			try (OutputStream out = props.getOutputStream()) {
				out.write("{\"ip\":\"127.0.0.1\",\"port\":5555}".getBytes(StandardCharsets.UTF_8));
			}
			assertEquals(400, props.getResponseCode());
			assertTrue(read(props.getErrorStream()).contains("set props value not validate."));

			put(shutdown, "REST_SHUTDOWN");
			assertTrue("RestServer did not stop", p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(1, p.exitValue());
		} finally {
			p.destroyForcibly();
		}
	}

	/** A SHUTDOWN_KEY in rest.conf replaces the built-in REST_SHUTDOWN: that body leaves the server running, the set key stops it. */
	@Test
	public void shutdownTakesTheConfiguredKey() throws Exception {
		int http = freePort(), shutdown = freePort();
		Process p = start(http, shutdown, "SHUTDOWN_KEY=own-key-42\n");
		try {
			for (long end = System.currentTimeMillis() + 20000; !answers(http); Thread.sleep(100)) {
				assertTrue("RestServer did not open port " + http, p.isAlive() && System.currentTimeMillis() < end);
			}
			put(shutdown, "REST_SHUTDOWN");
			// If the process is still alive after 3 s, the built-in key counts as having been
			// ignored.
			assertFalse("the built-in key stopped the server", p.waitFor(3, TimeUnit.SECONDS));
			put(shutdown, "own-key-42");
			assertTrue("RestServer did not stop", p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(1, p.exitValue());
		} finally {
			p.destroyForcibly();
		}
	}

	/** RestServer on a home of its own whose rest.conf holds the two ports and the given lines. */
	private Process start(int http, int shutdown, String conf) throws IOException {
		File home = tmp.getRoot();
		write(new File(home, "VERSION.INFO"), "v9.8.7 test home\n");
		new File(home, "conf").mkdir();
		// The extra lines go after SHUTDOWN_PORT and must end in a newline, or their last line
		// would merge with MARINER_HOST. MARINER_PORT gets a fresh free port.
		write(new File(home, "conf/rest.conf"), "HTTP_REST_PORT=" + http + "\nSHUTDOWN_PORT=" + shutdown
				+ "\n" + conf + "MARINER_HOST=127.0.0.1\nMARINER_PORT=" + freePort() + "\nTHREAD_SIZE=2\n");

		// The child runs with this JVM's java binary and class path, so it loads the same classes
		// as the test.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-DIR4_HOME=" + home, RestServer.class.getName());
		pb.environment().put("REST_HOME", home.getPath());
		pb.redirectErrorStream(true).redirectOutput(new File(home, "out.txt"));
		return pb.start();
	}

	private static boolean answers(int port) {
		try {
			return open(port, "/version", "GET").getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private static void put(int port, String body) throws IOException {
		HttpURLConnection c = open(port, "/system/shutdown", "PUT");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try {
			c.getResponseCode();
		} catch (IOException expected) {
			// the JVM exits without answering a stop, and a wrong key gets no answer either
		}
	}

	private static HttpURLConnection open(int port, String path, String method) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		// These timeouts make a hung server fail the call instead of blocking the test.
		c.setConnectTimeout(2000);
		c.setReadTimeout(10000);
		return c;
	}

	private static int freePort() throws IOException {
		// Try-with-resources closes the socket, releasing the port before its number is returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream i = in) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
