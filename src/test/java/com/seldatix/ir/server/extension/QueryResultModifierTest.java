/*
 * Parses one fixed query that carries a keyword, where and filter entries, and the modifiers
 * q=normalize and r=typo, with each test appending its own @data. The helpers then run the named
 * query modifier on the parsed query, or the result modifier into a new Result, through
 * ExtensionManager. Tests cover normalize options, typo conversion options, the error for an
 * unknown modifier name, and a Diver range filter that has only a lower bound.
 */
package com.seldatix.ir.server.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.extension.diver.DiverQueryModifier;

/**
 * Query and result modifiers named in a query's @modifier, loaded and applied the way the search
 * request handler does it.
 */
public class QueryResultModifierTest {

	private static Query parse(String data) throws IRException {
		// The tests below read TITLE at where index 0, the two-keyword BODY at index 2 and the
		// 'other' BODY at index 4, with the and operators in between.
		return new QueryParser().parseQuery("@from sample @keyword 'ab 12가' @where TITLE(HASALL|'ab 12가'|100|0) and "
				+ "BODY(HASALL;HASANY|'ab 12가';'x'|100;50|0) and BODY(HASALL|'other'|100|0) @filterby CAT(MATCH|'ab 12가'|0) "
				+ "@modifier q=normalize, r=typo" + data);
	}

	private static void modifyQuery(Query query) throws IRException {
		String queryModifier = query.getQueryModifier();
		// A query with no query modifier name is left unchanged.
		if (queryModifier != null && queryModifier.length() > 0) {
			ExtensionManager.getQueryModifier(queryModifier).modify(query);
		}
	}

	private static Result modifyResult(Query query) throws IRException {
		Result result = new Result();
		// The result starts empty; the modifier writes named values into it, which the tests read
		// back with getValue.
		ExtensionManager.getResultModifier(query.getResultModifier()).modify(query, result);
		return result;
	}

	private static String first(WhereSet w) {
		// Reads only the first keyword of the entry.
		return new String(w.getKeywords()[0]);
	}

	@Test
	public void normalizeRewritesKeywordAndEntriesHoldingIt() throws Exception {
		Query query = parse(" @data 'normalize-option'='remove-digit'");
		modifyQuery(query);
		// With remove-digit, "ab 12가" loses "1" and "2" and becomes "ab 가", with the space kept.
		assertEquals("ab 가", new String(query.getSearchKeyword()));
		WhereSet[] where = query.getWhereFields();
		assertEquals("ab 가", first(where[0]));
		assertEquals("ab 가", first(where[2]));
		// The second keyword "x" and the weights 100 and 50 are left as parsed; only keywords
		// equal to the search keyword are rewritten.
		assertEquals("x", new String(where[2].getKeywords()[1]));
		assertArrayEquals(new int[] { 100, 50 }, where[2].getWeight());
		assertEquals("other", first(where[4]));
		assertEquals("ab 가", new String(query.getFilterFields()[0].getKeyword()[0]));
	}

	@Test
	public void normalizeWithoutOptionKeepsQueryAndRefusesToEmptyIt() throws Exception {
		Query query = parse("");
		modifyQuery(query);
		assertEquals("ab 12가", new String(query.getSearchKeyword()));
		assertEquals("ab 12가", first(query.getWhereFields()[0]));

		// Removing every character class would leave the keyword empty, so the modifier must throw
		// IRException and the keyword must stay "ab 12가".
		query.setValue("normalize-option", "remove-white-space|remove-alphabet|remove-digit|remove-hangul");
		try {
			modifyQuery(query);
			fail("every character removed");
		} catch (IRException expected) {
		}
		assertEquals("ab 12가", new String(query.getSearchKeyword()));
	}

	@Test
	public void typoConvertsParametersByOption() throws Exception {
		Query query = parse(" @data 'typo-parameters'='dkssud ㅎㅏㄴ글ㅋ'");
		Result result = modifyResult(query);
		// default option 3: latin keys and loose jamo become syllables, a lone jamo stays
		assertEquals("안녕 한글ㅋ", result.getValue("typo-result"));
		// The default conversion sets no typo-correct-result value.
		assertNull(result.getValue("typo-correct-result"));

		// the goods extension's conversion names (spell flag: SpellCorrectTest): lone jamo removed
		query.setValue("typo-options", "ALPHABETS_TO_HANGUL|HANGUL_TO_HANGUL|REMOVE_HANGUL_JAMO_ALL");
		assertEquals("안녕 한글", modifyResult(query).getValue("typo-result"));
		query.setValue("typo-options", "HANGUL_TO_HANGUL");
		// HANGUL_TO_HANGUL alone leaves the latin "dkssud" as typed and only joins the loose jamo.
		assertEquals("dkssud 한글ㅋ", modifyResult(query).getValue("typo-result"));
	}

	@Test
	public void unknownModifierNameIsSearchError39() throws Exception {
		try {
			ExtensionManager.getQueryModifier("nosuch");
			fail();
		} catch (SearchException e) {
			// An unregistered modifier name raises SearchException with error code 39.
			assertEquals(39, e.getErrorCode());
		}
	}

	@Test
	public void diverRangeTermWithOnlyALowerBoundBecomesAFilter() throws Exception {
		// Gets the field, the lower bound "100" and a null upper bound; the result is a filter of
		// operation 1 whose first keyword is the lower bound.
		FilterSet fs = DiverQueryModifier.filterMaker("PRICE", "100", null, 0, 10);
		assertEquals(1, fs.getOperation());
		assertEquals("PRICE", new String(fs.getField()));
		assertEquals("100", new String(fs.getKeyword()[0]));
	}
}
