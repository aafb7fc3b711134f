/*
 * Client-side redirect dictionary commands. Each method turns its Java arguments into a keyed
 * DataT and sends it as an ExtRequest naming a server message class. The request goes over the
 * ExternalClientPool client for the inherited ip and port, and the reply DataT is unpacked into a
 * HashMap of plain Java values. Every method keeps the same order: build the payload, invoke, pass
 * the response to ResponseFilterWorker.accept, then cast and read the reply fields. The only state
 * is the connection details given to the constructor, and the returned map keys mirror the reply
 * keys, so callers must read those exact strings.
 */
package com.seldatix.ir.rest.command.dictionary;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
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

public class RestCommandRedirect extends RestCommandDictionary {
	/**
	 * Only forwards the server address and user id to RestCommandDictionary, whose ip and port
	 * fields every method below uses to pick its pooled client.
	 */
	public RestCommandRedirect(String ip, int port, String userid) {
		super(ip, port, userid);
	}

	/**
	 * Registers an apply job for the given collections and profiles. The reply's jobId comes back
	 * autoboxed as an Integer, alongside the collection and profile names the server echoes back.
	 */
	@Override
	public HashMap<String, Object> applyImpl(String[] collections, String[] profiles, String[] profileKeys) throws IRException {
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageRegistApplyRedirect", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		// Runs before any reply field is read, so the casts below only see a response that has
		// gone through the filter. They assume a DataT holding exactly these keys; a missing key
		// or a different type surfaces as a NullPointerException or ClassCastException.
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
	 * Fetches one page of stored redirects, with begin sent under the key keyword. The reply gives
	 * the page contents and totalSize, which a caller can combine with pageSize to count pages;
	 * for example, totalSize 45 with pageSize 20 means three pages.
	 */
	public HashMap<String, Object> getRedirectDicData(String collection, String profile, String begin, int pageSize, int page, String order, int type) throws IRException {
		DataT data = new DataT(7);
		data.put("collection", new StringT(collection));
		data.put("profile", new StringT(profile));
		data.put("keyword", new StringT(begin));
		data.put("pageSize", new IntegerT(pageSize));
		data.put("page", new IntegerT(page));
		data.put("order", new StringT(order));
		data.put("type", new IntegerT(type));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageGetDBRedirect", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		ArrayT redirectsT = (ArrayT) res.get("redirects");
		int totalSize = ((IntegerT) res.get("totalSize")).value;
		// Copied element by element because ArrayT holds a Transmitable[], which cannot be cast to
		// Redirect[] as a whole. A reply with three entries yields a Redirect[3] filled at indexes
		// 0 to 2, and an empty reply yields an empty array rather than null.
		Redirect[] redirects = new Redirect[redirectsT.value.length];
		for(int i = 0; i < redirects.length; i++){
			// Each entry must itself be a Redirect instance, or this cast throws
			// ClassCastException partway through the copy.
			redirects[i] = (Redirect) redirectsT.value[i];
		}
		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("redirects", redirects);
		ret.put("totalSize", totalSize);
		return ret;
	}

	/**
	 * Sends the same collections and profiles payload as applyImpl but to a different server
	 * message, and returns only the echoed collection and profile names, with no job id.
	 */
	public HashMap<String, Object> deleteApplied(String[] collections, String[] profiles) throws IRException {
		DataT data = new DataT(2);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageDeleteExpiredRedirect", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		String[] resCollections = toStringArray(((ArrayT) res.get("collections")).value);
		String[] resProfiles = toStringArray(((ArrayT) res.get("profiles")).value);

		HashMap<String, Object> ret = new HashMap<String, Object>();
		ret.put("collections", resCollections);
		ret.put("profiles", resProfiles);
		return ret;
	}

	/**
	 * Sends all eight arrays as separate ArrayT entries. startdates and enddates travel under the
	 * camel-case keys startDates and endDates, so renaming either key changes what the server
	 * receives.
	 */
	public HashMap<String, Object> addRedirect(String[] collections, String[] profiles, String[] themes, String[] keywords, String[] authors,
			String[] urls, String[] startdates, String[] enddates) throws IRException {
		DataT data = new DataT(8);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("themes", new ArrayT(toTransmitable(themes)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("authors", new ArrayT(toTransmitable(authors)));
		data.put("urls", new ArrayT(toTransmitable(urls)));
		data.put("startDates", new ArrayT(toTransmitable(startdates)));
		data.put("endDates", new ArrayT(toTransmitable(enddates)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageAddRedirect", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
		// added and duplicated are unpacked into int arrays and returned unchanged, so callers see
		// whatever values the server reports for them.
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
	 * Identifies redirects by collection, profile and theme only. The reply's deleted array is
	 * converted to int[] and returned with the echoed names.
	 */
	public HashMap<String, Object> deleteRedirect(String[] collections, String[] profiles, String[] themes) throws IRException {
		DataT data = new DataT(4);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("themes", new ArrayT(toTransmitable(themes)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageDeleteRedirect", data);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		ResponseFilterWorker.accept(response);

		DataT res = (DataT) response.getData();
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
	 * Uses the same payload shape and key names as addRedirect but targets the put message. The
	 * reply returns updated where add returns duplicated, so a caller switching between the two
	 * must read a different map key.
	 */
	public HashMap<String, Object> putRedirect(String[] collections, String[] profiles, String[] themes, String[] keywords, String[] authors, String[] urls,
			String[] startdates, String[] enddates) throws IRException {
		DataT data = new DataT(8);
		data.put("collections", new ArrayT(toTransmitable(collections)));
		data.put("profiles", new ArrayT(toTransmitable(profiles)));
		data.put("themes", new ArrayT(toTransmitable(themes)));
		data.put("keywords", new ArrayT(toTransmitable(keywords)));
		data.put("authors", new ArrayT(toTransmitable(authors)));
		data.put("urls", new ArrayT(toTransmitable(urls)));
		data.put("startDates", new ArrayT(toTransmitable(startdates)));
		data.put("endDates", new ArrayT(toTransmitable(enddates)));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessagePutRedirect", data);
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
