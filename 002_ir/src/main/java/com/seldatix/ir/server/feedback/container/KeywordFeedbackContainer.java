/*
 * Counts keyword feedback actions per collection, profile and keyword, keeping numeric ids in the
 * key and one counter per function id in the value array. put(Feedback) filters keywords through
 * the feedback word dictionary, resolves names to ids through FeedbackReference and raises the
 * slot for the feedback's function. addContainer sums another container's arrays in, and serialize
 * and deserialize move the map through a byte stream. regist maps ids back to names with the old
 * admin reference, saves daily, weekly and monthly statistics, then purges old rows.
 */
package com.seldatix.ir.server.feedback.container;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.handler.feedback.FeedbackDailyStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackMonthlyStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackWeeklyStatisticsDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.feedback.FeedbackKey;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.server.feedback.FeedbackAdminReference;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeywordFeedbackContainer extends FeedbackContainer {

	/**
	 * Created with the object, so isNull can return false unconditionally; each array is changed
	 * in place under its own lock in put.
	 */
	private ConcurrentHashMap<FeedbackKey, int[]> map = new ConcurrentHashMap<FeedbackKey, int[]>();

	/**
	 * Statistics handlers, one per period; regist sends every key's counts to all three.
	 */
	private FeedbackDailyStatisticsDB dailyDB     = new FeedbackDailyStatisticsDB();
	private FeedbackWeeklyStatisticsDB weeklyDB   = new FeedbackWeeklyStatisticsDB();
	private FeedbackMonthlyStatisticsDB monthlyDB = new FeedbackMonthlyStatisticsDB();
	
	/**
	 * Only containers with the same method name, ignoring case, are merged. A key missing here
	 * adopts the input's array object. An existing key gets element-wise sums, and arrays of
	 * different length raise an error.
	 */
	@Override
	public void addContainer(FeedbackContainer container) throws IRException {
		if (container.getMethodName().equalsIgnoreCase(getMethodName())) {
			if (map == null) map = new ConcurrentHashMap<FeedbackKey, int[]>();
			//type check complete
			KeywordFeedbackContainer input = (KeywordFeedbackContainer)container;
			ConcurrentHashMap<FeedbackKey, int[]> inputMap = input.map;
			
			Iterator<FeedbackKey> iter = inputMap.keySet().iterator();
			while (iter.hasNext()) {
				FeedbackKey key = iter.next();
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

	@Override
	public FeedbackContainer createInstance() {
		return new KeywordFeedbackContainer();
	}

	@Override
	public String getMethodName() {
		return "KEYWORD_FEEDBACK";
	}

	@Override
	public boolean isInternal() {
		return false;
	}

	/**
	 * Not synchronized, so a new key's array is created with putIfAbsent and each increment locks
	 * on that array. Two threads racing on a new key both end up using whichever array won the
	 * insert.
	 */
	@Override
	public void put(Feedback feedback) throws IRException {
		FeedbackReference reference = FeedbackReference.getInstance();
		String keyword = feedback.getKeyword();
		
		// Empty keywords are ignored; others are uppercased before the dictionary lookup, so
		// counting ignores case and the stored keyword is the uppercase form.
		if (StringUtil.isEmpty(keyword)) return;
		
		char[] keywordChars = keyword.toCharArray();
		keywordChars = CharUtil.toUpperCase(keywordChars, 0, keywordChars.length);
		
		// Keywords not in the feedback word dictionary are dropped without an error.
		if (CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager().find(keywordChars)) {
			keyword = new String(keywordChars);
			
			if (map == null) map = new ConcurrentHashMap<FeedbackKey, int[]>();
			String collection = feedback.getCollectionID();
			String profile    = feedback.getProfileID();
			String function = feedback.getMethodName();
			
			FeedbackKey key = makeFeedbackKey(reference, collection, profile, keyword);
			
			// The function name maps to a slot index; only 0 to 19 is accepted, and anything else
			// raises an error naming the function.
			int position = reference.getFunctionIDIndex().get(function);
			int[] actionCnts = null;
			if (position >= 0 && position < 20) {
				actionCnts = map.get(key);
				if (actionCnts == null) {
					int[] created = new int[FeedbackMethods.FUNCTION_IDS.length];
					// If another thread inserted first, putIfAbsent returns that thread's array
					// and the local one is discarded.
					actionCnts = map.putIfAbsent(key, created);
					if (actionCnts == null) actionCnts = created;
				}
				synchronized (actionCnts) {
					actionCnts[position] += 1;
				}
			} else {
				throw new IRException(IRException.ERROR, new StringBuilder("Function ID is not correct.").append(function).toString());
			}
		}
	}

	/**
	 * Collection and profile names missing from the reference maps become id -1. The keyword has
	 * no such default: its id is unboxed straight from the keyword id map, so the keyword must
	 * already be present there.
	 */
	private FeedbackKey makeFeedbackKey(FeedbackReference reference, String collection, String profile, String keyword) {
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
		int keywordID = reference.getKeywordIDMap().get(keyword);
		
		return FeedbackKey.getKey(collectionID, profileID, keywordID);
	}

	@Override
	public void put(String collectionID, String profileID) throws IRException {
		throw new IRException(IRException.ERROR, "method : put(String, String) is not supported.", 
				ProfileKey.getKey(collectionID, profileID));
	}

	/**
	 * Resolves ids through the old admin reference. Unknown collection or profile ids fall back to
	 * fixed default names, while an unknown keyword id passes null as the keyword. Every key is
	 * saved before deleteToDB runs.
	 */
	@Override
	public void regist(Connection conn) throws IRException, SQLException {
		if (map != null) {
			System.out.println(new StringBuilder("KeywordFeedback regist start : ").append(map.size()));
			FeedbackAdminReference adminRefenReference = FeedbackReference.getInstance().getOldAdminReference();
			Iterator<FeedbackKey> iter = map.keySet().iterator();
			Map<Integer, String> collectionNameMap = adminRefenReference.getCollectionNameMap();
			Map<Integer, ProfileKey> profileNameMap = adminRefenReference.getProfileNameMap();
			Map<Integer, String> keywordNameMap = adminRefenReference.getKeywordNameMap();
			while (iter.hasNext()) {
				FeedbackKey key = iter.next();
				int[] values = map.get(key);
				String collectionName = collectionNameMap.get(key.getCollectionID());
				collectionName = collectionName != null ? collectionName : "DQ_COLLECTION_DEFAULT";
				ProfileKey profileKey = profileNameMap.get(key.getProfileID());
				String profileName = profileKey != null ? profileKey.profileID : "DQ_PROFILE_DEFAULT";
				String keyword = keywordNameMap.get(key.getKeywordID());
				
				registerToDB(conn, collectionName, profileName, keyword, values);
			}
			
			deleteToDB(conn);
			System.out.println("KeywordFeedback regist end");
		}
	}
	
	/**
	 * The same counts array goes to the daily, weekly and monthly handlers, in that order.
	 */
	private void registerToDB(Connection conn, String collectionName, String profileName, String keyword, int[] cnts) throws SQLException {
	 	dailyDB.excuteKeywordFeedbackSave(conn, collectionName, profileName, keyword, cnts);
	 	weeklyDB.excuteKeywordFeedbackSave(conn, collectionName, profileName, keyword, cnts);
	 	monthlyDB.excuteKeywordFeedbackSave(conn, collectionName, profileName, keyword, cnts);
	}
	
	/**
	 * Each period's handler gets its own argument for the purge; called once per regist, after all
	 * saves.
	 */
	private void deleteToDB(Connection conn) throws SQLException {
		
	 	dailyDB.excuteDeleteFromTodayBeforeDate(conn, 2);
	 	weeklyDB.excuteDeleteFromTodayBeforeDate(conn, 6);
	 	monthlyDB.excuteDeleteFromTodayBeforeDate(conn, 12);
	}

	public Transmitable getInstance() {
		return new KeywordFeedbackContainer();
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Reads what serialize writes: three fixed-width ids per entry, then an array size checked
	 * against the number of function ids, then each count as a variable-length int. Any previous
	 * map is replaced.
	 */
	public void deserialize(InputStream in) throws IOException {
		map = new ConcurrentHashMap<FeedbackKey, int[]>();
		
		int mapSize = ByteUtil.readVbInt(in);
		for (int i = 0; i < mapSize; i++) {
			int collectionID = ByteUtil.readInt(in);
			int profileID    = ByteUtil.readInt(in);
			int keywordID    = ByteUtil.readInt(in);
			int valueSize = ByteUtil.readVbInt(in);
			if (valueSize < 0 || valueSize > FeedbackMethods.FUNCTION_IDS.length) {
				throw new IOException("Invalid count array length : " + valueSize);
			}
			int[] value = new int[valueSize];
			for (int v = 0; v < valueSize; v++) {
				value[v] = ByteUtil.readVbInt(in);
			}
			map.put(FeedbackKey.getKey(collectionID, profileID, keywordID), value);
		}
		
	}

	/**
	 * Ids use writeInt while sizes and counts use writeVbInt; changing either means changing
	 * deserialize to match.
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
			ByteUtil.writeInt(out, key.getKeywordID());
			ByteUtil.writeVbInt(out, value.length);
			for (int i = 0; i < value.length; i++) {
				ByteUtil.writeVbInt(out, value[i]);
			}
		}
	}
}
