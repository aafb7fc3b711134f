package com.seldatix.ir.extension.category.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.index.GeneralIndexManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.util.common.IrProperties;

/**
 * The Naive Bayes categorizer beside the SVM one, in one collection as a server holds it: the
 * index is opened new and reopened before the first full index (a server restart), then the full
 * indexer trains both and the index manager's CategoryIndexManager categorizes with NaiveBayesIndexService.
 */
public class NaiveBayesCategorizeTest {

	private static final String[][] DOCS = { { "sports", "ball goal team match" }, { "sports", "team ball player score" },
			{ "sports", "goal match player" }, { "econ", "market price stock bank" }, { "econ", "bank money price" },
			{ "econ", "stock market money" }, { "tech", "server code software" }, { "tech", "code computer server" },
			{ "tech", "software computer code" } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String field(String id, boolean idField) {
		return "<schemaSetting id=\"" + id + "\" description=\"\" type=\"" + (idField ? "CHAR" : "VARCHAR") + "\" defaultValue=\"\" precision=\""
				+ (idField ? 16 : 0) + "\" idField=\"" + idField + "\" allowNull=\"" + !idField + "\" multiple=\"false\" mutable=\"false\" strictCheck=\"" + idField + "\"/>";
	}

	private static String category(String id, String classifier) {
		return "<categorySetting id=\"" + id + "\" description=\"\" classifier=\"" + classifier + "\" categoryField=\"CAT\" extractor=\"WHITE_SPACE\""
				+ " extractorOption=\"\" featureSize=\"100\" regularizer=\"1.0\" svmMultiThread=\"1\"><indexField id=\"BODY\"/></categorySetting>";
	}

	/** A home with the symbol maps, and a collection news (ID, CAT, BODY) with the given category settings. */
	private CollectionSetting collection(String categories) throws Exception {
		File home = tmp.newFolder("home");
		new File(home, "resources/symbol").mkdirs();
		for (String map : new String[] { "engMap.dcd", "hanjaMap.dcd", "spCharMap.dcd" })
			Files.copy(new File("home/resources/symbol", map).toPath(), new File(home, "resources/symbol/" + map).toPath());
		IrProperties.fill(home.getAbsolutePath());

		String base = tmp.newFolder("news").getAbsolutePath();
		File xml = new File(base, "collectionSetting.xml");
		Files.write(xml.toPath(), ("<collectionSetting id=\"news\" description=\"\" server=\"admin\" baseDirectory=\"x\" useDBWatcher=\"false\""
				+ " indexBulkFactor=\"1000\" largeFileChunksize=\"1M\" bTreePageSize=\"4K\"><repositorySetting compressType=\"DEFAULT\" documentPerSegment=\"0\"/>"
				+ field("ID", true) + field("CAT", false) + field("BODY", false) + categories
				+ "</collectionSetting>").getBytes(StandardCharsets.UTF_8));
		CollectionSetting col = (CollectionSetting) new SettingManager(xml, "com.seldatix.ir.common.setting.collection").getSettingObject();
		col.setBaseDirectory(base);
		new File(base, "dic").mkdirs();
		return col;
	}

	/** The repository of DOCS, built from the collection's data/insert. */
	private static TotalRepositoryFile repository(CollectionSetting col) throws Exception {
		String base = col.getBaseDirectory();
		StringBuilder docs = new StringBuilder();
		for (int i = 0; i < DOCS.length; i++)
			docs.append("(DQ_DOC\n(ID\nd" + i + "\n)ID\n(CAT\n" + DOCS[i][0] + "\n)CAT\n(BODY\n" + DOCS[i][1] + "\n)BODY\n)DQ_DOC\n");
		File insert = new File(base, "data/insert");
		insert.mkdirs();
		Files.write(new File(insert, "x.UTF-8").toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));
		DocumentFileBuilder builder = new DocumentFileBuilder(col, 32 * 1024 * 1024);
		builder.buildUp(base + "/data/insert", false);
		builder.close();
		return new TotalRepositoryFile(col, false, false, base + "/repository/", false);
	}

	@Test
	public void reopensBeforeTheFirstIndexThenRanksNewText() throws Exception {
		CollectionSetting col = collection(category("topic", "NAIVEBAYES") + category("subj", "SVM"));

		// a new collection: the server creates its index, and at its next start opens it again
		new GeneralIndexManager(col, "localtest", true, 32 * 1024 * 1024L, null, null, 0, false).close();
		new GeneralIndexManager(col, "localtest", false, 32 * 1024 * 1024L, null, null, 0, false).close();

		TotalRepositoryFile rep = repository(col);
		new GeneralFullIndexer(col, 32 * 1024 * 1024, "1").fullIndex(new DirectSequencialDocumentProvider(rep));
		rep.close();

		IndexManager manager = new GeneralIndexManager(col, "localtest", false, 32 * 1024 * 1024L, null, null, 1, false);
		try {
			CategoryIndexManager categories = (CategoryIndexManager) manager.getCategoryManager();
			CategoryResult[] r = categories.getCategory("topic".toCharArray(), "market stock ball".toCharArray(), 0, 2, "1", false, false);
			// option 1 (term frequencies): only the categories that hold a term of the text rank
			assertEquals(2, r.length);
			assertEquals("econ", r[0].getCatID());
			assertEquals("sports", r[1].getCatID());
			assertTrue(r[0].getProb() + " " + r[1].getProb(), r[0].getProb() > r[1].getProb());
			// a page that starts after the first result
			CategoryResult[] page = categories.getCategory("topic".toCharArray(), "market stock ball".toCharArray(), 1, 2, "1", false, false);
			assertEquals(1, page.length);
			assertEquals("sports", page[0].getCatID());
			assertEquals("tech", categories.getCategory("subj".toCharArray(), "code server".toCharArray(), 0, 2, "1", false, false)[0].getCatID());
			assertEquals(2, categories.getCategory("subj".toCharArray(), "code server".toCharArray(), 1, 2, "1", false, false).length);
		} finally {
			manager.close();
		}
	}

	/**
	 * With the PLO extractor on, a query leaves the index its own extractor (closing the index closes none a later
	 * query is handed), and a document added to the index is read by it.
	 */
	@Test
	public void queryAfterAnIndexWithPLOClosedStillExtracts() throws Exception {
		CollectionSetting col = collection(category("topic", "NAIVEBAYES").replace("extractorOption=\"\"", "extractorOption=\"PLO_3\""));
		TotalRepositoryFile rep = repository(col);
		for (boolean create : new boolean[] { true, false }) {
			IndexManager manager = new GeneralIndexManager(col, "localtest", create, 32 * 1024 * 1024L, null, null, 0, false);
			try {
				CategoryIndexManager categories = (CategoryIndexManager) manager.getCategoryManager();
				assertEquals(0, categories.getCategory("topic".toCharArray(), "홍길동 대표".toCharArray(), 0, 2, "1", false, false).length);
				categories.addDocument(0, rep.getDocument(0));
			} finally {
				manager.close();
			}
		}
		rep.close();
	}
}
