/*
 * Holds an ordered list of setting entries and moves them between objects and XML in both
 * directions. Writing goes through serializeURIs, serializeAttributes and serializeBody, which all
 * walk the same list. Items that are Element instances write their own tags, while other items get
 * a wrapping "setting" element in the empty namespace. Reading goes through the inner
 * Unmarshaller, a state machine driven by enter, leave and text callbacks that appends SettingImpl
 * or SettingTypeImpl children to that list. Class objects for the interface and the child types
 * are looked up by name once and cached in static fields.
 */
package com.seldatix.ir.common.setting.startupsetting.impl;

import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SettingListTypeImpl implements com.seldatix.ir.common.setting.startupsetting.SettingListType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version = JAXBVersion.class;
    /**
     * Backing list of children. It stays null until the first call to _getSetting. The serialize
     * methods treat null as length 0 and do not create the list.
     */
    protected ListImpl _Setting;
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Class caches filled by name lookup on first need and reused by every later instance.
     */
    static Class settingImplClass;
    static Class settingTypeImplClass;
    static Class settingListTypeClass;

    /**
     * Loads SettingListType by name on the first call and caches it in settingListTypeClass. A
     * missing class is rethrown as NoClassDefFoundError, which is an Error rather than a checked
     * exception.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        if ( settingListTypeClass == null ) {
            try {
                settingListTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingListType");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
        }
        return settingListTypeClass;
    }

    /**
     * Creates the list on the first call, so callers and the unmarshaller always get a non-null
     * list and all share the same object.
     */
    protected ListImpl _getSetting() {
        if (_Setting == null) {
            _Setting = new ListImpl(new ArrayList());
        }
        return((ListImpl) _Setting);
    }

    /**
     * Returns the backing list itself, not a copy, so adding to or removing from it changes this
     * object's settings directly.
     */
    public List getSetting() {
        return this._getSetting();
    }

    /**
     * Each call gives a new Unmarshaller bound to this instance, so parsed children land in this
     * object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SettingListTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The index moves only inside the branches, one item per pass, until it equals the size
        // read at the start. For example, with 3 items the loop body runs 3 times.
        int idx_4 = 0;
        int len_3 = ((_Setting) == null)?0:_Setting.size();
        while (idx_4!= len_3) {
            // An Element item writes its own enclosing tag, so only its body is requested.
            if ((_Setting.get(idx_4) instanceof Element)) {
                context.childAsBody(((JAXBObject) _Setting.get(idx_4++)), "Setting");
            } else {
                // Any other item needs a wrapper. The steps run in the serializer's required
                // order: open "setting", write namespace declarations, close them, write
                // attributes, close them, then write the body and end the element.
                context.startElement("", "setting");
                // Copies of the index let the URI and attribute passes read the same item. idx_4
                // advances only after the body is written, so all four calls refer to one item.
                int idx_5 = idx_4;
                context.childAsURIs(((JAXBObject) _Setting.get(idx_5++)), "Setting");
                context.endNamespaceDecls();
                int idx_6 = idx_4;
                context.childAsAttributes(((JAXBObject) _Setting.get(idx_6++)), "Setting");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Setting.get(idx_4++)), "Setting");
                context.endElement();
            }
        }
    }

    /**
     * Only Element items contribute attributes here. Other items write their attributes onto their
     * own wrapper element in serializeBody, so this pass just steps past them.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_7 = 0;
        int len_4 = ((_Setting) == null)?0:_Setting.size();
        for (; idx_7 != len_4; ) {
            if ((_Setting.get(idx_7) instanceof Element)) {
                context.childAsAttributes(((JAXBObject) _Setting.get(idx_7++)), "Setting");
            } else {
                idx_7 += 1;
            }
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs: Element items are asked for theirs, and
     * wrapped items declare theirs inside their wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_8 = 0;
        int len_5 = ((_Setting) == null)?0:_Setting.size();
        for (; idx_8 != len_5; ) {
            if ((_Setting.get(idx_8) instanceof Element)) {
                context.childAsURIs(((JAXBObject) _Setting.get(idx_8++)), "Setting");
            } else {
                idx_8 += 1;
            }
        }
    }

    /**
     * Uses the same lazy lookup as PRIMARY_INTERFACE_CLASS and shares its cached field, so
     * whichever runs first fills it for both.
     */
    public Class getPrimaryInterface() {
        if ( settingListTypeClass == null ) {
            try {
                settingListTypeClass = Class.forName("com.seldatix.ir.common.setting.startupsetting.SettingListType");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
        }
        return settingListTypeClass;
    }

    /**
     * The grammar is deserialized once and cached in a static field. Each call wraps that shared
     * grammar in a new declaration object.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks progress through the list with super.state. State 0 is the start and 1 is between
     * children. State 2 is inside a "setting" element whose attributes are pushed while a name
     * attribute is awaited. State 3 is after the child spawned for that attribute, until "setting"
     * closes.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller begin at a given state instead of the start state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            super.state = startState;
        }

        /**
         * Reports the enclosing list object as the owner of the content being parsed.
         */
        public Object owner() {
            return SettingListTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // The loop lets state 0 move to state 1 without consuming the event: it sets state 1
            // and runs the switch again, so the event is judged as if between children.
            do {
                switch (super.state) {
                    case  2 :
                        // In state 2 a pending name attribute is consumed and the same event is
                        // passed to the current handler, which then deals with it in place of this
                        // one.
                        attIdx = (context).getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context).getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // Without a name attribute, the event falls through to the superclass
                        // handler after the loop.
                        break;
                    case  1 :
                        // The == comparisons test String identity, so they match only names passed
                        // as the same instances as these literals. A match spawns a SettingImpl
                        // child, which handles events until it returns control here in state 1.
                        if (("setting" == ___local)&&("" == ___uri)) {
                            Class type = settingImplClass;
                            if ( type == null ) {
                                try {
                                    type = Class.forName("com.seldatix.ir.common.setting.startupsetting.impl.SettingImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                settingImplClass = type;
                            }
                            SettingListTypeImpl.this._getSetting().add(((SettingImpl) spawnChildFromEnterElement(type, 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("setting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 2;
                            return ;
                        }
                        // Any element other than "setting" ends the list, so the event is handed
                        // back to the parent handler.
                        super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        if (("setting" == ___local)&&("" == ___uri)) {
                            Class type = settingImplClass;
                            if ( type == null ) {
                                try {
                                    type = Class.forName("com.seldatix.ir.common.setting.startupsetting.impl.SettingImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                settingImplClass = type;
                            }
                            SettingListTypeImpl.this._getSetting().add(((SettingImpl) spawnChildFromEnterElement(type, 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("setting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            super.state = 2;
                            return ;
                        }
                        super.state = 1;
                        continue;
                }
                break;
            } while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (super.state) {
                    // Closing "setting" pops the attributes pushed in enterElement and returns to
                    // state 1, ready for the next child.
                    case  3 :
                        if (("setting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            super.state = 1;
                            return ;
                        }
                        break;
                    case  2 :
                        attIdx = (context).getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context).getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1 :
                        // In state 1 an end tag belongs to the enclosing element, so the list is
                        // complete and control reverts to the parent.
                        super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        super.state = 1;
                        continue;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (super.state) {
                    case  2 :
                        // Only a name attribute in the empty namespace starts a SettingTypeImpl
                        // child, appended to the list, which returns here in state 3.
                        if (("name" == ___local)&&("" == ___uri)) {
                            Class type = settingTypeImplClass;
                            if ( type == null ) {
                                try {
                                    type = Class.forName("com.seldatix.ir.common.setting.startupsetting.impl.SettingTypeImpl");
                                } catch (java.lang.ClassNotFoundException e) {
                                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                                }
                                settingTypeImplClass = type;
                            }
                            SettingListTypeImpl.this._getSetting().add(((SettingTypeImpl) spawnChildFromEnterAttribute(type, 3, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  1 :
                        // An attribute seen between children is not part of this list, so it goes
                        // back to the parent.
                        super.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        super.state = 1;
                        continue;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (super.state) {
                    case  2 :
                        attIdx = (context).getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            (context).getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1 :
                        super.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        super.state = 1;
                        continue;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Runtime exceptions raised while handling text are reported through
            // handleUnexpectedTextException instead of escaping the handler.
            try {
                int attIdx;
                do {
                    switch (super.state) {
                        case  2 :
                            attIdx = (context).getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                (context).getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  1 :
                            // Text in state 1 does not belong to this list and is passed back to
                            // the parent.
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            super.state = 1;
                            continue;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
