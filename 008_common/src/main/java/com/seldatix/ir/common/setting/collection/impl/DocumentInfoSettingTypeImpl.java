/*
 * Maps a document-info setting between XML and Java objects through the JAXB runtime. The setting
 * holds description, id and option strings, a list of schema field id children and one optional
 * index setting. Writing is done in three passes driven by the XMLSerializer (namespace URIs, then
 * attributes, then body), and each pass walks the list and the index setting in the same order.
 * Reading is done by the inner Unmarshaller, an integer state machine that reads description
 * (0–2), id (3–5) and option (6–8), then list items (9, 10, 12, 13), then the index setting (14,
 * 15), and hands control back to the parent at state 11. The list field is created lazily and is
 * the same object seen by the getter, the serializer and the unmarshaller.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the setting interface plus the runtime contracts for unmarshalling, serializing and
 * validating, so one instance is both the data holder and the target its Unmarshaller fills.
 */
public class DocumentInfoSettingTypeImpl implements DocumentInfoSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * The three string fields stay null until set or unmarshalled, and serializeAttributes writes
     * each one as an attribute.
     */
    protected String _Description;
    /**
     * Stays null until first requested through _getSchemaFieldId; every pass that reads it
     * directly treats null as an empty list.
     */
    protected ListImpl _SchemaFieldId;
    /**
     * Optional: when null, no pass writes anything for it.
     */
    protected IndexSettingType _IndexSetting;
    protected String _Option;
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Shared by all instances; built on the first createRawValidator call and reused after that.
     */
    private static Grammar schemaFragment;
    /**
     * Fixed in the static block and returned by getPrimaryInterface, so the runtime can map this
     * implementation back to its interface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS;
    
    static {
        PRIMARY_INTERFACE_CLASS = (com.seldatix.ir.common.setting.collection.DocumentInfoSettingType.class);
    }
    
    public String getDescription() {
        return _Description;
    }
    
    public void setDescription(String value) {
        _Description = value;
    }
    
    /**
     * Creates the list on first call, as a ListImpl over a new ArrayList, and returns the same
     * object on every later call. This lets each add made by the unmarshaller accumulate in one
     * list; the method never returns null.
     */
    protected ListImpl _getSchemaFieldId() {
        if (_SchemaFieldId == null) {
            _SchemaFieldId = new ListImpl(new ArrayList());
        }
        return _SchemaFieldId;
    }
    
    /**
     * Returns the live backing list itself, so anything a caller adds or removes is what the
     * serializer writes next.
     */
    public List getSchemaFieldId() {
        return this._getSchemaFieldId();
    }
    
    public IndexSettingType getIndexSetting() {
        return _IndexSetting;
    }
    
    public void setIndexSetting(IndexSettingType value) {
        _IndexSetting = value;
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
     * Each call returns a new handler bound to this instance, so unmarshalled values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingTypeImpl.Unmarshaller(context);
    }
    
    /**
     * Writes the child content: first every list item in order, then the index setting. An item
     * that is an Element writes its own tag through childAsBody. Any other item is wrapped in a
     * schemaFieldId tag, and its namespace URIs, attributes and body are emitted into that tag in
     * the order the serializer expects. For a list of two non-Element items followed by a
     * non-Element index setting, the output is two schemaFieldId elements and then one
     * indexSetting element.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = (int) 0;
        // The length is read once before the loop; a null list gives 0, so the loop body never
        // runs and no list is created.
        int len = ((_SchemaFieldId == null)?(int) 0 :(_SchemaFieldId.size()));
        while (idx!= len) {
            // Element items carry their own start tag, so only their body is requested here. Their
            // URIs and attributes were already collected by the other two passes.
            if ((_SchemaFieldId.get(idx) instanceof Element)) {
                context.childAsBody(((JAXBObject)_SchemaFieldId.get((idx ++))), "SchemaFieldId");
            } else {
                // The wrapper tag is opened here because a plain type object has no tag of its
                // own.
                context.startElement("", "schemaFieldId");
                // idx_1 and idx_2 are throwaway copies, so reading the same item for its URIs and
                // its attributes does not move idx. Only the childAsBody call below advances idx,
                // so each item is written once per pass.
                int idx_1 = idx;
                context.childAsURIs(((JAXBObject)_SchemaFieldId.get((idx_1 ++))), "SchemaFieldId");
                // Namespace declarations have to be closed before attributes begin, and attributes
                // have to be closed before body content, so these calls cannot be reordered.
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((JAXBObject)_SchemaFieldId.get((idx_2 ++))), "SchemaFieldId");
                context.endAttributes();
                context.childAsBody(((JAXBObject)_SchemaFieldId.get((idx ++))), "SchemaFieldId");
                context.endElement();
            }
        }
        // A null index setting produces no output.
        if (_IndexSetting == null) {
            ;
        } else {
            // Same split as for list items: an Element writes its own tag, and any other object is
            // wrapped in an indexSetting tag.
            if ((_IndexSetting instanceof javax.xml.bind.Element)) {
                context.childAsBody(((JAXBObject) _IndexSetting), "IndexSetting");
            } else {
                context.startElement("", "indexSetting");
                context.childAsURIs(((JAXBObject) _IndexSetting), "IndexSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _IndexSetting), "IndexSetting");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _IndexSetting), "IndexSetting");
                context.endElement();
            }
        }
    }
    
    /**
     * Writes the description, id and option attributes of this element one after another, each
     * started and ended unconditionally. A conversion failure on any of them is passed to
     * Util.handlePrintConversionException instead of escaping, so the remaining attributes are
     * still attempted. After that, it collects attributes contributed by Element children.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = (int) 0;
        int len = ((_SchemaFieldId == null)?(int) 0 :(_SchemaFieldId.size()));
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
        // Only Element items add attributes at this level. A non-Element item's attributes belong
        // on its own schemaFieldId wrapper, which serializeBody opens, so here idx just steps past
        // it.
        while (idx!= len) {
            if ((_SchemaFieldId.get(idx) instanceof Element)) {
                context.childAsAttributes(((JAXBObject)_SchemaFieldId.get((idx ++))), "SchemaFieldId");
                continue;
            }
            idx = (idx + 1);
        }
        // Same rule as the loop above: a non-Element index setting gets its attributes on its own
        // wrapper tag, so nothing is written for it in this pass.
        if (_IndexSetting == null) {
            ;
        } else {
            if ((_IndexSetting instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((JAXBObject) _IndexSetting), "IndexSetting");
            } else {
                ;
            }
        }
    }
    
    /**
     * Gathers namespace URIs, following the same walk as serializeAttributes. Only Element
     * children contribute here, because the other children declare theirs inside their own
     * wrappers during serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = (int) 0;
        int len = ((_SchemaFieldId == null)?(int) 0 :(_SchemaFieldId.size()));
        while (idx!= len) {
            if ((_SchemaFieldId.get(idx) instanceof Element)) {
                context.childAsURIs(((JAXBObject)_SchemaFieldId.get((idx ++))), "SchemaFieldId");
                continue;
            }
            idx = (idx + 1);
        }
        if (_IndexSetting == null) {
            ;
        } else {
            if ((_IndexSetting instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((JAXBObject) _IndexSetting), "IndexSetting");
            } else {
                ;
            }
        }
    }
    
    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingTypeImpl.PRIMARY_INTERFACE_CLASS);
    }
    
    /**
     * Deserializes the grammar on the first call and keeps it in the static field. Every call,
     * including the first, wraps that grammar in a new REDocumentDeclaration, so each validator
     * has its own state over a shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
    // State machine that fills the enclosing object from SAX events.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
        
        /**
         * Hands the context and a fixed string to the base handler, which keeps the current state
         * in the inherited state field.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }
        
        /**
         * Lets a handler start from a given state instead of the base default; the state is
         * assigned after the base constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        /**
         * The enclosing instance is the object that every eatText and add call writes into.
         */
        public Object owner() {
            return (com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingTypeImpl.this);
        }
        
        /**
         * Handles a child start tag. In states 0, 3 and 6, it first takes the description, id and
         * option attributes from the context's pushed attribute set and stores them, moving
         * 0→3→6→9 without returning, so attributes are stored before any child is handled. In
         * states 9 and 10, a schemaFieldId child starts a SchemaFieldIdImpl handler that comes
         * back to state 10, so repeated items all land in the list. An indexSetting child starts
         * an IndexSettingImpl handler that comes back to 11. Any other tag falls through to state
         * 11, which hands the event to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            String v;
            // The loop exists so that a state change followed by continue processes the same event
            // again in the new state. A break out of the switch sends the event to the base class
            // instead.
            while (true) {
                switch (state) {
                    case  9:
                        if (("schemaFieldId" == ___local)&&("" == ___uri)) {
                            _getSchemaFieldId().add(((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl.class), 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        // No list item here, so the event moves on to state 10, where an index
                        // setting is also accepted; the list may therefore stay empty.
                        state = 10;
                        continue;
                    case  6:
                        // If option is missing in the pushed set, the break sends the event to
                        // super.enterElement, so this path requires the attribute to be present.
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  10:
                        if (("schemaFieldId" == ___local)&&("" == ___uri)) {
                            // The child handler resumes this one in state 10, so further
                            // schemaFieldId siblings keep being added.
                            _getSchemaFieldId().add(((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdImpl.class), 10, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaFieldId" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            // Resuming in state 11 rather than 10 means at most one index setting
                            // is read, and any later sibling tag goes to the parent.
                            _IndexSetting =((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 14;
                            return ;
                        }
                        state = 11;
                        continue;
                    case  11:
                        // Everything this type can contain has been read;
                        // revertToParentFromEnterElement gives the event to the enclosing handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  12:
                        // Consumes the id attribute and passes the event on to whatever handler
                        // the context holds as current at that point, rather than processing it
                        // here.
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  0:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  14:
                        // Each of the four attribute names is tried in turn; the first one present
                        // is consumed and the event is passed on to the context's current handler.
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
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
         * Stores the attribute or text value as the description without converting it. An
         * exception is passed to handleParseConversionException instead of escaping.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Description = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
        
        /**
         * Same pattern as eatText1, for the option field.
         */
        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _Option = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
        
        /**
         * Same pattern as eatText1, for the id field.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }
        
        /**
         * Handles an end tag. Because states 0, 3 and 6 still consume pushed attributes here, an
         * element with only attributes and no children is read fully. For example, if the next
         * event is the element's own end tag and description, id and option are all present, the
         * call starts in state 0, moves 0→3→6→9 while storing the three values, then goes 9→10→11
         * and passes the end tag to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  10:
                        // Nothing more can follow, so control moves to state 11, which gives this
                        // end tag to the parent.
                        state = 11;
                        continue;
                    case  11:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  13:
                        // End of a schemaFieldId wrapper: the attributes pushed for it are popped,
                        // and the state returns to 10 so another item or the index setting can
                        // follow.
                        if (("schemaFieldId" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        }
                        break;
                    case  6:
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  14:
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  0:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  15:
                        // End of an indexSetting wrapper: its pushed attributes are popped, and
                        // state 11 makes the next event go to the parent.
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }
        
        /**
         * Handles attribute events delivered one at a time rather than as a pushed set. Seeing
         * description, id or option in states 0, 3 or 6 moves to 1, 4 or 7, where the next text
         * event supplies the value. States 9 and 10 step forward to 11, so an attribute seen there
         * belongs to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  3:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6:
                        if (("option" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  12:
                        if (("id" == ___local)&&("" == ___uri)) {
                            // An id attribute at this point starts a SchemaFieldIdTypeImpl child,
                            // adds it to the list, and resumes in state 13 to wait for the
                            // wrapper's end tag.
                            _getSchemaFieldId().add(((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.SchemaFieldIdTypeImpl.class), 13, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  10:
                        state = 11;
                        continue;
                    case  11:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  9:
                        state = 10;
                        continue;
                    case  0:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  14:
                        // Any one of these four attributes means an index setting is starting. An
                        // IndexSettingTypeImpl child is created, assigned to the field, and
                        // resumes in state 15 to wait for the indexSetting end tag.
                        if (("bigramSynonymExtractor" == ___local)&&("" == ___uri)) {
                            _IndexSetting =((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 15, ___uri, ___local, ___qname));
                            return ;
                        }
                        if (("catIndex" == ___local)&&("" == ___uri)) {
                            _IndexSetting =((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 15, ___uri, ___local, ___qname));
                            return ;
                        }
                        if (("delim" == ___local)&&("" == ___uri)) {
                            _IndexSetting =((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 15, ___uri, ___local, ___qname));
                            return ;
                        }
                        if (("description" == ___local)&&("" == ___uri)) {
                            _IndexSetting =((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl.class), 15, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }
        
        /**
         * Closes an attribute event. States 2, 5 and 8 are the "value stored" states for
         * description, id and option, and closing the matching attribute moves them on to 3, 6 and
         * 9. The other states repeat the pushed-attribute handling used in enterElement, so the
         * value is taken from whichever source supplies it first.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            String v;
            while (true) {
                switch (state) {
                    case  10:
                        state = 11;
                        continue;
                    case  2:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5:
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9:
                        state = 10;
                        continue;
                    case  6:
                        attIdx = context.getAttribute("", "option");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  0:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  14:
                        attIdx = context.getAttribute("", "bigramSynonymExtractor");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "catIndex");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  11:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  8:
                        if (("option" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }
        
        /**
         * Handles character data. In states 1, 4 and 7, the text is the value of the attribute
         * just opened and is stored as description, id or option, moving to 2, 5 or 8 to wait for
         * the attribute to close. Other states consume pushed attributes first, as in
         * enterElement. In any state with no matching case, the switch breaks, the outer break
         * follows, and the text is dropped without calling the base class.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                String v;
                while (true) {
                    switch (state) {
                        case  10:
                            state = 11;
                            continue;
                        case  11:
                            revertToParentFromText(value);
                            return ;
                        case  12:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  9:
                            state = 10;
                            continue;
                        case  6:
                            attIdx = context.getAttribute("", "option");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 9;
                                continue;
                            }
                            break;
                        case  1:
                            // Stores the text as the description; leaveAttribute for description
                            // then moves from 2 to 3.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case  4:
                            eatText3(value);
                            state = 5;
                            return ;
                        case  0:
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            break;
                        case  7:
                            eatText2(value);
                            state = 8;
                            return ;
                        case  14:
                            attIdx = context.getAttribute("", "bigramSynonymExtractor");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "catIndex");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    // Ends the loop after a switch break, so unmatched text is ignored here rather
                    // than passed to a super method.
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure anywhere above is passed, together with the text that caused
                // it, to handleUnexpectedTextException instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }
        
    }
    
}
