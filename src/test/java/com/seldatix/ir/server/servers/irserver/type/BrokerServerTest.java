/*
 * Starts a sample admin server and a broker as separate processes in a per-test TestHome, then
 * talks to them only over their ports. In the first test the admin builds the SAMPLE index and is
 * polled until searches find documents. The broker then starts once, is killed, and starts again
 * with "standalone"; its search must name exactly three documents. The second test kills the admin
 * before the standalone start and checks that the broker still stops on a normal termination
 * request. search sends one query for ID where TITLE or BODY holds the term.
 */
package com.seldatix.ir.server.servers.irserver.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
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
 * A broker started standalone from the settings in its own folder, searching the sample
 * collection on its member, the admin server, which has indexed it.
 */
public class BrokerServerTest {

	/**
	 * Each test gets a new folder, so the two tests share no server files or settings.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void standaloneBrokerAnswersFromItsMember() throws Exception {
		// The try block closes the home even when an assertion fails.
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			ExtRequest index = new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE"));
			// Every request in these tests takes error code 1 as accepted.
			assertEquals(1, new AdminServerClient("127.0.0.1", home.adminPort).invoke(index).getErrorCode());
			// The build runs after the answer, so the admin is searched every 200 ms for up to 60
			// seconds. On timeout the loop ends quietly and the broker assertions below fail
			// instead.
			for (long end = System.currentTimeMillis() + 60000; search(home.adminPort, "SAMPLE").getTotalSize() == 0
					&& System.currentTimeMillis() < end;)
				Thread.sleep(200);

			// Its first start takes the settings from the admin into its folder; killed, it starts
			// standalone from them.
			home.startServer('B', "broker1", home.brokerPort).destroyForcibly().waitFor();
			// The second start must come after the first process has fully exited, which waitFor
			// on the line above ensures.
			home.startServer('B', "broker1", home.brokerPort, "standalone");

			Result result = search(home.brokerPort, "sample_broker");
			// The total counts every match; the ID array below holds only the rows returned.
			assertEquals(3, result.getTotalSize());
			String[] ids = new String[result.getRealSize()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = new String(result.getResult(i, 0));
			// Result order is not fixed, so the IDs are sorted before comparing.
			Arrays.sort(ids);
			assertEquals("[DOC0001, DOC0003, DOC0004]", Arrays.toString(ids));
		}
	}

	private static Result search(int port, String from) throws Exception {
		Query query = new Query();
		query.setFrom(from);
		query.setSelect(new SelectSet[] { new SelectSet("ID") });
		// The where sets form term, OR, term, so a document matches when either field holds the
		// term.
		query.setWhere(new WhereSet[] { new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색"),
				new WhereSet(Protocol.WhereSet.OP_OR), new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "검색") });
		query.setResult(0, 9);
		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", port);
		// Anything but 1 fails here, so callers always receive a result.
		assertEquals(1, search.request(querySet));
		// The query set holds one query, so its result is at index 0.
		return search.getResultSet().getResult(0);
	}

	@Test
	public void brokerStartedStandaloneBeforeAnotherArgumentRunsWithoutTheAdmin() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			Process admin = home.startAdmin();
			home.startServer('B', "broker1", home.brokerPort).destroyForcibly().waitFor();
			// The admin is gone before the broker's standalone start, so the broker cannot read
			// settings from it.
			admin.destroyForcibly().waitFor();

			// "standalone" is not the last argument; the broker still starts and stops without the
			// admin.
			Process broker = home.startServer('B', "broker1", home.brokerPort, "standalone", "-nodb");
			// destroy asks for a normal shutdown, unlike destroyForcibly, so the broker must stop
			// by itself.
			broker.destroy();
			// waitFor returns false if the broker still runs after 30 seconds, and the broker's
			// log becomes the failure message.
			assertTrue(home.log("broker1.out"), broker.waitFor(30, TimeUnit.SECONDS));
		}
	}
}
