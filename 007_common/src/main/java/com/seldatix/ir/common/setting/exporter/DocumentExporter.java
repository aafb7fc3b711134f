package com.seldatix.ir.common.setting.exporter;

import javax.xml.bind.Element;

/**
 * Java content interface for element declaration globalElement.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;element ref="{}documentExporter"/>
 * </pre>
 * 
 */
public interface DocumentExporter
    extends Element, DocumentExporterType
{


}
