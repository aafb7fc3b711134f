/*
 * Carries one reload request to a single server and performs the reload there. The constructor
 * stores the request DataT as the only body element. On arrival, extractNxRunnable builds a
 * ReloadDic, which reads the four request keys and resolves the ReloadableDictionaryManager for
 * the system, collection or profile level. ReloadDic then reloads that manager, clears the search
 * cache and queues a ReloadDicResMsg with the same JobInfo for the admin server. Any IRException
 * while resolving the manager ends the run before the cache is cleared or the reply is queued.
 */
package com.seldatix.ir.server.msg.management.dictionary.reload;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorSimple;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ReloadableDictionaryManager;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ReloadDicReqMsg extends NxMessage {

	/**
	 *	Default Constructor.
	 */
	public ReloadDicReqMsg() {
		// Empty constructor used by getInstance to create blank instances.
		;
	}
	
	/**
	 *  Constructor.
	 *  
	 *  @param source
	 *  @param destination
	 *  @param jobInfo
	 *  @param body
	 */
	public ReloadDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT body) {
		// A one-slot Message is created as the body so that slot 0 can hold the request.
		super(false, source, destination, jobInfo, new Message(1));
		
		// Slot 0 holds the whole request map, and ReloadDic.runReal reads it back with
		// body.get(0).
		this.body.set(0, body);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.framework.msg.NxMessage#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new ReloadDicReqMsg();
	}
	
	/**
	 *  개개 서버에서 받은 Msg처리
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply is addressed from this server to the admin server and reuses this message's
		// jobInfo, so the sender can match it to the future it registered.
		return new ReloadDic(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}
	
	/**
	 * Per-server work. The source, destination and jobInfo given here become the addresses of the
	 * ReloadDicResMsg queued at the end of runReal.
	 */
	class ReloadDic extends FutureFailOverRunnable {

		public ReloadDic(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		/**
		 * Maps a type and a level to the manager that owns that dictionary. The level comes from
		 * the IDs: an empty collection means system level, an empty profile means collection
		 * level, and both set means profile level. It returns null for types 7 and 8, which reload
		 * directly. It throws IRException for rejected combinations, an unknown collection or
		 * profile, or an unknown type.
		 */
		private ReloadableDictionaryManager getDictionaryManager(boolean isSystem, String collectionID, String profileID, int type) throws IRException {
			ReloadableDictionaryManager manager = null;
			boolean noColl = false;
			boolean noProfile = false;
			DictionaryManager sysDicManager = null;
			DictionaryManager collDicManager = null;
			ProfileDictionaryManager profileDicManager = null;
			
			// An empty collection ID means system level, and profileID is then ignored.
			if (StringUtil.isEmpty(collectionID)) {
				sysDicManager = CoreService.getInstance().getSystemDictionaryManager();
				noColl = true;
			} else {
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				if (StringUtil.isEmpty(profileID)) {
					noProfile = true;
					// The collection is checked for null only here. The profile branch catches a
					// null collection through its profile lookup instead.
					if (collectionService == null) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : Collection does not exist." , 
								ProfileKey.getKey(collectionID));
					}
					collDicManager = collectionService.getDictionaryManager();
				} else {
					// Profile-level dictionaries have no system variant, so isSystem with a
					// profile is rejected before any lookup.
					if (isSystem) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : ProfileDictionaryManager has no System Dictionary." , 
								ProfileKey.getKey(collectionID, profileID));
					}
					// A missing collection and a missing profile give the same error, because a
					// null service short-circuits to a null profile.
					SearchProfile profile = (collectionService == null) ? null : collectionService.getProfileManager().getSearchProfile(profileID);
					if (profile == null) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : Profile does not exist." , 
								ProfileKey.getKey(collectionID, profileID));
					}
					profileDicManager = profile.getDictionaryManager();
					// The collection's manager is also kept for profile-level requests, because
					// type 6 reads field stopwords from it.
					collDicManager = collectionService.getDictionaryManager();
				}
			} 
			
			// Each case branches on level: noColl, then noProfile, then profile. Where isSystem is
			// allowed, it picks the system variant of the same dictionary, and every result is
			// cast to ReloadableDictionaryManager.
			switch (type) {
			// 0: 금지어, 1: 카테고리랭킹, 2: 문서강제랭킹, 3: 추천검색어, 4: 동의어(redirect), 
			// 5: 불용어, 6: 필드스톱워드, 7: 사용자사전(for 한국어), 8: 복합명사사전(for 한국어)
			// 9: 동의어(thesaurus-match) , 10: 동의어(thesaurus-partial-match) 
			// 11: 키워드 관리
			
			case 0:
				if (noColl) { // system
					if (isSystem) {
						manager = (ReloadableDictionaryManager)sysDicManager.getSysBannedWordManager();
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getBannedWordManager();
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getSysBannedWordManager();
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getBannedWordManager();
					}
				} else { // profile
					// isSystem was already rejected for profiles, so only the non-system manager
					// is used here.
					manager = (ReloadableDictionaryManager)profileDicManager.getBannedWordManager();
				}
				break;
			case 1:
				if (noColl) { // system
					// Types 1, 2 and 6 reject the system level and the isSystem flag outright.
					// Type 11 follows the same rule and also rejects profiles.
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : SystemDictionaryManager does not have CategoryRankingDictionaryManager." , 
							ProfileKey.getKey(collectionID, profileID));
				} else if (noProfile) { // collection
					if (isSystem) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : CategoryRankingDictionary has no System Dictionary." , 
								ProfileKey.getKey(collectionID, profileID));
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getCategoryRankingManager();
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getCategoryRankingManager();
				}
				break;
			case 2:
				if (noColl) { // system
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : SystemDictionaryManager does not have DocumentRankingDictionaryManager." , 
							ProfileKey.getKey(collectionID, profileID));
				} else if (noProfile) { // collection
					if (isSystem) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : DocumentRankingDictionary has no System Dictionary." , 
								ProfileKey.getKey(collectionID, profileID));
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getDocumentRankingManager();
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getDocumentRankingManager();
				}
				break;
			case 3:
				if (noColl) { // system
					if (isSystem) {
						manager = (ReloadableDictionaryManager)sysDicManager.getSysRecommendManager();
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getRecommendManager();
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getSysRecommendManager();
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getRecommendManager();
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getRecommendManager();
				}
				break;
			case 4:
				if (noColl) { // system
					if (isSystem) {
						manager = (ReloadableDictionaryManager)sysDicManager.getSysRedirectManager();
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getRedirectManager();
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getSysRedirectManager();
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getRedirectManager();
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getRedirectManager();
				}
				break;
			case 5:
				if (noColl) { // system
					if (isSystem) {
						manager = (ReloadableDictionaryManager)sysDicManager.getSysStopwordManager();
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getStopwordManager();
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getSysStopwordManager();
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getStopwordManager();
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getStopwordManager();
				}
				break;
			case 6:
				if (noColl) { // system
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : SystemDictionaryManager does not have FieldStopwordDictionaryManager." , 
							ProfileKey.getKey(collectionID, profileID));
				} else if (noProfile) { // collection
					if (isSystem) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : FieldStopwordDictionary has no System Dictionary." , 
								ProfileKey.getKey(collectionID, profileID));
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getFieldStopwordManager();
					}
				} else { // profile: field stopwords belong to the collection
					manager = (ReloadableDictionaryManager)collDicManager.getFieldStopwordManager();
				}
				break;
			case 7:
				if (noColl) { // system
					// The Korean user dictionary lives in a pooled extractor rather than a
					// manager. One extractor is borrowed, reloaded and returned, and manager stays
					// null so runReal skips reload().
					TermExtractorPool pool = TermExtractorPool.getPool("KOREAN", "");
					KoreanExtractorSimple ext = (KoreanExtractorSimple)pool.acquireExtractor();
					try {
						ext.reloadUserDic();
					} finally {
						pool.releaseExtractor(ext);
					}
				} else if (noProfile) { // collection
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : UserDictionary for Korean cannot be reloaded by specific collection." , 
							ProfileKey.getKey(collectionID, profileID));
				} else { // profile
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : UserDictionary for Korean cannot be reloaded by specific profile." , 
							ProfileKey.getKey(collectionID, profileID));
				}
				break;
			case 8:
				if (noColl) { // system
					// Same borrow, reload and release pattern as type 7, here calling
					// reloadUserCnDic. As with type 7, it is allowed only at system level.
					TermExtractorPool pool = TermExtractorPool.getPool("KOREAN", "");
					KoreanExtractorSimple ext = (KoreanExtractorSimple)pool.acquireExtractor();
					try {
						ext.reloadUserCnDic();
					} finally {
						pool.releaseExtractor(ext);
					}
				} else if (noProfile) { // collection
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : CompoundNounDictionary for Korean cannot be reloaded by specific collection." , 
							ProfileKey.getKey(collectionID, profileID));
				} else { // profile
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : CompoundNounDictionary for Korean cannot be reloaded by specific profile." , 
							ProfileKey.getKey(collectionID, profileID));
				}
				break;
			case 9:
				if (noColl) { // system
					if (isSystem) {
						// Types 9 and 10 both call getThesaurusManager and differ only in the byte
						// key. isSystem picks a different key at system and collection level,
						// while the profile level always uses the non-system key.
						manager = (ReloadableDictionaryManager)sysDicManager.getThesaurusManager((byte) 2); 
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getThesaurusManager((byte) 1); 
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getThesaurusManager((byte) 2); 
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getThesaurusManager((byte) 1); 
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getThesaurusManager((byte) 1); 
				}
				break;
			case 10:
				if (noColl) { // system
					if (isSystem) {
						manager = (ReloadableDictionaryManager)sysDicManager.getThesaurusManager((byte) 8); 
					} else {
						manager = (ReloadableDictionaryManager)sysDicManager.getThesaurusManager((byte) 4); 
					}
				} else if (noProfile) { // collection
					if (isSystem) {
						manager = (ReloadableDictionaryManager)collDicManager.getThesaurusManager((byte) 8); 
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getThesaurusManager((byte) 4); 
					}
				} else { // profile
					manager = (ReloadableDictionaryManager)profileDicManager.getThesaurusManager((byte) 4); 
				}
				break;
			case 11:
				if (noColl) { // system
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : SystemDictionaryManager does not have KeywordProfileDictionaryManager." , 
							ProfileKey.getKey(collectionID, profileID));
				} else if (noProfile) { // collection
					if (isSystem) {
						throw new IRException(IRException.ERROR, 
								"Cannot reload dictionary : KeywordProfileDictionary has no System Dictionary." , 
								ProfileKey.getKey(collectionID, profileID));
					} else {
						manager = (ReloadableDictionaryManager)collDicManager.getKeywordProfileManager();
					}
				} else { // profile
					// Keyword dictionaries resolve only at collection level without isSystem;
					// every other combination throws.
					throw new IRException(IRException.ERROR, 
							"Cannot reload dictionary : KeywordProfileDictionary cannot be reloaded by specific profile." , 
							ProfileKey.getKey(collectionID, profileID));
				}
				break;
			default : 
				// Any type other than 0 to 11 ends here, after the level checks above have already
				// run.
				throw new IRException(IRException.ERROR, 
						"Cannot reload dictionary : DictionaryManager does not exist for input type :" + type , 
						ProfileKey.getKey(collectionID, profileID));
			}
			
			// Null only when type 7 or 8 already reloaded inside the switch.
			return manager;
		}
		
        @Override
        public void runReal() throws IRException, InterruptedException {
        	// 전달받은 collection id(nullable), profile id(nullable), type 으로 dictionary manager를 구해 reload()를 한다.
        	
        	/* data parsing 부분 */
        	DataT requestData = (DataT) body.get(0);
        	// Same parsing as the coordinating task, and it works because that task forwards its
        	// request DataT unchanged.
        	BooleanT isSys = (BooleanT) requestData.get("isSystem");
        	StringT col = (StringT) requestData.get("collectionID");
        	StringT prof = (StringT) requestData.get("profileID");
        	IntegerT type = (IntegerT) requestData.get("type");
        	boolean isSystem = isSys.value;
        	String collectionID = col.value;
        	String profileID = prof.value;
        	int dicType = type.value;
        	/* finish data parsing 부분 */
        	
			ReloadableDictionaryManager dictionaryManager = getDictionaryManager(isSystem, collectionID, profileID, dicType);
			// A null manager means the reload already ran inside getDictionaryManager.
			if (dictionaryManager != null) {
				dictionaryManager.reload();
			}
			
			// 사전이 수정되면 검색 캐시를 클리어한다.
			if (StringUtil.isEmpty(collectionID)) {
				// With an empty collection ID the whole cache is cleared; otherwise only that
				// collection's entries are cleared.
				SearchCacheManager.getInstance().clear();
			} else {
				SearchCacheManager.getInstance().clear(collectionID);
			}
			
			// Queued only after the reload and cache clearing finish without an exception; a throw
			// anywhere above skips this reply.
			Dispatcher.getInstance().put2Queue(new ReloadDicResMsg(source, destination, jobInfo));
        }
	}
}
