/*
 * Holds a broker setting (three optional boolean flags, an id string and a list of collection
 * entries) and converts it from and to XML. Each boolean has a companion has_ flag: the setters
 * and the unmarshaller raise it, the getters return a default while it is down, and
 * serializeAttributes writes only attributes whose flag is up. The inner Unmarshaller is a state
 * machine driven by SAX-style enter, leave and text callbacks. It reads the attributes in a fixed
 * order (brokerQueryModifier, brokerResultModifier, the id attribute, loggable) and then appends
 * each collection child to the shared list from _getCollection. Serialization walks that same list
 * in three phases: serializeURIs, serializeAttributes and serializeBody.
 */
package com.seldatix.ir.common.setting.broker.impl;

import com.seldatix.ir.common.setting.broker.BrokerType;
import com.seldatix.ir.common.setting.broker.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.broker.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.broker.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.broker.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.broker.impl.runtime.Util;
import com.seldatix.ir.common.setting.broker.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.broker.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.broker.impl.runtime.XMLSerializer;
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
 * The list and the id have no default value, while each boolean flag falls back to a fixed default
 * until it is set.
 */
public class BrokerTypeImpl implements BrokerType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Created on first access by _getCollection and stays null for an object with no entries; the
     * serialize methods treat null as a length of zero.
     */
    protected ListImpl _Collection;
    /**
     * Raised by setBrokerResultModifier or by a parsed brokerResultModifier attribute; while it is
     * false the getter returns the default and the attribute is not serialized.
     */
    protected boolean has_BrokerResultModifier;
    protected boolean _BrokerResultModifier;
    /**
     * Same pattern as has_BrokerResultModifier, for the loggable attribute.
     */
    protected boolean has_Loggable;
    protected boolean _Loggable;
    /**
     * Holds the raw id attribute value with no whitespace collapsing; null until set.
     */
    protected String _Id;
    /**
     * Same pattern as has_BrokerResultModifier, for the brokerQueryModifier attribute.
     */
    protected boolean has_BrokerQueryModifier;
    protected boolean _BrokerQueryModifier;
    /**
     * Resolved once in the static initializer below; loading this class fails with
     * NoClassDefFoundError if that class cannot be found.
     */
    public final static Class version;

    // Lazily loaded class references
    static Class versionClass;

    /**
     * Cache for the class the unmarshaller spawns for each collection element; filled on first
     * use.
     */
    static Class collectionImplClass;

    /**
     * Cache for the class spawned when a collection element carries a collectionId attribute;
     * filled on first use.
     */
    static Class collectionTypeImplClass;

    /**
     * Shared by PRIMARY_INTERFACE_CLASS and getPrimaryInterface, so whichever runs first fills it
     * for both.
     */
    static Class brokerTypeClass;

    static{
        // versionClass has no initializer, so it is null here and the lookup runs once per class
        // load.
        Class c = versionClass; 
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.impl.JAXBVersion");
                
            }
            catch (ClassNotFoundException e) {
                // Rethrown as an Error, so the failure shows up as a linkage problem rather than
                // as a checked exception.
                throw new NoClassDefFoundError(e.getMessage());
            }
            
            versionClass = c;
        }
        
        version = c;
    }

    /**
     * Resolves the interface by name on the first call and stores it in brokerTypeClass; later
     * calls return the stored Class.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = brokerTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.BrokerType");
                
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            
            brokerTypeClass = c;
        }
        
        return c;
    }

    /**
     * Creates the backing list lazily, so the getter and the unmarshaller append to one instance;
     * the serialize methods read the field directly and never create it.
     */
    protected ListImpl _getCollection() {
        if (_Collection == null) {
            _Collection = new ListImpl(new ArrayList());
        }
        return _Collection;
    }

    /**
     * Returns the same list instance the object holds, so entries a caller adds here are later
     * written by serializeBody.
     */
    public List getCollection() {
        return _getCollection();
    }

    /**
     * When the flag was never set, the literal "true" goes through the converter hook and
     * parseBoolean, so an unset flag reports true even though _BrokerResultModifier is false.
     */
    public boolean isBrokerResultModifier() {
        if (has_BrokerResultModifier == false) {
            return DatatypeConverter.parseBoolean((DatatypeConverterImpl.installHook("true")));
        } else {
            return _BrokerResultModifier;
        }
    }

    /**
     * Raising the has_ flag makes serializeAttributes write the value even when it equals the
     * default; for example, setBrokerResultModifier(true) still emits brokerResultModifier.
     */
    public void setBrokerResultModifier(boolean value) {
        _BrokerResultModifier = value;
        has_BrokerResultModifier = true;
    }

    /**
     * Defaults to false when unset, through the same hook-and-parse path as
     * isBrokerResultModifier.
     */
    public boolean isLoggable() {
        if (has_Loggable == false) {
            return DatatypeConverter.parseBoolean((DatatypeConverterImpl.installHook("false")));
        } else {
            return _Loggable;
        }
    }

    public void setLoggable(boolean value) {
        _Loggable = value;
        has_Loggable = true;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Defaults to true when unset, like isBrokerResultModifier.
     */
    public boolean isBrokerQueryModifier() {
        if (has_BrokerQueryModifier == false) {
            return DatatypeConverter.parseBoolean((DatatypeConverterImpl.installHook("true")));
        } else {
            return _BrokerQueryModifier;
        }
    }

    public void setBrokerQueryModifier(boolean value) {
        _BrokerQueryModifier = value;
        has_BrokerQueryModifier = true;
    }

    /**
     * Each call returns a fresh state machine that starts in state 0 and fills this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new BrokerTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each list entry as child content, in list order. Entries that are Element write their
     * own tags. Any other entry gets a collection wrapper built here, in this phase order: start
     * tag, namespace URIs, end of namespace declarations, attributes, end of attributes, body, end
     * tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        final BrokerTypeImpl bean = (BrokerTypeImpl) this;
        int idx;
        int len1;
        idx = 0;
        // A null list counts as zero entries, so nothing is written and the list is not created.
        len1 = ((bean._Collection == null)?(0):(bean._Collection.size()));
        while (idx!= len1) {
            // Element entries write a complete element of their own, so they get no wrapper.
            if (bean._Collection.get(idx) instanceof Element) {
                context.childAsBody(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                idx = (idx + 1);
            } else {
                // each non-element item is wrapped in its own collection element
                context.startElement("", "collection");
                // Every phase call below passes the same entry, so its namespace URIs, attributes
                // and content all land inside this one wrapper element.
                context.childAsURIs(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                context.endAttributes();
                context.childAsBody(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                idx = (idx + 1);
                context.endElement();
            }
        }
    }

    /**
     * Writes the element's own attributes in the order brokerQueryModifier, brokerResultModifier,
     * id, loggable, which is also the order the unmarshaller reads them. Each boolean appears only
     * when its has_ flag is set. The id attribute is written in every case, and after it the
     * Element entries of the list add their attributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        final BrokerTypeImpl bean = (BrokerTypeImpl) this;
        int idx;
        int len1;
        idx = 0;
        // idx and len1 are set up here but are used only by the loop at the end, after the
        // object's own attributes.
        len1 = ((bean._Collection == null)?(0):(bean._Collection.size()));
        if (has_BrokerQueryModifier) {
            context.startAttribute("", "brokerQueryModifier");
            try {
                // A conversion failure goes to Util.handlePrintConversionException, and the
                // attribute is still closed by the endAttribute call below.
                context.text(DatatypeConverter.printBoolean(bean._BrokerQueryModifier), "BrokerQueryModifier");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_BrokerResultModifier) {
            context.startAttribute("", "brokerResultModifier");
            try {
                context.text(DatatypeConverter.printBoolean(bean._BrokerResultModifier), "BrokerResultModifier");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "");
        try {
            // The id is written even when _Id is null; the text call receives the value as it is.
            context.text(bean._Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_Loggable) {
            context.startAttribute("", "loggable");
            try {
                context.text(DatatypeConverter.printBoolean(bean._Loggable), "Loggable");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only Element entries add attributes at this level; wrapped entries write theirs inside
        // their wrapper in serializeBody.
        while (idx!= len1) {
            if (bean._Collection.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                idx = (idx + 1);
            } else {
                idx = (idx + 1);
            }
        }
    }

    /**
     * Declares the namespace URIs needed by Element entries. Non-Element entries declare theirs
     * inside their own wrapper in serializeBody, so they are skipped here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        final BrokerTypeImpl bean = (BrokerTypeImpl) this;
        int idx;
        int len1;
        idx = 0;
        len1 = ((bean._Collection == null)?(0):(bean._Collection.size()));
        while (idx!= len1) {
            if (bean._Collection.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject)(((JAXBObject) bean._Collection.get(idx)))), "Collection");
                idx = (idx + 1);
            } else {
                idx = (idx + 1);
            }
        }
    }

    /**
     * Looks up the BrokerType interface on the first call and stores it in brokerTypeClass; later
     * calls return the stored Class.
     */
    public Class getPrimaryInterface() {
        Class c = brokerTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.broker.BrokerType");
                
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            
            brokerTypeClass = c;
        }
        
        return c;
    }

    /**
     * Deserialized once, on the first createRawValidator call, and shared by every instance.
     */
    private static Grammar schemaFragment;

    /**
     * Builds a new DocumentDeclaration over the cached grammar on each call; only the grammar is
     * reused.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""
));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Handles the callbacks for one broker element. States 0, 3, 6 and 9 each look for one
     * attribute in turn. States 1, 4, 7 and 10 wait for that attribute's text, and 2, 5, 8 and 11
     * for its end. State 12 ends the attributes, 13 and 14 cover a collection element read through
     * collectionId, and 15 accepts more collection elements or hands control back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a spawning handler start the machine partway through (for example at 15) by
         * overwriting state after the one-argument constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing BrokerTypeImpl, so parsed values go straight
         * into its fields.
         */
        public Object owner() {
            return (BrokerTypeImpl.this);
        }

        /**
         * Before acting on the new element, states 0 to 9 consume this element's own pending
         * attributes from the context, advancing with continue. For example, from state 0 with
         * only the id attribute present, the machine goes 0 to 3 to 6, eats the id, goes 9 to 12,
         * and then handles the child in state 12.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // The attribute is optional: found or not, the machine moves on to state
                        // 3, so a missing attribute leaves the getter's default in place.
                        attIdx = context.getAttribute("", "brokerQueryModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        // Unlike the other attributes, a missing id does not advance the state;
                        // break leaves the switch and reaches super.enterElement below.
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        } else {
                            break;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        // Each collection child is unmarshalled by a spawned CollectionImpl
                        // handler that returns to state 15, and its result is appended to the
                        // shared list.
                        if (("collection" == ___local)&&("" == ___uri)) {
                            ListImpl impl = BrokerTypeImpl.this._getCollection();
                            Class c = collectionImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.broker.impl.CollectionImpl");
                                    
                                }
                                catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                
                                collectionImplClass = c;
                            }
                            
                            impl.add(((CollectionImpl) spawnChildFromEnterElement(c, 15, ___uri, ___local, ___qname, __atts)));
                        } else {
                            if (("collection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                            } else {
                                // Any other element is retried in state 15, where it hands control
                                // back to the parent.
                                state = 15;
                                continue;
                            }
                        }
                        return;
                    case  13 :
                        // Reached after a collection start tag whose attributes were pushed. Only
                        // when collectionId is present is that attribute consumed and the element
                        // passed on to whichever handler is now current.
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } else {
                            break;
                        }
                    case  15 :
                        // Further collection elements are added to the list in document order; any
                        // other element ends this broker element's content and goes back to the
                        // parent handler.
                        if (("collection" == ___local)&&("" == ___uri)) {
                            ListImpl impl = BrokerTypeImpl.this._getCollection();
                            Class c = collectionImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.broker.impl.CollectionImpl");
                                    
                                }
                                catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                
                                collectionImplClass = c;
                            }
                            
                            impl.add(((CollectionImpl) spawnChildFromEnterElement(c, 15, ___uri, ___local, ___qname, __atts)));
                        } else {
                            if (("collection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                            } else {
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            }
                        }
                        return;
                }
                // Reached by any break out of the switch; the base class handles the element from
                // there.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * brokerQueryModifier text has its whitespace collapsed before parseBoolean. The has_ flag
         * is raised only after the parse returns, so if the parse throws, the flag stays down and
         * the error goes to handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _BrokerQueryModifier = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_BrokerQueryModifier = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion and flag rule as eatText1, for loggable.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Loggable = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Loggable = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same conversion and flag rule as eatText1, for brokerResultModifier.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _BrokerResultModifier = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_BrokerResultModifier = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The id is stored exactly as received, with no whitespace collapsing, and no has_ flag is
         * involved.
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags. Pending attributes are consumed first, as in enterElement. An end tag
         * in state 12 or 15 then hands control back to the parent, and in state 14 it closes a
         * collection element read through collectionId.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "brokerQueryModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        } else {
                            break;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        // With all attributes read and no collection child, the end tag is handled
                        // as in state 15.
                        state = 15;
                        continue;
                    case  13 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  14 :
                        if (("collection" == ___local)&&("" == ___uri)) {
                            // Pops the attributes pushed by pushAttributes for this collection
                            // element, which keeps the context's attribute stack balanced.
                            context.popAttributes();
                            state = 15;
                        } else {
                            break;
                        }
                        return;
                    case  15 :
                        // End of this broker element: control and the end tag go back to the
                        // parent handler.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Matches an attribute start against the name expected in the current state. A match moves
         * to the text-waiting state (1, 4, 7 or 10); a non-match skips that optional attribute by
         * advancing the state and retrying.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("brokerQueryModifier" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        if (("brokerResultModifier" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        } else {
                            break;
                        }
                    case  9 :
                        if (("loggable" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        state = 15;
                        continue;
                    case  13 :
                        // collectionId spawns a CollectionTypeImpl child that resumes this machine
                        // in state 14. That child goes into the same list as the CollectionImpl
                        // entries, so the list can hold both types.
                        if (("collectionId" == ___local)&&("" == ___uri)) {
                            ListImpl impl = BrokerTypeImpl.this._getCollection();
                            Class c = collectionTypeImplClass;
                            if (c == null) {
                                try {
                                    c = Class.forName("com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl");
                                    
                                }
                                catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                
                                collectionTypeImplClass = c;
                            }
                            
                            impl.add(((CollectionTypeImpl) spawnChildFromEnterAttribute(c, 14, ___uri, ___local, ___qname)));
                            return;
                        } else {
                            break;
                        }
                    case  15 :
                        // Attributes not handled at this level are handed back to the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * States 2, 5, 8 and 11 close the attribute whose text was just read and move on to the
         * next attribute step. For example, brokerQueryModifier goes from 0 to 1 on enter, 1 to 2
         * on text, and 2 to 3 on leave.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "brokerQueryModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  2 :
                        if (("brokerQueryModifier" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        } else {
                            break;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  5 :
                        if (("brokerResultModifier" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        } else {
                            break;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        } else {
                            break;
                        }
                    case  8 :
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        } else {
                            break;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  11 :
                        if (("loggable" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        } else {
                            break;
                        }
                    case  12 :
                        state = 15;
                        continue;
                    case  13 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            // The end of the attribute is forwarded to whichever handler the
                            // context now has as current.
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        } else {
                            break;
                        }
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Text in states 1, 4, 7 and 10 is the value of the attribute just entered and is parsed
         * by the matching eatText method. A RuntimeException from any step goes to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "brokerQueryModifier");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "brokerResultModifier");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            } else {
                                state = 6;
                                continue;
                            }
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            } else {
                                // Without the id attribute, the text is dropped and the state
                                // stays at 6.
                                return;
                            }
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return;
                        case  9 :
                            attIdx = context.getAttribute("", "loggable");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            } else {
                                state = 12;
                                continue;
                            }
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return;
                        case  12 :
                            state = 15;
                            continue;
                        case  13 :
                            attIdx = context.getAttribute("", "collectionId");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // Inside a collection element, text is forwarded to the current
                                // handler only while collectionId is still pending; otherwise it
                                // is dropped.
                                context.getCurrentHandler().text(value);
                            }
                            return;
                        case  15 :
                            // Text after the broker element's content is handed back to the parent
                            // handler.
                            revertToParentFromText(value);
                            return;
                    }
                    // Text arriving in any other state, such as 2 or 14, is ignored.
                    return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
