/*
 * Loads the most frequent index keywords of one collection field from a term-frequency file into
 * the database, then replies to the requester with success or failure. The body holds three slots:
 * collection ID, index field and a full-build flag. runReal builds the file path from the
 * collection's base directory and sequence, reads at most 999 lines of keyword and count pairs,
 * inserts each one with its rank, and then releases the connection and the reader. Any failure
 * becomes an alert plus a failed MaxFreqIndexKeywordBuildResMsg instead of a thrown exception, and
 * finalizeRun also sends a failed reply.
 */
package com.seldatix.ir.server.msg.management.idxkeyfreq;

import com.seldatix.ir.common.database.handler.idxkeyfreq.MaxFreqIndexKeywordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class MaxFreqIndexKeywordBuildReqMsg extends NxMessage {

	private static final String TERM_FREQ	= "termfreq";
	private static final String EOJ_TXT     = "eojCount";
	
	public MaxFreqIndexKeywordBuildReqMsg() {
	}

	public MaxFreqIndexKeywordBuildReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String indexField, boolean isFull) {
		super(source, destination, jobInfo);

		// The slot order 0, 1, 2 must match the getString and getBoolean indexes that runReal
		// reads back.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setString(1, indexField);
		body.setBoolean(2, isFull);
	}

	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
    		public void runReal() throws InterruptedException, IRException {
				// The loop stops once numRank reaches this value, so the highest rank ever
				// inserted is 999.
				int maxRank = 1000;

				String collectionID = body.getString(0);
				String indexField = body.getString(1);
                boolean isFull = body.getBoolean(2);
                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				String baseDir = (cs.getBaseDirectory());
				
				// build the eojCount file path
				int sequence = cs.getSequence();
				String eojTxtPath = "";
				// The sequence is added to the directory name only when it is positive: sequence 2
				// gives baseDir/index2/, and sequence 0 gives baseDir/index/. The '.eojCount'
				// suffix is then added to the file name returned by CollectionFileNames.
				eojTxtPath = CollectionFileNames.getIndexTermFreqFile(baseDir + File.separator + "index" + (sequence > 0 ? sequence : "") + File.separator, indexField, isFull);
				eojTxtPath = eojTxtPath + "." + EOJ_TXT;
				
				BufferedReader reader = null;
				String line = null;
				int numRank = 1;
				
				Connection conn = null;
				try {
					try {
						conn = ConnectionFactory.getConnection();
						
						// The previous autocommit mode is saved so it can be restored after the
						// loop. Autocommit is forced on meanwhile, so each insert is committed by
						// itself.
						boolean commit =conn.getAutoCommit();
						conn.setAutoCommit(true);
						
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(eojTxtPath)));
						// Each line is split on whitespace: the first token is the keyword and the
						// second is its count.
						while ((line = reader.readLine()) != null && numRank < maxRank) {
							StringTokenizer strTok = new StringTokenizer(line);
							
							String indexKeyword = strTok.nextToken();	
							// A line with fewer than two tokens, or with a count that is not a
							// number, throws an unchecked exception. That exception skips the
							// inner catches and reaches the outer catch, which ends in an alert
							// and a failed reply.
							int count = Integer.parseInt(strTok.nextToken());
							
			        		try{
			        		    MaxFreqIndexKeywordDB.insert(conn, collectionID, indexField, indexKeyword, numRank, count);
			        		} catch (SQLException e) {
			        			System.out.println("SQLException while writing an entity to DB. " + collectionID + "-" + indexField + "-" + indexKeyword);
			        			e.printStackTrace();
			        		}
			        		
			        		// The rank goes up even when the insert failed, so the ranks stored in
			        		// the database can have gaps.
			        		numRank++;
			        		
						}
						conn.setAutoCommit(commit);
						reader.close();
						// The reader is set to null so the finally block does not close it a
						// second time.
						reader = null;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						throw new IRException("Cannot find eoj_count.txt to the corresponding collection [" + collectionID + "].", ProfileKey.getKey(collectionID), e);
					} catch (IOException e) {
						e.printStackTrace();
						throw new IRException("IOException while reading a line from eoj_count.txt to the corresponding collection [" + collectionID + "].", ProfileKey.getKey(collectionID), e);
					} catch (SQLException e) {
	                    e.printStackTrace();
	                    throw new IRException("SQLException while writing an entity to DB. ", ProfileKey.getKey(collectionID), e);
					} finally {
						// This runs on every path, so the connection is returned whether the load
						// finished or failed.
						if (conn != null) {
							ConnectionFactory.release(conn);
							conn = null;
						}
						
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
	                // Reply successful ACK
	                Dispatcher.getInstance().put2Queue(new MaxFreqIndexKeywordBuildResMsg(source, destination, jobInfo, true));
				} catch (Exception e) {
					// Alert and reply failure instead of propagating
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException("Error is occured while MaxFreqIndex-keywords are uploading.", e)));
					// The outer catch also receives the IRExceptions thrown by the inner catches,
					// so runReal never throws them. The alert and this failed reply take their
					// place.
					MaxFreqIndexKeywordBuildResMsg message = new MaxFreqIndexKeywordBuildResMsg(source, destination, jobInfo, false);
					Dispatcher.putMessageIfAvailable(message);
				}
			}

            @Override
    		public void finalizeRun() throws InterruptedException, IRException {
                    // This sends the same failed reply that the outer catch of runReal sends.
                    MaxFreqIndexKeywordBuildResMsg message = new MaxFreqIndexKeywordBuildResMsg(source, destination, jobInfo, false);
                    Dispatcher.putMessageIfAvailable(message);
            }
			
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new MaxFreqIndexKeywordBuildReqMsg();
	}
}
