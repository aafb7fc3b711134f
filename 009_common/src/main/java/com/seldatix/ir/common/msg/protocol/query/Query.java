/*
 * Carries one IRQL-style search query between processes. It holds select, where, filter, group-by
 * and order-by clause arrays, an optional distance clause, option integers and highlight tags,
 * plus a string key/value set and logging, broker, prepared-query and CF-recommend settings.
 * Setters store the given references, and several getters turn an empty char array into null.
 * serialize writes each instance field to a stream in one fixed order, and deserialize reads them
 * back in that same order, so the two must always change together. copyQuery builds an independent
 * Query by running that round trip through a byte buffer, size returns an estimated footprint, and
 * static helpers decode flags from an option int.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.StringKeyValueSet;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQueryValues;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IRQL 문법의 Query Class
 */
public class Query extends Transmitable implements Cloneable, Measurable {

	/**
	 * One shared zero-length array is the default for the highlight tags and both modifiers;
	 * getQueryModifier and getResultModifier report it as null.
	 */
	private static final char[] EMPTY_CHARS = new char[0];
	/**
	 * Assigned once in the static block from the name of this class; typecode() and getMagicHeader
	 * both return it.
	 */
	protected static final int typecode;
	protected int typecode() { return typecode; }
	/**
	 * The four option ints are stored and serialized exactly as given; the class itself never
	 * tests their bits, which is left to the static helpers for whoever calls them.
	 */
	private int searchOption = 0;
	private int thesaurusOption = 0;
	private int rankingOption = 0;
	private int categoryRankingOption = 0;
	private char[] highLightStartTag;
	private char[] highLightEndTag;
	private SelectSet[] selectFields;
	/**
	 * Both bounds stay -1 until setResult is called and are sent as-is; no check keeps start at or
	 * below end.
	 */
	private int resultStart = -1;
	private int resultEnd = -1;
	private GroupBySet[] groupSelectFields ;
	private char[] fromField ;
	private char[] profile ;
	private char[] searchKeyword ;
	private FilterSet[] filterFields ;
	private WhereSet[] whereFields;
	private OrderBySet[] orderbyFields;
	private DistanceSet distanceField;
	private char[] queryModifier;
	private char[] resultModifier;
	/**
	 * Never null after construction, because deserialize fills this object in place instead of
	 * creating a new one.
	 */
	private StringKeyValueSet data ;		
	private boolean loggable;
	private char[] logKeyword;
	private char[] logExtractor;
	private char[] logExtractorOption;
	/**
	 * Both default to -1 and are written unchanged by serialize.
	 */
	private int resultCutOffSize = -1;
	private int maxHighlight = -1;
	private char[] userName;
	private char[] extData;
	private boolean debug = false;
	/**
	 * Defaults to true, unlike the other boolean flags, which start false.
	 */
	private boolean search = true;
	private char[] recommend;
	private char[] redirect;
	private boolean  faultless ;
	private boolean printQuery = false;
	private char[] queryModifierList;
	private char[] resultModifierList;
	private boolean ignoreBrokerTimeout = false;
	private char[] brokerPagingInfo;
	private boolean brokerPrevious = false;
	private boolean keywordProfile = false;
	/**
	 * Each flag is serialized apart from its value object, so a flag may be true while the
	 * matching object is null, or the reverse.
	 */
	private boolean usePreparedQuery = false;
	private PreparedQueryValues preparedQueryValues;
	private boolean useCFRecommendQuery = false;
	private CFRecommendReq cfRecommendReq;
	
	static {
		// Resolved once per class load, so every Query instance shares the same type code.
		typecode = TransmitableKnownFactory.getType(Query.class.getName());
	}
	
	/**
	 * Clause arrays start empty rather than null, so the loops in toString, getSearchKeyword and
	 * getDistanceOption can run on a fresh query; fromField, profile and the log fields stay null.
	 */
	public Query() {
		super();
		this.selectFields	   = new SelectSet[0];
		this.groupSelectFields = new GroupBySet[0];
		this.fromField		   = null;
		this.profile		   = null;
		this.filterFields	   = new FilterSet[0];
		this.whereFields	   = new WhereSet[0];
		this.orderbyFields	   = new OrderBySet[0];
		this.highLightStartTag = EMPTY_CHARS;
		this.highLightEndTag   = EMPTY_CHARS;
		this.highLightStartTag = EMPTY_CHARS;
		this.highLightEndTag   = EMPTY_CHARS;
		this.queryModifier = EMPTY_CHARS;
		this.resultModifier = EMPTY_CHARS;
		this.data = new StringKeyValueSet();
		this.logKeyword = null;
		this.logExtractor = null;
		this.logExtractorOption = null;
	}
		
	/**
	 * The arrays are kept by reference and a null tag is accepted; toString then skips that tag.
	 */
	public Query(char[] tagStart, char[] tagEnd) {
		this();
		this.highLightStartTag = tagStart;
		this.highLightEndTag   = tagEnd;		
	}
	
	/**
	 * Throws NullPointerException if either string is null, because toCharArray is called on it.
	 */
	public Query(String tagStart, String tagEnd) {
		this(tagStart.toCharArray(), tagEnd.toCharArray());
	}
	
	public void setSearchOption(int searchOption) {
		this.searchOption = searchOption;
	}

	public void setThesaurusOption(int thesaurusOption) {
		this.thesaurusOption = thesaurusOption;
	}

	public void setRankingOption(int rankingOption) {
		this.rankingOption = rankingOption;
	}

	public void setCategoryRankingOption(int categoryRankingOption) {
		this.categoryRankingOption = categoryRankingOption;
	}
	
	/**
	 * Like the other clause setters it stores the array itself; a null array is later serialized
	 * as count 0 and comes back as an empty array.
	 */
	public void setSelect(SelectSet fields[]) {
		this.selectFields = fields;
    }

