/*
 * Fetches a page of keys from one index of a collection and replies with them. The request body
 * holds a KeyListReqT in slot 0. The runnable reads its collection, trimmed index ID and keyword,
 * start and length, and asks IndexManager for the key list. It then sends an IndexKeyResMsg back
 * with source and destination reversed.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.KeyListReqT;
import com.seldatix.ir.common.msg.ext.body.index.KeyListResT;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexKeyReqMsg extends NxMessage 
{

	public IndexKeyReqMsg() {
	}
    
    public IndexKeyReqMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, KeyListReqT keyListReq)
    {
        super( false, source, destination, jobInfo, null );
        
        body = new Message( 1 );
        body.set( 0, keyListReq );
    }

	@Override
	public Transmitable getInstance() {
		return new IndexKeyReqMsg();
	}
	
	public KeyListReqT getKeyListReq() {
        return (KeyListReqT) body.get( 0 );
    }

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new FailOverRunnable() {

			public void runReal() throws IRException,
					InterruptedException {
				
				KeyListReqT keyListReq = IndexKeyReqMsg.this.getKeyListReq();

                String collectionID = keyListReq.getCollectionID();
				// Both the index ID and the keyword are trimmed before the lookup, so surrounding
				// spaces do not affect the match.
				char[] indexID = keyListReq.getIndexID().trim().toCharArray();
				char[] keyword = keyListReq.getKeyword().trim().toCharArray();
				int start = keyListReq.getStart();
				int length = keyListReq.getLength();
				KeyListResT result = null;
				
				IndexManager indexManager = CoreService.getInstance().getCollectionService(collectionID).getIndex();
				
				try{
					// An IRException from the key lookup is sent as an alert, and result stays
					// null.
					char[][] keywords = indexManager.getIndexKeyList(indexID, keyword, start, length);
					
					result = new KeyListResT( keywords );
				}catch(IRException e){
					Dispatcher.putMessageIfAvailable( AlertingReqMsg.create( e ) );
					return;
				}finally{
					IndexKeyResMsg resMsg = new IndexKeyResMsg(IndexKeyReqMsg.this.destination, IndexKeyReqMsg.this.source, IndexKeyReqMsg.this.jobInfo, result);
					Dispatcher.putMessageIfAvailable( resMsg );
				}

			}
			
			// Nothing to clean up after the run.
			public void finalizeRun() throws InterruptedException,
					IRException {				
			}
		};
	}
	
}
