/*
 * Normalizes query-log keywords held as char arrays. Each keyword first goes through a symbol
 * table chosen by the English, Hanja and special-character flags; whitespace is then condensed or
 * removed and the result trimmed. The table is fetched once in the constructor from the
 * SymbolMapManager singleton and reused by every normalize call, so the mapping flags are fixed
 * for the life of the object.
 */
package com.seldatix.ir.server;

import com.seldatix.commons.type.CharArrayUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.util.common.CharUtil;

public class KeywordNormalizer {
	/**
	 * These defaults are always overwritten, since both constructors end in the five-argument one.
	 */
	boolean trim = true;
	int whitespace = 0;
	boolean engMap = true;
	boolean spCharMap = true;
	boolean hanjaMap = true;
	private SymbolTable symbolMap;

	public KeywordNormalizer(QueryLogKeywordSettingType setting) throws IRException {
		// The setting's whitespace text is turned into the numeric mode by
		// LogSettingManager.Whitespace.parse; the argument order puts hanjaMap before spCharMap,
		// unlike the field order.
		this(setting.isTrim(), LogSettingManager.Whitespace.parse(setting.getWhitespace()), setting.isEngMap(), setting.isHanjaMap(), setting.isSpCharMap());
	}

	public KeywordNormalizer(boolean trim, int whitespace, boolean engMap, boolean hanjaMap, boolean spCharMap) throws IRException {
		super();

		this.trim = trim;
		this.whitespace = whitespace;
		this.engMap = engMap;
		this.hanjaMap = hanjaMap;
		this.spCharMap = spCharMap;
		
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(this.engMap, this.hanjaMap, this.spCharMap);
	}
	
	public static KeywordNormalizer createInstance(boolean trim, int whitespace, boolean engMap, boolean hanjaMap, boolean spCharMap) throws IRException {
		return new KeywordNormalizer(trim, whitespace, engMap, hanjaMap, spCharMap);
	}

	/**
	 * Without a table the input goes through CharUtil.copyOf instead of being mapped. Whitespace
	 * handling, trimming included, runs only when the mapped text contains whitespace.
	 */
	public char[] normalize(char[] keyword) {
		char[] cs = symbolMap == null ? CharUtil.copyOf(keyword) : symbolMap.get(keyword);

		if (CharArrayUtil.containsWhitespaces(cs)) {
			// 0 condenses whitespace, 1 removes it, any other mode leaves it as is
			switch (whitespace) {
			case 0:
				cs = CharArrayUtil.condenseWhitespaces(cs);
				break;
			case 1:
				cs = CharArrayUtil.removeWhitespaces(cs);
				break;
			default:
				break;
			}

			// Trimming runs after the whitespace mode has been applied, and is skipped when trim
			// is false or trimmable reports nothing to cut.
			if (trim && CharArrayUtil.trimmable(cs)) {
				cs = CharArrayUtil.trim(cs, false);
			}
		}

		return cs;
	}

	public final boolean isTrim() {
		return trim;
	}

	public final int getWhitespace() {
		return whitespace;
	}

	public final boolean isEngMap() {
		return engMap;
	}

	public final boolean isSpCharMap() {
		return spCharMap;
	}

	public final boolean isHanjaMap() {
		return hanjaMap;
	}

	public String toString() {
		final String TAB = ", ";
		StringBuilder sb = new StringBuilder();
		sb.append("[");

		sb.append("trim=").append(trim);
		sb.append(TAB).append("whitespace=").append(whitespace);
		sb.append(TAB).append("engMap=").append(engMap);
		sb.append(TAB).append("spCharMap=").append(spCharMap);
		sb.append(TAB).append("hanjaMap=").append(hanjaMap);
		sb.append(TAB).append("symbolMap=").append(symbolMap);

		sb.append("]");

		return sb.toString();
	}
}
