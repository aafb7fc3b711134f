/*
 * One search profile identified by a string id. It groups the banned-word, recommend,
 * ranking-model, document-ranking, redirect, category-ranking, stopword and thesaurus-list
 * settings, each held through its Type interface.
 */
package com.seldatix.ir.common.setting.profile;

public interface ProfileType {
    /**
     * Setters take the Type interfaces, so any implementation is accepted, not only the matching
     * Element subtype.
     */
    public BannedWordType getBannedWord();
    public void setBannedWord(BannedWordType value);

    public RecommendType getRecommend();
    public void setRecommend(RecommendType value);

    public RankingModelType getRankingModel();
    public void setRankingModel(RankingModelType value);

    public DocumentRankingType getDocumentRanking();
    public void setDocumentRanking(DocumentRankingType value);

    public RedirectType getRedirect();
    public void setRedirect(RedirectType value);

    public CategoryRankingType getCategoryRanking();
    public void setCategoryRanking(CategoryRankingType value);

    public StopwordType getStopword();
    public void setStopword(StopwordType value);

    public ThesaurusListType getThesaurusList();
    public void setThesaurusList(ThesaurusListType value);

    public String getId();
    public void setId(String value);

}
