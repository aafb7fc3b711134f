package com.seldatix.ir.common.setting.exporter;

import java.util.List;

/**
 * Java content interface for complex type documentExporterType.
 * 
 */
public interface DocumentExporterType {


    /**
     * Gets the value of the mapping property.
     * 
     * @return
     *     List of values
     */
    List getMapping();

}
