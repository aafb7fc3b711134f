/*
 * Runs one periodic indexing scheduler pass on this server and then re-arms itself to run again.
 * Each pass probes every configured server with a check-alive request and marks a collection
 * usable only if all servers holding it answered. It then reloads the indexing job table from the
 * database and reconciles it into TaskManager's in-memory repository. Enabled jobs whose next time
 * has come become index build requests chosen by job type and are registered with TaskManager, and
 * each due job's next time is advanced. The private helpers of the anonymous runnable are driven
 * from runReal in that order.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.database.entity.IndexingJob;
import com.seldatix.ir.common.database.handler.IndexingJobDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.core.annotation.IrDebuggable;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.observer.msg.CheckAliveReqMsg;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAddScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexBuildUpdateScheduleReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexRebuildScheduleReqMsg;
import com.seldatix.ir.server.taskmanager.ScheduledIndexRepository;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskNxMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@IrDebuggable
public class SchedulingTaskWatchingMsg extends NxMessage {

    /**
     * No-argument constructor used by getInstance to create empty instances.
     */
    public SchedulingTaskWatchingMsg() {
    }

    /**
     * runReal uses this to build the next watcher message, with this server's own gid as both
     * source and destination.
     */
    public SchedulingTaskWatchingMsg(GlobalIdentifier sourceGid, GlobalIdentifier destinationGid) {
        super(sourceGid, destinationGid);
    }

    /**
     * Each call builds a fresh runnable; it has no fields, so passes share state only through
     * TaskManager and the other singletons.
     */
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {

            // Builds a per-collection availability table from a single liveness probe of every
            // server in the server list setting.
            private IndexAvailablity checkAvailablity() throws IRException, InterruptedException, SQLException
            {
                IndexAvailablity indexAvailablity = new IndexAvailablity();

                // aliveCheck
                HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = new HashMap<GlobalIdentifier, Boolean>();
                final ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
                List<GlobalIdentifier> gidList = new ArrayList<GlobalIdentifier>();
                List<Group> groups = serverListSetting.getGroup();
                for(Group group : groups ) {
                    List<Server> servers = group.getServer();
                    for(Server server : servers) {
                        // A server is addressed by the pair of its group id and its server id.
                        GlobalIdentifier gid = new GlobalIdentifier(group.getId(), server.getId());
                        gidList.add(gid);
                    }
                }
                int gidSize = gidList.size();
                FutureData[] futureDataList = new FutureData[gidSize];
                int[] futureIdList = new int[gidSize];
                // Every future is created and registered before any request goes out; its id
                // travels in the request's JobInfo.
                for(int m = 0; m < gidSize; m++) {
                    futureDataList[m] = new FutureData("alive-" + m, m);
                    futureIdList[m] = addFuture(futureDataList[m]);
                }
                GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
                for(int i = 0; i < gidSize; i++ ) {
                    GlobalIdentifier dest = gidList.get(i);
                    JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[i]);
                    Dispatcher.putMessageIfAvailable(new CheckAliveReqMsg(src, dest, jobInfo));
                }
                long chkTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getCheckAliveTimeout();
                // Blocks on the whole future array, bounded by the configured check-alive timeout.
                FutureData.take(futureDataList, chkTimeout);
                for(int i = 0; i < gidSize; i++ ) {
                    // A server counts as alive only when its error code is non-negative and it
                    // returned data.
                    boolean isFailed = (futureDataList[i].errorCode() < 0 || futureDataList[i].extractData() == null);
                    serverAliveCheckMap.put(gidList.get(i), isFailed ? Boolean.FALSE : Boolean.TRUE);
                }

                // collectionAlive
                List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
                // A collection is available only if every gid hosting it is alive, and a gid
                // missing from the map counts as down. Example: residence {g1, g2} with g1 TRUE
                // and g2 FALSE gives FALSE. An empty residence array stays TRUE because the loop
                // never runs.
                for(String collection : collectionList) {
                    GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collection);
                    boolean isAlive = true;
                    for(int g = 0; g < gids.length; g++) {
                        Boolean av = serverAliveCheckMap.get(gids[g]);
                        if (av ==  null || !av) {
                            isAlive = false;
                            break;
                        }
                    }
                    indexAvailablity.insert(collection, isAlive ? Boolean.TRUE : Boolean.FALSE);
                }

                return indexAvailablity;
            }

            public void finalizeRun() throws InterruptedException, IRException {
            }

            // Reads every indexing job row over a pooled connection and turns any exception into
            // an IRException. The connection is released on every path, and release receives null
            // if acquire threw.
            private List<IndexingJob> retrieveScheduledIndexRepositoryFromDB() throws IRException {
                IndexingJobDB indexingJobDB = new IndexingJobDB();
                Connection conn = null;
                try {
                    conn = ConnectionPool.getInstance().acquire();
                    return indexingJobDB.getAllIndexingJob(conn);
                } catch (Exception e) {
                    throw new IRException(IRException.ERROR, "Cannot get index schedule from RDBMS.", e);
                } finally {
                    ConnectionPool.getInstance().release(conn);
                }
            }

            // The outer finally always schedules the next pass, so the watcher keeps running after
            // a halt, a database error or an exception from a helper.
            public void runReal() throws IRException, InterruptedException {
                try {
                    if (TaskManager.getInstance().isAllStopIndexing() == false) {
                        ScheduledIndexRepository inMem = TaskManager.getInstance().getScheduledTaskInfo();
                        // Liveness is probed before the database is read, so a slow probe delays
                        // the reload by up to the check-alive timeout.
                        IndexAvailablity indexAvailablity = checkAvailablity();
                        List<IndexingJob> inDB = retrieveScheduledIndexRepositoryFromDB();
                        // Reconciles memory with the rows just read and publishes the result
                        // before any job is examined.
                        syncronize(inMem, inDB);
                        TaskManager.getInstance().setScheduledIndexRepository(inMem);
                        if (IrProperties.isDebug(SchedulingTaskWatchingMsg.class.getName()))
                            System.out.println(inMem);
                        long current = System.currentTimeMillis();

                        for (int i=0; i<inMem.size(); i++) {
                            IndexingJob job = inMem.getTask(i);

                            // A job fires when it is enabled and its stored next time is at or
                            // before the single timestamp taken for this pass. Example: next 1000
                            // with current 1500 fires, while next 2000 waits for a later pass.
                            if (registable(job) && inMem.getNextScheduledTime(i) <= current) {
                                try {
                                    String collectionID = job.getCollectionID();

                                    boolean registered = false;
                                    // A request is built only when both checks pass. The else
                                    // branches report just the first check that fails, so an
                                    // unknown collection is never also reported as unavailable.
                                    if (CoreSettingService.getInstance().getCollectionSetting(collectionID) != null && indexAvailablity.isAvailable(collectionID)) {
                                        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                                        GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();

                                        TaskNxMessage reqMsg = null;
                                        // The job type letter picks the request class, and each
                                        // request goes from this server to itself with the boolean
                                        // flag set to true.
                                        switch (job.getJobType()) {
                                            case 'A':
                                                reqMsg = new IndexBuildAllScheduleReqMsg(source, destination, collectionID, true);
                                                break;
                                            case 'B':
                                                reqMsg = new IndexBuildAddScheduleReqMsg(source, destination, collectionID, true);
                                                break;
                                            case 'C':
                                                reqMsg = new IndexBuildUpdateScheduleReqMsg(source, destination, collectionID, true);
                                                break;
                                            case 'R':
                                                reqMsg = new IndexRebuildScheduleReqMsg(source, destination, collectionID, true);
                                                break;
                                            // An unrecognized type builds no request and logs
                                            // nothing, but its next time is still advanced in the
                                            // finally.
                                            default:
                                                break;
                                        }

                                        if (reqMsg != null) {
                                            StringBuilder cause = new StringBuilder();
                                            // registerTask writes its reasons for refusal into
                                            // cause, which is printed only when registration
                                            // fails.
                                            registered = TaskManager.getInstance().registerTask(reqMsg, cause);
                                            if (!registered) {
                                                System.err.println(new StringBuilder().append("Periodical Indexer: Collection ").
                                                        append(collectionID).append(" can not index now. Check followings:\n").
                                                        append(cause.toString()).toString());
                                            }
                                        }
                                    } else if (CoreSettingService.getInstance().getCollectionSetting(collectionID) == null) {
                                        System.err
                                                .println(new StringBuilder().append("Periodical Indexer: An unknwon collection ").
                                                        append(collectionID).append(". Check a DBMS table ").
                                                        append(IndexingJobDB.TABLE_NAME).append(".\n").
                                                        append("Periodical Indexer: Collection ").
                                                        append(collectionID).append(" can not index now.").toString());
                                    } else if (!indexAvailablity.isAvailable(collectionID)) {
                                        System.err
                                                .println(new StringBuilder().append("Periodical Indexer: Some servers serving collection ").
                                                        append(collectionID).append(" do not respond well.\n").
                                                        append("Periodical Indexer: Collection ").
                                                        append(collectionID).append(" can not index now.").toString());
                                    }
                                } finally {
                                    // Because this runs in a finally, a due job moves forward
                                    // whether it was registered, refused, skipped or threw;
                                    // otherwise it would stay due and fire on every pass. The new
                                    // time is computed by the job from its stored time and current
                                    // + 1.
                                    inMem.setNextScheduleTime(i, job.nextScheduledTime(inMem.getNextScheduledTime(i), current + 1));
                                }
                            }
                        }

                        // Publishes the repository again so that the next pass reads the advanced
                        // next times.
                        TaskManager.getInstance().setScheduledIndexRepository(inMem);
                    } else {
                        System.err.println("Periodical Indexer: All Schedules are Halted By TaskManager.");
                    }
                } catch (SQLException e) {
                    // Only the message of the SQLException is kept when it is rethrown unchecked.
                    throw new RuntimeException(e.getMessage());
                } finally {
                    // Re-arms the watcher by handing a fresh self-addressed instance to the job
                    // scheduler, due at the time DateUtil.getNextMinute returns.
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
                    SchedulingTaskWatchingMsg watchingMsg = new SchedulingTaskWatchingMsg(source, destination);
                    JobSchedulingReqMsg schedulingMsg = new JobSchedulingReqMsg(source, destination, new Date(DateUtil.getNextMinute()), watchingMsg);
                    ThreadJobScheduler.getInstance().schedule(schedulingMsg);
                }
            }

            // Whether a due job may fire rests only on its enable flag.
            private boolean registable(IndexingJob indexingJob) {
                return indexingJob.isEnable();
            }

            // Drops in-memory jobs that no longer equal any row in inDB, then appends the rows not
            // yet held. Jobs already held keep their next times. Only newly added enabled jobs get
            // a computed first time; disabled ones keep whatever addTask set.
            private void syncronize(ScheduledIndexRepository inMem, List<IndexingJob> inDB) throws IRException {
                inMem.retainAll(inDB);

                // retainAll and contains both go by IndexingJob equality, so a row counts as new
                // whenever it differs from every held job under that equality.
                for (IndexingJob indexingJob : inDB) {
                    if (!inMem.contains(indexingJob)) {
                        int taskId = inMem.addTask(indexingJob);
                        long inMemNextScheduledTime = inMem.getNextScheduledTime(taskId);
                        if (indexingJob.isEnable()) {
                            inMem.setNextScheduleTime(taskId, indexingJob.nextScheduledTime(inMemNextScheduledTime));
                        }

                        if (IrProperties.isDebug(SchedulingTaskWatchingMsg.class.getName())) {
                            String collectionID = indexingJob.getCollectionID();
                            char jobType = indexingJob.getJobType();
                            System.out.println(new StringBuilder().append("Periodical Indexer: " +
                                    "Changes in the periodic indexing setting for the collection " ).
                                    append(collectionID).append(" is applied.").toString());
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns a new empty message of this type, not a copy of this one.
     */
    public Transmitable getInstance() {
        return new SchedulingTaskWatchingMsg();
    }

}
