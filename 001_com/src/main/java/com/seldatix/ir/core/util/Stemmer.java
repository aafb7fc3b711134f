package com.seldatix.ir.core.util;

/**
 * Porter 알고리즘으로 영어 단어의 어간을 구한다. add 로 단어를 넣고 stem 을 부르면
 * getResultBuffer 의 앞 getResultLength 글자가 어간이 된다. 대문자로만 된 단어는 대문자 어간을
 * 돌려준다.
 */
public class Stemmer {

	private char[] b = new char[50];
	/** length of the word in b */
	private int i;
	/** end of the stem while stemming */
	private int k;
	/** general offset into the word */
	private int j;
	private boolean upper;

	/**
	 * Sets the word to stem: the first length chars of w.
	 */
	public void add(char[] w, int length) {
		if (length > b.length) {
			b = new char[length + 10];
		}
		boolean hasLower = false;
		boolean hasUpper = false;
		for (int c = 0; c < length; c++) {
			char ch = w[c];
			hasLower |= Character.isLowerCase(ch);
			hasUpper |= Character.isUpperCase(ch);
			b[c] = Character.toLowerCase(ch);
		}
		i = length;
		upper = hasUpper && !hasLower;
	}

	public char[] getResultBuffer() {
		return b;
	}

	public int getResultLength() {
		return i;
	}

	@Override
	public String toString() {
		return new String(b, 0, i);
	}

	/**
	 * Stems the word given to add. Words of one or two letters are left as they are.
	 */
	public void stem() {
		k = i - 1;
		if (k > 1) {
			step1ab();
			if (k > 0) {
				step1c();
				step2();
				step3();
				step4();
				step5();
			}
		}
		i = k + 1;
		if (upper) {
			for (int c = 0; c < i; c++) {
				b[c] = Character.toUpperCase(b[c]);
			}
		}
	}

	private boolean cons(int pos) {
		switch (b[pos]) {
		case 'a': case 'e': case 'i': case 'o': case 'u':
			return false;
		case 'y':
			return pos == 0 ? true : !cons(pos - 1);
		default:
			return true;
		}
	}

	/**
	 * Number of vowel-consonant sequences in b[0..j].
	 */
	private int m() {
		int n = 0;
		int pos = 0;
		while (true) {
			if (pos > j) return n;
			if (!cons(pos)) break;
			pos++;
		}
		pos++;
		while (true) {
			while (true) {
				if (pos > j) return n;
				if (cons(pos)) break;
				pos++;
			}
			pos++;
			n++;
			while (true) {
				if (pos > j) return n;
				if (!cons(pos)) break;
				pos++;
			}
			pos++;
		}
	}

	private boolean vowelInStem() {
		for (int pos = 0; pos <= j; pos++) {
			if (!cons(pos)) return true;
		}
		return false;
	}

	private boolean doublec(int pos) {
		if (pos < 1) return false;
		if (b[pos] != b[pos - 1]) return false;
		return cons(pos);
	}

	/**
	 * consonant-vowel-consonant ending at pos, the last not w, x or y (as in hop, not in snow).
	 */
	private boolean cvc(int pos) {
		if (pos < 2 || !cons(pos) || cons(pos - 1) || !cons(pos - 2)) return false;
		char ch = b[pos];
		return !(ch == 'w' || ch == 'x' || ch == 'y');
	}

	private boolean ends(String s) {
		int l = s.length();
		int o = k - l + 1;
		if (o < 0) return false;
		for (int c = 0; c < l; c++) {
			if (b[o + c] != s.charAt(c)) return false;
		}
		j = k - l;
		return true;
	}

	/**
	 * Replaces b[j+1..k] with s.
	 */
	private void setto(String s) {
		int l = s.length();
		int o = j + 1;
		if (o + l > b.length) {
			char[] nb = new char[o + l + 10];
			System.arraycopy(b, 0, nb, 0, b.length);
			b = nb;
		}
		for (int c = 0; c < l; c++) {
			b[o + c] = s.charAt(c);
		}
		k = j + l;
	}

	private void r(String s) {
		if (m() > 0) setto(s);
	}

