/*
 * Fetches the current setting of one collection through SettingManagerClient, wraps it in a
 * SingleCollectionSettingManager and sends it to the client with code 0.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetSingleCollection;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetNewCollection extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageGetNewCollection();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				ReqGetSingleCollection request = (ReqGetSingleCollection) (Object) m_ExtRequest;
				String collectionID = request.getCollectionID();
				
				try {
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					
					// readFromObject wraps whatever object getSetting returns for the collection
					// key.
					SingleCollectionSettingManager collectionSettingMgr = SingleCollectionSettingManager
							.readFromObject(SettingManagerClient.getInstance().getSetting(csk));

					ResGetSingleCollection responseData = new ResGetSingleCollection(collectionSettingMgr);
					// Code 0 with the manager as body is the success response; failures send
					// nothing here.
					ExtResponse response = new ExtResponse(0, responseData);
					
					send(response);
				} catch (IRException e) {
					// The IRException is wrapped with the collection's profile key and rethrown,
					// and no response is sent.
					throw new IRException(IRException.ERROR, "Cannot get collection setting.", ProfileKey.getKey(collectionID), e);
				}
			}
		};
	}

}
