/*
 * Trains the SVM category classifier end to end on nine labeled documents and checks how it ranks
 * new text. categorize writes a collection setting with one SVM category "topic", builds the
 * document repository from a tagged text file, runs a full index, then opens the index manager and
 * asks its category manager about the given text. TemporaryFolder.newFolder fails on a name it
 * already made, so categorize can run only once per test. The last test skips the collection and
 * drives SVMModelRepository directly over a doc info file it writes itself.
 */
package com.seldatix.ir.extension.category.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl;
import com.seldatix.ir.common.setting.collection.impl.CollectionSettingTypeImpl;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.index.GeneralIndexManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.repository.SVMDocument;
import com.seldatix.ir.extension.category.repository.SVMModelRepository;
import com.seldatix.ir.extension.category.repository.SVMTermInfo;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.util.common.IrProperties;

/**
 * The SVM categorizer as a collection with a category setting runs it: the full indexer trains it
 * through SVMIndexMaker, and the index manager's CategoryIndexManager answers with SVMIndexService.
 */
public class SVMCategorizeTest {

	/**
	 * Three categories with three documents each, as label then whitespace-separated body. No word
	 * is shared between categories, so each word of a query points to exactly one class.
	 */
	private static final String[][] DOCS = { { "sports", "ball goal team match" }, { "sports", "team ball player score" },
			{ "sports", "goal match player" }, { "econ", "market price stock bank" }, { "econ", "bank money price" },
			{ "econ", "stock market money" }, { "tech", "server code software" }, { "tech", "code computer server" },
			{ "tech", "software computer code" } };

	/**
	 * Gives each test a new root folder that JUnit deletes afterwards, so the fixed folder names
	 * inside categorize never collide between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The ID field is a CHAR of precision 16 that is not null and is strictly checked. Every other
	 * field is a VARCHAR of precision 0 that allows null. For example, field("CAT", false) yields
	 * type VARCHAR, precision 0, idField false, allowNull true, strictCheck false.
	 */
	private static String field(String id, boolean idField) {
		return "<schemaSetting id=\"" + id + "\" description=\"\" type=\"" + (idField ? "CHAR" : "VARCHAR") + "\" defaultValue=\"\" precision=\""
				+ (idField ? 16 : 0) + "\" idField=\"" + idField + "\" allowNull=\"" + !idField + "\" multiple=\"false\" mutable=\"false\" strictCheck=\"" + idField + "\"/>";
	}

