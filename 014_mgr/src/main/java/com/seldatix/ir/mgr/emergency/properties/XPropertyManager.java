/*
 * Keeps the registered XProperty objects both as an ordered set and by file path, plus a set of
 * XPropertyProcessor instances. Calling refresh rereads any file whose modification time differs
 * from the stored one. When the parsed content also differs, it swaps in the new object and reruns
 * every processor over every property. All public state changes are synchronized on the manager.
 */
package com.seldatix.ir.mgr.emergency.properties;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class XPropertyManager
{
        private final Set<XProperty> properties = new LinkedHashSet<XProperty>();
        private final Map<String, XProperty> fileNamePropertyMap = new LinkedHashMap<String, XProperty>();
        private final Set<XPropertyProcessor> processors = new LinkedHashSet<XPropertyProcessor>();

        public synchronized boolean refresh(XProperty property)
        {
                return refresh(property.fileName);
        }

        public synchronized boolean refresh() {
                boolean modified = false;
                // iterate over a copy: refreshing replaces entries in the set
                for (XProperty xprop : new ArrayList<XProperty>(this.properties)) {
                        // Uses |= rather than || so every file is checked even after one has
                        // changed. Each changed file runs process on its own.
                        modified |= refresh(xprop);
                }
                return modified;
        }

        public synchronized boolean refresh(String fileName) {
                if (fileName == null) {
                        return false;
                }
                try
                {
                        XProperty original = this.fileNamePropertyMap.get(fileName);

                        // A file that is still missing reads as time 0 both here and in the stored
                        // empty property, so it is not reparsed. When the time differs but the
                        // content is equal, the stored object keeps its old time, so the file is
                        // parsed again on each later refresh until it changes.
                        if ((original == null) || (original.getUpdated() != new File(fileName).lastModified())) {
                                XProperty update = XPropertyFactory.createFromFileName(fileName);
                                if ((original == null) || (!original.equals(update)))
                                {
                                	EmergencyGlobal.logger.info(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(": Detects changes in '").append(fileName).append("'").toString());
                                    this.fileNamePropertyMap.put(fileName, update);
                                    // The map entry is replaced first, then the set entry;
                                    // processors run only after both agree.
                                    replace(original, update);
                                    process();
                                    EmergencyGlobal.logger.info(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(": Changes are applied ... ").toString());
                                    return true;
                                }
                                return false;
                        }
                }
                catch (Exception e)
                {
                	EmergencyGlobal.logger.warn(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" : ").append(e.toString()).toString());
                        return false;
                }

                return false;
        }

        private synchronized void replace(XProperty original, XProperty update) {
                // The old object must be removed first. The set hashes by path but compares
                // content, so adding the changed update alone would leave both versions in the set
                // and processors would see each.
                this.properties.remove(original);
                this.properties.add(update);
        }

        public synchronized void registerProperty(String fileName) {
                XProperty property = null;
                try {
                        // An unreadable file still registers as an empty property; only a read
                        // failure leaves it unregistered.
                        property = XPropertyFactory.createFromFileName(fileName);
                } catch (IOException e) {
                	EmergencyGlobal.logger.warn(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" : ").append(e.toString()).toString());
                }

                if (property != null) {
                        this.properties.add(property);
                        this.fileNamePropertyMap.put(fileName, property);
                }
        }

        public synchronized void registerProperty(XProperty property) {
                this.properties.add(property);
                this.fileNamePropertyMap.put(property.fileName, property);
        }

        public synchronized boolean registerProcessor(XPropertyProcessor processor) {
                // Returns false and keeps the set unchanged when an equal processor is already
                // registered.
                return this.processors.add(processor);
        }

        public synchronized void process() {
                // Processors run in registration order and properties in insertion order, with a
                // replaced property moving to the end. An exception from one call is logged and
                // the remaining calls still run.
                for (XPropertyProcessor proc : this.processors)
                        for (XProperty prop : this.properties)
                                try
                        {
                                        proc.process(prop);
                        }
                                catch (Exception e)
                                        {
                                        	EmergencyGlobal.logger.warn(new StringBuilder(String.valueOf(getClass().getSimpleName())).append(" : ").append(e.toString()).toString());
                                        }
        }

        protected synchronized void finalize()
                throws Throwable
        {
                this.properties.clear();
                this.fileNamePropertyMap.clear();
                this.processors.clear();
        }

        public synchronized String toString()
        {
                StringBuilder buf = new StringBuilder();
                buf.append('[');
                buf.append(this.properties);
                buf.append(", ");
                buf.append(this.processors);
                buf.append(']');
                return buf.toString();
        }

        protected Object clone() throws CloneNotSupportedException
        {
                throw new CloneNotSupportedException("");
        }

        public boolean equals(Object obj) {
                return super.equals(obj);
        }

        public int hashCode() {
                return super.hashCode();
        }
}
