/*
 * Replaces System.out and System.err with PrintStreams that send String output to the
 * ServerLogManager singleton. System.out output is logged at info level, System.err output at
 * error level.
 */
package com.seldatix.ir.rest.server.log;

import java.io.PrintStream;

public class StdOutErrLog {

    public static void tieSystemOutAndErrToLog() {
        System.setOut(createLoggingProxy(System.out));
        System.setErr(createErrorLoggingProxy(System.err));
    }

    public static PrintStream createLoggingProxy(final PrintStream realPrintStream) {
        // Only print(String) and println(String) are overridden. The wrapped stream is kept as the
        // PrintStream target for every other method.
        return new PrintStream(realPrintStream) {
            public void print(final String string) {
            	ServerLogManager.getInstance().info(string);
            }
            
            public void println(final String string) {
            	ServerLogManager.getInstance().info(string);
            }
            
        };
    }
    
    public static PrintStream createErrorLoggingProxy(final PrintStream realPrintStream) {
        return new PrintStream(realPrintStream) {
            public void print(final String string) {
            	ServerLogManager.getInstance().error(string);
            }
            
            public void println(final String string) {
            	ServerLogManager.getInstance().error(string);
            }
            
        };
    }
}
