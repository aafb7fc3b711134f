/*
 * Runs the drama related-term service over six small documents. Each index test writes a
 * dramaCollectionSetting file and builds the service with create true. It then writes a collect.sh
 * that copies the document file into base/data/ and calls index(). After that, getCO, getMI and
 * getXQ return weighted terms related to a term in a named index. The first test also closes and
 * reopens the service, and the second applies a modified setting with a second index before
 * indexing. The last test checks the noun extractor's option string on its own.
 */
package com.seldatix.ir.extension.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.util.expand.NounPAExtractor;
import com.seldatix.ir.extension.drama.util.expand.StopwordDic;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Related-term mining of one drama collection as its index task runs it: the collect script fills
 * the data folder, the temp indexer builds CO, MI and XQ indexes, and the service switches to them.
 */
public class DramaCollectionServiceTest {

	/**
	 * Each test gets its own root, and the service's baseDirectory points at it, so the built
	 * indexes never mix between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Renders the results as "term=weight" pairs separated by spaces, with the trailing space
	 * trimmed. For example, banana 3.0 and cherry 2.0 render as "banana=3.0 cherry=2.0".
	 */
	private static String terms(TermWeight[] tw) {
		StringBuilder b = new StringBuilder();
		for (TermWeight t : tw)
			b.append(t.term).append('=').append(t.weight).append(' ');
		return b.toString().trim();
	}

	@Test
	public void indexMinesCoOccurringTermsAndReopens() throws Exception {
		String base = tmp.getRoot().getAbsolutePath();
		File xml = new File(base, "rel.xml");
		// Index B splits BODY on white space, with maxLength 10 and miDfCutCount 0. CO, MI and XQ
		// are on and IG is off.
		Files.write(xml.toPath(), ("<dramaCollectionSetting id=\"rel\" description=\"\" baseDirectory=\"" + base + "\" bTreePageSize=\"4K\""
				+ " largeFileChunksize=\"1M\" flushCheckCount=\"100\"><schemaSetting id=\"BODY\" description=\"\"/>"
				+ "<indexSetting id=\"B\" description=\"\" extractor=\"WHITE_SPACE\" maxLength=\"10\" miDfCutCount=\"0\" useCO=\"true\" useMI=\"true\""
				+ " useIG=\"false\" useXQ=\"true\"><indexField id=\"BODY\"/></indexSetting></dramaCollectionSetting>").getBytes(StandardCharsets.UTF_8));
		DramaCollectionSetting setting = DramaSettingManager.readSettingFromFile(xml.getPath());

		StringBuilder docs = new StringBuilder();
		// apple occurs in four documents. banana is with it in three, cherry in two and dog in
		// one. egg and fig never occur with it.
		for (String d : new String[] { "apple banana cherry", "apple banana", "apple banana dog", "apple cherry", "egg fig", "banana cherry" })
			docs.append("(DQ_DOC\n(BODY\n" + d + "\n)BODY\n)DQ_DOC\n");
		File src = tmp.newFile("docs.UTF-8");
		Files.write(src.toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));

		// collect.sh is written after the service is built with create true and before index()
		// runs it.
		DramaCollectionService service = new DramaCollectionService(setting, true);
		Files.write(new File(base, "collect.sh").toPath(), ("cp " + src + " " + base + "/data/\n").getBytes(StandardCharsets.UTF_8));
		service.index();
		char[] b = "B".toCharArray();
		char[] apple = "apple".toCharArray();
		// dog occurs with apple once only and is pruned
		assertEquals("banana=3.0 cherry=2.0", terms(service.getCO(b, apple, 10)));
		// A limit of 1 keeps only the highest-weighted term.
		assertEquals("banana=3.0", terms(service.getCO(b, apple, 1)));
		// log(tf / (df * df of the related term)): log(3/4), log(2/4)
		TermWeight[] mi = service.getMI(b, apple, 10);
		assertEquals("banana", new String(mi[0].term));
		// The asserted values are log(3/4) for banana and log(2/4) for cherry, matching their
		// counts of 3 and 2 with apple over apple's four documents.
		assertEquals(Math.log(0.75), mi[0].weight, 1e-5);
		assertEquals(Math.log(0.5), mi[1].weight, 1e-5);
		assertEquals(2, service.getXQ(b, apple, 10).length);
		// A term that is not in the index yields null, not an empty array.
		assertNull(service.getCO(b, "zzz".toCharArray(), 10));
		service.close();

