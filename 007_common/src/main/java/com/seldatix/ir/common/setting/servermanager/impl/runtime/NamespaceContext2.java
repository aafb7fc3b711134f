package com.seldatix.ir.common.setting.servermanager.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Adds prefix declaration; callers must use the returned prefix, not their suggestion.
 */
public interface NamespaceContext2 extends NamespaceContext {
	/**
	 * Declares a prefix. Returns the declared prefix, which maybe
	 * different from the given prefix, for example, if the given
	 * prefix is null, or it's invalid under the context of a certain
	 * application.
	 */
	String declareNamespace(String namespaceUri, String suggestion, boolean requirePrefix);
}
