/*
 * Refreshes the categories of a single field of a collection, chosen by a stored update setting
 * that is looked up by the message's name. It follows the same request and future flow as the
 * whole-collection update. The only field-specific step is that it deletes and re-inserts the rows
 * of the configured field alone. The setting is read over a pooled connection, and that same
 * connection is used for the category writes. Outcomes go both to TaskManager and to the job
 * result store through putResult2DB, with 'D', 'A' and the text "success" or "fail". finalizeRun
 * reports "fail" the same way.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CategoryUpdateSetting;
import com.seldatix.ir.common.database.handler.CategoryUpdateSettingDB;
import com.seldatix.ir.common.database.handler.CollectionCategoryDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CollectionCategoryT;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * Collection별 카테고리 목록에 대해 검색엔진에서 정보를 가져와
 * 빠른 카테고리 추천을 하능하게 하는 서비스에서 이용하는 유틸성 메시지<br/>
 * 내부에서 디스패처를 통해 특정 검색엔진 인스턴스로부터 카테고리 목록을 가져와<br/>
 * DB사용시 카테고리 추천 서비스를 위한 테이블에 입력한다.
 *
 */
public class ExtMessageCollectionCategoryUpdateFields extends AbstractTaskExtDBMessage
{

	/**
	 * 생성자
	 */
	public ExtMessageCollectionCategoryUpdateFields() 
	{
		
	}
	
	public Transmitable getInstance() 
	{
		return new ExtMessageCollectionCategoryUpdateFields();
	}


	/**
	 * Each call returns a new runnable tied to this message's name, job ID and futures.
	 */
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable() {
			
			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#runReal()
			 */
			public void runReal() throws IRException, InterruptedException 
			{
				boolean success = false;
				Connection conn = null;
				// These start as null so the catch and finally blocks can log them, and build a
				// ProfileKey, even when the setting lookup fails first.
				String collectionID = null;
				String oneField = null;
				String name = ExtMessageCollectionCategoryUpdateFields.this.getName();

				try 
				{
					conn = ConnectionPool.getInstance().acquire();
					// The setting row gives the target collection and exactly one field for this
					// job.
					CategoryUpdateSetting categoryUpdateSetting 
						= new CategoryUpdateSettingDB().selectName(conn, name);
					
					collectionID = categoryUpdateSetting.getCollectionID();
					oneField = categoryUpdateSetting.getField();
					
					// The payload has the same shape that the whole-collection update reads: a
					// "collectionID" string and a "fields" array, here of length one. For example,
					// field "brand" gives fields = ["brand"].
					DataT data = new DataT(2);
					data.put("collectionID", new StringT(collectionID));

					StringT[] fieldT = new StringT[1];
					fieldT[0] = new StringT(oneField);
					data.put("fields", new ArrayT(fieldT));
					
					String startDateTime = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					
					System.out.println("Manual Update Collection Category start ["+collectionID+"]["+oneField+"]: " + startDateTime);
					

					GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
					FutureData future = new FutureData("CollectionCateogry", 0);
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
					Dispatcher.putMessageIfAvailable(reqMsg);
					// Waits for at most one hour (3,600,000 ms) for the reply.
					future.take(3600000L);

					// Only a positive error code leads to the rows being replaced; anything else
					// reports failure.
					if (future.errorCode() > 0)
					{
						Message futureData = future.extractData();
						CollectionCategoryT results = (CollectionCategoryT)futureData.get(0);
						
						// Only the configured field's old rows are removed. This runs before the
						// ID and length checks below, on the same connection.
						CollectionCategoryDB.deleteField(conn, collectionID, oneField);
						
						String[] nfields = results.getFields();
						String[][] cats = results.getValues();
						
						
						if (!collectionID.equalsIgnoreCase(results.getCollectionID()))
						{
							throw new IRException((byte) 2, "CollectionID does not match [requested : " + collectionID + "][result : " + results.getCollectionID() + "]", ProfileKey.getKey(collectionID));
						}
						
						if (nfields.length != cats.length)
						{
							throw new IRException((byte) 2, "Field Length does not match in result [fields : " + nfields.length + "][categories : " + cats.length + "]", ProfileKey.getKey(collectionID));
						}
						
						// Only the entry whose field name exactly equals oneField (a
						// case-sensitive equals) is written. For example, with reply fields
						// ["brand","color"] and oneField "color", only cats[1] is inserted.
						for (int i = 0; i < cats.length; i++)
						{
							String field = nfields[i];
							if (StringUtil.isEmpty(field)) continue;
							if (!field.equals(oneField))
							{
								continue;
							}
							
							for (int j = 0; j < cats[i].length; j++)
							{
								String category = cats[i][j];
								
								if (!StringUtil.isEmpty(category))
								{
									// A failed insert is logged and skipped, so the job can still
									// report success with partial data.
									try
									{
										CollectionCategoryDB.put(conn, collectionID, field, category);
									} 
									catch ( SQLException e )
									{
										System.err.println("Cannot put a Collection Category Entry. (field : " + field + ", category : " + category + ") : " + e.getMessage());
									}
								}
							}
						}
						
						success = true;
					}
					
				}
				catch ( SQLException e )
				{
					// Rollback failures are ignored, so the SQLException stays the reported cause.
					if (conn != null)
					{
						try
						{
							conn.rollback();
						} 
						catch ( SQLException ignore )
						{
						}
					}
					
					throw new IRException((byte) 2, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
				}
				finally
				{
					String endDateTime = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					
					if (success)
					{
						System.out.println("Manual Update Collection Category finished. ["+collectionID+"]["+oneField+"]: " + endDateTime);
						
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, true, "Manual Collection Category Update Success."));
						// The job result is recorded with the codes 'D' and 'A' in both outcomes;
						// only the text differs.
						putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "success");
					}
					else
					{
						System.out.println("Manual Update Collection Category failed. ["+collectionID+"]["+oneField+"]: " + endDateTime);
						
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, false, "Manual Collection Category Update Fail."));
						putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "fail");
					}
				}
			}

			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#finalizeRun()
			 */
			public void finalizeRun() throws InterruptedException, IRException 	
			{
				// Called when the run is abandoned, and it reports failure to both TaskManager and
				// the job result store.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, false, "Manual Collection Category Update Fail."));
				putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "fail");
			}
		};
	}

	/**
	 * Reads the setting name from the request's "name" entry, which must be a StringT.
	 */
	public String getName ()
	{
		DataT data = (DataT)m_ExtRequest;
		
		return ((StringT)data.get("name")).value;
	}


}
