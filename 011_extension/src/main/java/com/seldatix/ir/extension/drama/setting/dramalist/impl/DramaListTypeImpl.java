/*
 * Holds a list of drama entries and converts it between XML and objects through the XJC runtime.
 * The list lives in one lazily created field: the Unmarshaller fills it and the serialize methods
 * read it. The Unmarshaller is a SAX-driven state machine that routes each element, attribute,
 * text and end event by its state. Children named element with no namespace are spawned as
 * ElementImpl or ElementTypeImpl objects and appended, and any other event hands control back to
 * the parent handler. For each item that is not an Element, serializeBody writes its URIs,
 * attributes and body in that order between its own start and end tags.
 */
package com.seldatix.ir.extension.drama.setting.dramalist.impl;

import com.seldatix.ir.extension.drama.setting.dramalist.DramaListType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DramaListTypeImpl implements DramaListType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	private final static Class PRIMARY_INTERFACE_CLASS() {
		return DramaListType.class;
	}

	/**
	 * Mixed items: those that are Element instances are written as whole elements, and the rest
	 * get an <element> wrapper when serialized. The field is null until first accessed.
	 */
	protected ListImpl _Element;
	public java.util.List getElement() {
		return this._getElement();
	}

	/**
	 * Creates the list on first call, so getElement and unmarshalling never see null. The
	 * serialize methods read the field directly and treat null as zero items.
	 */
	protected ListImpl _getElement() {
		if (_Element == null) {
			_Element = new ListImpl(new ArrayList());
		}
		return _Element;
	}

	public static final Class version = JAXBVersion.class;

	/**
	 * Each call gets a fresh handler that starts in state 0 and appends into this object's list.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	// State machine: 0 = start, 1 = after elements, 2 = inside an <element> wrapper, 3 = wrapper content read
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		/**
		 * Lets the runtime resume a handler at a given state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int state) {
			this(context);
			this.state = state;
		}

		public Object owner() {
			return DramaListTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException
		{
			int attIdx;
			while (true) {
				switch (state) {
					case  0 :
						// Names are compared with ==, which matches only when the parser passes
						// interned strings. A matching element is handed to a new ElementImpl
						// child, which is added to the list, and this handler resumes at state 1
						// when that child ends.
						if (("element" == ___local)&&("" == ___uri)) {
							DramaListTypeImpl.this._getElement().add(((ElementImpl) spawnChildFromEnterElement((ElementImpl.class),1,___uri, ___local, ___qname, __atts)));
							return ;
						}
						if (("element" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 2;
							return ;
						}
						// Any other element means there are no more list items here. Moving to
						// state 1 retries the same event, which returns it to the parent.
						state = 1;
						continue;
					case  1 :
						if (("element" == ___local)&&("" == ___uri)) {
							DramaListTypeImpl.this._getElement().add(((ElementImpl) spawnChildFromEnterElement((ElementImpl.class),1,___uri, ___local, ___qname, __atts)));
							return ;
						}
						if (("element" == ___local)&&("" == ___uri)) {
							context.pushAttributes(__atts, false);
							state = 2;
							return ;
						}
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return ;
					case  2 :
						// Consuming the id attribute fires enterAttribute. In state 2 that spawns
						// an ElementTypeImpl child that resumes this handler at state 3, so the
						// event is replayed on that child.
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return ;
						}
						break;
				}
				break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			int attIdx;
			while (true) {
				switch (state) {
					case  0 :
						// An empty list ends at once: state 0 moves to 1 and the end tag goes to
						// the parent.
						state = 1;
						continue;
					case  1 :
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return ;
					case  2 :
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return ;
						}
						break;
					case  3 :
						// The wrapper's end tag pops the attributes pushed on entry, which keeps
						// the context's attribute stack balanced. It then returns to state 1 for
						// the next item.
						if (("element" == ___local)&&("" == ___uri)) {
							context.popAttributes();
							state = 1;
							return ;
						}
						break;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			while (true) {
				switch (state) {
					case  0 :
						state = 1;
						continue;
					case  1 :
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return ;
					case  2 :
						if (("id" == ___local)&&("" == ___uri)) {
							// The id attribute starts an ElementTypeImpl child that owns the
							// wrapper's content and is added to the list.
							DramaListTypeImpl.this._getElement().add(((ElementTypeImpl) spawnChildFromEnterAttribute((ElementTypeImpl.class),3,___uri, ___local, ___qname)));
							return ;
						}
						break;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException
		{
			int attIdx;
			while (true) {
				switch (state) {
					case  0 :
						state = 1;
						continue;
					case  1 :
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return ;
					case  2 :
						attIdx = context.getAttribute("", "id");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return ;
						}
						break;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		public void handleText(String value)
			throws SAXException
		{
			int attIdx;
			// Runtime exceptions raised while routing text are passed to
			// handleUnexpectedTextException instead of escaping.
			try {
				while (true) {
					switch (state) {
						case  0 :
							state = 1;
							continue;
						case  1 :
							revertToParentFromText(value);
							return ;
						case  2 :
							attIdx = context.getAttribute("", "id");
							if (attIdx >= 0) {
								context.consumeAttribute(attIdx);
								context.getCurrentHandler().text(value);
								return ;
							}
							// Text inside a wrapper with no id attribute left is ignored.
							return ;
					}
					break;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

	public void serializeBody(XMLSerializer context)
		throws SAXException
	{
		int ___idx = 0;
		// With a null list the count is zero, so nothing is written.
		int ___cnt = ((this._Element == null)?0 :this._Element.size());
		while (___idx!= ___cnt) {
			// Element items write themselves. Others, such as the ElementTypeImpl objects made
			// during unmarshalling, are wrapped in an <element> tag.
			if (_Element.get(___idx) instanceof Element) {
				context.childAsBody(((JAXBObject) this._Element.get(___idx++)), "Element");
			} else {
				context.startElement("", "element");
				// Index copies let the URI and attribute passes read the same item. Only the
				// childAsBody call advances ___idx, so each item is visited once.
				int ___idx_1 = ___idx;
				context.childAsURIs(((JAXBObject) this._Element.get(___idx_1++)), "Element");
				context.endNamespaceDecls();
				int ___idx_2 = ___idx;
				context.childAsAttributes(((JAXBObject) this._Element.get(___idx_2++)), "Element");
				context.endAttributes();
				context.childAsBody(((JAXBObject) this._Element.get(___idx++)), "Element");
				context.endElement();
			}
		}
	}

	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
		int ___idx = 0;
		int ___cnt = ((this._Element == null)?0 :this._Element.size());
		while (___idx!= ___cnt) {
			// Only Element items contribute attributes at this level. Wrapped items emit theirs
			// inside their own start tag in serializeBody.
			if (_Element.get(___idx) instanceof Element) {
				context.childAsAttributes(((JAXBObject) this._Element.get(___idx++)), "Element");
			} else {
				___idx += 1;
			}
		}
	}

	public void serializeURIs(XMLSerializer context)
		throws SAXException
	{
		int ___idx = 0;
		int ___cnt = ((this._Element == null)?0 :this._Element.size());
		while (___idx!= ___cnt) {
			// As with attributes, wrapped items declare their URIs inside their own tag, so only
			// Element items add them here.
			if (_Element.get(___idx) instanceof Element) {
				context.childAsURIs(((JAXBObject) this._Element.get(___idx++)), "Element");
			} else {
				___idx += 1;
			}
		}
	}

	public Class getPrimaryInterface() {
		return DramaListType.class;
	}

	public DocumentDeclaration createRawValidator() {
		// The grammar is built once and cached in the static field. Each call then wraps it in a
		// new declaration.
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(
				 ""
			);
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	private static com.sun.msv.grammar.Grammar schemaFragment;

}
