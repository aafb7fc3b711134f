/*
 * Chooses, for one profile, the manager behind each search dictionary: banned words, category
 * ranking, document ranking, recommend, redirect, stopword, thesauruses and feedback. For each
 * dictionary, the profile setting says whether it is used and whether it is inherited. An
 * inherited dictionary shares the manager held by the collection's DictionaryManager, a
 * non-inherited one gets its own manager over a file in baseDirectory, and an unused one is null.
 * initialize builds all of this from the current setting, while reloadSetting compares the current
 * setting with a new one, rebuilds only the entries whose use or inherit choice changed, and then
 * stores the new setting. The inherit flags record which choice was made, so callers can tell
 * shared managers from profile-owned ones.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.profile.BannedWordType;
import com.seldatix.ir.common.setting.profile.CategoryRankingType;
import com.seldatix.ir.common.setting.profile.DocumentRankingType;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.RecommendType;
import com.seldatix.ir.common.setting.profile.RedirectType;
import com.seldatix.ir.common.setting.profile.StopwordType;
import com.seldatix.ir.common.setting.profile.Thesaurus;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
import com.seldatix.ir.core.service.CollectionService;

import java.io.File;
import java.util.List;

/**
 * 각각의 Profile에서 사용하는 사전들을 관리한다.
 * <br><br>
 * Profile마다 각각의 설정이 다를 수 있기 때문에, 
 * 한곳에서 모든 프로파일 세팅에서 사용하는 사전들을 관리하기 위한 클래스이다.
 */
public class ProfileDictionaryManager implements SearchDictionaryManager {

	/**
	 * File names resolved against baseDirectory for the profile's own, non-inherited dictionaries.
	 */
	private final String BANNED_WORD_DICTIONARY_FILE = "bannedWord.dic";
	private final String CATEGORY_RANKING_DICTIONARY_FILE = "categoryRanking.dic";
	private final String DOCUMENT_RANKING_DICTIONARY_FILE = "documentRanking.dic";
	private final String RECOMMEND_DICTIONARY_FILE = "recommend.dic";
	private final String REDIRECT_DICTIONARY_FILE = "redirect.dic";
	private final String STOPWORD_DICTIONARY_FILE = "stopword.dic";

	/** Banned word dictionary */
	private BannedWordManager bannedWordManager = null;
	/** Category Ranking Dictionary */
	private CategoryRankingManager categoryRankingManager = null;
	/** Document ranking dictionary */
	private DocumentRankingManager documentRankingManager = null;
	/** Recommend Dictionary */
	private RecommendManager recommendManager = null;
	/** Redirect Dictionary */
	private RedirectManager redirectManager = null;
	/** Stopword dictionary */
	private StopwordManager stopwordManager = null;
	/** Thesaurus dictionary */
	private ThesaurusManagers thesaurusManagers = null;
	/** Feedback dictionary */
	private FeedbackDictionaryManager feedbackDicManager = null;
	
	/**
	 * True only while the matching manager is the shared one from dictionaryManager; false when
	 * the dictionary is unused or profile-owned.
	 */
	private boolean inheritBannedword;
	private boolean inheritCategoryRanking;
	private boolean inheritDocumentRanking;
	private boolean inheritRecommend;
	private boolean inheritRedirect;
	private boolean inheritStopword;
	/**
	 * One flag per position in the profile's thesaurus list, reallocated on every initialize and
	 * reloadSetting to the list length.
	 */
	private boolean[] inheritThesaurus;
	
	/**
	 * The profile last applied; reloadSetting compares against it and only replaces it at the end.
	 */
	private Profile setting;
	private CollectionService cs;
	
	/**
	 * Collection-level manager whose instances are shared with inherited dictionaries.
	 */
	private DictionaryManager dictionaryManager;

	private String baseDirectory;

