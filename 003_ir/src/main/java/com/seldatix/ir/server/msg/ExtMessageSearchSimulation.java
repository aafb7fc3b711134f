/*
 * Answers an external search-simulation request by reading display, database and highlight-tag
 * settings plus a Query from the incoming message, and working out which dictionaries (banned
 * words, stopwords, two synonym thesauri) the chosen profile allows. It then takes one of three
 * paths: reuse a cached SimulationResult, forward the work to a broker or to the remote node that
 * owns the collection and wait on a FutureData for the reply, or run it locally. The local path
 * builds the extracted keyword result, runs the index simulation and fetches documents from a
 * local or remote repository. The outcome is cached when allowed and sent back in an ExtResponse.
 * Failures are kept in exceptionOccurred so that sendFail can answer with an ErrorMessage.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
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
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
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
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.server.servers.msg.broker.BrokerSearchSimulationReqMsg;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationReqT;
import com.seldatix.ir.server.servers.msg.index.IndexSimulationReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * External network message whose work runs inside the failover runnable built by
 * extractNxRunnable; the exception field links that runnable to sendFail.
 */
public class ExtMessageSearchSimulation extends ExtNetMessage {
	/**
	 * Type code looked up once from the transmit factory by this class's full name and returned by
	 * typecode() to identify the message type.
	 */
	protected final static int typecode = TransmitableKnownFactory.getType(ExtMessageSearchSimulation.class.getName());
	private static final String TRUE = "true";
	private static final String FALSE = "false";

    protected int typecode() {
        return typecode;
    }

    /**
     * Returns a new, empty instance instead of this one, so each call yields a separate message
     * object.
     */
    @Override
    public Transmitable getInstance() {
        return new ExtMessageSearchSimulation();
    }

    /**
     * Set by the runnable's outer catch just before it rethrows; sendFail reads it to decide
     * between an ErrorMessage reply and the default failure handling.
     */
    private IRException exceptionOccurred = null;

