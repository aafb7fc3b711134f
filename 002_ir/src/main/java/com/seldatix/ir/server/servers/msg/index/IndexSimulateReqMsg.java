/*
 * Carries a search simulation request to an index server. The body holds, in slots 0 to 5, a
 * query, a DB dictionary, a fromDB flag, a displayRemoved flag and start and end tags for expanded
 * terms. extractNxRunnable reads the slots back in the same order into a Simulate task, with the
 * sender's identifier as searchServerGid. Simulate works out which dictionaries the profile
 * allows, builds an extracted-terms view of the query and runs a simulation search on the index.
 * It then forwards the outcome to the collection's repository server in a
 * RepositorySimulateReqMsg.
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
import com.seldatix.ir.server.servers.msg.repository.RepositorySimulateReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.List;

/**
 * 검색 시뮬레이션 요청 메시지
 * 
 * 검색 요청 메시지를 처리한 후, Repository로 CI 결과를 Repository 전송한다.
 * 
 * 결과는 Search 서버에 전송된다.
 */
public class IndexSimulateReqMsg extends NxMessage {

	private static final String SEARCH = "search";
	private static final String TRUE = "true";
	private static final String FALSE = "false";

	public IndexSimulateReqMsg() 
	{}

	public IndexSimulateReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, DBDictionary dbDictionary, boolean fromDB,
			boolean displayRemoved, String expStartTag, String expEndTag) {
		super(source , destination , jobInfo);
		// Six slots; the indices written here must match the ones read in extractNxRunnable.
		this.body = new Message(6);
		this.body.set(0, query);

		this.body.set(1, dbDictionary);
		this.body.setBoolean(2, fromDB);
		this.body.setBoolean(3, displayRemoved);
		this.body.setString(4, expStartTag);
		this.body.setString(5, expEndTag);
	}

	/**
	 * Picks the first server of the group with the given ID, or returns null when no group
	 * matches.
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

	public FailOverRunnable extractNxRunnable() 
	{
		SettingManagerClient.getInstance().getServerList();
		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

		Message body = this.getBody();
		Query query = (Query) body.get(0);
		DBDictionary dbDictionary = (DBDictionary) body.get(1);
		boolean fromDB = body.getBoolean(2);
		boolean displayRemoved = body.getBoolean(3);
		String expStartTag = body.getString(4);
		String expEndTag = body.getString(5);
		// The incoming sender becomes searchServerGid, the address the repository side replies to.
		return new Simulate(source, this.destination, this.jobInfo, query, this.source, dbDictionary, fromDB, displayRemoved, expStartTag, expEndTag);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexSimulateReqMsg();
	}

	class Simulate extends FutureFailOverRunnable 
	{
		Query query;
		DBDictionary dbDictionary;
		GlobalIdentifier searchServerGid;
		boolean displayRemoved;
		String expStartTag;
		String expEndTag;
		boolean fromDB;

		public Simulate(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, GlobalIdentifier searchServerGid,
				DBDictionary dbDictionary, boolean fromDB, boolean displayRemoved, String expStartTag, String expEndTag) 
		{
			super(source, destination, jobInfo);
			this.query = query;
			this.searchServerGid = searchServerGid;

			this.dbDictionary = dbDictionary;
			this.fromDB = fromDB;
			this.displayRemoved = displayRemoved;
			this.expStartTag = expStartTag;
			this.expEndTag = expEndTag;
		}

		@Override
		public void runReal() throws IRException, InterruptedException 
		{
			// Collection String
			String collectionID = new String(query.getFromField());
			// profileID may be null or empty. Either way, the collection's default profile
			// supplies the use flags below.
			char[] profileID = query.getProfile();

			// Looked up before the try so the whole body can use it. A null service is reported
			// inside the try as a SearchException with code 35.
			CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);

			try{
				if (collectionService == null) {
					throw new SearchException("Collection does not exist : " + collectionID, 35, 
							ProfileKey.getKey(collectionID, profileID));
				}
	
				// Collection Setting
				CollectionSetting cSetting = collectionService.getSetting();
	
				if( cSetting == null ){
					throw new SearchException("Collection does not exist : " + collectionID, 35, 
							ProfileKey.getKey(collectionID, profileID));
				}
			
				// Collects warnings raised by the simulation search on the index.
				SearchWarnableImpl container = new SearchWarnableImpl();
				SearchWarningType warning = null;
				boolean useBannedWord;
				boolean useStopword;
				boolean[] useThesaurus;
				
				SimulationIndexResult indexResult = null;
				
				//프로파일 사용여부 설정값
				ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID);
				
				//프로파일 아이디로 프로파일 찾기
				//프로파일에 대한 별도의 아이디가 존재한다면, 해당 아이디에 대한 사전설정을 확인한다.
				if ( (profileID != null) && (profileID.length > 0) )
				{
					//별도의 프로파일 아이디가 존재하다면 해당 아이디에 대한 프로파일을 찾는다.
					Profile profile = null;
					// Profile IDs are compared without regard to case, and the first match in the
					// profile list wins.
					String strProfileID = new String(profileID);
					
					//프로파일을 찾는다.
					List<Profile> list = ps.getProfile();
					for(Profile p: list )
					{
						String id = p.getId();
						if( id.equalsIgnoreCase(strProfileID) )
						{
							profile = p;
							break;
						}
					}

					//프로파일을 찾을수 없는 경우 에러 발생 
					if( fromDB == false && profile == null )
					{
						// A missing profile is an error only when fromDB is false; with fromDB the
						// profile's settings are not read.
						throw new IRException(IRException.ERROR, "Cannot get Profile Setting", ProfileKey.getKey(collectionID, profileID));
					}
					
					if( fromDB == false )
					{
						// Use flags come from the profile's banned-word, stopword and thesaurus
						// settings, with one thesaurus flag per configured thesaurus.
						boolean inheritBannedWord = profile.getBannedWord().isInherit();
						useBannedWord = profile.getBannedWord().isUse();
						
						boolean inheritStopword = profile.getStopword().isInherit();
						useStopword = profile.getStopword().isUse();
						
						ThesaurusListType thesaurusList = null;
						thesaurusList = profile.getThesaurusList();
						List thesauruses = thesaurusList.getThesaurus();

						boolean[] inheritThesaurus = new boolean[thesauruses.size()];
						useThesaurus = new boolean[thesauruses.size()];

						for(int i = 0; i < thesauruses.size(); i++)
						{
							inheritThesaurus[i] = ((ThesaurusType)thesauruses.get(i)).isInherit();
							useThesaurus[i] = ((ThesaurusType)thesauruses.get(i)).isUse();
						}
					}
					else
					{
						boolean inheritBannedWord = false;
						// With fromDB, banned words and stopwords are enabled, and two thesaurus
						// slots are assumed, both enabled.
						useBannedWord = true;
						
						boolean inheritStopword = false;
						useStopword = true;

						boolean[] inheritThesaurus = new boolean[2];
						useThesaurus = new boolean[2];

						Arrays.fill(inheritThesaurus, false);
						Arrays.fill(useThesaurus, true);
					}
				}
				else
				{
					// Without a profile ID, the default profile applies: banned words, stopwords
					// and every thesaurus listed in it are enabled.
					DefaultProfile dp = (DefaultProfile) ps.getDefaultProfile();
					boolean inheritBannedWord = dp.isInheritBannedWord();
					useBannedWord = true;

					boolean inheritStopword = dp.isInheritStopword();
					useStopword = true;

					List thesauruses = dp.getInheritThesaurus();
					boolean[] inheritThesaurus = new boolean[thesauruses.size()];
					useThesaurus = new boolean[thesauruses.size()];
					
					for(int i = 0; i < thesauruses.size(); i++)
					{
						inheritThesaurus[i] = ((InheritThesaurusType)thesauruses.get(i)).isInherit();
						useThesaurus[i] = true;
					}
				}
				
				StopwordManager stopword = null;
				BannedWordManager bannedWord = null;

				// 해당 Collection의 사전 정보를 가져온다.
				DictionaryManager manager = collectionService.getDictionaryManager();
				StopwordManager sysStopword = manager.getSysStopwordManager();
				BannedWordManager sysBannedWord = manager.getBannedWordManager();

				ThesaurusManagers thesaurus = null;
				
				//Profile을 통한 검색인 경우 System Dictionary가 아닌 Search Profile에서 만들어진 Dictionary 정보로 조회한다.
				if ( fromDB && profileID != null )
				{
					// With fromDB and a non-null profile ID, even an empty one, all three managers
					// are built from dbDictionary instead of the collection's dictionaries.
					thesaurus = new ThesaurusManagersDummy(dbDictionary);
					stopword = new StopwordManagerDummy(dbDictionary);
					bannedWord = new BannedWordManagerDummy(dbDictionary);
				}
				else if ( (profileID == null) || (profileID.length == 0) )
				{
					// No profile ID: the collection's own thesaurus, stopword and banned-word
					// managers are used.
					thesaurus = manager.getThesaurusManagers();
					stopword = manager.getStopwordManager();
					bannedWord = manager.getBannedWordManager();
				}
				else
				{
					// Otherwise the named search profile's dictionaries are used. sysStopword and
					// sysBannedWord still come from the collection on every path.
					ProfileDictionaryManager profileManager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
					
					thesaurus = profileManager.getThesaurusManagers();
					stopword = profileManager.getStopwordManager();
					bannedWord = profileManager.getBannedWordManager();
				}
				
				boolean[] isThesaurusExtend = Query.isThesaurusExtend(query.getThesaurusOption());
				
				int isThesaurusExtendLength = isThesaurusExtend.length;
				boolean thesaurusExtend = false;
				// Each thesaurus option requested by the query stays on only if the profile allows
				// that thesaurus. For example, requested [true, true] with allowed [true, false]
				// gives [true, false]. useThesaurus must have at least as many entries as the
				// option array.
				for( int i = 0; i < isThesaurusExtendLength; i++ )
				{
					thesaurusExtend = isThesaurusExtend[i] && useThesaurus[i];
					isThesaurusExtend[i] = thesaurusExtend;
				}

				// Stopword and banned-word expansion each need both the query's search option and
				// the profile's permission.
				boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption()) & useStopword;
				boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption()) & useBannedWord;
				
				if( stopwordExtend == false )
				{
					// Nulling both the system and the profile stopword managers means
					// makeExtractedResult gets no stopword data. Banned words are handled the same
					// way below.
					sysStopword = null;
					stopword = null;
				}

				if( bannedWordExtend == false )
				{
					sysBannedWord = null;
					bannedWord = null;
				}
				
				// The extracted result is built before the index search and is sent along with the
				// search outcome to the repository server.
				ExtractedResult extractedResult = SimulationUtil.makeExtractedResult(cSetting, query, thesaurus, isThesaurusExtend, sysStopword, stopword, sysBannedWord, bannedWord, expStartTag, expEndTag, false, dbDictionary);
				
				// Search the Index
				IndexManager indexManager = collectionService.getIndex();
				// Unlike the normal index request, the simulation searches the index without
				// checking the query's search option.
				indexResult = indexManager.searchSimulation(query, container, displayRemoved, fromDB, dbDictionary);

				RepositoryReqT repositoryReq = indexResult.getRepositoryReq();
				SimulationDocuments simulationDocuments = indexResult.getDocumentResult();

				warning = container.getWarning();
				
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// The request always goes to the repository server named in the collection
				// setting, even when that server is this one.
				GlobalIdentifier repositoryServer = NetworkManager.getInstance().getServerGid(cSetting.getServer());

				// [Simulation] extractedResult라는 결과셋을 전달해야함.
				RepositorySimulateReqMsg repositoryReqMsg = new RepositorySimulateReqMsg(source, repositoryServer, jobInfo, query, repositoryReq, searchServerGid,
						extractedResult, simulationDocuments);

				Dispatcher.getInstance().put2Queue(repositoryReqMsg);
	
			} catch (IRException e) {
				// An IRException from the steps above is rethrown wrapped with the collection and
				// profile key. Other exception types pass through unchanged.
				throw new IRException(IRException.ERROR, "An Exception is occurred during simulate index.", ProfileKey.getKey(collectionID, profileID), e);
			} 
		}
	}
}
