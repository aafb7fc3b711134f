/*
 * Holds one set of dictionary managers, either for the whole system or for one collection. The
 * no-argument constructor loads system dictionaries from the home directory's resources/systemDics
 * folder. The collection constructor uses the collection's dic folder. For banned words,
 * recommend, redirect, stopwords and each thesaurus, it either shares the parent
 * DictionaryManager's managers or opens its own files, as the profile's inherit flags say.
 * reloadSetting later rebuilds only the dictionaries whose inherit flag changed, then keeps the
 * new profile. Getters expose the managers, and the isInherit methods report the current choices.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.DefaultProfileType;
import com.seldatix.ir.common.setting.profile.InheritThesaurus;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.querymanager.QueryDicManager;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.util.List;

/**
 * 같은 컬렉션별로 가질 수  있는 사전을 관리하는 클래스
 */
public class DictionaryManager implements SearchDictionaryManager {
	/**
	 * Each name is resolved under baseDirectory. A .sys.dic name pairs with the plain name of the
	 * same kind, and both are loaded or inherited together.
	 */
	private final String BANNED_WORD_DICTIONARY_FILE = "bannedWord.dic"; 
	private final String SYS_BANNED_WORD_DICTIONARY_FILE = "bannedWord.sys.dic"; 
	private final String CATEGORY_RANKING_DICTIONARY_FILE = "categoryRanking.dic";
	private final String DOCUMENT_RANKING_DICTIONARY_FILE = "documentRanking.dic";
	private final String RECOMMEND_DICTIONARY_FILE = "recommend.dic";
	private final String SYS_RECOMMEND_DICTIONARY_FILE = "recommend.sys.dic";
	private final String REDIRECT_DICTIONARY_FILE = "redirect.dic";
	private final String SYS_REDIRECT_DICTIONARY_FILE = "redirect.sys.dic";
	private final String STOPWORD_DICTIONARY_FILE = "stopword.dic";	
	private final String SYS_STOPWORD_DICTIONARY_FILE = "stopword.sys.dic";	
	private final String FIELD_STOPWORD_DICTIONARY_FILE = "fieldstopword.dic";
	private final String KEYWORD_PROFILE_DICTIONARY_FILE = "keywordProfile.dic";
	private final String FEEDBACK_WORD_DICTIONANRY_FILE = "feedbackWord.dic";
	private final String MODEL_DICTIONARY_FILE = "model.dic";
	private final String SYS_USER_CN_SUB_DICTIONARY_FILE = "cnsubn.dic";
	
	private final String QUERY_DICTIONARY_FILE = "queryMap.dic";
	
	/**
	 * The category ranking, document ranking, field stopword, keyword profile, spell model, query
	 * and feedback managers are set only on the collection path and stay null in a system
	 * instance. The feedback word and cnsubn managers are set only on the system path.
	 */
	private CategoryRankingManager categoryRankingManager = null;
	private DocumentRankingManager documentRankingManager = null;
	private FieldStopwordManager fieldStopwordManager = null;
    /**
     * When inherited, these fields hold the very objects the parent manager holds, not separate
     * copies loaded from this collection's files.
     */
    private BannedWordManager bannedWordManager = null;
	private BannedWordManager sysBannedWordManager = null;
	private RecommendManager recommendManager = null;    
	private RecommendManager sysRecommendManager = null;    
	private RedirectManager redirectManager = null;    
	private RedirectManager sysRedirectManager = null;
	private StopwordManager stopwordManager = null;
	private StopwordManager sysStopwordManager = null;
	private ThesaurusManagers thesaurusManagers = null;
	private KeywordProfileManager keywordProfileManager = null; 
	private FeedbackWordManager feedbackWordManager = null;    
	private SpellCorrectModelManager modelDicManager = null;
	private UserCnSubDicManager sysUserCnSubDicManager = null;
	private QueryDicManager queryDicManager = null;
	private FeedbackDictionaryManager feedbackDicManager = null;

	
	/**
	 * cs, setting and manager stay null in a system instance.
	 */
	private CollectionService cs = null;
	private DefaultProfileType setting = null;
	/**
	 * Parent used as the source of inherited dictionaries; it must be non-null whenever the
	 * profile sets any inherit flag.
	 */
	private DictionaryManager manager = null;
	/**
	 * Ends with a slash; file names are joined to it through new File.
	 */
	private final String baseDirectory; 
	//상속관리
	private boolean inheritBannedWord;
	private boolean inheritRecommend;
	private boolean inheritRedirect;
	private boolean inheritStopword;
	/**
	 * Indexed by position in the profile's thesaurus list; isInheritThesaurus maps a thesaurus ID
	 * to that position.
	 */
	private boolean inheritThesaurus[];
	
