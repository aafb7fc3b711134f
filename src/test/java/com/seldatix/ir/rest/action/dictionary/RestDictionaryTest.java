package com.seldatix.ir.rest.action.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldatix.ir.client.apps.dicmaker.RecommendDicMaker_old;
import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.collection.CommandCollection;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.server.apps.CollectionSettingParser;
import com.seldatix.ir.server.msg.management.dictionary.bannedword.ExtMessageBannedWord;
import com.seldatix.ir.server.msg.management.dictionary.feedbackword.ExtMessageFeedbackWord;
import com.seldatix.ir.server.msg.management.dictionary.reload.ExtMessageReloadDic;
import com.seldatix.ir.server.msg.management.dictionary.stopword.ExtMessageStopword;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Dictionaries kept through the REST gateway as a user does: entries posted to /dics/<kind>, listed
 * back, applied as a job and seen in a search or in /morphResult. The home's three servers, with a
 * database of its own, and one REST gateway serve the whole class.
 */
public class RestDictionaryTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static TestHome home;

	@BeforeClass
	public static void start() throws Exception {
		home = new TestHome(tmp.getRoot(), true);
		home.startAdmin();
		// a system dictionary is applied only when every server of the home answers
		home.startServer('S', "service1", home.servicePort);
		home.startServer('B', "broker1", home.brokerPort);
		home.startRest();
		// searches need the collection indexed: a full index, then searches until it answers
		call("POST", "/collections/index?collection=SAMPLE&type=full", null);
		for (long end = System.currentTimeMillis() + 60000; search("", null).get("errorCode").getAsInt() != 0; Thread.sleep(300))
			assertTrue("SAMPLE is not indexed", System.currentTimeMillis() < end);
	}

	@AfterClass
	public static void stop() {
		if (home != null) home.close();
	}

	/** Two stopwords of an empty field (the gateway joins their fields as "\n") are added and deleted. */
	@Test
	public void stopwordsOfEmptyFieldAreAddedAndDeleted() throws Exception {
		String body = "[{\"info\":{\"collection\":\"SAMPLE\",\"profile\":\"\"},\"data\":[{\"keyword\":\"foo\",\"field\":\"\"},{\"keyword\":\"bar\",\"field\":\"\"}]}]";
		JsonObject added = call("POST", "/dics/stopword", body);
		assertTrue(added.toString(), added.get("messages").toString().contains("2 keyword registered"));
		JsonObject list = call("GET", "/dics/stopword?collection=SAMPLE", null);
		assertEquals(2, list.get("totalSize").getAsInt());
		assertEquals("*", list.getAsJsonArray("data").get(0).getAsJsonObject().get("field").getAsString());
		call("POST", "/dics/stopword/delete", body);
		assertEquals(0, call("GET", "/dics/stopword?collection=SAMPLE", null).get("totalSize").getAsInt());
	}

	/**
	 * Recommendations imported by RecommendDicMaker_old (type 5, the system table) and
	 * redirects of two authors, applied to the system dictionaries that SAMPLE inherits, come with
	 * a search; the lists are paged by default and type 6 exports the recommendations again.
	 */
	@Test
	public void recommendationsAndRedirectsComeWithASearch() throws Exception {
		File in = new File(home.dir, "recommend.txt"), out = new File(home.dir, "recommend.out.txt");
		Files.write(in.toPath(), "정렬\t날짜 정렬\t가중치\n검색\t검색 엔진\n".getBytes(StandardCharsets.UTF_8));
		String maker = RecommendDicMaker_old.class.getName(), port = "" + home.adminPort;
		assertTrue(home.run("maker5.out", maker, "127.0.0.1", port, "SAMPLE", "NULL", "5", in.getPath()).contains("Success : 2 is imported"));

		String theme = "\"info\":{\"collection\":\"%s\",\"profile\":\"\"},\"data\":["
				+ "{\"themeName\":\"t1\",\"keywords\":[\"apple\"],\"author\":\"kim\",\"startDate\":\"0\",\"endDate\":\"0\",\"urls\":[\"http://127.0.0.1/a\"]},"
				+ "{\"themeName\":\"t2\",\"keywords\":[\"pear\"],\"author\":\"lee\",\"startDate\":\"0\",\"endDate\":\"0\",\"urls\":[\"http://127.0.0.1/b\"]}]";
		call("POST", "/dics/redirect", "[{" + String.format(theme, "") + "},{" + String.format(theme, "SAMPLE") + "}]");
		JsonArray redirects = call("GET", "/dics/redirect?collection=SAMPLE", null).getAsJsonArray("data");
		assertEquals("kim", redirects.get(0).getAsJsonObject().get("author").getAsString());
		assertEquals("lee", redirects.get(1).getAsJsonObject().get("author").getAsString());
		JsonObject recommends = call("GET", "/dics/recommend?collection=", null);
		assertEquals(2, recommends.get("realSize").getAsInt());

		apply("/dics/recommend/apply", "[{\"collection\":\"\",\"profile\":\"\"}]");
		apply("/dics/redirect/apply", "[{\"collection\":\"\",\"profile\":\"\"}]");
		JsonObject result = search("", "\"recommend\":{\"use\":true,\"keyword\":\"정렬\"},\"redirect\":{\"use\":true,\"keyword\":\"pear\"}");
		assertEquals(result.toString(), "날짜 정렬\t가중치", result.get("recommend").getAsString());
		assertEquals("http://127.0.0.1/b", result.get("redirect").getAsString());

		home.run("maker6.out", maker, "127.0.0.1", port, "SAMPLE", "NULL", "6", out.getPath());
		assertEquals("검색\t검색 엔진\n정렬\t날짜 정렬\t가중치\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Document rankings and keyword profiles posted through REST are listed back from the
	 * admin; the applied ranking puts its document first in a search.
	 */
	@Test
	public void documentRankingsAndKeywordProfilesAreListedAndRankingApplies() throws Exception {
		call("POST", "/dics/documentRanking", "[{\"info\":{\"collection\":\"SAMPLE\",\"profile\":\"\"},\"data\":[{\"keyword\":\"검색\",\"documents\":["
				+ "{\"docid\":\"DOC0001\",\"rankType\":\"rank\",\"value\":\"1\",\"startDate\":\"0\",\"endDate\":\"0\"},"
				+ "{\"docid\":\"DOC0003\",\"rankType\":\"weight\",\"value\":\"5\",\"startDate\":\"0\",\"endDate\":\"0\"}]}]}]");
		JsonObject ranking = call("GET", "/dics/documentRanking?collection=SAMPLE", null).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("검색", ranking.get("keyword").getAsString());
		JsonArray documents = ranking.getAsJsonArray("documents");
		assertEquals(2, documents.size());
		JsonObject weight = documents.get(0).getAsJsonObject().get("docid").getAsString().equals("DOC0003")
				? documents.get(0).getAsJsonObject() : documents.get(1).getAsJsonObject();
		assertEquals("weight", weight.get("rankType").getAsString());
		assertEquals(5, weight.get("value").getAsInt());

		apply("/dics/documentRanking/apply", "[{\"collection\":\"SAMPLE\",\"profile\":\"\"}]");
		String where = ",\"whereSet\":{\"fields\":[\"BODY(HASALL|'검색')\"]}";
		assertNotEquals("DOC0001", firstId(search(where, null)));
		assertEquals("DOC0001", firstId(search(where, "\"documentRanking\":{\"use\":true}")));

		call("POST", "/dics/keywordProfile", "[{\"info\":{\"collection\":\"SAMPLE\"},\"data\":[{\"keyword\":\"검색\",\"profile\":\"p1\"}]}]");
		JsonObject profile = call("GET", "/dics/keywordProfile?collection=SAMPLE", null).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("검색", profile.get("keyword").getAsString());
		assertEquals("p1", profile.get("profile").getAsString());
	}

	/** A user noun posted and applied through REST takes effect in the analysis at once. */
	@Test
	public void appliedUserNounWinsInTheAnalysis() throws Exception {
		assertNotEquals("[결과, 는]", terms("결과는"));
		call("POST", "/dics/user", "{\"data\":[\"결과\"]}");
		apply("/dics/user/apply", "");
		assertEquals("[결과, 는]", terms("결과는"));
	}

	/** A job logged with the fatal result (C) is shown as "fatal" by /logs/job/{jobId}. */
	@Test
	public void fatalJobResultIsShown() throws Exception {
		int job = apply("/dics/user/apply", "");
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + home.db, "ir", "ir");
				PreparedStatement st = c.prepareStatement("update IR_JOB_LOG set RESPONSE_CODE = 'C' where JOB_ID = ?")) {
			st.setInt(1, job);
			st.executeUpdate();
		}
		assertEquals("fatal", call("GET", "/logs/job/" + job, null).getAsJsonObject("data").get("jobResult").getAsString());
	}

	/** The first result of a search of SAMPLE for "검색" in BODY (where given) with the dictionaries given. */
	private static JsonObject search(String where, String dictionary) throws IOException {
		return call("POST", "/collections/search", "{\"querySet\":{\"query\":[{\"selectSet\":{\"fields\":[\"ID()\"]},"
				+ "\"fromSet\":{\"collection\":\"SAMPLE\",\"searchKeyword\":\"검색\",\"result\":[0,9]}" + where
				+ (dictionary == null ? "" : ",\"dictionary\":{" + dictionary + "}") + "}]}}")
				.getAsJsonObject("resultSet").getAsJsonArray("result").get(0).getAsJsonObject();
	}

	private static String firstId(JsonObject result) {
		return result.getAsJsonArray("resultDocuments").get(0).getAsJsonObject().get("ID").getAsString();
	}

	private static String terms(String text) throws Exception {
		JsonArray result = call("GET", "/morphResult?extractor=KOREAN&keyword=" + URLEncoder.encode(text, "UTF-8"), null)
				.getAsJsonObject("data").getAsJsonArray("result");
		StringBuilder sb = new StringBuilder("[");
		for (JsonElement e : result)
			sb.append(sb.length() > 1 ? ", " : "").append(e.getAsJsonObject().get("term").getAsString());
		return sb.append("]").toString();
	}

	/** Registers an apply job and waits until the admin has done it (its job log status D); its id. */
	private static int apply(String path, String body) throws Exception {
		int job = call("POST", path, body).get("jobId").getAsInt();
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			JsonObject log = call("GET", "/logs/job/" + job, null);
			if (log.has("data") && log.getAsJsonObject("data").get("status").getAsString().equals("D")) return job;
		}
		throw new AssertionError("job " + job + " of " + path + " not done");
	}

	/** A request of size fields for SAMPLE's default profile (not the system dictionaries), its first three fields put. */
	private static DataT sampleRequest(int size) {
		DataT d = new DataT(size);
		d.put("isSystem", new BooleanT(false));
		d.put("collectionID", new StringT("SAMPLE"));
		d.put("profileID", new StringT(""));
		return d;
	}

	private static JsonObject call(String method, String path, String body) throws IOException {
		TestHome.Answer answer = home.rest(method, path, body);
		assertEquals(method + " " + path + ": " + answer.body(), 200, answer.status());
		return JsonParser.parseString(answer.body()).getAsJsonObject();
	}

	/** A redirect theme put again with more keywords than its column holds keeps its stored entry. */
	@Test
	public void redirectThemeOfAFailedPutIsKept() throws Exception {
		String theme = "[{\"info\":{\"collection\":\"SAMPLE\",\"profile\":\"put\"},\"data\":[{\"themeName\":\"t3\",\"keywords\":[%s],"
				+ "\"author\":\"park\",\"startDate\":\"0\",\"endDate\":\"0\",\"urls\":[\"http://127.0.0.1/c\"]}]}]";
		call("POST", "/dics/redirect", String.format(theme, "\"plum\""));
		StringBuilder keywords = new StringBuilder("\"plum\"");
		for (int i = 0; i < 40; i++)
			keywords.append(",\"keyword").append(i).append("\"");
		assertNotEquals(200, home.rest("PUT", "/dics/redirect", String.format(theme, keywords)).status());
		JsonArray redirects = call("GET", "/dics/redirect?collection=SAMPLE&profile=put", null).getAsJsonArray("data");
		assertEquals(redirects.toString(), 1, redirects.size());
		assertEquals("[\"PLUM\"]", redirects.get(0).getAsJsonObject().get("keywords").toString());
	}

	/** Redirect themes put together, the last of them without keywords, are all registered. */
	@Test
	public void redirectThemesEndingInOneWithoutKeywordsArePut() throws Exception {
		String theme = "{\"themeName\":\"%s\",\"keywords\":[%s],\"author\":\"park\",\"startDate\":\"0\",\"endDate\":\"0\",\"urls\":[\"http://127.0.0.1/d\"]}";
		JsonObject put = call("PUT", "/dics/redirect", "[{\"info\":{\"collection\":\"SAMPLE\",\"profile\":\"blank\"},\"data\":["
				+ String.format(theme, "t4", "\"fig\"") + "," + String.format(theme, "t5", "") + "]}]");
		assertTrue(put.toString(), put.get("messages").toString().contains("2 keyword registered"));
	}

	/** A redirect theme of two URLs is listed back with both of them. */
	@Test
	public void redirectThemeOfTwoUrlsIsListedWithBoth() throws Exception {
		call("POST", "/dics/redirect", "[{\"info\":{\"collection\":\"SAMPLE\",\"profile\":\"urls\"},\"data\":[{\"themeName\":\"t6\",\"keywords\":[\"kiwi\"],"
				+ "\"author\":\"park\",\"startDate\":\"0\",\"endDate\":\"0\",\"urls\":[\"http://127.0.0.1/e\",\"http://127.0.0.1/f\"]}]}]");
		JsonObject theme = call("GET", "/dics/redirect?collection=SAMPLE&profile=urls", null).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("[\"http://127.0.0.1/e\",\"http://127.0.0.1/f\"]", theme.get("urls").toString());
	}

	/** The user dictionary listed without paging parameters is answered with 400. */
	@Test
	public void userDictionaryWithoutPagingIsAnsweredWith400() throws Exception {
		assertEquals(400, home.rest("GET", "/dics/user", null).status());
	}

	/**
	 * SAMPLE's field stopword file, rewritten with "엔진" for TITLE, is reloaded as type 6
	 * (field stopwords) and the word is then found as a TITLE stopword.
	 */
	@Test
	public void reloadedFieldStopwordsAreFound() throws Exception {
		StopwordDictionary dictionary = new StopwordDictionary(16);
		dictionary.add("엔진");
		try (OutputStream out = new FileOutputStream(new File(home.dir, "servers/adminServer/collections/SAMPLE/dic/fieldstopword.dic"))) {
			ByteUtil.writeInt(out, 1);
			ByteUtil.writeString(out, "TITLE");
			dictionary.writeTo(out);
		}
		IrProperties.fill(home.dir.getAbsolutePath());
		AdminServerClient admin = new AdminServerClient("127.0.0.1", home.adminPort);
		DataT reload = sampleRequest(4);
		reload.put("type", new IntegerT(6));
		assertTrue(admin.registerJob(new ExtRequest(ExtMessageReloadDic.class.getName(), reload), new JobDescription("reload"), "admin"));
		String log;
		for (long end = System.currentTimeMillis() + 30000; !(log = home.log("adminServer.out")).matches("(?s).*SAMPLE\\(default profile\\)\\]\\) (finished|failed).*"); Thread.sleep(200))
			assertTrue("reload not done:\n" + log.substring(Math.max(0, log.length() - 3000)), System.currentTimeMillis() < end);

		DataT lookup = sampleRequest(5);
		lookup.put("fieldID", new StringT("TITLE"));
		lookup.put("key", new StringT("검색,엔진"));
		ExtResponse res = admin.invoke(new ExtRequest(ExtMessageStopword.class.getName(), lookup));
		assertEquals(0, res.getErrorCode());
		assertEquals("엔진\n", ((StringT) ((DataT) res.getData()).get("stopword")).value);
	}

	/** A feedback word lookup of SAMPLE without a profile is answered, empty when no word is kept. */
	@Test
	public void feedbackWordsOfCollectionWithoutProfileAreAnswered() throws Exception {
		DataT lookup = sampleRequest(4);
		lookup.put("key", new StringT("검색"));
		ExtResponse res = new AdminServerClient("127.0.0.1", home.adminPort).invoke(new ExtRequest(ExtMessageFeedbackWord.class.getName(), lookup));
		assertEquals(0, res.getErrorCode());
		assertEquals("", ((StringT) ((DataT) res.getData()).get("feedbackWord")).value);
	}

	/**
	 * System banned words looked up at the admin as a comma-separated key list are found alike for
	 * SAMPLE, which the admin serves, and for REMOTE, added on service1, which the admin asks.
	 */
	@Test
	public void bannedWordsOfAKeyListAreFoundAlikeOnEveryServer() throws Exception {
		SingleCollectionSettingManager setting = new CollectionSettingParser(home.dir + "/servers/adminServer/setting")
				.parse("@from REMOTE(false) @schema ID(CHAR|16), TITLE(VARCHAR|0) @id ID @index TITLE(TITLE|white_space)");
		setting.getCollectionSetting().setServer("service1");
		AdminServerClient admin = new AdminServerClient("127.0.0.1", home.adminPort);
		assertTrue(new CommandCollection(admin, "super").addAndApplyCollection(setting));
		call("POST", "/dics/bannedword", "[{\"info\":{\"collection\":\"\",\"profile\":\"\"},\"data\":[\"foo\",\"bar\"]}]");
		apply("/dics/bannedword/apply", "[{\"collection\":\"\",\"profile\":\"\"}]");
		for (String collection : new String[] { "SAMPLE", "REMOTE" }) {
			DataT lookup = new DataT(4);
			lookup.put("isSystem", new BooleanT(false));
			lookup.put("collectionID", new StringT(collection));
			lookup.put("profileID", new StringT(""));
			lookup.put("key", new StringT("foo,baz,bar"));
			ExtResponse res = admin.invoke(new ExtRequest(ExtMessageBannedWord.class.getName(), lookup));
			assertEquals(collection, 0, res.getErrorCode());
			assertEquals(collection, "foo\nbar\n", ((StringT) ((DataT) res.getData()).get("bannedWord")).value);
		}
	}
}
