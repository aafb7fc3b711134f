/*
 * Converts a log-setting XML element to Java objects and back for the JAXB runtime. It holds five
 * child setting objects and an optional integer dataRetentionPeriod attribute. A separate flag
 * records whether the attribute was set, and the getter returns -31 when it was not. Serialization
 * writes the children in the fixed order query, index, server, error, job, and writes the
 * attribute only when the flag is true. The inner Unmarshaller is a state machine driven by
 * enter/leave element, enter/leave attribute and text events. It reads the attribute first, then
 * passes through states 3, 4, 7, 10 and 11 as each child is handed to a spawned child handler, and
 * at state 12 returns every further event to the parent.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.ErrorLogSettingType;
import com.seldatix.ir.common.setting.log.IndexLogSettingType;
import com.seldatix.ir.common.setting.log.JobLogSettingType;
import com.seldatix.ir.common.setting.log.LogSettingType;
import com.seldatix.ir.common.setting.log.QueryLogSettingType;
import com.seldatix.ir.common.setting.log.ServerLogSettingType;
import com.seldatix.ir.common.setting.log.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.log.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.log.impl.runtime.UnmarshallingContext;
import com.seldatix.ir.common.setting.log.impl.runtime.UnmarshallingEventHandler;
import com.seldatix.ir.common.setting.log.impl.runtime.Util;
import com.seldatix.ir.common.setting.log.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.log.impl.runtime.XMLSerializable;
import com.seldatix.ir.common.setting.log.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Java content class for LogSettingType complex type.
 * <p>Holds the queryLogSetting, indexLogSetting, serverLogSetting, errorLogSetting and
 * jobLogSetting elements in that order, and the optional dataRetentionPeriod attribute
 * (default -31).
 */