	public DictionaryManager() throws IRException {
		baseDirectory = IrProperties.getHome() + "/resources/systemDics/";
		initializeSystem();
	}
	
	public DictionaryManager(CollectionService cs, DictionaryManager manager, ProfileSetting setting, boolean create) throws IRException {
		this.cs = cs;
		// Stored so reloadSetting can compare old and new inherit flags.
		this.setting= setting.getDefaultProfile();
		this.manager = manager;
		baseDirectory = cs.getBaseDirectory() + "/dic/";
	    
	    // Runs after cs, setting and manager are assigned, because initialization reads all three.
	    initializeManager(create);
	}
	
	private void initializeSystem() throws IRException {
		// The system dictionaries are opened with create false, the flag the initializeManager
		// javadoc ties to deleting existing dictionaries.
		sysBannedWordManager = new BannedWordManager(new File(baseDirectory, SYS_BANNED_WORD_DICTIONARY_FILE),false);	
		bannedWordManager = new BannedWordManager(new File(baseDirectory, BANNED_WORD_DICTIONARY_FILE),false);	
		sysRecommendManager = new RecommendManager(new File(baseDirectory, SYS_RECOMMEND_DICTIONARY_FILE),false);	
		recommendManager = new RecommendManager(new File(baseDirectory, RECOMMEND_DICTIONARY_FILE),false);	
		sysRedirectManager = new RedirectManager(new File(baseDirectory, SYS_REDIRECT_DICTIONARY_FILE),false);
		redirectManager = new RedirectManager(new File(baseDirectory, REDIRECT_DICTIONARY_FILE),false);
		sysStopwordManager = new StopwordManager(new File(baseDirectory, SYS_STOPWORD_DICTIONARY_FILE),false);
		stopwordManager = new StopwordManager(new File(baseDirectory, STOPWORD_DICTIONARY_FILE),false);
		// The system instance builds ThesaurusManagers without a directory, unlike the collection
		// path.
		thesaurusManagers = new ThesaurusManagers();
		feedbackWordManager = new FeedbackWordManager(new File(baseDirectory, FEEDBACK_WORD_DICTIONANRY_FILE),false);
		sysUserCnSubDicManager = new UserCnSubDicManager(new File(baseDirectory, SYS_USER_CN_SUB_DICTIONARY_FILE),false);
	}
	
	public void reloadSetting(ProfileSetting newProfileSetting) throws IRException {
		// The cast throws ClassCastException if the new profile is not a DefaultProfile.
		DefaultProfile newSetting= (DefaultProfile) newProfileSetting.getDefaultProfile();
		List<InheritThesaurus> inheritThesaurusList = setting.getInheritThesaurus();
		List<InheritThesaurus> ninheritThesaurusList = newSetting.getInheritThesaurus();
		
		/*
		 * 상속 설정이 바뀐 사전만 다시 로딩
		 */
		if(setting.isInheritBannedWord() != newSetting.isInheritBannedWord()) {
			// Turning inheritance on takes the parent's current managers. Turning it off opens
			// this collection's own files with create false, so they are read rather than
			// recreated.
			if(newSetting.isInheritBannedWord()) {
				sysBannedWordManager = manager.getSysBannedWordManager();
				bannedWordManager = manager.getBannedWordManager();
				inheritBannedWord = true;
			} else {
				sysBannedWordManager = new BannedWordManager(new File(baseDirectory, SYS_BANNED_WORD_DICTIONARY_FILE),false);	
				bannedWordManager = new BannedWordManager(new File(baseDirectory, BANNED_WORD_DICTIONARY_FILE),false);	
				inheritBannedWord = false;
			}	
		}
		
		// Same rule for the recommend pair; an unchanged flag keeps both the managers and
		// inheritRecommend as they were.
		if(setting.isInheritRecommend() != newSetting.isInheritRecommend()) {
			if(newSetting.isInheritRecommend()) {
				sysRecommendManager = manager.getSysRecommendManager();
				recommendManager = manager.getRecommendManager();
				inheritRecommend = true;
			} else {
				sysRecommendManager = new RecommendManager(new File(baseDirectory, SYS_RECOMMEND_DICTIONARY_FILE),false);	
				recommendManager = new RecommendManager(new File(baseDirectory, RECOMMEND_DICTIONARY_FILE),false);	
				inheritRecommend = false;
			}
		}	
		
		if(setting.isInheritRedirect() != newSetting.isInheritRedirect()) {
			if(newSetting.isInheritRedirect()) {
				sysRedirectManager = manager.getSysRedirectManager();
				redirectManager = manager.getRedirectManager();
				inheritRedirect = true;
			} else {
				sysRedirectManager = new RedirectManager(new File(baseDirectory, SYS_REDIRECT_DICTIONARY_FILE),false);
				redirectManager = new RedirectManager(new File(baseDirectory, REDIRECT_DICTIONARY_FILE),false);
				inheritRedirect = false;
			}
		}
		
		if(setting.isInheritStopword() != newSetting.isInheritStopword()) {
			if(newSetting.isInheritStopword()) {
				sysStopwordManager = manager.getSysStopwordManager();
				stopwordManager = manager.getStopwordManager();
				inheritStopword = true;
			} else {
				sysStopwordManager = new StopwordManager(new File(baseDirectory, SYS_STOPWORD_DICTIONARY_FILE),false);
				stopwordManager = new StopwordManager(new File(baseDirectory, STOPWORD_DICTIONARY_FILE),false);
				inheritStopword = false;
			}	
		}
		
		// The loop runs over the new list and reads the old list at the same index; a position
		// beyond the old list has no previous setting.
		inheritThesaurus = new boolean[ninheritThesaurusList.size()]; 
		for(int idx = 0; idx< ninheritThesaurusList.size(); idx++) {
			byte thesaurusIDInherit = ThesaurusManagers.getThesaurusID(idx);
			InheritThesaurus thesaurus = idx < inheritThesaurusList.size() ? inheritThesaurusList.get(idx) : null;
			InheritThesaurus nthesaurus =ninheritThesaurusList.get(idx);
			// A new position or a changed flag re-adds the manager for that thesaurus ID;
			// otherwise only the flag is recorded. For example, old [true] and new [true, false]
			// leave position 0 untouched and add an own manager at position 1.
			if(thesaurus == null || thesaurus.isInherit() != nthesaurus.isInherit()) {
				if(nthesaurus.isInherit()) {
					thesaurusManagers.addManager(thesaurusIDInherit, manager.getThesaurusManagers(),false);
					inheritThesaurus[idx] = true;
				}
				else {
					thesaurusManagers.addManager(thesaurusIDInherit, false);
					inheritThesaurus[idx] = false;
				}
			} else {
				inheritThesaurus[idx] = nthesaurus.isInherit();
			}
		}
		// Replaced last, so every comparison above reads the old profile.
		setting =  newSetting;
	}
	
