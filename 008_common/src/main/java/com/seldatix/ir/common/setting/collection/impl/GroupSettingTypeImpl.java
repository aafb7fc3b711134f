/*
 * Holds one group setting, made of a description, an id, four optional boolean switches and two
 * ordered lists of group fields and arithmetic fields, and converts it to and from XML through the
 * xjc/JAXB runtime. Writing is split into serializeURIs, serializeAttributes and serializeBody,
 * which match the serializer's phases for namespace declarations, attributes and element content.
 * Reading goes through the inner Unmarshaller, a state machine fed with SAX-style events. It
 * consumes the attributes in a fixed order, then hands each groupField and arithmeticField child
 * to a spawned child handler and appends that child's object to the matching list. The has_ flags
 * are shared by the setters, getters, attribute writer and unmarshaller, so a switch that was
 * never set reports its default and is not written out.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the GroupSettingType interface and the runtime contracts for marshalling, validation
 * and unmarshalling, so this one object is both the data holder and the entry point the runtime
 * calls for each direction.
 */
public class GroupSettingTypeImpl
    implements com.seldatix.ir.common.setting.collection.GroupSettingType, JAXBObject, XMLSerializable, ValidatableObject, UnmarshallableObject
{

    /**
     * Text of the description attribute, written unconditionally by serializeAttributes and filled
     * by eatText2 while unmarshalling.
     */
    protected String _Description;
    /**
     * Ordered group field children; stays null until something asks for the list, and the
     * serializers treat null as an empty list so that writing never creates it.
     */
    protected ListImpl _GroupField;
    /**
     * Records whether useHanjaMap was set by a setter or by parsing. While false, the getter
     * ignores _UseHanjaMap and returns the default, and the attribute is left out of the output;
     * the same pairing holds for the other three has_/value pairs below.
     */
    protected boolean has_UseHanjaMap;
    protected boolean _UseHanjaMap;
    /**
     * Ordered arithmetic field children, created lazily in the same way as _GroupField.
     */
    protected ListImpl _ArithmeticField;
    protected String _Id;
    protected boolean has_UseSpCharMap;
    protected boolean _UseSpCharMap;
    protected boolean has_UseEngMap;
    protected boolean _UseEngMap;
    protected boolean has_UseBoostUp;
    protected boolean _UseBoostUp;
    /**
     * Referencing the package's JAXBVersion class ties this class to it, so the two must be
     * present together at run time.
     */
    public final static Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);
    /**
     * Validation grammar, built on the first createRawValidator call and reused by every later
     * call in the process.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Lazily loaded Class objects, cached across all instances; each is filled the first time an
     * unmarshaller or getPrimaryInterface needs it.
     */
    static Class arithmeticFieldImplClass;
    static Class groupFieldImplClass;
    static Class arithmeticFieldTypeImplClass;
    static Class groupFieldTypeImplClass;
    static Class groupSettingTypeClass;

    /**
     * Resolves the GroupSettingType interface by name once and caches it in groupSettingTypeClass,
     * which getPrimaryInterface shares. A missing class becomes NoClassDefFoundError, so callers
     * never see a checked exception.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if (groupSettingTypeClass == null) {
            try {
                groupSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.GroupSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return groupSettingTypeClass;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String value) {
        _Description = value;
    }

    /**
     * Creates the backing list on first use, so after the first call the field is never null; the
     * unmarshaller appends through this method for the same reason.
     */
    protected ListImpl _getGroupField() {
        if (_GroupField == null) {
            _GroupField = new ListImpl(new java.util.ArrayList());
        }
        return _GroupField;
    }

    /**
     * Returns the live list, not a copy, so callers add, remove and reorder group fields directly
     * and serialization follows that order.
     */
    public List getGroupField() {
        return _getGroupField();
    }

    /**
     * Falls back to the default true when the value was never set. Example: a fresh object returns
     * true; after setUseHanjaMap(false) it returns false, and serializeAttributes then writes
     * useHanjaMap="false".
     */
    public boolean isUseHanjaMap() {
        if (!has_UseHanjaMap) {
            // The literal goes through installHook, which makes sure a datatype converter is
            // installed before DatatypeConverter.parseBoolean is used; parsing "true" yields the
            // default true.
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
        } else {
            return _UseHanjaMap;
        }
    }

    /**
     * Setting the flag as well as the value means even an explicit value equal to the default
     * counts as set and is written out.
     */
    public void setUseHanjaMap(boolean value) {
        _UseHanjaMap = value;
        has_UseHanjaMap = true;
    }

    protected ListImpl _getArithmeticField() {
        if (_ArithmeticField == null) {
            _ArithmeticField = new ListImpl(new java.util.ArrayList());
        }
        return _ArithmeticField;
    }

    public List getArithmeticField() {
        return _getArithmeticField();
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    /**
     * Same pattern as isUseHanjaMap, with the default true when useSpCharMap was never set.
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
     * Same pattern, with the default true when useEngMap was never set.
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
     * Same pattern, but this switch's default is false, so a fresh object reports false until
     * setUseBoostUp or parsing sets it.
     */
    public boolean isUseBoostUp() {
        if (!has_UseBoostUp) {
            return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        } else {
            return _UseBoostUp;
        }
    }

    public void setUseBoostUp(boolean value) {
        _UseBoostUp = value;
        has_UseBoostUp = true;
    }

    /**
     * The runtime calls this to get a handler that fills this very instance from parse events; the
     * handler's owner() returns this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new GroupSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the child elements: every group field first, then every arithmetic field, each list
     * in its stored order. A child that is not an Element gets a wrapper groupField or
     * arithmeticField start tag, and its URIs, attributes and body are written inside that wrapper
     * in the serializer's phase order. A child that is an Element writes only its body here.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx;
        int len;
        int idx1;
        int len1;

        idx = 0;
        // A list that was never created counts as length 0, so an object with no fields writes no
        // child elements and leaves the lists null.
        len = ((_GroupField == null)? 0 :_GroupField.size());
        idx1 = 0;
        len1 = ((_ArithmeticField == null)? 0 :_ArithmeticField.size());
        while (idx!= len) {
            // Element children carry their own tag, so only non-Element children need the wrapper
            // element opened here.
            if (!(_GroupField.get(idx) instanceof Element)) {
                context.startElement("", "groupField");
                // The copies idx_1 and idx_2 let the URI and attribute phases read the same item
                // without advancing idx; only the body call below moves idx to the next item.
                int idx_1 = idx;
                context.childAsURIs(((JAXBObject) _GroupField.get(idx_1 ++)), "GroupField");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((JAXBObject) _GroupField.get(idx_2 ++)), "GroupField");
                context.endAttributes();
                // The post-increment here is the one step that advances the loop; if it were
                // removed, the while loop would never end.
                context.childAsBody(((JAXBObject) _GroupField.get(idx ++)), "GroupField");
                context.endElement();
            } else {
                // An Element child writes its own start and end tags inside childAsBody, so no
                // wrapper is opened here.
                context.childAsBody(((JAXBObject) _GroupField.get(idx ++)), "GroupField");
            }
        }
        // Arithmetic fields come after all group fields, which is the order the unmarshaller
        // accepts, with state 21 moving on to 24.
        while (idx1!= len1) {
            if (!(_ArithmeticField.get(idx1) instanceof Element)) {
                context.startElement("", "arithmeticField");
                int idx_4 = idx1;
                context.childAsURIs(((JAXBObject) _ArithmeticField.get(idx_4 ++)), "ArithmeticField");
                context.endNamespaceDecls();
                int idx_5 = idx1;
                context.childAsAttributes(((JAXBObject) _ArithmeticField.get(idx_5 ++)), "ArithmeticField");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _ArithmeticField.get(idx1 ++)), "ArithmeticField");
                context.endElement();
            } else {
                context.childAsBody(((JAXBObject) _ArithmeticField.get(idx1 ++)), "ArithmeticField");
            }
        }
    }

    /**
     * Writes the attributes of this element in the order description, id, useBoostUp, useEngMap,
     * useHanjaMap, useSpCharMap, the same order the unmarshaller consumes them. Conversion
     * failures inside each attribute are passed to Util.handlePrintConversionException instead of
     * stopping the method. Element children in both lists then add their attributes here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx;
        int len;
        int idx1;
        int len1;

        idx = 0;
        // The lengths are taken up front with null counted as 0, exactly as in serializeBody, so
        // the loops at the end can run without creating either list.
        len = ((_GroupField == null)? 0 :_GroupField.size());
        idx1 = 0;
        len1 = ((_ArithmeticField == null)? 0 :_ArithmeticField.size());
        // description and id are written on every call, with no has_ check, unlike the four
        // boolean switches below.
        context.startAttribute("", "description");
        try {
            context.text(_Description, "Description");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Each attribute follows the same sequence: startAttribute, text inside a try, then
        // endAttribute. endAttribute still runs after a handled exception, so the start and end
        // calls stay paired.
        context.startAttribute("", "id");
        try {
            context.text(_Id, "");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The switches are written only when their has_ flag is set. Example: with only
        // setUseEngMap(false) called, just useEngMap="false" appears, and reading it back restores
        // has_UseEngMap while the other switches stay at their defaults.
        if (has_UseBoostUp) {
            context.startAttribute("", "useBoostUp");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseBoostUp), "UseBoostUp");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseEngMap) {
            context.startAttribute("", "useEngMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseEngMap), "UseEngMap");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseHanjaMap) {
            context.startAttribute("", "useHanjaMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseHanjaMap), "UseHanjaMap");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_UseSpCharMap) {
            context.startAttribute("", "useSpCharMap");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printBoolean(_UseSpCharMap), "UseSpCharMap");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Non-Element children are skipped because their attributes go inside their own wrapper
        // element in serializeBody; the index still advances so the loop reaches len.
        while (idx!= len) {
            if (!(_GroupField.get(idx) instanceof Element)) {
                idx += 1;
            } else {
                context.childAsAttributes(((JAXBObject) _GroupField.get(idx ++)), "GroupField");
            }
        }
        while (idx1!= len1) {
            if (!(_ArithmeticField.get(idx1) instanceof Element)) {
                idx1 += 1;
            } else {
                context.childAsAttributes(((JAXBObject) _ArithmeticField.get(idx1 ++)), "ArithmeticField");
            }
        }
    }

    /**
     * Declares namespace URIs for the Element children of both lists. Non-Element children are
     * skipped, because serializeBody declares theirs inside the wrapper element it opens for them.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx;
        int len;
        int idx1;
        int len1;

        idx = 0;
        len = ((_GroupField == null)? 0 :_GroupField.size());
        idx1 = 0;
        len1 = ((_ArithmeticField == null)? 0 :_ArithmeticField.size());
        while (idx!= len) {
            if (!(_GroupField.get(idx) instanceof Element)) {
                idx += 1;
            } else {
                context.childAsURIs(((JAXBObject) _GroupField.get(idx ++)), "GroupField");
            }
        }
        while (idx1!= len1) {
            if (!(_ArithmeticField.get(idx1) instanceof Element)) {
                idx1 += 1;
            } else {
                context.childAsURIs(((JAXBObject) _ArithmeticField.get(idx1 ++)), "ArithmeticField");
            }
        }
    }

    /**
     * Returns the public interface this object implements, loading it by name on first use and
     * caching it in the static field shared with PRIMARY_INTERFACE_CLASS.
     */
    public java.lang.Class getPrimaryInterface() {
        if (groupSettingTypeClass == null) {
            try {
                groupSettingTypeClass = Class.forName("com.seldatix.ir.common.setting.collection.GroupSettingType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return groupSettingTypeClass;
    }

    /**
     * Builds a fresh validator declaration on each call over the grammar cached in schemaFragment;
     * only the grammar is shared between calls.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven reader that fills the enclosing object. The state field records progress.
     * States 0 and 3 wait for description and id. States 6, 9, 12 and 15 look for the optional
     * switches. Odd states in between (1, 4, 7 …) are inside an attribute waiting for its text,
     * and even ones (2, 5, 8 …) wait for that attribute's end. State 18 starts the group fields,
     * 21 accepts group or arithmetic fields, and 24 accepts only arithmetic fields or ends the
     * element.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0 with the string passed to the base class; the state layout is
         * described on the class.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------------");
        }

        /**
         * Lets a handler resume at a given state, setting it after the normal constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing instance, so the runtime can retrieve the
         * result from the handler.
         */
        public Object owner() {
            return GroupSettingTypeImpl.this;
        }

        /**
         * Handles the start of a child element. The loop first eats any attributes still pending
         * in the context, moving through states 0 to 18, and then dispatches on the child's name.
         * A groupField or arithmeticField child gets a spawned handler, and its result is appended
         * to the list. Any other child in state 24 returns control to the parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // continue re-runs the switch after a state change, so one event can pass through
            // several states. break leaves the switch and passes the event to the base class,
            // which happens when the current state cannot accept it.
            while (true) {
                switch (state) {
                    // description is consumed from the pending attributes before anything else; if
                    // it is absent, the event falls to the base class instead of moving on.
                    case  0 :
                        {
                            int ___idx = context.getAttribute("", "description");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText2(text);
                                state = 3;
                                continue;
                            }
                            // Without a description attribute the event cannot be matched here,
                            // and it is passed to the base-class handler below.
                            break;
                        }
                    case  3 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText1(text);
                                state = 6;
                                continue;
                            }
                            break;
                        }
                    // Unlike description and id, useBoostUp is optional: whether it is found or
                    // not, the machine moves on to state 9, and only the found case parses and
                    // sets the flag.
                    case  6 :
                        {
                            int ___idx = context.getAttribute("", "useBoostUp");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText5(text);
                                state = 9;
                                continue;
                            }
                            // Skipping an absent optional attribute keeps has_UseBoostUp false, so
                            // the getter keeps returning its default.
                            state = 9;
                            continue;
                        }
                    case  9 :
                        {
                            int ___idx = context.getAttribute("", "useEngMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText4(text);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    case  12 :
                        {
                            int ___idx = context.getAttribute("", "useHanjaMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText6(text);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        }
                    case  15 :
                        {
                            int ___idx = context.getAttribute("", "useSpCharMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText3(text);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        }
                    // Worked trace for a groupField child whose parent carries description="d"
                    // id="g" useEngMap="false". From state 0 the description is eaten, giving 3;
                    // the id gives 6; no useBoostUp gives 9; useEngMap is parsed to false with
                    // has_ set, giving 12; then 15 and 18. The groupField then spawns a
                    // GroupFieldImpl whose handler returns to state 21.
                    case  18 :
                        if (("groupField" == ___local)&&("" == ___uri)) {
                            if (groupFieldImplClass == null) {
                                try {
                                    groupFieldImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            // The spawned child handler takes over the element; when it finishes,
                            // control comes back here in state 21, so more group fields or the
                            // first arithmetic field can follow.
                            GroupSettingTypeImpl.this._getGroupField().add(((GroupFieldImpl) spawnChildFromEnterElement(groupFieldImplClass, 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("groupField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return ;
                        }
                        // Not a groupField, so the machine moves to 21, where arithmetic fields or
                        // the end of the element are also accepted.
                        state = 21;
                        continue;
                    // Reached after the attributes were pushed for a field element. The child's id
                    // attribute decides it: once consumed, the event is replayed on whichever
                    // handler is now current.
                    case  19 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break;
                        }
                    // After at least one group field, either another groupField, which repeats
                    // this state, or the first arithmeticField is accepted.
                    case  21 :
                        if (("groupField" == ___local)&&("" == ___uri)) {
                            if (groupFieldImplClass == null) {
                                try {
                                    groupFieldImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            GroupSettingTypeImpl.this._getGroupField().add(((GroupFieldImpl) spawnChildFromEnterElement(groupFieldImplClass, 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("groupField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 19;
                            return ;
                        }
                        // An arithmeticField child is handled the same way as a group field, but
                        // it returns to state 24 and its object goes into the arithmetic list.
                        if (("arithmeticField" == ___local)&&("" == ___uri)) {
                            if (arithmeticFieldImplClass == null) {
                                try {
                                    arithmeticFieldImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            // Returning to state 24 means only further arithmetic fields or the
                            // end of this element can follow, so a groupField after an
                            // arithmeticField is not accepted here.
                            GroupSettingTypeImpl.this._getArithmeticField().add(((ArithmeticFieldImpl) spawnChildFromEnterElement(arithmeticFieldImplClass, 24, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("arithmeticField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return ;
                        }
                        // Neither kind of field matched, so the check moves to state 24 for the
                        // end of the element.
                        state = 24;
                        continue;
                    case  22 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break;
                        }
                    // Final state: another arithmeticField repeats this state, and anything else
                    // belongs to the parent, so the event is handed back up.
                    case  24 :
                        if (("arithmeticField" == ___local)&&("" == ___uri)) {
                            if (arithmeticFieldImplClass == null) {
                                try {
                                    arithmeticFieldImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            GroupSettingTypeImpl.this._getArithmeticField().add(((ArithmeticFieldImpl) spawnChildFromEnterElement(arithmeticFieldImplClass, 24, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("arithmeticField" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 22;
                            return ;
                        }
                        // revertToParentFromEnterElement passes this event to the parent handler,
                        // so the parent sees the element that follows this one.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                // Events that no state accepted reach the base-class handler, which decides how
                // unexpected input is reported.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the description text as it is, with no whitespace handling, unlike the boolean
         * parsers.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                GroupSettingTypeImpl.this._Description = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses useSpCharMap and marks it as set. The flag is assigned only after the value, so
         * if parsing throws, has_UseSpCharMap keeps its old value and the exception goes to
         * handleParseConversionException.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so an attribute value such as " true "
                // is read as "true" and yields true.
                GroupSettingTypeImpl.this._UseSpCharMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                GroupSettingTypeImpl.this.has_UseSpCharMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                GroupSettingTypeImpl.this._UseEngMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                GroupSettingTypeImpl.this.has_UseEngMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles the end of an element. Pending attributes are eaten as in enterElement. Empty
         * stretches are skipped through 18, 21 and 24, so an element with no field children ends
         * in state 24 and control returns to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int ___idx = context.getAttribute("", "description");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText2(text);
                                state = 3;
                                continue;
                            }
                            break;
                        }
                    case  3 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText1(text);
                                state = 6;
                                continue;
                            }
                            break;
                        }
                    case  6 :
                        {
                            int ___idx = context.getAttribute("", "useBoostUp");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText5(text);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    case  9 :
                        {
                            int ___idx = context.getAttribute("", "useEngMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText4(text);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    case  12 :
                        {
                            int ___idx = context.getAttribute("", "useHanjaMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText6(text);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        }
                    case  15 :
                        {
                            int ___idx = context.getAttribute("", "useSpCharMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText3(text);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        }
                    // No group field was read, so an element end here falls through 21 to 24 and
                    // finishes this object.
                    case  18 :
                        state = 21;
                        continue;
                    case  19 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    // The end of a groupField read by the GroupFieldTypeImpl path pops the
                    // attributes pushed in state 19 and resumes at state 21.
                    case  20 :
                        if (("groupField" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // No arithmetic field is needed before the element can end, so state 21 simply
                    // moves on to 24.
                    case  21 :
                        state = 24;
                        continue;
                    case  22 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    // Mirrors state 20 for arithmeticField: popping the pushed attributes restores
                    // the context before continuing at state 24.
                    case  23 :
                        if (("arithmeticField" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 24;
                            return ;
                        }
                        break;
                    // This element is complete; revertToParentFromLeaveElement passes the end
                    // event on to the parent handler.
                    case  24 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Parses useBoostUp after collapsing whitespace and sets has_UseBoostUp only when the
         * assignment succeeds, so the getter's false default applies until then.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                GroupSettingTypeImpl.this._UseBoostUp = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                GroupSettingTypeImpl.this.has_UseBoostUp = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles the start of an attribute delivered as its own event. A matching name moves into
         * the waiting-for-text state (1, 4, 7, 10, 13 or 16), and the value then arrives through
         * handleText. Optional switches that do not match are skipped by moving to the next state
         * and re-checking.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                // Non-matching names in states 0 and 3 break to the base class, because
                // description and id must come first.
                switch (state) {
                    case  0 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    // A different attribute name here means useBoostUp is absent, so the check
                    // continues with useEngMap in state 9.
                    case  6 :
                        if (("useBoostUp" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  15 :
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    // The attributes of this element are done, so the event continues in the field
                    // states.
                    case  18 :
                        state = 21;
                        continue;
                    // Inside a pushed field element, the id attribute spawns a GroupFieldTypeImpl
                    // whose handler returns to state 20, where the matching element end pops the
                    // attributes.
                    case  19 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            if (groupFieldTypeImplClass == null) {
                                try {
                                    groupFieldTypeImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupFieldTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            // The spawned object is added to the same group field list as
                            // GroupFieldImpl objects, so this list can hold both kinds. That is
                            // why the serializers check for Element on each item.
                            GroupSettingTypeImpl.this._getGroupField().add(((GroupFieldTypeImpl) spawnChildFromEnterAttribute(groupFieldTypeImplClass, 20, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  21 :
                        state = 24;
                        continue;
                    case  22 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            if (arithmeticFieldTypeImplClass == null) {
                                try {
                                    arithmeticFieldTypeImplClass = Class.forName("com.seldatix.ir.common.setting.collection.impl.ArithmeticFieldTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                            }
                            // The arithmetic counterpart of state 19: it adds an
                            // ArithmeticFieldTypeImpl to the arithmetic list and returns to state
                            // 23.
                            GroupSettingTypeImpl.this._getArithmeticField().add(((ArithmeticFieldTypeImpl) spawnChildFromEnterAttribute(arithmeticFieldTypeImplClass, 23, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    // Once in the final state, any further attribute belongs to the parent's
                    // handling.
                    case  24 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Parses useHanjaMap after collapsing whitespace and then marks it as set, so the true
         * default no longer applies, even if the parsed value is also true.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                GroupSettingTypeImpl.this._UseHanjaMap = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                GroupSettingTypeImpl.this.has_UseHanjaMap = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles the end of an attribute event. The even states (2, 5, 8, 11, 14, 17) close the
         * attribute whose text was just read and move to the next attribute's state. The other
         * states eat pending attributes exactly as the element events do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int ___idx = context.getAttribute("", "description");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText2(text);
                                state = 3;
                                continue;
                            }
                            break;
                        }
                    // Reached from state 1 after handleText stored the description; closing it
                    // allows the id in state 3.
                    case  2 :
                        if (("description" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText1(text);
                                state = 6;
                                continue;
                            }
                            break;
                        }
                    case  5 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        {
                            int ___idx = context.getAttribute("", "useBoostUp");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText5(text);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        }
                    case  8 :
                        if (("useBoostUp" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        {
                            int ___idx = context.getAttribute("", "useEngMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText4(text);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                    case  11 :
                        if (("useEngMap" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        {
                            int ___idx = context.getAttribute("", "useHanjaMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText6(text);
                                state = 15;
                                continue;
                            }
                            state = 15;
                            continue;
                        }
                    case  14 :
                        if (("useHanjaMap" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        {
                            int ___idx = context.getAttribute("", "useSpCharMap");
                            if (___idx >= 0) {
                                String text = context.eatAttribute(___idx);
                                eatText3(text);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        }
                    case  17 :
                        if (("useSpCharMap" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    // As in the other handlers, states 18 and 21 hold nothing of their own here,
                    // so the event passes on until state 24 returns it to the parent.
                    case  18 :
                        state = 21;
                        continue;
                    case  19 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    case  21 :
                        state = 24;
                        continue;
                    case  22 :
                        {
                            int ___idx = context.getAttribute("", "id");
                            if (___idx >= 0) {
                                context.consumeAttribute(___idx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        }
                    case  24 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Stores the id text as it is, the same way eatText2 stores the description.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                GroupSettingTypeImpl.this._Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles character data. In the waiting states (1, 4, 7, 10, 13, 16) the text is the
         * value of the current attribute: it is parsed by the matching eatText method, and the
         * state moves to the even state that waits for the attribute's end. Other states either
         * eat pending attributes first or return the text to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int ___idx = context.getAttribute("", "description");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText2(text);
                                    state = 3;
                                    continue;
                                }
                                return ;
                            }
                        // Text for description arrives between enterAttribute, which set state 1,
                        // and leaveAttribute, which expects state 2.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  3 :
                            {
                                int ___idx = context.getAttribute("", "id");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText1(text);
                                    state = 6;
                                    continue;
                                }
                                return ;
                            }
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  6 :
                            {
                                int ___idx = context.getAttribute("", "useBoostUp");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText5(text);
                                    state = 9;
                                    continue;
                                }
                                state = 9;
                                continue;
                            }
                        case  7 :
                            eatText5(value);
                            state = 8;
                            return ;
                        case  9 :
                            {
                                int ___idx = context.getAttribute("", "useEngMap");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText4(text);
                                    state = 12;
                                    continue;
                                }
                                state = 12;
                                continue;
                            }
                        case  10 :
                            eatText4(value);
                            state = 11;
                            return ;
                        case  12 :
                            {
                                int ___idx = context.getAttribute("", "useHanjaMap");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText6(text);
                                    state = 15;
                                    continue;
                                }
                                state = 15;
                                continue;
                            }
                        case  13 :
                            eatText6(value);
                            state = 14;
                            return ;
                        case  15 :
                            {
                                int ___idx = context.getAttribute("", "useSpCharMap");
                                if (___idx >= 0) {
                                    String text = context.eatAttribute(___idx);
                                    eatText3(text);
                                    state = 18;
                                    continue;
                                }
                                state = 18;
                                continue;
                            }
                        case  16 :
                            eatText3(value);
                            state = 17;
                            return ;
                        case  18 :
                            state = 21;
                            continue;
                        // Inside a pushed field element, once the id attribute is consumed, the
                        // text is forwarded to whichever handler is now current instead of being
                        // handled here.
                        case  19 :
                            {
                                int ___idx = context.getAttribute("", "id");
                                if (___idx >= 0) {
                                    context.consumeAttribute(___idx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            }
                        case  21 :
                            state = 24;
                            continue;
                        case  22 :
                            {
                                int ___idx = context.getAttribute("", "id");
                                if (___idx >= 0) {
                                    context.consumeAttribute(___idx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                }
                                return ;
                            }
                        // Text after the last field belongs to the parent element, so it is handed
                        // back up.
                        case  24 :
                            revertToParentFromText(value);
                            return ;
                        // Text in any state not listed is dropped without error, unlike elements
                        // and attributes, which fall through to the base class.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text, including one from a handler
                // reached through it, is reported through handleUnexpectedTextException together
                // with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
