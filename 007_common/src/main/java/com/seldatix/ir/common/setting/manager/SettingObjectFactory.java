/*
 * Builds the server-settings object tree for one server from plain values. Each call makes its own
 * ObjectFactory, creates a ServerSetting, then creates and fills the basic, thread, network,
 * job-scheduler, thread-pool and business sections and attaches each one. The two overloads are
 * the same except that the longer one also stores jianaVersion in the business section. Values are
 * copied as given, with no range checks. The one branch depends on the server group: only groups
 * 65 and 66 receive the sync and alive-check timeouts. JAXBException is rethrown as IRException.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serversetting.ObjectFactory;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;

import javax.xml.bind.JAXBException;

/**
 * Holds no state of its own and serves only as the outer class for the nested factory.
 */
public class SettingObjectFactory {

    /**
     * Stateless static factory, so calls from several threads share nothing through it.
     */
    public static class ServerSettingFactory {
        /**
         * Builds the tree section by section and attaches each part to serverSetting. Parameters
         * are matched by position, and many have the same type, so swapping two int or two long
         * arguments still compiles and silently stores the wrong values.
         */
        static public Object create(int serverGroup, int serverID, String serverDesc, int joinWaitTime, int receiverHandshakeTimeout, int receiverBackLogSize, int externalReceiverBackLogSize, int externalReceiverMaxThread, long externalReceiverTimeout, long ldtTimeout, long receiveSyncTimeout, long checkAliveTimeout, int maxSize, int minSize, long keepAliveTime, String workCacheSize, String businessBufferSize, String searchCacheSize, int searchCacheResultSizeLimit) throws IRException {
            try {
                // A fresh ObjectFactory per call means no factory state is shared between calls.
                ObjectFactory objFactory = new ObjectFactory();

                // Root object; every section built below is attached to it before it is returned.
                ServerSetting serverSetting = objFactory.createServerSetting();

                ServerSettingType.BasicType basicType = objFactory.createServerSettingTypeBasicType();
                basicType.setDescription(serverDesc);
                serverSetting.setBasic(basicType);

                // The thread section carries only the join wait time.
                ServerSettingType.ThreadSettingType threadSettingType = objFactory.createServerSettingTypeThreadSettingType();
                threadSettingType.setJoinWaitTime(joinWaitTime);
                serverSetting.setThreadSetting(threadSettingType);

                // The network section collects the external receiver limits, the timeouts, the
                // server's own group and id, and the receiver handshake and backlog values.
                ServerSettingType.NetworkSettingType networkSettingType = objFactory.createServerSettingTypeNetworkSettingType();
                networkSettingType.setExternalReceiverBackLogSize(externalReceiverBackLogSize);
                networkSettingType.setExternalReceiverMaxThread(externalReceiverMaxThread);
                networkSettingType.setExternalReceiverTimeout(externalReceiverTimeout);
                networkSettingType.setLdtTimeout(ldtTimeout);
                // sync and alive-check timeouts are only set for server groups 65 and 66
                if (serverGroup == 65 || serverGroup == 66) {
                    networkSettingType.setReceiveSyncTimeout(receiveSyncTimeout);
                    networkSettingType.setCheckAliveTimeout(checkAliveTimeout);
                }
                // Group and id are stored for every group. For example, with serverGroup 64 this
                // still stores 64 here, but receiveSyncTimeout and checkAliveTimeout above are
                // dropped.
                networkSettingType.setMyServerGroup(serverGroup);
                networkSettingType.setMyServerId(serverID);
                networkSettingType.setReceiverHandshakeTimeout(receiverHandshakeTimeout);
                networkSettingType.setReceiverBackLogSize(receiverBackLogSize);
                serverSetting.setNetworkSetting(networkSettingType);

                // The job-scheduler section is attached empty; none of the parameters feed it.
                ServerSettingType.JobSchedulerSettingType jobSchedulerSettingType = objFactory.createServerSettingTypeJobSchedulerSettingType();
                serverSetting.setJobSchedulerSetting(jobSchedulerSettingType);

                // No ordering check is made here, so minSize 10 with maxSize 5 is stored as given.
                ServerSettingType.ThreadPoolSettingType threadPoolSettingType = objFactory.createServerSettingTypeThreadPoolSettingType();
                threadPoolSettingType.setKeepAliveTime(keepAliveTime);
                threadPoolSettingType.setMaxSize(maxSize);
                threadPoolSettingType.setMinSize(minSize);
                serverSetting.setThreadPoolSetting(threadPoolSettingType);

                // The cache and buffer sizes are strings, stored unparsed, so their format is not
                // checked here.
                ServerSettingType.BusinessSettingType businessSettingType = objFactory.createServerSettingTypeBusinessSettingType();
                businessSettingType.setWorkCacheSize(workCacheSize);
                businessSettingType.setBusinessBufferSize(businessBufferSize);
                businessSettingType.setSearchCacheSize(searchCacheSize);
                businessSettingType.setSearchCacheResultSizeLimit(searchCacheResultSizeLimit);
                serverSetting.setBusinessSetting(businessSettingType);

                // The declared return type is Object, so callers must cast to ServerSetting to use
                // it.
                return serverSetting;
            } catch (JAXBException e) {
                // The original JAXBException is kept as the cause and the level is set to ERROR.
                throw new IRException(IRException.ERROR, "JAXBException is occurred", e);
            }
        }

