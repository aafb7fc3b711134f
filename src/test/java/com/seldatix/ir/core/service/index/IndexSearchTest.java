/*
 * Runs small collections end to end in temporary folders. A collection setting XML and an insert
 * file (DQ_DOC blocks or pattern-mapped lines) are written, DocumentFileBuilder turns them into a
 * repository, GeneralFullIndexer indexes it, and GeneralIndexManager searches it; any remaining
 * documents of a test are added incrementally. The tests cover field-weighted ranking, range and
 * phrase indexes, filters, groups, document lengths, pipe and multi indexing, mirror sync files
 * and a service reload. IrProperties is process-wide, so irHome points it at the test's own home
 * before any setting object or index maker is created.
 */
package com.seldatix.ir.core.service.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.DistanceSet;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.index.PipeFullIndexer;
import com.seldatix.ir.core.index.docinfo.DocumentLengthInfoService;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.addweight.AddWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.mergeweight.MergeWeightDocumentFilter;
import com.seldatix.ir.core.index.filter.impl.range.FloatRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.filter.impl.range.LongRangeDocumentMultiFilter;
import com.seldatix.ir.core.index.join.BasisFilterInfoMaker;
import com.seldatix.ir.core.index.term.writer.TermFreqWriter;
import com.seldatix.ir.core.repository.GeneralRepositoryService;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DirectDocumentProvider;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.impl.WeightAddDocumentLengthRanker;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexBuilder;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * A small collection taken from DQ_DOC files into the repository, fully indexed and searched, as
 * the test indexer and the search service join these steps.
 */
public class IndexSearchTest {

	/**
	 * Collection t1col: ID is a CHAR(16) id field, and TITLE and BODY are VARCHAR, each indexed by
	 * KOREAN with weight 2 and 1. Tests extend this text with String.replace on index("TITLE", 2)
	 * or on the closing tag, so both substrings must stay exactly as generated here.
	 */
	private static final String SETTING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<collectionSetting id=\"t1col\" description=\"\" server=\"admin\" baseDirectory=\"x\" useDBWatcher=\"false\" indexBulkFactor=\"1000\" largeFileChunksize=\"1G\" bTreePageSize=\"8K\">\n"
			+ "<repositorySetting compressType=\"DEFAULT\" documentPerSegment=\"0\"/>\n"
			+ field("ID", "CHAR", "16", true) + field("TITLE", "VARCHAR", "0", false) + field("BODY", "VARCHAR", "0", false)
			+ index("TITLE", 2) + index("BODY", 1) + "</collectionSetting>\n";

	/**
	 * Rows give the values of ID, TITLE and BODY, and their order gives document ids 0 to 3. 검색
	 * appears in D0's title and body, D1's body and D3's title, which the ranking test depends on.
	 */
	private static final String[][] DOCS = {
			{ "D0", "검색 엔진", "검색 엔진은 문서를 색인하고 찾아 준다." },
			{ "D1", "관리 서버", "서비스 서버는 검색 요청을 처리한다." },
			{ "D2", "형태소 분석", "한국어 문장에서 명사를 뽑는다." },
			{ "D3", "검색 결과 정렬", "결과는 날짜 순서로 정렬할 수 있다." } };

	/**
	 * Column names in the same order as the values of each row of DOCS.
	 */
	private static final String[] FIELDS = { "ID", "TITLE", "BODY" };

	/**
	 * A new folder for each test, so each test gets its own IR home and collection.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * idField sets strictCheck and its inverse sets allowNull; for example, field("ID", "CHAR",
	 * "16", true) gives allowNull false and strictCheck true.
	 */
	private static String field(String id, String type, String precision, boolean idField) {
		return "<schemaSetting id=\"" + id + "\" description=\"\" type=\"" + type + "\" defaultValue=\"\" precision=\"" + precision
				+ "\" idField=\"" + idField + "\" allowNull=\"" + !idField + "\" multiple=\"false\" mutable=\"false\" strictCheck=\"" + idField + "\"/>\n";
	}

	/**
	 * One index per field, with the same id, using the KOREAN extractor.
	 */
	private static String index(String id, int weight) {
		return "<indexSetting id=\"" + id + "\" description=\"\" extractor=\"KOREAN\" weight=\"" + weight
				+ "\" useEngMap=\"false\" useHanjaMap=\"false\" useSpCharMap=\"false\"><indexField id=\"" + id + "\"/></indexSetting>\n";
	}

	/**
	 * kind builds both tag names: setting("filter", "POS", "POS") gives a filterSetting holding a
	 * filterField, and "group" gives groupSetting and groupField.
	 */
	private static String setting(String kind, String id, String field) {
		return "<" + kind + "Setting id=\"" + id + "\" description=\"\" useEngMap=\"false\" useHanjaMap=\"false\" useSpCharMap=\"false\"><" + kind
				+ "Field id=\"" + field + "\"/></" + kind + "Setting>\n";
	}

	/**
	 * The collection of the setting, its documents (values of the fields, in order) taken into the
	 * repository; the IR home is set.
	 */
	private CollectionSetting collection(String setting, String[] fields, String[][] docs) throws Exception {
		// Every document becomes "(DQ_DOC" ... ")DQ_DOC" with each field as "(NAME", value,
		// ")NAME" on separate lines; for example, ID D0 gives "(ID\nD0\n)ID\n". Values containing
		// newlines are written as they are, and each row needs at least fields.length values.
		StringBuilder text = new StringBuilder();
		for (String[] d : docs) {
			text.append("(DQ_DOC\n");
			for (int i = 0; i < fields.length; i++)
				text.append("(" + fields[i] + "\n" + d[i] + "\n)" + fields[i] + "\n");
			text.append(")DQ_DOC\n");
		}
		return collection(setting, text.toString());
	}

