/*
 * Bundles the search resources of one profile: a dictionary manager and a ranking model manager,
 * both rooted in a directory named after the profile under the collection's profiles folder, and a
 * flag telling whether the ranking model is in use. Reloading a setting updates the flag and the
 * dictionaries but keeps the same ranking model manager.
 */
package com.seldatix.ir.core.service.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.rankingmodel.RankingModelManager;

import java.io.File;

public class SearchProfile {
	
	private final String RANKING_MODEL_FILE = "ranking.model";
	
	private final String collectionID;
	private final String profileID;

	private boolean useRankingModel = false;
	private RankingModelManager rankingModelManager;
	private ProfileDictionaryManager dictionaryManager;
	
	private final String profileBaseDir;

	public SearchProfile(CollectionService cs, Profile profileSetting, boolean create) throws IRException {
		collectionID = cs.getSetting().getId();
		profileID = profileSetting.getId();
		
		profileBaseDir = cs.getSetting().getBaseDirectory() + "/profiles/" + profileID;
		
		File baseDirFile = new File(profileBaseDir);
		// The directory has to exist before the managers are built, because the ranking model
		// manager may write its file into it.
		if (!baseDirFile.exists()) { baseDirFile.mkdir();  }
		
		this.dictionaryManager = new ProfileDictionaryManager(cs, profileSetting, profileBaseDir, create);
		this.rankingModelManager = new RankingModelManager(new File(profileBaseDir, RANKING_MODEL_FILE), create);
		this.useRankingModel = profileSetting.getRankingModel().isUse();
	}
	
	public RankingModelManager getRankingModelManager() {
		return rankingModelManager;
	}
	
	public boolean isUseRankingModel() {
		return useRankingModel;
	}
	
	public ProfileDictionaryManager getDictionaryManager() {
		return dictionaryManager;
	}
	
	
	/**
	 * profileID가 다를 때는 update하지 않음
	 * @param setting
	 * @throws IRException 
	 */
	synchronized public void reloadSetting(Profile setting) throws IRException {
		// Matching ignores case; ProfileManager looks profiles up by their exact ID, so on that
		// path this check passes.
		if (!profileID.equalsIgnoreCase(setting.getId())) {
			throw new IRException(IRException.ERROR, 
					"Cannot update ProfileSetting : profileID does not match [exist:" + profileID + "][input:" + setting.getId() + "]",
					ProfileKey.getKey(collectionID, profileID) );
		}
		
		// The flag is set before the dictionaries reload, so if that reload throws, the new flag
		// value stays in place.
		this.useRankingModel = setting.getRankingModel().isUse();
		this.dictionaryManager.reloadSetting(setting);
	}
	
}
