package com.seldatix.ir.mgr.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
}
