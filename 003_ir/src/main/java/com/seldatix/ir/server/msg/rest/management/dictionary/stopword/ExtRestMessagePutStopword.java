/*
 * Stores stopword keywords in the database for each requested collection and profile pair, and
 * reports per-entry added and updated counts back to the caller. Each entry carries
 * newline-separated keyword and field lists that are paired line by line; an existing row is
 * deleted and written again. For a virtual collection, every keyword is also copied into each
 * child collection, either under the same field or under the field that the union mapping assigns
 * to that child. A database error sends a -1 response and then rethrows.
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

public class ExtRestMessagePutStopword extends ExtNetMessage{

	public Transmitable getInstance() {
		return new ExtRestMessagePutStopword();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
			
			public void runReal() throws InterruptedException, IRException {
				
				DataT data = (DataT)m_ExtRequest;
				
				// The four arrays are parallel: entry i uses collections[i], profiles[i],
				// keywords[i] and fields[i].
				Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
				Transmitable[] profilesT	= ((ArrayT)data.get("profiles")).value;
				Transmitable[] keywordsT	= ((ArrayT)data.get("keywords")).value;
				Transmitable[] fieldsT		= ((ArrayT)data.get("fields")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] fields = TransmitableUtil.toStringArray(fieldsT);
				
				boolean isDuplicated = false;

				
				Connection conn = null;
				
				
				// One added count and one updated count per entry; rows copied into child
				// collections are not counted.
				IntegerT[] insertCnts = new IntegerT[collections.length];
				IntegerT[] updateCnts = new IntegerT[collections.length];
				
				try {
					conn = ConnectionFactory.getConnection();
					for(int i=0 ; i< collections.length ; i++){
						int insertCnt = 0;
						int updateCnt = 0;

						String collectionID = collections[i];
						String profileID = profiles[i];
						
						// Fields and keywords are newline-separated lists, and line j of each
						// forms one entry. Fields keep their empty lines ("\n" is two empty fields).
						String[] editField = fields[i].split("\n", -1);
						// Without the -1 limit, trailing empty lines are dropped, so "a\nb\n"
						// yields two keywords. Only editField[j] for j below the keyword count is
						// read, so a fields list with fewer lines throws.
						String[] selectKeywords = keywords[i].split("\n");
						boolean isVirtual = false;
						boolean isUnion = false; 		
						String[] integratedInfo = null;
						
				
						// integratedInfo holds the child collection IDs of a virtual collection,
						// or an empty array for an ordinary one.
						String [] childIds = BrokerManager.getInstance().getChildIds(collectionID);
						if(childIds !=null){
							integratedInfo	=  new String[childIds.length];
							for(int j =0; j< childIds.length; j++){
								integratedInfo[j] = new String(childIds[j]);
							}
							
							// Union mode decides below whether children get the same field name or
							// a mapped one.
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							isVirtual = true;
						}else
							integratedInfo	=  new String[0];
						
						
						for(int j=0; j< selectKeywords.length ; j++){
							String selectKeyword = selectKeywords[j];
							// A new keyword counts as added; an existing one is deleted, counted
							// as updated, and then written again by the put below.
							if(StopwordDB.get(conn, collectionID, profileID, editField[j], selectKeyword) == null)
								insertCnt++;
							else{
								StopwordDB.delete(conn, collectionID, profileID, editField[j], selectKeyword);
								updateCnt++;
							}
							StopwordDB.put(conn, collectionID, profileID, editField[j], selectKeyword);
							
							//통합컬렉션의 실 컬렉션 키워드 세팅처리
							if(isVirtual){
								//union이 아니거나 필드가 비어 있으면 모든 실 컬렉션에 같은 필드로 적용.
								if(!isUnion || editField[j].equals("")){
									for(int v = 0  ; v<integratedInfo.length ; v++){
										if(StopwordDB.get(conn, integratedInfo[v], profileID, editField[j], selectKeyword) != null)
											StopwordDB.delete(conn, integratedInfo[v], profileID, editField[j], selectKeyword);
										StopwordDB.put(conn, integratedInfo[v], profileID, editField[j], selectKeyword);
									}
								} else {
									
									//통합 컬렉션의 유니온 필드 가 특정 필드 일때. 유니온 설정 해당필드검색후 매핑된 필드를 통해 실제필드 세팅
									CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);	
									// Looks for the union mapping whose ID equals the field,
									// ignoring case; if none matches, no child rows are written
									// for this keyword.
									List indexSettingList = collectionSetting.getUnionSetting().getMappedIndex();	// 매핑정보
									
									for(int k = 0 ; k<indexSettingList.size() ; k++ ){
										
										MappedIndex mappedIndex = (MappedIndex)  indexSettingList.get(k);
										String vField = mappedIndex.getId();
										if(vField.equalsIgnoreCase(editField[j])){
											List realFields = mappedIndex.getIndexFieldId();
											String selectField;
											for(int v = 0 ; v<integratedInfo.length ; v++){
												// Element v of the mapping's field list is used as
												// the field name inside integratedInfo[v], so the
												// mapping must list fields in child order.
												selectField = ((IndexFieldId)mappedIndex.getIndexFieldId().get(v)).getId();
												if(StopwordDB.get(conn, integratedInfo[v], profileID, selectField, selectKeyword) != null)
													StopwordDB.delete(conn, integratedInfo[v], profileID, selectField, selectKeyword);
												StopwordDB.put(conn, integratedInfo[v], profileID, selectField, selectKeyword);
											}
											break;
										}
										
									}
									
								}
							}
						}
						
						insertCnts[i] = new IntegerT(insertCnt);
						updateCnts[i] = new IntegerT(updateCnt);
					}

					DataT resData = new DataT(4);
					resData.put("added",new ArrayT(insertCnts));
					resData.put("updated",new ArrayT(updateCnts));
					resData.put("collections",new ArrayT(collectionsT));
					resData.put("profiles",new ArrayT(profilesT));

					// Code 1 marks success; the response echoes the request's collections and
					// profiles next to the counts.
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				}catch (SQLException e) {
					// The -1 response is sent before the exception is rethrown, so the caller
					// still gets a reply.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put Stopword List."));
					send(response);
					System.out.println("[ExtRestMessagePutStopword] Put Stopword : Cannot Put Stopword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Put Stopword : Cannot Put Stopword List.", e);					 
					
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
		return runnable;
	}
}
