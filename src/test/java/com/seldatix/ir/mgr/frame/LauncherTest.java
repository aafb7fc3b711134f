package com.seldatix.ir.mgr.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.server.servers.irserver.TestHome;

public class LauncherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A home whose serverManager folder holds startup.properties but no serverManagerSetting.xml:
	 * the manager stops before starting any server and names the missing file. Runs in a child JVM
	 * because the home is kept in static state once resolved.
	 */
	@Test
	public void missingManagerSettingIsReported() throws Exception {
		File home = tmp.getRoot();
		File mgr = new File(home, "serverManager");
		mgr.mkdir();
		Files.write(new File(mgr, "startup.properties").toPath(),
				("ir.home=" + home + "\nir.debug=false\n").getBytes(StandardCharsets.UTF_8));

		File out = new File(home, "out.txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), Launcher.class.getName(), home.getPath(), "console")
				.redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue("Launcher did not end", p.waitFor(30, TimeUnit.SECONDS));
			String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertEquals(text, 1, p.exitValue());
			assertTrue(text, text.contains("ServerManagerException"));
			assertTrue(text, text.contains("Cannot find XML Setting file : ["
					+ new File(mgr, "serverManagerSetting.xml").getPath() + "]"));
		} finally {
			p.destroyForcibly();
		}
	}

	/**
	 * The manager on a copy of the shipped home (with its database) starts the admin, service1 and
	 * broker1 of serverManagerSetting.xml, each in a JVM of its own with <home>/lib/*.jar as class
	 * path (there: one jar whose manifest names this test's class path); its console lists them
	 * alive, takes service1 down and up, and shuts them all down.
	 */
	@Test
	public void managerStartsListsStopsAndStartsItsServers() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), true)) {
			File lib = new File(home.dir, "lib");
			lib.mkdir();
			StringBuilder cp = new StringBuilder();
			for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
				cp.append(new File(e).toURI()).append(' ');
			Manifest mf = new Manifest();
			mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString().trim());
			new JarOutputStream(new FileOutputStream(new File(lib, "test-classpath.jar")), mf).close();

			Process p = home.start("manager.out", Launcher.class.getName(), home.dir.getPath(), "console");
			OutputStream console = p.getOutputStream();
			try {
				home.waitForPort(p, home.managerPort, "manager.out");
				assertEquals("true true true", alive(home, console, 3));
				command(console, "stop S 1");
				assertEquals("true false true", alive(home, console, 3));
				command(console, "start S 1");
				assertEquals("true true true", alive(home, console, 3));
				command(console, "shutdown");
				assertTrue(home.log("manager.out"), p.waitFor(60, TimeUnit.SECONDS));
				assertTrue(home.log("manager.out").contains("Launcher, ServerManager stopped."));
			} finally {
				p.descendants().forEach(ProcessHandle::destroyForcibly);
			}
		}
	}

	private static void command(OutputStream console, String line) throws Exception {
		console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		console.flush();
	}

	/** The alive column of the next `list` of the console, once it has printed all servers. */
	private static String alive(TestHome home, OutputStream console, int servers) throws Exception {
		int from = home.log("manager.out").length();
		command(console, "list");
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			String out = home.log("manager.out").substring(from);
			StringBuilder alive = new StringBuilder();
			Matcher m = Pattern.compile("\talive\t:\t(\\w+)").matcher(out);
			for (int n = 0; n < servers && m.find(); n++)
				alive.append(alive.length() > 0 ? " " : "").append(m.group(1));
			if (alive.toString().split(" ").length == servers) return alive.toString();
		}
		throw new AssertionError("no list: " + home.log("manager.out"));
	}
}
