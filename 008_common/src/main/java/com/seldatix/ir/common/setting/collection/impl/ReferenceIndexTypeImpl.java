/*
 * Binds an element that carries two unqualified string attributes, id and originalId, to a plain
 * Java object for the JAXB runtime it implements. The getters and setters hold the two values.
 * serializeAttributes writes them back out as attributes, while the body and namespace steps emit
 * nothing. Parsing runs through the inner Unmarshaller, which createUnmarshaller returns; it moves
 * through numbered states as SAX-style events arrive, fills id first and originalId second, then
 * passes later events to its parent handler. A static initializer loads the version class when
 * this class is initialized.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceIndexType;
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
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each instance holds only two string fields and has no nested content, so serializeBody and
 * serializeURIs have nothing to write.
 */
public class ReferenceIndexTypeImpl implements ReferenceIndexType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Backing field for the originalId attribute, written by setOriginalId and by the
     * unmarshaller's eatText2, and read when serializing.
     */
    protected String _OriginalId;
    /**
     * Backing field for the id attribute, written by setId and by the unmarshaller's eatText1, and
     * read when serializing.
     */
    protected String _Id;
    /**
     * Assigned once by the static initializer to the class loaded by name; if that class cannot be
     * found, initializing this class fails.
     */
    public final static Class version;

    public String getOriginalId() {
        return _OriginalId;
    }

    public void setOriginalId(String value) {
        _OriginalId = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call returns a new handler tied to this instance, so the values it parses are written
     * into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ReferenceIndexTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes id before originalId, each between startAttribute and endAttribute with an empty
     * namespace URI. A conversion failure inside text goes to Util.handlePrintConversionException
     * and the attribute is still closed afterwards, so every start call keeps its matching end
     * call.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("" ,"id");
        try {
            context.text(((String) _Id), "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("" ,"originalId");
        try {
            context.text(((String) _OriginalId), "OriginalId");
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
        return (com.seldatix.ir.common.setting.collection.ReferenceIndexType.class);
    }

    /**
     * The grammar is deserialized on the first call only and cached in the static schemaFragment.
     * Later calls just wrap the cached grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared by all instances; stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;
    static private Class jaxbVersionClass;
    static private Class primaryInterfaceClass;

    static {
        Class tmp;

        if (jaxbVersionClass == null) {
            try {
                // Class.forName's checked ClassNotFoundException is rethrown as
                // NoClassDefFoundError, so a missing class surfaces as a class-initialization
                // error.
                tmp = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = tmp;
        } else {
            tmp = jaxbVersionClass;
        }
        version = tmp;
    }

    /**
     * Uses the same load-and-cache pattern as the static initializer, here for the
     * ReferenceIndexType interface; after the first successful lookup the result comes from
     * primaryInterfaceClass.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class tmp;

        if (primaryInterfaceClass == null) {
            try {
                tmp = Class.forName("com.seldatix.ir.common.setting.collection.ReferenceIndexType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = tmp;
        } else {
            tmp = primaryInterfaceClass;
        }
        return tmp;
    }

    // State machine: 0..2 read the id attribute, 3..5 read originalId, 6 hands control back to the parent.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Starts the machine at a chosen state: the one-argument constructor runs first, and then
         * state is overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object, the one whose fields eatText1 and eatText2 fill.
         */
        public Object owner() {
            return ReferenceIndexTypeImpl.this;
        }

        /**
         * When a child element starts, attributes not yet consumed are read straight from the
         * context. In state 0 the id attribute is eaten and state becomes 3; the loop then lets
         * state 3 eat originalId and move to 6, where the event is passed to the parent. For
         * example, an element with both attributes goes 0, 3, 6 in one call. If an expected
         * attribute is absent, the loop breaks and the superclass handles the event.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // One event can pass through several states: continue re-dispatches after each
            // transition, and every other path returns.
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the id text; any exception from the conversion is sent to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the originalId text, with the same exception handling as eatText1.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _OriginalId = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Performs the same attribute catch-up as enterElement. An element that closes with no
         * child content therefore still has both attributes consumed before state 6 passes the
         * event to the parent.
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
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Handles attributes delivered as separate events: in state 0 an unqualified id moves to
         * state 1, and in state 3 an unqualified originalId moves to state 4. The == comparisons
         * test references, so a match needs the runtime to pass the same interned strings as these
         * literals.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  3 :
                    if (("originalId" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  0 :
                    if (("id" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute event. State 2 after id moves to 3, and state 5 after originalId
         * moves to 6. States 0 and 3 still try to eat their attribute from the context, as
         * enterElement does, before falling back to the superclass.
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
                    case  5 :
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "originalId");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text in state 1 is the id value and text in state 4 is the originalId value; each moves
         * to its leave state, 2 or 5. In states 0 and 3 the pending attribute is read from the
         * context instead. When it is not there, the method returns without passing the text to
         * the superclass.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  6 :
                            revertToParentFromText(value);
                            return;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "originalId");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            return;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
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
