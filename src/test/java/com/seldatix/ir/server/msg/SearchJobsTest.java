package com.seldatix.ir.server.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.RecommendUpdateSetting;
import com.seldatix.ir.common.database.handler.RecommendUpdateSettingDB;
import com.seldatix.ir.common.database.handler.TestQueryDB;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.index.KeyListReqT;
import com.seldatix.ir.common.msg.ext.body.index.KeyListResT;
import com.seldatix.ir.common.msg.ext.body.index.df.DFReqT;
import com.seldatix.ir.common.msg.ext.body.index.df.DFResT;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQueryValues;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.msg.simulation.SimulationResult;
import com.seldatix.ir.common.msg.status.CollectionStatus;
import com.seldatix.ir.core.recommend.service.KeyIdEntry;
import com.seldatix.ir.core.recommend.service.KeyIdListProvider;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingFeedback;
import com.seldatix.ir.server.recommend.index.InitKeyIdEntry;
import com.seldatix.ir.server.recommend.index.KeyIdListMaker;
import com.seldatix.ir.server.recommend.index.NeighborKeysRunnable;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

/**
 * The search jobs on one copy of the shipped home with its own database: the admin hosting SAMPLE
 * (fully indexed once, with a DF keyword-info setting on BODY), broker1 whose broker sample_broker
 * merges two members (SAMPLE twice on the admin) and caches results of any size, and the REST
 * gateway. This JVM reaches the home's database through the program's handlers (IR4_HOME).
 */
