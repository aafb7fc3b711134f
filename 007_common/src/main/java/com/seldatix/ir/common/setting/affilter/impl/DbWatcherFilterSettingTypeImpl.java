/*
 * Binds one filter-setting XML element to a Java object: an always-written "id" attribute, an
 * optional "internalFileFilterDefaultEncoding" attribute, and a list of "extension" children.
 * Reading is done by the nested Unmarshaller, a numbered state machine that consumes id, then the
 * encoding attribute, then any number of extension elements, and finally hands control back to the
 * parent handler. Writing is split across three passes that the XMLSerializer calls on the same
 * object: URIs, attributes and body. All three passes walk the shared _Extension list in order.
 * createRawValidator supplies the schema grammar used to validate instances.
 */
package com.seldatix.ir.common.setting.affilter.impl;

import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DbWatcherFilterSettingTypeImpl implements DbWatcherFilterSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /**
     * Stays null until _getExtension is first called. It may hold Element items and non-Element
     * items, and each kind is serialized differently. The unmarshaller adds ExtensionImpl objects
     * for extension elements, and ExtensionTypeImpl objects in state 7.
     */
    protected ListImpl _Extension;
    /**
     * Null when the attribute was not present; serializeAttributes then leaves the attribute out
     * entirely.
     */
    protected String _InternalFileFilterDefaultEncoding;
    /**
     * Written by serializeAttributes whether or not it is null.
     */
    protected String _Id;
    public final static Class version = (com.seldatix.ir.common.setting.affilter.impl.JAXBVersion.class);
    /**
     * Filled on the first createRawValidator call and shared by every instance after that.
     */
    private static Grammar schemaFragment;
    
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingType.class);
    }
    
    /**
     * Creates the backing list on first use, so readers and the unmarshaller never see null here;
     * the serialize methods read the field directly so they do not create it as a side effect.
     */
    protected ListImpl _getExtension() {
        if (_Extension == null) {
            _Extension = new ListImpl(new ArrayList());
        }
        return _Extension;
    }

    /**
     * Returns the field itself, not a copy, so items a caller adds or removes change what is
     * serialized.
     */
    public List getExtension() {
        return this._getExtension();
    }

    public String getInternalFileFilterDefaultEncoding() {
        return _InternalFileFilterDefaultEncoding;
    }

    public void setInternalFileFilterDefaultEncoding(String value) {
        _InternalFileFilterDefaultEncoding = value;
    }

    public String getId() {
        return _Id;
    }

    public void setId(String value) {
        _Id = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DbWatcherFilterSettingTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the children in list order. Element items write themselves through childAsBody. Every
     * other item is wrapped in an "extension" element with an empty namespace, and that item
     * supplies the wrapper's namespace declarations, attributes and content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A never-created list counts as empty, so nothing is written and the list is not
        // allocated.
        int len = ((this._Extension == null)? 0 :this._Extension.size());
        while (idx!= len) {
            if (_Extension.get(idx) instanceof Element) {
                // The post-increment is the only step that advances idx for an Element item.
                context.childAsBody(((JAXBObject) _Extension.get(idx++)), "Extension");
            } else {
                // The serializer has to be driven in this order: start tag, namespace
                // declarations, attributes, then body, then end tag.
                context.startElement("", "extension");
                // idx_1 and idx_2 are throwaway copies, so the same item is read three times while
                // idx moves forward only once, in the childAsBody call. For example, with two
                // non-Element items, idx goes 0, 1, 2 and the loop stops when it equals len.
                int idx_1 = idx;
                context.childAsURIs(((JAXBObject) _Extension.get(idx_1++)), "Extension");
                context.endNamespaceDecls();
                int idx_2 = idx;
                context.childAsAttributes(((JAXBObject) _Extension.get(idx_2++)), "Extension");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _Extension.get(idx++)), "Extension");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes, then lets each Element item in the list add attributes
     * in this same pass. Non-Element items are skipped here because their attributes go on the
     * wrapper created in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((this._Extension == null)? 0 :this._Extension.size());
        // The id attribute is always opened and closed, even when _Id is null. Conversion errors
        // go to Util.handlePrintConversionException instead of aborting the pass.
        context.startAttribute("", "id");
        try {
            context.text(((String) _Id), "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_InternalFileFilterDefaultEncoding!= null) {
            context.startAttribute("", "internalFileFilterDefaultEncoding");
            try {
                context.text(((String) _InternalFileFilterDefaultEncoding), "InternalFileFilterDefaultEncoding");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Non-Element items must still advance idx. Otherwise the loop would never reach len.
        while (idx!= len) {
            if (_Extension.get(idx) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _Extension.get(idx++)), "Extension");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * The namespace pass, following the same rule as serializeAttributes: only Element items take
     * part, and the rest are stepped over.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((this._Extension == null)? 0 :this._Extension.size());
        while (idx!= len) {
            if (_Extension.get(idx) instanceof Element) {
                context.childAsURIs(((JAXBObject) _Extension.get(idx++)), "Extension");
            } else {
                idx += 1;
            }
        }
    }

    public Class getPrimaryInterface() {
        return (PRIMARY_INTERFACE_CLASS());
    }

    /**
     * Builds the grammar once and caches it in the static schemaFragment. Every later call only
     * wraps that same grammar in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the attributes and the extension children of this element.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, the state that looks for the id attribute.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Runs the normal constructor first, then overrides the state it set, so parsing can
         * resume partway through the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Identifies the outer object as the one being filled, which is why eatText1 and eatText2
         * write straight into its fields.
         */
        public Object owner() {
            return DbWatcherFilterSettingTypeImpl.this;
        }

        /**
         * Each case either consumes input and returns, or moves to another state and continues the
         * loop so the same event is checked again there. A break leaves the loop and hands the
         * event to the superclass handler. Element names are compared with ==, which is a
         * reference comparison, so a match needs the very same String instances as the literals.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // Takes id from the attributes already buffered in the context, then moves to
                    // state 3 and retries the event. If there is no id, the event falls through to
                    // the superclass.
                    case  0 : 
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // State 9 repeats after each extension element. Any other element ends this
                    // object's part and is passed back to the parent handler.
                    case  9 :
                        if ((("extension" == ___local)&&("" == ___uri))) {
                            ((ListImpl) _getExtension()).add(((ExtensionImpl) spawnChildFromEnterElement(ExtensionImpl.class, 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if ((("extension" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            } else {
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                    // Used while the attributes of a pushed extension element are open. If
                    // autoDetect, encoding or name is present, it is marked consumed and the same
                    // event is re-sent to the current handler.
                    case  7 :
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Entered once both attributes have been handled. A first extension element is
                    // read as in state 9; anything else moves to state 9 with the same event.
                    case  6 :
                        if ((("extension" == ___local)&&("" == ___uri))) {
                            ((ListImpl) _getExtension()).add(((ExtensionImpl) spawnChildFromEnterElement(ExtensionImpl.class, 9, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if ((("extension" == ___local)&&("" == ___uri))) {
                                context.pushAttributes(__atts, false);
                                state = 7;
                                return ;
                            } else {
                                state = 9;
                            }
                        }
                        continue;
                    // The encoding attribute is optional: whether it is eaten or absent, the
                    // machine moves on to state 6. For example, an element carrying only id goes
                    // 0, 3, 6, then 9.
                    case  3 :
                        attIdx = context.getAttribute("", "internalFileFilterDefaultEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the encoding attribute on the outer object. Any conversion failure goes to
         * handleParseConversionException instead of propagating.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _InternalFileFilterDefaultEncoding = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores id on the outer object the same way eatText1 stores the encoding.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Id = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * When the element ends, the state machine is advanced just as in enterElement, so the
         * buffered attributes are still read even if the element had no children.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 : 
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // Reached after an ExtensionTypeImpl child, spawned in state 7, returns. The
                    // end of its extension element pops the attributes pushed in enterElement and
                    // goes back to state 9.
                    case  8 :
                        if ((("extension" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    // Once in state 9, any end tag belongs to the parent.
                    case  9 : 
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  7 :
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // With no extension element seen, the end tag skips straight to state 9, which
                    // passes it to the parent.
                    case  6 :
                        state = 9;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "internalFileFilterDefaultEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes delivered as separate events rather than from the buffered set. For
         * id and the encoding, entering the attribute switches to a state that waits for its text.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 : 
                        // States 1 and 2 follow: the text is stored in state 1, and the matching
                        // leaveAttribute completes the step.
                        if ((("id" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  9 : 
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Each of the three extension attributes starts an ExtensionTypeImpl child
                    // that resumes this handler in state 8.
                    case  7 :
                        if ((("autoDetect" == ___local)&&("" == ___uri))) {
                            ((ListImpl) _getExtension()).add(((ExtensionTypeImpl) spawnChildFromEnterAttribute(ExtensionTypeImpl.class, 8, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if ((("encoding" == ___local)&&("" == ___uri))) {
                            ((ListImpl) _getExtension()).add(((ExtensionTypeImpl) spawnChildFromEnterAttribute(ExtensionTypeImpl.class, 8, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if ((("name" == ___local)&&("" == ___uri))) {
                            ((ListImpl) _getExtension()).add(((ExtensionTypeImpl) spawnChildFromEnterAttribute(ExtensionTypeImpl.class, 8, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    // Any attribute other than the encoding attribute means the encoding is
                    // absent, so the machine moves to state 6 and checks the event again.
                    case  3 :
                        if ((("internalFileFilterDefaultEncoding" == ___local)&&("" == ___uri))) {
                            state = 4;
                            return ;
                        } else {
                            state = 6;
                        }
                        continue;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes the attribute steps opened in enterAttribute; the other states advance the same
         * way as in the element events.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // The encoding text has already been stored in state 4, so this only moves to
                    // state 6.
                    case  5 :
                        if ((("internalFileFilterDefaultEncoding" == ___local)&&("" == ___uri))) {
                            state = 6;
                            return ;
                        }
                        break;
                    // The id text has already been stored in state 1, so this only moves to state
                    // 3.
                    case  2 :
                        if ((("id" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 : 
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  9 : 
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  7 :
                        attIdx = context.getAttribute("", "autoDetect");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "encoding");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  6 :
                        state = 9;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "internalFileFilterDefaultEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text events feed the attribute value states. Any RuntimeException raised while handling
         * one is passed to handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // Text arriving right after the id attribute opens becomes the id.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        // Before id has been read, text with no buffered id attribute is dropped
                        // without error.
                        case  0 : 
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                            } else {
                                return ;
                            }
                            continue;
                        case  9 : 
                            revertToParentFromText(value);
                            return ;
                        // Text arriving right after the encoding attribute opens becomes the
                        // encoding.
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  7 :
                            attIdx = context.getAttribute("", "autoDetect");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "encoding");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            // In state 7, text with none of the three attributes present is
                            // ignored.
                            return ;
                        case  6 :
                            state = 9;
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "internalFileFilterDefaultEncoding");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
