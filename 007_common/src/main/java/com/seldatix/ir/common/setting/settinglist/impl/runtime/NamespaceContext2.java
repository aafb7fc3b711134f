package com.seldatix.ir.common.setting.settinglist.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * An extension to {@link NamespaceContext} which
 * provides an ability to declare new namespace bindings.
 */
public interface NamespaceContext2 extends NamespaceContext {
    /**
     * Declares a new namespace binding to this NamespaceContext.
     *
     * @return normalized prefix
     *
     * @param prefix
     *      The prefix to which a binding is to be added.
     * @param uri
     *      URI to which this prefix will be bound.
     */
    String declareNamespace( String prefix, String uri, boolean requirePrefix );
}
