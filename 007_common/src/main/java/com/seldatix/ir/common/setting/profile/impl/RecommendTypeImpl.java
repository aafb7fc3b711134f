/*
 * Holds two boolean settings, inherit and use, and moves them to and from XML attributes of the
 * same names through the JAXB runtime. The setters and the inner Unmarshaller both write the
 * values and raise matching has_ flags. The serialize methods read those flags, report any value
 * never set, and then write both attributes. The Unmarshaller is a state machine made by
 * createUnmarshaller that writes into the enclosing instance. Static fields cache the version
 * class, the validator grammar and the interface class across instances.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.RecommendType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements RecommendType together with the runtime interfaces that let the marshaller,
 * unmarshaller and validator drive it; each boolean is paired with a has_ flag because a primitive
 * false alone cannot show whether the value was ever given.
 */
public class RecommendTypeImpl
    implements RecommendType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public boolean isInherit() {
        return _Inherit;
    }

    /**
     * The flag is raised for false too, so setInherit(false) differs from never calling it as far
     * as the missing-value checks are concerned.
     */
    public void setInherit(boolean value) {
        _Inherit = value;
        has_Inherit = true;
    }

    public boolean isUse() {
        return _Use;
    }

    /**
     * As with setInherit, even false counts as set for the missing-value checks.
     */
    public void setUse(boolean value) {
        _Use = value;
        has_Use = true;
    }

    /**
     * Each call returns a fresh state machine starting in state 0, and its parsed values land in
     * this instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RecommendTypeImpl.Unmarshaller(context);
    }

    /**
     * There is no child content, so the body step only repeats the missing-value checks; an unset
     * value is reported here as well as in serializeAttributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
        // Both attributes are written whether or not they were set, so if reportError returns
        // rather than throwing, an unset one comes out as the primitive default false.
        context.startAttribute("", "inherit");
        try {
            // printBoolean gives the lexical form, for example true becomes "true"; a conversion
            // failure goes to the runtime handler instead of escaping, so endAttribute still runs.
            context.text(DatatypeConverter.printBoolean(_Inherit), "Inherit");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "use");
        try {
            context.text(DatatypeConverter.printBoolean(_Use), "Use");
        } catch (Exception e) {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Both attributes are in the empty namespace and nothing is declared here; only the
     * missing-value checks run.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (!has_Inherit) {
            context.reportError(Util.createMissingObjectError(this, "Inherit"));
        }
        if (!has_Use) {
            context.reportError(Util.createMissingObjectError(this, "Use"));
        }
    }

    /**
     * Reports RecommendType, the interface callers see, rather than this implementation class.
     */
    public Class getPrimaryInterface() {
        return (RecommendType.class);
    }

    /**
     * The grammar is deserialized once and kept in the static schemaFragment shared by all
     * instances, while each call wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine reading the "inherit" and "use" attributes:
     * 0 = expecting inherit, 3 = expecting use, 6 = done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0, for example 3 to read
         * only the use attribute.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Points the runtime at the enclosing instance, which is the object the parsed values
         * fill.
         */
        public Object owner() {
            return RecommendTypeImpl.this;
        }

        /**
         * Before handing on a nested element event, any pending attributes are pulled from the
         * context's attribute set; with inherit="true" use="0" at state 0, inherit is eaten (state
         * 3), the loop reruns, use is eaten (state 6), and state 6 passes the element back to the
         * parent handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    // Both attributes are done, so this object's part ends and the parent handler
                    // receives the same event.
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            // continue re-enters the switch so the next attribute can be taken
                            // within the same event.
                            continue;
                        }
                        // With the expected attribute absent, the loop stops and the event goes to
                        // the base class handler.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
                return;
            } while (true);
        }

        /**
         * Whitespace is collapsed first, so " 1 " becomes "1" and parses as true; the flag is
         * raised only after the parse returns, so if it throws, has_Inherit keeps its earlier
         * value and the exception goes to handleParseConversionException.
         */
        private void eatText1(String $value)
            throws SAXException
        {
            try {
                _Inherit = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse($value));
                has_Inherit = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same steps as eatText1, applied to _Use and has_Use.
         */
        private void eatText2(String $value)
            throws SAXException
        {
            try {
                _Use = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse($value));
                has_Use = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same pending-attribute sweep as enterElement when the element closes, so the
         * attributes are read even if the element has no children.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * Covers attributes reported as separate events rather than left in the context: entering
         * inherit moves state 0 to 1 and entering use moves 3 to 4, where handleText will expect
         * the value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
                case  0 :
                    // A match needs both the local name and the empty namespace URI.
                    if (("inherit" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("use" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 mean a value was read and its attribute is now closing, so they advance
         * to 3 and 6; states 0 and 3 fall back to the context sweep.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  2 :
                        if (("inherit" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  5 :
                        if (("use" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "inherit");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "use");
                        if (attIdx >= 0) {
                            String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                            continue;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            } while (true);
        }

        /**
         * In states 1 and 4 the text is the value of the attribute just entered; it is parsed and
         * the machine moves to 2 or 5 to wait for leaveAttribute.
         */
        public void handleText(String $value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  6 :
                            revertToParentFromText($value);
                            return;
                        case  1 :
                            eatText1($value);
                            state = 2;
                            return;
                        case  4 :
                            eatText2($value);
                            state = 5;
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "inherit");
                            if (attIdx >= 0) {
                                String attValue = context.eatAttribute(attIdx);
                                eatText1(attValue);
                                state = 3;
                                continue;
                            }
                            // If inherit is not in the context, the text is dropped here instead
                            // of going to the base class.
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "use");
                            if (attIdx >= 0) {
                                String attValue = context.eatAttribute(attIdx);
                                eatText2(attValue);
                                state = 6;
                                continue;
                            }
                            return;
                    }
                    // Text arriving in states 2 or 5 is ignored as well.
                    return;
                } while (true);
            } catch (RuntimeException e) {
                // Any runtime exception in the loop is reported along with the text that caused
                // it.
                handleUnexpectedTextException($value, e);
            }
        }

    }

    /**
     * Raised by setInherit or by a parse that returns, and never cleared by this class; _Inherit
     * alone stays false until set, so this flag is what separates absent from false.
     */
    protected boolean has_Inherit;
    protected boolean _Inherit;
    protected boolean has_Use;
    protected boolean _Use;
    /**
     * Refers to this package's JAXBVersion class, which the static block below loads.
     */
    public final static Class version;
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class primaryInterfaceClassCache;

    static {
        // Loading by name means a missing JAXBVersion class makes class initialization fail with
        // NoClassDefFoundError carrying the lookup message.
        Class c = jaxbVersionClass;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.profile.impl.JAXBVersion");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            jaxbVersionClass = c;
        }
        version = c;
    }

    /**
     * Looks RecommendType up by name on the first call and caches it in
     * primaryInterfaceClassCache, so later calls return the cached Class; a failed lookup throws
     * NoClassDefFoundError.
     */
    private final static Class primaryInterfaceClass() {
        Class c = primaryInterfaceClassCache;
        if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.setting.profile.RecommendType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            primaryInterfaceClassCache = c;
        }
        return (c);
    }

}
