/*
 * Counts feedback events per collection and profile pair, using a lazily created concurrent map of
 * atomic counters. put fills it, either from a QueryCount message or from the two IDs directly.
 * addContainer merges other containers into it, serialize and deserialize encode it in a matching
 * binary layout, and regist writes one FeedbackDB row per pair. isNull reports whether any put,
 * merge or deserialize has created the map yet.
 */
package com.seldatix.ir.server.feedback.container;

import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.common.msg.feedback.impl.QueryCount;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryCountContainer extends FeedbackContainer {
	
	/**
	 * FEEDBACK Protocol 이름
	 */
	public static final String methodName = "SEARCH_QUERY";
	/**
	 * Stays null until first used, which is what isNull reports. Volatile so that the
	 * double-checked creation in put publishes a fully built map to other threads.
	 */
	private volatile ConcurrentHashMap<ProfileKey, AtomicInteger> map;

	@Override
	public String getMethodName() {
		return methodName;
	}
	
	@Override
	public void put(Feedback feedback) throws IRException {
		QueryCount qc = (QueryCount) feedback;
		put(qc.getCollectionID(), qc.getProfileID());
	}

	@Override
	public void put(String collectionID, String profileID) throws IRException {
		// The unsynchronized test keeps the usual path lock-free. The second test inside the lock
		// stops two threads that both saw null from each installing a map and losing counts.
		if (map == null) {
			synchronized (this) {
				if (map == null) {
					map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
				}
			}
		}
		
		ProfileKey key = ProfileKey.getKey(collectionID, profileID);
		// get followed by putIfAbsent counts without a lock. If two threads both miss the key, one
		// inserts a counter of 1 and the other gets it back as prev and raises it to 2.
		AtomicInteger count = map.get(key);
		if (count != null) {
			count.incrementAndGet();
		} else {
			count = new AtomicInteger(1);
			AtomicInteger prev = map.putIfAbsent(key, count);
			if (prev != null) {
				prev.incrementAndGet();
			}
		}
		
	}
	
	private String makeKey(String collectionID, String profileID) {
		return new StringBuilder(String.valueOf(collectionID)).append(' ').append(profileID).toString();
	}
	
	@Override
	public boolean isInternal() {
		return true;
	}

	public Transmitable getInstance() {
		return new QueryCountContainer();
	}

	public boolean isNull() {
		if (map == null) {
			return true;
		}
		return false;
	}

	/**
	 * Read back by deserialize in the same order: a variable-byte entry count, then per entry the
	 * collection ID string, profile ID string and variable-byte count. Needs a non-null map.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeVbInt(out, map.size());
		
		Iterator<ProfileKey> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			ProfileKey key = iter.next();
			AtomicInteger count = map.get(key);
			ByteUtil.writeString(out, key.collectionID);
			ByteUtil.writeString(out, key.profileID);
			ByteUtil.writeVbInt(out, count.intValue());
		}
		
	}

	public void deserialize(InputStream in) throws IOException {
		// Replaces any existing map, so counts gathered before decoding are dropped.
		map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
		
		int mapSize = ByteUtil.readVbInt(in);
		for (int i=0; i<mapSize; i++) {
			String collectionID = ByteUtil.readString(in);
			String profileID = ByteUtil.readString(in);
			ProfileKey key = ProfileKey.getKey(collectionID, profileID);
			AtomicInteger value = new AtomicInteger(ByteUtil.readVbInt(in));
			map.put(key, value);
		}
		
	}

	@Override
	public FeedbackContainer createInstance() {
		return new QueryCountContainer();
	}

	@Override
	public void addContainer(FeedbackContainer container) throws IRException {
		
		// Names are compared ignoring case, and any other container type throws before the cast.
		if (container.getMethodName().equalsIgnoreCase(getMethodName())) {
			if (map == null) {
				map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
			}
			
			QueryCountContainer from = (QueryCountContainer) container;
			ConcurrentHashMap<ProfileKey, AtomicInteger> fromMap = from.map;
			
			Iterator<ProfileKey> iter = fromMap.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				AtomicInteger fromValue =  fromMap.get(key);
				
				AtomicInteger value = map.get(key);
				if (value == null) {
					// An absent key takes the source's AtomicInteger instance itself, so both
					// containers then share that counter. A present key is summed, e.g. 5 here
					// plus 3 from the source gives 8.
					map.put(key, fromValue);
				} else {
					value.addAndGet(fromValue.intValue());
					map.put(key, value);
				}
			}
			
		} else {
			throw new IRException(IRException.ERROR, 
					"Cannot add container : container type mismatch : " + container.getMethodName());
		}
		
	}

	@Override
	public void regist(Connection conn) throws IRException, SQLException {
		if (map != null) {
			System.out.println("QueryCount regist start : " + map.size());
			Iterator<ProfileKey> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				AtomicInteger value = map.get(key);
				String collectionID = key.collectionID;
				String profileID = key.profileID;
				// Each pair becomes one row under SEARCH_QUERY, with the count as its only integer
				// parameter.
				int[] intParams = {value.intValue()};
				
				FeedbackDB.put(conn, methodName, collectionID, profileID, null, null, intParams);
				
			}
			System.out.println("QueryCount regist end");
		}
	}
	
}