	/**
	 * 사전 매니저를 초기화 시키는 메소드 
	 * 
	 * @param create 사전 생성시 기존 사전들에 대해 삭제 유무
	 * @throws IRException 
	 */
	private void initializeManager(boolean create) throws IRException {

		// These seven managers always open this collection's own files, whatever the inherit flags
		// say.
		categoryRankingManager = new CategoryRankingManager(new File(baseDirectory, CATEGORY_RANKING_DICTIONARY_FILE), create);
		documentRankingManager = new DocumentRankingManager(new File(baseDirectory, DOCUMENT_RANKING_DICTIONARY_FILE), create);
		fieldStopwordManager = new FieldStopwordManager(new File(baseDirectory, FIELD_STOPWORD_DICTIONARY_FILE),create);
		keywordProfileManager = new KeywordProfileManager(new File(baseDirectory, KEYWORD_PROFILE_DICTIONARY_FILE),create);
		// Takes the directory rather than a file, and chooses its own file name inside it.
		feedbackDicManager = new FeedbackDictionaryManager(baseDirectory, create);
		modelDicManager = new SpellCorrectModelManager(new File(baseDirectory, MODEL_DICTIONARY_FILE),create); 
		queryDicManager = new QueryDicManager(new File(baseDirectory, QUERY_DICTIONARY_FILE),create);
		
		// Inheriting reads the parent's getters, so the parent must already be initialized;
		// otherwise both files are opened here with the caller's create flag.
		if(setting.isInheritBannedWord()) {
			sysBannedWordManager = manager.getSysBannedWordManager();
			bannedWordManager = manager.getBannedWordManager();
			inheritBannedWord = true;
		} else {
			sysBannedWordManager = new BannedWordManager(new File(baseDirectory, SYS_BANNED_WORD_DICTIONARY_FILE),create);	
			bannedWordManager = new BannedWordManager(new File(baseDirectory, BANNED_WORD_DICTIONARY_FILE),create);	
			inheritBannedWord = false;
		}	
		
		if(setting.isInheritRecommend()) {
			sysRecommendManager = manager.getSysRecommendManager();
			recommendManager = manager.getRecommendManager();
			inheritRecommend = true;
		} else {
			sysRecommendManager = new RecommendManager(new File(baseDirectory, SYS_RECOMMEND_DICTIONARY_FILE),create);	
			recommendManager = new RecommendManager(new File(baseDirectory, RECOMMEND_DICTIONARY_FILE),create);	
			inheritRecommend = false;
		}	
	
		if(setting.isInheritRedirect()) {
			sysRedirectManager = manager.getSysRedirectManager();
			redirectManager = manager.getRedirectManager();
			inheritRedirect = true;
		} else {
			sysRedirectManager = new RedirectManager(new File(baseDirectory, SYS_REDIRECT_DICTIONARY_FILE),create);
			redirectManager = new RedirectManager(new File(baseDirectory, REDIRECT_DICTIONARY_FILE),create);
			inheritRedirect = false;
		}	
		
		if(setting.isInheritStopword()) {
			sysStopwordManager = manager.getSysStopwordManager();
			stopwordManager = manager.getStopwordManager();
			inheritStopword = true;
		} else {
			sysStopwordManager = new StopwordManager(new File(baseDirectory, SYS_STOPWORD_DICTIONARY_FILE),create);	
			stopwordManager = new StopwordManager(new File(baseDirectory, STOPWORD_DICTIONARY_FILE),create);	
			inheritStopword = false;
		}	

		// Always true on the constructor path, since the field starts null, so the collection gets
		// a ThesaurusManagers rooted at its own directory.
		if(thesaurusManagers == null) 
			thesaurusManagers =  new ThesaurusManagers(baseDirectory,create);

		List<InheritThesaurus> inheritThesaurusList = setting.getInheritThesaurus();
		InheritThesaurus thesaurus = null;
		inheritThesaurus = new boolean[inheritThesaurusList.size()]; 

		// Position i is converted to a thesaurus ID; each ID is either linked to the parent's
		// ThesaurusManagers or given its own manager.
		for(int i =0; i< inheritThesaurusList.size(); i++) {
			byte thesaurusIDInherit = ThesaurusManagers.getThesaurusID(i);
			thesaurus = inheritThesaurusList.get(i);
			if(thesaurus.isInherit()) {
				thesaurusManagers.addManager(thesaurusIDInherit, manager.getThesaurusManagers(),create);
				inheritThesaurus[i] = true;
			}
			else {
				thesaurusManagers.addManager(thesaurusIDInherit, create);
				inheritThesaurus[i] = false;
			}
		}
	}
	
