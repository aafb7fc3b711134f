/*
 * Client-side wrapper for category-ranking dictionary operations on a remote server: applying,
 * removing expired entries, paged lookup, and adding, deleting or changing entries. Every method
 * wraps its string arrays through the inherited toTransmitable into a DataT and sends an
 * ExtRequest naming a server message class through the ExternalClientPool entry for the inherited
 * ip and port. It passes the reply to ResponseFilterWorker, then unpacks named reply fields into a
 * HashMap. Every method except getCategoryRankingData also returns the collections and profiles
 * echoed in the reply.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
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

/**
 * 카테고리 랭킹 모듈
 */
public class RestCommandCategoryRanking extends RestCommandDictionary {

	/**
	 * 생성자
	 * @param ip
	 * @param port
	 * @param userid
	 */
	public RestCommandCategoryRanking(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Sends only collections and profiles, leaving profileKeys unread. The reply's jobId is
	 * returned together with the collection and profile arrays it echoes back.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {
		// Two-entry DataT; the arrays are wrapped element by element as StringT, so a null array
		// argument fails in toTransmitable with NullPointerException.
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessageRegistApplyCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		// The reply must hold an IntegerT under jobId and StringT elements inside the collections
		// and profiles arrays, or the casts raise ClassCastException.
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
	 * 만료된 카테고리 랭킹 삭제 요청
	 * 
	 * @param collections
	 * @param profiles
	 * @return "collections" = String[], "profiles" = String[]
	 * @throws IRException
	 */
	public HashMap<String, Object> deleteApplied(String[] collections, String[] profiles) throws IRException {
		
		// Takes the collections and profiles as given, without the null replacement or profile-key
		// step that apply performs. The reply is read only for the two echoed lists.
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessageDeleteExpiredCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		String[] resCollections = toStringArray(((ArrayT) resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) resData.get("profiles")).value);
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		
		return map;
	}

	/**
	 * CategoryRanking 작업대상 데이터
	 * 
	 * @param collection 컬렉션ID
	 * @param profile 프로파일ID
	 * @param keyword CategoryRankingKeyword
	 * @param pageSize 한 페이지당 출력 수
	 * @param page 현재 페이지 번호
	 * @param order 정렬 순서
	 * @return "categoryRankingKeywords" = CategoryRankingKeyword[], 
	 * 		   "categoryRankings" = CategoryRanking[], 
	 * 		   "totalSize" = int
	 * @throws IRException
	 */
	public HashMap<String, Object> getCategoryRankingData(String collection, String profile, String keyword, int pageSize, int page, String order) throws IRException {

		// Six fields carry the keyword filter, paging and order; unlike the banned-word lookup, no
		// sort field is sent.
		DataT data = new DataT(6);
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));
		data.put("keyword", new StringT(keyword));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessageGetDBCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();
		ArrayT catKeywordsArr = (ArrayT) resData.get("categoryRankingKeywords");
		ArrayT catArr = (ArrayT) resData.get("categoryRankings");
		int totalSize = ((IntegerT) resData.get("totalSize")).value;

		// The keyword array and the ranking array are copied separately, each element cast to its
		// entity type. Their lengths come from the reply and are not compared with each other or
		// with totalSize.
		CategoryRankingKeyword[] catKeywords = new CategoryRankingKeyword[catKeywordsArr.value.length];
		for (int i = 0; i < catKeywords.length; i++){
			catKeywords[i] = (CategoryRankingKeyword)catKeywordsArr.value[i];
		}
		CategoryRanking[] cats = new CategoryRanking[catArr.value.length];
		for (int i = 0; i < cats.length; i++){
			cats[i] = (CategoryRanking)catArr.value[i];
		}

		// Result keys mirror the reply keys, so callers read categoryRankingKeywords,
		// categoryRankings and totalSize.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("categoryRankingKeywords", catKeywords);
		map.put("categoryRankings", cats);
		map.put("totalSize", totalSize);
		
