/*
 * Compares the stored setting of a collection with a collection setting sent in the request. It
 * reports whether the two differ, together with the data gathered by CollectionSettingChecker, in
 * a response with code 0.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetDiffCollection;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetDiffCollection;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.client.CollectionSettingChecker;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;

public class ExtMessageGetDiffCollection extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtMessageGetDiffCollection();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws IRException, InterruptedException {
				ReqGetDiffCollection request = (ReqGetDiffCollection) (Object) m_ExtRequest;
				String collectionID = request.getCollectionID();
				// The comparee is the setting supplied by the client, cast through Object; another
				// type throws ClassCastException.
				SingleCollectionSettingManager compareeMgr = (SingleCollectionSettingManager) (Object) request.getCompareeSetting();
				
				try {
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					// The comparer is the current setting fetched for the ID through
					// SettingManagerClient.
					SingleCollectionSettingManager comparerMgr = SingleCollectionSettingManager
							.readFromObject(SettingManagerClient.getInstance().getSetting(csk));

					// compare
					CollectionSettingChecker checker = new CollectionSettingChecker();
					// The stored setting is passed first and the client's setting second; getData
					// below reads what this call recorded in the checker.
					boolean modified = checker.compare(comparerMgr.getCollectionSetting(), compareeMgr.getCollectionSetting());
					
					DataT data = checker.getData();
					ResGetDiffCollection responseData = new ResGetDiffCollection(modified, data);
					
					ExtResponse response = new ExtResponse(0,
							responseData);
					
					send(response);
				} catch (IRException e) {
					// No response is sent on this path; the error is rethrown with the
					// collection's profile key.
					throw new IRException(IRException.ERROR, "Cannot get collection setting.", ProfileKey.getKey(collectionID), e);
				}
			}
		};
	}

}
