// Stand-in for the outside personal-information filter library com.seldatix.priter, written from this program's calls.
package com.seldatix.priter.analyzer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds personal data in text. Each kind is a flag bit; the option selects the kinds looked for.
 * The conf file (optional) adds or replaces patterns, one a line as "bit TAB regular expression"
 * with the bit in decimal or 0x hex; lines starting with '#' are comments.
 */
public class PRITER2 {
	public static final int RESIDENT_NO = 0x0001, FOREIGNER_NO = 0x0002, PASSPORT_NO = 0x0004, DRIVER_LICENSE_NO = 0x0008,
			MOBILE_PHONE = 0x0010, PHONE = 0x0020, EMAIL = 0x0040, BIRTH_DATE = 0x0080, CARD_NO = 0x0100,
			ACCOUNT_NO = 0x0200, BUSINESS_NO = 0x0400, IP_ADDRESS = 0x0800, CAR_NO = 0x1000;

	private static final String D = "(?<![0-9])", E = "(?![0-9])";

	private final int option;
	/** In order of priority: an earlier kind wins a span that overlaps a later one. */
	private final Map<Integer, Pattern> patterns = new LinkedHashMap<Integer, Pattern>();

	public PRITER2(int option, String confFile, String encoding) {
		this.option = option;
		patterns.put(RESIDENT_NO, Pattern.compile(D + "\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])[- ]?[1-4]\\d{6}" + E));
		patterns.put(FOREIGNER_NO, Pattern.compile(D + "\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])[- ]?[5-8]\\d{6}" + E));
		patterns.put(DRIVER_LICENSE_NO, Pattern.compile(D + "\\d{2}[- ]\\d{2}[- ]\\d{6}[- ]\\d{2}" + E));
		patterns.put(CARD_NO, Pattern.compile(D + "\\d{4}[- ]\\d{4}[- ]\\d{4}[- ]\\d{4}" + E));
		patterns.put(BUSINESS_NO, Pattern.compile(D + "\\d{3}-\\d{2}-\\d{5}" + E));
		patterns.put(MOBILE_PHONE, Pattern.compile(D + "01[016789][- .)]?\\d{3,4}[- .]?\\d{4}" + E));
		patterns.put(PHONE, Pattern.compile(D + "0(2|[3-6][1-5]|70)[- .)]\\d{3,4}[- .]\\d{4}" + E));
		patterns.put(ACCOUNT_NO, Pattern.compile(D + "\\d{3,6}-\\d{2,6}-\\d{2,7}(-\\d{1,3})?" + E));
		patterns.put(PASSPORT_NO, Pattern.compile("(?<![A-Za-z0-9])[A-Z]{1,2}\\d{7,8}" + E));
		patterns.put(EMAIL, Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}"));
		patterns.put(BIRTH_DATE, Pattern.compile(D + "(19|20)\\d{2}[-./](0?[1-9]|1[0-2])[-./](0?[1-9]|[12]\\d|3[01])" + E));
		patterns.put(IP_ADDRESS, Pattern.compile(D + "(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}" + E));
		patterns.put(CAR_NO, Pattern.compile(D + "\\d{2,3}[가-힣]\\s?\\d{4}" + E));
		readConf(confFile, encoding);
	}

	private void readConf(String confFile, String encoding) {
		if (confFile == null || !new File(confFile).isFile())
			return;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(confFile), encoding));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					int tab = line.indexOf('\t');
					if (line.trim().length() == 0 || line.charAt(0) == '#' || tab < 0)
						continue;
					patterns.put(Integer.decode(line.substring(0, tab).trim()), Pattern.compile(line.substring(tab + 1).trim()));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			System.out.println("PRITER2 : cannot read " + confFile + " : " + e.getMessage());
		} catch (RuntimeException e) {
			System.out.println("PRITER2 : invalid line in " + confFile + " : " + e.getMessage());
		}
	}

	/**
	 * Finds the selected kinds in text; all = false stops at the first. A card number must pass the
	 * Luhn check.
	 */
	public PriterResult filt(char[] text, boolean all) {
		PriterResult result = new PriterResult(text);
		if (text == null)
			return result;
		boolean[] used = new boolean[text.length];
		String s = new String(text);
		for (Map.Entry<Integer, Pattern> p : patterns.entrySet()) {
			if ((p.getKey() & option) == 0)
				continue;
			Matcher m = p.getValue().matcher(s);
			find: while (m.find()) {
				for (int i = m.start(); i < m.end(); i++) {
					if (used[i])
						continue find;
				}
				if (p.getKey() == CARD_NO && !luhn(m.group()))
					continue;
				for (int i = m.start(); i < m.end(); i++)
					used[i] = true;
				result.found.add(new int[] { p.getKey(), m.start(), m.end() });
				if (!all)
					return result;
			}
		}
		return result;
	}

	private static boolean luhn(String number) {
		int sum = 0;
		boolean second = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			char c = number.charAt(i);
			if (c < '0' || c > '9')
				continue;
			int d = c - '0';
			if (second && (d *= 2) > 9)
				d -= 9;
			sum += d;
			second = !second;
		}
		return sum % 10 == 0;
	}
}
