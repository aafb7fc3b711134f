/*
 * A request run on each target server: it reloads the feedback collection and profile references,
 * then queues a success response. Its JobInfo carries the requester's job id and future id, and
 * the response reuses that JobInfo so it can be matched to the requester's future.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.msg.Transmitable;

public class FeedbackCollectionProfileChangeReqMsg extends NxMessage{

    public FeedbackCollectionProfileChangeReqMsg() {
    }

    public FeedbackCollectionProfileChangeReqMsg(final GlobalIdentifier sGid, final GlobalIdentifier dGid, final JobInfo jobInfo) {
        super(false, sGid, dGid, jobInfo, null);
    }

    @Override
    public Transmitable getInstance() {
        return new FeedbackCollectionProfileChangeReqMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {

        return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo) {
            @Override
            public void runReal() throws InterruptedException, IRException {

                System.out.println("Applying changed collection and profile to feedback ");
                // If the reload throws, the exception leaves runReal before the response is
                // queued, so no reply is queued for this request.
                FeedbackReference.getInstance().reloadCollectionProfile();
                // The response always carries true, so a failure can only show up as a missing
                // reply.
                Dispatcher.getInstance().put2Queue(new FeedbackCollectionProfileChangeResMsg(source, destination, jobInfo, true));
                System.out.println("Applying changed collection and profile to feedback finished");
            }

        };
    }

}
