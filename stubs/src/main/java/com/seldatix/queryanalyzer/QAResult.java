// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer, written from this program's calls.
package com.seldatix.queryanalyzer;

import java.util.ArrayList;
import java.util.List;

/** The attributes found in a query, in the order first found, and the query words left over. */
public class QAResult {
	final List<AVResult> results = new ArrayList<AVResult>();
	String remainQuery = "";

	public int getResultCount() {
		return results.size();
	}

	public AVResult getResult(int i) {
		return results.get(i);
	}

	public String getRemainQuery() {
		return remainQuery;
	}
}
