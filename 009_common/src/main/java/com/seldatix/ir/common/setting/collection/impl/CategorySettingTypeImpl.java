/*
 * Holds one category setting as read from or written to XML. Its parts are string attributes, four
 * boolean switches that return a stored or a default value, a required integer feature size, two
 * lists of child objects and an optional user-extractor child. The three serialize methods walk
 * the same fields in the same order, one method per serializer pass: namespace URIs, then
 * attributes, then element body. The inner Unmarshaller is a state machine that reads this
 * element's attributes in a fixed sequence, then repeated indexField and discardCategory children
 * and one userExtractor. It writes each value straight into the enclosing instance's fields. The
 * has_ flags are shared by both directions: setters and parsing set them, getters use them to pick
 * a default, and serializeAttributes writes a switch only when its flag is set.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A new instance starts empty: strings and the user extractor are null, both lists are null until
 * first touched, every has_ flag is false and the feature size is 0.
 */
public class CategorySettingTypeImpl implements com.seldatix.ir.common.setting.collection.CategorySettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /**
     * Optional attribute. serializeAttributes writes delim only when this is non-null, and the
     * parser leaves it null when the attribute is absent.
     */
    protected String _Delim;
    /**
     * Set to true by setUseExtractorSymbolMap or by parsing the attribute, and never set back to
     * false in this class. While it is false, the getter returns the default and
     * serializeAttributes omits the attribute.
     */
    protected boolean has_UseExtractorSymbolMap;
    protected boolean _UseExtractorSymbolMap;
    /**
     * Same role as has_UseExtractorSymbolMap, for useSpCharMap, whose default when unset is true
     * rather than false.
     */
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    /**
     * Required attribute. It is written on every serialization even when null, and parsing breaks
     * to the base class in state 0 if it is missing.
     */
    protected String _CategoryField;
    /**
     * Optional like _Delim, so it is written only when non-null.
     */
    protected String _ExtractorOption;
    /**
     * Created lazily by _getIndexField. It stays null until a caller or the parser touches the
     * list, and each serializer counts a null list as having zero entries.
     */
    protected ListImpl _IndexField;
    /**
     * Records whether featureSize was ever set. When it is false, each serialize method reports a
     * missing-object error through the context and then carries on writing.
     */
    protected boolean has_FeatureSize;
    /**
     * Holds 0 until set. getFeatureSize returns it without checking has_FeatureSize.
     */
    protected int _FeatureSize;
    /**
     * Flag for useHanjaMap. While it is false, the getter returns true and the attribute is not
     * written.
     */
    protected boolean has_UseHanjaMap;
    protected boolean _UseHanjaMap;
    /**
     * Created lazily by _getDiscardCategory, on the same terms as _IndexField.
     */
    protected ListImpl _DiscardCategory;
    protected String _Extractor;
    protected String _Description;
    /**
     * Flag for useEngMap. While it is false, the getter falls back to true and serialization omits
     * the attribute.
     */
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    /**
     * Optional single child. While it is null, no userExtractor element is written. The parser
     * assigns it in state 39 or 40, and a later match replaces an earlier value.
     */
    protected com.seldatix.ir.common.setting.collection.UserExtractorType _UserExtractor;
    /**
     * Read in parser state 18 and written by serializeAttributes with no null check.
     */
    protected String _Id;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Static, so every instance shares the one grammar that createRawValidator builds on its first
     * call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class object as getPrimaryInterface.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.CategorySettingType.class);
    }

    public String getDelim() {
        return _Delim;
    }

    public void setDelim(String value) {
        _Delim = value;
    }

    /**
     * With no stored value, this passes the literal "false" through installHook and parseBoolean
     * on each call, so an untouched instance reports false. The other three switches default to
     * true instead.
     */
    public boolean isUseExtractorSymbolMap() {
        if (has_UseExtractorSymbolMap) {
            return _UseExtractorSymbolMap;
        } else {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        }
    }

    /**
     * Setting the flag means the attribute is written even when the value matches the default. For
     * example, setUseExtractorSymbolMap(false) still produces useExtractorSymbolMap="false".
     */
    public void setUseExtractorSymbolMap(boolean value) {
        _UseExtractorSymbolMap = value;
        has_UseExtractorSymbolMap = true;
    }

    /**
     * Defaults to true when unset, by parsing the literal "true", so a fresh instance returns true
     * until a setter or the parser stores a value.
     */
    public boolean isUseSpCharMap() {
        if (has_UseSpCharMap) {
            return _UseSpCharMap;
        } else {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        }
    }

    /**
     * After this call the attribute is always written, whatever the value.
     */
    public void setUseSpCharMap(boolean value) {
        _UseSpCharMap = value;
        has_UseSpCharMap = true;
    }

    public String getCategoryField() {
        return _CategoryField;
    }

    public void setCategoryField(String value) {
        _CategoryField = value;
    }

    public String getExtractorOption() {
        return _ExtractorOption;
    }

    public void setExtractorOption(String value) {
        _ExtractorOption = value;
    }

    /**
     * Creates the backing list wrapped in ListImpl on first use, and every later call returns that
     * same instance. The parser's additions and a caller's edits therefore land in the list the
     * serializers read.
     */
    protected ListImpl _getIndexField() {
        if (_IndexField == null) {
            _IndexField = new ListImpl(new ArrayList());
        }
        return _IndexField;
    }

    /**
     * Returns the stored list itself, so adding to it changes what serializeBody writes. Entries
     * are IndexFieldImpl from element parsing or IndexFieldTypeImpl from attribute-event parsing.
     */
    public List getIndexField() {
        return _getIndexField();
    }

    /**
     * No default applies. Before any set or parse this returns 0, and only has_FeatureSize tells
     * that apart from an explicit 0.
     */
    public int getFeatureSize() {
        return _FeatureSize;
    }

    /**
     * Setting has_FeatureSize stops the missing-object error that each serialize method otherwise
     * reports.
     */
    public void setFeatureSize(int value) {
        _FeatureSize = value;
        has_FeatureSize = true;
    }

    /**
     * Defaults to true when unset, through the same literal-parse path as isUseSpCharMap.
     */
    public boolean isUseHanjaMap() {
        if (has_UseHanjaMap) {
            return _UseHanjaMap;
        } else {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        }
    }

    /**
     * Once called, the useHanjaMap attribute is written on every serialization.
     */
    public void setUseHanjaMap(boolean value) {
        _UseHanjaMap = value;
        has_UseHanjaMap = true;
    }

    /**
     * Same lazy creation as _getIndexField, for the discard-category list.
     */
    protected ListImpl _getDiscardCategory() {
        if (_DiscardCategory == null) {
            _DiscardCategory = new ListImpl(new ArrayList());
        }
        return _DiscardCategory;
    }

    /**
     * Returns the stored list. Entries are DiscardCategoryImpl from element parsing or
     * DiscardCategoryTypeImpl from attribute-event parsing.
     */
    public List getDiscardCategory() {
        return _getDiscardCategory();
    }

    public String getExtractor() {
        return _Extractor;
    }

    public void setExtractor(String value) {
        _Extractor = value;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * Defaults to true when unset; only an explicit value or a parsed attribute changes that.
     */
    public boolean isUseEngMap() {
        if (has_UseEngMap) {
            return _UseEngMap;
        } else {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        }
    }

    public void setUseEngMap(boolean value) {
        _UseEngMap = value;
        has_UseEngMap = true;
    }

    /**
     * Returns null when no userExtractor child was parsed or set.
     */
    public com.seldatix.ir.common.setting.collection.UserExtractorType getUserExtractor() {
        return _UserExtractor;
    }

    public void setUserExtractor(com.seldatix.ir.common.setting.collection.UserExtractorType value) {
        _UserExtractor = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Each call builds a fresh state machine bound to this instance. Everything it parses is
     * stored into this object's fields, not into a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.CategorySettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes child content only; this element's own attributes come from serializeAttributes. The
     * order is all index fields, then all discard categories, then the user extractor, which
     * matches the order the parser accepts in states 33 to 42.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Cursor and length pairs: idx0 and len0 walk _IndexField, and idx1 and len1 walk
        // _DiscardCategory.
        int idx0 = 0;
        int len0 = 0;
        int idx1 = 0;
        int len1 = 0;
        // A null list counts as length 0, so the loop below never reads from it.
        len0 = ((_IndexField == null)?0 :_IndexField.size());
        // The error is reported, not thrown, so the body is still written afterwards.
        if (has_FeatureSize) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "FeatureSize"));
        }
        idx1 = 0;
        len1 = ((_DiscardCategory == null)?0 :_DiscardCategory.size());
        // Each pass consumes one entry. The loop stops when idx0 reaches the length taken before
        // the loop began.
        while (idx0 != len0) {
            // An Element entry carries its own tag and is written directly. Any other entry needs
            // an indexField wrapper started here.
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsBody(((JAXBObject)_IndexField.get(idx0)), "IndexField");
                idx0 = (idx0 + 1);
            } else {
                context.startElement("", "indexField");
                // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read the
                // same entry without moving idx0; idx0 only advances in the body call. With two
                // plain entries, the first pass uses entry 0 for all three calls and leaves idx0
                // at 1. The second pass uses entry 1 and leaves idx0 at 2, which ends the loop.
                int idx_0 = idx0;
                context.childAsURIs(((JAXBObject)_IndexField.get(idx_0 ++)), "IndexField");
                // The order matters: namespace declarations are closed before attributes, and
                // attributes before body content.
                context.endNamespaceDecls();
                int idx_1 = idx0;
                context.childAsAttributes(((JAXBObject)_IndexField.get(idx_1 ++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((JAXBObject)_IndexField.get(idx0 ++)), "IndexField");
                context.endElement();
            }
        }
        // Same scheme as the index-field loop, with discardCategory as the wrapper tag.
        while (idx1 != len1) {
            if (_DiscardCategory.get(idx1) instanceof Element) {
                context.childAsBody(((JAXBObject)_DiscardCategory.get(idx1)), "DiscardCategory");
                idx1 = (idx1 + 1);
            } else {
                context.startElement("", "discardCategory");
                int idx_2 = idx1;
                context.childAsURIs(((JAXBObject)_DiscardCategory.get(idx_2 ++)), "DiscardCategory");
                context.endNamespaceDecls();
                int idx_3 = idx1;
                context.childAsAttributes(((JAXBObject)_DiscardCategory.get(idx_3 ++)), "DiscardCategory");
                context.endAttributes();
                context.childAsBody(((JAXBObject)_DiscardCategory.get(idx1 ++)), "DiscardCategory");
                context.endElement();
            }
        }
        // Nothing is written when no user extractor is set. Otherwise the same direct-or-wrapped
        // choice applies, with userExtractor as the wrapper tag.
        if (_UserExtractor!= null) {
            if (_UserExtractor instanceof Element) {
                context.childAsBody(((JAXBObject) _UserExtractor), "UserExtractor");
            } else {
                context.startElement("", "userExtractor");
                context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _UserExtractor), "UserExtractor");
                context.endElement();
            }
        }
    }

    /**
     * Writes attributes in a fixed order that matches the parser's states: categoryField, delim,
     * description, extractor, extractorOption, featureSize, the id, then the four switches.
     * Required attributes are written even when their field is null. Optional strings are written
     * only when non-null, and switches only when their has_ flag is set.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = 0;
        int idx1 = 0;
        int len1 = 0;
        // The list lengths are taken now and used by the child loops at the end of the method.
        len0 = ((_IndexField == null)?0 :_IndexField.size());
        // The same FeatureSize check as serializeBody, so an unset size is reported in every
        // serialize method that runs.
        if (has_FeatureSize) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "FeatureSize"));
        }
        idx1 = 0;
        len1 = ((_DiscardCategory == null)?0 :_DiscardCategory.size());
        context.startAttribute("", "categoryField");
        // Any exception while writing the text goes to handlePrintConversionException with this
        // object and the context instead of propagating. endAttribute still runs afterwards, which
        // keeps start and end calls paired.
        try {
            context.text(_CategoryField, "CategoryField");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // An absent delim is left out entirely rather than written empty.
        if (_Delim!= null) {
            context.startAttribute("", "delim");
            try {
                context.text(_Delim, "Delim");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "extractor");
        try {
            context.text(_Extractor, "Extractor");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_ExtractorOption!= null) {
            context.startAttribute("", "extractorOption");
            try {
                context.text(_ExtractorOption, "ExtractorOption");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "featureSize");
        try {
            // printInt converts the stored int. When the size was never set, this writes "0" right
            // after the missing-object error reported above.
            context.text(javax.xml.bind.DatatypeConverter.printInt(_FeatureSize), "FeatureSize");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The id is written from _Id with no null check, like the other required attributes.
        context.startAttribute("", "");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only explicitly set switches are written, and an omitted one reads back as its getter's
        // default. For example, a useEngMap that was never set reads back as true after a round
        // trip.
        if (has_UseEngMap) {
            context.startAttribute("", "useEngMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseExtractorSymbolMap) {
            context.startAttribute("", "useExtractorSymbolMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseExtractorSymbolMap), "UseExtractorSymbolMap");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseHanjaMap) {
            context.startAttribute("", "useHanjaMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseSpCharMap) {
            context.startAttribute("", "useSpCharMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");
            } catch (Exception e) {
                com.seldatix.ir.common.setting.collection.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only Element entries are passed to childAsAttributes here. Plain entries are skipped
        // because their attributes go onto the wrapper element inside serializeBody.
        while (idx0 != len0) {
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsAttributes(((JAXBObject)_IndexField.get(idx0)), "IndexField");
                idx0 = (idx0 + 1);
            } else {
                idx0 = (idx0 + 1);
            }
        }
        // Same rule for discard categories: Element entries contribute here, and plain ones get
        // their attributes on their discardCategory wrapper.
        while (idx1 != len1) {
            if (_DiscardCategory.get(idx1) instanceof Element) {
                context.childAsAttributes(((JAXBObject)_DiscardCategory.get(idx1)), "DiscardCategory");
                idx1 = (idx1 + 1);
            } else {
                idx1 = (idx1 + 1);
            }
        }
        // The user extractor follows the same rule: only an Element instance contributes at this
        // level.
        if ((_UserExtractor!= null)&&(_UserExtractor instanceof Element)) {
            context.childAsAttributes(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * Namespace pass. It repeats the FeatureSize check and visits the same children as
     * serializeAttributes, calling childAsURIs only for Element entries. Plain entries declare
     * theirs inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx0 = 0;
        int len0 = 0;
        int idx1 = 0;
        int len1 = 0;
        len0 = ((_IndexField == null)?0 :_IndexField.size());
        if (has_FeatureSize) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "FeatureSize"));
        }
        idx1 = 0;
        len1 = ((_DiscardCategory == null)?0 :_DiscardCategory.size());
        // Each entry is visited once; plain entries just advance the cursor.
        while (idx0 != len0) {
            if (_IndexField.get(idx0) instanceof Element) {
                context.childAsURIs(((JAXBObject)_IndexField.get(idx0)), "IndexField");
                idx0 = (idx0 + 1);
            } else {
                idx0 = (idx0 + 1);
            }
        }
        while (idx1 != len1) {
            if (_DiscardCategory.get(idx1) instanceof Element) {
                context.childAsURIs(((JAXBObject)_DiscardCategory.get(idx1)), "DiscardCategory");
                idx1 = (idx1 + 1);
            } else {
                idx1 = (idx1 + 1);
            }
        }
        // A non-Element user extractor declares its URIs in serializeBody after its wrapper
        // starts, so it is skipped here.
        if ((_UserExtractor!= null)&&(_UserExtractor instanceof Element)) {
            context.childAsURIs(((JAXBObject) _UserExtractor), "UserExtractor");
        }
    }

    /**
     * Reports the interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return com.seldatix.ir.common.setting.collection.CategorySettingType.class;
    }

    /**
     * Builds the grammar on the first call and stores it in the static field. Each call then wraps
     * it in a new REDocumentDeclaration, so every validator gets its own declaration over the
     * shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // Attributes are read in a fixed order (states 0-33), then the indexField,
    // discardCategory and userExtractor child elements (states 33-42).
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Binds the handler to the shared unmarshalling context. The state field belongs to the
         * base class, and parsing begins in whatever state that constructor leaves.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------------------------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of the initial one. For
         * example, starting at 33 would go straight to child-element handling.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object, which is where every eatText method stores its value.
         */
        public Object owner() {
            return CategorySettingTypeImpl.this;
        }

        /**
         * Handles a start tag. The loop re-dispatches with continue after each state change, so
         * one event can pass through many states. A case that breaks hands the event to
         * super.enterElement, and a case that returns has finished with it. This element's
         * attributes are read here from the context by name, not from separate attribute events.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // categoryField is required, so without it the switch breaks to the base
                    // class. Otherwise the chain runs through states 3 to 30 and eats each
                    // attribute that is present. With only categoryField, description, extractor,
                    // featureSize and the id present, the path is 0, 3, 6 (delim skipped), 9, 12,
                    // 15 (extractorOption skipped), 18, then 21 through 30 to 33.
                    case 0:
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // First child position. An indexField tag spawns an IndexFieldImpl handler
                    // that returns control here in state 36. Any other tag means there are no
                    // index fields, so the state moves to 36 and the same tag is dispatched again.
                    case 33:
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            _getIndexField().add(((com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl.class), 36, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        state = 36;
                        continue;
                    // Loop position for index fields. Further indexField tags are added to the
                    // list, and a discardCategory tag starts the next list with return state 39.
                    case 36:
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            _getIndexField().add(((com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl.class), 36, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 34;
                            return ;
                        }
                        if (("discardCategory" == ___local)&&("" == ___uri)) {
                            _getDiscardCategory().add(((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl.class), 39, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("discardCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 37;
                            return ;
                        }
                        // Neither list tag matched, so the machine moves on to the
                        // discard-category position with the same event.
                        state = 39;
                        continue;
                    // Loop position for discard categories. A userExtractor tag spawns a single
                    // UserExtractorImpl, which is assigned over any earlier value and returns in
                    // state 42.
                    case 39:
                        if (("discardCategory" == ___local)&&("" == ___uri)) {
                            _getDiscardCategory().add(((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl.class), 39, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("discardCategory" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 37;
                            return ;
                        }
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            _UserExtractor = ((com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl.class), 42, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 40;
                            return ;
                        }
                        // No userExtractor either, so the tag is not part of this element and
                        // state 42 passes it to the parent.
                        state = 42;
                        continue;
                    // Optional attribute: present or not, the state moves to 6, and absence is not
                    // an error.
                    case 3:
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    // Required: when description is missing, the switch breaks and the event goes
                    // to the base class.
                    case 6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    // Optional like delim; absence just moves on to state 15.
                    case 12:
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    // Required featureSize. A value that fails to parse is reported inside
                    // eatText3, but the state still advances to 18.
                    case 15:
                        attIdx = context.getAttribute("", "featureSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 18;
                            continue;
                        }
                        break;
                    // Required id attribute, stored as raw text by eatText10.
                    case 18:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 21;
                            continue;
                        }
                        break;
                    // The four switch attributes are optional. Each absent one leaves its has_
                    // flag false, so its getter's default applies.
                    case 21:
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case 24:
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case 27:
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    // Last attribute state; state 33 begins the child-element part of the machine.
                    case 30:
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    // States 37, 40 and 34 come after pushAttributes for a wrapper tag. If the
                    // expected attribute is present, it is consumed and the start tag is then
                    // passed to the context's current handler instead of being handled here.
                    case 37:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case 40:
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // This element's content is complete, so the tag belongs to an enclosing
                    // element and the event is handed back to the parent.
                    case 42:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case 34:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Collapses XML whitespace before parsing, so " true " is read like "true". The has_ flag
         * is set only after parseBoolean returns, so an exception leaves both the value and the
         * flag as they were and goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _UseSpCharMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseSpCharMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * useEngMap switch, parsed on the same terms as eatText1.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _UseEngMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseEngMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * For featureSize, " 42 " collapses to "42" and is stored as 42 with has_FeatureSize set.
         * If parseInt throws, for example on "abc", the field keeps its old value and the flag is
         * unchanged.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _FeatureSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_FeatureSize = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the description text unchanged, with no whitespace collapsing. The try block only
         * gives it the same error path as the typed fields.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the extractor value exactly as received, including any surrounding spaces.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _Extractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores delim exactly as received. Nothing trims it, so whitespace in the value is kept.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _Delim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Symbol-map switch: whitespace is collapsed, then the value is parsed, and the flag is
         * set only on success.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _UseExtractorSymbolMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseExtractorSymbolMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores categoryField exactly as received.
         */
        private void eatText8(String value)
            throws SAXException
        {
            try {
                _CategoryField = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores extractorOption exactly as received.
         */
        private void eatText9(String value)
            throws SAXException
        {
            try {
                _ExtractorOption = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id exactly as received.
         */
        private void eatText10(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * useHanjaMap switch, parsed on the same terms as the other three.
         */
        private void eatText11(String value)
            throws SAXException
        {
            try {
                _UseHanjaMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseHanjaMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. For an element with no children, the end arrives in state 0; the
         * attribute chain runs to 33, then 36, 39 and 42 hand the event to the parent. States 35,
         * 38 and 41 are reached after a child spawned from an attribute returns. The matching
         * closing tag then pops the attributes pushed in enterElement and advances to the next
         * list state.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case 34:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing indexField wrapper. Popping here balances the pushAttributes done in
                    // state 33 or 36.
                    case 35:
                        if (("indexField" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 36;
                            return ;
                        }
                        break;
                    case 38:
                        if (("discardCategory" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 39;
                            return ;
                        }
                        break;
                    case 41:
                        if (("userExtractor" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 42;
                            return ;
                        }
                        break;
                    // No further child can follow an end tag, so the machine moves ahead until
                    // state 42 hands the event to the parent.
                    case 36:
                        state = 39;
                        continue;
                    case 39:
                        state = 42;
                        continue;
                    // The attribute chain runs here too, so an element closed right after its
                    // start tag still gets its attributes read.
                    case 0:
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case 40:
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Attributes done and no children seen; skip the child positions.
                    case 33:
                        state = 36;
                        continue;
                    case 3:
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 15:
                        attIdx = context.getAttribute("", "featureSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case 21:
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case 24:
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case 27:
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case 30:
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case 37:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The end tag is this element's own or an enclosing one, so control and the
                    // event go back to the parent.
                    case 42:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attribute events, used when attributes arrive one at a time instead of being
         * read from the context. Each attribute uses three states in a row: a matching name in
         * state n moves to n+1, handleText stores the value and moves to n+2, and leaveAttribute
         * moves on. For example, useEngMap goes 21, 22, 23, 24. Optional attributes that do not
         * match skip ahead with continue, and required ones break to the base class.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // Last switch. Any other attribute falls through states 33, 36 and 39 to 42,
                    // where it is handed to the parent.
                    case 30:
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 31;
                            return ;
                        }
                        state = 33;
                        continue;
                    case 33:
                        state = 36;
                        continue;
                    case 36:
                        state = 39;
                        continue;
                    case 39:
                        state = 42;
                        continue;
                    // A name attribute spawns a DiscardCategoryTypeImpl that returns in state 38,
                    // where leaveElement expects the closing discardCategory tag.
                    case 37:
                        if (("name" == ___local)&&("" == ___uri)) {
                            _getDiscardCategory().add(((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl.class), 38, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // State 34 spawns an IndexFieldTypeImpl that returns in 35; state 40 below
                    // does the same for a UserExtractorTypeImpl that returns in 41.
                    case 34:
                        if (("" == ___local)&&("" == ___uri)) {
                            _getIndexField().add(((com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl.class), 35, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case 40:
                        if (("indexClass" == ___local)&&("" == ___uri)) {
                            _UserExtractor = ((com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl.class), 41, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case 42:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // categoryField is required, so any other attribute in this state breaks to
                    // the base class.
                    case 0:
                        if (("categoryField" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case 3:
                        if (("delim" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case 6:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case 9:
                        if (("extractor" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case 12:
                        if (("extractorOption" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        // Optional extractorOption absent; re-dispatch the same attribute against
                        // featureSize.
                        state = 15;
                        continue;
                    case 15:
                        if (("featureSize" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        break;
                    case 18:
                        // Required id attribute: a match moves to 19, where handleText stores it.
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    case 21:
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 22;
                            return ;
                        }
                        state = 24;
                        continue;
                    case 24:
                        if (("useExtractorSymbolMap" == ___local)&&("" == ___uri)) {
                            state = 25;
                            return ;
                        }
                        state = 27;
                        continue;
                    case 27:
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 28;
                            return ;
                        }
                        state = 30;
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles the end of an attribute. States 2, 5, 8 and so on, one after each text state,
         * close the attribute whose value handleText just stored. Other states repeat the
         * read-from-context chain, so pending attributes are still read.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case 34:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closes useSpCharMap, the last attribute, which leads into the child states.
                    case 32:
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 33;
                            return ;
                        }
                        break;
                    case 37:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case 36:
                        state = 39;
                        continue;
                    case 39:
                        state = 42;
                        continue;
                    case 0:
                        attIdx = context.getAttribute("", "categoryField");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // Closes categoryField after its text. The name must match, otherwise the base
                    // class gets the event.
                    case 2:
                        if (("categoryField" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 5:
                        if (("delim" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case 6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case 8:
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case 9:
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case 11:
                        if (("extractor" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case 12:
                        attIdx = context.getAttribute("", "extractorOption");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 15;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 14:
                        if (("extractorOption" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case 40:
                        attIdx = context.getAttribute("", "indexClass");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case 33:
                        state = 36;
                        continue;
                    case 15:
                        attIdx = context.getAttribute("", "featureSize");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case 17:
                        if (("featureSize" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case 18:
                        attIdx = context.getAttribute("", "");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 21;
                            continue;
                        }
                        break;
                    // Closes the id attribute and moves on to the first switch.
                    case 20:
                        if (("" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case 21:
                        attIdx = context.getAttribute("", "useEngMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 24;
                            continue;
                        }
                        state = 24;
                        continue;
                    case 23:
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 24;
                            return ;
                        }
                        break;
                    case 24:
                        attIdx = context.getAttribute("", "useExtractorSymbolMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 27;
                            continue;
                        }
                        state = 27;
                        continue;
                    case 26:
                        if (("useExtractorSymbolMap" == ___local)&&("" == ___uri)) {
                            state = 27;
                            return ;
                        }
                        break;
                    case 27:
                        attIdx = context.getAttribute("", "useHanjaMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText11(v);
                            state = 30;
                            continue;
                        }
                        state = 30;
                        continue;
                    case 29:
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 30;
                            return ;
                        }
                        break;
                    case 30:
                        attIdx = context.getAttribute("", "useSpCharMap");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 33;
                            continue;
                        }
                        state = 33;
                        continue;
                    case 42:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles character content. Text states 1, 4, 7 and so on up to 31 store the value
         * through the matching eatText and move to the leave-attribute state; for example, state
         * 16 stores featureSize and moves to 17. The read-from-context cases let attribute values
         * still pending in the context be read first.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case 3:
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case 27:
                            attIdx = context.getAttribute("", "useHanjaMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText11(v);
                                state = 30;
                                continue;
                            }
                            state = 30;
                            continue;
                        case 24:
                            attIdx = context.getAttribute("", "useExtractorSymbolMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 27;
                                continue;
                            }
                            state = 27;
                            continue;
                        case 21:
                            attIdx = context.getAttribute("", "useEngMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 24;
                                continue;
                            }
                            state = 24;
                            continue;
                        case 18:
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                state = 21;
                                continue;
                            }
                            break;
                        case 15:
                            attIdx = context.getAttribute("", "featureSize");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 18;
                                continue;
                            }
                            break;
                        case 12:
                            attIdx = context.getAttribute("", "extractorOption");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        case 9:
                            attIdx = context.getAttribute("", "extractor");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 12;
                                continue;
                            }
                            break;
                        case 6:
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 9;
                                continue;
                            }
                            break;
                        case 30:
                            attIdx = context.getAttribute("", "useSpCharMap");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 33;
                                continue;
                            }
                            state = 33;
                            continue;
                        // Text after this element's content belongs to the parent.
                        case 42:
                            revertToParentFromText(value);
                            return ;
                        case 39:
                            state = 42;
                            continue;
                        case 36:
                            state = 39;
                            continue;
                        case 37:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        // Value of delim delivered as an attribute event. It is stored as raw
                        // text, and state 5 then waits for leaveAttribute.
                        case 4:
                            eatText6(value);
                            state = 5;
                            return ;
                        case 33:
                            state = 36;
                            continue;
                        case 0:
                            attIdx = context.getAttribute("", "categoryField");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 3;
                                continue;
                            }
                            break;
                        // categoryField text; state 2 then expects the matching leaveAttribute.
                        case 1:
                            eatText8(value);
                            state = 2;
                            return ;
                        case 28:
                            eatText11(value);
                            state = 29;
                            return ;
                        case 25:
                            eatText7(value);
                            state = 26;
                            return ;
                        case 22:
                            eatText2(value);
                            state = 23;
                            return ;
                        case 19:
                            eatText10(value);
                            state = 20;
                            return ;
                        // featureSize text, parsed after whitespace collapsing, so "  10 " becomes
                        // 10.
                        case 16:
                            eatText3(value);
                            state = 17;
                            return ;
                        case 13:
                            eatText9(value);
                            state = 14;
                            return ;
                        case 10:
                            eatText5(value);
                            state = 11;
                            return ;
                        case 7:
                            eatText4(value);
                            state = 8;
                            return ;
                        // useSpCharMap text; state 32 closes it and leads to 33.
                        case 31:
                            eatText1(value);
                            state = 32;
                            return ;
                        case 40:
                            attIdx = context.getAttribute("", "indexClass");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        // Inside a pushed indexField wrapper, the text goes to the current handler
                        // once the pending attribute is consumed.
                        case 34:
                            attIdx = context.getAttribute("", "");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    // Text in a state with no case, or in a required-attribute state whose
                    // attribute is missing, is dropped here. Unlike the other handlers, this
                    // method does not call the base class.
                    return ;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions thrown during dispatch are passed with the text to
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
