/*
 * Binds an XML element to an object holding an "id" string and an ordered list of sortFieldId
 * children. Output runs in three passes over the same list: serializeURIs, serializeAttributes and
 * serializeBody. Input goes through the inner Unmarshaller, a state machine fed SAX-style events,
 * which writes straight into the enclosing object's fields and spawns a child handler for each
 * list entry. A schema grammar is built on the first createRawValidator call and then reused by
 * every instance.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.MappedSortType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MappedSortTypeImpl implements MappedSortType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Stays null until _getSortFieldId first runs, which is why each serialize method treats null
	 * as length 0. Entries that are javax.xml.bind.Element write their own element; other entries
	 * are wrapped in a sortFieldId element on output.
	 */
	protected ListImpl _SortFieldId;
	protected String _Id;
	/**
	 * Assigned once in the static initializer, through the cached jaxbVersionClass.
	 */
	public final static Class version;
	private static Grammar schemaFragment;
	static Class jaxbVersionClass;
	/**
	 * Cached by the unmarshaller when first needed, then reused by later lookups.
	 */
	static Class sortFieldIdImplClass;
	static Class sortFieldIdTypeImplClass;

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return MappedSortType.class;
	}

	/**
	 * Creating the list on demand means getSortFieldId never returns null, and it hands back the
	 * field itself, so a caller's additions are kept and serialized.
	 */
	protected ListImpl _getSortFieldId() {
		if (_SortFieldId == null) {
			_SortFieldId = new ListImpl(new ArrayList());
		}
		return _SortFieldId;
	}

	public List getSortFieldId() {
		return _getSortFieldId();
	}

	public String getId() {
		return _Id;
	}

	public void setId(String value) {
		_Id = value;
	}

	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new MappedSortTypeImpl.Unmarshaller(context);
	}

	/**
	 * Example with entries [Element e, plain p]: idx1=0 calls childAsBody(e) and idx1 becomes 1.
	 * Then p gets a sortFieldId element with its namespaces, attributes and body, idx1 becomes 2,
	 * which equals len1, and the loop ends.
	 */
	public void serializeBody(XMLSerializer context)
			throws SAXException {
		int idx1 = 0;
		int len1;
		len1 = ((_SortFieldId == null) ? 0 : _SortFieldId.size());
		while (idx1 != len1) {
			if (_SortFieldId.get(idx1) instanceof javax.xml.bind.Element) {
				context.childAsBody(((JAXBObject) _SortFieldId.get(idx1++)), "SortFieldId");
			} else {
				context.startElement("", "sortFieldId");
				// idx_0 and idx_1 are copies, so the same entry is read for the namespace and
				// attribute passes while only the final childAsBody advances idx1.
				int idx_0 = idx1;
				context.childAsURIs(((JAXBObject) _SortFieldId.get(idx_0++)), "SortFieldId");
				context.endNamespaceDecls();
				int idx_1 = idx1;
				context.childAsAttributes(((JAXBObject) _SortFieldId.get(idx_1++)), "SortFieldId");
				context.endAttributes();
				context.childAsBody(((JAXBObject) _SortFieldId.get(idx1++)), "SortFieldId");
				context.endElement();
			}
		}
	}

	/**
	 * The id attribute is always written first, even when _Id is null. After it come attributes of
	 * Element entries only; a non-Element entry puts its attributes on its own wrapper in
	 * serializeBody, so it is skipped here.
	 */
	public void serializeAttributes(XMLSerializer context)
			throws SAXException {
		int idx1 = 0;
		int len1;
		len1 = ((_SortFieldId == null) ? 0 : _SortFieldId.size());
		context.startAttribute("", "id");
		try {
			context.text(_Id, "");
		} catch (Exception e) {
			Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		while (idx1 != len1) {
			if (_SortFieldId.get(idx1) instanceof javax.xml.bind.Element) {
				context.childAsAttributes(((JAXBObject) _SortFieldId.get(idx1++)), "SortFieldId");
			} else {
				idx1 += 1;
			}
		}
	}

	/**
	 * Uses the same skip rule as serializeAttributes: at this level only Element entries
	 * contribute namespace declarations.
	 */
	public void serializeURIs(XMLSerializer context)
			throws SAXException {
		int idx1 = 0;
		int len1;
		len1 = ((_SortFieldId == null) ? 0 : _SortFieldId.size());
		while (idx1 != len1) {
			if (_SortFieldId.get(idx1) instanceof javax.xml.bind.Element) {
				context.childAsURIs(((JAXBObject) _SortFieldId.get(idx1++)), "SortFieldId");
			} else {
				idx1 += 1;
			}
		}
	}

	public Class getPrimaryInterface() {
		return MappedSortType.class;
	}

	static {
		// Classloader1 raises NoClassDefFoundError when the class is absent, so class
		// initialization fails instead of leaving version null.
		version = (((jaxbVersionClass) == null) ? (jaxbVersionClass = Classloader1("com.seldatix.ir.common.setting.collection.impl.JAXBVersion")) : jaxbVersionClass);
	}

	/**
	 * The grammar is deserialized only while schemaFragment is null; each call still wraps it in a
	 * new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Converts the checked ClassNotFoundException into an Error, so callers such as static
	 * initializers need no try block.
	 */
	static Class Classloader1(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * States in use: 0 waits for id, 1 is inside the id attribute, 2 has read its text, 3 has
	 * finished id, 4 is inside a wrapper sortFieldId, 5 has read that wrapper's child, and 6
	 * follows zero or more children.
	 */
	public class Unmarshaller
			extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------");
		}

		/**
		 * Lets a handler begin at a chosen state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		public Object owner() {
			return (MappedSortTypeImpl.this);
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						// The id may already sit in the context's attribute list rather than
						// arriving as attribute events. Eating it here jumps to state 3, and
						// continue re-dispatches the same event.
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 3;
							continue;
						}
						break;
					case 3:
						if (("sortFieldId" == ___local) && ("" == ___uri)) {
							// The SortFieldIdImpl child is spawned with return state 6, so after
							// it finishes this handler resumes ready for another sortFieldId or
							// for the parent's next element.
							_getSortFieldId().add(((SortFieldIdImpl) spawnChildFromEnterElement((((sortFieldIdImplClass) == null) ? (sortFieldIdImplClass = Classloader1("com.seldatix.ir.common.setting.collection.impl.SortFieldIdImpl")) : sortFieldIdImplClass), 6, ___uri, ___local, ___qname, __atts)));
							return;
						}
						if (("sortFieldId" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 4;
							return;
						}
						// Any other element moves to state 6, which hands it back to the parent,
						// so an element with no sortFieldId children is accepted.
						state = 6;
						continue;
					case 4:
						// After the wrapper's id attribute is consumed, the event goes to
						// whichever handler is then current rather than being handled here.
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 6:
						if (("sortFieldId" == ___local) && ("" == ___uri)) {
							_getSortFieldId().add(((SortFieldIdImpl) spawnChildFromEnterElement((((sortFieldIdImplClass) == null) ? (sortFieldIdImplClass = Classloader1("com.seldatix.ir.common.setting.collection.impl.SortFieldIdImpl")) : sortFieldIdImplClass), 6, ___uri, ___local, ___qname, __atts)));
							return;
						}
						if (("sortFieldId" == ___local) && ("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 4;
							return;
						}
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				// Events that no case handles fall through to the base class.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		/**
		 * Stores the id text exactly as given, with no conversion or trimming.
		 */
		private void eatText1(final String value)
				throws SAXException {
			try {
				_Id = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 3;
							continue;
						}
						break;
					case 3:
						state = 6;
						continue;
					case 4:
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					case 5:
						// Leaving the wrapper pops the attributes pushed when state 4 was entered,
						// and then more children may follow.
						if (("sortFieldId" == ___local) && ("" == ___uri)) {
							context.popAttributes();
							state = 6;
							return;
						}
						break;
					case 6:
						// From state 6 the end tag belongs to the parent, so control reverts
						// there.
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			while (true) {
				switch (state) {
					case 0:
						if (("id" == ___local) && ("" == ___uri)) {
							state = 1;
							return;
						}
						break;
					case 3:
						state = 6;
						continue;
					case 4:
						if (("id" == ___local) && ("" == ___uri)) {
							// Inside a wrapper, the id attribute starts a SortFieldIdTypeImpl
							// child, which returns in state 5 to wait for the wrapper's end tag.
							_getSortFieldId().add(((SortFieldIdTypeImpl) spawnChildFromEnterAttribute((((sortFieldIdTypeImplClass) == null) ? (sortFieldIdTypeImplClass = Classloader1("com.seldatix.ir.common.setting.collection.impl.SortFieldIdTypeImpl")) : sortFieldIdTypeImplClass), 5, ___uri, ___local, ___qname)));
							return;
						}
						break;
					case 6:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
					case 0:
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 3;
							continue;
						}
						break;
					case 2:
						// The end of the id attribute completes the id, so the handler moves to
						// state 3.
						if (("id" == ___local) && ("" == ___uri)) {
							state = 3;
							return;
						}
						break;
					case 3:
						state = 6;
						continue;
					case 4:
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					case 6:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Any RuntimeException while handling text goes to handleUnexpectedTextException with the
		 * offending value.
		 */
		public void handleText(final String value)
				throws SAXException {
			try {
				int attIdx;
				while (true) {
					switch (state) {
						case 0:
							attIdx = context.getAttribute("", "id");
							if (attIdx >= 0) {
								String v = context.eatAttribute(attIdx);
								eatText1(v);
								state = 3;
								continue;
							}
							return;
						case 1:
							// Text met inside the id attribute becomes _Id; state 2 then waits for
							// that attribute to close.
							eatText1(value);
							state = 2;
							return;
						case 3:
							state = 6;
							continue;
						case 4:
							attIdx = context.getAttribute("", "id");
							if (attIdx >= 0) {
								context.consumeAttribute(attIdx);
								context.getCurrentHandler().text(value);
								return;
							}
							return;
						case 6:
							revertToParentFromText(value);
							return;
						// Text is ignored in states 2 and 5 and in any other unlisted state.
						default:
							return;
					}
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
