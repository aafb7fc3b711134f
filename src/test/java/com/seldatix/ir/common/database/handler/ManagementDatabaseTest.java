package com.seldatix.ir.common.database.handler;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.entity.LogFull;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.common.database.entity.feedback.FeedbackStatisticEntity;
import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.exporter.SchemaExporter;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.database.handler.feedback.AbstractFeedbackStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackFunctionDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackStatisticsFactory;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.extension.drama.database.exporter.DramaSchemaExporter;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.database.LogFullDBServer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.supporter.MariaDBSupporter;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;
import com.seldatix.ir.client.dic.download.StopwordDownloader;
import com.seldatix.ir.common.database.entity.IndexingJob;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.extension.category.context.database.handler.StopcategoryDB;
import com.seldatix.ir.extension.category.context.database.entity.MemberCat;
import com.seldatix.ir.extension.category.context.database.handler.AuthorityCatDB;
import com.seldatix.ir.util.encode.SHA2Encoder;
import com.seldatix.ir.extension.category.dic.stopcategory.CategoryStopwordDownloader;

/**
 * The management database as the admin server uses it: the schema made by the program's own
 * SchemaExporter under a table prefix of this test's own (so a running server's IR tables are
 * left alone), rows written and read back through the handlers, and the extension exporters.
 * Needs MariaDB on 127.0.0.1:3306, database ir, user ir/ir (.ci/mariadb).
 */
public class ManagementDatabaseTest {

	private static final String PREFIX = "T" + Integer.toString(new Random().nextInt(1 << 30), 36).toUpperCase();

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File home;

	private static String schemaLog;

	private Connection conn;

	interface Main {
		void main(String[] args) throws Exception;
	}

	@BeforeClass
	public static void createSchema() throws Exception {
		home = tmp.getRoot();
		new File(home, "rdbms/drama").mkdirs();
		copy("ir.rdbms.properties", PREFIX);
		copy("mariadb.schema.export.sql", null);
		copy("drama/ir.ext.drama.rdbms.properties", PREFIX + "D");
		copy("drama/mariadb.drama.schema.export.sql", null);
		IrProperties.fill(home.getPath());
		RdbmsPropertiesFactory.load(new File(home, "rdbms/ir.rdbms.properties"));
		// the handlers take the prefix when first loaded: none may have been loaded before with IR's
		assertEquals(PREFIX + "_SERVER_LOG", ServerLogDB.instance.getTableName());
		schemaLog = run(SchemaExporter::main);
	}

	@AfterClass
	public static void dropSchema() throws Exception {
		String log = run(SchemaExporter::main, "-clean");
		Connection c = ConnectionFactory.getConnection();
		try (Statement s = c.createStatement()) {
			int left = tables(c, PREFIX);
			// whatever a failed test left of the extension tables (T..C_, T..D_) goes too
			List<String> names = new ArrayList<String>();
			ResultSet rs = s.executeQuery("select table_name from information_schema.tables where table_schema = database() and table_name like '" + PREFIX + "%'");
			while (rs.next())
				names.add(rs.getString(1));
			for (String name : names)
				s.executeUpdate("drop table " + name);
			assertEquals(log, 0, left);
		} finally {
			ConnectionFactory.release(c);
		}
	}

	@Before
	public void open() throws SQLException {
		conn = ConnectionFactory.getConnection();
	}

	@After
	public void close() {
		ConnectionFactory.release(conn, false);
	}

