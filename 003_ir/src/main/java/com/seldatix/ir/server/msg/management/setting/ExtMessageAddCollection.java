/*
 * Handles an external add-collection request whose body is a collection setting manager, doing the
 * work inside a fail-over runnable and answering with a response code. It reads the collection
 * list from the setting server and acts only when the id is not yet listed. An id that is already
 * present leaves success false and gets an error response. On every path the finally block sends
 * one response: 1 on success, and -1 with an error message otherwise.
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
import com.seldatix.ir.server.log.noticelog.CollectionNoticeLogger;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.File;

/**
 * Adds a collection in this order: collection setting with its local base directory, profile
 * setting, list entry, then an 'A' notice log.
 */
public class ExtMessageAddCollection extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageAddCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				// The request body is read as a SingleCollectionSettingManager, and the id of its
				// collection setting names the collection throughout.
				SingleCollectionSettingManager csm = (SingleCollectionSettingManager) (Object) ExtMessageAddCollection.this.m_ExtRequest;
				String collectionID = csm.getCollectionSetting().getId();
				
				boolean success = false;
				try {
					SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
					SettingKey clsk = SettingKey.createCollectionListKey();
					Object collectionListSetting = settingManagerServer.getSettingObject(clsk);
					CollectionListSettingManager clsMgr = CollectionListSettingManager.readFromObject(collectionListSetting);
					// The add goes ahead only when the list has no entry for this id; otherwise
					// nothing is written and the reply is an error.
					if (clsMgr.isNull(collectionID)) {
					    SettingKey csk = SettingKey.createCollectionKey(collectionID);
					    String collectionSettingPrefix = csk.getAbsolutePrefix();
					    // apply my repository
					    
					    csm.getCollectionSetting().setBaseDirectory(IrProperties.getCollectionRepository(collectionID));
					    // The collection setting is stored with the base directory just set from
					    // this node's repository path for the id.
					    settingManagerServer.addSetting(csk, csm.getPackageName(), csm.getSettingObject());
					    
					    File profileSettingFile = new File(collectionSettingPrefix, "profileSetting.xml");
					    // A missing profile file is created and saved first, so the read below has
					    // a file to open; an existing file is kept as it is.
					    if (!profileSettingFile.exists()) {
					    	ProfileSettingManager tempProfileManager = ProfileSettingManager.create(collectionSettingPrefix, collectionID, "profileSetting.xml");
					    	tempProfileManager.save();
					    }
					    
					    // The profile is read back from disk whether it was just created or
					    // already there.
					    ProfileSettingManager profileManager = ProfileSettingManager.readFromFile(collectionSettingPrefix, "profileSetting.xml");
					    String profileCollectionID = ((ProfileSetting) profileManager.getSettingObject()).getCollectionID();
					    // The comparison ignores case. A profile file that already existed and
					    // names another collection aborts the add before the id is listed.
					    if (!profileCollectionID.equalsIgnoreCase(collectionID)) {
					    	throw new IRException(IRException.ERROR, "CollectionID of ProfileSetting[" + profileCollectionID
					    			+ "] does not equal to parent CollectionID[" + collectionID + "]", ProfileKey.getKey(collectionID));
					    }
					    
					    settingManagerServer.addSetting(SettingKey.createProfileKey(collectionID),
					    		profileManager.getPackageName(), profileManager.getSettingObject());
					    
					    // Listed last, so a failed step above leaves the id free for a retry.
					    clsMgr.add(collectionID);
					    // The updated list object replaces the stored list setting under the same
					    // key.
					    settingManagerServer.addSetting(clsk, clsMgr.getPackageName(), clsMgr.getSettingObject());
					    
					    CollectionNoticeLogger noticeLogger = new CollectionNoticeLogger();
						noticeLogger.setCollectionName(collectionID);
						noticeLogger.setType('A');
						// The notice is logged only after every setting has been stored.
						noticeLogger.logNotice();
						
						success = true;
					}
				}
				catch (IRException e) {
			    	// Wrapping attaches the collection's profile key to the error. Runtime
			    	// exceptions are not caught here, but they still reach the finally block with
			    	// success false.
			    	throw new IRException(IRException.ERROR, "Cannot add collection.", ProfileKey.getKey(collectionID), e);
			    } finally {
			    	if (success)
			    		ExtMessageAddCollection.this.send(new ExtResponse(1));
			    	else
			    		ExtMessageAddCollection.this.send(new ExtResponse(-1, new ErrorMessage("Cannot add collection [" + collectionID + "].")));
			    }
				
			}
		};
	}

}
