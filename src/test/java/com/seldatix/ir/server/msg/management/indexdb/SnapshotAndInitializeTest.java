package com.seldatix.ir.server.msg.management.indexdb;

import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.await;
import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.awaitIds;
import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexInitializeT;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;

/**
 * On the indexed sample collection: a snapshot taken through the REST gateway, then the
 * collection initialized by a job of the job queue; the admin stops at SIGTERM and, started again,
 * reopens the empty collection and indexes it anew.
 */
public class SnapshotAndInitializeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void snapshotFromRestThenInitializeAndRestart() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), true)) {
			Process admin = home.startAdmin();
			home.startRest();
			String all = "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422]";
			assertTrue(post(home, "full").contains("\"jobStatus\": \"success\""));
			awaitIds(home.adminPort, all);

			File snapshots = new File(home.dir, "servers/adminServer/snapshots/SAMPLE");
			await("true", () -> "" + post(home, "take_snapshot").contains("\"jobStatus\": \"success\""));
			// the snapshot's folder is named after its label, which the server takes from the clock
			await("1", () -> "" + (snapshots.isDirectory() ? snapshots.list((d, n) -> n.matches("\\d{12}")).length : 0));

			ExtRequest initialize = new ExtRequest("com.seldatix.ir.server.msg.management.indexdb.ExtMessageInitializeCollection", new IndexInitializeT("SAMPLE", "admin"));
			// a client of the home: the job goes to the home's database (rdbms/ir.rdbms.properties)
			System.setProperty("IR4_HOME", home.dir.getAbsolutePath());
			assertTrue(new AdminServerClient("127.0.0.1", home.adminPort).registerJob(initialize, new JobDescription("initialize"), "admin"));
			awaitIds(home.adminPort, "[]");
			await("true", () -> "" + home.log("adminServer.out").contains("Collection Initialize finished"));

			// SIGTERM while the timer's minute check waits for its vmstat: the admin still stops
			for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end
					&& admin.children().noneMatch(c -> c.info().command().orElse("").endsWith("vmstat")); Thread.sleep(20));
			admin.destroy();
			assertTrue(admin.waitFor(20, TimeUnit.SECONDS));
			home.startAdmin();
			assertEquals("[]", ids(home.adminPort));
			assertTrue(post(home, "full").contains("\"jobStatus\": \"success\""));
			awaitIds(home.adminPort, all);
		}
	}

	/** POST /collections/index of the REST gateway for SAMPLE; the answer's body. */
	static String post(TestHome home, String type) throws Exception {
		return home.rest("POST", "/collections/index?collection=SAMPLE&type=" + type, null).body();
	}
}