        /**
         * Same build as the shorter overload, plus jianaVersion in the business section. Any
         * change to the shared sections must be made in both overloads to keep them equal.
         */
        static public Object create(int serverGroup, int serverID, String serverDesc, int joinWaitTime, int receiverHandshakeTimeout, int receiverBackLogSize, int externalReceiverBackLogSize, int externalReceiverMaxThread, long externalReceiverTimeout, long ldtTimeout, long receiveSyncTimeout, long checkAliveTimeout, int maxSize, int minSize, long keepAliveTime, String workCacheSize, String businessBufferSize, String searchCacheSize, int searchCacheResultSizeLimit, String jianaVersion) throws IRException {
            try {
                ObjectFactory objFactory = new ObjectFactory();

                ServerSetting serverSetting = objFactory.createServerSetting();

                ServerSettingType.BasicType basicType = objFactory.createServerSettingTypeBasicType();
                basicType.setDescription(serverDesc);
                serverSetting.setBasic(basicType);

                ServerSettingType.ThreadSettingType threadSettingType = objFactory.createServerSettingTypeThreadSettingType();
                threadSettingType.setJoinWaitTime(joinWaitTime);
                serverSetting.setThreadSetting(threadSettingType);

                ServerSettingType.NetworkSettingType networkSettingType = objFactory.createServerSettingTypeNetworkSettingType();
                networkSettingType.setExternalReceiverBackLogSize(externalReceiverBackLogSize);
                networkSettingType.setExternalReceiverMaxThread(externalReceiverMaxThread);
                networkSettingType.setExternalReceiverTimeout(externalReceiverTimeout);
                networkSettingType.setLdtTimeout(ldtTimeout);
                // sync and alive-check timeouts are only set for server groups 65 and 66
                if (serverGroup == 65 || serverGroup == 66) {
                    networkSettingType.setReceiveSyncTimeout(receiveSyncTimeout);
                    networkSettingType.setCheckAliveTimeout(checkAliveTimeout);
                }
                networkSettingType.setMyServerGroup(serverGroup);
                networkSettingType.setMyServerId(serverID);
                networkSettingType.setReceiverHandshakeTimeout(receiverHandshakeTimeout);
                networkSettingType.setReceiverBackLogSize(receiverBackLogSize);
                serverSetting.setNetworkSetting(networkSettingType);

                ServerSettingType.JobSchedulerSettingType jobSchedulerSettingType = objFactory.createServerSettingTypeJobSchedulerSettingType();
                serverSetting.setJobSchedulerSetting(jobSchedulerSettingType);

                ServerSettingType.ThreadPoolSettingType threadPoolSettingType = objFactory.createServerSettingTypeThreadPoolSettingType();
                threadPoolSettingType.setKeepAliveTime(keepAliveTime);
                threadPoolSettingType.setMaxSize(maxSize);
                threadPoolSettingType.setMinSize(minSize);
                serverSetting.setThreadPoolSetting(threadPoolSettingType);

                ServerSettingType.BusinessSettingType businessSettingType = objFactory.createServerSettingTypeBusinessSettingType();
                businessSettingType.setWorkCacheSize(workCacheSize);
                businessSettingType.setBusinessBufferSize(businessBufferSize);
                businessSettingType.setSearchCacheSize(searchCacheSize);
                businessSettingType.setSearchCacheResultSizeLimit(searchCacheResultSizeLimit);
                // This is the only line that differs from the shorter overload's tree.
                businessSettingType.setJianaVersion(jianaVersion);
                serverSetting.setBusinessSetting(businessSettingType);

                return serverSetting;
            } catch (JAXBException e) {
                // Wrapped the same way as in the shorter overload.
                throw new IRException(IRException.ERROR, "JAXBException is occurred", e);
            }
        }
    }
}
