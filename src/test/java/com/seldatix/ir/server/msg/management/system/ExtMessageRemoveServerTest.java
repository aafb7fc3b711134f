package com.seldatix.ir.server.msg.management.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.collection.CommandCollection;
import com.seldatix.ir.client.command.collection.CommandCollectionServer;
import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.msg.ext.body.setting.ReqRemoveServerT;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.msg.management.dictionary.feedbackword.ExtMessageFeedbackWordApply;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskNxMessage;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

/**
 * The cluster topology handlers of the admin server through one pooled AdminServerClient: a
 * handler that fails, or whose answer fails to serialize, answers once, so the calls after it get
 * their own answers.
 */
public class ExtMessageRemoveServerTest {

	private static final String SYSTEM = "com.seldatix.ir.server.msg.management.system.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFailedRemoveAnswersOnceAndTheNextCallsGetTheirOwnAnswers() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			// One connection: the answer after a failed handler is the next request's own.
			ExternalClientWorker worker = new ExternalClientWorker("127.0.0.1", home.adminPort);
			try {
				// The admin's answer for an unknown collection fails to serialize: the failure is answered instead.
				ExtRequest getUnknown = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageGetCollection", new ReqGetSingleCollection("nosuch"));
				assertEquals(-100, worker.invoke(getUnknown, 30000).getErrorCode());
				assertFalse(((BooleanT) worker.invoke(removeUnknown()).getData()).value);
				assertEquals("[adminServer, service1, broker1]", serverNames(worker.invoke(new ExtRequest(SYSTEM + "ExtMessageGetServerList"))).toString());
			} finally {
				worker.close();
			}
			// The pooled client, as the manager and the REST gateway use it.
			AdminServerClient client = new AdminServerClient("127.0.0.1", home.adminPort);
			for (int i = 0; i < 3; i++) {
				ExtResponse unknown = client.invoke(removeUnknown());
				assertEquals(1, unknown.getErrorCode());
				assertFalse(((BooleanT) unknown.getData()).value);
				assertEquals("[adminServer, service1, broker1]", serverNames(client.invoke(new ExtRequest(SYSTEM + "ExtMessageGetServerList"))).toString());
				// No stop of service1 is pending, so nothing is cancelled.
				ExtResponse cancel = client.invoke(new ExtRequest(SYSTEM + "ExtMessageCancelStopServer", ServerKeyFactory.create(83, 1)));
				assertEquals(1, cancel.getErrorCode());
				assertFalse(((BooleanT) cancel.getData()).value);
			}
		}
	}

	/** A collection whose add failed on a profile setting of another collection is added once that file is gone. */
	@Test
	public void collectionOfAFailedAddIsAddedAgain() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			File profile = strayProfile(home);
			home.startAdmin();
			CommandCollection collections = new CommandCollection(new AdminServerClient("127.0.0.1", home.adminPort), "admin");
			assertFalse(collections.addCollection("RETRY", "retry", "adminServer", false));
			assertTrue(profile.delete());
			assertTrue(collections.addCollection("RETRY", "retry", "adminServer", false));
		}
	}

	/** An index server taken out of the server list loses its consumer thread. */
	@Test
	public void removedServerLosesItsConsumerThread() throws Exception {
		Object consumer = consumerManager(tmp.newFolder("home"));
		Field consumers = consumer.getClass().getDeclaredField("consumers");
		consumers.setAccessible(true);
		consumers.set(consumer, new HashMap<Object, Object>());
		Field field = TaskManager.class.getDeclaredField("CONSUMER");
		field.setAccessible(true);
		field.set(TaskManager.getInstance(), consumer);

		GlobalIdentifier gid = new GlobalIdentifier(73, 9);
		TaskManager.getInstance().reloadServers(Collections.singletonMap(gid, true));
		TaskManager.getInstance().reloadServers(Collections.singletonMap(gid, false));
		assertTrue(((Map<?, ?>) consumers.get(consumer)).isEmpty());
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t.getName(), t.getName().startsWith("TaskConsumerExecutor-I:9"));
	}

	/**
	 * A job whose row cannot be read (the database refuses connections) leaves the task channel,
	 * so no stored service task holds back the index tasks queued after it.
	 */
	@Test
	public void taskOfAnUnreadableJobLeavesTheChannel() throws Exception {
		File home = tmp.newFolder("home");
		Object consumer = consumerManager(home);
		File rdbms = new File(home, "rdbms/ir.rdbms.properties");
		rdbms.getParentFile().mkdirs();
		Files.write(rdbms.toPath(), "ir.jdbc.driver.class=org.mariadb.jdbc.Driver\nir.jdbc.url=jdbc:mariadb://127.0.0.1:1/ir\nir.jdbc.username=ir\nir.jdbc.password=ir\n".getBytes());
		RdbmsPropertiesFactory.load(rdbms);
		String pkg = "com.seldatix.ir.server.taskmanager.";
		Field conductor = consumer.getClass().getDeclaredField("conductor");
		conductor.setAccessible(true);
		conductor.set(consumer, constructor(pkg + "TaskConsumerManager$TaskConductor").newInstance(consumer, 0, 1));

		ExtMessageFeedbackWordApply job = new ExtMessageFeedbackWordApply();
		job.setExtRequest(new DataT(), 1);
		Class<?> channelClass = Class.forName(pkg + "TaskChannel");
		Method channelInstance = channelClass.getDeclaredMethod("getInstance");
		channelInstance.setAccessible(true);
		Object channel = channelInstance.invoke(null);
		Method register = channelClass.getDeclaredMethod("registerTask", TaskNxMessage.class);
		register.setAccessible(true);
		Object task = register.invoke(channel, job);
		((Runnable) constructor(pkg + "TaskConsumerManager$SingleTaskConsumer").newInstance(consumer, GlobalIdentifier.getServiceGID(), task)).run();

		Method remove = channelClass.getDeclaredMethod("removeTask", NxMessage.class);
		remove.setAccessible(true);
		assertFalse("the task is still stored", (Boolean) remove.invoke(channel, job));
	}

	/** The task consumer manager; the task managers log under the IR home, read from the shipped admin server's settings. */
	private static Object consumerManager(File home) throws Exception {
		IrProperties.fill(home.getAbsolutePath());
		SettingManagerClient.getInstance().setServerSetting(
				new SettingManager(new File("home/servers/adminServer/setting/adminServer.xml"), "com.seldatix.ir.common.setting.serversetting").getSettingObject());
		SettingManagerClient.getInstance().setServerList(
				new SettingManager(new File("home/servers/adminServer/setting/serverList.xml"), "com.seldatix.ir.common.setting.serverlist").getSettingObject());
		Method getInstance = Class.forName("com.seldatix.ir.server.taskmanager.TaskConsumerManager").getDeclaredMethod("getInstance");
		getInstance.setAccessible(true);
		return getInstance.invoke(null);
	}

	private static Constructor<?> constructor(String className) throws Exception {
		Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		return constructor;
	}

	/** A copy that failed on a profile setting of another collection is copied once that file is gone. */
	@Test
	public void collectionOfAFailedCopyIsCopiedAgain() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			File profile = strayProfile(home);
			home.startAdmin();
			CommandCollectionServer collections = new CommandCollectionServer("127.0.0.1", home.adminPort);
			assertFalse(collections.copyCollection("SAMPLE", "RETRY", "retry", true, false, false));
			assertTrue(profile.delete());
			assertTrue(collections.copyCollection("SAMPLE", "RETRY", "retry", true, false, false));
		}
	}

	/** SAMPLE's profile setting put where collection RETRY's goes, so adding or copying RETRY fails on its ID. */
	private static File strayProfile(TestHome home) throws Exception {
		File setting = new File(home.dir, "servers/adminServer/setting");
		File profile = new File(setting, "RETRY/profileSetting.xml");
		profile.getParentFile().mkdirs();
		Files.copy(new File(setting, "SAMPLE/profileSetting.xml").toPath(), profile.toPath());
		return profile;
	}

	/** Service server 9 is not in the server list: the handler answers false and fails. */
	private static ExtRequest removeUnknown() {
		return new ExtRequest(SYSTEM + "ExtMessageRemoveServer", new ReqRemoveServerT(83, 9));
	}

	private static List<String> serverNames(ExtResponse list) {
		assertEquals(1, list.getErrorCode());
		List<String> names = new ArrayList<String>();
		for (Transmitable server : ((ArrayT) ((DataT) list.getData()).get("serverlist")).value)
			names.add(((StringT) ((DataT) server).get("name")).value);
		return names;
	}
}
