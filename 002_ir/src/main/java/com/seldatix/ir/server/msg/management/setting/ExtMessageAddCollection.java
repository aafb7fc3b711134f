/*
 * Handles an external add-collection request in a fail-over runnable that reads the collection
 * list from the setting server, stores the new settings and answers the caller. The response is
 * sent from a finally block, so the caller gets 1 on success or -1 with an error message, even
 * when an exception then leaves runReal.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.File;

/**
 * External request that registers a new collection. It stores the collection setting, the profile
 * setting and the collection list, in that order.
 */
public class ExtMessageAddCollection extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageAddCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = null;
				SingleCollectionSettingManager csm = null;
				boolean success = false;
				// The request body is cast to SingleCollectionSettingManager and its id is read
				// before the try block, so the id is known to the error messages below.
				csm = (SingleCollectionSettingManager)(Object)m_ExtRequest;
				collectionID = csm.getCollectionSetting().getId();
				try {
					SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
					
					SettingKey clsk = SettingKey.createCollectionListKey();
					Object collectionListSetting = settingManagerServer.getSettingObject(clsk);
					CollectionListSettingManager clsMgr = CollectionListSettingManager.readFromObject(collectionListSetting);
					
					// Work is done only when clsMgr.isNotNull(collectionID) is false. Otherwise
					// nothing is stored, success stays false and the caller gets the -1 response
					// without an exception.
					if (!clsMgr.isNotNull(collectionID)) {
						SettingKey	csk = SettingKey.createCollectionKey(collectionID);
						String	collectionSettingPrefix = csk.getAbsolutePrefix();
						// The base directory is replaced with the repository path for this id
						// before the setting is stored, overriding any value in the request.
						csm.getCollectionSetting().setBaseDirectory(IrProperties.getCollectionRepository(collectionID));
						settingManagerServer.addSetting(csk, csm.getPackageName(), csm.getSettingObject());
					
						File profileSettingFile = new File(collectionSettingPrefix, "profileSetting.xml");
						// A missing profile file is first created and saved from
						// ProfileSettingManager.create, then read back below in the same way as an
						// existing one.
						if (!profileSettingFile.exists()) {
							ProfileSettingManager tempProfileManager = ProfileSettingManager.create(collectionSettingPrefix, collectionID, "profileSetting.xml");
							tempProfileManager.save();
						}
							
						ProfileSettingManager profileManager = ProfileSettingManager.readFromFile(collectionSettingPrefix, "profileSetting.xml");
						
						String profileCollectionID = ((ProfileSetting)profileManager.getSettingObject()).getCollectionID();
						// The profile must name the same collection, ignoring case. Otherwise the
						// add fails after the collection setting is stored, before the id is listed.
						if (!profileCollectionID.equalsIgnoreCase(collectionID)) {
							throw new IRException(
									(byte) 2,
									"CollectionID of ProfileSetting["+profileCollectionID+"] does not equal to parent CollectionID["+collectionID+"]",
									ProfileKey.getKey(collectionID));
						}
						
						settingManagerServer.addSetting(SettingKey.createProfileKey(collectionID), profileManager.getPackageName(), profileManager.getSettingObject());
						
						clsMgr.add(collectionID);
						// The list is stored after the collection and profile settings. If an
						// earlier step throws, the id stays unlisted and can be added again.
						settingManagerServer.addSetting(clsk, clsMgr.getPackageName(), clsMgr.getSettingObject());
						success = true;
					}
					
				} catch (IRException e) {
					// Only IRException is wrapped, with the collection's profile key; other
					// exceptions pass through unwrapped, and both kinds still lead to the -1
					// response in the finally block.
					throw new IRException((byte) 2, "Cannot add collection.", ProfileKey.getKey(collectionID), e);
				} finally {
					if (success) {
						send(new ExtResponse(1));
					} else {
						send(new ExtResponse(-1, new ErrorMessage("Cannot add collection [" + collectionID +"]." )));

					}
				}
				
			}
		};
		
		return runnable;
	}

	
	
}
