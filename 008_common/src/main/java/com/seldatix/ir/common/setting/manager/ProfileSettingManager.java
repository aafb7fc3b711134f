/*
 * Builds, reads and wraps the JAXB ProfileSetting object of one collection. Instances come only
 * from the static factories: readFromFile parses a file through the SettingHandler file
 * constructor, readFromObject wraps an object already in memory with no file, and create assembles
 * a fresh setting whose default profile inherits everything. createDefaultProfile and
 * createProfile build profile parts from the shared ObjectFactory and turn any JAXBException into
 * an IRException. getPackageName tells the base class which JAXB package binds the object, and
 * getInstance supplies an empty manager for Transmitable.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.InheritThesaurus;
import com.seldatix.ir.common.setting.profile.ObjectFactory;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.common.setting.profile.Thesaurus;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Manages the profile setting of one collection: its default profile and the named profiles.
 */
public class ProfileSettingManager extends SettingHandler {
	/**
	 * Shared by every factory method in this class; each profile element below is created through
	 * it.
	 */
	private static ObjectFactory OF = new ObjectFactory();

	/**
	 * Thesaurus entries of a profile, in the order the profile info classes index them.
	 */
	private static final String[] THESAURUS_NAMES = { "EQUIV_SYNONYM", "SYS_EQUIV_SYNONYM", "QUASI_SYNONYM", "SYS_QUASI_SYNONYM" };

	public ProfileSettingManager() {
		super();
	}

	/**
	 * Reads and unmarshals prefix/fileName through the base file constructor, which throws
	 * IRException when that fails; only readFromFile calls it.
	 */
	private ProfileSettingManager(String prefix, String fileName) throws IRException {
		super(prefix, fileName);
	}

	/**
	 * Wraps an object already built: readFromObject passes no file, create passes the file the new
	 * setting belongs to.
	 */
	private ProfileSettingManager(String prefix, String fileName, Object settingObj) {
		super(prefix, fileName, settingObj);
	}

	public static ProfileSettingManager readFromFile(String prefix, String fileName) throws IRException {
		return new ProfileSettingManager(prefix, fileName);
	}

	/**
	 * Prefix and file name are null, so getUri returns null until setUri is called.
	 */
	public static ProfileSettingManager readFromObject(Object settingObj) throws IRException {
		return new ProfileSettingManager(null, null, settingObj);
	}

	/**
	 * A new setting for the collection, holding only a default profile that inherits every
	 * dictionary.
	 */
	public static ProfileSettingManager create(String prefix, String collectionID, String fileName) throws IRException {
		try {
			ProfileSetting setting = OF.createProfileSetting();
			setting.setCollectionID(collectionID);
			// One InheritThesaurus per name in THESAURUS_NAMES, four in all, each marked as
			// inherited.
			List inheritThesaurusList = new ArrayList();
			for (int i = 0; i < THESAURUS_NAMES.length; i++) {
				InheritThesaurus thesaurus = OF.createInheritThesaurus();
				thesaurus.setName(THESAURUS_NAMES[i]);
				thesaurus.setInherit(true);
				inheritThesaurusList.add(thesaurus);
			}
			// All four flags are true, so the default profile inherits stopwords, banned words,
			// recommendations and redirects as well as the thesaurus entries.
			setting.setDefaultProfile(createDefaultProfile(inheritThesaurusList, true, true, true, true));
			return new ProfileSettingManager(prefix, fileName, setting);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create ProfileSettingManager : " + prefix + "/" + fileName, e);
		}
	}

	/**
	 * Sets the four dictionary inherit flags directly from the arguments and copies in the
	 * thesaurus list.
	 */
	public static DefaultProfile createDefaultProfile(List inheritThesaurusList, boolean inheritStopword, boolean inheritBannedWord, boolean inheritRecommend, boolean inheritRedirect) throws IRException {
		try {
			DefaultProfile profile = OF.createDefaultProfile();
			// A null list leaves the default profile with no inherit-thesaurus entries. Otherwise
			// the elements are added to the profile's own list, so later adds or removes on the
			// argument list do not reach the profile.
			if (inheritThesaurusList != null) {
				profile.getInheritThesaurus().addAll(inheritThesaurusList);
			}
			profile.setInheritStopword(inheritStopword);
			profile.setInheritBannedWord(inheritBannedWord);
			profile.setInheritRecommend(inheritRecommend);
			profile.setInheritRedirect(inheritRedirect);
			return profile;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create default profile", e);
		}
	}

	/**
	 * A profile with every part present; each dictionary is used and inherited, the ranking model
	 * is not used.
	 */
	public static Profile createProfile(String profileID) throws IRException {
		try {
			Profile profile = OF.createProfile();
			profile.setId(profileID);
			// The ranking model gets only a use flag, set to false, and no inherit flag, unlike
			// every other part built here.
			profile.setRankingModel(OF.createRankingModel());
			profile.getRankingModel().setUse(false);
			profile.setCategoryRanking(OF.createCategoryRanking());
			profile.getCategoryRanking().setInherit(true);
			profile.getCategoryRanking().setUse(true);
			profile.setDocumentRanking(OF.createDocumentRanking());
			profile.getDocumentRanking().setInherit(true);
			profile.getDocumentRanking().setUse(true);
			profile.setThesaurusList(OF.createThesaurusList());
			// List order matches THESAURUS_NAMES, the same order create uses for the default
			// profile's entries.
			for (int i = 0; i < THESAURUS_NAMES.length; i++) {
				Thesaurus thesaurus = OF.createThesaurus();
				thesaurus.setName(THESAURUS_NAMES[i]);
				thesaurus.setInherit(true);
				thesaurus.setUse(true);
				profile.getThesaurusList().getThesaurus().add(thesaurus);
			}
			profile.setStopword(OF.createStopword());
			profile.getStopword().setInherit(true);
			profile.getStopword().setUse(true);
			profile.setBannedWord(OF.createBannedWord());
			profile.getBannedWord().setInherit(true);
			profile.getBannedWord().setUse(true);
			profile.setRecommend(OF.createRecommend());
			profile.getRecommend().setInherit(true);
			profile.getRecommend().setUse(true);
			profile.setRedirect(OF.createRedirect());
			profile.getRedirect().setInherit(true);
			profile.getRedirect().setUse(true);
			return profile;
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create profile : " + profileID, e);
		}
	}

	/**
	 * Casts the wrapped object, so a manager wrapping some other type fails here with
	 * ClassCastException.
	 */
	public ProfileSetting getProfileSetting() {
		return (ProfileSetting) getSettingObject();
	}

	/**
	 * Changes the wrapped object in place; the file is not touched here.
	 */
	public void setCollectionID(String collectionID) {
		getProfileSetting().setCollectionID(collectionID);
	}

	/**
	 * A fresh manager from the no-argument constructor, with no prefix or file name set.
	 */
	public Transmitable getInstance() {
		return new ProfileSettingManager();
	}

	/**
	 * The SettingHandler constructors store this as packageName, which picks the JAXB classes used
	 * to unmarshal the file.
	 */
	public String getPackageName() {
		return "com.seldatix.ir.common.setting.profile";
	}
}
