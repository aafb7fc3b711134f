/*
 * Holds one string, _Id, mapped to an XML attribute named id, with a plain getter and setter.
 * serializeAttributes writes it as that attribute; body and namespace URIs write nothing. The
 * inner Unmarshaller gets the value in one of two ways. It can follow attribute events:
 * enterAttribute moves 0 to 1, text stores the value and moves to 2, leaveAttribute moves to 3. Or
 * it can eat an id attribute still pending in the context and jump straight to 3. In state 3 every
 * event is returned to the parent handler. IndexFieldIdImpl spawns this handler for its element's
 * id attribute.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.SAXException;

public class IndexFieldIdTypeImpl implements com.seldatix.ir.common.setting.collection.IndexFieldIdType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Stays null until setId or the unmarshaller assigns it.
     */
    protected java.lang.String _Id;
    private static final Class PRIMARY_INTERFACE_CLASS() {return com.seldatix.ir.common.setting.collection.IndexFieldIdType.class;}

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexFieldIdTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // An exception while writing the value goes to Util.handlePrintConversionException.
        // endAttribute still runs afterwards, so the attribute is closed unless that handler
        // itself throws.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The grammar is parsed once into the static schemaFragment and reused; each call returns a
     * fresh declaration wrapping it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public final static Class version;
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler directly in a later state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return IndexFieldIdTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        // A pending id attribute is eaten, which removes it from the context so it
                        // is not read twice, then stored. State becomes 3, and continue re-runs
                        // the switch so case 3 forwards this same event to the parent. For
                        // example, a child start tag that arrives while id is still pending first
                        // sets _Id and is then handed upward.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The value is a string and is assigned as is, without conversion, so any failure here
         * goes to the base class's parse-conversion handling.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        // Same early exit as in enterElement: take the pending id, then let state
                        // 3 hand the end tag to the parent.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        // Only the unqualified-name id attribute starts the attribute path. The
                        // value itself arrives next through handleText in state 1.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            int ___found = -1;
            do {
                switch (state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  2 :
                        // Closing the id attribute completes this handler, so control returns to
                        // the spawning handler, for example IndexFieldIdImpl resuming in its state
                        // 2.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        // An attribute close that arrives while the id is still pending in the
                        // context takes the eat-and-forward route used in state 0 elsewhere.
                        ___found = context.getAttribute("", "id");
                        if (___found >= 0) {
                            java.lang.String v = context.eatAttribute(___found);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            do {
                try {
                    int ___found = -1;
                    do {
                        switch (state) {
                            case  3 :
                                revertToParentFromText(value);
                                return;
                            // This is the attribute's text. It becomes _Id, and state 2 then waits
                            // for leaveAttribute.
                            case  1 :
                                eatText1(value);
                                state = 2;
                                return ;
                            case  0 :
                                ___found = context.getAttribute("", "id");
                                if (___found >= 0) {
                                    java.lang.String v = context.eatAttribute(___found);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                                // With no pending id, text in state 0 is ignored, and _Id keeps
                                // its previous value.
                                return ;
                        }
                        break;
                    } while (true);
                } catch (RuntimeException e) {
                    // A runtime exception raised while handling the text is routed to the base
                    // class's error handling.
                    handleUnexpectedTextException(value, e);
                }
            } while (false);
        }

    }

    static {
        // The version class is loaded once and cached in jaxbVersionClass. If it is missing, a
        // NoClassDefFoundError stops this class from initializing.
        java.lang.Class c = IndexFieldIdTypeImpl.jaxbVersionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

    static java.lang.Class jaxbVersionClass;

}
