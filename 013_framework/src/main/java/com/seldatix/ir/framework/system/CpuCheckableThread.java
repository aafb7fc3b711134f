/*
 * Base thread whose final run() calls runCore() and, in a finally block even after an exception,
 * passes the ending thread to ProcessCpuChecker when one exists.
 */
package com.seldatix.ir.framework.system;

import com.seldatix.ir.framework.system.checker.ProcessCpuChecker;

public abstract class CpuCheckableThread extends Thread {

    @Override
    public final void run() {
        try {
            runCore();
        }
        finally {
            ProcessCpuChecker instance = ProcessCpuChecker.getInstance();
            if (instance != null) {
                instance.process(Thread.currentThread());
            }
        }
    }
    
    public abstract void runCore();
}