	/**
	 * Plurals and -ed or -ing: caresses -> caress, ponies -> poni, feed -> feed, agreed -> agree,
	 * hopping -> hop, filing -> file.
	 */
	private void step1ab() {
		if (b[k] == 's') {
			if (ends("sses")) k -= 2;
			else if (ends("ies")) setto("i");
			else if (b[k - 1] != 's') k--;
		}
		if (ends("eed")) {
			if (m() > 0) k--;
		} else if ((ends("ed") || ends("ing")) && vowelInStem()) {
			k = j;
			if (ends("at")) setto("ate");
			else if (ends("bl")) setto("ble");
			else if (ends("iz")) setto("ize");
			else if (doublec(k)) {
				k--;
				char ch = b[k];
				if (ch == 'l' || ch == 's' || ch == 'z') k++;
			} else if (m() == 1 && cvc(k)) setto("e");
		}
	}

	/**
	 * Terminal y becomes i when there is another vowel in the stem.
	 */
	private void step1c() {
		if (ends("y") && vowelInStem()) b[k] = 'i';
	}

	/**
	 * Double suffixes to single ones: -ization -> -ize, -ational -> -ate, and so on.
	 */
	private void step2() {
		if (k == 0) return;
		switch (b[k - 1]) {
		case 'a':
			if (ends("ational")) { r("ate"); break; }
			if (ends("tional")) { r("tion"); break; }
			break;
		case 'c':
			if (ends("enci")) { r("ence"); break; }
			if (ends("anci")) { r("ance"); break; }
			break;
		case 'e':
			if (ends("izer")) { r("ize"); break; }
			break;
		case 'l':
			if (ends("bli")) { r("ble"); break; }
			if (ends("alli")) { r("al"); break; }
			if (ends("entli")) { r("ent"); break; }
			if (ends("eli")) { r("e"); break; }
			if (ends("ousli")) { r("ous"); break; }
			break;
		case 'o':
			if (ends("ization")) { r("ize"); break; }
			if (ends("ation")) { r("ate"); break; }
			if (ends("ator")) { r("ate"); break; }
			break;
		case 's':
			if (ends("alism")) { r("al"); break; }
			if (ends("iveness")) { r("ive"); break; }
			if (ends("fulness")) { r("ful"); break; }
			if (ends("ousness")) { r("ous"); break; }
			break;
		case 't':
			if (ends("aliti")) { r("al"); break; }
			if (ends("iviti")) { r("ive"); break; }
			if (ends("biliti")) { r("ble"); break; }
			break;
		case 'g':
			if (ends("logi")) { r("log"); break; }
			break;
		default:
			break;
		}
	}

	/**
	 * -ic-, -full, -ness and the like.
	 */
	private void step3() {
		switch (b[k]) {
		case 'e':
			if (ends("icate")) { r("ic"); break; }
			if (ends("ative")) { r(""); break; }
			if (ends("alize")) { r("al"); break; }
			break;
		case 'i':
			if (ends("iciti")) { r("ic"); break; }
			break;
		case 'l':
			if (ends("ical")) { r("ic"); break; }
			if (ends("ful")) { r(""); break; }
			break;
		case 's':
			if (ends("ness")) { r(""); break; }
			break;
		default:
			break;
		}
	}

	/**
	 * Takes off -ant, -ence and the like in context <c>vcvc<v>.
	 */
	private void step4() {
		if (k == 0) return;
		switch (b[k - 1]) {
		case 'a':
			if (ends("al")) break;
			return;
		case 'c':
			if (ends("ance")) break;
			if (ends("ence")) break;
			return;
		case 'e':
			if (ends("er")) break;
			return;
		case 'i':
			if (ends("ic")) break;
			return;
		case 'l':
			if (ends("able")) break;
			if (ends("ible")) break;
			return;
		case 'n':
			if (ends("ant")) break;
			if (ends("ement")) break;
			if (ends("ment")) break;
			if (ends("ent")) break;
			return;
		case 'o':
			if (ends("ion") && j >= 0 && (b[j] == 's' || b[j] == 't')) break;
			if (ends("ou")) break;
			return;
		case 's':
			if (ends("ism")) break;
			return;
		case 't':
			if (ends("ate")) break;
			if (ends("iti")) break;
			return;
		case 'u':
			if (ends("ous")) break;
			return;
		case 'v':
			if (ends("ive")) break;
			return;
		case 'z':
			if (ends("ize")) break;
			return;
		default:
			return;
		}
		if (m() > 1) k = j;
	}

	/**
	 * Removes a final -e if m() > 1, and changes -ll to -l if m() > 1.
	 */
	private void step5() {
		j = k;
		if (b[k] == 'e') {
			int a = m();
			if (a > 1 || a == 1 && !cvc(k - 1)) k--;
		}
		if (b[k] == 'l' && doublec(k) && m() > 1) k--;
	}
}
