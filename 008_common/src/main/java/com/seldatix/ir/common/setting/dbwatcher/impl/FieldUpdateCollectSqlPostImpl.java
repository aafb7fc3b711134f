/*
 * Maps the top-level XML element fieldUpdateCollectSqlPost to an object whose content is read and
 * written by FieldUpdateCollectSqlPostTypeImpl. Writing opens the element itself and has the
 * superclass supply namespace declarations, attributes and body in the order the serializer
 * requires. Reading goes through the inner Unmarshaller, a state machine: state 0 waits for the
 * opening tag, state 1 hands the element's content to the superclass's handler, state 2 waits for
 * the closing tag, and state 3 returns control to the enclosing handler. createRawValidator builds
 * validators from one grammar shared by all instances.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

/**
 * Implementation of {@link com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost}.
 */
public class FieldUpdateCollectSqlPostImpl extends FieldUpdateCollectSqlPostTypeImpl implements com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject {
    

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);
    
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost.class);
    }
    
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }
    
    /**
     * Same element name that serializeBody writes and that the Unmarshaller matches in states 0
     * and 2.
     */
    public java.lang.String ____jaxb_ri____getLocalName() {
        return "fieldUpdateCollectSqlPost";
    }
    
    /**
     * Each call makes a new handler bound to this instance, so parsed content is stored in this
     * object.
     */
    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl.Unmarshaller(context);
    }
    
    /**
     * The serializer needs every namespace declaration before endNamespaceDecls and every
     * attribute before endAttributes. The superclass methods are called directly because this
     * class's own serializeURIs and serializeAttributes write nothing.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        
        context.startElement("", "fieldUpdateCollectSqlPost");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }
    
    /**
     * Writes nothing, because the type's attributes are already written inside serializeBody, so a
     * caller that invokes this directly adds no output.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        
    }
    
    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException {
        
    }
    
    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.dbwatcher.FieldUpdateCollectSqlPost.class);
    }
    
    /**
     * Static, so it is loaded on the first createRawValidator call and reused by all instances
     * after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if(schemaFragment==null) schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
              "");
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    /**
     * Tracks progress through one fieldUpdateCollectSqlPost element in the inherited state field.
     */
    public class Unmarshaller extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl {
        
        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "----");
        }
        
        /**
         * Lets a handler start at a given state instead of state 0.
         */
        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        /**
         * The enclosing instance is the object that the unmarshalled data fills.
         */
        public java.lang.Object owner() {
            return com.seldatix.ir.common.setting.dbwatcher.impl.FieldUpdateCollectSqlPostImpl.this;
        }
        
        public void enterElement(
            java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException {
            switch (state) {
            // Only the opening tag moves on from state 0. Its attributes are pushed so that the
            // type's handler can read them, and they stay pushed until state 2 pops them.
            case  0 :
                if (( "fieldUpdateCollectSqlPost" == ___local)&&( "" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            // The element is finished, so any later event belongs to the enclosing handler.
            case 3 :
                revertToParentFromEnterElement(___uri,___local,___qname,__atts);
                return ;
            // In state 1, every child element, whether or not it is query, goes to the type's
            // handler, with 2 as the state this handler resumes in when that handler is done.
            case  1 :
                if (( "query" == ___local)&&( "" == ___uri)) {
                    spawnHandlerFromEnterElement(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname, __atts);
                    return ;
                }
                if (( "query" == ___local)&&( "" == ___uri)) {
                    spawnHandlerFromEnterElement(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname, __atts);
                    return ;
                }
                spawnHandlerFromEnterElement(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }
        
        public void leaveElement(
            java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            switch (state) {
            // The closing tag pops the attributes pushed in state 0, which keeps the context's
            // attribute stack balanced.
            case  2 :
                if (( "fieldUpdateCollectSqlPost" == ___local)&&( "" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case 3 :
                revertToParentFromLeaveElement(___uri,___local,___qname);
                return ;
            // An end tag that arrives while still in state 1, as with an element that has no
            // content, still goes through the type's handler before resuming at state 2.
            case  1 :
                spawnHandlerFromLeaveElement(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri,___local,___qname);
        }
        
        public void enterAttribute(
            java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            switch (state) {
            case 3 :
                revertToParentFromEnterAttribute(___uri,___local,___qname);
                return ;
            // Attribute events in state 1 are sent to the type's handler in the same way as child
            // elements.
            case  1 :
                spawnHandlerFromEnterAttribute(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }
        
        public void leaveAttribute(
            java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException {
            switch (state) {
            case 3 :
                revertToParentFromLeaveAttribute(___uri,___local,___qname);
                return ;
            case  1 :
                spawnHandlerFromLeaveAttribute(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), ___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }
        
        public void handleText(
            java.lang.String value)
            throws org.xml.sax.SAXException {
            // Text in state 0 or 2 matches no case and is dropped without error. A
            // RuntimeException raised while handling text is passed to
            // handleUnexpectedTextException together with that text.
            try {
                switch (state) {
                case 3 :
                    revertToParentFromText(value);
                    return ;
                // Text content in state 1 belongs to the type, so the type's handler receives it
                // and then resumes this handler at state 2.
                case  1 :
                    spawnHandlerFromText(((FieldUpdateCollectSqlPostTypeImpl) FieldUpdateCollectSqlPostImpl.this).new Unmarshaller(context), (2), value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }
        
    }
    

}
