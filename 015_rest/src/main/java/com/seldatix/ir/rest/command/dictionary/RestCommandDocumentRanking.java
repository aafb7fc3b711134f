/*
 * Sends document-ranking dictionary commands to the IR server and turns each reply into a HashMap
 * for the REST layer. Every method follows the same path. It packs its arguments into a DataT
 * under named keys and wraps that in an ExtRequest naming a server-side message class. It then
 * invokes the request through the ExternalClientPool instance for the inherited ip and port,
 * passes the response to ResponseFilterWorker, and unpacks named fields from the reply DataT. The
 * key strings on both sides are the contract with the server handler, so a key renamed here alone
 * leaves one side reading an entry that is not there. The class declares no fields of its own.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.io.ResponseFilterWorker;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashMap;

public class RestCommandDocumentRanking extends RestCommandDictionary{

	/**
	 * The address and port go up to RestCommandDictionary and are read back as the inherited ip
	 * and port whenever a request below is sent.
	 */
	public RestCommandDocumentRanking(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Asks the server to register an apply job for the given collections and profiles, and returns
	 * the job id together with the collection and profile lists found in the reply.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys)	throws IRException {
		
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));

		//Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageRegistApplyDocumentRanking", data);

		//Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        // The response goes through ResponseFilterWorker before its payload is cast or read.
        ResponseFilterWorker.accept(response);
		// The payload must be a DataT, or this cast throws ClassCastException.
		DataT resData = (DataT)response.getData();
		
		//처리 결과를 받아 파싱을 한다.
		int jobId = ((IntegerT)resData.get("jobId")).value;
		// The Transmitable arrays are converted back to plain String arrays, so the returned map
		// holds ordinary Java types instead of message wrappers.
		String[] resCollections = toStringArray((((ArrayT)resData.get("collections")).value));
        String[] resProfiles = toStringArray((((ArrayT)resData.get("profiles")).value));
		
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("jobId", jobId);
        map.put("collections", resCollections);
        map.put("profiles", resProfiles);
        
        return map;
	
	}
	
	/**
	 * Sends the collections and profiles to the message class for expired document rankings.
	 * Nothing from the reply payload is read, so once the response has passed ResponseFilterWorker
	 * the result is always a new empty map.
	 */
	public HashMap<String,Object> deleteApplied(String [] collections, String [] profiles) throws IRException{
		
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		
		//Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageDeleteExpiredDocumentRanking", data);

		//Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);

        return new HashMap<String, Object>();
		
	}
	
	/**
	 * Requests document rankings for one collection, profile and keyword. pageSize, page and order
	 * are forwarded unchanged, with no range or null check made here.
	 */
	public HashMap<String, Object> getDocumentRankingData(String collection, String profile, String keyword, int pageSize,
			int page, String order) throws IRException {

		// DataT 타입의 객체를 생성한다
		DataT data = new DataT(6);
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));
		data.put("keyword", new StringT(keyword));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageGetDBDocumentRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT)response.getData();

		
		ArrayT docKeywordsArr = (ArrayT)resData.get("documentRankingKeywords");
		ArrayT docArr = (ArrayT)resData.get("documentRankings");
		int totalSize = ((IntegerT)resData.get("totalSize")).value;
		
		// Each element is cast through Object, so the line compiles whatever the declared relation
		// between Transmitable and DocumentRankingKeyword. At run time each element must still be
		// a DocumentRankingKeyword, or ClassCastException is thrown. A reply array of three
		// elements gives a three-slot result, and an empty one gives a zero-length array.
		DocumentRankingKeyword[] docKeywords = new DocumentRankingKeyword[docKeywordsArr.value.length];
		for(int i= 0; i < docKeywords.length; i++){
			docKeywords[i] = (DocumentRankingKeyword)(Object)docKeywordsArr.value[i];
		}
		
		// The ranking entries are converted the same way. totalSize is read as its own reply field
		// and is not derived from docs.length.
		DocumentRanking[] docs = new DocumentRanking[docArr.value.length];
		for(int i= 0; i < docs.length; i++){
			docs[i] = (DocumentRanking)(Object)docArr.value[i];
		}
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("documentRankingKeywords", docKeywords);
        map.put("documentRankings", docs);
        map.put("totalSize", totalSize);
        
        return map;
	}
	
	/**
	 * Sends eight string arrays as given, with no length check and no parsing of values or dates
	 * here. Returns the added and duplicated int arrays plus the collection and profile lists from
	 * the reply.
	 */
	public HashMap<String, Object> addDocumentRanking(String[] collections, String[] profiles, String[] keywords, String[] docids, String[] rankTypes,
            String[] values, String[] startDates, String[] endDates) throws IRException{
		
		DataT data = new DataT(8);
		
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("docids", new ArrayT(toTransmitable(docids)));
		data.put("rankTypes", new ArrayT(toTransmitable(rankTypes)));
		data.put("values", new ArrayT(toTransmitable(values)));
		data.put("startDates", new ArrayT(toTransmitable(startDates)));
		data.put("endDates", new ArrayT(toTransmitable(endDates)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageAddDocumentRanking", data);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT)response.getData();
		
		// The int arrays are stored as received. A reply with added [0, 2] and duplicated [1] puts
		// exactly those two arrays into the map, and the caller interprets them.
		int[] added = toIntArray((((ArrayT)resData.get("added")).value));
        int[] duplicated = toIntArray((((ArrayT)resData.get("duplicated")).value));
        String[] resCollections = toStringArray((((ArrayT)resData.get("collections")).value));
        String[] resProfiles = toStringArray((((ArrayT)resData.get("profiles")).value));

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("added", added);
        map.put("duplicated", duplicated);
        map.put("collections", resCollections);
        map.put("profiles", resProfiles);
        
        return map;
		
	}
	
	/**
	 * Identifies the entries to delete by collection, profile, keyword and document id. Returns
	 * the reply's deleted int array along with its collection and profile lists.
	 */
	public HashMap<String, Object> deleteDocumentRanking(String[] collections, String[] profiles, String[] keywords, String[] docids)throws IRException{
		
		DataT data = new DataT(4);
		
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("docids", new ArrayT(toTransmitable(docids)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessageDeleteDocumentRanking", data);

		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT)response.getData();
		
		Transmitable[] deletedT = ((ArrayT)resData.get("deleted")).value;
		int[] deleted = toIntArray(deletedT);
        String[] resCollections = toStringArray((((ArrayT)resData.get("collections")).value));
        String[] resProfiles = toStringArray((((ArrayT)resData.get("profiles")).value));
		
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deleted", deleted);
        map.put("collections", resCollections);
        map.put("profiles", resProfiles);
        
        return map;
	}
	
	/**
	 * Takes the same eight arrays as addDocumentRanking but targets the Put message class. Its
	 * reply carries updated in the place where the add reply carries duplicated.
	 */
	public HashMap<String, Object> putDocumentRanking(String [] collections, String[] profiles, String[] keywords, String[] docids,
            String[] rankTypes, String[] values, String[] startDates, String[] endDates) throws IRException{
		DataT data = new DataT(8);
		
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("docids", new ArrayT(toTransmitable(docids)));
		data.put("rankTypes", new ArrayT(toTransmitable(rankTypes)));
		data.put("values", new ArrayT(toTransmitable(values)));
		data.put("startDates", new ArrayT(toTransmitable(startDates)));
		data.put("endDates", new ArrayT(toTransmitable(endDates)));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.documentranking.ExtRestMessagePutDocumentRanking", data);
		
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT)response.getData();
		
		int[] added = toIntArray((((ArrayT)resData.get("added")).value));
        int[] updated = toIntArray((((ArrayT)resData.get("updated")).value));
        String[] resCollections = toStringArray((((ArrayT)resData.get("collections")).value));
        String[] resProfiles = toStringArray((((ArrayT)resData.get("profiles")).value));

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("added", added);
        map.put("updated", updated);
        map.put("collections", resCollections);
        map.put("profiles", resProfiles);
        
        return map;
	}
}
