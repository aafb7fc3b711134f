/*
 * Rebuilds a stopword dictionary from the database rows of a collection and profile and pushes it
 * to the servers that should hold it. runReal reads the request, loads the rows, and builds either
 * one dictionary or a default dictionary plus one per field. It then picks the destination servers
 * and hands the packed data to sendDictionaries. sendDictionaries sends one request per server,
 * waits for the replies, answers the external caller and counts failures in errorCnt, which
 * runReal reads again when it logs the outcome. The applied state is written to the database only
 * after every server reports success.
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
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 불용어 사전을 반영한다.
 */
public class ExtMessageApplyStopword extends ExtNetMessage
{
	public Transmitable getInstance()
	{
		return new ExtMessageApplyStopword();
	}

	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			// Number of destinations that did not report success, filled by sendDictionaries;
			// runReal's final log also reads it, so a partial failure is logged as failed.
			int errorCnt = 0;

			public void runReal() throws InterruptedException, IRException
			{
				boolean res = false;
				System.out.println("[ExtMessageApplyStopword] Applying Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				DataT req = (DataT)ExtMessageApplyStopword.this.m_ExtRequest;
				String collectionID = ((StringT)req.get("collectionID")).value;
				String profileID = ((StringT)req.get("profileID")).value;

				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();

					// Rows are loaded once, before branching on which ids are set, so every branch
					// below builds from the same array.
					Stopword[] dbstopwords = StopwordDB.getList(conn, collectionID, profileID, null);

					StopwordDictionary dictionary = null;
					boolean isSingle = false;
					HashMap<String, StopwordDictionary> fieldDictionaries = null;
					// Three cases: collection and profile both set give one profile dictionary; a
					// collection without a profile gives a default dictionary plus per-field
					// dictionaries; no collection gives one dictionary that goes to every server.
					if (StringUtil.isEmpty(collectionID) == false)
					{
						if (StringUtil.isEmpty(collectionID) == false && StringUtil.isEmpty(profileID) == false)
						{
							isSingle = true;

							dictionary = new StopwordDictionary(dbstopwords.length);

							for (Stopword stopword : dbstopwords)
							{
								dictionary.add(stopword.getKeyword());
							}
						}
						else if (StringUtil.isEmpty(collectionID) == false && StringUtil.isEmpty(profileID))
						{
							isSingle = false;

							// In per-field mode every dictionary, the default and each field one,
							// is constructed with the row count capped at 16384: 500 rows give
							// 500, and 20000 rows give 16384.
							int dictionaryFixedSize = dbstopwords.length > 16384 ? 16384 : dbstopwords.length;

							dictionary = new StopwordDictionary(dictionaryFixedSize);
							fieldDictionaries = new HashMap<String, StopwordDictionary>();

							for (Stopword dbstopword : dbstopwords)
							{
								// 필드 정보
								String field = dbstopword.getField();
								// [*] 문자이면 null
								if (field.length() == 1 && field.charAt(0) == 42)
								{
									field = null;
								}

								StopwordDictionary dic = null;
								// 필드정보가 NULL
								if (StringUtil.isEmpty(field))
								{
									dic = dictionary;
								}
								else
								{
									dic = fieldDictionaries.get(field);
									// 없으면 생성해서 넣고
									if (dic == null)
									{
										dic = new StopwordDictionary(dictionaryFixedSize);
										fieldDictionaries.put(field, dic);
									}
								}

								// 키워드 설정
								dic.add(dbstopword.getKeyword());
							}
						}
						else
						{
							throw new IRException(IRException.ERROR, "[ExtMessageApplyStopword] Applying Stopword : CollectionID cannot be empty. When profile exists.", ProfileKey.getKey(collectionID, profileID));
						}
					}
					else
					{
						isSingle = true;
						dictionary = new StopwordDictionary(dbstopwords.length);

						for (Stopword dbstopword : dbstopwords)
						{
							dictionary.add(dbstopword.getKeyword());
						}
					}

					// tell collectionID/serverID to engine
					GlobalIdentifier[] destinations = null;

					// With no collection the dictionary goes to every server known to
					// NetworkManager; the set is copied into an array so sendDictionaries can
					// index destinations and futures in step.
					if (StringUtil.isEmpty(collectionID))
					{
						Set<GlobalIdentifier> servers = NetworkManager.getInstance().getServerList();
						destinations = new GlobalIdentifier[servers.size()];
						int index = 0;
						for (GlobalIdentifier ds : servers)
						{
							destinations[index] = ds;
							index++;
						}
					}
					else
					{
						destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					DataT dicData = null;

					// The per-field payload carries the default dictionary under singleDictionary
					// and two parallel arrays, where fieldNames[i] names fieldDictionaries[i]; the
					// loop fills both at the same index to keep them aligned.
					if (isSingle == false)
					{
						dicData = new DataT(6);
						dicData.put("fromDB", new BooleanT(true));
						dicData.put("isSingle", new BooleanT(false));
						dicData.put("collectionID", new StringT(collectionID));
						dicData.put("singleDictionary", dictionary);
						Set<String> fieldSet = fieldDictionaries.keySet();
						StringT[] fieldArray = new StringT[fieldDictionaries.size()];
						StopwordDictionary[] fieldDictionaryArray = new StopwordDictionary[fieldDictionaries.size()];
						int index = 0;
						for (String field : fieldSet)
						{
							// Every field name is checked against the collection's index settings
							// before anything is sent, so one unknown field aborts the whole apply
							// and no server is contacted. Map keys are case-sensitive while this
							// check is not, so 'Title' and 'title' would both pass as separate
							// dictionaries.
							if (checkCollectionField(collectionID, field) == false)
								throw new IRException(IRException.ERROR, "[ExtMessageApplyStopword] Applying Stopword : Unknown collection or field[" + field + "]", ProfileKey.getKey(collectionID));

							fieldArray[index] = new StringT(field);
							fieldDictionaryArray[index] = fieldDictionaries.get(field);
							index++;
						}
						dicData.put("fieldNames", new ArrayT(fieldArray));
						dicData.put("fieldDictionaries", new ArrayT(fieldDictionaryArray));
					}
					else
					{
						dicData = new DataT(5);
						dicData.put("fromDB", new BooleanT(true));
						dicData.put("isSingle", new BooleanT(true));
						dicData.put("collectionID", new StringT(collectionID));
						dicData.put("profileID", new StringT(profileID));
						dicData.put("dictionary", dictionary);
					}

					// updateApply records the apply only when every destination reported success.
					res = sendDictionaries(destinations, dicData);

					if (res)
					{
						StopwordDB.updateApply(conn, collectionID, profileID);
					}
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageApplyStopword] Applying Stopword : Cannot get list of Stopword.", ProfileKey.getKey(collectionID, profileID));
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

					if (res && errorCnt == 0)
					{
						System.out.println("[ExtMessageApplyStopword] Applying Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else
					{
						System.out.println("[ExtMessageApplyStopword] Applying Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			// Sends dicData to each destination and blocks until the replies arrive or 30 minutes
			// (30 * 60 * 1000 = 1,800,000 ms) pass. It then answers the external caller with 1
			// when all destinations succeeded or -1 otherwise, and returns the same verdict.
			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT dicData) throws InterruptedException, IRException
			{
				int destinationCnt = destinations.length;
				FutureData[] vf = new FutureData[destinationCnt];
				JobInfo[] jobInfos = new JobInfo[destinationCnt];
				Message[] megs = new Message[destinationCnt];

				// Every future is registered and given a transaction id before any message goes
				// out, so a fast reply always finds its future.
				for (int i = 0; i < destinationCnt; i++)
				{
					vf[i] = new FutureData("StopwordDictionary", i);
					int tid = addFuture(vf[i]);
					jobInfos[i] = new JobInfo(getJobID(), tid);
				}

				for (int i = 0; i < destinationCnt; i++)
				{
					GlobalIdentifier mygid = NetworkManager.getInstance().getMyGid();
					StopwordApplyReqMsg sendMsg = new StopwordApplyReqMsg(mygid, destinations[i], jobInfos[i], dicData);
					Dispatcher.putMessageIfAvailable(sendMsg);
				}

				FutureData.take(vf, 30 * 60 * 1000);

				String resStr = "Servers ";

				for (int i = 0; i < vf.length; i++)
				{
					// A reply with errorCode above zero counts as success, and its data is kept in
					// megs; any other value adds the destination to resStr and to errorCnt. With
					// three servers and one failure, the caller gets -1 and the method returns
					// false.
					if (vf[i].errorCode() > 0)
					{
						megs[i] = vf[i].extractData();
					}
					else
					{
						errorCnt++;
						resStr += "[" + destinations[i] + "] ";
					}
				}

				ExtResponse res = new ExtResponse(errorCnt == 0 ? 1 : -1);
				ExtMessageApplyStopword.this.send(res);

				if (errorCnt != 0)
				{
					return false;
				}
				else
				{
					return true;
				}
			}

			// Returns true when fieldID matches, ignoring case, the id of any index setting of the
			// collection. An unknown collection returns false, so the caller fails the apply.
			private boolean checkCollectionField(String collectionID, String fieldID) throws IRException
			{
				CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cs == null)
				{
					return false;
				}
				List<IndexSetting> list = cs.getIndexSetting();

				for (IndexSetting is : list)
				{
					if (is.getId().equalsIgnoreCase(fieldID))
					{
						return true;
					}
				}

				return false;
			}
		};
	}
}
