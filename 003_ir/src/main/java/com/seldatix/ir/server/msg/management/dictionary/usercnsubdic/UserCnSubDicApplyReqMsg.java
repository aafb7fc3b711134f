/*
 * Carries the built dictionary to one server and applies it there. The sender wraps the DataT in
 * slot 0 of a one-slot body. On the receiving side the runnable reads back isSystem and the
 * dictionary, replaces the system UserCnSub dictionary when isSystem is true, and queues a success
 * reply addressed to the admin server.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.UserCnSubDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;

public class UserCnSubDicApplyReqMsg extends NxMessage {

    /**
     * The empty constructor is what getInstance uses to create a blank message.
     */
    public UserCnSubDicApplyReqMsg() {

    }

    public UserCnSubDicApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, DataT dictionaries) {
        super(false, source, destination, info, new Message(1));
        // The DataT occupies the single body slot that runReal reads back from index 0.
        body.set(0, dictionaries);
    }

    @Override
    public Transmitable getInstance() {
        return new UserCnSubDicApplyReqMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // The reply's source is this server and its destination is the admin server, and it keeps
        // this message's jobInfo.
        return new UserCnSubDicApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
    }

    class UserCnSubDicApply extends FutureFailOverRunnable {

        public UserCnSubDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
            super(source, destination, jobInfo, 'D');
        }

        @Override
        public void runReal() throws InterruptedException, IRException {
            DataT data = (DataT) UserCnSubDicApplyReqMsg.this.body.get(0);
            boolean isSystem = ((BooleanT) data.get("isSystem")).value;
            UserCnSubDictionary dictionary = (UserCnSubDictionary) data.get("dictionary");

            System.out.println("Applying UserCnSubDic");

            CoreService service = CoreService.getInstance();
            // When isSystem is false nothing is replaced, yet the success reply below is still
            // sent.
            if (isSystem)
                service.getSystemDictionaryManager().getSysUserCnSubDicManager().replace(dictionary);

            // The reply carries the same jobInfo, so it is matched to the future the sender
            // registered.
            Dispatcher.getInstance().put2Queue(new UserCnSubDicApplyResMsg(source, destination, jobInfo, true));
            System.out.println("Applying UserCnSubDic finished");
        }
    }
}