	/**
	 * Sets a new IR home: the index makers load its symbol maps (the shipped home's are copied), and the
	 * system dictionaries are made in its systemDics folder.
	 */
	private void irHome() throws IOException {
		// TemporaryFolder.newFolder throws if the folder already exists, so irHome, and therefore
		// collection, can run only once per test.
		File home = tmp.newFolder("home");
		File symbol = new File(home, "resources/symbol");
		symbol.mkdirs();
		new File(home, "resources/systemDics").mkdirs();
		// The path is relative to the working directory, so the tests must run where
		// home/resources/symbol exists; otherwise listFiles returns null and the loop throws.
		for (File f : new File("home/resources/symbol").listFiles())
			Files.copy(f.toPath(), new File(symbol, f.getName()).toPath());
		// Must come before the setting is parsed and before any index maker loads the symbol maps
		// from the home.
		IrProperties.fill(home.getAbsolutePath());
	}

	/** The collection of the setting, the insert text (DQ_DOC or lines of its pattern) taken into the repository; the IR home is set. */
	private CollectionSetting collection(String setting, String insertText) throws Exception {
		irHome();
		String base = tmp.newFolder("col").getAbsolutePath();
		File xml = new File(base, "collectionSetting.xml");
		Files.write(xml.toPath(), setting.getBytes(StandardCharsets.UTF_8));
		// The setting classes are bound from the given package, and the result is cast to the
		// collection setting.
		CollectionSetting col = (CollectionSetting) new SettingManager(xml, "com.seldatix.ir.common.setting.collection").getSettingObject();
		// Replaces the placeholder "x" baseDirectory from the XML, so every later file goes under
		// this test's folder.
		col.setBaseDirectory(base);

		File insert = new File(base, "data/insert");
		insert.mkdirs();
		// The insert text is written as UTF-8 bytes into data/insert, the folder that buildUp
		// reads below.
		Files.write(new File(insert, "x.UTF-8").toPath(), insertText.getBytes(StandardCharsets.UTF_8));

		DocumentFileBuilder builder = new DocumentFileBuilder(col, 32 * 1024 * 1024);
		builder.buildUp(base + "/data/insert", false);
		// Closing before returning finishes the repository on disk before callers open it with
		// TotalRepositoryFile.
		builder.close();
		return col;
	}

	/**
	 * Builds the collection, fully indexes the first full of its documents, adds the rest as
	 * incremental documents and opens it for search.
	 */
	private IndexManager open(String setting, String[] fields, String[][] docs, int full) throws Exception {
		// full splits the documents: ids 0 to full - 1 are fully indexed, and ids full to
		// docs.length - 1 are added incrementally. For example, five documents with full 4 make
		// only D4 incremental.
		CollectionSetting col = collection(setting, fields, docs);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		try {
			new GeneralFullIndexer(col, 32 * 1024 * 1024).fullIndex(new DirectSequencialDocumentProvider(rep, 0, full));
			IndexManager manager = new GeneralIndexManager(col, "localtest", false, 32 * 1024 * 1024L, new DictionaryManager(), null, 0, false);
			if (full < docs.length) {
				manager.addDocument(new DirectSequencialDocumentProvider(rep, full, docs.length), new IndexLog("t1col"));
				// Flushing makes the incremental documents visible to the searches that follow.
				manager.flush();
			}
			// The manager is returned open and the caller must close it; only the repository is
			// closed here.
			return manager;
		} finally {
			rep.close();
		}
	}

	/** A search of the first ten documents of the test collection that match where. */
	private static Query query(WhereSet... where) {
		Query query = new Query();
		query.setFrom("t1col");
		// Results 0 to 9, which are the first ten hits.
		query.setResult(0, 9);
		query.setWhere(where);
		return query;
	}

	private static int[] ids(IndexManager manager, WhereSet where) throws Exception {
		int[] ids = manager.searchIndex(query(where)).getDocumentReq().getDocIDs();
		// Sorted so that assertions do not depend on the ranking order.
		Arrays.sort(ids);
		return ids;
	}

