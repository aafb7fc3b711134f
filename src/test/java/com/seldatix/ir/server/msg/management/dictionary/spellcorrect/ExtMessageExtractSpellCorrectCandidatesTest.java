/*
 * Starts an admin server on a copied home with its own database and has it build the SAMPLE index.
 * It then polls a search until SAMPLE reports documents, queues a candidate-extraction job for the
 * TITLE and BODY fields, and waits for the admin log to report that the job finished. Finally it
 * reads the stored candidates of each field straight from the database and checks that each field
 * keeps its own candidates.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectKeyword;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.database.handler.dictionary.SpellCorrectCandidateDB;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

/**
 * Spell-correct candidates extracted from the indexed sample collection by a job queued in
 * the management database, for two fields at once.
 */
public class ExtMessageExtractSpellCorrectCandidatesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void candidatesOfEveryFieldAreKept() throws Exception {
		// true gives the home a database of its own, which the queued job and the reads below
		// need; closing the home stops the admin and drops that database.
		try (TestHome home = new TestHome(tmp.getRoot(), true)) {
			home.startAdmin();
			// Loads the copied home's properties into this test JVM before the client calls and
			// the direct database reads below.
			IrProperties.fill(home.dir.getAbsolutePath());
			AdminServerClient admin = new AdminServerClient("127.0.0.1", home.adminPort);
			admin.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE")));
			Query query = new Query();
			query.setFrom("SAMPLE");
			// No result rows are asked for, since only the total size matters to the polling loop.
			query.setResult(0, 0);
			QuerySet querySet = new QuerySet(1);
			querySet.addQuery(query);
			CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", home.adminPort);
			// the build runs after the answer; the collection is searched until it holds the documents
			for (long end = System.currentTimeMillis() + 60000; search.request(querySet) != 1 || search.getResultSet().getResult(0).getTotalSize() == 0; Thread.sleep(200))
				assertTrue("SAMPLE is not indexed", System.currentTimeMillis() < end);

			// Three entries: the collection, the fields, and one extractor per field in the same
			// order as schemaIDs.
			DataT data = new DataT(3);
			data.put("collectionID", new StringT("SAMPLE"));
			data.put("schemaIDs", new ArrayT(new Transmitable[] { new StringT("TITLE"), new StringT("BODY") }));
			data.put("extractors", new ArrayT(new Transmitable[] { new StringT("KOREAN"), new StringT("KOREAN") }));
			// The job is only queued here, so its end is detected by the admin's log line rather
			// than by this call's return.
			admin.registerJob(new ExtRequest(ExtMessageExtractSpellCorrectCandidates.class.getName(), data), new JobDescription("candidates"), "admin");
			waitFor(home, "Update SpellCorrect Candidate finished");

			Connection conn = ConnectionFactory.getConnection();
			try {
				// 소개 stands in the first title only, 형태소 in a title and a body
				assertTrue(keywords(conn, "TITLE").toString(), keywords(conn, "TITLE").contains("소개"));
				assertTrue(keywords(conn, "BODY").toString(), keywords(conn, "BODY").contains("형태소"));
			} finally {
				// Released in finally so the connection goes back even when an assertion fails.
				ConnectionFactory.release(conn);
			}
		}
	}

	/**
	 * Builds a list of keyword texts for SAMPLE and the given field, in the order getList returns
	 * them, passing null as its last argument.
	 */
	private static List<String> keywords(Connection conn, String field) throws Exception {
		List<String> list = new ArrayList<String>();
		for (SpellCorrectKeyword k : SpellCorrectCandidateDB.getList(conn, "SAMPLE", field, null))
			list.add(k.getKeyword());
		return list;
	}

	/**
	 * Rereads the whole admin log every 200 ms for up to 60 s; on timeout the failure message
	 * carries the last 3000 characters of the log.
	 */
	private static void waitFor(TestHome home, String text) throws Exception {
		String log;
		for (long end = System.currentTimeMillis() + 60000; !(log = home.log("adminServer.out")).contains(text); Thread.sleep(200))
			assertTrue("adminServer did not log " + text + ":\n" + log.substring(Math.max(0, log.length() - 3000)), System.currentTimeMillis() < end);
	}
}
