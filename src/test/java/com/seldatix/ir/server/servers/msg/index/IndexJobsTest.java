package com.seldatix.ir.server.servers.msg.index;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.rest.command.index.RestCommandIndexTask;
import com.seldatix.ir.server.apps.OfflineFullIndexer;
import com.seldatix.ir.server.apps.TestIndexer;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * On the sample collection (no mirror setting) of one admin server: after a full index, an
 * incremental index, a field update, a document add and a document delete sent by the REST
 * gateway's index commands, then an offline build registered as an index change, and last a
 * TestIndexer build opened by the restarted admin. Each job runs after the answer, so the
 * collection is searched until it shows the job's result.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IndexJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static TestHome home;
	static Process admin;
	static File sample;
	static RestCommandIndexTask index;

	@BeforeClass
	public static void fullIndex() throws Exception {
		home = new TestHome(tmp.newFolder("home"), false);
		// a field update rewrites mutable fields only
		home.edit("servers/adminServer/setting/SAMPLE/collectionSetting.xml", "(id=\"PUBDATE\"[^>]*)mutable=\"false\"", "$1mutable=\"true\"");
		sample = new File(home.dir, "servers/adminServer/collections/SAMPLE");
		admin = home.startAdmin();
		index = new RestCommandIndexTask("127.0.0.1", home.adminPort, "SAMPLE");
		assertEquals(1, index.fullIndex());
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422]");
	}

	@AfterClass
	public static void stop() {
		if (home != null) home.close();
	}

	@Test
	public void a_incUpdateAddAndDelete() throws Exception {
		collectScript("inc_collect.sh", "insert", doc("DOC0005", 20250101));
		register(() -> index.incIndex());
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422, DOC0005 20250101]");

		collectScript("update_collect.sh", "update", doc("DOC0002", 20250103));
		register(() -> index.updateIndex());
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20250103, DOC0003 20240318, DOC0004 20240422, DOC0005 20250101]");

		// a two-slot AddDocT: no DB watcher
		collectScript("docadd_collect.sh", "insert", doc("DOC0006", 20250104));
		register(() -> index.addDocIndex(new String[] { "DOC0006" }));
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20250103, DOC0003 20240318, DOC0004 20240422, DOC0005 20250101, DOC0006 20250104]");

		register(() -> index.delDocIndex(new String[] { "DOC0001", "DOC0005" }));
		awaitIds(home.adminPort, "[DOC0002 20250103, DOC0003 20240318, DOC0004 20240422, DOC0006 20250104]");
	}

	@Test
	public void b_offlineBuildThenIndexChange() throws Exception {
		// the offline build collects with full_collect.sh, from the sample documents plus one
		File docs = new File(sample, "docs/sample.UTF-8");
		write(docs, read(docs) + doc("DOC0009", 20250109));
		await("registered", () -> home.run("offline.out", OfflineFullIndexer.class.getName(), "127.0.0.1", "" + home.adminPort, "CRIE",
				"servers/adminServer", "SAMPLE").contains("Change request is registered to Server.") ? "registered" : home.log("offline.out"));
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422, DOC0009 20250109]");
	}

	@Test
	public void c_testIndexerBuildSearched() throws Exception {
		// TestIndexer writes the repository and index that the change of b serves, from data/insert
		admin.destroy();
		admin.waitFor();
		write(new File(sample, "data/insert/added.UTF-8"), doc("DOC0010", 20250110));
		home.run("testIndexer.out", TestIndexer.class.getName(), "wi", "servers/adminServer/setting/SAMPLE/collectionSetting.xml", "SAMPLE");
		admin = home.startAdmin();
		awaitIds(home.adminPort, "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422, DOC0009 20250109, DOC0010 20250110]");
	}

	@Test
	public void d_fullIndexOfNoDocumentsStaysCanceled() throws Exception {
		// the collect script copies nothing: the full index is canceled (status 8), not finished (7)
		write(new File(sample, "full_collect.sh"), "true\n");
		long start = System.currentTimeMillis();
		register(() -> index.fullIndex());
		await("ended", () -> {
			IndexingStatus s = indexingStatus();
			return s.getLastUpdateTime() >= start && (s.getCurrentStatus() == 7 || s.getCurrentStatus() == 8) ? "ended" : s.toString();
		});
		Thread.sleep(2000);
		assertEquals(8, indexingStatus().getCurrentStatus());
	}

	static IndexingStatus indexingStatus() throws Exception {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.status.ExtMessageGetIndexingStatus", new StringT("SAMPLE"));
		return (IndexingStatus) new AdminServerClient("127.0.0.1", home.adminPort).invoke(request).getData();
	}

	static String doc(String id, int date) {
		return "(DQ_DOC\n(ID\n" + id + "\n)ID\n(TITLE\nadded " + id + "\n)TITLE\n(BODY\nbody\n)BODY\n(PUBDATE\n" + date + "\n)PUBDATE\n)DQ_DOC\n";
	}

	/** The collection's collect script for one job: it copies the document into data/<dir>. */
	static void collectScript(String script, String dir, String doc) throws Exception {
		write(new File(sample, "docs/" + script + ".UTF-8"), doc);
		write(new File(sample, script), "cd \"$(dirname \"$0\")\" && cp docs/" + script + ".UTF-8 data/" + dir + "/\n");
	}

	/** "ID PUBDATE" of every document of SAMPLE on the server at port, sorted. */
	public static String ids(int port) throws Exception {
		return ids(port, "SAMPLE");
	}

	/** "ID PUBDATE" of every document of a collection of SAMPLE's fields on the server at port, sorted. */
	public static String ids(int port, String collection) throws Exception {
		Query query = new Query();
		query.setFrom(collection);
		query.setSelect(new SelectSet[] { new SelectSet("ID"), new SelectSet("PUBDATE") });
		query.setResult(0, 99);
		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", port);
		if (search.request(querySet) != 1) return "code " + search.getResultSet();
		Result result = search.getResultSet().getResult(0);
		String[] rows = new String[result.getRealSize()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new String(result.getResult(i, 0)).trim() + " " + new String(result.getResult(i, 1)).trim();
		Arrays.sort(rows);
		return Arrays.toString(rows);
	}

	/** The admin takes one job of a collection at a time: a job is registered once the last one ended. */
	public static void register(Callable<Integer> command) throws Exception {
		await("1", () -> "" + command.call());
	}

	public static void awaitIds(int port, String expected) throws Exception {
		await(expected, () -> ids(port));
	}

	public static void await(String expected, Callable<String> actual) throws Exception {
		String last = null;
		for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(300))
			if (expected.equals(last = actual.call())) return;
		assertEquals(expected, last);
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}
}
