package com.seldatix.ir.server.servers.msg.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Rebuild-all of the sample collection on the shipped home: the documents read back from the
 * repository into data/rebuild are moved to data/insert by the collection's post_rebuild.sh, and
 * the repository and the index are built again from them.
 */
public class RepositoryRebuildAllReqMsgTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rebuildAllBuildsTheSampleAgainFromItsRepository() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			AdminServerClient client = new AdminServerClient("127.0.0.1", home.adminPort);
			assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE"))).getErrorCode());
			assertEquals("true", taskResult(home, "category=IndexBuildAll],[success:"));

			// The rebuild-all command of the REST gateway (RestCommandIndexTask.rebuildAll).
			DataT data = new DataT(3);
			data.put("collectionID", new StringT("SAMPLE"));
			data.put("fileSize", new StringT("100"));
			data.put("encoding", new StringT("UTF-8"));
			assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexRebuildAll", data)).getErrorCode());
			// Without post_rebuild.sh the task ends with "Collected document set is empty" and false.
			assertEquals("true", taskResult(home, "IndexRebuildAllReqMsg, category=null],[success:"));

			Query query = new Query();
			query.setFrom("SAMPLE");
			query.setSelect(new SelectSet[] { new SelectSet("ID") });
			query.setResult(0, 9);
			QuerySet querySet = new QuerySet(1);
			querySet.addQuery(query);
			CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", home.adminPort);
			assertEquals(1, search.request(querySet));
			assertEquals(4, search.getResultSet().getResult(0).getTotalSize());
		}
	}

	/** A full index and a pipe full index refused because another build holds the collection's lock leave that build's collected documents alone. */
	@Test
	public void fullIndexBlockedByAnotherBuildKeepsItsCollectedDocuments() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.edit("servers/adminServer/setting/SAMPLE/collectionSetting.xml", "useDBWatcher=\"false\"", "useDBWatcher=\"false\" deleteCollectionDocument=\"true\"");
			home.startAdmin();
			// Another build of SAMPLE (an offline indexer, say) holds the collection's lock and has
			// collected a document into data/insert.
			File sample = new File(home.dir, "servers/adminServer/collections/SAMPLE");
			File collected = new File(sample, "data/insert/other.UTF-8");
			collected.getParentFile().mkdirs();
			Files.write(collected.toPath(), "(DQ_DOC\n(ID\nDOC0099\n)ID\n)DQ_DOC\n".getBytes(StandardCharsets.UTF_8));
			assertTrue(CollectionLock.lock(sample));
			try {
				AdminServerClient client = new AdminServerClient("127.0.0.1", home.adminPort);
				assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE"))).getErrorCode());
				assertEquals("false", taskResult(home, "category=IndexBuildAll],[success:"));
				Thread.sleep(2000);
				assertTrue(collected.exists());

				String refused = "the other process is already indexing";
				int before = home.log("adminServer.out").split(refused, -1).length;
				assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessagePipeIndexBuildAll", new StringT("SAMPLE"))).getErrorCode());
				for (long end = System.currentTimeMillis() + 60000; home.log("adminServer.out").split(refused, -1).length == before; Thread.sleep(200))
					if (System.currentTimeMillis() > end) throw new AssertionError(home.log("adminServer.out"));
				Thread.sleep(3000);
				assertTrue(collected.exists());
			} finally {
				CollectionLock.unlock(sample);
			}
		}
	}

	/** The result that the admin's task consumer logs for the task whose log line holds this text. */
	private static String taskResult(TestHome home, String text) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			String log = home.log("adminServer.out");
			int i = log.indexOf(text);
			if (i >= 0) return log.substring(i + text.length()).replaceAll("(?s)\\].*", "");
		}
		throw new AssertionError("no task result " + text);
	}
}
