/*
 * Merges the matches of several single matchers over one tag string into one stream ordered by
 * start position. match hands the same string to each matcher. The first hasNext pulls one match
 * from every matcher and caches its span. Later calls advance only the matcher whose match was
 * returned last, so no match is read twice. start, end and next delegate to that chosen matcher,
 * and reset clears the cached spans so a new round can begin.
 */
package com.seldatix.ir.extension.drama.util.expand;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.Result;

import java.util.ArrayList;

class PatternMatcherSet extends PatternMatcher {
	private ArrayList<PatternMatcherSingle> listPm;
	private ArrayList<String> listNamePm;
	private int [] starts;
	private int [] ends;
	private int [] hasNextFlag;
	boolean first = true;
	int curIdx = 0;
	
	public PatternMatcherSet(String name) {
		super(name);
		init();
	}

	private void init() {
		this.listPm = new ArrayList<PatternMatcherSingle>(1);
		this.listNamePm = new ArrayList<String>(1);
	}

	public void addPm(String name, PatternMatcherSingle pm) {
		// Matchers can be added only before the first hasNext, which sizes the cached arrays;
		// later additions are ignored until reset or clear sets first back to true.
		if(!first) return;
		listNamePm.add(name);
		listPm.add(pm);
	}

	@Override
	public void match(String tagCsv) {
		for(int i=0; i<listNamePm.size(); i++) {
			PatternMatcherSingle pm = listPm.get(i);
			pm.match(tagCsv);
		}
	}

	@Override
	public boolean hasNext() {
		int size = listPm.size();
		if(first) {
			starts = new int[size];
			ends = new int[size];
			hasNextFlag = new int[size];
			
			for(int i=0; i<size; i++) {
				// Integer.MAX_VALUE marks a matcher with no pending match, so it can never win the
				// earliest-start comparison below.
				starts[i] = Integer.MAX_VALUE;
				ends[i] = Integer.MAX_VALUE;
				hasNextFlag[i] = 1;
			}

			for(int i=0; i<size; i++) {
				PatternMatcherSingle pm= listPm.get(i);
				boolean find = pm.hasNext();
				
				if(find) {
					starts[i] = pm.start();
					ends[i] = pm.end();
				}
				else {
					hasNextFlag[i] = 0;
				}
			}
			
			first = false;
		}
		else {
			PatternMatcherSingle pm= listPm.get(curIdx);
			// 이전에서 찾던 pm를 이용해 새로 찾기..
			hasNextFlag[curIdx] = pm.hasNext() ? 1 : 0;	// 마지막일 때를 대비
			if(hasNextFlag[curIdx] > 0) {
				starts[curIdx] = pm.start();
				ends[curIdx] = pm.end();
			}
			else {
				starts[curIdx] = ends[curIdx] = Integer.MAX_VALUE;
			}
		}
		
		// 시작이 가장 앞선 pm 선택, 시작이 같으면 끝이 더 뒤인 pm 우선
		int minIdx = 0;
		// Example: spans (3,9) and (3,12) tie on start, so the one ending at 12 is chosen; a span
		// (2,5) would beat both.
		for(int i=1; i<size; i++) {
			if(starts[minIdx] < starts[i]) {
				;
			}
			else if(starts[minIdx] > starts[i]) {
				minIdx = i;
			}
			else {
				if(ends[minIdx] < ends[i]) {
					minIdx = i;
				}
			}
		}
		PatternMatcherSingle minPm = listPm.get(minIdx);
		if(hasNextFlag[minIdx] > 0) {
			starts[minIdx] = minPm.start();
			ends[minIdx] = minPm.end();
			curIdx = minIdx;
		}
		else {
			starts[minIdx] = ends[minIdx] = Integer.MAX_VALUE;
			curIdx = Integer.MAX_VALUE;
		}
		
		return hasNextFlag[minIdx] > 0 ? true : false;
	}
	
	@Override
	public int start() {
		return listPm.get(curIdx).start();
	}

	@Override
	public int end() {
		return listPm.get(curIdx).end();
	}

	public void clear() {
		listPm.clear();
		listNamePm.clear();
		reset();
	}

	public void reset() {
		starts = null;
		ends = null;
		hasNextFlag = null;
		first = true;
		curIdx = 0;
	}

	@Override
	public boolean next(Result fullResult, CharVector result) {
		return listPm.get(curIdx).next(fullResult, result);
	}

}
