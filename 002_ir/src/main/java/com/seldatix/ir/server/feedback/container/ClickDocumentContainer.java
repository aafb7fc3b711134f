/*
 * Tallies document clicks per collection and profile pair, split by the rank (0 to 9) at which the
 * clicked document was shown. Incoming feedback goes through put(Feedback) into a map of ten-slot
 * count arrays. addContainer folds another container's map into this one, serialize and
 * deserialize carry the map across a byte stream, and regist writes every slot to the database.
 * The map is created lazily, so isNull stays true until a put, merge or deserialize has run.
 */
package com.seldatix.ir.server.feedback.container;

import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.common.msg.feedback.impl.ClickDocument;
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

public class ClickDocumentContainer extends FeedbackContainer {
	public static final String methodName = "CLICK_DOCUMENT";
	private static final int RANK_SIZE = 10;
	/**
	 * Keyed by collection/profile pair; each array holds one click count per rank slot and is
	 * changed in place by put and addContainer.
	 */
	private ConcurrentHashMap<ProfileKey, int[]> map;

	@Override
	public String getMethodName() {
		return methodName;
	}
	
	/**
	 * Ranks outside 0..RANK_SIZE-1 are dropped silently. Example: a first click at rank 3 for a
	 * key creates a zeroed array of 10 and sets index 3 to 1, and a second rank-3 click raises it
	 * to 2. Synchronized so two threads cannot both create an array for the same new key and lose
	 * a count.
	 */
	@Override
	public synchronized void put(Feedback feedback) {
		if (map == null) map = new ConcurrentHashMap<ProfileKey, int[]>();
		
		ClickDocument clickDoc = (ClickDocument)feedback;
		String collectionID = clickDoc.getCollectionID();
		String profileID    = clickDoc.getProfileID();
		
		int rank = clickDoc.getRank();
		
		if (rank < 0 || rank >= RANK_SIZE) {
			return;
		}
		
		ProfileKey key = ProfileKey.getKey(collectionID, profileID);
		int[] value = map.get(key);
		
		if (value != null) {
			value[rank]++;
		} else {
			value = new int[RANK_SIZE];
			value[rank]++;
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
	 * Click feedback needs a rank, so the rank-less form is rejected with an exception carrying
	 * the key.
	 */
	@Override
	public void put(String collectionID, String profileID) throws IRException {
		throw new IRException(IRException.ERROR, "method : put(String, String) is not supported.", 
				ProfileKey.getKey(collectionID, profileID));
	}

	public Transmitable getInstance() {
		return new ClickDocumentContainer();
	}

	public boolean isNull() {
		if (map == null) return true;
		return false;
	}

	/**
	 * Writes a variable-length entry count, then for each entry the collection string, the profile
	 * string, the array length and each count; deserialize reads them back in this order.
	 */
	public void serialize(OutputStream out) throws IOException {
		int mapSize = map.size();
		ByteUtil.writeVbInt(out, mapSize);
		
		Iterator<ProfileKey> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			ProfileKey key = iter.next();
			int[] value = map.get(key);
			ByteUtil.writeString(out, key.collectionID);
			ByteUtil.writeString(out, key.profileID);
			ByteUtil.writeVbInt(out, value.length);
			for (int i = 0; i < value.length; i++) {
				ByteUtil.writeVbInt(out, value[i]);
			}
		}
	}

	/**
	 * Replaces any existing map. Lengths outside 0..RANK_SIZE are rejected before the array is
	 * allocated.
	 */
	public void deserialize(InputStream in) throws IOException {
		map = new ConcurrentHashMap<ProfileKey, int[]>();
		
		int mapSize = ByteUtil.readVbInt(in);
		for (int i = 0; i < mapSize; i++) {
			String collectionID = ByteUtil.readString(in);
			String profileID    = ByteUtil.readString(in);
			int valueSize = ByteUtil.readVbInt(in);
			if (valueSize < 0 || valueSize > RANK_SIZE) {
				throw new IOException("Invalid count array length : " + valueSize);
			}
			int[] value = new int[valueSize];
			for (int v = 0; v < valueSize; v++) {
				value[v] = ByteUtil.readVbInt(in);
			}
			map.put(ProfileKey.getKey(collectionID, profileID), value);
		}
	}

	@Override
	public FeedbackContainer createInstance() {
		return new ClickDocumentContainer();
	}

	/**
	 * Only containers whose method name matches, ignoring case, are merged. A key new to this map
	 * takes the input's array object itself, so both containers then share it. An existing key
	 * gets slot-by-slot sums, and arrays of differing length raise an error.
	 */
	@Override
	public void addContainer(FeedbackContainer container) throws IRException {
		if (container.getMethodName().equalsIgnoreCase(getMethodName())) {
			if (map == null) map = new ConcurrentHashMap<ProfileKey, int[]>();
			//type check complete
			ClickDocumentContainer input = (ClickDocumentContainer)container;
			ConcurrentHashMap<ProfileKey, int[]> inputMap = input.map;
			
			Iterator<ProfileKey> iter = inputMap.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				int[] inputValue = inputMap.get(key);
				int[] value = map.get(key);
				if (value == null) {
					map.put(key, inputValue);
				} else {
					if (inputValue.length != value.length) {
						throw new IRException(IRException.ERROR, 
								new StringBuilder(
										"Cannot add container : count array length mismatch [current=").append(
												value.length).append(":input=").append(inputValue.length).append("]").toString());
					}
					for (int i = 0; i < value.length; i++) {
						value[i] += inputValue[i];
					}
					map.put(key, value);
				}
			}
		} else {
			throw new IRException(IRException.ERROR, 
					new StringBuilder("Cannot add container : type mismatch : ")
						  .append(container.getMethodName()).toString());
		}
	}

	/**
	 * Issues one FeedbackDB.put per rank slot, zero counts included, passing {rank, count}. A key
	 * with counts [5,2,0,...] gives calls with {0,5}, {1,2}, {2,0} and so on. Nothing is written
	 * when the map was never created.
	 */
	@Override
	public void regist(Connection conn) throws IRException, SQLException {
		if (map != null) {
			System.out.println(new StringBuilder("ClickDocument regist start : ").append(map.size()));
			Iterator<ProfileKey> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				ProfileKey key = iter.next();
				int[] values = map.get(key);
				String collectionID = key.collectionID;
				String profileID = key.profileID;
				for (int i = 0; i < values.length; i++) {
					int[] intParams = new int[] {i, values[i]};
					FeedbackDB.put(conn, ClickDocumentContainer.methodName,collectionID, profileID, null, null, intParams);
				}
			}
			System.out.println("ClickDocument regist end");
		}
	}
}
