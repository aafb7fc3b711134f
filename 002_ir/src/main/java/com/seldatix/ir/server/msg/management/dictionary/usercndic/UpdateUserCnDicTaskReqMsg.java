/*
 * Runs as a registered task that applies user compound noun dictionary text from its request data
 * to every server named in the settings. It records the outcome both in TaskManager and in the job
 * result store. runReal reads the "dic" string and the server names, then calls sendDictionaries.
 * That method sends one UpdateUserCnDicReqMsg per server, waits for all replies and writes a
 * success or failure result. ExtMessageNetApplyUserCnDic builds the request that names this class
 * and passes on the data it received.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class UpdateUserCnDicTaskReqMsg extends AbstractTaskExtDBMessage {
    public UpdateUserCnDicTaskReqMsg() {}

    /**
     * Returns a fresh empty instance; all request data comes from m_ExtRequest when the task runs.
     */
    @Override
    public Transmitable getInstance() {
        return new UpdateUserCnDicTaskReqMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            // sendDictionaries increments errorCnt, and runReal's finally block reads it again to
            // choose which outcome to print.
            int errorCnt = 0;

            @Override
            public void runReal() throws IRException, InterruptedException {
                boolean success = false;
                System.out.println("User Compound Noun dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                try {
                    DataT data = (DataT) m_ExtRequest;
                    String cnDicVal = ((StringT) data.get("dic")).value;
                    // Unlike the database-driven update, the targets come from configured server
                    // names rather than NetworkManager's server set, and the dictionary text is
                    // used as given.
                    String[] serverNames = SettingManagerClient.getInstance().getServerNames();

                    success = sendDictionaries(serverNames, cnDicVal); 
                }
                finally
                {
                    if(success && errorCnt==0) System.out.println("User Compound Noun dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    else System.out.println("User Compound Noun dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                }
            }

            private boolean sendDictionaries(String[] serverNames, String cnDictionaries) throws InterruptedException, IRException {
                FutureData[] futureList = new FutureData[serverNames.length];
                JobInfo[] jobInfoList = new JobInfo[serverNames.length];
                Message[] futureDataList = new Message[serverNames.length];

                String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting().getJianaVersion();
                // An empty version setting gives an empty postfix and "5" gives "_5", which is
                // sent unchanged to each server.
                String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;

                // Each future is registered and bound to a JobInfo first, so every request sent in
                // the next loop carries a job id and a future id for its reply.
                for (int i = 0; i < serverNames.length; i++) {
                    futureList[i] = new FutureData("UserDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }

                for (int i = 0; i < serverNames.length; i++) {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);

                    UpdateUserCnDicReqMsg reqMsg = new UpdateUserCnDicReqMsg(source, destination, jobInfoList[i], cnDictionaries, versionPostfix);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                // Waits on all futures together with timeout 1800000. A future with errorCode
                // above zero then counts as answered, and any other adds one to errorCnt and its
                // name to errorStream. For example, three names with two answering give errorCnt
                // 1.
                FutureData.take(futureList, 1800000L);
                String errorStream = "Servers ";
                for (int i = 0; i < serverNames.length; i++) {
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = futureList[i].extractData();
                    } else {
                        errorCnt++;
                        errorStream += "[" + serverNames[i] + "] ";
                    }
                }
                // One failed server fails the whole task. The job result gets status 'E' with a
                // fixed message, and the list of failed servers goes only to stderr and the
                // TaskResult.
                if (errorCnt > 0) {
                    System.err.println("Fail to send: " + errorStream);
                    TaskManager.getInstance()
                    .putTaskResult(
                            new TaskResult(UpdateUserCnDicTaskReqMsg.this, false, errorStream + " " + errorCnt
                                    + "servers failed to update User Compound Noun dic."));
                    putResult2DB(UpdateUserCnDicTaskReqMsg.this.jobId, 'D', 'E', "User Compound Noun dictionary apply failed.");
                    return false;
                }
                // Status 'A' is written only when errorCnt is zero, that is when every server
                // answered within the wait.
                TaskManager.getInstance().putTaskResult(
                        new TaskResult(UpdateUserCnDicTaskReqMsg.this, true,
                                "User Compound Noun dic update finished."));
                putResult2DB(UpdateUserCnDicTaskReqMsg.this.jobId, 'D', 'A', "User Compound Noun dictionary apply finished.");
                return true;
            }

            // Records failure in both places with the same 'E' status and message used by a failed
            // send, so the job result store shows the two cases alike.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                TaskManager.getInstance().putTaskResult(
                        new TaskResult(UpdateUserCnDicTaskReqMsg.this, false, "User Compound Noun dic update failed."));
                putResult2DB(UpdateUserCnDicTaskReqMsg.this.jobId, 'D', 'E', "User Compound Noun dictionary apply failed.");
            }

        };
    }
}
