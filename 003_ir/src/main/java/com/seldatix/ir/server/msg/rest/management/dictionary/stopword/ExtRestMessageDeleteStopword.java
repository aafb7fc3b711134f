/*
 * Deletes stopwords from one or more collections and reports, per collection, how many keywords
 * were requested for removal. runReal reads parallel collections, profiles, keywords and fields
 * arrays and uses one JDBC connection for all of the work. It deletes each keyword–field pair from
 * the collection's profile. For a blended collection whose broker reports child collections, the
 * same keywords are then deleted from every child, with fields translated through the union's
 * mapped indexes when union is in use. The connection is closed in a finally block.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExtRestMessageDeleteStopword extends ExtNetMessage {
    @Override
    public Transmitable getInstance() {
        return new ExtRestMessageDeleteStopword();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) ExtRestMessageDeleteStopword.this.m_ExtRequest;
                // Each of the four keys must hold an ArrayT. Entries are read by collection index,
                // so profiles, keywords and fields need at least as many entries as collections.
                Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
                Transmitable[] profilesT = ((ArrayT)data.get("profiles")).value;
                Transmitable[] keywordsT = ((ArrayT)data.get("keywords")).value;
                Transmitable[] fieldsT = ((ArrayT)data.get("fields")).value;

                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);
                String[] keywords = TransmitableUtil.toStringArray(keywordsT);
                String[] fields = TransmitableUtil.toStringArray(fieldsT);

                String collectionID, profileID;
                String[] removeKeywordList;
                String[] fieldList;
                IntegerT[] removed = new IntegerT[collections.length];

                boolean isVirtual = false;
                boolean isUnion = false;

                Connection conn = null;

                try {
                    conn = ConnectionFactory.getConnection();

                    String[] integratedInfo = null;
                    String[] childIds = null;

                    for(int i = 0; i < collections.length; i++) {
                        collectionID = collections[i];
                        profileID = profiles[i];
                        // Keywords lose their trailing empty lines while fields keep theirs. Since
                        // fieldList[j] pairs with removeKeywordList[j], fields needs at least as
                        // many lines as keywords.
                        removeKeywordList = keywords[i].split("\n");
                        fieldList = fields[i].split("\n", -1);
                        int rmCnt = 0;

                        // 블렌딩일 경우 사전 통합을 위한 준비 작업
                        childIds = BrokerManager.getInstance().getChildIds(collectionID);
                        // A null result means an ordinary collection; both flags are reset in that
                        // branch so a blended collection processed earlier does not leak its
                        // state.
                        if (childIds != null){
                            integratedInfo = new String[childIds.length];
                            for(int j = 0; j < childIds.length; j++){
                                integratedInfo[j] = new String(childIds[j]);
                            }
                            isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
                            isVirtual = true;
                        } else {
                            integratedInfo = new String[0];
                            isUnion = false;
                            isVirtual = false;
                        }

                        // Each pair is deleted without first checking that it exists, so the
                        // parent delete runs once for every requested keyword.
                        for (int j = 0; j < removeKeywordList.length; j++) {
                            StopwordDB.delete(conn, collectionID, profileID, fieldList[j], removeKeywordList[j]);
                            rmCnt += 1;
                        }

                        // 블렌딩
                        if (isVirtual){
                            // 블렌딩 union 사용시 fields 처리
                            if (isUnion)
                            {
                                CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                                List indexSettingList = collectionSetting.getUnionSetting().getMappedIndex();
                                // Maps each union field id to the ordered list of child field ids,
                                // so that child v later uses the v-th entry. For example, union
                                // field "title" mapped to ids [t1, t2] sends child 0 to t1 and
                                // child 1 to t2.
                                HashMap mappedIdxMap = new HashMap();
                                for (int j = 0; j < indexSettingList.size(); j++)
                                {
                                    MappedIndex mappedIndex = (MappedIndex) indexSettingList.get(j);
                                    String vField = mappedIndex.getId();
                                    List editFieldList = mappedIndex.getIndexFieldId();
                                    List selectFieldList = new ArrayList();
                                    for (int k = 0; k < editFieldList.size(); k++)
                                        selectFieldList.add(((IndexFieldId)(mappedIndex.getIndexFieldId().get(k))).getId());
                                    mappedIdxMap.put(vField, selectFieldList);
                                }

                                for (int j = 0; j < removeKeywordList.length; j++)
                                {
                                    for (int v = 0; v < integratedInfo.length; v++)
                                    {
                                        // "*" is passed to every child unchanged rather than
                                        // looked up. Any other field must be a key of the map,
                                        // matched with exact case, and its list must have an entry
                                        // for each child index.
                                        String field = fieldList[j].equals("*") ? fieldList[j] : (String) ((List) mappedIdxMap
                                                .get(fieldList[j])).get(v);
                                        StopwordDB.delete(conn, integratedInfo[v], profileID, field, removeKeywordList[j]);
                                    }
                                }

                            } else {
                                // union 미사용시 처리
                                for(int j = 0; j < removeKeywordList.length; j++){
                                    for(int v = 0; v < integratedInfo.length; v++){
                                        // Without union, each child receives the same field name
                                        // that was used for the parent.
                                        StopwordDB.delete(conn, integratedInfo[v], profileID, fieldList[j], removeKeywordList[j]);
                                    }
                                }
                            }
                        }

                        // Reports the number of keywords requested for this collection. Each one
                        // is counted whether or not a matching row existed, and child deletes are
                        // not counted.
                        removed[i] = new IntegerT(removeKeywordList.length);
                    }

                    // DELETED, COLLECTIONS, PROFILES for response
                    DataT resData = new DataT(3);
                    resData.put("deleted", new ArrayT(removed));
                    resData.put("collections", new ArrayT(collectionsT));
                    resData.put("profiles", new ArrayT(profilesT));

                    ExtResponse response = new ExtResponse(1, resData);
                    // Status 1 marks success; on a SQL failure the client instead gets -1 with an
                    // error message, and the exception is rethrown as IRException.
                    ExtRestMessageDeleteStopword.this.send(response);

                } catch (SQLException e) {
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Stopword List."));
                    ExtRestMessageDeleteStopword.this.send(response);

                    System.out.println("[ExtRestMessageDeleteStopword] Delete Stopword : Cannot Delete Stopword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    throw new IRException(IRException.ERROR, "Delete Stopword : Cannot Delete Stopword List.", e);
                } finally {
                    if (conn != null) {
                        try {
                            // A close failure is only printed and does not change the outcome
                            // already sent.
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
