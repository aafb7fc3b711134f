package com.seldatix.ir.common.setting.extensionlist.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * This interface extends the NamespaceContext
 * interface to allow declaring new prefix bindings.
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * (optional method) Declares a new namespace binding.
     * 
     *  If a user tries to bind a prefix to
     * the same namespace that the prefix is already bound to,
     * then this method should silently return and do nothing.
     * For example, if prefix "abc" is bound to "http://abc.example/",
     * binding <code>"abc", "http://abc.example/", false</code> should
     * have no effect.
     *
     * <p>
     * If false is passed as <code>requirePrefix</code>, and
     * a user tries to bind a namespace URI to a prefix that
     * is already used, then the operation will fail and null
     * will be returned. Binding (the same namespace to <em>another</em>
     * prefix) will not take effect at all.
     *
     * <p>
     * If true is passed as <code>requirePrefix</code>, and
     * a user tries to bind a namespace URI to a prefix that
     * is already used, a new prefix must be automatically
     * generated and bound to the namespace URI.
     *
     * @param namespaceUri
     *      The namespace URI that must not be null.
     *
     * @param suggestedPrefix
     *      The prefix preferred for the binding.
     *
     * @param requirePrefix
     *      If this parameter is true, then a new prefix
     *      must be assigned to the namespace URI.
     *
     * @return
     *      If this method succeeds, a prefix that is bound
     *      to the specified namespace URI is returned.
     *      If this method fails to bind a new namespace, null
     *      is returned. Therefore, a return value of null
     *      indicates a failure of this method.
     *
     */
    String declareNamespace(String namespaceUri, String suggestedPrefix, boolean requirePrefix);
}