		// a server start opens the switched index again
		service = new DramaCollectionService(setting, false);
		// The reopened service must return the same terms without indexing again.
		assertEquals("banana=3.0 cherry=2.0", terms(service.getCO(b, apple, 10)));
		service.close();
	}

	@Test
	public void indexAddedByAModifiedSettingIsServedAfterTheNextIndex() throws Exception {
		String base = tmp.getRoot().getAbsolutePath();
		// The shared head of both settings. b defines index B as in the first test, and c defines
		// index C with only CO on.
		String head = "<dramaCollectionSetting id=\"rel\" description=\"\" baseDirectory=\"" + base + "\" bTreePageSize=\"4K\""
				+ " largeFileChunksize=\"1M\" flushCheckCount=\"100\"><schemaSetting id=\"BODY\" description=\"\"/>";
		String b = "<indexSetting id=\"B\" description=\"\" extractor=\"WHITE_SPACE\" maxLength=\"10\" miDfCutCount=\"0\" useCO=\"true\" useMI=\"true\""
				+ " useIG=\"false\" useXQ=\"true\"><indexField id=\"BODY\"/></indexSetting>";
		String c = "<indexSetting id=\"C\" description=\"\" extractor=\"WHITE_SPACE\" maxLength=\"10\" miDfCutCount=\"0\" useCO=\"true\" useMI=\"false\""
				+ " useIG=\"false\" useXQ=\"false\"><indexField id=\"BODY\"/></indexSetting>";
		File xml = new File(base, "rel.xml");
		// rel.xml holds only index B. rel2.xml below holds B and C.
		Files.write(xml.toPath(), (head + b + "</dramaCollectionSetting>").getBytes(StandardCharsets.UTF_8));
		DramaCollectionSetting setting = DramaSettingManager.readSettingFromFile(xml.getPath());
		File xml2 = new File(base, "rel2.xml");
		Files.write(xml2.toPath(), (head + b + c + "</dramaCollectionSetting>").getBytes(StandardCharsets.UTF_8));
		DramaCollectionSetting modified = DramaSettingManager.readSettingFromFile(xml2.getPath());

		StringBuilder docs = new StringBuilder();
		for (String d : new String[] { "apple banana cherry", "apple banana", "apple banana dog", "apple cherry", "egg fig", "banana cherry" })
			docs.append("(DQ_DOC\n(BODY\n" + d + "\n)BODY\n)DQ_DOC\n");
		File src = tmp.newFile("docs.UTF-8");
		Files.write(src.toPath(), docs.toString().getBytes(StandardCharsets.UTF_8));

		DramaCollectionService service = new DramaCollectionService(setting, true);
		Files.write(new File(base, "collect.sh").toPath(), ("cp " + src + " " + base + "/data/\n").getBytes(StandardCharsets.UTF_8));
		// the modified setting adds index C; the next index run applies it
		service.modifySetting(modified);
		service.index();
		char[] apple = "apple".toCharArray();
		// Both indexes read BODY with the same extractor, so C and B return the same co-occurring
		// terms.
		assertEquals("banana=3.0 cherry=2.0", terms(service.getCO("C".toCharArray(), apple, 10)));
		assertEquals("banana=3.0 cherry=2.0", terms(service.getCO("B".toCharArray(), apple, 10)));
		service.close();
	}

	@Test
	public void expanderOptionsReachTheMatchers() throws Exception {
		String base = tmp.getRoot().getAbsolutePath();
		// Sets IR4_HOME to the temporary root for code that reads that property.
		System.setProperty("IR4_HOME", base);
		// "true,false" keeps one-character nouns
		NounPAExtractor extractor = new NounPAExtractor(base, "true,false", new StopwordDic());
		extractor.setInput("책".toCharArray());
		CharVector term = new CharVector();
		// next fills term and returns true when a term was found. Here the single-syllable noun
		// must come out whole.
		assertTrue(extractor.next(term));
		assertEquals("책", term.toString());
		// Closes the extractor.
		extractor.close();
	}
}