public class SearchJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TestHome home;
	private static Process admin;

	@BeforeClass
	public static void startAndIndex() throws Exception {
		home = new TestHome(tmp.newFolder("home"), true);
		System.setProperty("IR4_HOME", home.dir.getAbsolutePath());
		String setting = "servers/adminServer/setting/";
		home.edit(setting + "brokerSetting.xml", "(\\s*<collection collectionId=\"SAMPLE\"[^>]*/>)", "$1$1");
		home.edit(setting + "broker1.xml", "searchCacheResultSizeLimit=\"\\d+\"", "searchCacheResultSizeLimit=\"1\"");
		home.edit(setting + "SAMPLE/collectionSetting.xml", "(?s)(.*</indexSetting>)",
				"$1\n\t<keywordInfoSetting id=\"BODY\" description=\"df\" option=\"DF\"><indexField id=\"BODY\"/></keywordInfoSetting>");
		admin = home.startAdmin();
		home.startServer('B', "broker1", home.brokerPort);
		home.startRest();
		assertEquals(1, invoke(home.adminPort, "management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE")).getErrorCode());
		// The build runs after the answer; the collection is searched until it holds the documents.
		for (long end = System.currentTimeMillis() + 60000; search(home.adminPort, query("SAMPLE", 0)).getTotalSize() == 0; Thread.sleep(200))
			assertTrue("SAMPLE was not indexed", System.currentTimeMillis() < end);
		// The index change then clears the caches of every server, the broker's among them.
		waitForLog("broker1.out", "Clear SearchCache [sample_broker]");
	}

	@AfterClass
	public static void stop() {
		if (home != null) home.close();
	}

	/** The broker asks both members and merges their results. */
	@Test
	public void brokerMergesItsTwoMembers() throws Exception {
		assertEquals("[DOC0001, DOC0001, DOC0003, DOC0003, DOC0004, DOC0004]", ids(search(home.brokerPort, query("sample_broker", 0))));
	}

	/** Ordered by weight, the broker merges its two members' results too. */
	@Test
	public void brokerMergesItsTwoMembersByWeight() throws Exception {
		Query query = query("sample_broker", 0);
		query.setOrderby(new OrderBySet[] { new OrderBySet(false, "WEIGHT") });
		assertEquals(6, search(home.brokerPort, query).getTotalSize());
	}

	/** A trial search, and a simulation through the broker (one member sends the extracted terms). */
	@Test
	public void trialSearchAndSimulationThroughTheBroker() throws Exception {
		// The trial searches the first index for a blank: the search answers, with no documents.
		ExtResponse response = invoke(home.adminPort, "management.ExtMessageSearchTrial", new ReqGetSingleCollection("SAMPLE"));
		assertEquals(1, response.getErrorCode());
		Result trial = ((ResultSet) response.getData()).getResult(0);
		assertEquals(0, trial.getErrorCode());
		assertEquals(0, trial.getTotalSize());

		response = invoke(home.brokerPort, "ExtMessageSearchSimulation", simulation(query("sample_broker", 0)));
		assertEquals(1, response.getErrorCode());
		SimulationResult simulation = (SimulationResult) response.getData();
		assertEquals(6, simulation.getResultSize());
		assertEquals("[DOC0001, DOC0001, DOC0003, DOC0003, DOC0004, DOC0004]", ids(simulation.getSearchResult()));
		assertEquals("검색", simulation.getExtractedResult().getInputTerms()[0][0].getTerm());
		assertTrue(simulation.getExtractedResult().toString().contains("(<b>검색</b>)"));
	}

	/** A simulation on a mirror that holds the index but not the repository takes the documents from the main server. */
	@Test
	public void simulationOnAMirrorWithoutRepositoryFetchesItsDocuments() throws Exception {
		try (TestHome mirrored = new TestHome(tmp.newFolder("mirrored"), false)) {
			mirrored.edit("servers/adminServer/setting/SAMPLE/collectionSetting.xml", "</collectionSetting>",
					"\t<mirrorSetting useMirror=\"true\">\n\t\t<mirror name=\"service1\" order=\"1\" hasRepository=\"false\"/>\n\t</mirrorSetting>\n</collectionSetting>");
			mirrored.startAdmin();
			mirrored.startServer('S', "service1", mirrored.servicePort);
			assertEquals(1, invoke(mirrored.adminPort, "management.index.ExtMessageIndexBuildAll", new StringT("SAMPLE")).getErrorCode());
			// service1 searches its index and takes the documents from the admin's repository
			String all = "[DOC0001, DOC0003, DOC0004]";
			for (long end = System.currentTimeMillis() + 60000; !all.equals(ids(search(mirrored.servicePort, query("SAMPLE", 0)))); Thread.sleep(200))
				assertTrue("SAMPLE did not reach service1", System.currentTimeMillis() < end);

			ExtResponse response = invoke(mirrored.servicePort, "ExtMessageSearchSimulation", simulation(query("SAMPLE", 0)));
			assertEquals(1, response.getErrorCode());
			assertEquals(all, ids(((SimulationResult) response.getData()).getSearchResult()));
		}
	}

	/** The body of a simulation request for the query, highlighting with <b> and </b>. */
	private static Message simulation(Query query) {
		Message request = new Message(5);
		request.setBoolean(0, false);
		request.setBoolean(1, false);
		request.setString(2, "<b>");
		request.setString(3, "</b>");
		request.set(4, query);
		return request;
	}

	/** A repeated broker search is served from the cache while the admin is down, until it is cleared. */
	@Test
	public void repeatedSearchIsServedFromTheCacheUntilCleared() throws Exception {
		Query cached = query("sample_broker", Protocol.SearchOption.CACHE);
		assertEquals(6, search(home.brokerPort, cached).getTotalSize());
		admin.destroy();
		admin.waitFor();
		try {
			assertEquals(6, search(home.brokerPort, cached).getTotalSize());
			assertEquals(1, invoke(home.brokerPort, "management.system.ExtMessageClearSearchCache", new StringT("sample_broker")).getErrorCode());
			// The clear is sent on after the answer; the search is repeated until it has reached the cache.
			Result result = search(home.brokerPort, cached);
			for (long end = System.currentTimeMillis() + 10000; result.getTotalSize() != 0 && System.currentTimeMillis() < end; Thread.sleep(200))
				result = search(home.brokerPort, cached);
			assertEquals(0, result.getTotalSize());
			assertTrue(result.getErrorCode() < 0);
		} finally {
			admin = home.startAdmin();
		}
	}

	/** The REST term-extractor preview with the REGEX extractor. */
	@Test
	public void restPreviewsTheRegexExtractor() throws Exception {
		TestHome.Answer answer = home.rest("GET", "/extractResult?keyword=abc%20123%20de45&extractor=REGEX&extractorOption=%5B0-9%5D%2B", null);
		assertEquals(200, answer.status());
		JsonObject data = JsonParser.parseString(answer.body()).getAsJsonObject().getAsJsonObject("data");
		assertEquals("[\"123\",\"45\"]", data.get("result").toString());
	}

	/** Key list, key to documents, DF and the stored documents of the indexed SAMPLE. */
	@Test
	public void inspectsTheIndexAndTheRepository() throws Exception {
		ExtResponse response = invoke(home.adminPort, "ExtMessageIndexKeyList", new KeyListReqT("SAMPLE", "BODY", "검색", 0, 3));
		assertEquals(1, response.getErrorCode());
		String[] keys = ((KeyListResT) response.getData()).getKeywords();
		assertEquals(3, keys.length);
		assertEquals("검색", keys[0]);

		response = invoke(home.adminPort, "ExtMessageDFInfo", new DFReqT("SAMPLE", "BODY", new String[] { "검색", "없는말" }));
		assertEquals("[3, 0]", Arrays.toString(((DFResT) response.getData()).getDfs()));

		Query query = new Query();
		query.setFrom("SAMPLE");
		query.setSelect(new SelectSet[] { new SelectSet("ID") });
		query.setWhere(new WhereSet[] { new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "검색") });
		query.setResult(0, 9);
		response = invoke(home.adminPort, "ExtMessageIndexKeyDocList", query);
		assertEquals("[DOC0001, DOC0003, DOC0004]", ids(((ResultSet) ((DataT) response.getData()).get("resultSet")).getResult(0)));

		DataT page = new DataT(4);
		page.put("collectionID", new StringT("SAMPLE"));
		page.put("schemaIDs", new ArrayT(new StringT[] { new StringT("ID"), new StringT("PUBDATE") }));
		page.put("start", new IntegerT(1));
		page.put("length", new IntegerT(2));
		response = invoke(home.adminPort, "ExtMessageRepositoryDocList", page);
		assertEquals(1, response.getErrorCode());
		Result docs = ((ResultSet) ((DataT) ((Message) response.getData()).get(0)).get("resultSet")).getResult(0);
		assertEquals(4, docs.getTotalSize());
		assertEquals("DOC0002 20240210", new String(docs.getResult(0, 0)) + " " + new String(docs.getResult(0, 1)));
		assertEquals("DOC0003 20240318", new String(docs.getResult(1, 0)) + " " + new String(docs.getResult(1, 1)));
	}

	/** CF recommendations built from the admin's click ranking, answered by the admin itself. */
	@Test
	public void adminAnswersCFRecommendations() throws Exception {
		File dir = new File(home.dir, "servers/adminServer/logs/feedback/SAMPLE");
		dir.mkdirs();
		writeClicks(new File(dir, "2026-01-01-00-00-00.admin.clkrank"), new String[][] { { "검색", "DOC0001", "3" }, { "검색", "DOC0004", "1" },
				{ "색인", "DOC0001", "2" }, { "색인", "DOC0003", "1" }, { "관리", "DOC0004", "2" } });
		try (Connection conn = ConnectionFactory.getConnection()) {
			new RecommendUpdateSettingDB().insert(conn, new RecommendUpdateSetting("cf", "SAMPLE", '1', 10, 1, new Date(), 0, true));
		}
		invoke(home.adminPort, "management.cfrecommend.ExtMessageRunCFRecommendMaker", new StringT("cf"));
		waitForLog("adminServer.out", "Recommended System build finish (SAMPLE)");

		Query query = query("SAMPLE", 0);
		CFRecommendReq cf = new CFRecommendReq();
		cf.setKeyword("검색");
		cf.setNeighborCutOff(10);
		cf.setRecommendCutOff(10);
		query.setCFRecommend(cf);
		query.setCFRecommendQuery(true);
		Result result = search(home.adminPort, query);
		assertEquals(1, result.getCFRecommendResultSet().getResultSize());
		assertEquals("[CFRecommendResult keyword=검색, neighbors=[색인:0.03, 관리:0.03], docs=[DOC0001:1.94, DOC0004:1.94, DOC0003:0.97]]",
				result.getCFRecommendResultSet().getResult(0).toString());
		// REST answers the neighbours without their transmitted scores.
		JsonObject restResult = restSearch("\"cfRecommendSet\":{\"keywords\":[\"색인\"]}").getAsJsonObject("cfRecommendResultSet")
				.getAsJsonArray("cfRecommendResult").get(0).getAsJsonObject();
		assertEquals("[{\"recommendKeyword\":\"검색\",\"similarityScore\":0.03}]", restResult.get("neighborResult").toString());
	}

	/** A REST search that asks for highlighting gets the found word tagged. */
	@Test
	public void restSearchHighlightsTheFoundWord() throws Exception {
		JsonObject result = restSearch("\"whereSet\":{\"fields\":[\"TITLE(HASALL|'검색')\"]},\"highlight\":{\"tag\":\"<b>,</b>\"}");
		assertEquals("<b>검색</b> 엔진 소개", result.getAsJsonArray("resultDocuments").get(0).getAsJsonObject().get("TITLE").getAsString());
	}

	/** A prepared query of the applied query map, merged with its values where the admin searches. */
	@Test
	public void adminSearchesAPreparedQuery() throws Exception {
		try (Connection conn = ConnectionFactory.getConnection()) {
			TestQueryDB.put(conn, "SAMPLE", "q1", "title", "summary", "", false, query("SAMPLE", 0));
		}
		DataT apply = new DataT(1);
		apply.put("collectionID", new StringT("SAMPLE"));
		assertTrue(new AdminServerClient("127.0.0.1", home.adminPort).registerJob(
				new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.querydic.ExtMessageJobApplyQueryDic", apply), new JobDescription("query map"), "admin"));
		waitForLog("adminServer.out", "Applying Query Map Dictionary finished");

		Query prepared = new Query();
		prepared.setFrom("SAMPLE");
		prepared.setPreparedQuery(true);
		prepared.setResult(0, 9);
		PreparedQueryValues values = new PreparedQueryValues();
		values.setQueryID("q1");
		values.setWhereSetKeywords(0, new String[] { "관리" });
		values.setWhereSetKeywords(2, new String[] { "관리" });
		prepared.setPreparedQueryValues(values);
		assertEquals("[DOC0004]", ids(search(home.adminPort, prepared)));
	}

	private static void waitForLog(String log, String text) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !home.log(log).contains(text); Thread.sleep(200))
			assertTrue(log + " has no " + text, System.currentTimeMillis() < end);
	}

	private static Query query(String from, int searchOption) {
		Query query = new Query();
		query.setFrom(from);
		query.setSelect(new SelectSet[] { new SelectSet("ID") });
		query.setWhere(new WhereSet[] { new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색"),
				new WhereSet(Protocol.WhereSet.OP_OR), new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "검색") });
		query.setResult(0, 9);
		query.setSearchOption(searchOption);
		return query;
	}

	/** The first result of a REST search of SAMPLE for ID and TITLE (highlighted where asked), with the query's other parts. */
	private static JsonObject restSearch(String more) throws Exception {
		TestHome.Answer answer = home.rest("POST", "/collections/search", "{\"querySet\":{\"query\":[{\"selectSet\":{\"fields\":[\"ID()\",\"TITLE(HIGHLIGHT)\"]},"
				+ "\"fromSet\":{\"collection\":\"SAMPLE\",\"result\":[0,9]}," + more + "}]}}");
		assertEquals(answer.body(), 200, answer.status());
		return JsonParser.parseString(answer.body()).getAsJsonObject().getAsJsonObject("resultSet").getAsJsonArray("result").get(0).getAsJsonObject();
	}

	private static Result search(int port, Query query) throws Exception {
		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		CommandSearchRequest command = new CommandSearchRequest("127.0.0.1", port);
		command.request(querySet);
		return command.getResultSet().getResult(0);
	}

	private static String ids(Result result) {
		String[] ids = new String[result.getRealSize()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = new String(result.getResult(i, 0));
		Arrays.sort(ids);
		return Arrays.toString(ids);
	}

	/** An external request to a server, labelled with its handler class under server.msg. */
	private static ExtResponse invoke(int port, String handler, Transmitable data) throws Exception {
		ExternalClientWorker client = new ExternalClientWorker("127.0.0.1", port);
		try {
			return client.invoke(new ExtRequest("com.seldatix.ir.server.msg." + handler, data), 30000);
		} finally {
			client.close();
		}
	}

	/** A previous-page broker search that carries no paging information is searched like a first page. */
	@Test
	public void brokerSearchesAPreviousPageWithoutPagingInfo() throws Exception {
		Query query = query("sample_broker", 0);
		query.setBrokerPrevious(true);
		assertEquals("[DOC0001, DOC0001, DOC0003, DOC0003, DOC0004, DOC0004]", ids(search(home.brokerPort, query)));
	}

	/** The status of a collection named twice in the request is answered. */
	@Test
	public void collectionStatusOfANameGivenTwice() throws Exception {
		DataT data = new DataT(1);
		data.put("collections", new ArrayT(new StringT[] { new StringT("SAMPLE"), new StringT("SAMPLE") }));
		ExtResponse response = invoke(home.adminPort, "management.status.ExtMessageGetCollectionStatus", data);
		assertEquals(1, response.getErrorCode());
		assertTrue(((ArrayT) response.getData()).value[0] instanceof CollectionStatus);
	}

	/** The key-id list of the CF build keeps pairs whose joined text is alike apart, and drops the first record under the minimum clicks. */
	@Test
	public void keyIdListKeepsLikeJoinedPairsApartAndFiltersTheFirstRecord() throws Exception {
		File dir = tmp.newFolder("keyid");
		File clkrank = new File(dir, "admin.clkrank");
		// "a"+"11" and "a1"+"1" join to the same text; "0low" sorts first and has fewer than 2 clicks.
		writeClicks(clkrank, new String[][] { { "a", "11", "5" }, { "a1", "1", "3" }, { "0low", "D", "1" } });
		KeyIdListMaker maker = new KeyIdListMaker(clkrank, dir.getPath(), "KEYID", 2);
		try {
			maker.build();
		} finally {
			maker.close();
		}
		KeyIdListProvider provider = new KeyIdListProvider(dir.getPath(), "KEYID");
		StringBuilder entries = new StringBuilder();
		try {
			provider.init();
			while (provider.hasNext()) {
				KeyIdEntry entry = provider.next();
				entries.append(new String(entry.getKey())).append('=').append(entry.getValue().size()).append(' ');
			}
		} finally {
			provider.close();
		}
		assertEquals("a=1 a1=1 ", entries.toString());
	}

	/** A neighbor-key job whose lists outgrow a B-tree entry (500 keys, 1000 neighbors kept) leaves no temporary file, so the merge cannot take it as built. */
	@Test
	public void failedNeighborKeyJobLeavesNoTemporaryFile() throws Exception {
		File dir = tmp.newFolder("neighbor");
		File clkrank = new File(dir, "admin.clkrank");
		String[][] clicks = new String[500][];
		for (int i = 0; i < clicks.length; i++)
			clicks[i] = new String[] { "keyword" + (1000 + i), "DOC0001", "2" };
		writeClicks(clkrank, clicks);
		KeyIdListMaker maker = new KeyIdListMaker(clkrank, dir.getPath(), "NK", 1);
		try {
			maker.build();
		} finally {
			maker.close();
		}
		InitKeyIdEntry entry = new InitKeyIdEntry(dir.getPath(), "NK");
		CountDownLatch latch = new CountDownLatch(1);
		new NeighborKeysRunnable(dir.getPath(), "NK", 0, 1, latch, entry.getEntry(), entry.getTotalEntrySize(), entry.getMaxClickCount(), '1', 1000).run();
		assertEquals(0, latch.getCount());
		assertFalse(new File(dir, "temp/temp_0_NK.neighborkey.nk").exists());
	}

	/** A click ranking file: rows of keyword, document id and click count. */
	private static void writeClicks(File file, String[][] clicks) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			for (String[] click : clicks) {
				ClickDocumentRankingFeedback f = new ClickDocumentRankingFeedback();
				f.setExtInfos("");
				f.setKeyword(click[0]);
				f.setDocumentId(click[1]);
				f.setClickCnt(Integer.parseInt(click[2]));
				f.serialize(out);
			}
		}
	}
}
