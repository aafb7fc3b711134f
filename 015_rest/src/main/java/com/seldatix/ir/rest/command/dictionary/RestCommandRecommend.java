/*
 * Sends recommended-word dictionary commands to the IR server and returns each reply as a HashMap
 * for the REST layer. Each method converts its arguments to Transmitable values and stores them in
 * a DataT under named keys. It sends an ExtRequest naming a server message class through the
 * ExternalClientPool instance for the inherited ip and port, runs the response through
 * ResponseFilterWorker, and reads named fields from the reply DataT. Add and put take the same
 * five arrays; they differ in the message class and in reporting duplicated versus updated
 * entries.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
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

public class RestCommandRecommend extends RestCommandDictionary {

	/**
	 * The address and port are kept by RestCommandDictionary and read back as inherited fields by
	 * every request below.
	 */
	public RestCommandRecommend(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Registers an apply job for the collections and profiles. Returns the job id with the reply's
	 * collection and profile lists.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {

		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));

		// Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessageRegistApplyRecommend", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// 처리 결과를 받아 파싱을 한다.
		int jobId = ((IntegerT) resData.get("jobId")).value;
		String[] resCollections = toStringArray((((ArrayT) resData.get("collections")).value));
		String[] resProfiles = toStringArray((((ArrayT) resData.get("profiles")).value));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("jobId", jobId);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);

		return map;
	}

	/**
	 * Requests recommended words for one collection, profile and keyword. The paging and order
	 * arguments are forwarded unchanged, with no check made here.
	 */
	public HashMap<String, Object> getRecommendData(String collectionID, String profileID, String keyword, int pageSize, int page, String order) throws IRException {
		// DataT 타입의 객체를 생성한다
		DataT data = new DataT(6);
		data.put("collection", new StringT(collectionID));
		data.put("profile", new StringT(profileID));
		data.put("keyword", new StringT(keyword));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));

		// 추천어 목록 조회를 위해 Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessageGetDBRecommend", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// 받은 결과를 파싱한다.
		ArrayT recommendArr = (ArrayT) resData.get("recommends");
		int totalSize = ((IntegerT) resData.get("totalSize")).value;
		// Each element is cast through Object to Recommend, and a non-Recommend element throws
		// ClassCastException. A reply with zero recommends yields a zero-length array, while
		// totalSize is still taken from its own field.
		Recommend[] recommends = new Recommend[recommendArr.value.length];
		for (int i = 0; i < recommends.length; i++) {
			recommends[i] = (Recommend) (Object) recommendArr.value[i];
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("recommends", recommends);
		map.put("totalSize", totalSize);
		return map;
	}

	/**
	 * Sends collections, profiles, ways, keywords and recommended words as five arrays. Returns
	 * added and duplicated int arrays plus the collection and profile lists from the reply.
	 */
	public HashMap<String, Object> addRecommend(String[] collections, String[] profiles, int[] ways, String[] keywords, String[] recommends) throws IRException {
		// 요청 변수들을 각각의 Transmitable 타입으로 변환
		Transmitable[] collectionsT = toTransmitable(collections);
		Transmitable[] profilesT = toTransmitable(profiles);
		// ways is the only int array, so it goes through the int[] overload of toTransmitable; the
		// other four use the String[] form.
		Transmitable[] waysT = toTransmitable(ways);
		Transmitable[] keywordsT = toTransmitable(keywords);
		Transmitable[] recommendsT = toTransmitable(recommends);

		// DataT 타입의 객체를 생성한다
		DataT data = new DataT(6);

		data.put("collections", new ArrayT(collectionsT));
		data.put("profiles", new ArrayT(profilesT));
		data.put("ways", new ArrayT(waysT));
		data.put("keywords", new ArrayT(keywordsT));
		data.put("recommends", new ArrayT(recommendsT));

		// 추천어 추가를 위해 Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessageAddRecommend", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// The arrays are passed to the caller as received. A reply with added [0] and duplicated
		// [1, 2] appears in the map exactly so.
		int[] added = toIntArray((((ArrayT) resData.get("added")).value));
		int[] duplicated = toIntArray((((ArrayT) resData.get("duplicated")).value));
		String[] resCollections = toStringArray((((ArrayT) resData.get("collections")).value));
		String[] resProfiles = toStringArray((((ArrayT) resData.get("profiles")).value));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("duplicated", duplicated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		return map;
	}

	/**
	 * Deletes by collection, profile and keyword only; ways and recommended words are not sent.
	 */
	public HashMap<String, Object> deleteRecommend(String[] collections, String[] profiles, String[] keywords) throws IRException {
		DataT data = new DataT(3);

		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));

		// 추천어 삭제를 위해 Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessageDeleteRecommend", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		// The deleted array is first kept as Transmitable[] and then converted to int[], producing
		// the same result as the one-step form used elsewhere.
		Transmitable[] deletedT = ((ArrayT) resData.get("deleted")).value;
		int[] deleted = toIntArray(deletedT);
		String[] resCollections = toStringArray((((ArrayT) resData.get("collections")).value));
		String[] resProfiles = toStringArray((((ArrayT) resData.get("profiles")).value));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("deleted", deleted);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		return map;
	}

	/**
	 * Uses the same inputs and request layout as addRecommend but targets the Put message class.
	 * Its reply reports updated in place of duplicated.
	 */
	public HashMap<String, Object> putRecommend(String[] collections, String[] profiles, int[] ways, String[] keywords, String[] recommends) throws IRException {

		// 요청 변수들을 각각의 Transmitable 타입으로 변환
		Transmitable[] collectionsT = toTransmitable(collections);
		Transmitable[] profilesT = toTransmitable(profiles);
		Transmitable[] waysT = toTransmitable(ways);
		Transmitable[] keywordsT = toTransmitable(keywords);
		Transmitable[] recommendsT = toTransmitable(recommends);

		// DataT 타입의 객체를 생성한다
		DataT data = new DataT(6);

		data.put("collections", new ArrayT(collectionsT));
		data.put("profiles", new ArrayT(profilesT));
		data.put("ways", new ArrayT(waysT));
		data.put("keywords", new ArrayT(keywordsT));
		data.put("recommends", new ArrayT(recommendsT));

		// 추천어 수정을 위해 Ir Server에 명령어를 보낸다.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessagePutRecommend", data);

		// Ir Server에 데이터를 요청한다.
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
        ResponseFilterWorker.accept(response);
		DataT resData = (DataT) response.getData();

		int[] added = toIntArray((((ArrayT) resData.get("added")).value));
		int[] updated = toIntArray((((ArrayT) resData.get("updated")).value));
		String[] resCollections = toStringArray((((ArrayT) resData.get("collections")).value));
		String[] resProfiles = toStringArray((((ArrayT) resData.get("profiles")).value));

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("added", added);
		map.put("updated", updated);
		map.put("collections", resCollections);
		map.put("profiles", resProfiles);
		return map;
	}
}
