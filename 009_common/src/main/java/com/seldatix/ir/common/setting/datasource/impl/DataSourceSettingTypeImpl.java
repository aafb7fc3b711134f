/*
 * Holds one data source setting as seven string fields and converts it to and from XML attributes
 * through the JAXB runtime interfaces it implements. Getters and setters expose the fields,
 * serializeAttributes writes them as attributes, and the inner Unmarshaller fills the same fields
 * as SAX-style events arrive while an element is parsed. The Unmarshaller keeps an integer state
 * that steps through the attributes in a fixed order. That order is dbEncoding (skippable), then
 * desc, driver, id, password, url and userid, ending at state 21, where further events go back to
 * the parent handler. createRawValidator builds validators over a schema grammar cached in a
 * static field after first use.
 */
package com.seldatix.ir.common.setting.datasource.impl;

import com.seldatix.ir.common.setting.datasource.DataSourceSettingType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Besides the DataSourceSettingType accessors, it implements the runtime hooks for marshalling
 * (XMLSerializable), unmarshalling (UnmarshallableObject) and validation (ValidatableObject). All
 * per-object state lives in the seven protected fields below.
 */
public class DataSourceSettingTypeImpl implements DataSourceSettingType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Each field stays null until a setter or the Unmarshaller assigns it. The Unmarshaller's
     * eatText methods write these fields directly rather than going through the setters.
     */
    protected String _Password;
    /**
     * Null here means no dbEncoding: serializeAttributes then omits the attribute, while
     * getDbEncoding reports an empty string instead.
     */
    protected String _DbEncoding;
    protected String _Url;
    protected String _Userid;
    protected String _Driver;
    protected String _Id;
    protected String _Desc;
    /**
     * Public constant holding the JAXBVersion class object from this package.
     */
    public final static Class version = (com.seldatix.ir.common.setting.datasource.impl.JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance. It is filled on the first
     * createRawValidator call that finds it null.
     */
    private static Grammar schemaFragment;
    /**
     * Returns the same interface class that getPrimaryInterface reports.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() { return (DataSourceSettingType.class); }
    
    public String getPassword() {
        return _Password;
    }
    
    public void setPassword(String value) {
        _Password = value;
    }
    
    /**
     * Callers of this getter never receive null. For example, after parsing an element without
     * dbEncoding, getDbEncoding() returns an empty string while the field itself is still null.
     */
    public String getDbEncoding() {
        if (_DbEncoding == null) {
            return "";
        } else {
            return _DbEncoding;
        }
    }
    
    /**
     * Passing null removes dbEncoding from serialized output. Passing an empty string keeps the
     * attribute, written with an empty value, because serializeAttributes only tests for null.
     */
    public void setDbEncoding(String value) {
        _DbEncoding = value;
    }
    
    public String getUrl() {
        return _Url;
    }
    
    public void setUrl(String value) {
        _Url = value;
    }
    
    public String getUserid() {
        return _Userid;
    }
    
    public void setUserid(String value) {
        _Userid = value;
    }
    
    public String getDriver() {
        return _Driver;
    }
    
    public void setDriver(String value) {
        _Driver = value;
    }
    
    public String getId() {
        return _Id;
    }
    
    public void setId(String value) {
        _Id = value;
    }
    
    public String getDesc() {
        return _Desc;
    }
    
    public void setDesc(String value) {
        _Desc = value;
    }
    
    /**
     * Each call returns a new handler bound to this instance. Parsed attribute values land
     * directly in this object's fields, not in a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DataSourceSettingTypeImpl.Unmarshaller(context);
    }
    
    /**
     * Writes nothing, because every value of this type is carried as an attribute and the element
     * has no child content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }
    
    /**
     * Writes the attributes in alphabetical name order: dbEncoding, desc, driver, id, password,
     * url, userid. These are the same names, in the same order, that the Unmarshaller reads. Only
     * dbEncoding has a null guard; the other six are started, written and ended on every call.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_DbEncoding!= null) {
            context.startAttribute("", "dbEncoding");
            // A conversion failure goes to Util.handlePrintConversionException. endAttribute still
            // runs afterwards, keeping each startAttribute paired with an end.
            try {
                context.text(((String) _DbEncoding), "DbEncoding");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "desc");
        try {
            context.text(((String) _Desc), "Desc");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "driver");
        try {
            context.text(((String) _Driver), "Driver");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "id");
        try {
            context.text(((String) _Id), "Id");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "password");
        try {
            context.text(((String) _Password), "Password");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "url");
        try {
            context.text(((String) _Url), "Url");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "userid");
        try {
            context.text(((String) _Userid), "Userid");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }
    
    /**
     * Declares no namespace URIs; every attribute above is written with the same empty namespace
     * argument.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }
    
    /**
     * Tells the runtime which public interface this implementation stands for. The value is the
     * same one PRIMARY_INTERFACE_CLASS returns.
     */
    public Class getPrimaryInterface() {
        return (DataSourceSettingType.class);
    }
    
    /**
     * Deserializes the grammar only while the static cache is null, then wraps it in a new
     * REDocumentDeclaration on every call. Each validator is therefore a separate object, while
     * all of them share one grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    
    /**
     * Event-driven state machine that fills the enclosing instance. States come in groups of three
     * per attribute: N waits for the attribute, N+1 expects its text and N+2 expects its end. From
     * N+2 the state moves to N+3, the next group's waiting state. Groups start at 0 dbEncoding, 3
     * desc, 6 driver, 9 id, 12 password, 15 url and 18 userid; state 21 means every attribute is
     * done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {
    
        /**
         * Binds the handler to the parse context. The second argument is passed to the base class
         * unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }
        
        /**
         * Lets a caller start the machine part way through. For example, startState 9 begins at
         * the id group, so this handler never reads dbEncoding, desc or driver.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }
        
        /**
         * The object this handler builds is the enclosing instance, the same one whose fields the
         * eatText methods assign.
         */
        public Object owner() {
            return DataSourceSettingTypeImpl.this;
        }
        
        /**
         * Called when a child element starts, so any attributes not yet consumed are pulled from
         * the context first, in group order. At each waiting state the attribute is looked up,
         * removed with eatAttribute, stored, and the state jumps three places. The walk ends at
         * state 21, where the event goes to the parent, or at a missing attribute other than
         * dbEncoding, where it goes to the base class.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Both break and continue in this loop re-run the switch with the new state. Trace
            // with every attribute except dbEncoding present: 0→3→6→9→12→15→18→21 in one call, and
            // then the element is handed to the parent.
            do {
                switch (state) {
                    // The state is set to 3 before the lookup, so the loop moves on to desc
                    // whether or not dbEncoding is present.
                    case  0 :
                        state = 3;
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            break;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            // A missing attribute stops the walk and leaves the state unchanged.
                            // The base class then receives the event while this handler still
                            // waits for driver.
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 21;
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    // Every attribute group has been passed, so revertToParentFromEnterElement
                    // hands the element event back to the parent handler.
                    case  21 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  15 :
                        attIdx = context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 18;
                        } else {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            } while (true);
        }
        
        /**
         * Stores userid into the enclosing object, sending any exception to
         * handleParseConversionException. eatText1 to eatText7 assign, in order: userid, url,
         * driver, desc, dbEncoding, id and password.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Userid = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Url = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Driver = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Desc = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _DbEncoding = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText6(String value)
            throws SAXException
        {
            try {
                _Id = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        private void eatText7(String value)
            throws SAXException
        {
            try {
                _Password = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }
        
        /**
         * Runs the same ordered context lookups as enterElement, but when the element ends.
         * Attributes not consumed by earlier events are therefore read here before the end event
         * moves on. A missing attribute, other than dbEncoding, passes the event to the base
         * class; at state 21 it passes to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  6 :
                        attIdx = context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  18 :
                        attIdx = context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 21;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // All attributes have been read, so the end of the element belongs to the
                    // parent handler.
                    case  21 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // As in enterElement, dbEncoding can be absent: the state is already 3 before
                    // the lookup, so desc is tried next either way.
                    case  0 :
                        state = 3;
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            break;
                        }
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 18;
                        } else {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }
        
        /**
         * Handles attributes reported one at a time as events. In a waiting state, only that
         * group's name with the empty namespace is accepted, and the state moves to the group's
         * text state N+1. Names are compared with ==, so the caller must pass interned strings for
         * a match.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  6 :
                        if (("driver" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        break;
                    case  18 :
                        if (("userid" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("desc" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  21 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  9 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        if (("password" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    case  15 :
                        if (("url" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        break;
                    // Any other name at state 0 means dbEncoding is absent. The state jumps to 3
                    // and the same name is tried again against desc. For example, if desc arrives
                    // first, the state goes 0→3→4.
                    case  0 :
                        if (("dbEncoding" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                }
                // Reached when no case returned: either a name that does not match the waiting
                // state, or a state with no case, such as a text or end state.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }
        
        /**
         * Closes an attribute read through events. In an end state (2, 5, 8, 11, 14, 17, 20), a
         * matching name advances to the next group's waiting state. In a waiting state it falls
         * back to consuming pending attributes from the context, as enterElement does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  3 :
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 6;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "id");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 12;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "password");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 15;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "url");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 18;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The char constant here equals 17, the end state of the url group, so a
                    // closing url moves to 18.
                    case  '\u0011' :
                        if (("url" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    // After the last group, attribute events belong to the parent handler.
                    case  21 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // The char constant equals 20, the userid end state, so a closing userid
                    // finishes at 21.
                    case  '\u0014' :
                        if (("userid" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("desc" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("id" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "driver");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  14 :
                        if (("password" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("driver" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    // Same handling of an absent dbEncoding as in the other handlers: desc is
                    // tried next either way.
                    case  0 :
                        state = 3;
                        attIdx = context.getAttribute("", "dbEncoding");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            break;
                        }
                        continue;
                    case  18 :
                        attIdx = context.getAttribute("", "userid");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 21;
                        } else {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        if (("dbEncoding" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    default:
                        // States with no case here, such as text states 1 or 4, pass the event to
                        // the base class.
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            } while (true);
        }
        
        /**
         * Receives character data. In a text state (1, 4, 7, 10, 13, 16, 19), the value is stored
         * by the matching eatText and the state moves to that group's end state. In a waiting
         * state, pending attributes are pulled from the context as in the other handlers.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  4 :
                            eatText4(value);
                            state = 5;
                            return ;
                        // Text arriving after every attribute has been read belongs to the parent
                        // handler.
                        case  21 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            state = 3;
                            attIdx = context.getAttribute("", "dbEncoding");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                break;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "desc");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 6;
                            } else {
                                // Unlike the element and attribute handlers, a missing attribute
                                // here just returns, without calling the base class. The state
                                // stays where it is for a later event.
                                return ;
                            }
                            break;
                        case  18 :
                            attIdx = context.getAttribute("", "userid");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 21;
                            } else {
                                return ;
                            }
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "id");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 12;
                            } else {
                                return ;
                            }
                            break;
                        case  15 :
                            attIdx = context.getAttribute("", "url");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 18;
                            } else {
                                return ;
                            }
                            break;
                        case  1 :
                            eatText5(value);
                            state = 2;
                            return ;
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "password");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 15;
                            } else {
                                return ;
                            }
                            break;
                        case  6 :
                            attIdx = context.getAttribute("", "driver");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 9;
                            } else {
                                return ;
                            }
                            break;
                        case  10 :
                            eatText6(value);
                            state = 11;
                            return ;
                        case  13 :
                            eatText7(value);
                            state = 14;
                            return ;
                        // The char constant equals 19, the userid text state. The value is stored,
                        // and the state moves to 20 to wait for the attribute end.
                        case  '\u0013' :
                            eatText1(value);
                            state = 20;
                            return ;
                        case  16 :
                            eatText2(value);
                            state = 17;
                            return ;
                        // Text in an end state such as 2 or 5, or in any state without a case, is
                        // dropped.
                        default:
                            return ;
                    }
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException thrown anywhere in the switch, including from the eatText
                // calls, is reported together with the text being handled.
                handleUnexpectedTextException(value, e);
            }
        }
    
    }

}
