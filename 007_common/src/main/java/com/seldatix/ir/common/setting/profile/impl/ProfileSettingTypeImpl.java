/*
 * Binds a profile-setting XML element to Java objects and back, holding a collection ID, one
 * default profile and a list of profiles. The outer class keeps the three values, and its
 * serialize methods write them out in three passes, namespace URIs, then attributes, then body,
 * through an XMLSerializer. The inner Unmarshaller is a state machine that the JAXB runtime drives
 * with SAX-style element, attribute and text events. It fills the enclosing object's fields as
 * events arrive and hands each default profile or profile to a spawned child handler.
 * createRawValidator lazily builds a grammar shared by all instances and wraps it for MSV
 * validation.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.ProfileSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Implements the profile-setting interface plus the runtime contracts for unmarshalling,
 * serialization and validation, so the JAXB runtime can treat an instance as a bound object.
 */
public class ProfileSettingTypeImpl implements ProfileSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created on first access by _getProfile, so it stays null until something reads or adds a
     * profile; the serializers read it directly and treat null as an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Profile;
    /**
     * Set by setDefaultProfile or by the unmarshaller when a defaultProfile element is read.
     */
    protected com.seldatix.ir.common.setting.profile.DefaultProfileType _DefaultProfile;
    /**
     * Written as the collectionID attribute and filled from that attribute while unmarshalling,
     * through eatText1.
     */
    protected java.lang.String _CollectionID;
    /**
     * Refers to the package's JAXBVersion class from each bound class.
     */
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class);

    /**
     * Static, so one deserialized grammar is shared by every instance once createRawValidator has
     * built it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, for use inside the class.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.profile.ProfileSettingType.class);
    }

    /**
     * Lazily wraps a new ArrayList in a ListImpl so that getProfile and the unmarshaller always
     * receive a usable list.
     */
    protected com.sun.xml.bind.util.ListImpl _getProfile() {
        if (_Profile == null) {
            _Profile = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Profile;
    }

    /**
     * Returns the live list rather than a snapshot, so callers add or remove profiles by changing
     * the returned list.
     */
    public java.util.List getProfile() {
        return this._getProfile();
    }

    public com.seldatix.ir.common.setting.profile.DefaultProfileType getDefaultProfile() {
        return _DefaultProfile;
    }

    public void setDefaultProfile(com.seldatix.ir.common.setting.profile.DefaultProfileType value) {
        _DefaultProfile = value;
    }

    public java.lang.String getCollectionID() {
        return _CollectionID;
    }

    public void setCollectionID(java.lang.String value) {
        _CollectionID = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so unmarshalled values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ProfileSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the body as a defaultProfile element followed by one profile element per list entry,
     * in list order. Children that are javax.xml.bind.Element write their own element, while
     * others get a wrapper element opened and closed here.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // Reads the field rather than calling _getProfile, so serializing never creates the list;
        // a null list gives len 0 and the loop below does not run.
        int len = (_Profile == null) ? 0 : _Profile.size();
        // An Element child already carries its element name, so only its body is requested;
        // otherwise the wrapper tag is emitted here and the child fills in URIs, attributes and
        // content in that order.
        if ((_DefaultProfile instanceof javax.xml.bind.Element)) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
        } else {
            context.startElement("", "defaultProfile");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
            // The order of calls is fixed: namespace declarations must end before attributes are
            // written, and attributes must end before any body content.
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
            context.endElement();
        }
        // idx moves forward only in the childAsBody calls, so each list entry is serialized
        // exactly once before the loop compares idx with len again.
        while (idx!= len) {
            if ((_Profile.get(idx)instanceof javax.xml.bind.Element)) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Profile.get(idx++)), "Profile");
            } else {
                context.startElement("", "profile");
                // idx_0 and idx_1 are throwaway copies, so the URI and attribute passes read the
                // same entry as the body pass. With len 2 and idx 0, all three calls use entry 0,
                // and only the body call moves idx to 1.
                int idx_0 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Profile.get(idx_0++)), "Profile");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Profile.get(idx_1++)), "Profile");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _Profile.get(idx++)), "Profile");
                context.endElement();
            }
        }
    }

    /**
     * Writes the collectionID attribute, then passes attribute serialization only to children that
     * are Element instances. Other children have their attributes written inside the wrapper that
     * serializeBody opens, so they are skipped here.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Profile == null) ? 0 : _Profile.size();
        context.startAttribute("", "collectionID");
        try {
            // The cast of a String to String cannot fail here; the catch exists to report any
            // exception raised by the text call through the runtime's print-conversion handler.
            context.text(((java.lang.String) _CollectionID), "CollectionID");
        } catch (java.lang.Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if ((_DefaultProfile instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
        }
        // Non-Element entries just advance idx by one, so the loop still ends after len steps.
        while (idx!= len) {
            if ((_Profile.get(idx)instanceof javax.xml.bind.Element)) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Profile.get(idx++)), "Profile");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Mirrors serializeAttributes: only Element children declare their namespace URIs at this
     * level, and the rest are left to serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Profile == null) ? 0 : _Profile.size();
        if ((_DefaultProfile instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _DefaultProfile), "DefaultProfile");
        }
        while (idx!= len) {
            if ((_Profile.get(idx)instanceof javax.xml.bind.Element)) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Profile.get(idx++)), "Profile");
            } else {
                idx += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.profile.ProfileSettingType.class);
    }

    /**
     * Builds the grammar on the first call only and caches it in the static field; each call still
     * returns a new REDocumentDeclaration around that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Tracks progress through the expected content in the inherited state field. The states run
     * from 0, the collectionID attribute, through 3, a defaultProfile element, and 4, then 7 for
     * repeated profile elements, after which control returns to the parent handler. States 5, 6, 8
     * and 9 handle the attribute-led handling of a profile or default profile.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the base class's initial state; the string argument is passed to the base
         * constructor unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume parsing from a given state; the chained constructor runs first, so
         * the assignment overrides the initial state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object this handler fills.
         */
        public java.lang.Object owner() {
            return (ProfileSettingTypeImpl.this);
        }

        /**
         * Loops so that a state which only changes state can re-run the switch on the same event;
         * events no case accepts break out and go to the base handler. The name checks use ==, so
         * they match only when the incoming strings are the same instances as these literals.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  3 :
                        // A defaultProfile start tag in the empty namespace is handed to a
                        // DefaultProfileImpl child handler, which returns control here in state 4
                        // when it finishes.
                        if (("defaultProfile" == ___local)&&("" == ___uri)) {
                            _DefaultProfile = ((com.seldatix.ir.common.setting.profile.impl.DefaultProfileImpl)spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.DefaultProfileImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("defaultProfile" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 8;
                            return ;
                        }
                        break;
                    case  4 :
                        // Each profile start tag spawns a ProfileImpl child that adds itself to
                        // the list and returns in state 7, so further profile elements keep being
                        // accepted.
                        if (("profile" == ___local)&&("" == ___uri)) {
                            _getProfile().add(((com.seldatix.ir.common.setting.profile.impl.ProfileImpl)spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ProfileImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("profile" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // Any other element means the optional profiles did not start yet, so
                        // state 7 is tried on the same event without consuming it.
                        state = 7;
                        continue;
                    case  7 :
                        if (("profile" == ___local)&&("" == ___uri)) {
                            _getProfile().add(((com.seldatix.ir.common.setting.profile.impl.ProfileImpl)spawnChildFromEnterElement((com.seldatix.ir.common.setting.profile.impl.ProfileImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("profile" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        // An element that is not a profile ends this content, so the event is
                        // passed back up to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Looks for an inheritBannedWord attribute among the pushed attributes. Once
                    // one is consumed, the same start event is replayed to whatever handler is now
                    // current.
                    case  8 :
                        attIdx = context.getAttribute("", "inheritBannedWord");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Same replay pattern as state 8, but driven by the id attribute of a pushed
                    // profile element.
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // If collectionID arrived among the element's attributes, its value is taken
                    // straight from there and parsing jumps to state 3, skipping the separate
                    // attribute events of states 1 and 2.
                    case  0 :
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            java.lang.String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 3;
                            continue;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the raw attribute text as the collection ID with no conversion; any exception is
         * routed to the base class's parse-conversion handler.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _CollectionID = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags with the same loop-and-switch scheme as enterElement; unmatched cases
         * go to the base handler.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // Leaving in state 4 means no profile followed the default profile, so state 7
                    // handles the end tag and returns control to the parent.
                    case  4 :
                        state = 7;
                        continue;
                    case  7 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  8 :
                        attIdx = context.getAttribute("", "inheritBannedWord");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            java.lang.String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 3;
                            continue;
                        }
                        break;
                    // Closes a profile handled through the id-attribute route: the pushed
                    // attributes are popped and parsing returns to state 7 for further profiles.
                    case  6 :
                        if (("profile" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break;
                    // Closes a default profile handled through the inheritBannedWord route,
                    // popping the attributes it pushed and moving on to the profile list in state
                    // 4.
                    case  9 :
                        if (("defaultProfile" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles an attribute start event. In state 0 it begins collectionID, and in states 5 and
         * 8 it spawns the child types built from an id or inheritBannedWord attribute.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  4 :
                        state = 7;
                        continue;
                    case  7 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Only the collectionID name moves to state 1, where handleText then
                        // receives the attribute's value.
                        if (("collectionID" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            // The spawned ProfileTypeImpl is added to the profile list and hands
                            // control back in state 6, where the closing profile tag is expected.
                            _getProfile().add(((com.seldatix.ir.common.setting.profile.impl.ProfileTypeImpl)spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.ProfileTypeImpl.class), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  8 :
                        if (("inheritBannedWord" == ___local)&&("" == ___uri)) {
                            // The spawned DefaultProfileTypeImpl becomes the default profile and
                            // hands control back in state 9, where the closing defaultProfile tag
                            // is expected.
                            _DefaultProfile = ((com.seldatix.ir.common.setting.profile.impl.DefaultProfileTypeImpl)spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.profile.impl.DefaultProfileTypeImpl.class), 9, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles an attribute end event; state 2 ends collectionID, and states 4 and 7 work as in
         * the other event methods.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  4 :
                        state = 7;
                        continue;
                    case  7 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  8 :
                        attIdx = context.getAttribute("", "inheritBannedWord");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // Reached after handleText stored the value in state 1; ending the
                        // collectionID attribute moves on to the defaultProfile element in state
                        // 3.
                        if (("collectionID" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "collectionID");
                        if (attIdx >= 0) {
                            java.lang.String value = context.eatAttribute(attIdx);
                            eatText1(value);
                            state = 3;
                            continue;
                        }
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data. In state 1 the text becomes the collection ID, while in states 5
         * and 8 it is forwarded after consuming the pending attribute.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  4 :
                            state = 7;
                            continue;
                        case  7 :
                            revertToParentFromText(value);
                            return ;
                        case  8 :
                            attIdx = context.getAttribute("", "inheritBannedWord");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Unlike the element and attribute events, text that finds no pending
                            // attribute here is dropped instead of going to the base handler.
                            return ;
                        case  5 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        case  1 :
                            // Stores the attribute text and moves to state 2, so that the matching
                            // leaveAttribute call can finish the attribute.
                            eatText1(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "collectionID");
                            if (attIdx >= 0) {
                                java.lang.String attributeValue = context.eatAttribute(attIdx);
                                eatText1(attributeValue);
                                state = 3;
                                continue;
                            }
                            return ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
