/*
 * Refreshes the stored categories of one collection field, with the collection and the field taken
 * from a stored update setting that is looked up by the name in the request. The flow matches the
 * list-of-fields job. A collection with no child ids is refreshed directly from its owning server.
 * Otherwise each child's mapped index field is refreshed first, and only after all children
 * succeed are their categories merged into the parent. The connection comes from ConnectionPool,
 * is rolled back on SQLException and is returned to the pool in finally, before the 'A' or 'B'
 * result is written.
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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ExtMessageJobUpdateCollectionCategoryFields extends ExtDBMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobUpdateCollectionCategoryFields();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('D'){

			@SuppressWarnings("all")
			public void runReal() throws IRException, InterruptedException {
				
				boolean success = false;

				Connection conn = null;

				String collectionID = null;
				String oneField = null;

				// getName reads the "name" entry of the request; it is the key used to select the
				// update setting.
				String name = ExtMessageJobUpdateCollectionCategoryFields.this.getName();
				try {

					conn  = ConnectionPool.getInstance().acquire();
					CategoryUpdateSettingDB categoryUpdateJobDB = new CategoryUpdateSettingDB();
					CategoryUpdateSetting setting = categoryUpdateJobDB.selectName(conn, name);
					
					collectionID = setting.getCollectionID();
					oneField = setting.getField();
					
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					boolean isVirtual = realCollections == null ? false : true;

					
					if(isVirtual){

						// refresh every real collection first, then merge their categories into the virtual one
						boolean welldone = true;
						
						// Only the single configured field is mapped, so each child's list is
						// expected to hold that field's index name first, and only that entry is
						// refreshed.
						HashMap<String,ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, new String[]{oneField});
						Iterator<String> iter = catIndexMap.keySet().iterator();
						while(iter.hasNext()){
							
							String collection = iter.next();
							ArrayList<String> cIndexList = catIndexMap.get(collection);
							// The non-short-circuit & refreshes every child even after a failure,
							// while any false still blocks the merge.
							welldone = welldone & updateCategory(conn, collection, cIndexList.get(0));
							
						}

						if(welldone){
							success = updateVirtualCategory(conn, collectionID, new String[]{oneField}, realCollections);
						}
						
					}else{
						
						success = updateCategory(conn, collectionID, oneField);
					}
					

				} catch (SQLException e) {
					// Uncommitted work on this connection is rolled back before the exception is
					// wrapped; an error during rollback is ignored so the wrapped exception is
					// still thrown.
					if(conn != null){
						try{conn.rollback();}catch(SQLException se){}
					}
					throw new IRException(IRException.ERROR, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
				} finally {
					// The connection is handed back to the pool instead of being closed.
					if(conn != null) ConnectionPool.getInstance().release(conn);
					
					// success is true only when the update completed and returned true.
					if(success == true){
						System.out.println("Manual Update Collection Category finished. ["+collectionID+"]["+oneField+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						putResult2DB(jobId ,'D', 'A', "Manual Update Collection Category finished. ["+collectionID+"]["+oneField+"]: ");
					}else{
						System.out.println("Manual Update Collection Category failed. ["+collectionID+"]["+oneField+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						putResult2DB(jobId ,'D', 'B', "Manual Update Collection Category failed. ["+collectionID+"]["+oneField+"]: "); 
					}
				}
			}
			
			// Sends a one-element fields array for oneField to the owning server, waits up to one
			// hour and, only when a result arrives, replaces this field's stored categories; it
			// returns false when no result is taken.
			private boolean updateCategory(Connection conn, String collectionID, String oneField) throws IRException, InterruptedException, SQLException {

				
				boolean success = false;
				
				DataT data = new DataT(2);

				data.put("collectionID", new StringT(collectionID));

				StringT[] fieldT = new StringT[1];
				fieldT[0] = new StringT(oneField);

				data.put("fields", new ArrayT(fieldT));

				System.out.println("Manual Update Collection Category start ["+collectionID+"]["+oneField+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));


				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
				FutureData future = new FutureData("CollectionCateogry",0);

				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(),futureId);

				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
				Dispatcher.putMessageIfAvailable(reqMsg);

				future.take(3600000);
				// A non-positive errorCode, such as after a timeout, returns false without
				// changing any stored rows.
				if(future.errorCode() > 0){
					Message futureData = future.extractData();


					CollectionCategoryT results = (CollectionCategoryT) futureData.get(0);

					String[] nfields = results.getFields();
					String[][] cats = results.getValues();

					// The collection id is matched ignoring case, unlike the field match further
					// down.
					if(!collectionID.equalsIgnoreCase(results.getCollectionID())){
						throw new IRException(IRException.ERROR
								, "CollectionID does not match [requested : "+collectionID+"][result : "+results.getCollectionID()+"]"
								, ProfileKey.getKey(collectionID));
					}

					if(nfields.length != cats.length){
						throw new IRException(IRException.ERROR
								, "Field Length does not match in result [fields : "+nfields.length+"][categories : "+cats.length+"]"
								, ProfileKey.getKey(collectionID));
					}

					// Only oneField's stored rows are cleared; other fields of the collection keep
					// their categories.
					CollectionCategoryDB.deleteCollectionField(conn, collectionID, oneField); 
					CollectionCategoryDB.deleteField(conn, collectionID, oneField);

					// Every non-empty returned field is registered, even one that differs from
					// oneField.
					for(int i = 0 ; i<nfields.length ; i++){
						if(!StringUtil.isEmpty(nfields[i])){
							CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
						}
					}

					for(int i = 0 ; i<cats.length ; i++){

						String field = nfields[i];
						// Categories are stored only for the returned field that equals oneField
						// with exact case; a field that differs only in case gets a field row from
						// the previous loop but no categories.
						if(!StringUtil.isEmpty(field) && field.equals(oneField)){

							for(int j = 0 ; j<cats[i].length ; j++){

								String category = cats[i][j];
								if(!StringUtil.isEmpty(category)){
									// A failed single insert is logged and skipped, and the method
									// still returns true.
									try{
										CollectionCategoryDB.put(conn, collectionID, field, category);
									} catch (SQLException se) {
										System.err.println("Cannot put a Collection Category Entry. (field : "+field+", category : "+category+") : "+se.getMessage());
									}
								}

							}
						}

					}
					success = true;
				}else{
					success = false;
				}
				
				return success;
			
			}
			
			// It is called with a one-element array, so it clears, merges and re-registers only
			// the configured field. For each real collection it takes the categories of the index
			// field at the same position in the getIndexFieldIds list, stores their de-duplicated
			// union and returns true whenever no exception is thrown.
			private boolean updateVirtualCategory(Connection conn,
					String collectionID, String[] vfields,
					String[] realCollections) throws IRException, SQLException {
				boolean success = false;
				
				Set<String> vCategorySet = new HashSet<String>();
				
				for(int i = 0 ; i<vfields.length ; i++){
					
					CollectionCategoryDB.deleteCollectionField(conn, collectionID, vfields[i]);
					CollectionCategoryDB.deleteField(conn, collectionID, vfields[i]);

					ArrayList<String> cIndexFieldList = BrokerManager.getInstance().getIndexFieldIds(collectionID, vfields[i]);

					for(int j = 0 ; j <realCollections.length ; j++ ){
						for(String category :  CollectionCategoryDB.getCategories(conn, realCollections[j], cIndexFieldList.get(j))){
							vCategorySet.add(category);
						}
					}

					Iterator<String> catIter = vCategorySet.iterator();
					while(catIter.hasNext()){
						String category = catIter.next();
						CollectionCategoryDB.put(conn, collectionID, vfields[i], category);
					}
					vCategorySet.clear();
				}
				for(String vName :  vfields){
					CollectionCategoryDB.putField(conn, collectionID, vName);
				}
				success = true;
				
				return success;
			}

			// Writes a 'B' entry with a fixed failure message.
			public void finalizeRun() throws InterruptedException,
					IRException {
				putResult2DB(jobId ,'D', 'B', "Manual Collection Category Update Fail.");
			}

		};
	}
	/**
	 * The cast requires the request to be a DataT with a StringT under "name"; any other shape
	 * throws ClassCastException here.
	 */
	public String getName() {
		DataT dataT = (DataT)m_ExtRequest;
		return ((StringT)dataT.get("name")).value;
	}


}
