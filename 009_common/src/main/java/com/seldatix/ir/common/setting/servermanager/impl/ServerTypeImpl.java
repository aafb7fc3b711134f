/*
 * Holds one server entry's settings and converts it to and from XML through the JAXB runtime
 * interfaces it implements. The settings are prefix, ip, name, port, id, group and a nested
 * runtime object. Writing goes through serializeURIs, serializeAttributes and serializeBody on an
 * XMLSerializer, and each of them reports port, id or group as missing while that property's has_
 * flag is false. Reading goes through the inner Unmarshaller, a numbered-state machine that takes
 * the six attributes in the fixed order group, id, ip, name, port, prefix and stores them in this
 * object's fields. It then passes a runtime element to a RuntimeImpl or RuntimeTypeImpl child.
 */
package com.seldatix.ir.common.setting.servermanager.impl;

import com.seldatix.ir.common.setting.servermanager.RuntimeType;
import com.seldatix.ir.common.setting.servermanager.ServerType;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Values live in plain protected fields. Each of the three int properties is paired with a has_
 * flag, because an int field cannot be null and a value of 0 alone cannot show whether the
 * property was ever given.
 */
public class ServerTypeImpl implements ServerType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Null until setPrefix or a parsed prefix attribute sets it, and stored exactly as read, with
     * no whitespace processing.
     */
    protected String _Prefix;
    /**
     * Parsing stores either a RuntimeImpl or a RuntimeTypeImpl here. When writing, an instanceof
     * Element test decides whether the object writes its own element or gets a runtime element
     * written around it.
     */
    protected RuntimeType _Runtime;
    /**
     * Like the prefix, ip and name keep the raw attribute text. Only the int properties are
     * whitespace-collapsed before they are parsed.
     */
    protected java.lang.String _Ip;
    /**
     * Becomes true in setPort or after a port attribute parses without error. Nothing in this
     * class sets it back to false, so once present the port stays present.
     */
    protected boolean has_Port;
    protected int _Port;
    protected java.lang.String _Name;
    protected boolean has_Id;
    protected int _Id;
    protected boolean has_Group;
    protected int _Group;
    /**
     * Resolved while the class initializes, through classForName, which also fills
     * jaxbVersionClass as a side effect. If that class cannot be found, initializing
     * ServerTypeImpl fails with NoClassDefFoundError.
     */
    public final static java.lang.Class version = (jaxbVersionClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.JAXBVersion"));
    /**
     * Shared by all instances, null until the first createRawValidator call fills it, and reused
     * after that.
     */
    private static Grammar schemaFragment;
    static java.lang.Class jaxbVersionClass;
    /**
     * Class caches, filled the first time each class is needed and then reused; null means the
     * class has not been loaded yet.
     */
    static java.lang.Class runtimeImplClass;
    static java.lang.Class runtimeTypeImplClass;
    static java.lang.Class serverTypeClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside
     * field initializers and expressions. Only the message is carried over, not the original
     * exception as a cause.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Looks up ServerType on the first call only and caches it in serverTypeClass. Later calls
     * return the cached Class without another lookup.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        if ((serverTypeClass) == null) {
            try {
                (serverTypeClass) = java.lang.Class.forName("com.seldatix.ir.common.setting.servermanager.ServerType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return serverTypeClass;
    }

    public java.lang.String getPrefix() {
        return _Prefix;
    }

    public void setPrefix(java.lang.String value) {
        _Prefix = value;
    }

    public RuntimeType getRuntime() {
        return _Runtime;
    }

    /**
     * No presence flag is kept for the runtime; null simply means that no runtime element is
     * written.
     */
    public void setRuntime(RuntimeType value) {
        _Runtime = value;
    }

    public java.lang.String getIp() {
        return _Ip;
    }

    public void setIp(java.lang.String value) {
        _Ip = value;
    }

    /**
     * Returns zero if the property is absent.
     *
     */
    public int getPort() {
        return _Port;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     int
     */
    public void setPort(int value) {
        _Port = value;
        // Set after the value, so even an explicit 0 counts as present and the serialize methods
        // stop reporting Port as missing.
        has_Port = true;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Returns zero if the property is absent.
     *
     */
    public int getId() {
        return _Id;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     int
     */
    public void setId(int value) {
        _Id = value;
        has_Id = true;
    }

    /**
     * Returns zero if the property is absent.
     *
     */
    public int getGroup() {
        return _Group;
    }

    /**
     *
     * @param value
     *     allowed object is
     *     int
     */
    public void setGroup(int value) {
        _Group = value;
        has_Group = true;
    }

    /**
     * Each call returns a new handler bound to this instance, so everything it parses goes into
     * this object's fields rather than into a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ServerTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes element content only; this object's own attributes come from serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The missing-property errors are reported before any output, and the method carries on
        // afterwards rather than returning.
        if (!has_Port) {
            context.reportError(Util.createMissingObjectError(this, "Port"));
        }
        if (!has_Id) {
            context.reportError(Util.createMissingObjectError(this, "Id"));
        }
        if (!has_Group) {
            context.reportError(Util.createMissingObjectError(this, "Group"));
        }
        // With no runtime set, the body stays empty.
        if (_Runtime!= null) {
            // An Element runtime writes its own runtime tag through childAsBody. Any other runtime
            // object supplies only its content, so the wrapper is built around it: start tag,
            // child URIs, end of namespace declarations, child attributes, end of attributes,
            // body, end tag.
            if (_Runtime instanceof Element) {
                context.childAsBody(((JAXBObject) _Runtime), "Runtime");
            } else {
                // This is the same URI, attribute, body sequence the serializer walks for this
                // object itself. Each child step must come after the matching boundary call: URIs
                // before endNamespaceDecls, attributes before endAttributes.
                context.startElement("", "runtime");
                context.childAsURIs(((JAXBObject) _Runtime), "Runtime");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _Runtime), "Runtime");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Runtime), "Runtime");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The same three checks run at the start of all three serialize methods, so an absent
        // value is reported once by each of them that runs.
        if (!has_Port) {
            context.reportError(Util.createMissingObjectError(this, "Port"));
        }
        if (!has_Id) {
            context.reportError(Util.createMissingObjectError(this, "Id"));
        }
        if (!has_Group) {
            context.reportError(Util.createMissingObjectError(this, "Group"));
        }
        // Attributes are written in the fixed order group, id, ip, name, port, prefix. Int values
        // go through printInt, so a _Group of 7 becomes the text 7, and an unset group is written
        // as 0 after its error has been reported.
        context.startAttribute("", "group");
        // A conversion failure goes to handlePrintConversionException instead of escaping. If that
        // handler returns, endAttribute still runs, so the attribute is closed and the remaining
        // attributes are still written.
        try {
            context.text(DatatypeConverter.printInt(_Group), "Group");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(DatatypeConverter.printInt(_Id), "Id");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "ip");
        try {
            context.text(_Ip, "Ip");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "name");
        try {
            context.text(_Name, "Name");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "port");
        try {
            context.text(DatatypeConverter.printInt(_Port), "Port");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "prefix");
        try {
            context.text(_Prefix, "Prefix");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Only an Element runtime contributes here. A non-Element runtime gets its attributes
        // inside the wrapper element that serializeBody writes.
        if (_Runtime!= null) {
            if (_Runtime instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Runtime), "Runtime");
            }
        }
    }

    /**
     * Declares no namespace URIs of its own. Only an Element runtime is asked for its URIs here; a
     * non-Element runtime has its URIs written inside serializeBody, before endNamespaceDecls.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Port) {
            context.reportError(Util.createMissingObjectError(this, "Port"));
        }
        if (!has_Id) {
            context.reportError(Util.createMissingObjectError(this, "Id"));
        }
        if (!has_Group) {
            context.reportError(Util.createMissingObjectError(this, "Group"));
        }
        if (_Runtime!= null) {
            if (_Runtime instanceof Element) {
                context.childAsURIs(((JAXBObject) _Runtime), "Runtime");
            }
        }
    }

    /**
     * Returns the ServerType interface class, which PRIMARY_INTERFACE_CLASS loads once and caches.
     */
    public java.lang.Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Deserializes the grammar only on the first call and keeps it in the shared static field.
     * Each call still wraps it in a new REDocumentDeclaration, so no two callers receive the same
     * declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Parses into the enclosing ServerTypeImpl using an integer state. States 0, 3, 6, 9, 12 and
     * 15 wait for group, id, ip, name, port and prefix; 18 waits for a runtime element; 19 hands
     * control back to the parent handler; 20 and 21 come before and after a RuntimeTypeImpl child.
     * For attributes delivered as events, 1, 4, 7, 10, 13 and 16 mean inside the value, and 2, 5,
     * 8, 11, 14 and 17 mean the value has been read.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state. this(context) runs first, so whatever
         * state it leaves is then replaced by startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing ServerTypeImpl, not this handler, as the object being filled.
         */
        public Object owner() {
            return (ServerTypeImpl.this);
        }

        /**
         * When the first child element starts, the attribute states pull their values from the
         * context's current attribute set, and each continue re-enters the switch. With group 1,
         * id 2, ip h, name n, port 80, prefix p and a runtime child, the state runs 0, 3, 6, 9,
         * 12, 15, 18, and at 18 the runtime element is handed to a RuntimeImpl child.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    // A RuntimeTypeImpl child is pending. If one of its listed attributes is still
                    // in the set, it is consumed through the context and the same event is re-sent
                    // to the context's current handler, which need not be this one any more.
                    case  20 :
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // No listed attribute remains, so a RuntimeTypeImpl child is spawned for
                        // the element event itself. The spawned object becomes _Runtime, and this
                        // handler resumes at state 21.
                        ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterElement((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname, __atts))));
                        return ;
                    // Each lookahead state works the same way: a present attribute is eaten,
                    // stored and followed by a state advance and continue, while an absent one
                    // breaks out so super.enterElement receives the event.
                    case  9 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            // eatAttribute hands back the attribute's text, which eatText2 stores
                            // as the name before the state moves on to the port.
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  18 :
                        // Names are compared with ==, so a match needs the very String instances
                        // of these literals, such as interned names.
                        if (("runtime" == ___local)&&("" == ___uri)) {
                            // The whole runtime element is parsed by a RuntimeImpl child, which
                            // becomes _Runtime. When the child finishes, parsing resumes here at
                            // state 19.
                            ServerTypeImpl.this._Runtime = ((RuntimeImpl)(((RuntimeImpl) spawnChildFromEnterElement((runtimeImplClass == null)?(runtimeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeImpl")):runtimeImplClass, 19, ___uri, ___local, ___qname, __atts))));
                            return ;
                        } else {
                            if (("runtime" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 20;
                                return ;
                            } else {
                                // Any other element means the runtime is absent. On the next loop
                                // pass, state 19 reverts and gives the element to the parent.
                                state = 19;
                                continue;
                            }
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "prefix");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  19 :
                        // Parsing of this object is over, so the parent handler receives the
                        // element.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    // These states expect attribute text, so an element start is left to the base
                    // class.
                    case  10 :
                    case  13 :
                    case  22 :
                    case  1 :
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 15;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            // Reached whenever no case consumed the event; the base class decides how to treat the
            // element.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The numeric suffixes do not follow attribute order: 1 stores ip, 2 name, 3 id, 4 group,
         * 5 prefix and 6 port. The string versions assign the text unchanged.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Ip = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Collapses whitespace before parsing, so " 42 " gives 42. "4 2" stays "4 2", parseInt
         * fails and the error goes to handleParseConversionException. Because has_Id is set only
         * after a good parse, a failed parse leaves the flag as it was.
         */
        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Id = (DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value)));
                ServerTypeImpl.this.has_Id = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses the same way as the id; a failure happens before the assignment and leaves _Group
         * and has_Group unchanged.
         */
        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Group = (DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value)));
                ServerTypeImpl.this.has_Group = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Prefix = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Parses the same way for the port, so "8080 " collapses to 8080 and marks has_Port.
         */
        private void eatText6(java.lang.String value)
            throws SAXException
        {
            try {
                ServerTypeImpl.this._Port = (DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value)));
                ServerTypeImpl.this.has_Port = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs when an element closes, and the lookahead states eat any attributes still pending.
         * For an element with all six attributes and no children, the state runs from 0 to 18,
         * then 18 moves to 19 and the end event goes back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    // Uses the same redirect as enterElement, but re-sends the end event.
                    case  20 :
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        // The child is created from the end event and returns to this handler in
                        // state 21.
                        ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromLeaveElement((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                        return ;
                    case  9 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  18 :
                        // At element end no runtime element can follow, so the runtime stays
                        // absent and control passes to 19.
                        state = 19;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "prefix");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  19 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  21 :
                        // The runtime element parsed by the RuntimeTypeImpl child is closing. The
                        // attribute set pushed for it is popped so pushes and pops stay paired,
                        // and state 19 reverts on the next event.
                        if (("runtime" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 19;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 15;
                            continue;
                        }
                        break;
                }
                break;
            } while (true);
            // End events that no case consumed go to the base class.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events. In the field states only the expected
         * name is accepted, which moves the state inside that value; for example, group in state 0
         * moves to 1. A different name breaks out to super.enterAttribute, so the attributes must
         * arrive in the order group, id, ip, name, port, prefix.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    // Whatever the attribute's name, including names not listed, the outcome is
                    // the same: a RuntimeTypeImpl child takes the attribute and resumes this
                    // handler at 21.
                    case  20 :
                        if (("start-delay" == ___local)&&("" == ___uri)) {
                            ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                            return ;
                        } else {
                            if (("stop-delay" == ___local)&&("" == ___uri)) {
                                ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                                return ;
                            } else {
                                if (("vm-option" == ___local)&&("" == ___uri)) {
                                    ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                                    return ;
                                } else {
                                    if (("xms" == ___local)&&("" == ___uri)) {
                                        ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                                        return ;
                                    } else {
                                        if (("xmx" == ___local)&&("" == ___uri)) {
                                            ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                                            return ;
                                        } else {
                                            ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromEnterAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                                            return ;
                                        }
                                    }
                                }
                            }
                        }
                    case  9 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        } else {
                            break;
                        }
                    // Attributes arriving after prefix are not this object's, so the move to 19
                    // gives them to the parent.
                    case  18 :
                        state = 19;
                        continue;
                    case  12 :
                        if (("port" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        } else {
                            break;
                        }
                    case  6 :
                        if (("ip" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        } else {
                            break;
                        }
                    case  15 :
                        if (("prefix" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        } else {
                            break;
                        }
                    case  3 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        } else {
                            break;
                        }
                    case  0 :
                        if (("group" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            break;
                        }
                    case  19 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // The listed states do not accept a new attribute start, so the base class
                    // receives it.
                    case  22 :
                    case  10 :
                    case  13 :
                    case  7 :
                    case  1 :
                    case  4 :
                    case  16 :
                    case  2 :
                    case  5 :
                    case  8 :
                    case  11 :
                    case  14 :
                    case  17 :
                        break;
                }
                break;
            } while (true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute read as events. The after-value states check the closing name and
         * move to the next field state; for example, 2 with group goes to 3, and 17 with prefix
         * goes to 18. The lookahead cases behave as in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  20 :
                        attIdx = context.getAttribute("", "start-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "stop-delay");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "vm-option");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xms");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "xmx");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromLeaveAttribute((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, ___uri, ___local, ___qname))));
                        return ;
                    case  9 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  11 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        } else {
                            break;
                        }
                    // In state 18 the event is not this object's, so the state moves to 19 and the
                    // parent receives it.
                    case  18 :
                        state = 19;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "port");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "ip");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        break;
                    case  8 :
                        if (("ip" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        } else {
                            break;
                        }
                    case  14 :
                        if (("port" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        } else {
                            break;
                        }
                    case  15 :
                        attIdx = context.getAttribute("", "prefix");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 18;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        } else {
                            break;
                        }
                    case  0 :
                        attIdx = context.getAttribute("", "group");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  19 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  17 :
                        if (("prefix" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        } else {
                            break;
                        }
                    case  2 :
                        if (("group" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        } else {
                            break;
                        }
                    case  22 :
                    case  10 :
                    case  13 :
                    case  7 :
                    case  1 :
                    case  4 :
                    case  16 :
                    // The listed states include 21, so an attribute end while waiting for the
                    // runtime close is left to the base class.
                    case  21 :
                        break;
                }
                break;
            } while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * The inside-value states parse the text with the matching eatText method and move to the
         * after-value state; for example, text 80 in state 13 sets the port and moves to 14. The
         * field states first eat pending attributes. If the expected attribute is absent the text
         * is dropped by returning, and states without a case, such as 21, also ignore it without
         * calling the base class.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                do {
                    switch (state) {
                        // Uses the same redirect as enterElement, passing the text to the current
                        // handler.
                        case  20 :
                            attIdx = context.getAttribute("", "start-delay");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "stop-delay");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "vm-option");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "xms");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "xmx");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Text with no pending runtime attribute starts a RuntimeTypeImpl
                            // child, which resumes this handler at 21.
                            ServerTypeImpl.this._Runtime = ((RuntimeTypeImpl)(((RuntimeTypeImpl) spawnChildFromText((runtimeTypeImplClass == null)?(runtimeTypeImplClass = classForName("com.seldatix.ir.common.setting.servermanager.impl.RuntimeTypeImpl")):runtimeTypeImplClass, 21, value))));
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            // When the name attribute is absent, the text is discarded rather than
                            // passed on.
                            return ;
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return ;
                        // Text arriving after prefix belongs to the parent and reaches it through
                        // state 19.
                        case  18 :
                            state = 19;
                            continue;
                        case  12 :
                            attIdx = context.getAttribute("", "port");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 15;
                                continue;
                            }
                            return ;
                        case  13 :
                            eatText6(value);
                            state = 14;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "ip");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            return ;
                        case  7 :
                            eatText1(value);
                            state = 8;
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "prefix");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 18;
                                continue;
                            }
                            return ;
                        case  19 :
                            revertToParentFromText(value);
                            return ;
                        case  16 :
                            eatText5(value);
                            state = 17;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "group");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 3;
                                continue;
                            }
                            return ;
                        // The group's text is parsed by eatText4, and state 2 then waits for the
                        // group attribute to end.
                        case  1 :
                            eatText4(value);
                            state = 2;
                            return ;
                    }
                    break;
                } while (true);
            } catch (RuntimeException e) {
                // RuntimeExceptions from any step, including spawned children and redirected
                // handlers, are passed with the text to handleUnexpectedTextException.
                // SAXException is not caught and still propagates.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
