/*
 * Holds one collection setting (six text-valued attributes, an optional flush check count, and two
 * child lists of schema and index settings) and converts it to and from XML through the JAXB 1.0
 * runtime. Plain getters and setters expose the fields, and the lists are created lazily on first
 * access. The serialize methods write attributes in a fixed order and then schemaSetting items
 * before indexSetting items. The inner Unmarshaller is a state machine that reads the same
 * attributes and children back in that order. The flush check count has a presence flag so that an
 * absent value can return a default of 100.
 */
package com.seldatix.ir.extension.drama.setting.collection.impl;

/**
 * The marker interfaces let the binding runtime marshal, unmarshal and validate instances; the
 * runtime calls serializeURIs, serializeAttributes and serializeBody and createUnmarshaller
 * through them.
 */
public class DramaCollectionSettingTypeImpl implements com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Kept as raw attribute text, with no numeric parsing, so any string read from XML is stored
     * unchanged; the same holds for the other String fields.
     */
    protected java.lang.String _LargeFileChunksize;
    /**
     * Set only by setFlushCheckCount or by a successful parse in eatText5, and never cleared; it
     * separates an explicit value, including 0, from an absent one.
     */
    protected boolean has_FlushCheckCount;
    /**
     * Only meaningful while has_FlushCheckCount is true; otherwise it keeps the int default 0,
     * which getFlushCheckCount hides behind the default of 100.
     */
    protected int _FlushCheckCount;
    protected java.lang.String _BaseDirectory;
    protected java.lang.String _Description;
    protected java.lang.String _BTreePageSize;
    /**
     * Stays null until _getIndexSetting is first called, so a freshly built object marshals with
     * zero index entries without allocating a list.
     */
    protected com.sun.xml.bind.util.ListImpl _IndexSetting;
    /**
     * Lazily created like _IndexSetting; the serialize methods read the field directly and treat
     * null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _SchemaSetting;
    protected java.lang.String _Id;
    /**
     * Exposes the JAXBVersion class the binding runtime links this implementation to.
     */
    public final static java.lang.Class version = (com.seldatix.ir.extension.drama.setting.collection.impl.JAXBVersion.class);

    /**
     * Static and so shared by every instance; it is filled on the first createRawValidator call
     * and reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, in a static form usable without an
     * instance.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
    {
        return (com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSettingType.class);
    }

    public java.lang.String getLargeFileChunksize()
    {
        return _LargeFileChunksize;
    }

    public void setLargeFileChunksize(java.lang.String value)
    {
        _LargeFileChunksize = value;
    }

    /**
     * When no value has been set or parsed, returns the default of 100 rather than the stored
     * field.
     */
    public int getFlushCheckCount()
    {
        if(!has_FlushCheckCount) {
            // The default literal is converted through the installed DatatypeConverter on each
            // call instead of being cached, so "100" yields 100 every time.
            return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("100"));
        }
        return _FlushCheckCount;
    }

    /**
     * Assigns the value before raising the flag, so the getter and serializeAttributes see the
     * value together with the flag.
     */
    public void setFlushCheckCount(int value)
    {
        _FlushCheckCount = value;
        has_FlushCheckCount = true;
    }

    public java.lang.String getBaseDirectory()
    {
        return _BaseDirectory;
    }

    public void setBaseDirectory(java.lang.String value)
    {
        _BaseDirectory = value;
    }

    public java.lang.String getDescription()
    {
        return _Description;
    }

    public void setDescription(java.lang.String value)
    {
        _Description = value;
    }

    public java.lang.String getBTreePageSize()
    {
        return _BTreePageSize;
    }

    public void setBTreePageSize(java.lang.String value)
    {
        _BTreePageSize = value;
    }

    /**
     * Lazily wraps a new ArrayList in ListImpl. The unmarshaller adds to it through this method,
     * so it and getIndexSetting share one live list.
     */
    protected com.sun.xml.bind.util.ListImpl _getIndexSetting()
    {
        if(_IndexSetting == null) {
            _IndexSetting = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _IndexSetting;
    }

    /**
     * Returns the live list itself, so callers add or remove index settings by changing it
     * directly; an empty list is created on first call.
     */
    public java.util.List getIndexSetting()
    {
        return _getIndexSetting();
    }

    /**
     * Same lazy creation as _getIndexSetting; the unmarshaller appends parsed schema settings to
     * the list it returns.
     */
    protected com.sun.xml.bind.util.ListImpl _getSchemaSetting()
    {
        if(_SchemaSetting == null) {
            _SchemaSetting = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _SchemaSetting;
    }

    /**
     * Returns the live, lazily created list; items added here are written out by serializeBody in
     * list order.
     */
    public java.util.List getSchemaSetting()
    {
        return _getSchemaSetting();
    }

    public java.lang.String getId()
    {
        return _Id;
    }

    public void setId(java.lang.String value)
    {
        _Id = value;
    }

    /**
     * Each call builds a fresh handler bound to this object, starting in state 0 (expecting
     * bTreePageSize first).
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context)
    {
        return new com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes child content only, and schemaSetting items come before indexSetting items so the
     * output matches the order the Unmarshaller expects (state 21, then 22). Lengths are read once
     * up front, so the list must not change while serializing.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_IndexSetting = 0;
        // Reads the field rather than calling _getIndexSetting, so serializing never creates a
        // list; null counts as length 0.
        int len_IndexSetting = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_SchemaSetting = 0;
        int len_SchemaSetting = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        // The index is advanced only inside each branch's final get, so each item is visited
        // exactly once.
        while (idx_SchemaSetting!= len_SchemaSetting) {
            // Items that are javax.xml.bind.Element are written with childAsBody alone, without an
            // enclosing tag from this method; any other item gets a schemaSetting wrapper written
            // here.
            if (_SchemaSetting.get(idx_SchemaSetting)instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get((idx_SchemaSetting ++))), "SchemaSetting");
            } else {
                // Wrapper sequence for a non-element item: open tag, the item's namespace URIs,
                // end of namespace declarations, its attributes, end of attributes, its body,
                // close tag. The serializer needs these calls in exactly this order.
                context.startElement("", "schemaSetting");
                // idx2 lets the URI and attribute passes read the current item without moving
                // idx_SchemaSetting; it is reset at the next step so both passes read the same
                // item.
                int idx2 = idx_SchemaSetting;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx2++)), "SchemaSetting");
                context.endNamespaceDecls();
                idx2 = idx_SchemaSetting;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get(idx2++)), "SchemaSetting");
                context.endAttributes();
                // Only this get advances the main index, after the item's URIs, attributes and
                // body have all been written.
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get((idx_SchemaSetting ++))), "SchemaSetting");
                context.endElement();
            }
        }
        // Same pattern as the schema loop, with indexSetting as the wrapper tag; for example, a
        // list of two non-element items gives two indexSetting elements in list order.
        while (idx_IndexSetting!= len_IndexSetting) {
            if (_IndexSetting.get(idx_IndexSetting)instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting.get((idx_IndexSetting ++))), "IndexSetting");
            } else {
                context.startElement("", "indexSetting");
                int idx2 = idx_IndexSetting;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx2++)), "IndexSetting");
                context.endNamespaceDecls();
                idx2 = idx_IndexSetting;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexSetting.get(idx2++)), "IndexSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexSetting.get((idx_IndexSetting ++))), "IndexSetting");
                context.endElement();
            }
        }
    }

    /**
     * Writes this object's own attributes in alphabetical order of name, then lets element-typed
     * list items contribute theirs. Each conversion failure goes to handlePrintConversionException
     * instead of ending serialization.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_IndexSetting = 0;
        int len_IndexSetting = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_SchemaSetting = 0;
        int len_SchemaSetting = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        // Each attribute is bracketed by startAttribute and endAttribute; the text call in between
        // must run before endAttribute closes it.
        context.startAttribute("", "bTreePageSize");
        try {
            context.text(((java.lang.String) _BTreePageSize), "BTreePageSize");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "baseDirectory");
        try {
            context.text(((java.lang.String) _BaseDirectory), "BaseDirectory");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "description");
        try {
            context.text(((java.lang.String) _Description), "Description");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Written only when a value was set or parsed, so an unset count stays absent in the XML
        // and the reader falls back to the default 100 again.
        if (has_FlushCheckCount) {
            context.startAttribute("", "flushCheckCount");
            try {
                // printInt gives the lexical form, for example 250 becomes "250".
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _FlushCheckCount)), "FlushCheckCount");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "id");
        try {
            context.text(((java.lang.String) _Id), "Id");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "largeFileChunksize");
        try {
            context.text(((java.lang.String) _LargeFileChunksize), "LargeFileChunksize");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only element-typed items add attributes here; wrapped items had their attributes written
        // inside their own wrapper in serializeBody, so they are skipped by moving the index past
        // them.
        while (idx_SchemaSetting!= len_SchemaSetting) {
            if (_SchemaSetting.get(idx_SchemaSetting)instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get((idx_SchemaSetting ++))), "SchemaSetting");
            } else {
                // Skips the item without writing anything; without this increment the loop would
                // never reach len_SchemaSetting.
                idx_SchemaSetting += 1;
            }
        }
        while (idx_IndexSetting!= len_IndexSetting) {
            if (_IndexSetting.get(idx_IndexSetting)instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexSetting.get((idx_IndexSetting ++))), "IndexSetting");
            } else {
                idx_IndexSetting += 1;
            }
        }
    }

    /**
     * Collects namespace URIs only from element-typed list items; wrapped items declare theirs
     * inside their wrappers in serializeBody, and this object's own attributes use the empty
     * namespace.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx_IndexSetting = 0;
        int len_IndexSetting = ((_IndexSetting == null)?0 :_IndexSetting.size());
        int idx_SchemaSetting = 0;
        int len_SchemaSetting = ((_SchemaSetting == null)?0 :_SchemaSetting.size());
        while (idx_SchemaSetting!= len_SchemaSetting) {
            if (_SchemaSetting.get(idx_SchemaSetting)instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SchemaSetting.get((idx_SchemaSetting ++))), "SchemaSetting");
            } else {
                // Skips non-element items so the index still reaches the list length and the loop
                // ends.
                idx_SchemaSetting += 1;
            }
        }
        while (idx_IndexSetting!= len_IndexSetting) {
            if (_IndexSetting.get(idx_IndexSetting)instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexSetting.get((idx_IndexSetting ++))), "IndexSetting");
            } else {
                idx_IndexSetting += 1;
            }
        }
    }

    /**
     * Lets the runtime map this implementation back to its public interface.
     */
    public java.lang.Class getPrimaryInterface()
    {
        return (com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSettingType.class);
    }

    /**
     * The schema fragment is deserialized once and cached in the static field; each call then
     * wraps the shared grammar in a new REDocumentDeclaration, so validators are per-call but the
     * grammar is shared.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator()
    {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner (non-static) class, so its eatText methods write straight into the enclosing
     * instance's fields. The state field follows the fixed order: bTreePageSize (0..2),
     * baseDirectory (3..5), description (6..8), optional flushCheckCount (9..11), id (12..14),
     * largeFileChunksize (15..17), schemaSetting children (18..21), then indexSetting children
     * (22..24).
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the superclass's default state; the createUnmarshaller path relies on that
         * being state 0.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Lets a parent handler resume parsing partway through, for example at state 21 to read
         * only child lists.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            // Set after this(context) so the explicit start state overrides the one the base
            // constructor sets.
            this.state = startState;
        }

        /**
         * Hands the runtime the object being filled, the outer instance this handler writes into.
         */
        public java.lang.Object owner() {
            return (com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this);
        }

        /**
         * A child element start first drives the attribute states, since attributes come with the
         * start event and are taken from the context attribute stack. It then decides whether the
         * element is a schemaSetting or indexSetting child or belongs to the parent. Tag names are
         * compared with ==, so this depends on the context supplying interned names.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                // The loop re-runs the switch after each state change (continue), so one event can
                // move through several attribute states before it is handled; a break leaves the
                // loop and the event goes to the superclass handler.
                switch (this.state) {
                    case  0:
                        // getAttribute returns a negative index when the attribute is missing;
                        // eatAttribute removes it from the pending set so later states do not see
                        // it again.
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                            // Moves to the state that expects baseDirectory and re-runs the loop
                            // on the same element event.
                            this.state = 3;
                            continue;
                        }
                        // A required attribute that is missing leaves the loop and passes the
                        // event to super.enterElement instead of going on to the next state.
                        if (true) {
                            break;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                            this.state = 6;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                            this.state = 9;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    // flushCheckCount is the only optional attribute: both when it is present and
                    // when it is absent, the state moves to 12 and the loop continues.
                    case  9:
                        attIdx = context.getAttribute("", "flushCheckCount");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText6(tmp);
                            this.state = 15;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  15:
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                            this.state = 18;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    // After all six attributes, a schemaSetting start spawns a SchemaSettingImpl
                    // child handler; when that child finishes, this handler resumes in state 21.
                    case  18:
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 19;
                            return ;
                        }
                        // Any other element moves on to state 21 and is looked at again, so a
                        // collection may have no schemaSetting children.
                        this.state = 21;
                        continue;
                    // Reached after attributes were pushed for a wrapped schemaSetting; once its
                    // description attribute is consumed, the event is replayed to whatever handler
                    // is now current.
                    case  19:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    // Accepts further schemaSetting children, or the first indexSetting child,
                    // which spawns an IndexSettingImpl that resumes this handler in state 22.
                    case  21:
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 19;
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl.class), 22, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 23;
                            return ;
                        }
                        // An element that is neither child type moves on to state 22 so the
                        // indexSetting rules, or the handoff to the parent, can decide.
                        this.state = 22;
                        continue;
                    // Only indexSetting children are accepted here; for example, a schemaSetting
                    // appearing after an indexSetting falls through to the parent instead of being
                    // added.
                    case  22:
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingImpl.class), 22, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 23;
                            return ;
                        }
                        // Gives control back to the parent handler together with the current
                        // event, which ends this object's child content.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Reached after attributes were pushed for a wrapped indexSetting; delim is
                    // checked before description, and whichever is found first is consumed before
                    // the event is replayed.
                    case  23:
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
                        if (true) {
                            break;
                        }
                }
                break;
            }
            // Only reached after a break, meaning the event matched no rule for the current state.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the raw attribute text as is; eatText1 to eatText6 map to baseDirectory,
         * description, largeFileChunksize, bTreePageSize, flushCheckCount and id.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._BaseDirectory = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._Description = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._LargeFileChunksize = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._BTreePageSize = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * The only converting setter: whitespace is collapsed before parsing, so " 250 " becomes
         * "250" and then 250.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._FlushCheckCount = ((int) javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
                // The flag is raised only after parseInt succeeds, so a bad value such as "abc"
                // leaves the count unset and the getter still returns 100.
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this.has_FlushCheckCount = true;
            } catch (java.lang.Exception e) {
                // Conversion errors go to the runtime's parse-error handling instead of
                // propagating as a raw exception.
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                com.seldatix.ir.extension.drama.setting.collection.impl.DramaCollectionSettingTypeImpl.this._Id = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag reaching this handler can still have pending attributes, so the same
         * attribute states run first; after them, child states either close a wrapped child or
         * hand the event to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    case  0:
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                            this.state = 3;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                            this.state = 6;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                            this.state = 9;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  9:
                        attIdx = context.getAttribute("", "flushCheckCount");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText6(tmp);
                            this.state = 15;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  15:
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                            this.state = 18;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    // No children left to read: states 18 and 21 move on without input until state
                    // 22 hands the end tag to the parent.
                    case  18:
                        this.state = 21;
                        continue;
                    case  19:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    // Closing a wrapped schemaSetting pops the attributes pushed when it opened
                    // and resumes in state 21 for more children.
                    case  20:
                        if (("schemaSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            this.state = 21;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  21:
                        this.state = 22;
                        continue;
                    // The end of this object's element is passed back to the parent handler.
                    case  22:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  23:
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
                        if (true) {
                            break;
                        }
                    // Closing a wrapped indexSetting pops its pushed attributes and resumes in
                    // state 22, where only more index settings or the parent's content may follow.
                    case  24:
                        if (("indexSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            this.state = 22;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events: each matching name moves from a "before
         * attribute" state (0, 3, 6, ...) to the matching "in attribute" state (1, 4, 7, ...),
         * where handleText then reads the value.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0:
                        if (("bTreePageSize" == ___local)&&("" == ___uri)) {
                            this.state = 1;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  3:
                        if (("baseDirectory" == ___local)&&("" == ___uri)) {
                            this.state = 4;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  6:
                        if (("description" == ___local)&&("" == ___uri)) {
                            this.state = 7;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    // flushCheckCount is optional, so any other attribute moves on to state 12 and
                    // is checked again against id.
                    case  9:
                        if (("flushCheckCount" == ___local)&&("" == ___uri)) {
                            this.state = 10;
                            return ;
                        }
                        this.state = 12;
                        continue;
                    case  12:
                        if (("id" == ___local)&&("" == ___uri)) {
                            this.state = 13;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  15:
                        if (("largeFileChunksize" == ___local)&&("" == ___uri)) {
                            this.state = 16;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  18:
                        this.state = 21;
                        continue;
                    // A description attribute inside a wrapped schemaSetting spawns a
                    // SchemaSettingTypeImpl, which resumes this handler in state 20 to wait for
                    // the closing tag.
                    case  19:
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getSchemaSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.extension.drama.setting.collection.impl.SchemaSettingTypeImpl.class), 20, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  21:
                        this.state = 22;
                        continue;
                    // An unmatched attribute after the child lists is passed to the parent
                    // handler.
                    case  22:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Either delim or description inside a wrapped indexSetting spawns an
                    // IndexSettingTypeImpl that resumes in state 24.
                    case  23:
                        if (("delim" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl.class), 24, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("description" == ___local)&&("" == ___uri)) {
                            _getIndexSetting().add(((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.extension.drama.setting.collection.impl.IndexSettingTypeImpl.class), 24, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (true) {
                            break;
                        }
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Ends attribute events: the "after value" states (2, 5, 8, 11, 14, 17) check the closing
         * name and move to the next attribute's "before" state. The "before" states still take any
         * attributes pending in the context first.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (this.state) {
                    case  0:
                        attIdx = context.getAttribute("", "bTreePageSize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                            this.state = 3;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    // State 2 is reached only after handleText stored the bTreePageSize value, so
                    // only a matching close moves on to baseDirectory.
                    case  2:
                        if (("bTreePageSize" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  3:
                        attIdx = context.getAttribute("", "baseDirectory");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                            this.state = 6;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  5:
                        if (("baseDirectory" == ___local)&&("" == ___uri)) {
                            this.state = 6;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  6:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                            this.state = 9;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  8:
                        if (("description" == ___local)&&("" == ___uri)) {
                            this.state = 9;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    // An absent flushCheckCount skips to id without consuming anything, the same
                    // optional rule as in enterElement.
                    case  9:
                        attIdx = context.getAttribute("", "flushCheckCount");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    // Closes flushCheckCount after eatText5 ran in state 10; this state is skipped
                    // entirely when the attribute was absent.
                    case  11:
                        if (("flushCheckCount" == ___local)&&("" == ___uri)) {
                            this.state = 12;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  12:
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText6(tmp);
                            this.state = 15;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  14:
                        if (("id" == ___local)&&("" == ___uri)) {
                            this.state = 15;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  15:
                        attIdx = context.getAttribute("", "largeFileChunksize");
                        if (attIdx >= 0) {
                            java.lang.String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                            this.state = 18;
                            continue;
                        }
                        if (true) {
                            break;
                        }
                    case  17:
                        if (("largeFileChunksize" == ___local)&&("" == ___uri)) {
                            this.state = 18;
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  18:
                        this.state = 21;
                        continue;
                    case  19:
                        attIdx = context.getAttribute("", "description");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        if (true) {
                            break;
                        }
                    case  21:
                        this.state = 22;
                        continue;
                    // An attribute close that belongs outside this object is passed to the parent
                    // handler.
                    case  22:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  23:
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
                        if (true) {
                            break;
                        }
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text is either an attribute value (states 1, 4, 7, 10, 13, 16, each storing it and
         * moving to the matching "after value" state) or forwarded to a child or the parent.
         * Runtime exceptions are caught below and reported as unexpected text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (this.state) {
                        // Unlike the element methods, a missing required attribute here returns
                        // quietly instead of reaching any superclass fallback.
                        case  0:
                            attIdx = context.getAttribute("", "bTreePageSize");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText4(tmp);
                                this.state = 3;
                                continue;
                            }
                            if (true) {
                                return ;
                            }
                        // The text is the bTreePageSize value; state 2 then waits for
                        // leaveAttribute to confirm the attribute name.
                        case  1:
                            eatText4(value);
                            this.state = 2;
                            return ;
                        case  3:
                            attIdx = context.getAttribute("", "baseDirectory");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText1(tmp);
                                this.state = 6;
                                continue;
                            }
                            if (true) {
                                return ;
                            }
                        case  4:
                            eatText1(value);
                            this.state = 5;
                            return ;
                        case  6:
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText2(tmp);
                                this.state = 9;
                                continue;
                            }
                            if (true) {
                                return ;
                            }
                        case  7:
                            eatText2(value);
                            this.state = 8;
                            return ;
                        // An absent flushCheckCount moves on to state 12 and re-runs the loop on
                        // the same text.
                        case  9:
                            attIdx = context.getAttribute("", "flushCheckCount");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText5(tmp);
                                this.state = 12;
                                continue;
                            }
                            this.state = 12;
                            continue;
                        // Parsing happens in eatText5; if it fails, the state still moves to 11 so
                        // the attribute close is accepted.
                        case  10:
                            eatText5(value);
                            this.state = 11;
                            return ;
                        case  12:
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText6(tmp);
                                this.state = 15;
                                continue;
                            }
                            if (true) {
                                return ;
                            }
                        case  13:
                            eatText6(value);
                            this.state = 14;
                            return ;
                        case  15:
                            attIdx = context.getAttribute("", "largeFileChunksize");
                            if (attIdx >= 0) {
                                java.lang.String tmp = context.eatAttribute(attIdx);
                                eatText3(tmp);
                                this.state = 18;
                                continue;
                            }
                            if (true) {
                                return ;
                            }
                        // The largeFileChunksize value completes the attribute sequence once state
                        // 17 sees its close.
                        case  16:
                            eatText3(value);
                            this.state = 17;
                            return ;
                        case  18:
                            this.state = 21;
                            continue;
                        // Inside a wrapped schemaSetting, consuming description and replaying the
                        // text lets the newly current handler receive the value.
                        case  19:
                            attIdx = context.getAttribute("", "description");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            if (true) {
                                return ;
                            }
                        case  21:
                            this.state = 22;
                            continue;
                        // Text after the child lists belongs to the parent handler.
                        case  22:
                            revertToParentFromText(value);
                            return ;
                        // Inside a wrapped indexSetting, delim is checked before description,
                        // matching the order used in the other event methods.
                        case  23:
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
                            if (true) {
                                return ;
                            }
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                // Catches runtime exceptions only; SAXException from the calls above still
                // propagates to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
