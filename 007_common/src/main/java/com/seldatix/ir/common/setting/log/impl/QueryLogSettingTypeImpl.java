/*
 * Holds the query-log settings, an int retention period carried as an XML attribute plus five
 * nested setting objects, and converts them to and from XML through the XJC runtime. For writing,
 * the XMLSerializer drives serializeURIs, serializeAttributes and serializeBody; the body emits
 * the children in the fixed order keyword, full, popular, fail, stats. For reading, the inner
 * Unmarshaller is a numbered-state machine fed SAX-style events. It reads the retention attribute
 * first, then expects the five child elements in that same order, spawning a handler for each,
 * storing the result in the matching field and finally handing control back to its parent.
 * Getters, setters and both directions share the same six fields, and a boolean flag records
 * whether the retention period was ever supplied.
 */
package com.seldatix.ir.common.setting.log.impl;

/**
 * The runtime interfaces listed here are what let the XJC serializer, unmarshaller and validator
 * call the methods below through those types. The application itself sees the QueryLogSettingType
 * interface.
 */
public class QueryLogSettingTypeImpl implements com.seldatix.ir.common.setting.log.QueryLogSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Meaningful only while has_DataRetentionPeriod is true. The getter ignores this field
     * otherwise, so its Java default of 0 is never reported as a supplied value.
     */
    protected int _DataRetentionPeriod;
    /**
     * Set to true by the setter and by eatText1 after a successful parse; nothing in this class
     * sets it back to false. serializeAttributes writes the dataRetentionPeriod attribute only
     * while this is true, so an unset period is omitted from output rather than written as the
     * getter's fallback.
     */
    protected boolean has_DataRetentionPeriod;
    /**
     * Each of the five child references starts null and is filled either by its setter or by the
     * Unmarshaller when the matching element is read. They are declared as interface types, but
     * the serialize methods cast every one to com.sun.xml.bind.JAXBObject, so a value stored here
     * must also implement that runtime interface to be written.
     */
    protected com.seldatix.ir.common.setting.log.QueryLogStatsSettingType _QueryLogStatsSetting;
    protected com.seldatix.ir.common.setting.log.QueryLogFailSettingType _QueryLogFailSetting;
    protected com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType _QueryLogKeywordSetting;
    protected com.seldatix.ir.common.setting.log.QueryLogPopularSettingType _QueryLogPopularSetting;
    protected com.seldatix.ir.common.setting.log.QueryLogFullSettingType _QueryLogFullSetting;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);

    /**
     * Static twin of getPrimaryInterface, returning the same QueryLogSettingType class without
     * needing an instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.log.QueryLogSettingType.class);
    }

    /**
     * The flag, not the stored number, decides the result: a period explicitly set to 0 is
     * returned as 0, not replaced by the fallback. When nothing was set or unmarshalled, the
     * fallback is parsed from a fixed literal through DatatypeConverter on every call; it is
     * neither cached nor written back into the fields, so calling the getter never makes the
     * period count as present.
     */
    public int getDataRetentionPeriod() {
        if (has_DataRetentionPeriod) {
            return _DataRetentionPeriod;
        } else {
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-7"));
        }
    }

    /**
     * Accepts any int, including 0 and negatives, with no range check. Setting also marks the
     * period present, so from then on serializeAttributes emits the attribute and
     * getDataRetentionPeriod stops using its fallback.
     */
    public void setDataRetentionPeriod(int value) {
        _DataRetentionPeriod = value;
        has_DataRetentionPeriod = true;
    }


    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned object
     * show up the next time this object is serialized; null until set or unmarshalled.
     */
    public com.seldatix.ir.common.setting.log.QueryLogStatsSettingType getQueryLogStatsSetting() {
        return _QueryLogStatsSetting;
    }

    /**
     * Stores the reference exactly as given, null included, replacing any earlier child;
     * serializeBody later casts it to JAXBObject, so the value must implement that interface as
     * well.
     */
    public void setQueryLogStatsSetting(com.seldatix.ir.common.setting.log.QueryLogStatsSettingType value) {
        _QueryLogStatsSetting = value;
    }

    public com.seldatix.ir.common.setting.log.QueryLogFailSettingType getQueryLogFailSetting() {
        return _QueryLogFailSetting;
    }

    public void setQueryLogFailSetting(com.seldatix.ir.common.setting.log.QueryLogFailSettingType value) {
        _QueryLogFailSetting = value;
    }

    public com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType getQueryLogKeywordSetting() {
        return _QueryLogKeywordSetting;
    }

    public void setQueryLogKeywordSetting(com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType value) {
        _QueryLogKeywordSetting = value;
    }

    public com.seldatix.ir.common.setting.log.QueryLogPopularSettingType getQueryLogPopularSetting() {
        return _QueryLogPopularSetting;
    }

    public void setQueryLogPopularSetting(com.seldatix.ir.common.setting.log.QueryLogPopularSettingType value) {
        _QueryLogPopularSetting = value;
    }

    public com.seldatix.ir.common.setting.log.QueryLogFullSettingType getQueryLogFullSetting() {
        return _QueryLogFullSetting;
    }

    public void setQueryLogFullSetting(com.seldatix.ir.common.setting.log.QueryLogFullSettingType value) {
        _QueryLogFullSetting = value;
    }

    /**
     * Each call builds a new Unmarshaller bound to this very instance, so everything it reads
     * lands in this object's fields; the handler is an inner class and reaches those fields
     * through the enclosing reference it returns from owner().
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the five children in the order keyword, full, popular, fail, stats, the same order
     * the Unmarshaller requires, so the order must change in both places together or written
     * documents will no longer read back. A child that is itself a javax.xml.bind.Element already
     * carries its own tag, so only its body pass runs here. Any other child is wrapped in an
     * element in the empty namespace whose name is the field name with a lower-case first letter.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        // A null child fails this instanceof test and therefore takes the wrapping branch below,
        // where the null is passed on to the context calls.
        if (_QueryLogKeywordSetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
        } else {
            // The calls must run in this order: open the tag, let the child add its namespace
            // declarations, close the declaration phase, add the child's attributes, close the
            // attribute phase, write the child's content, close the tag. The string argument names
            // the property being written. The wrapper name queryLogKeywordSetting must equal the
            // literal that Unmarshaller state 3 matches.
            context.startElement("", "queryLogKeywordSetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
            context.endElement();
        }
        // Full setting comes second; its wrapper name must match the literal checked in
        // Unmarshaller state 4, which is the state reached right after the keyword child.
        if (_QueryLogFullSetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
        } else {
            context.startElement("", "queryLogFullSetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
            context.endElement();
        }
        // Popular setting is third; the Unmarshaller accepts queryLogPopularSetting only in state
        // 7, so renaming the wrapper here requires the same change there.
        if (_QueryLogPopularSetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
        } else {
            context.startElement("", "queryLogPopularSetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
            context.endElement();
        }
        // Fail setting is fourth, matching Unmarshaller state 8.
        if (_QueryLogFailSetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
        } else {
            context.startElement("", "queryLogFailSetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
            context.endElement();
        }
        // Stats setting is written last. After it the Unmarshaller resumes at state 12, where
        // every further event is handed to the parent handler, so any element written after this
        // one would not be read back into this object.
        if (_QueryLogStatsSetting instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
        } else {
            context.startElement("", "queryLogStatsSetting");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
            context.endElement();
        }
    }

    /**
     * Runs for this object's own start tag. It emits dataRetentionPeriod only when the flag is
     * set, then gives the attribute pass to each child that is a javax.xml.bind.Element. Wrapped
     * children are left out here because serializeBody writes their attributes inside their own
     * wrapper tags.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        if (has_DataRetentionPeriod) {
            context.startAttribute("", "dataRetentionPeriod");
            try {
                // printInt gives the decimal lexical form, so a stored 30 is written as "30". Any
                // exception from the conversion or from writing the text goes to
                // handlePrintConversionException with this object as the source instead of leaving
                // the method directly.
                context.text(javax.xml.bind.DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            // If the exception handler returns normally, the attribute started above is still
            // closed here, keeping the start and end calls paired.
            context.endAttribute();
        }
        // Children are visited in the same order as in serializeBody, so Element children
        // contribute attributes in the order their bodies appear.
        if (_QueryLogKeywordSetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
        }
        if (_QueryLogFullSetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
        }
        if (_QueryLogPopularSetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
        }
        if (_QueryLogFailSetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
        }
        if (_QueryLogStatsSetting instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
        }
    }

    /**
     * Namespace pass for this object's tag. Only children that are javax.xml.bind.Element objects
     * contribute, in the usual child order. Wrapped children declare theirs inside their own
     * wrappers in serializeBody, and this object adds no declaration of its own because all its
     * names are in the empty namespace.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException {
        if (_QueryLogKeywordSetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
        }
        if (_QueryLogFullSetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogFullSetting), "QueryLogFullSetting");
        }
        if (_QueryLogPopularSetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogPopularSetting), "QueryLogPopularSetting");
        }
        if (_QueryLogFailSetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogFailSetting), "QueryLogFailSetting");
        }
        if (_QueryLogStatsSetting instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogStatsSetting), "QueryLogStatsSetting");
        }
    }

    /**
     * Reports QueryLogSettingType as the interface this implementation stands for, the same class
     * the private static helper returns.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.QueryLogSettingType.class);
    }

    /**
     * The grammar is deserialized at most once per successful first call and kept in the static
     * schemaFragment, shared by every instance. Each call still wraps it in a new
     * REDocumentDeclaration, so callers get separate validator objects over one grammar. The null
     * check has no locking, so two threads arriving first together may each deserialize, and one
     * of the results is kept.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                    "");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Shared across all instances and filled lazily by createRawValidator; null until the first
     * validator is requested.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    // State machine that rebuilds this object from SAX events; the child settings are delegated to their own unmarshallers.
    public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl {


        /**
         * The string handed to the base class is passed through as given. The int state this
         * handler switches on is owned by the base class, and no transition in this class leads
         * into state 0, so a new handler has to begin there for the attribute-then-children
         * sequence below to run.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume the machine at a chosen state instead of the start. The value
         * should be one of the case labels below; in any other state events fall to the base-class
         * handlers, and text is silently dropped.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields every transition in
         * this handler assigns.
         */
        public java.lang.Object owner() {
            return (com.seldatix.ir.common.setting.log.impl.QueryLogSettingTypeImpl.this);
        }

        /**
         * Called for each start tag while this handler is current. The while loop lets a state
         * change and then re-examine the same event: state 0 reads the attribute, moves to 3 and
         * loops, so the tag that ended the attribute phase is matched as the first child. A
         * matching child tag spawns a child handler together with the state to resume in
         * afterwards. An unmatched tag in a listed state, or any state without a case, breaks out
         * to super.enterElement.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    // State 17 drains the keyword setting's own attributes (engMap, hanjaMap,
                    // spCharMap, trim, whitespace) from the attribute set pushed for that element.
                    // The first one found is consumed and the same start tag is replayed to the
                    // context's current handler. When none is left, a
                    // QueryLogKeywordSettingTypeImpl child is spawned from this tag and this
                    // handler resumes at 18.
                    case  17 : {
                        int idx = context.getAttribute("", "engMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "hanjaMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "spCharMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "trim");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "whitespace");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // State 4 follows the keyword child. Only an unqualified queryLogFullSetting
                    // start tag is accepted; it spawns a QueryLogFullSettingImpl child, and this
                    // handler continues at 7 to wait for the popular setting.
                    case  4 : {
                        // Names are compared with ==, so a match requires the incoming local name
                        // and uri to be the very String objects the literals are, as interned
                        // strings are. Equal but distinct strings fail the test and fall through
                        // to super.enterElement.
                        if ((("queryLogFullSetting" == ___local)&&("" == ___uri))) {
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingImpl, 7, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("queryLogFullSetting" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        break;
                    }
                    // State 12 is the resume state after the stats child, so all five children
                    // have been read. The start tag belongs to the surrounding content and is
                    // handed, with control, back to the parent handler.
                    case  12 : {
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // State 10 does for the stats setting what 17 does for keyword, with the
                    // attribute names dataRetentionPeriod and uploadPeriod. When none is pending
                    // it spawns QueryLogStatsSettingTypeImpl and resumes at 11.
                    case  10 : {
                        // This dataRetentionPeriod is looked up in the set pushed for the stats
                        // element, so it is the child's attribute. It is consumed and forwarded
                        // rather than parsed by eatText1.
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // After the full setting only queryLogPopularSetting is accepted here; it
                    // spawns QueryLogPopularSettingImpl, and the handler resumes at 8.
                    case  7 : {
                        if ((("queryLogPopularSetting" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingImpl, 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("queryLogPopularSetting" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 15;
                            return ;
                        }
                        break;
                    }
                    // Fourth child: an unqualified queryLogFailSetting start tag spawns
                    // QueryLogFailSettingImpl, resuming at 9 where stats is expected.
                    case  8 : {
                        if ((("queryLogFailSetting" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingImpl, 9, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("queryLogFailSetting" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return ;
                        }
                        break;
                    }
                    // State 0 reads this object's only attribute before any child. Example: with
                    // dataRetentionPeriod=" 30 " pending, the value is taken, eatText1 stores 30
                    // and sets the flag, the state becomes 3, and the loop re-runs so this same
                    // start tag is tested as queryLogKeywordSetting. Without the attribute, the
                    // state still moves to 3 and the getter's fallback stays in effect.
                    case  0 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            // Unlike the draining states, which consume an attribute and forward
                            // the event, this branch takes the attribute's text and parses it
                            // directly into this object.
                            java.lang.String value = context.eatAttribute(idx);
                            eatText1(value);
                            state = 3;
                            continue ;
                        }
                        state = 3;
                        continue ;
                    }
                    // State 3 requires the keyword setting as the very first child; a
                    // QueryLogKeywordSettingImpl handles the element and this handler resumes at
                    // 4. Any other first tag, including a later child such as
                    // queryLogStatsSetting, is not accepted here and reaches super.enterElement.
                    case  3 : {
                        if ((("queryLogKeywordSetting" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingImpl, 4, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("queryLogKeywordSetting" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 17;
                            return ;
                        }
                        break;
                    }
                    // State 13 is the fail setting's draining state. It checks eight attribute
                    // names in fixed order: dataRetentionPeriod, integrity, the two keywordRequest
                    // names, the two rank names, uploadPeriod and use. When none is pending it
                    // spawns QueryLogFailSettingTypeImpl from this tag, resuming at 14.
                    case  13 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // Last child: queryLogStatsSetting spawns QueryLogStatsSettingImpl. The resume
                    // state is 12, so the next event after the child finishes is passed on to the
                    // parent.
                    case  9 : {
                        if ((("queryLogStatsSetting" == ___local)&&("" == ___uri))) {
                            _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingImpl, 12, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if ((("queryLogStatsSetting" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return ;
                        }
                        break;
                    }
                    // State 5 drains the full setting's four attribute names (dataRetentionPeriod,
                    // uploadPeriod, use, useFile), then spawns QueryLogFullSettingTypeImpl,
                    // resuming at 6.
                    case  5 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "useFile");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    // State 15 is the popular setting's draining state. It has the widest list:
                    // nine names, adding exceptFailed to the fail setting's eight. When none
                    // remains it spawns QueryLogPopularSettingTypeImpl and resumes at 16.
                    case  15 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "exceptFailed");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                }
                // Reached when a case breaks because its tag did not match, or when the state has
                // no start-tag case at all, such as 1, 2, 6, 11, 14, 16 or 18; the base class
                // decides what to do with the tag.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * Parses the retention period from attribute text. Whitespace is collapsed first, so " 30
         * " becomes "30" and is stored as 30 with the flag set. If parseInt rejects the text, for
         * example "thirty" or an empty value, it throws before either field is assigned, so any
         * earlier value and flag are kept as they were.
         */
        private void eatText1(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                int parsedValue = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                _DataRetentionPeriod = parsedValue;
                has_DataRetentionPeriod = true;
            } catch (java.lang.Exception e) {
                // The conversion failure is reported through the base class's handler with the
                // original exception; whether reading then continues is decided there.
                handleParseConversionException(e);
            }
        }

        /**
         * Called for each end tag. The resume states of the type-based children (18, 6, 16, 14,
         * 11) each match only their own element name; they pop the attribute set pushed for that
         * element and move on: keyword 18→4, full 6→7, popular 16→8, fail 14→9, stats 11→12. The
         * draining states treat an end tag like any other event.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    // In state 13 an end tag is handled like the other events. A pending
                    // fail-setting attribute is consumed and the end tag replayed to the current
                    // handler; otherwise the type child is spawned from this end tag and this
                    // handler resumes at 14.
                    case  13 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromLeaveElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Closing queryLogKeywordSetting in state 18 pops the attribute set pushed
                    // when it opened, keeping the context's push and pop calls balanced, and moves
                    // to 4, where the full setting must follow.
                    case  18 : {
                        if ((("queryLogKeywordSetting" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    }
                    // Stats draining state: as on start tags, but the end tag is what gets
                    // replayed or starts the QueryLogStatsSettingTypeImpl child.
                    case  10 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromLeaveElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Full-setting draining state for end tags, with the same four attribute names
                    // and resume state 6 as on start tags.
                    case  5 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "useFile");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromLeaveElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                        return ;
                    }
                    // An end tag in state 0 means this element closes before any child appeared.
                    // The attribute is still read and stored, then state 3 is retried with the end
                    // tag; state 3 has no end-tag case, so the tag reaches super.leaveElement.
                    case  0 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            String value = context.eatAttribute(idx);
                            eatText1(value);
                            state = 3;
                            continue ;
                        }
                        state = 3;
                        continue ;
                    }
                    // Closing queryLogStatsSetting pops its attribute set and moves to 12, the
                    // state in which every later event goes back to the parent.
                    case  11 : {
                        if ((("queryLogStatsSetting" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    }
                    // Closing queryLogFullSetting pops its attributes and moves to 7, where the
                    // popular setting is expected.
                    case  6 : {
                        if ((("queryLogFullSetting" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break;
                    }
                    // With all children read, the end tag and control are passed back to the
                    // parent handler.
                    case  12 : {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    // Keyword draining state for end tags: the five keyword attribute names are
                    // checked in the same order as on start tags, and the fallback spawn resumes
                    // at 18.
                    case  17 : {
                        int idx = context.getAttribute("", "engMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "hanjaMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "spCharMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "trim");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "whitespace");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromLeaveElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Popular draining state for end tags, with the same nine names and resume
                    // state 16 as on start tags.
                    case  15 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "exceptFailed");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromLeaveElement((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Closing queryLogFailSetting pops its attributes and moves to 9, where only
                    // the stats setting can follow.
                    case  14 : {
                        if ((("queryLogFailSetting" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    }
                    // Closing queryLogPopularSetting pops its attributes and moves to 8 for the
                    // fail setting.
                    case  16 : {
                        if ((("queryLogPopularSetting" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 8;
                            return ;
                        }
                        break;
                    }
                }
                // End tags in states without a case here (1, 2, 3, 4, 7, 8, 9), or ones that did
                // not match a name check, go to the base class.
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes that arrive as separate events instead of being read from the pushed
         * set. In state 0 a dataRetentionPeriod event moves to 1 so handleText can parse its
         * value. Any other attribute moves to 3, which has no case here and so reaches
         * super.enterAttribute. In the draining states, each named check and the final fallback
         * spawn the same child class with the same resume state.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    // For the fail setting, any attribute event starts a
                    // QueryLogFailSettingTypeImpl child that receives the event; this handler
                    // resumes at 14 when that child is done.
                    case  13 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("integrity" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("keywordRequestMoreThan" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("keywordRequestMoreThanPercent" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("rankHigherThan" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("rankHigherThanPercent" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("uploadPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("use" == ___local)&&("" == ___uri))) {
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                            return ;
                        }
                        _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Example: an attribute event for dataRetentionPeriod in state 0 sets state 1
                    // and returns at once. The value then arrives through handleText, and the
                    // close through leaveAttribute.
                    case  0 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue ;
                    }
                    // Stats setting: both of its attribute names and any other name start
                    // QueryLogStatsSettingTypeImpl, resuming at 11.
                    case  10 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("uploadPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname));
                            return ;
                        }
                        _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname));
                        return ;
                    }
                    // After the last child, an attribute event is given back to the parent handler
                    // along with control.
                    case  12 : {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    // Keyword setting: each of its five attribute names, and any other, starts
                    // QueryLogKeywordSettingTypeImpl, resuming at 18.
                    case  17 : {
                        if ((("engMap" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("hanjaMap" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("spCharMap" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("trim" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("whitespace" == ___local)&&("" == ___uri))) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                            return ;
                        }
                        _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Popular setting: all nine names and the fallback start
                    // QueryLogPopularSettingTypeImpl, resuming at 16.
                    case  15 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("exceptFailed" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("integrity" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("keywordRequestMoreThan" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("keywordRequestMoreThanPercent" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("rankHigherThan" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("rankHigherThanPercent" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("uploadPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("use" == ___local)&&("" == ___uri))) {
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                            return ;
                        }
                        _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Full setting: the four names and the fallback start
                    // QueryLogFullSettingTypeImpl, resuming at 6.
                    case  5 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("uploadPeriod" == ___local)&&("" == ___uri))) {
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("use" == ___local)&&("" == ___uri))) {
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                            return ;
                        }
                        if ((("useFile" == ___local)&&("" == ___uri))) {
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                            return ;
                        }
                        _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromEnterAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                        return ;
                    }
                }
                // Attribute events in states with no case here (1, 2, 3, 4, 6 to 9, 11, 14, 16,
                // 18) go to the base class.
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Called when an attribute event closes. The draining states behave as in the other
         * handlers, consuming a pending attribute and replaying the close, or spawning the type
         * child. State 0 reads the attribute from the pushed set and then retries the close in
         * state 3, which has no case and reaches super.leaveAttribute.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException {
            while (true) {
                switch (state) {
                    case  13 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromLeaveAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Reached only after handleText parsed a value in state 1. Full trace:
                    // enterAttribute(dataRetentionPeriod) goes to 1, handleText("30") stores 30
                    // and goes to 2, leaveAttribute(dataRetentionPeriod) goes to 3, ready for the
                    // keyword element. A close with another name breaks to super.
                    case  2 : {
                        if ((("dataRetentionPeriod" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    }
                    // Keyword draining state for attribute closes, using the same five names and
                    // resume state 18.
                    case  17 : {
                        int idx = context.getAttribute("", "engMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "hanjaMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "spCharMap");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "trim");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "whitespace");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromLeaveAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, ___uri, ___local, ___qname));
                        return ;
                    }
                    case  0 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            String value = context.eatAttribute(idx);
                            eatText1(value);
                            state = 3;
                            continue ;
                        }
                        state = 3;
                        continue ;
                    }
                    // Stats draining state for attribute closes, with the two stats names and
                    // resume state 11.
                    case  10 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromLeaveAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, ___uri, ___local, ___qname));
                        return ;
                    }
                    case  12 : {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    // Popular draining state for attribute closes: nine names, resume 16.
                    case  15 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "exceptFailed");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "integrity");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThan");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "rankHigherThanPercent");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromLeaveAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, ___uri, ___local, ___qname));
                        return ;
                    }
                    // Full draining state for attribute closes: four names, resume 6.
                    case  5 : {
                        int idx = context.getAttribute("", "dataRetentionPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "uploadPeriod");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "use");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        idx = context.getAttribute("", "useFile");
                        if (idx >= (0)) {
                            context.consumeAttribute(idx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromLeaveAttribute((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, ___uri, ___local, ___qname));
                        return ;
                    }
                }
                // Closes in unlisted states, or a mismatched name in state 2, go to the base
                // class.
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Routes character data. Unlike the other event handlers it has no base-class fallback:
         * text in a state without a case, such as 3, 4 or 7 between children, is silently dropped
         * by the final return. A RuntimeException thrown anywhere in the routing, including inside
         * a spawned child, is caught once around the whole loop and passed to
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException {
            try {
                while (true) {
                    switch (state) {
                        // Popular draining state for text: a pending popular attribute is consumed
                        // and the text forwarded to the current handler, otherwise the text starts
                        // QueryLogPopularSettingTypeImpl, resuming at 16.
                        case  15 : {
                            int idx = context.getAttribute("", "dataRetentionPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "exceptFailed");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "integrity");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "keywordRequestMoreThan");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "rankHigherThan");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "rankHigherThanPercent");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "uploadPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "use");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _QueryLogPopularSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl) spawnChildFromText((class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl, 16, value));
                            return ;
                        }
                        // After the last child, text is returned to the parent handler with
                        // control.
                        case  12 : {
                            revertToParentFromText(value);
                            return ;
                        }
                        // Fail draining state for text, with eight names and resume 14.
                        case  13 : {
                            int idx = context.getAttribute("", "dataRetentionPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "integrity");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "keywordRequestMoreThan");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "keywordRequestMoreThanPercent");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "rankHigherThan");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "rankHigherThanPercent");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "uploadPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "use");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _QueryLogFailSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl) spawnChildFromText((class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFailSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl, 14, value));
                            return ;
                        }
                        // Full draining state for text, with four names and resume 6.
                        case  5 : {
                            int idx = context.getAttribute("", "dataRetentionPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "uploadPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "use");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "useFile");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _QueryLogFullSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl) spawnChildFromText((class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl, 6, value));
                            return ;
                        }
                        // Stats draining state for text, with two names and resume 11.
                        case  10 : {
                            int idx = context.getAttribute("", "dataRetentionPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "uploadPeriod");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _QueryLogStatsSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl) spawnChildFromText((class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl, 11, value));
                            return ;
                        }
                        // State 1 is entered only by enterAttribute on dataRetentionPeriod, so
                        // this text is that attribute's value. It is parsed, and the state moves
                        // to 2 to wait for the matching close; a parse failure is reported but
                        // still moves to 2.
                        case  1 : {
                            eatText1(value);
                            state = 2;
                            return ;
                        }
                        // Keyword draining state for text, with five names and resume 18.
                        case  17 : {
                            int idx = context.getAttribute("", "engMap");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "hanjaMap");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "spCharMap");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "trim");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            idx = context.getAttribute("", "whitespace");
                            if (idx >= (0)) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl) spawnChildFromText((class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl == null)?(class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl = class$("com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingTypeImpl")):class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl, 18, value));
                            return ;
                        }
                        // Text before any child still triggers the attribute read from the pushed
                        // set, then state 3. State 3 has no text case, so the text itself is
                        // dropped after the loop repeats.
                        case  0 : {
                            int idx = context.getAttribute("", "dataRetentionPeriod");
                            if (idx >= (0)) {
                                java.lang.String attributeValue = context.eatAttribute(idx);
                                eatText1(attributeValue);
                                state = 3;
                                continue ;
                            }
                            state = 3;
                            continue ;
                        }
                    }
                    // Every state without a text case ends here, which is why stray text between
                    // children produces no error.
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // The text that was being routed is passed along with the exception, so the report
                // can show what was being read.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    // Loads a class by name for the lazily cached class fields below.
    static java.lang.Class class$(java.lang.String className) {
        // Class.forName's checked ClassNotFoundException is rethrown as NoClassDefFoundError with
        // the same message, so the inline lookup expressions in the Unmarshaller can call this
        // without declaring a checked exception.
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Each cached Class field starts null and is filled on first use by the inline null-check
     * expressions, then reused. There is no locking, but a repeated lookup goes through
     * Class.forName from this class's loader and yields the same Class, so a race only costs an
     * extra lookup. This one serves state 4 when the full element begins.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingImpl;

    /**
     * Used in state 13 for every event type to create the fail setting's draining-path child.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingTypeImpl;

    /**
     * Used in state 10 for every event type to create the stats setting's draining-path child.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingTypeImpl;

    /**
     * Used in state 3 to create the keyword child when its start tag arrives.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingImpl;

    /**
     * Used in state 17 for every event type to create the keyword setting's draining-path child.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogKeywordSettingTypeImpl;

    /**
     * Used in state 5 for every event type to create the full setting's draining-path child.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogFullSettingTypeImpl;

    /**
     * Used in state 9 to create the stats child when its start tag arrives.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogStatsSettingImpl;

    /**
     * Used in state 15 for every event type to create the popular setting's draining-path child.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingTypeImpl;

    /**
     * Used in state 7 to create the popular child when its start tag arrives.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogPopularSettingImpl;

    /**
     * Used in state 8 to create the fail child when its start tag arrives.
     */
    static  java.lang.Class class$com$seldatix$ir$common$setting$log$impl$QueryLogFailSettingImpl;

}
