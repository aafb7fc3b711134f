/*
 * Client-side wrapper for banned-word dictionary operations on a remote server. Each method packs
 * its arguments into a DataT or Message and wraps it in an ExtRequest naming a server-side message
 * class. It invokes that request through the ExternalClientPool entry for the inherited ip and
 * port, passes the reply to ResponseFilterWorker, and unpacks the reply into a HashMap keyed by
 * result name. applyImpl is reached through the inherited apply, which first replaces null names
 * and builds profile keys.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 금지어
 */
public class RestCommandBannedword extends RestCommandDictionary {

	public static final String ANY_COLLECTION = "";
	public static final String ANY_PROFILE = "";
	public static final String ANY_FIELD = "";

	/**
	 * 생성자
	 * @param ip
	 * @param port
	 * @param userid
	 */
	public RestCommandBannedword(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Only collections and profiles are sent; profileKeys is not read. The reply supplies a jobId
	 * plus collection and profile lists, which are returned under the same keys.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.bannedword.ExtRestMessageRegistApplyBannedword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		// Each cast assumes the reply stores an IntegerT under jobId and ArrayT values of StringT
		// under collections and profiles; any other type raises ClassCastException.
		int jobId = ((IntegerT) resData.get("jobId")).value;

		String[] resCollections = toStringArray(((ArrayT) resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) resData.get("profiles")).value);
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("jobId", jobId);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		
		return map;
	}

	/**
	 * bannedWord 작업대상 데이터
	 * 
	 * @param collectionID 컬렉션ID
	 * @param profileID 프로파일ID
	 * @param keyword bannedWord
	 * @param pageSize 한 페이지당 출력 수
	 * @param page 현재 페이지 번호
	 * @param order 정렬 순서
	 * @param field bannedWord의 정렬 필드
	 * @return "bannedwords" = BannedWord[], "totalSize" = int
	 * @throws IRException
	 */
	public HashMap<String, Object> getBannedwordData(String collectionID, String profileID, String keyword, int pageSize, int page, String order, String field) throws IRException {

		// Seven named fields carry the filter, paging and sort settings. Paging values are not
		// validated here, so pageSize and page reach the server as given.
		DataT data = new DataT(7);
		data.put("collectionID", new StringT(collectionID));
		data.put("profileID", new StringT(profileID));
		data.put("keyword", new StringT(keyword));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));
		data.put("field", new StringT(field));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.bannedword.ExtRestMessageGetDBBannedword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		ArrayT bannedwordArr = (ArrayT) resData.get("bannedwords");
		int totalSize = ((IntegerT) resData.get("totalSize")).value;

		// Copies the generic reply array into a typed BannedWord array one element at a time,
		// because each element must be cast. An empty reply array gives an empty result, while
		// totalSize is read separately from the reply.
		BannedWord[] bannedwords = new BannedWord[bannedwordArr.value.length];
		for (int i = 0; i < bannedwords.length; i++){
			bannedwords[i] = (BannedWord)bannedwordArr.value[i];
		}

		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("bannedwords", bannedwords);
		map.put("totalSize", totalSize);
		
		return map;
	}
	
	/**
	 * bannedWord 추가
	 * 
	 * @param bannedwordList
	 * @return "resultMsg" = String[]
	 * @throws IRException
	 */
	public HashMap<String, Object> addBannedword(ArrayList<BannedWord[]> bannedwordList) throws IRException {
		
		// Positional layout: slot 0 holds the number of batches and slots 1..n hold one BannedWord
		// array each. For a list of 3 arrays the Message has 4 slots, slot 0 holds 3 and slots 1
		// to 3 hold the arrays; an empty list sends a single slot holding 0.
		Message data = new Message(bannedwordList.size() + 1);
		data.setInt(0, bannedwordList.size());
		
		for (int i = 0; i < bannedwordList.size(); i++) {
			data.setArray(i + 1, (Transmitable[]) bannedwordList.get(i));
		}
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.bannedword.ExtRestMessageAddBannedword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();
		// Slot 0 of the reply holds the result messages, converted to a String array.
		String[] resultMsg = TransmitableUtil.toStringArray(resData.getArray(0));
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("resultMsg", resultMsg);
		
		return map;
	}

	/**
	 * bannedWord 삭제
	 * 
	 * @param bannedwordList
	 * @return "resultMsg" = String[]
	 * @throws IRException
	 */
	public HashMap<String, Object> deleteBannedword(ArrayList<BannedWord[]> bannedwordList) throws IRException {
		
		// Same positional layout as addBannedword, with slot 0 as the batch count, but the request
		// names the delete message class.
		Message data = new Message(bannedwordList.size() + 1);
		data.setInt(0, bannedwordList.size());
		
		for (int i = 0; i < bannedwordList.size(); i++) {
			data.setArray(i + 1, (Transmitable[]) bannedwordList.get(i));
		}
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.bannedword.ExtRestMessageDeleteBannedword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		Message resData = (Message) response.getData();
		String[] resultMsg = TransmitableUtil.toStringArray(resData.getArray(0));
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("resultMsg", resultMsg);
		
		return map;
	}
}
