/*
 * Adds stopwords to one or more collections in a single request and replies with counts for each
 * collection. The runnable's runReal reads four parallel arrays from the request: collections,
 * profiles, keywords and fields, all indexed by collection position. It opens one JDBC connection
 * for the whole request and inserts each keyword–field pair into the collection's profile unless
 * the pair is already there. When the broker reports child collections for a blended collection,
 * each newly added pair is also copied to every child, with the field translated through the
 * union's mapped index when union is in use. The connection is closed in a finally block whichever
 * way the method exits.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.stopword;

import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldId;
import com.seldatix.ir.common.setting.collection.MappedIndex;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ExtRestMessageAddStopword extends ExtNetMessage {
    @Override
    public Transmitable getInstance() {
        return new ExtRestMessageAddStopword();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            @Override
            public void runReal() throws InterruptedException, IRException {
                // The request body must be a DataT holding an ArrayT under each of the four keys.
                // Profiles, keywords and fields are read at index i, so each needs at least as
                // many entries as collections.
                DataT data = (DataT) ExtRestMessageAddStopword.this.m_ExtRequest;
                Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
                Transmitable[] profilesT =  ((ArrayT)data.get("profiles")).value;
                Transmitable[] keywordsT = ((ArrayT)data.get("keywords")).value;
                Transmitable[] fieldsT = ((ArrayT)data.get("fields")).value;

                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);
                String[] keywords = TransmitableUtil.toStringArray(keywordsT);
                String[] fields = TransmitableUtil.toStringArray(fieldsT);

                String collectionID, profileID, field, selectField ,selectKeyword;
                String[] editField;
                String[] selectKeywords;

                MappedIndex mappedIndex;

                boolean isVirtual = false;
                boolean isUnion = false;

                Connection conn = null;
                // Holds one count per requested collection, filled in request order so the
                // response arrays line up with the echoed collections array.
                IntegerT[] insertCnts = new IntegerT[collections.length];
                IntegerT[] duplicateCnts = new IntegerT[collections.length];

                try {
                    // A single connection serves every lookup and insert for all collections in
                    // the request.
                    conn = ConnectionFactory.getConnection();

                    String[] integratedInfo = null;
                    String[] childIds;
                    for(int i = 0; i < collections.length; i++){
                        int insertCnt = 0;
                        int duplicateCnt = 0;

                        collectionID = collections[i];
                        profileID = profiles[i];
                        // Keywords and fields are newline-separated lists paired by position. For
                        // example, keywords "a\nb" with fields "title\nbody" gives (title, a) and
                        // (body, b). Fields therefore needs at least as many lines as keywords.
                        // Fields keep their empty lines ("\n" is two empty fields).
                        editField = fields[i].split("\n", -1);
                        // Unlike fields, keywords lose their trailing empty lines, so "a\nb\n"
                        // yields two keywords, not three.
                        selectKeywords = keywords[i].split("\n");

                        // Both flags are reset for every collection so that a blended collection
                        // earlier in the array does not carry its state into the next one.
                        isVirtual = false;
                        isUnion = false;

                        // 블렌딩일 경우 사전 통합을 위한 준비 작업
                        childIds = BrokerManager.getInstance().getChildIds(collectionID);
                        // A null result marks an ordinary collection; the empty integratedInfo
                        // then makes every child loop below run zero times.
                        if (childIds != null){
                            integratedInfo = new String[childIds.length];
                            for(int j = 0; j < childIds.length; j++){
                                integratedInfo[j] = new String(childIds[j]);
                            }
                            isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
                            isVirtual = true;
                        } else {
                            integratedInfo = new String[0];
                        }

                        for(int j = 0; j < selectKeywords.length; j++){
                            selectKeyword = selectKeywords[j];
                            // A pair already present in the requested collection counts as
                            // duplicated and is not propagated, so children are written only when
                            // the parent insert is new.
                            if(StopwordDB.get(conn, collectionID, profileID, editField[j], selectKeyword) == null){
                                StopwordDB.put(conn, collectionID, profileID, editField[j], selectKeyword);
                                if(isVirtual){

                                    // 블렌딩 union 사용시 fields 처리
                                    if(isUnion && !editField[j].equals("")){
                                        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                                        List indexSettingList = collectionSetting.getUnionSetting().getMappedIndex();
                                        for(int k = 0; k < indexSettingList.size(); k++)
                                        {
                                            mappedIndex = (MappedIndex) indexSettingList.get(k);
                                            field = mappedIndex.getId();
                                            // The match ignores case and stops at the first mapped
                                            // index found; if no mapped index matches, no child
                                            // receives the keyword.
                                            if(field.equalsIgnoreCase(editField[j])){
                                                List<IndexFieldId> indexfieldList = mappedIndex.getIndexFieldId();
                                                for(int v = 0; v < integratedInfo.length; v++)
                                                {
                                                    // Child v is paired with the v-th index field id, so
                                                    // the id list must follow the order of the child
                                                    // collections and hold at least as many entries. For
                                                    // example, children [c1, c2] with ids [t1, t2] write
                                                    // to field t1 of c1 and field t2 of c2.
                                                    selectField = indexfieldList.get(v).getId();
                                                    // Each child write is checked separately, so a
                                                    // keyword already present in one child is skipped
                                                    // there but still added to the others.
                                                    if(StopwordDB.get(conn, integratedInfo[v], profileID, selectField,selectKeyword) == null){
                                                        StopwordDB.put(conn, integratedInfo[v], profileID, selectField,selectKeyword);
                                                    }
                                                }
                                                break;
                                            }
                                        }

                                      // union 미사용시 처리
                                    } else{
                                        for(int v = 0; v < integratedInfo.length; v++){
                                            if(StopwordDB.get(conn, integratedInfo[v], profileID, editField[j], selectKeyword) == null){
                                                StopwordDB.put(conn, integratedInfo[v], profileID, editField[j], selectKeyword);
                                            }
                                        }
                                    }
                                }
                                // Only inserts into the requested collection are counted; copies
                                // written to children are not.
                                insertCnt++;
                            } else {
                                duplicateCnt++;
                            }
                        }
                        insertCnts[i] = new IntegerT(insertCnt);
                        duplicateCnts[i] = new IntegerT(duplicateCnt);

                    }

                    // ADDED, DUPLICATED, COLLECTIONS, PROFILES for response
                    DataT resData = new DataT(4);
                    resData.put("added", new ArrayT(insertCnts));
                    resData.put("duplicated", new ArrayT(duplicateCnts));
                    resData.put("collections", new ArrayT(collectionsT));
                    resData.put("profiles", new ArrayT(profilesT));

                    // Status 1 marks success; the catch block below sends -1 with an error message
                    // instead.
                    ExtResponse response = new ExtResponse(1, resData);
                    ExtRestMessageAddStopword.this.send(response);

                } catch (SQLException e) {
                    // The error response is built in place of the counts, so the client receives
                    // no counts for collections processed before the failure.
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add Stopword List."));
                    ExtRestMessageAddStopword.this.send(response);

                    System.out.println("[ExtRestMessageAddStopword] Add Stopword : Cannot Add Stopword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    throw new IRException(IRException.ERROR, "Add Stopword : Cannot Add Stopword List.", e);
                } finally {
                    if (conn != null) {
                        try {
                            // A close failure is only printed, so it never replaces the response
                            // already sent or the exception being thrown.
                            conn.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
