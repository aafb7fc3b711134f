/*
 * Holds one index setting: the id, description, extractor and delim strings, int and boolean
 * options that each carry a has_ flag, and a list of index field children. Values arrive through
 * the setters or through the inner Unmarshaller, a state machine that reads this element's
 * attributes in a fixed order and then collects indexField children. Values leave through
 * serializeURIs, serializeAttributes and serializeBody, each driven by an XMLSerializer. The has_
 * flags let serialization report a primitive option that was never assigned, since its field alone
 * cannot tell unset from zero or false.
 */
package com.seldatix.ir.extension.drama.setting.collection.impl;

import com.seldatix.ir.extension.drama.setting.collection.IndexSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 색인에 대한 속성과 색인 정의를 위한 태그를 포함한다. 엘리먼트 중 IndexField는 인덱스 필드 구조를 정의해준다.
 */
public class IndexSettingTypeImpl implements com.seldatix.ir.extension.drama.setting.collection.IndexSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Set only by setUseXQ or by a successful parse in the unmarshaller, never cleared; the three
     * serialize methods report UseXQ as missing while it is false, because _UseXQ on its own reads
     * false both when unset and when set to false.
     */
    protected boolean has_UseXQ;
    protected boolean _UseXQ;
    /**
     * Null means not given; getExtractor then answers "white_space", while serializeAttributes
     * leaves the extractor attribute out, so the default is never written back.
     */
    protected String _Extractor;
    /**
     * Null means not given; getDelim then answers a single space, and serializeAttributes writes
     * no delim attribute.
     */
    protected String _Delim;
    protected boolean has_UseCO;
    protected boolean _UseCO;
    /**
     * No default; serializeAttributes writes the description attribute even when this is still
     * null.
     */
    protected String _Description;
    protected boolean has_UseMI;
    protected boolean _UseMI;
    /**
     * Stays null until _getIndexField first runs; each serialize method reads null as a list of
     * length zero instead of creating it.
     */
    protected ListImpl _IndexField;
    /**
     * Pairs with _MaxLength the same way has_UseXQ pairs with _UseXQ; an unset _MaxLength still
     * holds 0.
     */
    protected boolean has_MaxLength;
    protected int _MaxLength;
    protected boolean has_UseIG;
    protected boolean _UseIG;
    /**
     * Pairs with _MiDfCutCount; while false the serialize methods report MiDfCutCount as missing.
     */
    protected boolean has_MiDfCutCount;
    protected int _MiDfCutCount;
    /**
     * No default; serializeAttributes writes the id attribute even when this is null.
     */
    protected String _Id;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance; createRawValidator fills it on its first
     * call and reuses it afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (IndexSettingType.class);
    }

    /**
     * 사용자 정의 키워드에 의한 색인어 추출 여부
     */
    public boolean isUseXQ() {
        // Reads false both before any assignment and after setUseXQ(false); only has_UseXQ
        // separates the two.
        return _UseXQ;
    }

    /**
     * 사용자 정의 키워드에 의한 색인어 추출 여부
     */
    public void setUseXQ(boolean value) {
        // The flag is set together with the value so the serialize methods stop reporting UseXQ as
        // missing.
        _UseXQ = value;
        has_UseXQ = true;
    }

    /**
     * 추출유형, Table1,Table2 등 사용자가 선언한 이름을 쓴다.
     */
    public String getExtractor() {
        // A null field is replaced only in what the caller sees: after setExtractor("Table1") this
        // returns "Table1", and after setExtractor(null) it returns "white_space" again while the
        // extractor attribute is no longer written.
        if (_Extractor == null) {
            return "white_space";
        } else {
            return _Extractor;
        }
    }

    /**
     * 추출유형, Table1,Table2 등 사용자가 선언한 이름을 쓴다.
     */
    public void setExtractor(String value) {
        // Null is accepted and restores the "white_space" default in getExtractor.
        _Extractor = value;
    }

    /**
     * White space 추출기의 결과를 표시할 때 구분자로 사용
     */
    public String getDelim() {
        // Example: after setDelim(",") this returns ","; with the field still null it returns " ",
        // which serializeAttributes does not write out.
        if (_Delim == null) {
            return " ";
        } else {
            return _Delim;
        }
    }

    /**
     * White space 추출기의 결과를 표시할 때 구분자로 사용
     */
    public void setDelim(String value) {
        // Null is accepted and restores the single space default in getDelim.
        _Delim = value;
    }

    /**
     * 복합어 처리 여부
     */
    public boolean isUseCO() {
        return _UseCO;
    }

    /**
     * 복합어 처리 여부
     */
    public void setUseCO(boolean value) {
        // Marks UseCO as present for the serialize methods.
        _UseCO = value;
        has_UseCO = true;
    }

    /**
     * 색인에 대한 설명
     */
    public String getDescription() {
        // May return null when no description was set or parsed.
        return _Description;
    }

    /**
     * 색인에 대한 설명
     */
    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * 최소 문서수 처리 제외 설정 여부
     */
    public boolean isUseMI() {
        return _UseMI;
    }

    /**
     * 최소 문서수 처리 제외 설정 여부
     */
    public void setUseMI(boolean value) {
        // Marks UseMI as present for the serialize methods.
        _UseMI = value;
        has_UseMI = true;
    }

    /**
     * Creates the backing list on first access, so every caller of getIndexField and the
     * unmarshaller append to the same instance.
     */
    protected ListImpl _getIndexField() {
        if (_IndexField == null) {
            _IndexField = new ListImpl(new ArrayList());
        }
        return _IndexField;
    }

    /**
     * 색인구조를 정의한다.
     */
    public java.util.List getIndexField() {
        // Returns the live list, not a copy: items added or removed through it are exactly what
        // serializeBody writes and what the unmarshaller appends to.
        return ((java.util.List) _getIndexField());
    }

    /**
     * 추출된 단어길이가 지정된 길이보다 클 경우 제외된다.
     */
    public int getMaxLength() {
        // Returns 0 when neither setMaxLength nor the maxLength attribute has supplied a value.
        return _MaxLength;
    }

    /**
     * 추출된 단어길이가 지정된 길이보다 클 경우 제외된다.
     */
    public void setMaxLength(int value) {
        // Setting the flag here is what keeps MaxLength from being reported as missing during
        // serialization.
        _MaxLength = value;
        has_MaxLength = true;
    }

    /**
     * 접두어,접미어 등의 생성여부를 결정한다.
     */
    public boolean isUseIG() {
        return _UseIG;
    }

    /**
     * 접두어,접미어 등의 생성여부를 결정한다.
     */
    public void setUseIG(boolean value) {
        // Marks UseIG as present for the serialize methods.
        _UseIG = value;
        has_UseIG = true;
    }

    /**
     * 문서수가 지정된 수보다 적을 경우 색인되지 않는다.
     */
    public int getMiDfCutCount() {
        // Returns 0 when no value has been set or parsed; has_MiDfCutCount tells whether 0 was
        // given.
        return _MiDfCutCount;
    }

    /**
     * 문서수가 지정된 수보다 적을 경우 색인되지 않는다.
     */
    public void setMiDfCutCount(int value) {
        // Setting the flag prevents the missing MiDfCutCount report during serialization.
        _MiDfCutCount = value;
        has_MiDfCutCount = true;
    }

    /**
     * 색인에 대한 ID
     */
    public String getId() {
        // May return null when no id was set or parsed.
        return _Id;
    }

    /**
     * 색인에 대한 ID
     */
    public void setId(String value) {
        _Id = value;
    }

    /**
     * The returned handler is an inner-class instance, so everything it parses is written straight
     * into this object's fields.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new IndexSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the element content: it reports each required primitive option whose has_ flag is
     * false, then emits every item of the index field list in order.
     */
    public void serializeBody(XMLSerializer context)
            throws SAXException {
        // Only the else branch acts; the method itself does not return after reporting, so one
        // call can report several missing options.
        if (has_UseXQ) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseXQ"));
        }
        if (has_UseCO) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseCO"));
        }
        if (has_UseMI) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseMI"));
        }
        // i and len serve only the loop further down; len is taken once, and a null list gives 0
        // so the loop does nothing.
        int i = 0;
        int len = ((_IndexField == null) ? 0 : _IndexField.size());
        if (has_MaxLength) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MaxLength"));
        }
        if (has_UseIG) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseIG"));
        }
        if (has_MiDfCutCount) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MiDfCutCount"));
        }
        // The loop stops when i reaches len, so i has to grow by exactly one per item on both
        // branches.
        while (i != len) {
            // An item that implements Element is handed to childAsBody alone; any other item gets
            // a wrapping indexField element built here.
            if (_IndexField.get(i) instanceof Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexField.get(i++)), "IndexField");
            } else {
                // A wrapped item is written in the same order this class uses for itself: start
                // tag, the child's namespace URIs, end of namespace declarations, its attributes,
                // end of attributes, its body, end tag.
                context.startElement("", "indexField");
                // idx reads the current item twice without moving i; only the childAsBody call
                // advances i. Example with two non-Element items: item 0 is read three times and i
                // becomes 1, then item 1 the same way and i becomes 2, which equals len.
                int idx = i;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexField.get(idx++)), "IndexField");
                context.endNamespaceDecls();
                idx = i;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexField.get(idx++)), "IndexField");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexField.get(i++)), "IndexField");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's attributes after the same missing checks as serializeBody; delim and
     * extractor appear only when non-null, every other attribute is always written.
     */
    public void serializeAttributes(XMLSerializer context)
            throws SAXException {
        if (has_UseXQ) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseXQ"));
        }
        if (has_UseCO) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseCO"));
        }
        if (has_UseMI) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseMI"));
        }
        int i = 0;
        int len = ((_IndexField == null) ? 0 : _IndexField.size());
        if (has_MaxLength) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MaxLength"));
        }
        if (has_UseIG) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseIG"));
        }
        if (has_MiDfCutCount) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MiDfCutCount"));
        }
        // A null delim means the default, so no attribute is written and a later unmarshal leaves
        // the field null again.
        if (_Delim != null) {
            context.startAttribute("", "delim");
            try {
                context.text(_Delim, "Delim");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Written without a null check, unlike delim and extractor.
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Same rule as delim: a null extractor is left out, so getExtractor keeps returning
        // "white_space" after a round trip.
        if (_Extractor != null) {
            context.startAttribute("", "extractor");
            try {
                context.text(_Extractor, "Extractor");
            } catch (Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "id");
        try {
            context.text(_Id, "Id");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The int is printed even when has_MaxLength is false, so an unset value comes out as "0"
        // after the missing report above.
        context.startAttribute("", "maxLength");
        try {
            context.text(((DatatypeConverter.printInt(_MaxLength))), "MaxLength");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Like maxLength, an unset count is written as "0".
        context.startAttribute("", "miDfCutCount");
        try {
            context.text(((DatatypeConverter.printInt(_MiDfCutCount))), "MiDfCutCount");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Booleans are printed through DatatypeConverter.printBoolean; an unset option is written
        // as false after its missing report.
        context.startAttribute("", "useCO");
        try {
            context.text(((DatatypeConverter.printBoolean(_UseCO))), "UseCO");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useIG");
        try {
            context.text(((DatatypeConverter.printBoolean(_UseIG))), "UseIG");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useMI");
        try {
            context.text(((DatatypeConverter.printBoolean(_UseMI))), "UseMI");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "useXQ");
        try {
            context.text(((DatatypeConverter.printBoolean(_UseXQ))), "UseXQ");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Element items are asked for attributes here; non-Element items are skipped, because
        // serializeBody writes their attributes inside their own indexField wrapper.
        while (i != len) {
            if (_IndexField.get(i) instanceof Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexField.get(i++)), "IndexField");
            } else {
                i += 1;
            }
        }
    }

    /**
     * Namespace pass: repeats the missing checks, then lets only Element items declare their URIs;
     * non-Element items declare theirs inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
            throws SAXException {
        if (has_UseXQ) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseXQ"));
        }
        if (has_UseCO) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseCO"));
        }
        if (has_UseMI) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseMI"));
        }
        int i = 0;
        int len = ((_IndexField == null) ? 0 : _IndexField.size());
        if (has_MaxLength) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MaxLength"));
        }
        if (has_UseIG) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "UseIG"));
        }
        if (has_MiDfCutCount) {
        } else {
            context.reportError(Util.createMissingObjectError(this, "MiDfCutCount"));
        }
        // As in serializeAttributes, the else branch only advances i so the loop still reaches
        // len.
        while (i != len) {
            if (_IndexField.get(i) instanceof Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexField.get(i++)), "IndexField");
            } else {
                i += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        // Gives the same class as PRIMARY_INTERFACE_CLASS.
        return (IndexSettingType.class);
    }

    /**
     * Builds the grammar once, on first use, and caches it in the static field; each call returns
     * a new REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States follow this pattern: 0, 3, 6 up to 27 wait for the attributes delim, description,
     * extractor, id, maxLength, miDfCutCount, useCO, useIG, useMI and useXQ in that order; the
     * next state expects that attribute's text and the one after expects its end; 30 means all
     * attributes are read, 31 and 32 handle an indexField given by attributes, and 33 collects
     * indexField children.
     */
    public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------------");
        }

        /**
         * Runs the normal constructor first, then overrides the state so parsing can resume in the
         * middle of the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Exposes the enclosing object, which is the one the parse fills.
         */
        public Object owner() {
            return IndexSettingTypeImpl.this;
        }

        /**
         * When a child element starts, the states up to 27 first pull this element's remaining
         * attributes from the context by name, parse them and move on; only then does state 30 or
         * 33 look at the element itself.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException {
            int attIdx;
            do {
                switch (state) {
                    // delim is optional: found or not, the handler moves on to description.
                    case  0 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // description is required: without it the loop breaks and the event goes to
                    // the superclass handler.
                    case  3 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    // extractor is optional like delim. Example: with description and id present
                    // but no extractor, states go 3, 6, 9 and 12 in one call.
                    case  6 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    // The states from id through useXQ are required; a missing one breaks out to
                    // the superclass handler.
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "miDfCutCount");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "useCO");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "useIG");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            continue;
                        }
                        break;
                    case  24 :
                        attIdx = context.getAttribute("", "useMI");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 27;
                            continue;
                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useXQ");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 30;
                            continue;
                        }
                        break;
                    // An indexField element in the empty namespace starts an IndexFieldImpl child
                    // handler whose return state is 33, and the new object is appended to the list
                    // at once.
                    case  30 :
                        // The == tests compare references, so they match only when the context
                        // passes the same String instances as these literals, such as interned
                        // names.
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement((IndexFieldImpl.class), 33, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if (("indexField" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 31;
                                return;
                            }
                            // Any other element means there are no index fields; state 33 then
                            // hands the element back to the parent.
                            state = 33;
                            continue;
                        }
                    // Reached after attributes of an indexField were pushed; when they contain id,
                    // the attribute is consumed and the element event is re-sent to whichever
                    // handler is now current.
                    case  31 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    // Each further indexField is appended as another child; the first element with
                    // another name returns control to the parent handler.
                    case  33 :
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            _getIndexField().add(((IndexFieldImpl) spawnChildFromEnterElement((IndexFieldImpl.class), 33, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if (("indexField" == ___local) && ("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 31;
                                return;
                            }
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the text as given; no whitespace handling is applied to description.
         */
        private void eatText1(String value)
                throws SAXException {
            try {
                _Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " true " reads as true. has_UseXQ is set after
         * the parse, so an exception from parsing leaves the flag false and goes to
         * handleParseConversionException.
         */
        private void eatText2(String value)
                throws SAXException {
            try {
                _UseXQ = (DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseXQ = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Example: "  50 " collapses to "50" and sets _MaxLength to 50 with has_MaxLength true; a
         * parse exception leaves both fields unchanged.
         */
        private void eatText3(String value)
                throws SAXException {
            try {
                _MaxLength = (DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value)));
                has_MaxLength = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse pattern as eatText2, for useIG.
         */
        private void eatText4(String value)
                throws SAXException {
            try {
                _UseIG = (DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseIG = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse pattern as eatText3, for miDfCutCount.
         */
        private void eatText5(String value)
                throws SAXException {
            try {
                _MiDfCutCount = (DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value)));
                has_MiDfCutCount = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id text as given, without collapsing whitespace.
         */
        private void eatText6(String value)
                throws SAXException {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the extractor text as given; an empty value is kept as empty, not mapped to
         * "white_space".
         */
        private void eatText7(String value)
                throws SAXException {
            try {
                _Extractor = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse pattern as eatText2, for useCO.
         */
        private void eatText8(String value)
                throws SAXException {
            try {
                _UseCO = (DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseCO = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same collapse-then-parse pattern as eatText2, for useMI.
         */
        private void eatText9(String value)
                throws SAXException {
            try {
                _UseMI = (DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value)));
                has_UseMI = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the delim text without collapsing, so a delimiter made of whitespace survives.
         */
        private void eatText10(String value)
                throws SAXException {
            try {
                _Delim = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag also drains any attributes still waiting in the context, which covers an
         * element with no children; afterwards state 30 moves to 33.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "miDfCutCount");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "useCO");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "useIG");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            continue;
                        }
                        break;
                    case  24 :
                        attIdx = context.getAttribute("", "useMI");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 27;
                            continue;
                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useXQ");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 30;
                            continue;
                        }
                        break;
                    case  30 :
                        state = 33;
                        continue;
                    // End of an indexField whose child was spawned from its id attribute: the
                    // attributes pushed in enterElement are popped before the handler returns to
                    // 33.
                    case  32 :
                        if (("indexField" == ___local) && ("" == ___uri)) {
                            context.popAttributes();
                            state = 33;
                            return;
                        }
                        break;
                    // Passes the end event to the current handler after consuming the pending id
                    // attribute, mirroring enterElement's state 31.
                    case  31 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    // In state 33 the end tag closes this element, so the parent handler takes
                    // over again.
                    case  33 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as events rather than from the context: a matching name
         * moves to the state that expects its text, and an optional delim or extractor that does
         * not match is skipped.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            do {
                switch (state) {
                    case 0:
                        if (("delim" == ___local) && ("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("description" == ___local) && ("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        break;
                    case  6 :
                        if (("extractor" == ___local) && ("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        break;
                    case  12 :
                        if (("maxLength" == ___local) && ("" == ___uri)) {
                            state = 13;
                            return;
                        }
                        break;
                    case  15 :
                        if (("miDfCutCount" == ___local) && ("" == ___uri)) {
                            state = 16;
                            return;
                        }
                        break;
                    case  18 :
                        if (("useCO" == ___local) && ("" == ___uri)) {
                            state = 19;
                            return;
                        }
                        break;
                    case  21 :
                        if (("useIG" == ___local) && ("" == ___uri)) {
                            state = 22;
                            return;
                        }
                        break;
                    case  24 :
                        if (("useMI" == ___local) && ("" == ___uri)) {
                            state = 25;
                            return;
                        }
                        break;
                    case  27 :
                        if (("useXQ" == ___local) && ("" == ___uri)) {
                            state = 28;
                            return;
                        }
                        break;
                    // No attribute belongs to this element after useXQ, so the event moves on to
                    // state 33.
                    case  30 :
                        state = 33;
                        continue;
                    // An id attribute here starts an IndexFieldTypeImpl child returning to state
                    // 32, so the list can hold IndexFieldImpl and IndexFieldTypeImpl objects;
                    // serializeBody's Element test decides which ones get a wrapper.
                    case  31 :
                        if (("id" == ___local) && ("" == ___uri)) {
                            _getIndexField().add(((IndexFieldTypeImpl) spawnChildFromEnterAttribute((IndexFieldTypeImpl.class), 32, ___uri, ___local, ___qname)));
                            return;
                        }
                        break;
                    // In state 33 the attribute is not this element's, so it goes back to the
                    // parent.
                    case  33 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8 up to 29 finish an attribute when its matching end arrives and move to
         * the next attribute's state; the other states drain the context as in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "delim");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText10(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // Ends delim only if the closing name matches; otherwise the event falls to
                    // the superclass.
                    case  2 :
                        if (("delim" == ___local) && ("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 5:
                        if (("description" == ___local) && ("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "extractor");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 8:
                        if (("extractor" == ___local) && ("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case 11:
                        if (("id" == ___local) && ("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "maxLength");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case 14:
                        if (("maxLength" == ___local) && ("" == ___uri)) {
                            state = 15;
                            return;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "miDfCutCount");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case 17:
                        if (("miDfCutCount" == ___local) && ("" == ___uri)) {
                            state = 18;
                            return;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "useCO");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText8(v);
                            state = 21;
                            continue;
                        }
                        break;
                    case 20:
                        if (("useCO" == ___local) && ("" == ___uri)) {
                            state = 21;
                            return;
                        }
                        break;
                    case  21 :
                        attIdx = context.getAttribute("", "useIG");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 24;
                            continue;
                        }
                        break;
                    case 23:
                        if (("useIG" == ___local) && ("" == ___uri)) {
                            state = 24;
                            return;
                        }
                        break;
                    case  24 :
                        attIdx = context.getAttribute("", "useMI");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText9(v);
                            state = 27;
                            continue;
                        }
                        break;
                    case 26:
                        if (("useMI" == ___local) && ("" == ___uri)) {
                            state = 27;
                            return;
                        }
                        break;
                    case  27 :
                        attIdx = context.getAttribute("", "useXQ");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 30;
                            continue;
                        }
                        break;
                    case 29:
                        if (("useXQ" == ___local) && ("" == ___uri)) {
                            state = 30;
                            return;
                        }
                        break;
                    // All attributes are done; the event is handled in state 33.
                    case  30 :
                        state = 33;
                        continue;
                    case  31 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  33 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 1, 4, 7 up to 28 take the text as the current attribute's value. Example:
         * enterAttribute maxLength in state 12 gives 13, text " 50 " runs eatText3 and gives 14,
         * and leaveAttribute maxLength gives 15.
         */
        public void handleText(String value)
                throws SAXException {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "delim");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText10(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case 1:
                            eatText10(value);
                            state = 2;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue;
                            }
                            break;
                        case 4:
                            eatText1(value);
                            state = 5;
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "extractor");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case 7:
                            eatText7(value);
                            state = 8;
                            return;
                        case  9 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 12;
                                continue;
                            }
                            break;
                        case 10:
                            eatText6(value);
                            state = 11;
                            return;
                        case  12 :
                            attIdx = context.getAttribute("", "maxLength");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 15;
                                continue;
                            }
                            break;
                        case 13:
                            eatText3(value);
                            state = 14;
                            return;
                        case  15 :
                            attIdx = context.getAttribute("", "miDfCutCount");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 18;
                                continue;
                            }
                            break;
                        case 16:
                            eatText5(value);
                            state = 17;
                            return;
                        case  18 :
                            attIdx = context.getAttribute("", "useCO");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText8(v);
                                state = 21;
                                continue;
                            }
                            break;
                        case 19:
                            eatText8(value);
                            state = 20;
                            return;
                        case  21 :
                            attIdx = context.getAttribute("", "useIG");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 24;
                                continue;
                            }
                            break;
                        case 22:
                            eatText4(value);
                            state = 23;
                            return;
                        case  24 :
                            attIdx = context.getAttribute("", "useMI");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText9(v);
                                state = 27;
                                continue;
                            }
                            break;
                        case 25:
                            eatText9(value);
                            state = 26;
                            return;
                        case  27 :
                            attIdx = context.getAttribute("", "useXQ");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 30;
                                continue;
                            }
                            break;
                        case 28:
                            eatText2(value);
                            state = 29;
                            return;
                        case  30 :
                            state = 33;
                            continue;
                        // Passes the text to the current handler once the pending id attribute is
                        // consumed.
                        case  31 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        // Text in state 33 is not this object's, so it goes to the parent.
                        case  33 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException from any state is turned into an unexpected-text report that
                // carries the offending value.
                handleUnexpectedTextException(value, e);
            }
        }
    }

}
