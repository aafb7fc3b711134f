/*
 * Keeps one process-wide stack of QueryAnalyzer instances, each built from the resources/qa
 * directory under the configured home, so analyzers can be reused instead of rebuilt.
 * acuireAnalyzer pops the most recently returned instance, or builds a new one when the stack is
 * empty. releaseExtractor pushes an instance back and doubles the array when it is full. Both are
 * synchronized on the single instance, which is the shared state.
 */
package com.seldatix.ir.extension.diver.qa;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

public class QueryAnalyzerPool {
    private static final int INITIAL_POOL_ARRAY_SIZE = 8;
    public static final String QA_HOME = IrProperties.getHome()+"/resources/qa/";

    /**
     * Slots 0 to remained-1 hold idle analyzers, and the top of the stack is pool[remained-1].
     */
    private QueryAnalyzer[] pool = new QueryAnalyzer[INITIAL_POOL_ARRAY_SIZE];
    private int generated;
    private int remained;

    private static QueryAnalyzerPool instance;

    private QueryAnalyzerPool() {
        generated = 0;
        remained = 0;
    }

    public static synchronized QueryAnalyzerPool getInstance() {
        if (instance == null) {
            instance = new QueryAnalyzerPool();
        }
        return instance;
    }

    private QueryAnalyzer createAnalyzer() throws QueryAnalyzerException {
        return new QueryAnalyzer(QA_HOME);
    }

    public synchronized QueryAnalyzer acuireAnalyzer() throws IRException {
        // An empty stack builds a fresh analyzer instead of waiting for a release. The new one
        // joins the stack only when it is released.
        if (remained == 0) {
            generated++;

            try {
                return createAnalyzer();
            } catch (QueryAnalyzerException e) {
                throw new IRException(IRException.ERROR, "Cannot create QueryAnalyzer instance.", e);
            }
        }

        remained--;
        QueryAnalyzer analyzer = pool[remained];
        // Clearing the slot stops the array from keeping a reference to an analyzer that is now in
        // use.
        pool[remained] = null;
        return analyzer;
    }

    public synchronized void releaseExtractor(QueryAnalyzer analyzer) {
        // For example, with 8 slots all filled, the ninth release copies them into a 16-slot array
        // before storing.
        if (remained == pool.length) {
            QueryAnalyzer[] temp = new QueryAnalyzer[pool.length * 2];
            System.arraycopy(pool, 0, temp, 0, pool.length);
            pool = temp;
        }
        pool[remained] = analyzer;
        remained++;
    }
}
