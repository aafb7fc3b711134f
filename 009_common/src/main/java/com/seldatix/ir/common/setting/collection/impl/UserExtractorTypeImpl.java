/*
 * Maps an XML element's four string attributes onto an object, in both directions: indexClass,
 * searchClass, indexOption and searchOption. Setters and getters work on four fields that both
 * directions share. serializeAttributes writes the fields back out as attributes. The inner
 * Unmarshaller fills the fields while reading, using a numbered state machine driven by the
 * SAX-style callbacks enterElement, leaveElement, enterAttribute, leaveAttribute and handleText.
 * The two class attributes must be read in that order before the two optional ones are considered.
 * Once every attribute is handled, control returns to the parent handler.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.UserExtractorType;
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
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Bean-style holder that the JAXB runtime uses through its interfaces. It creates its own
 * unmarshaller, writes its own attributes and supplies a validator built from a cached grammar.
 */
public class UserExtractorTypeImpl
    implements UserExtractorType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The unmarshaller fills _IndexClass before _SearchClass, and it needs both before it will
     * look at the two option fields. The option fields stay null when their attributes are absent.
     */
    protected String _SearchClass;
    protected String _IndexClass;
    protected String _IndexOption;
    protected String _SearchOption;
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Static cache shared by all instances; it is filled on the first createRawValidator call and
     * reused afterwards.
     */
    private static Grammar schemaFragment;

    public String getSearchClass() {
        return _SearchClass;
    }

    public void setSearchClass(String value) {
        _SearchClass = value;
    }

    public String getIndexClass() {
        return _IndexClass;
    }

    public void setIndexClass(String value) {
        _IndexClass = value;
    }

    public String getIndexOption() {
        return _IndexOption;
    }

    public void setIndexOption(String value) {
        _IndexOption = value;
    }

    public String getSearchOption() {
        return _SearchOption;
    }

    public void setSearchOption(String value) {
        _SearchOption = value;
    }

    /**
     * Each call returns a new inner Unmarshaller bound to this instance, so the attributes it
     * parses are written straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new UserExtractorTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes no child content, because this type carries all of its data in attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes attributes in a fixed order: indexClass, searchClass, then the options.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The two class attributes are written without a null check, so they are emitted even when
        // the field was never set.
        context.startAttribute("", "indexClass");
        try {
            context.text(((String) _IndexClass), "IndexClass");
        } catch (Exception e) {
            // A conversion failure goes to the runtime's handler rather than propagating here, and
            // endAttribute still runs afterwards so the attribute is always closed.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "searchClass");
        try {
            context.text(((String) _SearchClass), "SearchClass");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Options are emitted only when set, so an object read from an element without them writes
        // them back without them too.
        if (_IndexOption!= null) {
            context.startAttribute("", "indexOption");
            try {
                context.text(((String) _IndexOption), "IndexOption");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_SearchOption!= null) {
            context.startAttribute("", "searchOption");
            try {
                context.text(((String) _SearchOption), "SearchOption");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Writes nothing, since every attribute here uses the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the public interface rather than this implementation class, so callers identify the
     * type by UserExtractorType.
     */
    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.UserExtractorType.class);
    }

    /**
     * Builds the grammar only when the static cache is empty, then wraps it in a new
     * REDocumentDeclaration on every call, so each validator starts fresh over the same grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 expects indexClass, 1 and 2 are inside it (before and after its text), 3 expects
     * searchClass, 4 and 5 are inside it, 6 may take indexOption, 7 and 8 are inside it, 9 may
     * take searchOption, 10 and 11 are inside it, and 12 means done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of 0; the public constructor runs
         * first, then state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields this handler fills.
         */
        public Object owner() {
            return UserExtractorTypeImpl.this;
        }

        /**
         * Before a child element is accepted, attributes still held in the context are consumed in
         * order. For example, with indexClass="A" and searchClass="B" only, the state goes 0 to 3
         * (A stored), 3 to 6 (B stored), 6 to 9 and 9 to 12 with nothing found, and the element
         * goes to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Each loop re-runs its switch after a state change (continue) and leaves on break.
            // This lets one call pass through several states in a row.
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            // If indexClass was missing, state stays 0, so this step and the later ones do nothing
            // and the call falls through to the base class.
            do {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "searchClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            // Unlike the required attributes, the optional states advance whether or not their
            // attribute is present. So 6 always leads to 9, and 9 always leads to 12.
            do {
                switch (state) {
                    case  6 :
                        attIdx = context.getAttribute("", "indexOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "searchOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                        }
                        state = 12;
                        continue;
                    default:
                        break;
                }
                break;
            } while (true);
            // Only a fully consumed attribute set (state 12) hands the element to the parent; any
            // earlier state means a required attribute is still missing.
            switch (state) {
                case  12 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                default:
                    break;
            }
            // Reached when indexClass or searchClass never appeared; what the base handler does
            // then is outside this class.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the indexClass text directly, with no conversion. Any exception is passed to
         * handleParseConversionException rather than thrown from here.
         */
        private void eatText1(String value)
            throws SAXException
        {
            Object v;
            try {
                v = value;
                UserExtractorTypeImpl.this._IndexClass = ((String) v);
                v = null;
            } catch (Exception e) {
                v = null;
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, but for searchClass.
         */
        private void eatText2(String value)
            throws SAXException
        {
            Object v;
            try {
                v = value;
                UserExtractorTypeImpl.this._SearchClass = ((String) v);
                v = null;
            } catch (Exception e) {
                v = null;
                handleParseConversionException(e);
            }
        }

        /**
         * Stores indexOption text as is; it is reached from state 6, from 7 via handleText, or
         * while draining pending attributes.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                UserExtractorTypeImpl.this._IndexOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores searchOption text; the last attribute reached before state 12.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                UserExtractorTypeImpl.this._SearchOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Repeats enterElement's draining of pending attributes, so an element with no children
         * still sets its fields before the end tag is passed to the parent at state 12.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            do {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "searchClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            do {
                switch (state) {
                    case  6 :
                        attIdx = context.getAttribute("", "indexOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "searchOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                        }
                        state = 12;
                        continue;
                    default:
                        break;
                }
                break;
            } while (true);
            switch (state) {
                case  12 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Moves from an "expecting" state into the matching "inside" state when the attribute name
         * fits. The value itself arrives later through handleText.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // The names are compared with ==, which checks reference identity. A match
                    // therefore needs the caller to pass the same String instances as these
                    // literals, for example interned names.
                    if (("indexClass" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("searchClass" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case  6 :
                    if (("indexOption" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return;
                    }
                    // At state 6, searchOption is also accepted and jumps straight to 10, because
                    // indexOption is optional and may be skipped.
                    if (("searchOption" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return;
                    }
                    // In the optional states, any other attribute ends this element's attribute
                    // handling and is given to the parent instead of being rejected here.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  9 :
                    if (("searchOption" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  12 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    // States 0 and 3 with a non-matching name land here, as do the in-value states
                    // 1, 2, 4 and so on.
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * After the same draining pass as enterElement, it closes an attribute: each "after text"
         * state (2, 5, 8, 11) moves to the next "expecting" state, but only when the name matches
         * the attribute that was opened.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            do {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "searchClass");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                break;
            } while (true);
            do {
                switch (state) {
                    case  6 :
                        attIdx = context.getAttribute("", "indexOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "searchOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                        }
                        state = 12;
                        continue;
                    default:
                        break;
                }
                break;
            } while (true);
            switch (state) {
                case  2 :
                    if (("indexClass" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return;
                    }
                    break;
                case  5 :
                    if (("searchClass" == ___local)&&("" == ___uri)) {
                        state = 6;
                        return;
                    }
                    break;
                case  8 :
                    if (("indexOption" == ___local)&&("" == ___uri)) {
                        state = 9;
                        return;
                    }
                    break;
                case  11 :
                    if (("searchOption" == ___local)&&("" == ___uri)) {
                        // Closing searchOption completes the set, so state 12 is reached here
                        // without a separate drain.
                        state = 12;
                        return;
                    }
                    break;
                // An attribute end at state 12 is not this element's, so it is passed to the
                // parent.
                case  12 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text arriving inside an attribute is stored in the field for the current in-value state,
         * and the state then moves to its "after text" state. In state 0, pending attributes are
         * drained first, as in the element callbacks.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "indexClass");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                } while (true);
                // The indexClass case is checked between the two draining loops. A drain can only
                // start from 0 or 3, so it cannot move past state 1 before this check.
                switch (state) {
                    case  1 :
                        eatText1(value);
                        state = 2;
                        return;
                }
                do {
                    switch (state) {
                        case  3 :
                            attIdx = context.getAttribute("", "searchClass");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                } while (true);
                do {
                    switch (state) {
                        case  6 :
                            attIdx = context.getAttribute("", "indexOption");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                            }
                            state = 9;
                            continue;
                        case  9 :
                            attIdx = context.getAttribute("", "searchOption");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                            }
                            state = 12;
                            continue;
                        default:
                            break;
                    }
                    break;
                } while (true);
                // For example, at state 7 the text becomes indexOption and the state moves to 8.
                // leaveAttribute then moves it to 9.
                switch (state) {
                    case  4 :
                        eatText2(value);
                        state = 5;
                        return;
                    case  7 :
                        eatText3(value);
                        state = 8;
                        return;
                    case  10 :
                        eatText4(value);
                        state = 11;
                        return;
                    case  12 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
