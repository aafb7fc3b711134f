/*
 * Binds a profile-settings XML element to Java: four required boolean attributes and a list of
 * inheritThesaurus children, exposed through getters, setters and a live list. Writing runs as
 * three passes driven by an XMLSerializer (serializeURIs, serializeAttributes, serializeBody), and
 * each pass reports any of the four attributes whose has_ flag was never set. Reading goes through
 * the inner Unmarshaller, a state machine fed SAX-style events. It fills the same fields directly,
 * sets their has_ flags, and spawns a child handler for each inheritThesaurus element, adding the
 * result to the lazily created list. createRawValidator supplies a cached grammar for validation.
 */
package com.seldatix.ir.common.setting.profile.impl;

import com.seldatix.ir.common.setting.profile.DefaultProfileType;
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
import com.sun.xml.bind.util.ListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Java content class for DefaultProfileType complex type.
 * <p>
 * Holds the four required boolean attributes <i>inheritBannedWord</i>, <i>inheritRecommend</i>,
 * <i>inheritRedirect</i> and <i>inheritStopword</i>, and an optional list of <i>inheritThesaurus</i> elements.
 */
public class DefaultProfileTypeImpl implements DefaultProfileType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject {

	/**
	 * Value of the <i>inheritRedirect</i> attribute; the has_ flag records whether it has been set.
	 */
	protected boolean has_InheritRedirect;
	protected boolean _InheritRedirect;

	/**
	 * Value of the <i>inheritRecommend</i> attribute; the has_ flag records whether it has been set.
	 */
	protected boolean has_InheritRecommend;
	protected boolean _InheritRecommend;

	/**
	 * Value of the <i>inheritBannedWord</i> attribute; the has_ flag records whether it has been set.
	 */
	protected boolean has_InheritBannedWord;
	protected boolean _InheritBannedWord;

	/**
	 * Value of the <i>inheritStopword</i> attribute; the has_ flag records whether it has been set.
	 */
	protected boolean has_InheritStopword;
	protected boolean _InheritStopword;

	/**
	 * Items derived from the <i>inheritThesaurus</i> elements, created lazily.
	 */
	protected ListImpl _InheritThesaurus;

	public static final Class version = com.seldatix.ir.common.setting.profile.impl.JAXBVersion.class;

	/**
	 * Shared by all instances and filled on the first createRawValidator call; it stays null until
	 * then.
	 */
	private static Grammar schemaFragment;

	/**
	 * Returns the same interface class as getPrimaryInterface.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {
		return com.seldatix.ir.common.setting.profile.DefaultProfileType.class;
	}

	/**
	 * Return the value derived from the <i>inheritRedirect</i> attribute on this content. See
	 * {@link DefaultProfileType#isInheritRedirect() isInheritRedirect} for the interface-level method.
	 */
	public boolean isInheritRedirect() {
		return _InheritRedirect;
	}

	/**
	 * Set the value derived from the <i>inheritRedirect</i> attribute on this content. See
	 * {@link DefaultProfileType#setInheritRedirect(boolean) setInheritRedirect} for the interface-level method.
	 */
	public void setInheritRedirect(boolean value) {
		_InheritRedirect = value;
		has_InheritRedirect = true;
	}

	/**
	 * Return the value derived from the <i>inheritRecommend</i> attribute on this content. See
	 * {@link DefaultProfileType#isInheritRecommend() isInheritRecommend} for the interface-level method.
	 */
	public boolean isInheritRecommend() {
		return _InheritRecommend;
	}

	/**
	 * Set the value derived from the <i>inheritRecommend</i> attribute on this content. See
	 * {@link DefaultProfileType#setInheritRecommend(boolean) setInheritRecommend} for the interface-level method.
	 */
	public void setInheritRecommend(boolean value) {
		_InheritRecommend = value;
		has_InheritRecommend = true;
	}

	/**
	 * Return the value derived from the <i>inheritBannedWord</i> attribute on this content. See
	 * {@link DefaultProfileType#isInheritBannedWord() isInheritBannedWord} for the interface-level method.
	 */
	public boolean isInheritBannedWord() {
		return _InheritBannedWord;
	}

