/*
 * Checks the term extractors that TermExtractorFactory builds for a given extractor name and
 * option, on both the index side and the query side. The class rule creates one temporary IR home
 * for every test, holding an RLP environment file that defines nothing. IrProperties is pointed at
 * that home before any extractor is made. indexTerms feeds text from an offset inside a larger
 * array and drains next, and additional drains nextAdditional. Tests then read remnants, or start
 * a query on the same extractor with the one-argument setInput.
 */
package com.seldatix.ir.core.index.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.basistech.rlp.EnvironmentParameters;
import com.basistech.rlp.RLPEnvironment;
import com.basistech.rlp.RLPException;
import com.basistech.util.LanguageCode;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * The analyzers as the indexer (setInput(..., true), next, nextRemnant) and the searcher
 * (setInput(keyword), next, nextAdditional) drive them.
 */
public class TermExtractorFactoryTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	@BeforeClass
	public static void setHome() throws Exception {
		// The RLP environment definition is looked up in this folder of the IR home; the licence
		// test below opens the same file by its path.
		File etc = home.newFolder("resources", "rlp", "rlp", "etc");
		// An empty environment element, with which the BL1_en test expects hasLicenses to be
		// false.
		Files.write(new File(etc, "rlp-global.xml").toPath(), "<env/>".getBytes());
		IrProperties.fill(home.getRoot().getAbsolutePath());
	}

	private static List<String> indexTerms(TermExtractor e, String text) throws Exception {
		// The leading '#' lies outside the range given by offset 1 and length c.length - 1, so any
		// term containing it would show that the extractor read before its start.
		char[] c = ("#" + text).toCharArray();
		e.setInput(c, 1, c.length - 1, true);
		List<String> terms = new ArrayList<String>();
		CharVector cv = new CharVector();
		while (e.next(cv)) terms.add(cv.toString());
		return terms;
	}

	private static List<String> additional(TermExtractor e) throws Exception {
		List<String> terms = new ArrayList<String>();
		// A fresh AdditionalResult is made for each call so that a term already added is not
		// overwritten by the next one; the loop ends when nextAdditional returns false.
		for (AdditionalResult a = new AdditionalResult(); e.nextAdditional(a); a = new AdditionalResult()) terms.add(a.cv.toString());
		return terms;
	}

	@Test
	public void koreanNounsAndCompoundOnIndexAndQuerySides() throws Exception {
		TermExtractor e = TermExtractorFactory.createTermExtractor("KOREAN", "", false);
		String s = "삼성전자 냉장고를 10만원이상 구매했습니다.";
		// The compound 삼성전자 comes after every single noun, and the number 10만원 is split into 10
		// and 만원.
		assertEquals(Arrays.asList("삼성", "전자", "냉장고", "10", "만원", "이상", "구매", "삼성전자"), indexTerms(e, s));
		CharVector cv = new CharVector();
		// Once next is exhausted, the remnant still holds the unsplit number token.
		assertTrue(e.nextRemnant(cv));
		assertEquals("10만원", cv.toString());

		// The same extractor is reused: the one-argument setInput starts the query side, where the
		// compound is no longer among the next terms and comes from nextAdditional instead.
		e.setInput(s.toCharArray());
		List<String> query = new ArrayList<String>();
		while (e.next(cv)) query.add(cv.toString());
		assertEquals(Arrays.asList("삼성", "전자", "냉장고", "10", "만원", "이상", "구매"), query);
		assertEquals(Arrays.asList("삼성전자"), additional(e));
	}

	@Test
	public void japaneseIndexSideMergesCompoundsQuerySideKeepsThemApart() throws Exception {
		TermExtractor e = TermExtractorFactory.createTermExtractor("JAPANESE", "", false);
		String s = "東京都の情報検索システムを2005年に開発しました。";
		List<String> terms = indexTerms(e, s);
		assertTrue(terms.toString(), terms.containsAll(Arrays.asList("情報", "検索", "システム", "開発", "情報検索")));
		assertFalse(terms.contains("の"));
		// On the index side the compound is already among the next terms, so nothing is left for
		// nextAdditional.
		assertTrue(additional(e).isEmpty());

		e.setInput(s.toCharArray());
		CharVector cv = new CharVector();
		List<String> query = new ArrayList<String>();
		while (e.next(cv)) query.add(cv.toString());
		assertFalse(query.contains("情報検索"));
		assertTrue(additional(e).contains("情報検索"));
	}

	@Test
	public void englishStemOptionStemsAndDropsStopwords() throws Exception {
		List<String> stem = indexTerms(TermExtractorFactory.createTermExtractor("ENGLISH", "STEM", false),
				"The quick brown foxes were running over John's e-mail servers in 2005.");
		assertEquals(Arrays.asList("quick", "brown", "fox", "run"), stem.subList(0, 4));
		assertTrue(stem.toString(), stem.containsAll(Arrays.asList("server", "2005")));
		assertFalse(stem.contains("The") || stem.contains("the"));
		// Without STEM the inflected forms stay as written, while the stopword were is still
		// dropped.
		List<String> plain = indexTerms(TermExtractorFactory.createTermExtractor("ENGLISH", "", false), "foxes were running");
		assertEquals(Arrays.asList("foxes", "running"), plain);
	}

	@Test
	public void rlpRefusesItsLicenceSoBl1YieldsNothing() throws Exception {
		TermExtractor e = TermExtractorFactory.createTermExtractor("BL1_en", "", false);
		// Without a licence the extractor yields no term and no remnant, and does not throw.
		assertTrue(indexTerms(e, "The quick brown foxes were running.").isEmpty());
		e.setInput("running foxes".toCharArray());
		assertFalse(e.nextRemnant(new CharVector()));

		EnvironmentParameters p = new EnvironmentParameters();
		p.setEnvironmentDefinition(new File(home.getRoot(), "resources/rlp/rlp/etc/rlp-global.xml"));
		RLPEnvironment env = new RLPEnvironment(p);
		env.initialize();
		assertFalse(env.hasLicenses());
		try {
			// Processing through the unlicensed environment must throw RLPException; reaching fail
			// means it did not.
			env.getContext(null).process("foxes".toCharArray(), 0, 5, LanguageCode.lookupByISO639("en"));
			fail("processed without a licence");
		} catch (RLPException expected) {
		}
	}

	@Test
	public void ngramLikeAndTruncationTermsComeOnlyFromTheirInput() throws Exception {
		// a plain query: nothing empty or repeated after an alphanumeric word
		TermExtractor e = TermExtractorFactory.createTermExtractor("TRUNCATION", "", false);
		e.setInput("가나 ab 다라".toCharArray());
		List<String> query = new ArrayList<String>();
		CharVector cv = new CharVector();
		while (e.next(cv)) query.add(cv.toString());
		assertEquals(Arrays.asList("가나", "ab", "다라"), query);
		// leading blanks make no start sign
		assertEquals(Arrays.asList("^a", "ab", "b$"), indexTerms(e, "  ab"));
		assertEquals(Arrays.asList("a"), indexTerms(TermExtractorFactory.createTermExtractor("LIKE", "LIKE_ALL", false), "a"));

		e = TermExtractorFactory.createTermExtractor("BIGRAM", "SIMPLE", false);
		assertEquals(Arrays.asList("ab", "cd"), indexTerms(e, "ab cd"));
		List<String> remnant = new ArrayList<String>();
		while (e.nextRemnant(cv)) remnant.add(cv.toString());
		// The remnants of each word are the word itself, then its first character after ^ and its
		// last character before $.
		assertEquals(Arrays.asList("ab", "^a", "b$", "cd", "^c", "d$"), remnant);
	}
}
