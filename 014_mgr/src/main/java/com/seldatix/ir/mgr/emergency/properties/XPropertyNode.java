/*
 * A node of a property tree, holding an immutable non-null key and value and an ordered list of
 * child nodes that grows through addChild. Equality is deep over key, value and children, which
 * lets XProperty compare whole trees when deciding whether a file changed.
 */
package com.seldatix.ir.mgr.emergency.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XPropertyNode
{
        public final String key;
        public final String value;
        public final List<XPropertyNode> children;

        public XPropertyNode(String key, String value)
        {
                if ((key == null) || (value == null)) {
                        throw new IllegalArgumentException("No null key-value in XPropertyNode");
                }
                this.key = key;
                this.value = value;
                this.children = new ArrayList<XPropertyNode>(0);
        }

        public void addChild(XPropertyNode child) {
                this.children.add(child);
        }

        public List<XPropertyNode> getChildren() {
                // Returns a read-only view backed by the list, so later addChild calls show
                // through it.
                return Collections.unmodifiableList(this.children);
        }

        public boolean equals(Object obj)
        {
                if (obj == this) {
                        return true;
                }
                if ((obj instanceof XPropertyNode)) {
                        XPropertyNode casted = (XPropertyNode)obj;

                        if ((casted.key.equals(this.key)) && (casted.value.equals(this.value)) && (casted.children.equals(this.children)))
                                return true;
                        return false;
                }

                return false;
        }

        protected void finalize() throws Throwable
        {
                super.finalize();
                this.children.clear();
        }

        public int hashCode()
        {
                // Leaves children out, which still agrees with equals because equal nodes have
                // equal key and value.
                return this.key.hashCode() ^ this.value.hashCode();
        }

        public String toString() {
                StringBuilder buf = new StringBuilder();
                buf.append('[');
                buf.append(this.key).append(" : ").append(this.value);

                if (!this.children.isEmpty()) {
                        buf.append(" children:");
                        buf.append(this.children);
                }

                buf.append(']');
                return buf.toString();
        }

        public void clear() {
                clear(false);
        }

        public void clear(boolean force) {
                // With force, the whole subtree is emptied depth-first. Without it, only this
                // node's direct list is dropped and the children keep their own lists.
                if (force) {
                        for (XPropertyNode c : this.children)
                                c.clear(force);
                }
                this.children.clear();
        }
}
