/*
 * Loads the stored stopwords for a global, collection or collection-and-profile scope, packs them
 * into StopwordDictionary payloads and sends them as StopwordApplyReqMsg requests to each server
 * that should hold them. runReal reads the IDs from the request, builds the dictionaries, fans out
 * to child collections when the ID names a virtual collection, and calls applyDictionaries.
 * applyDictionaries picks the target servers and payload shape, then calls sendDictionaries, which
 * registers futures, dispatches and waits. The errorCnt field is shared by these calls and by
 * finalizeRun, and only after a successful send is the apply recorded in the database and a notice
 * logged.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExtMessageJobApplyStopword extends ExtDBMessage {
    public Transmitable getInstance() {
        return new ExtMessageJobApplyStopword();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new DictionaryFailOverRunnable() {
            // Counts servers that failed to confirm, summed over every sendDictionaries call in
            // this run and never reset, so failures from a virtual collection's children add up;
            // the finally block and finalizeRun both read it.
            int errorCnt = 0;
            public void runReal() throws IRException, InterruptedException {
                boolean success = false;

                System.out.println("Applying Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // The request is expected to be a DataT holding StringT entries for collectionID
                // and profileID; an empty collectionID selects the global scope.
                DataT data = (DataT) ExtMessageJobApplyStopword.this.m_ExtRequest;
                String collectionID = ((StringT) data.get("collectionID")).value;
                String profileID = ((StringT) data.get("profileID")).value;
                Connection conn = null;
                try {
                    // Checked before a connection is opened, so an unresponsive serving server
                    // aborts the job without touching the database.
                    if(!isFeasible(collectionID)) throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));

                    conn = ConnectionFactory.getConnection();
                    // All stored entries for the scope are read at once, and their count sizes the
                    // dictionaries built below.
                    Stopword[] stopwords = StopwordDB.getList(conn, collectionID, profileID, null);

                    // isSingle decides the payload shape: true sends one keyword dictionary, false
                    // sends a collection-wide dictionary plus one dictionary per field.
                    boolean isSingle = false;
                    StopwordDictionary singleDictionary = null;
                    HashMap<String, StopwordDictionary> fieldStopwords = null;
                    // Assume stopword has three forms
                    // 1- for global
                    // 2- for collection
                    // 3- for collection and profile
                    if (StringUtil.isEmpty(collectionID)) {
                        // for global dictionary
                        isSingle = true;

                        // Just store keywords
                        singleDictionary = new StopwordDictionary(stopwords.length);
                        // Global scope puts every keyword into one dictionary whatever its field,
                        // and any profile ID is passed along unchanged in the payload.
                        for (Stopword stopword : stopwords) {
                            singleDictionary.add(stopword.getKeyword());
                        }
                    } else if (!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(profileID)) {
                        // for a profile of a collection
                        isSingle = true;

                        // Just store keywords
                        singleDictionary = new StopwordDictionary(stopwords.length);
                        // Profile scope uses the same flat form, so field names are ignored here
                        // too.
                        for (Stopword stopword : stopwords) {
                            singleDictionary.add(stopword.getKeyword());
                        }
                    } else if (!StringUtil.isEmpty(collectionID) && StringUtil.isEmpty(profileID)) {
                        // for a collection and its fields
                        // Message has to carry the map of fields with their stopwords
                        isSingle = false;

                        // Firstly separate stopwords by fields
                        int bucketSize = stopwords.length > 16384 ?
                                16384 : stopwords.length;
                        // Size cap example: 20000 stopwords give a bucket size of 16384, while 500
                        // give 500; the same size is reused for each per-field dictionary.
                        singleDictionary = new StopwordDictionary(bucketSize);
                        fieldStopwords = new HashMap<String, StopwordDictionary>();
                        for (Stopword stopword : stopwords) {
                            String fieldName = stopword.getField();
                            // Both '*' and an empty field name end up in the collection-wide
                            // dictionary, because fieldName is nulled here and then tested with
                            // isEmpty.
                            if (fieldName.length() == 1 && fieldName.charAt(0) == '*') {
                                // '*' means the stopword applies to no specific field
                                fieldName = null;
                            }
                            if(StringUtil.isEmpty(fieldName)) {
                                // Just store keywords
                                singleDictionary.add(stopword.getKeyword());
                            } else {
                                // Per-field dictionaries are created on the first keyword for that
                                // field, so fieldStopwords only holds fields that have stopwords,
                                // keyed by the field name as stored.
                                StopwordDictionary dic = fieldStopwords.get(fieldName);
                                if (dic == null) {
                                    dic = new StopwordDictionary(bucketSize);
                                    fieldStopwords.put(fieldName, dic);
                                }
                                dic.add(stopword.getKeyword());
                            }
                        }
                    } else {
                        // invalid case
                        throw new IRException(IRException.ERROR,
                            "Apply Stopword : CollectionID cannot be empty. When profile exists.",
                            ProfileKey.getKey(collectionID, profileID));
                    }

                    // setting for virtual collection
                    String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                    // A non-null child ID array marks a virtual collection; its stopwords are then
                    // sent to each child collection instead of to the virtual ID.
                    boolean isVirtual = realCollections != null;
                    if(isVirtual) {
                        boolean welldone = true;
                        // In the single-dictionary cases fieldStopwords is null, so the field set
                        // is empty and each child gets an empty field map, which applyDictionaries
                        // ignores when isSingle is true.
                        Set<String> vFieldSet = fieldStopwords != null ? fieldStopwords.keySet() : Collections.<String>emptySet();
                        HashMap<String, ArrayList<String>> mappedIdxMap = new HashMap<String, ArrayList<String>>();
                        for(String selectField : vFieldSet) {
                            // Each virtual field maps to a list of index field IDs; the loop below
                            // reads position i for child i, so the list must follow the order of
                            // realCollections and be at least as long.
                            mappedIdxMap.put(selectField, BrokerManager.getInstance().getIndexFieldIds(collectionID, selectField));
                        }
                        for(int i=0; i<realCollections.length; i++) {
                            HashMap<String, StopwordDictionary> selectFieldStopwords = new HashMap<String, StopwordDictionary>();
                            for(String selectField : vFieldSet ) {
                                // The same dictionary object is reused for the child, stored under
                                // that child's own index field ID.
                                selectFieldStopwords.put(mappedIdxMap.get(selectField).get(i), fieldStopwords.get(selectField));
                            }
                            // The non-short-circuit &= still calls applyDictionaries for each
                            // remaining child after one fails, and any failure leaves welldone
                            // false.
                            welldone &= applyDictionaries(realCollections[i], profileID, isSingle, selectFieldStopwords, singleDictionary);
                        }
                        success = welldone;
                    } else {
                        success = applyDictionaries(collectionID, profileID, isSingle, fieldStopwords, singleDictionary);
                    }

                    // The apply is recorded for the requested ID and, for a virtual collection,
                    // for each child, and only when the sends reported success.
                    if(success) {
                        // Record the apply in the database
                        StopwordDB.updateApply(conn, collectionID, profileID);
                        if(isVirtual) {
                            for(String collection : realCollections) StopwordDB.updateApply(conn, collection, profileID);
                        }
                        String dest;
                        // Example: collectionID news with profileID p1 prints
                        // [collectionID=news][profileID=p1], while an empty collectionID prints
                        // [System] even when a profile is given.
                        if(StringUtil.isEmpty(collectionID)) dest = "[System]";
                        else if (StringUtil.isEmpty(profileID)) dest = "[collectionID=" + collectionID + "]";
                        else dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
                        System.out.println("Stopword applied. " + dest);

                        DictionaryNoticeLogger noticeLogger =
                            new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.STOPWORD);
                        noticeLogger.logNotice();
                    }
                } catch (SQLException e) {
                    // Only SQL errors are converted here; an IRException from the feasibility
                    // check or an unknown field propagates unchanged, still passing through the
                    // finally block.
                    throw new IRException(IRException.ERROR, "Apply Stopword : Cannot get list of Stopword.", ProfileKey.getKey(collectionID, profileID));
                } finally {
                    // The connection is closed on every path, and an error while closing is
                    // ignored so it cannot replace the outcome.
                    if (conn != null) try { conn.close(); } catch (SQLException ex) { }
                    // Finished is printed only when both the success flag and the shared error
                    // count agree.
                    if (success && errorCnt == 0) {
                        System.out.println("Applying Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    } else {
                        System.out.println("Applying Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            // Builds one payload for the given collection and sends it to that collection's
            // servers, returning the result of sendDictionaries or throwing before anything is
            // sent if a field is unknown.
            private boolean applyDictionaries(String collectionID, String profileID, boolean isSingle, HashMap<String, StopwordDictionary> fieldStopwords, StopwordDictionary singleDictionary) throws IRException, InterruptedException {
                GlobalIdentifier[] gids;

                // With no collection the dictionary goes to every server known to NetworkManager,
                // copied into an array in set iteration order; otherwise it goes to the servers
                // where the collection resides.
                if(StringUtil.isEmpty(collectionID)) {
                    Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                    gids = new GlobalIdentifier[serverlist.size()];
                    int i=0;
                    for( Iterator<GlobalIdentifier> it = serverlist.iterator(); it.hasNext(); i++)
                    {
                        gids[i] = it.next();
                    }
                } else gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                DataT sendData = null;
                // Non-single payload has six entries, with fieldNames and fieldDictionaries filled
                // from the same key iteration so that index k in one array pairs with index k in
                // the other.
                if (!isSingle) {
                    sendData = new DataT(6);
                    sendData.put("fromDB", new BooleanT(true));
                    sendData.put("isSingle", new BooleanT(false));
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("singleDictionary", singleDictionary);
                    Set<String> keySet = fieldStopwords.keySet();
                    StringT[] fieldNames = new StringT[fieldStopwords.size()];
                    StopwordDictionary[] fieldStopwordDictionaries = new StopwordDictionary[fieldStopwords.size()];
                    int index = 0;
                    for (String fieldName : keySet) {
                        // Every field is checked against the collection's index settings while the
                        // payload is built, so one bad field stops the whole send for this
                        // collection.
                        if(!checkCollectionField(collectionID, fieldName)) {
                            throw new IRException(IRException.ERROR, "Apply Stopword : Unknown collection or field["
                                + fieldName + "]", ProfileKey.getKey(collectionID));
                        }
                        fieldNames[index] = new StringT(fieldName);
                        fieldStopwordDictionaries[index] = fieldStopwords.get(fieldName);
                        index++;
                    }
                    sendData.put("fieldNames", new ArrayT(fieldNames));
                    sendData.put("fieldDictionaries", new ArrayT(fieldStopwordDictionaries));
                } else {
                    // Single payload has five entries and carries the profile ID, with the
                    // keywords under the key dictionary.
                    sendData = new DataT(5);
                    sendData.put("fromDB", new BooleanT(true));
                    sendData.put("isSingle", new BooleanT(true));
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", singleDictionary);
                }

                return sendDictionaries(gids, sendData);
            }

            // Returns true when the collection has an index setting whose ID equals fieldID
            // ignoring case; a missing collection setting or no match gives false.
            private boolean checkCollectionField(String collectionID, String fieldID)
                throws IRException {
                CollectionSetting cs =
                    CoreSettingService.getInstance().getCollectionSetting(collectionID);
                if(cs == null) return false;

                List<IndexSetting> list = cs.getIndexSetting();
                for(IndexSetting is : list) {
                    if(is.getId().equalsIgnoreCase(fieldID)) return true;
                }

                return false;
            }

            // Sends the same payload to every server and waits for the replies; the result depends
            // on the shared errorCnt, so failures from earlier calls in this run also make later
            // calls return false.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
                int destinations = gids.length;
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                // Register a future for each target server
                for (int i = 0; i < destinations; i++) {
                    // All futures are registered before any request is dispatched, and each
                    // JobInfo pairs this job's ID with the future ID returned by addFuture and
                    // travels with its request.
                    futureList[i] = new FutureData("StopwordDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }

                for (int i = 0; i < destinations; i++) {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    // The same data object is handed to every request.
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                // Wait for all future results
                FutureData.take(futureList, 1800000L);

                // A future with errorCode above zero counts as a success, while zero or below
                // counts as a failure and its server is appended. Example: three servers where
                // only the second fails give errorCnt 1 and the text "Servers [g2] , Failed at 1
                // servers."
                String errorStream = "Servers ";
                for (int i = 0; i < destinations; i++) {
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = futureList[i].extractData();
                    } else {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }

                if (errorCnt > 0) {
                    // Each call writes a result for the same jobId, failure text here and
                    // "success" below.
                    ExtMessageJobApplyStopword.this.putResult2DB(ExtMessageJobApplyStopword.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
                    return false;
                } else {
                    ExtMessageJobApplyStopword.this.putResult2DB(ExtMessageJobApplyStopword.this.jobId, 'D', 'A', "success");
                }
                return true;
            }

            // Writes a failure result for this job carrying the error count reached so far.
            public void finalizeRun() throws InterruptedException, IRException {
                ExtMessageJobApplyStopword.this.putResult2DB(ExtMessageJobApplyStopword.this.jobId, 'D', 'B', "Cannot apply Stopword Dictionary, Failed at " + errorCnt + " servers.");
            }
        };
    }
}
