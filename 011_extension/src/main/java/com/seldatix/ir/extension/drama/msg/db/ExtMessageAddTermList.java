/*
 * Handles an external request that copies the term set of one index setting into the relational
 * term table, pairing each term with its term id. The runnable reads collectionID and indexID from
 * the request data and walks the terms in batches of 1000. It drops null entries and writes each
 * batch through putTerm. The response, carrying a success flag, is sent from the finally block, so
 * it also goes out when an SQL failure is rethrown as IRException.
 */
package com.seldatix.ir.extension.drama.msg.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaCollectionService;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.database.handler.DramaTermRelationDB;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ExtMessageAddTermList extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageAddTermList();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			// The batch size requested from getNextTermList.
			final int BULK = 1000;
			@Override
			public void runReal() throws IRException,
			InterruptedException
			{		
				// The request data must hold StringT values under "collectionID" and "indexID".
				DataT data = (DataT)ExtMessageAddTermList.this.m_ExtRequest;
				
				String collectionID = ((StringT) data.get("collectionID")).value;
				String indexSettingID = ((StringT) data.get("indexID")).value;				
				
				RdbmsProperties db = DramaRdbmsPropertiesFactory.load();
				// success stays false unless the traversal runs to its end.
				boolean success = false;
				Connection conn = null;
                try
                {
                    conn = DriverManager.getConnection(db.getUrl(), db.getProperties());
					// The previous auto-commit mode is restored only after all batches are
					// written.
					boolean auto = conn.getAutoCommit();
					conn.setAutoCommit(true);
                    DramaCollectionService collectionService = DramaService.getInstance().getCollection(collectionID);
					DramaTermRelationDB relDB = new DramaTermRelationDB();

					collectionService.initTermSetTraverse(indexSettingID.toCharArray());
					char[][] termList;

					while ((termList = collectionService.getNextTermList(indexSettingID.toCharArray(), BULK)) != null)
					{
						int len = termList.length;
						
						// termids is sized for the whole batch, but only the first ri slots are
						// filled, one per non-null term, in order.
						int[] termids = new int[len];

						int ri = 0;
						for(int i = 0 ; i < len ; i++){
							if(termList[i]==null){
								continue;
							}
							termids[ri] = collectionService.getTermID(indexSettingID.toCharArray(), termList[i]);
							ri++;
						}
						

						// This compacts a batch that contained nulls. For example, 5 terms with 2
						// nulls give ri = 3, so 3 ids and the 3 non-null terms are copied in their
						// original order, keeping id k aligned with term k.
						if(ri!=len){
							int [] rTermids = new int[ri];
							char [][] rTermList = new char[ri][];
							
							System.arraycopy(termids, 0 , rTermids, 0, ri);
							for(int i = 0, k = 0 ; i < len ; i++){
								if(termList[i]!=null){
									rTermList[k++] = termList[i];
								}
							}
							
							relDB.putTerm(conn, collectionID, indexSettingID, rTermids, rTermList);							
							rTermids = null; rTermList = null; 
						}
						else
						{
							// With no nulls, the arrays already line up and are passed as they
							// are.
							relDB.putTerm(conn, collectionID, indexSettingID, termids, termList);
						}
						
						termids = null;
						termList = null;
					}
						
					System.out.println("[ExtMessageAddTermList] Term list addition is complete.");
					success = true;
					conn.setAutoCommit(auto);
                }
                catch (SQLException e)
                {
					// Only SQLException is caught here. It is logged and rethrown as IRException,
					// and the finally block still sends the -1 response.
					System.err.println("[ExtMessageAddTermList]: Add term list : Cannot add term list of [dramaCollectionID="+collectionID+"][indexSettingID=" + indexSettingID + "] ");
					throw new IRException(IRException.ERROR,
							"Add term list : Cannot add term list of [dramaCollectionID="+collectionID+"][indexSettingID=" + indexSettingID + "] ");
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
                    
                    // The response code is 1 on success and -1 otherwise. The same flag is
                    // repeated under the key "success".
                    DataT responseData = new DataT(1);
                    responseData.put("success", new BooleanT(success));
                    
                    ExtMessageAddTermList.this.send(new ExtResponse(success ? 1: -1, responseData));
                }
				
				
			}	
		};
	}
}
