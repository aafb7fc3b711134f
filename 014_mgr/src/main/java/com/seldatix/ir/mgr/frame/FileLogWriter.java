/*
 * Adapts a per-server Logger to LogWriter: it takes its name from the logger and sends error text
 * at severe level and info text at info level.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.mgr.frame.log.LogWriter;
import com.seldatix.ir.util.log.Logger;

public class FileLogWriter extends LogWriter {

    private final Logger logger;

    public FileLogWriter(Logger logger) {
        this.name = logger.getName();
        this.logger = logger;
    }

    @Override
    public void error(String contents) {
        logger.severe(contents);
    }

    @Override
    public void info(String contents) {
        logger.info(contents);
    }

}
