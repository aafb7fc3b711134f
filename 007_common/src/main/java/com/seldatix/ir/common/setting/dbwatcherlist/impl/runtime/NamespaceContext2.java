package com.seldatix.ir.common.setting.dbwatcherlist.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extends {@link NamespaceContext} interfaces.
 */
public interface NamespaceContext2	extends NamespaceContext
{
	/**
	 * Declares a new namespace mapping.
	 *
	 * This method allows caller to specify the prefix to be assigned
	 * to a namespace.
	 *
	 * @param	prefix
	 *		Prefix to be assigned to a namespace.
	 * @param	nsUri
	 *		The namespace URI to declare.
	 * @param	requirePrefix
	 *		set to <code>false</code> to declare the default namespace.
	 *
	 * @return
	 *		The actual prefix (which is computed from the given prefix)
	 *		that the implementation assigned to this namespace.
	 */
	String declareNamespace(String prefix, String nsUri, boolean requirePrefix);
}
