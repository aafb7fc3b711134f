/*
 * Listens on this server's external port and passes each accepted socket to a receiver pool. The
 * constructor finds the port from the server-list entry matching the configured group and id,
 * binds with the configured backlog and creates the pool. A failure there closes the socket and
 * raises a fatal IRException. runReal accepts until shutdown, counting sockets the pool refuses
 * into a denial counter that getAndResetDenial reads and clears under its own lock. Shutdown
 * closes the server socket to break a blocked accept, and finalizeRun also closes the pool.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/**
 * Accepts external connections and hands them to the receiver pool.
 */
public class NetworkExtReceiverAcceptor extends NxThread {
    private ServerSocket serverSocket;
    private final int BACK_LOG_SIZE;
    private NetworkExtReceiverPool receiverPool;
    /**
     * Guards denial, which the accept thread increments and another thread reads and zeroes.
     */
    Object denialLock = new Object();
    int denial;

    public NetworkExtReceiverAcceptor() throws IRException, InterruptedException {
        super(true);
        
        ILogger logger = LoggerRegister.getInstance().getSystemLogger();
        
        setName("NetworkExtReceiverAcceptor");

        ServerSettingType.NetworkSettingType setting = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting();
        int myGroup = setting.getMyServerGroup();
        int myId = setting.getMyServerId();
        // getServerInfo returns null when nothing matches, so the configured group and id must
        // exist in the server list.
        int port = getServerInfo(myGroup, myId).getPort();        
        BACK_LOG_SIZE = setting.getExternalReceiverBackLogSize();
        
        logger.info("NetworkExtReceiverAcceptor: server socket tries to bind="
                + port);

        InetSocketAddress isa = new InetSocketAddress(port);
        try {
            // Create new Acceptor
            serverSocket = new ServerSocket();
            // The reuse option only takes effect if set before bind, and it lets a restart bind a
            // port still in TIME_WAIT.
            serverSocket.setReuseAddress(true);
            // The backlog bounds how many completed connections can wait for accept.
            serverSocket.bind(isa, BACK_LOG_SIZE);

            // Make Connection Pool
            this.receiverPool = new NetworkExtReceiverPool();
        } catch (Exception e) {
            e.printStackTrace();
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
                serverSocket = null;
            }
            
            throw new IRException(IRException.FATAL,
                    "Cannot create a server socket at port: " + port, e);
        }
        logger.info("NetworkExtReceiverAcceptor: server socket bound=" + port);
    }

    /**
     * Scans groups in list order and, inside each group with a matching id, its servers in order.
     * The first match is returned, and null means none was found.
     */
    private Server getServerInfo(int group, int id) {
        ServerList serverList =SettingManagerClient.getInstance().getServerList();
        List<Group> lists =  serverList.getGroup();
        
        for ( int i = 0; i < lists.size(); i++ ) {
        	if ( lists.get(i).getId() == group ) {
        		for ( int j = 0; j < lists.get(i).getServer().size(); j++ ) {
        			if ( lists.get(i).getServer().get(j).getId() == id ) {
        				return lists.get(i).getServer().get(j);
        			}
        		}
        	}
        }
        
		return null;
	}

    @SuppressWarnings("resource")
    @Override
    public void runReal() throws IRException, InterruptedException {
        ILogger m_Logger = NxLoggerFactory.getInstance().getExtNetworkLogger();

        NetworkManager.getInstance().getMyGid();
        NetworkManager.getInstance().getMyGid();

        while (!this.shutdownRequested) {
            try {
                assert (serverSocket != null) : "ExtReceiver serverSocket is null";
                Socket socket = serverSocket.accept();
                m_Logger.info("NetworkExtReceiverAcceptor, connected. " + socket);

                System.out.println("# External connection established from : " + socket.getInetAddress());

                // A socket the pool refuses only increments denial.
                boolean assigned = receiverPool.assignConnection(socket);
                if (!assigned) {
                    synchronized (denialLock) {
                        ++denial;
                    }
                }
            } catch (IOException ie) {
                IRException ne = new IRException(IRException.ERROR,
                        "An IOException is occurred during accepting external request.",
                        ie);

                // Closing the server socket during shutdown makes accept throw, so that case ends
                // the loop. Otherwise the error is sent as an alert and accepting resumes.
                if (this.shutdownRequested)
                    throw ne;

                Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
            }
        }
    }

    @Override
    public void shutdownAfterJobDone() throws InterruptedException {
        shutdownRequested = true;
        if (serverSocket != null) {
            try {
                // Closing unblocks a thread waiting in accept.
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        super.shutdownAfterJobDone();
    }

    @Override
    public void shutdownNow() throws InterruptedException {
        shutdownRequested = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        super.shutdownNow();
    }

    @Override
    public void finalizeRun() throws InterruptedException {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }

        receiverPool.close();
        receiverPool = null;
    }

    public NetworkExtReceiverPool getReceiverPool() {
        return receiverPool;
    }

    /**
     * Example: three refused sockets since the last call return 3 and leave the count at 0.
     */
    final public int getAndResetDenial() {
        int v;
        synchronized (denialLock) {
            v = denial;
            denial = 0;
        }
        return v;
    }
    
    /**
     * Works only while the pool exists, between construction and finalizeRun.
     */
    public void setExternalReceiverMaxThread( int externalReceiverMaxThread ) {
    	receiverPool.setMaxThreadSize(externalReceiverMaxThread);
    }
}
