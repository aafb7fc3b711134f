/*
 * Builds a category ranking dictionary from the database rows of a collection and an optional
 * profile. It pushes that dictionary to every instance where the collection resides, and marks the
 * rankings as applied once all of them accept it. runReal groups the usable rankings by keyword,
 * with one dictionary element per keyword. sendDictionaries then sends one request per
 * destination, each with its own future, and waits for all of them together. errorCnt counts the
 * failed destinations and is shared by sendDictionaries, the finishing log and finalizeRun. Job
 * results are written through putResult2DB with 'D', 'A' on full success and 'D', 'B' otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * DB에 등록된 카테고리 랭킹으로 어휘사전을 구성하여,
 * 해당 컬렉션이 상주하는 검색엔진들에 전송하고 적용하는 메시지.
 *
 */
public class ExtMessageJobApplyCategoryRanking extends ExtDBMessage
{

	/**
	 * Constructor
	 */
	public ExtMessageJobApplyCategoryRanking()
	{
		
	}
	
	public Transmitable getInstance()
	{
		return new ExtMessageJobApplyCategoryRanking();
	}


	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable() {

			// Kept on the runnable rather than inside runReal, so finalizeRun can report how many
			// servers failed.
			int errorCnt = 0;
			
			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#runReal()
			 */
			public void runReal() throws IRException, InterruptedException 
			{
				boolean success = false;
				
				System.out.println("Applying CategoryRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT data = (DataT)m_ExtRequest;
				
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				
				Connection conn = null;
				
				try
				{
					// Only collectionID is required; profileID may be empty, and it is passed
					// through to the queries and the payload as given.
					if (StringUtil.isEmpty(collectionID))
					{
						throw new IRException((byte) 2, "collectionID is null.");
					}
					
					conn = ConnectionFactory.getConnection();
					
					// DB로부터 CategoryRanking 키워드 목록 조회
					CategoryRankingKeyword[] keywords = CategoryRankingDB.getListKeyword(conn, collectionID, profileID, null);
					
					// The keyword list only sets the initial capacity; the elements actually added
					// come from the grouped rankings below.
					CategoryRankingDictionary dictionary = new CategoryRankingDictionary(keywords.length);
					 
					// 키워드 + 랭킹 조회
					Map<String, List<CategoryRanking>> categoryMap = new HashMap<>();
					// Each keyword's list keeps the array order returned for the "REG_DATE DESC"
					// ordering argument.
					CategoryRanking[] categoryRankings = CategoryRankingDB.getListUsableAllCategory(conn, collectionID, profileID, "REG_DATE DESC", true);
					for ( int i = 0; i < categoryRankings.length ; i++ )
					{
						String keyword = categoryRankings[i].getKeyword();
						
						List<CategoryRanking> list;
						
						// Groups rankings by keyword. For example, rankings r0 "a", r1 "b", r2 "a"
						// give a→[r0,r2] and b→[r1].
						if (categoryMap.containsKey(keyword)) list = categoryMap.get(keyword);
						else list = new ArrayList<>();
						
						list.add(categoryRankings[i]);
						categoryMap.put(keyword, list); 
					}
					
					// 어휘사전 구성
					try
					{
						// The order of the HashMap keys decides the order of the dictionary
						// elements, not the query order.
						Iterator<String> iter = categoryMap.keySet().iterator();
						while(iter.hasNext())
						{
							String key = iter.next();
							List<CategoryRanking> categoryList = categoryMap.get(key);
							
							CategoryRanking[] categories = categoryList.toArray(new CategoryRanking[0]);
							
							dictionary.add(new CategoryRankingElement(key, categories));
						}
					} 
					catch ( IOException e )
					{
						throw new IRException((byte) 2, "Cannot add CategoryRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
					}
					
					// 컬렉션과 상주하는 서버(인스턴스) 매핑 정보 조회
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					
					// Every destination receives the same payload object: the collection, the
					// profile and the whole dictionary.
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
					
					// 사전 전송 및 적용
					success = sendDictionaries(gids, sendData);
					
					if (success)
					{
						// Rankings are marked applied only after every destination has
						// acknowledged.
						CategoryRankingDB.updateApply(conn, collectionID, profileID);
						
						String dest;
						if (StringUtil.isEmpty(collectionID)) dest = "[System]";
						else if (StringUtil.isEmpty(profileID)) dest = "[collectionID="+collectionID+"]";
						else dest = "[collectionID="+collectionID+"][profileID="+profileID+"]"; 
						System.out.println("CategoryRanking applied. " + dest);
					}
				}
				catch ( SQLException e )
				{
					// Database errors while loading or marking the rankings are wrapped with the
					// collection and profile key.
					throw new IRException("Cannot get list of CategoryRanking.", ProfileKey.getKey(collectionID, profileID), e);
				}
				finally
				{
					if (conn != null)
					{
						try
						{
							conn.close();
						} catch (SQLException ignore){}
					}
					
					// The run is logged as finished only when sending succeeded and no server
					// failed.
					if (success && errorCnt == 0)
					{
						System.out.println("Applying CategoryRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else
					{
						System.out.println("Applying CategoryRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			/**
			 * 디스패처 메세지를 이용하여 카테고리 랭킹 어휘사전을 각 컬렉션별 서비스를 담당하는 프로세스로 전송한다.
			 */
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				boolean success;
				
				// Index i ties gids[i], futureList[i] and jobInfoList[i] together.
				int destinations = gids.length;
				
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
				
				for ( int i = 0; i < destinations; i++ )
				{
					// All futures are registered before any message is sent, so even an early
					// reply has a future waiting for it.
					futureList[i] = new FutureData(CategoryRankingDictionary.class.getSimpleName(), i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for ( int i = 0; i < destinations; i++ )
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					CategoryRankingApplyReqMsg reqMsg = new CategoryRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
					
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Waits for all futures together, for at most 1,800,000 ms, which is 30 minutes.
				FutureData.take(futureList, 1800000L);
				
				String errorStream = "Servers ";
				
				for ( int i = 0; i < destinations; i++ )
				{
					// A positive error code counts as success for that server. For example, with
					// three servers where the second fails, errorCnt becomes 1 and errorStream
					// becomes "Servers [g2] ".
					if (futureList[i].errorCode() > 0)
					{
						futureDataList[i] = futureList[i].extractData();
					}
					else
					{
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				
				if ( errorCnt > 0 )
				{
					success = false;
					
					// That example records "Servers [g2] , Failed at 1 servers." with the codes
					// 'D' and 'B'.
					putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
				} 
				else
				{
					success = true;
					
					// DB 업데이트
					
					putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'A', "success");
				}
				return success;
			}
			
			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#finalizeRun()
			 */
			public void finalizeRun() throws InterruptedException, IRException
			{
				
				// errorCnt here holds whatever was counted before the run stopped, and it is 0 if
				// the run stopped before sending.
				putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'B', "Cannot apply CategoryRanking Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
