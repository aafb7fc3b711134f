package com.seldatix.ir.extension.category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One category recommended for a keyword, with the number of the entry's keywords that must match.
 */
public class RecommendCategoryInfo {
	private final String term;
	private final int matchProb;
	private final String category;

	public RecommendCategoryInfo(String term, int matchProb, String category) {
		this.term = term;
		this.matchProb = matchProb;
		this.category = category;
	}

	public String getTerm() {
		return term;
	}

	public int getMatchProb() {
		return matchProb;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * The keys of the map ordered by their values, ascending or descending.
	 */
	public static List<RecommendCategoryInfo> sortByValue(final Map<RecommendCategoryInfo, Float> map, final boolean ascending) {
		List<RecommendCategoryInfo> list = new ArrayList<RecommendCategoryInfo>(map.keySet());
		Collections.sort(list, new Comparator<RecommendCategoryInfo>() {
			public int compare(RecommendCategoryInfo o1, RecommendCategoryInfo o2) {
				return ascending ? map.get(o1).compareTo(map.get(o2)) : map.get(o2).compareTo(map.get(o1));
			}
		});
		return list;
	}
}
