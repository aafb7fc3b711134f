/*
 * Binds one XML element, collectionID in the empty namespace, to an object that holds the
 * element's text as a string. Serialization writes the element with no attributes and the stored
 * string as its text. Unmarshalling uses the inner Unmarshaller, a small state machine driven by
 * SAX-style events. State 0 expects the start tag, state 1 the text, state 2 the end tag, and
 * state 3 passes every later event back to the parent handler. The Unmarshaller is an inner class,
 * so it writes straight into the enclosing instance's _Value.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.CollectionID;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

public class CollectionIDImpl implements CollectionID, RIElement, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject {

	// JAXBVersion interface.
	public final static java.lang.Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);

	// fields
	protected java.lang.String _Value;
	/**
	 * Built on the first call to createRawValidator and then shared by every instance.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		return com.seldatix.ir.common.setting.dbwatcher.CollectionID.class;
	}

	public java.lang.String ____jaxb_ri____getNamespaceURI() {
		return "";
	}

	public java.lang.String ____jaxb_ri____getLocalName() {
		return "collectionID";
	}

	public java.lang.String getValue() {
		return _Value;
	}

	public void setValue(java.lang.String value) {
		_Value = value;
	}

	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context) throws org.xml.sax.SAXException {
		// The empty namespace and local name written here are the same ones the two
		// ____jaxb_ri____ methods report.
		context.startElement("", "collectionID");
		context.endNamespaceDecls();
		context.endAttributes();

		try {
			context.text(_Value, "Value");
		} catch (java.lang.Exception e) {
			// A conversion failure goes to the shared handler instead of escaping directly; if
			// that handler returns normally, the element is still closed below.
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
	}

	public void serializeAttributes(XMLSerializer context) throws org.xml.sax.SAXException {

	}

	public void serializeURIs(XMLSerializer context) throws org.xml.sax.SAXException {

	}

	public java.lang.Class getPrimaryInterface() {
		return (com.seldatix.ir.common.setting.dbwatcher.CollectionID.class);
	}

	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		// Each call wraps the cached grammar in a new declaration, so only the grammar is reused.
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	public CollectionIDImpl() {
		super();
	}

	public CollectionIDImpl(java.lang.String __Value) {
		super();
		this._Value = __Value;
	}

	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		/**
		 * Lets a caller resume at a chosen state; for example, 3 makes the handler forward all
		 * events to the parent.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		@Override
    public java.lang.Object owner() {
			return com.seldatix.ir.common.setting.dbwatcher.impl.CollectionIDImpl.this;
		}

		@Override
    public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
				throws org.xml.sax.SAXException {
			int action0_collectionID = -1;
			// The action stays -1 unless the state and the element name both match, and -1 falls
			// through to the superclass handler below.
			if (action0_collectionID == -1) {
				switch (state) {
					case (3):
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					case (0):
						// The strings are compared by reference, so only the same String instance
						// as the literal matches; an equal but distinct string falls to the
						// superclass.
						action0_collectionID = ((("collectionID" == ___local) && ("" == ___uri)) ? 0 : -1);
						break;
				}
			}
			switch (action0_collectionID) {
				case (0):
					// These attributes stay pushed until leaveElement pops them in state 2, which
					// keeps the context's attribute stack balanced.
					context.pushAttributes(__atts, true);
					state = 1;
					return;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		@Override
    public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			int action0_collectionID = -1;
			if (action0_collectionID == -1) {
				switch (state) {
					case (3):
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
					case (2):
						action0_collectionID = ((("collectionID" == ___local) && ("" == ___uri)) ? 0 : -1);
						break;
				}
			}
			switch (action0_collectionID) {
				case (0):
					context.popAttributes();
					// State 3 marks the element as finished, so every later event is handed back
					// to the parent.
					state = 3;
					return;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		@Override
    public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			// No attributes are expected before the element finishes, so they go to the superclass
			// handler.
			switch (state) {
				case (3):
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					break;
			}
		}

		@Override
    public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname) throws org.xml.sax.SAXException {
			switch (state) {
				case (3):
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				default:
					super.leaveAttribute(___uri, ___local, ___qname);
					break;
			}
		}

		@Override
    public void handleText(java.lang.String value) throws org.xml.sax.SAXException {
			try {
				// For example, text "abc" in state 1 sets _Value to "abc" and moves to state 2.
				// Text in state 0 or 2 matches no case and is ignored.
				switch (state) {
					case (1):
						eatText1(value);
						state = 2;
						return;
					case (3):
						revertToParentFromText(value);
						return;
				}
			} catch (java.lang.RuntimeException e) {
				// A runtime failure while storing the text is reported through the handler's
				// unexpected-text path.
				handleUnexpectedTextException(value, e);
			}
		}

		private void eatText1(java.lang.String value) throws org.xml.sax.SAXException {
			try {
				// The raw string is stored as is, with no parsing, so the catch below only covers
				// runtime failures.
				_Value = value;
			} catch (java.lang.Exception e) {
				this.handleParseConversionException(e);
			}
		}

	}

}
