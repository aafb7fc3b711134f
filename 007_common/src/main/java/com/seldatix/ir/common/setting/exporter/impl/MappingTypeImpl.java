/*
 * Holds one mapping's three string attributes, docID, dbField and dbType, and converts them to and
 * from XML attributes. Serialization writes each non-null value as an attribute, in that fixed
 * order, and writes no body. The handler takes values in two ways. It can drain attributes that
 * MappingImpl pushed on the context, looking them up by name in state 0. It can also follow
 * attribute events through a short start, text, end cycle for each attribute. Once nothing it
 * recognizes is left, it reverts to the parent handler.
 */
package com.seldatix.ir.common.setting.exporter.impl;

public class MappingTypeImpl
    implements com.seldatix.ir.common.setting.exporter.MappingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Stays null until set or unmarshalled. A null value leaves the docID attribute out of the
     * output.
     */
    protected java.lang.String _DocID;
    /**
     * Stays null until set or unmarshalled. A null value leaves the dbField attribute out of the
     * output.
     */
    protected java.lang.String _DbField;
    /**
     * Stays null until set or unmarshalled. A null value leaves the dbType attribute out of the
     * output.
     */
    protected java.lang.String _DbType;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.exporter.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.exporter.MappingType.class);
    }

    public java.lang.String getDocID() {
        return _DocID;
    }

    /**
     * Passing null removes the attribute from later serialization.
     */
    public void setDocID(java.lang.String value) {
        _DocID = value;
    }

    public java.lang.String getDbField() {
        return _DbField;
    }

    public void setDbField(java.lang.String value) {
        _DbField = value;
    }

    public java.lang.String getDbType() {
        return _DbType;
    }

    public void setDbType(java.lang.String value) {
        _DbType = value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new MappingTypeImpl.Unmarshaller(context);
    }

    /**
     * Empty because a mapping has no child content; all of its data is written as attributes.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Writes docID, dbField and dbType in that order, each only when it is non-null.
        if (_DocID!= null) {
            context.startAttribute("", "docID");
            try {
                context.text(((java.lang.String) _DocID), "DocID");
            } catch (java.lang.Exception e) {
                // The conversion failure is handed to the runtime's reporting helper. If that
                // helper returns normally, endAttribute below still closes the attribute.
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_DbField!= null) {
            context.startAttribute("", "dbField");
            try {
                context.text(((java.lang.String) _DbField), "DbField");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_DbType!= null) {
            context.startAttribute("", "dbType");
            try {
                context.text(((java.lang.String) _DbType), "DbType");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.exporter.MappingType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * The states are 0 idle; 1, 3 and 5 inside a docID, dbField or dbType attribute waiting for
     * its text; and 2, 4 and 6 after that text, waiting for the attribute to end, which returns to
     * 0.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return MappingTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // A non-negative index means the pushed attribute is present. After it is
                        // eaten, continue re-runs state 0 so the next name is checked. The repeat
                        // ends only once every lookup returns a negative index, so eatAttribute
                        // must consume the attribute it returns.
                        attIdx = context.getAttribute("", "docID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbField");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbType");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        // No recognized attribute is left, so the start tag is handed back to the
                        // parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // The same drain runs on a closing tag. This is the path for a
                        // self-closing mapping element, whose first event after the opening tag is
                        // its end. Example: with docID "a" and dbField "f", the first pass eats
                        // docID, the second eats dbField, and the third finds none and reverts,
                        // leaving DbType null.
                        attIdx = context.getAttribute("", "docID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbField");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbType");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Each known attribute name moves to its own waiting-for-text state: docID
                        // to 1, dbField to 3, dbType to 5.
                        if (("docID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        if (("dbField" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        if (("dbType" == ___local)&&("" == ___uri)) {
                            state = 5;
                            return ;
                        }
                        // An unrecognized attribute ends this content and is passed to the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Pushed attributes are drained here too, before the attribute event is
                        // handed back.
                        attIdx = context.getAttribute("", "docID");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbField");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "dbType");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // States 2, 4 and 6 close only on their own attribute name; a different
                        // name falls through to the base-class handler.
                        if (("docID" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  4 :
                        if (("dbField" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("dbType" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            // Text in state 0 first drains any pushed attributes and then goes to
                            // the parent.
                            attIdx = context.getAttribute("", "docID");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "dbField");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "dbType");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // Example: enterAttribute docID sets state 1. handleText "x" then
                            // stores "x" in _DocID and moves to 2, and leaveAttribute docID
                            // returns to 0.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            eatText2(value);
                            state = 4;
                            return ;
                        case  5 :
                            eatText3(value);
                            state = 6;
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                super.handleText(value);
                break;
            }
        }

        /**
         * Stores the text unchanged in the outer object's _DocID field; failures are passed to
         * handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DocID = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _DbField, and handles failures the same way as eatText1.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DbField = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _DbType, and handles failures the same way as eatText1.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _DbType = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
