/*
 * Holds the parsed contents of one key-value file: its path, the file's modification time when it
 * was parsed, and an ordered list of top-level XPropertyNode trees. XPropertyFactory fills it in.
 * XPropertyManager keys it by path and compares old and new instances with equals to decide
 * whether a file really changed.
 */
package com.seldatix.ir.mgr.emergency.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XProperty
{
        /**
         * Returns a fresh instance with an empty file name, time 0 and no roots, for files that
         * cannot be read.
         */
        public static XProperty getEmptyXProperty() {
                return new XProperty();
        }

        
        String fileName = "";
        long updated = 0L;
        final List<XPropertyNode> roots = new ArrayList<XPropertyNode>();

        public void addRoot(XPropertyNode root)
        {
                if (root == null) {
                        throw new IllegalArgumentException("Null root node");
                }

                this.roots.add(root);
        }

        public Collection<XPropertyNode> getChildren()
        {
                // Returns the live list, so callers can change the roots directly.
                return this.roots;
        }

        public Collection<XPropertyNode> getRoots() {
                return getChildren();
        }

        protected Object clone() throws CloneNotSupportedException {
                throw new CloneNotSupportedException();
        }

        public boolean equals(Object obj)
        {
                if (obj == this) {
                        return true;
                }
                if ((obj instanceof XProperty)) {
                        XProperty casted = (XProperty)obj;

                        // Compares the path and then the roots in order, each node deeply. The
                        // updated time is ignored, so a file touched without a content change
                        // compares equal.
                        if ((casted.fileName.equals(this.fileName)) && (this.roots.equals(casted.roots)))
                                return true;
                        return false;
                }

                return false;
        }

        protected void finalize() throws Throwable
        {
                for (XPropertyNode root : this.roots)
                        root.clear(true);
                this.roots.clear();
        }

        public String getFileName() {
                return this.fileName;
        }

        public int hashCode()
        {
                // Hashes only the path, which agrees with equals because equal instances share a
                // path.
                return this.fileName.hashCode();
        }

        public void setFileName(String fileName) {
                this.fileName = fileName;
        }

        public void setUpdated(long t)
        {
                this.updated = t;
        }

        public long getUpdated() {
                return this.updated;
        }

        public String toString() {
                StringBuilder buf = new StringBuilder();
                buf.append('[').append(this.fileName);
                if (!this.roots.isEmpty()) {
                        buf.append(", ").append(this.roots);
                }

                buf.append(']');
                return buf.toString();
        }
}
