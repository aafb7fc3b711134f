/*
 * Adapts a DefaultProfile, which holds only inherit flags, to the ProfileInfoType setters and
 * getters that take inherit and use pairs. Every use argument is dropped, and the ranking settings
 * are ignored or reported as not inherited. Thesaurus entries form an ordered list of named
 * InheritThesaurus objects. The synonym accessors reach those entries by fixed positions 0 to 3,
 * so the list order written by whoever builds the profile matters. serialize and deserialize move
 * the list and four feature flags over a stream, and deserialize rebuilds the profile through
 * ProfileSettingManager.createDefaultProfile.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.InheritThesaurus;
import com.seldatix.ir.common.setting.profile.InheritThesaurusType;
import com.seldatix.ir.common.setting.profile.ObjectFactory;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.TraverseException;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DefaultProfileInfo extends ProfileInfoType {

    /**
     * Positions in the profile's inherit-thesaurus list. Each synonym kind has a user entry and a
     * system entry next to it, so equivalent synonyms use positions 0 and 1 and quasi synonyms use
     * 2 and 3. The list must hold at least four entries for the synonym accessors.
     */
    private static final int THESAURUS_EQUIV_SYNONYM		= 0;
    private static final int SYS_THESAURUS_EQUIV_SYNONYM	= 1;
    private static final int THESAURUS_QUASI_SYNONYM		= 2;
    private static final int SYS_THESAURUS_QUASI_SYNONYM	= 3;


    private DefaultProfile profile;

    public DefaultProfileInfo(DefaultProfile profile) {
        this.profile = profile;
    }

    public DefaultProfileInfo(List inheritThesaurusList, boolean inheritStopword, boolean inheritBannedWord, boolean inheritRecommend, boolean inheritRedirct) throws IRException {
        profile = ProfileSettingManager.createDefaultProfile(inheritThesaurusList, inheritStopword, inheritBannedWord, inheritRecommend, inheritRedirct);
    }

    public DefaultProfileInfo() {
    }

    /**
     * A default profile stores no ranking settings, so this method, setDocumentRanking and
     * setRankingModel do nothing. isInheritCategoryRanking and isInheritDocumentRanking return
     * false to match.
     */
    @Override
    public void setCategoryRanking(boolean inherit, boolean use) {
    	//NOP
    }

    @Override
    public void setDocumentRanking(boolean inherit, boolean use) {
    	//NOP
    }

    public void setStopword(boolean inherit) {
        profile.setInheritStopword(inherit);
    }

    public void setBannedWord(boolean inherit) {
        profile.setInheritBannedWord(inherit);
    }

    public void setRecommend(boolean inherit) {
        profile.setInheritRecommend(inherit);
    }

    public void setRedirect(boolean inherit) {
        profile.setInheritRedirect(inherit);
    }

    @Override
    public void setRankingModel(boolean use) {
    	//NOP
    }

    /**
     * Replaces the whole inherit-thesaurus list with the given entries in their order. Each
     * element must be an InheritThesaurus, or the cast fails partway, leaving the list with only
     * the entries copied so far.
     */
    public void setThesaurus(List inheritThesaurusList) {
        profile.getInheritThesaurus().clear();

        for (int i = 0; i < inheritThesaurusList.size(); ++i) {
            profile.getInheritThesaurus().add((InheritThesaurus)inheritThesaurusList.get(i));
        }
    }

    /**
     * Updates the existing entries in place by position and applies only the inherit flags; use is
     * not read. inherit.length must not exceed the current list size. For example, with four
     * entries, {true,false} changes positions 0 and 1 and leaves 2 and 3 unchanged.
     */
    @Override
	public void setThesaurus(boolean[] inherit, boolean[] use) {
    	List thesaurusList = profile.getInheritThesaurus();

    	for(int i=0; i<inherit.length; i++){
    		InheritThesaurus thesaurus = (InheritThesaurus)thesaurusList.get(i);
    		thesaurus.setInherit(inherit[i]);
    	}
	}

    /**
     * Rebuilds the list from two parallel arrays, pairing name i with flag i. The flag array must
     * be at least as long as the name array. If the JAXB factory fails, the error is wrapped as an
     * IOException carrying the chained cause message, and the list is left with only the entries
     * added so far.
     */
    public void setThesaurus(String[] thesaurusNames, boolean[] inheritThesaurusList) throws IOException {
        profile.getInheritThesaurus().clear();

        ObjectFactory objectFactory = new ObjectFactory();

        for (int i = 0; i < thesaurusNames.length; ++i) {
            InheritThesaurusType inheritThesaurus = null;
            try {
                inheritThesaurus = objectFactory.createInheritThesaurus();
            } catch (JAXBException e) {
                TraverseException tr = new TraverseException(e);
                throw new IOException(tr.chainMessage());
            }
            inheritThesaurus.setName(thesaurusNames[i]);
            inheritThesaurus.setInherit(inheritThesaurusList[i]);
            profile.getInheritThesaurus().add(inheritThesaurus);
        }
    }

    public boolean getStopword() {
        return profile.isInheritStopword();
    }

    public boolean getBannedWord() {
        return profile.isInheritBannedWord();
    }

    public boolean getRecommend() {
        return profile.isInheritRecommend();
    }

    public boolean getRedirect() {
        return profile.isInheritRedirect();
    }

    /**
     * Returns the inherit flags in list order, so index i here matches entry i of the profile. An
     * empty list gives an empty array.
     */
    public boolean[] getThesaurus() {
        List inheritThesaurusList = profile.getInheritThesaurus();
        boolean[] ret = new boolean[inheritThesaurusList.size()];

        for (int i = 0; i < inheritThesaurusList.size(); ++i) {
            ret[i] = ((InheritThesaurus)inheritThesaurusList.get(i)).isInherit();
        }
        return ret;
    }

    /**
     * Reads only the user entry at position 0; the system entry at position 1 is not consulted.
     */
    public boolean getEquivSynonym() {
    	List inheritThesaurusList = profile.getInheritThesaurus();
    	return ((InheritThesaurus)inheritThesaurusList.get(THESAURUS_EQUIV_SYNONYM)).isInherit();
    }

    public boolean getQuasiSynonym() {
    	List inheritThesaurusList = profile.getInheritThesaurus();
    	return ((InheritThesaurus)inheritThesaurusList.get(THESAURUS_QUASI_SYNONYM)).isInherit();
    }

    /**
     * Wire layout: an int entry count, then a name string and an inherit boolean per entry, then
     * the stopword, banned-word, recommend and redirect flags. deserialize must read these in
     * exactly this order. For example, two entries produce an int 2, then two name/flag pairs,
     * then four booleans.
     */
    public void serialize(OutputStream out) throws IOException {
        List inheritThesaurusList = profile.getInheritThesaurus();
        int thesaurusSize = inheritThesaurusList.size();
        ByteUtil.writeInt(out, thesaurusSize);
        for (int i = 0; i < thesaurusSize; ++i) {
            InheritThesaurusType inheritTehsaurus = (InheritThesaurusType)inheritThesaurusList.get(i);
            ByteUtil.writeString(out, inheritTehsaurus.getName());
            ByteUtil.writeBoolean(out, inheritTehsaurus.isInherit());
        }
        ByteUtil.writeBoolean(out, profile.isInheritStopword());
        ByteUtil.writeBoolean(out, profile.isInheritBannedWord());
        ByteUtil.writeBoolean(out, profile.isInheritRecommend());
        ByteUtil.writeBoolean(out, profile.isInheritRedirect());
    }

    /**
     * Reads the layout that serialize writes and rejects a negative entry count. The profile field
     * is replaced only after the whole stream has been read and the new profile has been created.
     * A read or factory failure partway therefore leaves the previous profile in place. An
     * IRException from profile creation is rethrown as IOException.
     */
    public void deserialize(InputStream in) throws IOException {
        int inheritThesaurusSize = ByteUtil.readInt(in);
        if (inheritThesaurusSize < 0) {
            throw new IOException("Invalid thesaurus count: " + inheritThesaurusSize);
        }
        List inheritThesaurusList = new ArrayList();
        ObjectFactory objectFactory = new ObjectFactory();
        for (int i = 0; i < inheritThesaurusSize; ++i) {
            InheritThesaurusType inheritThesaurus = null;
            try {
                inheritThesaurus = objectFactory.createInheritThesaurus();
            } catch (JAXBException e) {
                TraverseException tr = new TraverseException(e);
                throw new IOException(tr.chainMessage());
            }
            inheritThesaurus.setName(ByteUtil.readString(in));
            inheritThesaurus.setInherit(ByteUtil.readBoolean(in));
            inheritThesaurusList.add(inheritThesaurus);
        }
        boolean inheritStopword = ByteUtil.readBoolean(in);
        boolean inheritBannedWord = ByteUtil.readBoolean(in);
        boolean inheritRecommend = ByteUtil.readBoolean(in);
        boolean inheritRedirct = ByteUtil.readBoolean(in);
        try {
            profile = ProfileSettingManager.createDefaultProfile(inheritThesaurusList, inheritStopword, inheritBannedWord, inheritRecommend, inheritRedirct);
        } catch (IRException e) {
            TraverseException tr = new TraverseException(e);
            throw new IOException(tr.chainMessage());
        }
    }

    public Transmitable getInstance() {
        return new DefaultProfileInfo();
    }

    /**
     * Always false, so a DefaultProfileInfo is never treated as a null message, even before a
     * profile is set.
     */
    public boolean isNull() {
        return false;
    }


    public DefaultProfile getProfile() {
        return profile;
    }


    /**
     * The use flag is discarded here and in the recommend, redirect and stopword overloads,
     * because a default profile stores only whether each feature is inherited.
     */
    @Override
    public void setBannedWord(boolean inherit, boolean use) {
    	setBannedWord(inherit);
    }


    /**
     * Applies the same inherit flag to both the user entry at position 0 and the system entry at
     * position 1, so the two never diverge through this method. The null checks skip only null
     * entries; positions 0 and 1 must exist.
     */
    @Override
    public void setEquivSynonym(boolean inherit, boolean use) {
    	List inheritThesauruses = profile.getInheritThesaurus();

    	InheritThesaurus thesaurus = (InheritThesaurus) inheritThesauruses.get(THESAURUS_EQUIV_SYNONYM);
    	if(thesaurus!=null){
    		thesaurus.setInherit(inherit);
    	}

    	InheritThesaurus sys_thesaurus = (InheritThesaurus) inheritThesauruses.get(SYS_THESAURUS_EQUIV_SYNONYM);
    	if(sys_thesaurus!=null){
    		sys_thesaurus.setInherit(inherit);
    	}
    }


    /**
     * Same pairing as setEquivSynonym, applied to positions 2 and 3.
     */
    @Override
    public void setQuasiSynonym(boolean inherit, boolean use) {
    	List inheritThesauruses = profile.getInheritThesaurus();

    	InheritThesaurus thesaurus = (InheritThesaurus) inheritThesauruses.get(THESAURUS_QUASI_SYNONYM);
    	if(thesaurus!=null){
    		thesaurus.setInherit(inherit);
    	}

    	InheritThesaurus sys_thesaurus = (InheritThesaurus) inheritThesauruses.get(SYS_THESAURUS_QUASI_SYNONYM);
    	if(sys_thesaurus!=null){
    		sys_thesaurus.setInherit(inherit);
    	}
    }


    @Override
    public void setRecommend(boolean inherit, boolean use) {
    	setRecommend(inherit);
    }


    @Override
    public void setRedirect(boolean inherit, boolean use) {
    	setRedirect(inherit);
    }


    @Override
    public void setStopword(boolean inherit, boolean use) {
    	setStopword(inherit);
    }

    @Override
	public boolean isInheritBannedWord() {
		return getBannedWord();
	}

	@Override
	public boolean isInheritCategoryRanking() {
		return false;
	}

	@Override
	public boolean isInheritDocumentRanking() {
		return false;
	}

	@Override
	public boolean isInheritEquivSynonym() {
		return getEquivSynonym();
	}


	@Override
	public boolean isInheritQuasiSynonym() {
		return getQuasiSynonym();
	}


	@Override
	public boolean isInheritRecommend() {
		return getRecommend();
	}


	@Override
	public boolean isInheritRedirect() {
		return getRedirect();
	}


	@Override
	public boolean isInheritStopWord() {
		return getStopword();
	}
}
