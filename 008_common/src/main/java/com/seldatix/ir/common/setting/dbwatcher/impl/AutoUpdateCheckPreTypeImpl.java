/*
 * Holds a list of query entries and carries it to and from XML through the JAXB runtime. The list
 * is created lazily by _getQuery and shared by the getter, the three serialize methods and the
 * nested Unmarshaller, which appends a child object to it each time it meets a "query" element or
 * a "sequence" attribute. Entries that are Element instances are written through directly, while
 * the body pass wraps every other entry in its own "query" element and emits its URIs, attributes
 * and body in that order. Class objects for the interface and the child implementations are looked
 * up by name once and cached in static fields.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AutoUpdateCheckPreTypeImpl implements AutoUpdateCheckPreType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Stays null until _getQuery is first called, and the serializers treat null as an empty list.
	 */
	protected ListImpl _Query;
	public final static Class version = (com.seldatix.ir.common.setting.dbwatcher.impl.JAXBVersion.class);
	/**
	 * Built on the first createRawValidator call and reused by every later one.
	 */
	private static Grammar schemaFragment;
	/**
	 * These caches are filled on the first Class.forName lookup for each class, and later lookups
	 * read them directly.
	 */
	static Class queryImplClass;
	static Class queryTypeImplClass;
	static Class primaryInterfaceClass;

	/**
	 * Uses the same lookup and cache as getPrimaryInterface, and turns a missing class into a
	 * NoClassDefFoundError.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {
		Class c = primaryInterfaceClass;
		if (c == null) {
			try {
				c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			primaryInterfaceClass = c;
		}
		return c;
	}

	/**
	 * Creates an empty ArrayList-backed list on first use so that callers and the unmarshaller
	 * never see null.
	 */
	protected ListImpl _getQuery() {
		if (_Query == null) {
			_Query = new ListImpl(new ArrayList());
		}
		return _Query;
	}

	/**
	 * Returns the list held in _Query, so entries added through it are the ones the serialize
	 * methods write.
	 */
	public List getQuery() {
		return this._getQuery();
	}

	/**
	 * Each call returns a new handler bound to this instance, so parsed children land in this
	 * object's list.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new AutoUpdateCheckPreTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context) throws SAXException {
		// A list that was never touched counts as zero entries and is not created here.
		int len = ((this._Query == null) ? 0 : this._Query.size());
		int idx1 = 0;
		while (idx1!= len) {
			// An Element entry carries its own element tag, so only its body is written and the
			// index moves on by one.
			if ((this._Query.get(idx1) instanceof Element)) {
				context.childAsBody(((JAXBObject) this._Query.get(idx1++)), "Query");
				continue;
			}
			// The copies idx_1 and idx_2 let the same entry be read for its URIs and attributes
			// while only the body call advances idx1. With two non-Element entries, the first pass
			// reads index 0 three times and leaves idx1 at 1, and the second reads index 1 and
			// leaves it at 2, which ends the loop.
			context.startElement("", "query");
			int idx_1 = idx1;
			context.childAsURIs(((JAXBObject) this._Query.get(idx_1 ++)), "Query");
			context.endNamespaceDecls();
			int idx_2 = idx1;
			context.childAsAttributes(((JAXBObject) this._Query.get(idx_2 ++)), "Query");
			context.endAttributes();
			context.childAsBody(((JAXBObject) this._Query.get(idx1 ++)), "Query");
			context.endElement();
		}
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException {
		int len = ((this._Query == null) ? 0 : this._Query.size());
		int idx1 = 0;
		while (idx1 != len) {
			// Only Element entries add attributes at this level, because the other entries write
			// theirs inside their own "query" wrapper in serializeBody.
			if ((this._Query.get(idx1) instanceof Element)) {
				context.childAsAttributes(((JAXBObject) this._Query.get(idx1++)), "Query");
				continue;
			}
			idx1 += 1;
		}
	}

	public void serializeURIs(XMLSerializer context)throws SAXException {
		int len = ((this._Query == null) ? 0 : this._Query.size());
		int idx1 = 0;
		while (idx1 != len) {
			// Same split as serializeAttributes: non-Element entries declare their URIs inside
			// their wrapper instead.
			if ((this._Query.get(idx1) instanceof Element)) {
				context.childAsURIs(((JAXBObject) this._Query.get(idx1++)), "Query");
				continue;
			}
			idx1 += 1;
		}
	}

	/**
	 * Shares the primaryInterfaceClass cache with PRIMARY_INTERFACE_CLASS.
	 */
	public Class getPrimaryInterface() {
		Class c = primaryInterfaceClass;
		if (c == null) {
			try {
				c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.AutoUpdateCheckPreType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			primaryInterfaceClass = c;
		}
		return c;
	}

	/**
	 * Each call wraps the one shared grammar in a new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize((""));
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	// State machine that unmarshals "query" elements into the query list.
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		/**
		 * Lets a caller resume the machine in a chosen state.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			this.state = startState;
		}

		/**
		 * The enclosing instance is the object this handler fills.
		 */
		public Object owner() {
			return (com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl.this);
		}

		/**
		 * The loop lets a state change re-dispatch the same event. A non-query element in state 0
		 * moves to state 1 and is tried again there.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			int idx;
			while (true) {
				switch (this.state) {
					case 0:
						// The == tests compare references, so they match only when the parser
						// passes the same String instances as these literals.
						if (((("query" == ___local)&&("" == ___uri)))) {
							com.sun.xml.bind.util.ListImpl list = ((com.sun.xml.bind.util.ListImpl) com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl.this._getQuery());
							Class c = AutoUpdateCheckPreTypeImpl.queryImplClass;
							if (c == null) {
								try {
									c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
								} catch (ClassNotFoundException e) {
									throw new NoClassDefFoundError(e.getMessage());
								}
								AutoUpdateCheckPreTypeImpl.queryImplClass = c;
							}
							// A QueryImpl child consumes the element and is added at once, which
							// keeps the list in document order.
							com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl childObj = ((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl) spawnChildFromEnterElement(c, 1, ___uri, ___local, ___qname, __atts));
							list.add(childObj);
							return;
						}
						if (((("query" == ___local)&&("" == ___uri)))) {
							context.pushAttributes(__atts, false);
							this.state = 2;
							return;
						}
						this.state = 1;
						continue;
					case 1:
						// Repeating the query match here accepts any number of sibling query
						// elements, and any other element ends this object's content by returning
						// to the parent handler.
						if (((("query" == ___local)&&("" == ___uri)))) {
							com.sun.xml.bind.util.ListImpl list = ((com.sun.xml.bind.util.ListImpl) com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl.this._getQuery());
							Class c = AutoUpdateCheckPreTypeImpl.queryImplClass;
							if (c == null) {
								try {
									c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl");
								} catch (ClassNotFoundException e) {
									throw new NoClassDefFoundError(e.getMessage());
								}
								AutoUpdateCheckPreTypeImpl.queryImplClass = c;
							}
							com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl childObj = ((com.seldatix.ir.common.setting.dbwatcher.impl.QueryImpl) spawnChildFromEnterElement(c, 1, ___uri, ___local, ___qname, __atts));
							list.add(childObj);
							return;
						}
						if (((("query" == ___local)&&("" == ___uri)))) {
							context.pushAttributes(__atts, false);
							this.state = 2;
							return;
						}
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					case 2:
						// When a "sequence" attribute was pushed, it is consumed and the event is
						// forwarded to whichever handler is current afterwards.
						idx = context.getAttribute("", "sequence");
						if (idx >= 0) {
							context.consumeAttribute(idx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 3:
						break;
				}
				// Cases that break out of the switch hand the event to the base class handler.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		public void leaveElement(String ___uri, String ___local, String ___qname)throws SAXException {
			int idx;
			while (true) {
				switch (this.state) {
					case 0:
						this.state = 1;
						continue;
					case 1:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
					case 2:
						idx = context.getAttribute("", "sequence");
						if (idx >= 0) {
							context.consumeAttribute(idx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					case 3:
						// The closing "query" pops the attributes pushed in enterElement, keeping
						// that push and pop paired, and returns to state 1 for the next sibling.
						if (((("query" == ___local)&&("" == ___uri)))) {
							context.popAttributes();
							this.state = 1;
							return;
						}
						break;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		public void enterAttribute(String ___uri, String ___local, String ___qname)throws SAXException {
			while (true) {
				switch (this.state) {
					case 0:
						this.state = 1;
						continue;
					case 1:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
					case 2:
						// A "sequence" attribute spawns a QueryTypeImpl child, passing 3, and adds
						// it to the list.
						if (((("sequence" == ___local)&&("" == ___uri)))) {
							com.sun.xml.bind.util.ListImpl list = ((com.sun.xml.bind.util.ListImpl) com.seldatix.ir.common.setting.dbwatcher.impl.AutoUpdateCheckPreTypeImpl.this._getQuery());
							Class c = AutoUpdateCheckPreTypeImpl.queryTypeImplClass;
							if (c == null) {
								try {
									c = Class.forName("com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl");
								} catch (ClassNotFoundException e) {
									throw new NoClassDefFoundError(e.getMessage());
								}
								AutoUpdateCheckPreTypeImpl.queryTypeImplClass = c;
							}
							com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl childObj = ((com.seldatix.ir.common.setting.dbwatcher.impl.QueryTypeImpl) spawnChildFromEnterAttribute(c, 3, ___uri, ___local, ___qname));
							list.add(childObj);
							return;
						}
						break;
					case 3:
						break;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int idx;
			while (true) {
				switch (this.state) {
					case 0:
						this.state = 1;
						continue;
					case 1:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
					case 2:
						idx = context.getAttribute("", "sequence");
						if (idx >= 0) {
							context.consumeAttribute(idx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					case 3:
						break;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Unlike the other events, unmatched text is dropped silently, and a RuntimeException
		 * thrown while it is handled goes to handleUnexpectedTextException along with the text.
		 */
		public void handleText(String value) throws SAXException {
			try {
				int idx;
				while (true) {
					switch (this.state) {
						case 0:
							this.state = 1;
							continue;
						case 1:
							revertToParentFromText(value);
							return;
						case 2:
							idx = context.getAttribute("", "sequence");
							if (idx >= 0) {
								context.consumeAttribute(idx);
								context.getCurrentHandler().text(value);
								return;
							}
							break;
						case 3:
							break;
					}
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}
	}
}
