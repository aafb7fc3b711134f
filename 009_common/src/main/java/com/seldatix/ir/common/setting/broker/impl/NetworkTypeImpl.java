/*
 * Holds pool settings (minPoolSize, maxPoolSize, poolWaitTime) and a list of server children, and
 * converts them to and from XML attributes and child elements. Each int field has a has_ flag, set
 * by its setter or by successful parsing, so serialization writes only values that were actually
 * supplied. The server list stays null until first requested. The inner Unmarshaller is a state
 * machine. In state 0 it first consumes any attributes still pending in the context, then adds
 * each server child element to the list, and returns control to its parent on anything else.
 * Attributes delivered as separate events pass through paired states and then return to 0.
 */
package com.seldatix.ir.common.setting.broker.impl;

public class NetworkTypeImpl
    implements com.seldatix.ir.common.setting.broker.NetworkType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Tracks whether _MinPoolSize holds a supplied value, since an int cannot be null and 0 is
     * also a valid value.
     */
    protected boolean has_MinPoolSize;
    protected int _MinPoolSize;
    protected boolean has_MaxPoolSize;
    protected int _MaxPoolSize;
    protected boolean has_PoolWaitTime;
    protected int _PoolWaitTime;
    /**
     * Null until _getServer is first called. The serializers check for null, so an untouched list
     * produces no server output.
     */
    protected com.sun.xml.bind.util.ListImpl _Server;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.broker.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.broker.NetworkType.class);
    }

    /**
     * Returns 0 when the value was never set or parsed; check has_MinPoolSize to tell that apart
     * from an explicit 0.
     */
    public int getMinPoolSize() {
        return _MinPoolSize;
    }

    /**
     * Setting the value also sets the presence flag, so it will be serialized. No setter clears a
     * flag again.
     */
    public void setMinPoolSize(int value) {
        _MinPoolSize = value;
        has_MinPoolSize = true;
    }

    public int getMaxPoolSize() {
        return _MaxPoolSize;
    }

    public void setMaxPoolSize(int value) {
        _MaxPoolSize = value;
        has_MaxPoolSize = true;
    }

    public int getPoolWaitTime() {
        return _PoolWaitTime;
    }

    public void setPoolWaitTime(int value) {
        _PoolWaitTime = value;
        has_PoolWaitTime = true;
    }

    /**
     * Creates the backing list on first access, so callers never receive null. Calling it only to
     * read still creates an empty list, which then serializes to nothing.
     */
    protected com.sun.xml.bind.util.ListImpl _getServer() {
        if (_Server == null) {
            _Server = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Server;
    }

    /**
     * Returns the live list; adding to it changes what serializeBody writes.
     */
    public java.util.List getServer() {
        return _getServer();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new NetworkTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each server entry in list order. An entry that is a javax.xml.bind.Element writes its
     * own tag, so only its body is requested. Any other entry is wrapped in a server element, with
     * URIs, attributes and body written in the order the serializer requires.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Server!= null) {
            for (int idx = 0; (idx < _Server.size()); idx ++) {
                if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                } else {
                    context.startElement("", "server");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                    context.endElement();
                }
            }
        }
    }

    /**
     * Writes only the attributes whose has_ flag is set. For example, after setMinPoolSize(5)
     * alone, the output is just minPoolSize="5".
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (has_MinPoolSize) {
            context.startAttribute("", "minPoolSize");
            try {
                // printInt renders the int in XML Schema lexical form, so 5 becomes "5" and -1
                // becomes "-1".
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MinPoolSize)), "MinPoolSize");
            } catch (java.lang.Exception e) {
                // A conversion failure is passed to the runtime's handler rather than thrown here,
                // and endAttribute still runs so the attribute stays closed.
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_MaxPoolSize) {
            context.startAttribute("", "maxPoolSize");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _MaxPoolSize)), "MaxPoolSize");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_PoolWaitTime) {
            context.startAttribute("", "poolWaitTime");
            try {
                context.text(javax.xml.bind.DatatypeConverter.printInt(((int) _PoolWaitTime)), "PoolWaitTime");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Entries that are Element objects also have their attribute output requested at this
        // level, mirroring what serializeURIs does for them.
        if (_Server!= null) {
            for (int idx = 0; (idx < _Server.size()); idx ++) {
                if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                }
            }
        }
    }

    /**
     * Only Element entries contribute namespace URIs here; wrapped entries declare theirs inside
     * their own server start tag in serializeBody.
     */
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Server!= null) {
            for (int idx = 0; (idx < _Server.size()); idx ++) {
                if (_Server.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Server.get(idx)), "Server");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.broker.NetworkType.class);
    }

    /**
     * Builds the grammar on the first call and caches it in the shared static field. Each call
     * returns a new declaration over that grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the main state; 1, 3 and 5 await the text of minPoolSize, maxPoolSize and
     * poolWaitTime; 2, 4 and 6 await the end of that attribute. This handler is spawned both on
     * its own and by NetworkImpl's Unmarshaller.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine in a chosen state instead of 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Parsed values are stored in the enclosing NetworkTypeImpl, which may be a NetworkImpl
         * when spawned from there.
         */
        public java.lang.Object owner() {
            return NetworkTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // Each pass consumes at most one pending attribute and restarts the checks. With
            // minPoolSize="2" and maxPoolSize="8" pending, the first pass parses 2, the second
            // parses 8, and the third finds none and handles the element itself.
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // A negative index means the attribute is not pending, and the next name
                        // is tried.
                        attIdx = context.getAttribute("", "minPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            // Restarting rather than falling through lets the remaining attributes
                            // be found on the next pass.
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "maxPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "poolWaitTime");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        // A server child is matched only after all pending attributes are
                        // consumed, so they are stored before any child is added.
                        if (("server" == ___local)&&("" == ___uri)) {
                            // The spawned child object is appended to the list as its start tag
                            // arrives. Each further server element adds another entry, so list
                            // order matches document order.
                            _getServer().add(((com.seldatix.ir.common.setting.broker.impl.ServerImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.broker.impl.ServerImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any element other than server ends this handler's part, and the event is
                        // replayed on the parent.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        /**
         * On a closing tag, pending attributes are consumed first. This matters for an empty
         * <network/>, whose attributes would otherwise never be read.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "minPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "maxPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "poolWaitTime");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        // The closing tag belongs to the enclosing element, so it is passed back
                        // to the parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Handles attributes delivered as separate events. The name only selects the state; the
         * value arrives later through handleText.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Each known name moves to the state that waits for its value: minPoolSize
                        // to 1, maxPoolSize to 3, poolWaitTime to 5.
                        if (("minPoolSize" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        if (("maxPoolSize" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        if (("poolWaitTime" == ___local)&&("" == ___uri)) {
                            state = 5;
                            return ;
                        }
                        // An unknown attribute is not this type's, so control returns to the
                        // parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * In state 0 this behaves like the other events: pending attributes are consumed, then
         * control reverts. In the even states it closes the attribute whose value was just read.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "minPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "maxPoolSize");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "poolWaitTime");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // States 2, 4 and 6 return to 0 only when the closing name matches the
                    // attribute that was opened; a mismatch falls to the base handler.
                    case  2 :
                        if (("minPoolSize" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  4 :
                        if (("maxPoolSize" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("poolWaitTime" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                }
                // Reached for unmatched names in the even states and for states 1, 3 and 5, where
                // a value was expected but the attribute ended.
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * In state 0, text first triggers consumption of pending attributes and then returns to
         * the parent. In states 1, 3 and 5 it is the attribute value and is parsed.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "minPoolSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "maxPoolSize");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "poolWaitTime");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                continue outer;
                            }
                            revertToParentFromText(value);
                            return ;
                        // The value is parsed before the state advances, so a failed parse is
                        // reported while the state still points at this attribute. A repeated
                        // attribute overwrites the earlier value.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            eatText2(value);
                            state = 4;
                            return ;
                        case  5 :
                            eatText3(value);
                            state = 6;
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                    return ;
                }
                super.handleText(value);
                break;
            }
        }

        /**
         * Parses minPoolSize. The field and its flag change only after parseInt succeeds, so bad
         * input leaves both at their previous values.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so " 10 " becomes "10" and then 10. Text
                // such as "ten" or a number beyond the int range makes parseInt throw.
                _MinPoolSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MinPoolSize = true;
            } catch (java.lang.Exception e) {
                // The failure is passed to the base class; has_MinPoolSize stays as it was.
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1 but for maxPoolSize, and it sets has_MaxPoolSize only on success.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _MaxPoolSize = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_MaxPoolSize = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same pattern for poolWaitTime; has_PoolWaitTime is set only when parsing succeeds.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _PoolWaitTime = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_PoolWaitTime = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
