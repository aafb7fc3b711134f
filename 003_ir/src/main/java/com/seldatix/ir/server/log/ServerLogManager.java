/*
 * Samples server and process resource figures once a minute into log files and periodically hands
 * the stored files to the dispatcher for upload to the admin server. Starting or reloading the
 * component rereads the server log settings and cancels any running timer. If logging is enabled,
 * it then schedules a minute-aligned task that writes one sample per minute. At each upload-period
 * boundary, the task reads all files up to that boundary into a ServerLogUploadReqMsg. File access
 * goes through the ServerLogFileManager singleton, and the timer is replaced only from the
 * synchronized lifecycle methods.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.ServerLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.ServerLogSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.Monitor;
import com.seldatix.ir.framework.system.checker.ProcessCpuChecker;
import com.seldatix.ir.framework.system.checker.ProcessDiskChecker;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
import com.seldatix.ir.framework.system.checker.SystemDiskChecker;
import com.seldatix.ir.framework.system.checker.SystemIOChecker;
import com.seldatix.ir.framework.system.checker.SystemMemoryChecker;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ServerLogManager extends AbstractGeneralLogManager
{
    private static final String SERVER_LOG_MANAGER_FILE_WRITER = "ServerLogManager-FileWriter";
    /**
     * Server log debug output is on if general log debugging is on or the specific debug property
     * is set.
     */
    private static final boolean DEBUG_SERVER_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.server");

    private final ServerLogDB serverLogDB = ServerLogDB.instance;

    /**
     * Replaced on every enable and null after disableTimer, so a disabled setting leaves no timer
     * running.
     */
    private Timer timer;

    private boolean useServer;
    private ServerLogSettingType serverLogSetting;
    /**
     * Upload period in milliseconds, derived in applySetting from the configured minutes.
     */
    private long serverUploadPeriod;

    private final SystemDiskChecker systemDiskChecker;
    private final ProcessDiskChecker processDiskChecker;
    private final SystemIOChecker systemIOChecker;

    private static ServerLogManager instance = null;

    public static synchronized ServerLogManager getInstance() throws IRException {
        if(instance == null) {
            instance = new ServerLogManager();
        }
        return instance;
    }

    /**
     * The disk and I/O checkers are bound to the home directory. An IOException from any of them
     * becomes an IRException, so no instance exists without its checkers.
     */
    private ServerLogManager() throws IRException {
        try {
            final File homeFile = new File(IrProperties.getHome());
            systemDiskChecker = SystemDiskChecker.getInstance(homeFile);
            processDiskChecker = ProcessDiskChecker.getInstance(homeFile);
            systemIOChecker = SystemIOChecker.getInstance(homeFile);
            timer = new Timer(SERVER_LOG_MANAGER_FILE_WRITER);
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "Cannot create disk observers.", e);
        }
    }

    int deleteFiles(Date[] sortedTimes) throws ParseException {
        return ServerLogFileManager.getInstance().delete(sortedTimes);
    }

    List<ServerLog> read(Date from, Date to) throws ParseException, IOException {
        return ServerLogFileManager.getInstance().read(from, to);
    }

    /**
     * Builds one sample for the minute starting at the given time. Memory and disk figures are
     * divided by 1024*1024 and so truncated to whole megabytes; for example, 1,610,612,736 bytes
     * gives 1536.
     */
    private ServerLog createLog(final long at) {
        final long megabyte = 1024*1024;
        ServerLog serverLog = new ServerLog();

        serverLog.setServer(NetworkManager.getInstance().getMyServerName());
        serverLog.setCpuUsage(0);
        // The latest CPU usage is scaled by 100 and truncated to an int, so 0.237 becomes 23.
        serverLog.setCpuUsageByIr((int) (ProcessCpuChecker.getInstance().getLatestCpuUsage() * 100));
        serverLog.setMemoryMaxByIr(ProcessMemoryChecker.getInstance().getLatestMaxMemory() / megabyte);
        serverLog.setMemoryTotalByIr(ProcessMemoryChecker.getInstance().getLatestTotalMemory() / megabyte);
        serverLog.setMemoryUsed(SystemMemoryChecker.getInstance().getLatestUsedMemory() / megabyte);
        serverLog.setMemoryUsedByIr(ProcessMemoryChecker.getInstance().getLatestUsedMemory() / megabyte);
        serverLog.setSpaceRemain(systemDiskChecker.getFreeDisk() / megabyte);
        serverLog.setSpaceUsed(systemDiskChecker.getUsedDisk() / megabyte);
        serverLog.setSpaceUsedByIr(processDiskChecker.getLatestUsedDisk() / megabyte);
        serverLog.setConnection(NetworkManager.getInstance().getExtReceiverAcceptor().getReceiverPool().getPoolSize());
        // Denials and errors are read and reset at once, so each sample counts only what happened
        // since the previous read of those counters.
        serverLog.setDenial(NetworkManager.getInstance().getExtReceiverAcceptor().getAndResetDenial());
        serverLog.setErrors(AlertingReqMsg.getAndResetErrors());
        serverLog.setDiskRead(systemIOChecker.getBlockIn());
        serverLog.setDiskWrite(systemIOChecker.getBlockOut());
        serverLog.setRegistered(at);
        serverLog.setDay((int) TimeUtil.getDays(at));
        serverLog.setHour((int) TimeUtil.getHours(at));
        serverLog.setMinute((int) TimeUtil.getMinutes(at));
        return serverLog;
    }

    private void disableTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reloads the server log settings. A use value that cannot be parsed disables logging, and the
     * debug lines are printed even if reading the settings throws.
     */
    private void applySetting() {
        serverLogSetting = getSetting().getServerLogSetting();

        try {
            try {
                useServer = LogSettingManager.Use.isUse(serverLogSetting.getUse());
            } catch (ParseException e) {
                useServer = false;
                e.printStackTrace();
            }

            int uploadPeriod = serverLogSetting.getUploadPeriod();
            // Valid periods are 1 to 60 minutes, and anything else is replaced by the recommended
            // value. For example, 5 minutes becomes 5*60*1000 = 300,000 ms.
            if (uploadPeriod <= 0 || uploadPeriod > 60) {
                System.err.println("Illegal upload period for full query logs: " + uploadPeriod);
                uploadPeriod = QueryLogManagerUtil.recommendUploadPeriod(uploadPeriod);
            }
            serverUploadPeriod  = uploadPeriod * 60 * 1000L;
        } finally {
            debug(DEBUG_SERVER_LOG, System.out, "ServerLogManager is initialized.");
            debug(DEBUG_SERVER_LOG, System.out, DEBUG_SERVER_LOG ? toString() : "");
        }
    }

    private static void debug(final boolean option, final PrintStream stream, final String message) {
        if (option) {
            stream.println(message);
        }
    }

    /**
     * Both callers cancel the old timer first, because this method overwrites the timer field
     * without cancelling it.
     */
    private void enableTimer() {
        applySetting();
        if(!useServer) {
            return;
        }

        final long current = System.currentTimeMillis();
        final long oneMinuteLater = current + 60 * 1000L;
        // The task's first run is at the start of the minute after now, so a call at 10:15:42
        // gives 10:16:00.
        final long nextMinute = DateUtil.getStartOf(Calendar.MINUTE, oneMinuteLater);

        // The first upload boundary is the next multiple of the period in epoch milliseconds
        // strictly after now. With a period of 300,000 and a current time of 1,000,123, this is
        // 900,000 + 300,000 = 1,200,000.
        final Date firstTime = new Date(current - current % serverUploadPeriod + serverUploadPeriod);
        final long nextTime = firstTime.getTime();

        final TimerTask timerTask = new TimerTask() {

            long expected = nextMinute;
            long expectedUpload = nextTime;

            @Override
            public void run() {
                try {
                    final long current = System.currentTimeMillis();
                    // A run that comes more than a minute before the expected minute is ignored.
                    if (current < expected - 60 * 1000L) {
                        return;
                    }
                    // When the task is more than a minute late, the expected minute is reset to
                    // the start of the current minute instead of continuing from the stale one.
                    if (expected + 60 * 1000L < current) {
                        // adjust to current time.
                        expected = DateUtil.getStartOf(Calendar.MINUTE, current);
                    }

                    try {
                        write(expected);
                        // Uploads when the written minute is itself a period boundary in epoch
                        // milliseconds. expectedUpload then equals that minute, because it was
                        // computed from the previous minute.
                        if (expected % serverUploadPeriod == 0L) {
                            upload(expectedUpload);
                        }
                    } finally {
                        // Advancing in finally keeps the schedule moving even when writing or
                        // uploading throws. expectedUpload becomes the next boundary strictly
                        // after the new minute; for example, minute 1,260,000 with period 300,000
                        // gives 1,500,000.
                        expected += 60 * 1000L;
                        expectedUpload = expected - expected % serverUploadPeriod + serverUploadPeriod;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IRException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        };
        timer = new Timer(SERVER_LOG_MANAGER_FILE_WRITER);
        timer.scheduleAtFixedRate(timerTask, new Date(nextMinute), 60 * 1000L);
    }

    /**
     * Reads every file registered up to the boundary, with no start date, and queues one upload
     * request to the admin server. The files are left in place here.
     */
    private void upload(long expected) throws InterruptedException, IRException, ParseException, IOException {
        GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
        GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();
        List<ServerLog> selected = ServerLogFileManager.getInstance().read(null, new Date(expected));
        ServerLog[] arr = selected.toArray(new ServerLog[selected.size()]);
        selected.clear();
        selected = null;
        Dispatcher.getInstance().put2Queue(new ServerLogUploadReqMsg(myGid, adminGid, null, arr));
    }

    /**
     * No sample is written while the monitor is stopped or the network has not started, and false
     * is returned in those cases.
     */
    private boolean write(long expected) throws IOException {
        if(!Monitor.getInstance().isRunning()) {
            return false;
        }
        if(!NetworkManager.getInstance().isNetworkStarted()) {
            return false;
        }
        return ServerLogFileManager.getInstance().create(createLog(expected));
    }

    /**
     * Deletes files up to the given time, under the same running and network checks. Returns true
     * only if the reported count of removed files is above zero.
     */
    private boolean delete(long expected) throws IOException {
        if(!Monitor.getInstance().isRunning()) {
            return false;
        }
        if(!NetworkManager.getInstance().isNetworkStarted()) {
            return false;
        }
        if (ServerLogFileManager.getInstance().delete(null, new Date(expected)) > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected synchronized int getDataRetentionPeriod() {
        return LogSettingManager.getServerLogDataRetentionPeriod(getSetting());
    }

    /**
     * Restarting the timer makes changed settings, such as the period or the use flag, take
     * effect.
     */
    @Override
    protected synchronized void reloadReal() {
        super.reloadReal();
        disableTimer();
        enableTimer();
    }

    @Override
    protected synchronized void startComponentReal() {
        super.startComponentReal();
        disableTimer();
        enableTimer();
    }

    @Override
    protected synchronized void stopComponentReal() {
        // The parent stop runs even if cancelling the timer throws.
        try {
            disableTimer();
        } finally {
            super.stopComponentReal();
        }
    }

    @Override
    protected AbstractLogDB getHandler() {
        return serverLogDB;
    }

    @Override
    protected boolean isDebug() {
        return DEBUG_SERVER_LOG;
    }
}
