/*
 * Holds an ordered list of settings and converts it to and from XML content. For each list item,
 * serializeBody either lets an item that is a javax.xml.bind.Element write its own tag or wraps
 * the item in a setting tag. The inner Unmarshaller turns each incoming setting element into a
 * SettingImpl and appends it. The list is created lazily, so an object whose list was never read
 * or filled writes no content.
 */
package com.seldatix.ir.common.setting.settinglist.impl;

public class SettingListTypeImpl
    implements com.seldatix.ir.common.setting.settinglist.SettingListType, com.sun.xml.bind.JAXBObject, com.sun.tools.xjc.runtime.UnmarshallableObject, com.sun.tools.xjc.runtime.XMLSerializable, com.sun.tools.xjc.runtime.ValidatableObject
{

    /**
     * Backing list for getSetting; null until _getSetting first runs. Every item must be a
     * JAXBObject, since the serialize methods cast each one.
     */
    protected com.sun.xml.bind.util.ListImpl _Setting;
    public final static java.lang.Class version = (com.seldatix.ir.common.setting.settinglist.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.settinglist.SettingListType.class);
    }

    /**
     * Creates the list on first use, so getSetting never returns null, even after reading a
     * settingList with no setting children.
     */
    protected com.sun.xml.bind.util.ListImpl _getSetting() {
        if (_Setting == null) {
            _Setting = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _Setting;
    }

    /**
     * Returns the same list object the serialize methods iterate, so adding or removing through it
     * changes what serializeBody writes.
     */
    public java.util.List<com.seldatix.ir.common.setting.settinglist.Setting> getSetting() {
        return _getSetting();
    }

    public com.sun.tools.xjc.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.tools.xjc.runtime.UnmarshallingContext context) {
        return new SettingListTypeImpl.Unmarshaller(context);
    }

    /**
     * Example: a list with one Element item and then one plain item yields the first item's own
     * element, followed by a setting element holding the second item's namespaces, attributes and
     * body. A null list writes nothing.
     */
    public void serializeBody(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Setting!= null) {
            for (int idx = 0; (idx < _Setting.size()); idx ++) {
                if (_Setting.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                } else {
                    context.startElement("", "setting");
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                    context.endNamespaceDecls();
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                    context.endAttributes();
                    context.childAsBody(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                    context.endElement();
                }
            }
        }
    }

    /**
     * Passes the attribute phase only to Element items; plain items write theirs inside the
     * setting wrapper in serializeBody. serializeURIs below follows the same rule for namespace
     * declarations.
     */
    public void serializeAttributes(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Setting!= null) {
            for (int idx = 0; (idx < _Setting.size()); idx ++) {
                if (_Setting.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                }
            }
        }
    }

    public void serializeURIs(com.sun.tools.xjc.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        if (_Setting!= null) {
            for (int idx = 0; (idx < _Setting.size()); idx ++) {
                if (_Setting.get(idx) instanceof javax.xml.bind.Element) {
                    context.childAsURIs(((com.sun.xml.bind.JAXBObject) _Setting.get(idx)), "Setting");
                }
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.seldatix.ir.common.setting.settinglist.SettingListType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Single-state handler for the content of a settingList. It stays in state 0 while collecting
     * setting children, and hands any other event back to the parent handler.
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
            return SettingListTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        if (("setting" == ___local)&&("" == ___uri)) {
                            // Spawns a handler for a new SettingImpl, adds that object to the list
                            // and resumes in state 0, so each setting element appends one item in
                            // document order. For example, two setting children leave a list of
                            // size 2.
                            _getSetting().add(((com.seldatix.ir.common.setting.settinglist.impl.SettingImpl) spawnChildFromEnterElement((com.seldatix.ir.common.setting.settinglist.impl.SettingImpl.class), 0, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other start tag ends this content and goes back to the parent
                        // handler.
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
