/*
 * Request that asks a node for the snapshot status of one collection and queues the answer. The
 * sender builds it with the collection ID as the only body slot. On the receiving side the
 * runnable reads that ID back through getCollectionID and queries the snapshot manager. It then
 * puts a SnapshotStatusResMsg onto the dispatcher queue, addressed from this node to the admin
 * node and carrying the same jobInfo as the request.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SnapshotStatus;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SnapshotStatusReqMsg extends NxMessage {
  
  public SnapshotStatusReqMsg() {
  }
  
  public SnapshotStatusReqMsg(GlobalIdentifier source,
      GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
    super(false, source, destination, jobInfo, null);
    body = new Message(1);
    
    body.setString(0, collectionID);
  }

  @Override
  public String  getCollectionID() {
    // Slot 0 is where the full constructor stored the ID, so a message made with the blank
    // constructor has no ID until its body is filled.
    return body.getString(0);
  }

  @Override
  public Transmitable getInstance() {
    return new SnapshotStatusReqMsg();
  }
  
  @Override
  public FailOverRunnable extractNxRunnable() {
    FailOverRunnable runnable = new FailOverRunnable() {
      
      @Override
      public void runReal() throws InterruptedException, IRException {
        
        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
        GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
        
        String collectionID = getCollectionID();
        SnapshotStatus status = null;
        try {
          status = SnapshotManager.getInstance().getStatus(collectionID);
          Dispatcher.getInstance().put2Queue(
              new SnapshotStatusResMsg(source, destination, jobInfo, status, true));
        } catch(IRException e) {
          Dispatcher.getInstance().put2Queue(
              new SnapshotStatusResMsg(source, destination, jobInfo, new SnapshotStatus("", new String[]{"-1"}), false));
        }
      }

      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }
    };
    return runnable;
  }

}
