/*
 * Extends NamespaceContext with declareNamespace, which takes a URI, a suggested prefix and a
 * prefix-required flag and returns a String.
 */
package com.seldatix.ir.common.setting.profile.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext {
    String declareNamespace( String namespaceUri,String suggestion,boolean requirePrefix);
}
