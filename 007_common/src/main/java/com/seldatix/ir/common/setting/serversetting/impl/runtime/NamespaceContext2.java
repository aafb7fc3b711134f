/*
 * Adds to the standard NamespaceContext one method that declares a namespace URI with a suggested
 * prefix.
 */
package com.seldatix.ir.common.setting.serversetting.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2
  extends NamespaceContext
{
  public String declareNamespace(String suggestedPrefix, String namespaceUri, boolean requirePrefix);
}
