/*
 * Adds namespace declaration, with an optional required prefix, to the standard namespace context.
 */
package com.seldatix.ir.common.setting.collection.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext {
    String declareNamespace(String uri, String prefix, boolean requirePrefix);
}
