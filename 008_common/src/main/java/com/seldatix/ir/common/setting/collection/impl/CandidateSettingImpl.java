package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler;


public class CandidateSettingImpl
    extends com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl
    implements com.seldatix.ir.common.setting.collection.CandidateSetting, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject, com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable, com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject
{

private static com.sun.msv.grammar.Grammar schemaFragment;

    public final static java.lang.Class version = (com.seldatix.ir.common.setting.collection.impl.JAXBVersion.class);

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "candidateSetting";
    }

    public com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext context) {
        return new CandidateSettingImpl.Unmarshaller(context);
    }

    public void serializeBody(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "candidateSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    public void serializeAttributes(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.collection.CandidateSetting.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
                ""
);
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // States: 0 = before the element, 1 = element started, 2 = content handled, 3 = element finished.
    public class Unmarshaller
        extends com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return CandidateSettingImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if (___state == 0) {
                if (((___local == "candidateSetting")&&(___uri == ""))) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
            }
            if (___state == 1) {
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "indexFieldId")&&(___uri == ""))) {
                    spawnHandlerFromEnterElement((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "indexFieldId")&&(___uri == ""))) {
                    spawnHandlerFromEnterElement((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromEnterElement((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname, __atts);
                return ;
            }
            if (___state == 3) {
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if (___state == 1) {
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromLeaveElement((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 2) {
                if (((___local == "candidateSetting")&&(___uri == ""))) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
            }
            if (___state == 3) {
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if (___state == 1) {
                if (((___local == "nounseq")&&(___uri == ""))) {
                    spawnHandlerFromEnterAttribute((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                if (((___local == "ukall")&&(___uri == ""))) {
                    spawnHandlerFromEnterAttribute((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromEnterAttribute((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 3) {
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int ___state = state;
            if (___state == 1) {
                int idx = context.getAttribute("", "nounseq");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                idx = context.getAttribute("", "ukall");
                if (idx >= 0) {
                    context.consumeAttribute(idx);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
            }
            if (___state == 1) {
                spawnHandlerFromLeaveAttribute((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, ___uri, ___local, ___qname);
                return ;
            }
            if (___state == 3) {
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int ___state = state;
                if (___state == 1) {
                    int idx = context.getAttribute("", "nounseq");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    idx = context.getAttribute("", "ukall");
                    if (idx >= 0) {
                        context.consumeAttribute(idx);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                }
                if (___state == 1) {
                    spawnHandlerFromText((((UnmarshallingEventHandler)CandidateSettingImpl.this.new Unmarshaller(context))), 2, value);
                    return ;
                }
                if (___state == 3) {
                    revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
