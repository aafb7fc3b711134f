/*
 * Binds a single XML element named fileSize, with no namespace, holding one integer, to a Java
 * object in both directions. Writing goes through serializeBody, which emits the element with the
 * value printed as text. Reading goes through the inner Unmarshaller: createUnmarshaller returns
 * one bound to this instance, and its SAX callbacks step a small state machine that parses the
 * element's text straight into the outer object's fields. The flag has_Value is shared by both
 * paths and records whether a value has ever been assigned.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.FileSize;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.serializer.Util;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileSizeImpl
    implements FileSize, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * False after the no-argument constructor; becomes true only through the int constructor,
     * setValue, or a successful parse in eatText1.
     */
    protected boolean has_Value;
    /**
     * Stays at the int default of 0 until assigned, and that 0 is still what serializeBody writes
     * if has_Value is false.
     */
    protected int _Value;
    public static final Class version;
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;
    static Class fileSizeClass;

    /**
     * Loads the FileSize interface by name once and caches it in fileSizeClass, the same cache
     * getPrimaryInterface fills; a ClassNotFoundException is rethrown as NoClassDefFoundError.
     */
    private static final Class PRIMARY_INTERFACE_CLASS()
    {
    	Class result = fileSizeClass;
    	if(result == null)
    	{
    		try{
    			result = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FileSize");
    		}
    		catch(ClassNotFoundException e){
    			throw new NoClassDefFoundError(e.getMessage());
    		}
    		fileSizeClass = result;
    	}
    	return result;
    }

    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return "fileSize";
    }

    public FileSizeImpl()
    {
    }

    public FileSizeImpl(int _value)
    {
        _Value = _value;
        has_Value = true;
    }

    public int getValue()
    {
        return _Value;
    }

    public void setValue(int value)
    {
        _Value = value;
        has_Value = true;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new Unmarshaller(context);
    }

    /**
     * A missing value is reported to the serializer but does not stop output. For example, after
     * setValue(42) the body written is a fileSize element whose text is "42".
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        if(!has_Value)
            context.reportError(Util.createMissingObjectError(this, "Value"));
        context.startElement("", "fileSize");
        context.endNamespaceDecls();
        context.endAttributes();
        try
        {
            context.text(DatatypeConverter.printInt(_Value), "Value");
        }
        catch(Exception e)
        {
            com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Writes no attributes; it only repeats the missing-value report.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if(!has_Value)
            context.reportError(Util.createMissingObjectError(this, "Value"));
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if(!has_Value)
            context.reportError(Util.createMissingObjectError(this, "Value"));
    }

    public Class getPrimaryInterface()
    {
    	Class result = fileSizeClass;
    	if(result == null)
    	{
    		try{
    			result = Class.forName("com.seldatix.ir.common.setting.dbwatcher.FileSize");
    		}
    		catch(ClassNotFoundException e){
    			throw new NoClassDefFoundError(e.getMessage());
    		}
    		fileSizeClass = result;
    	}
    	return result;
    }

    /**
     * The parsed grammar is cached in the static schemaFragment, so only the first call
     * deserializes it.
     */
    public DocumentDeclaration createRawValidator()
    {
        if(schemaFragment == null)
            schemaFragment = SchemaDeserializer.deserialize("");
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Resolves the JAXBVersion class by name during class initialization; if it cannot be found,
     * loading FileSizeImpl itself fails with NoClassDefFoundError.
     */
    static 
    {
    	Class class1;
        if(jaxbVersionClass == null)
        {
            try
            {
                class1 = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion");
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            jaxbVersionClass = class1;
        }
        else
            class1 = jaxbVersionClass;
        version = class1;
    }

	/**
	 * States run 0 (expecting the start tag), 1 (inside, expecting text), 2 (text read, expecting
	 * the end tag) and 3 (done). Events that do not fit the current state fall through to the base
	 * handler.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context)
        {
            super(context, "----");
        }

		/**
		 * The start state is set after the delegated constructor runs, so that it replaces
		 * whatever state the base constructor left.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState)
        {
            this(context);
            state = startState;
        }

		/**
		 * The enclosing instance is the object that receives the parsed value.
		 */
		public Object owner()
        {
            return FileSizeImpl.this;
        }

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch(state)
            {
            case 0: // '\0'
                // Attributes are pushed on entry and popped in leaveElement, so each push has a
                // matching pop.
                if(___local == "fileSize" && ___uri == "")
                {
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                break;

            // Once the element is finished, any further event is handed back to the parent
            // handler.
            case 3: // '\003'
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

		public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 2: // '\002'
                if(___local == "fileSize" && ___uri == "")
                {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;

            case 3: // '\003'
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

		public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

		/**
		 * Only states 1 and 3 act on text; in any other state the text is dropped without error. A
		 * RuntimeException thrown here is routed to handleUnexpectedTextException.
		 */
		public void handleText(String value)
            throws SAXException
        {
            try
            {
                switch(state)
                {
                case 1: // '\001'
                    eatText1(value);
                    // The state advances to 2 even if parsing failed, because eatText1 handles its
                    // own conversion errors.
                    state = 2;
                    return;

                case 3: // '\003'
                    revertToParentFromText(value);
                    break;
                }
            }
            catch(RuntimeException e)
            {
                handleUnexpectedTextException(value, e);
            }
        }

		private void eatText1(String value)
            throws SAXException
        {
            try
            {
                // Whitespace is collapsed before parsing, so text such as " 1024 \n" becomes
                // "1024" and then the int 1024. Non-numeric text goes to
                // handleParseConversionException, and has_Value is left unchanged.
                _Value = DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
                has_Value = true;
            }
            catch(Exception e)
            {
                handleParseConversionException(e);
            }
        }
    }

}
