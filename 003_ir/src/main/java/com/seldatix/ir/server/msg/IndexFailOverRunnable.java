/*
 * Decides whether index failover work may proceed for a collection, replaces a dead master with a
 * live mirror, and prepares mirror-delayed index updates. isFeasible passes collections without a
 * mirror setting and mirror-delayed ones, and otherwise defers to isAvailable, which checks one
 * liveness snapshot from isAlives() against each collection's residence servers.
 * replaceMasterServer and preparedUpdateIndex each register a FutureData, put its ID into the
 * JobInfo of a request message, dispatch the message and call take() before reading the reply. The
 * mirror-delay and replace-master flags are resolved from the collection value and the global
 * index failover setting.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.msg.management.failover.index.MasterServerChangeReqMsg;
import com.seldatix.ir.server.msg.management.failover.index.PreparedUpdateIndexReqMsg;
import com.seldatix.ir.server.taskmanager.IndexAvailability;
import com.seldatix.ir.util.msg.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class IndexFailOverRunnable extends ServerFailOverRunnable {

    public static final String SETTING_INHERIT = "INHERIT";
    public static final String SETTING_TRUE = "TRUE";
    public static final String SETTING_FALSE = "FALSE";
    /**
     * Order value that electMaster skips; since sorting is ascending, such mirrors sort ahead of
     * positive orders and are passed over.
     */
    public static final int EXCLUDE_SERVER = -1;

    public IndexFailOverRunnable() {
        this('I');
    }

    public IndexFailOverRunnable(char jobType) {
        super(jobType);
    }

    /**
     * Builds availability for every configured collection, not only collectionID, from a single
     * isAlives() snapshot, then looks up the requested one in IndexAvailability.
     */
    public boolean isAvailable(String collectionID) throws InterruptedException, IRException {

        IndexAvailability indexAvailability = new IndexAvailability();
        List<String> collectionList = CoreSettingService.getInstance().getCollectionList();

        HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();

        for(String collection : collectionList) {

            GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collection);
            boolean isAlive = true;
            for (int g = 0; g < gids.length; g++) {
                Boolean current = serverAliveCheckMap.get(gids[g]);
                // A server absent from the alive map counts as dead, so one unreported residence
                // server makes the whole collection unavailable; a collection with an empty
                // residence array stays available.
                if(current == null || !current) {
                    isAlive = false;
                    break;
                }
            }

            indexAvailability.insert(collection, isAlive ? Boolean.TRUE : Boolean.FALSE);
        }

        return indexAvailability.isAvailable(collectionID);
    }

    public boolean isFeasible(String collectionID) throws IRException, InterruptedException {
        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        MirrorSettingType mirrorSetting = collectionSetting.getMirrorSetting();

        boolean isFeasible = false;

        if(mirrorSetting == null) {
            isFeasible = true;
        } else {    //case : mirror 존재 하는 경우
            // A mirror-delayed collection is feasible without any liveness check.
            boolean isMirrorDelay = isMirrorDelay(collectionID);
            if(isMirrorDelay) {
                System.out.println("[" + collectionID + "] " + "collection use mirror-delay.");
                isFeasible = true;
            } else {
                isFeasible = isAvailable(collectionID);
            }
        }

        return isFeasible;
    }

    /**
     * Returns false only for a mirrored collection whose configured master server is not alive;
     * single collections always pass.
     */
    public boolean checkMasterServer(String collectionID) throws IRException, InterruptedException {
        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        String masterServer = collectionSetting.getServer();
        boolean isSingle = (collectionSetting.getMirrorSetting() == null);

        if(!isSingle && !isAlive(NetworkManager.getInstance().getServerGid(masterServer)) ) {
            return false;
        }
        return true;
    }

    public boolean replaceMasterServer(String collectionID, boolean isUpdate) throws IRException, InterruptedException {

        // On an update, a stored setting that differs from the running collection service's
        // setting aborts before any message is sent.
        if(isUpdate && !validateSetting(collectionID)) {
            System.out.println("["+collectionID+"] " + "Cannot replace master server. Setting equality check ERROR.");
            return false;
        }

        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        String sourceServer = collectionSetting.getServer();
        // False when the collection has no mirror setting or replace-master resolves to false; the
        // method then returns false without electing.
        boolean isReplaceMaster = isReplaceMaster(collectionID);

        boolean isChange = false;
        if (isReplaceMaster) {

            // Null means no eligible mirror is alive, so nothing is requested and false is
            // returned.
            String destServer = electMaster(collectionID);
            if( destServer == null ) {
                return isChange;
            }

            GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
            GlobalIdentifier dest = NetworkManager.getInstance().getAdminGid();
            FutureData serverChangeFutureData = new FutureData("masterServerChangeReq", 0);
            // The future is registered and its ID stored in the JobInfo before dispatch, and
            // take() is called before errorCode and extractData are read.
            int futureId = addFuture(serverChangeFutureData);
            JobInfo serverChangeJobInfo = new JobInfo(getJobID(), futureId);

            MasterServerChangeReqMsg masterServerChangeReqMsg = new MasterServerChangeReqMsg(src, dest, serverChangeJobInfo, collectionID, sourceServer, destServer, isUpdate);
            Dispatcher.putMessageIfAvailable(masterServerChangeReqMsg);
            serverChangeFutureData.take();

            // The change flag is read from boolean 0 only when errorCode is positive and data
            // exists; otherwise isChange stays false and no notice is reported.
            if (serverChangeFutureData.errorCode() > 0 && serverChangeFutureData.extractData() != null) {

                Message resultData = serverChangeFutureData.extractData();
                isChange  = resultData.getBoolean(0);
            }

            if(isChange) {
                StringBuffer msg = new StringBuffer();
                msg.append("[NOTICE] Master server was successfully replaced. from=[").append(sourceServer);
                msg.append("], to=[").append(destServer).append("] ");
                // Success is reported through failoverReporting as an IRException with code NONE
                // carrying the old and new server names.
                failoverReporting(new IRException(IRException.NONE, msg.toString(), ProfileKey.getKey(collectionID)));
            }
        }

        return isChange;
    }

    /**
     * Only for mirror-delayed collections, sends a request addressed to this server itself and
     * returns the IndexLog at index 1 of the reply; without mirror delay, or when errorCode is not
     * positive or data is missing, the passed-in log comes back unchanged.
     */
    public IndexLog preparedUpdateIndex(String collectionID, IndexLog indexLog) throws IRException, InterruptedException {

        boolean success = false;
        if( isMirrorDelay(collectionID ) ) {
            GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
            GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
            FutureData preparedUpdateIndexFutureData = new FutureData("preparedUpdateIndexReq", 0);
            int futureId = addFuture(preparedUpdateIndexFutureData);
            JobInfo preparedUpdateIndexJobInfo = new JobInfo(getJobID(), futureId);
            PreparedUpdateIndexReqMsg preparedUpdateIndexReqMsg = new PreparedUpdateIndexReqMsg(src, dest, preparedUpdateIndexJobInfo, collectionID, indexLog);
            Dispatcher.putMessageIfAvailable(preparedUpdateIndexReqMsg);

            preparedUpdateIndexFutureData.take();
            if (preparedUpdateIndexFutureData.errorCode() > 0 && preparedUpdateIndexFutureData.extractData() != null) {

                Message resultData = preparedUpdateIndexFutureData.extractData();
                success = resultData.getBoolean(0);
                indexLog = (IndexLog) resultData.get(1);
            }
        }

        return indexLog;
    }

    /**
     * Sorts the list returned by getMirror in place by ascending order and returns the name of the
     * first alive mirror whose order is not EXCLUDE_SERVER. Example: orders -1, 2, 1 sort to -1,
     * 1, 2; -1 is skipped, order 1 is chosen if alive, else order 2, else null. Callers must
     * ensure a mirror setting exists, which isReplaceMaster does.
     */
    private String electMaster(String collectionID) throws IRException, InterruptedException {

        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        MirrorSettingType mirrorSetting =  collectionSetting.getMirrorSetting();
        List<Mirror> mirrorList = mirrorSetting.getMirror();

        // 승격될 대상 서버 Sorting (우선 순위에 따른 정렬)
        Collections.sort(mirrorList, new Comparator<Mirror>() {
            // Ascending by order; Collections.sort is stable, so mirrors with equal orders keep
            // their listed sequence.
            @Override
            public int compare(Mirror m1, Mirror m2) {

                int  o1 = m1.getOrder();
                int  o2 = m2.getOrder();

                if      ( o1 < o2 ) return -1;
                else if ( o1 > o2 ) return 1;

                return 0;
            }
        });

        // 서버 상태 체크 (현재 Active 상태 서버를 선별)
        for(Mirror m : mirrorList) {
            if(m.getOrder() == EXCLUDE_SERVER) continue;
            if( isAlive(NetworkManager.getInstance().getServerGid(m.getName())) ) {
                return m.getName();
            }
        }
        return null;
    }


    /**
     * The collection value is compared case-insensitively. TRUE wins, INHERIT uses the global
     * flag, and anything else, including FALSE, gives false. A collection without a mirror
     * setting is single and gives false.
     */
    public static boolean isMirrorDelay(String collectionID) throws IRException {

        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        if (collectionSetting.getMirrorSetting() == null) return false;
        String childSetting = collectionSetting.getMirrorSetting().getMirrorDelay();
        boolean parentSetting = SettingManagerClient.getInstance().getFailoverSetting().getIndexFailoverSetting().isMirrorDelay();

        if(childSetting.equalsIgnoreCase(SETTING_TRUE)) return true;
        else if (childSetting.equalsIgnoreCase(SETTING_INHERIT)) return parentSetting;
        else return false;
    }

    /**
     * Resolves the replace-master value like isMirrorDelay: TRUE wins case-insensitively, INHERIT
     * takes the global flag, anything else or a missing mirror setting gives false.
     */
    public boolean isReplaceMaster(String collectionID) throws IRException {

        CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        if (collectionSetting.getMirrorSetting() == null) return false;
        String childSetting = collectionSetting.getMirrorSetting().getReplaceMaster();
        boolean parentSetting = SettingManagerClient.getInstance().getFailoverSetting().getIndexFailoverSetting().isReplaceMaster();

        if(childSetting.equalsIgnoreCase(SETTING_TRUE)) return true;
        else if (childSetting.equalsIgnoreCase(SETTING_INHERIT)) return parentSetting;
        else return false;
    }


    /**
     * Compares the setting from CoreSettingService with the one held by the collection's running
     * service; equality is decided by CollectionSettingComparator.
     */
    private boolean validateSetting(String collectionID) throws IRException {
        CollectionSetting current = CoreSettingService.getInstance().getCollectionSetting(collectionID);
        CollectionSetting old = CoreService.getInstance().getCollectionService(collectionID).getSetting();
        return CollectionSettingComparator.equals(current, old);
    }

}