	@Test
	public void indexedDocumentsAreFoundAndRankedByFieldWeight() throws Exception {
		IndexManager manager = open(SETTING, FIELDS, DOCS, DOCS.length);
		try {
			// Integer.MIN_VALUE asks for each index's own weight (TITLE 2, BODY 1).
			Query query = query(new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색", Integer.MIN_VALUE),
					new WhereSet(Protocol.WhereSet.OP_OR), new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "검색", Integer.MIN_VALUE));
			// Sorts by weight so that the expected id order below runs from the highest weight
			// down.
			query.setOrderby(new OrderBySet[] { new OrderBySet(false, "weight") });
			RepositoryReqT res = manager.searchIndex(query);
			// D2 has 검색 in neither field, so three of the four documents match.
			assertEquals(3, res.getTotalResultCount());
			// D0 has the term in both fields, D3 in the title (weight 2) only, D1 in the body only.
			assertArrayEquals(new int[] { 0, 3, 1 }, res.getDocumentReq().getDocIDs());
			int[] w = res.getWeights();
			assertTrue(w[0] + " " + w[1] + " " + w[2], w[0] > w[1] && w[1] > w[2]);

			// The where set here has no weight argument; only D2's body holds 명사.
			query.setWhere(new WhereSet[] { new WhereSet("BODY", Protocol.WhereSet.OP_HASALL, "명사") });
			res = manager.searchIndex(query);
			assertArrayEquals(new int[] { 2 }, res.getDocumentReq().getDocIDs());
		} finally {
			manager.close();
		}
	}

	@Test
	public void rangeAndPhraseQueriesKeepEveryKeywordAndIncrementalPhrasesEveryLine() throws Exception {
		// IDR: a range index on ID, one term per keyword. TITLEP: a 2-term phrase index on TITLE,
		// terms split at spaces and commas.
		String setting = SETTING.replace("</collectionSetting>",
				"<indexSetting id=\"IDR\" description=\"\" extractor=\"RANGE\" extractorOption=\"WHITE_SPACE\" searchExtractor=\"RANGE\""
						+ " searchExtractorOption=\"WHITE_SPACE\" weight=\"1\" useEngMap=\"false\" useHanjaMap=\"false\" useSpCharMap=\"false\"><indexField id=\"ID\"/></indexSetting>\n"
						+ "<indexSetting id=\"TITLEP\" description=\"\" extractor=\"PHRASE\" extractorOption=\"DELIMS\" delim=\",\" weight=\"1\""
						+ " useEngMap=\"false\" useHanjaMap=\"false\" useSpCharMap=\"false\"><indexField id=\"TITLE\"/></indexSetting>\n</collectionSetting>");
		// D4 is added after the full index; its title has a line with no term between two lines.
		String[][] docs = { DOCS[0], DOCS[1], DOCS[2], DOCS[3], { "D4", "가나\n,\n다라 마바", "본문" } };
		// Four of the five documents are fully indexed, so D4 exists only in the incremental
		// index.
		IndexManager manager = open(setting, FIELDS, docs, 4);
		try {
			// HASANY with two keywords on the range index finds both D0 and D2.
			assertArrayEquals(new int[] { 0, 2 }, ids(manager, new WhereSet("IDR", Protocol.WhereSet.OP_HASANY, new String[] { "D0", "D2" })));
			// The second keyword's only term already came with the first keyword.
			assertArrayEquals(new int[] { 0 }, ids(manager, new WhereSet("TITLEP", Protocol.WhereSet.OP_HASALL, new String[] { "검색 엔진", "검색" })));
			// The two terms on D4's last title line match as a phrase, even though a line with
			// only the delimiter comes before them.
			assertArrayEquals(new int[] { 4 }, ids(manager, new WhereSet("TITLEP", Protocol.WhereSet.OP_HASALL, "다라 마바")));
		} finally {
			manager.close();
		}
	}

	/**
	 * Fully indexes the documents of a collection with the extra settings and document lengths of
	 * BODY, and opens those lengths.
	 */
	private DocumentLengthInfoService indexedLengths(String extra, String[][] docs) throws Exception {
		// Adds a DOCLEN document info setting on BODY and the extra settings before the closing
		// tag.
		CollectionSetting col = collection(SETTING.replace("</collectionSetting>", "<documentInfoSetting id=\"len\" description=\"\" option=\"DOCLEN\"><schemaFieldId id=\"BODY\"/></documentInfoSetting>\n"
				+ extra + "</collectionSetting>"), FIELDS, docs);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		// A provider with no range covers every document; the repository is closed before the
		// lengths are opened.
		new GeneralFullIndexer(col, 32 * 1024 * 1024).fullIndex(new DirectSequencialDocumentProvider(rep));
		rep.close();
		return new DocumentLengthInfoService(col, (DocumentInfoSettingType) col.getDocumentInfoSetting().get(0),
				new DocumentSchema(col), null, 0, false, false, CollectionFileNames.getIndexDir(col.getBaseDirectory(), ""));
	}

	@Test
	public void multiIndexFullIndexClosesDocumentInfo() throws Exception {
		// the runner threads read the thread setting of the server they run in
		SettingManagerClient.getInstance().setServerSetting(
				new SettingManager(new File("home/servers/adminServer/setting/adminServer.xml"), "com.seldatix.ir.common.setting.serversetting").getSettingObject());
		// the document lengths are written only when their maker is closed
		DocumentLengthInfoService len = indexedLengths("<pipeIndexSetting multiIndex=\"true\" onlyLanguage=\"false\"/>\n", DOCS);
		try {
			// With four documents the last full document id read back is 4, the count of documents
			// rather than the highest id.
			assertEquals(DOCS.length, len.getDataFile().getLastFullDocId());
		} finally {
			len.close();
		}
	}

	@Test(timeout = 10000)
	public void termFrequencyWriterClosesAfterAFailedTerm() throws Exception {
		// the writer thread reads the thread setting of the server it runs in
		SettingManagerClient.getInstance().setServerSetting(
				new SettingManager(new File("home/servers/adminServer/setting/adminServer.xml"), "com.seldatix.ir.common.setting.serversetting").getSettingObject());
		String prefix = tmp.newFolder("freq").getAbsolutePath() + "/TITLE";
		// The anonymous subclass fails on the term starting with 'b', so the writer thread meets
		// an error after writing exactly one term.
		TermFreqWriter writer = new TermFreqWriter("t1col", "TITLE", prefix, 8192) {
			@Override
			protected void writeTerm(CharVector cv) throws IRException {
				// The second term fails, as when a spilled run cannot be written.
				if (cv.vector[cv.start] == 'b')
					throw new IRException("Cannot write run.");
				super.writeTerm(cv);
			}
		};
		// The writer takes its terms from this queue on its own thread, started next.
		LinkedBlockingQueue<CharVector> queue = new LinkedBlockingQueue<CharVector>();
		writer.setBlockingQueue(queue);
		writer.start();
		// Four one-character terms; only a comes before the failing b.
		for (String term : new String[] { "a", "b", "c", "d" })
			queue.add(new CharVector(term.toCharArray(), 0, 1));
		// close must return although the writer thread failed; the test timeout catches a hang
		// here.
		writer.close();
		// Only the first term is written, with count 1; c and d, queued after the failure, never
		// reach the file.
		assertEquals("a\t1\n", new String(Files.readAllBytes(new File(prefix + ".eojCount").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void pipeIndexStaysDirtyUntilItsLastBatch() throws Exception {
		CollectionSetting col = collection(SETTING.replace("</collectionSetting>", "<pipeIndexSetting multiIndex=\"false\" onlyLanguage=\"false\"/>\n</collectionSetting>"),
				FIELDS, DOCS);
		// The pipe index uses its own directory under the "_pipe" suffix.
		String dir = CollectionFileNames.getIndexDir(col.getBaseDirectory(), "_pipe");
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		try {
			PipeFullIndexer indexer = new PipeFullIndexer(col, 32 * 1024 * 1024, dir);
			// With the last-batch flag false, the index is left marked dirty after the first two
			// documents.
			indexer.fullIndex(new DirectSequencialDocumentProvider(rep, 0, 2), false);
			assertTrue(new DirtyCheckFile(new File(dir, "dirty.status")).isDirty());
			// The final batch, flagged true, clears the dirty status and brings getLastDoc to the
			// total of four.
			indexer.fullIndex(new DirectSequencialDocumentProvider(rep, 2, DOCS.length), true);
			assertFalse(new DirtyCheckFile(new File(dir, "dirty.status")).isDirty());
			assertEquals(DOCS.length, indexer.getLastDoc());
		} finally {
			rep.close();
		}
	}

	@Test
	public void distanceIsSelectedForEveryDocumentOfAPageLongerThanOneBulk() throws Exception {
		// Inserts an INTEGER field POS before the TITLE index, and a filter on POS before the
		// closing tag.
		String setting = SETTING.replace(index("TITLE", 2), field("POS", "INTEGER", "8", false) + index("TITLE", 2)).replace("</collectionSetting>",
				setting("filter", "POS", "POS") + "</collectionSetting>");
		String[][] docs = new String[150][];
		for (int i = 0; i < docs.length; i++)
			docs[i] = new String[] { "D" + i, "검색", String.valueOf(i) };
		IndexManager manager = open(setting, new String[] { "ID", "TITLE", "POS" }, docs, docs.length);
		try {
			Query query = query(new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색"));
			// Asks for results 0 to 149, covering all 150 documents on one page.
			query.setResult(0, 149);
			query.setSelect(new SelectSet[] { new SelectSet("ID", (byte) 24) });
			query.setDistance(new DistanceSet("POS", new String[] { "0" }));
			RepositoryReqT res = manager.searchIndex(query);
			// The page is measured 100 documents at a time; each distance stays with its document.
			int[] ids = res.getDocumentReq().getDocIDs();
			assertEquals(150, ids.length);
			for (int i = 0; i < ids.length; i++)
				assertEquals("slot " + i, ids[i], res.getDistances()[i], 0.0);
		} finally {
			manager.close();
		}
	}

	/**
	 * The same as field but multi-valued, with values split at commas and multipleValueSize set to
	 * 4.
	 */
	private static String multi(String id, String type, String precision) {
		return "<schemaSetting id=\"" + id + "\" description=\"\" type=\"" + type + "\" defaultValue=\"\" precision=\"" + precision
				+ "\" idField=\"false\" allowNull=\"true\" multiple=\"true\" deliminator=\",\" multipleValueSize=\"4\" mutable=\"false\" strictCheck=\"false\"/>\n";
	}

	/**
	 * Every document here has 검색 in its title, so the single filter alone decides which are kept;
	 * ordering is by weight.
	 */
	private static int[] search(IndexManager manager, FilterSet filter) throws Exception {
		Query query = query(new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색"));
		query.setOrderby(new OrderBySet[] { new OrderBySet(false, "weight") });
		query.setFilter(new FilterSet[] { filter });
		return manager.searchIndex(query).getDocumentReq().getDocIDs();
	}

	@Test
	public void multiValueAndSecureFiltersKeepTheRightDocuments() throws Exception {
		// TAGS, NUMS and RATES are multi-valued, ACL is single-valued, and each has a filter of
		// the same name.
		String setting = SETTING.replace(index("TITLE", 2), multi("TAGS", "CHAR", "4") + multi("NUMS", "INTEGER", "4") + multi("RATES", "DOUBLE", "18")
				+ field("ACL", "CHAR", "32", false) + index("TITLE", 2))
				.replace("</collectionSetting>", setting("filter", "TAGS", "TAGS") + setting("filter", "NUMS", "NUMS") + setting("filter", "RATES", "RATES") + setting("filter", "ACL", "ACL") + "</collectionSetting>");
		String[][] docs = { { "D0", "검색", "ab,wxyz", "1,6", "1.5,2.5", "AB|2" },
				{ "D1", "검색", "cd", "2,3", "2.5", "x|3\bp|3|A\bg1|3|C|g9|3|C" },
				{ "D2", "검색", "abcd", "9", "", "" } };
		IndexManager manager = open(setting, new String[] { "ID", "TITLE", "TAGS", "NUMS", "RATES", "ACL" }, docs, docs.length);
		try {
			// These flags are ORed into the filter operator below.
			byte all = Protocol.FilterSet.OP_CONDITION_ALL, adjust = Protocol.FilterSet.OP_WEIGHT_ADJUST;
			// "yz" ends D0's second slot, which is padded less than its first.
			assertArrayEquals(new int[] { 0 }, search(manager, new FilterSet(Protocol.FilterSet.OP_SUFFIX_MATCH, "TAGS", new String[] { "yz" })));
			// Weight-adjusted ranges keep every document and raise only D0, which is in range.
			int[] ranged = search(manager, new FilterSet((byte) (Protocol.FilterSet.OP_RANGE | adjust), "NUMS", new String[] { "5", "7" }, 1000));
			assertEquals(3, ranged.length);
			assertEquals(0, ranged[0]);
			// Two ranges with the all flag: D0's 1.5 falls in 1 to 2 and its 2.5 in 2 to 3, while
			// D1 has only 2.5.
			ranged = search(manager, new FilterSet((byte) (Protocol.FilterSet.OP_RANGE | adjust | all), "RATES", new String[] { "1", "2", "2", "3" }, 1000));
			assertEquals(3, ranged.length);
			assertEquals(0, ranged[0]);
			// The same OID listed twice: the second, lower grade grants (and excludes) the document.
			assertArrayEquals(new int[] { 0 }, search(manager, new FilterSet(Protocol.FilterSet.OP_SECURE_ECM, "ACL", "AB|3,AB|1")));
			// The negated filter keeps the two documents that the secure filter above left out.
			int[] kept = search(manager, new FilterSet(Protocol.FilterSet.OP_SECURE_ECM_NOT, "ACL", "AB|3,AB|1"));
			Arrays.sort(kept);
			assertArrayEquals(new int[] { 1, 2 }, kept);
			// A granted group that is not the query's last group.
			assertArrayEquals(new int[] { 1 }, search(manager, new FilterSet(Protocol.FilterSet.OP_SECURE, "ACL", "y\bq|A\bg1|B|g2|B")));
		} finally {
			manager.close();
		}
	}

	/**
	 * Turns each string into a char array, the form the filter constructors take for their values.
	 */
	private static char[][] chars(String... values) {
		char[][] c = new char[values.length][];
		for (int i = 0; i < values.length; i++)
			c[i] = values[i].toCharArray();
		return c;
	}

	@Test
	public void filtersGivenDistancesKeepThemWithTheirDocumentsAndMergeWeightsAsWithout() throws Exception {
		// L and F are multi-valued LONG and FLOAT, and W is a single INTEGER used as a weight.
		String setting = SETTING.replace(index("TITLE", 2), multi("L", "LONG", "12") + multi("F", "FLOAT", "4") + field("W", "INTEGER", "4", false) + index("TITLE", 2))
				.replace("</collectionSetting>", setting("filter", "L", "L") + setting("filter", "F", "F") + setting("filter", "W", "W") + "</collectionSetting>");
		String[][] docs = { { "D0", "검색", "1,9", "1.5,9.5", "2" }, { "D1", "검색", "5", "5.5", "3" }, { "D2", "검색", "2,8", "2.5,8.5", "4" } };
		IndexManager manager = open(setting, new String[] { "ID", "TITLE", "L", "F", "W" }, docs, docs.length);
		try {
			// Both ranges must hold a value of the document: D0 and D2 are kept, each with its own distance.
			int[] ids = { 0, 1, 2 }, weights = { 10, 20, 30 };
			double[] distances = { 0.5, 1.5, 2.5 };
			// Ranges 0 to 3 and 7 to 9: D0 has 1 and 9, D2 has 2 and 8, and D1's 5 is in neither.
			// The two kept ids are compacted to the front of the array, with their distances moved
			// along with them.
			assertEquals(2, new LongRangeDocumentMultiFilter(manager.getFilterManager().getService("L".toCharArray()), chars("0", "3", "7", "9"), 100, true)
					.filterWithDistance(ids, weights, distances, 0, 3));
			assertArrayEquals(new int[] { 0, 2 }, Arrays.copyOf(ids, 2));
			assertArrayEquals(new double[] { 0.5, 2.5 }, Arrays.copyOf(distances, 2), 0.0);
			ids = new int[] { 0, 1, 2 };
			distances = new double[] { 0.5, 1.5, 2.5 };
			// Ranges 1 to 3 and 8 to 10: D0 has 1.5 and 9.5, D2 has 2.5 and 8.5, and D1's 5.5 is
			// in neither.
			assertEquals(2, new FloatRangeDocumentMultiFilter(manager.getFilterManager().getService("F".toCharArray()), chars("1", "3", "8", "10"), 100, true)
					.filterWithDistance(ids, weights, distances, 0, 3));
			assertArrayEquals(new double[] { 0.5, 2.5 }, Arrays.copyOf(distances, 2), 0.0);
			// A weight merge keeps every document and multiplies its weight by the field value; a weight add adds it.
			ids = new int[] { 0, 1, 2 };
			weights = new int[] { 10, 20, 30 };
			assertEquals(3, new MergeWeightDocumentFilter(manager.getFilterManager().getService("W".toCharArray()), new char[0][], 100)
					.filterWithDistance(ids, weights, new double[3], 0, 3));
			// 10, 20 and 30 times W values 2, 3 and 4.
			assertArrayEquals(new int[] { 20, 60, 120 }, weights);
			assertEquals(3, new AddWeightDocumentFilter(manager.getFilterManager().getService("W".toCharArray()), new char[0][], 100)
					.filterWithDistance(ids, weights, new double[3], 0, 3));
			// The merged weights 20, 60 and 120 plus W values 2, 3 and 4.
			assertArrayEquals(new int[] { 22, 63, 124 }, weights);
		} finally {
			manager.close();
		}
	}

	@Test
	public void aJoinCopiesEveryRecordOfAMultiValueFilterWhole() throws Exception {
		String setting = SETTING.replace(index("TITLE", 2), multi("NUMS", "INTEGER", "4") + index("TITLE", 2))
				.replace("</collectionSetting>", setting("filter", "NUMS", "NUMS") + "</collectionSetting>");
		// 30 records of four values each, more bytes than one base value per record
		String[][] docs = new String[30][];
		for (int i = 0; i < docs.length; i++)
			docs[i] = new String[] { "D" + i, "검색", i + ",1,2,3" };
		CollectionSetting col = collection(setting, new String[] { "ID", "TITLE", "NUMS" }, docs);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		new GeneralFullIndexer(col, 32 * 1024 * 1024).fullIndex(new DirectSequencialDocumentProvider(rep));
		rep.close();
		// NUMS is the only filter setting, so it is at index 0.
		FilterSettingType nums = (FilterSettingType) col.getFilterSetting().get(0);
		String copy = tmp.newFolder("copy").getAbsolutePath() + "/";
		// The copy target needs its full and inc subfolders before the filter info service is
		// created on it.
		new File(copy, "full").mkdir();
		new File(copy, "inc").mkdir();
		FilterInfoService original = new FilterInfoService(col, nums, new DocumentSchema(col), false, false, CollectionFileNames.getIndexDir(col.getBaseDirectory(), ""));
		try {
			// Copies the original filter data through the maker into a new service at the copy
			// folder; close finishes the copy before it is reopened for reading below.
			BasisFilterInfoMaker maker = new BasisFilterInfoMaker(new FilterInfoService(col, nums, new DocumentSchema(col), true, true, copy, false), original);
			maker.addAll();
			maker.close();
			FilterInfoService copied = new FilterInfoService(col, nums, new DocumentSchema(col), false, false, copy);
			try {
				int[] keys = new int[docs.length];
				for (int i = 0; i < keys.length; i++)
					keys[i] = i;
				// Buffers of the same size for both reads, so the copy must match the original
				// byte for byte.
				byte[] expected = new byte[18 * docs.length], actual = new byte[18 * docs.length];
				// Reads records for keys 0 to 29 in one bulk call; true means the read succeeded.
				assertTrue(original.getDataFile().getBulk(keys, 0, keys.length, expected));
				assertTrue(copied.getDataFile().getBulk(keys, 0, keys.length, actual));
				assertArrayEquals(expected, actual);
			} finally {
				copied.close();
			}
		} finally {
			original.close();
		}
	}

	private static GroupResult group(IndexManager manager, String title, GroupBySet group) throws Exception {
		Query query = query(new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, title));
		query.setGroupBy(new GroupBySet[] { group });
		// The query has one group by set, so only the first group result is read.
		return manager.searchIndex(query).getGroupResults()[0];
	}

	/**
	 * Joins "id=value" pairs with spaces; type 65 is read as an int value and any other type as
	 * characters.
	 */
	private static String rows(GroupResult g) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < g.groupResultSize(); i++)
			s.append(g.getId(i)).append('=').append(g.getType() == 65 ? String.valueOf(g.getIntValue(i)) : new String(g.getValue(i))).append(' ');
		return s.toString().trim();
	}

	@Test
	public void groupsOfTheFoundDocumentsAreCountedRankedAndPaged() throws Exception {
		// PUBDATE and PRICE are added, with a filter on PRICE and a group on each of them.
		String xml = SETTING.replace(index("TITLE", 2), field("PUBDATE", "DATE", "2", false) + field("PRICE", "INTEGER", "9", false) + index("TITLE", 2))
				.replace("</collectionSetting>", setting("filter", "PRICE", "PRICE") + setting("group", "G_DATE", "PUBDATE")
						+ setting("group", "G_PRICE", "PRICE") + "</collectionSetting>");
		// D0 is not found by 검색, so the first date key has no hits.
		IndexManager manager = open(xml, new String[] { "ID", "TITLE", "BODY", "PUBDATE", "PRICE" }, new String[][] { { "D0", "관리 도구", "", "20240105", "5000" },
				{ "D1", "검색 엔진", "", "20240210", "1000" }, { "D2", "검색 서버", "", "20240215", "2000" },
				{ "D3", "검색 결과", "", "20240320", "2000" } }, 4);
		try {
			// Summed prices and document counts per month, by name.
			GroupBySet months = new GroupBySet("G_DATE", (byte) (Protocol.GroupBySet.OP_DATE_SUMMATION | Protocol.GroupBySet.ORDER_NAME),
					"MONTH ASC", new String[0], new String[] { "PRICE" });
			// February: D1 1000 plus D2 2000 gives 3000 over 2 documents. March: D3 gives 2000.
			assertEquals("202402=[{\"count\":2,\"value\":\"3000\"}] 202403=[{\"count\":1,\"value\":\"2000\"}]", rows(group(manager, "검색", months)));
			// The most frequent price alone, by count.
			assertEquals("2000=2", rows(group(manager, "검색", new GroupBySet("G_PRICE",
					(byte) (Protocol.GroupBySet.OP_COUNT | Protocol.GroupBySet.ORDER_COUNT), "DESC 0 0"))));
			// The highest price found is a range of its own, not left out.
			assertEquals("1000~1999=1 2000~2000=2", rows(group(manager, "검색", new GroupBySet("G_PRICE", Protocol.GroupBySet.OP_RANGE_COUNT, ""))));
			// Groups in groups ordered by count DESC start with the largest count.
			GroupResult prices = group(manager, "검색", new GroupBySet("G_PRICE", (byte) (Protocol.GroupBySet.OP_GROUP_IN_GROUP | Protocol.GroupBySet.ORDER_COUNT),
					"DESC", new String[0], new String[] { "G_DATE" }));
			// Prices 1000 and 2000, with 2000 first for its two documents.
			assertEquals(2, prices.groupResultSize());
			assertEquals("2000", new String(prices.getId(0)));
			GroupResult dates = group(manager, "검색", new GroupBySet("G_DATE", (byte) (Protocol.GroupBySet.OP_DATE_GROUP_IN_GROUP | Protocol.GroupBySet.ORDER_COUNT),
					"MONTH DESC", new String[0], new String[] { "G_PRICE" }));
			// Two months, with February and its two documents before March.
			assertEquals(2, dates.groupResultSize());
			assertEquals("202402", new String(dates.getId(0)));
			// A page of date groups when nothing is found is empty.
			for (byte op : new byte[] { Protocol.GroupBySet.OP_DATE_SUMMATION, Protocol.GroupBySet.OP_DATE_AVG, Protocol.GroupBySet.OP_DATE_MAX,
					Protocol.GroupBySet.OP_DATE_MIN })
				assertEquals(0, group(manager, "없는말", new GroupBySet("G_DATE", (byte) (op | Protocol.GroupBySet.ORDER_NAME), "MONTH ASC 0 4",
						new String[0], new String[] { "PRICE" })).groupResultSize());
		} finally {
			manager.close();
		}
	}

	@Test
	public void groupsInGroupsOutsideTheIdRangeKeepTheSubGroupsInStep() throws Exception {
		String xml = SETTING.replace(index("TITLE", 2), field("PUBDATE", "DATE", "2", false) + field("PRICE", "INTEGER", "9", false) + index("TITLE", 2))
				.replace("</collectionSetting>", setting("group", "G_DATE", "PUBDATE") + setting("group", "G_PRICE", "PRICE") + "</collectionSetting>");
		// D0 and D2 share price 2000, and D1 alone has price 1000 and a January date.
		IndexManager manager = open(xml, new String[] { "ID", "TITLE", "BODY", "PUBDATE", "PRICE" }, new String[][] { { "D0", "검색 엔진", "", "20240210", "2000" },
				{ "D1", "검색 서버", "", "20240105", "1000" }, { "D2", "검색 결과", "", "20240320", "2000" } }, 3);
		try {
			// Only group id 1 (1000, the second price seen) is counted: D0 and D2 are left out, and D1 keeps its own date.
			GroupResult prices = group(manager, "검색", new GroupBySet("G_PRICE", (byte) (Protocol.GroupBySet.OP_GROUP_IN_GROUP | Protocol.GroupBySet.ORDER_COUNT),
					"DESC 1 1", new String[0], new String[] { "G_DATE" }));
			assertEquals(1, prices.groupResultSize());
			String dates = new String(prices.getValue(0));
			// The one group is D1's, and its sub-group lists D1's own date.
			assertTrue(dates, dates.contains("\"name\":\"20240105\""));
		} finally {
			manager.close();
		}
	}

	@Test
	public void documentsAddedToARepositoryWithAnEmptyFullPartAreReadBack() throws Exception {
		CollectionSetting col = collection(SETTING, FIELDS, DOCS);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		// A service repository made anew: its full part stays empty and every document goes to
		// the incremental part.
		GeneralRepositoryService inc = new GeneralRepositoryService(col, true,
				tmp.newFolder("inc").getAbsolutePath() + "/", false);
		try {
			// Copies each document from the built repository into the service repository.
			for (int i = 0; i < DOCS.length; i++)
				inc.addDocument(rep.getDocument(i));
			DocumentSchema schema = new DocumentSchema(col);
			// Looked up by id value: field 1 is TITLE.
			assertEquals("형태소 분석", inc.getDocument("D2".toCharArray()).getString(schema.getField(1), 1));
			// Looked up by number: document 3's field 2 is BODY.
			assertEquals("결과는 날짜 순서로 정렬할 수 있다.", inc.getDocument(3).getString(schema.getField(2), 2));
		} finally {
			inc.close();
			rep.close();
		}
	}

	@Test
	public void documentsSentToAMirrorAreReadBackWhole() throws Exception {
		// 100 documents of about 1.4 KB: the sync file is read through more than one 64 KB buffer.
		StringBuilder body = new StringBuilder();
		// 200 copies of "검색 " give each body 600 characters plus its number.
		for (int i = 0; i < 200; i++)
			body.append("검색 ");
		String[][] docs = new String[100][];
		for (int i = 0; i < docs.length; i++)
			docs[i] = new String[] { "D" + i, "제목 " + i, i + body.toString() };
		CollectionSetting col = collection(SETTING, FIELDS, docs);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		try {
			// Writes every document as added, with no updated and no deleted documents (all given
			// as empty lists).
			new MirrorSyncInfoFile(col, true).writeDocs(new DirectSequencialDocumentProvider(rep), new IntList(),
					new DirectDocumentProvider(rep, new IntList()),
					new IntList());
			// The false flag opens the sync file that was just written, for reading.
			MirrorSyncInfoFile sync = new MirrorSyncInfoFile(col, false);
			try {
				SequencialDocumentProvider added = sync.getAddDocs();
				assertEquals(docs.length, added.size());
				for (int i = 0; i < docs.length; i++) {
					Document d = added.next();
					for (int j = 0; j < FIELDS.length; j++)
						assertArrayEquals("document " + i + ", field " + j, rep.getDocument(i).getField(j), d.getField(j));
				}
			} finally {
				sync.close();
			}
		} finally {
			rep.close();
		}
	}

	@Test
	public void floatAndDoubleFieldsOfAnyPrecisionAreFilteredByTheirValues() throws Exception {
		// F is FLOAT of precision 4 and W is DOUBLE of precision 8, each with a filter.
		String setting = SETTING.replace(index("TITLE", 2), field("F", "FLOAT", "4", false) + field("W", "DOUBLE", "8", false) + index("TITLE", 2))
				.replace("</collectionSetting>", setting("filter", "F", "F") + setting("filter", "W", "W") + "</collectionSetting>");
		String[][] docs = { { "D0", "검색", "1.5", "-2.5" }, { "D1", "검색", "2.5", "3.5" }, { "D2", "검색", "-1.5", "1.25" } };
		IndexManager manager = open(setting, new String[] { "ID", "TITLE", "F", "W" }, docs, docs.length);
		try {
			// In F, only D0's 1.5 lies in 1 to 2, and only D2's -1.5 lies in -2 to -1.
			assertArrayEquals(new int[] { 0 }, search(manager, new FilterSet(Protocol.FilterSet.OP_RANGE, "F", new String[] { "1", "2" })));
			assertArrayEquals(new int[] { 2 }, search(manager, new FilterSet(Protocol.FilterSet.OP_RANGE, "F", new String[] { "-2", "-1" })));
			// In W, only D0's -2.5 lies in -3 to -2, and only D2's 1.25 lies in 1 to 2.
			assertArrayEquals(new int[] { 0 }, search(manager, new FilterSet(Protocol.FilterSet.OP_RANGE, "W", new String[] { "-3", "-2" })));
			assertArrayEquals(new int[] { 2 }, search(manager, new FilterSet(Protocol.FilterSet.OP_RANGE, "W", new String[] { "1", "2" })));
		} finally {
			manager.close();
		}
	}

	@Test
	public void logLinesAreSplitIntoWholeFieldsAtADelimiterOfTwoCharacters() throws Exception {
		// A pattern that splits each insert line into ID, TITLE and BODY at "::", replacing the
		// DQ_DOC format.
		String setting = SETTING.replace(index("TITLE", 2), "<schemaMappingSetting pattern=\"[ID]::[TITLE]::[BODY]\" encoding=\"UTF-8\" useExtension=\"false\""
				+ " extensionLabel=\"\" extensionFields=\"\"/>\n" + index("TITLE", 2));
		CollectionSetting col = collection(setting, "a::검색 엔진::본문 하나\nb::관리 서버::본문 둘\n");
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		try {
			DocumentSchema schema = new DocumentSchema(col);
			// Two lines give two documents.
			assertEquals(2, rep.docNumber());
			assertEquals("관리 서버", rep.getDocument(1).getString(schema.getField(1), 1));
			assertEquals("본문 둘", rep.getDocument(1).getString(schema.getField(2), 2));
		} finally {
			rep.close();
		}
	}

	@Test
	public void documentLengthRankingGivesAnEmptyFieldTheLargestBonus() throws Exception {
		// D1's body is empty, so its length is the smallest.
		DocumentLengthInfoService len = indexedLengths("", new String[][] { DOCS[0], { "D1", "관리 서버", "" }, DOCS[2] });
		try {
			WeightAddDocumentLengthRanker ranker = new WeightAddDocumentLengthRanker(
					len, SearchEntryFactory.SearchEntryType.BASE, 3, 100);
			BaseBulkEntry found = new BaseBulkEntry(100);
			for (int d = 2; d >= 0; d--)
				found.setResult(d, 1, 2 - d);
			// Marks the three results set above as the entries to rank.
			found.setTo(3);
			ranker.operate(found);
			// Weight 1 times 100, plus 100 / length (at most 100) times 100: D1's empty body
			// counts as length 1.
			IRankElement[] top = ranker.purgeAndSerialize();
			assertEquals(1, top[0].getId());
			assertEquals(100 + 10000, top[0].getWeight());
		} finally {
			len.close();
		}
	}

	@Test
	public void percentageWeightsOfLargeQueryWeightsAreSharesOfTheHighest() throws Exception {
		IndexManager manager = open(SETTING, FIELDS, DOCS, DOCS.length);
		try {
			// A large query weight on TITLE, so the raw weights are large before they are scaled.
			Query query = query(new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색", 1000000));
			query.setOrderby(new OrderBySet[] { new OrderBySet(false, "weight") });
			// option 4: weights as shares of the highest, in units of 1/10000
			query.setSearchOption(4);
			RepositoryReqT res = manager.searchIndex(query);
			int[] w = res.getWeights();
			// Only D0 and D3 have 검색 in their titles.
			assertEquals(Arrays.toString(w), 2, w.length);
			// The highest weight is its own full share, 10000.
			assertEquals(Arrays.toString(w), 10000, w[0]);
			assertTrue(Arrays.toString(w), w[1] > 0 && w[1] <= 10000);
		} finally {
			manager.close();
		}
	}

	@Test
	public void changesSentToAMirrorIndexAreApplied() throws Exception {
		CollectionSetting col = collection(SETTING, FIELDS, DOCS);
		TotalRepositoryFile rep = new TotalRepositoryFile(col, false, false, col.getBaseDirectory() + "/repository/", false);
		IndexManager manager = null;
		try {
			// Only D0 and D1 are fully indexed; D2 and D3 arrive through the mirror files.
			new GeneralFullIndexer(col, 32 * 1024 * 1024).fullIndex(new DirectSequencialDocumentProvider(rep, 0, 2));
			manager = new GeneralIndexManager(col, "localtest", false, 32 * 1024 * 1024L, new DictionaryManager(), null, 0, false);
			// D2 is added and D0 deleted by the info file alone; then D3 is added from the binary
			// index file and D1 deleted by the info file.
			for (int i = 2; i < DOCS.length; i++) {
				IntList deleted = new IntList();
				// On pass i the document i - 2 is deleted: D0 on the first pass and D1 on the
				// second.
				deleted.add(i - 2);
				new MirrorSyncInfoFile(col, true).writeDocs(new DirectSequencialDocumentProvider(rep, i, i + 1), new IntList(),
						new DirectDocumentProvider(rep, new IntList()), deleted);
				MirrorSyncIndexFile index = null;
				// On the second pass a binary index file is built from the info file just written,
				// so D3 is added from it.
				if (i == 3) {
					MirrorSyncIndexBuilder builder = new MirrorSyncIndexBuilder(col, 32 * 1024 * 1024);
					builder.write();
					builder.close();
					index = new MirrorSyncIndexFile(col, false, col.getIndexBulkFactor());
				}
				MirrorSyncInfoFile sync = new MirrorSyncInfoFile(col, false);
				try {
					new MirrorIndexSynchronizer(sync, manager, index).synchronize(new IndexLog("t1col"));
				} finally {
					sync.close();
					if (index != null)
						index.close();
				}
				// Flushing after each pass makes its additions and deletions visible to the next
				// pass and to the searches.
				manager.flush();
			}
			// D2 was added by the info file alone.
			assertArrayEquals(new int[] { 2 }, ids(manager, new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "형태소")));
			// D0 also had 검색 in its title but was deleted, so only D3 is left.
			assertArrayEquals(new int[] { 3 }, ids(manager, new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "검색")));
			// 서버 appeared only in D1's title, and D1 was deleted.
			assertArrayEquals(new int[0], ids(manager, new WhereSet("TITLE", Protocol.WhereSet.OP_HASALL, "서버")));
		} finally {
			if (manager != null)
				manager.close();
			rep.close();
		}
	}

	/** A collection service reloaded into its slot closes the repository and index it replaced. */
	@Test
	public void reloadedServiceClosesWhatItReplaced() throws Exception {
		irHome();
		File repo = tmp.newFolder("setting");
		// The settings are copied from the shipped admin server folder, which must exist relative
		// to the working directory.
		for (String f : new String[] { "adminServer.xml", "serverList.xml", "SAMPLE/collectionSetting.xml", "SAMPLE/profileSetting.xml" }) {
			new File(repo, f).getParentFile().mkdirs();
			Files.copy(new File("home/servers/adminServer/setting", f).toPath(), new File(repo, f).toPath());
		}
		Files.write(new File(repo, "collectionList.xml").toPath(), "<collectionList><element id=\"SAMPLE\"/></collectionList>".getBytes(StandardCharsets.UTF_8));
		// Clears the client singleton so that this test's repository and settings replace any
		// earlier ones.
		SettingManagerClient.clear();
		SettingManagerClient client = SettingManagerClient.getInstance();
		client.initRepository(repo.getPath());
		client.setServerSetting("adminServer");
		client.setServerList();
		client.addSetting(SettingKey.createCollectionListKey(), "com.seldatix.ir.common.setting.collectionlist");
		client.addSetting(SettingKey.createCollectionKey("SAMPLE"), "com.seldatix.ir.common.setting.collection");
		client.addSetting(SettingKey.createProfileKey("SAMPLE"), "com.seldatix.ir.common.setting.profile");
		NetworkManager.getInstance().startComponent();
		try {
			CoreService.getInstance().startComponent();
			// Counts the process's open file descriptors through /proc/self/fd, so this check
			// needs a Linux /proc.
			int open = new File("/proc/self/fd").list().length;
			CoreService.getInstance().getCollectionService("SAMPLE").reloadService(0);
			// If the reload left the replaced repository or index files open, the count would be
			// higher than before.
			assertEquals(open, new File("/proc/self/fd").list().length);
		} finally {
			// Components are stopped in the reverse order of their start.
			CoreService.getInstance().stopComponent();
			NetworkManager.getInstance().stopComponent();
		}
	}

}
