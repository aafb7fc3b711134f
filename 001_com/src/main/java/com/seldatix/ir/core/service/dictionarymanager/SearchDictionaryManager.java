/*
 * Declares the managers a search reads: the thesaurus container, document ranking, category
 * ranking and feedback; ProfileDictionaryManager implements it.
 */
package com.seldatix.ir.core.service.dictionarymanager;

/**
 * 검색 시 사용하는 사전 매니저들을 제공한다.
 */
public interface SearchDictionaryManager {	
	public ThesaurusManagers getThesaurusManagers();
	public DocumentRankingManager getDocumentRankingManager();
	public CategoryRankingManager getCategoryRankingManager();
	public FeedbackDictionaryManager getFeedbackDictionaryManager();
}
