/*
 * Keeps one collection's search profiles in a map keyed by profile ID. The constructor checks that
 * the profile settings belong to this collection, makes sure the profiles directory exists and
 * builds a SearchProfile for each configured profile. reloadSetting then brings the map in line
 * with new settings, and the lookups read from it.
 */
package com.seldatix.ir.core.service.profile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionService;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileManager {
	private final String collectionID;
	private HashMap<String, SearchProfile> profiles;
	private CollectionService cs;

	public ProfileManager(CollectionService cs, ProfileSetting profileSetting, boolean create) throws IRException {
		this.cs = cs;
		this.collectionID = cs.getSetting().getId();
		
		// The IDs are compared ignoring case; a mismatch is fatal and no profile is built.
		if (!this.collectionID.equalsIgnoreCase(profileSetting.getCollectionID())) {
			throw new IRException(IRException.FATAL,"CollectionID of CollectionService[" + this.collectionID + "] does not equal to CollectionID of ProfileSetting[" + profileSetting.getCollectionID() + "]",
					ProfileKey.getKey(this.collectionID));
		}
		
		File baseDirFile = new File(cs.getBaseDirectory() + "/profiles/");
		if (!baseDirFile.exists()) { baseDirFile.mkdir();  }
		profiles = new HashMap<String, SearchProfile>();
		
		List<Profile> profileList = profileSetting.getProfile();
		for (int i = 0; i < profileList.size(); i++) {
			Profile profile = profileList.get(i);
			SearchProfile searchProfile = new SearchProfile(cs, profile, create);
			// A later Profile with the same ID replaces the earlier one.
			profiles.put(profile.getId(), searchProfile);
		}
	}
	
	public void reloadSetting(ProfileSetting settings) throws IRException {
		Set<String> removeSet = new HashSet<String>();
		Set<String> keySet = profiles.keySet();
		// The keys are copied out of the live key view so that entries can be removed from
		// profiles below. Any ID still in removeSet after the loop is missing from the new
		// settings. Example: existing a and b with new settings b and c gives b reloaded, c added
		// and a removed.
		removeSet.addAll(keySet);
		List<Profile> profileList = settings.getProfile();
		for (Profile profile : profileList) {
			SearchProfile searchProfile = profiles.get(profile.getId());
			if (searchProfile == null) {
				// With create false, an existing ranking model file in the profile directory is
				// read rather than overwritten.
				searchProfile = new SearchProfile(cs, profile, false);
				profiles.put(profile.getId(), searchProfile);
			} else {
				searchProfile.reloadSetting(profile);
			}
			removeSet.remove(profile.getId());
		}
		for (String profile : removeSet) {
			profiles.remove(profile);
		}
	}
	
	public SearchProfile getSearchProfile(String profileID) {
		// A null ID, an empty ID and an unknown ID all yield null.
		if (StringUtil.isEmpty(profileID)) {
			return null;
		}
		return profiles.get(profileID);
	}
	
	public SearchProfile getSearchProfile(char[] profileID) {
		if (profileID == null || profileID.length == 0) {
			return null;
		}
		return profiles.get(new String(profileID));
	}
	
}
