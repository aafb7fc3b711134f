/*
 * Runs a search simulation for one collection: it works out which banned-word, stopword and
 * thesaurus dictionaries apply, records how the query is preprocessed with them, runs a simulated
 * index search and forwards everything to the collection's repository server. extractNxRunnable
 * reads the six body slots into a Simulate runnable in the order the constructor wrote them.
 * Dictionary choice follows three cases: a named profile from the collection's profile settings,
 * the default profile when no profile ID is given, or the supplied DBDictionary when fromDB is
 * set. No result is built locally; a RepositorySimulationReqMsg is queued instead.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.msg.simulation.SimulationIndexResult;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.InheritThesaurusType;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
import com.seldatix.ir.common.setting.profile.ThesaurusType;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.search.simulation.SimulationUtil;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.BannedWordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.dictionarymanager.db.StopwordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.ThesaurusManagersDummy;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.repository.RepositorySimulationReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.List;

public class IndexSimulationReqMsg extends NxMessage {

    private static final String SEARCH = "search";
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    public IndexSimulationReqMsg() {
    }

    public IndexSimulationReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
            JobInfo jobInfo, Query query, DBDictionary dbDictionary, boolean fromDB, boolean displayRemoved, String expStartTag, String expEndTag) {
        super(source, destination, jobInfo);

        // Body layout: 0 query, 1 DB dictionary, 2 fromDB, 3 displayRemoved, 4 expStartTag, 5
        // expEndTag; extractNxRunnable reads back by these same indexes.
        body = new Message(6);
        body.set(0, query);
        body.set(1, dbDictionary);
        body.setBoolean(2, fromDB);
        body.setBoolean(3, displayRemoved);
        body.setString(4, expStartTag);
        body.setString(5, expEndTag);
    }

    /**
     * Same lookup as for a plain index request: the first server of the group whose id matches, or
     * null when none matches.
     */
    public GlobalIdentifier findDestination(int group) {
        ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();

        GlobalIdentifier destination = null;
        for (int i = 0; i < serverListSetting.getGroup().size(); i++) {
            if (((GroupType) serverListSetting.getGroup().get(i)).getId() == group) {
                int id = ((GroupType) serverListSetting.getGroup().get(i)).getServer().get(0).getId();
                destination = new GlobalIdentifier(group, id);

                break;
            }
        }

        return destination;
    }

    public FailOverRunnable extractNxRunnable() {
        ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();

        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
        Message body = getBody();
        Query query = (Query) body.get(0);
        DBDictionary dictionary = (DBDictionary) body.get(1);

        boolean fromDB = body.getBoolean(2);

        boolean displayRemoved = body.getBoolean(3);

        String expStartTag = body.getString(4);
        String expEndTag = body.getString(5);

        // This message's sender becomes searchServerGid, the server the repository will answer.
        return new Simulate(source, destination, jobInfo, query, this.source, dictionary, fromDB, displayRemoved, expStartTag, expEndTag);
    }

    public Transmitable getInstance() {
        return new IndexSimulationReqMsg();
    }

    /* ***********************************************************************************
     * 각각의 메시지 별로 다르게 수행되어야 하는 클래스
     */
    class Simulate extends FutureFailOverRunnable {

        Query query;
        /**
         * Dictionary sent with the request; it replaces the collection's managers when fromDB is
         * set with a non-null profile ID and is passed to preprocessing and the simulated search
         * in every case.
         */
        DBDictionary dbDictionary;
        GlobalIdentifier searchServerGid;
        boolean displayRemoved;
        /**
         * Passed unchanged to SimulationUtil.makeExtractedResult together with expEndTag.
         */
        String expStartTag;
        String expEndTag;
        /**
         * Selects DB-backed dictionaries and fixed all-on flags instead of the stored profile's
         * settings.
         */
        boolean fromDB;

        public Simulate(GlobalIdentifier source, GlobalIdentifier destination,
                JobInfo jobInfo, Query query, GlobalIdentifier searchServerGid, DBDictionary dbDictionary, boolean fromDB, boolean displayRemoved, String expStartTag, String expEndTag) {
            super(source, destination, jobInfo, 'S');

            this.query = query;
            this.searchServerGid = searchServerGid;
            this.dbDictionary = dbDictionary;
            this.fromDB = fromDB;
            this.displayRemoved = displayRemoved;
            this.expStartTag = expStartTag;
            this.expEndTag = expEndTag;
        }

        @Override
        public void runReal() throws IRException, InterruptedException {
            String collectionID = new String(query.getFromField());
            // A null or empty profile ID both select the default profile's flags below.
            char[] profileID = query.getProfile();
            CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);

            try {
                CollectionSetting cSetting;
                // A missing collection service and a service without settings both raise code 35;
                // cSetting is used later to find the repository server.
                if (collectionService == null) {
                    throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID, profileID));
                }
                if ((cSetting = collectionService.getSetting()) == null) {
                    throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID, profileID));
                }

                SearchWarnableImpl container = new SearchWarnableImpl();	//warning을 넘기기 위해 생성

                SearchWarningType warning = null;
                SimulationIndexResult indexResult;

                ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID);

                boolean useBannedWord;
                boolean useStopword;
                boolean useThesaurus[];

                // A non-empty profile ID is matched case-insensitively against the configured
                // profiles, and the first match wins.
                if (profileID != null && profileID.length > 0) {
                    String strProfileID = new String(profileID);
                    Profile profile = null;
                    List<Profile> list = ps.getProfile();
                    for (Profile p : list) {
                        String id = p.getId();
                        if (id.equalsIgnoreCase(strProfileID)) {
                            profile = p;
                            break;
                        }
                    }

                    // With fromDB a missing profile is allowed because its settings are not read
                    // below; without fromDB it raises an error.
                    if (fromDB) {
                    } else {
                        if (profile == null) {
                            throw new IRException(IRException.ERROR, "Cannot get Profile Setting", ProfileKey.getKey(collectionID, profileID));
                        }
                    }
                    if (!fromDB) {

                        // Use flags come from the matched profile, with one useThesaurus entry per
                        // thesaurus in its list.
                        boolean inheritBannedWord = profile.getBannedWord().isInherit();
                        useBannedWord = profile.getBannedWord().isUse();

                        boolean inheritStopword = profile.getStopword().isInherit();
                        useStopword = profile.getStopword().isUse();
                        ThesaurusListType thesaurusList = null;

                        thesaurusList = profile.getThesaurusList();

                        List thesauruses = thesaurusList.getThesaurus();
                        boolean[] inheritThesaurus = new boolean[thesauruses.size()];
                        useThesaurus = new boolean[thesauruses.size()];
                        for (int i = 0; i < thesauruses.size(); i++) {
                            inheritThesaurus[i] = ((ThesaurusType) thesauruses.get(i)).isInherit();
                            useThesaurus[i] = ((ThesaurusType) thesauruses.get(i)).isUse();
                        }
                    } else {
                        // For DB dictionaries every dictionary type is switched on, with exactly
                        // two thesaurus slots.
                        boolean inheritBannedWord = false;
                        useBannedWord = true;

                        boolean inheritStopword = false;
                        useStopword = true;

                        boolean[] inheritThesaurus = new boolean[2];
                        useThesaurus = new boolean[2];
                        Arrays.fill(inheritThesaurus, false);
                        Arrays.fill(useThesaurus, true);
                    }
                } else {	// 기본 프로파일 사용에 대한 정의
                    // Without a profile ID, banned words, stopwords and every inherited thesaurus
                    // are on; the thesaurus count follows the default profile's list.
                    DefaultProfile dp = (DefaultProfile) ps.getDefaultProfile();
                    boolean inheritBannedWord = dp.isInheritBannedWord();
                    useBannedWord = true;	// DefaultProfile에 항상 모든 BannedWord를 링크
                    boolean inheritStopword = dp.isInheritStopword();
                    useStopword = true;	//DefaultProfile에 항상 모든 StopwordManager를 링크

                    List thesauruses = dp.getInheritThesaurus();
                    boolean[] inheritThesaurus = new boolean[thesauruses.size()];
                    useThesaurus = new boolean[thesauruses.size()];
                    for (int i = 0; i < thesauruses.size(); i++) {
                        inheritThesaurus[i] = ((InheritThesaurusType) thesauruses.get(i)).isInherit();
                        useThesaurus[i] = true; // DefalutProfile의 Thesaurus에 항상 모든 Thesaurus를 링크
                    }
                }

                StopwordManager stopword = null;
                BannedWordManager bannedWord = null;

                DictionaryManager manager = collectionService.getDictionaryManager();

                // System stopwords and banned words come from the collection manager in every case
                // and are dropped only by the extend checks below.
                StopwordManager sysStopword = manager.getSysStopwordManager();
                BannedWordManager sysBannedWord = manager.getBannedWordManager();

                ThesaurusManagers thesaurusResource;
                StopwordManager stopwordResource;
                BannedWordManager bannedWordResource;

                // Only null is tested here, so fromDB with an empty non-null ID uses the DB-backed
                // managers together with the default profile's flags.
                if (fromDB && profileID != null) {
                    thesaurusResource = new ThesaurusManagersDummy(dbDictionary);
                    stopwordResource = new StopwordManagerDummy(dbDictionary);
                    bannedWordResource = new BannedWordManagerDummy(dbDictionary);
                } else {
                    // With no profile the collection's own managers are used; with a named
                    // profile, the managers of that search profile.
                    if (profileID == null || profileID.length == 0) {
                        thesaurusResource = manager.getThesaurusManagers();
                        stopwordResource = manager.getStopwordManager();
                        bannedWordResource = manager.getBannedWordManager();
                    } else {
                        ProfileDictionaryManager profileManager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();

                        thesaurusResource = profileManager.getThesaurusManagers();
                        stopwordResource = profileManager.getStopwordManager();
                        bannedWordResource = profileManager.getBannedWordManager();
                    }
                }

                boolean[] isThesaurusExtend = Query.isThesaurusExtend(query.getThesaurusOption());
                {  //Thesaurus_Extend  설정을 확장하는 루틴
                    // Each requested thesaurus extension stays on only if the profile also uses
                    // that thesaurus, e.g. requested {true,true} with used {true,false} gives
                    // {true,false}; the loop runs over the requested length, so useThesaurus must
                    // be at least as long.
                    int length = isThesaurusExtend.length;
                    boolean value = false;
                    for (int i = 0; i < length; i++) {
                        value = isThesaurusExtend[i];
                        value = value && useThesaurus[i];

                        isThesaurusExtend[i] = value;
                    }
                }

                //stopword extend 가 설정일 경우만 기본 stopword를 적용
                boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption());
                stopwordExtend = stopwordExtend && useStopword;	//profile에 설정된 사용 여부를 체크해서 사용하지 않을 경우 stopword를 적용하지 않게한다.
                boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption());
                bannedWordExtend = bannedWordExtend && useBannedWord;	//profile에 설정된 사용 여부를 체크해서 사용하지 않을 경우 bannedword를 적용하지 않게한다.

                // Switching stopwords off nulls both the system and the profile stopword manager,
                // and banned words work the same way below; thesaurusResource is never nulled, so
                // isThesaurusExtend alone decides thesaurus use.
                if (!stopwordExtend) {
                    //stopword extend 가 설정일 경우만 기본 stopword를 적용
                    sysStopword = null;
                    stopwordResource = null;
                }

                //bannedword extend 가 설정일 경우만 기본 bannedword를 적용
                if (!bannedWordExtend) {
                    sysBannedWord = null;
                    bannedWordResource = null;
                }

                //전처리 과정에서 쓰이는 동의어 등의 매니져를 설정한다.
                ExtractedResult extractedResult = SimulationUtil.makeExtractedResult(cSetting, query, thesaurusResource, isThesaurusExtend, sysStopword, stopwordResource, sysBannedWord, bannedWordResource, expStartTag, expEndTag, false, dbDictionary);

                IndexManager indexManager = collectionService.getIndex();

                // The simulated search sets any warning on container and returns both the
                // repository request and the per-document simulation data.
                indexResult = indexManager.searchSimulation(query, container, displayRemoved, fromDB, dbDictionary);	//현재 검색시에 Indexmanager에서 container의 warning을 set해준다.
                RepositoryReqT repositoryReq = indexResult.getRepositoryReq();
                SimulationDocuments simulationDocuments = indexResult.getDocumentResult();

                warning = container.getWarning();

                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                // The repository server is the one named in the collection setting; it gets the
                // query, index answer, preprocessing result and document data together with
                // searchServerGid.
                GlobalIdentifier repositoryServer = NetworkManager.getInstance().getServerGid(cSetting.getServer());

                RepositorySimulationReqMsg repositoryReqMsg = new RepositorySimulationReqMsg(source, repositoryServer, jobInfo, query, repositoryReq, searchServerGid, extractedResult, simulationDocuments);
                Dispatcher.getInstance().put2Queue(repositoryReqMsg);

            } catch (IRException e) {
                // Any IRException is wrapped at error level with the collection and profile key,
                // keeping the original as the cause.
                throw new IRException(IRException.ERROR, "An Exception is occurred during simulate index.", ProfileKey.getKey(collectionID, profileID), e);
            }
        }
    }
}
