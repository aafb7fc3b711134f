/*
 * Handles an external request that computes term weights for one index setting and option and
 * writes them to the relation table. It reads collectionID, indexID, relLength and option from the
 * request data and builds one TermWeightGetter. It then walks the term set in batches of 1000,
 * fetching each term's weights and writing them with one putTermWeight call per batch. No existing
 * rows are deleted here, and the max length comes from the request, not from the collection
 * setting. A response with a success flag is sent from the finally block.
 */
package com.seldatix.ir.extension.drama.msg.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaCollectionService;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.TermWeight;
import com.seldatix.ir.extension.drama.TermWeightGetter;
import com.seldatix.ir.extension.drama.database.handler.DramaTermRelationDB;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ExtMessageAddTermWeightList extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageAddTermWeightList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException,
			InterruptedException
			{
				final int BULK = 1000;

				DataT data = (DataT)ExtMessageAddTermWeightList.this.m_ExtRequest;
				
				String collectionID = ((StringT) data.get("collectionID")).value;
				String indexSettingID = ((StringT) data.get("indexID")).value;
				// relLength must be sent as an IntegerT and is passed straight to the getter as
				// the max length.
				int relLength = ((IntegerT)(data.get("relLength"))).value;
				String relOption = ((StringT) data.get("option")).value;
				
				RdbmsProperties db = DramaRdbmsPropertiesFactory.load();
    			boolean success = false;
				Connection conn = null;
                DramaCollectionService collectionService = null;
                DramaTermRelationDB relDB = null;
                boolean auto = false; 
                TermWeightGetter twGetter = null;

                try
                {
					conn = DriverManager.getConnection(db.getUrl(), db.getProperties());
					auto = conn.getAutoCommit();
					conn.setAutoCommit(true);
					                    
                    relDB = new DramaTermRelationDB();
                    collectionService = DramaService.getInstance().getCollection(collectionID);

					int rowWts = 0;
					int rowWts10Ths = 1;
						
					System.out.println("[ExtMessageAddTermWeightList] start: Term-weight list addition.");

					// One getter serves the whole traversal.
					twGetter = collectionService.createTermWeightGetter(indexSettingID.toCharArray(), relOption.toCharArray(), relLength);

					
					// The traversal must be initialised before the first getNextTermList call.
					collectionService.initTermSetTraverse(indexSettingID.toCharArray());

					char[][] termList;
					while ((termList = collectionService.getNextTermList(indexSettingID.toCharArray(), BULK)) != null){
						int len = termList.length;
						TermWeight[][] termWts = new TermWeight[len][];
						for(int i = 0 ; i < len ; i++){
							termWts[i] = twGetter.get(termList[i]);
							// rowWts counts weight entries across all batches, not terms.
							rowWts += termWts[i].length;
						}
                    	
						relDB.putTermWeight(conn, collectionID, indexSettingID, termList, termWts, relOption);
						
                        // progress is reported every 10000 term relations
                        if(rowWts >= rowWts10Ths * 10000){
							System.out.println("[ExtMessageAddTermWeightList] " + rowWts + " term relations are saved...");
							rowWts10Ths++;
						}
						
                        termList = null; termWts = null;
                        // References to the batch are dropped before a collection is requested,
                        // once per batch.
                        System.gc();
					}
						
					System.out.println("[ExtMessageAddTermWeightList] completion: Term-weight list addition.");
					success = true;
					// Auto-commit is restored only on the success path.
					conn.setAutoCommit(auto);
                    twGetter = null;
                    System.out.println("[ExtMessageAddTermWeightList] Total " + rowWts + " term relations are saved in indexSetting " + indexSettingID + " of " + collectionID + " collection.");
                }
                catch (SQLException e)
                {
                	e.printStackTrace();
					System.err.println("[ExtMessageAddTermWeightList]: Add term-weight list : Cannot add term-weight list of [dramaCollectionID="+collectionID+"][indexSettingID=" + indexSettingID + "] ");
					// SQL and I/O failures are both rethrown as IRException, and the finally block
					// still sends a -1 response.
					throw new IRException(IRException.ERROR,
							"Add term-weight list : Cannot add term-weight list of [dramaCollectionID="+collectionID+"][indexSettingID=" + indexSettingID + "][option=" + relOption + "]");
				}
				catch(IOException e)
				{
					e.printStackTrace();
					throw new IRException(IRException.ERROR,
							"Add term-weight list : Cannot add term-weight list of [dramaCollectionID="+collectionID+"][indexSettingID=" + indexSettingID + "][option=" + relOption + "]");
				}
				finally
                {
                    if(conn != null)
                    {
                        try 
                        {
                            conn.close();
                        }
                        catch(SQLException e){}
                    }                    
                    
                    DataT responseData = new DataT(1);
                    responseData.put("success", new BooleanT(success));
                    
                    // The code is 1 on success and -1 otherwise, matching the "success" flag in
                    // the data.
                    ExtMessageAddTermWeightList.this.send(new ExtResponse(success ? 1: -1, responseData));
                }
				
				
			}	
		};
	}

}