		return map;
	}
	
	/**
	 * 카테고리 랭킹 추가
	 * 
	 * @return "added", "duplicated", "collections", "profiles"
	 * @throws IRException
	 */
	public HashMap<String, Object> addCategoryRanking(String[] collections, String[] profiles, String[] keywords, String[] fields,
			String[] categories, String[] rankTypes, String[] values, String[] startDates, String[] endDates) throws IRException {
		
		// Nine arrays are sent side by side under their own keys. Their lengths are not compared
		// here, and a null array fails in toTransmitable before any request is made.
		DataT data = new DataT(9);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));
		data.put("categories", new ArrayT(toTransmitable(categories)));
		data.put("rankTypes", new ArrayT(toTransmitable(rankTypes)));
		data.put("values", new ArrayT(toTransmitable(values)));
		data.put("startDates", new ArrayT(toTransmitable(startDates)));
		data.put("endDates", new ArrayT(toTransmitable(endDates)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessageAddCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		// The reply's added and duplicated arrays hold IntegerT elements, which toIntArray turns
		// into int arrays; another element type raises ClassCastException.
		int[] added = toIntArray(((ArrayT) resData.get("added")).value);
		int[] duplicated = toIntArray(((ArrayT) resData.get("duplicated")).value);

		String[] resCollections = toStringArray(((ArrayT) resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) resData.get("profiles")).value);
		
		// Result keys mirror the reply: added and duplicated as int arrays, collections and
		// profiles as String arrays.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("added", added);
		map.put("duplicated", duplicated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		
		return map;
	}

	/**
	 * 카테고리 랭킹 삭제
	 * 
	 * @return "deleted", "collections", "profiles"
	 * @throws IRException
	 */
	public HashMap<String, Object> deleteCategoryRanking(String[] collections, String[] profiles, String[] keywords, String[] fields,
			String[] categories) throws IRException {
		
		DataT data = new DataT(4);
		// Entries are identified by collection, profile, keyword, field and category; no rank
		// type, value or dates are sent for deletion.
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));
		data.put("categories", new ArrayT(toTransmitable(categories)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessageDeleteCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		// The deleted array is first read as raw Transmitable elements and then converted, with
		// each element cast to IntegerT.
		Transmitable[] deletedT = ((ArrayT) resData.get("deleted")).value;
		int[] deleted = toIntArray(deletedT);
		
		String[] resCollections = toStringArray(((ArrayT) resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) resData.get("profiles")).value);
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("deleted", deleted);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		
		return map;
	}

	/**
	 * 카테고리 랭킹 변경
	 * 
	 * @return "added", "updated", "collections", "profiles"
	 * @throws IRException
	 */
	public HashMap<String, Object> putCategoryRanking(String[] collections, String[] profiles, String[] keywords, String[] fields,
			String[] categories, String[] rankTypes, String[] values, String[] startDates, String[] endDates) throws IRException {
		
		// Carries the same nine arrays as addCategoryRanking but names the put message class. Its
		// reply reports added and updated instead of added and duplicated.
		DataT data = new DataT(9);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));
		data.put("categories", new ArrayT(toTransmitable(categories)));
		data.put("rankTypes", new ArrayT(toTransmitable(rankTypes)));
		data.put("values", new ArrayT(toTransmitable(values)));
		data.put("startDates", new ArrayT(toTransmitable(startDates)));
		data.put("endDates", new ArrayT(toTransmitable(endDates)));
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking.ExtRestMessagePutCategoryRanking", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);
		
		DataT resData = (DataT) response.getData();
		int[] added = toIntArray(((ArrayT) resData.get("added")).value);
		// updated comes back as IntegerT elements; any other element type raises
		// ClassCastException in toIntArray.
		int[] updated = toIntArray(((ArrayT) resData.get("updated")).value);
		
		String[] resCollections = toStringArray(((ArrayT) resData.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) resData.get("profiles")).value);
		
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("added", added);
		map.put("updated", updated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		
		return map;
	}
}
