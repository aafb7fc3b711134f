/*
 * Maps a list of dbWatcherFilterSetting entries between XML and Java objects. The entries live in
 * one lazily created list, which the getter returns directly. The three serialize methods walk
 * that list to write URIs, attributes and body. The inner Unmarshaller is a state machine that
 * adds a child object to the same list for each dbWatcherFilterSetting element it meets. State 0
 * moves straight to 3, the resting state between entries, and states 1 and 2 cover a wrapper
 * element whose id attribute starts a child.
 */
package com.seldatix.ir.common.setting.affilter.impl;

import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingListType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DbWatcherFilterSettingListTypeImpl
    implements DbWatcherFilterSettingListType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Stays null until the getter or the unmarshaller first needs it, so the serialize methods
     * must treat null as an empty list.
     */
    protected ListImpl _DbWatcherFilterSetting;
    public final static Class version;
    private static Grammar schemaFragment;
    static Class versionClass;

    static {
        Class c = versionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.affilter.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            versionClass = c;
        }
        version = c;
    }
    /**
     * These three fields are caches for classes looked up by name, filled on first use by the code
     * that needs them.
     */
    static Class dbWatcherFilterSettingImplClass;
    static Class dbWatcherFilterSettingTypeImplClass;
    static Class primaryInterfaceClass;

    /**
     * Shares the primaryInterfaceClass cache with getPrimaryInterface, so whichever runs first
     * fills it for both.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        Class c = primaryInterfaceClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingListType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        }
        return c;
    }

    /**
     * Creates the backing list on first call, so after this the field is never null for this
     * object.
     */
    protected ListImpl _getDbWatcherFilterSetting() {
        if (_DbWatcherFilterSetting == null) {
            _DbWatcherFilterSetting = new ListImpl(new ArrayList());
        }
        return _DbWatcherFilterSetting;
    }

    /**
     * Returns the live list rather than a copy, so callers add or remove entries through it and
     * the serialize methods see those changes.
     */
    public List getDbWatcherFilterSetting() {
        return this._getDbWatcherFilterSetting();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DbWatcherFilterSettingListTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Each entry takes one of two paths. An entry that is an Element writes its own start and
        // end tags through childAsBody. Any other entry is wrapped in a dbWatcherFilterSetting
        // element, whose URIs, attributes and body all come from that entry. For example, a list
        // [element e, value t] writes e as is, then a wrapper holding t's attributes and body.
        int idx_0 = 0;
        int len_0;
        // A null list counts as empty and is not created here, so serializing does not allocate
        // the list.
        if (this._DbWatcherFilterSetting == null) {
            len_0 = 0;
        } else {
            len_0 = this._DbWatcherFilterSetting.size();
        }
        do {
            if (idx_0 == len_0) {
                break;
            } else {
                if (this._DbWatcherFilterSetting.get(idx_0) instanceof Element) {
                    context.childAsBody(((JAXBObject) this._DbWatcherFilterSetting.get(idx_0++)), "DbWatcherFilterSetting");
                    continue;
                }
                context.startElement("", "dbWatcherFilterSetting");
                // idx_1 and idx_2 are throwaway copies, so the URI and attribute passes read the
                // same entry without moving idx_0. Only the childAsBody call below advances to the
                // next entry.
                int idx_1 = idx_0;
                context.childAsURIs(((JAXBObject) this._DbWatcherFilterSetting.get(idx_1++)), "DbWatcherFilterSetting");
                // The serializer needs this order: start tag, namespace URIs, endNamespaceDecls,
                // attributes, endAttributes, then body.
                context.endNamespaceDecls();
                int idx_2 = idx_0;
                context.childAsAttributes(((JAXBObject) this._DbWatcherFilterSetting.get(idx_2++)), "DbWatcherFilterSetting");
                context.endAttributes();
                context.childAsBody(((JAXBObject) this._DbWatcherFilterSetting.get(idx_0++)), "DbWatcherFilterSetting");
                context.endElement();
                continue;
            }
        } while (true);
    }

    /**
     * Only Element entries add attributes at this level. Wrapped entries put their attributes on
     * their own wrapper element inside serializeBody, so they are skipped here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0;
        if (this._DbWatcherFilterSetting == null) {
            len_0 = 0;
        } else {
            len_0 = this._DbWatcherFilterSetting.size();
        }
        do {
            if (idx_0 == len_0) {
                break;
            } else {
                if (this._DbWatcherFilterSetting.get(idx_0) instanceof Element) {
                    context.childAsAttributes(((JAXBObject) this._DbWatcherFilterSetting.get(idx_0++)), "DbWatcherFilterSetting");
                    continue;
                } else {
                    idx_0 += 1;
                    continue;
                }
            }
        } while (true);
    }

    /**
     * Like serializeAttributes: only Element entries declare URIs here, and wrapped entries
     * declare theirs when serializeBody opens their wrapper.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_0 = 0;
        int len_0;
        if (this._DbWatcherFilterSetting == null) {
            len_0 = 0;
        } else {
            len_0 = this._DbWatcherFilterSetting.size();
        }
        do {
            if (idx_0 == len_0) {
                break;
            } else {
                if (this._DbWatcherFilterSetting.get(idx_0) instanceof Element) {
                    context.childAsURIs(((JAXBObject) this._DbWatcherFilterSetting.get(idx_0++)), "DbWatcherFilterSetting");
                    continue;
                } else {
                    idx_0 += 1;
                    continue;
                }
            }
        } while (true);
    }

    /**
     * Returns the interface type as the primary interface, not this implementation class, loading
     * and caching it on first call.
     */
    public Class getPrimaryInterface() {
        Class c = primaryInterfaceClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingListType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClass = c;
        }
        return c;
    }

    /**
     * The grammar is deserialized only on the first call and kept in a static field. Every call
     * then returns a new declaration built over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner class so that entries it creates are added to the enclosing object's list. owner()
     * returns that enclosing object.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the normal constructor first, then overrides the starting state, letting a handler
         * resume mid-sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DbWatcherFilterSettingListTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            do {
                // State 1 means a wrapper's attributes have been pushed and its id attribute is
                // still waiting. Consuming id triggers enterAttribute, which replaces the current
                // handler with a child. The event is then passed on to that child.
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    // State 0 only sets state to 3 and loops, so the event is handled as if state
                    // 3.
                    case  0 :
                        state = 3;
                        continue;
                    case  3 :
                        // A dbWatcherFilterSetting element starts a new DbWatcherFilterSettingImpl
                        // child, which is added to the list. The state stays 3, so any number of
                        // entries in a row each add one element.
                        if (("dbWatcherFilterSetting" == ___local)&&("" == ___uri)) {
                            ListImpl l = DbWatcherFilterSettingListTypeImpl.this._getDbWatcherFilterSetting();
                            Class listItemType = DbWatcherFilterSettingListTypeImpl.dbWatcherFilterSettingImplClass;
                            if (listItemType == null) {
                                try {
                                    listItemType = Class.forName("com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                DbWatcherFilterSettingListTypeImpl.dbWatcherFilterSettingImplClass = listItemType;
                            }
                            l.add(((DbWatcherFilterSettingImpl) spawnChildFromEnterElement(listItemType, 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("dbWatcherFilterSetting" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // Any other element ends this list, so the element goes back to the parent
                        // handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Events in any unhandled state leave the loop and go to the base class
                    // handler.
                    default:
                        break;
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
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  0 :
                        state = 3;
                        continue;
                    // State 2 is reached after the id child finishes. The closing
                    // dbWatcherFilterSetting tag pops the attributes pushed on entry and returns
                    // to state 3 for the next entry.
                    case  2 :
                        if (("dbWatcherFilterSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // In state 3 a closing tag belongs to an enclosing element, so it goes back to
                    // the parent.
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                break;
            } while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  1 :
                        // The id attribute of a pushed wrapper starts a
                        // DbWatcherFilterSettingTypeImpl child and adds it to the same list as the
                        // element entries. The 2 passed to the spawn call is the state to resume
                        // in after the child, so the wrapper's closing tag is expected next.
                        if (("id" == ___local)&&("" == ___uri)) {
                            ListImpl l = DbWatcherFilterSettingListTypeImpl.this._getDbWatcherFilterSetting();
                            Class listItemType = DbWatcherFilterSettingListTypeImpl.dbWatcherFilterSettingTypeImplClass;
                            if (listItemType == null) {
                                try {
                                    listItemType = Class.forName("com.seldatix.ir.common.setting.affilter.impl.DbWatcherFilterSettingTypeImpl");
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                DbWatcherFilterSettingListTypeImpl.dbWatcherFilterSettingTypeImplClass = listItemType;
                            }
                            l.add(((DbWatcherFilterSettingTypeImpl) spawnChildFromEnterAttribute(listItemType, 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue;
                    default:
                        break;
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
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        state = 3;
                        continue;
                    default:
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Same dispatch as the other events. State 3 text goes back to the parent, and state 1
         * text goes to the child spawned through the id attribute.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  1 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            continue;
                        default:
                            break;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text goes to
                // handleUnexpectedTextException together with the text that caused it, rather than
                // propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
