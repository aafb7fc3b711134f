package com.seldatix.ir.extension.drama.util.expand;

/**
 * Configures the behavior of extractor.
 */
class Configure {
    /** if true, print internal debug message */
    public static final boolean debug = false;
    
    /**
     * Compile-time constant like debug, so classes that read it must be rebuilt after a change.
     */
    public static final boolean debug_pm_info_hasNext = false;
}
