/*
 * Server framework variant that adds a setting-manager server component to the standard set. It
 * registers that component before the base components, starts it before them, and stops it after
 * the base stop, even when the base stop throws. Instances come from getInstance_2, which stores
 * into the base class's shared instance field.
 */
package com.seldatix.ir.framework.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;

public final class AdminServerFramework extends ServerFramework {
    
    private static final String SETTING_MANAGER_SERVER = "SettingManagerServer";
    
    /**
     * Creates an admin framework only when the shared field is empty; otherwise it returns
     * whatever is stored there, cast to this type.
     */
    public static synchronized AdminServerFramework getInstance_2() throws IRException {
        if (instance == null) {
            instance = new AdminServerFramework();
        }
        return (AdminServerFramework) instance;
    }

    private AdminServerFramework() throws IRException {
        super();
    }
	
    @Override
    protected void initialize() throws IRException {
        addComponent(SETTING_MANAGER_SERVER, SettingManagerServer.getInstance());
        
        super.initialize();
    }
    
    @Override
    protected void start() throws IRException, InterruptedException {
        getComponent(SETTING_MANAGER_SERVER).startComponent();
        
        super.start();
    }
    
    @Override
    protected void stop() throws IRException, InterruptedException {
        try {
            super.stop();
        } finally {
            // In a finally block, so this component is stopped even when stopping a base component
            // throws.
            getComponent(SETTING_MANAGER_SERVER).stopComponent();
        }
    }

	/**
	 * This static method hides the base getInstance, so calls through this class return the admin
	 * variant.
	 */
	public static ServerFramework getInstance() throws IRException {
		return getInstance_2();
	}
}
