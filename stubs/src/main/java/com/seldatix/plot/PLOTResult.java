// Stand-in for the outside named-entity extractor library com.seldatix.plot, written from this program's calls.
package com.seldatix.plot;

import java.util.ArrayList;
import java.util.List;

/**
 * Named entities found in one text, in text order. getPattern holds four strings an entity: its
 * type (PERSON, ORGANIZATION, LOCATION, COUNTRY, ISSUE), how it was found (DIC or RULE), and its
 * start and end offsets.
 */
public class PLOTResult {
	final List<String> ne = new ArrayList<String>();
	final List<String> pattern = new ArrayList<String>();

	void add(String entity, String type, String source, int start, int end) {
		ne.add(entity);
		pattern.add(type);
		pattern.add(source);
		pattern.add(String.valueOf(start));
		pattern.add(String.valueOf(end));
	}

	public int getNENum() {
		return ne.size();
	}

	public String[] getNE() {
		return ne.toArray(new String[ne.size()]);
	}

	public String[] getPattern() {
		return pattern.toArray(new String[pattern.size()]);
	}

	public static String print(PLOTResult r) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < r.ne.size(); i++) {
			sb.append(r.ne.get(i)).append('\t').append(r.pattern.get(i * 4)).append('\t').append(r.pattern.get(i * 4 + 1))
					.append('\t').append(r.pattern.get(i * 4 + 2)).append('-').append(r.pattern.get(i * 4 + 3)).append('\n');
		}
		return sb.toString();
	}
}
