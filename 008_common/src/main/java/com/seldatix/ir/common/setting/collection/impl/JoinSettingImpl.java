/*
 * Maps the no-namespace XML element joinSetting onto the content held by JoinSettingTypeImpl.
 * Serializing wraps the superclass's namespace declarations, attributes and body in a joinSetting
 * tag. Unmarshalling runs the inner handler through states 0 to 3: state 0 waits for the start tag
 * and pushes its attributes, state 1 hands the content to the superclass's handler, state 2 waits
 * for the end tag and pops the attributes, and state 3 passes any later event back to the parent
 * handler. The inherited state field and the context's attribute stack are the only state the
 * handler methods share.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.JoinSetting;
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
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JoinSettingImpl extends JoinSettingTypeImpl implements JoinSetting,RIElement,JAXBObject,UnmarshallableObject,XMLSerializable,ValidatableObject
{

    /**
     * Holds a reference to the JAXBVersion class.
     */
    public final static Class version = (JAXBVersion.class);
    /**
     * Built on the first createRawValidator call and then shared by every instance.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return JoinSetting.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "joinSetting";
    }

    /**
     * The handler fills this object and starts in state 0.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new JoinSettingImpl.Unmarshaller(context);
    }

    /**
     * The calls follow the order XMLSerializer needs: start tag, namespace declarations, end of
     * declarations, attributes, end of attributes, body, end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "joinSetting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because serializeBody writes the type's attributes itself, inside its own start
     * tag, through super.serializeAttributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Left empty because serializeBody declares the namespaces itself through super.serializeURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return JoinSetting.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Each call wraps the cached grammar in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the plain constructor and then overwrites state, so a handler can resume in the
         * middle of the element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the context the outer JoinSettingImpl instance being filled.
         */
        public Object owner() {
            return JoinSettingImpl.this;
        }

        // Each handler picks an action: action0[0] is the action, action0[1] the next state.
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Names are compared with ==, so they match only when the caller passes interned
            // strings. If no case applies, the entries stay -1 and the event goes to the base
            // handler at the end.
            int[] action0 = {-1, -1, -1, -1};
            switch(state) {
            case  0 :
                // A trace for <joinSetting><joinMapping/></joinSetting>: the start tag in state 0
                // pushes the attributes and sets state 1. joinMapping in state 1 is spawned with
                // next state 2. The end tag in state 2 pops the attributes and sets state 3.
                if (("joinSetting" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {0, 1, -1, -1};
                }
                break;
            case  1 :
                if (("joinMapping" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                if (("joinMapping" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                if (("basisCollection" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                if (("basisCollection" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                if (("supportCollection" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                if (("supportCollection" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {1, 2, -1, -1};
                }
                // The last assignment has no condition, so every child element in state 1 is
                // spawned with next state 2, whatever its name.
                action0 = new int[] {1, 2, -1, -1};
                break;
            case  3 :
                action0 = new int[] {3, -1, -1, -1};
                break;
            }
            switch(action0 [0]) {
            case  0 :
                context.pushAttributes(__atts, false);
                state = action0 [1];
                return ;
            case  1 :
                // Passes the event to the superclass's handler for this same object. action0[1] is
                // the state this handler takes once control comes back.
                spawnHandlerFromEnterElement(((JoinSettingTypeImpl) JoinSettingImpl.this).new Unmarshaller(context), action0 [1], ___uri, ___local, ___qname, __atts);
                return ;
            case  3 :
                // The element is over, so the event is passed back to the enclosing handler.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int[] action0 = {-1, -1, -1, -1};
            switch(state) {
            case  1 :
                // An end tag in state 1 means the element had no content. The type's handler still
                // gets a chance at it before state 2.
                action0 = new int[] {1, 2, -1, -1};
                break;
            case  2 :
                // Only the closing joinSetting tag matches here. Any other end tag in state 2 goes
                // to the base handler.
                if (("joinSetting" == ___local)&&("" == ___uri)) {
                    action0 = new int[] {2, 3, -1, -1};
                }
                break;
            case  3 :
                action0 = new int[] {3, -1, -1, -1};
                break;
            }
            switch(action0 [0]) {
            case  1 :
                spawnHandlerFromLeaveElement(((JoinSettingTypeImpl) JoinSettingImpl.this).new Unmarshaller(context), action0 [1], ___uri, ___local, ___qname);
                return ;
            case  2 :
                // Removes the attributes pushed by the start tag in state 0, keeping the context's
                // stack balanced.
                context.popAttributes();
                state = action0 [1];
                return ;
            case  3 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int[] action0 = {-1, -1, -1, -1};
            switch(state) {
            case  0 :
                break;
            // Attributes are accepted only in state 1, after the start tag. There they belong to
            // the type, so they go to its handler.
            case  1 :
                action0 = new int[] {1, 2, -1, -1};
                break;
            case  2 :
                break;
            // In state 3, attribute events go back to the parent handler.
            case  3 :
                action0 = new int[] {3, -1, -1, -1};
                break;
            }
            switch(action0 [0]) {
            case  1 :
                spawnHandlerFromEnterAttribute(((JoinSettingTypeImpl) JoinSettingImpl.this).new Unmarshaller(context), action0 [1], ___uri, ___local, ___qname);
                return ;
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int[] action0 = {-1, -1, -1, -1};
            switch(state) {
            case  0 :
                break;
            case  1 :
                // Ends of attributes in state 1 are spawned the same way as their starts.
                action0 = new int[] {1, 2, -1, -1};
                break;
            case  2 :
                break;
            case  3 :
                action0 = new int[] {3, -1, -1, -1};
                break;
            }
            switch(action0 [0]) {
            case  1 :
                spawnHandlerFromLeaveAttribute(((JoinSettingTypeImpl) JoinSettingImpl.this).new Unmarshaller(context), action0 [1], ___uri, ___local, ___qname);
                return ;
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                int[] action0 = {-1, -1, -1, -1};
                switch(state) {
                case  0 :
                    break;
                // Text in state 1 is content of the type and goes to its handler. Text in state 0
                // or 2 does nothing here.
                case  1 :
                    action0 = new int[] {1, 2, -1, -1};
                    break;
                case  2 :
                    break;
                case  3 :
                    action0 = new int[] {3, -1, -1, -1};
                    break;
                }
                switch(action0 [0]) {
                case  1 :
                    spawnHandlerFromText(((JoinSettingTypeImpl) JoinSettingImpl.this).new Unmarshaller(context), action0 [1], value);
                    return ;
                case  3 :
                    revertToParentFromText(value);
                    return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException thrown while handling text is reported along with the text
                // that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