	public void setResult(int startValue, int endValue) {
		this.resultStart = startValue;
		this.resultEnd   = endValue;
    }
	
	public void setGroupBy(GroupBySet[] groupBys) {
		this.groupSelectFields = groupBys;
    }
	
	/**
	 * Stores the reference; null is allowed and leaves hashCode and toString without a from part.
	 */
	public void setFrom(char[] froms) {
		this.fromField = froms;
    }

	/**
	 * The String overloads convert with toCharArray, so a null argument throws
	 * NullPointerException.
	 */
	public void setFrom(String froms) {
		this.fromField = froms.toCharArray();
    }

	public void setProfile(char[] profileID) {
		this.profile = profileID;
    }

	public void setProfile(String profileID) {
		this.profile = profileID.toCharArray();
    }

	public void setWhere(WhereSet[] wheres) {
		this.whereFields = wheres;
    }
	
    public void setOrderby(OrderBySet[] orderbys) {
		this.orderbyFields = orderbys;
    }

	// null 이거나 null 키워드를 가진 필터는 제외하고 저장한다.
	public void setFilter(FilterSet[] filter) {
    	// A null argument returns early and keeps the previous filterFields. Otherwise each entry
    	// is copied unless isBadFilter rejects it. Example: [a, null, b] fills slots 0 and 1,
    	// successCount ends at 2, and the array is trimmed to [a, b].
    	if (filter == null) {
    		return;
    	}
		filterFields = new FilterSet[filter.length];	
		int successCount = 0;
		for (int fIdx = 0; fIdx < filter.length; fIdx++) {
			if (isBadFilter(filter[fIdx])) {
				continue;
			}
			filterFields[successCount++] = filter[fIdx];
		}
		// Trimming is needed only when something was dropped; otherwise the full-length array is
		// kept as built.
		if (successCount != filter.length) {
			FilterSet[] temp = new FilterSet[successCount];
			System.arraycopy(filterFields, 0, temp, 0, successCount);
			filterFields = temp;
		}
    }
    
