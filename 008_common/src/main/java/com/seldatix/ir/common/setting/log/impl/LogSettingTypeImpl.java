/*
 * Holds a log configuration of eight child setting objects plus an optional integer retention
 * period, and converts it to and from XML through the JAXB 1.0 runtime. The getters and setters
 * share their fields with the nested Unmarshaller. That Unmarshaller is a state machine driven by
 * SAX-style events. It reads the dataRetentionPeriod attribute first, then expects the children in
 * a fixed order: query, index, server, error, job, notice, feedback, keyword frequency. It hands
 * each child to a spawned handler and resumes at the next state when that child returns. The
 * serialize methods emit the children in the same order. The has_DataRetentionPeriod flag decides
 * whether the attribute is written at all.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.ErrorLogSettingType;
import com.seldatix.ir.common.setting.log.FeedbackSettingType;
import com.seldatix.ir.common.setting.log.IndexLogSettingType;
import com.seldatix.ir.common.setting.log.JobLogSettingType;
import com.seldatix.ir.common.setting.log.KeywordFreqLogSettingType;
import com.seldatix.ir.common.setting.log.LogSettingType;
import com.seldatix.ir.common.setting.log.NoticeLogSettingType;
import com.seldatix.ir.common.setting.log.QueryLogSettingType;
import com.seldatix.ir.common.setting.log.ServerLogSettingType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The getters and setters serve the LogSettingType interface. The other interfaces let the JAXB
 * runtime create an unmarshalling handler, write the object out, and obtain a validator for it.
 */
