/*
 * Tallies feedback actions per numeric collection and profile key. Each key holds an int array
 * indexed by the slot that FeedbackReference assigns to the feedback's method name. put turns
 * names into numeric IDs and increments one slot, and addContainer sums arrays element by element.
 * serialize and deserialize encode the map in a matching binary layout. regist maps IDs back to
 * names, saves each array to daily, weekly and monthly statistics, and then prunes those tables.
 */
package com.seldatix.ir.server.feedback.container;

import com.seldatix.ir.common.database.handler.feedback.FeedbackDailyStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackMonthlyStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackWeeklyStatisticsDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.feedback.FeedbackKey;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.server.feedback.FeedbackAdminReference;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 피드백 정보를 집계하고<br>
 * 집계된 피드백 정보를 DB에 등록하는 역할 <br>
 *
 */
public class WholeFeedbackContainer extends FeedbackContainer {

	/**
	 * One slot per entry in FeedbackMethods.FUNCTION_IDS.
	 */
	private ConcurrentHashMap<FeedbackKey, int[]> map = new ConcurrentHashMap<FeedbackKey, int[]>();
	private FeedbackDailyStatisticsDB dailyDB = new FeedbackDailyStatisticsDB();
	private FeedbackWeeklyStatisticsDB weeklyDB = new FeedbackWeeklyStatisticsDB();
	private FeedbackMonthlyStatisticsDB monthlyDB = new FeedbackMonthlyStatisticsDB();

	@Override
	public void addContainer(FeedbackContainer container) throws IRException {

		// Names are matched ignoring case, and any other container type is rejected before the
		// cast.
		if (container.getMethodName().equalsIgnoreCase(getMethodName())) {
			if (map == null) {
				map = new ConcurrentHashMap<FeedbackKey, int[]>();
			}

			WholeFeedbackContainer from = (WholeFeedbackContainer) container;
			ConcurrentHashMap<FeedbackKey, int[]> fromMap = from.map;

			Iterator<FeedbackKey> iter = fromMap.keySet().iterator();
			while (iter.hasNext()) {
				FeedbackKey key = iter.next();
				int[] fromValue = fromMap.get(key);
				int[] value = map.get(key);
				if (value == null) {
					// The source array itself is stored, so later additions to this key in either
					// container change both.
					map.put(key, fromValue);
				} else {
					// Arrays for one key must have equal length. A mismatch throws before that key
					// changes, but keys merged earlier in the loop stay merged.
					if(fromValue.length != value.length) {
						throw new IRException(IRException.ERROR, 
								"Cannot add container : count array length mismatch [current=" + 
								value.length + ":input=" + fromValue.length + "]");
					}

					// Element-wise sum, e.g. current [2,0,1] plus input [1,4,0] gives [3,4,1].
					for (int i=0; i < value.length; i++ ) {
						value[i] += fromValue[i]; 
					}
					map.put(key, value);
				}
			}

		} else {
			throw new IRException(IRException.ERROR, 
					"Cannot add container : type mismatch : " + container.getMethodName());
		}
	}

	@Override
	public FeedbackContainer createInstance() {
		return new WholeFeedbackContainer();
	}

	@Override
	public String getMethodName() {
		return "WHOLE_FEEDBACK";
	}

	@Override
	public boolean isInternal() {
		return false;
	}

	@Override
	public void put(Feedback feedback) throws IRException {
		if (map == null) {
			map = new ConcurrentHashMap<FeedbackKey, int[]>();
		}

		String keyword = feedback.getKeyword();
		if (StringUtil.isEmpty(keyword)) {
			return;
		}

		FeedbackReference reference = FeedbackReference.getInstance();

		String collection = feedback.getCollectionID();
		String profile = feedback.getProfileID();
		String function = feedback.getMethodName();

		FeedbackKey key = makeFeedbackKey(reference, collection, profile);
		int[] actionCnts = null;
		// The method name is mapped to a slot by the reference's function index. Positions outside
		// 0 to 19 throw instead of writing past the array.
		int position = reference.getFunctionIDIndex().get(function);

		if(position < 0 || position >= 20) {
			throw new IRException(IRException.ERROR, 
					"Function ID is not correct." + function);
		}
		// The first event for a key creates a zeroed array of FUNCTION_IDS.length slots, e.g.
		// position 3 gives zeros with a 1 at index 3. Later events only increment their slot.
		if (map.containsKey(key)) {
			actionCnts = map.get(key);
			actionCnts[position] = actionCnts[position] + 1;
		} else {
			actionCnts = new int[FeedbackMethods.FUNCTION_IDS.length];
			actionCnts[position] = actionCnts[position] + 1;
			map.put(key, actionCnts);
		}
	}

