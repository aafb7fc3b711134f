/*
 * Registers extensionList.xml in the admin's settingList.xml and writes one extension with a
 * three-argument start hook and a one-argument stop hook. It then starts the admin process, stops
 * it, and checks its output for both hook calls and the absence of any failure line.
 */
package com.seldatix.ir.server.extension;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.server.servers.irserver.TestHome;

/**
 * Start and stop hooks of extensionList.xml with arguments, run by the admin server as it
 * starts and stops.
 */
public class ExtensionManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hooksGetTheirArgumentsAtStartAndStop() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			Path setting = new File(home.dir, "servers/adminServer/setting").toPath();
			// Puts the new setting entry just before the closing tag so it stays inside the list.
			home.edit("servers/adminServer/setting/settingList.xml", "</settingList>", "\t<setting settingUri=\"extensionList.xml\" "
					+ "packageName=\"com.seldatix.ir.common.setting.extensionlist\"/>\n</settingList>");
			// prepareExtractor takes exactly three: the extractor, its option and how many to warm up.
			Files.write(setting.resolve("extensionList.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<extensionList>\n"
					+ "\t<extension id=\"warmup\">\n"
					+ "\t\t<start class=\"com.seldatix.ir.extension.template.TemplateManager\" method=\"prepareExtractor\">"
					+ "<argument>KOREAN</argument><argument>STEM</argument><argument>2</argument></start>\n"
					+ "\t\t<stop class=\"com.seldatix.ir.extension.diver.DiverManager\" method=\"onStop\"><argument>now</argument></stop>\n"
					+ "\t</extension>\n</extensionList>\n").getBytes(StandardCharsets.UTF_8));

			Process admin = home.startAdmin();
			// Stopping the process is what runs the stop hook; waitFor returns false if the
			// process has not exited within 30 seconds, which fails the assertion.
			admin.destroy();
			assertTrue(admin.waitFor(30, TimeUnit.SECONDS));
			String log = home.log("adminServer.out");
			assertTrue(log, log.contains("> start: com.seldatix.ir.extension.template.TemplateManager#prepareExtractor"));
			// The expected text also requires the hook's own output to follow directly on the next
			// line after the stop call.
			assertTrue(log, log.contains("> stop: com.seldatix.ir.extension.diver.DiverManager#onStop\nDiver on stop..."));
			assertFalse(log, log.contains("< failed"));
		}
	}
}
