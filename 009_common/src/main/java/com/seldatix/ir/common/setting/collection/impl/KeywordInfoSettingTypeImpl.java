/*
 * Holds a keyword-info setting (description, id and option strings plus a list of index-field
 * children) and converts it to and from XML through the JAXB xjc runtime. Writing is split into
 * three passes that the serializer drives: namespace URIs, then attributes, then body. Each pass
 * walks the same index-field list and treats entries that are Element instances differently from
 * plain content objects. Reading runs through the inner Unmarshaller, a numbered-state machine
 * that takes the description, id and option attributes in that order and then adds one child per
 * indexField element. The setters, the getters and the state machine all share the same protected
 * fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.KeywordInfoSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class KeywordInfoSettingTypeImpl implements KeywordInfoSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null until set or read from the description attribute; serializeAttributes always emits the
     * description attribute, whatever its value.
     */
    protected String _Description;
    /**
     * Stays null until _getIndexField first runs; every serializer treats null as a list of zero
     * entries, so an untouched object writes no children.
     */
    protected ListImpl _IndexField;
    protected String _Option;
    protected String _Id;
    /**
     * Holds the JAXBVersion class object, assigned once in the static initializer below.
     */
    public final static Class version;

    static{
        version = (JAXBVersion.class);
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * Creates the backing list on first call, a ListImpl over a new ArrayList, and returns that
     * same object on every later call. The public getter and the unmarshaller therefore add to and
     * read one shared list.
     */
    protected ListImpl _getIndexField() {
        if (_IndexField == null) {
            _IndexField = new ListImpl(new ArrayList());
        }
        return _IndexField;
    }

    /**
     * Returns the list object held in _IndexField itself, so entries added through it are the ones
     * the serialize methods walk.
     */
    public List getIndexField() {
        return _getIndexField();
    }

    public String getOption() {
        return _Option;
    }

    public void setOption(String value) {
        _Option = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a fresh state machine tied to this instance, so parsed attribute values and
     * children are stored straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new KeywordInfoSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Walks every entry once. An Element entry writes itself entirely through childAsBody. Any
        // other entry is wrapped here in an indexField element, for which the serializer expects
        // URIs, endNamespaceDecls, attributes, endAttributes, body and endElement in that order.
        // Example: with list [e, t], where only e is an Element, e goes to childAsBody and idx1
        // becomes 1; t gets the wrapper and idx1 becomes 2, equal to len1, so the loop stops.
        int idx1 = 0;
        int len1 = ((_IndexField) == null)?0 :_IndexField.size();
        while (idx1 != len1) {
            if (_IndexField.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((JAXBObject) _IndexField.get(idx1 ++)), "IndexField");
            } else {
                context.startElement("", "indexField");
                // The URI and attribute passes read the current entry through a copy of idx1, so
                // only the final childAsBody call advances idx1 and each iteration consumes
                // exactly one entry.
                int idx = idx1;
                context.childAsURIs(((JAXBObject) _IndexField.get(idx ++)), "IndexField");
                context.endNamespaceDecls();
                idx = idx1;
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx ++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexField.get(idx1 ++)), "IndexField");
                context.endElement();
            }
        }
    }

    /**
     * Writes description, id and option as unqualified attributes, each between startAttribute and
     * endAttribute. A failure while printing a value is handed to
     * Util.handlePrintConversionException with this object and the context instead of escaping
     * directly.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_IndexField) == null)?0 :_IndexField.size();
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "option");
        try {
            context.text(_Option, "Option");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only Element entries contribute attributes at this level. Other entries get their
        // attributes inside their own indexField wrapper in serializeBody, so here they are
        // stepped over by advancing idx1 alone.
        while (idx1 != len1) {
            if (_IndexField.get(idx1) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _IndexField.get(idx1 ++)), "IndexField");
            } else {
                idx1 += 1;
            }
        }
    }

    /**
     * Same walk as serializeAttributes: Element entries declare their URIs at this level, while
     * the URIs of other entries are declared inside their wrapper by serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_IndexField) == null)?0 :_IndexField.size();
        while (idx1 != len1) {
            if (_IndexField.get(idx1) instanceof Element) {
                context.childAsURIs(((JAXBObject) _IndexField.get(idx1 ++)), "IndexField");
            } else {
                idx1 += 1;
            }
        }
    }

    /**
     * Tells the runtime which public interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (KeywordInfoSettingType.class);
    }

    /**
     * Builds the grammar once into the static schemaFragment and shares it across all instances;
     * each call still wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the attributes and indexField children of this element.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Binds the machine to the parsing context; the protected constructor chains here and then
         * overrides the starting state.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets the runtime resume this machine at a chosen state rather than the default one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields the eatText helpers
         * fill.
         */
        public Object owner() {
            return KeywordInfoSettingTypeImpl.this;
        }

        /**
         * States: 0 waits for description, 3 for id, 6 for option, 9 and 12 for indexField
         * children, 10 for an indexField read through its id attribute. Attribute states look up
         * the still-pending attribute, store it and continue; if it is absent, the switch breaks
         * and the event goes to the base class. Example: for an indexField start tag arriving in
         * state 0 with all three attributes present, the states run 0, 3, 6, 9, and the tag then
         * spawns a child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        // Names are compared by reference, so this match relies on the context
                        // passing interned strings.
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            // Creates an IndexFieldImpl handler for this start tag, adds the
                            // object it returns to the list, and asks the runtime to resume this
                            // machine in state 12 once that child finishes.
                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement((IndexFieldImpl.class), 12, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        // Any other element once attributes are done: move to 12 and re-run, which
                        // hands the element back to the parent handler.
                        state = 12;
                        continue;
                    case  10 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // Consuming the pending id attribute drives this handler's attribute
                            // callbacks, where state 10 spawns an IndexFieldTypeImpl child. The
                            // original start event is then re-sent to whichever handler is
                            // current.
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  12 :
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement((IndexFieldImpl.class), 12, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * A closing tag can arrive before any child, so states 0, 3 and 6 still pick up their
         * pending attributes here. State 9 then becomes 12, which returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  11 :
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            // Undoes the pushAttributes done when entering state 10, then resumes
                            // the child loop at 12.
                            context.popAttributes();
                            state = 12;
                            return ;
                        } else {
                            break;
                        }
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes delivered as events rather than looked up. States 0, 3 and 6 move to
         * 1, 4 and 7 to await the value, handleText stores it and moves to 2, 5 and 8, and
         * leaveAttribute then advances to 3, 6 and 9. Example for id: 3 becomes 4, the text "k"
         * sets _Id to "k" and the state becomes 5, and leaving the id attribute moves to 6.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  9 :
                        state = 12;
                        continue;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  6 :
                        if (("option" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  10 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            // Starts an IndexFieldTypeImpl child on the id attribute, adds it to
                            // the list, and resumes at state 11, where the indexField closing tag
                            // is awaited.
                            _getIndexField().add(((IndexFieldTypeImpl) spawnChildFromEnterAttribute((IndexFieldTypeImpl.class), 11, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  0 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closes the attribute opened in enterAttribute, but only when the name matches the one
         * that state is waiting for; a mismatch falls through to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  9 :
                        state = 12;
                        continue;
                    case  10 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        } else {
                            break;
                        }
                    case  8 :
                        if (("option" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        } else {
                            break;
                        }
                    case  0 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        } else {
                            break;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in states 1, 4 and 7 is the value of the attribute just entered. In states 0, 3 and
         * 6, pending attributes are taken first; if the attribute is absent, the method returns
         * quietly instead of calling the base class. Any state not listed leaves the loop through
         * break, and the text is ignored.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  9 :
                            state = 12;
                            continue;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        case  7 :
                            eatText1(value);
                            state = 8;
                            return ;
                        case  10 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  0 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue;
                            }
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "option");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the option value unchanged, so no conversion happens; any exception would still
         * be routed to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Option = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the description value unchanged; it shares the same error routing as eatText1.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Description = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id value unchanged; it shares the same error routing as eatText1.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

    /**
     * Static form of getPrimaryInterface, returning the same interface class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return (KeywordInfoSettingType.class);
    }

    /**
     * Shared by every instance; null until the first createRawValidator call fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

}
