package com.seldatix.ir.framework.system;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class CpuUsage {

    private static final int         THRESHOLD      = 100;
    private static final Long        ZERO           = 0L;
    private static final int         NUM_PROCESSORS = Runtime.getRuntime().availableProcessors();

    private static final ThreadMXBean BEAN          = ManagementFactory.getThreadMXBean();
    private AtomicLong                garbagedCpuTime;

    private long                      prevMillis;
    private Map<Long, Long>           prevThreads;
    private double                    lastUsage;

    public CpuUsage() {
        // The baseline starts at JVM start time, so the first reading averages over the whole
        // uptime.
        prevMillis = ManagementFactory.getRuntimeMXBean().getStartTime();
        prevThreads = new HashMap<Long, Long>(64);
        garbagedCpuTime = new AtomicLong(0);

        // While measurement is disabled, getThreadCpuTime returns -1 and no thread would be
        // counted.
        BEAN.setThreadCpuTimeEnabled(true);
    }

    /**
     * 마지막 계산으로부터 100ms를 초과하는 시간이 흘렀으면, 지금 시점의 cpu 사용률을 계산한다. 그렇지 않으면 마지막으로
     * 계산한 결과를 돌려준다.
     * 
     * @return double
     */
    synchronized public double getCpuUsage() {
        long elapsedMillis = System.currentTimeMillis() - prevMillis;
        if (THRESHOLD < elapsedMillis)
            lastUsage = getCpuUsage1();
        return lastUsage;
    }

    /**
     * sleepMillis을 대기하고, 그 시점의 cpu 사용률을 돌려준다.
     * 
     * @param sleepMillis
     * @return double
     * @throws InterruptedException
     */
    synchronized public double getCpuUsage(long sleepMillis) throws InterruptedException {
        // A non-positive wait returns 0.0 without sampling. Otherwise the first call resets the
        // baseline, so the result covers only the sleep.
        if (0 < sleepMillis) {
            getCpuUsage1();
            Thread.sleep(sleepMillis);
            return getCpuUsage1();
        }
        else
            return 0.0;
    }

    /**
     * 현재 시점에서 모든 쓰레드에 대하여 cpu점유시간을 구한다. 마지막으로 테이블을 update한다.
     * 
     * @return double
     */
    synchronized private double getCpuUsage1() {
        // ThreadMXBean 이 정상적으로 동작하지 않을 경우 에러를 발생시킬 수 있음.
        // 따라서, 에러가 발생할 경우, 에러를 무시해 준다.
        try {
            if (BEAN.isThreadCpuTimeSupported()) {
                long cpuTime = 0;
                // Step 1: calculate cpu time slices of live threads
                long[] ids = BEAN.getAllThreadIds();
                Map<Long, Long> liveThreads = new HashMap<Long, Long>(64);

                for (int i = 0; i < ids.length; i++) {
                    // 스레드 id에 해당하는 cpu 사용 시간을 구한다
                    long threadCpuTime = BEAN.getThreadCpuTime(ids[i]);
                    // -1 means the thread has ended or cannot be measured, so it is skipped.
                    if (threadCpuTime != -1) {
                        // 기존의 테이블에서 해당 쓰레드에 대한 수행시간을 얻어
                        // 시간차를 더해준다.
                        Long id = ids[i];
                        Long preThreadCpuTime = prevThreads.get(id);
                        // A thread seen for the first time is counted from zero, which adds all of
                        // its CPU time so far.
                        preThreadCpuTime = ((preThreadCpuTime == null) ? ZERO : preThreadCpuTime);

                        cpuTime += threadCpuTime - preThreadCpuTime;
                        liveThreads.put(id, new Long(threadCpuTime));
                    }
                }
                prevThreads = liveThreads;
                // Step 2: reset table. garbagedCpuTime == cpu timeslices of dead
                // threads
                cpuTime += garbagedCpuTime.getAndSet(0L);

                // Step 3: calculate usage
                long elapsed = System.currentTimeMillis() - prevMillis;
                // This is the same as setting prevMillis to now, so the next interval starts here.
                prevMillis += elapsed;
                double usage = 0.0;
                if (elapsed != 0) {
                    // Nanoseconds become whole milliseconds, truncated before dividing. For
                    // example, 1,000,000,000 ns over 1000 ms on 4 cores gives 1.0 / 4 * 100 = 25%.
                    // The result is clamped to 0..100.
                    usage = cpuTime / 1000000 / (double) elapsed;
                    usage = usage / NUM_PROCESSORS;
                    usage = usage * 100;
                    usage = Math.min(100, Math.max(usage, 0));
                }
                return usage;
            }
            else
                return 0.0;
        }
        catch (RuntimeException re) {
            // On failure the baseline is left unchanged, so the next call covers the longer
            // interval.
            return 0.0;
        }
    }

    /**
     * 쓰레드가 죽었을 때 호출한다. 쓰레드의 cpu 사용시간을 garbagedCpuTime에 더한다.
     * 
     * @param thread
     */
    final public synchronized void putGarbageThreadCpuTime(Thread thread) {
        long id = thread.getId();
        Long prevThreadCpuTime = prevThreads.get(id);
        prevThreadCpuTime = ((prevThreadCpuTime == null) ? ZERO : prevThreadCpuTime);
        // This gives -1 once the thread has terminated, so it must be called before the thread
        // ends or its last slice is lost.
        long threadCpuTime = BEAN.getThreadCpuTime(id);
        if (threadCpuTime != -1) {
            garbagedCpuTime.addAndGet(threadCpuTime - prevThreadCpuTime);
            prevThreads.put(id, threadCpuTime);
        }
    }

    public String toString() {
        final String TAB = ", ";

        StringBuilder buf = new StringBuilder();
        buf.append("[").append(super.toString()).append(TAB);
        buf.append("garbagedCpuTime=").append(this.garbagedCpuTime).append(TAB);
        buf.append("prevMillis=").append(this.prevMillis).append(TAB);
        buf.append("prevThreads=").append(this.prevThreads).append(TAB);
        buf.append("lastUsage=").append(this.lastUsage);
        buf.append("]");
        return buf.toString();
    }
}// class
