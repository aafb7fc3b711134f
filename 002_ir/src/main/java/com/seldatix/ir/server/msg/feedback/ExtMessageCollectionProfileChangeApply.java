/*
 * Handles an external request to make every known server reload the collection and profile
 * settings used for feedback. runReal copies the gids from NetworkManager into an array.
 * sendMessage sends one FeedbackCollectionProfileChangeReqMsg per gid, each with its own future,
 * and waits for the replies. The outcome goes back to the external caller as a boolean, and the
 * result is then logged.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.util.Set;

public class ExtMessageCollectionProfileChangeApply extends ExtNetMessage {

    public ExtMessageCollectionProfileChangeApply() {
    }

    @Override
    public Transmitable getInstance() {
        return new ExtMessageCollectionProfileChangeApply();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {

        return new ExtFailOverRunnable(this) {

            // Counts destinations whose future did not report success. It is a field of the
            // runnable, so sendMessage adds to it and runReal reads it afterwards.
            int errorCnt = 0;

            @Override
            public void runReal() throws InterruptedException, IRException {
                System.out.println(new StringBuilder("Changing feedback status information to feedback start : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
                final Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                // Copying the set into an array gives each destination a fixed index, shared by
                // the future, JobInfo and request arrays.
                GlobalIdentifier gids[] = new GlobalIdentifier[serverlist.size()];
                int i=0;
                for(GlobalIdentifier gid : serverlist){
                    gids[i] = gid;
                    i++;
                }

                boolean check = sendMessage(gids);

                // The client gets TRUE only when errorCnt is 0, meaning every destination reported
                // success.
                ExtMessageCollectionProfileChangeApply.this.send(new ExtResponse(
                        0,
                        check ? BooleanT.TRUE : BooleanT.FALSE));

                if(!check || errorCnt != 0)
                    System.out.println(new StringBuilder("Changing feedback status information to feedback failed : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
                else
                    System.out.println(new StringBuilder("Changing feedback status information to feedback finished : ").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());    
            }

            private boolean sendMessage(GlobalIdentifier[] gids) throws InterruptedException{
                int destinations = gids.length;

                // request future
                FutureData[] futureList = new FutureData[destinations];

                // new job info for response
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                for (int idx = 0; idx < destinations; ++idx) {
                    futureList[idx] = new FutureData("ChangingFeedbackStatus", idx);
                    // Every future is registered before the first request is dispatched, so each
                    // request carries the id of a future that already exists.
                    final int futureId = addFuture(futureList[idx]);
                    jobInfoList[idx] = new JobInfo(this.getJobID(), futureId);
                }

                for (int idx = 0; idx < destinations; ++idx) {
                    final GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    final FeedbackCollectionProfileChangeReqMsg reqMsg = new FeedbackCollectionProfileChangeReqMsg(source, gids[idx], jobInfoList[idx]);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                // 1 * 60 * 30 * 1000 ms is 1,800,000 ms, a thirty-minute wait for the replies.
                final long timeOut = 1 * 60 * 30 * 1000;
                FutureData.take(futureList, timeOut);

                for (int idx = 0; idx < destinations; ++idx) {
                    // Success here means an error code above zero; a code of zero or below adds to
                    // errorCnt.
                    if(futureList[idx].errorCode() > 0){
                        futureDataList[idx] = futureList[idx].extractData();
                    }else{
                        errorCnt++;
                    }
                }

                return (errorCnt == 0) ? true : false;
            }
        };
    }
}
