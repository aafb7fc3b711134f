/*
 * Holds a reference made of two string attributes, id and originalId, and moves it between XML and
 * objects through the XJC runtime. Serializing writes only the two attributes, id first, with no
 * body and no namespace URIs. Reading goes through the inner Unmarshaller, a state machine over
 * the events the UnmarshallingContext delivers. It fills the same _Id and _OriginalId fields that
 * the getters and setters use, then hands control back to the parent handler. Validation builds a
 * verifier from a grammar that is loaded once and kept in a static field shared by every instance.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.ReferenceSchemaType;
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

public class ReferenceSchemaTypeImpl
    implements ReferenceSchemaType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by setOriginalId or by the unmarshaller's eatText2, and written out as the originalId
     * attribute.
     */
    protected String _OriginalId;
    /**
     * Set by setId or by the unmarshaller's eatText1, and written out as the id attribute.
     */
    protected String _Id;
    /**
     * Final, so only the static initializer at the end of the class can assign it, from
     * jaxbVersionClass.
     */
    public final static Class version;
    /**
     * Cached grammar shared by all instances; it stays null until the first createRawValidator
     * call.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    /**
     * Cache for the ReferenceSchemaType interface class, filled on first use;
     * PRIMARY_INTERFACE_CLASS and getPrimaryInterface check and fill this same field.
     */
    static Class referenceSchemaTypeClass;

    /**
     * Looks the interface up by name only once; a missing class becomes a NoClassDefFoundError, so
     * callers handle no checked exception.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        if (referenceSchemaTypeClass == null) {
            try {
                referenceSchemaTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.ReferenceSchemaType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return referenceSchemaTypeClass;
    }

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
     * Each call returns a fresh handler that starts in state 0 and writes into this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.ReferenceSchemaTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because this type carries its data only in attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The try sits between startAttribute and endAttribute, so a conversion failure goes to
        // Util and the attribute is still closed afterwards, keeping start and end calls paired.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // originalId is written second; the unmarshaller's states also expect id before
        // originalId.
        context.startAttribute("", "originalId");
        try {
            context.text(_OriginalId, "OriginalId");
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
        if (referenceSchemaTypeClass == null) {
            try {
                referenceSchemaTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.ReferenceSchemaType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return referenceSchemaTypeClass;
    }

    /**
     * The grammar is deserialized only on the first call and then reused, but every call gets its
     * own new REDocumentDeclaration wrapped around it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the id attribute, then the originalId attribute.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            // Leaves state at 0, the state that waits for the id attribute.
            super(context, "-------");
        }

        /**
         * Lets a caller resume the machine at a given state; the assignment comes after
         * this(context), so it overrides the starting state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, whose fields eatText1 and eatText2 fill.
         */
        public Object owner() {
            return ReferenceSchemaTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int ___idx;
            String ___value;
            L:
            while (true) {
                // States: 0 wants id, 1 is inside id, 2 is leaving id, 3 wants originalId, 4 is
                // inside originalId, 5 is leaving it, and 6 is done. In states 0 and 3 an element
                // event first pulls any pending attribute from the context, and continue re-runs
                // the switch in the new state. A start tag with both attributes therefore walks
                // from 0 to 3 to 6 in one call and then reverts to the parent.
                switch (state) {
                    case  0 :
                        ___idx = context.getAttribute("", "id");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText1(___value);
                            state = 3;
                            continue;
                        }
                        // No id is pending, so the loop ends and the event goes to the base class
                        // handler.
                        break;
                    case  6 :
                        // Both attributes have been read, so this event belongs to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
                        ___idx = context.getAttribute("", "originalId");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText2(___value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                break;
            }
            // States 1, 2, 4 and 5 also arrive here, since this method does not handle them.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(String value)
            throws SAXException
        {
            try {
                // Stores the raw string with no conversion.
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _OriginalId = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___idx;
            String ___value;
            L:
            while (true) {
                // If both attributes are still pending when the element ends, say id="a" and
                // originalId="b", this loop stores "a" and moves to 3, stores "b" and moves to 6,
                // then reverts to the parent on its third pass.
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        ___idx = context.getAttribute("", "id");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText1(___value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        ___idx = context.getAttribute("", "originalId");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText2(___value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L:
            while (true) {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        // A matching id attribute moves to state 1, so the text that follows
                        // becomes its value.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        break;
                    case  3 :
                        // originalId is recognized only in state 3, after id; in state 0 it falls
                        // through to the base class.
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int ___idx;
            String ___value;
            L:
            while (true) {
                switch (state) {
                    // State 5 closes the originalId attribute and finishes the machine, while
                    // state 2 closes id and moves on to wait for originalId.
                    case  5 :
                        if (("originalId" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  2 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        ___idx = context.getAttribute("", "id");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText1(___value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        ___idx = context.getAttribute("", "originalId");
                        if (___idx >= 0) {
                            ___value = context.eatAttribute(___idx);
                            eatText2(___value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int ___idx;
            String ___value;
            // Any RuntimeException raised while handling the text is passed, together with the
            // text, to handleUnexpectedTextException.
            try {
                L:
                while (true) {
                    switch (state) {
                        case  3 :
                            ___idx = context.getAttribute("", "originalId");
                            if (___idx >= 0) {
                                ___value = context.eatAttribute(___idx);
                                eatText2(___value);
                                state = 6;
                                continue;
                            }
                            // Unlike the element and attribute methods, text that finds no pending
                            // attribute in state 0 or 3 is dropped here instead of being passed to
                            // the base class.
                            break L;
                        case  1 :
                            // Inside the id attribute the text is its value; state 2 then waits
                            // for the attribute to end.
                            eatText1(value);
                            state = 2;
                            break L;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            break L;
                        case  6 :
                            revertToParentFromText(value);
                            break L;
                        case  0 :
                            ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                ___value = context.eatAttribute(___idx);
                                eatText1(___value);
                                state = 3;
                                continue;
                            }
                            break L;
                        // States 2 and 5 ignore text.
                        default :
                            break L;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    static {
        // Runs once when the class is initialized; if the JAXBVersion class is missing, the
        // resulting NoClassDefFoundError makes initialization fail.
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        version = jaxbVersionClass;
    }

}
