/*
 * Drives one admin server and its REST gateway through a setup shared by the whole class. NOTES is
 * saved offline before the admin starts. GOODS is built from the seller search's fields and
 * applied. Both GOODS and GPIS_GOODS get full builds, and the setup then polls until both answer.
 * Most tests read that shared state, so a test that changes it puts it back. The duplicator and
 * parser tests use folders of their own. The search and ids helpers turn a one-word DESCRIPTION
 * query into a sorted id list for comparison.
 */
package com.seldatix.ir.client.command.collection;

import static com.seldatix.ir.server.servers.msg.index.IndexJobsTest.awaitIds;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.ProfileInfo;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.ObjectFactory;
import com.seldatix.ir.common.setting.collection.SortField;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.extension.category.command.CommandFeatureListRequest;
import com.seldatix.ir.rest.command.index.RestCommandIndexTask;
import com.seldatix.ir.rest.extension.QuotationExtension;
import com.seldatix.ir.server.apps.CollectionDuplicator;
import com.seldatix.ir.server.apps.CollectionSettingParser;
import com.seldatix.ir.server.apps.OfflineCollectionMaker;
import com.seldatix.ir.server.servers.irserver.TestHome;
import com.seldatix.ir.server.servers.msg.index.IndexJobsTest;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Collections made with the collection tools on one admin server and its REST gateway: a
 * collection saved offline by OfflineCollectionMaker, and GOODS (the fields the quotation
 * extension's seller search selects, a Naive Bayes category index "topic") added and applied
 * through CommandCollection, fully indexed, then searched directly, with a profile, and asked for
 * its category features. The home's own GPIS_GOODS, fully indexed, answers the REST extension
 * routes.
 */
public class CommandCollectionTest {

	/**
	 * Each row is an id, a category code and a description. g1 and g2 share "ball" and "sports",
	 * and g3 and g4 share "code" and "tech". The searches and the topic category index depend on
	 * these overlaps.
	 */
	private static final String[][] DOCS = { { "g1", "sports", "red ball for the team" }, { "g2", "sports", "goal net and ball" },
			{ "g3", "tech", "server rack with code" }, { "g4", "tech", "laptop code editor" } };

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static TestHome home;
	private static AdminServerClient client;
	/**
	 * The result of addAndApplyCollection, kept so the first test can assert it instead of the
	 * setup.
	 */
	private static boolean added;

	@BeforeClass
	public static void addApplyAndIndex() throws Exception {
		home = new TestHome(tmp.newFolder("home"), false);
		File lines = new File(home.dir, "offline.txt");
		// One setting line in the parser's @-syntax: collection NOTES with an ID of CHAR|16 and a
		// TITLE of VARCHAR|0. ID is the key, and TITLE is indexed with white_space.
		Files.write(lines.toPath(), "@from NOTES(false) @schema ID(CHAR|16), TITLE(VARCHAR|0) @id ID @index TITLE(TITLE|white_space)\n".getBytes(StandardCharsets.UTF_8));
		// saved into the admin's setting folder and listed (save mode), before the admin starts
		home.run("offline.out", OfflineCollectionMaker.class.getName(), "127.0.0.1", "" + home.adminPort, home.dir.getPath(), lines.getPath(), "false");
		home.startAdmin();
		home.startRest();
		client = new AdminServerClient("127.0.0.1", home.adminPort);

		// Builds the @schema list from the fields the seller search selects. DQ_ID gets CHAR|16
		// because it is the @id below, and every other field gets VARCHAR|0. For example, DQ_ID
		// and DESCRIPTION give "DQ_ID(CHAR|16), DESCRIPTION(VARCHAR|0)".
		StringBuilder schema = new StringBuilder();
		for (SelectSet s : QuotationExtension.selectSet_common(0, "seller", "")) {
			String f = new String(s.getField());
			schema.append(schema.length() == 0 ? "" : ", ").append(f).append(f.equals("DQ_ID") ? "(CHAR|16)" : "(VARCHAR|0)");
		}
		// Parsed against the admin's setting folder. Only DESCRIPTION is indexed, so the searches
		// below match words from the third DOCS column.
		SingleCollectionSettingManager setting = new CollectionSettingParser(home.dir + "/servers/adminServer/setting")
				.parse("@from GOODS(false) @schema " + schema + " @id DQ_ID @index DESCRIPTION(DESCRIPTION|white_space)");
		ObjectFactory of = new ObjectFactory();
		// The category index "topic" uses the Naive Bayes classifier to learn CATEGORY_CODE from
		// DESCRIPTION words split on white space, with a feature size of 100.
		// featureListOfALowerCaseCategoryIndex asks for it under this lower-case id.
		CategorySetting topic = of.createCategorySetting();
		topic.setId("topic");
		topic.setDescription("");
		topic.setClassifier("NAIVEBAYES");
		topic.setCategoryField("CATEGORY_CODE");
		topic.setExtractor("WHITE_SPACE");
		topic.setExtractorOption("");
		topic.setFeatureSize(100);
		topic.setRegularizer("1.0");
		topic.setSvmMultiThread("1");
		IndexField field = of.createIndexField();
		field.setId("DESCRIPTION");
		topic.getIndexField().add(field);
		setting.getCollectionSetting().getCategorySetting().add(topic);
		// Adds and applies GOODS as the user "super" in one call.
		added = new CommandCollection(client, "super").addAndApplyCollection(setting);

		File base = new File(home.dir, "servers/adminServer/collections/GOODS");
		// Writes each DOCS row in the collect format. A document opens with "(DQ_DOC", each
		// selected field follows as "(NAME", its value and ")NAME" on separate lines, and
		// ")DQ_DOC" closes it. DQ_ID, CATEGORY_CODE and DESCRIPTION take the row's values, and
		// every other field takes "x".
		StringBuilder docs = new StringBuilder();
		for (String[] d : DOCS) {
			docs.append("(DQ_DOC\n");
			for (SelectSet s : QuotationExtension.selectSet_common(0, "seller", "")) {
				String f = new String(s.getField());
				String v = f.equals("DQ_ID") ? d[0] : f.equals("CATEGORY_CODE") ? d[1] : f.equals("DESCRIPTION") ? d[2] : "x";
				docs.append("(" + f + "\n" + v + "\n)" + f + "\n");
			}
			docs.append(")DQ_DOC\n");
		}
		new File(base, "docs").mkdirs();
		Files.write(new File(base, "docs/goods.UTF-8").toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));
		// The full collect script. It changes to its own folder and copies the document file into
		// data/insert.
		Files.write(new File(base, "full_collect.sh").toPath(), "#!/bin/sh\ncd \"$(dirname \"$0\")\" && cp docs/goods.UTF-8 data/insert/\n".getBytes(StandardCharsets.UTF_8));
		// The script must be executable to be run as a command.
		new File(base, "full_collect.sh").setExecutable(true);
		// An error code of 1 is what these tests take as an accepted request. The builds
		// themselves run after the answer.
		assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("GOODS"))).getErrorCode());
		assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.index.ExtMessageIndexBuildAll", new StringT("GPIS_GOODS"))).getErrorCode());
		// the builds run after the answers
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			// Polls every 200 ms for up to 60 seconds, until GOODS finds "ball" and the redirect
			// route answers errorCode 0, which is taken here as GPIS_GOODS being ready. After a
			// timeout the setup carries on, and the tests fail in its place.
			Result r = search("ball", null);
			if (r != null && r.getTotalSize() > 0 && home.rest("GET", "/extensions/RedirectExtension", null).body().contains("\"errorCode\": 0")) break;
		}
	}

	@AfterClass
	public static void stop() {
		// home is null when the setup failed before creating it.
		if (home != null) home.close();
	}

	/**
	 * Searches GOODS for one word in DESCRIPTION, selecting DQ_ID and results 0 to 9, optionally
	 * under a profile. It returns null when the request code is negative.
	 */
	private static Result search(String word, String profile) throws Exception {
		Query query = new Query();
		query.setFrom("GOODS");
		query.setSelect(new SelectSet[] { new SelectSet("DQ_ID") });
		query.setWhere(new WhereSet[] { new WhereSet("DESCRIPTION", Protocol.WhereSet.OP_HASALL, word) });
		query.setResult(0, 9);
		if (profile != null) query.setProfile(profile);
		QuerySet querySet = new QuerySet(1);
		querySet.addQuery(query);
		CommandSearchRequest search = new CommandSearchRequest("127.0.0.1", home.adminPort);
		// a refused search has no result set
		return search.request(querySet) < 0 ? null : search.getResultSet().getResult(0);
	}

	/**
	 * Reads column 0, the DQ_ID the search selects, and sorts the ids so order does not matter.
	 * For example, g2 and g1 give "[g1, g2]".
	 */
	private static String ids(Result r) {
		String[] ids = new String[r.getRealSize()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = new String(r.getResult(i, 0));
		Arrays.sort(ids);
		return Arrays.toString(ids);
	}

	@Test
	public void addedCollectionsAreListedAndTheAppliedOneSearchesAfterItsFullIndex() throws Exception {
		assertTrue(added);
		String[] names = new CommandCollection(client, "super").getAllCollectionNames();
		Arrays.sort(names);
		// NOTES comes from the offline save and GOODS from the setup. GPIS_GOODS and SAMPLE are
		// the home's own collections.
		assertArrayEquals(new String[] { "GOODS", "GPIS_GOODS", "NOTES", "SAMPLE" }, names);
		// Going by the DOCS descriptions, "ball" matches only g1 and g2, and "code" matches only
		// g3 and g4.
		assertEquals("[g1, g2]", ids(search("ball", null)));
		assertEquals("[g3, g4]", ids(search("code", null)));
	}

	@Test
	public void modifyingACollectionKeepsTheNewServer() throws Exception {
		CommandCollection command = new CommandCollection(client, "super");
		CollectionSetting notes = command.getCollection("NOTES");
		// The original server is kept so the last call can move NOTES back, leaving the shared
		// home as the other tests expect it.
		String server = notes.getServer();
		assertTrue(command.modifyCollection(notes, "moved", "otherServer", false));
		assertEquals("otherServer", command.getCollection("NOTES").getServer());
		assertTrue(command.modifyCollection(notes, "moved", server, false));
	}

	@Test
	public void aProfileAddedIsSearchedWithAndRemoved() throws Exception {
		// Three entries: the collection, the profile id, and a ProfileInfo with the same id as the
		// profile's setting.
		DataT add = new DataT(3);
		add.put("collectionID", new StringT("GOODS"));
		add.put("profileID", new StringT("P1"));
		add.put("profileSetting", new ProfileInfo("P1"));
		assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.setting.profile.ExtMessageAddProfile", add)).getErrorCode());
		// Under profile P1 the search answers the same as it does without a profile.
		assertEquals("[g3, g4]", ids(search("code", "P1")));

		DataT remove = new DataT(2);
		remove.put("collectionID", new StringT("GOODS"));
		remove.put("profileID", new StringT("P1"));
		assertEquals(1, client.invoke(new ExtRequest("com.seldatix.ir.server.msg.management.setting.profile.ExtMessageRemoveProfile", remove)).getErrorCode());
		// Once P1 is removed, a search naming it is refused, so the helper returns null.
		assertNull(search("code", "P1"));
	}

	@Test
	public void quotationSellerSearchWithoutASortAnswersThroughRest() throws Exception {
		// The seller route, given no sort, must still report all four GOODS documents.
		TestHome.Answer answer = home.rest("GET", "/extensions/QuotationExtension?type=seller", null);
		assertEquals(200, answer.status());
		assertTrue(answer.body(), answer.body().contains("\"totalSize\": 4"));
	}

	@Test
	public void goodsSearchAndRedirectAnswerFromTheShippedGoodsThroughRest() throws Exception {
		// Asks the home's GPIS_GOODS through the goods route, where the shipped data holds two
		// matches for "laser".
		TestHome.Answer goods = home.rest("GET", "/extensions/GoodsExtension?searchWord=laser", null);
		assertEquals(goods.body(), 200, goods.status());
		assertTrue(goods.body(), goods.body().contains("\"totalSize\": 2"));
		// a search within results before any earlier word searches the new word alone
		TestHome.Answer within = home.rest("GET", "/extensions/GoodsExtension?searchWord=laser&researchType=1", null);
		assertEquals(within.body(), 200, within.status());
		assertTrue(within.body(), within.body().contains("\"totalSize\": 2"));
		TestHome.Answer redirect = home.rest("GET", "/extensions/RedirectExtension?searchWord=laser", null);
		assertEquals(redirect.body(), 200, redirect.status());
		// A word with no redirect entry answers with a null redirect.
		assertTrue(redirect.body(), redirect.body().contains("\"redirect\": null"));
	}

	@Test
	public void featureListOfALowerCaseCategoryIndex() throws Exception {
		CommandFeatureListRequest features = new CommandFeatureListRequest(client, "super");
		// Asks index "topic" of GOODS as super. "ball", a word in both sports descriptions, must
		// be among the returned terms.
		assertEquals(1, features.request("GOODS", "topic", 0, 100));
		assertTrue(Arrays.toString(features.getTerms()), Arrays.asList(features.getTerms()).contains("ball"));
	}

	/**
	 * On a home of its own: the indexed SAMPLE copied by CollectionDuplicator with its
	 * repository (option A) while the admin is stopped; at the admin's next start the copy answers
	 * with the source's documents.
	 */
	@Test
	public void aCopyWithItsRepositoryAnswersTheSourcesSearch() throws Exception {
		// A fresh home, so stopping its admin leaves the shared admin running.
		try (TestHome copyHome = new TestHome(tmp.newFolder("copy"), true)) {
			Process admin = copyHome.startAdmin();
			// The full index goes through the REST index task, and awaitIds then waits until
			// SAMPLE answers all four documents.
			assertEquals(1, new RestCommandIndexTask("127.0.0.1", copyHome.adminPort, "SAMPLE").fullIndex());
			awaitIds(copyHome.adminPort, "[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422]");
			// The admin is stopped and waited for before copying, so no server is running while
			// the duplicator copies the repository.
			admin.destroy();
			admin.waitFor();
			copyHome.run("duplicator.out", CollectionDuplicator.class.getName(), copyHome.dir + "/servers/adminServer/setting", "SAMPLE", "SAMPLE2", "A");
			copyHome.startAdmin();
			assertEquals("[DOC0001 20240105, DOC0002 20240210, DOC0003 20240318, DOC0004 20240422]", IndexJobsTest.ids(copyHome.adminPort, "SAMPLE2"));
		}
	}

	/**
	 * The collection setting command: a sort given more orders than fields takes the first ones, and
	 * a schema field without a type is a protocol error.
	 */
	@Test
	public void parserTakesTheFirstSortOrdersAndRefusesAnUntypedField() throws Exception {
		// Parses into a folder of its own, leaving the shared admin's settings untouched.
		CollectionSettingParser parser = new CollectionSettingParser(tmp.newFolder("parsed").getPath());
		// Sort S names two fields, A and B, but three orders. Only the first two orders, DESC and
		// then ASC, are kept.
		SingleCollectionSettingManager parsed = parser.parse("@from PARSED(false) @schema A(CHAR|4), B(CHAR|4) @id A @sort S(A;B|DESC;ASC;DESC)");
		SortSetting sort = (SortSetting) parsed.getAllSortSetting().get(0);
		assertEquals("S", sort.getId());
		StringBuilder fields = new StringBuilder();
		for (Object o : sort.getSortField()) {
			SortField f = (SortField) o;
			fields.append(f.getId()).append(' ').append(f.getOrder()).append(';');
		}
		// The orders come back in lower case, so "DESC" reads as "desc".
		assertEquals("A desc;B asc;", fields.toString());
		try {
			// B has no type part, so parse must throw an IRException whose message names @schema.
			parser.parse("@from PARSED(false) @schema A(CHAR|4), B @id A");
			fail("a field without a type is taken");
		} catch (IRException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("@schema"));
		}
	}
}
