/*
 * Owns the framework components in a name-keyed map and drives their lifecycle as one unit. The
 * constructor fills the map through the overridable initialize; start brings components up in a
 * fixed order, logging first, then network, settings client, dispatcher, scheduler and monitor.
 * stop takes them down in reverse order, using nested finally blocks so each component gets its
 * stop call even when an earlier one throws. startComponent and stopComponent are synchronized and
 * guarded by a run flag. A failed start calls stop to undo partly started components, and a
 * completed stop clears the shared instance so getInstance builds a new framework.
 */
package com.seldatix.ir.framework.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.system.Monitor;

import java.util.HashMap;

public class ServerFramework implements NxManagerable {

    private static final String MONITOR = "Monitor";
    private static final String THREAD_JOB_SCHEDULER = "ThreadJobScheduler";
    private static final String LOGGER_REGISTER = "LoggerRegister";
    private static final String DISPATCHER = "Dispatcher";
    private static final String SETTING_MANAGER_CLIENT = "SettingManagerClient";
    private static final String NETWORK_MANAGER = "NetworkManager";
    
    /**
     * Protected so that subclass getInstance methods store into the same shared field.
     */
    protected static ServerFramework instance = null;

    private HashMap<String, NxManagerable> componentMap;

    public static synchronized ServerFramework getInstance() throws IRException {
        if (instance == null) {
            instance = new ServerFramework();
        }
        return instance;
    }

    private boolean bRun = false;
    protected ServerFramework() throws IRException {
        componentMap = new HashMap<String, NxManagerable>();
        // initialize is called from the constructor, so a subclass override runs before the
        // subclass constructor body and can rely only on static state.
        initialize();
    }

    public final synchronized boolean isRunning() {
        return bRun;
    }

    public synchronized void startComponent() throws IRException, InterruptedException {
        if (bRun) {
            return;
        }
        try {
            // bRun becomes true only after start returns; any exception leaves it false, so the
            // finally block calls stop. Components that guard on their own run flag, such as the
            // scheduler and dispatcher, return early if they were never started.
            start();
            bRun = true;
        } catch (IRException e) {
            // Only IRException is wrapped as FATAL; InterruptedException propagates unchanged, and
            // it still triggers stop in the finally block.
            throw new IRException(IRException.FATAL, "Fail to start server.", e);
        } finally {
            if (!bRun) {
                stop();
            }
        }
    }

    public synchronized void stopComponent() throws IRException, InterruptedException {
        if (!bRun) {
            return;
        }
        // Cleared before stop, so a repeated call returns at once even if this stop throws.
        bRun = false;
        try {
            stop();
        } catch (IRException e) {
            throw new IRException(IRException.ERROR, "Fail to stop server with clean. (Possibly server process will be terminated)", e);
        }
        // Not reached when stop throws, so in that case the shared instance stays set.
        instance = null;
    }

    protected final void addComponent(String componentName, NxManagerable component) {
        // A duplicate name replaces the earlier component.
        componentMap.put(componentName, component);
    }
    
    protected final NxManagerable getComponent(String componentName) {
        // Returns null for an unregistered name, so start and stop would then throw
        // NullPointerException.
        return componentMap.get(componentName);
    }
    
    /**
	 * 컴포넌트 초기화를 위해 호출된다.
	 * 
	 * @throws IRException
	 */
	protected void initialize() throws IRException {
		addComponent(NETWORK_MANAGER, NetworkManager.getInstance());
		addComponent(SETTING_MANAGER_CLIENT, SettingManagerClient.getInstance());
		addComponent(DISPATCHER, Dispatcher.getInstance());
		addComponent(LOGGER_REGISTER, LoggerRegister.getInstance());
		addComponent(THREAD_JOB_SCHEDULER, ThreadJobScheduler.getInstance());
		addComponent(MONITOR, Monitor.getInstance());
	}
	
	/**
	 * 컴포넌트 실행이 필요한 경우 호출된다.
	 * 
	 * @throws IRException
	 * @throws InterruptedException
	 */
	protected void start() throws IRException, InterruptedException{
		getComponent(LOGGER_REGISTER).startComponent();
		getComponent(NETWORK_MANAGER).startComponent();
		getComponent(SETTING_MANAGER_CLIENT).startComponent();
		getComponent(DISPATCHER).startComponent();
		getComponent(THREAD_JOB_SCHEDULER).startComponent();
		getComponent(MONITOR).startComponent();
	}
	
	/**
	 * 컴포넌트를 역순으로 정지할 때 호출된다.
	 * 
	 * @throws IRException
	 * @throws InterruptedException
	 */
	protected void stop() throws IRException, InterruptedException{
		try {
			// Reverse of the start order; each stop sits in a finally block of the one before it,
			// so an exception from one component does not skip the rest.
			getComponent(MONITOR).stopComponent();
		} finally {
			try {
				getComponent(THREAD_JOB_SCHEDULER).stopComponent();
			} finally {
				try {
					getComponent(DISPATCHER).stopComponent();
				} finally {
					try {
						getComponent(SETTING_MANAGER_CLIENT).stopComponent();
					} finally {
						try {
							getComponent(NETWORK_MANAGER).stopComponent();
						} finally {
							getComponent(LOGGER_REGISTER).stopComponent();
						}
					}
				}
			}
		}
	}
}
