/*
 * An integration test of the admin server's management messages. It copies a home into a temporary
 * folder, starts the admin, service1 and broker1, fully indexes SAMPLE through the job queue, and
 * logs three searches. Each test then sends ExtRequests to handlers and checks the answers, the
 * job log rows and the files on disk. All tests share the static home, the admin client and the id
 * of the setup's full index job. runJob records the next job id before it registers a job, polls
 * the log until that row is complete, and then waits until the admin holds no task, so no test
 * starts while an earlier job's task is still alive.
 */
package com.seldatix.ir.server.msg.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandIndexDBManagement;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.client.command.collection.CommandCollectionMonitor;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.CollectionProfileSet;
import com.seldatix.ir.common.TaskMonitorKey;
import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.entity.trends.TrendsKeywordList;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.database.handler.ScheduleTaskDB;
import com.seldatix.ir.common.database.handler.TrendsSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildUpdateT;
import com.seldatix.ir.common.msg.ext.body.setting.ResApplySettingT;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.extension.drama.command.CommandDrama;
import com.seldatix.ir.extension.drama.setting.DramaCollectionSettingManager;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

/**
 * The admin's management jobs on a copy of the shipped home with its database: the admin,
 * service1 and broker1 started once, SAMPLE fully indexed once through the job queue, then global settings,
 * the job queue, schedules and task monitor, indexing status and collection monitor,
 * trends over the popular queries of searches and drama related terms. Trends
 * come last, as they wait for the upload of the popular queries at the next minute.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminManagementTest {

	/**
	 * The class rule creates the folder before startAndIndex and deletes it after stop, so the
	 * home copy and the drama collection base both live and die with the test class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Handler names given to invoke are relative to this package, so
	 * "setting.ExtMessageGetLogSetting" becomes the full class name the admin looks up.
	 */
	private static final String PACKAGE = "com.seldatix.ir.server.msg.management.";
	/**
	 * Set once in startAndIndex and read by every test; stop closes it only if the constructor
	 * succeeded.
	 */
	private static TestHome home;
	private static AdminServerClient admin;
	/**
	 * The job log id of the setup's full index, read back by the queue test to check its response
	 * code.
	 */
	private static int fullIndexJob;

	@BeforeClass
	public static void startAndIndex() throws Exception {
		home = new TestHome(tmp.newFolder("home"), true);
		File setting = new File(home.dir, "servers/adminServer/setting");
		// popular queries uploaded every minute instead of every hour
		home.edit("servers/adminServer/setting/logSetting.xml", "(<queryLogPopularSetting[^>]*) uploadPeriod=\"\\d+\"", "$1 uploadPeriod=\"1\"");
		// Set before any server starts, so that code in this JVM that reads IR4_HOME sees the
		// copied home.
		System.setProperty("IR4_HOME", home.dir.getPath());

		home.startAdmin();
		home.startServer('S', "service1", home.servicePort);
		// trends ask every server of the list for its popular query log dates
		home.startServer('B', "broker1", home.brokerPort);
		// The client is created only after the admin is up, and every helper in this class sends
		// through it.
		admin = new AdminServerClient("127.0.0.1", home.adminPort);
		// The full index runs synchronously inside setup, so every test sees SAMPLE indexed and no
		// task left on the admin.
		fullIndexJob = runJob(() -> new CommandIndexDBManagement(admin, "admin").indexBuildAll("SAMPLE", "admin", new JobDescription("full index")));
		// These three searches are logged (drama is null), which gives the trends test exactly
		// three requests for this keyword.
		for (int i = 0; i < 3; i++)
			search("엔진", null);
	}

	@AfterClass
	public static void stop() {
		if (home != null) home.close();
	}

	/**
	 * A job registration that may throw, written as a lambda; it answers whether the admin
	 * accepted the job.
	 */
	interface Registration {
		boolean register() throws Exception;
	}

	/** Waits until the admin's task manager holds no task (IsTasking answers false). */
	private static void idle() throws Exception {
		// The sleep sits in the update clause, so the answer is checked first and then every 100
		// ms, for up to 30 seconds.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100))
			if (!((BooleanT) invoke("system.ExtMessageIsTasking", null).getData()).value) return;
		throw new AssertionError("tasks left on the admin");
	}

	/** Registers a job in the DB queue and waits until it is logged done and its task is gone; its id. */
	private static int runJob(Registration registration) throws Exception {
		int id;
		try (Connection conn = ConnectionFactory.getConnection()) {
			// The next id is read before registering, so it matches the new job only if no other
			// job is queued between this read and the registration.
			id = new JobLogDB().getNextID(conn);
		}
		// A refused registration fails the test at once, without polling the log.
		assertTrue(registration.register());
		// Polls every 200 ms for up to a minute; a job that completes with a FAIL response still
		// counts as done here.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
			if (job(id).getJobStatus() == JobLogDB.STATUS_COMPLETE) {
				// A complete log row can appear while the job's task is still held, so idle is
				// awaited before returning.
				idle();
				return id;
			}
		// The failure message carries the job's last logged response message, to show where it
		// stopped.
		throw new AssertionError("job " + id + " not done: " + job(id).getResponseMessage());
	}

	private static JobLog job(int id) throws Exception {
		try (Connection conn = ConnectionFactory.getConnection()) {
			return new JobLogDB().get(conn, id);
		}
	}

	private static ExtResponse invoke(String handler, Transmitable body) throws IRException {
		// A null body sends a request with no body, as the IsTasking and apply calls need.
		ExtResponse response = admin.invoke(body == null ? new ExtRequest(PACKAGE + handler) : new ExtRequest(PACKAGE + handler, body));
		// Any negative error code fails the test, with a message naming the handler and the code.
		assertTrue(handler + ": " + response.getErrorCode(), response.getErrorCode() >= 0);
		return response;
	}

	/** A search of SAMPLE for the keyword in TITLE or BODY, logged; unlogged with the drama values when given. */
	private static Result search(String keyword, String[] drama) throws Exception {
		Query query = new Query();
		query.setFrom("SAMPLE");
		query.setSelect(new SelectSet[] { new SelectSet("ID") });
		// TITLE HASALL keyword OR BODY HASALL keyword; the bare OR set sits between the two
		// conditions it joins.
		query.setWhere(new WhereSet[] { new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, keyword),
				new WhereSet(Protocol.WhereSet.OP_OR), new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, keyword) });
		query.setSearchKeyword(keyword);
		// Only plain searches are logged, so drama searches leave the popular query counts used by
		// trends unchanged.
		query.setLoggable(drama == null);
		query.setResult(0, 9);
		if (drama != null) {
			query.setResultModifier("drama");
			// The array holds name and value pairs: {"dramaCollection", "rel", ...} sets
			// dramaCollection to rel. An odd length throws on the last name.
			for (int i = 0; i < drama.length; i += 2)
				query.setValue(drama[i], drama[i + 1]);
		}
		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		CommandSearchRequest command = new CommandSearchRequest("127.0.0.1", home.adminPort);
		// A negative return from the admin fails the assertion; the drama test catches this
		// AssertionError while its index is not ready.
		assertTrue(command.request(querySet) >= 0);
		return command.getResultSet().getResult(0);
	}

	@Test
	public void logSettingModifiedAndAppliedReachesService1() throws Exception {
		LogSettingManager manager = (LogSettingManager) invoke("setting.ExtMessageGetLogSetting", null).getData();
		LogSetting setting = (LogSetting) manager.getSettingObject();
		// 30 is the shipped retention, so a rerun on an already modified home would fail here.
		assertEquals(30, setting.getDataRetentionPeriod());
		setting.setDataRetentionPeriod(45);
		invoke("setting.ExtMessageModifyLogSetting", manager);
		// Modify only stores the setting on the admin; apply is what pushes it to the servers,
		// which the file read below checks.
		ResApplySettingT applied = (ResApplySettingT) invoke("setting.ExtMessageApplyLogSetting", null).getData();
		assertTrue(applied.getErrorMessage(), applied.isSuccess());

		String service1 = new String(Files.readAllBytes(new File(home.dir, "servers/service1/setting/logSetting.xml").toPath()), StandardCharsets.UTF_8);
		// (?s) lets .* span newlines, and [^>]* keeps the match inside the logSetting start tag.
		assertTrue(service1, service1.matches("(?s).*<logSetting [^>]*dataRetentionPeriod=\"45\".*"));
		// A fresh read shows the admin keeps 45; the value is not set back, so later tests run
		// with it.
		LogSettingManager again = (LogSettingManager) invoke("setting.ExtMessageGetLogSetting", null).getData();
		assertEquals(45, ((LogSetting) again.getSettingObject()).getDataRetentionPeriod());
	}

	@Test
	public void queuedJobsRunScheduleFiresAndTaskMonitorKeepsStatus() throws Exception {
		JobLog index = job(fullIndexJob);
		assertEquals(JobLogDB.RESPONSE_OK, index.getResponseCode());

		// a full index of an unknown collection is refused, and the jobs queued after it run
		int unknown = runJob(() -> new CommandIndexDBManagement(admin, "admin").indexBuildAll("NOSUCH", "admin", new JobDescription("unknown")));
		assertTrue(job(unknown).getResponseMessage(), job(unknown).getResponseMessage().contains("NOSUCH has no collection monitor"));

		// a command row starting in a second, applied through the job queue, runs once
		File fired = new File(home.dir, "fired");
		try (Connection conn = ConnectionFactory.getConnection()) {
			// The row starts one second from now and repeats every 3600000 ms, one hour, so within
			// the 20 second wait it can fire only once.
			new ScheduleTaskDB().insert(conn, "touch", ScheduleTaskDB.TASK_TYPE_CMD, "touch " + fired, "", System.currentTimeMillis() + 1000, 0,
					3600000L, ScheduleTaskDB.USE_YN_Y);
		}
		// A schedule apply has no body, so the request names only the handler.
		int apply = runJob(() -> admin.registerJob(new ExtRequest(PACKAGE + "schedule.ExtMessageScheduleTaskApply"), new JobDescription("apply schedules"), "admin"));
		assertEquals(JobLogDB.RESPONSE_OK, job(apply).getResponseCode());
		ScheduleTask task = null;
		// Reads the row every 200 ms for up to 20 seconds and stops as soon as its status is 'S'.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (task == null || task.getTaskStatus() != 'S'); Thread.sleep(200))
			try (Connection conn = ConnectionFactory.getConnection()) {
				task = new ScheduleTaskDB().getScheduleTask(conn, "touch");
			}
		assertEquals(ScheduleTaskDB.TASK_STATUS_SUCCESS, task.getTaskStatus());
		assertTrue(fired.exists());

		// the task monitor keeps a status per name; START and PROC count as running
		assertEquals(TaskMonitorKey.STATUS_NONE, ((ByteT) invokeTaskMonitor("ExtMessageGetTaskMonitor", new StringT("t1")).getData()).value);
		invokeTaskMonitor("ExtMessageSetTaskMonitor", new TaskMonitorKey("t1", TaskMonitorKey.STATUS_PROC));
		assertEquals(TaskMonitorKey.STATUS_PROC, ((ByteT) invokeTaskMonitor("ExtMessageGetTaskMonitor", new StringT("t1")).getData()).value);
		assertTrue(((BooleanT) invokeTaskMonitor("ExtMessageIsRunningTaskMonitor", new StringT("t1")).getData()).value);
		invokeTaskMonitor("ExtMessageSetTaskMonitor", new TaskMonitorKey("t1", TaskMonitorKey.STATUS_END));
		assertFalse(((BooleanT) invokeTaskMonitor("ExtMessageIsRunningTaskMonitor", new StringT("t1")).getData()).value);
	}

	/**
	 * Task monitor handlers live in another package, and unlike invoke this helper requires an
	 * error code of exactly 1.
	 */
	private static ExtResponse invokeTaskMonitor(String handler, Transmitable body) throws IRException {
		ExtResponse response = admin.invoke(new ExtRequest("com.seldatix.ir.server.msg.taskmonitor." + handler, body));
		assertEquals(handler, 1, response.getErrorCode());
		return response;
	}

	@Test
	public void indexingStatusAfterFullIndexAndMonitorStoppingAFullIndex() throws Exception {
		// With tests run in name order, the last index of SAMPLE before this point is the setup's
		// full index, which gives type 'F' and the four documents of SAMPLE.
		IndexingStatus status = (IndexingStatus) invoke("status.ExtMessageGetIndexingStatus", new StringT("SAMPLE")).getData();
		assertEquals('F', status.getIndexType());
		assertEquals(4, status.getIndexDocuments());
		assertTrue(status.getIndexEndTime() >= status.getIndexStartTime() && status.getIndexStartTime() > 0);

		CommandCollectionMonitor monitors = new CommandCollectionMonitor(admin, "admin");
		CollectionMonitor monitor = monitors.get("SAMPLE");
		assertEquals(CollectionMonitor.STATE_OPERATING, monitor.getCollectionStatus());
		// startModify only changes the local object; modify sends it, and the status is then read
		// back from the admin.
		monitor.startModify();
		assertTrue(monitors.modify(monitor));
		assertEquals(CollectionMonitor.STATE_MODIFYING, monitors.getCollectionStatus("SAMPLE"));
		try {
			// While the state is MODIFYING, the full index job is refused with "unstable: M" but
			// is still logged as complete, so runJob returns.
			int refused = runJob(() -> new CommandIndexDBManagement(admin, "admin").indexBuildAll("SAMPLE", "admin", new JobDescription("refused")));
			assertEquals(JobLogDB.RESPONSE_FAIL, job(refused).getResponseCode());
			assertTrue(job(refused).getResponseMessage(), job(refused).getResponseMessage().contains("SAMPLE is unstable: M"));
		} finally {
			monitor.endModify();
			assertTrue(monitors.modify(monitor));
		}
	}

	/**
	 * After a field update that collected nothing (so no repository build, and no repository start
	 * time), the status answer leaves out the repository stage; the status the server keeps, as a
	 * cancel request answers it, still holds the stage's end time.
	 */
	@Test
	public void indexingStatusLeavesOutAStageOnlyInItsAnswer() throws Exception {
		runJob(() -> admin.registerJob(new ExtRequest(PACKAGE + "indexdb.ExtMessageIndexBuildUpdate", new IndexBuildUpdateT("SAMPLE", "admin")),
				new JobDescription("field update"), "admin"));
		IndexingStatus answered = (IndexingStatus) invoke("status.ExtMessageGetIndexingStatus", new StringT("SAMPLE")).getData();
		// 0 here means the repository end time was left out of the answer.
		assertEquals(0, answered.getRepositoryEndTime());
		IndexingStatus kept = (IndexingStatus) invoke("status.ExtMessageSetCancelIndexingStatus", new StringT("SAMPLE")).getData();
		assertTrue(kept.getCollectEndTime() > 0 && kept.getRepositoryEndTime() >= kept.getCollectEndTime());
	}

	/** The admin answers that it is tasking while a full index runs, and that it is not once the job is done. */
	@Test
	public void isTaskingWhileAFullIndexRunsAndNotOnceItIsDone() throws Exception {
		File script = new File(home.dir, "servers/adminServer/collections/SAMPLE/full_collect.sh");
		byte[] collect = Files.readAllBytes(script.toPath());
		// The appended sleep keeps the collect stage running for at least three seconds, long
		// enough for the poll below to see IsTasking answer true.
		Files.write(script.toPath(), (new String(collect, StandardCharsets.UTF_8) + "\nsleep 3\n").getBytes(StandardCharsets.UTF_8));
		// A one element array, so the lambda can write the flag that is read after runJob returns.
		boolean[] tasking = { false };
		try {
			runJob(() -> {
				boolean registered = new CommandIndexDBManagement(admin, "admin").indexBuildAll("SAMPLE", "admin", new JobDescription("slow full index"));
				// Polls every 100 ms for up to 20 seconds and stops at the first true answer;
				// registration is reported only after this.
				for (long end = System.currentTimeMillis() + 20000; !tasking[0] && System.currentTimeMillis() < end; Thread.sleep(100))
					tasking[0] = ((BooleanT) invoke("system.ExtMessageIsTasking", null).getData()).value;
				return registered;
			});
		} finally {
			// The original bytes are written back even on failure, so later full indexes of SAMPLE
			// collect as before.
			Files.write(script.toPath(), collect);
		}
		assertTrue(tasking[0]);
		// runJob has already waited for idle, so the admin must now answer false.
		assertFalse(((BooleanT) invoke("system.ExtMessageIsTasking", null).getData()).value);
	}

	@Test
	public void trendsRunOverPopularQueriesReadAndModified() throws Exception {
		try (Connection conn = ConnectionFactory.getConnection()) {
			// A trends setting T1 over SAMPLE; 24 * 3600000 ms is one day and 60000 ms is one
			// minute.
			new TrendsSettingDB().insert(conn, new TrendsSetting("T1", new CollectionProfileSet().decode("SAMPLE"), 10, 24 * 3600000L,
					new Date(0), 60000L, true, false));
		}
		List<TrendsKeyword> keywords = null;
		// Tries for up to 90 seconds, every two seconds, which covers the one-minute upload of
		// popular queries set in startAndIndex.
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(2000)) {
			// a run fails while a server of the list is slow to answer; the next one may not
			if (!BooleanT.TRUE.equals(invoke("trends.ExtMessageRunTrends", new StringT("T1")).getData())) continue;
			Thread.sleep(500);
			keywords = list();
			if (!keywords.isEmpty()) break;
		}
		assertTrue("no trends", keywords != null && !keywords.isEmpty());
		// Only the setup's three logged searches count, so the keyword is the one searched, with 3
		// requests and rank 1.
		assertEquals("엔진", keywords.get(0).getKeyword());
		assertEquals(3, keywords.get(0).getRequested());
		assertEquals(1, keywords.get(0).getRank());

		// The list is read again to get its modCount, which is sent back with the changed list.
		TrendsKeywordList list = (TrendsKeywordList) invoke("trends.ExtMessageGetTrends", new StringT("T1")).getData();
		List<TrendsKeyword> changed = new ArrayList<TrendsKeyword>(list.getTrendsKeywordList());
		// The last argument true is what isFixed reports below.
		changed.add(new TrendsKeyword("T1", "색인", 2, Integer.MAX_VALUE, 0, true));
		assertEquals(BooleanT.TRUE, invoke("trends.ExtMessageModifyTrends", new TrendsKeywordList("T1", list.getModCount(), changed)).getData());
		keywords = list();
		// The new keyword is added after the one computed, so it reads back second.
		assertEquals(2, keywords.size());
		assertEquals("색인", keywords.get(1).getKeyword());
		assertTrue(keywords.get(1).isFixed());
	}

	@SuppressWarnings("unchecked")
	private static List<TrendsKeyword> list() throws IRException {
		return ((TrendsKeywordList) invoke("trends.ExtMessageGetTrends", new StringT("T1")).getData()).getTrendsKeywordList();
	}

	@Test
	public void dramaIndexTaskThroughServerAndSearchWithRelatedTerms() throws Exception {
		File base = tmp.newFolder("drama");
		StringBuilder docs = new StringBuilder();
		// Apple occurs in four documents: banana shares three of them, cherry two and dog one. The
		// last two documents have no apple and add nothing.
		for (String d : new String[] { "apple banana cherry", "apple banana", "apple banana dog", "apple cherry", "egg fig", "banana cherry" })
			docs.append("(DQ_DOC\n(BODY\n" + d + "\n)BODY\n)DQ_DOC\n");
		File src = new File(tmp.getRoot(), "drama.UTF-8");
		Files.write(src.toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));
		// The collect script copies the prepared source file into the base's data folder.
		Files.write(new File(base, "collect.sh").toPath(), ("cp " + src + " " + base + "/data/\n").getBytes(StandardCharsets.UTF_8));

		DramaCollectionSettingManager setting = DramaCollectionSettingManager.create();
		setting.set("rel", "related terms", base.getPath(), "1M", "4K");
		setting.addSchema("BODY", "");
		// Index B over the BODY field with the WHITE_SPACE setting; the search below names it as
		// dramaField B.
		setting.addIndex("B", "", 10, 0, true, true, false, true, "WHITE_SPACE", null, new String[] { "BODY" });
		CommandDrama drama = new CommandDrama("127.0.0.1", home.adminPort);
		// Each call answers 1 on success, and the steps go in this order: add the collection,
		// finish adding it, then index it.
		assertEquals(1, drama.addCollection(setting));
		assertEquals(1, drama.addCollectionFinish("rel"));
		assertEquals(1, drama.indexCollection("rel"));

		// Name and value pairs for search: collection rel, field B, keyword apple, option CO and
		// at most 10 results.
		String[] values = { "dramaCollection", "rel", "dramaField", "B", "dramaKeyword", "apple", "dramaOption", "CO", "dramaResultSize", "10" };
		String related = null;
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(300)) {
			try {
				// The keyword searched is not logged. Until the drama index is ready, the request
				// may fail (its AssertionError is caught) or answer "0", and both cases retry
				// every 300 ms for up to 30 seconds.
				related = search("검색", values).getValue("dramaResult");
				if (related != null && !related.equals("0")) break;
			} catch (AssertionError notYet) {
			}
		}
		// dog occurs with apple once only and is pruned
		assertEquals("2\tbanana\t3.0\tcherry\t2.0\t", related);
		// Waits until the drama index task is gone, so the next test starts with no task on the
		// admin.
		idle();
	}

	@Test
	public void jobOfAFullIndexCollectingNothingFailsAndKeepsTheMonitorDate() throws Exception {
		CommandCollectionMonitor monitors = new CommandCollectionMonitor(admin, "admin");
		// The date before the run; a cancelled full index must leave it unchanged.
		long modified = monitors.get("SAMPLE").getLastModifiedDate();
		File script = new File(home.dir, "servers/adminServer/collections/SAMPLE/full_collect.sh");
		byte[] collect = Files.readAllBytes(script.toPath());
		// A bare shebang makes the collect stage gather no documents.
		Files.write(script.toPath(), "#!/bin/sh\n".getBytes(StandardCharsets.UTF_8));
		try {
			// the empty collected set cancels the run: one false result, the monitor not stamped as fully indexed
			int cancelled = runJob(() -> new CommandIndexDBManagement(admin, "admin").indexBuildAll("SAMPLE", "admin", new JobDescription("nothing collected")));
			// One more second passes before the monitor is read, so a late update of the date
			// would be seen.
			Thread.sleep(1000);
			assertEquals(JobLogDB.RESPONSE_FAIL, job(cancelled).getResponseCode());
			assertEquals(modified, monitors.get("SAMPLE").getLastModifiedDate());
		} finally {
			// The original script is put back even on failure.
			Files.write(script.toPath(), collect);
		}
	}

	@Test
	public void indexNoticeOfStoppingTheScheduleReadsPausedAndOfUsingItPauseReleased() {
		// Both the common and the client notice loggers map STOP_SCHEDULE to the pause message and
		// USE_SCHEDULE to the pause released message.
		assertEquals("색인 일시정지", com.seldatix.ir.common.noticelog.ClientIndexNoticeLogger.IndexExecuteType.getIndexExecuteTypeMsg(
				com.seldatix.ir.common.noticelog.ClientIndexNoticeLogger.IndexExecuteType.STOP_SCHEDULE));
		assertEquals("색인 일시정지 해제", com.seldatix.ir.common.noticelog.ClientIndexNoticeLogger.IndexExecuteType.getIndexExecuteTypeMsg(
				com.seldatix.ir.common.noticelog.ClientIndexNoticeLogger.IndexExecuteType.USE_SCHEDULE));
		assertEquals("색인 일시정지", com.seldatix.ir.client.log.noticelog.ClientIndexNoticeLogger.IndexExecuteType.getIndexExecuteTypeMsg(
				com.seldatix.ir.client.log.noticelog.ClientIndexNoticeLogger.IndexExecuteType.STOP_SCHEDULE));
		assertEquals("색인 일시정지 해제", com.seldatix.ir.client.log.noticelog.ClientIndexNoticeLogger.IndexExecuteType.getIndexExecuteTypeMsg(
				com.seldatix.ir.client.log.noticelog.ClientIndexNoticeLogger.IndexExecuteType.USE_SCHEDULE));
	}

	@Test
	public void jobNamingNoMessageClassIsRefusedAndLaterJobsRun() throws Exception {
		// A job naming a handler class that is not registered is logged as complete with a FAIL
		// response, so runJob returns its id.
		int missing = runJob(() -> admin.registerJob(new ExtRequest(PACKAGE + "NoSuchMessage"), new JobDescription("no such message"), "admin"));
		assertEquals(JobLogDB.RESPONSE_FAIL, job(missing).getResponseCode());
		assertTrue(job(missing).getResponseMessage(), job(missing).getResponseMessage().contains(PACKAGE + "NoSuchMessage] is not registered"));
		// the producer goes on with the next job
		int unknown = runJob(() -> new CommandIndexDBManagement(admin, "admin").indexBuildAll("NOSUCH", "admin", new JobDescription("unknown")));
		assertTrue(job(unknown).getResponseMessage(), job(unknown).getResponseMessage().contains("NOSUCH has no collection monitor"));
	}
}
