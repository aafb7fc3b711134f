/*
 * Inserts or replaces thesaurus entries sent in one request and replies with a per-group summary
 * of inserts and updates. The message holds an array of modes, a group count, and one Thesaurus
 * array per group. Every row in a group shares the collection, profile and type of the group's
 * first row. Mode 1 stores each row as sent. Mode 2 expands each row into a symmetric set in which
 * every keyword becomes a head with the others as its synonyms. When the collection is virtual,
 * rows are also copied to each child collection. This class only writes rows; applying them to
 * servers is handled by the apply job.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Request message that processes the thesaurus rows in runReal and always answers the caller, with
 * a summary on success or an error response on an SQL failure.
 */
public class ExtRestMessagePutThesaurus extends ExtNetMessage {
    
    @Override
    public Transmitable getInstance() {
        return new ExtRestMessagePutThesaurus();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            
            @SuppressWarnings("javadoc")
            @Override
            public void runReal() throws InterruptedException, IRException //NOPMD
            {
                // Get Data
                Message data = (Message) m_ExtRequest;
                
                // Slot 0 holds one mode per group, slot 1 holds the group count, and groups start
                // at slot 2, so group i is read from slot i + 2.
                int[] ways = TransmitableUtil.toIntArray(data.getArray(0));
                ArrayList<Thesaurus[]> thesaurusList = new ArrayList<Thesaurus[]>();
                
                // The loop follows this count, not the number of slots, so the count must match
                // the groups that were actually sent.
                int thesaurusCount = data.getInt(1);
                for(int i = 0; i < thesaurusCount; i++){
                    Transmitable[] thesaurusT = data.getArray(i+2);
                    Thesaurus[] thesauruses = new Thesaurus[thesaurusT.length];
                    for( int j = 0; j < thesaurusT.length; j++){
                        thesauruses[j] = (Thesaurus) thesaurusT[j];
                    }
                    thesaurusList.add(thesauruses);
                }
                
                // Execution SQL
                Connection conn = null;
                
                // An entry stays null for any group that is skipped because it is empty.
                String[] resultMsg = new String[thesaurusList.size()];
                
                try {
                    conn = ConnectionFactory.getConnection();
                    
                    for( int i = 0; i < thesaurusList.size(); i++){
                        
                        int insertCnt = 0;
                        int updateCnt = 0;
                        
                        int way = ways[i];
                        Thesaurus[] thesaurusArray = thesaurusList.get(i);
                        
                        // An empty group has no first row to take its keys from, so it is skipped
                        // and produces no summary.
                        if(thesaurusArray.length == 0){
                            continue;
                        }
                        
                        // The collection, profile and type come from the first row only and are
                        // used for every row in the group.
                        String collection = thesaurusArray[0].getCollectionID();
                        String profile = thesaurusArray[0].getProfileID();
                        byte type = thesaurusArray[0].getThesaurusID();
                        
                        boolean isVirtual = false;
                        boolean isUnion = false;
                        
                        String[] integratedInfo = null;
                        // When the collection has child IDs, it is treated as virtual and each row
                        // is mirrored to every child.
                        String[] childIds = BrokerManager.getInstance().getChildIds(collection);
                        if(childIds != null){
                            integratedInfo = new String[childIds.length];
                            for (int j = 0; j < childIds.length; j++) {
                                integratedInfo[j] = new String(childIds[j]);
                            }
                            // isUnion is set here but nothing in this method reads it.
                            isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
                            isVirtual = true;
                        }else{
                            integratedInfo = new String[0];
                        }
                        
                        for( int j = 0; j < thesaurusArray.length; j++){
                            
                            // Mode 1 is delete-then-put: an existing row for the keyword is
                            // removed and replaced, which counts as an update; otherwise the put
                            // counts as an insert. Child collections are always overwritten too,
                            // but only the parent's rows are counted.
                            if(way == 1){
                                Thesaurus dbThesaurus = null;
                                dbThesaurus = ThesaurusDB.get(conn, collection, profile, type, thesaurusArray[j].getKeyword());
                                
                                boolean isUpdate = false;
                                if(dbThesaurus != null){
                                    isUpdate = true;
                                    ThesaurusDB.delete(conn, collection, profile, type, thesaurusArray[j].getKeyword());
                                }
                                
                                ThesaurusDB.put(conn, collection, profile, type, thesaurusArray[j].getKeyword(), thesaurusArray[j].getKeywords());
                                
                                // Child rows get the same replace treatment, so after this step
                                // each child matches the parent for this keyword.
                                if(isVirtual){
                                    for (int v = 0; v < integratedInfo.length; v++) {
                                        if(ThesaurusDB.get(conn, integratedInfo[v], profile, type, thesaurusArray[j].getKeyword()) != null){
                                            ThesaurusDB.delete(conn, integratedInfo[v], profile, type, thesaurusArray[j].getKeyword());
                                        }
                                        ThesaurusDB.put(conn, integratedInfo[v], profile, type, thesaurusArray[j].getKeyword(), thesaurusArray[j].getKeywords());
                                    }
                                }
                                
                                if( isUpdate){
                                    updateCnt = updateCnt + 1;
                                } else {
                                    insertCnt = insertCnt + 1;
                                }
                                
                            } else if(way == 2){
                                // Mode 2 places the head keyword first and then its keywords, so a
                                // row with n keywords yields n + 1 terms.
                                String[] keywordList = new String[thesaurusArray[j].getThesaurusCount() + 1];
                                
                                keywordList[0] = thesaurusArray[j].getKeyword();
                                
                                for( int k = 1; k < keywordList.length; k++){
                                    keywordList[k] = thesaurusArray[j].getKeywords()[k-1];
                                }
                                
                                // Each term in turn becomes the head and the rest become its list:
                                // "a" with ["b","c"] writes a→[b,c], b→[a,c] and c→[a,b], adding
                                // three to the counts.
                                for( int k = 0; k < keywordList.length; k++){
                                    String singleKeyword = keywordList[k];
                                    String[]  listKeyword = new String[keywordList.length - 1];
                                    
                                    int count = 0;
                                    for( int l = 0; l < keywordList.length; l++){
                                        if(l == k){
                                            continue;
                                        }else{
                                            listKeyword[count] = keywordList[l];
                                            count = count + 1;
                                        }
                                    }
                                    
                                    // For the parent collection, an existing row for this head is
                                    // replaced by the new list.
                                    boolean isUpdate = false;
                                    Thesaurus dbThesaurus = ThesaurusDB.get(conn, collection, profile, type, singleKeyword);
                                    if(dbThesaurus != null){
                                        isUpdate = true;
                                        ThesaurusDB.delete(conn, collection, profile, type, singleKeyword);
                                    }
                                    
                                    ThesaurusDB.put(conn, collection, profile, type, singleKeyword, listKeyword);
                                    
                                    if(isUpdate){
                                        updateCnt = updateCnt + 1;
                                    }else{
                                        insertCnt = insertCnt + 1;
                                    }
                                    
                                    // Child collections only receive the row if they have none
                                    // yet; an existing child row is left unchanged, unlike in mode
                                    // 1.
                                    if(isVirtual){
                                        for (int v = 0; v < integratedInfo.length; v++) {
                                            dbThesaurus = ThesaurusDB.get(conn, integratedInfo[v], profile, type, singleKeyword);
                                            if(dbThesaurus == null){
                                                ThesaurusDB.put(conn, integratedInfo[v], profile, type, singleKeyword, listKeyword);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // Type 1 is labelled "equiv" and type 4 "quasi"; any other type leaves the
                        // label empty.
                        String typeStr = "";
                        if(type == 1){
                            typeStr = "equiv";
                        } else if( type == 4){
                            typeStr = "quasi";
                        }
                        
                        resultMsg[i] = "collection : [" + collection + "], profile : [" + profile + "], type : [" + typeStr + "], " 
                                        + insertCnt + " keyword registered, " + updateCnt + " keyword updated" ;
                        
                    }
                    
                    // The reply carries one message per group, in request order, with code 1.
                    Message resData = new Message(1);
                    resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
                    
                    ExtResponse response = new ExtResponse(1, resData);
                    send(response);
                    
                }  catch (SQLException e)
                {
                    // On an SQL error, code -1 is sent before rethrowing, so the caller gets an
                    // answer even though rows written earlier remain in the database.
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put Thesaurus List."));
                    send(response);
                    System.out.println("[ExtRestMessagePutThesaurus] Put Thesaurus : Cannot Put Thesaurus List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    
                    throw new IRException(IRException.ERROR, "Put Thesaurus : Cannot Put Thesaurus List.", e);
                } 
                finally 
                {
                    if (conn != null) 
                    {
                        try
                        {
                            conn.close();
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
