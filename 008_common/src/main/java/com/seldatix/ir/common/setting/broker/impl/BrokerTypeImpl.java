/*
 * Holds a broker configuration read from or written to XML: four optional boolean flags, an id
 * string, and a list of collection children. Each boolean has a companion has_ flag that records
 * whether it was ever set. The getters fall back to the schema default while the flag is clear,
 * and serializeAttributes writes the attribute only when the flag is set. Output goes through the
 * serializeURIs, serializeAttributes and serializeBody methods. Input goes through the inner
 * Unmarshaller, a state machine that fills the fields in place as element, attribute and text
 * events arrive.
 */
package com.seldatix.ir.common.setting.broker.impl;

import com.seldatix.ir.common.setting.broker.BrokerType;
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
 * Broker의 구성을 담당하는 클래스.  
 * 
 *
 * <p>
 * <b>Broker Searchable XML Binding Definition:</b>
 * <pre>
 * &lt;p>&lt;xmp>
 * &lt;xs:complexType name="BrokerType">
 *        &lt;xs:sequence>
 *                &lt;xs:element ref="collection" 
 *                                minOccurs="0" 
 *                                maxOccurs="unbounded" />
 *        &lt;/xs:sequence>
 *        &lt;xs:attribute name="useUnion" 
 *                                type="xs:boolean" 
 *                                default="false" />
 *        &lt;xs:attribute name="brokerResultModifier" 
 *                                type="xs:boolean" 
 *                                default="true" />
 *        &lt;xs:attribute name="brokerQueryModifier" 
 *                                type="xs:boolean" 
 *                                default="true" />
 *        &lt;xs:attribute name="loggable" 
 *                                type="xs:boolean" 
 *                                default="false" />
 * &lt;/xs:complexType>
 * &lt;/xmp>&lt;/p>
 * </pre>
 */
