/*
 * Holds the data of a stop element (the class attribute, the method attribute and an ordered list
 * of argument children) and converts it to and from XML. The serialize methods write only
 * attributes and children. They leave the enclosing start and end tags to an element class such as
 * StopImpl, which calls them in the order URIs, attributes, body. The nested Unmarshaller is a
 * state machine started inside that enclosing element. It first takes any class and method
 * attributes left on the context, then collects argument children until some other event sends
 * control back to its parent.
 */
package com.seldatix.ir.common.setting.extensionlist.impl;

public class StopTypeImpl
    implements com.seldatix.ir.common.setting.extensionlist.StopType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Value of the class attribute. Null means absent, and serializeAttributes then writes no
     * class attribute.
     */
    protected java.lang.String _JavaClass;
    /**
     * Value of the method attribute, with the same null rule as _JavaClass.
     */
    protected java.lang.String _Method;
    /**
     * Argument children in document order. The field stays null until _getArgument first runs, so
     * the serialize methods test it directly to avoid creating an empty list.
     */
    protected com.sun.xml.bind.util.ListImpl _Argument;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.extensionlist.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.extensionlist.StopType.class);
    }

    public java.lang.String getJavaClass() {
        return _JavaClass;
    }

    public void setJavaClass(java.lang.String value) {
        _JavaClass = value;
    }

    public java.lang.String getMethod() {
        return _Method;
    }

    public void setMethod(java.lang.String value) {
        _Method = value;
    }

    protected com.sun.xml.bind.util.ListImpl _getArgument() {
        // Created on first use and then kept, so every later call, including getArgument, returns
        // this same list object.
        if (_Argument == null) {
            _Argument = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Argument;
    }

    public java.util.List getArgument() {
        return _getArgument();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new StopTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Argument!= null) {
            for (int idx = 0; (idx < _Argument.size()); idx ++) {
                // Items that are elements already write their own start and end tags, so only
                // their body is requested. Any other item gets an argument tag built around its
                // namespace, attribute and body output, in that order.
                if (_Argument.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                } else {
                    context.startElement("", "argument");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                    context.endElement();
                }
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_JavaClass!= null) {
            context.startAttribute("", "class");
            try {
                context.text(((java.lang.String) _JavaClass), "JavaClass");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Method!= null) {
            context.startAttribute("", "method");
            try {
                context.text(((java.lang.String) _Method), "Method");
            } catch (java.lang.Exception e) {
                com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Element items were written without a wrapper tag, so their attribute output is asked for
        // here, during this element's attribute phase. Wrapped items already wrote theirs inside
        // their own argument tag.
        if (_Argument!= null) {
            for (int idx = 0; (idx < _Argument.size()); idx ++) {
                if (_Argument.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                }
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Same split as serializeAttributes: only element items add namespace output at this
        // level.
        if (_Argument!= null) {
            for (int idx = 0; (idx < _Argument.size()); idx ++) {
                if (_Argument.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Argument.get(idx)), "Argument");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.extensionlist.StopType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the main state. States 1 and 2 cover the text and end of a class attribute
     * event, and 3 and 4 cover those of a method attribute event. Each attribute pair leads back
     * to 0.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Starts the handler at startState rather than 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return StopTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Attributes pushed by the enclosing element are consumed before anything
                        // else, and continue outer re-runs this state after each one. For a stop
                        // tag with class a.B and method run, the first pass stores a.B, the second
                        // stores run, and the third finds neither and goes on to the element test.
                        attIdx = context.getAttribute("", "class");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "method");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        // Each argument start tag creates an ArgumentImpl child that reads the
                        // element and is appended to the list. State stays 0, so any number of
                        // arguments may follow in order.
                        if (("argument" == ___local)&&("" == ___uri)) {
                            _getArgument().add(((com.seldatix.ir.common.setting.extensionlist.impl.ArgumentImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.extensionlist.impl.ArgumentImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element is not part of this content, so it goes back to the
                        // parent handler along with the event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // Reaching an end tag in state 0 means the content is over. The pending
                    // attributes are still taken first, so they are not lost when the stop element
                    // has no children.
                    case  0 :
                        attIdx = context.getAttribute("", "class");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "method");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // Attribute events name the attribute here, and its value arrives through
                        // handleText. An unknown attribute ends this handler's part.
                        if (("class" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        if (("method" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "class");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            continue outer;
                        }
                        attIdx = context.getAttribute("", "method");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            continue outer;
                        }
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // The attribute's end event returns to state 0 only when it names the same
                        // attribute whose value was just read.
                        if (("class" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                    case  4 :
                        if (("method" == ___local)&&("" == ___uri)) {
                            state = 0;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "class");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                continue outer;
                            }
                            attIdx = context.getAttribute("", "method");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                continue outer;
                            }
                            // Text in state 0 is not an attribute value, so after the pending
                            // attributes are taken it is given back to the parent.
                            revertToParentFromText(value);
                            return ;
                        // States 1 and 3 treat the text as the value of the attribute chosen in
                        // enterAttribute, then move on to wait for that attribute's end.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            eatText2(value);
                            state = 4;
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
         * Stores the value exactly as received, with no whitespace processing. A later class value
         * replaces an earlier one.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _JavaClass = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Method = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
