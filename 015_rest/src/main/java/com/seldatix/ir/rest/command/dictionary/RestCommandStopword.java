/*
 * Client-side stopword dictionary commands that follow the same request cycle as the redirect
 * commands. Each method packs its arguments into a keyed DataT and invokes a named server message
 * through ExternalClientPool for the inherited ip and port. It then filters the response with
 * ResponseFilterWorker and casts the reply fields into a HashMap of Java values. Apart from the
 * connection details passed to the constructor, no state is kept between calls; applying changes
 * is registered as a separate job through applyImpl.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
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

public class RestCommandStopword extends RestCommandDictionary {
	public static final String ANY_COLLECTION = "";
	public static final String ANY_PROFILE = "";
	public static final String ANY_FIELD = "";

	/**
	 * Passes the address and user id up to RestCommandDictionary, which holds the ip and port
	 * every request below is sent to.
	 */
	public RestCommandStopword(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Reads one page of stopwords. Unlike the redirect lookup, collection and profile go under
	 * collectionID and profileID, and a field string replaces the numeric type filter; begin is
	 * still sent as keyword.
	 */
	public HashMap<String, Object> getStopwordData(String collection, String profile, String begin, int pageSize, int page, String order, String field) throws IRException {
		DataT data = new DataT(7);
		data.put("collectionID", new StringT(collection));
		data.put("profileID", new StringT(profile));
		data.put("keyword", new StringT(begin));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));
		data.put("field", new StringT(field));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessageGetDBStopword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		// Filtering comes before any cast. The reads below assume a DataT reply carrying stopwords
		// and totalSize, and throw ClassCastException or NullPointerException if either is missing
		// or of another type.
		ResponseFilterWorker.accept(response);

		DataT res = (DataT)response.getData();
		ArrayT stopwordsT = (ArrayT)res.get("stopwords");
		int totalSize = ((IntegerT)res.get("totalSize")).value;
		// Built element by element because a Transmitable[] cannot be cast to Stopword[] as a
		// whole. Each entry must itself be a Stopword, and a zero-length reply gives an empty
		// array, not null.
		Stopword[] stopwords = new Stopword[stopwordsT.value.length];
		for(int i = 0; i < stopwords.length; i++){
			stopwords[i] = (Stopword) stopwordsT.value[i];
		}
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("stopwords", stopwords);
		ret.put("totalSize", totalSize);
		return ret;
	}

	/**
	 * Registers an apply job for the listed collections and profiles, then returns the server's
	 * jobId as an Integer together with the names it echoes back.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessageRegistApplyStopword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		int jobId = ((IntegerT) res.get("jobId")).value;
		String[] resCollections = toStringArray(((ArrayT) res.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) res.get("profiles")).value);
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("jobId", jobId);
		ret.put("collections", resCollections);
		ret.put("profiles", resProfiles);
		return ret;
	}

	/**
	 * Adds stopwords, sending keywords and fields as separate arrays next to the collections and
	 * profiles. The reply's added and duplicated arrays are unpacked to int[] and returned as
	 * received.
	 */
	public HashMap<String, Object> addStopword(String[] collections, String[] profiles, String[] keywords, String[] fields) throws IRException {
		DataT data = new DataT(4);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessageAddStopword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		int[] added = toIntArray(((ArrayT) res.get("added")).value);
		int[] duplicated = toIntArray(((ArrayT) res.get("duplicated")).value);
		String[] resCollections = toStringArray(((ArrayT) res.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) res.get("profiles")).value);
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("added", added);
		ret.put("duplicated", duplicated);
		ret.put("collections", resCollections);
		ret.put("profiles", resProfiles);
		return ret;
	}

	/**
	 * Takes the same four arrays as addStopword and returns the server's deleted array as int[],
	 * plus the echoed collection and profile names.
	 */
	public HashMap<String, Object> deleteStopword(String[] collections, String[] profiles, String[] keywords, String[] fields) throws IRException {
		DataT data = new DataT(4);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessageDeleteStopword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		// The raw Transmitable[] is taken out first and then converted, so a reply whose deleted
		// entry is not an ArrayT fails here with ClassCastException.
		Transmitable[] deletedT = ((ArrayT) res.get("deleted")).value;
		int[] deleted = toIntArray(deletedT);
		String[] resCollections = toStringArray(((ArrayT) res.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) res.get("profiles")).value);
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("deleted", deleted);
		ret.put("collections", resCollections);
		ret.put("profiles", resProfiles);
		return ret;
	}

	/**
	 * Sends the add payload to the put message instead. It reports updated where add reports
	 * duplicated, so a caller switching between the two must read a different key.
	 */
	public HashMap<String, Object> putStopword(String[] collections, String[] profiles, String[] keywords, String[] fields) throws IRException {
		DataT data = new DataT(4);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("fields", new ArrayT(toTransmitable(fields)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.stopword.ExtRestMessagePutStopword", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		int[] added = toIntArray(((ArrayT) res.get("added")).value);
		int[] updated = toIntArray(((ArrayT) res.get("updated")).value);
		String[] resCollections = toStringArray(((ArrayT) res.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) res.get("profiles")).value);
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("added", added);
		ret.put("updated", updated);
		ret.put("collections", resCollections);
		ret.put("profiles", resProfiles);
		return ret;
	}
}
