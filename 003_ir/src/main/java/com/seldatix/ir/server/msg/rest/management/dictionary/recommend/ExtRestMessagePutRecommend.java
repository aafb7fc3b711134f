/*
 * Handles a request that writes recommend keyword lists into the database for several collection
 * and profile pairs, then replies with counts for each pair. The request carries five parallel
 * arrays. For pair i, keywords[i] and recommends[i] are newline-separated texts whose lines pair
 * up, and each recommend line holds tab-separated words. With way 1, each keyword is stored with
 * its list; with way 2, the group is stored in both directions, so each word recommends the
 * others. A row written for a virtual collection is also written to each of its child collections,
 * all over one connection, and the reply lists the added and updated counts in request order.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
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

public class ExtRestMessagePutRecommend extends ExtNetMessage {
    
    @Override
    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {

            @Override
            public void runReal() throws InterruptedException, IRException
            {
                // collections drives the loop; profiles, ways, keywords and recommends are read
                // with the same index, so each needs at least collections.length entries.
                DataT data = (DataT) ExtRestMessagePutRecommend.this.m_ExtRequest;

                Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
                Transmitable[] profilesT = ((ArrayT)data.get("profiles")).value;
                Transmitable[] waysT = ((ArrayT)data.get("ways")).value;
                Transmitable[] keywordsT = ((ArrayT)data.get("keywords")).value;
                Transmitable[] recommendsT = ((ArrayT)data.get("recommends")).value;
                
                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);
                int[] ways = TransmitableUtil.toIntArray(waysT);
                String[] keywords = TransmitableUtil.toStringArray(keywordsT);
                String[] recommends = TransmitableUtil.toStringArray(recommendsT);
                
                Connection conn  = null;
                // Each slot is filled with one IntegerT after that pair's lines are done, so the
                // counts line up with the request's collections and profiles.
                IntegerT[] insertCnts = new IntegerT[collections.length];
                IntegerT[] updateCnts = new IntegerT[collections.length];
                try
                {
                    conn = ConnectionFactory.getConnection();
                    for(int i=0;i<collections.length;i++) {
                        
                        int insertCnt = 0;
                        int updateCnt = 0;
                        
                        String collection = collections[i];
                        String profile = profiles[i];
                        int way = ways[i];
                        // Lines of keywords[i] pair by index with lines of recommends[i], so
                        // recommends[i] needs at least as many lines. For keywords, split drops
                        // trailing empty strings: "a\nb\n" gives ["a","b"], so trailing blank lines
                        // do not count. Recommends keep them, so an empty last line still pairs.
                        String[] keyword = keywords[i].split("\n");
                        String[] recommend = recommends[i].split("\n", -1);
                        boolean isVirtual = false;
                        @SuppressWarnings("unused")
                        boolean isUnion = false;
                        String[] integratedInfo = null;
                        
                        // A non-null child ID array marks a virtual collection, and its IDs are
                        // copied into integratedInfo. For a plain collection integratedInfo is
                        // empty, so every child loop below does nothing.
                        String[] childIds = BrokerManager.getInstance().getChildIds(collection);
                        if(childIds != null) {
                            integratedInfo = new String[childIds.length];
                            for(int j = 0; j < childIds.length; j++) {
                                integratedInfo[j] = new String(childIds[j]);
                            }
                            isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
                            isVirtual = true;
                        } else {
                            integratedInfo = new String[0];
                        }
                        
                        for(int j=0; j < keyword.length; j++) {
                            // An empty recommend line splits into [""], so its keyword is stored
                            // with one empty recommendation.
                            String[] recommendList = recommend[j].split("\t");
                            Recommend dbRecommend = null;
                            // This lookup picks insert or update. A missing row is put and counted
                            // in insertCnt; an existing row is deleted, put again and counted in
                            // updateCnt. Any way other than 1 or 2 writes nothing and counts
                            // nothing.
                            dbRecommend = RecommendDB.get(conn, collection, profile, keyword[j]);
                            if(way == 1) {
                            	if(dbRecommend == null) {
                            		RecommendDB.put(conn, collection, profile, keyword[j], recommendList.length, recommendList);
                            		// Child rows are written the same way, replaced if present and
                            		// inserted if absent, but they are never counted; the counts
                            		// cover only the named collection.
                            		if(isVirtual) {
                            			for(int v = 0; v < integratedInfo.length; v++) {
                            				if((RecommendDB.get(conn, integratedInfo[v], profile, keyword[j])) == null) {
                                				RecommendDB.put(conn, integratedInfo[v] , profile, keyword[j], recommendList.length, recommendList);
                                			} else {
                                				RecommendDB.delete(conn, integratedInfo[v], profile, keyword[j]);
                                				RecommendDB.put(conn, integratedInfo[v] , profile, keyword[j], recommendList.length, recommendList);
                                			}
                            			}
                            		}
                            		insertCnt++;
                            	}  else {
                            		RecommendDB.delete(conn, collection, profile, keyword[j]);
                            		RecommendDB.put(conn, collection, profile, keyword[j], recommendList.length, recommendList);
                            		if(isVirtual) {
                            			for(int v = 0; v < integratedInfo.length; v++) {
                            				if((RecommendDB.get(conn, integratedInfo[v], profile, keyword[j])) == null) {
                                				RecommendDB.put(conn, integratedInfo[v] , profile, keyword[j], recommendList.length, recommendList);
                                			} else {
                                				RecommendDB.delete(conn, integratedInfo[v], profile, keyword[j]);
                                				RecommendDB.put(conn, integratedInfo[v] , profile, keyword[j], recommendList.length, recommendList);
                                			}
                            			}
                            		}
                            		updateCnt++;
                            	}
                            }else if(way == 2) {
                            	// bidirectional: every word of the group recommends all the others
                            	String[] keywordList = new String[recommendList.length+1];
                            	keywordList[0] = keyword[j];
                            	for(int k = 1; k < keywordList.length; k++) {
                            		keywordList[k] = recommendList[k-1];
                            	}                            	
                            	for(int k = 0; k < keywordList.length; k++) {
                            		String singleKeyword = keywordList[k];     
                            		// Copies every entry except position k, keeping their order:
                            		// with [a,b,c] and k=1 this gives [a,c].
                            		String[] listKeyword = new String[keywordList.length -1];
                            		int count = 0;
                            		for(int l = 0; l < keywordList.length; l++) {
                            			if(l == k) {
                            				continue;
                            			} else {
                            				listKeyword[count] = keywordList[l];
                            				count++;
                            			}
                            		}
                            		// Each word of the group is counted on its own, so one line
                            		// adds recommendList.length+1 to the counts. For example, a
                            		// line with two new recommendations adds 3 to insertCnt.
                            		if((RecommendDB.get(conn, collection, profile, singleKeyword)) ==null) {
                            			RecommendDB.put(conn, collection, profile, singleKeyword, listKeyword.length, listKeyword);
                            			if(isVirtual) {
                                			for(int v = 0; v < integratedInfo.length; v++) {
                                				if((RecommendDB.get(conn, integratedInfo[v], profile, singleKeyword)) == null) {
                                    				RecommendDB.put(conn, integratedInfo[v] , profile, singleKeyword, listKeyword.length, listKeyword);
                                    			} else {
                                    				RecommendDB.delete(conn, integratedInfo[v], profile, singleKeyword);
                                    				RecommendDB.put(conn, integratedInfo[v] , profile, singleKeyword, listKeyword.length, listKeyword);
                                    			}
                                			}
                                		}
                            			insertCnt++;
                            		} else {
                            			RecommendDB.delete(conn, collection, profile, singleKeyword);
                    					RecommendDB.put(conn, collection, profile, singleKeyword, listKeyword.length, listKeyword);
                    					if(isVirtual) {
                                			for(int v = 0; v < integratedInfo.length; v++) {
                                				if((RecommendDB.get(conn, integratedInfo[v], profile, singleKeyword)) == null) {
                                    				RecommendDB.put(conn, integratedInfo[v] , profile, singleKeyword, listKeyword.length, listKeyword);
                                    			} else {
                                    				RecommendDB.delete(conn, integratedInfo[v], profile, singleKeyword);
                                    				RecommendDB.put(conn, integratedInfo[v] , profile, singleKeyword, listKeyword.length, listKeyword);
                                    			}
                                			}
                                		}
                        				updateCnt++;
                                        
                            		}
                            	}
                            }
                        }
                        insertCnts[i] = new IntegerT(insertCnt);
                        updateCnts[i] = new IntegerT(updateCnt);
                    } 
                     
                    // The reply sends back the request's own collections and profiles arrays next
                    // to the counts, so a caller can match them by index.
                    DataT resData = new DataT(4);
                    resData.put("added", new ArrayT(insertCnts));
                    resData.put("updated", new ArrayT(updateCnts));
                    resData.put("collections", data.get("collections"));
                    resData.put("profiles", data.get("profiles"));
                   
                    ExtResponse response = new ExtResponse(1, resData);
                    ExtRestMessagePutRecommend.this.send(response);
                }
                catch (SQLException e)
                {
                    // On an SQL error the client gets a -1 reply before the exception is rethrown,
                    // and any counts gathered for earlier pairs are not sent.
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put Recommend List."));
                    ExtRestMessagePutRecommend.this.send(response);
                    
                    System.out.println("[ExtRestMessagePutRecommend] Put Recommend : Cannot Put Recommend List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    
                    throw new IRException(IRException.ERROR, "Put Recommend : Cannot Put Recommend List.", e);
                }
                finally
                {
                    if (conn != null)
                    {
                        try
                        {
                            // A failure while closing is only printed, so it cannot hide the reply
                            // or the exception already produced.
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
    
    @Override
    public Transmitable getInstance()
    {
        return new ExtRestMessagePutRecommend();
    }

}
