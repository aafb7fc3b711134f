/*
 * Background thread that runs once a second: it samples heap figures from Runtime and passes them
 * to the StatusChecker, counting seconds to call its minute and hour hooks at each boundary.
 */
package com.seldatix.ir.framework.system;

import com.seldatix.ir.framework.common.NxThread;

class CheckerThread extends NxThread {
    /**
     * sec and min stay in 0..59; each wraps to 0 when it reaches 60.
     */
    private int sec = 0;
    private int min = 0;
    
    private StatusChecker statusChecker;
    
    public CheckerThread(StatusChecker memoryStatus) {
		super(true);
		this.statusChecker = memoryStatus;
	}

    @Override
    public void finalizeRun() throws InterruptedException {
    }

    @Override
    public void runReal() throws InterruptedException {
        while (!this.shutdownRequested) {
            long sTime = System.currentTimeMillis();
            
            Runtime runtime = Runtime.getRuntime();
            long current = runtime.totalMemory(), max = runtime.maxMemory();
            long used = current - runtime.freeMemory();
            
            sec++;
            // On the 60th pass the minute hooks, and on every 3600th pass the hour hooks, run
            // before that second's nextSec, so the boundary is handled ahead of the new sample.
            if(sec == 60){
                min++;
                sec = 0;

                statusChecker.nextMin();
                statusChecker.nextMinQ();
                
                if(min == 60){
                    min = 0;

                    statusChecker.nextHour();
                    statusChecker.nextHourQ();
                }
            }
            statusChecker.nextSec(max, current, used);
            statusChecker.nextSecQ();
            
            long eTime = System.currentTimeMillis();
            // Aims for a one-second period; if a pass took 1200 ms, 1000 - 1200 = -200 is clamped
            // to 0 and the next pass starts at once.
            long sleepTime = 1000 - (eTime - sTime);
            if (sleepTime < 0)
                sleepTime = 0;
            Thread.sleep(sleepTime);

        } // while

    }
}// class
