package com.seldatix.ir.common.msg.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.profile.InheritThesaurus;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

import sun.reflect.ReflectionFactory;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import com.seldatix.ir.core.service.dictionarymanager.FeedbackWordManager;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.core.service.dictionarymanager.CategoryRankingElementSetMaker;
import com.seldatix.ir.core.service.dictionarymanager.ClickDocumentRankingDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import java.util.Collections;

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

	/**
	 * A collection that keeps its own QUASI_SYNONYM (0x04) and inherits the other thesauruses: a
	 * thesaurus apply to the collection replaces its own file for 0x04 only.
	 */
	@Test
	public void collectionTellsWhichThesaurusItInherits() throws Exception {
		DictionaryManager manager = collectionDictionaries(tmp.newFolder("col"), 2);
		assertFalse(manager.isInheritThesaurus((byte) 0x04));
		assertTrue(manager.isInheritThesaurus((byte) 0x01));
		assertTrue(manager.isInheritThesaurus((byte) 0x02));
		assertTrue(manager.isInheritThesaurus((byte) 0x08));
	}

	/**
	 * A profile setting changed at run time: the stopwords and a thesaurus turned on, a thesaurus
	 * added to the list and one left as it was are all served from the collection's dictionaries.
	 */
	@Test
	public void profileReloadTurnsOnInheritedDictionaries() throws Exception {
		File col = tmp.newFolder("col");
		DictionaryManager collection = collectionDictionaries(col, -1);
		CollectionService cs = collectionService(col);
		set(cs, "dictionaryManager", collection);

		Profile off = ProfileSettingManager.createProfile("p1");
		off.getStopword().setUse(false);
		List<?> thesauruses = off.getThesaurusList().getThesaurus();
		((com.seldatix.ir.common.setting.profile.Thesaurus) thesauruses.get(2)).setUse(false);
		thesauruses.remove(3);
		ProfileDictionaryManager profile = new ProfileDictionaryManager(cs, off, tmp.newFolder("p1").getPath(), false);
		assertNull(profile.getStopwordManager());

		profile.reloadSetting(ProfileSettingManager.createProfile("p1"));
		assertSame(collection.getStopwordManager(), profile.getStopwordManager());
		assertSame(collection.getThesaurusManager((byte) 0x04), profile.getThesaurusManager((byte) 0x04));
		assertSame(collection.getThesaurusManager((byte) 0x08), profile.getThesaurusManager((byte) 0x08));
		assertTrue(profile.isInheritThesaurus((byte) 0x01));
	}

	/**
	 * The dictionaries of a collection in the folder under an IR home of its own; the default
	 * profile inherits every dictionary but the thesaurus at position own (none when -1).
	 */
	private DictionaryManager collectionDictionaries(File col, int own) throws Exception {
		File home = tmp.newFolder("home");
		new File(home, "resources/systemDics").mkdirs();
		IrProperties.fill(home.getAbsolutePath());
		new File(col, "dic").mkdirs();
		ProfileSetting setting = ProfileSettingManager.create(null, "c", null).getProfileSetting();
		if (own >= 0) ((InheritThesaurus) setting.getDefaultProfile().getInheritThesaurus().get(own)).setInherit(false);
		return new DictionaryManager(collectionService(col), new DictionaryManager(), setting, false);
	}

	/** A collection service holding only its folder: its constructor opens a whole collection. */
	private static CollectionService collectionService(File col) throws Exception {
		CollectionService cs = (CollectionService) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(CollectionService.class, Object.class.getDeclaredConstructor()).newInstance();
		set(cs, "baseDirectory", col.getPath());
		return cs;
	}

	private static void set(Object o, String field, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static Transmitable travel(Transmitable t) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.writeTo(out);
		return Transmitable.readFrom(new ByteArrayInputStream(out.toByteArray()));
	}

	/** A category ranking maker built with the thesaurus only finds no category. */
	@Test
	public void categoryRankingWithoutCategoryDictionaryFindsNothing() throws Exception {
		assertNull(new CategoryRankingElementSetMaker(new ThesaurusManagers(tmp.getRoot().getPath(), true), "car".toCharArray(), 0x04).makeElementSet());
	}

	/** A paged keyword that has no clicks in any group gets an element without documents. */
	@Test
	public void clickRankingTotalOfAKeywordWithoutClicksHasNoDocuments() throws Exception {
		ClickDocumentRankingDictionaryManager manager = new ClickDocumentRankingDictionaryManager(new File(tmp.getRoot(), "clkrank.dic"), true);
		ClickDocumentRankingFeedbackElement[] elements = manager.getTotalElement(Collections.<String>emptySet(), new String[] { "car" });
		assertEquals("car", new String(elements[0].getKeyword()));
		assertEquals(0, elements[0].getDocIDCount());
	}

	/** A group that has no clicks yet has no keywords to sum. */
	@Test
	public void clickRankingSumsOfAGroupWithoutClicksAreEmpty() throws Exception {
		ClickDocumentRankingDictionaryManager manager = new ClickDocumentRankingDictionaryManager(new File(tmp.getRoot(), "clkrank.dic"), true);
		assertTrue(manager.getKeywordByClickCountSum("g1".toCharArray()).isEmpty());
	}

	/** The empty feedback word file a new collection gets, once loaded, takes words. */
	@Test
	public void emptyFeedbackWordFileTakesWordsAfterLoad() throws Exception {
		File file = new File(tmp.getRoot(), "feedbackword.dic");
		new FeedbackWordManager(file, true);
		FeedbackWordDictionary loaded;
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			loaded = (FeedbackWordDictionary) Transmitable.readFrom(in);
		} finally {
			in.close();
		}
		loaded.add("search");
		loaded.add("engine");
		assertTrue(loaded.find("SEARCH"));
		assertTrue(loaded.find("engine"));
	}
}
