// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer, written from this program's calls.
package com.seldatix.queryanalyzer;

import com.seldatix.queryanalyzer.dic.HashDic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds attribute values in a search query. The attributes are listed in home/qa.conf, one a line
 * as NAME TAB COLLECTION (or *) TAB FIELD TAB MODTYPE TAB SOURCE, where SOURCE is a dictionary file
 * under home (a list dictionary, or a *.bmd map dictionary whose value is "v" or "v1~v2") or
 * NUMBER:unit|unit for amounts such as 10만원이상, 100만원이하, 10~20만원. Query words (up to three
 * together) that match become the attribute's terms; the other words are the remaining query.
 */
public class QueryAnalyzer {
	private static final Pattern AMOUNT = Pattern.compile(
			"(\\d[\\d,]*(?:\\.\\d+)?)(십만|백만|천만|십|백|천|만|억)?(?:[~-](\\d[\\d,]*(?:\\.\\d+)?)(십만|백만|천만|십|백|천|만|억)?)?(.*?)(이상|이하|초과|미만|부터|까지|이내)?");

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	public QueryAnalyzer(String home) throws QueryAnalyzerException {
		File conf = new File(home, "qa.conf");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(conf), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() == 0 || line.trim().charAt(0) == '#')
						continue;
					String[] f = line.split("\t");
					if (f.length < 5)
						throw new QueryAnalyzerException("Invalid line in " + conf + " : " + line);
					Attribute a = new Attribute(f[0].trim(), f[1].trim(), f[2].trim(), Integer.parseInt(f[3].trim()));
					String source = f[4].trim();
					if (source.startsWith("NUMBER:"))
						a.units = source.substring(7).split("\\|");
					else
						a.dic = HashDic.getInstance(new File(home, source).getPath());
					attributes.add(a);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new QueryAnalyzerException("Cannot read " + conf, e);
		} catch (NumberFormatException e) {
			throw new QueryAnalyzerException("Invalid modifier type in " + conf, e);
		}
	}

	public QAResult analyze(String query, String collection) throws QueryAnalyzerException {
		QAResult result = new QAResult();
		if (query == null || query.trim().length() == 0)
			return result;
		String[] words = query.trim().split("\\s+");
		StringBuilder remain = new StringBuilder();
		AVResult[] found = new AVResult[attributes.size()];
		int i = 0;
		next: while (i < words.length) {
			for (int span = Math.min(3, words.length - i); span > 0; span--) {
				for (int a = 0; a < attributes.size(); a++) {
					Attribute at = attributes.get(a);
					if (!at.collection.equals("*") && !at.collection.equalsIgnoreCase(collection))
						continue;
					ResultTerm term = at.match(words, i, span);
					if (term == null)
						continue;
					if (found[a] == null) {
						found[a] = new AVResult(at.name, at.field, at.modType);
						result.results.add(found[a]);
					}
					add(found[a].terms, term);
					i += span;
					continue next;
				}
			}
			remain.append(remain.length() > 0 ? " " : "").append(words[i++]);
		}
		result.remainQuery = remain.toString();
		return result;
	}

	/** An open lower bound followed by an open upper bound (or the reverse) closes the range. */
	private static void add(List<ResultTerm> terms, ResultTerm t) {
		if (!terms.isEmpty()) {
			ResultTerm last = terms.get(terms.size() - 1);
			if ("*".equals(last.val2) && "*".equals(t.val1) && !"*".equals(last.val1)) {
				last.val2 = t.val2;
				last.text += " " + t.text;
				return;
			}
			if ("*".equals(last.val1) && "*".equals(t.val2) && !"*".equals(last.val2)) {
				last.val1 = t.val1;
				last.text += " " + t.text;
				return;
			}
		}
		terms.add(t);
	}

	private static class Attribute {
		final String name, collection, field;
		final int modType;
		HashDic dic;
		String[] units;

		Attribute(String name, String collection, String field, int modType) {
			this.name = name;
			this.collection = collection;
			this.field = field;
			this.modType = modType;
		}

		ResultTerm match(String[] words, int from, int span) {
			StringBuilder spaced = new StringBuilder(), joined = new StringBuilder();
			for (int i = from; i < from + span; i++) {
				spaced.append(i > from ? " " : "").append(words[i]);
				joined.append(words[i]);
			}
			String text = spaced.toString();
			if (units != null)
				return span == 1 ? amount(text) : null;
			String value = dic.get(text.toCharArray());
			if (value == null && span > 1)
				value = dic.get(joined.toString().toCharArray());
			if (value == null)
				value = dic.get(text.toLowerCase().toCharArray());
			if (value == null)
				return null;
			int tilde = value.indexOf('~');
			return tilde < 0 ? new ResultTerm(text, value, "")
					: new ResultTerm(text, value.substring(0, tilde), value.substring(tilde + 1));
		}

		private ResultTerm amount(String word) {
			Matcher m = AMOUNT.matcher(word);
			if (!m.matches())
				return null;
			boolean unit = false;
			for (String u : units)
				unit |= m.group(5).equals(u);
			if (!unit)
				return null;
			long high = value(m.group(3), m.group(4) != null ? m.group(4) : m.group(2));
			long low = value(m.group(1), m.group(2) != null || m.group(3) == null ? m.group(2) : m.group(4));
			if (m.group(3) != null)
				return new ResultTerm(word, String.valueOf(low), String.valueOf(high));
			String q = m.group(6);
			if (q == null)
				return new ResultTerm(word, String.valueOf(low), "");
			if (q.equals("이상") || q.equals("부터"))
				return new ResultTerm(word, String.valueOf(low), "*");
			if (q.equals("초과"))
				return new ResultTerm(word, String.valueOf(low + 1), "*");
			if (q.equals("미만"))
				return new ResultTerm(word, "*", String.valueOf(low - 1));
			return new ResultTerm(word, "*", String.valueOf(low));
		}

		private static long value(String number, String multiplier) {
			if (number == null)
				return 0;
			double v = Double.parseDouble(number.replace(",", ""));
			if (multiplier != null) {
				switch (multiplier) {
				case "십": v *= 10; break;
				case "백": v *= 100; break;
				case "천": v *= 1000; break;
				case "만": v *= 10000; break;
				case "십만": v *= 100000; break;
				case "백만": v *= 1000000; break;
				case "천만": v *= 10000000; break;
				case "억": v *= 100000000; break;
				}
			}
			return Math.round(v);
		}
	}
}
