/*
 * Base lifecycle for a manager that starts, stops, adds and removes child servers keyed by group
 * and id, handing the actual work to a shared Processor and its setting and operator.
 * startComponent runs the subclass pre-hook and starts the processor. It then starts the admin
 * server if one is configured, followed by every other configured server that is not already
 * alive. Next it opens the watchdog socket, runs the post-hook and blocks in waiting() until
 * isRunning turns false. Each started server gets its own logger, kept in processLoggers and
 * stopped on remove or stopComponent; most public methods synchronize on the manager, while start
 * uses a per-server lock instead.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.common.msg.ext.body.common.ServerKeyFactory;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.frame.log.LogManager;
import com.seldatix.ir.mgr.frame.network.SocketService;
import com.seldatix.ir.mgr.frame.network.WatchDogServer;
import com.seldatix.ir.util.log.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractServerManager implements ServerManager {

    protected Logger logger;

    /**
     * Volatile so that the loop in waiting() and a subclass thread such as the console shell see
     * stopComponent clear it.
     */
    protected volatile boolean isRunning = false;

    protected final Processor processor;

    /**
     * One lock per server key, used by start so that two starts of the same server run one after
     * the other without holding the manager monitor.
     */
    private final Map<ServerKey, ReentrantLock> locks =
            new ConcurrentHashMap<ServerKey, ReentrantLock>();

    private final String className;

    private final SocketService service;

    /**
     * Plain HashMap, so every access is wrapped in synchronized (processLoggers).
     */
    private final Map<ServerKey, Logger> processLoggers;

    public AbstractServerManager(Processor processor) {
        this.processor = processor;
        className = this.getClass().getName();
        processLoggers = new HashMap<ServerKey, Logger>();
        // Reads the static logger from Launcher, so Launcher must have created it before any
        // manager is constructed.
        logger = Launcher.getLogger();
        service = new SocketService();
    }

    @Override
    public synchronized void add(int group, int id, String ip, int port, String prefix, String name)
            throws ServerManagerException {
        processor.add(group, id, ip, port, prefix, name);
    }

    /**
     * The key is removed inside the lock and the logger is stopped outside it, so stopping does
     * not hold up other threads registering loggers; a missing key does nothing.
     */
    private void deregisterLogger(int group, int id) throws ServerManagerException {
        Logger processLogger;
        synchronized (processLoggers) {
            processLogger = processLoggers.remove(ServerKeyFactory.create(group, id));
        }

        if (processLogger != null) {
            processLogger.stop();
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public synchronized boolean has(int group, int id) throws ServerManagerException {
        return processor.setting.has(group, id);
    }

    @Override
    public synchronized boolean isRunning() {
        return isRunning;
    }

    protected abstract void postStartComponent() throws ServerManagerException;

    protected abstract void postStopComponent() throws ServerManagerException;

    protected abstract void preStartComponent() throws ServerManagerException;

    protected abstract void preStopComponent() throws ServerManagerException;

    /**
     * The server type is looked up first to get the logger name; the new logger then replaces any
     * earlier one for the same key, the earlier one is stopped, and the new one is scheduled.
     */
    private Logger registerLogger(int group, int id) throws ServerManagerException {
        ServerType serverType = processor.setting.getServerType(group, id, true);
        String name = serverType.getName();

        try {
            Logger processLogger = LogManager.getLogger(group, id, name);
            synchronized (processLoggers) {
                Logger previousLogger = processLoggers.put(ServerKeyFactory.create(group, id), processLogger);

                // When LogManager returns the very instance already registered, it is neither
                // stopped nor scheduled again.
                if (previousLogger != processLogger) {

                    if (previousLogger != null) {
                        previousLogger.stop();
                    }

                    processLogger.schedule();
                }
            }

            return processLogger;
        }
        catch (IOException e) {
            throw new ServerManagerException("Cannot create logger", e);
        }
    }

    @Override
    public synchronized void remove(int group, int id) throws ServerManagerException {
        // Processor removal runs first; if it throws, the logger stays registered.
        processor.remove(group, id);
        deregisterLogger(group, id);
    }

    /**
     * Not synchronized on the manager; calls are serialized per server key, so starts of different
     * servers can overlap.
     */
    @Override
    public void start(int groupId, int serverId) throws ServerManagerException {
        Lock lock = getLock(groupId, serverId);
        lock.lock();

        try {
            // The logger is registered before processor.start, and the FileLogWriter sends the
            // process's output into it.
            Logger processLogger = registerLogger(groupId, serverId);
            processor.start(groupId, serverId, new FileLogWriter(processLogger));
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public synchronized void startActiveServers() throws ServerManagerException {
        logger.info(this.className + ", start servers except AdminServer.");

        // Servers already alive are skipped, and the admin server is excluded because
        // startComponent starts it separately.
        for (ServerType st : processor.setting.getServerList(true)) {
            if (!ServerKeyFactory.isAdminServer(st.getGroup(), st.getId())) {
                if (!processor.operator.isAlive(st.getGroup(), st.getId())) {
                    // Runs while holding both the manager monitor and the per-key lock; both are
                    // reentrant.
                    start(st.getGroup(), st.getId());
                }
            }
        }
        logger.info(this.className + ", servers started except AdminServer.");
    }

    @Override
    public void startComponent() throws ServerManagerException {
        preStartComponent();

        logger.info(this.className + ", start ServerManager.");
        processor.startComponent();
        if (processor.setting.hasAdminServer()) {
            logger.info(this.className + ", ServerManager contains AdminServer.");
            // The char 'A' is widened to its int code as the group, with id 0.
            start('A', 0);
        }

        startActiveServers();

        // Set before postStartComponent, so a subclass thread that loops on isRunning starts out
        // running, and before waiting(), so that waiting() blocks.
        isRunning = true;

        service.serve(processor.setting.getNetworkPort(), new WatchDogServer());
        postStartComponent();

        // Blocks the calling thread until stopComponent clears isRunning, so startComponent does
        // not return before then.
        waiting();
    }

    @Override
    public synchronized boolean stop(int group, int id) throws ServerManagerException {
        return processor.stop(group, id);
    }

    @Override
    public synchronized void stopActiveServers() throws ServerManagerException {
        processor.operator.stopActiveServers();
    }

    @Override
    public synchronized void stopComponent(boolean force) throws ServerManagerException {
        preStopComponent();
        // Clearing the flag here releases the thread blocked in waiting().
        isRunning = false;

        service.close();

        processor.stopComponent(force);

        // Stops every remaining per-server logger and removes it through the iterator, leaving the
        // map empty after a stop.
        synchronized (processLoggers) {
            Collection<Logger> loggers = processLoggers.values();
            for (Iterator<Logger> logIter = loggers.iterator(); logIter.hasNext();) {
                Logger removeLogger = logIter.next();
                removeLogger.stop();
                logIter.remove();
            }
        }

        postStopComponent();
    }

    /**
     * Polls isRunning once a second; an interrupt only cuts one sleep short, and the loop
     * continues while the flag stays set.
     */
    private void waiting() {
        long duration = 0L;
        long wait = 1000L;

        while (isRunning) {
            try {
                Thread.sleep(1000l);
                duration += 1000l;
            }
            catch (InterruptedException e) {
                // Nothing
            }
        }
    }

    public int getPort() {
        return processor.setting.getNetworkPort();
    }

    /**
     * The map creates the lock atomically, so each key gets exactly one lock.
     */
    private Lock getLock(int group, int id) {
        return locks.computeIfAbsent(new ServerKey(group, id), k -> new ReentrantLock());
    }

}