    /**
     * A filter is rejected when it is null, when its keyword array is null, or when any single
     * keyword in it is null; an empty keyword array still passes.
     */
    private boolean isBadFilter(FilterSet filter){
    	
    	if (filter == null) {
    		return true;
    	}
    	
    	char[][] keywords = filter.getKeyword();
    	if (keywords == null) {
    		return true;
    	}
    	
    	for (int i = 0; i < keywords.length; i++) {
    		if (keywords[i] == null) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Stores the chars of the string; a null string throws, while an empty one makes
     * getQueryModifier return null.
     */
    public void setQueryModifier(String modifier) {
		this.queryModifier = modifier.toCharArray();
    }
	
    public void setResultModifier(String modifier) {
		this.resultModifier = modifier.toCharArray();
    }
	
    /**
     * Puts the pair into the shared data set, which equals compares, size counts and serialize
     * writes.
     */
    public void setValue(String key, String value) {
		this.data.put(key, value);
    }
    
    /**
     * 아무런 처리도 하지 않는다.
     */
    public void setQueryLogger(char [] queryLogger) {
    }
    
    /**
     * 아무런 처리도 하지 않는다.
     */
    public void setQueryLogger(String queryLogger) {
    }
    
	public char[] getFromField() {
		return fromField;
	}
	
	public GroupBySet[] getGroupSelectFields(){
		return groupSelectFields;
	}

	public OrderBySet[] getOrderbyFields() {
		return orderbyFields;
	}


	public int getResultStart() {
		return resultStart;
    }

	public int getResultEnd() {
		return resultEnd;
    }

	public SelectSet[] getSelectFields() {
    	return selectFields;
    }
    
    public WhereSet[] getWhereFields(){
    	return whereFields;
    }

	public FilterSet[] getFilterFields() {
		return filterFields;
	}

    public char[] getHighLightEndTag() {
    	return highLightEndTag;
    }
 
	public char[] getHighLightStartTag() {
		return highLightStartTag;
	}
	
    public int getSearchOption() {
    	return searchOption;
    }
    
    public int getThesaurusOption() {
    	return thesaurusOption;
    }
    
    public int getCategoryRankingOption() {
		return categoryRankingOption;
	}
    
    public int getMagicHeader() {
    	return typecode;
    }
    
    /**
     * The constructor default is an empty array, so this returns null until a non-empty modifier
     * is set.
     */
    public String getQueryModifier() {
    	if (queryModifier == null || queryModifier.length == 0) {
    		return null;
    	}
    	return new String(queryModifier);
    }
    
    public String getResultModifier() {
		if (resultModifier == null || resultModifier.length == 0) {
			return null;
		}
		return new String(resultModifier);
    }
    
    public String getValue(String key) {
    	return data.get(key);
    }
    
    public String[] getKeys() {
    	return data.getKeys();
    }

    /**
     * 항상 null 을 반환한다.
     */
    public String getQueryLogger() {
	// Kept only so callers compile; nothing is stored.
	return null;
    }

    /**
     * Compares clauses, options, tags, modifiers, distance, search keyword and data; the log,
     * user, broker, prepared-query and CF-recommend settings are not part of equality.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // Query.
        if (o.getClass() != this.getClass()) {
            return false;
        }
        Query castedObj = (Query) o;
        // Arrays.equals treats two null arrays as equal and compares elements with their own
        // equals. The distance clause is equal when both refer to the same object or its equals
        // says so. The search keyword test is skipped only when both are null.
        if (	   !Arrays.equals(whereFields, castedObj.whereFields)
				|| resultStart != castedObj.resultStart
				|| resultEnd != castedObj.resultEnd
				|| searchOption != castedObj.searchOption
				|| thesaurusOption != castedObj.thesaurusOption
				|| rankingOption != castedObj.rankingOption
				|| categoryRankingOption != castedObj.categoryRankingOption
				|| !Arrays.equals(selectFields, castedObj.selectFields)
				|| !Arrays.equals(groupSelectFields, castedObj.groupSelectFields)
				|| !Arrays.equals(fromField, castedObj.fromField)
				|| !Arrays.equals(profile, castedObj.profile)
				|| !Arrays.equals(orderbyFields, castedObj.orderbyFields)
				|| !Arrays.equals(filterFields, castedObj.filterFields)
				|| !Arrays.equals(highLightStartTag, castedObj.highLightStartTag)
				|| !Arrays.equals(highLightEndTag, castedObj.highLightEndTag)
				|| !Arrays.equals(queryModifier, castedObj.queryModifier)
				|| !Arrays.equals(resultModifier, castedObj.resultModifier)
			   	|| (distanceField != castedObj.distanceField && (distanceField == null || !distanceField.equals((castedObj.distanceField))))
				|| ((searchKeyword != null || castedObj.searchKeyword != null) && !Arrays.equals(searchKeyword, castedObj.searchKeyword)) 
				|| !this.data.equals(castedObj.data)){
        	return false;
        } 
        return true;
    }
    
    /**
     * Sums an estimate: the fixed base, then each non-null char array through SizeUtil and each
     * clause through its own size(). Every clause element must be non-null, or its size() call
     * throws NullPointerException.
     */
    public int size() {
    	int size = SizeUtil.OBJECT_OVERHEAD + 49;
    	size +=SizeUtil.sizeOf(highLightStartTag);
    	size +=SizeUtil.sizeOf(highLightEndTag);
    	// Each non-null clause array adds 2 on top of its elements; a null array adds nothing.
    	if(selectFields != null){
    		size +=2;
    		for(int i = 0; i < selectFields.length ; i ++){
        		size +=selectFields[i].size();
    		}
    	}
    	if(groupSelectFields != null){
    		size +=2;
    		for(int i = 0; i < groupSelectFields.length ; i ++){
        		size +=groupSelectFields[i].size();
    		}
    	}
    	if(fromField != null){
    		size += SizeUtil.sizeOf(fromField);
    	}
    	if(profile != null){
    		size += SizeUtil.sizeOf(profile);
    	}
    	if(searchKeyword != null){
    		size += SizeUtil.sizeOf(searchKeyword);
    	}
    	if(filterFields != null){
    		size +=2;
    		for(int i = 0; i < filterFields.length ; i ++){
        		size +=filterFields[i].size();
    		}    		
    	}
    	if(whereFields != null){
    		size +=2;
    		for(int i = 0; i < whereFields.length ; i ++){
        		size +=whereFields[i].size();
    		}    		
    	}
    	if(orderbyFields != null){
    		size +=2;
    		for(int i = 0; i < orderbyFields.length ; i ++){
        		size +=orderbyFields[i].size();
    		}    		
    	}
    	if(distanceField != null){
    		size += distanceField.size();
    	}
    	size += SizeUtil.sizeOf(queryModifier);
    	size += SizeUtil.sizeOf(resultModifier);
    	// data is always present, so its size is added with no null check.
    	size += data.size();
		if (logKeyword != null) {
			size += SizeUtil.sizeOf(logKeyword); 
		}
		if (logExtractor != null) {
			size += SizeUtil.sizeOf(logExtractor); 
		}
		if (logExtractorOption != null) {
			size += SizeUtil.sizeOf(logExtractorOption); 
		}
		size += SizeUtil.sizeOf(userName);
		size += SizeUtil.sizeOf(extData);	
		size += SizeUtil.sizeOf(recommend);
		size += SizeUtil.sizeOf(redirect);
		size += SizeUtil.sizeOf(queryModifierList);
		size += SizeUtil.sizeOf(resultModifierList);
		size += SizeUtil.sizeOf(brokerPagingInfo);
    	return size;
    }
    
	public boolean isNull() {
		return false;
	}
	
	/**
	 * Writes four option ints, the tags, then each clause array as a count followed by its
	 * elements, then the scalar and char fields. Any change in this order must be mirrored in
	 * deserialize, or every later field is read from the wrong position.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out,searchOption);
		ByteUtil.writeInt(out,thesaurusOption);
		ByteUtil.writeInt(out,rankingOption);
		ByteUtil.writeInt(out,categoryRankingOption);
		ByteUtil.writeChars(out,highLightStartTag);
		ByteUtil.writeChars(out,highLightEndTag);
		// A null clause array is written as count 0, which is exactly what an empty array would
		// write.
		if (selectFields!=null)
		{
			ByteUtil.writeInt(out,selectFields.length);
			for (int j=0;j<selectFields.length;j++)
				selectFields[j].serialize(out);
		}
		else
			ByteUtil.writeInt(out,0);
		ByteUtil.writeInt(out,resultStart);
		ByteUtil.writeInt(out,resultEnd);
		if(groupSelectFields != null){
			ByteUtil.writeInt(out,groupSelectFields.length);
			for (int j=0;j<groupSelectFields.length;j++)
				groupSelectFields[j].serialize(out);
		}
		else{
			ByteUtil.writeInt(out,0);
		}
			ByteUtil.writeChars(out,fromField);
			ByteUtil.writeChars(out,profile);
			ByteUtil.writeChars(out,searchKeyword);		
		if (whereFields != null) {
			ByteUtil.writeInt(out,whereFields.length);
			for (int j = 0; j < whereFields.length; j++)
				whereFields[j].serialize(out);
		}
		else
			ByteUtil.writeInt(out,0);
		if (orderbyFields != null) {
			ByteUtil.writeInt(out,orderbyFields.length);
			for (int j = 0; j < orderbyFields.length; j++)
				orderbyFields[j].serialize(out);
		}
		else 
			ByteUtil.writeInt(out,0);
		if (filterFields != null) {
			ByteUtil.writeInt(out,filterFields.length);
			for (int j = 0; j < filterFields.length; j++)
				filterFields[j].serialize(out);
		}
		else 
			ByteUtil.writeInt(out,0);
		// A leading boolean records whether a distance clause follows, so the reader knows whether
		// to parse one.
		if (distanceField == null) {
			ByteUtil.writeBoolean(out,false);
		}
		else {
			ByteUtil.writeBoolean(out,true);
			distanceField.serialize(out);
		}
		ByteUtil.writeChars(out,queryModifier);
		ByteUtil.writeChars(out,resultModifier);
		data.serialize(out);
		ByteUtil.writeBoolean(out,loggable);
		ByteUtil.writeChars(out, logKeyword);
		ByteUtil.writeChars(out, logExtractor);
		ByteUtil.writeChars(out, logExtractorOption);
		ByteUtil.writeInt(out, resultCutOffSize);
		ByteUtil.writeInt(out, maxHighlight);
		ByteUtil.writeChars(out, userName);
		ByteUtil.writeChars(out, extData);
		ByteUtil.writeBoolean(out, debug);
		ByteUtil.writeBoolean(out, search);
		ByteUtil.writeChars(out, recommend);
		ByteUtil.writeChars(out, redirect);
		ByteUtil.writeBoolean(out, faultless);
		ByteUtil.writeBoolean(out, printQuery);
		ByteUtil.writeChars(out, queryModifierList);
		ByteUtil.writeChars(out, resultModifierList);
		ByteUtil.writeBoolean(out, ignoreBrokerTimeout);
		ByteUtil.writeChars(out, brokerPagingInfo);
		ByteUtil.writeBoolean(out, brokerPrevious);
		ByteUtil.writeBoolean(out, keywordProfile);
		ByteUtil.writeBoolean(out, usePreparedQuery);
		// After the flag itself, a second boolean marks whether the value object follows; the same
		// pattern is used for cfRecommendReq.
		ByteUtil.writeBoolean(out, preparedQueryValues != null);
		if (preparedQueryValues != null) {
			preparedQueryValues.serialize(out);
		}
		ByteUtil.writeBoolean(out, useCFRecommendQuery);
		ByteUtil.writeBoolean(out, cfRecommendReq != null);
		if (cfRecommendReq != null) {
			cfRecommendReq.serialize(out);
		}
	}

	/**
	 * Reads fields in exactly the order serialize wrote them. Clause arrays are rebuilt through a
	 * List from each element type's static deserialize, so an empty count gives an empty array,
	 * never null.
	 */
	public void deserialize(InputStream in) throws IOException {
		this.searchOption 		= ByteUtil.readInt(in);
		this.thesaurusOption 	= ByteUtil.readInt(in);
		this.rankingOption 		= ByteUtil.readInt(in);
		this.categoryRankingOption 	= ByteUtil.readInt(in);
		this.highLightStartTag 	= ByteUtil.readChars(in);
		this.highLightEndTag 	= ByteUtil.readChars(in);
		// readCount rejects a negative count before any loop starts.
		int selectLength = readCount(in);
		List selects = new ArrayList();
		for (int j=0;j<selectLength;j++)
			selects.add(SelectSet.deserialize(in));
		this.selectFields = (SelectSet[]) selects.toArray(new SelectSet[selects.size()]);
		this.resultStart = ByteUtil.readInt(in);
		this.resultEnd	 = ByteUtil.readInt(in);
		int groupSize   = readCount(in);
		List groups = new ArrayList();
		for (int j=0;j<groupSize;j++){
			groups.add(GroupBySet.deserialize(in));
		}
		groupSelectFields = (GroupBySet[]) groups.toArray(new GroupBySet[groups.size()]);
		this.fromField		= ByteUtil.readChars(in);
		this.profile 		= ByteUtil.readChars(in);
		this.searchKeyword 	= ByteUtil.readChars(in);
		int whereSize   = readCount(in);
		List wheres = new ArrayList();
		for (int j=0;j<whereSize;j++)
			wheres.add(WhereSet.deserialize(in));
		this.whereFields = (WhereSet[]) wheres.toArray(new WhereSet[wheres.size()]);
		int ordersize   = readCount(in);
		List orders = new ArrayList();
		for (int j=0;j<ordersize;j++)
			orders.add(OrderBySet.deserialize(in));	
		this.orderbyFields = (OrderBySet[]) orders.toArray(new OrderBySet[orders.size()]);
		int filterLength = readCount(in);
		List filters = new ArrayList();
		for (int j=0;j<filterLength;j++)
			filters.add(FilterSet.deserialize(in));
		this.filterFields = (FilterSet[]) filters.toArray(new FilterSet[filters.size()]);
		// When the flag is false the field keeps its current value, which is null on a freshly
		// built Query; prepared-query values and the CF request behave the same way.
		if (ByteUtil.readBoolean(in)) {
			this.distanceField = DistanceSet.deserialize(in);
		}
		this.queryModifier	 = ByteUtil.readChars(in);
		this.resultModifier	 = ByteUtil.readChars(in);
		// Reads into the existing data set, so this object must have been built by a constructor
		// first.
		this.data.deserialize(in);
		this.loggable = ByteUtil.readBoolean(in);
		this.logKeyword = ByteUtil.readChars(in);
		this.logExtractor = ByteUtil.readChars(in);
		this.logExtractorOption = ByteUtil.readChars(in);
		this.resultCutOffSize = ByteUtil.readInt(in);
		this.maxHighlight = ByteUtil.readInt(in);
		this.userName = ByteUtil.readChars(in);
		this.extData = ByteUtil.readChars(in);	
		this.debug = ByteUtil.readBoolean(in);
		this.search = ByteUtil.readBoolean(in);
		this.recommend = ByteUtil.readChars(in);
		this.redirect = ByteUtil.readChars(in);
		this.faultless = ByteUtil.readBoolean(in);
		this.printQuery = ByteUtil.readBoolean(in);
		this.queryModifierList = ByteUtil.readChars(in);
		this.resultModifierList = ByteUtil.readChars(in);
		this.ignoreBrokerTimeout = ByteUtil.readBoolean(in);
		this.brokerPagingInfo = ByteUtil.readChars(in);
		this.brokerPrevious = ByteUtil.readBoolean(in);
		this.keywordProfile = ByteUtil.readBoolean(in);
		this.usePreparedQuery = ByteUtil.readBoolean(in);
		if (ByteUtil.readBoolean(in)) {
			// A new value object is created and filled from the stream only when its presence flag
			// was written as true.
			this.preparedQueryValues = new PreparedQueryValues();
			this.preparedQueryValues.deserialize(in);
		}
		this.useCFRecommendQuery = ByteUtil.readBoolean(in);
		if (ByteUtil.readBoolean(in)) {
			this.cfRecommendReq = new CFRecommendReq();
			this.cfRecommendReq.deserialize(in);
		}
	}
	
	/**
	 * A negative count means the stream cannot be parsed as a Query, so an IOException is thrown;
	 * zero is a valid empty clause.
	 */
	private static int readCount(InputStream in) throws IOException {
		int count = ByteUtil.readInt(in);
		if (count < 0) {
			throw new IOException("Invalid element count: " + count);
		}
		return count;
	}
	
	/**
	 * Returns a new default Query, not a copy of this one.
	 */
	public Transmitable getInstance() {
		return new Query();
	}	
	
	/**
	 * stopword 의 적용확장 여부를 반환한다.
	 */
	public static boolean isStopwordExtend(int option) {
		// Above 100 the option is read as a decimal digit through getOption with order 1000000;
		// e.g. 1000000 gives 1000000 % 100000000 / 1000000 = 1, so true, while 101 gives 0, so
		// false. Exactly 100 falls through to the bit test.
		if (option > 100) {
			return getOption(option, 1000000);
		}
		// The cast keeps only the low 8 bits, so 258 becomes 2 and passes the 0x2 test.
		byte op = (byte) option;
		if ((op & 0x2) == 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * percentage 사용 여부를 반환한다.
	 */
	public static boolean isUsePercentage(int option) {
		// Tests bit 0x4 of the low byte with no decimal path: 4 is true, 260 casts to 4 and is
		// also true, while 104 (0x68) is false.
		byte op = (byte) option;
		if ((op & 0x4) == 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * 확장어휘사전 적용여부를 확인하는 method
	 * @return boolean[] 0번쨰 index부터 2개의 index에 순서대로 값이 들어간다. 0번째는 thesaurus1
	 * 				1번째는 thesaurus2이다.
	 */
	public static boolean[] isThesaurusExtend(int option) {
		// Index i is set from bit (1 << i). Example: option 2 gives [false, true] and option 3
		// gives [true, true].
		boolean[] isThesaurusExtend = new boolean[2];
		byte op = (byte) option;
		for (int i = 0; i < isThesaurusExtend.length; i++) {
			byte mask = (byte) (0x1 << i);
			isThesaurusExtend[i] = (op & mask) == mask;
		}
		return isThesaurusExtend;
	}
	
	/**
	 * From 100 up the hundreds digit must be exactly 1: 100 gives 100 % 10000 / 100 = 1, true,
	 * while 200 gives 2, false. Below 100 bit 0x1 decides.
	 */
	public static boolean isCacheUse(int option) {
		if (option >= 100) {
			return getOption(option, 100);
		}
		byte op = (byte) option;
		if ((op & 0x1) == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * From 100 up the answer comes from getOption with order 100000000; below 100 bit 0x10 of the
	 * low byte decides, so 16 is true and 15 is false.
	 */
	public static boolean isPhraseExact(int option) {
		if (option >= 100) {
			return getOption(option, 100000000);
		}
		byte op = (byte) option;
		if ((op & 0x10) == 16) {
			return true;
		}
		return false;
	}
	
	/**
	 * banned word 확장여부를 구한다.
	 */
	public static boolean isBannedWordExtend(int option) {
		// Tests bit 0x8 of the low byte only; e.g. 8 and 264 are both true.
		byte op = (byte) option;
		if ((op & 0x8) == 8) {
			return true;
		}
		return false;
	}
	
	/**
	 * 카테고리 랭킹 적용 여부를 반환한다.
	 */
	public static boolean isCategoryRanking(int option) {
		// Bit 0x1 of the low byte, with no decimal path.
		byte op = (byte) option;
		if ((op & 0x1) == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * 문서 랭킹 적용 여부를 반환한다.
	 */
	public static boolean isDocumentRanking(int option) {
		// Bit 0x2 of the low byte; e.g. 3 is true and 1 is false.
		byte op = (byte) option;
		if ((op & 0x2) == 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Ranking 방식 설정 여부를 판단한다.
	 * @return <b>true:</b>	Weighting, <b>false:</b> Necessity
	 */
	public static boolean isRankingModel(int option) {
		// Bit 0x4 of the low byte; e.g. 6 is true and 2 is false.
		byte op = (byte) option;
		if ((op & 0x4) == 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * 문서 길이 기반 랭킹 적용 여부 (bit 0x8).
	 */
	public static boolean isDocumentLengthRanking(int option) {
		// Masks the full int without a byte cast, which gives the same answer as a byte cast
		// because 0x8 lies in the low byte.
		return (option & 0x8) == 0x8;
	}
	
	/**
	 * 클릭 로그 기반 랭킹 적용 여부 (bit 0x10).
	 */
	public static boolean isClickRanking(int option) {
		// Same full-int test with mask 0x10; e.g. 48 (0x30) is true.
		return (option & 0x10) == 0x10;
	}
	
	/**
	 * 문서정보(IDF) 가중치 사용 여부. search option bit 0x20. From 100 up the option is read as
	 * decimal digits, as isCacheUse does, and those digits hold no document info weight.
	 */
	public static boolean isUseIDFWeight(int option) {
		// Example: 32 has bit 0x20 and gives true; 132 is at least 100 and gives false.
		if (option >= 100) {
			return false;
		}
		return (option & 0x20) == 0x20;
	}
	
	/**
	 * Picks the decimal digit at position order and tests whether it is 1. Example: option 1100
	 * with order 100 gives 1100 % 10000 = 1100, then 1100 / 100 = 11, which is not 1, so false.
	 */
	private static boolean getOption(int option, int order) {
		if( option%(order*100)/order == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a multi-line dump of the main fields; it loops over the clause arrays, so those
	 * arrays must not be null.
	 */
	public String toString() {
		StringBuffer strbuf = new StringBuffer(256);
		strbuf.append("[Query]").append("\n");
		strbuf.append("[SearchOption = ").append(searchOption).append("]").append("\n");
		strbuf.append("[ThesaurusOption = ").append(thesaurusOption).append("]").append("\n");
		strbuf.append("[RankingOption = ").append(rankingOption).append("]").append("\n");
		strbuf.append("[CategoryRankingOption = ").append(categoryRankingOption).append("]").append("\n");
		if (highLightStartTag != null) {
			strbuf.append("[highlight start tag = ").append(new String(highLightStartTag)).append("]");
		}
		if (highLightEndTag   != null) {
			strbuf.append("[highlight end tag = ").append(new String(highLightEndTag)).append("]").append("\n");
		}
		strbuf.append("[SelectSet]").append("\n");
		for (int i = 0; i < selectFields.length; i++) {
			strbuf.append("[Field = ").append(new String(selectFields[i].getField())).append("]");
			strbuf.append("[Option = ").append(selectFields[i].getOption()).append("]").append("\n");
		}
		strbuf.append("[ResultStart = ").append(resultStart).append("]");
		strbuf.append("[ResultEnd = ").append(resultEnd).append("]").append("\n");
		strbuf.append("[GroupBySet]").append("\n");
		for (int i = 0; i < groupSelectFields.length; i++) {
			strbuf.append(groupSelectFields[i].toString()).append("\n");
		}
		strbuf.append("[FromSet]").append("\n");
		if (fromField != null) {
			strbuf.append(new String(fromField)).append("\n");
		}
		strbuf.append("[Profile]").append("\n");
		if(profile != null) {
			strbuf.append(new String(profile)).append("\n");
		}
		strbuf.append("[SearchKeyword]").append("\n");
		if(searchKeyword != null) {
			strbuf.append(new String(searchKeyword)).append("\n");
		}
		strbuf.append("[WhereSet]").append("\n");
		for (int i = 0; i < whereFields.length; i++) {
			strbuf.append(whereFields[i].toString()).append("\n");
		}
		strbuf.append("[OrderBySet]").append("\n");
		for (int i = 0; i < orderbyFields.length; i++) {
			strbuf.append(orderbyFields[i].toString()).append("\n");
		}
		strbuf.append("[FilterSet]").append("\n");
		for (int i = 0; i < filterFields.length; i++) {			
			strbuf.append(filterFields[i].toString()).append("\n");
		}
		strbuf.append("[DistanceSet]").append("\n");
		if (distanceField != null) {			
			strbuf.append(distanceField.toString()).append("\n");
		}
		if (queryModifier != null) {
			strbuf.append("[query modifier = ").append(new String(queryModifier)).append("]").append("\n");
		}
		if (resultModifier != null) {
			strbuf.append("[result modifier = ").append(new String(resultModifier)).append("]").append("\n");
		}
		strbuf.append(data.toString()).append("\n");
		strbuf.append("[result cutoff size = ").append(resultCutOffSize).append("]").append("\n");
		strbuf.append("[maxHighlight = ").append(maxHighlight).append("]").append("\n");
		if (userName != null) {
			strbuf.append("[userName = ").append(userName).append("]").append("\n");
		}
		if (extData != null) {
			strbuf.append("[extData = ").append(extData).append("]").append("\n");
		}
		if (recommend != null) {
			strbuf.append("[recommend = ").append(recommend).append("]").append("\n");
		}
		if (redirect != null) {
			strbuf.append("[redirect = ").append(redirect).append("]").append("\n");
		}
		
		strbuf.append("[debug = ").append(debug).append("]").append("\n");
		strbuf.append("[search = ").append(search).append("]").append("\n");
		strbuf.append("[faultless = ").append(faultless).append("]").append("\n");
		strbuf.append("[printQuery = ").append(printQuery).append("]").append("\n");
		if (queryModifierList != null) {
			strbuf.append("[queryModifierList = ").append(queryModifierList).append("]").append("\n");
		}
		if (resultModifierList != null) {
			strbuf.append("[resultModifierList = ").append(resultModifierList).append("]").append("\n");
		}
		strbuf.append("[ignoreBrokerTimeout = ").append(ignoreBrokerTimeout).append("]").append("\n");
		strbuf.append("[brokerPrevious = ").append(brokerPrevious).append("]").append("\n");
		if (brokerPagingInfo != null) {
			strbuf.append("[brokerPagingInfo = ").append(brokerPagingInfo).append("]").append("\n");
		}
		strbuf.append("[useKeywordProfile = ").append(keywordProfile).append("]").append("\n");
		return strbuf.toString();
	}	
	
	/**
	 * Built only from fromField, profile, the search keyword and the result bounds. A null from or
	 * profile contributes nothing, and the keyword comes from getSearchKeyword, so it may be
	 * derived from the where clauses.
	 */
	public int hashCode() {
		int hashCode = 31;         
        if (fromField != null) {
        	hashCode = 31 + charsHashCode(fromField);
        }
        if (profile != null) {
        	hashCode = hashCode + 31 + charsHashCode(profile);
        }
        // getSearchKeyword never returns null, so a query with no keyword at all adds 0 here
        // through charsHashCode of an empty array.
        hashCode += charsHashCode(getSearchKeyword());
        hashCode += (31 + getResultStart());
        hashCode += (31 + getResultEnd());
        
        return hashCode;
	}         
	
	/**
	 * Uses the same 31*h + c recurrence as String.hashCode; e.g. "ab" gives 31*97 + 98 = 3105, and
	 * null gives 0.
	 */
	private int charsHashCode(char[] array) {
		if (array == null) {
	      return 0;
	    }
	    final int len = array.length;
	    int h = 0;
	    int off = 0;
	    for (int i = 0; i < len; i++) {
	      h = 31*h + array[off++];
	    }
	    return h;
	}
	
	/**
	 * Delegates to the superclass clone; copyQuery is the path that goes through serialization.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The log getters below return null for both a null array and an empty one, so callers need
	 * only a null check.
	 */
	public final boolean isLoggable() { return loggable;}
	public final void setLoggable(boolean loggable) { this.loggable = loggable;}
	public final char[] getLogKeyword() {
		if (logKeyword == null || logKeyword.length == 0) {
			return null;
		}
		return logKeyword;
	}
	public final void setLogKeyword(char[] logKeyword) { this.logKeyword = logKeyword;}

	public final char[] getLogExtractor() {
		if (logExtractor == null || logExtractor.length == 0) {
			return null;
		}
		return logExtractor;
	}
	public final void setLogExtractor(char[] logExtractor) { this.logExtractor = logExtractor;}

	/**
	 * Sets both values through the single-value setters; either argument may be null.
	 */
	public final void setLogExtractor(char[] logExtractor, char[] logExtractorOption) {
		setLogExtractor(logExtractor);
		setLogExtractorOption(logExtractorOption);
}
	
	public final char[] getLogExtractorOption() {
		if (logExtractorOption == null || logExtractorOption.length == 0) {
			return null;
		}
		return logExtractorOption;
	}
	
	public final void setLogExtractorOption(char[] logExtractorOption) { this.logExtractorOption = logExtractorOption;}
	
	/**
	 * Empty and null profiles both read as null here, matching isUseProfile below.
	 */
	public char[] getProfile(){
		if (profile == null || profile.length == 0) {
	        return null;
	    }
		return profile;
	}
	
	/**
	 * True only for a non-empty profile array.
	 */
	public final boolean isUseProfile(){
	    if (profile == null || profile.length <= 0) {
	    	return false;
	    }
	    return true;
	}
	
	public int getRankingOption() {
		return this.rankingOption;
	}
	
	/**
	 * 검색질의어를 리턴한다.
	 * 지정되지 않은 경우 연산자가 아닌 첫 where 조건의 첫 키워드를 리턴한다.
 	 */
	public char[] getSearchKeyword() {
		// An explicit non-empty keyword wins. Otherwise the first where clause that is not an
		// operation and has at least one keyword supplies its first keyword, and if none qualifies
		// an empty array is returned, never null. whereFields must be non-null for the loop.
		if(searchKeyword == null || searchKeyword.length == 0){
			for (int i = 0; i < this.whereFields.length; i++) {
				if (!this.whereFields[i].isOperation() && this.whereFields[i].getKeywords().length > 0)	{
					return this.whereFields[i].getKeywords()[0];
				}
			}
			return new char[0];
        }
        return searchKeyword;
	}
	public void setSearchKeyword(char[] searchKeyword) {
		this.searchKeyword = searchKeyword;
	}
	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword.toCharArray();
	}
	
	public void setDistance(DistanceSet distanceSet) {
		this.distanceField = distanceSet;
	}
	
	public DistanceSet getDistance() {
		return distanceField;
	}
	
	/**
	 * Returns 0 at once without a distance clause. Otherwise it ORs 0x1 if any filter operation
	 * matches one of three codes, 0x2 if the first order-by does, and 0x4 if any select option
	 * does. Example: one matching filter and one matching select give 0x1 | 0x4 = 5.
	 */
	public byte getDistanceOption() {
		byte option = 0;
		if (distanceField == null) {
			return option;
		}
		for (int i = 0; i < filterFields.length; i++) {
			byte filterOption = filterFields[i].getOperation();
			if (Protocol.checkOption((byte) 12, filterOption) ||
					Protocol.checkOption((byte) 11, filterOption) ||
					Protocol.checkOption((byte) 13, filterOption)) {
				option |= 0x1;
			}
		}
		// Only the first order-by clause is checked, never the later ones.
		if (orderbyFields.length > 0) {
			byte orderOption = orderbyFields[0].getOperation();
			if (Protocol.checkOption((byte) 102, orderOption) ||
					Protocol.checkOption((byte) 103, orderOption) ||
					Protocol.checkOption((byte) 104, orderOption)) {
				option |= 0x2;
			}
		}
		for (int i = 0; i < selectFields.length; i++) {
			if (Protocol.checkOption((byte) 24, selectFields[i].getOption())) {
				option |= 0x4;
			}
		}
		return option;
	}
	
	public int getResultCutOffSize() {
		return resultCutOffSize;
	}
	
	/**
	 * 해당 Query 의 결과에 대해서 문서의 컬럼값 길이를 일정 이상으로 제한한다.
	 * @param cutOffSize
	 */
	public void setResultCutOffSize(int cutOffSize) {
		// Stored as given; the default stays -1 until this is called.
		resultCutOffSize = cutOffSize;
	}
	
	public int getMaxHighlight() {
		return maxHighlight;
	}
	
	/**
	 * 해당 Query 의 결과에 대한 본문강조의 최대 위치를 설정한다.
	 * @param maxHighlight
	 */
	public void setMaxHighlight(int maxHighlight) {
		this.maxHighlight = maxHighlight;
	}
	
	public char[] getUserName() {
		if (this.userName == null || this.userName.length == 0) {
			return null;
		}
		return userName;
	}
	
	public void setUserName(String userName) {		
		this.userName = userName.toCharArray();
	}
	
	public void setUserName(char[] userName) {		
		this.userName = userName;
	}
	
	public char[] getExtData() {
		if (this.extData == null || this.extData.length == 0) {
			return null;
		}
		return this.extData;
	}
	
	public void setExtData(String extData) {
		this.extData = extData.toCharArray();
	}
	
	public void setExtData(char[] extData) {
		this.extData = extData;
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public boolean isSearch() {
		return search;
	}
	
	public void setSearch(boolean search) {
		this.search = search;
	}
	
	public char[] getRecommend() {
		if (this.recommend == null ||this.recommend.length == 0) {
			return null;
		}
		return this.recommend;
	}
	
	public void setRecommend(String recommend) {
		this.recommend = recommend.toCharArray();
	}
	
	public void setRecommend(char[] recommend) {
		this.recommend = recommend;
	}
	
	public char[] getRedirect() {
		if (this.redirect == null ||this.redirect.length == 0) {
			return null;
		}
		return this.redirect;
	}
	
	public void setRedirect(String redirect) {
		this.redirect = redirect.toCharArray();
	}
	
	public void setRedirect(char[] redirect) {
		this.redirect = redirect;
	}
	
	public boolean isFaultless() {
		return faultless;
	}
	
	public void setFaultless(boolean faultless) {
		this.faultless = faultless;
	}
	
	public boolean isPrintQuery() {
		return printQuery;
	}
	
	public void setPrintQuery(boolean printQuery) {
		this.printQuery = printQuery;
	}
	
	public char[] getQueryModifierList() {
		if (this.queryModifierList == null ||this.queryModifierList.length == 0) {
			return null;
		}
		return this.queryModifierList;
	}
	
	public void setQueryModifierList(char[] queryModifierList) {
		this.queryModifierList = queryModifierList;
	}
	
	public void setQueryModifierList(String queryModifierList) {
		this.queryModifierList = queryModifierList.toCharArray();
	}
	
	public char[] getResultModifierList() {
		if (this.resultModifierList == null ||this.resultModifierList.length == 0) {
			return null;
		}
		return this.resultModifierList;
	}
	
	public void setResultModifierList(char[] resultModifierList) {
		this.resultModifierList = resultModifierList;
	}
	
	public void setResultModifierList(String resultModifierList) {
		this.resultModifierList = resultModifierList.toCharArray();
	}
	
	public boolean isIgnoreBrokerTimeout() {
		return ignoreBrokerTimeout;
	}
	
	public void setIgnoreBrokerTimeout(boolean ignoreBrokerTimeout) {
		this.ignoreBrokerTimeout = ignoreBrokerTimeout;
	}
	
	public char[] getBrokerPagingInfo() {
		if (this.brokerPagingInfo == null || this.brokerPagingInfo.length == 0) {
			return null;
		}
		return this.brokerPagingInfo;
	}
	
	public void setBrokerPagingInfo(char[] pagingInfo) {
		this.brokerPagingInfo = pagingInfo;
	}
	
	public void setBrokerPagingInfo(String pagingInfo) {
		this.brokerPagingInfo = pagingInfo.toCharArray();
	}
	
	public boolean isBrokerPrevious() {
		return this.brokerPrevious;
	}
	
	public boolean isKeywordProfileDic() {
		return keywordProfile;
	}

	public void setBrokerPrevious(boolean previous) {
		this.brokerPrevious = previous;
	}
	
	public void setKeywordProfile(boolean keywordProfile) {
		this.keywordProfile = keywordProfile;
	}

	public void setHighlight(String tagStart, String tagEnd) {
		this.highLightStartTag = tagStart.toCharArray();
		this.highLightEndTag = tagEnd.toCharArray();
	}

	public boolean isUsePreparedQuery() {
		return usePreparedQuery;
	}

	public void setPreparedQuery(boolean usePreparedQuery) {
		this.usePreparedQuery = usePreparedQuery;
	}

	public PreparedQueryValues getPreparedQueryValues() {
		return preparedQueryValues;
	}

	public void setPreparedQueryValues(PreparedQueryValues preparedQueryValues) {
		this.preparedQueryValues = preparedQueryValues;
	}

	public boolean isUseCFRecommendQuery() {
		return useCFRecommendQuery;
	}

	public void setCFRecommendQuery(boolean useCFRecommendQuery) {
		this.useCFRecommendQuery = useCFRecommendQuery;
	}

	public CFRecommendReq getCFRecommendReq() {
		return cfRecommendReq;
	}

	public void setCFRecommend(CFRecommendReq cfRecommendReq) {
		this.cfRecommendReq = cfRecommendReq;
	}

	/**
	 * Deep copy: the query is written out and read back into a new Query.
	 */
	public Query copyQuery() throws IRException {
		// The buffer starts at 1024 bytes and grows as needed. The new Query is filled from the
		// bytes just written, so its arrays and value objects are new instances, and an
		// IOException is rethrown as an IRException.
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			serialize(os);
			Query c = new Query();
			c.deserialize(new ByteArrayInputStream(os.toByteArray()));
			return c;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot copy query", e);
		}
	}

	/**
	 * The result is truncated toward zero: log2(10) is about 3.32 and returns 3. For 0 the ratio
	 * is negative infinity and the cast gives Integer.MIN_VALUE, while a negative input gives NaN
	 * and returns 0.
	 */
	public static int log2(int num) {
		return (int) (Math.log(num) / Math.log(2));
	}
}
