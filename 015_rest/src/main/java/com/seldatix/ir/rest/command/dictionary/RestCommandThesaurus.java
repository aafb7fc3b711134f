/*
 * Builds thesaurus management requests for a remote server and turns its replies into maps. Each
 * public method packs its arguments into a payload, either a DataT keyed by name or a Message
 * addressed by position. It wraps that payload in an ExtRequest naming a server message class and
 * sends it through the ExternalClientPool instance for the stored ip and port. The response goes
 * to ResponseFilterWorker.accept before its data is cast and unpacked. The protected helpers
 * convert arrays to and from Transmitable wrappers, and applyThesaurus also normalises targets and
 * derives a key per target.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;
import java.util.List;

public class RestCommandThesaurus {
	
	/**
	 * Used in getNull as the replacement for null entries, and in getProfileKey as the value a
	 * trimmed ID is compared with to decide that it is blank.
	 */
	final String EMPTY = "" ;
	
	String userid;
	/**
	 * Server address and port; every call looks up the pool instance for this pair rather than
	 * storing a client on the object.
	 */
	protected final String ip;
	protected final int port;

	public byte thesaurusID = 0 ;
	
	public RestCommandThesaurus(String ip, int port, String userid) {
		super();
		this.ip = ip;
		this.port = port;
		this.userid = userid;
	}

	/**
	 * Asks for one thesaurus to be applied to a single collection and profile target, and returns
	 * the reply's "jobId". It uses the same server message as applyThesaurus but sends scalar
	 * fields. The profileKey is sent as given and is not derived through getProfileKey.
	 */
	public int applyImpl(String collectionID, String profileID, String profileKey, byte thesaurusID) throws IRException {
		
		DataT data = new DataT(4);
		data.put("collectionID", new StringT(collectionID));
		data.put("profileID", new StringT(profileID));
		data.put("profileKey", new StringT(profileKey));
		data.put("thesaurusID", new ByteT(thesaurusID));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageRegistApplyThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		return ((IntegerT)resData.get("jobId")).value;
	}
	
	public HashMap<String, Object> getThesaurusData(String collectionID, String profileID, byte thesaurusID, String keyword, int pageSize, int page, String order) throws IRException {
		
		// Slots are positional: 0 collection, 1 profile, 2 thesaurus id, 3 keyword, 4 page size, 5
		// page, 6 order, so reordering these setters changes what each index carries.
		Message data = new Message(7);
		data.setString(0, collectionID);
		data.setString(1, profileID);
		data.setByte(2, thesaurusID);
		data.setString(3, keyword);
		data.setInt(4, pageSize);
		data.setInt(5, page);
		data.setString(6, order);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageGetDBThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		// The reply is positional too: slot 0 holds the list of Thesaurus rows for the page, and
		// slot 1 the total size returned beside it.
		Message resData = (Message) response.getData();

		List<Thesaurus> thesaurusList = resData.getList(0);
		int totalSize = resData.getInt(1);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("thesaurusList", thesaurusList);
		map.put("totalSize", totalSize);
		
		return map;
	}
	
	/**
	 * Sends parallel arrays, where index i of every argument describes the same entry, and returns
	 * per-entry results. Each array is wrapped separately into an ArrayT of the matching
	 * Transmitable type.
	 */
	public HashMap<String, Object> addThesaurus(byte[] types, String[] collections, String[] profiles, int[] ways, String[] keywords, String[] thesauruses) throws IRException {
		Transmitable[] typesT = toTransmitable(types);
		Transmitable[] collectionsT = toTransmitable(collections);
		Transmitable[] profilesT = toTransmitable(profiles);
		Transmitable[] waysT = toTransmitable(ways);
		Transmitable[] keywordsT = toTransmitable(keywords);
		Transmitable[] thesaurusesT = toTransmitable(thesauruses);
		
		DataT data = new DataT(6);
		data.put("types", new ArrayT(typesT));
		data.put("collections", new ArrayT(collectionsT));
		data.put("profiles", new ArrayT(profilesT));
		data.put("ways", new ArrayT(waysT));
		data.put("keywords", new ArrayT(keywordsT));
		data.put("thesauruses", new ArrayT(thesaurusesT));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageAddThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		// added and duplicated come back as integer arrays, while collections, profiles and types
		// echo the targets. Each is unwrapped from its ArrayT, and an element of another wrapper
		// type makes the helper's cast throw ClassCastException.
		int[] added = toIntArray(((ArrayT)resData.get("added")).value);
		int[] duplicated = toIntArray(((ArrayT)resData.get("duplicated")).value);
		String[] resCollections = toStringArray(((ArrayT)resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT)resData.get("profiles")).value);
		byte[] resTypes = toByteArray(((ArrayT)resData.get("types")).value);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("duplicated", duplicated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		map.put("types", resTypes);

		return map;	
	}
	
	/**
	 * Uses the same parallel-array layout as addThesaurus but without ways or thesaurus values.
	 * The reply's "deleted" array is returned as int[] alongside the echoed targets.
	 */
	public HashMap<String, Object> deleteThesaurus(byte[] types, String[] collections, String[] profiles, String[] keywords) throws IRException {
		DataT data = new DataT(4);
		data.put("types", new ArrayT(toTransmitable(types)));
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageDeleteThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		Transmitable[] deletedT = ((ArrayT)resData.get("deleted")).value;
		int[] deleted = toIntArray(deletedT);
		String[] resCollections = toStringArray(((ArrayT)resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT)resData.get("profiles")).value);
		byte[] resTypes = toByteArray(((ArrayT)resData.get("types")).value);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("deleted", deleted);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		map.put("types", resTypes);

		return map;
	}
	
	public HashMap<String, Object> applyThesaurus(byte[] types, String[] collections, String[] profiles) throws IRException {
		
		// getNull replaces null entries with EMPTY inside the caller's own arrays, so the StringT
		// wrappers built below carry no null values and the caller sees the change.
		collections = getNull(collections);
		profiles = getNull(profiles);
		// Keys are built after the null replacement, so a missing collection reaches getProfileKey
		// as an empty string and still maps to the system key.
		String[] profileKeys = getProfileKey(collections, profiles);
		
		DataT data = new DataT(4);
		data.put("types", new ArrayT(toTransmitable(types)));
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("profileKeys", new ArrayT(toTransmitable(profileKeys)));

		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageRegistApplyThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		// The reply carries a single job id for the whole batch, plus the echoed targets.
		int jobId = ((IntegerT)resData.get("jobId")).value;
		String[] resCollections = toStringArray(((ArrayT)resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT)resData.get("profiles")).value);
		byte[] resTypes = toByteArray(((ArrayT)resData.get("types")).value);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("jobId", jobId);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		map.put("types", resTypes);
		
		return map;
	}
	
	/**
	 * Same request layout as addThesaurus, sent to the put message instead; its reply reports
	 * updated entries rather than duplicated ones, next to added.
	 */
	public HashMap<String, Object> putThesaurus(byte[] types, String[] collections, String[] profiles, int[] ways, String[] keywords, String[] thesauruses) throws IRException {
		Transmitable[] typesT = toTransmitable(types);
		Transmitable[] collectionsT = toTransmitable(collections);
		Transmitable[] profilesT = toTransmitable(profiles);
		Transmitable[] waysT = toTransmitable(ways);
		Transmitable[] keywordsT = toTransmitable(keywords);
		Transmitable[] thesaurusesT = toTransmitable(thesauruses);
		
		DataT data = new DataT(6);
		data.put("types", new ArrayT(typesT));
		data.put("collections", new ArrayT(collectionsT));
		data.put("profiles", new ArrayT(profilesT));
		data.put("ways", new ArrayT(waysT));
		data.put("keywords", new ArrayT(keywordsT));
		data.put("thesauruses", new ArrayT(thesaurusesT));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessagePutThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		int[] added = toIntArray(((ArrayT)resData.get("added")).value);
		int[] updated = toIntArray(((ArrayT)resData.get("updated")).value);
		String[] resCollections = toStringArray(((ArrayT)resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT)resData.get("profiles")).value);
		byte[] resTypes = toByteArray(((ArrayT)resData.get("types")).value);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("updated", updated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		map.put("types", resTypes);
		
		return map;
	}
	
	/**
	 * Wraps each element in its Transmitable type, keeping order and length; an empty array yields
	 * an empty array, and a null array throws NullPointerException on length. The byte, int and
	 * long overloads below follow the same pattern.
	 */
	protected Transmitable[] toTransmitable(String[] strings) {
		StringT[] transmitable = new StringT[strings.length];
		for (int i = 0; i < transmitable.length; i++)
			transmitable[i] = new StringT(strings[i]);
		return transmitable;
	}
	
	protected Transmitable[] toTransmitable(byte[] bytes) {
		ByteT[] transmitable = new ByteT[bytes.length];
		for (int i = 0; i < transmitable.length; i++)
			transmitable[i] = new ByteT(bytes[i]);
		return transmitable;
	}
	
	protected Transmitable[] toTransmitable(int[] ints) {
		IntegerT[] transmitable = new IntegerT[ints.length];
		for (int i = 0; i < transmitable.length; i++)
			transmitable[i] = new IntegerT(ints[i]);
		return transmitable;
	}
	
	protected Transmitable[] toTransmitable(long[] longs) {
		LongT[] transmitable = new LongT[longs.length];
		for (int i = 0; i < transmitable.length; i++)
			transmitable[i] = new LongT(longs[i]);
		return transmitable;
	}
	
	/**
	 * Inverse of toTransmitable. Every element must be the matching wrapper (StringT here, ByteT
	 * and IntegerT below), or the cast throws ClassCastException.
	 */
	protected String[] toStringArray(Transmitable[] t) {
		String[] strings = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			strings[i] = ((StringT)t[i]).value;
		}
		
		return strings;
	}
	
	protected byte[] toByteArray(Transmitable[] t) {
		byte[] bytes = new byte[t.length];
		for (int i = 0; i < t.length; i++) {
			bytes[i] = ((ByteT)t[i]).value;
		}
		
		return bytes;
	}
	
	protected int[] toIntArray(Transmitable[] t) {
		int[] ints = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			ints[i] = ((IntegerT)t[i]).value;
		}
		
		return ints;
	}
	
	/**
	 * Used on both collections and profiles in applyThesaurus. It changes the given array in place
	 * and returns that same reference, so a null array throws NullPointerException.
	 */
	protected String[] getNull(String[] collections) {
		for (int i = 0; i < collections.length; i++) {
			if (collections[i] == null) {
				collections[i] = EMPTY;
			}
		}
		return collections;
	}
	
	/**
	 * Builds one key per target from the collection and profile at the same index, so profiles
	 * must be at least as long as collections. A value counts as blank when it is null or only
	 * whitespace after trim. Example: collections {"", "news", "news"} and profiles {"p1", " ",
	 * "p2"} give "[System]", "[Collection : news(default profile)]" and "[Collection : news]
	 * [Profile : p2]". The profile is ignored whenever the collection is blank.
	 */
	protected String[] getProfileKey(String[] collections, String[] profiles) {
		String[] profileKeys = new String[collections.length];
		for (int i = 0; i < profileKeys.length; i++) {
			String collectionID = collections[i];
			String profileID = profiles[i];
			
			if (collectionID == null || collectionID.trim().equals(EMPTY)) {
				profileKeys[i] = "[System]";
			}
			else {
				if (profileID == null || profileID.trim().equals(EMPTY)) {
					profileKeys[i] = new StringBuilder("[Collection : ").append(collectionID).append("(default profile)]").toString();
				}
				else {
					profileKeys[i] = new StringBuilder("[Collection : ").append(collectionID).append("] [Profile : ").append(profileID).append("]").toString();
				}
			}
		}
		
		return profileKeys;
	}
	
	
	/**
	 * Sends whole thesaurus groups instead of parallel field arrays. Slot 0 holds ways, slot 1 the
	 * group count n, and slots 2 to n+1 one group each, so three groups need a Message of 5 slots.
	 * Each group's runtime array type must be assignable to Transmitable[], or the cast throws
	 * ClassCastException.
	 */
	public HashMap<String, Object> addThesaurus(List<com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus[]> thesaurusList, int[] ways) throws IRException {
		Message data = new Message(thesaurusList.size() + 2);
		data.setArray(0, TransmitableUtil.toTransmitable(ways));
		data.setInt(1, thesaurusList.size());
		for (int i = 0; i < thesaurusList.size(); i++) {
			data.setArray(i+2, (Transmitable[]) thesaurusList.get(i));
		}
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessageAddThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		
		// Slot 0 of the reply is a string array, returned as-is under "resultMsg".
		Message resData = (Message) response.getData();
		String[] resultMsg = TransmitableUtil.toStringArray(resData.getArray(0));
	
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("resultMsg", resultMsg);
		return map;	
	}
	
	/**
	 * Same layout and reply handling as the list-based addThesaurus, sent to the put message
	 * instead.
	 */
	public HashMap<String, Object> putThesaurus(List<com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus[]> thesaurusList, int[] ways) throws IRException {
		Message data = new Message(thesaurusList.size() + 2);
		data.setArray(0, TransmitableUtil.toTransmitable(ways));
		data.setInt(1, thesaurusList.size());
		for (int i = 0; i < thesaurusList.size(); i++) {
			data.setArray(i+2, (Transmitable[]) thesaurusList.get(i));
		}
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus.ExtRestMessagePutThesaurus", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		
		Message resData = (Message) response.getData();
		String[] resultMsg = TransmitableUtil.toStringArray(resData.getArray(0));
	
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("resultMsg", resultMsg);
		return map;
	}
}
