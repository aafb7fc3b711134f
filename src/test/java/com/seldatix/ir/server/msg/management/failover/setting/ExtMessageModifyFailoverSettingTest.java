package com.seldatix.ir.server.msg.management.failover.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.msg.ext.body.setting.ResApplySettingT;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.failoversetting.ObjectFactory;
import com.seldatix.ir.common.setting.failoversetting.Server;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.XmlT;

/**
 * Failover settings through the admin's client: admin replacement set and applied to
 * service1, then the admin, killed and started again, asks its candidate service1 for the latest
 * settings. (The replacement itself runs on service1's schedule, at minute steps: tried by hand.)
 */
public class ExtMessageModifyFailoverSettingTest {

	private static final String FAILOVER = "com.seldatix.ir.server.msg.management.failover.setting.";
	private static final String PACKAGE = "com.seldatix.ir.common.setting.failoversetting";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void replaceAdminIsAppliedAndTheReturningAdminAsksItsCandidate() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			Process admin = home.startAdmin();
			home.startServer('S', "service1", home.servicePort);
			AdminServerClient client = new AdminServerClient("127.0.0.1", home.adminPort);

			// A candidate the admin does not know: the handler answers false, once.
			FailoverSetting setting = get(client);
			setting.getServerFailoverSetting().getServer().add(candidate("nobody", 0));
			assertFalse(((BooleanT) client.invoke(new ExtRequest(FAILOVER + "ExtMessageModifyFailoverSetting", new XmlT(setting, PACKAGE))).getData()).value);

			setting = get(client);
			assertTrue(setting.getServerFailoverSetting().getServer().isEmpty());
			setting.getServerFailoverSetting().setReplaceAdmin(true);
			setting.getServerFailoverSetting().getServer().add(candidate("adminServer", 0));
			setting.getServerFailoverSetting().getServer().add(candidate("service1", 1));
			setting.getBasic().setCheckAliveTimeout(2500);
			assertTrue(((BooleanT) client.invoke(new ExtRequest(FAILOVER + "ExtMessageModifyFailoverSetting", new XmlT(setting, PACKAGE))).getData()).value);
			assertTrue(((ResApplySettingT) client.invoke(new ExtRequest(FAILOVER + "ExtMessageApplyFailoverSetting")).getData()).isSuccess());

			// The candidates' addresses are the servers' own, whatever the request named.
			setting = get(client);
			assertTrue(setting.getServerFailoverSetting().isReplaceAdmin());
			String candidates = "";
			for (Object o : setting.getServerFailoverSetting().getServer())
				candidates += ((Server) o).getName() + "@" + ((Server) o).getIp() + ":" + ((Server) o).getPort() + " ";
			assertEquals("adminServer@127.0.0.1:" + home.adminPort + " service1@127.0.0.1:" + home.servicePort + " ", candidates);
			// service1 saves what the apply sent it after the answer
			String applied = "";
			for (long end = System.currentTimeMillis() + 20000; !(applied.contains("replaceAdmin=\"true\"") && applied.contains("checkAliveTimeout=\"2500\""))
					&& System.currentTimeMillis() < end; Thread.sleep(200))
				applied = new String(Files.readAllBytes(new File(home.dir, "servers/service1/setting/failoverSetting.xml").toPath()), StandardCharsets.UTF_8);
			assertTrue(applied, applied.contains("replaceAdmin=\"true\"") && applied.contains("checkAliveTimeout=\"2500\""));

			// The admin dies and its own file changes. Started again, it asks service1 for the latest
			// settings; service1 has not replaced it, holds none, and the admin keeps its own.
			admin.destroyForcibly();
			assertTrue(admin.waitFor(20, TimeUnit.SECONDS));
			home.edit("servers/adminServer/setting/failoverSetting.xml", "2500", "4000");
			home.startAdmin();
			assertTrue(home.log("adminServer.out").contains("Request lasted setting to CandidateServer [IP : 127.0.0.1] [port : " + home.servicePort + "]"));
			assertEquals(4000, get(client).getBasic().getCheckAliveTimeout());
		}
	}

	private static FailoverSetting get(AdminServerClient client) throws Exception {
		ExtResponse response = client.invoke(new ExtRequest(FAILOVER + "ExtMessageGetFailoverSetting"));
		assertEquals(1, response.getErrorCode());
		return (FailoverSetting) ((XmlT) response.getData()).getSettingObject();
	}

	private static Server candidate(String name, int order) throws Exception {
		Server server = new ObjectFactory().createServer();
		server.setName(name);
		server.setOrder(order);
		server.setIp("0.0.0.0");
		server.setPort(1);
		return server;
	}
}
