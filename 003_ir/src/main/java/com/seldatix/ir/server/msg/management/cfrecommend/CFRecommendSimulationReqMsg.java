/*
 * Runs a collaborative-filtering recommendation query against one collection on the node that
 * receives this message, then replies with the results. The body holds one DataT with a
 * "collectionID" string and a "cfRecommendReq" request object, as built by
 * ExtMessageCFRecommendSimulation. Once the collection ID has been read, the runnable asks that
 * collection's CFRecommendManager for an item list. It then dispatches a
 * CFRecommendSimulationResMsg from a finally block, and that reply carries a null result set when
 * the lookup failed.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.core.recommend.service.CFRecommendManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class CFRecommendSimulationReqMsg extends NxMessage {
    
    public CFRecommendSimulationReqMsg() {}
    
    /**
     * The body has a single slot. Slot 0 must hold a DataT with the two keys that the runnable's
     * helpers read back.
     */
    public CFRecommendSimulationReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data) {
        super(false, source, destination, jobInfo, new Message(1));
        body.setData(0, data);
    }
    
    public FailOverRunnable extractNxRunnable() {
        // The jobInfo given here is the one built by the external handler around its future id,
        // and it is handed on to the reply so the reply reaches that future.
        return new FutureFailOverRunnable(destination, source, jobInfo) {
            @Override
            public void runReal() throws IRException, InterruptedException {
                CFRecommendResultSet cfResultSet = null;
                String collectionID = getCollectionID();
                
                try {
                    CFRecommendReq cfRecommendReq = getRecommendReq();
                    CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
                    
                    CFRecommendManager cfManager = collectionService.getCFRecommend();
                    cfResultSet = cfManager.getItemList(cfRecommendReq);
                } catch (Exception e) {
                    // A failure anywhere in the lookup is wrapped together with the collection ID.
                    // If getCollectionService yields null, the call to getCFRecommend throws and
                    // ends up here as well.
                    throw new IRException(IRException.ERROR, "Cannot search CFRecommend Data :(" + collectionID + ")", e);
                } finally {
                    // The reply is sent in finally, so the requester is answered after a failed
                    // lookup too. In that case cfResultSet is still null.
                    Dispatcher.putMessageIfAvailable(new CFRecommendSimulationResMsg(source, destination, jobInfo, cfResultSet));
                }
            }
            
            private String getCollectionID() {
                // The casts expect slot 0 to be a DataT and "collectionID" to map to a StringT.
                // Any other type throws ClassCastException.
                DataT data = (DataT) CFRecommendSimulationReqMsg.this.body.get(0);
                return ((StringT) data.get("collectionID")).value;
            }
            
            private CFRecommendReq getRecommendReq() {
                DataT data = (DataT) CFRecommendSimulationReqMsg.this.body.get(0);
                return (CFRecommendReq) data.get("cfRecommendReq");
                
            }
        };
    }

    @Override
    public Transmitable getInstance() {
        return new CFRecommendSimulationReqMsg();
    }

}
