/*
 * Maps derivative types to seekers: UKALL and NOUNSEQ each get their own seeker, and any other
 * type yields null and is skipped.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.term.TermDerivativeType;

import java.util.List;

public class NextTermSeekerFactory {
	public static NextTermSeeker createNextTermSeeker(TermDerivativeType termDvType) {
		if(termDvType.equals(TermDerivativeType.UKALL)) {
			return new UkallSeeker();
		} else if(termDvType.equals(TermDerivativeType.NOUNSEQ)) {
			return new NounSeqSeeker();
		} else {
			return null;
		}
	}
	
	public static NextTermSeekers createNextTermSeekers(List<TermDerivativeType> termTypes) throws IRException {
		NextTermSeekers ntss = new NextTermSeekers();
		for(int i=0; i<termTypes.size(); i++) {
			NextTermSeeker nts = createNextTermSeeker(termTypes.get(i));
			if(nts!=null)
				ntss.add(nts);
		}
		// The group is new with current at 0, so this holds only if a seeker was added; for no
		// known types, null is returned.
		if(ntss.hasNextSeeker())
			return ntss;
		else
			return null;
	}
}
