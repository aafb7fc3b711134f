package com.seldatix.ir.extension.typo;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seldatix.ir.common.msg.dictionary.SpellCorrectModelDictionary;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.service.dictionarymanager.SpellCorrectModelManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.util.common.IrProperties;

/**
 * Spelling correction at search time: a model of candidate words and their counts is saved by the
 * model manager, loaded on a typo-reload-model request, and used by the typo modifier's flag 8.
 */
public class SpellCorrectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String typo(String word, String... values) throws Exception {
		Query query = new Query();
		query.setResultModifier("typo");
		query.setValue("typo-parameters", word);
		for (int i = 0; i < values.length; i += 2) query.setValue(values[i], values[i + 1]);
		Result result = new Result();
		ExtensionManager.getResultModifier(query.getResultModifier()).modify(query, result);
		return result.getValue("typo-correct-result");
	}

	@Test
	public void misspelledHangulWordIsCorrectedFromTheSavedModel() throws Exception {
		File dics = tmp.newFolder("resources", "systemDics");
		IrProperties.fill(tmp.getRoot().getAbsolutePath());
		String[][] candidates = { { "학교", "30" }, { "학", "7" }, { "학생", "12" } };
		SpellCorrectModelDictionary model = new SpellCorrectModelDictionary(candidates.length);
		for (String[] c : candidates) model.add(c[0], c[1].toCharArray(), 0, c[1].length());
		new SpellCorrectModelManager(new File(dics, "model.dic"), true).replace(model);

		typo("", "typo-reload-model", "true");

		// one keystroke missing (ㄱ), one too many (ㅛ): best count first
		assertEquals("학교", typo("하교", "typo-options", "CORRECT_HANGUL_SPELL"));
		assertEquals("학교,학", typo("하교", "typo-options", "8", "typo-correct-result-num", "2"));
		assertEquals("학생", typo("학생", "typo-options", "8"));
		assertEquals("바다", typo("바다", "typo-options", "8"));
		// an empty word is returned as it is
		assertEquals("", typo("", "typo-options", "8"));
	}
}