public class BrokerTypeImpl implements BrokerType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Set by setUseUnion or by a parsed useUnion attribute; it keeps an explicit false apart from
     * "never given", and only a set flag makes the attribute appear on output.
     */
    protected boolean has_UseUnion;
    protected boolean _UseUnion;
    /**
     * Created lazily by _getCollection, so it stays null for an object with no children; every
     * serializer reads null as a length of zero.
     */
    protected ListImpl _Collection;
    protected boolean has_BrokerResultModifier;
    protected boolean _BrokerResultModifier;
    protected boolean has_Loggable;
    protected boolean _Loggable;
    /**
     * Unlike the booleans it has no has_ flag, so it stays null until set and serializeAttributes
     * writes the id attribute whether or not it was set.
     */
    protected String _Id;
    protected boolean has_BrokerQueryModifier;
    protected boolean _BrokerQueryModifier;
    public final static Class version = (com.seldatix.ir.common.setting.broker.impl.JAXBVersion.class);
    /**
     * Grammar shared by every instance; it is built on the first createRawValidator call and
     * reused after that.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (BrokerType.class);
    }

    /**
     * While unset, this parses the literal "false" through DatatypeConverter, so the result is the
     * schema default false; installHook hands back the same literal after putting the converter in
     * place for parseBoolean.
     */
    public boolean isUseUnion() {
        if (!(has_UseUnion)) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseUnion;
        }
    }

    /**
     * Setting the has_ flag makes serializeAttributes emit useUnion even when the value equals the
     * default, so setUseUnion(false) writes useUnion="false".
     */
    public void setUseUnion(boolean value) {
        _UseUnion = value;
        has_UseUnion = true;
    }

    /**
     * Every caller that reads or adds children goes through here, so the first call creates an
     * empty ArrayList-backed list and later calls return that same list.
     */
    protected ListImpl _getCollection() {
        if (_Collection == null) {
            _Collection = new ListImpl(new ArrayList());
        }
        return _Collection;
    }

    /**
     * Returns the field itself rather than a new list, so entries added through the result are
     * written by later serialization and counted by the size checks there.
     */
    public List getCollection() {
        return ((List)(_getCollection()));
    }

    /**
     * Default is true here, unlike useUnion and loggable; an unset flag reads as true but is not
     * written out.
     */
    public boolean isBrokerResultModifier() {
        if (!(has_BrokerResultModifier)) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _BrokerResultModifier;
        }
    }

    public void setBrokerResultModifier(boolean value) {
        _BrokerResultModifier = value;
        has_BrokerResultModifier = true;
    }

    /**
     * Same default-on-unset pattern as isUseUnion, with false as the default.
     */
    public boolean isLoggable() {
        if (!(has_Loggable)) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
        } else {
            return _Loggable;
        }
    }

    public void setLoggable(boolean value) {
        _Loggable = value;
        has_Loggable = true;
    }

    /**
     * Returns null when neither setId nor an id attribute has supplied a value.
     */
    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Default is true while unset, matching brokerResultModifier.
     */
    public boolean isBrokerQueryModifier() {
        if (!(has_BrokerQueryModifier)) {
            return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
        } else {
            return _BrokerQueryModifier;
        }
    }

    public void setBrokerQueryModifier(boolean value) {
        _BrokerQueryModifier = value;
        has_BrokerQueryModifier = true;
    }

    /**
     * The returned handler writes straight into this object's fields, so the object that
     * unmarshalling fills is this one.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Content is written entry by entry, and every entry must be a JAXBObject or the cast throws.
     * Entries that are an Element write themselves whole. Any other entry is wrapped in a new
     * collection element whose namespaces, attributes and content all come from that entry.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Collection == null)?
            0 :_Collection.size();
        while (idx!= len) {
            // For example, with a list [A, B] where only A is an Element: A is written through
            // childAsBody and idx becomes 1; B gets a collection wrapper, and idx becomes 2 and
            // ends the loop.
            if ((_Collection.get(idx) instanceof Element)) {
                context.childAsBody(((JAXBObject) _Collection.get(idx++)), "Collection");
                continue;
            } else {
                // Inside the wrapper the calls must run in the order URIs, endNamespaceDecls,
                // attributes, endAttributes, body, endElement, because each end call closes the
                // phase the one before it opened.
                context.startElement("", "collection");
                // idx_3 and idx_4 are throwaway copies, so the same entry is visited three times
                // but only the final childAsBody moves idx forward; advancing idx earlier would
                // hand the attributes and body to the next entry.
                int idx_3 = idx;
                context.childAsURIs(((JAXBObject) _Collection.get(idx_3++)), "Collection");
                context.endNamespaceDecls();
                int idx_4 = idx;
                context.childAsAttributes(((JAXBObject) _Collection.get(idx_4++)), "Collection");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Collection.get(idx++)), "Collection");
                context.endElement();
            }
        }
    }

    /**
     * Attributes are written in the fixed order brokerQueryModifier, brokerResultModifier, id,
     * loggable, useUnion. Each flag is written only when its has_ flag is set, and the id is
     * always written. The loop after them gives only Element entries a childAsAttributes call,
     * because non-Element entries get their attributes inside the wrapper built by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Collection == null)?
            0 :_Collection.size();
        if (has_BrokerQueryModifier) {
            context.startAttribute("", "brokerQueryModifier");
            // A failed conversion goes to Util.handlePrintConversionException instead of leaving
            // the method, and endAttribute still runs, so every startAttribute stays paired with
            // an end.
            try {
                context.text(DatatypeConverter.printBoolean(_BrokerQueryModifier), "BrokerQueryModifier");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_BrokerResultModifier) {
            context.startAttribute("", "brokerResultModifier");
            try {
                context.text(DatatypeConverter.printBoolean(_BrokerResultModifier), "BrokerResultModifier");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No has_ check guards the id, so it is always started, and a null _Id is handed to text
        // as it is.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (has_Loggable) {
            context.startAttribute("", "loggable");
            try {
                context.text(DatatypeConverter.printBoolean(_Loggable), "Loggable");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseUnion) {
            context.startAttribute("", "useUnion");
            try {
                context.text(DatatypeConverter.printBoolean(_UseUnion), "UseUnion");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Non-Element entries are skipped by moving idx forward by hand, because only the Element
        // branch advances idx inside the get call.
        while (idx!= len) {
            if ((_Collection.get(idx) instanceof Element)) {
                context.childAsAttributes(((JAXBObject) _Collection.get(idx++)), "Collection");
                continue;
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Only Element entries declare namespaces at this level; a wrapped non-Element entry declares
     * its own inside its collection element in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_Collection == null)?
            0 :_Collection.size();
        while (idx!= len) {
            if ((_Collection.get(idx) instanceof Element)) {
                context.childAsURIs(((JAXBObject) _Collection.get(idx++)), "Collection");
                continue;
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Returns the BrokerType interface class rather than this implementation class, the same value
     * PRIMARY_INTERFACE_CLASS gives.
     */
    public Class getPrimaryInterface() {
        return (BrokerType.class);
    }

    /**
     * The grammar is deserialized on the first call only; each call after that wraps the cached
     * grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return (new REDocumentDeclaration(schemaFragment));
    }

    /**
     * The states come in groups. States 0, 3, 6, 9 and 12 each look for one attribute in the order
     * brokerQueryModifier, brokerResultModifier, id, loggable, useUnion. States 1, 4, 7, 10 and 13
     * wait for that attribute's text, and states 2, 5, 8, 11 and 14 wait for its end. State 15
     * starts the content, 16 sits between collection children, 17 is inside a collection wrapper
     * before its collectionId, and 18 waits for the wrapper's end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Sets state after the base constructor has run, so a handler built this way resumes
         * partway through the machine instead of at its start.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Gives the runtime the enclosing BrokerTypeImpl, which is the object the attribute and
         * child events have filled.
         */
        public Object owner() {
            return (BrokerTypeImpl.this);
        }

        /**
         * The attributes of this object's own start tag sit in the context, so the attribute
         * states read them from there with getAttribute and eatAttribute before any child element
         * is handled. Because each case ends in continue, one call can pass through many states.
         * For example, with id="b1" loggable="true" and a collection child, the call goes 0→3→6
         * (eats the id)→9 (eats loggable)→12→15 and spawns the child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "brokerQueryModifier");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText3(s);
                            state = 3;
                            continue;
                        }
                        // Both flags at 0 and 3 are optional, so their absence still moves the
                        // machine to the next attribute check.
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText4(s);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 9;
                            continue;
                        }
                        // A missing id does not move the state forward as the optional flags do;
                        // control breaks out to the base-class enterElement.
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText5(s);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "useUnion");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // Names are compared by reference, so a match needs interned strings from
                        // the context; the string literals are interned by the language. A
                        // matching collection spawns a CollectionImpl handler that returns to
                        // state 16, and the finished child is added to the list.
                        if (("collection" == ___local)&&("" == ___uri)) {
                            _getCollection().add(((com.seldatix.ir.common.setting.broker.impl.CollectionImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.broker.impl.CollectionImpl.class), 16, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("collection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 17;
                                return ;
                            }
                            // With no collection at the start of content the machine moves to 16,
                            // which hands the event to the parent, so zero children are accepted.
                            state = 16;
                            continue;
                        }

                    // Each further collection element adds another child, so the list grows in
                    // document order for any number of siblings.
                    case  16 :
                        if (("collection" == ___local)&&("" == ___uri)) {
                            _getCollection().add(((com.seldatix.ir.common.setting.broker.impl.CollectionImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.broker.impl.CollectionImpl.class), 16, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("collection" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 17;
                                return ;
                            }
                            // Any element other than collection ends this object, and the start
                            // event passes to the parent handler.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }

                    // consumeAttribute fires attribute events for collectionId, which
                    // enterAttribute state 17 turns into a CollectionTypeImpl child. The element
                    // event is then forwarded to whichever handler is current after that.
                    case  17 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " true " reads as true. has_UseUnion is set
         * only after parseBoolean returns, so a value that throws leaves the flag unset and the
         * getter keeps its default.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _UseUnion = ((boolean) DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseUnion = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The id is stored as given, with no whitespace collapse, unlike the boolean attributes.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse rule as eatText1, for brokerQueryModifier; the has_ flag is set
         * only on a successful parse.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _BrokerQueryModifier = ((boolean) DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_BrokerQueryModifier = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same rule for brokerResultModifier.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _BrokerResultModifier = ((boolean) DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_BrokerResultModifier = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same rule for loggable.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _Loggable = ((boolean) DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_Loggable = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An element with no children ends before any child event arrives, so its attributes must
         * also be drained here. For example, an empty element with only id="b" runs 0→3→6 (eats
         * the id)→9→12→15→16, and 16 hands control back to the parent.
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
                            String s = context.eatAttribute(attIdx);
                            eatText3(s);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText4(s);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 9;
                            continue;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText5(s);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "useUnion");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // An end tag after the attributes means there is no content, so the
                        // machine moves to 16 and lets the parent take the event.
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  17 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Reached after a CollectionTypeImpl child returns. The collection end tag
                    // pops the attribute set pushed for the wrapper and goes back to 16, ready for
                    // the next sibling.
                    case  18 :
                        if (("collection" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 16;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * These are attribute events fired one by one, not read in bulk from the context. A
         * matching name moves to the state that waits for its text. A name that does not match
         * skips that optional slot and tries the next one, except at the id slot, which breaks to
         * the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("brokerQueryModifier" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("brokerResultModifier" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  9 :
                        if (("loggable" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("useUnion" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // No attribute after useUnion belongs to this object, so the event passes
                        // through 16 to the parent.
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  17 :
                        if (("collectionId" == ___local)&&("" == ___uri)) {
                            // The spawned CollectionTypeImpl returns to state 18 and is added to
                            // the same list as the CollectionImpl entries, so the list can hold
                            // objects from both paths.
                            _getCollection().add(((com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.broker.impl.CollectionTypeImpl.class), 18, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * States 2, 5, 8, 11 and 14 close the attribute whose text was just read and move to the
         * next check slot. The bulk-read states repeat here because an attribute event can be the
         * first event that reaches this handler.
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
                            String s = context.eatAttribute(attIdx);
                            eatText3(s);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  2 :
                        if (("brokerQueryModifier" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "brokerResultModifier");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText4(s);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("brokerResultModifier" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText2(s);
                            state = 9;
                            continue;
                        }
                        break;
                    case  8 :
                        // Ending the id attribute moves straight to the loggable check, so the id
                        // is held before the last two optional flags are tried.
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "loggable");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText5(s);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("loggable" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "useUnion");
                        if (attIdx >= 0) {
                            String s = context.eatAttribute(attIdx);
                            eatText1(s);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case  14 :
                        if (("useUnion" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        state = 16;
                        continue;
                    case  16 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  17 :
                        attIdx = context.getAttribute("", "collectionId");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * States 1, 4, 7, 10 and 13 take the event's text as the value of the attribute just
         * entered, then wait for its end. A RuntimeException raised anywhere in the loop goes to
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "brokerQueryModifier");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                eatText3(s);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case  1 :
                            eatText3(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "brokerResultModifier");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                eatText4(s);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            eatText4(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                eatText2(s);
                                state = 9;
                                continue;
                            }
                            // Without an id in the context, text at this point is dropped and the
                            // state is left unchanged.
                            return ;
                        case  7 :
                            eatText2(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "loggable");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                eatText5(s);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            eatText5(value);
                            state = 11;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "useUnion");
                            if (attIdx >= 0) {
                                String s = context.eatAttribute(attIdx);
                                eatText1(s);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        case  13 :
                            eatText1(value);
                            state = 14;
                            return ;
                        // Text after the attributes does not belong to this object, so it passes
                        // through 16 to the parent.
                        case  15 :
                            state = 16;
                            continue;
                        case  16 :
                            revertToParentFromText(value);
                            return ;
                        case  17 :
                            attIdx = context.getAttribute("", "collectionId");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // Text inside a collection wrapper goes to the child handler that
                                // consuming collectionId made current.
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        // Text in any other state, such as while waiting for an attribute to end,
                        // is ignored.
                        default :
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
