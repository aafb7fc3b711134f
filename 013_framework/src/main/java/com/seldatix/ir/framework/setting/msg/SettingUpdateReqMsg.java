/*
 * Carries one setting to another node and applies it there. The sender packs a prefix, file name
 * and SettingManager into the message body. On the receiving side the runnable unpacks them and
 * registers the setting in the local SettingManagerClient under a SettingKey made from prefix and
 * file name. It then dispatches a SettingUpdateResMsg back to the sender.
 */
package com.seldatix.ir.framework.setting.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SettingUpdateReqMsg extends NxMessage {

    /**
     * Leaves body unset; getInstance uses this to create blank instances.
     */
    public SettingUpdateReqMsg() {

    }

    public SettingUpdateReqMsg(GlobalIdentifier source,
            GlobalIdentifier destination, JobInfo jobInfo, String prefix, String fileName, SettingManager settingManager) {
        super(false, source, destination, jobInfo, null/* 요청메시지에서는 null */);

        // Slot order (0 prefix, 1 file name, 2 SettingManager) must match the indices runReal
        // reads back.
        body = new Message(3);
        body.setString(0, prefix);
        body.setString(1, fileName);
        body.set(2, settingManager);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                // Body slots are read in the same order the sending constructor filled them.
                String prefix = body.getString(0);
                String fileName = body.getString(1);
                SettingManager settingManager = (SettingManager) body.get(2);

                //1. SettingManagerClient 업데이트
                SettingKey key = new SettingKey(prefix, fileName);
                // Stores the package name and the setting object from the received SettingManager,
                // not the manager itself.
                SettingManagerClient.getInstance().addSetting(key, settingManager.getPackageName(), settingManager.getSettingObject());

                //2. 응답메시지 전송
                SettingUpdateResMsg resMsg = new SettingUpdateResMsg(source, destination, jobInfo, true);
                Dispatcher.putMessageIfAvailable(resMsg);
            }

        };
    }

    @Override
    public Transmitable getInstance() {
        return new SettingUpdateReqMsg();
    }
}
