/*
 * Rewrites an incoming search query by running its search term through a pooled query analyzer and
 * turning each recognized attribute value into a filter. modify first handles the
 * dictionary-reload control values and returns early when either is present. Otherwise it finds
 * the search term, analyzes it and builds filters. It then stores a summary of the requested
 * attribute groups in the query's QA_AV value and replaces the analyzed term, in the where clauses
 * and the search keyword, with the text the analyzer left over. The analyzer comes from the shared
 * pool and is handed back in a finally block. filterMaker maps each analyzer term to a FilterSet
 * by its modification type, and queryMaker with main forms a standalone demonstration.
 */
package com.seldatix.ir.extension.diver;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.extension.diver.qa.QueryAnalyzerPool;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.queryanalyzer.AVResult;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.ResultTerm;
import com.seldatix.queryanalyzer.dic.HashDic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class DiverQueryModifier implements IQueryModifier {
	/**
	 * Weight given to each generated filter unless QA_AV_WEIGHT supplies a valid value for the
	 * matching attribute name.
	 */
	final int DEFAULT_WEIGHT = 1000;

	/**
	 * Demonstration entry point: builds a sample query, runs modify on it and prints the query
	 * before and after.
	 */
	public static void main(String[] args) throws IRException {
		DiverQueryModifier modifier = new DiverQueryModifier();

		Query query = queryMaker("10만원이상 100만원이하 냉장고");

		System.out.println("before modified");
		System.out.println(query);

		modifier.modify(query);

		System.out.println("after modified");
		System.out.println(query);

	}

	/**
	 * Mutates the given query in place. A reload request skips the analysis entirely, so such a
	 * request gets no filters and no rewritten keywords.
	 */
	public void modify(Query query) throws IRException {
		if (query.isPrintQuery()) {
			System.out.println("before modified");
			System.out.println(query);
		}

		if (query.getValue("RELOAD_QA_DIC") != null) {
			ReloadQADictionary(query.getValue("RELOAD_QA_DIC"));
		}

		if (query.getValue("RELOAD_JIANA_DIC") != null) {
			ReloadJianaDictionary(query.getValue("RELOAD_JIANA_DIC"));
		}

		// Any reload request ends processing here, after both reloads have run, and the rest of
		// the query is left unmodified.
		if (query.getValue("RELOAD_QA_DIC") != null
				|| query.getValue("RELOAD_JIANA_DIC") != null) {
			return;
		}

		// This may be null when no suitable where clause exists; see getSearchTerm.
		String searchTerm = getSearchTerm(query);

		ArrayList<FilterSet> newFilterList = new ArrayList<FilterSet>();
		// The analyzer is released in the finally block below, whatever the outcome of the
		// analysis.
		QueryAnalyzer qa = QueryAnalyzerPool.getInstance().acuireAnalyzer();
		QAResult result = null;

		try {
			String[] targetAVs = null;
			StringBuilder[] avSbs = null;
			int[] avWeights = null;
			// QA_AV lists attribute names separated by '|'. One StringBuilder per name collects
			// that name's terms for the summary written back to QA_AV.
			if (query.getValue("QA_AV") != null) {
				targetAVs = query.getValue("QA_AV").split("\\|");
				avSbs = new StringBuilder[targetAVs.length];

				// Weights are positional: entry i applies to name i. Example: QA_AV 'A|B|C' with
				// weights '500||x' splits into three entries and gives 500, 1000, 1000, because
				// the empty and non-numeric entries keep the default. With '500|', split drops the
				// trailing empty entry, the counts differ, and every name keeps the default.
				String val = query.getValue("QA_AV_WEIGHT");
				if (val != null) {
					String[] tmp = val.split("\\|");
					if (tmp != null && tmp.length == targetAVs.length) {
						avWeights = new int[tmp.length];
						Arrays.fill(avWeights, DEFAULT_WEIGHT);

						for (int i = 0; i < tmp.length; i++) {
							if (tmp[i] != null && tmp[i].length() > 0) {
								try {
									int weight = Integer.parseInt(tmp[i]);
									// Negative weights are ignored and leave the default in place.
									if (weight >= 0) {
										avWeights[i] = weight;
									}
								} catch (NumberFormatException e) {
								}
							}
						}
					}
				}
			}

			// Analyzes the term in the context of the query's from value. An analyzer failure
			// surfaces below as a WARN IRException.
			result = qa.analyze(searchTerm, new String(query.getFromField()));

			String field = null;
			String val1 = null;
			String val2 = null;
			for (int i = 0; i < result.getResultCount(); i++) {

				AVResult avResult = result.getResult(i);

				// The weight is reset for each analyzer result, so it applies only to the filters
				// built from the result whose attribute name matched.
				int filterWeight = DEFAULT_WEIGHT;
				if (query.getValue("QA_AV") != null) {
					for (int j = 0; j < targetAVs.length; j++) {
						// The builders are created on the first result, so all of them exist
						// whenever at least one result was returned; the summary step below
						// depends on this.
						if (avSbs[j] == null) {
							avSbs[j] = new StringBuilder();
						}

						// If a name appears more than once in QA_AV, each matching slot receives
						// the terms, and the last matching slot's weight wins.
						if (targetAVs[j].equals(avResult.getAvName())) {
							if (avWeights != null) {
								filterWeight = avWeights[j];
							}

							// The terms of one result are tab-separated inside the builder for
							// that name.
							for (int k = 0; k < avResult.getTermCnt(); k++) {
								avSbs[j].append(avResult.getResultTerm(k));
								if (k < avResult.getTermCnt() - 1) {
									avSbs[j].append("\t");
								}
							}
						}
					}
				}

				// Results without a target field still feed the QA_AV summary but produce no
				// filters.
				field = avResult.getM2Field();

				for (int j = 0; j < avResult.getTermCnt(); j++) {
					ResultTerm resultTerm = avResult.getResultTerm(j);
					val1 = resultTerm.val1;
					val2 = resultTerm.val2;

					if (field == null || field.equals("")) {
						continue;
					}

					// field is non-empty here, so filterMaker does not return null for it.
					FilterSet fs = filterMaker(field, val1, val2, avResult
							.getModType(), filterWeight);

					newFilterList.add(fs);
				}
			}

			// Joins the builders into one string, one line per requested name, in QA_AV order.
			// Example: builders 't1\tt2' and 'b1' become 't1\tt2\nb1\n', and trimming the final
			// newline gives 't1\tt2\nb1'. A name with no terms contributes an empty line.
			if (avSbs != null && result.getResultCount() > 0) {
				avSbs[0].append("\n");
				for (int i = 1; i < avSbs.length; i++) {
					avSbs[0].append(avSbs[i] + "\n");
				}
				query.setValue("QA_AV", new String(avSbs[0].substring(0,
						avSbs[0].length() - 1)));
			} else {
				// Without QA_AV, or when the analyzer returned no results, QA_AV becomes an empty
				// string rather than staying unset.
				query.setValue("QA_AV", "");
			}

		} catch (QueryAnalyzerException e) {
			throw new IRException(IRException.WARN,
					"QueryAnalyzer.analyze error", e);
		} finally {
			QueryAnalyzerPool.getInstance().releaseExtractor(qa);
		}

		// query modify
		FilterSet[] preFilterSet = query.getFilterFields();
		for (int i = 0; i < preFilterSet.length; i++) {
			newFilterList.add(preFilterSet[i]);
		}

		FilterSet[] newFilters = null;
		if (newFilterList != null) {
			newFilters = new FilterSet[newFilterList.size()];
			for (int i = 0; i < newFilterList.size(); i++) {
				newFilters[i] = newFilterList.get(i);
			}
		}

		// Transfer the Where Query
		WhereSet[] where = query.getWhereFields();

		// Only plain keyword clauses whose first keyword equals the analyzed term are rewritten;
		// all other clauses keep their keywords.
		for (int i = 0; i < where.length; i++) {

			if (where[i].isOperation()) {
				continue;
			}

			// replace the analyzed search term with the remaining query
			String FirstKeyword = new String(where[i].getKeywords()[0]);

			if (FirstKeyword.equals(searchTerm)) {
				char[] whereField = where[i].getField();
				byte op = where[i].getOperation();
				int[] weight = where[i].getWeight();
				char[][] keywords = where[i].getKeywords();
				// The keywords array taken from the clause gets the remaining text in slot 0 and
				// is reused for the replacement clause, which keeps the field, operation and
				// weights.
				keywords[0] = result.getRemainQuery().toCharArray();
				where[i] = new WhereSet(whereField, op, keywords, weight);
			}
		}

		// The top-level search keyword also becomes the analyzer's remaining text.
		query.setFilter(newFilters);
		query.setWhere(where);
		query.setSearchKeyword(result.getRemainQuery().toCharArray());

		if (query.isPrintQuery()) {
			System.out.println("after modified");
			System.out.println(query);
		}
	}

	/**
	 * Picks the term to analyze in priority order. An explicit searchTerm value comes first.
	 * Without QA_FIELD, the first plain where clause is used; with QA_FIELD, the first plain
	 * clause on that field. Within the chosen clause the first non-empty keyword wins. Returns
	 * null when no clause qualifies or the clause has no keywords, and an empty string when all of
	 * its keywords are empty.
	 */
	private String getSearchTerm(Query query) {
		String searchTerm = null;
		if (query.getValue("searchTerm") == null) {
			if (query.getValue("QA_FIELD") == null) {
				WhereSet[] where = query.getWhereFields();
				for (int i = 0; i < where.length; i++) {
					if (!where[i].isOperation()) {
						char[][] keywords = where[i].getKeywords();
						for (int k = 0; k < keywords.length; k++) {
							searchTerm = new String(keywords[k]);
							if (searchTerm != null && searchTerm.length() > 0) {
								return searchTerm;
							}
						}
						// Only the first plain clause is considered; later clauses are not
						// searched even if this one had no non-empty keyword.
						return searchTerm;
					}
				}
			} else {
				WhereSet[] where = query.getWhereFields();
				for (int i = 0; i < where.length; i++) {
					if (!where[i].isOperation()) {
						String fieldName = new String(where[i].getField());
						if (fieldName.equals(query.getValue("QA_FIELD"))) {
							char[][] keywords = where[i].getKeywords();
							for (int k = 0; k < keywords.length; k++) {
								searchTerm = new String(keywords[k]);
								if (searchTerm != null
										&& searchTerm.length() > 0) {
									return searchTerm;
								}
							}
							// The search stops at the first clause on the QA_FIELD field.
							return searchTerm;
						}
					}
				}
			}
		} else {
			searchTerm = query.getValue("searchTerm");
			return searchTerm;
		}
		return searchTerm;
	}

	/**
	 * Reloads the dictionary repository. 'ALL', in any case, reloads everything, and any other
	 * value is passed on as a single dictionary name. A false result becomes an ERROR IRException.
	 */
	private void ReloadJianaDictionary(String dictionary) throws IRException {
		if (dictionary == null) {
			return;
		}

		if (dictionary.equalsIgnoreCase("ALL")) {
			if(!DicRepo.changeAllDic()){
				throw new IRException(IRException.ERROR, "Diver, Jiana reload dictionary error");
			}
		} else {
			if(!DicRepo.changeDic(dictionary)){
				throw new IRException(IRException.ERROR, "Diver, Jiana reload dictionary error");
			}
		}
	}

	/**
	 * Reloads analyzer dictionaries held by HashDic under QA_HOME/dic. 'ALL', in any case, reloads
	 * the .bld and .bmd files found there. Any other value is a path that must resolve inside that
	 * directory before it is reloaded.
	 */
	private void ReloadQADictionary(String dictionary) throws IRException {
		if (dictionary == null) {
			return;
		}

		try {

			if (dictionary.equalsIgnoreCase("ALL")) {
				String dicDir = QueryAnalyzerPool.QA_HOME + "/dic";
				File dicDirFile = new File(dicDir);

				if (dicDirFile.isDirectory()) {
					File[] file = dicDirFile.listFiles();
					for (int i = 0; i < file.length; i++) {
						String name = file[i].getAbsolutePath();
						// Only files with these two extensions are treated as analyzer
						// dictionaries; other files in the directory are skipped.
						if (name.endsWith(".bld") || name.endsWith(".bmd")) {
							HashDic dic = HashDic.getInstance(name);
							// A null instance is skipped rather than treated as an error.
							if (dic != null) {
								dic.reload();
							}
						}
					}
				} else {
					// invalid directory
					throw new IRException(IRException.ERROR,
							"QueryAnalyzer.analyze reload dictionary error : Invalid Directory "
									+ dicDir);
				}
			} else {
				String dicDir = QueryAnalyzerPool.QA_HOME + "/dic";
				boolean inDicDir;
				try {
					// Rejects paths that canonicalize outside the dictionary directory, such as
					// ones climbing out with '..', before HashDic is asked for them.
					inDicDir = isInDirectory(new File(dicDir), new File(dictionary));
				} catch (IOException e) {
					throw new IRException(IRException.ERROR,
							"QueryAnalyzer.analyze reload dictionary error", e);
				}
				if (!inDicDir) {
					throw new IRException(IRException.ERROR,
							"QueryAnalyzer.analyze reload dictionary error : Invalid Dictionary "
									+ dictionary);
				}
				HashDic dic = HashDic.getInstance(dictionary);
				if (dic != null) {
					dic.reload();
				}
			}
		} catch (QueryAnalyzerException e) {
			throw new IRException(IRException.ERROR,
					"QueryAnalyzer.analyze reload dictionary error", e);
		}
	}

	/**
	 * Compares canonical paths, with '.' and '..' resolved. A separator is appended to the base so
	 * that '/qa/dic2/x.bld' is not taken as inside '/qa/dic'. The directory itself also does not
	 * count as inside.
	 */
	private static boolean isInDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Unweighted variant. It follows the same mapping as the weighted overload below, except that
	 * type 1 builds its filter without a weight.
	 */
	public static FilterSet filterMaker(String field, String val1, String val2,
			int modType) throws IRException {
		FilterSet fs = null;

		String min = "0";
		String max = "";

		if (field == null || field.equals(""))
			return fs;

		// Type 0 is a value or a range. A '*' in val1 uses '0' as the lower bound, and a '*' in
		// val2 leaves the upper bound empty. An empty or null val2 gives a single-value filter
		// with code 1; otherwise val1 and val2 form the range. Example: ('*', '500') gives range
		// ['0', '500'].
		if (modType == 0) {
			if (val1.equals("*")) {
				fs = new FilterSet((byte) 3, field, new String[] { min,
						val2 });
			} else if ("*".equals(val2)) {
				fs = new FilterSet((byte) 3, field, new String[] { val1,
						max });
			} else if (val2 == null || val2.equals("")) {
				fs = new FilterSet((byte) 1, field, val1);
			} else {
				fs = new FilterSet((byte) 3, field, new String[] { val1,
						val2 });
			}
		} else if (modType == 1) {
			// Types 1 and 2 split val1 on tabs and '|' into a value list. StringTokenizer drops
			// empty tokens, so 'a\t\tb|c' yields a, b, c.
			StringTokenizer st = new StringTokenizer(val1, "\t|");
			int numToken = st.countTokens();

			String[] dCat = new String[numToken];
			for (int i = 0; i < numToken && st.hasMoreTokens(); i++) {
				dCat[i] = st.nextToken();
			}
			fs = new FilterSet((byte) 21, field, dCat);
		} else if (modType == 2) {
			StringTokenizer st = new StringTokenizer(val1, "\t|");
			int numToken = st.countTokens();

			String[] dCat = new String[numToken];
			for (int i = 0; i < numToken && st.hasMoreTokens(); i++) {
				dCat[i] = st.nextToken();
			}

			// Type 2 always carries weight 1000.
			fs = new FilterSet((byte) 8, field, dCat,
					1000);
		} else if (modType == 3) {
			fs = new FilterSet((byte) 1, field, val1);
		} else {
			// Any type other than 0 to 3 is rejected with a WARN IRException.
			throw new IRException(IRException.WARN,
					"Modifier type is irrelevant");
		}
		return fs;
	}

	/**
	 * Weighted variant used by modify. The weight reaches only type 1 filters; type 2 keeps 1000.
	 */
	public static FilterSet filterMaker(String field, String val1, String val2,
			int modType, int weight) throws IRException {
		FilterSet fs = null;

		String min = "0";
		String max = "";

		if (field == null || field.equals(""))
			return fs;

		if (modType == 0) {
			if (val1.equals("*")) {
				fs = new FilterSet((byte) 3, field, new String[] { min,
						val2 });
			} else if ("*".equals(val2)) {
				fs = new FilterSet((byte) 3, field, new String[] { val1,
						max });
			} else if (val2 == null || val2.equals("")) {
				fs = new FilterSet((byte) 1, field, val1);
			} else {
				fs = new FilterSet((byte) 3, field, new String[] { val1,
						val2 });
			}
		} else if (modType == 1) {
			StringTokenizer st = new StringTokenizer(val1, "\t|");
			int numToken = st.countTokens();

			String[] dCat = new String[numToken];
			for (int i = 0; i < numToken && st.hasMoreTokens(); i++) {
				dCat[i] = st.nextToken();
			}
			fs = new FilterSet((byte) 21, field, dCat, weight);
		} else if (modType == 2) {
			StringTokenizer st = new StringTokenizer(val1, "\t|");
			int numToken = st.countTokens();

			String[] dCat = new String[numToken];
			for (int i = 0; i < numToken && st.hasMoreTokens(); i++) {
				dCat[i] = st.nextToken();
			}

			fs = new FilterSet((byte) 8, field, dCat, 1000);
		} else if (modType == 3) {
			fs = new FilterSet((byte) 1, field, val1);
		} else {
			throw new IRException(IRException.WARN,
					"Modifier type is irrelevant");
		}
		return fs;
	}

	/**
	 * Builds a fixed sample query for main with fourteen selected fields. It has three keyword
	 * clauses on NAME, BRAND and KEY_WD, weighted 500, 100 and 10 and framed by single-code where
	 * entries. It also has one PRICE filter, ordering on SELL_COUNT and grouping on PRICE.
	 */
	public static Query queryMaker(String keyword) {

		SelectSet[] selectSet = new SelectSet[14];
		selectSet[0] = new SelectSet("ID", (byte) 16);
		selectSet[1] = new SelectSet("NAME", (byte) 16);
		selectSet[2] = new SelectSet("GOODS_NM_HDR", (byte) 16);
		selectSet[3] = new SelectSet("GOODS_NM_TAIL", (byte) 16);
		selectSet[4] = new SelectSet("MFR", (byte) 16);
		selectSet[5] = new SelectSet("BRAND", (byte) 16);
		selectSet[6] = new SelectSet("PRICE", (byte) 16);
		selectSet[7] = new SelectSet("CATNM", (byte) 16);
		selectSet[8] = new SelectSet("CATID", (byte) 16);
		selectSet[9] = new SelectSet("COUPON_ID", (byte) 16);
		selectSet[10] = new SelectSet("COUPON_NM", (byte) 16);
		selectSet[11] = new SelectSet("SPE_COUPON_ID", (byte) 16);
		selectSet[12] = new SelectSet("SPE_COUPON_NM", (byte) 16);
		selectSet[13] = new SelectSet("GOODS_IMG", (byte) 16);

		ArrayList<WhereSet> whereList = new ArrayList<WhereSet>();
		whereList.add(new WhereSet((byte) 9));
		whereList.add(new WhereSet("NAME", (byte) 1, keyword,
				500));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("BRAND", (byte) 1, keyword,
				100));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("KEY_WD", (byte) 1, keyword,
				10));
		whereList.add(new WhereSet((byte) 10));

		WhereSet[] whereSet = new WhereSet[whereList.size()];
		for (int i = 0; i < whereList.size(); i++) {
			whereSet[i] = whereList.get(i);
		}

		ArrayList<FilterSet> filterList = new ArrayList<FilterSet>();
		filterList.add(new FilterSet((byte) 1, "PRICE", "1000"));

		FilterSet[] filterSet = null;
		if (filterList != null) {
			filterSet = new FilterSet[filterList.size()];
			for (int i = 0; i < filterList.size(); i++) {
				filterSet[i] = filterList.get(i);
			}
		}

		OrderBySet[] orderbys = new OrderBySet[1];
		orderbys[0] = new OrderBySet(true, "SELL_COUNT", (byte) 98);

		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();

		GroupBySet[] groups = new GroupBySet[1];
		groups[0] = new GroupBySet("PRICE", (byte) 18, "", "");

		Query d4Query = new Query(startTag, endTag);

		d4Query.setSearchOption(10100);
		d4Query.setSelect(selectSet);
		d4Query.setWhere(whereSet);
		d4Query.setFilter(filterSet);
		d4Query.setOrderby(orderbys);
		d4Query.setGroupBy(groups);

		d4Query.setFrom("interpark");
		d4Query.setResult(0, 49);
		d4Query.setDebug(true);
		// With QA_FIELD set to BRAND, getSearchTerm picks the keyword of the BRAND clause.
		d4Query.setValue("QA_FIELD", "BRAND");
		d4Query.setLoggable(true);

		return d4Query;
	}

}
