/*
 * Wraps a Profile and exposes its per-feature inherit and use settings through ProfileInfoType.
 * The features are ranking model, category and document ranking, stopword, banned word, recommend,
 * redirect and a list of thesaurus entries. The ranking model carries only a use flag. serialize
 * writes the profile ID, the flags and the thesaurus list. deserialize first creates a fresh
 * profile from the ID via ProfileSettingManager and then pushes each read value through this
 * class's own setters. The synonym methods reach thesaurus entries by fixed list positions.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.profile.BannedWord;
import com.seldatix.ir.common.setting.profile.CategoryRanking;
import com.seldatix.ir.common.setting.profile.DocumentRanking;
import com.seldatix.ir.common.setting.profile.ObjectFactory;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.RankingModel;
import com.seldatix.ir.common.setting.profile.Recommend;
import com.seldatix.ir.common.setting.profile.Redirect;
import com.seldatix.ir.common.setting.profile.Stopword;
import com.seldatix.ir.common.setting.profile.Thesaurus;
import com.seldatix.ir.common.setting.profile.ThesaurusList;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
import com.seldatix.ir.common.setting.profile.ThesaurusType;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.TraverseException;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProfileInfo extends ProfileInfoType {

    /**
     * Positions in the profile's thesaurus list. Each synonym kind has a user entry followed by a
     * system entry, so positions 0 and 1 hold equivalent synonyms and positions 2 and 3 hold quasi
     * synonyms.
     */
    private static final int THESAURUS_EQUIV_SYNONYM		= 0;
    private static final int SYS_THESAURUS_EQUIV_SYNONYM	= 1;
    private static final int THESAURUS_QUASI_SYNONYM		= 2;
    private static final int SYS_THESAURUS_QUASI_SYNONYM	= 3;


    private Profile profile;



    public ProfileInfo(Profile profile) {
        this.profile = profile;
    }

    public ProfileInfo(String profileID) throws IRException {
        profile = ProfileSettingManager.createProfile(profileID);
    }

    public ProfileInfo() {
    }


    /**
     * The ranking model carries no inherit flag, so only use is set.
     */
    @Override
    public void setRankingModel(boolean use) {
    	profile.getRankingModel().setUse(use);
    }


    @Override
    public void setCategoryRanking(boolean inherit, boolean use) {
    	profile.getCategoryRanking().setInherit(inherit);
    	profile.getCategoryRanking().setUse(use);
    }


    @Override
    public void setDocumentRanking(boolean inherit, boolean use) {
    	profile.getDocumentRanking().setInherit(inherit);
    	profile.getDocumentRanking().setUse(use);
    }


    /**
     * Clears the profile's thesaurus list and copies the given entries in order. Each element must
     * be a Thesaurus, or the cast fails after earlier entries have already been added.
     */
    public void setThesaurus(List thesauruses) {
    	profile.getThesaurusList().getThesaurus().clear();
        for (int i=0; i<thesauruses.size(); i++) {
            profile.getThesaurusList().getThesaurus().add( (Thesaurus)thesauruses.get(i));
        }
    }

    /**
     * Updates existing entries in place by position, setting entry i from inherit[i] and use[i].
     * The use array must be at least as long as inherit, and the list must hold at least
     * inherit.length entries.
     */
    @Override
	public void setThesaurus(boolean[] inherit, boolean[] use) {
    	List thesaurusList = profile.getThesaurusList().getThesaurus();

    	for(int i=0; i<inherit.length; i++){
    		Thesaurus thesaurus = (Thesaurus)thesaurusList.get(i);
    		thesaurus.setInherit(inherit[i]);
    		thesaurus.setUse(use[i]);
    	}
	}

    /**
     * Sets the user entry at position 0 and the system entry at position 1 to the same pair, so
     * both equivalent-synonym entries stay in step. The null checks skip null entries only; both
     * positions must exist.
     */
    @Override
    public void setEquivSynonym(boolean inherit, boolean use) {
    	List thesauruses = profile.getThesaurusList().getThesaurus();

    	Thesaurus thesaurus = (Thesaurus) thesauruses.get(THESAURUS_EQUIV_SYNONYM);
    	if(thesaurus!=null){
    		thesaurus.setInherit(inherit);
    		thesaurus.setUse(use);
    	}

    	Thesaurus sys_thesaurus = (Thesaurus) thesauruses.get(SYS_THESAURUS_EQUIV_SYNONYM);
    	if(sys_thesaurus!=null){
    		sys_thesaurus.setInherit(inherit);
    		sys_thesaurus.setUse(use);
    	}
    }


    /**
     * Same pairing as setEquivSynonym, applied to positions 2 and 3.
     */
    @Override
    public void setQuasiSynonym(boolean inherit, boolean use) {
    	List thesauruses = profile.getThesaurusList().getThesaurus();

    	Thesaurus thesaurus = (Thesaurus) thesauruses.get(THESAURUS_QUASI_SYNONYM);
    	if(thesaurus!=null){
    		thesaurus.setInherit(inherit);
    		thesaurus.setUse(use);
    	}

    	Thesaurus sys_thesaurus = (Thesaurus) thesauruses.get(SYS_THESAURUS_QUASI_SYNONYM);
    	if(sys_thesaurus!=null){
    		sys_thesaurus.setInherit(inherit);
    		sys_thesaurus.setUse(use);
    	}
    }


    @Override
    public void setStopword(boolean inherit, boolean use) {
    	profile.getStopword().setInherit(inherit);
    	profile.getStopword().setUse(use);
    }


    @Override
    public void setBannedWord(boolean inherit, boolean use) {
    	profile.getBannedWord().setInherit(inherit);
    	profile.getBannedWord().setUse(use);
    }


    @Override
    public void setRecommend(boolean inherit, boolean use) {
    	profile.getRecommend().setInherit(inherit);
    	profile.getRecommend().setUse(use);
    }


    @Override
    public void setRedirect(boolean inherit, boolean use) {
    	profile.getRedirect().setInherit(inherit);
    	profile.getRedirect().setUse(use);
    }


	/**
	 * These getters cast the profile's returned objects to the concrete generated types, so a
	 * profile holding other implementations would fail here with ClassCastException.
	 */
	public RankingModel getRankingModel() {
		return (RankingModel) profile.getRankingModel();
	}


	public CategoryRanking getCategoryRanking() {
		return (CategoryRanking) profile.getCategoryRanking();
	}


	public DocumentRanking getDocumentRanking() {
		return (DocumentRanking) profile.getDocumentRanking();
	}


	public ThesaurusList getThesaurus() {
		return (ThesaurusList) profile.getThesaurusList();
	}


	/**
	 * Returns only the user entry at position 0; isInheritEquivSynonym relies on this entry alone.
	 */
	public Thesaurus getEquivSynonym() {
		List thesauruses = profile.getThesaurusList().getThesaurus();
		return (Thesaurus) thesauruses.get(THESAURUS_EQUIV_SYNONYM);
	}


	public Thesaurus getQuasiSynonym() {
		List thesauruses = profile.getThesaurusList().getThesaurus();
		return (Thesaurus) thesauruses.get(THESAURUS_QUASI_SYNONYM);
	}


	public Stopword getStopword() {
		return (Stopword) profile.getStopword();
	}


	public BannedWord getBannedWord() {
		return (BannedWord) profile.getBannedWord();
	}


	public Recommend getRecommend() {
		return (Recommend) profile.getRecommend();
	}


	public Redirect getRedirect() {
		return (Redirect) profile.getRedirect();
	}


	/**
	 * Wire layout: the profile ID string, the ranking-model use flag, then inherit and use pairs
	 * for category ranking, document ranking, stopword, banned word, recommend and redirect, which
	 * makes 13 booleans in all. An int thesaurus count follows, then a name, inherit and use
	 * triple per entry. deserialize must read these in exactly this order.
	 */
	public void serialize(OutputStream out) throws IOException {

        ByteUtil.writeString(out, profile.getId() );
        ByteUtil.writeBoolean(out, profile.getRankingModel().isUse());

        ByteUtil.writeBoolean(out, profile.getCategoryRanking().isInherit());
        ByteUtil.writeBoolean(out, profile.getCategoryRanking().isUse());

        ByteUtil.writeBoolean(out, profile.getDocumentRanking().isInherit());
        ByteUtil.writeBoolean(out, profile.getDocumentRanking().isUse());

        ByteUtil.writeBoolean(out, profile.getStopword().isInherit());
        ByteUtil.writeBoolean(out, profile.getStopword().isUse());

        ByteUtil.writeBoolean(out, profile.getBannedWord().isInherit());
        ByteUtil.writeBoolean(out, profile.getBannedWord().isUse());

        ByteUtil.writeBoolean(out, profile.getRecommend().isInherit());
        ByteUtil.writeBoolean(out, profile.getRecommend().isUse());

        ByteUtil.writeBoolean(out, profile.getRedirect().isInherit());
        ByteUtil.writeBoolean(out, profile.getRedirect().isUse());

        List thesauruses = profile.getThesaurusList().getThesaurus();
        int thesaurusSize = thesauruses.size();
        ByteUtil.writeInt(out, thesaurusSize);
        for(int i=0; i < thesaurusSize; ++i) {
            ThesaurusType tehsaurus = (ThesaurusType) thesauruses.get(i);
            ByteUtil.writeString(out, tehsaurus.getName() );
            ByteUtil.writeBoolean(out, tehsaurus.isInherit() );
            ByteUtil.writeBoolean(out, tehsaurus.isUse() );
        }
	}


    /**
     * The ID is read and the profile created first, because every setter called below writes into
     * that new profile. An IRException from creation becomes an IOException, and the old profile
     * is kept.
     */
    public void deserialize(InputStream in) throws IOException {

    	String profileID = ByteUtil.readString(in);
        try {
        	profile = ProfileSettingManager.createProfile(profileID);
        } catch (IRException e) {
            TraverseException tr = new TraverseException(e);
            throw new IOException(tr.chainMessage());
        }


        // Java evaluates arguments left to right, so in each two-argument call below the first
        // boolean read becomes inherit and the second becomes use. This matches the
        // inherit-then-use order that serialize writes.
        setRankingModel(ByteUtil.readBoolean(in));

        setCategoryRanking(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
        setDocumentRanking(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));

        setStopword(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
        setBannedWord(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
        setRecommend(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
        setRedirect(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));


        // No lower bound is checked; a negative count makes the loop below run zero times, so the
        // profile ends up with an empty thesaurus list.
        int thesaurusSize = ByteUtil.readInt(in);

        ObjectFactory objectFactory = new ObjectFactory();
        ThesaurusListType thesaurusList = null;
        try {
        	thesaurusList = objectFactory.createThesaurusList();
			List thesauruses = thesaurusList.getThesaurus();

	        for(int i=0; i < thesaurusSize; ++i) {
	        	ThesaurusType thesaurus = null;
	        	thesaurus = objectFactory.createThesaurus();
	        	thesaurus.setName( ByteUtil.readString(in) );
	        	thesaurus.setInherit( ByteUtil.readBoolean(in) );
	        	thesaurus.setUse( ByteUtil.readBoolean(in) );
	        	thesauruses.add(thesaurus);
	        }
	        // Entries are collected in a separate factory-made list and then copied into the
	        // profile's own list, replacing whatever createProfile put there. Each entry must be
	        // castable to Thesaurus for the copy to succeed.
	        setThesaurus(thesauruses);

        }
        catch (JAXBException e) {
            TraverseException tr = new TraverseException(e);
            throw new IOException(tr.chainMessage());
		}
    }

    public Transmitable getInstance() {
        return new ProfileInfo();
    }

    /**
     * Always false, so a ProfileInfo is never treated as a null message.
     */
    public boolean isNull() {
        return false;
    }

	public Profile getProfile() {
		return profile;
	}

	@Override
	public boolean isInheritBannedWord() {
		return getBannedWord().isInherit();
	}

	@Override
	public boolean isInheritCategoryRanking() {
		return getCategoryRanking().isInherit();
	}

	@Override
	public boolean isInheritDocumentRanking() {
		return getDocumentRanking().isInherit();
	}

	/**
	 * Reads only the user entry at position 0; the system entry at position 1 is set alongside it
	 * by setEquivSynonym but not checked here.
	 */
	@Override
	public boolean isInheritEquivSynonym() {
		return getEquivSynonym().isInherit();
	}

	@Override
	public boolean isInheritQuasiSynonym() {
		return getQuasiSynonym().isInherit();
	}

	@Override
	public boolean isInheritRecommend() {
		return getRecommend().isInherit();
	}

	@Override
	public boolean isInheritRedirect() {
		return getRedirect().isInherit();
	}

	@Override
	public boolean isInheritStopWord() {
		return getStopword().isInherit();
	}

}
