package com.seldatix.ir.server.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.msg.status.MemoryStatus;
import com.seldatix.ir.common.msg.status.QueryStatus;
import com.seldatix.ir.common.msg.status.SystemStatus;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingReader;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * Logs, reports, alerts and click feedback on one home: the admin with SAMPLE, service1
 * and broker1 (an upload asks every server of the list) and the REST gateway; query logs upload
 * every minute, click ranking is on, and alerts are mailed by STARTTLS settings to an SMTP listener
 * of the test's own. Searches, clicks and one alert are made at the start, so the tests wait
 * together for the next minute's uploads.
 */
public class LogJobsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static TestHome home;
	static ServerSocket smtp;
	static final CompletableFuture<String> mail = new CompletableFuture<String>();
	static long started;
	static int hour;
	/** The searches sent to the admin. */
	static int searches;

	@BeforeClass
	public static void start() throws Exception {
		// the reports read today's hours: the searches and their reads stay within one hour
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.MINUTE) >= 56)
			Thread.sleep((60 - now.get(Calendar.MINUTE)) * 60000L - now.get(Calendar.SECOND) * 1000L + 2000);
		// the servers start within one minute, so the first upload asks them all (one not yet up would raise its own alert)
		else if (now.get(Calendar.SECOND) >= 40)
			Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
		smtp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(LogJobsTest::receiveMail).start();
		home = new TestHome(tmp.newFolder("home"), true);
		home.edit("servers/adminServer/setting/logSetting.xml", "uploadPeriod=\"\\d+\"", "uploadPeriod=\"1\"", "(clickDocumentRankingSetting[^>]*) use=\"false\"", "$1 use=\"true\"");
		home.edit("servers/adminServer/setting/mailReporter.xml", "useMailReport=\"false\"", "useMailReport=\"true\"", "starttls=\"false\"", "starttls=\"true\"",
				"starttlsPort=\"\\d*\"", "starttlsPort=\"" + smtp.getLocalPort() + "\"");
		started = System.currentTimeMillis();
		home.startAdmin();
		home.startServer('S', "service1", home.servicePort);
		home.startServer('B', "broker1", home.brokerPort);
		home.startRest();
		http("POST", "/collections/index?collection=SAMPLE&type=full", null);
		for (long end = System.currentTimeMillis() + 60000; search("검색", false) < 3; Thread.sleep(300))
			assertTrue("SAMPLE was not indexed", System.currentTimeMillis() < end);
		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 3; i++)
			assertEquals(3, search("검색", true));
		assertEquals(0, search("없는말", true));
		http("POST", "/logs/feedback", "[{\"info\":{\"ip\":\"127.0.0.1\",\"port\":" + home.adminPort + "},\"data\":["
				+ "{\"collection\":\"SAMPLE\",\"keyword\":\"검색\",\"clickedId\":\"DOC0001\",\"clickCount\":3},"
				+ "{\"collection\":\"SAMPLE\",\"keyword\":\"검색\",\"clickedId\":\"DOC0004\"}]}]");
		// the status of a server that does not exist: an alert of level ERROR (mail and error log)
		assertEquals(-100, status(99, 9).getErrorCode());
	}

	@AfterClass
	public static void stop() throws Exception {
		if (home != null) home.close();
		smtp.close();
	}

	/** Popular and failed keywords (default dates), and the search log in both orders. */
	@Test
	public void queryLogsReadBackOverRest() throws Exception {
		JsonArray popular = waitFor("/logs/popularKeyword", 1);
		assertEquals("검색", str(popular.get(0), "keyword"));
		assertEquals(3, popular.get(0).getAsJsonObject().get("searchCount").getAsInt());
		JsonArray failed = waitFor("/logs/failureKeyword", 1);
		assertEquals("없는말", str(failed.get(0), "keyword"));
		assertEquals(1, failed.get(0).getAsJsonObject().get("searchCount").getAsInt());
		JsonArray desc = waitFor("/logs/search?order=resultSize%20DESC", 4);
		assertEquals("3", str(desc.get(0), "totalResultSize"));
		assertEquals("0", str(desc.get(3), "totalResultSize"));
		assertEquals("0", str(waitFor("/logs/search?order=resultSize%20ASC", 4).get(0), "totalResultSize"));
	}

	/** The alert's error log, listed without a server name. */
	@Test
	public void errorLogListedForAllServers() throws Exception {
		JsonArray errors = waitFor("/logs/error", 1);
		assertEquals("adminServer", str(errors.get(0), "serverName"));
		assertTrue(str(errors.get(0), "errorMessage").contains("Cannot get System status"));
	}

	/**
	 * System status since the server's start, the searches in its query history of the last
	 * hour once their minute has turned; search requests of today by hour.
	 */
	@Test
	public void statusAndReports() throws Exception {
		Field minutes = QueryStatus.class.getDeclaredField("min");
		minutes.setAccessible(true);
		for (long end = System.currentTimeMillis() + 80000;; Thread.sleep(1000)) {
			ExtResponse reply = status(65, 0);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			((SystemStatus) reply.getData()).serialize(bytes);
			InputStream in = new ByteArrayInputStream(bytes.toByteArray());
			assertEquals("adminServer", ByteUtil.readString(in));
			ByteUtil.readInt(in);
			ByteUtil.readInt(in);
			ByteUtil.readString(in);
			MemoryStatus memory = new MemoryStatus();
			memory.deserialize(in);
			QueryStatus queries = new QueryStatus();
			queries.deserialize(in);
			long startTime = ByteUtil.readLong(in), upTime = ByteUtil.readLong(in);
			assertTrue(startTime >= started && startTime < started + 30000 && upTime > 1000);
			assertTrue("memory of the last second", memory.getSec()[MemoryStatus.getUsedIndex()][0] > 0);
			int lastHour = IntStream.of((int[]) minutes.get(queries)).sum();
			if (lastHour == searches) break;
			assertTrue("queries of the last hour: " + lastHour + " of " + searches, System.currentTimeMillis() < end);
		}

		JsonObject memoryUsage = get("/reports/memoryUsage?serverName=adminServer").getAsJsonObject("data");
		assertEquals(7, memoryUsage.getAsJsonArray("usages").size());
		for (long end = System.currentTimeMillis() + 80000;; Thread.sleep(1000)) {
			JsonObject day = get("/reports/searchRequest?collection=SAMPLE&periodType=D").getAsJsonObject("data");
			assertEquals(24, day.getAsJsonArray("periods").size());
			assertEquals(24, day.getAsJsonArray("requests").size());
			if (day.getAsJsonArray("requests").get(hour).getAsDouble() == 4) break;
			assertTrue("requests by hour: " + day, System.currentTimeMillis() < end);
		}
	}

	/** The alert mailed to the STARTTLS port of the mail setting. */
	@Test
	public void alertMailedToStarttlsPort() throws Exception {
		String text = mail.get(30, TimeUnit.SECONDS);
		assertTrue(text, text.contains("Subject: [Mariner ERROR REPORT] [ERROR]Cannot get System status"));
		assertTrue(text, text.contains("RCPT TO:<admin@localhost>"));
	}

	/** Clicks counted per document under one keyword once the raw log is rotated. */
	@Test
	public void clicksCountedPerDocument() throws Exception {
		File dir = new File(home.dir, "servers/adminServer/logs/feedback");
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (long end = System.currentTimeMillis() + 80000; counts.isEmpty(); Thread.sleep(500)) {
			assertTrue("no rotated click log", System.currentTimeMillis() < end);
			File[] files = dir.listFiles((d, name) -> name.startsWith("SAMPLE.") && name.contains(".clkrank."));
			if (files == null || files.length == 0) continue;
			ClickDocumentRankingReader reader = new ClickDocumentRankingReader(files[0]);
			try {
				reader.open();
				while (reader.read())
					counts.put(reader.getCurrent().getKeyword() + ":" + reader.getCurrent().getDocumentId(), reader.getCurrent().getClickCnt());
			} catch (Exception e) {
				counts.clear(); // moved or half written: read the next one
			} finally {
				reader.close();
			}
		}
		assertEquals("{검색:DOC0001=3, 검색:DOC0004=1}", counts.toString());
	}


	private static ExtResponse status(int group, int id) throws Exception {
		Message m = new Message(2);
		m.setInt(0, group);
		m.setInt(1, id);
		ExternalClientWorker client = new ExternalClientWorker("127.0.0.1", home.adminPort);
		try {
			return client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.status.ExtMessageGetSystemStatus", m), 10000);
		} finally {
			client.close();
		}
	}

	/** A search of SAMPLE's BODY through REST, logged or not, counted in searches; its total. */
	private static int search(String keyword, boolean log) throws Exception {
		searches++;
		JsonObject reply = JsonParser.parseString(http("POST", "/collections/search", searchBody(keyword, log))).getAsJsonObject();
		return reply.getAsJsonObject("resultSet").getAsJsonArray("result").get(0).getAsJsonObject().get("totalSize").getAsInt();
	}

	/** The REST body of a search of SAMPLE's BODY for the keyword, logged or not. */
	private static String searchBody(String keyword, boolean log) {
		String logOption = log ? "{\"loggable\":true,\"logKeyword\":\"" + keyword + "\"}" : "{\"loggable\":false,\"useStatLog\":false}";
		return "{\"querySet\":{\"query\":[{\"selectSet\":{\"fields\":[\"ID()\"]},"
				+ "\"fromSet\":{\"collection\":\"SAMPLE\",\"result\":[0,9]},\"whereSet\":{\"fields\":[\"BODY(HASALL|'" + keyword + "')\"]},"
				+ "\"logOption\":" + logOption + "}]}}";
	}

	/** The route's data once it holds size rows (the uploads run on the minute). */
	private static JsonArray waitFor(String route, int size) throws Exception {
		for (long end = System.currentTimeMillis() + 80000;; Thread.sleep(1000)) {
			JsonObject reply = get(route);
			JsonArray data = reply.getAsJsonArray("data");
			if (data != null && data.size() >= size) {
				assertEquals(reply.toString(), size, data.size());
				return data;
			}
			assertTrue(route + ": " + reply, System.currentTimeMillis() < end);
		}
	}

	private static JsonObject get(String route) throws Exception {
		return JsonParser.parseString(http("GET", route, null)).getAsJsonObject();
	}

	private static String str(JsonElement row, String name) {
		return row.getAsJsonObject().get(name).getAsString();
	}

	private static String http(String method, String route, String body) throws Exception {
		TestHome.Answer answer = home.rest(method, route, body);
		assertEquals(method + " " + route, 200, answer.status());
		return answer.body();
	}

	/** One SMTP session on the test's listener (no STARTTLS offered); its client lines. */
	private static void receiveMail() {
		try (Socket s = smtp.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF-8");
			StringBuilder text = new StringBuilder();
			out.print("220 test\r\n");
			boolean data = false;
			for (String line; (line = in.readLine()) != null;) {
				text.append(line).append('\n');
				String cmd = line.length() < 4 ? line : line.substring(0, 4).toUpperCase();
				if (data) {
					data = !line.equals(".");
					if (!data) out.print("250 ok\r\n");
				} else if (cmd.equals("EHLO")) {
					out.print("250-test\r\n250 OK\r\n");
				} else if (cmd.equals("DATA")) {
					data = true;
					out.print("354 go\r\n");
				} else if (cmd.equals("QUIT")) {
					out.print("221 bye\r\n");
					break;
				} else {
					out.print("250 ok\r\n");
				}
			}
			mail.complete(text.toString());
		} catch (Exception e) {
			mail.completeExceptionally(e);
		}
	}

	/**
	 * A failed search logged just before the admin stops is in its failed-query log file
	 * after the stop (the stop writes what the log writer has not yet written).
	 */
	@Test
	public void failedSearchLoggedRightBeforeStopIsKept() throws Exception {
		TestHome other = new TestHome(tmp.newFolder("stopped"), true);
		try {
			Process admin = other.startAdmin();
			other.startRest();
			TestHome.Answer answer = other.rest("POST", "/collections/search", searchBody("멈춤전", true));
			assertEquals(answer.body(), 200, answer.status());
			Thread.sleep(200); // the search may be logged after its answer
			admin.destroy();
			assertTrue("the admin did not stop", admin.waitFor(30, TimeUnit.SECONDS));
		} finally {
			other.close();
		}
		StringBuilder keywords = new StringBuilder();
		for (File f : new File(other.dir, "servers/adminServer/logs").listFiles((d, name) -> name.startsWith("fail") && name.endsWith(".dat"))) {
			try (InputStream in = new BufferedInputStream(new FileInputStream(f))) {
				while (in.available() > 0) {
					CollectionProfileKeyword cpk = new CollectionProfileKeyword();
					cpk.deserialize(in);
					keywords.append(cpk.getKeyword()).append(' ');
				}
			}
		}
		assertTrue("failed-query log: " + keywords, keywords.toString().contains("멈춤전"));
	}

	/**
	 * The click-ranking dump tool (mode 1, to a file) on a collection that has no admin click
	 * ranking file ends normally instead of reading a first file that is not there.
	 */
	@Test
	public void feedbackDumpWithoutClickRankingFileEnds() throws Exception {
		String out = home.run("feedbackdump.out", "com.seldatix.ir.server.apps.FeedbackLogUtil", "1",
				new File(home.dir, "servers/adminServer").getAbsolutePath(), "SAMPLE", tmp.newFolder("dump").getAbsolutePath());
		assertTrue(out, out.contains("FeedbackLog to file end."));
		assertTrue(out, !out.contains("Exception"));
	}
}
