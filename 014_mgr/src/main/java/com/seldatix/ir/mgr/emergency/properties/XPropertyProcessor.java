/*
 * Callback that XPropertyManager.process invokes with each registered XProperty; the other
 * overloads take nodes or node collections.
 */
package com.seldatix.ir.mgr.emergency.properties;

import java.util.Collection;

public  interface XPropertyProcessor
{
        public abstract void process(XProperty prop);

        public abstract void process(Collection<XPropertyNode> props);

        public abstract void process(XPropertyNode prop);
}
