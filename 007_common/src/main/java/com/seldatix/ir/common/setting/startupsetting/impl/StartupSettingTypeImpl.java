/*
 * Holds a startup setting made of a server name, an admin server and an optional setting list, and
 * converts it to and from XML through the JAXB 1 runtime. Serialization walks the three children
 * in a fixed order. Each child either writes itself, when it is a javax.xml.bind.Element, or is
 * wrapped in a serverName, adminServer or settingList tag in the empty namespace. Unmarshalling
 * runs through the inner Unmarshaller, a state machine whose state field advances as SAX-style
 * events arrive; it hands each child element to a new child object and then resumes at the next
 * state. A static schema fragment is built on first use and shared by all instances for
 * validation.
 */
package com.seldatix.ir.common.setting.startupsetting.impl;

/**
 * <p>Java content class for StartupSettingType.
 */
public class StartupSettingTypeImpl implements com.seldatix.ir.common.setting.startupsetting.StartupSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Filled from the serverName element during unmarshalling; serializeBody writes it with no
     * null check.
     */
    protected com.seldatix.ir.common.setting.startupsetting.ServerNameType _ServerName;
    protected com.seldatix.ir.common.setting.startupsetting.AdminServerType _AdminServer;
    /**
     * Optional child. It stays null when the input has no settingList element, and serialization
     * then writes nothing for it.
     */
    protected com.seldatix.ir.common.setting.startupsetting.SettingListType _SettingList;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.startupsetting.impl.JAXBVersion.class);

    /**
     * Returns the same interface class as getPrimaryInterface, as a static helper.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.startupsetting.StartupSettingType.class);
    }

    /**
     * Gets the value of property "ServerName".
     * 
     * @return possible object is
     * {@link com.seldatix.ir.common.setting.startupsetting.ServerNameType}
     */
    public com.seldatix.ir.common.setting.startupsetting.ServerNameType getServerName() {
        return _ServerName;
    }

    /**
     * Sets the value of property "ServerName".
     * 
     * @param value allowed object is
     * {@link com.seldatix.ir.common.setting.startupsetting.ServerNameType}
     */
    public void setServerName(com.seldatix.ir.common.setting.startupsetting.ServerNameType value) {
        // Stores the reference as given, with no validation; whatever is stored here is what
        // serializeBody later casts to JAXBObject and writes.
        _ServerName = value;
    }

    /**
     * Gets the value of property "AdminServer".
     * 
     * @return possible object is
     * {@link com.seldatix.ir.common.setting.startupsetting.AdminServerType}
     */
    public com.seldatix.ir.common.setting.startupsetting.AdminServerType getAdminServer() {
        return _AdminServer;
    }

    /**
     * Sets the value of property "AdminServer".
     * 
     * @param value allowed object is
     * {@link com.seldatix.ir.common.setting.startupsetting.AdminServerType}
     */
    public void setAdminServer(com.seldatix.ir.common.setting.startupsetting.AdminServerType value) {
        _AdminServer = value;
    }

    /**
     * Gets the value of property "SettingList".
     * 
     * @return possible object is
     * {@link com.seldatix.ir.common.setting.startupsetting.SettingListType}
     */
    public com.seldatix.ir.common.setting.startupsetting.SettingListType getSettingList() {
        return _SettingList;
    }

    /**
     * Sets the value of property "SettingList".
     * 
     * @param value allowed object is
     * {@link com.seldatix.ir.common.setting.startupsetting.SettingListType}
     */
    public void setSettingList(com.seldatix.ir.common.setting.startupsetting.SettingListType value) {
        _SettingList = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so the parsed children land in
     * this object's fields and parsing restarts from the handler's initial state.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new StartupSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in schema order: serverName, then adminServer, then settingList. For a
     * non-Element child the calls must run in this sequence: open the tag, emit namespace URIs,
     * close the namespace declarations, emit attributes, close the attributes, write the body,
     * then close the tag. The serializer needs declarations finished before attributes, and
     * attributes finished before content.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // An Element child carries its own tag, so only its body is delegated here; wrapping it
        // again would nest two tags.
        if (_ServerName instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
        } else {
            // A plain type child has no tag of its own, so the tag is built here with the empty
            // namespace and the lower-case local name.
            context.startElement("", "serverName");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
            context.endElement();
        }
        if (_AdminServer instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
        } else {
            context.startElement("", "adminServer");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
            context.endElement();
        }
        // settingList is optional, so a null value is skipped rather than producing an empty tag.
        if (_SettingList!= null) {
            if (_SettingList instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
            } else {
                context.startElement("", "settingList");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
                context.endElement();
            }
        }
    }

    /**
     * Only Element children add attributes at this level. For the other children, serializeBody
     * already writes their attributes inside the wrapper tag it opens.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_ServerName instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
        }
        if (_AdminServer instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
        }
        // The null check keeps an absent settingList from being passed to the serializer.
        if ((_SettingList!= null)&&(_SettingList instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
        }
    }

    /**
     * Mirrors serializeAttributes: only Element children declare namespace URIs here, because
     * wrapped children declare theirs inside their own wrapper tag.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_ServerName instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ServerName), "ServerName");
        }
        if (_AdminServer instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _AdminServer), "AdminServer");
        }
        if ((_SettingList!= null)&&(_SettingList instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _SettingList), "SettingList");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.startupsetting.StartupSettingType.class);
    }

    /**
     * 
                    fragment validator for individual validate method
            
     * @return a new instance of DocumentDeclaration for validation.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // Deserializes the fragment once and caches it in the static field, so later calls on any
        // instance reuse it. Each call still returns a new document declaration around the shared
        // grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills the enclosing object. On the element path, state 0 waits for
     * serverName, 3 waits for adminServer, 6 takes an optional settingList, and 9 means done. On
     * the attribute path, states 1 and 2 cover serverName with its value attribute, 4 and 5 cover
     * adminServer with its ip attribute, and 7 and 8 cover the body of settingList.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller start the machine partway through the sequence instead of at the
         * constructor's default state.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            // The runtime treats the enclosing instance as the object this handler builds, so the
            // spawned children are assigned into its fields.
            return StartupSettingTypeImpl.this;
        }

        /**
         * Names are compared with ==, so the match depends on the context passing interned local
         * names and URIs. The loop lets a case change state and re-dispatch the same event with
         * continue. Unmatched events fall through to the base class handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0:
                        if (("serverName" == ___local)&&("" == ___uri)) {
                            // The child object takes over the event stream for the serverName
                            // element. When the child finishes, this handler resumes in state 3
                            // and waits for adminServer.
                            _ServerName = ((com.seldatix.ir.common.setting.startupsetting.impl.ServerNameImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.ServerNameImpl.class), 3, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("serverName" == ___local)&&("" == ___uri)) {
                            // Keeps the element's attributes on the context so that states 1 and 2
                            // can consume the value attribute and pop them at the closing tag.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    // After serverName, only adminServer is accepted; its child hands back in
                    // state 6.
                    case  3:
                        if (("adminServer" == ___local)&&("" == ___uri)) {
                            _AdminServer = ((com.seldatix.ir.common.setting.startupsetting.impl.AdminServerImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.AdminServerImpl.class), 6, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("adminServer" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    // settingList is optional. A matching element spawns the list child and
                    // resumes in state 9.
                    case  6:
                        if (("settingList" == ___local)&&("" == ___uri)) {
                            _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.SettingListImpl.class), 9, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("settingList" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        // Any other event means settingList is absent. The event is re-dispatched
                        // as state 9, which returns control to the parent with the same event.
                        state = 9;
                        continue;
                    case  9:
                        // The parent handler receives this element, since it belongs after this
                        // type's content.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  7:
                        // In state 7, every branch spawns the settingList body child and moves to
                        // state 8, whatever element arrives.
                        if (("setting" == ___local)&&("" == ___uri)) {
                            _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("setting" == ___local)&&("" == ___uri)) {
                            _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  4:
                        // Consuming the ip attribute replays it as attribute events, which spawn
                        // the adminServer child. The original element event is then forwarded to
                        // whichever handler is now current.
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  1:
                        // Same pattern as state 4, applied to the value attribute of serverName.
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Closing tags move the machine forward. In state 6 the missing optional settingList sends
         * it to state 9. States 2, 5 and 8 pop the attributes pushed at the opening tag and
         * advance to 3, 6 and 9.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // End of the parent element with no settingList seen: finish and let state 9
                    // pass the event up.
                    case  6:
                        state = 9;
                        continue;
                    case  9:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  8:
                        // Popping here balances the pushAttributes made when the tag opened.
                        // Without it, the context's attribute stack would stay one level too deep.
                        if (("settingList" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  4:
                        // An ip attribute that is still unconsumed is replayed before the close,
                        // so the adminServer child is created and receives the event.
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  7:
                        _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromLeaveElement((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    // Closing adminServer in the attribute path: pop the attributes and continue
                    // to wait for the optional settingList.
                    case  5:
                        if (("adminServer" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  1:
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Closing serverName in the attribute path: pop its attributes, then expect
                    // adminServer in state 3.
                    case  2:
                        if (("serverName" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute events arrive here when consumeAttribute replays a pushed attribute. In state
         * 4 the ip attribute spawns the adminServer child and resumes in state 5. In state 1 the
         * value attribute spawns the serverName child and resumes in state 2.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  6:
                        state = 9;
                        continue;
                    case  9:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  7:
                        _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  4:
                        if (("ip" == ___local)&&("" == ___uri)) {
                            // The child reads the ip attribute itself; when it finishes, this
                            // handler waits for the adminServer closing tag in state 5.
                            _AdminServer = ((com.seldatix.ir.common.setting.startupsetting.impl.AdminServerTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.startupsetting.impl.AdminServerTypeImpl.class), 5, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    case  1:
                        if (("value" == ___local)&&("" == ___uri)) {
                            _ServerName = ((com.seldatix.ir.common.setting.startupsetting.impl.ServerNameTypeImpl) spawnChildFromEnterAttribute((com.seldatix.ir.common.setting.startupsetting.impl.ServerNameTypeImpl.class), 2, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Same routing as leaveElement for the attribute-bearing states: pending attributes are
         * consumed first, then the event goes to the now-current handler.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  6:
                        state = 9;
                        continue;
                    case  9:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  7:
                        _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromLeaveAttribute((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, ___uri, ___local, ___qname));
                        return ;
                    case  1:
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  4:
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text follows the same routing, with one difference: when no case matches, the text is
         * dropped by returning instead of calling the base class. A RuntimeException raised while
         * passing text to a child is reported through handleUnexpectedTextException rather than
         * escaping.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  1:
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  6:
                            state = 9;
                            continue;
                        case  7:
                            // Any text inside settingList starts the list child, which then
                            // handles the text and resumes in state 8.
                            _SettingList = ((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl) spawnChildFromText((com.seldatix.ir.common.setting.startupsetting.impl.SettingListTypeImpl.class), 8, value));
                            return ;
                        case  9:
                            revertToParentFromText(value);
                            return ;
                        case  4:
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    // Text in states with no matching case, such as whitespace between child
                    // elements, is ignored here.
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Shared by every instance and filled lazily by createRawValidator; it stays null until the
     * first validation request.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

}
