/*
 * Holds one category recommendation rule: a comma-separated keyword list for a collection and
 * field, a match count, a recommendation list, two dates and an apply flag. Beyond accessors, it
 * derives views of a keyword list: a percentage, a sorted set, and a map from each keyword to the
 * others. makeDicEntry folds a list of rules into keyword-keyed dictionary strings.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CategoryRecommend implements Serializable {

	private static final long serialVersionUID = -6588423205219761769L;

	private String          collectionID;
	private String          fieldID;
	private String          keywordList;
	/**
	 * Counted in equal keyword shares by getMatchProbPercent and placed first in each makeDicEntry
	 * value.
	 */
	private int          matchProb;
	private String          recommendList;
	private Date            created;
	private Date			updated;
	/**
	 * Boxed, but the constructor takes a primitive, so it is never null when built here; getApply
	 * unboxes it.
	 */
	private Boolean         apply;

	public CategoryRecommend(String collectionID, String fieldID, String keywordList, int matchProb, String recommendList, Date created, Date updated, boolean apply) {
		this.collectionID = collectionID;
		this.fieldID = fieldID;
		this.keywordList = keywordList;
		this.matchProb = matchProb;
		this.recommendList = recommendList;
		this.created = created;
		this.updated = updated;
		this.apply = apply;
	}

	public String getCollectionID() {
		return collectionID;
	}
	
	public String getFieldID() {
		return fieldID;
	}

	public String getKeywordList() {
		return keywordList;
	}

	public int getMatchProb() {
		return matchProb;
	}
	
	public String getRecommendList() {
		return recommendList;
	}

	public Date getCreated() {
		return created;
	}

	public Date getUpdated() {
		return updated;
	}
	
	public boolean getApply() {
		return apply;
	}
	
	/**
	 * Splits the keyword list on commas, gives each keyword an equal share of 100, and adds up
	 * matchProb shares rounded to two decimals. For "a,b,c" with matchProb 2, each share is
	 * 33.33…, the sum is 66.66…, and the result is "66.67%". One keyword, which includes an empty
	 * list, yields "100%" whatever matchProb is. keywordList must not be null.
	 */
	public String getMatchProbPercent() {
		int keywordSize = keywordList.split(",").length;
		double section = (double)100 / keywordSize;
		double prob = 0.0;
		
		if(keywordSize == 1) {
			return "100%";
		}
		for(int i = 0; i < matchProb; i++) {
			prob += section;
		}
		return Math.round(prob * 100)/100.0 +"%";
	}
	
	/**
	 * Uses the argument, not the field; the TreeSet sorts keywords and merges exact duplicates.
	 */
	public Set<String> getKeywordSet(String keywordList) {
		Set<String> kset = new TreeSet<String>();
		for(String k: keywordList.split(",")) {
			kset.add(k);
		}
		return kset;
	}

	/**
	 * 각 키워드(head)에 대해 나머지 키워드를 쉼표로 연결한 값(tail)을 담은 map을 반환한다.
	 * @param keywordList
	 * @return Map<head, tail>
	 */
	public Map<String, String> getKeywordRotate(String keywordList) {
		String[] keywords = keywordList.split(",");
		Map<String, String> rmap = new HashMap<>();
		
		for(int i = 0; i < keywords.length; i++) {
			String head = keywords[i];
			String tail = "";
			String delimiter = "";
			
			for(int j = 0; j < keywords.length; j++) {
				// The case-insensitive test removes every copy of the head from its tail, so
				// "x,y,X" maps x and X to "y" and y to "x,X". The map itself stays case-sensitive.
				if(!keywords[i].equalsIgnoreCase(keywords[j])) {
					tail += delimiter + keywords[j];
					delimiter = ",";
				}
			}
			rmap.put(head, tail);
		}
		
		return rmap;
	}
	
	/**
	 * 
	 * @param list Category Recommend properties
	 * @return Map<Key(keyword), Value(matchProb&=recommendList[&=matchProb1&=recommendList1])>
	 */
	public static Map<String, String> makeDicEntry(List<CategoryRecommend> list) {
		Map<String, String> entryMap = new HashMap<>();
		for(CategoryRecommend cr: list) {
			String[] keywords = cr.getKeywordList().split(",");
			String value = cr.getMatchProb() + "&=" + cr.getRecommendList();
			for(String key: keywords) {
				// Each keyword gets "matchProb&=recommendList". A keyword shared by rules joins
				// their values in list order with "&=", so rules (2,"r1") and (1,"r2") on k give
				// "2&=r1&=1&=r2".
				if(entryMap.containsKey(key)) {
					entryMap.put(key, entryMap.get(key) + "&=" + value );
				} else {
					entryMap.put(key, value);	
				}
			}
		}
		return entryMap;
	}
	
	public void setRecommendList(String recommendList) {
		this.recommendList = recommendList;
	}

	/**
	 * Splits on line feed. A null list yields null, unlike the parse methods, and String.split
	 * drops trailing empty pieces.
	 */
	public String[] splitRecommendList() {
		if(recommendList != null) {
			return recommendList.split(Character.toString( (char)0x0A));
		} else {
			return null;
		}
	}

	public String[] splitKeywordList() {
		if(keywordList != null) {
			return keywordList.split(Character.toString( (char)0x0A));
		} else {
			return null;
		}
	}

	/**
	 * Returns a new char array, or an empty one for a null list, so callers need no null check.
	 */
	public char[] parseRecommendList() {
		if(recommendList != null) {
			return recommendList.toCharArray();
		} else {
			return new char[0];
		}

	}

	public char[] parseKeywordList() {
		if(keywordList != null) {
			return keywordList.toCharArray();
		} else {
			return new char[0];
		}
	}


	public void setKeywordList(String keywordList) {
		this.keywordList = keywordList;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null) return false;
		if(o.getClass() != this.getClass()) return false;

		CategoryRecommend castedObj = (CategoryRecommend)o;

		// The class must match exactly, and each of the eight fields compares null-safely.
		if( (collectionID == null ? castedObj.collectionID == null : collectionID.equals(castedObj.collectionID)) &&
				(fieldID == null ? castedObj.fieldID == null : fieldID.equals(castedObj.fieldID)) &&
				(keywordList == null ? castedObj.keywordList == null : keywordList.equals(castedObj.keywordList)) &&
				(matchProb == castedObj.matchProb ) && 
				(recommendList == null ? castedObj.recommendList == null : recommendList.equals(castedObj.recommendList)) &&
				(created == null ? castedObj.created == null : created.equals(castedObj.created)) &&
				(updated == null ? castedObj.updated == null : updated.equals(castedObj.updated)) &&
				(apply == null ? castedObj.apply == null : apply.equals(castedObj.apply))){
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[CollectionRecommendCat:");
		buffer.append(" collectionID: ");
		buffer.append(collectionID);
		buffer.append(" fieldID: ");
		buffer.append(fieldID);
		buffer.append(" keyword: ");
		buffer.append(keywordList);
		buffer.append(" matchProb: ");
		buffer.append(matchProb);
		buffer.append(" recommendList: ");
		buffer.append(recommendList);
		buffer.append(" created: ");
		buffer.append(created);
		buffer.append(" updated: ");
		buffer.append(updated);
		buffer.append(" apply: ");
		buffer.append(apply);
		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * matchProb is left out of the hash. Equal objects still hash alike because equals checks
	 * every field used here.
	 */
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31 * hashCode - 763446889;

		hashCode = 31 * hashCode + (collectionID == null ? 0: collectionID.hashCode()); 
		hashCode = 31 * hashCode + (fieldID == null ? 0: fieldID.hashCode()); 
		hashCode = 31 * hashCode + (keywordList == null ? 0: keywordList.hashCode()); 
		hashCode = 31 * hashCode + (recommendList == null ? 0: recommendList.hashCode()); 
		hashCode = 31 * hashCode + (created == null ? 0: created.hashCode());
		hashCode = 31 * hashCode + (updated == null ? 0: updated.hashCode());
		hashCode = 31 * hashCode + (apply == null ? 0: apply.hashCode());

		return hashCode;
	}

}
