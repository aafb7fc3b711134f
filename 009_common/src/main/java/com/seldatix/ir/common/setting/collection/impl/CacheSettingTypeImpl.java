/*
 * Holds two cache settings, a text cache size and an int result size limit, and maps them to and
 * from two unqualified attributes of one XML element. The setters write the fields, and the int
 * setter also raises a presence flag that each serialize method checks, reporting a missing-object
 * error when it is unset. The inner Unmarshaller is a state machine driven by SAX-style callbacks:
 * it reads the limit, then the size, then hands control back to its parent. Attribute values
 * arrive either from the context's pending attribute list or through explicit enterAttribute,
 * handleText and leaveAttribute events.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Cache setting, carried in the attributes<br/>
 *  searchCacheSize=&quot;&quot;
 *  searchCacheResultSizeLimit=&quot;&quot;<br/>
 * </p>
 */

public class CacheSettingTypeImpl implements com.seldatix.ir.common.setting.collection.CacheSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Cache size is kept as raw text, with no parsing or whitespace collapsing. It stays null
     * until set or unmarshalled, and serializeAttributes passes it to text as it is.
     */
    protected String _SearchCacheSize;
    /**
     * Presence flag for the limit, since an int cannot be null. Only the setter and eatText1 set
     * it to true, and nothing in this class resets it.
     */
    protected boolean has_SearchCacheResultSizeLimit;
    /**
     * Defaults to 0. If it was never set, serializeAttributes reports the missing error and then
     * still writes this default value.
     */
    protected int _SearchCacheResultSizeLimit;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Shared by all instances and built on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.CacheSettingType.class);
    }

    @Override
    public String getSearchCacheSize() {
        return _SearchCacheSize;
    }

    @Override
    public void setSearchCacheSize(String value) {
        _SearchCacheSize = value;
    }

    @Override
    public int getSearchCacheResultSizeLimit() {
        return _SearchCacheResultSizeLimit;
    }

    /**
     * Any value, including 0, marks the limit as present.
     */
    @Override
    public void setSearchCacheResultSizeLimit(int value) {
        _SearchCacheResultSizeLimit = value;
        has_SearchCacheResultSizeLimit = true;
    }

    /**
     * Each call returns a new state machine whose owner is this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CacheSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * The element has no body content, so this method only checks presence. As a result, a missing
     * limit is reported in each serialization pass that reaches it.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (!has_SearchCacheResultSizeLimit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SearchCacheResultSizeLimit"));
        }
    }

    /**
     * Writes the limit first, then the size, both with an empty namespace URI. A conversion
     * failure goes to handlePrintConversionException and endAttribute still runs, so each start
     * stays paired with an end. For example, a limit of 500 is written through printInt as "500".
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (!has_SearchCacheResultSizeLimit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SearchCacheResultSizeLimit"));
        }
        context.startAttribute("", "searchCacheResultSizeLimit");
        try {
            context.text(javax.xml.bind.DatatypeConverter.printInt(_SearchCacheResultSizeLimit), "SearchCacheResultSizeLimit");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "searchCacheSize");
        try {
            context.text(_SearchCacheSize, "SearchCacheSize");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Both attributes use the empty URI, so no namespace is declared here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_SearchCacheResultSizeLimit) {
            context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "SearchCacheResultSizeLimit"));
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.CacheSettingType.class);
    }

    /**
     * The grammar is deserialized once and cached in the static field. Each call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * State numbers: 0 awaits the limit, 1 is inside the limit attribute awaiting text, 2 has read
     * the limit text, 3 awaits the size, 4 is inside the size attribute, 5 has read the size, and
     * 6 is finished.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing at a given state instead of the one the public constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, so that the context links the parsed values to it.
         */
        public Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.CacheSettingTypeImpl.this;
        }

        /**
         * In states 0 and 3, a pending attribute is consumed through getAttribute and
         * eatAttribute, and continue re-dispatches on the new state. One start event can therefore
         * drain both attributes and reach 6. For example, searchCacheResultSizeLimit=" 20 " with
         * searchCacheSize="big" moves 0 to 3 to 6, and then reverts to the parent with this same
         * event. If an attribute is absent, break falls through to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state  = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "searchCacheSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state  = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before parseInt, so " 20 " becomes 20. The flag is set only
         * after parsing succeeds. On failure the exception goes to handleParseConversionException
         * and the flag keeps its prior value.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _SearchCacheResultSizeLimit = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_SearchCacheResultSizeLimit = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The value is stored verbatim, and whitespace is kept.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _SearchCacheSize = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Drains pending attributes the same way enterElement does. Reaching state 6 hands this
         * leave event back to the parent once both attributes are consumed.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state  = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "searchCacheSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state  = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * This is the explicit attribute path. A matching name moves the state to 1 or 4, where
         * handleText supplies the value. Any other name, or any other state, goes to the
         * superclass handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("searchCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("searchCacheSize" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close an explicitly entered attribute and advance to 3 or 6. States 0 and
         * 3 still drain attributes from the pending list first.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state  = 3;
                            continue;
                        }
                        break;
                    // Leaving the limit attribute here does not parse again, because handleText
                    // already stored the value in state 1.
                    case  2 :
                        if (("searchCacheResultSizeLimit" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "searchCacheSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state  = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("searchCacheSize" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 1 and 4 take the text as the attribute value. For example, enterAttribute for the
         * limit sets state 1, handleText "7" stores 7 and sets state 2, and leaveAttribute then
         * moves to 3. A RuntimeException is passed to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state  = 3;
                                continue;
                            }
                            // With no pending limit attribute in state 0, the text is ignored and
                            // the state stays 0.
                            return ;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "searchCacheSize");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state  = 6;
                                continue;
                            }
                            return ;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // States 2 and 5 reach here, so the text is ignored and the state does not
                    // change.
                    return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
