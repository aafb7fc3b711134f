/*
 * Handles an external request for every collection setting. It reads the collection list from the
 * setting server and loads each listed collection's setting in list order. Each setting is wrapped
 * in an XmlT tagged with the collection setting package, and all are sent in one successful
 * response.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.collection.ResGetAllCollections;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.ArrayList;
import java.util.List;

public class ExtMessageAllCollection extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageAllCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				try {
					List<String> collectionIDList = new ArrayList<String>();
					
					SettingKey clsk = SettingKey.createCollectionListKey();
					CollectionListSettingManager collectionListSetting = 
							CollectionListSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(clsk));
					
					// Replaces the empty list made above; an empty collection list gives an empty
					// array and still a response of 1.
					collectionIDList = collectionListSetting.getCollectionIDList();
					
					XmlT[] collectionSettings = new XmlT[collectionIDList.size()];
					for (int i=0; i<collectionIDList.size(); i++) {
						String collectionID = collectionIDList.get(i);
						SettingKey	csk = SettingKey.createCollectionKey(collectionID);
						// The array keeps the order of the id list, one entry per listed
						// collection.
						collectionSettings[i] = 
								new XmlT(
										SettingManagerServer.getInstance().getSettingObject(csk), 
										"com.seldatix.ir.common.setting.collection");
					}
					
					ResGetAllCollections responseData = new ResGetAllCollections(collectionSettings);
					ExtResponse response = new ExtResponse(1, responseData);

					send(response);
				} catch (IRException e) {
					// No response is sent on failure; the IRException is wrapped and rethrown to
					// the runnable's caller.
					throw new IRException(IRException.ERROR, "Cannot get Collection settings.", e);
				}
			}
		};
		
		return runnable;
	}
}
