/*
 * Starts the copied home's admin server without a database and checks, over one
 * ExternalClientWorker connection, that the alive handler answers true and that the
 * collection-list handler returns the home's collections in order.
 */
package com.seldatix.ir.server.servers.irserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetAllCollections;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * The shipped home's admin server started as its command line does, answering external requests
 * (reflection label = handler class) over one client connection.
 */
public class IrServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void adminAnswersAliveAndItsCollectionList() throws Exception {
		// false: no database, so the admin runs with -nodb; closing the home stops it.
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			ExternalClientWorker client = new ExternalClientWorker("127.0.0.1", home.adminPort);
			try {
				ExtResponse alive = client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageAlive"), 5000);
				// Error code 1 marks a successful answer.
				assertEquals(1, alive.getErrorCode());
				assertTrue(((BooleanT) alive.getData()).value);

				ExtResponse list = client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageAllCollection"), 5000);
				assertEquals(1, list.getErrorCode());
				// assertArrayEquals also checks the order, with SAMPLE first.
				assertArrayEquals(new String[] { "SAMPLE", "GPIS_GOODS" }, ((ResGetAllCollections) list.getData()).getAllCollectionNames());
			} finally {
				// Closed in finally so the connection ends even when an assertion fails.
				client.close();
			}
		}
	}
}