    /**
     * Wraps the whole request handling in an ExtFailOverRunnable tagged 'S'; all state below is
     * local to runReal except exceptionOccurred and the message fields it reads and sets.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'S') {
            @Override
            public void runReal() throws IRException, InterruptedException {
                System.currentTimeMillis();

                // searchDebug and faultless decide in the outer catch whether an IRException is
                // rethrown; querySize sizes the error ResultSet built there.
                boolean searchDebug = false;
                boolean faultless = true;

                int errorCode = 0;
                int querySize = 0;

                try {
					// Each caught failure that is turned into an error Result adds one here; it
					// becomes the negative response code, for example 2 failures give -2.
					int errorCount = 0;
                    boolean isNoRepository = false;
                    GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

                    // The request is read by position: 0 displayRemoved, 1 fromDB, 2 and 3 the
                    // start and end highlight tags, 4 the Query; the sender must use the same
                    // order.
                    Message message = (Message) ExtMessageSearchSimulation.this.m_ExtRequest;
                    boolean displayRemoved = message.getBoolean(0);
					boolean fromDB = message.getBoolean(1);
					String expStartTag = message.getString(2);
					String expEndTag = message.getString(3);
					Query query = (Query) message.get(4);

                    // The query's from field names the collection; without it nothing can be
                    // routed, so the request stops with search error 19 before any other work.
                    if (query.getFromField() == null) {
                        throw new SearchException("Collection is NULL : ", 19);
                    }
                    String collectionID = new String(query.getFromField());
                    Result result = null;
                    ExtractedResult extractedResult = null;
                    SimulationDocuments simulationDocuments = null;

					SimulationResult cachedResult = null;

                    boolean cacheFlag = false;
                    boolean errorFlag = false;
                    boolean serverFlag = false;

                    // Broker check
                    boolean isVirtual = BrokerManager.getInstance().useBroker(collectionID);
                    boolean isUnion = false;
                    if (isVirtual) {
                        isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
                    }
                    // Starts as the same object as query and is replaced by a copy only on a cache
                    // miss for a modifiable query, so the later cache put uses a query that the
                    // query modifier at the local path has not changed.
                    Query cloneQuery = query;

					// The profile ID may be null or empty; both cases fall back to the
					// collection's default profile below.
					char[] profileID = query.getProfile();

					// Defaults apply dictionaries without inheritance; index 0 of the two
					// thesaurus arrays stands for EQUIV_SYNONYM and index 1 for QUASI_SYNONYM.
					boolean inheritBannedWord = false;
					boolean useBannedWord = true;
					boolean inheritStopword = false;
					boolean useStopword = true;
					boolean[] inheritThesaurus = new boolean[2];
                    boolean[] useThesaurus = new boolean[2];

					// Only non-broker collections have a ProfileSetting consulted here; broker
					// collections use the fixed values in the else branch.
					if(!isVirtual) {
						ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID);
						// A named profile is looked up case-insensitively, and the first profile
						// whose ID matches wins.
						if(profileID != null && profileID.length > 0) {
							Profile profile = null;
							String strProfileID = new String(profileID);
							List<Profile> list = ps.getProfile();
							for(int i=0; i<list.size(); i++){
								Profile p = list.get(i);
								String id = p.getId();
								if(id.equalsIgnoreCase(strProfileID)) {
									profile = p;
									break;
								}
							}

							// Without fromDB the profile must exist in the settings; with fromDB
							// the settings profile is not needed because fixed values are used
							// instead.
							if (!fromDB && profile == null) {
								throw new IRException(IRException.ERROR, "Cannot get Profile Setting");
							}

							if (!fromDB) {
								inheritBannedWord = profile.getBannedWord().isInherit();
								useBannedWord = profile.getBannedWord().isUse();
								inheritStopword = profile.getStopword().isInherit();
								useStopword = profile.getStopword().isUse();

								// Only the two known thesaurus names are read; any other name is
								// ignored, and a missing one leaves both of its array entries
								// false.
								ThesaurusListType thesaurusList = profile.getThesaurusList();
								List<ThesaurusType> thesauruses = thesaurusList.getThesaurus();
								for(int i=0; i < thesauruses.size(); i++) {
									ThesaurusType thesaurusType = thesauruses.get(i);
									if("EQUIV_SYNONYM".equals(thesaurusType.getName())) {
										inheritThesaurus[0] = thesaurusType.isInherit();
										useThesaurus[0] = thesaurusType.isUse();
									} else if("QUASI_SYNONYM".equals(thesaurusType.getName())) {
										inheritThesaurus[1] = thesaurusType.isInherit();
										useThesaurus[1] = thesaurusType.isUse();
									}
								}
							} else {
								// Database-backed dictionaries get the fixed values: every
								// dictionary used and none inherited.
								useBannedWord = true;
								inheritBannedWord = false;
								useStopword = true;
								inheritStopword = false;
								Arrays.fill(inheritThesaurus, false);
								Arrays.fill(useThesaurus, true);
							}
						} else {
							// With no profile ID the default profile supplies only the inherit
							// flags; every dictionary listed is marked as used, and a thesaurus
							// absent from the list stays unused.
							DefaultProfile dp = (DefaultProfile)ps.getDefaultProfile();

							inheritBannedWord = dp.isInheritBannedWord();
							useBannedWord = true;
							inheritStopword = dp.isInheritStopword();
							useStopword = true;
							List<InheritThesaurusType> thesauruses = dp.getInheritThesaurus();
							for(int i=0; i < thesauruses.size(); i++) {
								InheritThesaurusType thesaurusType = thesauruses.get(i);
								if("EQUIV_SYNONYM".equals(thesaurusType.getName())) {
									inheritThesaurus[0] = thesaurusType.isInherit();
									useThesaurus[0] = true;
								} else if("QUASI_SYNONYM".equals(thesaurusType.getName())) {
									inheritThesaurus[1] = thesaurusType.isInherit();
									useThesaurus[1] = true;
								}
							}
						}
					} else {
						// Broker collections get the same fixed values as the database case.
						useBannedWord = true;
						inheritBannedWord = false;
						useStopword = true;
						inheritStopword = false;
						Arrays.fill(inheritThesaurus, false);
						Arrays.fill(useThesaurus, true);
					}

					char[] from = query.getFromField();
                    try {
                        if (from == null) {
							throw new SearchException("Collection is NULL : ", 19);
                        }
                        collectionID = new String(from);
						// Verification failures, like cache failures, are IRExceptions handled by
						// the catch below.
						QuerySetVerifier.verify(query, true);

						// The simulation cache is consulted only when the query's search option
						// enables caching, the query is not a trigger query and the collection has
						// simulation caching on; a hit sets cacheFlag and skips all search work.
						if (Query.isCacheUse(query.getSearchOption()) && TriggerUtil.notTrigger(query)
								&& SearchCacheManager.getInstance().useSimulationCache(from)) {
							cachedResult = SearchCacheManager.getInstance().getSimulationResult(query);
							if (cachedResult != null) {
								cacheFlag = true;
							} else {
								if(SearchUtil.isModifiable(query)) {
									cloneQuery = SearchUtil.copyQuery(query);
								}
							}
						}
                    } catch (IRException e) {
                        // An alert is queued for debug queries; with faultless set the failure is
                        // rethrown as a WARN, otherwise it becomes a Result carrying the negated
                        // search error code, or -1 for other exceptions.
                        if (query.isDebug()) {
							Dispatcher.putMessageIfAvailable(
									AlertingReqMsg.create(new IRException(IRException.WARN,
											"An Exception is occurred during verifying Query.",
											ProfileKey.getKey(query.getFromField()), e)));
                        }
                        if (faultless)
                            throw new IRException(IRException.WARN,
									"An Exception is occurred during verifying Query.",
                                    ProfileKey.getKey(query.getFromField()), e);
                        result = new Result();
                        if (e instanceof SearchExceptionType) {
							result.setErrorCode(-((SearchExceptionType) e).getErrorCode());
                        } else {
                            result.setErrorCode(-1);
                        }

                        if (!errorFlag) {
                            errorFlag = true;
                        }
                    }

                    // Debug ?
                    if ((!searchDebug) && query.isDebug()) {
                        searchDebug = true;
                    }

                    String serverName = null;
                    GlobalIdentifier destinationGid = null;

                    // The destination is resolved only when nothing failed and the cache missed.
                    if (!errorFlag && !cacheFlag) {
                        try {
                            serverName = NetworkManager.getInstance().getMyServerName();
							// A union broker collection is sent to the node returned for the
							// collection; a non-union one is handled by this node. serverFlag
							// stays false for both, so broker collections always take the
							// forwarding path.
							if (isVirtual) {
                                if (isUnion) {
                                    destinationGid = CollectionDestinationFactory.getSearchCollectionGid(collectionID, serverName);
                                } else {
                                    destinationGid = NetworkManager.getInstance().getMyGid();
                                }
                            } else {
                                destinationGid = CollectionDestinationFactory.getSearchCollectionGid(collectionID, serverName);
                                if (CollectionDestinationFactory.isNoRepositoryMirror(collectionID, serverName)) isNoRepository = true;
                                // serverFlag is true only when the node chosen for the collection
                                // is this node, which selects the local path below.
                                serverFlag = myGid.equals(destinationGid);
                            }
                        } catch (IRException e) {
                            if (query.isDebug()) {
								Dispatcher.putMessageIfAvailable(
										AlertingReqMsg.create(new IRException(IRException.WARN,
												"Cannot check collection residence.", ProfileKey.getKey(collectionID), e)));
                            }
                            // Same handling as the verification catch: rethrow when faultless,
                            // otherwise count the error and keep a Result with the negated code.
                            if (faultless) {
								throw new IRException(IRException.WARN, "Cannot check collection residence.",
										ProfileKey.getKey(collectionID), e);
                            }
                            errorFlag = true;
                            errorCount++;
                            result = new Result();
                            if (e instanceof SearchExceptionType) {
								SearchExceptionType se = (SearchExceptionType) e;
								result.setErrorCode(-se.getErrorCode());
							} else {
								result.setErrorCode(-1);
							}
                        }
                    } else if(cacheFlag) {
						// Marking a cache hit as local steers it past the forwarding path into the
						// empty cache branch.
						serverFlag = true;
					}

					if(!serverFlag) {				// Not local
						DBDictionary dbDictionary = null;
						if (isVirtual) {
							// Paging information arrives as characters and is decoded here; a
							// decoding failure becomes search error 47. setPrevious is applied
							// only when the query asks for the previous page and paging data
							// exists.
							char[] brokerInfo = query.getBrokerPagingInfo();
							boolean isPrevious = query.isBrokerPrevious();

							BrokerPagingInfo info = null;
							if (brokerInfo != null) {
								try {
									info = BrokerPagingInfo.getObject(brokerInfo);
								} catch (IOException e) {
									throw new SearchException("Cannot read Paging Information from Broker search request.", e, 47);
								}
							}
							if (isPrevious && info != null) {
								info.setPrevious();
							}

                            // Broker requests always carry an empty DBDictionary.
                            dbDictionary = new DBDictionary();

							// The future is registered under an ID that goes with this job's ID in
							// JobInfo, identifying which future the reply fills.
							FutureData future = new FutureData("SearchSimulationBroker", 0);
                            int futureId = addFuture(future);
                            JobInfo jobInfo = new JobInfo(getJobID(), futureId);
                            GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();

							BrokerSearchSimulationReqT reqT = new BrokerSearchSimulationReqT(query, info, dbDictionary, displayRemoved, expStartTag, expEndTag, fromDB);

                            BrokerSearchSimulationReqMsg request = new BrokerSearchSimulationReqMsg(searchserver,
                                    destinationGid, jobInfo, isPrevious, reqT);
                            Dispatcher.getInstance().put2Queue(request);

                            // Waits for the reply, passing a limit of 10000 to take; an empty or
                            // failed reply is handled below.
                            future.take(10000L);

                            int futureErrorCode = future.errorCode();
                            Message resultMessage = null;
                            result = null;

                            // A positive future error code means data came back, with slot 0 the
                            // Result, slot 1 the ExtractedResult and slot 2 the
                            // SimulationDocuments.
                            if (futureErrorCode > 0) {
                                resultMessage = future.extractData();
                                if (resultMessage != null) {
                                    result = (Result) resultMessage.get(0);
									extractedResult = (ExtractedResult) resultMessage.get(1);
									simulationDocuments = (SimulationDocuments) resultMessage.get(2);
									result.setErrorCode(-(-result.getErrorCode()));
                                }
                            }

                            // No reply or no Result: alert when debugging, rethrow when faultless,
                            // otherwise count the error and return a Result with code -48.
                            if ((resultMessage == null) || (result == null)) {
                                if (query.isDebug()) {
									Dispatcher.putMessageIfAvailable(
											AlertingReqMsg.create(new IRException(IRException.WARN,
													"An Exception is occurred during simulation searching.[remotely]",
													ProfileKey.getKey(query.getFromField()))));
                                }
                                if (faultless) {
									throw new IRException(IRException.WARN,
											"An Exception is occurred during simulation searching.[remotely]",
											ProfileKey.getKey(query.getFromField()));
                                }
                                errorFlag = true;
                                errorCount++;
                                result = new Result();
								result.setErrorCode(-48);
                            }
						} else {
							// A non-broker remote collection must still be configured on this
							// node, otherwise search error 35 is raised.
							CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
							if (cSetting == null) {
								throw new SearchException("Collection does not exist : " + collectionID, 35,
										ProfileKey.getKey(collectionID));
							}

							boolean useDBDic=false;

							// With database dictionaries and a profile, the keyword extraction is
							// prepared on this node before forwarding; the pooled connection is
							// released in the finally block even when building the managers fails.
							if(fromDB && profileID != null) {
								Connection conn = null;
								useDBDic = true;

								try {
									conn = ConnectionPool.getInstance().acquire();
								} catch (SQLException e) {
									throw new IRException(IRException.WARN, "Cannot create RDBMS connection", e);
								}

								try {
									String strProfileID = new String(profileID);
									// The query's CURPROFILE value is passed to the database
									// thesaurus managers together with the requested profile ID.
									String strCurProfileID = new String(query.getValue("CURPROFILE"));

									ThesaurusManagers thesaurus = new ThesaurusManagersDB(conn, collectionID, strCurProfileID, strProfileID);
									StopwordManager stopword = new StopwordManagerDB(conn, collectionID, strProfileID);
									BannedWordManager bannedWord = new BannedWordManagerDB(conn, collectionID, strProfileID);

									char[] searchKeyword = query.getSearchKeyword();

									try {
										dbDictionary = new DBDictionary(conn, collectionID, strProfileID,  new String(searchKeyword));
									} catch (SQLException e) {
										throw new IRException(IRException.WARN, "Cannot create search simulation information from RDBMS.",
												ProfileKey.getKey(collectionID, profileID), e);
									}

									// Thesaurus i owns the two manager IDs i*2 and i*2+1; for
									// example i = 1 removes the managers for IDs 2 and 3. Both are
									// removed when the query does not extend that thesaurus, the
									// profile does not use it, or it is inherited.
									boolean thesaurusExtend[] = Query.isThesaurusExtend(query.getThesaurusOption());
									int thesaurusLen = thesaurusExtend.length;
									boolean[] thesaurusExtend2 = new boolean[thesaurusLen];
									for(int i=0; i < thesaurusLen; i++) {
										if(!thesaurusExtend[i] || !useThesaurus[i] || inheritThesaurus[i]) {
											thesaurus.removeManager(ThesaurusManagers.getThesaurusID(i * 2));
											thesaurus.removeManager(ThesaurusManagers.getThesaurusID(i * 2 + 1));
										}
									}

									// A stopword or banned-word list is applied only when the
									// query option is on, the profile uses it and does not inherit
									// it; a null manager means the list is skipped.
									boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption()) && useStopword && !inheritStopword;
									boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption()) && useBannedWord && !inheritBannedWord;

									if(!stopwordExtend) {
										stopword =null;
									}

									if(!bannedWordExtend) {
										bannedWord = null;
									}

									SimulationUtil.makeExtractedResult(cSetting, query, thesaurus, thesaurusExtend2, null,
											stopword, null, bannedWord, expStartTag, expEndTag, useDBDic, dbDictionary);
								} finally {
									ConnectionPool.getInstance().release(conn);
								}
							}

							// The request to the owning index node carries the query, the
							// dictionary, fromDB, displayRemoved and both tags, and is awaited the
							// same way as the broker request.
							FutureData future = new FutureData("SearchSimulation", 0);
							int futureId = addFuture(future);
							JobInfo jobInfo = new JobInfo(getJobID(), futureId);
							GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();

							// Without database dictionaries an empty DBDictionary is sent instead.
							if(dbDictionary == null) {
								dbDictionary = new DBDictionary();
							}

							IndexSimulationReqMsg request = new IndexSimulationReqMsg(searchserver, destinationGid, jobInfo,
									query, dbDictionary, fromDB, displayRemoved, expStartTag, expEndTag);
							Dispatcher.getInstance().put2Queue(request);

							future.take(10000L);

							int futureErrorCode = future.errorCode();
							Message resultMessage = null;
							result = null;

							if (futureErrorCode > 0) {
								resultMessage = future.extractData();
								if (resultMessage != null) {
									result = (Result) resultMessage.get(0);
									extractedResult = (ExtractedResult) resultMessage.get(1);
									simulationDocuments = (SimulationDocuments) resultMessage.get(2);
									result.setErrorCode(-(-result.getErrorCode()));
								}
							}

							if ((resultMessage == null) || (result == null)) {
								if (query.isDebug()) {
									Dispatcher.putMessageIfAvailable(
											AlertingReqMsg.create(new IRException(IRException.WARN,
													"An Exception is occurred during simulation searching.[remotely]",
													ProfileKey.getKey(query.getFromField()))));
								}
								if (faultless) {
									throw new IRException(IRException.WARN,
											"An Exception is occurred during simulation searching.[remotely]",
											ProfileKey.getKey(query.getFromField()));
								}
								errorFlag = true;
								errorCount++;
								result = new Result();
								result.setErrorCode(-48);
							}
						}
                    } else if (cacheFlag) { 					// Is server and cache
					} else {
						// Local path: the collection must be served here and have a setting,
						// otherwise search error 35.
						CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
						try {
							if (collectionService == null) {
								throw new SearchException("Collection does not exist : " + collectionID, 35,
										ProfileKey.getKey(collectionID));
							}
							
							CollectionSetting cSetting = collectionService.getSetting();
							if (cSetting == null) {
								throw new SearchException("Collection does not exist : " + collectionID, 35,
										ProfileKey.getKey(collectionID));
							}
							
							// A named query modifier extension changes the query in place before
							// keyword extraction and the index search both see it.
							String queryModifier = query.getQueryModifier();
							if (queryModifier != null && queryModifier.length() > 0) {
								IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
								modifier.modify(query);
							}

							// Collects warnings raised during the index search; they are read once
							// the search returns.
							SearchWarnableImpl container = new SearchWarnableImpl();
							SearchWarningType warning = null;

							SimulationIndexResult indexResult = null;

							ThesaurusManagers usr = null;
							StopwordManager stopword = null;
                            BannedWordManager bannedWord = null;
                            // System-wide stopword and banned-word managers come from the
                            // collection's dictionary manager and are cleared below when the
                            // feature is off.
                            DictionaryManager manager = collectionService.getDictionaryManager();
                            StopwordManager sysStopword = manager.getSysStopwordManager();
                            BannedWordManager sysBannedWord = manager.getSysBannedWordManager();
							DBDictionary dbDictionary = null;

							Connection conn = null;
							boolean useDBDic = false;
							// A connection is taken only for database dictionaries with a profile,
							// and the finally block after the extraction returns it to the pool.
							if (fromDB && profileID != null) {
								useDBDic = true;
								try {
									conn = ConnectionPool.getInstance().acquire();
								} catch (SQLException e) {
									throw new IRException(IRException.WARN, "Cannot create RDBMS connection.",
											ProfileKey.getKey(collectionID), e);
								}
							}

							try {
								// Database-backed managers and dictionary are built for the
								// profile; category ranking data is prepared as well when the
								// query's ranking option asks for it.
								if (fromDB && profileID != null) {
									String strProfileID = new String(profileID);
									String strCurProfileID = new String(query.getValue("CURPROFILE"));

									usr = new ThesaurusManagersDB(conn, collectionID, strCurProfileID, strProfileID);
									stopword = new StopwordManagerDB(conn, collectionID, strProfileID);
									bannedWord = new BannedWordManagerDB(conn, collectionID, strProfileID);

									char[] searchKeyword = query.getSearchKeyword();

									try {
										dbDictionary = new DBDictionary(conn, collectionID, strProfileID,  new String(searchKeyword));
										if (Query.isCategoryRanking(query.getRankingOption())) {
											dbDictionary.prepareCategoryRankingElementSet(conn, collectionID, strProfileID,  new String(searchKeyword), usr, query.getCategoryRankingOption());
										}
									} catch (SQLException e) {
										throw new IRException(IRException.WARN, "Cannot create search simulation information from RDBMS",
												ProfileKey.getKey(collectionID, strProfileID), e);
									}
								} else {
									// Otherwise the named search profile's dictionaries are used,
									// or the collection's own dictionaries when no profile is
									// given.
									if (profileID != null && profileID.length != 0) {
										ProfileDictionaryManager profileManager =
												collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
										usr = profileManager.getThesaurusManagers();
										stopword = profileManager.getStopwordManager();
										bannedWord = profileManager.getBannedWordManager();
									} else {
										usr = manager.getThesaurusManagers();
										stopword = manager.getStopwordManager();
										bannedWord = manager.getBannedWordManager();
									}
								}

								// A thesaurus is extended only when both the query and the profile
								// allow it; for example, if the query extends both and only
								// EQUIV_SYNONYM is used, the flags are {true, false}.
								boolean thesaurusExtend[] = Query.isThesaurusExtend(query.getThesaurusOption());
								int thesaurusLen = thesaurusExtend.length;
								boolean[] thesaurusExtend2 = new boolean[thesaurusExtend.length];
								for(int i=0; i < thesaurusLen; i++) {
									if(i < thesaurusLen) {
										thesaurusExtend2[i] = thesaurusExtend[i] && useThesaurus[i];
									} else {
										thesaurusExtend2[i] = false;
									}
								}

								// On this path only the query option and the profile's use flag
								// decide; when either is off, both the system and the profile
								// lists are dropped.
								boolean stopwordExtend = Query.isStopwordExtend(query.getSearchOption()) && useStopword;
								boolean bannedWordExtend = Query.isBannedWordExtend(query.getSearchOption()) && useBannedWord;

								if(!stopwordExtend) {
									sysStopword = null;
									stopword = null;
								}

								if(!bannedWordExtend) {
									sysBannedWord = null;
									bannedWord = null;
								}

								// Builds the extracted keyword result from the chosen managers and
								// the highlight tags; it is later packed into the
								// SimulationResult.
								extractedResult = SimulationUtil.makeExtractedResult(cSetting, query, usr, thesaurusExtend2, sysStopword,
										stopword, sysBannedWord, bannedWord, expStartTag, expEndTag, useDBDic, dbDictionary);
							} finally {
								ConnectionPool.getInstance().release(conn);
							}

							// The index search yields a repository request for the documents and
							// the simulated per-document results.
							IndexManager indexManager = collectionService.getIndex();
							indexResult = indexManager.searchSimulation(query, container, displayRemoved, fromDB, dbDictionary);

							RepositoryReqT repositoryReq = indexResult.getRepositoryReq();
							simulationDocuments = indexResult.getDocumentResult();
							warning = container.getWarning();

							// A missing repository request or a total of zero or fewer hits gives
							// an empty Result, keeping any non-empty group results and applying
							// the result modifier.
							if (repositoryReq == null || repositoryReq.getTotalResultCount() <= 0) {
								result = new Result();
								if (repositoryReq != null) {
									GroupResult[] groupResults = repositoryReq.getGroupResults();
									if (groupResults != null && groupResults.length != 0) {
										result.setGroupResult(repositoryReq.getGroupResults());
									}
								}
								String resultModifier = query.getResultModifier();
								if (resultModifier != null && resultModifier.length() > 0) {
									IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
									modifier.modify(query, result);
								}

								// The warning code is ORed into the negated existing code and
								// negated back; for example warning 4 with existing code -2 gives
								// -(4 | 2) = -6. Code 129 is added when nothing was found in a
								// collection that has a repository holding zero documents.
								int warningCode = (warning != null) ? warning.getErrorCode(true) : 0;
								warningCode |= ((result.getTotalSize() == 0) && collectionService.hasRepository() && (collectionService.getActualDocuments() == 0)) ? 129
										: 0;
								result.setErrorCode(-(warningCode | -(result.getErrorCode())));
							} else {
								// Repository
								if (!collectionService.hasRepository()) {
									// Without a local repository the document request is
									// dispatched to the collection's repository node, and the
									// result is taken from its reply, up to the 10000 given to
									// take.
									FutureData future = new FutureData("SearchSimulation", 0);
									int futureId = addFuture(future);
									// Sets the message's own jobInfo field, not a local variable,
									// before building the repository request.
									ExtMessageSearchSimulation.this.jobInfo = new JobInfo(getJobID(), futureId);

									GlobalIdentifier repositoryServer = CollectionDestinationFactory.getCollectionGid(collectionID);

									// The repository request keeps the original requester as
									// source and names this node as myGid.
									RepositoryReqMsg repositoryReqMsg = new RepositoryReqMsg(ExtMessageSearchSimulation.this.source, repositoryServer,
											ExtMessageSearchSimulation.this.jobInfo, query, repositoryReq, myGid);

									Dispatcher.getInstance().put2Queue(repositoryReqMsg);

									future.take(10000L);

									if (future.errorCode() > 0) {
										Message resultMessage = future.extractData();
										if (resultMessage != null) {
											result = (Result) resultMessage.get(0);
										}
									}
									// No reply raises a WARN that the catch below handles like any
									// other local failure.
									if (result == null) {
										throw new IRException(IRException.WARN,
												"An Exception is occurred during simulation searching.[remotely]",
												ProfileKey.getKey(collectionID));
									}

									// Only the index warning is folded in on this path.
									int warningCode = (warning != null) ? warning.getErrorCode(true) : 0;
									result.setErrorCode(-(warningCode | -(result.getErrorCode())));
								} else {
									RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID)
											.getRepository();

									// Documents are read from the local repository using the
									// repository request and the simulated document results.
									result = repositoryManager.getDocument(repositoryReq, simulationDocuments);

									String resultModifier = query.getResultModifier();
									if (resultModifier != null && resultModifier.length() > 0) {
										IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
										modifier.modify(query, result);
									}

									int warningCode = (warning != null) ? warning.getErrorCode(true) : 0;
									warningCode |= ((result.getTotalSize() == 0) && collectionService.hasRepository() && (collectionService
											.getActualDocuments() == 0)) ? 129 : 0;
									result.setErrorCode(-(warningCode | -(result.getErrorCode())));
								}
							}
						} catch (IRException e) {
							// Set Error Code
							if (query.isDebug()) {
								Dispatcher.putMessageIfAvailable(
										AlertingReqMsg.create(new IRException(IRException.WARN,
												"An Exception is occurred during simulation searching.",
												ProfileKey.getKey(collectionID), e)));
							}
							// Same pattern as above: alert on debug, rethrow when faultless,
							// otherwise count the error.
							if (faultless) {
								throw new IRException(IRException.WARN, "An Exception is occurred during simulation searching.",
										ProfileKey.getKey(collectionID), e);
							}
							errorFlag = true;
							errorCount++;
							Result erroredResult = new Result();
							if (e instanceof SearchExceptionType) {
								SearchExceptionType se = (SearchExceptionType) e;
								erroredResult.setErrorCode(-se.getErrorCode());
							} else {
								erroredResult.setErrorCode(-1);
							}
						}
					}
                    // Response code: -errorCount when errors were counted, otherwise 1; for
                    // example errorCount 1 gives -1.
                    if (errorCount > 0) {
                        errorCode = -errorCount;
                    } else {
                        errorCode = 1;
                    }

					SimulationResult simulationResult = null;
					// A cache hit is returned unchanged and not stored again.
					if(cacheFlag) {
						simulationResult = cachedResult;
					} else {
						// Combines extraction, the Result's real size, the document results and
						// the Result itself.
						simulationResult = new SimulationResult(extractedResult, result.getRealSize(), simulationDocuments, result);

						// Stored under cloneQuery when the query's search option enables caching
						// and the collection has simulation caching on.
						if (Query.isCacheUse(query.getSearchOption()) && SearchCacheManager.getInstance().useSimulationCache(cloneQuery.getFromField())) {
							SearchCacheManager.getInstance().put(cloneQuery, simulationResult);
                        }
                    }

					ExtResponse response = new ExtResponse(errorCode, simulationResult);
					// Uses send when the connection pool is in use and sendClose otherwise.
					if (NetworkManager.getInstance().useLdtConnectionPool()) {
						ExtMessageSearchSimulation.this.send(response);
					} else {
						ExtMessageSearchSimulation.this.sendClose(response);
					}
					return;
				} catch (IRException e) {
					// With faultless or debug set, the exception is kept for sendFail and rethrown
					// to the failover runnable.
					if (faultless) {
						ExtMessageSearchSimulation.this.exceptionOccurred = e;
						throw e;
					}

					if (searchDebug) {
						ExtMessageSearchSimulation.this.exceptionOccurred = e;
						throw e;
					}

					// Otherwise each of querySize results gets the negated search error code, or
					// -1; the response code is -querySize, so with querySize at 0 the set is empty
					// and the code is 0.
					int specifiedErrorCode = -1;
					if (e instanceof SearchExceptionType) {
						specifiedErrorCode = -((SearchExceptionType) e).getErrorCode();
					}
					ResultSet resultSet = new ResultSet(querySize);
					for (int i = 0; i < querySize; i++) {
						Result erroredResult = new Result();
						erroredResult.setErrorCode(specifiedErrorCode);
						resultSet.addResult(erroredResult);
                    }
                    ExtResponse response = new ExtResponse(-1 * querySize, resultSet);
                    ExtMessageSearchSimulation.this.send(response);
                    return;
                }
            }
        };
    }

    /**
     * Replies with code -100 and an ErrorMessage built from the stored exception when runReal kept
     * one, otherwise falls back to the parent's failure reply.
     */
    @Override
    public void sendFail() throws IRException, InterruptedException {
        if (exceptionOccurred != null) {
            ErrorMessage errorMessage = new ErrorMessage(exceptionOccurred);
            ExtResponse extResponse = new ExtResponse(-100, errorMessage);
            send(extResponse);
        } else {
            super.sendFail();
        }
    }
}
