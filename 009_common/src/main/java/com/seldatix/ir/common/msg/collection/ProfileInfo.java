/*
 * Wraps a profile settings object and exposes its inherit and use switches for ranking, stopwords,
 * banned words, recommendations, redirects and thesauruses. serialize writes the profile id, a
 * fixed run of boolean flags, then a count and one name/inherit/use triple per thesaurus.
 * deserialize reads the id, builds a fresh profile for it through ProfileSettingManager, and
 * overwrites that profile's flags and thesaurus list from the stream in the same order. Every
 * accessor goes through the profile field, so an instance made with the no-argument constructor
 * must be deserialized before anything else is called on it.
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
import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBException;

public class ProfileInfo extends ProfileInfoType implements Serializable{
	
	private static final long serialVersionUID = -2598514405732044597L;
	
	/**
	 * Null until a constructor or deserialize sets it; every getter and setter dereferences it.
	 */
	private Profile profile;

	/**
	 * Positions in the profile's thesaurus list: each synonym kind has a plain entry followed by a
	 * SYS entry, and the synonym methods below index the list directly, so it needs at least four
	 * entries in this order.
	 */
	private static final int THESAURUS_EQUIV_SYNONYM = 0;
	private static final int SYS_THESAURUS_EQUIV_SYNONYM = 1;
	private static final int THESAURUS_QUASI_SYNONYM = 2;
	private static final int SYS_THESAURUS_QUASI_SYNONYM = 3;


	public ProfileInfo(Profile profile)
	{
		this.profile = profile;
	}
    public ProfileInfo(String profileID) throws IRException
    {
    	// The profile starts from the settings held by ProfileSettingManager for this id; a lookup
    	// failure surfaces as IRException.
    	profile = ProfileSettingManager.createProfile(profileID);
    }

    public ProfileInfo()
    {
    }
	
	/**
	 * The ranking model has only a use switch and no inherit flag, unlike the other settings.
	 */
	public void setRankingModel(boolean use)
	{
		profile.getRankingModel().setUse(use);
	}

	public void setCategoryRanking(boolean inherit, boolean use)
	{
		profile.getCategoryRanking().setInherit(inherit);
		profile.getCategoryRanking().setUse(use);
	}

	public void setDocumentRanking(boolean inherit, boolean use)
	{
		profile.getDocumentRanking().setInherit(inherit);
		profile.getDocumentRanking().setUse(use);
	}

	public void setThesaurus(List thesauruses)
	{
		// Clears and refills the profile's own list object rather than replacing it; entries keep
		// their order, which the index constants rely on.
		profile.getThesaurusList().getThesaurus().clear();
		for (int i=0; i<thesauruses.size(); i++){
			profile.getThesaurusList().getThesaurus().add((Thesaurus) thesauruses.get(i));
		}
		
	}
	
	public void setThesaurus(boolean[] inherit, boolean[] use)
	{
		List thesaurusList = profile.getThesaurusList().getThesaurus();
		// Flags are matched to thesauruses by position; use must be at least as long as inherit,
		// and the profile list needs at least inherit.length entries, or an index exception
		// follows.
		for (int i=0; i<inherit.length; i++){
			Thesaurus thesaurus = (Thesaurus) thesaurusList.get(i);
			thesaurus.setInherit(inherit[i]);
			thesaurus.setUse(use[i]);
		}
	}  
	

	public void setEquivSynonym(boolean inherit, boolean use)
	{
		List thesauruses = profile.getThesaurusList().getThesaurus();
		// The same inherit and use values go to both the plain entry at index 0 and the SYS entry
		// at index 1, so the pair stays in step.
		Thesaurus thesaurus = (Thesaurus)thesauruses.get(THESAURUS_EQUIV_SYNONYM);
		
		if (thesaurus != null){
			thesaurus.setInherit(inherit);
			thesaurus.setUse(use);
		}
	
		Thesaurus sys_thesaurus = (Thesaurus)thesauruses.get(SYS_THESAURUS_EQUIV_SYNONYM);
		if (sys_thesaurus != null){
			sys_thesaurus.setInherit(inherit);
			sys_thesaurus.setUse(use);
		}
	}	
	
	public void setQuasiSynonym(boolean inherit, boolean use)
	{
		List thesauruses = profile.getThesaurusList().getThesaurus();
		// Indices 2 and 3 hold the plain and SYS quasi-synonym entries, and both receive the same
		// flags.
		Thesaurus thesaurus = (Thesaurus)thesauruses.get(THESAURUS_QUASI_SYNONYM);
		
		if (thesaurus != null){
			thesaurus.setInherit(inherit);
			thesaurus.setUse(use);
		}
		
		Thesaurus sys_thesaurus = (Thesaurus)thesauruses.get(SYS_THESAURUS_QUASI_SYNONYM);
		if (sys_thesaurus != null){
			sys_thesaurus.setInherit(inherit);
			sys_thesaurus.setUse(use);
		}
	}		
	
	public void setStopword(boolean inherit, boolean use)
	{
		profile.getStopword().setInherit(inherit);
		profile.getStopword().setUse(use);
	}
	
	public void setBannedWord(boolean inherit, boolean use)
	{
		profile.getBannedWord().setInherit(inherit);
		profile.getBannedWord().setUse(use);
	}

	public void setRecommend(boolean inherit, boolean use)
	{
		profile.getRecommend().setInherit(inherit);
		profile.getRecommend().setUse(use);
	}

	public void setRedirect(boolean inherit, boolean use)
	{
		profile.getRedirect().setInherit(inherit);
		profile.getRedirect().setUse(use);
	}

	public RankingModel getRankingModel()
	{
		return (RankingModel)profile.getRankingModel();
	}

	public CategoryRanking getCategoryRanking()
	{
		return (CategoryRanking)profile.getCategoryRanking();
	}

	public DocumentRanking getDocumentRanking()
	{
		return (DocumentRanking)profile.getDocumentRanking();
	}
	
	public ThesaurusList getThesaurus()
	{
		return (ThesaurusList)profile.getThesaurusList();
	}

	/**
	 * Returns only the plain entry at index 0; the SYS entry at index 1 is reached through
	 * getThesaurus.
	 */
	public Thesaurus getEquivSynonym()
	{
		List thesauruses = profile.getThesaurusList().getThesaurus();
		return (Thesaurus)thesauruses.get(THESAURUS_EQUIV_SYNONYM);
	}	
	
	public Thesaurus getQuasiSynonym()
	{
		List thesauruses = profile.getThesaurusList().getThesaurus();
		return (Thesaurus)thesauruses.get(THESAURUS_QUASI_SYNONYM);
	}	

	public Stopword getStopword()
	{
		return (Stopword)profile.getStopword();
	}
	
	public BannedWord getBannedWord()
	{
		return (BannedWord)profile.getBannedWord();
	}

	public Recommend getRecommend()
	{
		return (Recommend)profile.getRecommend();
	}

	public Redirect getRedirect()
	{
		return (Redirect)profile.getRedirect();
	}

	public void serialize(OutputStream out)
	throws IOException
	{
		// This order is the wire format, and deserialize reads fields in exactly this sequence, so
		// adding or moving a field needs the same change on both sides.
		ByteUtil.writeString(out, profile.getId());
		// One flag for the ranking model, then an inherit-before-use pair for each of the six
		// other settings, which makes thirteen booleans before the thesaurus count.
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
		int thesaurusSize = thesauruses.size() ;
		// Each thesaurus is written as name, inherit, use; a list of four entries becomes the
		// count 4 followed by four such triples.
		ByteUtil.writeInt(out, thesaurusSize);
		for (int i=0; i<thesaurusSize; i++){
			ThesaurusType tehsaurus = (ThesaurusType)thesauruses.get(i);
			ByteUtil.writeString(out, tehsaurus.getName());
			ByteUtil.writeBoolean(out, tehsaurus.isInherit());
			ByteUtil.writeBoolean(out, tehsaurus.isUse());
		}
	}	

	public void deserialize(InputStream in)
	throws IOException
	{
		String profileID = ByteUtil.readString(in);
		try {
			// The stream carries only switches and the thesaurus list, so everything else in the
			// profile comes from the settings manager's copy for this id.
			profile = ProfileSettingManager.createProfile(profileID);
		} catch (IRException e) {
			// The method may throw only IOException, so a settings failure is passed on as an
			// IOException that carries the chained message text.
			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		}

		this.setRankingModel(ByteUtil.readBoolean(in));

		// Java evaluates arguments left to right, so the first boolean read becomes inherit and
		// the second becomes use, matching the order serialize wrote them.
		this.setCategoryRanking(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
		
		this.setDocumentRanking(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));

		this.setStopword(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
		this.setBannedWord(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
		this.setRecommend(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));
		this.setRedirect(ByteUtil.readBoolean(in), ByteUtil.readBoolean(in));

		int thesaurusSize = ByteUtil.readInt(in);

		List thesauruses=null;
		ThesaurusType thesaurus;

		ObjectFactory objectFactory = new ObjectFactory();
		ThesaurusListType thesaurusList = null;



		try {
			// The thesauruses are rebuilt in a scratch list from the ObjectFactory; setThesaurus
			// then clears the list the manager created and copies these entries in, in stream
			// order.
			thesaurusList = objectFactory.createThesaurusList();
			thesauruses = thesaurusList.getThesaurus();

			for (int i=0; i<thesaurusSize; i++){
				thesaurus = null;
				thesaurus = objectFactory.createThesaurus();
				thesaurus.setName(ByteUtil.readString(in));
				thesaurus.setInherit(ByteUtil.readBoolean(in));
				thesaurus.setUse(ByteUtil.readBoolean(in));
				thesauruses.add(thesaurus);
			}
			this.setThesaurus(thesauruses);
		} catch (JAXBException e) {
			// A failure to create the JAXB objects is reported the same way as a settings failure,
			// as an IOException with the chained message.
			TraverseException tr = new TraverseException(e);
			throw new IOException(tr.chainMessage());
		}


	}	

	public Transmitable getInstance()
	{
		return new ProfileInfo();
	}

	public boolean isNull()
	{
		// Always false: even an instance that has no profile yet is not reported as null.
		return false;
	}

	public Profile getProfile() {
		return profile;
	}

	public boolean isInheritBannedWord() {
		return this.getBannedWord().isInherit();
	}

	public boolean isInheritCategoryRanking() {
		return this.getCategoryRanking().isInherit();
	}

	public boolean isInheritDocumentRanking() {
		return this.getDocumentRanking().isInherit();
	}

	public boolean isInheritEquivSynonym() {
		// Reads only the plain equivalent-synonym entry at index 0, not its SYS counterpart.
		return this.getEquivSynonym().isInherit();
	}

	public boolean isInheritQuasiSynonym() {
		// Reads only the plain quasi-synonym entry at index 2, not its SYS counterpart at index 3.
		return this.getQuasiSynonym().isInherit();
	}

	public boolean isInheritRecommend() {
		return this.getRecommend().isInherit();
	}

	public boolean isInheritRedirect() {
		return this.getRedirect().isInherit();
	}

	public boolean isInheritStopWord() {
		return this.getStopword().isInherit();
	}



}
