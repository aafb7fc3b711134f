package com.seldatix.ir.common.msg.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

/**
 * A dictionary applied from the management database: built from its rows, sent to the server,
 * written to the server's dictionary file and loaded from it again.
 */
public class DictionaryFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void appliedStopwordsAreFoundAfterReload() throws Exception {
		Stopword[] rows = {
				new Stopword("sample", "*", "p1", "the", 0L, false),
				new Stopword("sample", "*", "p1", "그리고", 0L, false),
				new Stopword("sample", "*", "p1", "Of", 0L, false) };
		StopwordDictionary dictionary = new StopwordDictionary(rows.length);
		for (Stopword row : rows) dictionary.add(row.getKeyword());
		DataT data = new DataT(1);
		data.put("singleDictionary", dictionary);

		File file = new File(tmp.getRoot(), "stopword.dic");
		new StopwordManager(file, true).replace((StopwordDictionary) ((DataT) travel(data)).get("singleDictionary"));

		StopwordManager loaded = new StopwordManager(file, false);
		assertTrue(loaded.find("THE"));
		assertTrue(loaded.find("of"));
		assertTrue(loaded.find("그리고"));
		assertTrue(loaded.find(new CharVector("..그리고..".toCharArray(), 2, 3)));
		assertFalse(loaded.find("then"));
		assertFalse(loaded.find("그리"));
	}

	@Test
	public void appliedThesaurusGivesTheWordsAfterReload() throws Exception {
		Thesaurus[] rows = {
				new Thesaurus("sample", "p1", (byte) 1, "CAR", 2, new String[] { "AUTO", "MOTORCAR" }, 0L, false),
				new Thesaurus("sample", "p1", (byte) 1, "자동차", 1, new String[] { "차량" }, 0L, false) };
		// as the apply handler does: the words joined by tabs under the keyword
		ThesaurusDictionary dictionary = new ThesaurusDictionary(rows.length);
		for (Thesaurus row : rows) {
			char[] value = String.join("\t", row.getKeywords()).toCharArray();
			dictionary.add(row.getKeyword(), value, 0, value.length);
		}
		DataT data = new DataT(1);
		data.put("dictionary", dictionary);

		File file = new File(tmp.getRoot(), "thesaurus.dic");
		new ThesaurusManager(file, true).replace((ThesaurusDictionary) ((DataT) travel(data)).get("dictionary"));

		ThesaurusManager loaded = new ThesaurusManager(file, false);
		CharVector words = new CharVector();
		assertTrue(loaded.get("CAR", words));
		assertEquals("AUTO\tMOTORCAR", new String(words.vector, words.start, words.length));
		assertTrue(loaded.get("[자동차]".toCharArray(), 1, 3, words));
		assertEquals("차량", new String(words.vector, words.start, words.length));
		assertFalse(loaded.get("AUTO", words));
	}

	private static Transmitable travel(Transmitable t) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.writeTo(out);
		return Transmitable.readFrom(new ByteArrayInputStream(out.toByteArray()));
	}
}
