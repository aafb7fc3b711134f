/*
 * Declares the settings a profile keeps for each dictionary and ranking source. For most sources a
 * setter takes the inherit flag and the use flag together. The ranking model takes only a use
 * flag, and the thesaurus takes arrays of flags. Getters are declared only for eight inherit
 * flags, with none for the thesaurus, the ranking model or any use flag.
 */
package com.seldatix.ir.common.msg.collection;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 프로파일 사전 사용/상속 설정. ProfileInfo (프로파일) 와 DefaultProfileInfo (기본 프로파일) 가 구현한다.
 */
public abstract class ProfileInfoType extends Transmitable {

	public abstract void setRankingModel(boolean use);

	public abstract void setCategoryRanking(boolean inherit, boolean use);

	public abstract void setDocumentRanking(boolean inherit, boolean use);

	/**
	 * Unlike the other setters, this one takes arrays of flags rather than a single pair.
	 */
	public abstract void setThesaurus(boolean[] inherit, boolean[] use);

	public abstract void setEquivSynonym(boolean inherit, boolean use);

	public abstract void setQuasiSynonym(boolean inherit, boolean use);

	public abstract void setStopword(boolean inherit, boolean use);

	public abstract void setBannedWord(boolean inherit, boolean use);

	public abstract void setRecommend(boolean inherit, boolean use);

	public abstract void setRedirect(boolean inherit, boolean use);

	public abstract boolean isInheritBannedWord();

	public abstract boolean isInheritCategoryRanking();

	public abstract boolean isInheritDocumentRanking();

	public abstract boolean isInheritEquivSynonym();

	public abstract boolean isInheritQuasiSynonym();

	public abstract boolean isInheritRecommend();

	public abstract boolean isInheritRedirect();

	public abstract boolean isInheritStopWord();
}
