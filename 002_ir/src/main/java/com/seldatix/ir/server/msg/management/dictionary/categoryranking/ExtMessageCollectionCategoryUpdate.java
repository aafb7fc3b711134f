/*
 * Fetches the category lists of one collection from the search engine instance that holds it, and
 * rewrites that collection's category tables with them. The request payload carries a
 * "collectionID" string and a "fields" array. runReal registers a future on this task and sends a
 * request through the dispatcher, then blocks for the reply. On a valid reply it deletes the
 * collection's stored fields and categories and inserts the returned ones on one connection. The
 * finally block always posts a TaskResult to TaskManager, and finalizeRun posts a failed one.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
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
import com.seldatix.ir.util.rdbms.ConnectionFactory;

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
public class ExtMessageCollectionCategoryUpdate extends AbstractTaskExtDBMessage
{

	/**
	 * 생성자
	 */
	public ExtMessageCollectionCategoryUpdate() 
	{
		
	}
	
	/**
	 * Returns a new, empty message of the same type.
	 */
	public Transmitable getInstance() 
	{
		return new ExtMessageCollectionCategoryUpdate();
	}


	/**
	 * Each call returns a new anonymous runnable bound to this message, so m_ExtRequest, the job
	 * ID and the registered futures all belong to this instance.
	 */
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable() {
			
			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#runReal()
			 */
			public void runReal() throws IRException, InterruptedException 
			{
				// Becomes true only after every row has been written, and it decides which
				// TaskResult the finally block posts.
				boolean success = false;
				// The request must be a DataT whose "collectionID" is a StringT and whose "fields"
				// is an ArrayT of StringT; any other shape fails with a ClassCastException before
				// any database work.
				DataT data = (DataT)m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
				Transmitable[] tFields = ((ArrayT) data.get("fields")).value;
				String[] fields = new String[tFields.length];
				
				for (int i = 0; i < tFields.length; i++)
				{
					fields[i] = ((StringT)tFields[i]).value;
				}
				
				String startDateTime = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
				
				System.out.println("Update Collection Category start ["+collectionID+"]: " + startDateTime);

				Connection conn = null;
								
				try 
				{
					GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
					FutureData future = new FutureData("CollectionCateogry", 0);
					// The future is registered on this task, and its id goes into the JobInfo so
					// the reply can be matched back to this future.
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					// The original request DataT is forwarded unchanged as the request payload.
					CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
					Dispatcher.putMessageIfAvailable(reqMsg);
					// Blocks for at most 3,600,000 ms, which is one hour.
					future.take(3600000L);

					// The reply is read only when the error code is positive; any other code
					// leaves the tables untouched and success false, so failure is reported.
					if (future.errorCode() > 0)
					{
						Message futureData = future.extractData();
						CollectionCategoryT results = (CollectionCategoryT)futureData.get(0);
						
						conn = ConnectionFactory.getConnection();
						
						String[] nfields = results.getFields();
						String[][] cats = results.getValues();
						
						// These checks throw IRException rather than SQLException, so they skip
						// the rollback catch, leave runReal, and the finally block still reports
						// failure.
						if (!collectionID.equalsIgnoreCase(results.getCollectionID()))
						{
							throw new IRException((byte) 2, "CollectionID does not match [requested : " + collectionID + "][result : " + results.getCollectionID() + "]", ProfileKey.getKey(collectionID));
						}
						
						// Fields and values are parallel arrays: cats[i] holds the categories of
						// nfields[i].
						if (nfields.length != cats.length)
						{
							throw new IRException((byte) 2, "Field Length does not match in result [fields : " + nfields.length + "][categories : " + cats.length + "]", ProfileKey.getKey(collectionID));
						}
						
						// All existing rows for the collection are removed first, so afterwards
						// the tables hold only this reply's data.
						CollectionCategoryDB.deleteCollectionFields(conn, collectionID);
						CollectionCategoryDB.deleteCollection(conn, collectionID);
						
						for (int i = 0; i < nfields.length; i++)
						{
							// Blank field names are skipped here and again in the category loop,
							// so no category is ever stored under an empty field.
							if (!StringUtil.isEmpty(nfields[i]))
							{
								CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
							}
						}
						
						for (int i = 0; i < cats.length; i++)
						{
							String field = nfields[i];
							if (!StringUtil.isEmpty(field))
							{
								for (int j = 0; j < cats[i].length; j++)
								{
									String category = cats[i][j];
									if (!StringUtil.isEmpty(category))
									{
										// A single failed insert is only logged and the loop goes
										// on, so success can still end up true with some entries
										// missing.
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
						}
						
						success = true;
					}
					
				}
				catch ( SQLException e )
				{
					// Errors from rollback are swallowed, so the original SQLException remains the
					// cause of the thrown IRException.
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
					// Closing happens on every path, including the validation throws and
					// interruption while waiting.
					if (conn != null)
					{
						try
						{
							conn.close();
						} 
						catch ( SQLException ignore )
						{
						}
					}
					
					String endDateTime = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					
					if (success)
					{
						System.out.println("Update Collection Category finished ["+collectionID+"]: " + endDateTime);
						
						// The boolean passed to TaskResult is what marks the task as succeeded or
						// failed.
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdate.this, true, "Update collection category finished."));
					}
					else
					{
						System.out.println("Update Collection Category failed ["+collectionID+"]: " + endDateTime);
						
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdate.this, false, "Update collection category finished."));
					}
				}
			}

			/*  (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#finalizeRun()
			 */
			public void finalizeRun() throws InterruptedException, IRException 	
			{
				// Called by the fail-over framework when the run is abandoned; it always reports
				// failure.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdate.this, false, "Update collection category failed."));
			}
		};
	}
}
