/*
 * Holds one mapping setting: a required integer join-field size plus optional index and filter
 * sub-settings, and moves it to and from XML through the JAXB 1.0 runtime. Reading goes through
 * the inner Unmarshaller, a state machine that the UnmarshallingContext feeds with SAX-style
 * events and that writes straight into the outer object's fields, handing nested elements to child
 * handlers. Writing runs in three passes driven by XMLSerializer, namespace URIs, then attributes,
 * then body, and each pass reports a missing-object error when the join size was never set. Class
 * objects used for child types are looked up by name once and cached in static fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.BasisMappingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Acts as data holder, unmarshaller factory, serializer and validator at once, so one instance is
 * what the JAXB runtime creates, fills, writes and checks.
 */
public class BasisMappingTypeImpl implements BasisMappingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null until set or until a filterSetting element or attribute is read; a null value is simply
     * left out when writing.
     */
    protected FilterSettingType _FilterSetting;
    /**
     * Null until set or read; when null, no indexSetting output is produced in any serialization
     * pass.
     */
    protected IndexSettingType _IndexSetting;
    /**
     * Tells a real join size apart from the int default of 0; only the setter and a successful
     * parse set it, and nothing here clears it again.
     */
    protected boolean has_JoinFieldMaxSize;
    protected int _JoinFieldMaxSize;
    /**
     * Set once by the static initializer to the JAXBVersion class in the same package, so loading
     * this class fails if that class is absent.
     */
    public static final Class version;
    /**
     * Grammar shared by all instances, built on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;
    // lazily resolved class references
    static Class jaxbVersionClass;
    /**
     * Each of these starts null and is filled by Class.forName on first need, so later lookups
     * skip the name search.
     */
    static Class indexSettingImplClass;
    static Class filterSettingImplClass;
    static Class filterSettingTypeImplClass;
    static Class indexSettingTypeImplClass;
    static Class basisMappingTypeClass;

    /**
     * Returns the cached BasisMappingType interface, loading it by name on first use and turning a
     * ClassNotFoundException into NoClassDefFoundError; it shares its cache field with
     * getPrimaryInterface.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        Class primaryInterface = basisMappingTypeClass;
        if (primaryInterface == null) {
            try {
                primaryInterface = Class.forName("com.seldatix.ir.common.setting.collection.BasisMappingType");
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            basisMappingTypeClass = primaryInterface;
        }
        return primaryInterface;
    }

    public BasisMappingTypeImpl() {
    }

    public FilterSettingType getFilterSetting() {
        return _FilterSetting;
    }

    public void setFilterSetting(FilterSettingType filtersettingtype) {
        _FilterSetting = filtersettingtype;
    }

    public IndexSettingType getIndexSetting() {
        return _IndexSetting;
    }

    public void setIndexSetting(IndexSettingType indexsettingtype) {
        _IndexSetting = indexsettingtype;
    }

    /**
     * Gives 0 when nothing was set or parsed; check has_JoinFieldMaxSize to tell that apart from
     * an explicit 0.
     */
    public int getJoinFieldMaxSize() {
        return _JoinFieldMaxSize;
    }

    /**
     * Marks the value as present, so the serializer stops reporting the attribute as missing, even
     * for 0.
     */
    public void setJoinFieldMaxSize(int value) {
        _JoinFieldMaxSize = value;
        has_JoinFieldMaxSize = true;
    }

    /**
     * Each call returns a fresh handler bound to this object, starting in state 0, so the parsed
     * values land in this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext unmarshallingcontext) {
        return new Unmarshaller(unmarshallingcontext);
    }

    /**
     * Runs last of the three passes and writes the child elements in fixed order, index setting
     * before filter setting.
     */
    public void serializeBody(XMLSerializer xmlserializer)
        throws SAXException {
        // Only reports the gap through the serializer; writing continues with the child settings.
        if (!has_JoinFieldMaxSize) {
            xmlserializer.reportError(Util.createMissingObjectError(this, "JoinFieldMaxSize"));
        }
        if (_IndexSetting != null) {
            // A child that is itself an Element writes its own start and end tags, so only its
            // body pass runs here.
            if (_IndexSetting instanceof Element) {
                xmlserializer.childAsBody((JAXBObject)_IndexSetting, "IndexSetting");
            } else {
                // A plain type value gets a wrapper element written here, with its URI, attribute
                // and body passes run inside it in the order the serializer needs: namespace
                // declarations, then attributes, then content.
                xmlserializer.startElement("", "indexSetting");
                xmlserializer.childAsURIs((JAXBObject)_IndexSetting, "IndexSetting");
                xmlserializer.endNamespaceDecls();
                xmlserializer.childAsAttributes((JAXBObject)_IndexSetting, "IndexSetting");
                xmlserializer.endAttributes();
                xmlserializer.childAsBody((JAXBObject)_IndexSetting, "IndexSetting");
                xmlserializer.endElement();
            }
        }
        if (_FilterSetting != null) {
            if (_FilterSetting instanceof Element) {
                xmlserializer.childAsBody((JAXBObject)_FilterSetting, "FilterSetting");
            } else {
                // Same wrapping as for the index setting, under the name filterSetting.
                xmlserializer.startElement("", "filterSetting");
                xmlserializer.childAsURIs((JAXBObject)_FilterSetting, "FilterSetting");
                xmlserializer.endNamespaceDecls();
                xmlserializer.childAsAttributes((JAXBObject)_FilterSetting, "FilterSetting");
                xmlserializer.endAttributes();
                xmlserializer.childAsBody((JAXBObject)_FilterSetting, "FilterSetting");
                xmlserializer.endElement();
            }
        }
    }

    /**
     * Second pass; it writes joinFieldMaxSize as an attribute of the current element even when the
     * flag is unset, in which case the default 0 is printed.
     */
    public void serializeAttributes(XMLSerializer xmlserializer)
        throws SAXException {
        if (!has_JoinFieldMaxSize) {
            xmlserializer.reportError(Util.createMissingObjectError(this, "JoinFieldMaxSize"));
        }
        xmlserializer.startAttribute("", "joinFieldMaxSize");
        try {
            // DatatypeConverter.printInt gives the canonical decimal form, for example 42 becomes
            // "42" and -7 becomes "-7".
            xmlserializer.text(DatatypeConverter.printInt(_JoinFieldMaxSize), "JoinFieldMaxSize");
        } catch (Exception exception) {
            // Print failures go to the runtime helper, which reports them through the serializer
            // instead of throwing.
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, exception, xmlserializer);
        }
        xmlserializer.endAttribute();
        // Only Element children get their attributes forwarded here; plain type children have
        // theirs written inside their wrapper element in serializeBody.
        if (_IndexSetting != null && (_IndexSetting instanceof Element)) {
            xmlserializer.childAsAttributes((JAXBObject)_IndexSetting, "IndexSetting");
        }
        if (_FilterSetting != null && (_FilterSetting instanceof Element)) {
            xmlserializer.childAsAttributes((JAXBObject)_FilterSetting, "FilterSetting");
        }
    }

    /**
     * First pass; it gathers namespace URIs from Element children only, because wrapped children
     * declare theirs inside their own wrapper element.
     */
    public void serializeURIs(XMLSerializer xmlserializer)
        throws SAXException {
        if (!has_JoinFieldMaxSize) {
            xmlserializer.reportError(Util.createMissingObjectError(this, "JoinFieldMaxSize"));
        }
        if (_IndexSetting != null && (_IndexSetting instanceof Element)) {
            xmlserializer.childAsURIs((JAXBObject)_IndexSetting, "IndexSetting");
        }
        if (_FilterSetting != null && (_FilterSetting instanceof Element)) {
            xmlserializer.childAsURIs((JAXBObject)_FilterSetting, "FilterSetting");
        }
    }

    /**
     * Same lazy lookup and cache as PRIMARY_INTERFACE_CLASS, shared through basisMappingTypeClass,
     * so either method fills it for the other.
     */
    public Class getPrimaryInterface() {
        Class primaryInterface = basisMappingTypeClass;
        if (primaryInterface == null) {
            try {
                primaryInterface = Class.forName("com.seldatix.ir.common.setting.collection.BasisMappingType");
            } catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            basisMappingTypeClass = primaryInterface;
        }
        return primaryInterface;
    }

    /**
     * Deserializes the schema grammar at most once per class, while the null check finds it unset,
     * and returns a fresh verifier declaration around it on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static  {
        // Runs when the class loads; a missing JAXBVersion class surfaces as NoClassDefFoundError,
        // and the class cannot be used.
        Class versionClass = jaxbVersionClass;
        if (versionClass == null) {
            try {
                versionClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            jaxbVersionClass = versionClass;
        }
        version = versionClass;
    }
    
    /**
     * Inner class, so each handler reads and writes the fields of the BasisMappingTypeImpl that
     * created it. States: 0 start; 1 and 2 inside the joinFieldMaxSize attribute; 3 ready for
     * indexSetting; 4 and 5 inside an indexSetting read by type; 6 ready for filterSetting; 7 and
     * 8 inside a filterSetting read by type; 9 done, so events go back to the parent handler.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

        /**
         * Lets the runtime get back the object being filled, for example when a child handler
         * reverts to this one.
         */
        public Object owner() {
            return BasisMappingTypeImpl.this;
        }

        /**
         * Handles a start tag for the current state; several branches move state forward and call
         * this method again, so a single event can pass through states 0, 3 and 6 before a branch
         * acts on it.
         */
        public void enterElement(String uri, String local, String qname, Attributes atts)
            throws SAXException {
            int attIdx;
            switch (state) {
            case 0: // '\0'
                // The attribute can still be waiting in the context when the first child tag
                // arrives; eating it here parses the join size before any child element is
                // handled.
                attIdx = context.getAttribute("", "joinFieldMaxSize");
                if (attIdx >= 0)
                {
                    String value = context.eatAttribute(attIdx);
                    eatText1(value);
                    state = 3;
                    enterElement(uri, local, qname, atts);
                    break;
                }
                // fall through

            default:
                // Unexpected start tags go to the base class, which deals with them as errors.
                super.enterElement(uri, local, qname, atts);
                break;

            case 6: // '\006'
                // A filterSetting tag starts a FilterSettingImpl child handler that returns
                // control here in state 9 when that element ends.
                if ("filterSetting" == local && "" == uri) {
                    BasisMappingTypeImpl basismappingtypeimpl = BasisMappingTypeImpl.this;
                    Class filterSettingClass = BasisMappingTypeImpl.filterSettingImplClass;
                    if (filterSettingClass == null) {
                        try {
                            filterSettingClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
                        }
                        catch(ClassNotFoundException classnotfoundexception) {
                            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                        }
                        BasisMappingTypeImpl.filterSettingImplClass = filterSettingClass;
                    }
                    basismappingtypeimpl._FilterSetting = (FilterSettingImpl)spawnChildFromEnterElement(filterSettingClass, 9, uri, local, qname, atts);
                    break;
                }
                if ("filterSetting" == local && "" == uri)
                {
                    context.pushAttributes(atts, false);
                    state = 7;
                    break;
                }
                // No filterSetting tag, so the filter setting is absent and the tag belongs to the
                // parent; state 9 passes it back through the fall-through.
                state = 9;
                // fall through

            case 9: // '\t'
                revertToParentFromEnterElement(uri, local, qname, atts);
                break;

            case 3: // '\003'
                // An indexSetting tag starts an IndexSettingImpl child handler that returns
                // control in state 6, ready for the optional filter setting.
                if ("indexSetting" == local && "" == uri) {
                    BasisMappingTypeImpl basismappingtypeimpl = BasisMappingTypeImpl.this;
                    Class indexSettingClass = BasisMappingTypeImpl.indexSettingImplClass;
                    if (indexSettingClass == null) {
                        try {
                            indexSettingClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
                        }
                        catch(ClassNotFoundException classnotfoundexception) {
                            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                        }
                        BasisMappingTypeImpl.indexSettingImplClass = indexSettingClass;
                    }
                    basismappingtypeimpl._IndexSetting = (IndexSettingImpl)spawnChildFromEnterElement(indexSettingClass, 6, uri, local, qname, atts);
                }
                else
                if ("indexSetting" == local && "" == uri)
                {
                    context.pushAttributes(atts, false);
                    state = 4;
                } else {
                    // The tag is not indexSetting, so the index setting is skipped and the same
                    // tag is checked again in state 6 as a possible filterSetting.
                    state = 6;
                    enterElement(uri, local, qname, atts);
                }
                break;

            case 7: // '\007'
                // In state 7 a waiting description attribute is consumed and the tag is forwarded
                // to the handler now on top of the context, the filter-setting child.
                attIdx = context.getAttribute("", "description");
                if (attIdx >= 0) {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().enterElement(uri, local, qname, atts);
                    break;
                }
                super.enterElement(uri, local, qname, atts);
                break;

            case 4: // '\004'
                // The four index attributes are tried in fixed order; the first one present is
                // consumed and the tag is forwarded to the current handler, the index-setting
                // child.
                attIdx = context.getAttribute("", "bigramSynonymExtractor");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().enterElement(uri, local, qname, atts);
                    break;
                }
                attIdx = context.getAttribute("", "catIndex");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().enterElement(uri, local, qname, atts);
                    break;
                }
                attIdx = context.getAttribute("", "delim");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().enterElement(uri, local, qname, atts);
                    break;
                }
                attIdx = context.getAttribute("", "description");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().enterElement(uri, local, qname, atts);
                    break;
                }
                super.enterElement(uri, local, qname, atts);
                break;
            }
        }

        /**
         * Mirrors enterElement for end tags: an end tag in states 3 or 6 means the optional
         * children are absent, so state moves through 6 to 9 and the end tag goes back to the
         * parent.
         */
        public void leaveElement(String uri, String local, String qname)
            throws SAXException {
            int attIdx;
            switch (state) {
            case 0: // '\0'
                // An end tag in state 0 still lets a waiting joinFieldMaxSize attribute be parsed
                // first, after which the event is dispatched again from state 3.
                attIdx = context.getAttribute("", "joinFieldMaxSize");
                if (attIdx >= 0)
                {
                    String value = context.eatAttribute(attIdx);
                    eatText1(value);
                    state = 3;
                    leaveElement(uri, local, qname);
                } else
                {
                    super.leaveElement(uri, local, qname);
                }
                break;

            case 6: // '\006'
                // No filterSetting came before this end tag, so the object is finished and the
                // parent handler takes the event.
                state = 9;
                // fall through

            case 9: // '\t'
                revertToParentFromLeaveElement(uri, local, qname);
                break;

            case 3: // '\003'
                state = 6;
                leaveElement(uri, local, qname);
                break;

            default:
                super.leaveElement(uri, local, qname);
                break;

            case 7: // '\007'
                attIdx = context.getAttribute("", "description");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().leaveElement(uri, local, qname);
                } else
                {
                    super.leaveElement(uri, local, qname);
                }
                break;

            case 8: // '\b'
                // Closes a filterSetting read by type: the attributes pushed when it opened are
                // popped, then state 9 ends this object.
                if ("filterSetting" == local && "" == uri) {
                    context.popAttributes();
                    state = 9;
                } else
                {
                    super.leaveElement(uri, local, qname);
                }
                break;

            case 4: // '\004'
                attIdx = context.getAttribute("", "bigramSynonymExtractor");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().leaveElement(uri, local, qname);
                } else
                {
                    attIdx = context.getAttribute("", "catIndex");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(uri, local, qname);
                    } else
                    {
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(uri, local, qname);
                        } else
                        {
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0)
                            {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(uri, local, qname);
                            } else
                            {
                                super.leaveElement(uri, local, qname);
                            }
                        }
                    }
                }
                break;

            case 5: // '\005'
                // Closes an indexSetting read by type, popping its pushed attributes, and moves on
                // to state 6 for the filter setting.
                if ("indexSetting" == local && "" == uri) {
                    context.popAttributes();
                    state = 6;
                } else
                {
                    super.leaveElement(uri, local, qname);
                }
                break;
            }
        }

        /**
         * Handles the start of an attribute event; in state 0 only joinFieldMaxSize is accepted,
         * and its text is then read in state 1.
         */
        public void enterAttribute(String uri, String local, String qname)
            throws SAXException {
            switch (state) {
            case 0: // '\0'
                if ("joinFieldMaxSize" == local && "" == uri)
                    state = 1;
                else
                    super.enterAttribute(uri, local, qname);
                break;

            case 6: // '\006'
                // Attribute events after the optional children belong to the parent, so state 9
                // hands them back.
                state = 9;
                // fall through

            case 9: // '\t'
                revertToParentFromEnterAttribute(uri, local, qname);
                break;

            case 3: // '\003'
                // Without an indexSetting the attribute is checked again in state 6, which ends in
                // a return to the parent.
                state = 6;
                enterAttribute(uri, local, qname);
                break;

            default:
                super.enterAttribute(uri, local, qname);
                break;

            case 7: // '\007'
                // A description attribute in state 7 starts a FilterSettingTypeImpl child that
                // takes the attribute and returns control in state 8.
                if ("description" == local && "" == uri) {
                    BasisMappingTypeImpl basismappingtypeimpl = BasisMappingTypeImpl.this;
                    Class filterSettingTypeClass = BasisMappingTypeImpl.filterSettingTypeImplClass;
                    if (filterSettingTypeClass == null) {
                        try {
                            filterSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingTypeImpl");
                        }
                        catch(ClassNotFoundException classnotfoundexception) {
                            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                        }
                        BasisMappingTypeImpl.filterSettingTypeImplClass = filterSettingTypeClass;
                    }
                    basismappingtypeimpl._FilterSetting = (FilterSettingTypeImpl)spawnChildFromEnterAttribute(filterSettingTypeClass, 8, uri, local, qname);
                } else
                {
                    super.enterAttribute(uri, local, qname);
                }
                break;

            case 4: // '\004'
                // Any of the four index attributes starts an IndexSettingTypeImpl child that
                // returns control in state 5, where the closing indexSetting tag is then expected.
                if (("bigramSynonymExtractor" == local || "catIndex" == local || "delim" == local || "description" == local) && "" == uri) {
                    BasisMappingTypeImpl basismappingtypeimpl = BasisMappingTypeImpl.this;
                    Class indexSettingTypeClass = BasisMappingTypeImpl.indexSettingTypeImplClass;
                    if (indexSettingTypeClass == null) {
                        try {
                            indexSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingTypeImpl");
                        }
                        catch(ClassNotFoundException classnotfoundexception) {
                            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                        }
                        BasisMappingTypeImpl.indexSettingTypeImplClass = indexSettingTypeClass;
                    }
                    basismappingtypeimpl._IndexSetting = (IndexSettingTypeImpl)spawnChildFromEnterAttribute(indexSettingTypeClass, 5, uri, local, qname);
                } else
                {
                    super.enterAttribute(uri, local, qname);
                }
                break;
            }
        }

        /**
         * Handles the end of an attribute event; state 2 closes joinFieldMaxSize and moves to 3,
         * while other states follow the same forward-or-revert pattern as the element handlers.
         */
        public void leaveAttribute(String uri, String local, String qname)
            throws SAXException {
            int attIdx;
            switch (state) {
            case 0: // '\0'
                attIdx = context.getAttribute("", "joinFieldMaxSize");
                if (attIdx >= 0)
                {
                    String value = context.eatAttribute(attIdx);
                    eatText1(value);
                    state = 3;
                    leaveAttribute(uri, local, qname);
                } else
                {
                    super.leaveAttribute(uri, local, qname);
                }
                break;

            case 2: // '\002'
                // The attribute closes only after its text set state 2, so the join size has
                // already been parsed by then.
                if ("joinFieldMaxSize" == local && "" == uri)
                    state = 3;
                else
                    super.leaveAttribute(uri, local, qname);
                break;

            case 6: // '\006'
                state = 9;
                // fall through

            case 9: // '\t'
                revertToParentFromLeaveAttribute(uri, local, qname);
                break;

            case 3: // '\003'
                // No indexSetting here, so the event moves to state 6 and then reaches the parent
                // through state 9.
                state = 6;
                leaveAttribute(uri, local, qname);
                break;

            default:
                super.leaveAttribute(uri, local, qname);
                break;

            case 7: // '\007'
                // Forwards to the filter-setting child only when a description attribute is still
                // waiting in the context; otherwise the base class reports the event.
                attIdx = context.getAttribute("", "description");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().leaveAttribute(uri, local, qname);
                } else
                {
                    super.leaveAttribute(uri, local, qname);
                }
                break;

            case 4: // '\004'
                // Same fixed order of index attributes as in enterElement; the first one found is
                // consumed and the event is forwarded to the child.
                attIdx = context.getAttribute("", "bigramSynonymExtractor");
                if (attIdx >= 0)
                {
                    context.consumeAttribute(attIdx);
                    context.getCurrentHandler().leaveAttribute(uri, local, qname);
                } else
                {
                    attIdx = context.getAttribute("", "catIndex");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(uri, local, qname);
                    } else
                    {
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0)
                        {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(uri, local, qname);
                        } else
                        {
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0)
                            {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(uri, local, qname);
                            } else
                            {
                                super.leaveAttribute(uri, local, qname);
                            }
                        }
                    }
                }
                break;
            }
        }

        /**
         * Routes character data by state; text in state 1 is the joinFieldMaxSize value, and text
         * after the optional children is handed back to the parent.
         */
        public void handleText(String value)
            throws SAXException {
            int attIdx;
            try {
                switch (state) {
                case 0: // '\0'
                    // With no waiting joinFieldMaxSize attribute, text in state 0 falls out of the
                    // switch without any handling.
                    attIdx = context.getAttribute("", "joinFieldMaxSize");
                    if (attIdx >= 0)
                    {
                        String attValue = context.eatAttribute(attIdx);
                        eatText1(attValue);
                        state = 3;
                        handleText(value);
                    }
                    break;

                case 6: // '\006'
                    state = 9;
                    // fall through
                case 9: // '\t'
                    revertToParentFromText(value);
                    break;

                case 1: // '\001'
                    // For example " 512 " is collapsed to "512" and stored as 512; state 2 then
                    // waits for the end of the attribute.
                    eatText1(value);
                    state = 2;
                    break;

                case 3: // '\003'
                    // Text where an indexSetting could start means the index setting is absent, so
                    // the same text is tried again from state 6.
                    state = 6;
                    handleText(value);
                    break;

                case 7: // '\007'
                    // Text is forwarded to the filter-setting child only when a description
                    // attribute is still waiting to be consumed.
                    attIdx = context.getAttribute("", "description");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                    }
                    break;

                case 4: // '\004'
                    // The first waiting index attribute found is consumed and the text goes to the
                    // index-setting child; if none waits, the text is dropped.
                    attIdx = context.getAttribute("", "bigramSynonymExtractor");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                        break;
                    }
                    attIdx = context.getAttribute("", "catIndex");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                        break;
                    }
                    attIdx = context.getAttribute("", "delim");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                        break;
                    }
                    attIdx = context.getAttribute("", "description");
                    if (attIdx >= 0)
                    {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().text(value);
                    }
                    break;
                }
            }
            catch(RuntimeException runtimeexception) {
                    // Runtime exceptions from any branch or from a child handler are passed to the
                    // base class instead of escaping the SAX callback.
                    handleUnexpectedTextException(value, runtimeexception);
            }
        }

        /**
         * Shared by every path that reads joinFieldMaxSize, whether from an attribute event or
         * from a waiting context attribute, so all of them parse the value the same way.
         */
        private void eatText1(String value)
            throws SAXException {
            try {
                // Whitespace is collapsed before parsing; the flag is set only after a successful
                // parse, so input such as "abc" or a number beyond int range leaves it as it was.
                _JoinFieldMaxSize = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_JoinFieldMaxSize = true;
            }
            catch(Exception exception) {
            	// Parse failures are reported through the base handler and the stored value is not
            	// changed.
            	handleParseConversionException(exception);
            }
        }

        public Unmarshaller(UnmarshallingContext unmarshallingcontext) {
            super(unmarshallingcontext, "----------");
        }

        /**
         * Starts the handler in a given state instead of 0, so the machine can resume partway
         * through, for example after the join size is already known.
         */
        protected Unmarshaller(UnmarshallingContext unmarshallingcontext, int startState) {
            this(unmarshallingcontext);
            state = startState;
        }
    }
    
}