	/** Every table of the script with its seeds, then a test query row (string, int, stream and date parameters) read back equal. */
	@Test
	public void schemaAndTestQueryRoundTrip() throws Exception {
		assertEquals(schemaLog, creates("mariadb.schema.export.sql"), tables(conn, PREFIX));
		assertTrue(RdbmsSupporter.createRdbmsSupporter(conn) instanceof MariaDBSupporter);
		AuthorityDB auth = new AuthorityDB();
		assertNotNull(auth.getMember(conn, "super"));
		assertEquals(AuthorityDB.VALIDATE_MEMBER_SUCCESS, auth.validateMember(conn, "super", "1111"));
		assertEquals(AuthorityDB.VALIDATE_MEMBER_PASSWORD_NOT_EQUAL, auth.validateMember(conn, "super", "2222"));
		assertEquals("F20", FeedbackFunctionDB.excuteSelectAll(conn)[19].getFunctionID());

		Query query = new Query();
		query.setFrom("col1");
		query.setResult(3, 12);
		long before = System.currentTimeMillis();
		TestQueryDB.put(conn, "col1", "q1", "검색 제목", "summary", "t.png", true, query);
		TestQuery row = TestQueryDB.get(conn, "col1", "q1");
		assertEquals("검색 제목", row.getTitle());
		assertEquals("t.png", row.getThumbNail());
		assertTrue(row.isDisplayRemoved());
		assertEquals(query, row.getQuery());
		assertTrue(row.getRegDate() >= before && row.getRegDate() <= System.currentTimeMillis());
		TestQueryDB.delete(conn, "col1", "q1");
		assertNull(TestQueryDB.get(conn, "col1", "q1"));
	}

	/** Jobs queued in the job log keep their serialised request, and the list comes back a page at a time (MariaDB LIMIT). */
	@Test
	public void jobLogIsQueuedAndPaged() throws Exception {
		JobLogDB db = new JobLogDB();
		for (int i = 0; i < 5; i++)
			db.push(conn, new ExtRequest("job.Label" + i), "job " + i, "t3", 1000L + i, 2000L + i);
		JobLog job = db.get(conn, 3);
		assertEquals("job 3", job.getJobDesc());
		assertEquals(JobLogDB.STATUS_WAIT, job.getJobStatus());
		ExtRequest request = new ExtRequest();
		request.deserialize(new ByteArrayInputStream(job.getRequestMessage()));
		assertEquals("job.Label3", request.getReflectionLabel());

		db.setOrderDirection(true);
		db.setOffset(2);
		db.setLimit(2);
		List page = db.getJobLogs(conn, "t3", JobLogDB.STATUS_NOTHING, JobLogDB.RESPONSE_NOTHING, -1, -1);
		assertEquals(2, page.size());
		assertEquals(1, ((JobLog) page.get(0)).getJobID());
		assertEquals(2002L, ((JobLog) page.get(1)).getLastUpdated().getTime());
		db.deleteAll(conn);
	}

	/** Jobs queued at the same moment from several connections are all stored, each under its own id. */
	@Test
	public void jobsQueuedAtOnceAreAllStored() throws Exception {
		JobLogDB db = new JobLogDB();
		CyclicBarrier together = new CyclicBarrier(4);
		List<FutureTask<Void>> pushers = new ArrayList<FutureTask<Void>>();
		for (int t = 0; t < 4; t++) {
			FutureTask<Void> pusher = new FutureTask<Void>(() -> {
				Connection c = ConnectionFactory.getConnection();
				try {
					for (int i = 0; i < 10; i++) {
						together.await(30, TimeUnit.SECONDS);
						db.push(c, new ExtRequest("job.Label"), "job", "t4", 1000L, 2000L);
					}
				} finally {
					ConnectionFactory.release(c);
				}
				return null;
			});
			pushers.add(pusher);
			new Thread(pusher).start();
		}
		try {
			for (FutureTask<Void> pusher : pushers)
				pusher.get();
			assertEquals(40, db.getCount(conn, "t4", JobLogDB.STATUS_NOTHING, JobLogDB.RESPONSE_NOTHING, -1, -1));
		} finally {
			db.deleteAll(conn);
		}
	}

