/*
 * Holds a server-manager setting made of an optional log setting, a required network setting and a
 * list of servers, and converts it between this object form and XML. Serialization writes the
 * children in the fixed order logSetting, network, server, and wraps each child that is not itself
 * a javax.xml.bind.Element in an unqualified element of that name. Reading runs the inner
 * Unmarshaller, which moves through states 0, 3, 6 and 7 as SAX events arrive and hands each child
 * element to a spawned child handler. The result of each child handler is stored in the matching
 * field or appended to the server list. Both directions share the three fields and the lazily
 * created server list, and validation builds a verifier over a grammar cached in a static field.
 */
package com.seldatix.ir.common.setting.servermanager.impl;

import com.sun.xml.bind.util.ListImpl;

/**
 * Combines the data object with its runtime hooks: the getters and setters are the public side,
 * while the serialize methods, createUnmarshaller and createRawValidator serve the marshalling,
 * unmarshalling and validation interfaces it implements.
 */
public class ServerManagerSettingTypeImpl implements com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Set during unmarshalling to a NetworkImpl or a NetworkTypeImpl; serializeBody writes it
     * without testing for null, so marshalling expects it to be non-null.
     */
    protected com.seldatix.ir.common.setting.servermanager.NetworkType _Network;
    /**
     * Optional part; while it is null, serializeBody writes no logSetting element at all.
     */
    protected com.seldatix.ir.common.setting.servermanager.LogSettingType _LogSetting;
    /**
     * Server entries in document order; this stays null until _getServer first creates it, and
     * every serialize method counts a null list as zero entries.
     */
    protected com.sun.xml.bind.util.ListImpl _Server;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion.class);

    public com.seldatix.ir.common.setting.servermanager.NetworkType getNetwork() {
        return ((com.seldatix.ir.common.setting.servermanager.NetworkType) _Network);
    }

    public void setNetwork(com.seldatix.ir.common.setting.servermanager.NetworkType value) {
        _Network = value;
    }

    public com.seldatix.ir.common.setting.servermanager.LogSettingType getLogSetting() {
        return ((com.seldatix.ir.common.setting.servermanager.LogSettingType) _LogSetting);
    }

    public void setLogSetting(com.seldatix.ir.common.setting.servermanager.LogSettingType value) {
        _LogSetting = value;
    }

    /**
     * Creates the list on first use, so getServer and the unmarshaller never see null, and entries
     * added through either path end up in this same ListImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _getServer() {
        if (_Server == null) {
            _Server = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Server;
    }

    /**
     * Returns the field itself rather than a copy, so entries added or removed by the caller are
     * what serializeBody later writes.
     */
    public java.util.List getServer() {
        return _getServer();
    }

    /**
     * Each call builds a fresh handler bound to this instance, so one unmarshalling pass fills
     * exactly this object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new ServerManagerSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in the order logSetting, network, server, which is the order the
     * Unmarshaller accepts them. A child that is a javax.xml.bind.Element writes its own element,
     * so childAsBody alone is enough. For any other child, this method opens a wrapper element and
     * must call the context in this sequence: start element, namespace URIs, end of namespace
     * declarations, attributes, end of attributes, body, end element.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        // Taking the size up front lets a null list count as zero, so the loop below never touches
        // _Server if it was never created.
        final int len = ((_Server == null)? 0 :(_Server.size()));
        if (_LogSetting!= null) {
            if (_LogSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
            } else {
                // The wrapper is written with an empty namespace URI, which matches the empty URI
                // the Unmarshaller checks for when reading it back.
                context.startElement("", "logSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
                context.endElement();
            }
        }
        if (_Network instanceof javax.xml.bind.Element) {
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Network), "Network");
        } else {
            context.startElement("", "network");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Network), "Network");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Network), "Network");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _Network), "Network");
            context.endElement();
        }
        // idx advances by exactly one per pass in either branch, so each entry is written once;
        // with two entries, the loop runs for idx 0 and 1 and stops when idx equals 2.
        while (idx!= len) {
            if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject)(_Server.get(idx ++))), "Server");
            } else {
                context.startElement("", "server");
                // idx_1 and idx_2 are copies whose increments are discarded: the URI and attribute
                // passes read the current entry without moving idx, and only the body call below
                // advances it, so all three calls see the same entry.
                int idx_1 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_Server.get(idx_1 ++))), "Server");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_Server.get(idx_2 ++))), "Server");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject)(_Server.get(idx ++))), "Server");
                context.endElement();
            }
        }
    }

    /**
     * Only children that are Elements are forwarded here; the attributes of the other children
     * belong on the wrapper element that serializeBody opens, where childAsAttributes is called
     * for them instead.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        // As in serializeBody, a never-created list gives len 0, so the loop does not run.
        final int len = ((_Server == null)? 0 :(_Server.size()));
        if (_LogSetting!= null) {
            if (_LogSetting instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
            }
        }
        if (_Network instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Network), "Network");
        }
        while (idx!= len) {
            if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject)(_Server.get(idx ++))), "Server");
            } else {
                // A non-Element entry must still advance the index; otherwise idx would never
                // reach len and the loop would not end.
                idx += 1;
            }
        }
    }

    /**
     * Mirrors serializeAttributes for namespace URIs: Element children report their URIs here, and
     * the others report theirs inside the wrapper written by serializeBody.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
            throws org.xml.sax.SAXException
    {
        int idx = 0;
        final int len = ((_Server == null)? 0 :(_Server.size()));
        if (_LogSetting!= null) {
            if (_LogSetting instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _LogSetting), "LogSetting");
            }
        }
        if (_Network instanceof javax.xml.bind.Element) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Network), "Network");
        }
        while (idx!= len) {
            if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject)(_Server.get(idx ++))), "Server");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Names the interface that this implementation class stands for.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType.class);
    }

    /**
     * Grammar shared by all instances; createRawValidator fills it once and then reuses it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same class as getPrimaryInterface, but from a static context.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.servermanager.ServerManagerSettingType.class);
    }

    /**
     * Deserializes the schema fragment only on the first call. Every call still returns a new
     * REDocumentDeclaration that wraps the shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Cached Class objects for the child implementations. Each is looked up with Class.forName the
     * first time such a child is spawned; if the class is missing, the ClassNotFoundException is
     * rethrown as NoClassDefFoundError.
     */
    private static java.lang.Class logSettingTypeImplClass;
    private static java.lang.Class networkImplClass;
    private static java.lang.Class serverImplClass;
    private static java.lang.Class logSettingImplClass;
    private static java.lang.Class networkTypeImplClass;
    private static java.lang.Class serverTypeImplClass;

    // State machine that builds this object from SAX events; each state is a position in the content model.
    public class Unmarshaller
            extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a handler begin at a state other than the initial one; the delegating constructor
         * runs first, so this assignment overrides the state it leaves.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing instance as the object being filled; every target in the handlers
         * below refers to this same instance.
         */
        public java.lang.Object owner() {
            return ServerManagerSettingTypeImpl.this;
        }

        /**
         * Handles element starts. The loop lets optional parts be skipped: a state whose element
         * is absent moves on and checks the same event again with continue, so for input that
         * opens with network, state 0 goes to 3 and the network element is taken there. A matched
         * child element goes to a spawned child handler, and the number passed with it is the
         * state this handler resumes in once the child returns control.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  7:
                        // Names are compared by reference, so a match depends on the context
                        // passing interned strings; an equal string that is not interned would not
                        // match.
                        if (("server" == ___local)&&("" == ___uri)) {
                            ListImpl target = _getServer();
                            Class c = serverImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.ServerImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverImplClass = c;
                            }
                            // Appends a new entry and resumes in state 7, so any number of
                            // consecutive server elements are collected in document order.
                            target.add(((ServerImpl) spawnChildFromEnterElement(c, 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("server" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return ;
                            }
                            // Any element other than server lies outside this object's content, so
                            // the event is handed back to the parent handler.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    case  8:
                        // State 8 looks for a group attribute among the pushed attributes.
                        // Consuming it sends that attribute through this handler, where
                        // enterAttribute spawns a ServerTypeImpl, so the pending event is then
                        // sent again to whichever handler is current.
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // State 1 covers the attributes of a logSetting element: logDirectory, or
                    // failing that logPeriod, is consumed if present. With neither present, a
                    // LogSettingTypeImpl is spawned from this event directly and resumes this
                    // handler in state 2.
                    case  1:
                        attIdx = context.getAttribute("", "logDirectory");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "logPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            } else {
                                ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                                Class c = logSettingTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    logSettingTypeImplClass = c;
                                }
                                target._LogSetting = ((LogSettingTypeImpl) spawnChildFromEnterElement(c, 2, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                        }
                    // State 0 is the start; logSetting is optional, so without it the state falls
                    // through to 3 without consuming the event.
                    case  0:
                        if (("logSetting" == ___local)&&("" == ___uri)) {
                            ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                            Class c = logSettingImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                logSettingImplClass = c;
                            }
                            // The LogSettingImpl child takes the whole logSetting element, and
                            // control returns in state 3, where network is expected next.
                            target._LogSetting = ((LogSettingImpl) spawnChildFromEnterElement(c, 3, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if (("logSetting" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return ;
                            }
                            state = 3;
                            continue ;
                        }
                    // State 3 requires network; any other element breaks out of the switch to
                    // super.enterElement, because this state has no way to skip ahead.
                    case  3:
                        if (("network" == ___local)&&("" == ___uri)) {
                            ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                            Class c = networkImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.NetworkImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                networkImplClass = c;
                            }
                            // Resumes in state 6, after which server elements may follow.
                            target._Network = ((NetworkImpl) spawnChildFromEnterElement(c, 6, ___uri, ___local, ___qname, __atts));
                            return ;
                        } else {
                            if (("network" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 4;
                                return ;
                            }
                            break;
                        }
                    // State 4 treats the port attribute of a network element the way state 8
                    // treats group.
                    case  4:
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // State 6 follows network: a first server is taken here, and without one the
                    // state moves to 7 and the same event is tried there.
                    case  6:
                        if (("server" == ___local)&&("" == ___uri)) {
                            ListImpl target = _getServer();
                            Class c = serverImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.ServerImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverImplClass = c;
                            }
                            target.add(((ServerImpl) spawnChildFromEnterElement(c, 7, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("server" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 8;
                                return ;
                            }
                            state = 7;
                            continue ;
                        }
                }
                // Reached when the switch neither returned nor continued; after the superclass
                // handles the event, the break leaves the loop.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * End tags close the states that wait on pushed attributes or pass through the optional
         * states. Leaving in state 0 or 6 skips forward as enterElement does, and state 7 returns
         * control to the parent. So an enclosing element that ends after a network and no server
         * is accepted.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  4:
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1:
                        attIdx = context.getAttribute("", "logDirectory");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "logPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            } else {
                                ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                                Class c = logSettingTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    logSettingTypeImplClass = c;
                                }
                                target._LogSetting = ((LogSettingTypeImpl) spawnChildFromLeaveElement(c, 2, ___uri, ___local, ___qname));
                                return ;
                            }
                        }
                    // State 2 waits for the logSetting end tag; popping the attributes pushed when
                    // that element opened keeps the context's attribute stack balanced before
                    // moving on to network.
                    case  2:
                        if (("logSetting" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    // In state 7 any end tag belongs to the enclosing element, so it goes straight
                    // back to the parent.
                    case  7:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    // States 9 and 5 close server and network elements in the same way as state 2,
                    // resuming at 7 and 6.
                    case  9:
                        if (("server" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 7;
                            return ;
                        }
                        break;
                    case  5:
                        if (("network" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  8:
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // Ending in state 0 means no logSetting was seen; the state moves to 3, which
                    // has no case here, so a missing network reaches super.leaveElement.
                    case  0:
                        state = 3;
                        continue ;
                    case  6:
                        state = 7;
                        continue ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Attribute events spawn only the attribute-based child types: logDirectory or logPeriod
         * in state 1, group in state 8 and port in state 4. In state 1, any other attribute also
         * spawns a LogSettingTypeImpl, so that child receives every attribute arriving in that
         * state.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        continue ;
                    case  1:
                        if (("logDirectory" == ___local)&&("" == ___uri)) {
                            ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                            Class c = logSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                logSettingTypeImplClass = c;
                            }
                            target._LogSetting = ((LogSettingTypeImpl) spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                            return ;
                        } else {
                            if (("logPeriod" == ___local)&&("" == ___uri)) {
                                ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                                Class c = logSettingTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    logSettingTypeImplClass = c;
                                }
                                target._LogSetting = ((LogSettingTypeImpl) spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                                return ;
                            }
                            ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                            Class c = logSettingTypeImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                logSettingTypeImplClass = c;
                            }
                            target._LogSetting = ((LogSettingTypeImpl) spawnChildFromEnterAttribute(c, 2, ___uri, ___local, ___qname));
                            return ;
                        }
                    // After the server list, an attribute event belongs to the parent and is
                    // passed back to it.
                    case  7:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  8:
                        if (("group" == ___local)&&("" == ___uri)) {
                            ListImpl target = _getServer();
                            Class c = serverTypeImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.ServerTypeImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                serverTypeImplClass = c;
                            }
                            // The ServerTypeImpl child resumes this handler in state 9, which
                            // waits for the server end tag.
                            target.add(((ServerTypeImpl) spawnChildFromEnterAttribute(c, 9, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  4:
                        if (("port" == ___local)&&("" == ___uri)) {
                            ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                            Class c = networkTypeImplClass;
                            if (c == null) {
                                try {
                                    c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.NetworkTypeImpl"));
                                } catch (ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                networkTypeImplClass = c;
                            }
                            // Resumes in state 5, which waits for the network end tag.
                            target._Network = ((NetworkTypeImpl) spawnChildFromEnterAttribute(c, 5, ___uri, ___local, ___qname));
                            return ;
                        }
                        break;
                    // An attribute after network means no server follows, so the state moves to 7
                    // and the event is passed on to the parent.
                    case  6:
                        state = 7;
                        continue ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Follows the same per-state pattern as leaveElement, applied to attribute ends: pending
         * attributes are consumed first, optional states skip forward, and state 7 hands the event
         * to the parent.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
                throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  4:
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  6:
                        state = 7;
                        continue ;
                    case  8:
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  1:
                        attIdx = context.getAttribute("", "logDirectory");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "logPeriod");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            } else {
                                ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                                Class c = logSettingTypeImplClass;
                                if (c == null) {
                                    try {
                                        c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                    } catch (ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    logSettingTypeImplClass = c;
                                }
                                target._LogSetting = ((LogSettingTypeImpl) spawnChildFromLeaveAttribute(c, 2, ___uri, ___local, ___qname));
                                return ;
                            }
                        }
                    case  0:
                        state = 3;
                        continue ;
                    case  7:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in a state that has no case here ends the loop and is dropped without calling the
         * superclass. A RuntimeException raised while the text is handled is passed to
         * handleUnexpectedTextException instead of propagating.
         */
        public void handleText(java.lang.String value)
                throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  1:
                            attIdx = context.getAttribute("", "logDirectory");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            } else {
                                attIdx = context.getAttribute("", "logPeriod");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return ;
                                } else {
                                    ServerManagerSettingTypeImpl target = ServerManagerSettingTypeImpl.this;
                                    Class c = logSettingTypeImplClass;
                                    if (c == null) {
                                        try {
                                            c = (Class.forName("com.seldatix.ir.common.setting.servermanager.impl.LogSettingTypeImpl"));
                                        } catch (ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        logSettingTypeImplClass = c;
                                    }
                                    target._LogSetting = ((LogSettingTypeImpl) spawnChildFromText(c, 2, value));
                                    return ;
                                }
                            }
                        // State 0 skips to 3, which has no case, so text before the network
                        // element is ignored.
                        case  0:
                            state = 3;
                            continue ;
                        case  7:
                            // Text after the server entries belongs to the parent and is returned
                            // to it.
                            revertToParentFromText(value);
                            return ;
                        case  4:
                            attIdx = context.getAttribute("", "port");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  8:
                            attIdx = context.getAttribute("", "group");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        // Text right after network moves to state 7 and is then returned to the
                        // parent.
                        case  6:
                            state = 7;
                            continue ;
                    }
                    break;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


}
