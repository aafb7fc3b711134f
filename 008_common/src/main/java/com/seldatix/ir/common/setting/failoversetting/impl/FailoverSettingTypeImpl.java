/*
 * Maps a block of failover settings between XML and Java objects, in both directions. The outer
 * class holds six parts, and each part has its own nested class that implements the runtime's
 * unmarshalling, serializing and validating contracts. Reading runs as a chain of state-machine
 * handlers: the outer Unmarshaller walks the six child elements in a fixed order and spawns the
 * matching nested handler for each one. That handler reads its attributes into typed fields, each
 * guarded by a has_ flag, then hands control back. Writing emits the same six elements in the same
 * order, and each part writes only the attributes that were set; unset attributes read back as
 * fixed defaults.
 */
package com.seldatix.ir.common.setting.failoversetting.impl;

import com.seldatix.ir.common.setting.failoversetting.FailoverSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Root object of the mapping. The Unmarshaller inner class fills each of the six fields by storing
 * the child object that its spawnChildFrom calls return, and setters can replace them afterwards.
 * The root has no attributes of its own, so serializeAttributes and serializeURIs write nothing
 * and all content goes through serializeBody.
 */
public class FailoverSettingTypeImpl
    implements FailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * These child parts are null until the Unmarshaller or a setter assigns them. The Unmarshaller
     * only stores instances of the matching nested Impl class here. serializeBody casts each field
     * to JAXBObject, so a value set from outside must also implement JAXBObject to be written.
     */
    protected FailoverSettingType.LogFailoverSettingType _LogFailoverSetting;
    protected FailoverSettingType.IndexFailoverSettingType _IndexFailoverSetting;
    protected FailoverSettingType.ServerFailoverSettingType _ServerFailoverSetting;
    protected FailoverSettingType.DictionaryFailoverSettingType _DictionaryFailoverSetting;
    protected FailoverSettingType.BasicType _Basic;
    protected FailoverSettingType.FeedbackLogFailoverSettingType _FeedbackLogFailoverSetting;
    /**
     * Holds the JAXBVersion class, which the static block below resolves. Every nested Impl class
     * has its own copy of this field, set the same way. Loading any of these classes therefore
     * also loads JAXBVersion, and fails with NoClassDefFoundError if JAXBVersion cannot be found.
     */
    public final static Class version;

    // lazily resolved classes, shared with the nested types
    static Class jaxbVersionClass;
    /**
     * Each of these caches is filled by the first method that needs the class and is read by every
     * later caller, across the outer class and all nested types. They are only ever assigned
     * results of Class.forName and are never cleared.
     */
    static Class basicTypeInterfaceClass;
    static Class dictionaryFailoverSettingTypeClass;
    static Class feedbackLogFailoverSettingTypeClass;
    static Class indexFailoverSettingTypeClass;
    static Class logFailoverSettingTypeClass;
    static Class serverImplClass;
    static Class serverTypeImplClass;
    static Class serverFailoverSettingTypeClass;
    static Class indexFailoverSettingTypeImplClass;
    static Class feedbackLogFailoverSettingTypeImplClass;
    static Class basicTypeImplClass;
    static Class logFailoverSettingTypeImplClass;
    static Class dictionaryFailoverSettingTypeImplClass;
    static Class serverFailoverSettingTypeImplClass;
    static Class failoverSettingTypeClass;

    static {
        // Checks the shared cache first, so whichever of these classes initialises first does the
        // lookup and the rest find jaxbVersionClass already set. A ClassNotFoundException is
        // rethrown as an Error because a static initialiser cannot throw a checked exception.
        Class c = jaxbVersionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

    /**
     * Schema grammar used by createRawValidator. It is built on the first call and kept for the
     * life of the class. Each nested Impl keeps its own separate cache of the same kind.
     */
    private static Grammar schemaFragment;

    /**
     * Static counterpart of getPrimaryInterface. It shares the failoverSettingTypeClass cache, so
     * once either method has run, both return the cached class without another lookup by name.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = failoverSettingTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            failoverSettingTypeClass = c;
        }
        return c;
    }

    /**
     * Plain accessors for the six parts. Getters return the stored reference, or null if nothing
     * was set. Setters store the given reference with no check, so the caller and this object then
     * share the same child object.
     */
    public FailoverSettingType.LogFailoverSettingType getLogFailoverSetting() {
        return _LogFailoverSetting;
    }

    public void setLogFailoverSetting(FailoverSettingType.LogFailoverSettingType value) {
        _LogFailoverSetting = value;
    }

    public FailoverSettingType.IndexFailoverSettingType getIndexFailoverSetting() {
        return _IndexFailoverSetting;
    }

    public void setIndexFailoverSetting(FailoverSettingType.IndexFailoverSettingType value) {
        _IndexFailoverSetting = value;
    }

    public FailoverSettingType.ServerFailoverSettingType getServerFailoverSetting() {
        return _ServerFailoverSetting;
    }

    public void setServerFailoverSetting(FailoverSettingType.ServerFailoverSettingType value) {
        _ServerFailoverSetting = value;
    }

    public FailoverSettingType.DictionaryFailoverSettingType getDictionaryFailoverSetting() {
        return _DictionaryFailoverSetting;
    }

    public void setDictionaryFailoverSetting(FailoverSettingType.DictionaryFailoverSettingType value) {
        _DictionaryFailoverSetting = value;
    }

    public FailoverSettingType.BasicType getBasic() {
        return _Basic;
    }

    public void setBasic(FailoverSettingType.BasicType value) {
        _Basic = value;
    }

    public FailoverSettingType.FeedbackLogFailoverSettingType getFeedbackLogFailoverSetting() {
        return _FeedbackLogFailoverSetting;
    }

    public void setFeedbackLogFailoverSetting(FailoverSettingType.FeedbackLogFailoverSettingType value) {
        _FeedbackLogFailoverSetting = value;
    }

    /**
     * Each call builds a new handler bound to this object. The handler writes parsed children
     * straight into this object's fields through FailoverSettingTypeImpl.this, so the object it
     * fills is the one the runtime later hands back.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the six parts as child elements in a fixed order: basic, serverFailoverSetting,
     * indexFailoverSetting, dictionaryFailoverSetting, logFailoverSetting,
     * feedbackLogFailoverSetting. This order matches the sequence of states the Unmarshaller walks
     * through, so output written here reads back through the same path.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each element goes through the serializer's phases in sequence: open the tag, let the
        // child declare namespaces, end the declarations, let the child write its attributes, end
        // the attributes, write the child's body, then close the tag. The serializer expects these
        // calls in exactly this order.
        context.startElement("", "basic");
        // The string argument names the property the serializer refers to if it reports a problem
        // with this child.
        context.childAsURIs(((JAXBObject) _Basic), "Basic");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _Basic), "Basic");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _Basic), "Basic");
        context.endElement();
        context.startElement("", "serverFailoverSetting");
        context.childAsURIs(((JAXBObject) _ServerFailoverSetting), "ServerFailoverSetting");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _ServerFailoverSetting), "ServerFailoverSetting");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _ServerFailoverSetting), "ServerFailoverSetting");
        context.endElement();
        context.startElement("", "indexFailoverSetting");
        context.childAsURIs(((JAXBObject) _IndexFailoverSetting), "IndexFailoverSetting");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _IndexFailoverSetting), "IndexFailoverSetting");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _IndexFailoverSetting), "IndexFailoverSetting");
        context.endElement();
        context.startElement("", "dictionaryFailoverSetting");
        context.childAsURIs(((JAXBObject) _DictionaryFailoverSetting), "DictionaryFailoverSetting");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _DictionaryFailoverSetting), "DictionaryFailoverSetting");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _DictionaryFailoverSetting), "DictionaryFailoverSetting");
        context.endElement();
        context.startElement("", "logFailoverSetting");
        context.childAsURIs(((JAXBObject) _LogFailoverSetting), "LogFailoverSetting");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _LogFailoverSetting), "LogFailoverSetting");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _LogFailoverSetting), "LogFailoverSetting");
        context.endElement();
        context.startElement("", "feedbackLogFailoverSetting");
        context.childAsURIs(((JAXBObject) _FeedbackLogFailoverSetting), "FeedbackLogFailoverSetting");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _FeedbackLogFailoverSetting), "FeedbackLogFailoverSetting");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _FeedbackLogFailoverSetting), "FeedbackLogFailoverSetting");
        context.endElement();
    }

    /**
     * Empty because the root element has no attributes of its own; every value lives on a child
     * element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Empty for the same reason. Each child declares its own namespaces through childAsURIs in
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the FailoverSettingType interface. It is resolved by name on first use and cached in
     * the shared static field.
     */
    public Class getPrimaryInterface() {
        Class c = failoverSettingTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            failoverSettingTypeClass = c;
        }
        return c;
    }

    /**
     * Builds a validator over this class's schema grammar. The grammar is deserialised only once
     * and then cached in schemaFragment. Each call still wraps it in a new REDocumentDeclaration,
     * so every caller gets its own declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds the two attributes of the basic element: a long timeout and an int retry count. Each
     * value has a has_ flag beside it. Getters return a default while the flag is false; setters
     * and the Unmarshaller set the flag; serializeAttributes writes only flagged values. A default
     * that is read back is therefore never written out.
     */
    public static class BasicTypeImpl
        implements FailoverSettingType.BasicType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        /**
         * Becomes true once checkAliveTimeout has been set or parsed. No member clears it again,
         * so only a new object starts unset.
         */
        protected boolean has_CheckAliveTimeout;
        protected long _CheckAliveTimeout;
        protected boolean has_Retries;
        protected int _Retries;
        /**
         * Same link to JAXBVersion as the outer class, set by the static block below through the
         * shared cache.
         */
        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        /**
         * Static counterpart of getPrimaryInterface below, sharing the basicTypeInterfaceClass
         * cache. The nested interface is named with a dollar sign because Class.forName needs the
         * binary name of a member type.
         */
        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = basicTypeInterfaceClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$BasicType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                basicTypeInterfaceClass = c;
            }
            return c;
        }

        /**
         * Returns the parsed or set timeout, or 10000 when neither has happened. The default is
         * parsed from its text on each call rather than stored in the field. A value of 0 that was
         * set on purpose is told apart from "unset" only by has_CheckAliveTimeout.
         */
        public long getCheckAliveTimeout() {
            if (!has_CheckAliveTimeout) {
                // installHook returns its argument unchanged after making sure a datatype
                // converter is installed, so parseLong works even before any unmarshalling has
                // run.
                return DatatypeConverter.parseLong(DatatypeConverterImpl.installHook("10000"));
            } else {
                return _CheckAliveTimeout;
            }
        }

        /**
         * Storing any value sets the flag, including 0 or the default 10000, so
         * serializeAttributes will then write that value out.
         */
        public void setCheckAliveTimeout(long value) {
            _CheckAliveTimeout = value;
            has_CheckAliveTimeout = true;
        }

        /**
         * Same scheme as the timeout, with a default of 1. Example: a new object returns 1; after
         * setRetries(3), or after reading retries="3", it returns 3.
         */
        public int getRetries() {
            if (!has_Retries) {
                return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("1"));
            } else {
                return _Retries;
            }
        }

        public void setRetries(int value) {
            _Retries = value;
            has_Retries = true;
        }

        /**
         * Each call returns a new handler that writes into this object's fields through
         * BasicTypeImpl.this.
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new BasicTypeImpl.Unmarshaller(context);
        }

        /**
         * Empty because basic carries only attributes and no child content.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes checkAliveTimeout, then retries, each only when its flag is set. Example: after
         * setRetries(3) alone, the output is retries="3" with no checkAliveTimeout, so a reader of
         * that output gets 10000 back for the timeout.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            if (has_CheckAliveTimeout) {
                context.startAttribute("", "checkAliveTimeout");
                try {
                    // A failure while turning the number into text is passed, with this object, to
                    // Util.handlePrintConversionException instead of being thrown. endAttribute
                    // then closes the attribute unless that handler throws.
                    context.text(DatatypeConverter.printLong(_CheckAliveTimeout), "CheckAliveTimeout");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_Retries) {
                context.startAttribute("", "retries");
                try {
                    context.text(DatatypeConverter.printInt(_Retries), "Retries");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            Class c = basicTypeInterfaceClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$BasicType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                basicTypeInterfaceClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * State machine that reads basic's attributes. States 0 to 2 handle checkAliveTimeout,
         * states 3 to 5 handle retries, and state 6 means done, where every event is handed back
         * to the parent. An attribute can arrive in two ways. It can be a pushed attribute, looked
         * up with context.getAttribute in states 0 and 3. Or it can come as enterAttribute,
         * handleText and leaveAttribute events, which walk 0 to 1 to 2 to 3, or 3 to 4 to 5 to 6.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            /**
             * Starts the machine in the given state instead of the usual first state. Example:
             * starting at 3 skips the checkAliveTimeout lookup and reads only retries.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return BasicTypeImpl.this;
            }

            /**
             * Any element event means basic's attributes must be taken now. States 0 and 3 pull
             * each attribute from the pushed set if it is present, then state 6 passes the event
             * to the parent, which handles the end of basic or the next sibling. The loop with
             * continue lets one event run through 0, 3 and 6 in a single call.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        // Done. revertToParentFromEnterElement returns control to the parent
                        // handler and replays this same event there.
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        // getAttribute gives a negative index when the attribute is absent. Either
                        // way the machine moves to 3, so a missing checkAliveTimeout just leaves
                        // the default in force.
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                // eatAttribute returns the raw value and marks the attribute as
                                // used; eatText2 then parses it into _CheckAliveTimeout.
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "retries");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    // Reached from a state with no case here, such as 1 or 4 while an attribute is
                    // still open; the base class gets the event.
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Parses retries into _Retries. The flag is set only after parseInt succeeds. A bad
             * value such as "many" leaves both the field and the flag unchanged, so getRetries
             * keeps its earlier answer. The error goes to handleParseConversionException instead
             * of being thrown.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    // collapse trims the text and folds runs of white space first, so " 3 " parses
                    // as 3.
                    BasicTypeImpl.this._Retries = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                    BasicTypeImpl.this.has_Retries = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Same as eatText1, but for checkAliveTimeout, parsed as a long. For example, "30000"
             * sets 30000 and the flag, while a value that does not parse leaves any earlier value
             * and the flag as they were.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    BasicTypeImpl.this._CheckAliveTimeout = DatatypeConverter.parseLong(WhiteSpaceProcessor.collapse(value));
                    BasicTypeImpl.this.has_CheckAliveTimeout = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Same draining as enterElement. This is the path for an empty basic element: its end
             * tag arrives while the attributes are still pending, states 0 and 3 read them from
             * the pushed set, and state 6 passes the end tag to the parent.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "retries");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Path for attributes delivered as events, as happens when the parent fires one
             * through consumeAttribute. In state 0, a checkAliveTimeout event moves to 1 and waits
             * for its text, while any other attribute skips ahead to 3. In state 3, anything but
             * retries moves to 6 and goes back to the parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            // Names are compared with ==, so a match needs the very String
                            // instances of these literals. That holds when the context supplies
                            // interned names, which every name test in these handlers relies on.
                            if (("checkAliveTimeout" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            if (("retries" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return;
                            }
                            state = 6;
                            continue;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Closes attribute events. State 2 comes after checkAliveTimeout's text and moves to
             * 3; state 5 comes after retries' text and moves to 6. States 0 and 3 again drain any
             * pushed attributes before the name is matched.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case  2 :
                            if (("checkAliveTimeout" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveTimeout");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  5 :
                            if (("retries" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "retries");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text in state 1 or 4 is the value of the attribute just entered and is parsed
             * straight into its field. States 0 and 3 first drain pushed attributes. In state 6
             * the text belongs to the parent.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  6 :
                                revertToParentFromText(value);
                                return;
                            case  1 :
                                this.eatText2(value);
                                state = 2;
                                return;
                            case  4 :
                                this.eatText1(value);
                                state = 5;
                                return;
                            case  0 :
                                attIdx = context.getAttribute("", "checkAliveTimeout");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText2(v);
                                    state = 3;
                                } else {
                                    state = 3;
                                }
                                continue;
                            case  3 :
                                attIdx = context.getAttribute("", "retries");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText1(v);
                                    state = 6;
                                } else {
                                    state = 6;
                                }
                                continue;
                            // Any other state, such as 2 or 5 between an attribute's text and its
                            // end, ignores the text.
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from the steps above is passed, with the text, to
                    // handleUnexpectedTextException instead of escaping to the parser.
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Holds one optional boolean, mirror-delay, under the same has_ flag and default scheme as
     * BasicTypeImpl: it is false until set or parsed, and written only when set.
     */
    public static class DictionaryFailoverSettingTypeImpl
        implements FailoverSettingType.DictionaryFailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected boolean has_MirrorDelay;
        protected boolean _MirrorDelay;
        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = dictionaryFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$DictionaryFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dictionaryFailoverSettingTypeClass = c;
            }
            return c;
        }

        /**
         * Returns false while unset. Reading mirror-delay="true" or calling setMirrorDelay(true)
         * makes it true. setMirrorDelay(false) also sets the flag, so false is then written out
         * explicitly.
         */
        public boolean isMirrorDelay() {
            if (!has_MirrorDelay) {
                return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
            } else {
                return _MirrorDelay;
            }
        }

        public void setMirrorDelay(boolean value) {
            _MirrorDelay = value;
            has_MirrorDelay = true;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new DictionaryFailoverSettingTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes the attribute as mirror-delay, with a hyphen, which is the same name the
         * Unmarshaller below looks for.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            if (has_MirrorDelay) {
                context.startAttribute("", "mirror-delay");
                try {
                    context.text(DatatypeConverter.printBoolean(_MirrorDelay), "MirrorDelay");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            Class c = dictionaryFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$DictionaryFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dictionaryFailoverSettingTypeClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * State machine for the single attribute. State 0 looks for mirror-delay, states 1 and 2
         * are inside its attribute events, and state 3 means done and hands every event back to
         * the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return DictionaryFailoverSettingTypeImpl.this;
            }

            /**
             * On any element event, state 0 reads a pushed mirror-delay if one is present, then
             * state 3 passes the event to the parent.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Parses the collapsed text as an xsd:boolean into _MirrorDelay and sets the flag only
             * when the parse succeeds. Errors go to handleParseConversionException.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    DictionaryFailoverSettingTypeImpl.this._MirrorDelay = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    DictionaryFailoverSettingTypeImpl.this.has_MirrorDelay = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Handles an empty dictionaryFailoverSetting element: its end tag drains the pushed
             * attribute in state 0 and then leaves through state 3.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * In state 0, a mirror-delay attribute event moves to 1 to wait for its text. Any
             * other attribute moves to 3 and is passed to the parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            if (("mirror-delay" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return;
                            }
                            state = 3;
                            continue;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * State 2 closes mirror-delay and moves to 3. A different name in state 2 falls
             * through to the base class.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case  2 :
                            if (("mirror-delay" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * State 1 takes the attribute's text and moves to 2. Elsewhere, state 0 drains the
             * pushed attribute first and state 3 hands the text to the parent; any other state
             * drops it.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                return;
                            case  0 :
                                attIdx = context.getAttribute("", "mirror-delay");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText1(v);
                                    state = 3;
                                } else {
                                    state = 3;
                                }
                                continue;
                            case  1 :
                                this.eatText1(value);
                                state = 2;
                                return;
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Has no fields because the feedbackLogFailoverSetting element carries no data here, and none
     * of its serialize methods writes anything. The outer object still stores an instance of it in
     * _FeedbackLogFailoverSetting when that element is read.
     */
    public static class FeedbackLogFailoverSettingTypeImpl
        implements FailoverSettingType.FeedbackLogFailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = feedbackLogFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$FeedbackLogFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                feedbackLogFailoverSettingTypeClass = c;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new FeedbackLogFailoverSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * All three serialize methods are empty. The outer serializeBody still opens and closes
         * the feedbackLogFailoverSetting element around them.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            Class c = feedbackLogFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$FeedbackLogFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                feedbackLogFailoverSettingTypeClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Single-state handler. In state 0 every event goes straight back to the parent, so this
         * handler accepts nothing of its own. The parent spawns it with resume state 17 and
         * continues from there.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return FeedbackLogFailoverSettingTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                // With no loop here, a state other than 0 passes the event straight to the base
                // class.
                switch (state) {
                    case  0 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text in state 0 returns to the parent. In any other state it falls out of the switch
             * and is dropped.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  0 :
                            revertToParentFromText(value);
                            return;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Holds two optional booleans, mirror-delay and replaceMaster. Each has its own has_ flag and
     * a default of false, under the same scheme as BasicTypeImpl.
     */
    public static class IndexFailoverSettingTypeImpl
        implements FailoverSettingType.IndexFailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected boolean has_MirrorDelay;
        protected boolean _MirrorDelay;
        protected boolean has_ReplaceMaster;
        protected boolean _ReplaceMaster;
        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = indexFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$IndexFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                indexFailoverSettingTypeClass = c;
            }
            return c;
        }

        /**
         * Returns false while has_MirrorDelay is false. The default is parsed from its text on
         * each call.
         */
        public boolean isMirrorDelay() {
            if (!has_MirrorDelay) {
                return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
            } else {
                return _MirrorDelay;
            }
        }

        public void setMirrorDelay(boolean value) {
            _MirrorDelay = value;
            has_MirrorDelay = true;
        }

        /**
         * Same rule for replaceMaster: the value is false until setReplaceMaster or the
         * Unmarshaller sets the flag.
         */
        public boolean isReplaceMaster() {
            if (!has_ReplaceMaster) {
                return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
            } else {
                return _ReplaceMaster;
            }
        }

        public void setReplaceMaster(boolean value) {
            _ReplaceMaster = value;
            has_ReplaceMaster = true;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new IndexFailoverSettingTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Writes mirror-delay, then replaceMaster, each only if flagged. Example: with only
         * setReplaceMaster(true), the output is replaceMaster="true", and a reader of that output
         * gets false back for mirror-delay.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            if (has_MirrorDelay) {
                context.startAttribute("", "mirror-delay");
                try {
                    context.text(DatatypeConverter.printBoolean(_MirrorDelay), "MirrorDelay");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ReplaceMaster) {
                context.startAttribute("", "replaceMaster");
                try {
                    context.text(DatatypeConverter.printBoolean(_ReplaceMaster), "ReplaceMaster");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            Class c = indexFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$IndexFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                indexFailoverSettingTypeClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Same two-attribute machine as BasicTypeImpl's: states 0 to 2 handle mirror-delay, states
         * 3 to 5 handle replaceMaster, and state 6 returns to the parent. eatText1 fills
         * mirror-delay and eatText2 fills replaceMaster.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-------");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return IndexFailoverSettingTypeImpl.this;
            }

            /**
             * Element events drain both pushed attributes in order, then pass the event to the
             * parent through state 6.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceMaster");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Parses mirror-delay as an xsd:boolean. The flag is set only after the parse
             * succeeds.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    IndexFailoverSettingTypeImpl.this._MirrorDelay = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    IndexFailoverSettingTypeImpl.this.has_MirrorDelay = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Same as eatText1, but for replaceMaster.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    IndexFailoverSettingTypeImpl.this._ReplaceMaster = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    IndexFailoverSettingTypeImpl.this.has_ReplaceMaster = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Path for an empty indexFailoverSetting element: its end tag arrives here while both
             * attributes are still pending in the pushed set.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceMaster");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attribute events: mirror-delay in state 0 waits in 1 for its text, and replaceMaster
             * in state 3 waits in 4. Any other name moves the state on until state 6 hands the
             * event to the parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            if (("mirror-delay" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            if (("replaceMaster" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return;
                            }
                            state = 6;
                            continue;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Ends an attribute event: state 2 moves to 3 after mirror-delay, and state 5 moves to
             * 6 after replaceMaster.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case  2 :
                            if (("mirror-delay" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "mirror-delay");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  5 :
                            if (("replaceMaster" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceMaster");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text in state 1 or 4 is an attribute value. States 0 and 3 drain pushed attributes
             * first, state 6 hands the text to the parent, and any other state drops it.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  6 :
                                revertToParentFromText(value);
                                return;
                            case  0 :
                                attIdx = context.getAttribute("", "mirror-delay");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText1(v);
                                    state = 3;
                                } else {
                                    state = 3;
                                }
                                continue;
                            case  1 :
                                this.eatText1(value);
                                state = 2;
                                return;
                            case  4 :
                                this.eatText2(value);
                                state = 5;
                                return;
                            case  3 :
                                attIdx = context.getAttribute("", "replaceMaster");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText2(v);
                                    state = 6;
                                } else {
                                    state = 6;
                                }
                                continue;
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Like FeedbackLogFailoverSettingTypeImpl, this class holds no data and writes nothing. The
     * outer object stores an instance of it in _LogFailoverSetting when logFailoverSetting is
     * read.
     */
    public static class LogFailoverSettingTypeImpl
        implements FailoverSettingType.LogFailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = logFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$LogFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                logFailoverSettingTypeClass = c;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new LogFailoverSettingTypeImpl.Unmarshaller(context);
        }

        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            Class c = logFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$LogFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                logFailoverSettingTypeClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Single-state handler that returns every event to the parent. The parent spawns it with
         * resume state 14.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "-");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return LogFailoverSettingTypeImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  0 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch (state) {
                        case  0 :
                            revertToParentFromText(value);
                            return;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Holds two optional attributes, checkAliveInterval (an int, default 10) and replaceAdmin (a
     * boolean, default false), plus a list of server entries. The attributes follow the has_ flag
     * scheme. The list is created on first access and filled by the Unmarshaller as server
     * elements arrive.
     */
    public static class ServerFailoverSettingTypeImpl
        implements FailoverSettingType.ServerFailoverSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        protected boolean has_ReplaceAdmin;
        protected boolean _ReplaceAdmin;
        /**
         * Server entries. The field is null until _getServer first runs, and the serialize methods
         * treat null as an empty list.
         */
        protected ListImpl _Server;
        protected boolean has_CheckAliveInterval;
        protected int _CheckAliveInterval;
        public final static Class version;

        static {
            Class c = jaxbVersionClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.JAXBVersion");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                jaxbVersionClass = c;
            }
            version = c;
        }

        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            Class c = serverFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$ServerFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                serverFailoverSettingTypeClass = c;
            }
            return c;
        }

        /**
         * Returns false until setReplaceAdmin or the Unmarshaller sets the flag.
         */
        public boolean isReplaceAdmin() {
            if (!has_ReplaceAdmin) {
                return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
            } else {
                return _ReplaceAdmin;
            }
        }

        public void setReplaceAdmin(boolean value) {
            _ReplaceAdmin = value;
            has_ReplaceAdmin = true;
        }

        /**
         * Creates the backing list on first use, so callers and the Unmarshaller always get a
         * non-null list and share the same instance.
         */
        protected ListImpl _getServer() {
            if (_Server == null) {
                _Server = new ListImpl(new ArrayList());
            }
            return _Server;
        }

        /**
         * Returns the live list rather than a copy, so adding or removing entries changes what
         * serializeBody writes.
         */
        public List getServer() {
            return _getServer();
        }

        /**
         * Returns 10 while has_CheckAliveInterval is false; otherwise returns the set or parsed
         * value.
         */
        public int getCheckAliveInterval() {
            if (!has_CheckAliveInterval) {
                return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("10"));
            } else {
                return _CheckAliveInterval;
            }
        }

        public void setCheckAliveInterval(int value) {
            _CheckAliveInterval = value;
            has_CheckAliveInterval = true;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ServerFailoverSettingTypeImpl.Unmarshaller(context);
        }

        /**
         * Writes each server entry in list order. Entries that are javax.xml.bind.Element
         * instances are passed to childAsBody alone, so they write their own tag. Any other entry
         * is wrapped here in a server element, with the usual namespace, attribute and body
         * phases.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            int idx2 = 0;
            // The size is taken once before the loop. A null list counts as empty, giving len2 = 0
            // and no output.
            int len2 = (_Server == null)?0 :_Server.size();
            while (idx2!= len2) {
                if ((_Server.get(idx2) instanceof Element)) {
                    context.childAsBody(((JAXBObject)(_Server.get(idx2++))), "Server");
                } else {
                    context.startElement("", "server");
                    // idx_0 and idx_1 are copies of idx2 whose increments are thrown away.
                    // Namespaces, attributes and body therefore all come from the same entry, and
                    // only the body call advances idx2. Example: with two plain entries, idx2 goes
                    // from 0 to 1 after the first wrapper and from 1 to 2 after the second.
                    int idx_0 = idx2;
                    context.childAsURIs(((JAXBObject) _Server.get(idx_0++)), "Server");
                    context.endNamespaceDecls();
                    int idx_1 = idx2;
                    context.childAsAttributes(((JAXBObject) _Server.get(idx_1++)), "Server");
                    context.endAttributes();
                    context.childAsBody(((JAXBObject)(_Server.get(idx2++))), "Server");
                    context.endElement();
                }
            }
        }

        /**
         * Writes checkAliveInterval, then replaceAdmin, each only if flagged, then lets each
         * Element entry add its attributes at this level. Plain entries are skipped here because
         * their attributes go inside their own server wrapper in serializeBody.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            int idx2 = 0;
            int len2 = (_Server == null)?0 :_Server.size();
            if (has_CheckAliveInterval) {
                context.startAttribute("", "checkAliveInterval");
                try {
                    context.text(DatatypeConverter.printInt(_CheckAliveInterval), "CheckAliveInterval");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            if (has_ReplaceAdmin) {
                context.startAttribute("", "replaceAdmin");
                try {
                    context.text(DatatypeConverter.printBoolean(_ReplaceAdmin), "ReplaceAdmin");
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
            // idx2 advances by one on both branches, so each entry is visited once and the loop
            // ends at len2.
            while (idx2!= len2) {
                if ((_Server.get(idx2) instanceof Element)) {
                    context.childAsAttributes(((JAXBObject)(_Server.get(idx2++))), "Server");
                } else {
                    idx2 += 1;
                }
            }
        }

        /**
         * Lets each Element entry declare namespaces on this element. Plain entries declare theirs
         * inside their wrapper in serializeBody.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            int idx2 = 0;
            int len2 = (_Server == null)?0 :_Server.size();
            while (idx2!= len2) {
                if ((_Server.get(idx2) instanceof Element)) {
                    context.childAsURIs(((JAXBObject)(_Server.get(idx2++))), "Server");
                } else {
                    idx2 += 1;
                }
            }
        }

        public Class getPrimaryInterface() {
            Class c = serverFailoverSettingTypeClass;
            if (c == null) {
                try {
                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.FailoverSettingType$ServerFailoverSettingType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                serverFailoverSettingTypeClass = c;
            }
            return c;
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize("");
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * States 0 to 5 read checkAliveInterval and replaceAdmin the same way BasicTypeImpl's
         * machine reads its two attributes. From state 6 on, the machine reads server children:
         * each server element spawns a ServerImpl handler that returns to state 7, and 7 accepts
         * further server elements until some other event arrives and control goes back to the
         * parent. States 8 and 9 handle a server element whose attributes were pushed, spawning a
         * ServerTypeImpl from its ip attribute.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----------");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return ServerFailoverSettingTypeImpl.this;
            }

            /**
             * Element events first drain the two pushed attributes (state 0, then 3), so both
             * attributes are already stored by the time a server start tag is matched in state 6.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            if (("server" == ___local)&&("" == ___uri)) {
                                ListImpl impl = ServerFailoverSettingTypeImpl.this._getServer();
                                Class c = serverImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.ServerImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    serverImplClass = c;
                                }
                                // spawnChildFromEnterElement builds the ServerImpl, hands it this
                                // start tag and makes its handler current. The result is appended
                                // to the list at once, so entries keep document order. The 7 is
                                // the state this handler resumes in when the child gives control
                                // back.
                                impl.add(((ServerImpl) this.spawnChildFromEnterElement(c, 7, ___uri, ___local, ___qname, __atts)));
                                return;
                            }
                            if (("server" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return;
                            }
                            // Not a server element, so move to 7, which hands the event to the
                            // parent. This is how a block with no servers is accepted.
                            state = 7;
                            continue;
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveInterval");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceAdmin");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                        // After one server, each further server element repeats the same spawn and
                        // returns to 7 again. Example: three server elements give three list
                        // entries and leave the state at 7.
                        case  7 :
                            if (("server" == ___local)&&("" == ___uri)) {
                                ListImpl impl = ServerFailoverSettingTypeImpl.this._getServer();
                                Class c = serverImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.ServerImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    serverImplClass = c;
                                }
                                impl.add(((ServerImpl) this.spawnChildFromEnterElement(c, 7, ___uri, ___local, ___qname, __atts)));
                                return;
                            }
                            if (("server" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return;
                            }
                            // The first non-server event ends this part and is replayed to the
                            // parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        // Inside a server element whose attributes were pushed. If an ip attribute
                        // is pending, consumeAttribute fires it as attribute events; the
                        // enterAttribute for it in state 8 spawns the ServerTypeImpl child. The
                        // start tag is then forwarded to that child, which is now the current
                        // handler.
                        case  8 :
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * Parses checkAliveInterval as an int. The flag is set only after the parse succeeds,
             * so a bad value leaves getCheckAliveInterval returning the earlier value, or 10.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    ServerFailoverSettingTypeImpl.this._CheckAliveInterval = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                    ServerFailoverSettingTypeImpl.this.has_CheckAliveInterval = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * Parses replaceAdmin as an xsd:boolean, with the same rule for the flag.
             */
            private void eatText2(String value)
                throws SAXException
            {
                try {
                    ServerFailoverSettingTypeImpl.this._ReplaceAdmin = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                    ServerFailoverSettingTypeImpl.this.has_ReplaceAdmin = true;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

            /**
             * End tags: states 0 and 3 drain pending attributes, state 6 means no server was seen
             * and moves to 7, and state 7 returns the end tag to the parent. Example: an empty
             * serverFailoverSetting with checkAliveInterval="5" runs 0 (storing 5), then 3, 6 and
             * 7, and reverts in one call.
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            state = 7;
                            continue;
                        // End of a server element read through the pushed-attribute path.
                        // popAttributes removes the attributes pushed in enterElement, and the
                        // machine goes back to state 7 for more servers.
                        case  9 :
                            if (("server" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 7;
                                return;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveInterval");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        // As in enterElement, a pending ip is consumed to create the child before
                        // the event is forwarded to it.
                        case  8 :
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return;
                            }
                            break;
                        case  7 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceAdmin");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * Attribute events: checkAliveInterval in state 0 waits in 1 for its text, and
             * replaceAdmin in state 3 waits in 4. States 6 and 7 pass any other attribute to the
             * parent.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  6 :
                            state = 7;
                            continue;
                        // An ip attribute event inside a pushed server element creates the
                        // ServerTypeImpl child from it and appends the child to the list; this
                        // handler resumes in state 9 when the child returns.
                        case  8 :
                            if (("ip" == ___local)&&("" == ___uri)) {
                                ListImpl impl = ServerFailoverSettingTypeImpl.this._getServer();
                                Class c = serverTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.ServerTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    serverTypeImplClass = c;
                                }
                                impl.add(((ServerTypeImpl) this.spawnChildFromEnterAttribute(c, 9, ___uri, ___local, ___qname)));
                                return;
                            }
                            break;
                        case  7 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                        case  0 :
                            if (("checkAliveInterval" == ___local)&&("" == ___uri)) {
                                state = 1;
                                return;
                            }
                            state = 3;
                            continue;
                        case  3 :
                            if (("replaceAdmin" == ___local)&&("" == ___uri)) {
                                state = 4;
                                return;
                            }
                            state = 6;
                            continue;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * State 2 closes checkAliveInterval and moves to 3, and state 5 closes replaceAdmin
             * and moves to 6. State 8 forwards the event to the child created from a pending ip.
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            state = 7;
                            continue;
                        case  2 :
                            if (("checkAliveInterval" == ___local)&&("" == ___uri)) {
                                state = 3;
                                return;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "checkAliveInterval");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  5 :
                            if (("replaceAdmin" == ___local)&&("" == ___uri)) {
                                state = 6;
                                return;
                            }
                            break;
                        case  8 :
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return;
                            }
                            break;
                        case  7 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "replaceAdmin");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text in state 1 or 4 is an attribute value. State 8 forwards the text to a child
             * made from a pending ip, or drops it if there is none. State 6 moves to 7, where the
             * text goes to the parent. Any other state drops it.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    while (true) {
                        switch (state) {
                            case  6 :
                                state = 7;
                                continue;
                            case  8 :
                                attIdx = context.getAttribute("", "ip");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return;
                                }
                                return;
                            case  7 :
                                revertToParentFromText(value);
                                return;
                            case  0 :
                                attIdx = context.getAttribute("", "checkAliveInterval");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText1(v);
                                    state = 3;
                                } else {
                                    state = 3;
                                }
                                continue;
                            case  1 :
                                this.eatText1(value);
                                state = 2;
                                return;
                            case  4 :
                                this.eatText2(value);
                                state = 5;
                                return;
                            case  3 :
                                attIdx = context.getAttribute("", "replaceAdmin");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    this.eatText2(v);
                                    state = 6;
                                } else {
                                    state = 6;
                                }
                                continue;
                            default:
                                return;
                        }
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }


    /**
     * Reads the six parts in one fixed order. Each part uses three states: one waiting for its
     * start tag (0, 3, 6, 9, 12, 15), one after the tag where the part's child handler is spawned
     * (1, 4, 7, 10, 13, 16), and one waiting for its end tag (2, 5, 8, 11, 14, 17). State 18 means
     * all six are done, and events go back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return FailoverSettingTypeImpl.this;
        }

        /**
         * Start tags move the machine from a waiting state into a spawn state, or create the
         * part's child from the spawn state. An element out of order reaches the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // Start of the sequence, where only a basic element with no namespace is accepted.
                // Its attributes are pushed so the child handler can find them later with
                // getAttribute.
                case  0 :
                    if (("basic" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                // First event inside basic. If checkAliveTimeout or retries is still pending,
                // consumeAttribute fires it as attribute events, and enterAttribute in state 1
                // answers those by spawning the BasicTypeImpl. The element event is then passed to
                // getCurrentHandler(), which is now that child. With no pending attribute, the
                // child is spawned straight from this event.
                case  1 :
                {
                    attIdx = context.getAttribute("", "checkAliveTimeout");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    attIdx = context.getAttribute("", "retries");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    // The class is looked up by binary name once and cached in basicTypeImplClass,
                    // which every state that creates the Basic part shares.
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = basicTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        basicTypeImplClass = c;
                    }
                    // The 2 is the resume state: when the Basic handler reverts, this handler
                    // continues in state 2 and waits for the end of basic.
                    impl._Basic = ((BasicTypeImpl) this.spawnChildFromEnterElement(c, 2, ___uri, ___local, ___qname, __atts));
                    return;
                }
                // basic is done, so only serverFailoverSetting may start next.
                case  3 :
                    if (("serverFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 4;
                        return;
                    }
                    break;
                // Same pattern for the server part and its two attributes. A server child element,
                // or any other event, spawns the ServerFailoverSettingTypeImpl, which reads the
                // server list itself; this handler resumes in state 5.
                case  4 :
                {
                    attIdx = context.getAttribute("", "checkAliveInterval");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceAdmin");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    } else {
                        if (("server" == ___local)&&("" == ___uri)) {
                            FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                            Class c = serverFailoverSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverFailoverSettingTypeImplClass = c;
                            }
                            impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 5, ___uri, ___local, ___qname, __atts));
                            return;
                        } else {
                            if (("server" == ___local)&&("" == ___uri)) {
                                FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                                Class c = serverFailoverSettingTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    serverFailoverSettingTypeImplClass = c;
                                }
                                impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                            FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                            Class c = serverFailoverSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverFailoverSettingTypeImplClass = c;
                            }
                            impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 5, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                    }
                }
                // Only indexFailoverSetting is accepted after the server part.
                case  6 :
                    if (("indexFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 7;
                        return;
                    }
                    break;
                // Inside indexFailoverSetting: a pending mirror-delay or replaceMaster is consumed
                // first, so the spawned child receives it as attribute events. The resume state is
                // 8.
                case  7 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceMaster");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = indexFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        indexFailoverSettingTypeImplClass = c;
                    }
                    impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 8, ___uri, ___local, ___qname, __atts));
                    return;
                }
                // The dictionary part follows the index part.
                case  9 :
                    if (("dictionaryFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 10;
                        return;
                    }
                    break;
                // Only mirror-delay can be pending here. The resume state is 11.
                case  10 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = dictionaryFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        dictionaryFailoverSettingTypeImplClass = c;
                    }
                    impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 11, ___uri, ___local, ___qname, __atts));
                    return;
                }
                // The log part follows the dictionary part.
                case  12 :
                    if (("logFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 13;
                        return;
                    }
                    break;
                // The log part has no attributes to check, so any event spawns the child, which
                // hands the event straight back. The resume state is 14.
                case  13 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = logFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$LogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        logFailoverSettingTypeImplClass = c;
                    }
                    impl._LogFailoverSetting = ((LogFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 14, ___uri, ___local, ___qname, __atts));
                    return;
                }
                // The feedback-log part comes last.
                case  15 :
                    if (("feedbackLogFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 16;
                        return;
                    }
                    break;
                // Same as the log part, with resume state 17.
                case  16 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = feedbackLogFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$FeedbackLogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        feedbackLogFailoverSettingTypeImplClass = c;
                    }
                    impl._FeedbackLogFailoverSetting = ((FeedbackLogFailoverSettingTypeImpl) this.spawnChildFromEnterElement(c, 17, ___uri, ___local, ___qname, __atts));
                    return;
                }
                // All six parts have been read, so the event belongs to the enclosing handler.
                case  18 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            // No case took the event, for example an unexpected element name or an element in a
            // namespace other than none; the base class gets it.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * End tags. In a spawn state (1, 4, 7, 10, 13, 16), an end tag means the part's element
         * was empty, so the child is created from it. In a waiting state (2, 5, 8, 11, 14, 17),
         * the matching end tag pops the attributes and moves on to the next part.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // Empty basic, for example basic with retries="3" and no content. State 0 pushed
                // the attributes, and now the end of basic arrives in state 1. checkAliveTimeout
                // is absent and retries is present, so consumeAttribute fires it, which spawns the
                // BasicTypeImpl and stores 3. The end tag then goes to that child, which reverts,
                // and this handler, now in state 2, pops the attributes and moves to 3.
                case  1 :
                {
                    attIdx = context.getAttribute("", "checkAliveTimeout");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "retries");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = basicTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        basicTypeImplClass = c;
                    }
                    impl._Basic = ((BasicTypeImpl) this.spawnChildFromLeaveElement(c, 2, ___uri, ___local, ___qname));
                    return;
                }
                // popAttributes pairs with the push in state 0, so basic's attributes are no
                // longer visible to later lookups.
                case  2 :
                    if (("basic" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  4 :
                {
                    attIdx = context.getAttribute("", "checkAliveInterval");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceAdmin");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = serverFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        serverFailoverSettingTypeImplClass = c;
                    }
                    impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromLeaveElement(c, 5, ___uri, ___local, ___qname));
                    return;
                }
                // The server part ends; the index part is next.
                case  5 :
                    if (("serverFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 6;
                        return;
                    }
                    break;
                case  7 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceMaster");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = indexFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        indexFailoverSettingTypeImplClass = c;
                    }
                    impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromLeaveElement(c, 8, ___uri, ___local, ___qname));
                    return;
                }
                // The index part ends; the dictionary part is next.
                case  8 :
                    if (("indexFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 9;
                        return;
                    }
                    break;
                case  10 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = dictionaryFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        dictionaryFailoverSettingTypeImplClass = c;
                    }
                    impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromLeaveElement(c, 11, ___uri, ___local, ___qname));
                    return;
                }
                // The dictionary part ends; the log part is next.
                case  11 :
                    if (("dictionaryFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 12;
                        return;
                    }
                    break;
                case  13 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = logFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$LogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        logFailoverSettingTypeImplClass = c;
                    }
                    impl._LogFailoverSetting = ((LogFailoverSettingTypeImpl) this.spawnChildFromLeaveElement(c, 14, ___uri, ___local, ___qname));
                    return;
                }
                // The log part ends; the feedback-log part is next.
                case  14 :
                    if (("logFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 15;
                        return;
                    }
                    break;
                case  16 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = feedbackLogFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$FeedbackLogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        feedbackLogFailoverSettingTypeImplClass = c;
                    }
                    impl._FeedbackLogFailoverSetting = ((FeedbackLogFailoverSettingTypeImpl) this.spawnChildFromLeaveElement(c, 17, ___uri, ___local, ___qname));
                    return;
                }
                // The last part ends, and the machine settles in state 18.
                case  17 :
                    if (("feedbackLogFailoverSetting" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 18;
                        return;
                    }
                    break;
                // After the last part, the end tag goes to the parent.
                case  18 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute events reach this handler mostly from consumeAttribute in the spawn states.
         * Each spawn state creates its part's child from the event, with the same resume state as
         * the element paths, so the child sees that same attribute event as its first input.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  18 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                // Any attribute inside basic, whether checkAliveTimeout, retries or some other
                // name, spawns the BasicTypeImpl with resume state 2. The child then decides
                // whether it knows the name.
                case  1 :
                    if (("checkAliveTimeout" == ___local)&&("" == ___uri)) {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = basicTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            basicTypeImplClass = c;
                        }
                        impl._Basic = ((BasicTypeImpl) this.spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                        return;
                    } else {
                        if (("retries" == ___local)&&("" == ___uri)) {
                            FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                            Class c = basicTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                basicTypeImplClass = c;
                            }
                            impl._Basic = ((BasicTypeImpl) this.spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = basicTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            basicTypeImplClass = c;
                        }
                        impl._Basic = ((BasicTypeImpl) this.spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                        return;
                    }
                // The same holds for the server part: every attribute name spawns
                // ServerFailoverSettingTypeImpl, with resume state 5.
                case  4 :
                    if (("checkAliveInterval" == ___local)&&("" == ___uri)) {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = serverFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            serverFailoverSettingTypeImplClass = c;
                        }
                        impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 5, ___uri, ___local, ___qname));
                        return;
                    } else {
                        if (("replaceAdmin" == ___local)&&("" == ___uri)) {
                            FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                            Class c = serverFailoverSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverFailoverSettingTypeImplClass = c;
                            }
                            impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 5, ___uri, ___local, ___qname));
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = serverFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            serverFailoverSettingTypeImplClass = c;
                        }
                        impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 5, ___uri, ___local, ___qname));
                        return;
                    }
                // Every attribute name inside indexFailoverSetting spawns
                // IndexFailoverSettingTypeImpl, with resume state 8.
                case  7 :
                    if (("mirror-delay" == ___local)&&("" == ___uri)) {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = indexFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            indexFailoverSettingTypeImplClass = c;
                        }
                        impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 8, ___uri, ___local, ___qname));
                        return;
                    } else {
                        if (("replaceMaster" == ___local)&&("" == ___uri)) {
                            FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                            Class c = indexFailoverSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                indexFailoverSettingTypeImplClass = c;
                            }
                            impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 8, ___uri, ___local, ___qname));
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = indexFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            indexFailoverSettingTypeImplClass = c;
                        }
                        impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 8, ___uri, ___local, ___qname));
                        return;
                    }
                // Every attribute name inside dictionaryFailoverSetting spawns
                // DictionaryFailoverSettingTypeImpl, with resume state 11.
                case  10 :
                    if (("mirror-delay" == ___local)&&("" == ___uri)) {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = dictionaryFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            dictionaryFailoverSettingTypeImplClass = c;
                        }
                        impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 11, ___uri, ___local, ___qname));
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = dictionaryFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        dictionaryFailoverSettingTypeImplClass = c;
                    }
                    impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 11, ___uri, ___local, ___qname));
                    return;
                // impl and c here are the locals declared in case 10 above. Their scope is the
                // whole switch block, and this case assigns each of them before use.
                case  13 :
                    impl = FailoverSettingTypeImpl.this;
                    c = logFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$LogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        logFailoverSettingTypeImplClass = c;
                    }
                    impl._LogFailoverSetting = ((LogFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 14, ___uri, ___local, ___qname));
                    return;
                // Same reuse of impl and c for the feedback-log part, with resume state 17.
                case  16 :
                    impl = FailoverSettingTypeImpl.this;
                    c = feedbackLogFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$FeedbackLogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        feedbackLogFailoverSettingTypeImplClass = c;
                    }
                    impl._FeedbackLogFailoverSetting = ((FeedbackLogFailoverSettingTypeImpl) this.spawnChildFromEnterAttribute(c, 17, ___uri, ___local, ___qname));
                    return;
            }
            // Attribute events in a waiting state, such as 0 or 2, are not handled here and go to
            // the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Applies the spawn logic of enterElement to a leaveAttribute event. In a spawn state,
         * pending attributes are consumed and the event is forwarded; otherwise the child is
         * spawned from this event.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  18 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                case  1 :
                {
                    attIdx = context.getAttribute("", "checkAliveTimeout");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "retries");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = basicTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        basicTypeImplClass = c;
                    }
                    impl._Basic = ((BasicTypeImpl) this.spawnChildFromLeaveAttribute(c, 2, ___uri, ___local, ___qname));
                    return;
                }
                case  4 :
                {
                    attIdx = context.getAttribute("", "checkAliveInterval");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceAdmin");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = serverFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        serverFailoverSettingTypeImplClass = c;
                    }
                    impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromLeaveAttribute(c, 5, ___uri, ___local, ___qname));
                    return;
                }
                case  7 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    attIdx = context.getAttribute("", "replaceMaster");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = indexFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        indexFailoverSettingTypeImplClass = c;
                    }
                    impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromLeaveAttribute(c, 8, ___uri, ___local, ___qname));
                    return;
                }
                case  10 :
                {
                    attIdx = context.getAttribute("", "mirror-delay");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = dictionaryFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        dictionaryFailoverSettingTypeImplClass = c;
                    }
                    impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromLeaveAttribute(c, 11, ___uri, ___local, ___qname));
                    return;
                }
                case  13 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = logFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$LogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        logFailoverSettingTypeImplClass = c;
                    }
                    impl._LogFailoverSetting = ((LogFailoverSettingTypeImpl) this.spawnChildFromLeaveAttribute(c, 14, ___uri, ___local, ___qname));
                    return;
                }
                case  16 :
                {
                    FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                    Class c = feedbackLogFailoverSettingTypeImplClass;
                    if (c == null) {
                        try {
                            c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$FeedbackLogFailoverSettingTypeImpl");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        feedbackLogFailoverSettingTypeImplClass = c;
                    }
                    impl._FeedbackLogFailoverSetting = ((FeedbackLogFailoverSettingTypeImpl) this.spawnChildFromLeaveAttribute(c, 17, ___uri, ___local, ___qname));
                    return;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text follows the same rules. In a spawn state it is forwarded to a child created from a
         * pending attribute, or it creates the child itself. State 18 passes it to the parent, and
         * text in a waiting state such as 0 or 2 is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  18 :
                        revertToParentFromText(value);
                        return;
                    case  1 :
                    {
                        int attIdx = context.getAttribute("", "checkAliveTimeout");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        attIdx = context.getAttribute("", "retries");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = basicTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$BasicTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            basicTypeImplClass = c;
                        }
                        impl._Basic = ((BasicTypeImpl) this.spawnChildFromText(c, 2, value));
                        return;
                    }
                    case  4 :
                    {
                        int attIdx = context.getAttribute("", "checkAliveInterval");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        attIdx = context.getAttribute("", "replaceAdmin");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = serverFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$ServerFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            serverFailoverSettingTypeImplClass = c;
                        }
                        impl._ServerFailoverSetting = ((ServerFailoverSettingTypeImpl) this.spawnChildFromText(c, 5, value));
                        return;
                    }
                    case  7 :
                    {
                        int attIdx = context.getAttribute("", "mirror-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        attIdx = context.getAttribute("", "replaceMaster");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = indexFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$IndexFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            indexFailoverSettingTypeImplClass = c;
                        }
                        impl._IndexFailoverSetting = ((IndexFailoverSettingTypeImpl) this.spawnChildFromText(c, 8, value));
                        return;
                    }
                    case  10 :
                    {
                        int attIdx = context.getAttribute("", "mirror-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = dictionaryFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$DictionaryFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            dictionaryFailoverSettingTypeImplClass = c;
                        }
                        impl._DictionaryFailoverSetting = ((DictionaryFailoverSettingTypeImpl) this.spawnChildFromText(c, 11, value));
                        return;
                    }
                    case  13 :
                    {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = logFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$LogFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            logFailoverSettingTypeImplClass = c;
                        }
                        impl._LogFailoverSetting = ((LogFailoverSettingTypeImpl) this.spawnChildFromText(c, 14, value));
                        return;
                    }
                    case  16 :
                    {
                        FailoverSettingTypeImpl impl = FailoverSettingTypeImpl.this;
                        Class c = feedbackLogFailoverSettingTypeImplClass;
                        if (c == null) {
                            try {
                                c = Class.forName("com.seldatix.ir.common.setting.failoversetting.impl.FailoverSettingTypeImpl$FeedbackLogFailoverSettingTypeImpl");
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            feedbackLogFailoverSettingTypeImplClass = c;
                        }
                        impl._FeedbackLogFailoverSetting = ((FeedbackLogFailoverSettingTypeImpl) this.spawnChildFromText(c, 17, value));
                        return;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling text, including one from a spawned
                // child, is reported through handleUnexpectedTextException together with the text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
