/*
 * Startup and shutdown hooks for this extension. At start, an optional first argument sets how
 * many query analyzers to take from the shared pool and hand straight back. Shutdown only logs.
 */
package com.seldatix.ir.extension.diver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.diver.qa.QueryAnalyzerPool;
import com.seldatix.queryanalyzer.QueryAnalyzer;

public class DiverManager {

    public static void onStart(String[] args) throws IRException {
    	System.out.println("Diver on start...");

        if (args.length > 0) {
            // This argument must parse as an integer. A value of zero acquires nothing.
            int startSize = Integer.parseInt(args[0]);
            QueryAnalyzerPool pool = QueryAnalyzerPool.getInstance();
            QueryAnalyzer[] qas = new QueryAnalyzer[startSize];
            // warm up the pool by acquiring and then releasing the analyzers
            try {
	            for ( int i = 0; i < startSize; i++ ) {
	            	qas[i] = pool.acuireAnalyzer();
	            }
	        } finally {
	            // This loop runs even if an acquisition throws, so every analyzer taken before the
	            // failure goes back to the pool.
	            for ( int i = 0; i < startSize; i++ ) {
	            	pool.releaseExtractor(qas[i]);
	            }
	        }
        }

        System.out.println("Diver started...");
    }

    public static void onStop(String[] args) {
    	System.out.println("Diver on stop...");
        System.out.println("Diver stopped...");
    }
}
