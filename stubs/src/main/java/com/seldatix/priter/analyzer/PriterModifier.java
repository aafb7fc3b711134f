// Stand-in for the outside personal-information filter library com.seldatix.priter, written from this program's calls.
package com.seldatix.priter.analyzer;

/** Masks the personal data of a PriterResult whose kind is among the flags. */
public class PriterModifier {
	private int flag = 0xFFFF;

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The text with every letter and digit of each found span replaced by '*' (the domain of an
	 * e-mail address is kept), or null when nothing is to be masked.
	 */
	public String hide(PriterResult result) {
		char[] out = null;
		for (int[] f : result.found) {
			if ((f[0] & flag) == 0)
				continue;
			if (out == null)
				out = result.text.clone();
			int end = f[2];
			if (f[0] == PRITER2.EMAIL) {
				for (int i = f[1]; i < f[2]; i++) {
					if (out[i] == '@')
						end = i;
				}
			}
			for (int i = f[1]; i < end; i++) {
				if (Character.isLetterOrDigit(out[i]))
					out[i] = '*';
			}
		}
		return out == null ? null : new String(out);
	}
}