	/**
	 * Set the value derived from the <i>inheritBannedWord</i> attribute on this content. See
	 * {@link DefaultProfileType#setInheritBannedWord(boolean) setInheritBannedWord} for the interface-level method.
	 */
	public void setInheritBannedWord(boolean value) {
		_InheritBannedWord = value;
		has_InheritBannedWord = true;
	}

	/**
	 * Return the value derived from the <i>inheritStopword</i> attribute on this content. See
	 * {@link DefaultProfileType#isInheritStopword() isInheritStopword} for the interface-level method.
	 */
	public boolean isInheritStopword() {
		return _InheritStopword;
	}

	/**
	 * Set the value derived from the <i>inheritStopword</i> attribute on this content. See
	 * {@link DefaultProfileType#setInheritStopword(boolean) setInheritStopword} for the interface-level method.
	 */
	public void setInheritStopword(boolean value) {
		_InheritStopword = value;
		has_InheritStopword = true;
	}

	/**
	 * Creates the backing list on first access, so the field may still be null until a getter or
	 * the unmarshaller touches it; the serialize methods check for null instead of calling this,
	 * so they do not create an empty list as a side effect.
	 */
	protected ListImpl _getInheritThesaurus() {
		if (_InheritThesaurus == null) _InheritThesaurus = new ListImpl(new ArrayList());
		return _InheritThesaurus;
	}

	/**
	 * Return the live list derived from the <i>inheritThesaurus</i> elements on this content. See
	 * {@link DefaultProfileType#getInheritThesaurus() getInheritThesaurus} for the interface-level method.
	 */
	public List getInheritThesaurus() {
		// The returned list is the object's own storage, not a copy, so adding or removing items
		// changes what is serialized.
		return _getInheritThesaurus();
	}

