package com.seldatix.ir.server.servers.irserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * A copy of the shipped home with every port moved to free ones (a server takes P to P+4) and,
 * when asked, a management database of its own (made by the program's SchemaExporter on the local
 * MariaDB of .ci/mariadb). Its programs run in child JVMs on the test class path, from the home.
 */
public class TestHome implements Closeable {

	public final File dir;
	public final int adminPort, servicePort, brokerPort, managerPort, restPort, restShutdownPort;
	/** The database of this home, or null when it has none (servers then run with -nodb). */
	public final String db;
	private final List<Process> processes = new ArrayList<Process>();

	public TestHome(File dir, boolean useDb) throws Exception {
		this.dir = dir;
		Path from = new File("home").toPath();
		adminPort = freeBase();
		servicePort = freeBase(adminPort);
		brokerPort = freeBase(adminPort, servicePort);
		managerPort = freeBase(adminPort, servicePort, brokerPort);
		restPort = freeBase(adminPort, servicePort, brokerPort, managerPort);
		restShutdownPort = restPort + 1;
		db = useDb ? "ir_t" + Integer.toString(new Random().nextInt(1 << 30), 36) : null;
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files.filter(p -> !p.startsWith(from.resolve("lib")))::iterator) {
				Path to = dir.toPath().resolve(from.relativize(p).toString());
				Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				if (!Files.isRegularFile(to) || p.toString().endsWith(".dcd")) continue;
				String s = new String(Files.readAllBytes(to), StandardCharsets.UTF_8);
				String t = s.replaceAll("\\b5555\\b", "" + adminPort).replaceAll("\\b5600\\b", "" + servicePort)
						.replaceAll("\\b5700\\b", "" + brokerPort).replaceAll("\\b7900\\b", "" + managerPort)
						.replaceAll("\\b8080\\b", "" + restPort).replaceAll("\\b8081\\b", "" + restShutdownPort);
				if (db != null) t = t.replaceAll("3306/ir(\\r?\\n|$)", "3306/" + db + "$1");
				if (!t.equals(s)) Files.write(to, t.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (db != null) {
			try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/ir", "ir", "ir");
					Statement st = c.createStatement()) {
				st.executeUpdate("create database " + db + " character set utf8mb4");
			}
			run("schema.out", "com.seldatix.ir.common.database.exporter.SchemaExporter");
		}
	}

	/** A program of the home in a child JVM, its output in log; ended by close. */
	public Process start(String log, String mainClass, String... args) throws IOException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		for (String p : new String[] { "sun.util.calendar", "sun.security.action" }) {
			cmd.add("--add-exports");
			cmd.add("java.base/" + p + "=ALL-UNNAMED");
		}
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, log));
		pb.environment().put("IR4_HOME", dir.getAbsolutePath());
		pb.environment().put("REST_HOME", new File(dir, "rest").getAbsolutePath());
		Process p = pb.start();
		processes.add(p);
		return p;
	}

	/** A program of the home run to its end; its output. */
	public String run(String log, String mainClass, String... args) throws Exception {
		Process p = start(log, mainClass, args);
		if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
		return log(log);
	}

	/**
	 * An IR server of the home (A adminServer, S service1, B broker1) started as its command line
	 * does, -nodb where the home has no database; returns once its port answers.
	 */
	public Process startServer(char type, String name, int port, String... more) throws Exception {
		List<String> args = new ArrayList<String>();
		args.add("" + type);
		args.add(name);
		args.add("servers/" + name);
		if (db == null) args.add("-nodb");
		for (String a : more)
			args.add(a);
		Process p = start(name + ".out", IrServer.class.getName(), args.toArray(new String[0]));
		waitForPort(p, port, name + ".out");
		return p;
	}

	public Process startAdmin() throws Exception {
		return startServer('A', "adminServer", adminPort);
	}

	/** The REST gateway of the home (rest/conf/rest.conf), forwarding to the admin. */
	public Process startRest() throws Exception {
		Process p = start("rest.out", "com.seldatix.ir.rest.server.RestServer");
		waitForPort(p, restPort, "rest.out");
		return p;
	}

	public void waitForPort(Process p, int port, String log) throws Exception {
		for (long end = System.currentTimeMillis() + 90000;; Thread.sleep(200)) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (!p.isAlive() || System.currentTimeMillis() > end) {
					String out = log(log);
					throw new IllegalStateException(log + ": did not open port " + port + ":\n" + out.substring(Math.max(0, out.length() - 3000)));
				}
			}
		}
	}

	/** The answer of the home's REST gateway: its HTTP status and body. */
	public record Answer(int status, String body) {
	}

	/** A request to the home's REST gateway, with a JSON body or none. */
	public Answer rest(String method, String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + restPort + path).openConnection();
		c.setRequestMethod(method);
		c.setConnectTimeout(5000);
		c.setReadTimeout(30000);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new Answer(status, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Rewrites a file of the home: each regex (replaceAll) by the replacement after it; each must match. */
	public void edit(String path, String... regexAndReplacement) throws IOException {
		Path p = new File(dir, path).toPath();
		String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
		for (int i = 0; i < regexAndReplacement.length; i += 2) {
			String t = s.replaceAll(regexAndReplacement[i], regexAndReplacement[i + 1]);
			if (t.equals(s)) throw new IllegalStateException(path + " has no " + regexAndReplacement[i]);
			s = t;
		}
		Files.write(p, s.getBytes(StandardCharsets.UTF_8));
	}

	public String log(String log) throws IOException {
		File f = new File(dir, log);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** A port p with p to p + 4 free now and apart from the ranges of the taken ones. */
	private static int freeBase(int... taken) throws IOException {
		while (true) {
			int p;
			try (ServerSocket s = new ServerSocket(0)) {
				p = s.getLocalPort();
			}
			boolean free = p + 4 <= 65535;
			for (int t : taken)
				free &= Math.abs(p - t) > 4;
			for (int i = 1; i <= 4 && free; i++) {
				try (ServerSocket s = new ServerSocket(p + i)) {
				} catch (IOException e) {
					free = false;
				}
			}
			if (free) return p;
		}
	}

	public void close() {
		for (int i = processes.size() - 1; i >= 0; i--) {
			Process p = processes.get(i);
			p.destroy();
			try {
				if (!p.waitFor(20, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
			} catch (InterruptedException e) {
				p.destroyForcibly();
			}
		}
		if (db != null) {
			try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/ir", "ir", "ir");
					Statement st = c.createStatement()) {
				st.executeUpdate("drop database if exists " + db);
			} catch (Exception e) {
				// a database left behind goes with the next .ci/mariadb data folder
			}
		}
	}
}
