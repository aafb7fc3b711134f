/*
 * Binds the mapping XML element, in the empty namespace, to an object whose content comes from
 * MappingTypeImpl. serializeBody writes the element around the superclass's namespace
 * declarations, attributes and body, and the inner Unmarshaller rebuilds the object from parsing
 * events. The unmarshaller is a state machine that opens the element and hands each of five
 * recognised attributes (dbField, fileMetaField, filterMetaField, removeHtmlTag, schemaID) to a
 * MappingTypeImpl unmarshaller working on the same object. Once the element closes, it returns
 * later events to its parent. Static fields cache the JAXBVersion and Mapping classes, which are
 * loaded by name, and a validation grammar that is built on first use.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

/**
 * Adds the element name and element-level marshalling to the content inherited from
 * MappingTypeImpl, so one object serves as both the mapping element and its type.
 */
public class MappingImpl extends com.seldatix.ir.common.setting.dbwatcher.impl.MappingTypeImpl implements com.seldatix.ir.common.setting.dbwatcher.Mapping, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Set once in the static initializer to the JAXBVersion class. Because it is loaded there,
     * class initialization fails with NoClassDefFoundError if that class cannot be found.
     */
    public final static java.lang.Class version;

    /**
     * Together with the local name below, this gives the element's qualified name: the empty
     * namespace plus mapping, the same pair that serializeBody writes and the unmarshaller
     * matches.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "mapping";
    }

    /**
     * Each call returns a new handler whose owner is this instance, so values read during
     * unmarshalling are stored on this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new MappingImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Namespace declarations come first, then attributes, then content, and each phase is
        // closed before the next starts. The superclass supplies all three, and this method only
        // wraps them in the mapping element.
        context.startElement("", "mapping");
        // The superclass versions are called explicitly because this class overrides serializeURIs
        // and serializeAttributes with empty bodies.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty, so a caller that serializes this object's attributes directly adds nothing. The
     * attributes are written only inside serializeBody, on the mapping start tag.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace declarations belong to the
     * mapping start tag that serializeBody writes.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Resolves the Mapping interface through PRIMARY_INTERFACE_CLASS, which caches it after the
     * first load.
     */
    public java.lang.Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is built on the first call and kept in the static schemaFragment, so later calls
     * from any instance reuse it. Each call still returns a new document declaration wrapping that
     * shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Caches for the classes loaded by name. versionClass is filled by the static initializer, and
     * mappingClass on the first PRIMARY_INTERFACE_CLASS call.
     */
    static java.lang.Class versionClass;
    static java.lang.Class mappingClass;

    static {
        // Reuses versionClass if it is already set; otherwise it loads JAXBVersion by name and
        // stores it. A missing class is rethrown as NoClassDefFoundError, which keeps only the
        // original message.
        java.lang.Class c = versionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            versionClass = c;
        }
        version = c;
    }

    /**
     * Same load-once pattern as the static initializer, but for the Mapping interface, and on
     * first use instead of at class initialization.
     */
    static private final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        java.lang.Class c = mappingClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.Mapping");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            mappingClass = c;
        }
        return c;
    }

    // States: 0 before <mapping>, 1 reading its attributes, 2 attributes done, 3 element closed.
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            // Passes the shared context to the superclass, which exposes it as the context field
            // used by every handler method below.
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing partway through the element by overriding the start state
         * after normal construction. For example, startState 2 begins by waiting for the closing
         * mapping tag.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object this handler fills is the enclosing MappingImpl. The MappingTypeImpl handlers
         * spawned below are created on MappingImpl.this, so they write to it as well.
         */
        public java.lang.Object owner() {
            return MappingImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // State 3 means this element is finished, so any further event belongs to the
            // enclosing content and is handed back to the parent handler.
            switch (state) {
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // The pushed attributes are checked in a fixed order. The first recognised one
                // still present is consumed before the child element event is re-sent to the
                // context's current handler, rather than being handled here. If none remain, the
                // event falls through to the superclass.
                case  1 :
                    if (true) {
                        int idx = context.getAttribute("", "dbField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "fileMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "filterMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "removeHtmlTag");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "schemaID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                    break;
                case  0 :
                    // Only a mapping start tag in the empty namespace opens the element. Its
                    // attributes are pushed onto the context so that state 1 can look them up and
                    // consume them; any other tag goes to the superclass.
                    if (("mapping" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // In state 2, after attribute handling has returned, the closing mapping tag pops
                // the attribute set pushed in state 0, which keeps push and pop paired, and marks
                // the element done.
                case  2 :
                    if (("mapping" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // Uses the same scan as enterElement. For <mapping schemaID="s"/>, the end tag
                // arrives in state 1, so schemaID is found and consumed, and the end tag is
                // re-sent to the current handler rather than closing the element here.
                case  1 :
                    if (true) {
                        int idx = context.getAttribute("", "dbField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "fileMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "filterMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "removeHtmlTag");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "schemaID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // Attribute events that arrive after the element has closed belong to the parent.
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Each of the five recognised names starts a MappingTypeImpl unmarshaller on
                    // this same object to read the value, and this handler resumes in state 2 when
                    // that child finishes. Any other name, or any other state, goes to the
                    // superclass.
                    if (("dbField" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((MappingTypeImpl) MappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("fileMetaField" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((MappingTypeImpl) MappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("filterMetaField" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((MappingTypeImpl) MappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("removeHtmlTag" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((MappingTypeImpl) MappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("schemaID" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((MappingTypeImpl) MappingImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            switch (state) {
                // Mirrors the other state 1 scans: a recognised attribute that is still pending is
                // consumed before the end-of-attribute event is re-sent to the current handler.
                case  1 :
                    if (true) {
                        int idx = context.getAttribute("", "dbField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "fileMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "filterMetaField");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "removeHtmlTag");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    if (true) {
                        int idx = context.getAttribute("", "schemaID");
                        if (idx >= 0) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    }
                    break;
                case  3 :
                    // After the element has closed, the event is returned to the parent handler.
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Runtime exceptions raised while handling text, including ones from the handler
            // reached through getCurrentHandler, are passed to handleUnexpectedTextException
            // instead of propagating directly.
            try {
                // Unlike the other event methods, text in states 0 and 2 matches no case and is
                // dropped without reaching the superclass.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    // Text arriving in state 1 first consumes the first recognised attribute still
                    // pending and then goes to the current handler. If no such attribute is left,
                    // the text is dropped as well.
                    case  1 :
                        if (true) {
                            int idx = context.getAttribute("", "dbField");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        if (true) {
                            int idx = context.getAttribute("", "fileMetaField");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        if (true) {
                            int idx = context.getAttribute("", "filterMetaField");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        if (true) {
                            int idx = context.getAttribute("", "removeHtmlTag");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        if (true) {
                            int idx = context.getAttribute("", "schemaID");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                        }
                        break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