	/**
	 * 클래스를 생성한다.
	 * 
	 * @param cs 필드 cs
	 * @param setting 필드 setting
	 * @param baseDir 필드 baseDirectory
	 * @param create 필드 create
	 * @throws IRException
	 */
	public ProfileDictionaryManager (
			CollectionService cs, Profile setting, String baseDir, boolean create
	) throws IRException {
		this.cs = cs;
		// Fetched before initialize, which reads it for every inherited dictionary.
		this.dictionaryManager = cs.getDictionaryManager();
		
		this.setting = setting;
		this.baseDirectory = baseDir;
		
		// Runs last because it reads setting, baseDirectory and dictionaryManager.
		initialize(create);
	}
	
	/**
	 * Must be called while this.setting still holds the profile applied last; it shares the
	 * instance monitor with initialize, so the two never interleave on one instance.
	 */
	public synchronized void reloadSetting(Profile newSetting) throws IRException{
		
		BannedWordType bannedWord = this.setting.getBannedWord();
		CategoryRankingType categoryRanking = this.setting.getCategoryRanking();
		DocumentRankingType documentRanking = this.setting.getDocumentRanking();
		RecommendType recommend = this.setting.getRecommend();
		RedirectType redirect = this.setting.getRedirect();
		StopwordType stopword = this.setting.getStopword();
		ThesaurusListType thesauruses = this.setting.getThesaurusList();
		List<Thesaurus> thesaurusList = thesauruses.getThesaurus();
		
		BannedWordType nbannedWord = newSetting.getBannedWord();
		CategoryRankingType ncategoryRanking = newSetting.getCategoryRanking();
		DocumentRankingType ndocumentRanking = newSetting.getDocumentRanking();
		RecommendType nrecommend = newSetting.getRecommend();
		RedirectType nredirect = newSetting.getRedirect();
		StopwordType nstopword = newSetting.getStopword();
		ThesaurusListType nthesauruses = newSetting.getThesaurusList();
		List<Thesaurus> nthesaurusList = nthesauruses.getThesaurus();
		
		// There are four cases per dictionary. If the new setting is unused, the manager becomes
		// null. If it is used and the old one was unused, or the inherit flag flipped, the manager
		// is rebuilt. If use and inherit are the same as before, the current manager and flag are
		// kept, so a profile-owned file is not reread. Example: old use=true inherit=true and new
		// use=true inherit=false creates a BannedWordManager over bannedWord.dic with
		// create=false, which reads that file or writes an empty one if it is missing.
		if(nbannedWord.isUse()){
			if(!bannedWord.isUse() || bannedWord.isInherit() != nbannedWord.isInherit()){
				if(nbannedWord.isInherit()) {
					this.bannedWordManager = this.dictionaryManager.getBannedWordManager();
					this.inheritBannedword = true;
				} else {
					this.bannedWordManager = new BannedWordManager(new File(baseDirectory, BANNED_WORD_DICTIONARY_FILE), false);
					this.inheritBannedword = false;
				}
			}
		} else {
			this.bannedWordManager = null;
			this.inheritBannedword = false;
		}
		
		// Same four cases as the banned-word block, for category ranking.
		if(ncategoryRanking.isUse()){
			if(!categoryRanking.isUse() || categoryRanking.isInherit() != ncategoryRanking.isInherit()){
				if(ncategoryRanking.isInherit()) {
					this.categoryRankingManager = this.dictionaryManager.getCategoryRankingManager();
					this.inheritCategoryRanking = true;
				} else {
					this.categoryRankingManager = new CategoryRankingManager(new File(baseDirectory, CATEGORY_RANKING_DICTIONARY_FILE), false);
					this.inheritCategoryRanking = false;
				}
			}
		} else {
			this.categoryRankingManager = null;
			this.inheritCategoryRanking = false;
		}
		
		// Same four cases, for document ranking.
		if(ndocumentRanking.isUse()){
			if(!documentRanking.isUse() || documentRanking.isInherit() != ndocumentRanking.isInherit()){
				if(ndocumentRanking.isInherit()) {
					this.documentRankingManager = this.dictionaryManager.getDocumentRankingManager();
					this.inheritDocumentRanking = true;
				} else {
					this.documentRankingManager = new DocumentRankingManager(new File(baseDirectory, DOCUMENT_RANKING_DICTIONARY_FILE), false);
					this.inheritDocumentRanking = false;
				}
			}
		} else {
			this.documentRankingManager = null;
			this.inheritDocumentRanking = false;
		}
		
		if(nrecommend.isUse()){
			if(!recommend.isUse() || recommend.isInherit() != nrecommend.isInherit()){
				if(nrecommend.isInherit()) {
					this.recommendManager = this.dictionaryManager.getRecommendManager();
					this.inheritRecommend = true;
				} else {
					this.recommendManager = new RecommendManager(new File(baseDirectory, RECOMMEND_DICTIONARY_FILE), false);
					this.inheritRecommend = false;
				}
			}
		} else {
			this.recommendManager = null;
			this.inheritRecommend = false;
		}
		
		if(nredirect.isUse()){
			if(!redirect.isUse() || redirect.isInherit() != nredirect.isInherit()){
				if(nredirect.isInherit()){
					this.redirectManager = this.dictionaryManager.getRedirectManager();
					this.inheritRedirect = true;
				} else {
					this.redirectManager = new RedirectManager(new File(baseDirectory, REDIRECT_DICTIONARY_FILE), false);
					this.inheritRedirect = false;
				}
			}
		} else {
			this.redirectManager = null;
			this.inheritRedirect = false;
		}
		
		// Same cases for stopwords; after this block the six single dictionaries are settled and
		// only the thesaurus list and feedback remain.
		if(nstopword.isUse()){
			if(!stopword.isUse() || stopword.isInherit() != nstopword.isInherit()){
				if(nstopword.isInherit()) {
					this.stopwordManager = this.dictionaryManager.getStopwordManager();
					this.inheritStopword = true;
				} else {
					this.stopwordManager = new StopwordManager(new File(baseDirectory, STOPWORD_DICTIONARY_FILE), false);
					this.inheritStopword = false;
				}
			}
		} else {
			this.stopwordManager = null;
			this.inheritStopword = false;
		}
		
		// The container is created once; later calls use addManager on the existing one.
		if(thesaurusManagers == null){
			this.thesaurusManagers = new ThesaurusManagers(baseDirectory, false);
		}		
		
		// Sized by the new list; positions are mapped to IDs with
		// ThesaurusManagers.getThesaurusID.
		this.inheritThesaurus = new boolean[nthesaurusList.size()];

		for(int i = 0; i < nthesaurusList.size(); i++) {
			// Indexes the old list with the new list's position. A position beyond the old list
			// has no previous setting.
			Thesaurus thesaurus = i < thesaurusList.size() ? thesaurusList.get(i) : null;
			Thesaurus nthesaurus = nthesaurusList.get(i);
			
			// Same rule as the single dictionaries, with two differences: an unchanged entry calls
			// no addManager and only records its inherit flag again, and an unused entry calls the
			// one-argument addManager instead of clearing a field. Example: old list of 2, new
			// list of 3 with entry 2 used and not inherited, so thesaurus is null and
			// addManager(getThesaurusID(2), false) is called.
			if(nthesaurus.isUse()){
				if(thesaurus == null || !thesaurus.isUse() || thesaurus.isInherit() != nthesaurus.isInherit()){
					if(nthesaurus.isInherit()){
						// Inherited entries receive the collection's whole ThesaurusManagers
						// container rather than one manager.
						this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i), this.dictionaryManager.getThesaurusManagers());
						this.inheritThesaurus[i] = true;
					} else {
						this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i), false);
						this.inheritThesaurus[i] = false;
					}
				} else {
					this.inheritThesaurus[i] = nthesaurus.isInherit();
				}
			} else {
				this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i));
				this.inheritThesaurus[i] = false;
			}
		}
		
		// Rebuilt on every reload regardless of what changed, with create=false, from the new
		// setting.
		this.feedbackDicManager = new FeedbackDictionaryManager(baseDirectory, newSetting, false);
		
		// Stored last, so every comparison above uses the previous profile.
		this.setting = newSetting;
	}
	
	/**
	 *  Profile에서 사용하는 각각의 사전들의 매니저를 생성하는 메소드.
	 *  사전에 대한 옵션이 켜져있더라도, inherit 옵션에 따라 생성하지 않기도 한다.
	 * 
	 * @param create 데이터 사전을 Create할 것인지
	 * @throws IRException
	 */
	public synchronized void initialize(boolean create) throws IRException{

		// Unlike reloadSetting, every used dictionary is set up without looking at any previous
		// state. create is passed to each profile-owned manager, while inherited managers come
		// from dictionaryManager and are not affected by create.
		BannedWordType bannedWordSetting = setting.getBannedWord();
		CategoryRankingType categoryRankingSetting = setting.getCategoryRanking();
		DocumentRankingType documentRankingSetting = setting.getDocumentRanking();
		RecommendType recommendSetting = setting.getRecommend();
		RedirectType redirectSetting = setting.getRedirect();
		StopwordType stopwordSetting = setting.getStopword();
		ThesaurusListType thesaurusSettingList = setting.getThesaurusList();
		List<Thesaurus> thesaurusList = thesaurusSettingList.getThesaurus();
		
		// Used plus inherited shares the collection's manager; used alone opens bannedWord.dic
		// with the given create; unused leaves null.
		if(bannedWordSetting.isUse()){
			if(bannedWordSetting.isInherit()) {
				this.bannedWordManager = this.dictionaryManager.getBannedWordManager();
				this.inheritBannedword = true;
			} else {
				this.bannedWordManager = new BannedWordManager(new File(this.baseDirectory, BANNED_WORD_DICTIONARY_FILE), create);
				this.inheritBannedword = false;
			}
		} else {
			this.bannedWordManager = null;
			this.inheritBannedword = false;
		}
		
		if(categoryRankingSetting.isUse()) {
			if(categoryRankingSetting.isInherit()) {
				this.categoryRankingManager = this.dictionaryManager.getCategoryRankingManager();
				this.inheritCategoryRanking = true;
			} else {
				this.categoryRankingManager = new CategoryRankingManager(new File(this.baseDirectory, CATEGORY_RANKING_DICTIONARY_FILE), create);
				this.inheritCategoryRanking = false;
			}
		} else {
			this.categoryRankingManager = null;
			this.inheritCategoryRanking = false;
		}
		
		if(documentRankingSetting.isUse()){
			if(documentRankingSetting.isInherit()) {
				this.documentRankingManager = this.dictionaryManager.getDocumentRankingManager();
				this.inheritDocumentRanking = true;
			} else {
				this.documentRankingManager = new DocumentRankingManager(new File(this.baseDirectory, DOCUMENT_RANKING_DICTIONARY_FILE), create);
				this.inheritDocumentRanking = false;
			}
		} else {
			this.documentRankingManager = null;
			this.inheritDocumentRanking = false;
		}
		
		if(recommendSetting.isUse()){
			if(recommendSetting.isInherit()) {
				this.recommendManager = this.dictionaryManager.getRecommendManager();
				this.inheritRecommend = true;
			} else {
				this.recommendManager = new RecommendManager(new File(this.baseDirectory, RECOMMEND_DICTIONARY_FILE), create);
				this.inheritRecommend = false;
			}
		} else {
			this.recommendManager = null;
			this.inheritRecommend = false;
		}
		
		if(redirectSetting.isUse()) {
			if(redirectSetting.isInherit()) {
				this.redirectManager = this.dictionaryManager.getRedirectManager();
				this.inheritRedirect = true;
			} else {
				this.redirectManager = new RedirectManager(new File(this.baseDirectory, REDIRECT_DICTIONARY_FILE), create);
				this.inheritRedirect = false;
			}
		} else {
			this.redirectManager = null;
			this.inheritRedirect = false;
		}
		
		if(stopwordSetting.isUse()) {
			if(stopwordSetting.isInherit()) {
				this.stopwordManager = this.dictionaryManager.getStopwordManager();
				this.inheritStopword = true;
			} else {
				this.stopwordManager = new StopwordManager(new File(this.baseDirectory, STOPWORD_DICTIONARY_FILE), create);
				this.inheritStopword = false;
			}
		} else {
			this.stopwordManager = null;
			this.inheritStopword = false;
		}
		
		// Only built when null, so a later initialize keeps the existing container and only calls
		// addManager on it.
		if(thesaurusManagers == null){
			this.thesaurusManagers = new ThesaurusManagers(baseDirectory, create);
		}		
		
		this.inheritThesaurus = new boolean[thesaurusList.size()];
		
		// Each position gets an addManager call: the shared container for inherited entries, a
		// profile-owned manager with create otherwise, and the one-argument form for unused
		// entries.
		for(int i = 0; i < thesaurusList.size(); i++) {
			Thesaurus thesaurusSetting = thesaurusList.get(i);
			
			if(thesaurusSetting.isUse()) {
				if(thesaurusSetting.isInherit()) {
					this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i), this.dictionaryManager.getThesaurusManagers());
					this.inheritThesaurus[i] = true;
				} else {					
					this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i),create);
					this.inheritThesaurus[i] = false;
				}
			} else {
				this.thesaurusManagers.addManager(ThesaurusManagers.getThesaurusID(i));
				this.inheritThesaurus[i] = false;
			}
		}
		
		// Built from this.setting, whereas reloadSetting passes the new profile.
		this.feedbackDicManager = new FeedbackDictionaryManager(this.baseDirectory, this.setting, create);
	}

	/**
	 * Returns null when the profile does not use banned words; the other single-dictionary getters
	 * below behave the same way.
	 */
	public BannedWordManager getBannedWordManager() {
		return bannedWordManager;
	}

	public CategoryRankingManager getCategoryRankingManager() {
		return categoryRankingManager;
	}

	public DocumentRankingManager getDocumentRankingManager() {
		return documentRankingManager;
	}

	public RecommendManager getRecommendManager() {
		return recommendManager;
	}

	public RedirectManager getRedirectManager() {
		return redirectManager;
	}

	public StopwordManager getStopwordManager() {
		return stopwordManager;
	}

	public ThesaurusManagers getThesaurusManagers() {
		return thesaurusManagers;
	}
	
	/**
	 * Delegates to the container, passing the byte as given to getManager.
	 */
	public ThesaurusManager getThesaurusManager(byte index) {
		return this.thesaurusManagers.getManager(index);
	}
	
	public FeedbackDictionaryManager getFeedbackDictionaryManager(){
		return this.feedbackDicManager;
	}
	
	public boolean isInheritBannedword() {
		return inheritBannedword;
	}

	public boolean isInheritCategoryRanking() {
		return inheritCategoryRanking;
	}

	public boolean isInheritDocumentRanking() {
		return inheritDocumentRanking;
	}

	public boolean isInheritRecommend() {
		return inheritRecommend;
	}

	public boolean isInheritRedirect() {
		return inheritRedirect;
	}

	public boolean isInheritStopword() {
		return inheritStopword;
	}

	/**
	 * Converts the ID to a list position with getThesaurusIndex; a position past the current
	 * thesaurus list throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isInheritThesaurus(byte thesaurusID) {
		return inheritThesaurus[ThesaurusManagers.getThesaurusIndex(thesaurusID)];
	}
	
}