public class LogSettingTypeImpl
    implements LogSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Like the other four child fields, this holds whichever class the unmarshaller created: the
     * plain ...Impl class from the direct element path or the ...TypeImpl class from the wrapper
     * path. serializeBody picks its output form by testing the object for Element, not by which
     * field it is in.
     */
    protected JobLogSettingType _JobLogSetting;
    /**
     * True once dataRetentionPeriod holds a real value. An int field cannot be null, so without
     * this flag an unset attribute and an explicit 0 would look the same. The flag controls both
     * the -31 fallback in the getter and whether serializeAttributes writes the attribute at all.
     */
    protected boolean has_DataRetentionPeriod;
    /**
     * 로그의 데이터를 보유할 기간을 말한다.
     * 
     */
    protected int _DataRetentionPeriod;
    protected IndexLogSettingType _IndexLogSetting;
    protected QueryLogSettingType _QueryLogSetting;
    protected ErrorLogSettingType _ErrorLogSetting;
    protected ServerLogSettingType _ServerLogSetting;
    public final static Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);

    public JobLogSettingType getJobLogSetting() {
        return _JobLogSetting;
    }

    /**
     * Sets the value of the JobLogSetting property.
     * 
     */
    public void setJobLogSetting(JobLogSettingType value) {
        _JobLogSetting = value;
    }

    /**
     * 로그의 데이터를 보유할 기간을 말한다.
     * 
     */
    public int getDataRetentionPeriod() {
        // Falls back to the default when no value was set or parsed, converting the literal
        // through DatatypeConverter on every call. An object read from XML without the attribute
        // reports -31. So does one whose attribute failed to parse in eatText1, because the flag
        // then stays false.
        if (!has_DataRetentionPeriod) {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("-31"));
        } else {
            return _DataRetentionPeriod;
        }
    }

    /**
     * Sets the value of the DataRetentionPeriod property.
     * 
     */
    public void setDataRetentionPeriod(int value) {
        // Setting any value also sets the flag, so serializeAttributes writes the attribute from
        // then on. An explicit -31 is therefore written out, while the default -31 is not.
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    public IndexLogSettingType getIndexLogSetting() {
        return _IndexLogSetting;
    }

    /**
     * Sets the value of the IndexLogSetting property.
     * 
     */
    public void setIndexLogSetting(IndexLogSettingType value) {
        _IndexLogSetting = value;
    }

    public QueryLogSettingType getQueryLogSetting() {
        return _QueryLogSetting;
    }

    /**
     * Sets the value of the QueryLogSetting property.
     * 
     */
    public void setQueryLogSetting(QueryLogSettingType value) {
        _QueryLogSetting = value;
    }

    public ErrorLogSettingType getErrorLogSetting() {
        return _ErrorLogSetting;
    }

    /**
     * Sets the value of the ErrorLogSetting property.
     * 
     */
    public void setErrorLogSetting(ErrorLogSettingType value) {
        _ErrorLogSetting = value;
    }

    public ServerLogSettingType getServerLogSetting() {
        return _ServerLogSetting;
    }

    /**
     * Sets the value of the ServerLogSetting property.
     * 
     */
    public void setServerLogSetting(ServerLogSettingType value) {
        _ServerLogSetting = value;
    }

    /**
     * Each call returns a new handler tied to this object; the values it parses are written
     * straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new LogSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the five children in the order that the unmarshaller's states 3, 4, 7, 10 and 11
     * accept them. Reordering these blocks would produce XML whose first out-of-place child the
     * handler passes to the base class instead of matching it.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // For an Element child only the body phase is requested here and no wrapper tag is
        // written. Its URI and attribute phases run from this object's serializeURIs and
        // serializeAttributes instead.
        if (_QueryLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
        } else {
            // Otherwise the child is wrapped in a queryLogSetting tag with no namespace. The calls
            // follow the serializer's phase order: start tag, namespace URIs, end of namespace
            // declarations, attributes, end of attributes, body, end tag. The same sequence
            // repeats below for the index, server, error and job children.
            context.startElement("", "queryLogSetting");
            context.childAsURIs(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endElement();
        }
        if (_IndexLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
        } else {
            context.startElement("", "indexLogSetting");
            context.childAsURIs(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
            context.endElement();
        }
        if (_ServerLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
        } else {
            context.startElement("", "serverLogSetting");
            context.childAsURIs(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
            context.endElement();
        }
        if (_ErrorLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
        } else {
            context.startElement("", "errorLogSetting");
            context.childAsURIs(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
            context.endElement();
        }
        if (_JobLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _JobLogSetting), "JobLogSetting");
        } else {
            context.startElement("", "jobLogSetting");
            context.childAsURIs(((JAXBObject) _JobLogSetting), "JobLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _JobLogSetting), "JobLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _JobLogSetting), "JobLogSetting");
            context.endElement();
        }
    }

    /**
     * Emits this element's own attribute and then the attributes of any Element children, matching
     * the Element branch of serializeBody, which only requests their bodies.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Only an explicit value is written; with the flag false nothing is emitted, and a reader
        // gets -31 back from the getter anyway. For example, after setDataRetentionPeriod(30) this
        // writes dataRetentionPeriod="30".
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // A conversion failure goes to Util.handlePrintConversionException instead of
                // propagating from here. If that handler returns normally, endAttribute still
                // closes the attribute.
                context.text(DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_QueryLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
        }
        if (_IndexLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
        }
        if (_ServerLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
        }
        if (_ErrorLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
        }
        if (_JobLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _JobLogSetting), "JobLogSetting");
        }
    }

    /**
     * Mirrors serializeAttributes for namespace declarations: only Element children contribute
     * here. Non-Element children have their URIs requested inside their wrapper tag in
     * serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_QueryLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
        }
        if (_IndexLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _IndexLogSetting), "IndexLogSetting");
        }
        if (_ServerLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _ServerLogSetting), "ServerLogSetting");
        }
        if (_ErrorLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _ErrorLogSetting), "ErrorLogSetting");
        }
        if (_JobLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _JobLogSetting), "JobLogSetting");
        }
    }

    /**
     * Returns LogSettingType.class, the interface this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.LogSettingType.class);
    }

    /**
     * Deserializes the grammar only on the first call and caches it in the static schemaFragment
     * shared by all instances. Every call still returns a new REDocumentDeclaration around that
     * one grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize
                ((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Filled lazily by createRawValidator; null until the first call.
     */
    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.log.LogSettingType.class);
    }

    /**
     * The state numbers mean the following. 0 reads dataRetentionPeriod from the context's
     * attributes. 1 and 2 read it from attribute and text events. 3, 4, 7, 10 and 11 wait for the
     * query, index, server, error and job children. 5, 8, 13, 15 and 17 are inside a wrapper whose
     * attributes were pushed. 6, 9, 14, 16 and 18 wait for that wrapper's end tag. 12 means this
     * element is finished.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Runs the public constructor first and then overwrites state, so the handler resumes at
         * startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The outer object is the one this handler fills with parsed values.
         */
        public Object owner() {
            return LogSettingTypeImpl.this;
        }

        /**
         * Dispatches each start tag on state. A case that changes state and uses continue outer
         * re-examines the same event in the new state. A case that breaks out of the switch passes
         * the event to the base class. Names are compared with ==, so they match only when the uri
         * and local strings are the very instances of these literals, as interned strings are.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // State 0 is left on the first event of any kind. The root's
                    // dataRetentionPeriod is looked up among the attributes held by the context,
                    // parsed if present, and the event is retried in state 3. Example: with
                    // dataRetentionPeriod=" 30 ", the first child start tag sets the field to 30
                    // and the flag to true before queryLogSetting is matched.
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            final String term = context.eatAttribute(attIdx);
                            eatText1(term);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            // The spawned child handler takes over from this tag. 4 is the state
                            // this handler resumes in once that child is done, which is where
                            // indexLogSetting is expected.
                            _QueryLogSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        break;
                    // Inside a pushed queryLogSetting wrapper, a pending dataRetentionPeriod
                    // attribute is consumed first. The same start tag is then delivered again to
                    // whichever handler is current at that point.
                    case  17 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Without a pending attribute, queryLogKeywordSetting starts a
                        // QueryLogSettingTypeImpl child that resumes this handler at 18, where the
                        // wrapper's end tag is awaited.
                        if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                            _QueryLogSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl.class), 18, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                            _QueryLogSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl.class), 18, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    // The index child follows the query child; finishing it resumes at 7, where
                    // the server child is expected.
                    case  4 :
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl.class), 7, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        break;
                    // Inside a pushed indexLogSetting wrapper, once pending attributes are
                    // consumed, any start tag begins an IndexLogSettingTypeImpl child. That child
                    // resumes this handler at 6, where the wrapper's end tag pops the attributes.
                    case  5 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, ___uri, ___local, ___qname, __atts));
                        return ;
                    // The server child; finishing it resumes at 10 for the error child.
                    case  7 :
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl.class), 10, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 8;
                            return ;
                        }
                        break;
                    // The server wrapper may carry dataRetentionPeriod, uploadPeriod and use. They
                    // are checked in that order, and each pass consumes one and re-delivers the
                    // event to the current handler. Only when none is pending is a
                    // ServerLogSettingTypeImpl child created, resuming at 9.
                    case  8 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname, __atts));
                        return ;
                    // The error child; finishing it resumes at 11 for the job child.
                    case  10 :
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl.class), 11, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        break;
                    // Same pattern as case 5 for the error wrapper, creating an
                    // ErrorLogSettingTypeImpl that resumes at 16.
                    case  15 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, ___uri, ___local, ___qname, __atts));
                        return ;
                    // The job child is the last one; finishing it resumes at 12, which ends this
                    // handler's part of the document.
                    case  11 :
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl.class), 12, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        break;
                    // Same pattern as case 5 for the job wrapper, creating a JobLogSettingTypeImpl
                    // that resumes at 14.
                    case  13 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, ___uri, ___local, ___qname, __atts));
                        return ;
                    // All five children are done, so a further start tag belongs to the enclosing
                    // element and is handed back to the parent handler with the event.
                    case  12 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only through break: the tag fits no case for the current state, so the
                // base class gets it, and the loop then exits.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Collapses whitespace as XML Schema does for integers, then parses: " 30 " becomes 30 and
         * sets the flag. A value that does not parse, such as "abc", goes to
         * handleParseConversionException. In that case the exception comes before either
         * assignment, so the field and flag keep their earlier contents.
         */
        private void eatText1(final java.lang.String value)
            throws SAXException
        {
            try {
                _DataRetentionPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_DataRetentionPeriod = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Mirrors enterElement for end tags. The wrapper-closing states 6, 9, 14, 16 and 18 pop
         * the attributes that were pushed when that wrapper opened, then move to the next child's
         * state.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // An end tag arriving in state 0 still reads the attribute before moving to 3.
                    // State 3 has no case here, so the retried end tag then goes to the base
                    // class.
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            final String term = context.eatAttribute(attIdx);
                            eatText1(term);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  12 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // Closing indexLogSetting pops its pushed attributes and moves on to the
                    // server child at 7.
                    case  6 :
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break;
                    // An end tag arriving right after the index wrapper opened, with no content,
                    // still creates the IndexLogSettingTypeImpl child from that end tag, resuming
                    // at 6.
                    case  5 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    // Closing serverLogSetting pops its attributes and moves to the error child at
                    // 10.
                    case  9 :
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        }
                        break;
                    // Same three attribute checks as in enterElement; with none pending, the end
                    // tag itself creates the ServerLogSettingTypeImpl child, resuming at 9.
                    case  8 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                        return ;
                    // Closing errorLogSetting pops its attributes and moves to the job child at
                    // 11.
                    case  16 :
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    // Closing jobLogSetting pops its attributes and moves to the final state 12.
                    case  14 :
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    case  13 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    // Closing queryLogSetting pops its attributes and moves to the index child at
                    // 4.
                    case  18 :
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    // Unlike states 5, 8, 13 and 15, state 17 creates no child on an end tag.
                    // Without a pending attribute the event falls through to the base class.
                    case  17 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attribute start events. Only state 0 takes one for this object, moving to 1 so
         * that the next text event carries the value. The wrapper states pass the event to a newly
         * spawned TypeImpl child.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Any other attribute name moves to 3 and is retried there. State 3 has no
                        // attribute case, so it then goes to the base class.
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  12 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Any attribute event inside the index wrapper, whatever its name, starts the
                    // IndexLogSettingTypeImpl child from that event, resuming at 6.
                    case  5 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                            return ;
                        }
                        _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    // In the server wrapper every attribute event, named or not, starts the
                    // ServerLogSettingTypeImpl child, resuming at 9.
                    case  8 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                            return ;
                        }
                        if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                            _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                            return ;
                        }
                        if (("use" == ___local)&&("" == ___uri)) {
                            _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                            return ;
                        }
                        _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                        return ;
                    // Error wrapper counterpart, resuming at 16 after the child.
                    case  15 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    // Job wrapper counterpart, resuming at 14 after the child.
                    case  13 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    // Only dataRetentionPeriod starts the QueryLogSettingTypeImpl child here; any
                    // other attribute goes to the base class.
                    case  17 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            _QueryLogSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl.class), 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Completes the attribute-event path: after the value text has moved the state to 2, the
         * matching attribute end returns to 3. The wrapper states consume pending attributes or
         * spawn their child as in the other handlers.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            final String term = context.eatAttribute(attIdx);
                            eatText1(term);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  12 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // Only the end of dataRetentionPeriod is accepted here; any other attribute
                    // end goes to the base class.
                    case  2 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, ___uri, ___local, ___qname));
                        return ;
                    case  8 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "uploadPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, ___uri, ___local, ___qname));
                        return ;
                    case  15 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, ___uri, ___local, ___qname));
                        return ;
                    case  13 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, ___uri, ___local, ___qname));
                        return ;
                    case  17 :
                        attIdx = context.getAttribute("", "dataRetentionPeriod");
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
         * Text events carry the attribute value in state 1 and otherwise follow the same pattern
         * as the element handlers. A RuntimeException thrown while handling goes to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(final java.lang.String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            // attIdx is declared inside this case, but the whole switch body is
                            // one scope in Java, so the later cases assign and reuse it. Wrapping
                            // this case in its own braces would stop them compiling.
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                final String term = context.eatAttribute(attIdx);
                                eatText1(term);
                                state = 3;
                                continue;
                            }
                            // The plain continue restarts the while loop; in state 3 the retried
                            // text hits default and is dropped.
                            state = 3;
                            continue;
                        // The value between the attribute start and end events; after parsing,
                        // state 2 waits for the attribute end.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        // Text after the job child belongs to the enclosing element and is
                        // returned to the parent handler.
                        case  12 :
                            revertToParentFromText(value);
                            return ;
                        case  5 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _IndexLogSetting = ((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl.class), 6, value));
                            return ;
                        // Up to three wrapper attributes are checked one per event, as in
                        // enterElement, before a ServerLogSettingTypeImpl child is created from
                        // the text.
                        case  8 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "uploadPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _ServerLogSetting = ((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl.class), 9, value));
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _ErrorLogSetting = ((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl.class), 16, value));
                            return ;
                        case  13 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _JobLogSetting = ((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl.class), 14, value));
                            return ;
                        case  17 :
                            attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // With no pending attribute, text inside the query wrapper is ignored.
                            return ;
                        // Text in any state without a case, such as whitespace between child
                        // elements in states 3, 4, 7, 10 or 11, is dropped without error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
