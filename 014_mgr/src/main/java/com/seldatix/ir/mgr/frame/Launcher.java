/*
 * Entry point and process thread for the server manager. main loads startup properties from the
 * first argument, takes the single-instance lock, and fills the static setting and logger before
 * creating the Launcher. The Launcher constructor reads both to build the Processor, the
 * ServerManager and the EmergencyManager. run starts the emergency manager and then the server
 * manager, which blocks until it is stopped. main joins that thread and stops the main logger
 * last.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.commons.type.UnitUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.mgr.emergency.EmergencyManager;
import com.seldatix.ir.mgr.frame.log.LogManager;
import com.seldatix.ir.mgr.setting.SettingContainer;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.PropertyUtil;
import com.seldatix.ir.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * ServerManager execution thread
 */
public class Launcher extends Thread {

    /**
     * Set by initialize and read by the constructor, so initialize must run before the instance is
     * created.
     */
    private static String EMERGENCY_PROPERTY_FILE_NAME;

    private static Logger logger;

    /**
     * Created at most once by the synchronized getInstance(String[]); the public getInstance
     * returns null until main has created it.
     */
    private static Launcher launcher = null;

    private static SettingContainer setting;

    public static synchronized Launcher getInstance() {
        return launcher;
    }

    /**
     * Creates the single Launcher instance on the first call.
     */
    private static synchronized Launcher getInstance(String[] args) throws ServerManagerException, IOException {
        if (launcher == null) {
            launcher = new Launcher(args);
        }
        return launcher;
    }

    /**
     * Returns null until main has built the logger, and AbstractServerManager reads it in its
     * constructor.
     */
    public static Logger getLogger() {
        return logger;
    }

    public static int getLoggerPeriod() {
        return setting.getLoggerPeriod();
    }

    public static String getLoggerDir() {
        return setting.getLoggerDir();
    }

    public static String getRotateType() {
        return setting.getRotateType();
    }

    public static int getMaxFileSize() {
        return UnitUtil.toInt(setting.getMaxFileSize());
    }

    private static void initialize() throws IOException {
        // Rewraps both standard streams with autoflush and the IrProperties encoding, so console
        // text is written in that encoding and flushed on each println.
        System.setOut(new PrintStream(System.out, true, IrProperties.ENCODING));
        System.setErr(new PrintStream(System.err, true, IrProperties.ENCODING));

        EMERGENCY_PROPERTY_FILE_NAME = IrProperties.getHome() + "/serverManager/emergency.properties";
    }

    /**
     * Generate ServerManager.
     */
    public static void main(String[] args) throws IOException, ServerManagerException, InterruptedException {

        // Reads args[0], so at least one argument is required; the home directory used below comes
        // from these properties.
        loadStartupProp(args);

        ServerManagerLock lock = new ServerManagerLock(IrProperties.getHome() + "/serverManager");

        boolean locked = lock.lock();

        // If the lock is not obtained, main returns before any setting, logger or thread is
        // created.
        if (!locked) {
            System.err.println("Another server manager is already running.");
            return;
        }

        // setting and logger are static and are read by the constructor and by
        // AbstractServerManager, so they are assigned before getInstance.
        setting = createSettingContainer();

        logger = LogManager.getLogger("servermanager");

        try {
            logger.schedule();
            initialize();

            Launcher launcher = Launcher.getInstance(args);
            launcher.start();
            // join keeps main waiting until run ends, so the finally block stops the logger only
            // after the server manager has shut down.
            launcher.join();
        }
        finally {

            if (logger != null) {
                logger.stop();
            }
        }
    }

    private ServerManager serverManager = null;

    private EmergencyManager emergencyManager = null;

    private Launcher() throws ServerManagerException {
        this(new String[0]);
    }

    private Launcher(String[] args) throws ServerManagerException {
        // Uses the static setting, which main assigns before creating the instance.
        Processor processor = createProcessor(setting);

        logger.info("Launcher, ServerManager starts with " + setting.getFileName());

        serverManager = ServerManagerFactory.getInstance(processor, args);

        emergencyManager = new EmergencyManager(EMERGENCY_PROPERTY_FILE_NAME, serverManager, processor);
        setName("ServerManagerLauncher");

        return;
    }

    private Processor createProcessor(SettingContainer setting) throws ServerManagerException {
        String libDirectory = IrProperties.getHome() + "/lib";
        boolean isWindow = PropertyUtil.isWindow();

        // The importer is given the home lib directory and a filter that accepts only .jar names.
        LibraryImporter importer = new LibraryImporter(libDirectory, new JarFileFilter());

        return new Processor(setting, importer, isWindow, new File(IrProperties.getHome()));
    }

    private static SettingContainer createSettingContainer() throws ServerManagerException {
        try {
            String serverManagerHome = IrProperties.getHome() + File.separator + "serverManager";
            String settingPrefix = serverManagerHome;
            String settingFileName = "serverManagerSetting.xml";

            return new SettingContainer(settingPrefix, settingFileName);
        }
        catch (IRException e) {
            throw new ServerManagerException(e);
        }
    }

    private void fine() {
        System.out.println("Launcher, ServerManager stopped.");
        return;
    }

    public ServerManager getServerManager() {
        return serverManager;
    }

    @Override
    public void run() {
        try {
            emergencyManager.start();
            // startComponent blocks until the manager is stopped, so run stays here for the life
            // of the process.
            serverManager.startComponent();
        }
        catch (Throwable e) {
            logger.severe("Launcher, cannot start ServerManager, " + e.getMessage(), e);
        }
        finally {
            try {
                // Runs however startComponent ended, normally or by a throw, and always with force
                // true; after a console shutdown this is a second stopComponent call.
                serverManager.stopComponent(true);
            }
            catch (ServerManagerException e) {
                logger.severe("Launcher, An exception is occurred during shutdown ServerManager by force."
                        + e.getMessage(), e);
            }
        }
        fine();
        return;
    }

    private static void loadStartupProp(String[] args) throws IOException {
        IrProperties.loadStartUpProp(args[0]);
        return;
    }

}
