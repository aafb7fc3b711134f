/*
 * Exercises SettingManager and the setting managers built on it against a temporary copy of the
 * shipped admin server setting folder. @Before makes that copy and points SettingKey at it. The
 * tests round-trip edits through save and a fresh read, check the messages given for broken or
 * missing files, and run the add-server flow through SettingManagerServer. They also restart the
 * ServerFramework twice, pass settings through framework message serialization via travel, and
 * check that unreadable datasource and log files are left as they were. @After clears the
 * SettingManagerServer singleton, so a test that initialized it does not carry state into the
 * next.
 */
package com.seldatix.ir.framework.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ReqAddServerT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.ReferenceIndex;
import com.seldatix.ir.common.setting.manager.DataSourceSettingManager;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.service.ServerFramework;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.setting.msg.SettingUpdateReqMsg;
import com.seldatix.ir.server.msg.management.setting.profile.ProfileSettingReloadReqMsg;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class SettingManagerTest {

	/**
	 * The package names SettingManager is given to bind each kind of XML setting. Reading a file
	 * with the wrong package fails, which brokenSettingFileNamesItsPath relies on.
	 */
	private static final String STARTUP = "com.seldatix.ir.common.setting.startupsetting";
	private static final String SERVERLIST = "com.seldatix.ir.common.setting.serverlist";
	private static final String COLLECTION = "com.seldatix.ir.common.setting.collection";
	private static final String SERVERSETTING = "com.seldatix.ir.common.setting.serversetting";
	private static final String PROFILE = "com.seldatix.ir.common.setting.profile";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The per-test copy of the settings folder. Once SettingKey.init has run, every key resolves
	 * inside it, so saves never touch the shipped files.
	 */
	private File repo;

	/** A copy of the shipped admin server's setting folder. */
	@Before
	public void copyShippedSettings() throws IOException {
		// This relative path requires the working directory to be the project root.
		Path home = Paths.get("home/servers/adminServer/setting");
		repo = tmp.newFolder("setting");
		// try-with-resources closes the walk stream. Files.walk visits a folder before its
		// contents, so each directory exists before files are copied into it.
		try (Stream<Path> files = Files.walk(home)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Each shipped path is moved to the same relative place under repo. toString lets
				// the relative path be resolved against the other path.
				Path to = repo.toPath().resolve(home.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		SettingKey.init(repo.getPath());
	}

	@After
	public void dropSettingServer() {
		SettingManagerServer.clear();
	}

	@Test
	public void shippedSettingsAreChangedSavedAndReadBack() throws Exception {
		// Each of the three blocks edits a value, saves, reads the file back with a new manager,
		// and compares the XML text in full.
		SettingManager startup = new SettingManager(new SettingKey("startupSetting.xml").toFile(), STARTUP);
		StartupSetting s = (StartupSetting) startup.getSettingObject();
		assertEquals("adminServer", s.getServerName().getValue());
		// The port is shifted by 1000 so that the saved value cannot equal the shipped one by
		// chance.
		int port = s.getAdminServer().getPort() + 1000;
		s.getAdminServer().setPort(port);
		startup.save();
		SettingManager startupRead = new SettingManager(startup.toFile(), STARTUP);
		assertEquals(port, ((StartupSetting) startupRead.getSettingObject()).getAdminServer().getPort());
		assertEquals(startup.toString(), startupRead.toString());

		SettingManager list = new SettingManager(SettingKey.createServerListKey().toFile(), SERVERLIST);
		// The edit goes through the first server of group 83 in the shipped list.
		Server service = ServerListSettingManager.readFromObject(list.getSettingObject()).getGroup(83).getServer().get(0);
		service.setIp("127.0.0.2");
		list.save();
		SettingManager listRead = new SettingManager(list.toFile(), SERVERLIST);
		assertEquals("127.0.0.2", ServerListSettingManager.readFromObject(listRead.getSettingObject()).getServer(83, service.getId()).getIp());
		assertEquals(list.toString(), listRead.toString());

		SettingManager collection = new SettingManager(SettingKey.createCollectionKey("SAMPLE").toFile(), COLLECTION);
		CollectionSettingType c = (CollectionSettingType) collection.getSettingObject();
		assertEquals("SAMPLE", c.getId());
		assertNotNull(((IndexSettingType) c.getIndexSetting().get(0)).getExtractor());
		// A Korean description checks that non-ASCII text survives save and read.
		c.setDescription("수정된 컬렉션");
		collection.save();
		SettingManager collectionRead = new SettingManager(collection.toFile(), COLLECTION);
		assertEquals("수정된 컬렉션", ((CollectionSettingType) collectionRead.getSettingObject()).getDescription());
		assertEquals(collection.toString(), collectionRead.toString());
	}

	@Test
	public void brokenSettingFileNamesItsPath() throws IOException {
		// The three cases are an unclosed root, an unknown element, and a server list read with
		// the startup package. All of them must give the JAXBException message with the absolute
		// path.
		String[] broken = {
				"<startupSetting><serverName value=\"admin\"/><adminServer ip=\"127.0.0.1\" port=\"5555\"/>",
				"<startupSetting><serverName value=\"admin\"/><unknown/></startupSetting>",
				"<serverList><group id=\"65\" name=\"A\"/></serverList>" };
		for (String xml : broken) {
			File file = tmp.newFile();
			Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
			assertRefused(file, "JAXBException is occurred during processing XML Setting file : [" + file.getAbsolutePath() + "]");
		}
		// A missing file gets a different message, which also names its absolute path.
		File missing = new File(repo, "none.xml");
		assertRefused(missing, "Cannot find a XML Setting file : [" + missing.getAbsolutePath() + "]");
	}

	/**
	 * fail throws an AssertionError, not an IRException, so a file that is read does not get past
	 * the catch.
	 */
	private static void assertRefused(File file, String message) {
		try {
			new SettingManager(file, STARTUP);
			fail("read " + file);
		} catch (IRException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/** The admin server's add-server job: the request arrives, the list and the new server's setting are saved. */
	@Test
	public void addedServerIsSavedInTheServerList() throws Exception {
		// Initializes the server singleton over the copied folder. @After clears it again.
		SettingManagerServer.getInstance().initialize(repo.getPath());
		ServerListSettingManager slsm = ServerListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerListKey()));
		String model = slsm.getGroup(83).getServer().get(0).getName();
		ServerSetting setting = (ServerSetting) SettingManagerServer.getInstance().getSettingObject(SettingKey.createServerSettingKey(model));
		// The request goes through travel, so the add works on a deserialized copy, as an arriving
		// request would.
		ReqAddServerT req = (ReqAddServerT) travel(new ReqAddServerT(83, "127.0.0.1", 5601, "service2", "servers/service2", "", new XmlT(setting, SERVERSETTING)));

		// The new server's id is expected to be one more than the highest id in group 83.
		int next = slsm.getGroup(83).getServer().stream().mapToInt(Server::getId).max().getAsInt() + 1;
		int servers = count(slsm);
		int id = slsm.addServer(req);
		// The list is saved before the new server's setting. That setting is given the new id
		// before it is added, so the saved file carries the id.
		SettingManagerServer.getInstance().modifySetting(SettingKey.createServerListKey(), slsm.getSettingObject());
		req.getServerSetting().getNetworkSetting().setMyServerId(id);
		SettingManagerServer.getInstance().addSetting(SettingKey.createServerSettingKey("service2"), SERVERSETTING, req.getServerSetting());

		assertEquals(next, id);
		ServerListSettingManager saved = ServerListSettingManager.readFromObject(new SettingManager(SettingKey.createServerListKey().toFile(), SERVERLIST).getSettingObject());
		Server added = saved.getServer(83, id);
		assertEquals("service2", added.getName());
		assertEquals(5601, added.getPort());
		assertEquals("servers/service2", added.getPrefix());
		assertEquals(servers + 1, count(saved));
		SettingManager addedSetting = new SettingManager(SettingKey.createServerSettingKey("service2").toFile(), SERVERSETTING);
		assertEquals(id, ((ServerSetting) addedSetting.getSettingObject()).getNetworkSetting().getMyServerId());
		// A SettingManager built with an empty path around the request's object renders that
		// object as XML for the comparison.
		assertEquals(new SettingManager("", SERVERSETTING, req.getServerSetting()).toString(), addedSetting.toString());

		// A second add with the name service2 must throw IRException.
		try {
			slsm.addServer(66, 9, "service2", "127.0.0.1", 5602, "servers/x");
			fail("a second server named service2 was added");
		} catch (IRException expected) {
		}
		// Adding to the group after 83 creates group 84. The assert expects that group's name to
		// be the single char with code 84.
		slsm.addServer(req.getServerGroup() + 1, 0, "other", "127.0.0.1", 5603, "servers/other");
		assertEquals(String.valueOf((char) 84), slsm.getGroup(84).getName());
	}

	/** A stopped framework is obtained again and started, as a restart inside the same process does. */
	@Test
	public void stoppedFrameworkStartsAgain() throws Exception {
		// Gives the framework a new empty home for its files.
		IrProperties.fill(tmp.newFolder("home").getAbsolutePath());
		// Two rounds of start and stop. The second round checks that getInstance returns a
		// framework that can start again after stopComponent.
		for (int i = 0; i < 2; i++) {
			// The client needs the server setting and the server list again in each round before
			// the framework starts.
			SettingManagerClient.getInstance().setServerSetting(new SettingManager(SettingKey.createServerSettingKey("adminServer").toFile(), SERVERSETTING).getSettingObject());
			SettingManagerClient.getInstance().setServerList(new SettingManager(SettingKey.createServerListKey().toFile(), SERVERLIST).getSettingObject());
			ServerFramework.getInstance().startComponent();
			ServerFramework.getInstance().stopComponent();
		}
	}

	/**
	 * Counts the servers across all groups of the list.
	 */
	private static int count(ServerListSettingManager slsm) {
		return ((ServerList) slsm.getSettingObject()).getGroup().stream().mapToInt(g -> g.getServer().size()).sum();
	}

	/** Settings go between servers inside framework messages, which write more values after the body. */
	@Test
	public void settingTravelsInsideAServerMessage() throws Exception {
		// One sender and one receiver identifier, built from a group number and an index.
		GlobalIdentifier admin = new GlobalIdentifier(65, 0), service = new GlobalIdentifier(83, 1);
		SettingManager collection = new SettingManager(SettingKey.createCollectionKey("SAMPLE").toFile(), COLLECTION);
		// Element 2 of the message body holds the SettingManager, and its URI and XML must come
		// back unchanged.
		SettingUpdateReqMsg update = (SettingUpdateReqMsg) travel(new SettingUpdateReqMsg(admin, service, new JobInfo(7, 1), "/SAMPLE", "collectionSetting.xml", collection));
		SettingManager sm = (SettingManager) update.getBody().get(2);
		assertEquals(collection.getUri(), sm.getUri());
		assertEquals(collection.toString(), sm.toString());
		assertEquals(service, update.getDestination());

		ProfileSettingManager profile = ProfileSettingManager.readFromObject(new SettingManager(SettingKey.createProfileKey("SAMPLE").toFile(), PROFILE).getSettingObject());
		ProfileSettingReloadReqMsg reload = (ProfileSettingReloadReqMsg) travel(new ProfileSettingReloadReqMsg(admin, service, null, "SAMPLE", profile));
		assertEquals("SAMPLE", reload.getCollectionID());
		// The shipped SAMPLE profile's default profile inherits four thesauri, and all four must
		// survive the message.
		assertEquals(4, reload.getProfileSettingManager().getProfileSetting().getDefaultProfile().getInheritThesaurus().size());
		assertEquals(profile.toString(), reload.getProfileSettingManager().toString());
	}

	/** A default profile that inherits no thesaurus (no inheritThesaurus child) is read. */
	@Test
	public void defaultProfileWithoutThesaurusIsRead() throws Exception {
		File file = tmp.newFile();
		// The defaultProfile element has no inheritThesaurus child.
		Files.write(file.toPath(), ("<profileSetting collectionID=\"SAMPLE\"><defaultProfile inheritStopword=\"true\" inheritBannedWord=\"true\""
				+ " inheritRecommend=\"true\" inheritRedirect=\"true\"/></profileSetting>").getBytes(StandardCharsets.UTF_8));
		ProfileSettingManager profile = ProfileSettingManager.readFromObject(new SettingManager(file, PROFILE).getSettingObject());
		// The missing child must read as an empty list rather than as a failure.
		assertEquals(0, profile.getProfileSetting().getDefaultProfile().getInheritThesaurus().size());
	}

	/** A reference index keeps its id through writing and reading. */
	@Test
	public void referenceIndexKeepsItsId() throws Exception {
		// Builds the element with the collection package's ObjectFactory and writes it with an
		// empty path. It is then read back from a stream, with a temporary file given as its
		// location.
		ReferenceIndex index = new com.seldatix.ir.common.setting.collection.ObjectFactory().createReferenceIndex();
		index.setId("R1");
		index.setOriginalId("O1");
		String xml = new SettingManager("", COLLECTION, index).toString();
		SettingManager read = new SettingManager(tmp.newFile(), COLLECTION, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// The written XML doubles as the failure message, so a failed read shows what was parsed.
		assertEquals(xml, "R1", ((ReferenceIndex) read.getSettingObject()).getId());
	}

	/** A collection answers that a mirror it lists is there and one it does not list is not. */
	@Test
	public void listedMirrorIsFound() throws Exception {
		// A mirror is added for service1 only, so service2 must not be found.
		SingleCollectionSettingManager collection = SingleCollectionSettingManager.create();
		collection.initMirrorSetting();
		collection.addMirror("service1", true, 1);
		assertTrue(collection.hasMirror("service1"));
		assertEquals(false, collection.hasMirror("service2"));
	}

	/** A datasource setting file that cannot be read is reported and left as it is, not replaced by an empty list. */
	@Test
	public void unreadableDataSourceSettingIsNotOverwritten() throws Exception {
		// the manager reads the home's database properties when it is loaded
		IrProperties.fill(new File("home").getAbsolutePath());
		// Overwrites the copied datasource setting with XML cut off inside the first element.
		File file = new File(repo, "dataSourceSetting.xml");
		byte[] broken = "<dataSourceSettingList><dataSourceSetting id=\"db1\" driver=\"org.mariadb.jdbc.Driver\"".getBytes(StandardCharsets.UTF_8);
		Files.write(file.toPath(), broken);
		try {
			DataSourceSettingManager.readFromFile(repo.getPath(), "dataSourceSetting.xml");
			fail("read " + file);
		} catch (IRException expected) {
		}
		// Comparing the bytes shows that the failed read did not rewrite the file.
		assertEquals(new String(broken, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** A log setting file that cannot be read is reported and left as it is, not replaced by defaults. */
	@Test
	public void unreadableLogSettingIsNotOverwritten() throws Exception {
		// The log setting file is located through its key's prefix and file name, inside the
		// copied folder.
		SettingKey key = SettingKey.createLogSettingKey();
		File file = new File(key.getAbsolutePrefix(), key.getFileName());
		byte[] broken = "<logSetting dataRetentionPeriod=\"30\"><errorLogSetting".getBytes(StandardCharsets.UTF_8);
		Files.write(file.toPath(), broken);
		try {
			LogSettingManager.readFromFile(key.getAbsolutePrefix(), key.getFileName());
			fail("read " + file);
		} catch (IRException expected) {
		}
		// The file must still hold exactly the broken bytes after the failed read.
		assertEquals(new String(broken, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Serializes a message with Transmitable.writeTo and reads it back from those bytes, as
	 * crossing between servers would. Callers cast the result back to the type they sent.
	 */
	private static Transmitable travel(Transmitable t) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Transmitable.writeTo(t, out);
		return Transmitable.readFrom(new ByteArrayInputStream(out.toByteArray()));
	}
}