	/** Server resource logs are read back whole (19 columns), the latest through paging, and merged per unit. */
	@Test
	public void serverLogsAreReadBack() throws Exception {
		long t0 = System.currentTimeMillis() / 60000 * 60000 - 600000;
		ServerLog[] logs = { serverLog(t0, 10, 7), serverLog(t0 + 60000, 30, 9) };
		ServerLogDB.instance.insert(conn, Collections.enumeration(Arrays.asList(logs)));
		List rows = ServerLogDB.instance.select(conn, new String[] { "s1" }, t0, t0 + 120000);
		assertEquals(2, rows.size());
		ServerLog first = (ServerLog) rows.get(0);
		assertEquals(7, first.getDiskRead(), 0);
		assertEquals(5, first.getConnection(), 0);
		assertEquals(t0, first.getRegistered().getTime());
		assertEquals(t0 + 60000, ServerLogDB.instance.selectLatest(conn, "s1", t0 + 120000).getRegistered().getTime());
		ServerLog max = (ServerLog) ServerLogDB.instance.selectMax(conn, "s1", t0, t0 + 120000, 120000).get(0);
		assertEquals(30, max.getCpuUsage(), 0);
		assertEquals(9, max.getDiskRead(), 0);
	}

	/** A full query log row that was pushed comes back with its time, like its other fields. */
	@Test
	public void pushedFullLogKeepsItsTime() throws Exception {
		// the handler's logger is named from the shipped admin server's settings
		SettingManagerClient.getInstance().setServerSetting(
				new SettingManager(new File("home/servers/adminServer/setting/adminServer.xml"), "com.seldatix.ir.common.setting.serversetting").getSettingObject());
		SettingManagerClient.getInstance().setServerList(
				new SettingManager(new File("home/servers/adminServer/setting/serverList.xml"), "com.seldatix.ir.common.setting.serverlist").getSettingObject());
		LogFull row = new LogFullDBServer().push("검색", "col1", 12, 3, 1700000000000L, "u1", "ext");
		assertEquals(new Date(1700000000000L), row.getRegDate());
	}

	private static ServerLog serverLog(long time, int cpu, int diskRead) {
		ServerLog log = new ServerLog();
		log.setServer("s1");
		log.setCpuUsage(cpu);
		log.setDiskRead(diskRead);
		log.setConnection(5);
		log.setRegistered(time);
		return log;
	}

	/** Stopwords put per profile and per field, read back into the right entity fields, and deleted. */
	@Test
	public void stopwordsArePutReadAndDeleted() throws Exception {
		StopwordDB.put(conn, "col1", "prof1", " apple ");
		StopwordDB.putFieldStopword(conn, "col1", "TITLE", "pear");
		Stopword word = StopwordDB.get(conn, "col1", "prof1", "Apple");
		assertEquals("col1", word.getCollectionID());
		assertEquals("prof1", word.getProfileID());
		assertEquals("*", word.getField());
		assertEquals("APPLE", word.getKeyword());
		assertFalse(word.isApply());
		Stopword field = StopwordDB.getFieldStopword(conn, "col1", "TITLE", "PEAR");
		assertEquals("TITLE", field.getField());
		assertEquals("*", field.getProfileID());
		try {
			StopwordDB.put(conn, "col1", "prof1", "TITLE", "plum");
			fail("a stopword of both a profile and a field");
		} catch (SQLException expected) {
		}
		StopwordDB.delete(conn, "col1", "prof1", "*", "apple");
		assertNull(StopwordDB.get(conn, "col1", "prof1", "apple"));
		assertEquals(1, StopwordDB.getFieldStopwordCount(conn, "col1", "TITLE"));
		StopwordDB.deleteAll(conn);
	}