	public BannedWordManager getSysBannedWordManager() {
		return sysBannedWordManager;
	}

	public BannedWordManager getBannedWordManager() {
		return bannedWordManager;
	}

	public CategoryRankingManager getCategoryRankingManager() {
		return categoryRankingManager;
	}

	public DocumentRankingManager getDocumentRankingManager() {
		return documentRankingManager;
	}
	
	public RecommendManager getSysRecommendManager() {
		return sysRecommendManager;
	}
	
	public RecommendManager getRecommendManager() {
		return recommendManager;
	}

	public RedirectManager getSysRedirectManager() {
		return sysRedirectManager;
	}
	
	public RedirectManager getRedirectManager() {
		return redirectManager;
	}
	
	public StopwordManager getSysStopwordManager() {
		return sysStopwordManager;
	}
	
	public StopwordManager getStopwordManager() {
		return stopwordManager;
	}
	
	public ThesaurusManagers getThesaurusManagers() {
		return thesaurusManagers;
	}

	/**
	 * Delegates the ID lookup to the current ThesaurusManagers.
	 */
	public ThesaurusManager getThesaurusManager(byte thesaurusID) {
		return thesaurusManagers.getManager(thesaurusID);
	}
	
	public FeedbackWordManager getFeedbackWordManager() {
		return feedbackWordManager;
	}
	
	public SpellCorrectModelManager getSpellCorrectModelManager() {
		return modelDicManager;
	}

	public FeedbackDictionaryManager getFeedbackDictionaryManager() {
		return feedbackDicManager;
	}

	public FieldStopwordManager getFieldStopwordManager() {
		return fieldStopwordManager;
	}
	
	public KeywordProfileManager getKeywordProfileManager() {
		return keywordProfileManager;
	}

	public UserCnSubDicManager getSysUserCnSubDicManager() {
		return sysUserCnSubDicManager;
	}

	public QueryDicManager getQueryDicManager() {
		return queryDicManager;
	}
	
	/**
	 * The inherit getters reflect the last initialization or the last reload that changed that
	 * flag.
	 */
	public boolean isInheritRecommend() {
		return inheritRecommend;
	}
	
	public boolean isInheritRedirect() {
		return inheritRedirect;
	}
	
	public boolean isInheritStopword() {
		return inheritStopword;
	}
	
	public boolean isInheritBannedWord() {
		return inheritBannedWord;
	}
	
	public boolean isInheritThesaurus(byte thesaurusID) {
		// inheritThesaurus is filled only on the collection path; an ID whose index lies beyond
		// the profile's list throws ArrayIndexOutOfBoundsException.
		return inheritThesaurus[ThesaurusManagers.getThesaurusIndex(thesaurusID)];
	}
}
