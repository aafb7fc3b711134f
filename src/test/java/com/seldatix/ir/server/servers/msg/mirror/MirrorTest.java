package com.seldatix.ir.server.servers.msg.mirror;

import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.await;
import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.awaitIds;
import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.register;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.rest.command.index.RestCommandIndexTask;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * The sample collection mirrored on service1 (repository and index). A full index on the
 * admin sends the collection to service1, which then answers searches itself; index_sync_all sends
 * it again. The repository data files of the sample are empty (every document fits in the segment
 * that the info file holds), and the mirror must receive them as empty files.
 */
public class MirrorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fullIndexReachesTheMirrorAndSyncAllSucceeds() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.edit("servers/adminServer/setting/SAMPLE/collectionSetting.xml", "</collectionSetting>",
					"\t<mirrorSetting useMirror=\"true\">\n\t\t<mirror name=\"service1\" order=\"1\" hasRepository=\"true\"/>\n\t</mirrorSetting>\n</collectionSetting>");
			home.startAdmin();
			home.startServer('S', "service1", home.servicePort);

			RestCommandIndexTask index = new RestCommandIndexTask("127.0.0.1", home.adminPort, "SAMPLE");
			assertEquals(1, index.fullIndex());
			String all = "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422]";
			awaitIds(home.servicePort, all);

			register(() -> index.indexSynchronizeAll());
			await("true", () -> "" + home.log("adminServer.out").lines()
					.anyMatch(l -> l.startsWith("TaskConsumer, result") && l.contains("IndexSynchronizeAllScheduleReqMsg") && l.contains("[success:true]")));
			awaitIds(home.servicePort, all);
		}
	}

	/**
	 * Two requests at once for a file from every server: six LDT receives on the admin's three
	 * ports, so receivers wait for ports that the finished ones give back.
	 */
	@Test
	public void twoRemoteFileRequestsAtOnceBothSucceed() throws Exception {
		try (TestHome home = new TestHome(tmp.newFolder("home"), false)) {
			home.startAdmin();
			home.startServer('S', "service1", home.servicePort);
			home.startServer('B', "broker1", home.brokerPort);
			FutureTask<Integer> other = new FutureTask<Integer>(() -> getRemoteFile(home, tmp.newFolder("got1")));
			new Thread(other).start();
			assertEquals(1, getRemoteFile(home, tmp.newFolder("got0")));
			assertEquals(1, (int) other.get(90, TimeUnit.SECONDS));
		}
	}

	private static int getRemoteFile(TestHome home, File localDir) throws Exception {
		DataT request = new DataT();
		request.put("localDir", new StringT(localDir.getAbsolutePath()));
		request.put("remoteFile", new StringT("{IR4_HOME}/VERSION.INFO"));
		ExternalClientWorker client = new ExternalClientWorker("127.0.0.1", home.adminPort);
		try {
			return client.invoke(new ExtRequest("com.seldatix.ir.server.msg.util.ExtMessageRequestGetRemoteFile", request), 60000).getErrorCode();
		} finally {
			client.close();
		}
	}
}
