/*
 * Adds to NamespaceContext one call that declares a namespace URI, given a suggested prefix and a
 * flag.
 */
package com.seldatix.ir.common.setting.affilter.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext{

	public String declareNamespace(String namespaceUri, String suggestion, boolean requirePrefix);
}
