package com.seldatix.ir.server.log.queryperhour;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serialization한 쿼리로그 데이터를 read하면서 container의 add 메소드를 이용하여
 * QueryPerHourLogContainer객체를 만든다. 
 * 각 쿼리로그를 컬렉션 이름을 키로 분류하여 쿼리로그 수와 평균 결과수, 평균응답시간을 구한다.
 * @deprecated
 */
@Deprecated
public class QueryPerHourLogContainer extends AbstractQueryLogContainer {

	private int logCount;
	private int collectionCount;
	private Map<String, QueryPerHourLogSet> collectionMap ;

	public QueryPerHourLogContainer () {
		this.logCount = 0;
		this.collectionCount = 0;
		this.collectionMap = new HashMap<String, QueryPerHourLogSet>();
	}

	@Override
	public synchronized void add(Loggable log) throws IRException {

		if ( !( log instanceof QueryPerHourLog ) )
			throw new IRException( IRException.ERROR, "Illegal Class :" + log.getClass().getName() );
		QueryPerHourLog qlog = (QueryPerHourLog) log;
		String collectionName = qlog.getCollection();

		// A null collection name is a valid key here; every log without a collection goes into the
		// one set stored under null.
		QueryPerHourLogSet collectionSet = collectionMap.get(collectionName);
		if ( collectionSet == null ) {
			collectionSet = new QueryPerHourLogSet( collectionName );
			collectionMap.put( collectionName, collectionSet );
			// collectionCount has to track the map size, because serialize writes it as the number
			// of entries that deserialize reads back.
			++collectionCount;
		}
		collectionSet.add(qlog.getResultSize(), qlog.getResponseTime(), qlog.getCurrentTime() );

		++logCount;
	}

	/**
	 * Always false; this container is never treated as empty by this check.
	 */
	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		// Layout is log count, collection count, then for each collection its name followed by the
		// set's own bytes, which repeat the name.
		ByteUtil.writeInt( out, logCount );
		ByteUtil.writeInt( out, collectionCount );

		Set<String> keySet = collectionMap.keySet();
		Iterator<String> iter = keySet.iterator();
		while ( iter.hasNext() ) {
			String collection = iter.next();
			QueryPerHourLogSet set = collectionMap.get( collection );
			ByteUtil.writeString( out, collection );
			set.serialize( out );
		}
	}

	public void deserialize(InputStream in) throws IOException {

		logCount = ByteUtil.readInt( in );
		collectionCount	= ByteUtil.readInt( in );
		// The map is replaced, not merged into, so anything held before deserializing is dropped.
		collectionMap = new HashMap<String, QueryPerHourLogSet>();
		for ( int i = 0; i < collectionCount; ++i ) {
			String collection = ByteUtil.readString( in );
			QueryPerHourLogSet set = new QueryPerHourLogSet( collection );
			set.deserialize( in );
			collectionMap.put( collection, set );
		}
	}

	public Transmitable getInstance() {
		return new QueryPerHourLogContainer();
	}

	@Override
	public void merge(AbstractQueryLogContainer container) throws IRException {

		if ( !( container instanceof QueryPerHourLogContainer ) )
			throw new IRException( IRException.ERROR, "Illegal class : " + container.getClass().getName() );

		QueryPerHourLogContainer casted = (QueryPerHourLogContainer) container;
		int count = casted.logCount;
		// The total is added up front; it does not depend on how many collections overlap.
		logCount += count;

		// merge collections in casted
		Set<String> keySet = casted.collectionMap.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String collection = iter.next();
			QueryPerHourLogSet set = casted.collectionMap.get(collection);
			QueryPerHourLogSet	dest = collectionMap.get(collection);
			if ( dest == null ) {
				// The other container's set object is stored as is, not copied, so later merges
				// into this container change that same object.
				collectionMap.put(collection, set);
				++collectionCount;
				continue;
			} else {
				dest.merge(set);
			}
		}

	}


// 	some utility to get the analysis information below methods.

	public Iterator<String> getCollectionIterator() {
		return collectionMap.keySet().iterator();
	}

	/**
	 * get the query count in a specific collection
	 * @param collectionName
	 * @return
	 */
	public int getLogCount(String collectionName) {

		QueryPerHourLogSet set = collectionMap.get(collectionName);
		if ( set == null )
			return 0;
		// Returns the number of logs in that collection, or 0 for an unknown name.
		return collectionMap.get(collectionName).getCount();
	}

	/**
	 * get the average result count in a specific collection
	 * @param collectionName
	 * @return
	 */
	public int getResultCount(String collectionName) {

		QueryPerHourLogSet set = collectionMap.get(collectionName);
		if ( set == null )
			return 0;
		// Returns the set's running average of result sizes, not a total.
		return collectionMap.get(collectionName).getResultCount();
	}

	/**
	 * get the average response time in a specific collection
	 * @param collectionName
	 * @return
	 */
	public long getResponseTime(String collectionName) {

		QueryPerHourLogSet set = collectionMap.get(collectionName);
		if ( set == null )
			return 0;
		return set.getResponseTime();
	}

	/** 
	 * log를 merge하고 들어온 log를 재활용하기 위한 메소드.
	 * 들어오는 log를 복사해서 새로운 객체를 만들고, 그 객체를 리턴한다.
	 * 그리고 기존에는 clear 만 시켜서 새로운 객체를 재활용한다.
	 * @return 기존 구조를 복제한 새로운 QueryLogContainer
	 */
	public synchronized QueryPerHourLogContainer cloneAndInit() {
		
		// Runs under the same lock as add, so no log can land between copying the sets and
		// clearing them.
		QueryPerHourLogContainer newOne = new QueryPerHourLogContainer();

		newOne.logCount = this.logCount;
		newOne.collectionCount = this.collectionCount;

		Set<String> keySet = collectionMap.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String collection = iter.next();
			QueryPerHourLogSet set = collectionMap.get(collection);
			// Set objects are handed over, not copied; the clear below removes only this
			// container's references, leaving newOne's sets intact.
			newOne.collectionMap.put(collection, set);
		}
		
		this.logCount = 0;
		this.collectionCount = 0;
		collectionMap.clear();
		
		return newOne;
		
	}
	
}
