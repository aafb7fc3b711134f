// Stand-in for the outside named-entity extractor library com.seldatix.plot, written from this program's calls.
package com.seldatix.plot;

import com.seldatix.dqdic.util.CharVector;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Person, organization, location, country and issue names in Korean text. The nouns at the head of
 * each eojeol (found by Jiana) are looked up in the dictionaries ploHome/PERSON.dic,
 * ORGANIZATION.dic, LOCATION.dic, COUNTRY.dic and ISSUE.dic (UTF-8, one name a line); otherwise
 * rules name a person (a three-syllable name with a surname, before a title such as 씨 or 대표), an organization
 * or a location (by its last word: 은행, 대학교, 시, 구, ...) and a country (by a built-in list).
 */
public class PLOT {
	private static final String[] TYPES = { "PERSON", "ORGANIZATION", "LOCATION", "COUNTRY", "ISSUE" };

	private final Map<String, String> dic = new HashMap<String, String>();
	private Jiana jiana;

	public void init(String ploHome) {
		for (String type : TYPES) {
			File f = new File(ploHome, type + ".dic");
			if (!f.isFile())
				continue;
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() > 0 && line.charAt(0) != '#')
							dic.put(line.trim(), type);
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				System.out.println("PLOT : cannot read " + f + " : " + e.getMessage());
			}
		}
	}

	public void jianaInit(String jianaHome) {
		jiana = new Jiana();
		jiana.init(jianaHome);
	}

	public PLOTResult analyze(char[] text) {
		PLOTResult result = new PLOTResult();
		Result r = jiana.analyze(text);
		for (int e = 0; e < r.eojCnt; e++) {
			int m = r.getEojStart(e), last = m - 1;
			while (last < r.getEojEnd(e) && isNoun(r.getMorphTag(last + 1, 0)))
				last++;
			if (last < m)
				continue;
			int start = r.morphStarts[m];
			CharVector lastCv = r.getMorphCv(last);
			int end = lastCv.start + lastCv.length;
			String w = new String(text, start, end - start);
			String type = dic.get(w);
			if (type != null) {
				result.add(w, type, "DIC", start, end);
				continue;
			}
			String person = person(w, e + 1 < r.eojCnt ? r.getEojString(e + 1) : "");
			if (person != null) {
				result.add(person, "PERSON", "RULE", start, start + person.length());
			} else if (COUNTRIES.contains(w)) {
				result.add(w, "COUNTRY", "RULE", start, end);
			} else if (endsWith(w, ORG_SUFFIXES, 1)) {
				result.add(w, "ORGANIZATION", "RULE", start, end);
			} else if (endsWith(w, LOC_SUFFIXES, 2)) {
				result.add(w, "LOCATION", "RULE", start, end);
			} else {
				for (int k = m; k <= last; k++) {
					String part = r.getMorphCv(k).toString();
					if (dic.containsKey(part))
						result.add(part, dic.get(part), "DIC", r.morphStarts[k], r.morphStarts[k] + part.length());
				}
			}
		}
		return result;
	}

	public void fine() {
		if (jiana != null)
			jiana.fine();
	}

	/** The name when w is a surname and given name, followed by a title in w or in the next eojeol. */
	private static String person(String w, String next) {
		for (String title : TITLES) {
			if (w.endsWith(title) && isName(w.substring(0, w.length() - title.length())))
				return w.substring(0, w.length() - title.length());
		}
		if (isName(w)) {
			for (String title : TITLES) {
				if (next.startsWith(title))
					return w;
			}
		}
		return null;
	}

	private static boolean isName(String w) {
		if (w.length() != 3 && !(w.length() == 4 && DOUBLE_SURNAMES.contains(w.substring(0, 2))))
			return false;
		for (int i = 0; i < w.length(); i++) {
			if (w.charAt(i) < 0xAC00 || w.charAt(i) > 0xD7A3)
				return false;
		}
		return w.length() == 4 || SURNAMES.indexOf(w.charAt(0)) >= 0;
	}

	/** w ends with one of the suffixes and has at least one more syllable, or more for a one-syllable suffix. */
	private static boolean endsWith(String w, List<String> suffixes, int more) {
		for (String s : suffixes) {
			if (w.endsWith(s) && w.length() >= s.length() + (s.length() == 1 ? more : 1))
				return true;
		}
		return false;
	}

	private static boolean isNoun(int tag) {
		return tag == 5 || tag == 6 || tag == 10 || tag == 15;
	}

	private static final String SURNAMES = "김이박최정강조윤장임한오서신권황안송류유홍전고문양손배백허남심노하곽성차주우구민진지엄채원천방공현함변염여추도소석선설마길연위표명기반라왕금옥육인맹제모탁국어은편용예봉경사부가복태목형피두감음빈동온호범좌팽승간상갈단견당화창";
	private static final Set<String> DOUBLE_SURNAMES = new HashSet<String>(Arrays.asList("남궁", "황보", "제갈", "선우", "독고",
			"사공", "서문", "동방"));
	private static final List<String> TITLES = Arrays.asList("대통령", "위원장", "회장", "사장", "대표", "이사", "부장", "과장",
			"장관", "차관", "의원", "총리", "시장", "지사", "교수", "박사", "선생", "기자", "감독", "선수", "변호사", "검사", "판사",
			"작가", "배우", "가수", "씨", "님");
	private static final List<String> ORG_SUFFIXES = Arrays.asList("위원회", "연구소", "연구원", "대학교", "협회", "재단", "은행",
			"그룹", "전자", "증권", "보험", "공사", "공단", "병원", "학교", "대학", "방송", "신문", "일보", "기업", "회사", "주식회사",
			"조합", "학회", "정당", "당", "부", "청", "처");
	private static final List<String> LOC_SUFFIXES = Arrays.asList("특별시", "광역시", "자치도", "공항", "항구", "시", "도",
			"군", "구", "동", "읍", "면", "리", "역", "산", "강", "섬");
	private static final Set<String> COUNTRIES = new HashSet<String>(Arrays.asList("한국", "대한민국", "북한", "미국", "일본",
			"중국", "러시아", "영국", "프랑스", "독일", "이탈리아", "스페인", "캐나다", "호주", "인도", "브라질", "멕시코", "베트남",
			"태국", "필리핀", "인도네시아", "말레이시아", "싱가포르", "대만", "홍콩", "몽골", "이스라엘", "이란", "이라크", "터키",
			"이집트", "사우디아라비아", "아르헨티나", "칠레", "네덜란드", "벨기에", "스위스", "스웨덴", "노르웨이", "덴마크", "핀란드",
			"폴란드", "우크라이나", "그리스", "포르투갈", "오스트리아", "뉴질랜드", "남아프리카공화국"));
}
