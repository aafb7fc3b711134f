package com.seldatix.ir.common.setting.failoversetting.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extends the standard NamespaceContext so that prefixes can also be declared, not only looked up.
 */
public interface NamespaceContext2 extends NamespaceContext {
	
	/**
	 * このコンテキストにNameSpaceを宣言する。
	 * 
	 * @param prefix 宣言するprefix。デフォルトのnamespaceに対してnullを指定可能。
	 * @param uri Namespace URI
	 * (MUST NOT be null)。
	 * @param requirePrefix
	 * trueの場合、空でないprefixを必要とする。
	 * 
	 * @return
	 * 実際に<code>uri</code>に結びつけられたprefix。
	 */
	String declareNamespace( String prefix, String uri, boolean requirePrefix );
}
