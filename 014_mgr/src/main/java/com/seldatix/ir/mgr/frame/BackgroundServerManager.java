/*
 * Runs the manager with no interactive front end: every start and stop hook is empty, so
 * startComponent just starts the servers and blocks until another caller stops it.
 */
package com.seldatix.ir.mgr.frame;

public class BackgroundServerManager extends AbstractServerManager {

    public BackgroundServerManager(Processor processor) throws ServerManagerException {
        super(processor);
    }

    @Override
    protected void postStartComponent() throws ServerManagerException {
        // nothing
    }

    @Override
    protected void postStopComponent() throws ServerManagerException {
        // nothing
    }

    @Override
    protected void preStartComponent() throws ServerManagerException {
        // nothing
    }

    @Override
    protected void preStopComponent() throws ServerManagerException {
        // nothing
    }

}