	/** A profile's redirect list holds its own live entries only (END_DATE 0 never expires), the expired list the rest. */
	@Test
	public void redirectListKeepsToItsProfile() throws Exception {
		long later = System.currentTimeMillis() + 86400000L;
		RedirectDB.put(conn, "col1", "prof1", "apple", "a", "t3", 0, 0, "http://127.0.0.1/a");
		RedirectDB.put(conn, "col2", "prof1", "pear", "b", "t3", 0, later, "http://127.0.0.1/b");
		RedirectDB.put(conn, "col2", "prof1", "plum", "c", "t3", 0, 1, "http://127.0.0.1/c");
		Redirect[] live = RedirectDB.getListPage(conn, "col1", "prof1", false, 1, 10, null);
		assertEquals(1, live.length);
		assertEquals("APPLE", live[0].getKeyword());
		Redirect[] expired = RedirectDB.getListPage(conn, "col2", "prof1", true, 1, 10, null);
		assertEquals(1, expired.length);
		assertEquals("PLUM", expired[0].getKeyword());
		RedirectDB.deleteAll(conn);
	}

	/** Feedback counts saved twice in a week add up, and the weekly statistics request reads them with their week. */
	@Test
	public void weeklyFeedbackCountsAddUp() throws Exception {
		AbstractFeedbackStatisticsDB db = FeedbackStatisticsFactory.create(7);
		int[] counts = new int[20];
		counts[0] = 2;
		counts[19] = 1;
		db.excuteWholeFeedbackSave(conn, "col1", "prof1", counts);
		db.excuteWholeFeedbackSave(conn, "col1", "prof1", counts);
		Date week = new Date(DateUtil.getWeekStart(System.currentTimeMillis()));
		FeedbackStatisticEntity[] rows = db.excuteSelectConditionsBetweenDate(conn, "col1", "prof1", "DQ_KEYWORD_DEFAULT", week, week, false);
		assertEquals(1, rows.length);
		assertEquals(4, rows[0].getFunctionCnt()[0]);
		assertEquals(6, rows[0].getTotal());
		assertEquals(week.getTime(), rows[0].getUnit());
	}

