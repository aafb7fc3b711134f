/*
 * Sends keyword-profile dictionary commands to the IR server and returns each reply as a HashMap.
 * Two encodings are used. applyImpl and putKeywordProfile build a DataT with named keys, while
 * getKeywordProfileData, addKeywordProfile and deleteKeywordProfile build a Message whose values
 * sit in numbered slots. Each method casts the reply payload to the same type it sent. Every call
 * goes through ExternalClientPool for the inherited ip and port, and the response passes
 * ResponseFilterWorker before its payload is read.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;
import java.util.List;

public class RestCommandKeywordProfile extends RestCommandDictionary {

	public RestCommandKeywordProfile(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Only the collections are put in the request. The jobId and collection list are read from the
	 * reply by key.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {

		DataT data = new DataT(1);
		data.put("collections", new ArrayT(toTransmitable(collections)));

		// Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessageRegistApplyKeywordProfile", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// 처리 결과를 받아 파싱을 한다.
		int jobId = ((IntegerT) resData.get("jobId")).value;
		// Every reply element must be a StringT, or the cast throws ClassCastException. An empty
		// reply array yields an empty String array.
		Transmitable[] collectionsT = ((ArrayT) resData.get("collections")).value;
		String[] retCollections = new String[collectionsT.length];
		for (int i = 0; i < retCollections.length; i++) {
			retCollections[i] = ((StringT) collectionsT[i]).value;
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("jobId", jobId);
		map.put("collections", retCollections);

		return map;
	}

	/**
	 * Slots 0 to 5 hold collection, profile, keyword, page size, page and order in that order. The
	 * values are placed by position only, so inserting or reordering a slot shifts every later
	 * value to a different index.
	 */
	public HashMap<String, Object> getKeywordProfileData(String collectionID, String profileID, String keyword, int pageSize, int page, String order) throws IRException {
		
		Message data = new Message(6);
		data.setString(0, collectionID);
		data.setString(1, profileID);
		data.setString(2, keyword);
		data.setInt(3, pageSize);
		data.setInt(4, page);
		data.setString(5, order);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessageGetDBKeywordProfile", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

        ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();


		// Reply slot 0 becomes the profile list and slot 1 the total size. The assignment compiles
		// without a cast, so nothing at this line confirms the elements are KeywordProfile.
		List<KeywordProfile> keywordProfiles = resData.getList(0);

		int totalSize = resData.getInt(1);

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("keywordProfiles", keywordProfiles);
		map.put("totalSize", totalSize);

		return map;
	}

	/**
	 * Converts the three arrays with TransmitableUtil into slots 0 to 2, and returns reply slot 0
	 * as strings under resultMsg. This method declares Exception rather than IRException, so
	 * callers must handle the broader type.
	 */
	public HashMap<String, Object> addKeywordProfile(String[] collections, String[] profiles, String[] keywords) throws Exception {

		Message data = new Message(3);
		Transmitable[] collectionsT = TransmitableUtil.toTransmitable(collections);
		Transmitable[] profilesT = TransmitableUtil.toTransmitable(profiles);
		Transmitable[] keywordsT = TransmitableUtil.toTransmitable(keywords);

		data.setArray(0, collectionsT);
		data.setArray(1, profilesT);
		data.setArray(2, keywordsT);

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessageAddKeywordProfile", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();

		Transmitable[] resultMsgT = resData.getArray(0);
		String[] resultMsg = TransmitableUtil.toStringArray(resultMsgT);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("resultMsg", resultMsg);

		return map;
	}

	/**
	 * Deletes by collection and keyword, in slots 0 and 1. As with add, the only result read is
	 * the string array in reply slot 0.
	 */
	public HashMap<String, Object> deleteKeywordProfile(String[] collections, String[] keywords) throws IRException {

		Message data = new Message(2);
		Transmitable[] collectionsT = TransmitableUtil.toTransmitable(collections);
		Transmitable[] keywordsT = TransmitableUtil.toTransmitable(keywords);
		data.setArray(0, collectionsT);
		data.setArray(1, keywordsT);
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessageDeleteKeywordProfile", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();

		Transmitable[] resultMsgT = resData.getArray(0);
		String[] resultMsg = TransmitableUtil.toStringArray(resultMsgT);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("resultMsg", resultMsg);

		return map;
	}

	/**
	 * Uses named DataT keys again, so the reply is read by key: the added and updated int arrays
	 * and the collection list. No profile list is read back.
	 */
	public HashMap<String, Object> putKeywordProfile(String[] collections, String[] profiles, String[] keywords) throws IRException {
		DataT data = new DataT(3);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessagePutKeywordProfile", data);

		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		int[] added = toIntArray((((ArrayT) resData.get("added")).value));
		int[] updated = toIntArray((((ArrayT) resData.get("updated")).value));
		String[] retCollections = toStringArray((((ArrayT) resData.get("collections")).value));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("updated", updated);
		map.put("collections", retCollections);

		return map;
	}

}
