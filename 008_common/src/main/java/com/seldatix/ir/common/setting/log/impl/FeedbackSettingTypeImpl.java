/*
 * Holds two optional nested settings, one for query log keywords and one for click-based document
 * ranking, and maps them to child elements queryLogKeywordSetting and clickDocumentRankingSetting
 * in the empty namespace. serializeBody writes whichever children are present, always in that
 * order. The inner Unmarshaller creates a child object when either start tag arrives and stores it
 * in the matching field. The type has no attributes of its own; its attribute and namespace
 * methods only forward to children that are javax.xml.bind.Element instances. FeedbackSettingImpl
 * reuses this class's Unmarshaller for the content of its own element.
 */
package com.seldatix.ir.common.setting.log.impl;

public class FeedbackSettingTypeImpl
    implements com.seldatix.ir.common.setting.log.FeedbackSettingType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Null means the child element is absent; serialization then skips it.
     */
    protected com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType _QueryLogKeywordSetting;
    protected com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType _ClickDocumentRankingSetting;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.log.FeedbackSettingType.class);
    }

    public com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType getQueryLogKeywordSetting() {
        return _QueryLogKeywordSetting;
    }

    /**
     * serializeBody casts a non-null value to JAXBObject, so the value must implement that
     * interface to be written.
     */
    public void setQueryLogKeywordSetting(com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType value) {
        _QueryLogKeywordSetting = value;
    }

    public com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType getClickDocumentRankingSetting() {
        return _ClickDocumentRankingSetting;
    }

    public void setClickDocumentRankingSetting(com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType value) {
        _ClickDocumentRankingSetting = value;
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new FeedbackSettingTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // A child that is itself a javax.xml.bind.Element writes its own tag, so only its body is
        // requested. Any other child gets a queryLogKeywordSetting element written around it, with
        // its URIs, attributes and body in the order the serializer expects.
        if (_QueryLogKeywordSetting!= null) {
            if (_QueryLogKeywordSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
            } else {
                context.startElement("", "queryLogKeywordSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
                context.endElement();
            }
        }
        // Written after the query log child, so output order is fixed whatever order the fields
        // were set or read in.
        if (_ClickDocumentRankingSetting!= null) {
            if (_ClickDocumentRankingSetting instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
            } else {
                context.startElement("", "clickDocumentRankingSetting");
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
                context.endNamespaceDecls();
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Only Element children are forwarded here; the others get childAsAttributes inside the
        // wrapper element that serializeBody writes for them.
        if ((_QueryLogKeywordSetting!= null)&&(_QueryLogKeywordSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
        }
        if ((_ClickDocumentRankingSetting!= null)&&(_ClickDocumentRankingSetting instanceof javax.xml.bind.Element)) {
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Same split as serializeAttributes: non-Element children get their namespace URIs inside
        // their own wrapper element.
        if ((_QueryLogKeywordSetting!= null)&&(_QueryLogKeywordSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _QueryLogKeywordSetting), "QueryLogKeywordSetting");
        }
        if ((_ClickDocumentRankingSetting!= null)&&(_ClickDocumentRankingSetting instanceof javax.xml.bind.Element)) {
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ClickDocumentRankingSetting), "ClickDocumentRankingSetting");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.log.FeedbackSettingType.class);
    }

    /**
     * The grammar is built on the first call and cached for all instances; each call returns a new
     * declaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Uses a single state, 0: it claims only the two known child start tags and returns every
     * other event to the parent.
     */
    public class Unmarshaller
        extends com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
            super(context, "-");
        }

        protected Unmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return FeedbackSettingTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // spawnChildFromEnterElement creates the child object and hands it this
                        // start tag; the 0 keeps this handler in state 0 afterwards, so the two
                        // children may appear in either order, and a repeated tag replaces the
                        // earlier object.
                        if (("queryLogKeywordSetting" == ___local)&&("" == ___uri)) {
                            _QueryLogKeywordSetting = ((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl.class), 0, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("clickDocumentRankingSetting" == ___local)&&("" == ___uri)) {
                            _ClickDocumentRankingSetting = ((com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.log.impl.ClickDocumentRankingSettingImpl.class), 0, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // Any other start tag means this content is over, so the event goes back
                        // to the parent handler.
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
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // An end tag here, such as the enclosing feedbackSetting's, is not part of
                        // this content, so it ends this handler's part and goes back to the
                        // parent; for FeedbackSettingImpl that parent continues in state 2.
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
                        // The type declares no attributes, so every attribute event is returned.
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
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            // Text is likewise not part of this content and goes back to the
                            // parent; runtime failures go to the unexpected-text handling below.
                            revertToParentFromText(value);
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

    }

}
