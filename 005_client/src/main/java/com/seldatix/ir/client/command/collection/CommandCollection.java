/*
 * Turns collection management calls into ExtRequest messages, each naming a server message class,
 * and sends them through one AdminServerClient before reading the typed body of the ExtResponse.
 * Edits come as an add, modify or remove request plus a separate apply request keyed by the
 * collection id. Each apply method resets and then refills the exceptions map, so getExceptions
 * reports only the latest apply. A null response or a negative error code becomes false rather
 * than an exception.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ReqRemoveCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetAllCollections;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.setting.ResApplySettingT;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommandCollection {

	private final String userid;

	protected final AdminServerClient client;

	/**
	 * Starts empty and is replaced by each applyRemoveCollection or applyModifyCollection call. It
	 * stays empty when that call gets no usable response.
	 */
	private Map exceptions = Collections.EMPTY_MAP;

	public CommandCollection(String ip, int port, String userid) {
		this.client = new AdminServerClient(ip, port);
		this.userid = userid;
	}

	public CommandCollection(AdminServerClient client, String userid)  {
		this.client = client;
		this.userid = userid;
	}

	public String[] getAllCollectionNames() throws IRException {

		// Sends the same request as getAllCollections. The two differ only in which field of
		// ResGetAllCollections they return, so each call is a full round trip.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageAllCollection");
		ExtResponse response = client.invoke(request);
		ResGetAllCollections responseData = (ResGetAllCollections) (Object) response.getData();
		return responseData.getAllCollectionNames();
	}

	public CollectionSetting[] getAllCollections() throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageAllCollection");
		ExtResponse response = client.invoke(request);
		ResGetAllCollections responseData = (ResGetAllCollections) (Object) response.getData();
		return responseData.getAllCollectionList();
	}

	public CollectionSetting getCollection(String collectionID) throws IRException {
		ReqGetSingleCollection requestData = new ReqGetSingleCollection(collectionID);

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageGetCollection", requestData);
		ExtResponse response = client.invoke(request);
		ResGetSingleCollection responseData = (ResGetSingleCollection) (Object) response.getData();
		return responseData.getCollection();
	}

	public String[] getIndexFieldList(String collectionID) throws IRException {
		// Fetches the whole collection setting and keeps only the id of each IndexSetting, in list
		// order. A collection with no index settings yields an empty array.
		CollectionSetting cs = getCollection(collectionID);
		List indexSettings = cs.getIndexSetting();
		String[] indexFields = new String[indexSettings.size()];
		for(int i=0; i<indexFields.length; i++) {
			indexFields[i] = ((IndexSetting)indexSettings.get(i)).getId();
		}
		return indexFields;
	}

	public boolean addCollection(String id, String description, String server, boolean useDBWatcher) throws IRException {

		try {

			// The setting sent is built fresh from these four arguments by frame, not read from
			// any existing collection.
			SingleCollectionSettingManager collectionSetting = SingleCollectionSettingManager.create();
			collectionSetting.frame(id, description, server, useDBWatcher);

			ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageAddCollection", collectionSetting);
			ExtResponse response = client.invoke(request);

			if (response == null)	return false;
			// Zero or positive error codes count as success. A null response or a negative code
			// gives false.
			if (response.getErrorCode() >= 0)	return true;
			return false;
		} catch (IRException e) {
			// A failure from create, frame or invoke is rethrown with the profile key of the
			// collection id and the original exception as cause.
			throw new IRException(IRException.ERROR, "An Exception is occurred during modifying setting.", ProfileKey.getKey(id), e);
		}

	}

	/**
	 * Adds the collection with the given setting and applies it to the servers. False when the
	 * add is refused (the id exists already) or the apply fails.
	 */
	public boolean addAndApplyCollection(SingleCollectionSettingManager collectionSetting) throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageAddCollection", collectionSetting);
		ExtResponse response = client.invoke(request);

		// The apply step runs only once the add is accepted. Its result, and the exceptions map it
		// fills, decide the return value.
		if (response == null || response.getErrorCode() < 0) return false;
		return applyModifyCollection(collectionSetting.getCollectionSetting().getId());
	}

	public boolean modifyCollection(CollectionSetting original, String description, String server, boolean useDBWatcher)	throws IRException {

		try {

			// The caller's object is changed in place. It keeps the new description, server and
			// useDBWatcher even when the request later fails.
			original.setDescription(description);
			original.setServer(server);
			original.setUseDBWatcher(useDBWatcher);
			SingleCollectionSettingManager collectionSettingMgr = SingleCollectionSettingManager.readFromObject(original);

			// An IRException from the request is caught below and wrapped, so callers get it
			// tagged with the collection's profile key.
			return modifyCollection(collectionSettingMgr);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during modifying setting.", ProfileKey.getKey(original.getId()), e);
		}
	}

	public boolean modifyCollection(CollectionSetting collectionSetting) throws IRException {
		try {
			return modifyCollection(SingleCollectionSettingManager.readFromObject(collectionSetting));
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during modifying setting.", ProfileKey.getKey(collectionSetting.getId()), e);
		}
	}

	public boolean modifyCollection(SingleCollectionSettingManager collectionSettingManager) throws IRException {

		// Unlike the two overloads above, this one lets an IRException from invoke pass up
		// unwrapped.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageModifyCollection", collectionSettingManager);
		ExtResponse response = client.invoke(request);

		if (response == null) {
			return false;
		}

		if (response.getErrorCode() >= 0) {
			return true;
		} else {
			return false;
		}

	}

	public boolean removeCollection(String id)  throws IRException {

		ReqRemoveCollection reqData = new ReqRemoveCollection(id);
		// Only sends the remove. applyRemoveCollection is the separate request that carries the
		// apply step for the same id.
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageRemoveCollection",	reqData);
		ExtResponse response = client.invoke(request);

		if (response == null)	return false;
		if (response.getErrorCode() >= 0) return true;
		return false;
	}

	public boolean applyRemoveCollection(String id)  throws IRException{

		// Reset first, so a failed or empty response leaves no exceptions from an earlier apply
		// behind.
		this.exceptions = Collections.EMPTY_MAP;

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageApplyRemoveCollection",
				new StringT(id));
		ExtResponse response = client.invoke(request);

		// Each of these three cases returns false with the map still empty. The body is read only
		// when all three checks pass.
		if (response == null || response.getErrorCode() < 0 || response.getData() == null) {
			return false;
		} else {
			ResApplySettingT data = (ResApplySettingT) (Object) response.getData();
			this.exceptions = data.getExceptions();
			// Success comes from the body's isSuccess, not from the error code alone, so a
			// non-negative code can still give false.
			return data.isSuccess();
		}
	}

	public boolean applyModifyCollection(String id)  throws IRException{

		// Uses the same reset-then-fill order as applyRemoveCollection, so getExceptions
		// afterwards belongs to this call.
		this.exceptions = Collections.EMPTY_MAP;

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.setting.ExtMessageApplyModifyCollection",
				new StringT(id));
		ExtResponse response = client.invoke(request);

		if (response == null || response.getErrorCode() < 0 || response.getData() == null) {
			return false;
		} else {
			ResApplySettingT data = (ResApplySettingT) (Object) response.getData();
			this.exceptions = data.getExceptions();
			return data.isSuccess();
		}
	}

	/**
	 * Returns the map left by the last apply call. It is empty if no apply has run, or if the last
	 * one got no response, a negative code or no body.
	 */
	public Map getExceptions() {
		return exceptions;
	}


}
