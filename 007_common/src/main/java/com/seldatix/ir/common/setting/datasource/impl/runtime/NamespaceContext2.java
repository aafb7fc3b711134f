/*
 * Extends the standard javax.xml.namespace.NamespaceContext with one operation that declares a
 * prefix-to-URI binding and returns a String.
 */
package com.seldatix.ir.common.setting.datasource.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/** Declare a new namespace. */
public interface NamespaceContext2 extends NamespaceContext {
	public String declareNamespace( String prefix, String uri, boolean requirePrefix );
}
