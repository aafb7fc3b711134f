package com.seldatix.ir.mgr.emergency.properties;

import java.util.Collection;

/**
 * Callback the manager runs on every registered property after a change is applied.
 */
public  interface XPropertyProcessor
{
        public abstract void process(XProperty paramXProperty);

        public abstract void process(Collection<XPropertyNode> paramCollection);

        public abstract void process(XPropertyNode paramXPropertyNode);
}