	/**
	 * The drama exporter (in this JVM) and the category exporter (its own JVM and home,
	 * as the categorizer runs) create their tables, and -clean drops them.
	 */
	@Test
	public void extensionExportersCreateAndDropTheirTables() throws Exception {
		DramaRdbmsPropertiesFactory.load(new File(home, "rdbms/drama/ir.ext.drama.rdbms.properties"));
		String log = run(DramaSchemaExporter::main);
		assertEquals(log, creates("drama/mariadb.drama.schema.export.sql"), tables(conn, PREFIX + "D"));
		run(DramaSchemaExporter::main, "-clean");
		assertEquals(0, tables(conn, PREFIX + "D"));

		File catHome = new File(home, "cat");
		new File(catHome, "rdbms").mkdirs();
		Files.write(new File(catHome, "rdbms/ir.rdbms.properties").toPath(), read("ir.rdbms.properties").replace("prefix=IR", "prefix=" + PREFIX + "C").getBytes(UTF_8));
		Files.write(new File(catHome, "rdbms/mariadb.schema.export.categorizer.sql").toPath(), read("mariadb.schema.export.categorizer.sql").getBytes(UTF_8));
		log = java(catHome, "com.seldatix.ir.extension.category.context.common.SchemaExporterCat");
		assertEquals(log, creates("mariadb.schema.export.categorizer.sql"), tables(conn, PREFIX + "C"));
		try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select PASSWORD from " + PREFIX + "C_MEMBER where USER_ID = 'super'")) {
			assertTrue(log, rs.next());
			assertEquals("1111", rs.getString(1));
		}
		java(catHome, "com.seldatix.ir.extension.category.context.common.SchemaExporterCat", "", "-clean");
		assertEquals(0, tables(conn, PREFIX + "C"));
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File("home/rdbms", name).toPath()), UTF_8);
	}

	/** The shipped home's file, with its table prefix replaced when one is given. */
	private static void copy(String name, String prefix) throws Exception {
		String text = read(name);
		Files.write(new File(home, "rdbms/" + name).toPath(), (prefix == null ? text : text.replace("table.prefix=IR", "table.prefix=" + prefix)).getBytes(UTF_8));
	}

	private static int creates(String script) throws Exception {
		return read(script).split("(?m)^CREATE TABLE ", -1).length - 1;
	}

	private static int tables(Connection c, String prefix) throws SQLException {
		try (Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select count(*) from information_schema.tables where table_schema = database() and table_name like '" + prefix + "\\_%'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Runs a tool's main with its printout caught, and returns the printout. */
	private static String run(Main main, String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	/** Runs a tool as the command line does: java -DIR4_HOME=<home> <class> <args>. */
	private static String java(File irHome, String main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.base/sun.util.calendar=ALL-UNNAMED", "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), "-DIR4_HOME=" + irHome.getPath(), main));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String log = new String(process.getInputStream().readAllBytes(), UTF_8);
		assertEquals(log, 0, process.waitFor());
		return log;
	}

	/** A stopword list one row longer than a 10000-row page is downloaded whole, its last row included. */
	@Test
	public void stopwordDownloadKeepsTheLastRow() throws Exception {
		for (int i = 0; i < 10001; i++)
			StopwordDB.put(conn, "col9", "prof9", "w" + i);
		File out = tmp.newFile();
		new StopwordDownloader(conn, "col9", "prof9").write(out.getPath(), "\t", "UTF-8");
		List<String> lines = Files.readAllLines(out.toPath(), UTF_8);
		assertEquals(10001, lines.size());
		assertEquals("W9999", lines.get(10000));
		StopwordDB.deleteAll(conn);
	}

	/** A category stop list two rows longer than a 10000-row page is downloaded once, not twice. */
	@Test
	public void stopcategoryDownloadWritesEachRowOnce() throws Exception {
		StopcategoryDB db = new StopcategoryDB();
		for (int i = 0; i < 10002; i++)
			db.push(conn, "col8", "w" + i);
		File out = tmp.newFile();
		new CategoryStopwordDownloader(conn, "col8").write(out.getPath(), "\t", "UTF-8");
		assertEquals(10002, Files.readAllLines(out.toPath(), UTF_8).size());
		db.deleteCollection(conn, "col8");
	}

	/** Integrated stop-categories move into a collection while the list is ordered by CREATED. */
	@Test
	public void stopcategoryMoveUnderCreatedOrder() throws Exception {
		StopcategoryDB db = new StopcategoryDB();
		db.setOrder("CREATED", "DESC");
		db.push(conn, "col7", "a");
		db.push(conn, "b");
		db.moveIntegrated2Collection(conn, "col7");
		assertEquals(2, db.getTotalCollectionStopcategoryCount(conn, "col7"));
		assertNotNull(db.get(conn, "col7", "b"));
		db.deleteCollection(conn, "col7");
		db.deleteAllIntegratedStopcategory(conn);
	}

	/** A log delete given profiles of two collections removes the rows of both. */
	@Test
	public void logDeleteTakesEveryProfileGiven() throws Exception {
		PopularQueryLogDB db = new PopularQueryLogDB();
		AbstractKeywordCountQueryLogDB.Inserter inserter = db.getInserter();
		inserter.open(conn);
		try {
			long now = System.currentTimeMillis();
			inserter.push("g7c1", "p1", "apple", 3, now, 60000);
			inserter.push("g7c2", "p2", "pear", 4, now, 60000);
			inserter.push("g7c2", "p3", "plum", 5, now, 60000);
		} finally {
			inserter.close();
		}
		assertEquals(2, db.delete(conn, (String[]) null, new String[][] { { "g7c1", "p1" }, { "g7c2", "p2" } }, (String[]) null, -1, -1));
		assertEquals(1, db.deleteCollections(conn, new String[] { "g7c1", "g7c2" }));
	}

	/** A periodic indexing job with a limit window past midnight (22h to 6h): a run due at 01:30 waits for 06:00 of that same day, one due at 22:00 for 06:00 of the next. */
	@Test
	public void indexingJobLeavesMidnightWindowOnTime() {
		long hour = 3600000L;
		long day = DateUtil.getDayStart(System.currentTimeMillis());
		IndexingJob job = new IndexingJob(1, 'Y', 'A', "col1", hour, new Date(day), new Date(), new Date(), "super", 'A', 22 * hour, 6 * hour);
		assertEquals(day + 6 * hour, job.nextScheduledTime(day, day + 90 * 60000L));
		assertEquals(day + 30 * hour, job.nextScheduledTime(day, day + 22 * hour + 1));
	}

	/** Merging two keyword lists adds up the counts of one keyword, held twice in a list or once in each, and orders by count, highest first, as the array merge does. */
	@Test
	public void trendsKeywordListsMergeLikeArrays() {
		List<TrendsKeyword> first = new ArrayList<TrendsKeyword>(Arrays.asList(new TrendsKeyword("T1", "a", 1, 1, 5, false), new TrendsKeyword("T1", "b", 2, 2, 1, false),
				new TrendsKeyword("T1", "b", 2, 2, 1, false)));
		List<TrendsKeyword> second = new ArrayList<TrendsKeyword>(Arrays.asList(new TrendsKeyword("T1", "a", 1, 1, 3, false)));
		List<?> merged = TrendsKeyword.merge(first, second, 4, true);
		assertEquals(Arrays.asList(new TrendsKeyword("T1", "a", 1, 1, 8, false), new TrendsKeyword("T1", "b", 2, 2, 2, false)), merged);
		assertTrue(first.isEmpty() && second.isEmpty());
	}

	/** Deleting a category keyword counts only its own remaining categories, not those of keywords that contain it. */
	@Test
	public void categoryKeywordDeleteIgnoresLongerKeywords() throws Exception {
		long later = System.currentTimeMillis() + 86400000L;
		try {
			CategoryRankingDB.putKeyword(conn, "col1", "prof1", "apple", 1);
			CategoryRankingDB.putCategory(conn, "col1", "prof1", "apple", "TITLE", "fruit", (byte) 0, 1, 0L, later);
			CategoryRankingDB.putKeyword(conn, "col1", "prof1", "pineapple", 1);
			CategoryRankingDB.putCategory(conn, "col1", "prof1", "pineapple", "TITLE", "fruit", (byte) 0, 1, 0L, later);
			CategoryRankingDB.deleteKeyword(conn, "col1", "prof1", "apple");
			assertNull(CategoryRankingDB.getKeyword(conn, "col1", "prof1", "apple"));
			assertEquals(1, CategoryRankingDB.getKeyword(conn, "col1", "prof1", "pineapple").getCategories());
		} finally {
			CategoryRankingDB.deleteAll(conn);
		}
	}

	/** With ir.useEncryption on, one password stored twice (as pushMember stores it) gives two different values that fit the PASSWORD column, and each validates that password and no other. */
	@Test
	public void samePasswordIsStoredSaltedAndStillValidates() {
		MemberCat first = new MemberCat("a", "a", SHA2Encoder.encrypt("1111"), null, null, null, null, null, 'B');
		MemberCat second = new MemberCat("b", "b", SHA2Encoder.encrypt("1111"), null, null, null, null, null, 'B');
		assertFalse(first.getPassword().equals(second.getPassword()));
		assertTrue(first.getPassword().length() <= 255);
		for (MemberCat member : Arrays.asList(first, second)) {
			assertEquals(AuthorityDB.VALIDATE_MEMBER_SUCCESS, new AuthorityDB().validateMember("1111", member, true));
			assertEquals(AuthorityDB.VALIDATE_MEMBER_PASSWORD_NOT_EQUAL, new AuthorityDB().validateMember("2222", member, true));
			assertEquals(0, new AuthorityCatDB().validateMember("1111", member, true));
			assertEquals(-2, new AuthorityCatDB().validateMember("2222", member, true));
		}
	}
}
