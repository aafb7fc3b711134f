package com.seldatix.ir.server.servers.irserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The shipped home's admin server, started without a database (-nodb) in a child JVM on a copy of
 * the home, every server address of the copy moved to free ports (a server takes port P to P+4).
 */
public class AdminServerProcess implements Closeable {

	public final int port;
	private final Process process;

	public AdminServerProcess(File dir) throws Exception {
		Path from = new File("home").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files.filter(p -> !p.startsWith(from.resolve("lib")))::iterator)
				Files.copy(p, dir.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		port = freeBase();
		int service = freeBase(port), broker = freeBase(port, service);
		for (File f : new File(dir, "servers/adminServer/setting").listFiles((d, n) -> n.endsWith(".xml"))) {
			String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			s = s.replace("\"5555\"", "\"" + port + "\"").replace("\"5600\"", "\"" + service + "\"").replace("\"5700\"", "\"" + broker + "\"");
			Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
		}
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.base/sun.util.calendar=ALL-UNNAMED", "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), IrServer.class.getName(), "A", "adminServer", "servers/adminServer", "-nodb");
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "admin.out"));
		pb.environment().put("IR4_HOME", dir.getAbsolutePath());
		process = pb.start();
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					close();
					String log = new String(Files.readAllBytes(new File(dir, "admin.out").toPath()), StandardCharsets.UTF_8);
					throw new IllegalStateException("admin server did not start:\n" + log.substring(Math.max(0, log.length() - 3000)));
				}
				Thread.sleep(200);
			}
		}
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
		process.destroy();
		try {
			if (!process.waitFor(20, TimeUnit.SECONDS))
				process.destroyForcibly().waitFor();
		} catch (InterruptedException e) {
			process.destroyForcibly();
		}
	}
}
