package com.seldatix.ir.client.command;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * The sample collection of the shipped home, fully indexed by its admin server (collect script,
 * repository, index, change), then searched through the client's search command.
 */
public class CommandSearchRequestTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void searchFindsTheSampleDocumentsAfterAFullIndex() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			// The index command of the REST gateway: the admin's task manager runs the build.
			ExtRequest index = new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE"));
			assertEquals(1, new AdminServerClient("127.0.0.1", home.adminPort).invoke(index).getErrorCode());

			Query query = new Query();
			query.setFrom("SAMPLE");
			query.setSelect(new SelectSet[] { new SelectSet("ID"), new SelectSet("PUBDATE") });
			query.setWhere(new WhereSet[] { new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색"),
					new WhereSet(Protocol.WhereSet.OP_OR), new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "검색") });
			query.setResult(0, 9);
			QuerySet querySet = new QuerySet(1);
			querySet.addQuery(query);
			CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", home.adminPort);
			Result result = null;
			// The build runs after the answer; the collection is searched until it holds the documents.
			for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
				assertEquals(1, search.request(querySet));
				result = search.getResultSet().getResult(0);
				if (result.getTotalSize() > 0) break;
			}
			assertEquals(3, result.getTotalSize());
			String[] rows = new String[result.getRealSize()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = new String(result.getResult(i, 0)) + " " + new String(result.getResult(i, 1));
			Arrays.sort(rows);
			assertEquals("[DOC0001 20240105, DOC0003 20240318, DOC0004 20240422]", Arrays.toString(rows));
		}
	}
}