public class LogSettingTypeImpl implements LogSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The eight child fields start as null. Each is filled either by its setter or by the
     * Unmarshaller when the matching child element is read.
     */
    protected NoticeLogSettingType _NoticeLogSetting;
    /**
     * Records whether a retention period was supplied. It becomes true through the setter or when
     * a parsed attribute succeeds in eatText1. Nothing in this class sets it back to false.
     */
    protected boolean has_DataRetentionPeriod;
    /**
     * Meaningful only while has_DataRetentionPeriod is true; otherwise the getter ignores it and
     * returns its default.
     */
    protected int _DataRetentionPeriod;
    protected KeywordFreqLogSettingType _KeywordFreqLogSetting;
    protected ErrorLogSettingType _ErrorLogSetting;
    protected ServerLogSettingType _ServerLogSetting;
    protected IndexLogSettingType _IndexLogSetting;
    protected FeedbackSettingType _FeedbackSetting;
    protected QueryLogSettingType _QueryLogSetting;
    protected JobLogSettingType _JobLogSetting;
    /**
     * Assigned once in the static block below to the JAXBVersion class of this package. It is
     * final, so the static block is its only assignment.
     */
    public final static Class version;

    /**
     * Cached in a static field, so every instance shares the first grammar built by
     * createRawValidator.
     */
    private static Grammar schemaFragment;
	/**
	 * Each of these Class fields is filled lazily with Class.forName the first time a branch needs
	 * it, and is reused afterwards.
	 */
	static Class jaxbVersionClass;
	static Class errorLogSettingTypeImplClass;
	static Class jobLogSettingTypeImplClass;
	static Class keywordFreqLogSettingImplClass;
	static Class feedbackSettingTypeImplClass;
	static Class queryLogSettingTypeImplClass;
	static Class jobLogSettingImplClass;
	static Class noticeLogSettingTypeImplClass;
	static Class serverLogSettingTypeImplClass;
	static Class indexLogSettingTypeImplClass;
	static Class noticeLogSettingImplClass;
	static Class errorLogSettingImplClass;
	static Class serverLogSettingImplClass;
	static Class indexLogSettingImplClass;
	static Class queryLogSettingImplClass;
	static Class feedbackSettingImplClass;
	static Class keywordFreqLogSettingTypeImplClass;
	static Class logSettingTypeClass;

    static {
    		// Runs during class initialization. If the JAXBVersion class cannot be found, the
    		// ClassNotFoundException is rethrown as NoClassDefFoundError, so loading
    		// LogSettingTypeImpl itself fails.
    		if( jaxbVersionClass==null )
    			try { 
    				jaxbVersionClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JAXBVersion"); 
    			} catch( ClassNotFoundException e ) {
    				throw new NoClassDefFoundError( e.getMessage() );
    			}
    		version = jaxbVersionClass;
    }

		/**
		 * Resolves the LogSettingType interface by name on first call, caches it in
		 * logSettingTypeClass, and returns the cached object on later calls. A missing interface
		 * surfaces as NoClassDefFoundError rather than a checked exception.
		 */
		private final static Class PRIMARY_INTERFACE_CLASS() {
			if( logSettingTypeClass==null )
				try {
					logSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.log.LogSettingType");
				} catch( ClassNotFoundException e ) {
					throw new NoClassDefFoundError( e.getMessage() );
				}
			return logSettingTypeClass;
		}


    public NoticeLogSettingType getNoticeLogSetting() {
        return _NoticeLogSetting;
    }

    public void setNoticeLogSetting(NoticeLogSettingType value) {
        _NoticeLogSetting = value;
    }

    /**
     * When no period has been set or parsed, returns the default. That default comes from parsing
     * the literal "-31" through DatatypeConverter, which yields -31. For example, a new object
     * returns -31. After setDataRetentionPeriod(90) it returns 90.
     */
    public int getDataRetentionPeriod() {
        if (!(has_DataRetentionPeriod)) {
            return DatatypeConverter.parseInt(DatatypeConverterImpl.installHook("-31"));
        }
        return _DataRetentionPeriod;
    }

    /**
     * Storing the value also raises the flag. From then on serializeAttributes writes the
     * attribute, even if the value equals the default.
     */
    public void setDataRetentionPeriod(int value) {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }

    public KeywordFreqLogSettingType getKeywordFreqLogSetting() {
        return _KeywordFreqLogSetting;
    }

    public void setKeywordFreqLogSetting(KeywordFreqLogSettingType value) {
        _KeywordFreqLogSetting = value;
    }

    public ErrorLogSettingType getErrorLogSetting() {
        return _ErrorLogSetting;
    }

    public void setErrorLogSetting(ErrorLogSettingType value) {
        _ErrorLogSetting = value;
    }

    public ServerLogSettingType getServerLogSetting() {
        return _ServerLogSetting;
    }

    public void setServerLogSetting(ServerLogSettingType value) {
        _ServerLogSetting = value;
    }

    public IndexLogSettingType getIndexLogSetting() {
        return _IndexLogSetting;
    }

    public void setIndexLogSetting(IndexLogSettingType value) {
        _IndexLogSetting = value;
    }

    public FeedbackSettingType getFeedbackSetting() {
        return _FeedbackSetting;
    }

    public void setFeedbackSetting(FeedbackSettingType value) {
        _FeedbackSetting = value;
    }

    public QueryLogSettingType getQueryLogSetting() {
        return _QueryLogSetting;
    }

    public void setQueryLogSetting(QueryLogSettingType value) {
        _QueryLogSetting = value;
    }

    public JobLogSettingType getJobLogSetting() {
        return _JobLogSetting;
    }

    public void setJobLogSetting(JobLogSettingType value) {
        _JobLogSetting = value;
    }

    /**
     * Each call returns a new handler that writes parsed data directly into this instance's
     * fields, not into a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new LogSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the eight children as nested elements in a fixed order that matches the
     * Unmarshaller's state chain 3, 6, 7, 8, 11, 14, 15, 16, 19. Changing the order here without
     * changing the state machine would produce XML that this class cannot read back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A child that implements Element carries its own tag, so only its body is delegated. Its
        // attributes and namespace URIs are emitted by serializeAttributes and serializeURIs of
        // this object.
        if (_QueryLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
        } else {
            // The wrapper tag is written in the empty namespace. The calls must follow the order
            // start tag, URIs, end of namespace declarations, attributes, end of attributes, body,
            // end tag. The serializer expects each phase to close before the next one starts.
            context.startElement("", "queryLogSetting");
            context.childAsURIs(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _QueryLogSetting), "QueryLogSetting");
            context.endElement();
        }
        // The index child follows the query child, matching state 6 of the Unmarshaller.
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
        // The server child comes third, matching state 7.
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
        // The error child comes fourth, matching state 8.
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
        // The job child comes fifth, matching state 11.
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
        // The notice child comes sixth, matching state 14.
        if (_NoticeLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
        } else {
            context.startElement("", "noticeLogSetting");
            context.childAsURIs(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
            context.endElement();
        }
        // The feedback child comes seventh, matching state 15.
        if (_FeedbackSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
        } else {
            context.startElement("", "feedbackSetting");
            context.childAsURIs(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
            context.endElement();
        }
        // The keyword frequency child comes last, matching state 16. After it the Unmarshaller
        // moves to state 19 and returns control to its parent.
        if (_KeywordFreqLogSetting instanceof Element) {
            context.childAsBody(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
        } else {
            context.startElement("", "keywordFreqLogSetting");
            context.childAsURIs(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
            context.endElement();
        }
    }

    /**
     * Writes this element's own attributes. It also writes the attributes of any child that is an
     * Element, because such a child gets no wrapper tag of its own in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The attribute is written only when the flag is set. An object whose period was never set
        // therefore produces no dataRetentionPeriod attribute, and reading it back leaves the
        // getter at -31.
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // printInt turns the stored int into its lexical form; for example, 90 is written
                // as dataRetentionPeriod="90".
                context.text(DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (Exception e) {
                // A conversion failure is passed to the runtime's handler instead of aborting the
                // whole attribute sequence. endAttribute below still runs.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Children that are not Elements are skipped here, because serializeBody writes their
        // attributes inside their own wrapper tag.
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
        if (_NoticeLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
        }
        if (_FeedbackSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
        }
        if (_KeywordFreqLogSetting instanceof Element) {
            context.childAsAttributes(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
        }
    }

    /**
     * Collects namespace URIs only from Element children. The URIs of other children are declared
     * inside their wrapper tags in serializeBody.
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
        if (_NoticeLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _NoticeLogSetting), "NoticeLogSetting");
        }
        if (_FeedbackSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _FeedbackSetting), "FeedbackSetting");
        }
        if (_KeywordFreqLogSetting instanceof Element) {
            context.childAsURIs(((JAXBObject) _KeywordFreqLogSetting), "KeywordFreqLogSetting");
        }
    }

    /**
     * Lets the runtime map this implementation back to the LogSettingType interface.
     */
    public Class getPrimaryInterface() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Builds the grammar on the first call and stores it in the shared static field. Each later
     * call wraps the cached grammar in a new REDocumentDeclaration. Concurrent first calls may
     * each build a grammar, and the last assignment wins.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * An event handler whose int field state records how far parsing of one logSetting element has
     * progressed. Each event method switches on state and either consumes the event, spawns a
     * child handler, or falls through to the superclass, which deals with events this state does
     * not expect.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * The string passed to the superclass is kept exactly as it stands. The handler begins in
         * the superclass's initial state, and state 0 is handled as the start of parsing below.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------");
        }

        /**
         * Lets a caller resume this handler at a given state instead of the beginning. The
         * delegating call runs first, so the assignment overrides whatever state it set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Child handlers and the runtime use this to find the object being filled, which is the
         * enclosing LogSettingTypeImpl instance.
         */
        public Object owner() {
            return LogSettingTypeImpl.this;
        }

        /**
         * Handles the start of each element seen while this handler is current. A case either
         * returns after acting or sets a new state and uses continue to re-examine the same event.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop lets a case change state and reprocess the same event without waiting for
            // another SAX call. Every path either returns or reaches the superclass call.
            while (true) {
                switch (state) {
                    // State 0 is the first event inside logSetting. Attributes are still held by
                    // the context, so the retention period is read here before any child. Example:
                    // for <logSetting dataRetentionPeriod="30"><queryLogSetting>, eatAttribute
                    // returns "30", eatText1 stores 30, and the loop moves to state 3 to handle
                    // queryLogSetting.
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                // eatAttribute removes the attribute from the context as it
                                // returns the value, so later states do not see it again.
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    // Names are compared with ==, which relies on the context passing interned
                    // strings for local names and URIs. State 3 requires the queryLogSetting
                    // element; any other element goes to the superclass.
                    case  3 :
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            if( queryLogSettingImplClass==null )
                                try {
                                    queryLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            // The spawned child handler takes over the current element, and this
                            // handler will continue at state 6 once the child hands control back.
                            _QueryLogSetting = (QueryLogSettingImpl) spawnChildFromEnterElement(queryLogSettingImplClass, 6, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    // State 4 works on attributes that were pushed onto the context for a
                    // queryLogSetting element. A leftover dataRetentionPeriod is consumed first,
                    // and then the same event is re-sent to whichever handler is now current,
                    // because consuming it may have moved control.
                    case  4 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                // consumeAttribute acts on the pushed attribute set, so the event
                                // is re-sent through getCurrentHandler rather than handled in this
                                // case.
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            // A queryLogKeywordSetting element here produces a
                            // QueryLogSettingTypeImpl child. That child is stored in
                            // _QueryLogSetting, and this handler then waits in state 5 for the end
                            // of queryLogSetting.
                            if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                                if( queryLogSettingTypeImplClass==null )
                                    try {
                                        queryLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _QueryLogSetting = (QueryLogSettingTypeImpl) spawnChildFromEnterElement(queryLogSettingTypeImplClass, 5, ___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                                if( queryLogSettingTypeImplClass==null )
                                    try {
                                        queryLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _QueryLogSetting = (QueryLogSettingTypeImpl) spawnChildFromEnterElement(queryLogSettingTypeImplClass, 5, ___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break;
                        }
                    // State 6 is reached after the query child. Only indexLogSetting is accepted
                    // next; the child handler returns control at state 7.
                    case  6 :
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            if( indexLogSettingImplClass==null )
                                try {
                                    indexLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _IndexLogSetting = (IndexLogSettingImpl) spawnChildFromEnterElement(indexLogSettingImplClass, 7, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            // On this branch the attributes are saved with pushAttributes, and the
                            // element's content is handled in state 26. A matching popAttributes
                            // happens in state 27 when indexLogSetting closes.
                            context.pushAttributes(__atts, false);
                            state = 26;
                            return ;
                        }
                        break;
                    // State 7 expects serverLogSetting. The child handler leads to state 8, and
                    // the pushed-attribute branch leads to state 24.
                    case  7 :
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            if( serverLogSettingImplClass==null )
                                try {
                                    serverLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ServerLogSetting = (ServerLogSettingImpl) spawnChildFromEnterElement(serverLogSettingImplClass, 8, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 24;
                            return ;
                        }
                        break;
                    // State 8 expects errorLogSetting. The child handler leads to state 11, and
                    // the pushed-attribute branch leads to state 9.
                    case  8 :
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            if( errorLogSettingImplClass==null )
                                try {
                                    errorLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ErrorLogSetting = (ErrorLogSettingImpl) spawnChildFromEnterElement(errorLogSettingImplClass, 11, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 9;
                            return ;
                        }
                        break;
                    // State 9 handles errorLogSetting content after a push. Once no
                    // dataRetentionPeriod remains, any element starts an ErrorLogSettingTypeImpl
                    // child; this handler then waits in state 10 for the closing tag.
                    case  9 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if( errorLogSettingTypeImplClass==null )
                                try {
                                    errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromEnterElement(errorLogSettingTypeImplClass, 10, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // State 11 expects jobLogSetting. The child handler leads to state 14, and the
                    // pushed-attribute branch leads to state 12, then 13, then back to 14.
                    case  11 :
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            if( jobLogSettingImplClass==null )
                                try {
                                    jobLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _JobLogSetting = (JobLogSettingImpl) spawnChildFromEnterElement(jobLogSettingImplClass, 14, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 12;
                            return ;
                        }
                        break;
                    // State 12 follows the same rule as state 9 for jobLogSetting. A leftover
                    // retention attribute is consumed first, and then a JobLogSettingTypeImpl
                    // child takes the event with state 13 to follow.
                    case  12 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if( jobLogSettingTypeImplClass==null )
                                try {
                                    jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromEnterElement(jobLogSettingTypeImplClass, 13, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // State 14 expects noticeLogSetting. The child handler leads to state 15, and
                    // the pushed-attribute branch goes through 22 and 23 before reaching 15.
                    case  14 :
                        if (("noticeLogSetting" == ___local)&&("" == ___uri)) {
                            if( noticeLogSettingImplClass==null )
                                try {
                                    noticeLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _NoticeLogSetting = (NoticeLogSettingImpl) spawnChildFromEnterElement(noticeLogSettingImplClass, 15, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("noticeLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return ;
                        }
                        break;
                    // State 15 expects feedbackSetting. The child handler leads to state 16, and
                    // the pushed-attribute branch goes through 20 and 21 before reaching 16.
                    case  15 :
                        if (("feedbackSetting" == ___local)&&("" == ___uri)) {
                            if( feedbackSettingImplClass==null )
                                try {
                                    feedbackSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.FeedbackSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _FeedbackSetting = (FeedbackSettingImpl) spawnChildFromEnterElement(feedbackSettingImplClass, 16, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("feedbackSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 20;
                            return ;
                        }
                        break;
                    // State 16 expects the last child, keywordFreqLogSetting. Both of its paths
                    // end in state 19, where this handler is finished.
                    case  16 :
                        if (("keywordFreqLogSetting" == ___local)&&("" == ___uri)) {
                            if( keywordFreqLogSettingImplClass==null )
                                try {
                                    keywordFreqLogSettingImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _KeywordFreqLogSetting = (KeywordFreqLogSettingImpl) spawnChildFromEnterElement(keywordFreqLogSettingImplClass, 19, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("keywordFreqLogSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        break;
                    // State 17 follows the state 9 rule for keywordFreqLogSetting, spawning a
                    // KeywordFreqLogSettingTypeImpl child with state 18 to follow.
                    case  17 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if( keywordFreqLogSettingTypeImplClass==null )
                                try {
                                    keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromEnterElement(keywordFreqLogSettingTypeImplClass, 18, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // All children have been read, so any further element belongs to the parent.
                    // revertToParentFromEnterElement gives the event back to the parent handler.
                    case  19 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Inside a pushed feedbackSetting, only a queryLogKeywordSetting element
                    // starts the FeedbackSettingTypeImpl child, which leads to state 21. Any other
                    // element falls through to the superclass.
                    case  20 :
                        if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                            if( feedbackSettingTypeImplClass==null )
                                try {
                                    feedbackSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.FeedbackSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _FeedbackSetting = (FeedbackSettingTypeImpl) spawnChildFromEnterElement(feedbackSettingTypeImplClass, 21, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                            if( feedbackSettingTypeImplClass==null )
                                try {
                                    feedbackSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.FeedbackSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _FeedbackSetting = (FeedbackSettingTypeImpl) spawnChildFromEnterElement(feedbackSettingTypeImplClass, 21, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // State 22 follows the state 9 rule for noticeLogSetting, spawning a
                    // NoticeLogSettingTypeImpl child with state 23 to follow.
                    case  22 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if( noticeLogSettingTypeImplClass==null )
                                try {
                                    noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromEnterElement(noticeLogSettingTypeImplClass, 23, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // State 24 is the pushed serverLogSetting case. Three attributes,
                    // dataRetentionPeriod, uploadPeriod and use, are checked in that order. Each
                    // one found is consumed and the event re-sent, so the child sees all of them
                    // before content.
                    case  24 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            // Reusing attIdx is fine because each check returns as soon as it
                            // finds something. The next lookup runs only when the previous
                            // attribute was absent.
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
                            // With no pushed attributes left, a ServerLogSettingTypeImpl child
                            // takes the event; the closing serverLogSetting is then handled in
                            // state 25.
                            if( serverLogSettingTypeImplClass==null )
                                try {
                                    serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromEnterElement(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // State 26 follows the state 9 rule for indexLogSetting, spawning an
                    // IndexLogSettingTypeImpl child with state 27 to follow.
                    case  26 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if( indexLogSettingTypeImplClass==null )
                                try {
                                    indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromEnterElement(indexLogSettingTypeImplClass, 27, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // States without a case here, such as 1, 2, 5 and 10, do not accept element
                    // starts.
                    default:
                        break;
                }
                // The superclass receives every element no case accepted, including a wrong
                // element in an expected slot, such as errorLogSetting arriving in state 6.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Parses the retention period from attribute text. Whitespace is collapsed first, so "  90
         * " becomes "90" and stores 90 with the flag set. If parsing throws, the assignment never
         * happens, so the field and flag keep their previous values.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _DataRetentionPeriod = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_DataRetentionPeriod = true;
            } catch (Exception e) {
                // The parse failure goes to the handler's conversion-error routine instead of
                // propagating out of eatText1.
                handleParseConversionException(e);
            }
        }

        /**
         * Handles closing tags. The states with cases are 0, the pushed-attribute states, the
         * post-child states 5, 10, 13, 18, 21, 23, 25 and 27, which pop attributes and advance,
         * and the finished state 19.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An empty logSetting element closes while still in state 0. The retention
                    // attribute is read here as in enterElement, and the loop reaches state 3,
                    // which has no case here and goes to the superclass.
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    // In state 4 a closing tag re-sends only after consuming a leftover retention
                    // attribute. Otherwise it goes to the superclass.
                    case  4 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    // The pushed query child has finished. popAttributes balances the push made
                    // when queryLogSetting opened, and parsing continues at state 6 with
                    // indexLogSetting.
                    case  5 :
                        if (("queryLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // An errorLogSetting that closes with no content still gets an
                    // ErrorLogSettingTypeImpl child. That child is created from this leave event
                    // with state 10 to follow.
                    case  9 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            if( errorLogSettingTypeImplClass==null )
                                try {
                                    errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromLeaveElement(errorLogSettingTypeImplClass, 10, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing errorLogSetting pops its attributes and resumes the main chain at
                    // state 11, as if the direct child path had been taken.
                    case  10 :
                        if (("errorLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 11;
                            return ;
                        }
                        break;
                    case  12 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            if( jobLogSettingTypeImplClass==null )
                                try {
                                    jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromLeaveElement(jobLogSettingTypeImplClass, 13, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing jobLogSetting pops attributes and continues at state 14.
                    case  13 :
                        if (("jobLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 14;
                            return ;
                        }
                        break;
                    case  17 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            if( keywordFreqLogSettingTypeImplClass==null )
                                try {
                                    keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromLeaveElement(keywordFreqLogSettingTypeImplClass, 18, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing keywordFreqLogSetting pops attributes and moves to state 19. There
                    // the next event is given back to the parent.
                    case  18 :
                        if (("keywordFreqLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 19;
                            return ;
                        }
                        break;
                    // With all children read, the closing logSetting tag belongs to the parent
                    // handler and is given back to it.
                    case  19 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // Closing feedbackSetting pops attributes and continues at state 16.
                    case  21 :
                        if (("feedbackSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 16;
                            return ;
                        }
                        break;
                    case  22 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            if( noticeLogSettingTypeImplClass==null )
                                try {
                                    noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromLeaveElement(noticeLogSettingTypeImplClass, 23, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing noticeLogSetting pops attributes and continues at state 15.
                    case  23 :
                        if (("noticeLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                    case  24 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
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
                            if( serverLogSettingTypeImplClass==null )
                                try {
                                    serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromLeaveElement(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing serverLogSetting pops attributes and continues at state 8.
                    case  25 :
                        if (("serverLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 8;
                            return ;
                        }
                        break;
                    case  26 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            if( indexLogSettingTypeImplClass==null )
                                try {
                                    indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromLeaveElement(indexLogSettingTypeImplClass, 27, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Closing indexLogSetting pops attributes and continues at state 7.
                    case  27 :
                        if (("indexLogSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                // An unmatched closing tag goes to the superclass.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attribute events reported one at a time. Only state 0 reads the retention
         * attribute itself; the pushed-attribute states hand each attribute to a newly spawned
         * child.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // The retention attribute's value arrives next as text in state 1, and its end
                    // is matched in state 2 of leaveAttribute. Trace:
                    // enterAttribute(dataRetentionPeriod) moves to state 1, handleText("30") moves
                    // to state 2, and leaveAttribute moves to state 3.
                    case  0 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // Any other attribute moves on to state 3. State 3 has no case here, so
                        // the loop ends in the superclass with that attribute.
                        state = 3;
                        continue;
                    // In state 4 only dataRetentionPeriod starts the QueryLogSettingTypeImpl
                    // child; other attributes go to the superclass.
                    case  4 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            if( queryLogSettingTypeImplClass==null )
                                try {
                                    queryLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _QueryLogSetting = (QueryLogSettingTypeImpl) spawnChildFromEnterAttribute(queryLogSettingTypeImplClass, 5, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Here both branches spawn the same ErrorLogSettingTypeImpl child with state
                    // 10, so any attribute in state 9 is passed to it.
                    case  9 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( errorLogSettingTypeImplClass==null )
                                    try {
                                        errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromEnterAttribute(errorLogSettingTypeImplClass, 10, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( errorLogSettingTypeImplClass==null )
                                try {
                                    errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromEnterAttribute(errorLogSettingTypeImplClass, 10, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  12 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( jobLogSettingTypeImplClass==null )
                                    try {
                                        jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromEnterAttribute(jobLogSettingTypeImplClass, 13, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( jobLogSettingTypeImplClass==null )
                                try {
                                    jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromEnterAttribute(jobLogSettingTypeImplClass, 13, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  17 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( keywordFreqLogSettingTypeImplClass==null )
                                    try {
                                        keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromEnterAttribute(keywordFreqLogSettingTypeImplClass, 18, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( keywordFreqLogSettingTypeImplClass==null )
                                try {
                                    keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromEnterAttribute(keywordFreqLogSettingTypeImplClass, 18, ___uri, ___local, ___qname);
                            return ;
                        }
                    // Attributes seen after the last child are given back to the parent handler.
                    case  19 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  22 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( noticeLogSettingTypeImplClass==null )
                                    try {
                                        noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromEnterAttribute(noticeLogSettingTypeImplClass, 23, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( noticeLogSettingTypeImplClass==null )
                                try {
                                    noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromEnterAttribute(noticeLogSettingTypeImplClass, 23, ___uri, ___local, ___qname);
                            return ;
                        }
                    // For a pushed serverLogSetting, dataRetentionPeriod, uploadPeriod, use, or
                    // any other attribute each produce the same ServerLogSettingTypeImpl child,
                    // followed by state 25.
                    case  24 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( serverLogSettingTypeImplClass==null )
                                    try {
                                        serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromEnterAttribute(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                                return ;
                            }
                            if (("uploadPeriod" == ___local)&&("" == ___uri)) {
                                if( serverLogSettingTypeImplClass==null )
                                    try {
                                        serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromEnterAttribute(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                                return ;
                            }
                            if (("use" == ___local)&&("" == ___uri)) {
                                if( serverLogSettingTypeImplClass==null )
                                    try {
                                        serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromEnterAttribute(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( serverLogSettingTypeImplClass==null )
                                try {
                                    serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromEnterAttribute(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  26 :
                        {
                            if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                                if( indexLogSettingTypeImplClass==null )
                                    try {
                                        indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromEnterAttribute(indexLogSettingTypeImplClass, 27, ___uri, ___local, ___qname);
                                return ;
                            }
                            if( indexLogSettingTypeImplClass==null )
                                try {
                                    indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromEnterAttribute(indexLogSettingTypeImplClass, 27, ___uri, ___local, ___qname);
                            return ;
                        }
                    default:
                        break;
                }
                // Any attribute not accepted by the state is passed to the superclass.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles the end of attribute events, mirroring enterAttribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        }
                    // State 2 finishes the retention attribute begun in state 0. Parsing moves to
                    // state 3 only when the closing name matches; any other name goes to the
                    // superclass.
                    case  2 :
                        if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    // In state 4 the end of an attribute is re-sent only after consuming a
                    // leftover retention attribute; otherwise it reaches the superclass.
                    case  4 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    case  9 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            if( errorLogSettingTypeImplClass==null )
                                try {
                                    errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromLeaveAttribute(errorLogSettingTypeImplClass, 10, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  12 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            if( jobLogSettingTypeImplClass==null )
                                try {
                                    jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromLeaveAttribute(jobLogSettingTypeImplClass, 13, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  17 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            if( keywordFreqLogSettingTypeImplClass==null )
                                try {
                                    keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromLeaveAttribute(keywordFreqLogSettingTypeImplClass, 18, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  19 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  22 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            if( noticeLogSettingTypeImplClass==null )
                                try {
                                    noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromLeaveAttribute(noticeLogSettingTypeImplClass, 23, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  24 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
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
                            if( serverLogSettingTypeImplClass==null )
                                try {
                                    serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromLeaveAttribute(serverLogSettingTypeImplClass, 25, ___uri, ___local, ___qname);
                            return ;
                        }
                    case  26 :
                        {
                            int attIdx = context.getAttribute("", "dataRetentionPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            if( indexLogSettingTypeImplClass==null )
                                try {
                                    indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                } catch( ClassNotFoundException e ) {
                                    throw new NoClassDefFoundError( e.getMessage() );
                                }
                            _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromLeaveAttribute(indexLogSettingTypeImplClass, 27, ___uri, ___local, ___qname);
                            return ;
                        }
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles character data. Any RuntimeException raised while text is handled is caught
         * below, so text errors go through one reporting path.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                                state = 3;
                                continue;
                            }
                        // State 1 is inside the retention attribute, so the text is its value. It
                        // is parsed here, and the handler then waits in state 2 for the attribute
                        // to end.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        // Text in state 4 is dropped unless a retention attribute is still
                        // pending, in which case it is consumed and the text re-sent.
                        case  4 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            }
                        case  9 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                if( errorLogSettingTypeImplClass==null )
                                    try {
                                        errorLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ErrorLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ErrorLogSetting = (ErrorLogSettingTypeImpl) spawnChildFromText(errorLogSettingTypeImplClass, 10, value);
                                return ;
                            }
                        case  12 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                if( jobLogSettingTypeImplClass==null )
                                    try {
                                        jobLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.JobLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _JobLogSetting = (JobLogSettingTypeImpl) spawnChildFromText(jobLogSettingTypeImplClass, 13, value);
                                return ;
                            }
                        case  17 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                if( keywordFreqLogSettingTypeImplClass==null )
                                    try {
                                        keywordFreqLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.KeywordFreqLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _KeywordFreqLogSetting = (KeywordFreqLogSettingTypeImpl) spawnChildFromText(keywordFreqLogSettingTypeImplClass, 18, value);
                                return ;
                            }
                        // Text after the last child belongs to the parent element and is given
                        // back to it.
                        case  19 :
                            revertToParentFromText(value);
                            return ;
                        case  22 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                if( noticeLogSettingTypeImplClass==null )
                                    try {
                                        noticeLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.NoticeLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _NoticeLogSetting = (NoticeLogSettingTypeImpl) spawnChildFromText(noticeLogSettingTypeImplClass, 23, value);
                                return ;
                            }
                        case  24 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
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
                                if( serverLogSettingTypeImplClass==null )
                                    try {
                                        serverLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _ServerLogSetting = (ServerLogSettingTypeImpl) spawnChildFromText(serverLogSettingTypeImplClass, 25, value);
                                return ;
                            }
                        case  26 :
                            {
                                int attIdx = context.getAttribute("", "dataRetentionPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                if( indexLogSettingTypeImplClass==null )
                                    try {
                                        indexLogSettingTypeImplClass = Class.forName("com.seldatix.ir.common.setting.log.impl.IndexLogSettingTypeImpl");
                                    } catch( ClassNotFoundException e ) {
                                        throw new NoClassDefFoundError( e.getMessage() );
                                    }
                                _IndexLogSetting = (IndexLogSettingTypeImpl) spawnChildFromText(indexLogSettingTypeImplClass, 27, value);
                                return ;
                            }
                        // Text in any other state, for example whitespace between child elements
                        // in states 3 or 6, is ignored without an error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // The value and the exception go to the runtime's unexpected-text handler instead
                // of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