	/** Builds collection "news" (index folder 1, as a first full index does) and categorizes text. */
	private CategoryResult[] categorize(String discard, String text, String option) throws Exception {
		// The symbol maps are copied from the project's home folder by a relative path, so the
		// test must run from the project root.
		File home = tmp.newFolder("home");
		new File(home, "resources/symbol").mkdirs();
		for (String map : new String[] { "engMap.dcd", "hanjaMap.dcd", "spCharMap.dcd" })
			Files.copy(new File("home/resources/symbol", map).toPath(), new File(home, "resources/symbol/" + map).toPath());
		// Points the properties at the temporary home only after the maps are in place under it.
		IrProperties.fill(home.getAbsolutePath());

		// The parsed setting carries baseDirectory "x", which setBaseDirectory below replaces with
		// this folder.
		String base = tmp.newFolder("news").getAbsolutePath();
		File xml = new File(base, "collectionSetting.xml");
		// With discard non-null, a discardCategory element names a category for the trainer to
		// leave out.
		Files.write(xml.toPath(), ("<collectionSetting id=\"news\" description=\"\" server=\"admin\" baseDirectory=\"x\" useDBWatcher=\"false\""
				+ " indexBulkFactor=\"1000\" largeFileChunksize=\"1M\" bTreePageSize=\"4K\"><repositorySetting compressType=\"DEFAULT\" documentPerSegment=\"0\"/>"
				+ field("ID", true) + field("CAT", false) + field("BODY", false)
				+ "<categorySetting id=\"topic\" description=\"\" classifier=\"SVM\" categoryField=\"CAT\" extractor=\"WHITE_SPACE\" extractorOption=\"\""
				+ " featureSize=\"100\" regularizer=\"1.0\" svmMultiThread=\"1\"><indexField id=\"BODY\"/>"
				+ (discard == null ? "" : "<discardCategory name=\"" + discard + "\"/>") + "</categorySetting></collectionSetting>").getBytes(StandardCharsets.UTF_8));
		CollectionSetting col = (CollectionSetting) new SettingManager(xml, "com.seldatix.ir.common.setting.collection").getSettingObject();
		col.setBaseDirectory(base);
		new File(base, "dic").mkdirs();

		// Each document is wrapped in (DQ_DOC ... )DQ_DOC, with one (TAG ... )TAG block per field.
		// The ids run d0 to d8.
		StringBuilder docs = new StringBuilder();
		for (int i = 0; i < DOCS.length; i++)
			docs.append("(DQ_DOC\n(ID\nd" + i + "\n)ID\n(CAT\n" + DOCS[i][0] + "\n)CAT\n(BODY\n" + DOCS[i][1] + "\n)BODY\n)DQ_DOC\n");
		File insert = new File(base, "data/insert");
		insert.mkdirs();
		Files.write(new File(insert, "x.UTF-8").toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));
		// The builder reads every file under data/insert and writes the repository that
		// TotalRepositoryFile opens from base/repository/.
		DocumentFileBuilder builder = new DocumentFileBuilder(col, 32 * 1024 * 1024);
		builder.buildUp(base + "/data/insert", false);
		builder.close();
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, base + "/repository/", false);
		// The full index is built into folder "1" and trains the category while it reads the
		// documents.
		new GeneralFullIndexer(col, 32 * 1024 * 1024, "1").fullIndex(new DirectSequencialDocumentProvider(rep));
		rep.close();

		// create is false here, so the manager opens the index that the full indexer just wrote.
		IndexManager manager = new GeneralIndexManager(col, "localtest", false, 32 * 1024 * 1024L, null, null, 1, false);
		try {
			CategoryIndexManager categories = (CategoryIndexManager) manager.getCategoryManager();
			// The result array is used by the tests after the finally block has closed the
			// manager, so it must not rely on the open index.
			return categories.getCategory("topic".toCharArray(), text.toCharArray(), 0, 2, option, false, false);
		} finally {
			manager.close();
		}
	}

	/**
	 * Returns the category ids in result order, so that a whole ranking can be compared with
	 * assertArrayEquals.
	 */
	private static String[] ids(CategoryResult[] r) {
		String[] ids = new String[r.length];
		for (int i = 0; i < r.length; i++)
			ids[i] = r[i].getCatID();
		return ids;
	}

	@Test
	public void trainedCategoriesRankNewTextAsProbabilities() throws Exception {
		// Two tech words and one sports word, so tech should win. All three trained classes come
		// back, including econ, which holds none of these words.
		CategoryResult[] r = categorize(null, "server code ball", "2");
		assertEquals("tech", r[0].getCatID());
		assertEquals(3, r.length);
		// Each percentage cut to two decimals loses less than 0.01. Three results together lose
		// less than 0.03, so their sum lands in (99.9, 100.01].
		float sum = r[0].getProb() + r[1].getProb() + r[2].getProb();
		// option 2: softmax percentages, cut to two decimals
		assertTrue(sum + "", sum > 99.9f && sum <= 100.01f);
		assertTrue(r[0].getProb() > r[1].getProb() && r[1].getProb() > r[2].getProb());
	}

	@Test
	public void discardedCategoryIsNotTrainedAndTwoClassesScoreOppositely() throws Exception {
		// With econ discarded, only tech and sports are trained, and the ranking lists exactly
		// those two.
		CategoryResult[] r = categorize("econ", "server code ball", "1");
		assertArrayEquals(new String[] { "tech", "sports" }, ids(r));
		// option 1: raw decision values; with two classes the second is the first negated
		assertTrue(r[0].getProb() > 0);
		// The tolerance of 0.0002 allows for float rounding between the two decision values.
		assertEquals(-r[0].getProb(), r[1].getProb(), 0.0002f);
	}

	/** A doc info file holding an invalid term index fails the model build, which writes no model. */
	@Test(expected = IRException.class)
	public void modelBuildOverAnInvalidTermIndexFails() throws Exception {
		// The path ends in a separator because the file names below are appended straight to it,
		// as in base + "category.topic.doc.info".
		String base = tmp.newFolder("model").getAbsolutePath() + File.separator;
		// The settings are filled in only as far as the model build reads them: the chunk size,
		// the category id that names the files, the regularizer and the thread count.
		CollectionSettingTypeImpl cs = new CollectionSettingTypeImpl();
		cs.setLargeFileChunksize("1M");
		CategorySettingTypeImpl s = new CategorySettingTypeImpl();
		s.setId("topic");
		s.setRegularizer("1.0");
		s.setSvmMultiThread("1");
		IntToVariableByteMap docs = new IntToVariableByteMap(base + "category.topic.doc.info", true, 4092, 1024 * 1024, 100);
		// Document 0 holds one term with index -1 and weight 1.0. This invalid index is the case
		// under test.
		docs.put(0, new SVMDocument(0, Arrays.asList(new SVMTermInfo(-1, 1.0))).serialize());
		// The map is closed before buildModel runs, so the file is complete on disk when the
		// repository reads it.
		docs.close();
		new SVMModelRepository(base, cs, s, 4096).buildModel();
	}
}
