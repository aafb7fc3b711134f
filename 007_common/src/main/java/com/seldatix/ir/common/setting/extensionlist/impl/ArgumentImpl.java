/*
 * Binds an XML element named "argument" to an object holding one string value, for the JAXB
 * runtime. serializeBody writes the element as a start tag, its text and an end tag, with no
 * attributes or namespace declarations. Reading goes through the inner Unmarshaller, a state
 * machine that stores the element's text in the enclosing object's _Value. createRawValidator
 * builds validators from a grammar that all instances share and that is loaded once, on first use.
 */
package com.seldatix.ir.common.setting.extensionlist.impl;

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
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

	public class ArgumentImpl
	    implements com.seldatix.ir.common.setting.extensionlist.Argument, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
	{

	    /**
	     * Holds the element's text content; it stays null until setValue, the String constructor
	     * or unmarshalling assigns it.
	     */
	    protected String _Value;
	    public final static java.lang.Class version = (com.seldatix.ir.common.setting.extensionlist.impl.JAXBVersion.class);

		public ArgumentImpl() {
			super();
		}

	    /**
	     * This namespace URI and the local name below identify the element; the Unmarshaller
	     * matches tags against the same pair.
	     */
	    public String ____jaxb_ri____getNamespaceURI() {
	        return "";
	    }

	    public String ____jaxb_ri____getLocalName() {
	        return "argument";
	    }

		public String getValue() {
			return _Value;
		}

		public void setValue(String newValue) {
			this._Value = ((String) newValue);
		}

	    /**
	     * Each call returns a new Unmarshaller bound to this instance, so the text it reads lands
	     * in this object's _Value.
	     */
	    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
	        return new ArgumentImpl.Unmarshaller(context);
	    }

	    public void serializeBody(XMLSerializer context)
	        throws SAXException
	    {
	        // The element has no namespace declarations or attributes, so both sections are closed
	        // straight away before the text is written.
	        context.startElement("", "argument");
	        context.endNamespaceDecls();
	        context.endAttributes();
	        try {
	            context.text(((String) _Value), "Value");
	        } catch (Exception e) {
	            // A conversion failure goes to Util instead of propagating here; if that call
	            // returns, endElement still runs and the element is closed.
	            Util.handlePrintConversionException(this, e, context);
	        }
	        context.endElement();
	    }

	    /**
	     * Empty because the element carries no attributes.
	     */
	    public void serializeAttributes(XMLSerializer context)
	        throws SAXException
	    {
	    }

	    /**
	     * Empty because this element declares no namespace URIs.
	     */
	    public void serializeURIs(XMLSerializer context)
	        throws SAXException
	    {
	    }

	    public Class getPrimaryInterface() {
	        return (com.seldatix.ir.common.setting.extensionlist.Argument.class);
	    }

	    public DocumentDeclaration createRawValidator() {
	        // schemaFragment is static, so the grammar is deserialized on the first call only, and
	        // later calls from any instance reuse it; each call still returns a new
	        // REDocumentDeclaration.
	        if (schemaFragment == null) {
	            schemaFragment = SchemaDeserializer.deserialize("");
	        }
	        return new REDocumentDeclaration(schemaFragment);
	    }

	    public ArgumentImpl(String value) {
			_Value = value;
		}
		
	    /**
	     * States: 0 waits for the start tag, 1 waits for text, 2 waits for the end tag, and 3
	     * means the element is finished and later events go back to the parent handler.
	     */
	    public class Unmarshaller
	        extends AbstractUnmarshallingEventHandlerImpl
	    {


	        public Unmarshaller(UnmarshallingContext context) {
	            super(context, "----");
	        }

	        /**
	         * Lets a caller begin past state 0, for example at state 1 when the start tag was
	         * already consumed.
	         */
	        protected Unmarshaller(UnmarshallingContext context, int startState) {
	            this(context);
	            state = startState;
	        }

	        public Object owner() {
	            return ArgumentImpl.this;
	        }

	        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
	            throws SAXException
	        {
	            switch (state) {
	                case  0 :
	                    // The start tag is accepted only in state 0; its attributes are pushed so
	                    // the context can expose them while the element is open.
	                    if (("argument" == ___local)&&("" == ___uri)) {
	                        context.pushAttributes(__atts, true);
	                        state = 1;
	                        return ;
	                    }
	                    break;
	                case  3 :
	                    // Once the element is finished, any further event belongs to the enclosing
	                    // content and is handed back to the parent.
	                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
	                    return ;
	            }
	            super.enterElement(___uri, ___local, ___qname, __atts);
	        }

	        public void leaveElement(String ___uri, String ___local, String ___qname)
	            throws SAXException
	        {
	            switch (state) {
	                case  2 :
	                    // The end tag is accepted only after text has been read; popping balances
	                    // the push made at the start tag. An end tag that arrives while still in
	                    // state 1, with no text event, falls through to the superclass.
	                    if (("argument" == ___local)&&("" == ___uri)) {
	                        context.popAttributes();
	                        state = 3;
	                        return ;
	                    }
	                    break;
	                case  3 :
	                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
	                    return ;
	            }
	            super.leaveElement(___uri, ___local, ___qname);
	        }

	        public void enterAttribute(String ___uri, String ___local, String ___qname)
	            throws SAXException
	        {
	            switch (state) {
	                case  3 :
	                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
	                    return ;
	            }
	            super.enterAttribute(___uri, ___local, ___qname);
	        }

	        public void leaveAttribute(String ___uri, String ___local, String ___qname)
	            throws SAXException
	        {
	            switch (state) {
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
	                // Text is stored only in state 1, which then moves to state 2; text arriving
	                // in state 0 or 2 is dropped without effect.
	                switch (state) {
	                    case  3 :
	                        revertToParentFromText(value);
	                        break;
	                    case  1 :
	                        eatText1(value);
	                        state = 2;
	                        break;
	                }
	            } catch (RuntimeException e) {
	                // A RuntimeException raised while handling text is passed to
	                // handleUnexpectedTextException instead of escaping to the parser.
	                handleUnexpectedTextException(value, e);
	            }
	        }

	        private void eatText1(String value)
	            throws SAXException
	        {
	            try {
	                // The raw text is kept as it is, with no parsing or trimming.
	                _Value = ((String) value);
	            } catch (Exception e) {
	                handleParseConversionException(e);
	            }
	        }

	    }

	    /**
	     * Shared by all instances and null until createRawValidator first runs.
	     */
	    private static Grammar schemaFragment;

		private final static Class PRIMARY_INTERFACE_CLASS() {
			Class cls;
			try {
				cls = Class.forName("com.seldatix.ir.common.setting.extensionlist.Argument");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			return cls;
		}

	}
