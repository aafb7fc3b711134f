/*
 * Handles an external search-simulation request. It reads the display, dictionary-source and
 * highlight-tag options and a Query from the request message, works out the profile's thesaurus,
 * stopword and banned-word flags, and verifies the query. It then either forwards the simulation
 * to the server that hosts the collection and waits on a future for the reply, or runs it here: it
 * builds extracted terms with SimulationUtil, searches the index and fetches documents from a
 * local or remote repository. The outcome goes back as a SimulationResult inside an ExtResponse.
 * An IRException that escapes the run is kept in a field, so sendFail can answer with an
 * ErrorMessage instead of the generic failure.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.msg.simulation.SimulationIndexResult;
import com.seldatix.ir.common.msg.simulation.SimulationResult;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.profile.DefaultProfile;
import com.seldatix.ir.common.setting.profile.InheritThesaurusType;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.common.setting.profile.ThesaurusListType;
import com.seldatix.ir.common.setting.profile.ThesaurusType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchExceptionType;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.search.simulation.SimulationUtil;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.BannedWordManagerDB;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.dictionarymanager.db.StopwordManagerDB;
import com.seldatix.ir.core.service.dictionarymanager.db.ThesaurusManagersDB;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.servers.msg.index.IndexSimulateReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class ExtMessageSearchSimulation extends ExtNetMessage {

	/**
	 * Looked up once, when the class loads, from the factory by this class's name; typecode()
	 * returns it for every instance.
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageSearchSimulation.class.getName());
	
	/**
	 * Set by runReal's outer catch just before the exception is rethrown; sendFail reads it to
	 * decide which failure response to send.
	 */
	private IRException exceptionOccurred = null;
	
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	@Override
	protected int typecode(){
		return typecode;
	}
	
	@Override
	public Transmitable getInstance(){
		// Creates a new instance of this message type on each call instead of returning this one.
		return new ExtMessageSearchSimulation();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// The anonymous runnable holds the whole request flow in runReal; it reaches this
		// message's fields and send methods through ExtMessageSearchSimulation.this.
		return new ExtFailOverRunnable(this){
			
			@Override 
			public void runReal() throws IRException, InterruptedException {
				// Start time for the elapsed-time measurement taken just before the response is
				// built.
				long start = System.currentTimeMillis();
				
				boolean searchDebug = false;
	            boolean faultless = true;
	            int querySize = 0;
	            try {
	                int errorCode = 0;
	                int errorCount = 0;
	                boolean isNoRepository = false;
	            	
	                SettingManagerClient.getInstance().getServerList();
	    			GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
	    			
	    			// The request payload is positional: 0 displayRemoved, 1 fromDB, 2 and 3 the
	    			// start and end highlight tags, 4 the Query; changing the sender's layout
	    			// means changing these indices.
	    			Message data = (Message) m_ExtRequest;
	    			boolean displayRemoved = data.getBoolean(0);
	    			boolean fromDB = data.getBoolean(1);
	    			String expStartTag = data.getString(2);
	    			String expEndTag = data.getString(3);
	    			Query query = (Query) data.get(4);
	    			// Both checks run before any setting lookup, because the collection ID used
	    			// below comes from the query's from field.
	    			if(query == null) {
						throw new SearchException("Query is NULL.", 16);
					}
	    			if(query.getFromField() == null) {
						throw new SearchException("Collection is NULL : ", 19);
					}
	    			
	    			
	    			String collectionID = new String(query.getFromField());
	    			
	    			Result result = null;
	    			ExtractedResult extractedResult = null;
	    			SimulationDocuments simulationDocuments = null;
	    			
	    			boolean errorFlags = false;
	    			
	    			// Index 0 of both flag arrays tracks EQUIV_SYNONYM and index 1 tracks
	    			// QUASI_SYNONYM; the remote and local thesaurus steps below read them by these
	    			// positions.
	    			char[] profileID = query.getProfile();
					boolean inheritBannedWord, useBannedWord, inheritStopword, useStopword;
					boolean[] inheritThesaurus = new boolean[2];
					boolean[] useThesaurus = new boolean[2];
					
					
	    			// The profile setting is fetched per collection, so profile IDs only need to
	    			// be unique within one collection.
	    			ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID);
	    			if(profileID != null && profileID.length > 0) {
	    				Profile profile = null;
						String strProfileID = new String(profileID);
						List<Profile> list = ps.getProfile();
						// Matches profile IDs case-insensitively and stops at the first match, so
						// with profiles "Web" and "WEB" a request for "web" gets whichever comes
						// first in the list.
						for( int i=0; i<list.size(); i++) {
							Profile p = (Profile)list.get(i);
							String id = p.getId();
							if( id.equalsIgnoreCase(strProfileID) ){
								profile = p;
								break;
							}
						}
						
						// An unknown profile is an error only when dictionaries come from
						// settings; with fromDB the lookup result is not used at all.
						if( fromDB == false && profile == null ) {
							throw new IRException( (byte) 2, "Cannot get Profile Setting" );
						}
						
						if( fromDB == false ) {
							inheritBannedWord = ((Profile) profile).getBannedWord().isInherit();
							useBannedWord = ((Profile) profile).getBannedWord().isUse();
							inheritStopword = ((Profile) profile).getStopword().isInherit();
							useStopword = ((Profile) profile).getStopword().isUse();
							
							ThesaurusListType thesaurusList = ((Profile) profile).getThesaurusList();
							List thesauruses = thesaurusList.getThesaurus();
							// Thesaurus entries with any other name are ignored, and a name
							// missing from the list leaves both flags for that slot false.
							for( int i=0; i<thesauruses.size(); i++ ) {
								ThesaurusType thesaurusType = (ThesaurusType) thesauruses.get(i);
								if( "EQUIV_SYNONYM".equals( thesaurusType.getName() ) ) {
									inheritThesaurus[0] = thesaurusType.isInherit();
									useThesaurus[0] = thesaurusType.isUse();
								} else if ( "QUASI_SYNONYM".equals( thesaurusType.getName() ) ) {
									inheritThesaurus[1] = thesaurusType.isInherit();
									useThesaurus[1] = thesaurusType.isUse();
								}
							}
						} else {
							// With fromDB the profile's own settings are bypassed: every
							// dictionary is used and none is inherited, so the database content
							// alone decides.
							inheritBannedWord = false;
							useBannedWord = true;
							inheritStopword = false;
							useStopword = true;
							Arrays.fill(inheritThesaurus, false );
							Arrays.fill(useThesaurus, true );
						}
					} else {
						// Without a profile the default profile supplies only the inherit flags;
						// use is forced on for all four dictionary kinds.
						DefaultProfile dp = (DefaultProfile) ps.getDefaultProfile();
						inheritBannedWord = dp.isInheritBannedWord();
						useBannedWord = true;
						inheritStopword = dp.isInheritStopword();
						useStopword = true;
						
						List thesauruses = dp.getInheritThesaurus();
						for( int i=0; i<thesauruses.size(); i++ ) {
							InheritThesaurusType thesaurusType = (InheritThesaurusType) thesauruses.get(i);
							if( "EQUIV_SYNONYM".equals( thesaurusType.getName() ) ) {
									inheritThesaurus[0] = thesaurusType.isInherit();
									useThesaurus[0] = true;
							} else if ( "QUASI_SYNONYM".equals( thesaurusType.getName() ) ) {
									inheritThesaurus[1] = thesaurusType.isInherit();
									useThesaurus[1] = true;
							}
						}
					}
	    			
    				if(query == null) {
						throw new SearchException("Query is NULL.", 16);
					}
					char[] from = query.getFromField();
	    			try{
						if(from == null) {
							throw new SearchException("Collection is NULL : ", 19);
						}
						
						collectionID = new String(from);
						// The catch below wraps any verification failure with the collection's
						// profile key, so the caller sees a single exception type for bad queries.
						QuerySetVerifier.verify(query, true);
					
	    			} catch (IRException e) {
						if(query.isDebug()){
		            		// The alert is posted only for debug queries; the wrapped exception is
		            		// thrown either way when faultless is set.
		            		Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( new IRException( (byte) 1, "An Exception is occurred during verifying Query." , ProfileKey.getKey(query.getFromField()), e ) ) );
		                }
						
						if ( faultless ) {
							throw new IRException( (byte) 1, "An Exception is occurred during verifying Query.", ProfileKey.getKey(query.getFromField()), e);
						} else {
							result = new Result();
							if(e instanceof SearchExceptionType){
								result.setErrorCode( -1*((SearchExceptionType)e).getErrorCode() );
							} else { 
								result.setErrorCode( -1 );
							}
							
							if ( ! errorFlags ) {
								errorFlags = true;
							}
						}
					}
					
					// Once set, searchDebug makes the outer catch rethrow instead of answering
					// with an errored result set.
					if( searchDebug == false && query.isDebug() ) {
						searchDebug = true;
					}
					
					String serverName = null;
					GlobalIdentifier destinationGid = null; 
					boolean remote = false;
					
					if( errorFlags == false ) {
		                try {
			            	serverName = NetworkManager.getInstance().getMyServerName();
			            	// The destination comes from the collection and this server's name;
			            	// when it differs from this server's GlobalIdentifier the simulation
			            	// is forwarded instead of run locally.
			            	destinationGid = CollectionDestinationFactory.getSearchCollectionGid(collectionID, serverName );
			    			if( CollectionDestinationFactory.isNoRepositoryMirror(collectionID, serverName) ) {
			    				isNoRepository = true;
			    			}
			    			
			       			if( myGid.equals(destinationGid) ) {
			       				remote = false;
			       			} else {
			       				remote = true;
			       			}
			    			
		                } catch (IRException e) {
		                	if(query.isDebug()){
		                		Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( new IRException( (byte) 1, "Cannot check collection residence." , ProfileKey.getKey(collectionID), e ) ) );
		                	}
							
							if ( faultless ) {
								throw new IRException( (byte) 1, "Cannot check collection residence.", ProfileKey.getKey(collectionID), e);
							} else {
								errorFlags = true;
								errorCount++;
								
								result = new Result();
								if(e instanceof SearchExceptionType){
									SearchExceptionType se = (SearchExceptionType)e;
									result.setErrorCode( -1*se.getErrorCode() );
								} else { 
									result.setErrorCode( -1 );
								}
							}
		                }
					}
					
					if(remote){
						// Only the setting is checked here because the collection's service lives
						// on the destination server.
						CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
						if(cSetting == null){
							throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID));
						}
						
						DBDictionary dbDictionary = null;
						
						boolean useDBDic = false;
						// DB dictionaries are prepared on this side only when fromDB is set and a
						// profile ID was supplied; otherwise the remote server gets an empty
						// DBDictionary.
						if(fromDB && profileID != null){
							Connection conn = null;
							useDBDic = true;
							try {
								// The connection must be released in the finally below whatever
								// the extraction does, or it stays checked out of the pool.
								conn = ConnectionPool.getInstance().acquire();
							} catch (SQLException e) {
								throw new IRException((byte) 1, "Cannot create RDBMS connection", e);
							}
							try {
								String strProfileID = new String(profileID);
								// CURPROFILE is read from the query's values and passed with the
								// requested profile ID to the DB thesaurus managers.
								String strCurProfileID = new String(query.getValue("CURPROFILE"));
	
								ThesaurusManagers thesaurus = new ThesaurusManagersDB(conn, collectionID, strCurProfileID, strProfileID);
								StopwordManager stopword = new StopwordManagerDB(conn, collectionID, strProfileID);
								BannedWordManager bannedWord = new BannedWordManagerDB(conn, collectionID, strProfileID);
								
								{
									char[] searchKeyword = query.getSearchKeyword();
									try {
										// The DB dictionary is built for the query's search
										// keyword as a string; an SQL failure becomes an
										// IRException carrying the collection and profile key.
										dbDictionary = new DBDictionary(conn, collectionID, strProfileID, new String(searchKeyword));
									} catch (SQLException e) {
										throw new IRException((byte) 1, "Cannot create search simulation information from RDBMS.", ProfileKey.getKey(collectionID, profileID), e);
									}
								}
								boolean[] isThesaurusExtend = Query.isThesaurusExtend(query.getThesaurusOption());
								int isThesaurusExtendLength = isThesaurusExtend.length;
								boolean[] thesaurusExtend = new boolean[isThesaurusExtendLength];
								
								for(int i=0; i<isThesaurusExtendLength; i++){
									// A thesaurus slot is dropped when the query does not ask for
									// it, the profile does not use it, or the profile inherits it;
									// slot 0 removes the managers with IDs for positions 0 and 1,
									// slot 1 those for positions 2 and 3.
									if( !isThesaurusExtend[i] || !useThesaurus[i] || inheritThesaurus[i] ) {
										thesaurus.removeManager(ThesaurusManagers.getThesaurusID(i*2));
										thesaurus.removeManager(ThesaurusManagers.getThesaurusID(i*2+1));
									}
								}
								
								// Stopword expansion needs all three: the search option asks for
								// it, the profile uses it and does not inherit it; for example
								// use=true with inherit=true gives false, so the stopword manager
								// is nulled.
								boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption()) && useStopword && !inheritStopword;
								boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption()) && useBannedWord && !inheritBannedWord;
								
								if ( stopwordExtend == false ) {
									stopword = null;
								}
								if ( bannedWordExtend == false ) {
									bannedWord = null;
								}
								
								SimulationUtil.makeExtractedResult(cSetting, query, thesaurus, thesaurusExtend, null, stopword, null, bannedWord, expStartTag, expEndTag, useDBDic, dbDictionary);
								
							} finally {
								ConnectionPool.getInstance().release(conn);
								conn = null;
							}	
						}
						
						// The future is registered under an ID, and JobInfo pairs that ID with
						// this job so the reply to the forwarded request is delivered back to this
						// future.
						FutureData future = new FutureData("SearchSimulation", 0);
						int futureId = addFuture(future);
						
						JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);
						
						GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();
						
						if(dbDictionary == null ){
							dbDictionary = new DBDictionary();
						}
						
						// The request carries the query, the DB dictionary and all request
						// options, so the destination server can run the same simulation without
						// re-reading this message.
						IndexSimulateReqMsg request = new IndexSimulateReqMsg( searchserver, destinationGid, jobInfo, query, dbDictionary, fromDB, displayRemoved, expStartTag, expEndTag);
						
						// Dispatcher queue에 delivery();
						Dispatcher.getInstance().put2Queue(request);
						
						// The reply message holds the Result at 0, the ExtractedResult at 1 and
						// the SimulationDocuments at 2, as read below.
						future.take(10000l);

						int futureErrorCode = future.errorCode();
						Message resultMessage = null;
						
						result = null;
						
						// Only a positive error code from the future is treated as a delivered
						// reply; any other value leaves result null.
						if( futureErrorCode > 0 ) {
							resultMessage = (Message) future.extractData();
							if(resultMessage != null) {
								result = (Result) resultMessage.get(0);
								extractedResult = (ExtractedResult) resultMessage.get(1);
								simulationDocuments = (SimulationDocuments) resultMessage.get(2);
								
								result.setErrorCode(-1*(-1*result.getErrorCode()));
							}
						}
						
						// A timeout, a non-positive future code or an empty reply all end here;
						// with faultless set this raises a warning-level IRException.
						if( resultMessage == null || result == null ) {
		                	if(query.isDebug()){
		                		Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( new IRException( (byte) 1, "An Exception is occurred during searching.[remotely]" , ProfileKey.getKey(query.getFromField())) ) );
		                	}
		                	
		                	if ( faultless ) {
								throw new IRException( IRException.WARN, "An Exception is occurred during searching.[remotely]", ProfileKey.getKey(query.getFromField()) );
							} else {
								errorFlags = true;
								errorCount++;
								
								result = new Result();
								result.setErrorCode( -48 );
							}
						}
					} else {
						// Local path: the collection is served by this server, so its service,
						// dictionaries, index and repository are used directly.
						CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
						
						try{
							if(collectionService == null){
								throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID));
							}
							
							CollectionSetting cSetting = collectionService.getSetting();
							if(cSetting == null ) {
								throw new SearchException("Collection does not exist : " + collectionID, 35, ProfileKey.getKey(collectionID));
							}
						
					    	// A named query modifier extension rewrites the query in place before
					    	// term extraction and the index search, so both see the modified
					    	// query.
					    	String queryModifier = query.getQueryModifier();
					    	if(queryModifier != null && queryModifier.length() > 0) {
					    		IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
					    		modifier.modify(query);
					    	}
							
							// Collects warnings raised during the index search; its warning is
							// folded into the result's error code afterwards.
							SearchWarnableImpl container = new SearchWarnableImpl();
							
							SearchWarningType warning = null;
							SimulationIndexResult indexResult = null;
							RepositoryReqT repositoryReq = null;
							
							{
								ThesaurusManagers usr = null;
								StopwordManager stopword = null;
								BannedWordManager bannedWord = null;
								
								// The system stopword and banned-word managers always come from
								// the collection, while the other managers depend on where the
								// profile's dictionaries come from.
								DictionaryManager manager = collectionService.getDictionaryManager();
								StopwordManager sysStopword = manager.getSysStopwordManager();
    							BannedWordManager sysBannedWord = manager.getSysBannedWordManager();
								
								DBDictionary dbDictionary = null;
								Connection conn = null;
								boolean useDBDic = false;
								// A connection is acquired only in the DB case; the finally below
								// calls release with whatever conn holds.
								if(fromDB && profileID != null){
									useDBDic = true;
									try {
										conn = ConnectionPool.getInstance().acquire();
									} catch (SQLException e) {
										throw new IRException((byte) 1, "Cannot create RDBMS connection.", ProfileKey.getKey(collectionID) , e);
									}
								}
								// Manager source, in order of precedence: DB tables when fromDB
								// with a profile ID, the named search profile when one is given,
								// else the collection's own managers.
								try{
									if(fromDB && profileID != null){
										String strProfileID = new String(profileID);
										String strCurProfileID = new String(query.getValue("CURPROFILE"));
										usr = new ThesaurusManagersDB(conn, collectionID, strCurProfileID, strProfileID);
										stopword = new StopwordManagerDB(conn, collectionID, strProfileID);
										bannedWord = new BannedWordManagerDB(conn, collectionID, strProfileID);
			
										{
											char[] searchKeyword = query.getSearchKeyword();
											try {
												dbDictionary = new DBDictionary(conn, collectionID, strProfileID, new String(searchKeyword));
												// Category ranking elements are prepared only when
												// the query's ranking option asks for category
												// ranking, and they use the DB thesaurus managers
												// built above.
												if(Query.isCategoryRanking(query.getRankingOption())) {
													dbDictionary.prepareCategoryRankingElementSet(conn, collectionID, strProfileID, new String(searchKeyword), usr, query.getCategoryRankingOption());
												}
											} catch (SQLException e) {
												throw new IRException((byte) 1, "Cannot create search simulation information from RDBMS", ProfileKey.getKey(collectionID, strProfileID), e);
											}
										}
									} else if (profileID != null && profileID.length != 0) {
										ProfileDictionaryManager profileManager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
										usr = profileManager.getThesaurusManagers();
										stopword = profileManager.getStopwordManager();
										bannedWord = profileManager.getBannedWordManager();
									} else {
										usr = manager.getThesaurusManagers();
										stopword = manager.getStopwordManager();
										bannedWord = manager.getBannedWordManager();
									}
									
									boolean[] thesaurusExtend;
			
			
									boolean[] isThesaurusExtend = Query.isThesaurusExtend(query.getThesaurusOption());
									int isThesaurusExtendLength = isThesaurusExtend.length;
									thesaurusExtend = new boolean[isThesaurusExtend.length];
									
									// Each slot is on only if the query asks for it and the
									// profile uses it; for example option [true,false] with use
									// [true,true] gives [true,false]. Inherit flags are not read
									// on this path.
									for(int i=0; i<isThesaurusExtendLength; i++){
										if(i < isThesaurusExtendLength){
											thesaurusExtend[i] = isThesaurusExtend[i] && useThesaurus[i]; 
										} else {
											thesaurusExtend[i] = false;
										}
									}
									
									boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption()) && useStopword;
									boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption()) && useBannedWord;
									
									// Disabling an expansion nulls both the system and the profile
									// manager, so neither list is applied to the extracted terms.
									if ( stopwordExtend == false ) {
										sysStopword = null;
										stopword = null;
									}
									if ( bannedWordExtend == false ) {
										sysBannedWord = null;
										bannedWord = null;
									}
									
									// The extracted terms are built before the index search, and
									// the search takes the same DB dictionary so both steps use
									// the same DB data.
									extractedResult = SimulationUtil.makeExtractedResult (
										cSetting, query, usr, thesaurusExtend, sysStopword, stopword, sysBannedWord, bannedWord, expStartTag, expEndTag, useDBDic, dbDictionary);
								} finally {
									ConnectionPool.getInstance().release(conn);
									conn = null;
								}
								
								IndexManager indexManager = (IndexManager) collectionService.getIndex();

								// The index search returns the repository request used to fetch
								// documents and the matching simulation documents; warnings go
								// into the container.
								indexResult = indexManager.searchSimulation(query, container, displayRemoved, fromDB, dbDictionary);
								repositoryReq = indexResult.getRepositoryReq();
								simulationDocuments = indexResult.getDocumentResult();
								
								warning = container.getWarning();
							}
							
							// Documents are fetched only when the repository request reports at
							// least one hit; otherwise an empty Result is built below.
							if(repositoryReq != null && repositoryReq.getTotalResultCount()>0 ){
								// Without a local repository the request goes to the collection's
								// repository server, and the outer jobInfo field is replaced with
								// one that points at the new future.
								if(!collectionService.hasRepository()){
									FutureData future = new FutureData("SearchSimulation", 0);
									int futureId = addFuture(future);
									ExtMessageSearchSimulation.this.jobInfo = new JobInfo(this.getJobID(), futureId);
									
									GlobalIdentifier repositoryServer = CollectionDestinationFactory.getCollectionGid(collectionID);
									
									RepositoryReqMsg repositoryReqMsg = new RepositoryReqMsg(ExtMessageSearchSimulation.this.source, repositoryServer, ExtMessageSearchSimulation.this.jobInfo, query, repositoryReq, myGid);
									
									// Dispatcher queue에 delivery();
									Dispatcher.getInstance().put2Queue(repositoryReqMsg);
									
									// Waits at most 10000 ms for the repository server to answer;
									// its reply holds the Result at 0.
									future.take(10000l);
									
									if( future.errorCode() > 0 ) {
										Message resultMessage = (Message) future.extractData();
										if(resultMessage != null) {
											result = (Result) resultMessage.get(0);
										}
									}
									// A reply that is missing or not marked successful leaves
									// result null, and that is raised as a warning-level remote
									// error.
									if( result == null ) {
										throw new IRException( IRException.WARN, "An Exception is occurred during searching.[remotely]", ProfileKey.getKey(collectionID) );
									}
									
									int warningCode = warning != null ? warning.getErrorCode(true) : 0;
									// Warning bits are ORed into the positive form of the result
									// code and negated again; for example result code -4 with
									// warning code 1 gives -(1|4) = -5.
									result.setErrorCode( -1*(warningCode|(-1*result.getErrorCode())) );
								} else {
									RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
									
							        // The local repository turns the index's repository request
							        // into a Result holding the documents themselves.
							        result = repositoryManager.getDocument(repositoryReq, simulationDocuments);
							        
							        int warningCode = warning != null ? warning.getErrorCode(true) : 0;
							        // 색인된 문서 없음 경고 발생
							        warningCode |= result.getTotalSize() == 0 && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ? 129 : 0;
							        // For example an empty result on a collection with a
							        // repository and no actual documents, with no other warning
							        // and result code 0, ends up with error code -129.
							        result.setErrorCode( -1*(warningCode|(-1*result.getErrorCode()))  );
								}
							} else {
								// No hits: the Result is empty apart from any group results the
								// index produced, which are copied only when the array is not
								// empty.
								result = new Result();
								if(repositoryReq != null ) {
									GroupResult[] groupResults = repositoryReq.getGroupResults();
									if(groupResults != null && groupResults.length != 0 ) {
										result.setGroupResult(repositoryReq.getGroupResults());
									}
								}
								
								String resultModifier = query.getResultModifier();
					  	    	if(resultModifier != null && resultModifier.length() > 0) {
					  	    		// A named result modifier extension may change the Result in
					  	    		// place before the warning bits are added.
					  	    		IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
					  	    		modifier.modify(query, result);
					  	    	}
					  	    	
					  	    	int warningCode = warning != null ? warning.getErrorCode(true) : 0;
					  	    	// 색인된 문서 없음 경고 발생
					  	    	warningCode |= result.getTotalSize() == 0 && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ? 129 : 0;
					  	    	result.setErrorCode( -1*(warningCode|(-1*result.getErrorCode())) );
							}
						} catch (IRException e) {
		                	if(query.isDebug()){
		                		Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( new IRException( (byte) 1, "An Exception is occurred during searching." , ProfileKey.getKey(collectionID), e ) ) );
		                	}
		                	
		                	// With faultless set, any failure in the local path is rethrown
		                	// wrapped with the collection's profile key after an optional debug
		                	// alert.
		                	if ( faultless ) {
								throw new IRException( (byte) 1, "An Exception is occurred during searching.", ProfileKey.getKey(collectionID), e );
							} else {
								errorFlags = true;
								errorCount++;
								
								Result erroredResult = new Result();
								if(e instanceof SearchExceptionType){
									SearchExceptionType se = (SearchExceptionType)e;
									erroredResult.setErrorCode( -1*se.getErrorCode() );
								} else { 
									erroredResult.setErrorCode( -1 );
								}
							}
						}
					}
			        
					// The response code is 1 on success and minus the number of counted errors
					// otherwise; for example two errors give -2.
					if(errorCount>0) {
						errorCode = -1*errorCount;
					} else {
						errorCode = 1;
			        }
	
					long elipsedTime = System.currentTimeMillis() - start;
		        	
				    // The SimulationResult bundles the extracted terms, the result's real size,
				    // the simulation documents and the Result itself.
				    SimulationResult simulationResult = new SimulationResult( extractedResult, result.getRealSize(), simulationDocuments, result );
				    
					ExtResponse response = new ExtResponse(errorCode, simulationResult);
					
					// With the connection pool in use the connection stays open after the reply;
					// otherwise the reply is sent and the connection closed.
					if ( NetworkManager.getInstance().useConnectionPool() ) {
						ExtMessageSearchSimulation.this.send(response);
					} else {
						ExtMessageSearchSimulation.this.sendClose(response); 
					}
	            } catch (IRException e) {
	                // Recording the exception before rethrowing lets sendFail send its details to
	                // the client instead of a generic failure.
	                if ( faultless ) {
	                	ExtMessageSearchSimulation.this.exceptionOccurred = e;
	                    throw e;
	                } else if ( searchDebug ) {
	                	ExtMessageSearchSimulation.this.exceptionOccurred = e;
	                    throw e;
	                } else {
	                    // Builds one errored Result per query, each carrying the negated error
	                    // code of a SearchExceptionType or -1 otherwise, and sends them with minus
	                    // the query count as the response code.
	                    int specifiedErrorCode = -1;
	                    
	                    if(e instanceof SearchExceptionType){
	                        specifiedErrorCode = -1*((SearchExceptionType)e).getErrorCode();
	                    }
	                    
	                    ResultSet resultSet = new ResultSet(querySize);
	                    for (int i = 0; i < querySize; i++) {
	                        Result erroredResult = new Result();
	                        erroredResult.setErrorCode( specifiedErrorCode );
	                        resultSet.addResult( erroredResult );
	                    }
	 
	                    ExtResponse response = new ExtResponse(-1*querySize, resultSet);
	                    
	                    ExtMessageSearchSimulation.this.send(response);
	                }
	            }
			}
		};
	}
	
	@Override
	public void sendFail() throws IRException, InterruptedException {
		// A recorded exception is sent as an ErrorMessage under response code -100; with none
		// recorded the superclass's failure handling applies.
		if(exceptionOccurred != null){
			ErrorMessage errorMessage = new ErrorMessage(exceptionOccurred);
			ExtResponse extResponse = new ExtResponse(-100, errorMessage);
			send(extResponse);
		}else{
			super.sendFail();
		}
	}
	
	/**
	 * Returns true when either modifier name is non-empty; for example a query modifier "x" with a
	 * null result modifier gives true.
	 */
	public static boolean isModifiable(Query q){
		String qm = q.getQueryModifier();
		String rm = q.getResultModifier();
		
		if(isEmpty(qm) && isEmpty(rm)) {
    		return false;
    	} 
    	return true;
	}
	
	/**
	 * Treats null and the zero-length string alike as empty.
	 */
	public static boolean isEmpty(String string){
		if(string == null || string.length() == 0)
			return true;
		return false;
	}
	
}
