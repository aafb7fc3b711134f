/*
 * Changes the address of an existing server and replaces its server setting, reporting success as
 * a boolean. The stored server list is read, its entry for the given group and ID gets the new IP
 * and port, and the list is written back. The server setting is then replaced under a key built
 * from the request's server name. The reply is sent from a finally block, so any failure yields
 * false while the exception propagates.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ReqModifyServerT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.ServerListSettingManager;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageModifyServer extends ExtNetMessage
{

    @Override
    public Transmitable getInstance()
    {
        return new ExtMessageModifyServer();
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws InterruptedException, IRException
            {
                boolean success = false;
                try
                {
                    ReqModifyServerT requestData = (ReqModifyServerT) (Object) m_ExtRequest;

                    int serverGroup = requestData.getServerGroup();
                    int serverID = requestData.getServerID();
                    String serverIP = requestData.getServerIP();
                    int serverPort = requestData.getServerPort();
                    ServerSetting serverSetting = requestData.getServerSetting();
                    // The name is used only to key the server setting; the list entry is found by
                    // group and ID alone, and the name is not passed to the list change.
                    String serverName = requestData.getServerName();

                    SettingKey slsk = SettingKey.createServerListKey();
                    Object sls = SettingManagerServer.getInstance().getSettingObject(slsk);
                    ServerListSettingManager slsm = ServerListSettingManager.readFromObject(sls);
                    slsm.modifyServer(serverGroup, serverID, serverIP, serverPort);

                    // The list is written back before the server setting, so if the second write
                    // fails the address change stays stored while the reply says false.
                    SettingManagerServer.getInstance().modifySetting(slsk, slsm.getSettingObject());

                    SettingKey ssk = SettingKey.createServerSettingKey(serverName);
                    SettingManagerServer.getInstance().modifySetting(ssk, serverSetting);



                    success = true;
                }
                finally
                {
                    send(new ExtResponse(1, new BooleanT(success)));
                }
            }
        };
    }

}