	/**
	 * Each call returns a fresh handler bound to this instance, so parsed values land in this
	 * object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new DefaultProfileTypeImpl.Unmarshaller(context);
	}

	/**
	 * Last of the three passes: writes the child content, here only the inheritThesaurus items in
	 * list order; the attribute checks repeat those of the other passes, so a missing attribute is
	 * reported in each pass.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {

		if (!has_InheritRedirect) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRedirect"));
		}
		if (!has_InheritRecommend) {
			context
					.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRecommend"));
		}
		if (!has_InheritBannedWord) {
			context.reportError(com.sun.xml.bind.serializer
					.Util.createMissingObjectError(this, "InheritBannedWord"));
		}
		if (!has_InheritStopword) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritStopword"));
		}

		// idx2 walks the list once; len2 is taken before the loop, so a null list gives 0
		// iterations. For example, [A, B] where A is an Element and B is not writes A directly and
		// then B inside a wrapper, ending with idx2 equal to 2.
		int idx2 = 0;
		int len2 = (_InheritThesaurus == null) ? 0 : _InheritThesaurus.size();
		while (idx2 != len2) {
			// An Element item carries its own tag, so only its body is written here.
			if (_InheritThesaurus.get(idx2) instanceof Element) {
				context.childAsBody((JAXBObject) _InheritThesaurus.get(idx2++), "InheritThesaurus");
			} else {
				// non-element items are wrapped in an inheritThesaurus element
				context.startElement("", "inheritThesaurus");
				// The wrapper needs the item's namespace declarations, then its attributes, then
				// its body, in that order, each closed by the matching end call. idx_3 and idx_4
				// are throwaway copies, so all three calls read the same item and only the final
				// get advances idx2 by exactly one.
				int idx_3 = idx2;
				context.childAsURIs((JAXBObject) _InheritThesaurus.get(idx_3++), "InheritThesaurus");
				context.endNamespaceDecls();
				int idx_4 = idx2;
				context.childAsAttributes((JAXBObject) _InheritThesaurus.get(idx_4++), "InheritThesaurus");
				context.endAttributes();
				context.childAsBody((JAXBObject) _InheritThesaurus.get(idx2++), "InheritThesaurus");
				context.endElement();
			}
		}

	}

	/**
	 * Middle pass: writes the four attributes of this element, then lets Element items contribute
	 * attributes.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {

		if (!has_InheritRedirect) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRedirect"));
		}
		if (!has_InheritRecommend) {
			context
					.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRecommend"));
		}
		if (!has_InheritBannedWord) {
			context.reportError(com.sun.xml.bind.serializer
					.Util.createMissingObjectError(this, "InheritBannedWord"));
		}
		if (!has_InheritStopword) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritStopword"));
		}
		// Counted before the attributes are written; the list itself is only walked after them.
		int idx2 = 0;
		int len2 = (_InheritThesaurus == null) ? 0 : _InheritThesaurus.size();

		// The attributes are written in the same order the Unmarshaller reads them:
		// inheritBannedWord, inheritRecommend, inheritRedirect, inheritStopword. printBoolean
		// turns the field into its lexical form, and any conversion failure is passed to the
		// runtime helper instead of escaping from this method.
		context.startAttribute("", "inheritBannedWord");
		try {
			context.text(javax.xml.bind.DatatypeConverter.printBoolean(_InheritBannedWord), "InheritBannedWord");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();

		context.startAttribute("", "inheritRecommend");
		try {
			context.text(javax.xml.bind.DatatypeConverter.printBoolean(_InheritRecommend), "InheritRecommend");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();

		context.startAttribute("", "inheritRedirect");
		try {
			context.text(javax.xml.bind.DatatypeConverter.printBoolean(_InheritRedirect), "InheritRedirect");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();

		context.startAttribute("", "inheritStopword");
		try {
			context.text(javax.xml.bind.DatatypeConverter.printBoolean(_InheritStopword), "InheritStopword");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();

		// Non-Element items are skipped here because their attributes belong on the wrapper
		// element that serializeBody opens for them.
		while (idx2 != len2) {
			if (_InheritThesaurus.get(idx2) instanceof Element) {
				context.childAsAttributes((JAXBObject) _InheritThesaurus.get(idx2++), "InheritThesaurus");
			} else idx2++;
		}

	}

	/**
	 * First pass: gathers namespace declarations. This element's own attributes are unqualified,
	 * so only Element items in the list contribute.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
		if (!has_InheritRedirect) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRedirect"));
		}
		if (!has_InheritRecommend) {
			context
					.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritRecommend"));
		}
		if (!has_InheritBannedWord) {
			context.reportError(com.sun.xml.bind.serializer
					.Util.createMissingObjectError(this, "InheritBannedWord"));
		}
		if (!has_InheritStopword) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "InheritStopword"));
		}
		int idx2 = 0;
		int len2 = (_InheritThesaurus == null) ? 0 : _InheritThesaurus.size();
		// The same skip rule as in serializeAttributes: non-Element items declare their URIs
		// inside their own wrapper during serializeBody.
		while (idx2 != len2) {
			if (_InheritThesaurus.get(idx2) instanceof Element) {
				context.childAsURIs((JAXBObject) _InheritThesaurus.get(idx2++), "InheritThesaurus");
			} else idx2++;
		}

	}

	public Class getPrimaryInterface() {
		return com.seldatix.ir.common.setting.profile.DefaultProfileType.class;
	}

	/**
	 * The grammar is deserialized only once and kept in the static field; every call still returns
	 * a new REDocumentDeclaration around that shared grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State machine that fills this object from SAX events: the four attributes are read in order
	 * (states 0-12), then any number of inheritThesaurus elements (states 12-15).
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * Leaves the starting state to the superclass; from state 0 the handler first reads the
		 * attributes.
		 */
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------");
		}

		/**
		 * Lets a caller resume the machine at a chosen state instead of the initial one.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * Names the object being filled, which is the enclosing instance and not the handler
		 * itself.
		 */
		public Object owner() {
			return DefaultProfileTypeImpl.this;
		}

		/**
		 * The four required attributes are not taken from attribute events here. Each is looked up
		 * in the context's pending attribute set, consumed with eatAttribute and parsed, and then
		 * the loop re-dispatches. This way one event can pass through states 0, 3, 6, 9 and 12 in
		 * a single call. When an expected attribute is absent the switch breaks and the event goes
		 * to the superclass as unexpected.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
			int attIdx;
			outer: while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "inheritBannedWord");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					break;
				case 3:
					attIdx = context.getAttribute("", "inheritRecommend");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 6;
						continue outer;
					}
					break;
				case 6:
					attIdx = context.getAttribute("", "inheritRedirect");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 9;
						continue outer;
					}
					break;
				case 9:
					attIdx = context.getAttribute("", "inheritStopword");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 12;
						continue outer;
					}
					break;
				case 12:
					// The names are compared by reference, so a match needs the caller to pass the
					// same string instances as these literals, such as interned names.
					if (("inheritThesaurus" == ___local) && ("" == ___uri)) {
						// Hands this start tag to a new InheritThesaurusImpl handler and adds that
						// object to the list; control comes back to this machine in state 15 once
						// the child is done.
						_getInheritThesaurus().add(
								((InheritThesaurusImpl) spawnChildFromEnterElement(InheritThesaurusImpl.class, 15,
										___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("inheritThesaurus" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 13;
						return;
					}
					break;
				// Waits for the inherit attribute. It is consumed through the context, and the
				// same event is then forwarded to whichever handler is current after that, instead
				// of being handled here.
				case 13:
					attIdx = context.getAttribute("", "inherit");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// After at least one inheritThesaurus, another one repeats the spawn; any other
				// element means this element's content is over, so control returns to the parent
				// handler with the same event.
				case 15:
					if (("inheritThesaurus" == ___local) && ("" == ___uri)) {
						_getInheritThesaurus().add(
								((InheritThesaurusImpl) spawnChildFromEnterElement(InheritThesaurusImpl.class, 15,
										___uri, ___local, ___qname, __atts)));
						return;
					}
					if (("inheritThesaurus" == ___local) && ("" == ___uri)) {
						context.pushAttributes(__atts, false);
						state = 13;
						return;
					}
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				break;
			}
		}

		/**
		 * Each eatText method collapses whitespace and then parses an XML Schema boolean, so "
		 * true " and "1" both give true. The has_ flag is set only after a successful parse; on
		 * failure the field and flag keep their previous values and the error is passed to
		 * handleParseConversionException.
		 */
		private void eatText1(final String value) throws SAXException {
			try {
				_InheritStopword = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_InheritStopword = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(final String value) throws SAXException {
			try {
				_InheritBannedWord = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_InheritBannedWord = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText3(final String value) throws SAXException {
			try {
				_InheritRedirect = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_InheritRedirect = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(final String value) throws SAXException {
			try {
				_InheritRecommend = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_InheritRecommend = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * A close tag can arrive while attributes are still pending, as for an element with no
		 * children, so states 0 to 9 pull them from the context the same way enterElement does.
		 * State 12 moves straight to 15 because the thesaurus list may be empty. State 15 then
		 * hands the close tag to the parent handler.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			outer: while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "inheritBannedWord");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					break;
				case 3:
					attIdx = context.getAttribute("", "inheritRecommend");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 6;
						continue outer;
					}
					break;
				case 6:
					attIdx = context.getAttribute("", "inheritRedirect");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 9;
						continue outer;
					}
					break;
				case 9:
					attIdx = context.getAttribute("", "inheritStopword");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 12;
						continue outer;
					}
					break;
				case 12:
					state = 15;
					continue outer;
				case 13:
					attIdx = context.getAttribute("", "inherit");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
						return;
					}
					break;
				case 14:
					// Ends a wrapper inheritThesaurus entered through state 13: the attributes
					// pushed for it are popped, and more repeats are allowed again in state 15.
					if (("inheritThesaurus" == ___local) && ("" == ___uri)) {
						context.popAttributes();
						state = 15;
						return;
					}
					break;
				case 15:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				break;
			}
		}

		/**
		 * When an attribute arrives as an event, states 0, 3, 6 and 9 move to 1, 4, 7 and 10,
		 * where handleText expects that attribute's value. Attributes are only accepted in this
		 * fixed order; any other name goes to the superclass as unexpected.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			switch (state) {
			case 0:
				if (("inheritBannedWord" == ___local) && ("" == ___uri)) {
					state = 1;
					return;
				}
				break;
			case 3:
				if (("inheritRecommend" == ___local) && ("" == ___uri)) {
					state = 4;
					return;
				}
				break;
			case 6:
				if (("inheritRedirect" == ___local) && ("" == ___uri)) {
					state = 7;
					return;
				}
				break;
			case 9:
				if (("inheritStopword" == ___local) && ("" == ___uri)) {
					state = 10;
					return;
				}
				break;
			case 13:
				if (("inherit" == ___local) && ("" == ___uri)) {
					// The inherit attribute starts an InheritThesaurusTypeImpl child whose result
					// is added to the same list as InheritThesaurusImpl items; when it finishes,
					// this machine resumes in state 14 to wait for the wrapper's close tag.
					_getInheritThesaurus().add(
							((InheritThesaurusTypeImpl) spawnChildFromEnterAttribute(InheritThesaurusTypeImpl.class,
									14, ___uri, ___local, ___qname)));
					return;
				}
				break;
			case 15:
				revertToParentFromEnterAttribute(___uri, ___local, ___qname);
				return;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		/**
		 * States 2, 5, 8 and 11 are reached after an attribute's text was parsed; the matching
		 * attribute end moves to the next attribute's state, for example from 2 to 3. The even
		 * states repeat the context lookup from enterElement, so attributes still pending in the
		 * context are consumed here too.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			outer: while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "inheritBannedWord");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					break;
				case 2:
					if (("inheritBannedWord" == ___local) && ("" == ___uri)) {
						state = 3;
						return;
					}
					break;
				case 3:
					attIdx = context.getAttribute("", "inheritRecommend");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 6;
						continue outer;
					}
					break;
				case 5:
					if (("inheritRecommend" == ___local) && ("" == ___uri)) {
						state = 6;
						return;
					}
					break;
				case 6:
					attIdx = context.getAttribute("", "inheritRedirect");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 9;
						continue outer;
					}
					break;
				case 8:
					if (("inheritRedirect" == ___local) && ("" == ___uri)) {
						state = 9;
						return;
					}
					break;
				case 9:
					attIdx = context.getAttribute("", "inheritStopword");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 12;
						continue outer;
					}
					break;
				case 11:
					if (("inheritStopword" == ___local) && ("" == ___uri)) {
						state = 12;
						return;
					}
					break;
				case 13:
					attIdx = context.getAttribute("", "inherit");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
						return;
					}
					break;
				case 15:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				break;
			}
		}

		/**
		 * Text in states 1, 4, 7 and 10 is the value of the attribute currently open, parsed by
		 * the matching eatText method. States 0 to 9 first drain any pending attributes from the
		 * context, as in the other event methods. A RuntimeException from any branch is passed to
		 * handleUnexpectedTextException instead of propagating.
		 */
		public void handleText(final String value) throws SAXException {
			int attIdx;
			outer: while (true) {
				try {
					switch (state) {
					case 0:
						attIdx = context.getAttribute("", "inheritBannedWord");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText2(v);
							state = 3;
							continue outer;
						}
						break;
					case 1:
						eatText2(value);
						state = 2;
						return;
					case 3:
						attIdx = context.getAttribute("", "inheritRecommend");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText4(v);
							state = 6;
							continue outer;
						}
						break;
					case 4:
						eatText4(value);
						state = 5;
						return;
					case 6:
						attIdx = context.getAttribute("", "inheritRedirect");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText3(v);
							state = 9;
							continue outer;
						}
						break;
					case 7:
						eatText3(value);
						state = 8;
						return;
					case 9:
						attIdx = context.getAttribute("", "inheritStopword");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 12;
							continue outer;
						}
						break;
					case 10:
						eatText1(value);
						state = 11;
						return;
					case 13:
						attIdx = context.getAttribute("", "inherit");
						if (attIdx >= 0) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().text(value);
							return;
						}
						break;
					case 15:
						revertToParentFromText(value);
						return;
					}
				} catch (RuntimeException e) {
					handleUnexpectedTextException(value, e);
				}
				// Text that fits no state falls out of the loop and is dropped here without
				// reaching the superclass.
				break;
			}
		}

	}

}
