/*
 * Defines a task message that rebuilds the stored term-weight relations of one index setting of a
 * drama collection in a relational database. The constructor packs the collection id, index
 * setting id and relation option into a three-slot body, and the runnable reads them back by
 * position. When run, it finds the index's max length in the collection setting and builds one
 * TermWeightGetter per option, using every usable option when "ALL" is given. It then deletes the
 * existing rows for those options and walks the term set in batches, writing the weights for each
 * option. The outcome is posted to the TaskManager as a TaskResult tied to this message.
 */
package com.seldatix.ir.extension.drama.msg.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaCollectionService;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.TermWeight;
import com.seldatix.ir.extension.drama.TermWeightGetter;
import com.seldatix.ir.extension.drama.database.handler.DramaTermRelationDB;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.extension.drama.setting.DramaCollectionSettingManager;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.collection.IndexSetting;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * NetMessage of request for drama term relation condensation.
 */
public class DramaTermRelationCondenseReqMsg extends AbstractTaskNxMessage
{
	/**
	 * Construct an empty drama term relation condensation request message.
	 */
	public DramaTermRelationCondenseReqMsg()
	{
		// taskId holds Integer.MIN_VALUE until setTaskId stores a value.
		this.taskId = Integer.MIN_VALUE;
	}
	
	/**
	 * Construct a drama term relation condensation request message with given identifiers.
	 * 
	 * @param src source global identifier.
	 * @param dest destination global identifier.
	 * @param dramaCollectionID drama collection identifier.
	 * @param indexSettingID indexSetting identifier.
	 * @param relOption relation (term weight) option, or "ALL" for every usable option of the index.
	 */
	public DramaTermRelationCondenseReqMsg(GlobalIdentifier src, GlobalIdentifier dest, String dramaCollectionID, String indexSettingID, String relOption)
	{
		super(false, src, dest, null, null);
		
		int i = 0;
		// The body has exactly three slots, and runReal reads them by index 0, 1 and 2, so the
		// order collection, index setting, option must stay the same on both sides.
		body = new Message(3);
		
		body.setString(i++, dramaCollectionID);
		body.setString(i++, indexSettingID);
		body.setString(i++, relOption);
		
		this.taskId = Integer.MIN_VALUE;		
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{

			@Override
			public void runReal() throws IRException, InterruptedException
			{
				// Positions match the order the constructor wrote them in.
				String collectionID = DramaTermRelationCondenseReqMsg.this.body.getString(0);
    			String indexSettingID = DramaTermRelationCondenseReqMsg.this.body.getString(1);
    			String relOption = DramaTermRelationCondenseReqMsg.this.body.getString(2);
    			// BULK is both the batch size passed to getNextTermList and the step between
    			// progress messages.
    			final int BULK = 10000;
    			// If no index setting matches, -1 stays below 1 and triggers the "no index
    			// setting" exception below.
    			int relLength = -1;
				
    			RdbmsProperties db = DramaRdbmsPropertiesFactory.load();    			
    			Connection conn = null;
    			DramaCollectionService collectionService = null;
    			DramaTermRelationDB relDB = null;
    			boolean auto = false; 
    			TermWeightGetter twGetter = null;

    			ArrayList<TermWeightGetter> listTwGetter = new ArrayList<TermWeightGetter>();
				
				try
				{
					conn = DriverManager.getConnection(db.getUrl(), db.getProperties());
					// The previous auto-commit mode is saved so it can be restored after success.
					// With auto-commit on, each delete and insert statement commits as soon as it
					// runs.
					auto = conn.getAutoCommit();
					conn.setAutoCommit(true);

					relDB = new DramaTermRelationDB();
					collectionService = DramaService.getInstance().getCollection(collectionID);
									
					DramaCollectionSetting setting = DramaSettingManager.getInstance().getSetting(collectionID);
					// IRException is not caught by the SQLException or IOException handlers below.
					// It leaves runReal without a TaskResult posted here, although finally still
					// closes the connection.
					if(setting == null)  {
						throw new IRException("collection does not exists: " + collectionID);					
					}
					DramaCollectionSettingManager manager = DramaCollectionSettingManager.readFromObject(setting);	
					
					// get the relLength setting of indexSettingID.
					List indexList = manager.getSetting().getIndexSetting();
					// The loop does not break, so if several settings share the id, the last one's
					// max length wins.
					for(int i = 0 ; i < indexList.size(); i ++)
					{
						IndexSetting indexSetting = (IndexSetting)indexList.get(i);
						if(indexSetting.getId().equals(indexSettingID))
						{
							relLength = indexSetting.getMaxLength();
						}
					}
					
					// This also rejects a matching setting whose max length is 0 or negative.
					if(relLength < 1)
					{
						throw new IRException("no index setting: " + indexSettingID);
					}

					
					ArrayList<String> fullOption = new ArrayList<String>();
					// get TermWeightGetters.
					if(relOption.equalsIgnoreCase("ALL")) {
						Iterator itr = collectionService.usableOptionIterator(indexSettingID.toCharArray());
						while(itr.hasNext()) {
							String option = (String)itr.next();
							
							// fullOption and listTwGetter are filled in lockstep, so index i of
							// one always belongs to index i of the other. The insertion loop
							// relies on that pairing.
							fullOption.add(option);  
							twGetter = collectionService.createTermWeightGetter(indexSettingID.toCharArray(), option.toCharArray(), relLength);
							listTwGetter.add(twGetter);
						}
					} else {
						fullOption.add((relOption));  
						twGetter = collectionService.createTermWeightGetter(indexSettingID.toCharArray(), relOption.toCharArray(), relLength);
						listTwGetter.add(twGetter);
					}
					
					System.out.println("start: Term-weight list deletion.");
					// Only rows for the options about to be rewritten are deleted. Because
					// auto-commit is on, the deletion is already committed before insertion
					// begins.
					relDB.deleteDefaultFlagAct(conn, collectionID, indexSettingID, fullOption.toArray(new String[fullOption.size()]));
					System.out.println("complete: Term-weight list deletion.");
					
					System.out.println("start: Term-weight list addition.");
					int rowWts = 0;
					// rowWts10Ths is the next multiple of BULK to report. For example, if the
					// first batch yields 25,000 weights, 25,000 >= 10,000 prints "10000" and
					// advances to 2. The next batch then tests against 20,000, so each batch
					// prints at most one threshold.
					int rowWts10Ths = 1;
					for(int i = 0 ; i < listTwGetter.size(); i ++) {
						TermWeightGetter getter = listTwGetter.get(i);
						String option = fullOption.get(i);
						// Counters are reset per option, so the totals and progress messages refer
						// to one option only.
						rowWts = 0;
						rowWts10Ths = 1;
						
						System.out.println("start: " + indexSettingID + " (" + option + ") of " + collectionID +" collection - in which term relations will saved...");
						// Traversal is re-initialised for each option so that every getter sees
						// the full term set from its start.
						collectionService.initTermSetTraverse(indexSettingID.toCharArray());
						char[][] termList;
						// getNextTermList returns batches of up to BULK terms and null once the
						// term set is exhausted.
						while ((termList = collectionService.getNextTermList(indexSettingID.toCharArray(), BULK)) != null){
							int len = termList.length;
							TermWeight[][] termWts = new TermWeight[len][];
							for(int j = 0 ; j < len ; j++){
								termWts[j] = getter.get(termList[j]);
								// rowWts counts weight entries, not terms, so a term with no
								// related weights adds 0.
								rowWts += termWts[j].length;
							}
	                    	
							// Each batch is written in one call, with the option string stored
							// alongside the weights.
							relDB.putTermWeight(conn, collectionID, indexSettingID, termList, termWts, option);
							termList = null;termWts = null;
	    					
							if(rowWts >= rowWts10Ths * BULK){
								System.out.println((rowWts10Ths * BULK) + " term relations are saved...");
								rowWts10Ths++;
							}
						}
						System.out.println("complete: indexSetting " + indexSettingID + " (" + option + ") of " + collectionID +" collection - in which total " + rowWts + " term relations are saved.");
					}
					// Auto-commit is restored only on this success path; on failure the connection
					// is simply closed.
					conn.setAutoCommit(auto);
					System.out.println("complete: term-weight list addition.");					
					System.out.println("all complete: term relation condensation is finished.");					
					TaskManager.getInstance().putTaskResult(new TaskResult(DramaTermRelationCondenseReqMsg.this, true, "Drama term relation condensation finished."));
				}
				catch(SQLException e)
				{
					// An SQL failure is logged and reported as a failed TaskResult instead of
					// being rethrown.
					e.printStackTrace();
					System.out.println("Drama term relation condensation is failed.");					
	                TaskManager.getInstance().putTaskResult(new TaskResult(DramaTermRelationCondenseReqMsg.this, false, "Drama term relation condensation failed."));
				}
				catch(IOException e)
				{
					// I/O failures are reported the same way as SQL failures.
					e.printStackTrace();
					System.out.println("Drama term relation condensation is failed.");					
	                TaskManager.getInstance().putTaskResult(new TaskResult(DramaTermRelationCondenseReqMsg.this, false, "Drama term relation condensation failed."));
				}
				finally
				{
					// The connection is closed on every path out of the try, and errors from close
					// are ignored.
					if(conn != null)
					{
						try 
						{
							conn.close();
						}
						catch(SQLException e){}
					}
				}				
			}

			@Override
			public void finalizeRun()
					throws InterruptedException, IRException
			{
				// finalizeRun posts a failed TaskResult, as the catch blocks do.
				System.out.println("Drama term relation condensation is failed.");				
				TaskManager.getInstance().putTaskResult(new TaskResult(DramaTermRelationCondenseReqMsg.this, false, "Drama term relation condensation failed."));
			}						
		
		};
	}

	@Override
	public Transmitable getInstance()
	{
		// Returns a new empty message with no body and taskId at Integer.MIN_VALUE.
		return new DramaTermRelationCondenseReqMsg();
	}

	@Override
	public NxMessage getNxMessage() {
		// The message serves as its own NxMessage.
		return this;	
	}

	@Override
	public void setTaskId(int taskId)
	{
		this.taskId = taskId;
	}

	@Override
	public int getTaskId()
	{
		return this.taskId;
	}

}
