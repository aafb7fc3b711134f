/*
 * Lists profile IDs for an external caller. It covers the single collection named by collectionID,
 * or every collection from CoreSettingService.getCollectionList when collectionID is empty. Each
 * collection's ProfileSetting comes from getProfileSetting and yields one CollectionInfo holding
 * the collection name and its profile IDs in list order. The resulting array is sent wrapped in an
 * ArrayT with reply code 1.
 */
package com.seldatix.ir.server.msg.management.setting.profile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.CollectionInfo;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageGetProfileList extends ExtNetMessage {
	
	public Transmitable getInstance() {
		return new ExtMessageGetProfileList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			public void runReal() throws IRException, InterruptedException {
				DataT request = (DataT) ExtMessageGetProfileList.this.m_ExtRequest;
				String collectionID = ((StringT)request.get("collectionID")).value;
				
				CoreSettingService coreSettingService = CoreSettingService.getInstance();
				// The full collection list is fetched even when one collectionID is given; only
				// the empty-ID branch uses it.
				List<String> collectionList = coreSettingService.getCollectionList();
				
				CollectionInfo[] collectionInfo = null;
				
				if (StringUtil.isEmpty(collectionID)) {
					// The array is sized from the list before the loop, and collectionIndex fills
					// it in iteration order. Example: two collections with 3 and 0 profiles give
					// two entries, the second holding an empty ID array.
					collectionInfo = new CollectionInfo[collectionList.size()];
					int collectionIndex = 0;
					for (String collection : collectionList) {
						ProfileSetting ps = coreSettingService.getProfileSetting(collection);
						List<Profile> profiles = ps.getProfile();
						// Sized from the profile list, so profileIndex ends at exactly
						// profiles.size().
						String[] profileIDs = new String[profiles.size()];
						int profileIndex = 0;
						for (Profile profile : profiles) {
							String profileID = profile.getId();
							profileIDs[profileIndex] = profileID;
							profileIndex++;
						}
						collectionInfo[collectionIndex] = new CollectionInfo(collection, profileIDs);
						collectionIndex++;
					}
				} else {
					// A named collection is not checked against collectionList; the result is
					// always a single-entry array.
					collectionInfo = new CollectionInfo[1];
					
					ProfileSetting ps = coreSettingService.getProfileSetting(collectionID);
					List<Profile> profiles = ps.getProfile();
					String[] profileIDs = new String[profiles.size()];
					int profileIndex = 0;
					for (Profile profile : profiles) {
						String profileID = profile.getId();
						profileIDs[profileIndex] = profileID;
						profileIndex++;
					}
					collectionInfo[0] = new CollectionInfo(collectionID, profileIDs);
				}
				
				// Reply code 1 is used for both the all-collections and single-collection cases.
				ExtResponse response = new ExtResponse(1, new ArrayT(collectionInfo));
				ExtMessageGetProfileList.this.send(response);
			}
		};
	}
}
