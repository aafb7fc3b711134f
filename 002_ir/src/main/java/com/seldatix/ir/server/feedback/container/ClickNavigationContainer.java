/*
 * Counts navigation clicks per collection and profile pair, keeping one running total for each.
 * put(Feedback) increments the total, addContainer adds another container's totals, serialize and
 * deserialize move the totals through a byte stream, and regist stores one database call per pair.
 * The map is created lazily, so isNull reports true until a put, merge or deserialize has run.
 */
package com.seldatix.ir.server.feedback.container;

import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.common.msg.feedback.impl.ClickNavigation;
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

public class ClickNavigationContainer extends FeedbackContainer {
	public static final String methodName = "CLICK_NAVIGATION";
	/**
	 * AtomicInteger values let a total be raised in place without replacing the map entry.
	 */
	private ConcurrentHashMap<ProfileKey, AtomicInteger> map;

	@Override
	public String getMethodName() {
		return methodName;
	}
	
	/**
	 * Synchronized because the get-then-put for a new key is not atomic; without it two first
	 * clicks for one key could each insert a counter and one count would be lost. A new key starts
	 * at 1, not 0, since this call is itself the first click.
	 */
	@Override
	public synchronized void put(Feedback feedback) {
		if (map == null) map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
		
		ClickNavigation clickNavigation = (ClickNavigation)feedback;
		
		String collectionID = clickNavigation.getCollectionID();
		String profileID    = clickNavigation.getProfileID();
		
		ProfileKey key = ProfileKey.getKey(collectionID, profileID);
		AtomicInteger value = map.get(key);
		
		if (value != null) {
			value.incrementAndGet();
		} else {
			value = new AtomicInteger(1);
			map.put(key, value);
		}
	}
	
	private String makeKey(String collectionID, String profileID) {
		return new StringBuilder(String.valueOf(collectionID)).append(' ').append(profileID).toString();
	}

	@Override
	public boolean isInternal() {
		return false;
	}

	/**
	 * Navigation feedback arrives only as Feedback objects, so the name-only form always throws.
	 */
	@Override
	public void put(String collectionID, String profileID) throws IRException {
		throw new IRException(IRException.ERROR, "method : put(String, String) is not supported.", 
				ProfileKey.getKey(collectionID, profileID));
	}

	public Transmitable getInstance() {
		return new ClickNavigationContainer();
	}

	public boolean isNull() {
		if (map == null) return true;
		return false;
	}

	/**
	 * Writes the entry count, then the collection string, profile string and total for each entry;
	 * deserialize must read in exactly this order.
	 */
	public void serialize(OutputStream out) throws IOException {
		int mapSize = map.size();
		ByteUtil.writeVbInt(out, mapSize);
		
		Iterator<ProfileKey> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			ProfileKey key = iter.next();
			AtomicInteger value = map.get(key);
			ByteUtil.writeString(out, key.collectionID);
			ByteUtil.writeString(out, key.profileID);
			ByteUtil.writeVbInt(out, value.intValue());
		}
	}

	/**
	 * Discards any previous map and rebuilds it with one fresh counter per entry read.
	 */
	public void deserialize(InputStream in) throws IOException {
		int mapSize = ByteUtil.readVbInt(in);
		map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
		
		for (int i = 0; i < mapSize; i++) {
			String collectionID = ByteUtil.readString(in);
			String profileID    = ByteUtil.readString(in);
			ProfileKey key = ProfileKey.getKey(collectionID, profileID);
			AtomicInteger value =  new AtomicInteger(ByteUtil.readVbInt(in));
			map.put(key, value);
		}
	}

	@Override
	public FeedbackContainer createInstance() {
		return new ClickNavigationContainer();
	}

	/**
	 * Matching is by method name, ignoring case. A key absent here adopts the input's
	 * AtomicInteger object, so later increments on either container show in both; otherwise the
	 * input total is added to the existing counter.
	 */
	@Override
	public void addContainer(FeedbackContainer container) throws IRException {
		if (container.getMethodName().equalsIgnoreCase(getMethodName())) {
			if (map == null) map = new ConcurrentHashMap<ProfileKey, AtomicInteger>();
			//type check complete
			ClickNavigationContainer input = (ClickNavigationContainer)container;
			ConcurrentHashMap<ProfileKey, AtomicInteger> inputMap = input.map;
			
			Iterator<ProfileKey> iter = inputMap.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				AtomicInteger inputValue = inputMap.get(key);
				AtomicInteger value = map.get(key);
				if (value == null) {
					map.put(key, inputValue);
				} else {
					value.addAndGet(inputValue.intValue());
					map.put(key, value);
				}
			}
		} else {
			throw new IRException(IRException.ERROR, 
					new StringBuilder("Cannot add container : Type mismatch : ")
						  .append(container.getMethodName()).toString());
		}
	}

	/**
	 * Writes one FeedbackDB.put per pair with intParams holding only the total, for example {7}
	 * for seven clicks. Skipped entirely when no map exists.
	 */
	@Override
	public void regist(Connection conn) throws IRException, SQLException {
		if (map != null) {
			System.out.println(new StringBuilder("ClickNavigation regist start : ").append(map.size()));
			Iterator<ProfileKey> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				AtomicInteger value = map.get(key);
				String collectionID = key.collectionID;
				String profileID = key.profileID;
				int[] intParams = new int[] {value.intValue()};
				FeedbackDB.put(conn, ClickNavigationContainer.methodName,collectionID, profileID, null, null, intParams);
			}
			System.out.println("ClickNavigation regist end");
		}
	}
}
