/*
 * Query log type whose only changes are which class it creates: getInstance yields a blank
 * FailQueryLog, and copy wraps another log through the copying constructor.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * <code>FailQueryLog</code>
 *
 */
public class FailQueryLog extends AbstractKeywordCountQueryLog {

    public FailQueryLog() {
        super();
    }

    public FailQueryLog(AbstractKeywordCountQueryLog abstractKeywordCountQueryLog) {
        super(abstractKeywordCountQueryLog);
    }

    @Override
    public Transmitable getInstance() {
        return new FailQueryLog();
    }
    
    public AbstractKeywordCountQueryLog copy(AbstractKeywordCountQueryLog copy) {
        return new FailQueryLog(copy);
    }
}
