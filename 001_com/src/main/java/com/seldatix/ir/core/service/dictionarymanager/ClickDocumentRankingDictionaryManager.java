/*
 * Answers lookups on a click-based document ranking dictionary held by the
 * FeedbackLogDictionaryManager base class, keyed first by a group string (extInfos) and then by
 * keyword. Single lookups go through get, which holds rl. The aggregate methods walk the group and
 * keyword key sets and call get for each pair. getKeywordByClickCountSum totals clicks per keyword
 * for one group, or for all groups when given "*". getTotalElement merges per-document click
 * counts across groups and re-ranks them by descending clicks with sort0. create and readFrom
 * supply an empty dictionary or one read from a stream.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingEntry;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRanking;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClickDocumentRankingDictionaryManager extends FeedbackLogDictionaryManager<ClickDocumentRankingDictionary> {

    /**
     * Calls the base class's no-argument constructor implicitly, so no dictionary file is opened
     * here.
     */
    protected ClickDocumentRankingDictionaryManager() {
    	// Do nothing
    }
	
	public ClickDocumentRankingDictionaryManager(File f, boolean create) throws IRException {
		super(f, create);
	}

	public ClickDocumentRankingFeedbackElement get(String extInfos, String keyword) throws IOException, IRException {
		return get(extInfos.toCharArray(), keyword.toCharArray());
	}
	/**
	 * Holds rl for both lookups, and the finally block releases it even if a lookup throws. An
	 * unknown group gives null; for an unknown keyword the result is whatever entry.get returns.
	 */
	public ClickDocumentRankingFeedbackElement get(char[] extInfos, char[] keyword) throws IOException, IRException {
		rl.lock();
		try {
		  ClickDocumentRankingEntry entry = dictionary.getEntry(extInfos);
		  if( entry == null ) return null;
		  return entry.get(keyword);
		} finally {
			rl.unlock();
		}

	}
	
	/**
	 * Group keys come straight from the dictionary, read without taking rl.
	 */
	public Set<String> getGroupSet() {
		return dictionary.keySet();
	}

	public Set<String> getKeywordSet(char[] extInfos) {
		ClickDocumentRankingEntry entry = dictionary.getEntry(extInfos);
		// An unknown group yields a fresh empty set, so the callers' loops simply do nothing.
		if( entry == null ) return new HashSet<String>();
		return entry.keySet();
	}

	public Set<String> getKeywordSet(String extInfos) {
		return getKeywordSet(extInfos.toCharArray());
	}

	/**
	 * The value "*" selects every group and adds each keyword's sums across groups; any other
	 * value reads that one group only.
	 */
	public Map<String, Integer> getKeywordByClickCountSum(char[] extInfo) throws IOException, IRException {

		Map<String, Integer> keywordByClickCountSum =  new HashMap<String, Integer>() ;
		
		boolean isTotalExtInfos = String.valueOf(extInfo).equals("*");
		
		if(isTotalExtInfos) {
			
			Set<String> groupSet = getGroupSet();
			for(String group : groupSet) { 
				Set<String> keywordSet = getKeywordSet(group);
				for(String keyword : keywordSet) {
					
					ClickDocumentRankingFeedbackElement element = get(group, keyword);
					// A keyword seen in an earlier group has its sum increased, e.g. "tv" with 3
					// clicks in group A and 5 in group B ends at 8.
					if(keywordByClickCountSum.containsKey(keyword)) {
						keywordByClickCountSum.put(keyword, keywordByClickCountSum.get(keyword) + element.getClickCountSum());
					} else {
						keywordByClickCountSum.put(keyword, element.getClickCountSum());
					}
				}
			}	
			return keywordByClickCountSum;
		} 

		Set<String> keywordSet = getKeywordSet(extInfo);
		for(String keyword : keywordSet) {
			
			ClickDocumentRankingFeedbackElement element = get(extInfo, keyword.toCharArray());
			// The map key is taken from the element's own keyword, not from the loop variable.
			keywordByClickCountSum.put(String.valueOf(element.getKeyword()), element.getClickCountSum());	
		}
		return keywordByClickCountSum;		
	}	

	/**
	 * keywordList limits which keywords are merged, while pagingKeyword fixes which elements are
	 * returned and in what order.
	 */
	public ClickDocumentRankingFeedbackElement[] getTotalElement(Set<String> keywordList, String[] pagingKeyword) throws IOException, IRException {
		// Merges click counts per document for each keyword across all groups
		Set<String> groupSet = getGroupSet();
		Map<String, HashMap<String, Integer>> merge = new HashMap<String, HashMap<String, Integer>>();
		for(String group : groupSet) { 
			Set<String> keywordSet = getKeywordSet(group);
			// Narrows this group's keywords to the requested ones before any element is read.
			keywordSet.retainAll(keywordList);
			for(String keyword : keywordSet) {
				ClickDocumentRankingFeedbackElement element = get(group, keyword);
				int size = element.getDocIDCount();
				// The first group seen for a keyword creates its docId-to-clicks map; later groups
				// add per document, e.g. doc d1 with 2 clicks in A and 4 in B ends with 6.
				if(merge.containsKey(keyword)) {
					HashMap<String, Integer> counting =  merge.get(keyword);
					char[][] docIds = element.getDocIDs();
					int[] clickCount = element.getClickCnt();
					for(int i = 0; i < size ; ++i) {
						String docId = String.valueOf(docIds[i]);
						if(counting.containsKey(docId)) {
							counting.put(docId, counting.get(docId) + clickCount[i]);
						} else {
							counting.put(docId, clickCount[i]);
						}
					}
				} else {
					HashMap<String, Integer> counting =  new HashMap<String, Integer>();
					char[][] docIds = element.getDocIDs();
					int[] clickCount = element.getClickCnt();
					for(int i = 0; i < size ; ++i) {
						String docId = String.valueOf(docIds[i]);
						counting.put(docId, clickCount[i]);
					}
					merge.put(keyword, counting);
				}
			}
		}	
		
		// There is one result slot per pagingKeyword entry, filled in the same order.
		ClickDocumentRankingFeedbackElement[] elements =  new ClickDocumentRankingFeedbackElement[pagingKeyword.length];
		int epos = 0;
		for(String keyword : pagingKeyword) {
			// A keyword without clicks in any group gets an element with no documents.
			HashMap<String, Integer> counting =  merge.getOrDefault(keyword, new HashMap<String, Integer>());
			ClickDocumentRanking[] cdr = new ClickDocumentRanking[counting.size()];
			int rpos = 0;
			// Ranks start at 1 and follow sort0's descending click order. Since Collections.sort
			// is stable, documents with equal clicks keep the map's iteration order.
			int rank = 1;
			Iterator<String> cIter = sort0(counting).iterator();
			while(cIter.hasNext()) {
				String docId = cIter.next();
				int clickCount = counting.get(docId);
				cdr[rpos++] =  new ClickDocumentRanking(docId.toCharArray(), rank++, clickCount);
			}
			elements[epos++] = new ClickDocumentRankingFeedbackElement(keyword, cdr);
		}	
		return elements;
	}

	/**
	 * Orders the map's keys by their values, highest first. The keys are looked up with the same
	 * array instances the map holds, so char[] identity equality still finds them.
	 */
	public List<char[]> sort(final Map<char[], Integer> target) {
		
		List<char[]> list = new ArrayList<char[]>();
		list.addAll(target.keySet());
	
		Collections.sort(list , new Comparator<char[]>() {
			public int compare(char[] key1 , char[] key2) {
				int ret =0;
				int v1 = target.get(key1);
				int v2 = target.get(key2);
	
				if(v1 < v2) ret = 1;
				else if(v1 > v2) ret = -1;
				else 	ret =  0;
				return ret;
			}
		});
		return list;
	}	
	
	/**
	 * String version of sort, which getTotalElement uses to rank documents.
	 */
	public List<String> sort0(final Map<String, Integer> target) {

		List<String> list = new ArrayList<String>();
		list.addAll(target.keySet());
	
		Collections.sort(list , new Comparator<String>() {
			public int compare(String key1 , String key2) {
				int ret =0;
				int v1 = target.get(key1);
				int v2 = target.get(key2);
	
				// The comparison is reversed so larger counts sort first: values 5, 9, 2 come out
				// as 9, 5, 2.
				if(v1 < v2) ret = 1;
				else if(v1 > v2) ret = -1;
				else 	ret =  0;
				return ret;
			}
		});
		return list;
	}	
	
	@Override
	protected ClickDocumentRankingDictionary create(int size) {
		return new ClickDocumentRankingDictionary(size);
	}

	@Override
	protected ClickDocumentRankingDictionary readFrom(BufferedInputStream bis) throws IOException {
		// The cast throws ClassCastException if the stream holds another Transmitable type.
		return (ClickDocumentRankingDictionary) Transmitable.readFrom(bis);
	}
}
