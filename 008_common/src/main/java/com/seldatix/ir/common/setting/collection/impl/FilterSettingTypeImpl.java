package com.seldatix.ir.common.setting.collection.impl;

/**
 * <p>Java content class for FilterSettingType.
 * <p>Holds the description and id attributes, the optional boolean map and boost options,
 * and the list of filterField children.
 */
public class FilterSettingTypeImpl implements com.seldatix.ir.common.setting.collection.FilterSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Value of the description attribute. It may stay null if never set, and serializeAttributes
     * still writes the attribute by passing that null to context.text.
     */
    protected java.lang.String _Description;
    /**
     * Records whether useHanjaMap was read from XML or set through setUseHanjaMap. While it is
     * false, isUseHanjaMap returns the default and serializeAttributes omits the attribute.
     */
    protected boolean has_UseHanjaMap;
    /**
     * Stored useHanjaMap value, meaningful only while has_UseHanjaMap is true. Otherwise it holds
     * the Java default false, which is not the value isUseHanjaMap reports.
     */
    protected boolean _UseHanjaMap;
    /**
     * Backing list of filterField children. It stays null until _getFilterField first creates it,
     * so every serializer reads its size through a null check that treats null as zero items.
     */
    protected com.sun.xml.bind.util.ListImpl _FilterField;
    /**
     * Value of the id attribute. Like _Description, it is written by serializeAttributes even when
     * null.
     */
    protected java.lang.String _Id;
    /**
     * Presence flag for useSpCharMap. It is set only by a successful parse in eatText3 or by
     * setUseSpCharMap, and it controls both the getter default and whether the attribute is
     * written.
     */
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    /**
     * Presence flag for useEngMap. It works the same way as the other has_ flags and is set in
     * eatText4 or setUseEngMap.
     */
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    /**
     * Presence flag for useBoostUp. While it is false, isUseBoostUp falls back to false rather
     * than true, unlike the other three flags.
     */
    protected boolean has_UseBoostUp;
    protected boolean _UseBoostUp;
    /**
     * Class token that ties this content class to the JAXBVersion class in the same package.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Schema grammar shared by all instances. createRawValidator fills it lazily on first call and
     * reuses it afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class that getPrimaryInterface returns.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.collection.FilterSettingType.class);
    }

    /**
     * State machine that reads the attributes in order, then the filterField children,
     * and hands control back to the parent when anything else arrives.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts the handler in state 0, the state that waits to read the description attribute.
         * The string passed to the base class is kept exactly as given.
         */
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Builds a handler that resumes at a given state instead of 0. This lets a run pick up
         * partway through the attribute or child sequence.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Points to the enclosing FilterSettingTypeImpl, the object that this handler's eatText
         * calls and list additions fill in.
         */
        public java.lang.Object owner() {
            return FilterSettingTypeImpl.this;
        }

        /**
         * Handles a child start tag. Before acting on the tag, it first drains any of this
         * element's own attributes still waiting in the context, stepping through states 0 to 15
         * with continue STATE, and only then checks whether the tag is a filterField.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // The labelled loop lets each case either return after handling the event or jump to
            // the next state with continue STATE in the same call. For example, with only
            // description and id present, one call moves through states 0, 3, 6, 9, 12 and 15 to
            // reach 18.
            STATE: while (true) {
                switch (state) {
                    case  0 :
                        {
                            // Description and id are required. If the context holds no description
                            // attribute, the case breaks out of the switch and the event goes to
                            // the base class handler instead of moving on.
                            int idx = context.getAttribute("", "description");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                // eatText5 stores the raw attribute string. State 3 then looks for
                                // id within the same call.
                                eatText5(v);
                                state = 3;
                                continue STATE;
                            }
                            break;
                        }
                    case  3 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 6;
                                continue STATE;
                            }
                            break;
                        }
                    case  6 :
                        {
                            // The four boolean attributes are optional. Whether the attribute is
                            // found or not, the state moves to the next one, so a missing
                            // useBoostUp leaves has_UseBoostUp false and the default applies.
                            int idx = context.getAttribute("", "useBoostUp");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText6(v);
                                state = 9;
                                continue STATE;
                            } else {
                                state = 9;
                                continue STATE;
                            }
                        }
                    case  9 :
                        {
                            int idx = context.getAttribute("", "useEngMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 12;
                                continue STATE;
                            } else {
                                state = 12;
                                continue STATE;
                            }
                        }
                    case  12 :
                        {
                            int idx = context.getAttribute("", "useHanjaMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 15;
                                continue STATE;
                            } else {
                                state = 15;
                                continue STATE;
                            }
                        }
                    case  15 :
                        {
                            int idx = context.getAttribute("", "useSpCharMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 18;
                                continue STATE;
                            } else {
                                state = 18;
                                continue STATE;
                            }
                        }
                    case  18 :
                        // A filterField start tag in state 18 spawns a FilterFieldImpl child
                        // handler, which takes over the events for that element. The child is
                        // added to the list right away, and control comes back to this handler in
                        // state 19.
                        if ((("filterField" == ___local)&&("" == ___uri))) {
                            _getFilterField().add(((com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl.class), 19, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("filterField" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 20;
                            return ;
                        }
                        // Any other tag in state 18 means no children were seen. The state moves
                        // to 19, which either accepts a filterField or hands the tag to the
                        // parent.
                        state = 19;
                        continue STATE;
                    case  19 :
                        // State 19 is reached after each completed child. Here another filterField
                        // starts a new child, so the list grows by one per element in document
                        // order.
                        if ((("filterField" == ___local)&&("" == ___uri))) {
                            _getFilterField().add(((com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.collection.impl.FilterFieldImpl.class), 19, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("filterField" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 20;
                            return ;
                        }
                        // A tag that is not a filterField ends this element's content.
                        // revertToParentFromEnterElement passes the same event up to the enclosing
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // State 20 follows a pushAttributes of the filterField element's attributes.
                    // If that set holds an id, the id is consumed and the event is forwarded to
                    // whatever handler is current in the context.
                    case  20 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break;
                        }
                    default:
                        break;
                }
                // This is reached when a case breaks, such as a missing required attribute or an
                // unexpected state. The base class decides how to handle the event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Parses useHanjaMap after collapsing whitespace, so an attribute value of " true " counts
         * as true. The has_ flag is set only after parseBoolean returns, so a conversion that
         * throws leaves the attribute marked as absent and reports through
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseHanjaMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseHanjaMap = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the id string unchanged, with no whitespace collapsing, unlike the boolean
         * helpers.
         */
        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Id = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parsing and flag rule as eatText1, applied to useSpCharMap.
         */
        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseSpCharMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseSpCharMap = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parsing and flag rule as eatText1, applied to useEngMap.
         */
        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseEngMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseEngMap = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the description string unchanged.
         */
        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Description = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same parsing and flag rule as eatText1, applied to useBoostUp.
         */
        private void eatText6(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _UseBoostUp = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_UseBoostUp = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. For an element with no filterField children, this is where the
         * attributes get consumed: states 0 to 15 drain them, state 18 moves to 19, and state 19
         * returns control to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            STATE: while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx = context.getAttribute("", "description");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText5(v);
                                state = 3;
                                continue STATE;
                            }
                            break;
                        }
                    case  3 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 6;
                                continue STATE;
                            }
                            break;
                        }
                    case  6 :
                        {
                            int idx = context.getAttribute("", "useBoostUp");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText6(v);
                                state = 9;
                                continue STATE;
                            } else {
                                state = 9;
                                continue STATE;
                            }
                        }
                    case  9 :
                        {
                            int idx = context.getAttribute("", "useEngMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 12;
                                continue STATE;
                            } else {
                                state = 12;
                                continue STATE;
                            }
                        }
                    case  12 :
                        {
                            int idx = context.getAttribute("", "useHanjaMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 15;
                                continue STATE;
                            } else {
                                state = 15;
                                continue STATE;
                            }
                        }
                    case  15 :
                        {
                            int idx = context.getAttribute("", "useSpCharMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 18;
                                continue STATE;
                            } else {
                                state = 18;
                                continue STATE;
                            }
                        }
                    // No children arrived before the end tag, so the state moves to 19. From there
                    // the same end tag is passed to the parent.
                    case  18 :
                        state = 19;
                        continue STATE;
                    case  19 :
                        // The end tag belongs to this element, so the parent handler takes it
                        // over.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // Same as state 20 in enterElement: a pending id attribute is consumed and the
                    // end event goes to the current handler.
                    case  20 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    // State 21 is where a child spawned from state 20 returns. At the filterField
                    // end tag, the pushed attribute set is popped, undoing the pushAttributes from
                    // enterElement, and the state becomes 19.
                    case  21 :
                        if ((("filterField" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 19;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles the start of an attribute delivered as an event rather than found in the
         * context. Matching the expected attribute moves to an odd "inside" state (1, 4, 7, 10,
         * 13, 16), where handleText reads its value.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            STATE: while (true) {
                switch (state) {
                    case  0 :
                        // Unlike the optional booleans, description and id have no else branch.
                        // Any other attribute here drops to the base class handler.
                        if ((("description" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        // For each optional attribute, a different name means that attribute is
                        // absent. The state skips ahead and the same event is tested against the
                        // next expected name.
                        if ((("useBoostUp" == ___local)&&("" == ___uri))) {
                            state = 7;
                            return ;
                        } else {
                            state = 9;
                            continue STATE;
                        }
                    case  9 :
                        if ((("useEngMap" == ___local)&&("" == ___uri))) {
                            state = 10;
                            return ;
                        } else {
                            state = 12;
                            continue STATE;
                        }
                    case  12 :
                        if ((("useHanjaMap" == ___local)&&("" == ___uri))) {
                            state = 13;
                            return ;
                        } else {
                            state = 15;
                            continue STATE;
                        }
                    case  15 :
                        if ((("useSpCharMap" == ___local)&&("" == ___uri))) {
                            state = 16;
                            return ;
                        } else {
                            state = 18;
                            continue STATE;
                        }
                    // Once all six attribute slots have been passed, the event cannot belong to
                    // this element and goes to the parent through state 19.
                    case  18 :
                        state = 19;
                        continue STATE;
                    case  19 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  20 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            // In state 20, an id attribute event spawns a FilterFieldTypeImpl
                            // child that resumes this handler in state 21. That child is added to
                            // the same filterField list.
                            _getFilterField().add(((com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.collection.impl.FilterFieldTypeImpl.class), 21, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closes an attribute opened in enterAttribute. The even states (2, 5, 8, 11, 14, 17) are
         * reached after handleText stored the value, and each one moves on to the next attribute
         * slot, for example 2 to 3 and 8 to 9.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            STATE: while (true) {
                switch (state) {
                    case  0 :
                        {
                            int idx = context.getAttribute("", "description");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText5(v);
                                state = 3;
                                continue STATE;
                            }
                            break;
                        }
                    // The description text has been read, so the next slot, id, is expected in
                    // state 3.
                    case  2 :
                        if ((("description" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText2(v);
                                state = 6;
                                continue STATE;
                            }
                            break;
                        }
                    case  5 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        {
                            int idx = context.getAttribute("", "useBoostUp");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText6(v);
                                state = 9;
                                continue STATE;
                            } else {
                                state = 9;
                                continue STATE;
                            }
                        }
                    case  8 :
                        if ((("useBoostUp" == ___local)&&("" == ___uri))) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        {
                            int idx = context.getAttribute("", "useEngMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText4(v);
                                state = 12;
                                continue STATE;
                            } else {
                                state = 12;
                                continue STATE;
                            }
                        }
                    case  11 :
                        if ((("useEngMap" == ___local)&&("" == ___uri))) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        {
                            int idx = context.getAttribute("", "useHanjaMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText1(v);
                                state = 15;
                                continue STATE;
                            } else {
                                state = 15;
                                continue STATE;
                            }
                        }
                    case  14 :
                        if ((("useHanjaMap" == ___local)&&("" == ___uri))) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        {
                            int idx = context.getAttribute("", "useSpCharMap");
                            if (idx >= 0) {
                                java.lang.String v = context.eatAttribute(idx);
                                eatText3(v);
                                state = 18;
                                continue STATE;
                            } else {
                                state = 18;
                                continue STATE;
                            }
                        }
                    case  17 :
                        if ((("useSpCharMap" == ___local)&&("" == ___uri))) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 19;
                        continue STATE;
                    // An attribute ending after all slots have been passed belongs to an outer
                    // element and is handed to the parent.
                    case  19 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  20 :
                        {
                            int idx = context.getAttribute("", "id");
                            if (idx >= 0) {
                                context.consumeAttribute(idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Receives character data. In the "inside attribute" states, the text is the attribute
         * value and goes to the matching eatText helper. In state 19, it marks the end of this
         * element's content and is passed to the parent.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                STATE: while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int idx = context.getAttribute("", "description");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText5(v);
                                    state = 3;
                                    continue STATE;
                                }
                                // Unlike the other event methods, a missing required attribute
                                // here returns without delegating to the base class, so the text
                                // is dropped.
                                return ;
                            }
                        // State 1 was entered by enterAttribute for description. The text is
                        // stored, and state 2 waits for leaveAttribute.
                        case  1 :
                            eatText5(value);
                            state = 2;
                            return ;
                        case  3 :
                            {
                                int idx = context.getAttribute("", "id");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText2(v);
                                    state = 6;
                                    continue STATE;
                                }
                                return ;
                            }
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            {
                                int idx = context.getAttribute("", "useBoostUp");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText6(v);
                                    state = 9;
                                    continue STATE;
                                } else {
                                    state = 9;
                                    continue STATE;
                                }
                            }
                        // The useBoostUp value arrived as text. eatText6 parses it, and state 8
                        // waits for the attribute to close.
                        case  7 :
                            eatText6(value);
                            state = 8;
                            return ;
                        case  9 :
                            {
                                int idx = context.getAttribute("", "useEngMap");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText4(v);
                                    state = 12;
                                    continue STATE;
                                } else {
                                    state = 12;
                                    continue STATE;
                                }
                            }
                        case  10 :
                            eatText4(value);
                            state = 11;
                            return ;
                        case  12 :
                            {
                                int idx = context.getAttribute("", "useHanjaMap");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText1(v);
                                    state = 15;
                                    continue STATE;
                                } else {
                                    state = 15;
                                    continue STATE;
                                }
                            }
                        case  13 :
                            eatText1(value);
                            state = 14;
                            return ;
                        case  15 :
                            {
                                int idx = context.getAttribute("", "useSpCharMap");
                                if (idx >= 0) {
                                    java.lang.String v = context.eatAttribute(idx);
                                    eatText3(v);
                                    state = 18;
                                    continue STATE;
                                } else {
                                    state = 18;
                                    continue STATE;
                                }
                            }
                        case  16 :
                            eatText3(value);
                            state = 17;
                            return ;
                        // No children are expected once text appears after the attributes, so the
                        // state moves to 19 and the text goes to the parent.
                        case  18 :
                            state = 19;
                            continue STATE;
                        case  19 :
                            revertToParentFromText(value);
                            return ;
                        // A pending id attribute is consumed and the text is forwarded to the
                        // current handler.
                        case  20 :
                            {
                                int idx = context.getAttribute("", "id");
                                if (idx >= 0) {
                                    context.consumeAttribute(idx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            }
                        // Text in any other state is ignored silently.
                        default:
                            return ;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException raised anywhere in the state walk is reported together with
                // the offending text instead of propagating as is.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Returns null when the description attribute was neither read nor set.
     */
    public java.lang.String getDescription() {
        return _Description;
    }

    public void setDescription(java.lang.String value) {
        _Description = value;
    }

    /**
     * Before any value is read or set, this returns the schema default given as the literal
     * "true". That means an element without useHanjaMap behaves as if it were enabled.
     */
    public boolean isUseHanjaMap() {
        if (!has_UseHanjaMap) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseHanjaMap;
        }
    }

    /**
     * Setting any value, including the default true, marks the attribute as present. From then on,
     * serializeAttributes writes it explicitly.
     */
    public void setUseHanjaMap(boolean value) {
        _UseHanjaMap = value;
        has_UseHanjaMap = true;
    }

    /**
     * Creates the backing list on first use. Both getFilterField and the unmarshaller add through
     * this method, so they always share one list per object.
     */
    protected com.sun.xml.bind.util.ListImpl _getFilterField() {
        if (_FilterField == null) {
            _FilterField = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _FilterField;
    }

    /**
     * Returns the same list object held in _FilterField, so items added or removed through it
     * change what the serializers write.
     */
    public java.util.List getFilterField() {
        return this._getFilterField();
    }

    public java.lang.String getId() {
        return _Id;
    }

    public void setId(java.lang.String value) {
        _Id = value;
    }

    /**
     * Before any value is read or set, this returns the default given as the literal "true".
     */
    public boolean isUseSpCharMap() {
        if (!has_UseSpCharMap) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseSpCharMap;
        }
    }

    public void setUseSpCharMap(boolean value) {
        _UseSpCharMap = value;
        has_UseSpCharMap = true;
    }

    /**
     * Before any value is read or set, this returns the default given as the literal "true".
     */
    public boolean isUseEngMap() {
        if (!has_UseEngMap) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseEngMap;
        }
    }

    public void setUseEngMap(boolean value) {
        _UseEngMap = value;
        has_UseEngMap = true;
    }

    /**
     * The only boolean whose default is false. An element without useBoostUp reads as false.
     */
    public boolean isUseBoostUp() {
        if (!has_UseBoostUp) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseBoostUp;
        }
    }

    /**
     * Marks useBoostUp as present, so it is written even when the value is false.
     */
    public void setUseBoostUp(boolean value) {
        _UseBoostUp = value;
        has_UseBoostUp = true;
    }

    /**
     * Called by the runtime to get a fresh handler starting at state 0 for this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new FilterSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the filterField children as element content. Items that are javax.xml.bind.Element
     * write their own complete element. Any other item is wrapped in a filterField element built
     * here, with namespace declarations, attributes and body written in that order.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx6 = 0;
        // A null list means no children. For example, with len8 equal to 0 the loop body never
        // runs and no content is written.
        int len8 = ((_FilterField == null)? 0 :_FilterField.size());
        while (idx6 != len8) {
            if ((_FilterField.get(idx6) instanceof javax.xml.bind.Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx6++)), "FilterField");
            } else {
                context.startElement("", "filterField");
                // idx_5 and idx_6 are copies, so the same item can be read for its URIs and its
                // attributes without moving the loop. Only the final childAsBody call advances
                // idx6, which keeps the item count and loop count equal.
                int idx_5 = idx6;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx_5++)), "FilterField");
                context.endNamespaceDecls();
                int idx_6 = idx6;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx_6++)), "FilterField");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx6++)), "FilterField");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's attributes, then lets Element items in the list add theirs.
     * Description and id are always written, while each boolean is written only when its has_ flag
     * is true. For example, an object with only setUseEngMap(false) called writes description, id
     * and useEngMap="false".
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        int len3 = ((_FilterField == null)? 0 :_FilterField.size());
        context.startAttribute("", "description");
        try {
            // A conversion failure while printing is passed to handlePrintConversionException
            // instead of aborting the method. After that, endAttribute still closes the attribute.
            context.text(((_Description == null)? null :_Description), "Description");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(((_Id == null)? null :_Id), "");
        } catch (java.lang.Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // An unset useBoostUp is left out entirely, so a reader of the output falls back to the
        // default again.
        if (has_UseBoostUp) {
            context.startAttribute("", "useBoostUp");
            try {
                context.text((javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseBoostUp))), "UseBoostUp");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseEngMap) {
            context.startAttribute("", "useEngMap");
            try {
                context.text((javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseEngMap))), "UseEngMap");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseHanjaMap) {
            context.startAttribute("", "useHanjaMap");
            try {
                context.text((javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseHanjaMap))), "UseHanjaMap");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseSpCharMap) {
            context.startAttribute("", "useSpCharMap");
            try {
                context.text((javax.xml.bind.DatatypeConverter.printBoolean(((boolean) _UseSpCharMap))), "UseSpCharMap");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // The attribute pass skips non-Element items. Their attributes go on the filterField
        // wrapper in serializeBody, which calls childAsAttributes for them there.
        while (idx1 != len3) {
            if ((_FilterField.get(idx1) instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx1++)), "FilterField");
            } else {
                idx1 += 1;
            }
        }
    }

    /**
     * Collects namespace URIs from the Element items in the list, skipping other items the same
     * way serializeAttributes does.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx5 = 0;
        int len7 = ((_FilterField == null)? 0 :_FilterField.size());
        while (idx5 != len7) {
            if ((_FilterField.get(idx5) instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FilterField .get(idx5++)), "FilterField");
            } else {
                idx5 += 1;
            }
        }
    }

    /**
     * Reports the interface this class implements, for runtime lookups that go by interface rather
     * than implementation class.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.FilterSettingType.class);
    }

    /**
     * Builds a validator declaration over the shared schema grammar. The grammar is deserialized
     * once and kept in the static field, while each call wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

}
