/*
 * Handles an external request for the cluster's server list, with optional liveness flags. The
 * runnable reads the configured groups from the setting manager and collects each server outside
 * the admin node's group. When isActiveRequested is true, each server's isActive flag comes from
 * isAlives; otherwise each flag is false. The response is a DataT whose serverlist array puts this
 * node's own entry first, marked active, followed by the collected servers in configuration order.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.NetworkServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtMessageGetServerList extends ExtNetMessage {

  public Transmitable getInstance() {
    return new ExtMessageGetServerList();
  }
  
  /**
   * Reads the flag from slot 0 of the request message. A null request counts as true, so liveness
   * is checked.
   */
  public boolean isActiveRequested() {
    Message messageFromClient = (Message) m_ExtRequest;
    if( messageFromClient != null ){
      return messageFromClient.getBoolean(0);
    }else{
      return true;
    }
  }

  public ExtFailOverRunnable extractNxRunnable() {
    ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {

      @Override
      public void runReal() throws IRException, InterruptedException {
        
        ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
        NetworkManager networkManager = NetworkManager.getInstance();
        
        List<NetworkServer> serverLists = new ArrayList<NetworkServer>();
        
        List<Group> serverGroups = serverListSetting.getGroup();
        for (Group group : serverGroups) {
          List<Server> servers = group.getServer();
          int sGroup = group.getId();
          // Every server in the admin node's group is skipped. Entry 0 below is filled from this
          // node's own record instead.
          if( sGroup != NetworkManager.getInstance().getAdminGid().getServerGroup() ){
            for(Server server : servers){
              String serverName = server.getName();
              int sId = server.getId();
              String ip = server.getIp();
              int port = server.getPort();
              NetworkServer serverInfo = new NetworkServer(serverName, sGroup, sId, ip, port);
              serverLists.add(serverInfo);
            }
          }
        }
        
        // One extra slot is reserved for this node's entry. With two collected servers the array
        // has length 3, and indices 1 and 2 hold them.
        Transmitable[] serverList = new Transmitable[serverLists.size()+1];
        
        Map<GlobalIdentifier, Boolean> serverStatsMap = new HashMap<GlobalIdentifier, Boolean>();
        int serverListSize = serverLists.size();
        if( isActiveRequested() ){
          HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();
          for(int i = 0; i < serverListSize; i++){
            // Keys are rebuilt from group and id, so lookups into the alive map match only if
            // GlobalIdentifier compares by those values.
            GlobalIdentifier gid = new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId());
            serverStatsMap.put(gid, serverAliveCheckMap.get(gid));
          }
        }else{
          // Without a liveness request, no check is made and each server is reported inactive.
          for(int i = 0; i < serverListSize; i++){
            serverStatsMap.put(new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId()), false);
          }
        }
        //DataT serverInfo, serverList, adminInfo
        DataT adminServerInfo = new DataT(6);
        // Entry 0 comes from this node's own record, and its isActive is fixed to true with no
        // check.
        NetworkServer myServer = networkManager.getServer(networkManager.getMyGid());
        adminServerInfo.put("group", new IntegerT(myServer.getServerGroup()));
        adminServerInfo.put("id", new IntegerT(myServer.getServerId()));
        adminServerInfo.put("ip", new StringT(myServer.getIp()));
        adminServerInfo.put("port", new IntegerT(myServer.getPort()));
        adminServerInfo.put("name", new StringT(myServer.getName()));
        adminServerInfo.put("isActive", BooleanT.TRUE);
        serverList[0] = adminServerInfo;
        
        for(int i = 0; i < serverListSize; i++){
          DataT serverInfo = new DataT(6);
          NetworkServer server = serverLists.get(i);
          // The key is rebuilt the same way as when the status map was filled, so the lookup finds
          // the flag stored for this server.
          GlobalIdentifier gid = new GlobalIdentifier(serverLists.get(i).getServerGroup(), serverLists.get(i).getServerId());
          serverInfo.put("group", new IntegerT(server.getServerGroup()));
          serverInfo.put("id", new IntegerT(server.getServerId()));
          serverInfo.put("ip", new StringT(server.getIp()));
          serverInfo.put("port", new IntegerT(server.getPort()));
          serverInfo.put("name", new StringT(server.getName()));
          serverInfo.put("isActive", BooleanT.valueOf(serverStatsMap.get(gid)));
          serverList[i+1] = serverInfo;
        }
        
        DataT responseData = new DataT();
        responseData.put("serverlist", new ArrayT(serverList));
        
        ExtResponse response = new ExtResponse(1, responseData);
        send(response);
      }
    };

    return runnable;
  }

}
