/*
 * Holds one string id and maps it to and from an XML attribute named id. serializeAttributes
 * writes _Id as that attribute, while serializeBody and serializeURIs write nothing, so the id
 * reaches output only through serializeAttributes. The nested Unmarshaller gets the id in one of
 * two ways. It follows the attribute events (enterAttribute, text, leaveAttribute), or, when
 * another event arrives first, it takes the attribute straight from the context. Both paths store
 * the value through eatText1. Once stored, the machine is in state 3, and it hands the following
 * event back to its parent handler.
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
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupFieldIdTypeImpl
    implements com.seldatix.ir.common.setting.collection.GroupFieldIdType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Value of the id attribute, written by setId and eatText1 and read by getId and
     * serializeAttributes. No default or check is applied, so it stays null until one of those
     * writers sets it.
     */
    protected java.lang.String _Id;
    public final static Class version;

    public java.lang.String getId() {
        return this._Id;
    }

    public void setId(java.lang.String value) {
        this._Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new GroupFieldIdTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * endAttribute sits outside the try, so the attribute is still closed when writing _Id throws
     * and Util.handlePrintConversionException returns normally.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "id");
        try {
            context.text(((java.lang.String) this._Id), "");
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

    private static com.sun.msv.grammar.Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    static java.lang.Class primaryInterfaceClass;

    /**
     * Caches the GroupFieldIdType interface class on first use and turns a missing class into
     * NoClassDefFoundError.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (primaryInterfaceClass == null) {
            try {
                primaryInterfaceClass = Class.forName("com.seldatix.ir.common.setting.collection.GroupFieldIdType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return primaryInterfaceClass;
    }

    static {
        // Executed once when the class initializes. If the version class cannot be found, the
        // thrown Error stops initialization of this class.
        if (jaxbVersionClass == null) {
            try {
                jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        version = jaxbVersionClass;
    }

    /**
     * The grammar is deserialized once and then reused, but a new REDocumentDeclaration is built
     * on every call.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = ((com.sun.msv.grammar.Grammar) com.sun.xml.bind.validator.SchemaDeserializer.deserialize(""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // SAX-driven state machine that reads the id attribute into this object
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
            return GroupFieldIdTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                // States: 0 is the start, 1 is inside the id attribute awaiting its text, 2 means
                // the text is stored and the attribute end is awaited, and 3 means done, so the
                // next event is reverted to the parent.
                switch (state) {
                    case  0 :
                        // If an element event comes before any attribute event, the id is taken
                        // from the context's pushed attributes. eatAttribute yields its value,
                        // eatText1 stores it, and continue re-runs the switch in state 3, so this
                        // same event is passed back to the parent.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached when no case returned or continued. The event then goes to the
                // superclass's default handling.
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The single place where unmarshalled text reaches _Id. Exceptions are reported through
         * handleParseConversionException rather than thrown directly.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                GroupFieldIdTypeImpl.this._Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  0 :
                    // Only the id attribute in the empty namespace starts the attribute path. Any
                    // other attribute falls through to super.enterAttribute.
                    if (("id" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // The same pending-id shortcut as in enterElement. It lets a
                        // leaveAttribute for some other attribute still pick up id before being
                        // reverted in state 3.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  2 :
                        // State 2 ends only on leaving the id attribute, which completes the
                        // enter/text/leave sequence.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  1 :
                            // Trace for id="g7": enterAttribute(id) moves 0 to 1, handleText("g7")
                            // sets _Id to "g7" and moves to 2, leaveAttribute(id) moves to 3, and
                            // the context's next event is reverted to the parent.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            // In state 0 with no pending id, the text is ignored and the state
                            // stays 0.
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text, including one from
                // eatText1, is reported here with the offending value.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
