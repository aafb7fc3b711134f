/*
 * Stores category-ranking entries sent in one request into the database for one or more
 * collection/profile pairs, and replies with added and updated counts for each pair. The request
 * carries parallel string arrays indexed by pair. Each element packs several keywords split by
 * newline, and for each keyword several field/category entries split by a tab followed by a
 * backspace character. For each entry the keyword row is ensured, the category row is replaced,
 * the entry is mirrored into the child collections when the collection is virtual, and the
 * keyword's stored category count is recomputed. Failures reply with status -1 and are rethrown as
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExtRestMessagePutCategoryRanking extends ExtNetMessage {
    
  /**
   * Creates a new, empty message of this same type.
   */
  public Transmitable getInstance() {
    return new ExtRestMessagePutCategoryRanking();
  }

  /**
   * The returned runnable reads m_ExtRequest of the enclosing message, does all database work on
   * one connection, and answers through the enclosing message's send.
   */
  public ExtFailOverRunnable extractNxRunnable() {
     return new ExtFailOverRunnable(this) {
       public void runReal() throws InterruptedException, IRException
       {
         DataT data = (DataT) ExtRestMessagePutCategoryRanking.this.m_ExtRequest;
         
         // Each of these nine keys must be present and hold an ArrayT; they are read as parallel
         // arrays indexed by collection/profile pair.
         Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
         Transmitable[] profilesT    = ((ArrayT) data.get("profiles")).value;
         Transmitable[] keywordsT    = ((ArrayT) data.get("keywords")).value;
         Transmitable[] fieldsT      = ((ArrayT) data.get("fields")).value;
         Transmitable[] categoriesT  = ((ArrayT) data.get("categories")).value;
         Transmitable[] rankTypesT    = ((ArrayT) data.get("rankTypes")).value;
         Transmitable[] valuesT      = ((ArrayT) data.get("values")).value;
         Transmitable[] startDatesT  = ((ArrayT) data.get("startDates")).value;
         Transmitable[] endDatesT    = ((ArrayT) data.get("endDates")).value;
         
         
         String[] collections = TransmitableUtil.toStringArray(collectionsT);
         String[] profiles = TransmitableUtil.toStringArray(profilesT);
         String[] keywords = TransmitableUtil.toStringArray(keywordsT); 
         String[] fields = TransmitableUtil.toStringArray(fieldsT);
         String[] categories = TransmitableUtil.toStringArray(categoriesT);
         String[] rankTypes = TransmitableUtil.toStringArray(rankTypesT);
         String[] values = TransmitableUtil.toStringArray(valuesT);
         String[] startDates = TransmitableUtil.toStringArray(startDatesT);
         String[] endDates = TransmitableUtil.toStringArray(endDatesT);
         
         Connection conn = null;
         
         // Sized by collections, so every other array needs at least as many elements; index i of
         // each array belongs to the same pair.
         IntegerT[] insertCnts = new IntegerT[collections.length];
         IntegerT[] updateCnts = new IntegerT[collections.length];
         
         try {
            conn = ConnectionFactory.getConnection();
            
            for(int i = 0; i < collections.length; i++) {
                int insertCnt = 0;
                int updateCnt = 0;
                
                String collectionID = collections[i];
                String profileID = profiles[i];
                // Each pair's strings hold one line per keyword, and line j of fields, categories,
                // rank types, values and dates belongs to keyword j; for example keywords "a\nb"
                // gives two keywords, so every other string needs at least two lines.
                String[] cKeyword = keywords[i].split("\n");
                String[] cField = fields[i].split("\n");
                String[] cCategory = categories[i].split("\n");
                String[] cRankType = rankTypes[i].split("\n");
                String[] cValue = values[i].split("\n");
                String[] cStartDate = startDates[i].split("\n");
                String[] cEndDate = endDates[i].split("\n");
                // Dates are parsed as year, month, day, hour and minute digits, twelve digits in
                // all, in the default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                
                boolean isVirtual = false;
                boolean isUnion = false;

                String[] integratedInfo = null;
                
                // A non-null child list marks a virtual collection; its child ids are copied and
                // later receive the same keywords, and with union enabled the same categories as
                // well.
                String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
                if(childIds != null) {
                    // 가상 컬렉션이면...
                    integratedInfo = new String[childIds.length];
                    for(int j = 0; j < childIds.length; j++) {
                        integratedInfo[j] = new String(childIds[j]);
                    }
                    isUnion  = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
                    isVirtual = true;
                } else {
                    // 가상 컬렉션이아님.
                    integratedInfo = new String[0];
                } // if / else
                
                for(int j = 0; j < cKeyword.length; j++) {
                    String selectKeyword = cKeyword[j];
                    // Within one keyword line, entries are separated by a tab followed by a
                    // backspace character, and entry k of each list belongs together.
                    String[] splittedField = cField[j].split("\t\b");
                    String[] splittedCategory = cCategory[j].split("\t\b");
                    String[] splittedRankType = cRankType[j].split("\t\b");
                    String[] splittedValue = cValue[j].split("\t\b");
                    String[] splittedStartDate = cStartDate[j].split("\t\b");
                    String[] splittedEndDate = cEndDate[j].split("\t\b");
                    
                    // Set when the keyword already existed; it decides whether this keyword's
                    // entries are counted as updated or as added.
                    boolean isUpdate = false;
                    // Parses every value first, so a non-integer one ends the run through the
                    // NumberFormatException handler before this keyword or any of its entries is
                    // written.
                    for(int k = 0; k < splittedField.length; k++) {
                        Integer.parseInt(splittedValue[k]);
                    }
                    
                    // 기존에 키워드가 없으면, 키워드를 넣어줍니다.
                    if(CategoryRankingDB.getKeyword(conn, collectionID, profileID, selectKeyword) == null) {
                        CategoryRankingDB.putKeyword(conn, collectionID, profileID, selectKeyword, 0);
                    } else {
                        isUpdate = true;
                    }
                    
                    for(int k = 0; k < splittedField.length; k++) {
                        String field = splittedField[k];
                        String category = splittedCategory[k];
                        String rankType = splittedRankType[k];
                        byte type;
                        
                        // The match is case-sensitive: "rank" gives 1, "weight" gives 2, and any
                        // other text, including an empty one, gives 3.
                        if(rankType.equals("rank")) {
                            type = 1;
                        } else if (rankType.equals("weight")) {
                            type = 2;
                        } else {
                            type = 3;
                        }
                        
                        // A non-integer value was already refused above, before the keyword was
                        // written, with the -1 reply.
                        int rank = Integer.parseInt(splittedValue[k]);
                        // If the start date fails to parse, both times stay 0; if only the end
                        // date fails, start keeps its parsed milliseconds and end stays 0.
                        long start= 0, end = 0;
                        try {
                            start = format.parse(splittedStartDate[k]).getTime();
                            end = format.parse(splittedEndDate[k]).getTime();
                        } catch(ParseException e) {
                        }

                        CategoryRanking categoryRanking = new CategoryRanking(
                                collectionID, profileID, selectKeyword, field, category, type, rank, start, end, 0, false, true, 'U');
                        // An existing row for the same collection, profile, keyword, field and
                        // category is deleted and written again, so a repeated entry replaces the
                        // old row instead of adding a second one.
                        CategoryRanking existCat = CategoryRankingDB.getCategory(conn, collectionID, profileID, selectKeyword, field, category);
                        if(existCat == null) {
                            CategoryRankingDB.putCategory(conn, categoryRanking);
                        } else {
                            CategoryRankingDB.deleteCategory(conn, categoryRanking);
                            CategoryRankingDB.putCategory(conn, categoryRanking);
                        }
                        
                        if(isVirtual) {
                            CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
                            List indexSettingList = collectionSetting.getUnionSetting().getMappedIndex();
                            // Runs for each child of a virtual collection; an existing child
                            // keyword is deleted and reinserted with count 0, and its count is
                            // recomputed further below.
                            for(int v = 0; v < integratedInfo.length; v++) {
                                // 가상 컬렉션별 키워드가 없으면 키워드 추가해줌. orz
                                if(CategoryRankingDB.getKeyword(conn, integratedInfo[v], profileID, selectKeyword) == null) {
                                    CategoryRankingDB.putKeyword(conn, integratedInfo[v], profileID, selectKeyword, 0);
                                } else {
                                    CategoryRankingDB.deleteKeyword(conn, integratedInfo[v], profileID, selectKeyword);
                                    CategoryRankingDB.putKeyword(conn, integratedInfo[v], profileID, selectKeyword, 0);
                                }
                                
                                String selectField = categoryRanking.getField();
                                // Only union collections get category rows in their children;
                                // without union the children receive the keyword alone.
                                if(isUnion) {
                                    // Translates the field into the child's own field name: a
                                    // category mapped index whose id matches case-insensitively
                                    // supplies its v-th index field id, so that list's order must
                                    // follow the child order. If several match, the last one wins;
                                    // with no match the field name is kept.
                                    for(int m = 0; m < indexSettingList.size(); m++) {
                                        MappedIndex mappedIndex = (MappedIndex) indexSettingList.get(m);
                                        String vField = mappedIndex.getId();
                                        if(mappedIndex.isCatIndex() && vField.equalsIgnoreCase(selectField)) {
                                            selectField = ((IndexFieldId) mappedIndex.getIndexFieldId().get(v)).getId();
                                        }
                                    }
                                    
                                    
                                    CategoryRanking existUnionCat = CategoryRankingDB.getCategory(conn, integratedInfo[v], profileID, selectKeyword, selectField, category);
                                    if(existUnionCat == null) {
                                        CategoryRankingDB.putCategory(
                                                conn, integratedInfo[v], categoryRanking.getProfileID(), categoryRanking.getKeyword(), 
                                                selectField, categoryRanking.getCategory(), categoryRanking.getType(), categoryRanking.getRank(),
                                                categoryRanking.getStart(), categoryRanking.getEnd(), categoryRanking.getCreator());
                                    } else {
                                        CategoryRankingDB.deleteCategory(conn, integratedInfo[v], profileID, selectKeyword, selectField, category, 'U');
                                        CategoryRankingDB.putCategory(
                                                conn, integratedInfo[v], categoryRanking.getProfileID(), categoryRanking.getKeyword(), 
                                                selectField, categoryRanking.getCategory(), categoryRanking.getType(), categoryRanking.getRank(),
                                                categoryRanking.getStart(), categoryRanking.getEnd(), categoryRanking.getCreator());
                                    }
                                }
                            }
                        }
                        
                        // Recounted after every entry rather than once per keyword, so the stored
                        // count is already current if a later entry fails.
                        int countCategory = CategoryRankingDB.getCountCategory(conn, collectionID, profileID, selectKeyword);
                        CategoryRankingDB.updateKeyword(conn, collectionID, profileID, selectKeyword, countCategory);
                        
                        if(isVirtual) {
                            for(int v = 0; v < integratedInfo.length; v++) {
                                int iCountCategory = CategoryRankingDB.getCountCategory(conn, integratedInfo[v], profileID, selectKeyword);
                                CategoryRankingDB.updateKeyword(conn, integratedInfo[v], profileID, selectKeyword, iCountCategory);
                            }
                        }
                        
                        // Counts entries, not keywords: a keyword that already existed and has
                        // three entries adds 3 to the updated count.
                        if(isUpdate) {
                            updateCnt++;
                        } else {
                            insertCnt++;
                        }
                    }
                }
                // One added count and one updated count per pair, in request order.
                insertCnts[i] = new IntegerT(insertCnt);
                updateCnts[i] = new IntegerT(updateCnt);
            }
            
            DataT resData = new DataT(4);
            resData.put("added", new ArrayT(insertCnts));
            resData.put("updated", new ArrayT(updateCnts));
            
            // Echoes the request's own collection and profile arrays so the caller can match
            // counts to pairs; status 1 marks success.
            resData.put("collections", data.get("collections"));
            resData.put("profiles", data.get("profiles"));
            ExtResponse response = new ExtResponse(1, resData);
            ExtRestMessagePutCategoryRanking.this.send(response);
         } catch(NumberFormatException e) {
            ExtResponse response = new ExtResponse(-1, new ErrorMessage("Invalid rank value during Put CategoryRanking List."));
            ExtRestMessagePutCategoryRanking.this.send(response);
            throw new IRException(IRException.ERROR, "Put CategoryRanking : Invalid rank value.", e);
         } catch(SQLException e ) {
            ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put CategoryRanking List."));
            ExtRestMessagePutCategoryRanking.this.send(response);
            System.out.println("[ExtRestMessageAddCategoryRanking] Put CategoryRanking : Cannot Put CategoryRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
            
            throw new IRException(IRException.ERROR, "Put CategoryRanking : Cannot Put CategoryRanking List.", e);
         } finally {
            // Runs on success and on failure; a close error is printed and not rethrown, so it
            // does not replace the result or exception already produced.
            if(conn != null)
                try {
                    conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
         }
       }
     };
  }
}
