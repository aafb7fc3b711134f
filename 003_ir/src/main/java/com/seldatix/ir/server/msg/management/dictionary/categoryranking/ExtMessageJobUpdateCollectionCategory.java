/*
 * Runs a job that refreshes the stored categories of a collection for the field names listed in
 * the request. For a collection with no child ids, it asks the collection's owning server for the
 * categories of those fields, waits for the reply and rewrites the stored fields and categories.
 * For a collection with child ids, it first refreshes each child with that child's mapped index
 * fields. Only if every child succeeds does it rebuild the parent's categories as the union of the
 * children's stored categories. The outcome is written with putResult2DB as 'A' on success and 'B'
 * otherwise, and finalizeRun writes a 'B' entry of its own.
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
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExtMessageJobUpdateCollectionCategory extends ExtDBMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobUpdateCollectionCategory();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('D'){

			int errorCnt = 0;

			@SuppressWarnings("all")
			public void runReal() throws IRException, InterruptedException {
				
				boolean success = false;
				
				// The request must be a DataT holding a StringT under "collectionID" and an ArrayT
				// of StringT under "fields"; any other shape fails on these casts with
				// ClassCastException.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				Transmitable[] transmitableFields = ((ArrayT)data.get("fields")).value;
				String[] fields = new String[transmitableFields.length];
				for(int i = 0 ; i<transmitableFields.length ; i++ ){
					fields[i] = ((StringT)transmitableFields[i]).value;
				}

				System.out.println("Update Collection Category start ["+collectionID+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				Connection conn = null;
				try {

					conn = ConnectionFactory.getConnection();

					// A null result means the collection has no children and takes the direct
					// path; any non-null array, even an empty one, takes the virtual path.
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					boolean isVirtual = realCollections == null ? false : true;

					if(isVirtual){
						
						// refresh every real collection first, then merge their categories into the virtual one
						boolean welldone = true;
						
						// Maps each child collection to the names of its own index fields that
						// correspond to the requested fields, so each child is refreshed under its
						// own field names.
						HashMap<String,ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, fields);
						Iterator<String> iter = catIndexMap.keySet().iterator();
						while(iter.hasNext()){
							
							String collection = iter.next();
							ArrayList<String> cIndexList = catIndexMap.get(collection);
							// The non-short-circuit & still calls updateCategory for every child
							// after one fails, but a single false keeps welldone false.
							welldone = welldone & updateCategory(conn, collection, cIndexList);
							
						}
						
						if(welldone){
							// If any child failed, success stays false and the parent's stored
							// categories are left as they were.
							success = updateVirtualCategory(conn, collectionID, fields, realCollections);
						}
						
					}else{
						
						success = updateCategory(conn, collectionID, Arrays.asList(fields));
					}

				} catch (SQLException e) {
					// Only SQLException is wrapped here; an IRException thrown by updateCategory
					// passes through unchanged, and the finally block still runs in both cases.
					throw new IRException(IRException.ERROR, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
				} finally {
					
					// A failure while closing is ignored so that the result record below is still
					// written.
					if(conn != null) try { conn.close(); } catch (SQLException e) {conn = null;}


					// The result is written from finally, so a 'B' record is also written when an
					// exception ends the run.
					if(success == true && errorCnt == 0){
						System.out.println("Update Collection Category finished ["+collectionID+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

						putResult2DB(jobId ,'D', 'A', "Update Collection Category finished ["+collectionID+"]: ");

					}else{
						System.out.println("Update Collection Category failed ["+collectionID+"]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

						putResult2DB(jobId ,'D', 'B', "Update Collection Category failed ["+collectionID+"]");
					}
				}
			}
			
			// Asks the collection's owning server for its categories of the given fields and waits
			// up to one hour. It then replaces the stored fields and categories of the requested fields
			// with the returned ones, and returns false when no result is taken.
			private boolean updateCategory(Connection conn, String collectionID, List<String> cIndexList) throws IRException, InterruptedException, SQLException {

				
				boolean success = false;

				DataT data = new DataT(2);


				StringT[] fieldT = new StringT[cIndexList.size()];
				for(int i = 0 ; i < cIndexList.size() ; i ++){
					fieldT[i] = new StringT(cIndexList.get(i));
				}

				data.put("collectionID", new StringT(collectionID));
				data.put("fields", new ArrayT(fieldT));


				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
				// The future is registered before the request is dispatched, and its id travels in
				// JobInfo together with the job id, so the reply carries them back.
				FutureData future = new FutureData("CollectionCateogry",0);

				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo(this.getJobID(),futureId);

				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
				Dispatcher.putMessageIfAvailable(reqMsg);

				future.take(3600000);
				// Returns false when take yields no positive errorCode, for example when the hour
				// passes without a reply; the database is not touched in that case.
				if(future.errorCode() > 0){
					Message futureData = future.extractData();


					CollectionCategoryT results = (CollectionCategoryT) futureData.get(0);

					String[] nfields = results.getFields();
					String[][] cats = results.getValues();

					// The ids are compared ignoring case, so a reply for "ABC" is accepted for a
					// request for "abc".
					if(!collectionID.equalsIgnoreCase(results.getCollectionID())){
						throw new IRException(IRException.ERROR
								, "CollectionID does not match [requested : "+collectionID+"][result : "+results.getCollectionID()+"]"
								, ProfileKey.getKey(collectionID));
					}

					// Each returned field must pair with one category array at the same index:
					// nfields[i] owns cats[i].
					if(nfields.length != cats.length){
						throw new IRException(IRException.ERROR
								, "Field Length does not match in result [fields : "+nfields.length+"][categories : "+cats.length+"]"
								, ProfileKey.getKey(collectionID));
					}

					// Clears the stored fields and categories of the requested fields only.
					for(String cIndex : cIndexList){
						CollectionCategoryDB.deleteCollectionField(conn, collectionID, cIndex);
						CollectionCategoryDB.deleteField(conn, collectionID, cIndex);
					}

					// Every non-empty field in the reply is registered, including any field that
					// was not among the requested ones.
					for(int i = 0 ; i<nfields.length ; i++){
						if(!StringUtil.isEmpty(nfields[i])){
							CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
						}
					}

					for(int i = 0 ; i<cats.length ; i++){

						String field = nfields[i];
						if(!StringUtil.isEmpty(field)){

							for(int j = 0 ; j<cats[i].length ; j++){

								String category = cats[i][j];
								if(!StringUtil.isEmpty(category)){
									// A failed insert of one category is logged and skipped, so
									// the remaining entries are still stored and the method still
									// returns true.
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

			// For each virtual field, it clears the stored rows and collects the categories of the
			// matching index field of every real collection into a set. The set drops duplicates:
			// children holding {a,b} and {b,c} give a, b and c. It then stores that union and
			// clears the set before the next field. The fields are registered only after all
			// categories have been stored, and the method returns true whenever no exception is
			// thrown.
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
						// The list from getIndexFieldIds is read by position, so entry j has to
						// belong to realCollections[j].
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

			// Writes a 'B' entry that reports errorCnt as the number of failed servers.
			public void finalizeRun() throws InterruptedException,
					IRException {
				putResult2DB(jobId ,'D', 'B', "Cannot apply CategoryRanking Dictionary, Failed at "+errorCnt+" servers.");
			}
			
		};
	}

}
