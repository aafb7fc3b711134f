/*
 * Holds a list of index field id children plus two optional booleans, indexDepedent and
 * whiteSpace, and converts them to and from XML. Each boolean has a has_ flag that becomes true
 * when the setter or the parser assigns a value, and the attribute is written only when that flag
 * is set. The enclosing element calls serializeURIs, serializeAttributes and serializeBody in that
 * order. The inner Unmarshaller first looks for the two attributes, then collects indexFieldId
 * children until another event sends control back to the parent.
 */
package com.seldatix.ir.common.setting.collection.impl;

public class KeywordFreqSettingTypeImpl implements com.seldatix.ir.common.setting.collection.KeywordFreqSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Created lazily by _getIndexFieldId; it stays null until first accessed, and all three
     * serialize methods treat null as a list of length 0.
     */
    protected com.sun.xml.bind.util.ListImpl _IndexFieldId;
    /**
     * Records whether indexDepedent was assigned, since _IndexDepedent alone cannot tell an
     * explicit false from no value at all.
     */
    protected boolean has_IndexDepedent;
    protected boolean _IndexDepedent;
    /**
     * Same role for whiteSpace: it decides whether serializeAttributes writes the attribute.
     */
    protected boolean has_WhiteSpace;
    protected boolean _WhiteSpace;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.KeywordFreqSettingType.class);
    }

    /**
     * The getter hands out this live list, so callers add and remove children in it directly;
     * there is no setter for the list.
     */
    protected com.sun.xml.bind.util.ListImpl _getIndexFieldId() {
        if (_IndexFieldId == null) {
            _IndexFieldId = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _IndexFieldId;
    }

    public java.util.List getIndexFieldId() {
        return _getIndexFieldId();
    }

    /**
     * Returns false both when the attribute was never given and when it was explicitly false.
     */
    public boolean isIndexDepedent() {
        return _IndexDepedent;
    }

    /**
     * After any call, even with false, the attribute counts as present and will be written;
     * nothing shown clears the flag again.
     */
    public void setIndexDepedent(boolean value) {
        _IndexDepedent = value;
        has_IndexDepedent = true;
    }

    public boolean isWhiteSpace() {
        return _WhiteSpace;
    }

    public void setWhiteSpace(boolean value) {
        _WhiteSpace = value;
        has_WhiteSpace = true;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Items that are javax.xml.bind.Element write their own element. Any other item gets an
     * indexFieldId element written around it here. Every item must be a JAXBObject, or the cast
     * throws.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_IndexFieldId == null)? 0 :_IndexFieldId.size());
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx1 ++)), "IndexFieldId");
            } else {
                context.startElement("", "indexFieldId");
                // idx_0 and idx_1 are copies, so the namespace and attribute passes read the same
                // item without moving idx1; only the body pass advances idx1, by exactly one per
                // item.
                int idx_0 = idx1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx_0 ++)), "IndexFieldId");
                context.endNamespaceDecls();
                int idx_1 = idx1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx_1 ++)), "IndexFieldId");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx1 ++)), "IndexFieldId");
                context.endElement();
            }
        }
    }

    /**
     * Example: after setIndexDepedent(true) with whiteSpace never set, this writes only
     * indexDepedent="true", followed by whatever Element items add.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_IndexFieldId == null)? 0 :_IndexFieldId.size());
        if (has_IndexDepedent) {
            context.startAttribute("", "indexDepedent");
            // A printing failure goes to Util.handlePrintConversionException, and the attribute is
            // still closed afterwards.
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _IndexDepedent)), "IndexDepedent");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_WhiteSpace) {
            context.startAttribute("", "whiteSpace");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _WhiteSpace)), "WhiteSpace");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only Element items add attributes at this level; wrapped items already had theirs
        // written inside their own indexFieldId element, so idx1 just steps past them.
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx1 ++)), "IndexFieldId");
            } else {
                idx1 += 1;
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_IndexFieldId == null)? 0 :_IndexFieldId.size());
        // Same split as above: Element items declare their namespaces here, and wrapped items are
        // skipped because serializeBody handles theirs.
        while (idx1 != len1) {
            if (_IndexFieldId.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _IndexFieldId.get(idx1 ++)), "IndexFieldId");
            } else {
                idx1 += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.KeywordFreqSettingType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Built on the first call and then shared through the static field.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(
            schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;


    /**
     * States: 0 checks indexDepedent, 3 checks whiteSpace, 6 collects indexFieldId children.
     * States 1–2 and 4–5 handle each attribute when it arrives as separate attribute and text
     * events.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            // The loop lets one event pass through several states: states 0 and 3 consume their
            // attribute if it is present, advance, and rerun the switch with the same event until
            // a case returns or none matches.
            LOOP:
            do {
                // Example: for <keywordFreqSetting
                // whiteSpace="false"><indexFieldId/></keywordFreqSetting>, the child start tag
                // arrives in state 0. With no indexDepedent it goes to 3, where whiteSpace is
                // parsed to false and has_WhiteSpace is set, then to 6, where the same event
                // spawns an IndexFieldIdImpl.
                switch (state) {
                    case  6 :
                        if (("indexFieldId" == ___local)&&("" == ___uri)) {
                            // The child is parsed by its own handler and appended to the list;
                            // return state 6 allows any number of children to follow, including
                            // none.
                            _getIndexFieldId().add(((com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.IndexFieldIdImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element ends this content and is handed back to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // The lookup searches the attributes pushed by the enclosing element;
                        // eatAttribute takes the value so it is not consumed twice.
                        ___attIdx = context.getAttribute("", "indexDepedent");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        state = 3;
                        continue LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "whiteSpace");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The text is whitespace-collapsed before parsing. The flag is set only after a
                // successful parse, so a bad value leaves both the field and the flag unchanged
                // and goes to handleParseConversionException.
                _IndexDepedent = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_IndexDepedent = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Same rules as eatText1: collapse, parse, and set the flag only on success.
                _WhiteSpace = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_WhiteSpace = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        // An element with no children still has its attributes read, because its
                        // end tag walks through states 0 and 3 before reaching this revert.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "indexDepedent");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        state = 3;
                        continue LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "whiteSpace");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // A matching attribute event moves to state 1, where the following text is
                        // its value; any other attribute moves straight on to the whiteSpace
                        // check.
                        if (("indexDepedent" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue LOOP;
                    case  3 :
                        // A matching attribute goes to state 4 to wait for its text; otherwise the
                        // state goes on to 6, where the event is returned to the parent.
                        if (("whiteSpace" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue LOOP;
                }
                break LOOP;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int ___attIdx;
            LOOP:
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        ___attIdx = context.getAttribute("", "indexDepedent");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText1(v);
                            state = 3;
                            continue LOOP;
                        }
                        state = 3;
                        continue LOOP;
                    case  3 :
                        ___attIdx = context.getAttribute("", "whiteSpace");
                        if (___attIdx >= 0) {
                            v = context.eatAttribute(___attIdx);
                            eatText2(v);
                            state = 6;
                            continue LOOP;
                        }
                        state = 6;
                        continue LOOP;
                    case  2 :
                        // The end of the attribute whose text was just read moves to the next
                        // check; a mismatched name falls through to the base handler.
                        if (("indexDepedent" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        // Closing whiteSpace finishes the attribute checks, so the next event is
                        // treated as child content.
                        if (("whiteSpace" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                }
                break LOOP;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                java.lang.String v;
                int ___attIdx;
                LOOP:
                do {
                    switch (state) {
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        // Text in state 1 is the indexDepedent value; state 2 then waits for that
                        // attribute to end.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  4 :
                            // Text in state 4 is the whiteSpace value, and state 5 waits for its
                            // end.
                            eatText2(value);
                            state = 5;
                            return ;
                        case  0 :
                            ___attIdx = context.getAttribute("", "indexDepedent");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText1(v);
                                state = 3;
                                continue LOOP;
                            }
                            state = 3;
                            continue LOOP;
                        case  3 :
                            ___attIdx = context.getAttribute("", "whiteSpace");
                            if (___attIdx >= 0) {
                                v = context.eatAttribute(___attIdx);
                                eatText2(v);
                                state = 6;
                                continue LOOP;
                            }
                            state = 6;
                            continue LOOP;
                    }
                    break LOOP;
                } while (true);
            } catch (java.lang.RuntimeException e) {
                // A runtime failure raised by text handling is reported through
                // handleUnexpectedTextException instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }


    }

}
