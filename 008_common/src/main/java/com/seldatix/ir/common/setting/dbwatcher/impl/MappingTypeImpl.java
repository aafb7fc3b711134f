/*
 * Holds one mapping entry's settings and converts them to and from XML attributes through the JAXB
 * runtime: three strings (dbField, schemaID, filterMetaField) and six boolean flags. The public
 * setters and the nested Unmarshaller write the same fields, and each boolean pairs with a has_
 * flag that records whether a value was ever supplied. serializeAttributes uses those flags, plus
 * null checks on two of the strings, to decide which attributes to write. The Unmarshaller reads
 * the attributes in the fixed order dbField through useFilterMetaField. Only schemaID and
 * useExtension are treated as required; every other attribute's state is skipped when absent.
 */
package com.seldatix.ir.common.setting.dbwatcher.impl;

import com.seldatix.ir.common.setting.dbwatcher.MappingType;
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

public class MappingTypeImpl implements MappingType, JAXBObject,
		UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Each has_ flag starts false and turns true only through its setter or a successful parse in
	 * the Unmarshaller; serializeAttributes writes an optional boolean only when its flag is true,
	 * so a false value that was explicitly set still reaches the output.
	 */
	protected boolean has_UseFilterMetaField;
	protected boolean _UseFilterMetaField;
	protected boolean has_UseFieldUpdate;
	protected boolean _UseFieldUpdate;
	protected boolean has_FileMetaField;
	protected boolean _FileMetaField;
	/**
	 * The three string properties carry no has_ flag; for dbField and filterMetaField a null value
	 * is what marks the attribute as absent when serializing, while schemaID is written whether or
	 * not it is null.
	 */
	protected String _FilterMetaField;
	protected boolean has_UseAttachFileFilter;
	protected boolean _UseAttachFileFilter;
	protected boolean has_RemoveHtmlTag;
	protected boolean _RemoveHtmlTag;
	protected String _DbField;
	protected String _SchemaID;
	/**
	 * has_UseExtension is the only flag checked by all three serialize methods; while it is false
	 * each of them reports a missing-object error, so a freshly constructed instance is reported
	 * until setUseExtension is called or the attribute is read.
	 */
	protected boolean has_UseExtension;
	protected boolean _UseExtension;
	public static final Class version = JAXBVersion.class;

	private static final Class PRIMARY_INTERFACE_CLASS() {
		return MappingType.class;
	}

	public boolean isUseFilterMetaField() {
		return _UseFilterMetaField;
	}

	/**
	 * Setting the flag alongside the value means setUseFilterMetaField(false) still produces
	 * useFilterMetaField="false" on output, instead of the attribute being dropped as it is when
	 * the setter was never called.
	 */
	public void setUseFilterMetaField(boolean value) {
		_UseFilterMetaField = value;
		has_UseFilterMetaField = true;
	}

	public boolean isUseFieldUpdate() {
		return _UseFieldUpdate;
	}

	public void setUseFieldUpdate(boolean value) {
		_UseFieldUpdate = value;
		has_UseFieldUpdate = true;
	}

	public boolean isFileMetaField() {
		return _FileMetaField;
	}

	public void setFileMetaField(boolean value) {
		_FileMetaField = value;
		has_FileMetaField = true;
	}

	public String getFilterMetaField() {
		return _FilterMetaField;
	}

	/**
	 * No presence flag is kept, so passing null here removes the filterMetaField attribute from
	 * serialized output.
	 */
	public void setFilterMetaField(String value) {
		_FilterMetaField = value;
	}

	public boolean isUseAttachFileFilter() {
		return _UseAttachFileFilter;
	}

	public void setUseAttachFileFilter(boolean value) {
		_UseAttachFileFilter = value;
		has_UseAttachFileFilter = true;
	}

	public boolean isRemoveHtmlTag() {
		return _RemoveHtmlTag;
	}

	public void setRemoveHtmlTag(boolean value) {
		_RemoveHtmlTag = value;
		has_RemoveHtmlTag = true;
	}

	public String getDbField() {
		return _DbField;
	}

	/**
	 * Passing null here suppresses the dbField attribute on output, because serializeAttributes
	 * checks _DbField for null before writing it.
	 */
	public void setDbField(String value) {
		_DbField = value;
	}

	public String getSchemaID() {
		return _SchemaID;
	}

	/**
	 * schemaID is written unconditionally by serializeAttributes, so whatever is stored here, null
	 * included, is handed straight to the serializer's text call.
	 */
	public void setSchemaID(String value) {
		_SchemaID = value;
	}

	public boolean isUseExtension() {
		return _UseExtension;
	}

	/**
	 * This is the only public way to satisfy the missing-object check on useExtension performed in
	 * serializeBody, serializeAttributes and serializeURIs.
	 */
	public void setUseExtension(boolean value) {
		_UseExtension = value;
		has_UseExtension = true;
	}

	/**
	 * The returned handler is an inner instance bound to this object, so every attribute it parses
	 * is stored into this object's fields, and its owner() reports this object.
	 */
	public UnmarshallingEventHandler createUnmarshaller(
			UnmarshallingContext context) {
		return new MappingTypeImpl.Unmarshaller(context);
	}

	/**
	 * The element has no child content to emit; the method only repeats the useExtension presence
	 * check that serializeAttributes and serializeURIs also perform.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {
		if (!has_UseExtension) {
			context.reportError(Util
					.createMissingObjectError(this, "UseExtension"));
		}
	}

	/**
	 * Attributes are written in the same alphabetical order the Unmarshaller reads them, and
	 * booleans are printed with DatatypeConverter.printBoolean; a conversion exception is handed
	 * to handlePrintConversionException instead of propagating, and endAttribute still runs so
	 * every startAttribute stays paired.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (!has_UseExtension) {
			context.reportError(Util
					.createMissingObjectError(this, "UseExtension"));
		}
		// Optional string attribute: written only when non-null, which is the only absence signal
		// for this field.
		if (_DbField != null) {
			context.startAttribute("", "dbField");
			try {
				context.text(_DbField, "DbField");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// Optional boolean attribute: written only when has_FileMetaField is set, so the default
		// false is not emitted for an object that never received the value.
		if (has_FileMetaField) {
			context.startAttribute("", "fileMetaField");
			try {
				context.text(
						DatatypeConverter.printBoolean(_FileMetaField),
						"FileMetaField");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_FilterMetaField != null) {
			context.startAttribute("", "filterMetaField");
			try {
				context.text(_FilterMetaField, "FilterMetaField");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_RemoveHtmlTag) {
			context.startAttribute("", "removeHtmlTag");
			try {
				context.text(
						DatatypeConverter.printBoolean(_RemoveHtmlTag),
						"RemoveHtmlTag");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// schemaID has no null or presence guard, so its attribute is always started and ended,
		// even when _SchemaID is null.
		context.startAttribute("", "schemaID");
		try {
			context.text(_SchemaID, "SchemaID");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (has_UseAttachFileFilter) {
			context.startAttribute("", "useAttachFileFilter");
			try {
				context.text(
						DatatypeConverter.printBoolean(_UseAttachFileFilter),
						"UseAttachFileFilter");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// useExtension is always written; if it was never set, the missing-object error has
		// already been reported and the default false is printed anyway.
		context.startAttribute("", "useExtension");
		try {
			context.text(
					DatatypeConverter.printBoolean(_UseExtension),
					"UseExtension");
		} catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		// Optional boolean attributes after useExtension follow the same has_-flag rule as those
		// before it.
		if (has_UseFieldUpdate) {
			context.startAttribute("", "useFieldUpdate");
			try {
				context.text(
						DatatypeConverter.printBoolean(_UseFieldUpdate),
						"UseFieldUpdate");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseFilterMetaField) {
			context.startAttribute("", "useFilterMetaField");
			try {
				context.text(
						DatatypeConverter.printBoolean(_UseFilterMetaField),
						"UseFilterMetaField");
			} catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	/**
	 * Only the useExtension check happens here; all attributes this class writes use the empty
	 * namespace, so no namespace URI is declared.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
		if (!has_UseExtension) {
			context.reportError(Util
					.createMissingObjectError(this, "UseExtension"));
		}
	}

	public Class getPrimaryInterface() {
		return MappingType.class;
	}

	/**
	 * The grammar is deserialized on the first call and cached in the static field shared by all
	 * instances; every call then wraps that cached grammar in a new REDocumentDeclaration.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	private static Grammar schemaFragment;

	// Attributes are read in a fixed order by a numbered state machine.
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------------------");
		}

		/**
		 * Used to resume parsing at a given state number rather than at the first attribute.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		public Object owner() {
			return MappingTypeImpl.this;
		}

		/**
		 * A child element starting means the attribute phase is over, so the loop drains any
		 * still-pending attributes from the context in order, storing each through its eatText
		 * method. For example, with only schemaID="s" and useExtension="true" present, the state
		 * runs 0→3→6→9→12, eats schemaID, goes to 15→18, eats useExtension, then 21→24→27, and the
		 * event is handed back to the parent handler.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (this.state) {
				case 0:
					attIdx = context.getAttribute("", "dbField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText6(v);
						this.state = 3;
						continue;
					}
					// An absent optional attribute just advances to the next attribute's start
					// state without touching the field, so its has_ flag stays false.
					this.state = 3;
					continue;
				case 3:
					attIdx = context.getAttribute("", "fileMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText4(v);
						this.state = 6;
						continue;
					}
					this.state = 6;
					continue;
				case 6:
					attIdx = context.getAttribute("", "filterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText8(v);
						this.state = 9;
						continue;
					}
					this.state = 9;
					continue;
				case 9:
					attIdx = context.getAttribute("", "removeHtmlTag");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText5(v);
						this.state = 12;
						continue;
					}
					this.state = 12;
					continue;
				case 12:
					attIdx = context.getAttribute("", "schemaID");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText3(v);
						this.state = 15;
						continue;
					}
					// schemaID is required: when it is missing the loop does not advance; it
					// leaves the switch and passes the event to the superclass handler.
					break;
				case 15:
					attIdx = context.getAttribute("", "useAttachFileFilter");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText2(v);
						this.state = 18;
						continue;
					}
					this.state = 18;
					continue;
				case 18:
					attIdx = context.getAttribute("", "useExtension");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText7(v);
						this.state = 21;
						continue;
					}
					// useExtension is handled as required in the same way as schemaID; a missing
					// attribute ends in super.enterElement instead of state 21.
					break;
				case 21:
					attIdx = context.getAttribute("", "useFieldUpdate");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText9(v);
						this.state = 24;
						continue;
					}
					this.state = 24;
					continue;
				case 24:
					attIdx = context.getAttribute("", "useFilterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText1(v);
						this.state = 27;
						continue;
					}
					this.state = 27;
					continue;
				// Every attribute has been consumed or skipped, so control returns to the parent
				// handler together with the element event.
				case 27:
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

		/**
		 * The text is whitespace-collapsed before parsing, so " true " is read as "true". The has_
		 * flag is set only after parsing succeeds; if parsing throws, the exception goes to
		 * handleParseConversionException and the flag keeps its previous value.
		 */
		private void eatText1(final String value) throws SAXException {
			try {
				_UseFilterMetaField = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_UseFilterMetaField = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText2(final String value) throws SAXException {
			try {
				_UseAttachFileFilter = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_UseAttachFileFilter = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * String attributes are stored as given, with no whitespace collapsing, unlike the boolean
		 * ones.
		 */
		private void eatText3(final String value) throws SAXException {
			try {
			    _SchemaID = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(final String value) throws SAXException {
			try {
				_FileMetaField = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_FileMetaField = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText5(final String value) throws SAXException {
			try {
				_RemoveHtmlTag = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_RemoveHtmlTag = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * dbField is stored verbatim; the same raw-copy rule applies to schemaID and
		 * filterMetaField.
		 */
		private void eatText6(final String value) throws SAXException {
			try {
			    _DbField = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText7(final String value) throws SAXException {
			try {
				_UseExtension = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_UseExtension = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText8(final String value) throws SAXException {
			try {
			    _FilterMetaField = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText9(final String value) throws SAXException {
			try {
				_UseFieldUpdate = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
				has_UseFieldUpdate = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Closing the element, which is also the path for an element with no children, drains
		 * pending attributes exactly as enterElement does; reaching state 27 hands the end event
		 * to the parent, and a missing schemaID or useExtension sends it to super.leaveElement
		 * instead.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			while (true) {
				switch (this.state) {
				case 0:
					attIdx = context.getAttribute("", "dbField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText6(v);
						this.state = 3;
						continue;
					}
					this.state = 3;
					continue;
				case 3:
					attIdx = context.getAttribute("", "fileMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText4(v);
						this.state = 6;
						continue;
					}
					this.state = 6;
					continue;
				case 6:
					attIdx = context.getAttribute("", "filterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText8(v);
						this.state = 9;
						continue;
					}
					this.state = 9;
					continue;
				case 9:
					attIdx = context.getAttribute("", "removeHtmlTag");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText5(v);
						this.state = 12;
						continue;
					}
					this.state = 12;
					continue;
				case 12:
					attIdx = context.getAttribute("", "schemaID");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText3(v);
						this.state = 15;
						continue;
					}
					break;
				case 15:
					attIdx = context.getAttribute("", "useAttachFileFilter");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText2(v);
						this.state = 18;
						continue;
					}
					this.state = 18;
					continue;
				case 18:
					attIdx = context.getAttribute("", "useExtension");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText7(v);
						this.state = 21;
						continue;
					}
					break;
				case 21:
					attIdx = context.getAttribute("", "useFieldUpdate");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText9(v);
						this.state = 24;
						continue;
					}
					this.state = 24;
					continue;
				case 24:
					attIdx = context.getAttribute("", "useFilterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText1(v);
						this.state = 27;
						continue;
					}
					this.state = 27;
					continue;
				case 27:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * In the event-driven path each attribute arrives as enter/text/leave events. A matching
		 * name moves from an attribute's start state (0, 3, …, 24) to its value state (1, 4, …,
		 * 25) and returns, while a non-matching name skips optional attributes by moving to the
		 * next start state.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			while (true) {
				switch (this.state) {
				case 0:
					if (("dbField" == ___local) && ("" == ___uri)) {
						this.state = 1;
						return;
					}
					this.state = 3;
					continue;
				case 3:
					if (("fileMetaField" == ___local) && ("" == ___uri)) {
						this.state = 4;
						return;
					}
					this.state = 6;
					continue;
				case 6:
					if (("filterMetaField" == ___local) && ("" == ___uri)) {
						this.state = 7;
						return;
					}
					this.state = 9;
					continue;
				case 9:
					if (("removeHtmlTag" == ___local) && ("" == ___uri)) {
						this.state = 10;
						return;
					}
					this.state = 12;
					continue;
				case 12:
					if (("schemaID" == ___local) && ("" == ___uri)) {
						this.state = 13;
						return;
					}
					// The incoming attribute is not schemaID while schemaID is still expected, so
					// the event is handed to the superclass instead of skipping ahead.
					break;
				case 15:
					if (("useAttachFileFilter" == ___local) && ("" == ___uri)) {
						this.state = 16;
						return;
					}
					this.state = 18;
					continue;
				case 18:
					if (("useExtension" == ___local) && ("" == ___uri)) {
						this.state = 19;
						return;
					}
					break;
				case 21:
					if (("useFieldUpdate" == ___local) && ("" == ___uri)) {
						this.state = 22;
						return;
					}
					this.state = 24;
					continue;
				case 24:
					if (("useFilterMetaField" == ___local) && ("" == ___uri)) {
						this.state = 25;
						return;
					}
					this.state = 27;
					continue;
				case 27:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * Closing states (2, 5, …, 26) follow a value state; when the matching attribute name
		 * ends, the machine moves to the next attribute's start state. The start-state cases drain
		 * attributes from the context the same way enterElement does, and their interleaved order
		 * in the switch does not affect which case runs.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			while (true) {
				switch (this.state) {
				// State 2 is only reached after handleText stored dbField's value in state 1, so
				// this closes that attribute and moves on to fileMetaField.
				case 2:
					if (("dbField" == ___local) && ("" == ___uri)) {
						this.state = 3;
						return;
					}
					break;
				case 0:
					attIdx = context.getAttribute("", "dbField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText6(v);
						this.state = 3;
						continue;
					}
					this.state = 3;
					continue;
				case 5:
					if (("fileMetaField" == ___local) && ("" == ___uri)) {
						this.state = 6;
						return;
					}
					break;
				case 3:
					attIdx = context.getAttribute("", "fileMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText4(v);
						this.state = 6;
						continue;
					}
					this.state = 6;
					continue;
				case 8:
					if (("filterMetaField" == ___local) && ("" == ___uri)) {
						this.state = 9;
						return;
					}
					break;
				case 6:
					attIdx = context.getAttribute("", "filterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText8(v);
						this.state = 9;
						continue;
					}
					this.state = 9;
					continue;
				case 11:
					if (("removeHtmlTag" == ___local) && ("" == ___uri)) {
						this.state = 12;
						return;
					}
					break;
				case 9:
					attIdx = context.getAttribute("", "removeHtmlTag");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText5(v);
						this.state = 12;
						continue;
					}
					this.state = 12;
					continue;
				case 14:
					if (("schemaID" == ___local) && ("" == ___uri)) {
						this.state = 15;
						return;
					}
					break;
				case 12:
					attIdx = context.getAttribute("", "schemaID");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText3(v);
						this.state = 15;
						continue;
					}
					// A missing required schemaID ends in super.leaveAttribute rather than
					// advancing to state 15.
					break;
				case 17:
					if (("useAttachFileFilter" == ___local) && ("" == ___uri)) {
						this.state = 18;
						return;
					}
					break;
				case 15:
					attIdx = context.getAttribute("", "useAttachFileFilter");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText2(v);
						this.state = 18;
						continue;
					}
					this.state = 18;
					continue;
				case 20:
					if (("useExtension" == ___local) && ("" == ___uri)) {
						this.state = 21;
						return;
					}
					break;
				case 18:
					attIdx = context.getAttribute("", "useExtension");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText7(v);
						this.state = 21;
						continue;
					}
					break;
				case 23:
					if (("useFieldUpdate" == ___local) && ("" == ___uri)) {
						this.state = 24;
						return;
					}
					break;
				case 21:
					attIdx = context.getAttribute("", "useFieldUpdate");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText9(v);
						this.state = 24;
						continue;
					}
					this.state = 24;
					continue;
				case 26:
					if (("useFilterMetaField" == ___local) && ("" == ___uri)) {
						this.state = 27;
						return;
					}
					break;
				case 24:
					attIdx = context.getAttribute("", "useFilterMetaField");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						this.eatText1(v);
						this.state = 27;
						continue;
					}
					this.state = 27;
					continue;
				case 27:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * The value states (1, 4, …, 25) store the text through the matching eatText method and
		 * move to the attribute's closing state. The start states drain pending attributes as the
		 * other handlers do, and any RuntimeException raised here goes to
		 * handleUnexpectedTextException.
		 */
		public void handleText(final String value) throws SAXException {
			try {
				int attIdx;
				while (true) {
					switch (this.state) {
					case 0:
						attIdx = context.getAttribute("", "dbField");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText6(v);
							this.state = 3;
							continue;
						}
						this.state = 3;
						continue;
					// Value state for dbField, entered from enterAttribute's state 1; the
					// following leaveAttribute expects state 2.
					case 1:
						this.eatText6(value);
						this.state = 2;
						return;
					case 3:
						attIdx = context.getAttribute("", "fileMetaField");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText4(v);
							this.state = 6;
							continue;
						}
						this.state = 6;
						continue;
					case 4:
						this.eatText4(value);
						this.state = 5;
						return;
					case 6:
						attIdx = context.getAttribute("", "filterMetaField");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText8(v);
							this.state = 9;
							continue;
						}
						this.state = 9;
						continue;
					case 7:
						this.eatText8(value);
						this.state = 8;
						return;
					case 9:
						attIdx = context.getAttribute("", "removeHtmlTag");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText5(v);
							this.state = 12;
							continue;
						}
						this.state = 12;
						continue;
					case 10:
						this.eatText5(value);
						this.state = 11;
						return;
					case 12:
						attIdx = context.getAttribute("", "schemaID");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText3(v);
							this.state = 15;
							continue;
						}
						// With schemaID absent in state 12 the text is dropped and the state is
						// left unchanged, rather than the text being passed to the superclass.
						return;
					case 13:
						this.eatText3(value);
						this.state = 14;
						return;
					case 15:
						attIdx = context.getAttribute("", "useAttachFileFilter");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText2(v);
							this.state = 18;
							continue;
						}
						this.state = 18;
						continue;
					case 16:
						this.eatText2(value);
						this.state = 17;
						return;
					case 18:
						attIdx = context.getAttribute("", "useExtension");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText7(v);
							this.state = 21;
							continue;
						}
						// useExtension behaves like schemaID here: without the attribute, the text
						// is ignored and the state stays at 18.
						return;
					case 19:
						this.eatText7(value);
						this.state = 20;
						return;
					case 21:
						attIdx = context.getAttribute("", "useFieldUpdate");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText9(v);
							this.state = 24;
							continue;
						}
						this.state = 24;
						continue;
					case 22:
						this.eatText9(value);
						this.state = 23;
						return;
					case 24:
						attIdx = context.getAttribute("", "useFilterMetaField");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							this.eatText1(v);
							this.state = 27;
							continue;
						}
						this.state = 27;
						continue;
					case 25:
						this.eatText1(value);
						this.state = 26;
						return;
					// All attributes are done, so text belongs to the parent and is handed back to
					// it.
					case 27:
						revertToParentFromText(value);
						return;
					}
					// States with no case here, such as the closing states 2, 5 and 8, ignore the
					// text and leave the state unchanged.
					return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

}