	/**
	 * Resolves names through the current FeedbackReference maps. A collection, or
	 * collection/profile pair, that it does not know keeps -1.
	 */
	private FeedbackKey makeFeedbackKey (FeedbackReference reference, String collection, String profile) {

		int collectionID = -1;
		int profileID = -1;

		ProfileKey pKey = ProfileKey.getKey(collection, profile);
		Map<String, Integer> CIDMap = reference.getCollectionIDMap();
		Map<ProfileKey, Integer> PIDMap = reference.getProfileIDMap();

		if (CIDMap.containsKey(collection)) {
			collectionID = CIDMap.get(collection);
		}
		if (PIDMap.containsKey(pKey)) {
			profileID = PIDMap.get(pKey);
		}

		return FeedbackKey.getKey(collectionID, profileID);
	}

	@Override
	public void put(String collectionID, String profileID) throws IRException {
		// Only a Feedback carries the method name that selects a count slot, so this form always
		// throws.
		throw new IRException(IRException.ERROR, 
				"method : put(String, String) is not supported.", ProfileKey.getKey(collectionID, profileID));
	}


	@Override
	public void regist(Connection conn) throws IRException, SQLException {

		if (map != null) {
			System.out.println("WholeFeedback regist start : " + map.size());
			// IDs are turned back into names through the old admin reference, not the maps
			// makeFeedbackKey used. Any ID it cannot name, including -1, falls back to the DQ_
			// default names.
			FeedbackAdminReference adminRefenReference = FeedbackReference.getInstance().getOldAdminReference();

			Iterator<FeedbackKey> iter = map.keySet().iterator();
			Map<Integer, String> collectionNameMap = adminRefenReference.getCollectionNameMap();
			Map<Integer, ProfileKey> profileNameMap = adminRefenReference.getProfileNameMap();

			while (iter.hasNext()) {
				FeedbackKey key = iter.next();
				int[] values = map.get(key);

				String collectionName = collectionNameMap.get(key.getCollectionID());
				collectionName = (collectionName != null) ? collectionName : "DQ_COLLECTION_DEFAULT";

				ProfileKey profileKey = profileNameMap.get(key.getProfileID());
				String profileName = (profileKey != null) ? profileKey.profileID : "DQ_PROFILE_DEFAULT";

				registerToDB(conn, collectionName, profileName, values);
			}

			// Pruning runs once, after every key has been saved.
			deleteToDB(conn);
			System.out.println("WholeFeedback regist end");
		}
	}

	/**
	 * Saves the same array into the daily, weekly and monthly tables in that order. An
	 * SQLException from one skips the later ones.
	 */
	private void registerToDB(Connection conn, String collectionName, String profileName, int[] cnts) throws SQLException {
		dailyDB.excuteWholeFeedbackSave(conn, collectionName, profileName, cnts);
		weeklyDB.excuteWholeFeedbackSave(conn, collectionName, profileName, cnts);
		monthlyDB.excuteWholeFeedbackSave(conn, collectionName, profileName, cnts);
	}

	private void deleteToDB(Connection conn) throws SQLException {
		dailyDB.excuteDeleteFromTodayBeforeDate(conn, 2); // 2일 이전 삭제
		weeklyDB.excuteDeleteFromTodayBeforeDate(conn, 6); // 6주 이전 삭제
		monthlyDB.excuteDeleteFromTodayBeforeDate(conn, 12); // 12개월 이전 삭제
	}

	public Transmitable getInstance() {
		return new WholeFeedbackContainer();
	}

	public boolean isNull() {
		if (map == null) {
			return true;
		}
		return false;
	}

	public void deserialize(InputStream in) throws IOException {
		map = new ConcurrentHashMap<FeedbackKey, int[]>();

		int mapSize = ByteUtil.readVbInt(in);
		for (int i=0; i<mapSize; i++) {
			int collectionID = ByteUtil.readInt(in);
			int profileID = ByteUtil.readInt(in);
			int valueSize = ByteUtil.readVbInt(in);
			// The length is limited to 0 through FUNCTION_IDS.length, which bounds the allocation
			// and matches the size put creates.
			if (valueSize < 0 || valueSize > FeedbackMethods.FUNCTION_IDS.length) {
				throw new IOException("Invalid count array length : " + valueSize);
			}
			int[] value = new int[valueSize];
			for(int v=0; v< valueSize; v++) {
				value[v] = ByteUtil.readVbInt(in);
			}
			map.put(FeedbackKey.getKey(collectionID, profileID), value);
		}

	}

	/**
	 * Read back by deserialize: a variable-byte entry count, then per key fixed-width collection
	 * and profile IDs, a variable-byte array length, and each count as a variable-byte int.
	 */
	public void serialize(OutputStream out) throws IOException {

		int mapSize = map.size();
		ByteUtil.writeVbInt(out, mapSize);

		Iterator<FeedbackKey> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			FeedbackKey key = iter.next();
			int[] value = map.get(key);
			ByteUtil.writeInt(out, key.getCollectionID());
			ByteUtil.writeInt(out, key.getProfileID());
			ByteUtil.writeVbInt(out, value.length);
			for (int i=0; i<value.length; i++) {
				ByteUtil.writeVbInt(out, value[i]);
			}
		}

	}

}
