/*
 * Feeds extracted terms of one index field to the term-derivative adders supplied by a
 * TermDerivativeManager. Either initKoreanTermExtractorManager or initTermExtractorManager must
 * run before any extraction, because only they initialize the manager and fetch its adders. The
 * Korean variant also builds next-term seekers from the Korean-relevant term types and installs
 * them on the extractor. termFreqExtractor sends one buffer to every TERM_FREQ adder, while
 * UKALLAndNounSequenceExtractor walks the seekers, picks the adder whose type matches each one and
 * passes the extractor's other terms to it.
 */
package com.seldatix.ir.core.index.term;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.korean.AbstractKoreanExtractor;
import com.seldatix.ir.core.index.term.adder.TermDerivativeAdder;
import com.seldatix.ir.core.index.term.adder.TermDerivativeAdders;
import com.seldatix.ir.core.index.term.seeker.NextTermSeekerFactory;
import com.seldatix.ir.core.index.term.seeker.NextTermSeekers;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.LinkedList;
import java.util.List;

public class IndexFieldTermExtractorManager {
	private TermDerivativeManager termDvManager;
	private TermDerivativeAdders<CharVector> termAdders;
	/**
	 * Scratch cursor shared by both extraction loops; its value after a loop is whatever the last
	 * scan left.
	 */
	private TermDerivativeAdder<CharVector> termAdder;
	private NextTermSeekers termSeekers;

	
	public IndexFieldTermExtractorManager(CollectionSettingType cs, String name, boolean isFull) throws IRException {
		termDvManager = new TermDerivativeManager<CharVector>(cs, name, isFull);
	}
	
	
	public void initKoreanTermExtractorManager(TermExtractor extractor) throws IRException {
		List<TermDerivativeType> termTypes = termDvManager.getTermTypes();
		List<TermDerivativeType> ntsTermTypes = new LinkedList<TermDerivativeType>();
		
		for (int i = 0; i < termTypes.size(); i++) {
			TermDerivativeType ntsTermType = termTypes.get(i);
			if(NextTermSeekers.hasTermDerivativeTypesForKorean(ntsTermType)) {
				//일반 한글 색인의 경우 : UKALL(명사체언, 용언어근, 말음생략용언어근, 어근) + if(usingNounSequence) {명사연속} 
				ntsTermTypes.add(ntsTermType);
			}
		}
		
		NextTermSeekers ntss = null;
		ntss = NextTermSeekerFactory.createNextTermSeekers(ntsTermTypes);
		// When no seeker is created, termSeekers stays null and UKALLAndNounSequenceExtractor does
		// nothing.
		if(ntss != null) {
			// The extractor must be an AbstractKoreanExtractor here, or the cast throws
			// ClassCastException.
			AbstractKoreanExtractor koreanExtractor = (AbstractKoreanExtractor)extractor;
			koreanExtractor.setNextTermSeekers(ntss);
			termSeekers = koreanExtractor.getNextTermSeekers();
		}
		
		termDvManager.initialize();
		termAdders = termDvManager.getTermAdders();
	}
	
	
	
	public void initTermExtractorManager() throws IRException {
		termDvManager.initialize();
		termAdders = termDvManager.getTermAdders();
	}
	
	
	
	/**
	 * Field 값의  Term을  추출하기 위해 termFreqType index 빌드
	 * 
	 * */
	public void termFreqExtractor(CharVector termBuffer) throws IRException {
		termAdders.reset();
		
		// Every adder is visited, so all TERM_FREQ adders receive the same buffer.
		while((termAdder = termAdders.getNext()) != null) {
			if(termAdder.getTermType().equals(TermDerivativeType.TERM_FREQ)) {
				termAdder.addTerm(termBuffer);
			}
		}
	}
	
	
	
	
	public void UKALLAndNounSequenceExtractor(TermExtractor extractor) throws IRException{
		CharVector otherTermBuffer = new CharVector();
		
		if(termSeekers!=null) {
			termSeekers.reset();
			
			while(termSeekers.hasNextSeeker()){
				termAdders.reset();
				// Stops at the first adder whose type equals the current seeker's type; if none
				// matches, termAdder ends as null.
				while((termAdder=termAdders.getNext()) != null) {
					if(termAdder.getTermType().equals(termSeekers.getCurrentSeeker().getType())) {
						break;
					}
				}
				
				// nextOthers is called before the null check, so one term is read from the
				// extractor even when no adder matched.
				while(extractor.nextOthers(otherTermBuffer) && termAdder != null) {
					termAdder.addTerm(otherTermBuffer);
				}
				
				termSeekers.nextSeeker();
			}
		}
	}
	
	
	
	
	public void close() throws IRException {
		termDvManager.close();
	}
	
}
