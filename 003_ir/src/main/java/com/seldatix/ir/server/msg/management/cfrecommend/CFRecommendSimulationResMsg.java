/*
 * Carries the CFRecommendResultSet produced by CFRecommendSimulationReqMsg back toward the waiting
 * future. The result sits in slot 0 of a one-slot body, which is where
 * ExtMessageCFRecommendSimulation reads it.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CFRecommendSimulationResMsg extends FutureResMsg {

    @Override
    public Transmitable					getInstance()									{
                                                                                        return new CFRecommendSimulationResMsg();
                                                                                    }

    public CFRecommendSimulationResMsg() {

    }

    public CFRecommendSimulationResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CFRecommendResultSet cfResultSet) {
        // The super constructor is given a null body, which is replaced at once by the one-slot
        // message holding the result set. That result set may itself be null.
        super(source, destination, jobInfo, null);
        
        Message message = new Message(1);
        message.set(0, cfResultSet);
        super.setBody(message);
    }

}
