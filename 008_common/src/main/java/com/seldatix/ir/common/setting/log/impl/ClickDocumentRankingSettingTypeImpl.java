/*
 * Holds the settings that ranking by document click uses (periods, top-N limits and the use and
 * useFile switches) and maps them to and from the unqualified attributes of one XML element
 * through the JAXB runtime. Each int setting is paired with a has flag: getters return the field
 * only when the flag is set and otherwise a fixed default, and serialization writes only flagged
 * ints and non-null strings. The inner Unmarshaller is a state machine that walks the nine
 * attributes in a fixed alphabetical order, parses each into the enclosing object, and then hands
 * control back to the parent handler. A lazily built schema grammar, shared by all instances,
 * backs the raw validator.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Defaults live only in the getters, so an instance whose fields were never set still reports the
 * full default configuration, but writes an element with no attributes.
 */
public class ClickDocumentRankingSettingTypeImpl implements ClickDocumentRankingSettingType, JAXBObject,
		UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Each has flag records whether its int was set explicitly; an int field alone cannot tell an
	 * unset value from a real zero, so the flag decides both what the getter returns and whether
	 * the attribute is written.
	 */
	protected boolean has_FinalPeriod;
	protected int _FinalPeriod;
	protected boolean has_DataRetentionPeriod;
	protected int _DataRetentionPeriod;
	protected boolean has_GroupTopN;
	protected int _GroupTopN;
	protected boolean has_KeywordTopN;
	protected int _KeywordTopN;
	/**
	 * The String settings need no flag: null means unset, and the getter then returns the default
	 * text.
	 */
	protected String _UseFile;
	protected boolean has_InterPeriod;
	protected int _InterPeriod;
	protected boolean has_DocumentTopN;
	protected int _DocumentTopN;
	protected boolean has_RotatePeriod;
	protected int _RotatePeriod;
	protected String _Use;
	/**
	 * Class literal that ties this class to the package's JAXBVersion class.
	 */
	public final static java.lang.Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);

	/**
	 * Returns 60 when finalPeriod was never set by a setter or by unmarshalling; the default is
	 * parsed from text with the same converter that reads attribute values.
	 */
	public int getFinalPeriod() {
		if (!has_FinalPeriod) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("60"));
		} else {
			return _FinalPeriod;
		}
	}

	/**
	 * Setting any value, even 60, marks the field as present, so it is written out on
	 * serialization from then on; there is no way back to the unset state.
	 */
	public void setFinalPeriod(int value) {
		_FinalPeriod = value;
		has_FinalPeriod = true;
	}

	/**
	 * Unset gives -3, parsed from text like the other defaults.
	 */
	public int getDataRetentionPeriod() {
		if (!has_DataRetentionPeriod) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-3"));
		} else {
			return _DataRetentionPeriod;
		}
	}

	public void setDataRetentionPeriod(int value) {
		_DataRetentionPeriod = value;
		has_DataRetentionPeriod = true;
	}

	/**
	 * Unset gives 300.
	 */
	public int getGroupTopN() {
		if (!has_GroupTopN) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("300"));
		} else {
			return _GroupTopN;
		}
	}

	public void setGroupTopN(int value) {
		_GroupTopN = value;
		has_GroupTopN = true;
	}

	/**
	 * Unset gives 100.
	 */
	public int getKeywordTopN() {
		if (!has_KeywordTopN) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("100"));
		} else {
			return _KeywordTopN;
		}
	}

	public void setKeywordTopN(int value) {
		_KeywordTopN = value;
		has_KeywordTopN = true;
	}

	/**
	 * Returns the stored text as is, with no check that it is "true" or "false"; unset gives
	 * "false".
	 */
	public String getUseFile() {
		if (_UseFile == null) {
			return "false";
		} else {
			return _UseFile;
		}
	}

	/**
	 * Passing null returns the getter to its "false" default and drops useFile from serialized
	 * output.
	 */
	public void setUseFile(String value) {
		_UseFile = value;
	}

	/**
	 * Unset gives 30.
	 */
	public int getInterPeriod() {
		if (!has_InterPeriod) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("30"));
		} else {
			return _InterPeriod;
		}
	}

	public void setInterPeriod(int value) {
		_InterPeriod = value;
		has_InterPeriod = true;
	}

	/**
	 * Unset gives 100, the same default as keywordTopN.
	 */
	public int getDocumentTopN() {
		if (!has_DocumentTopN) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("100"));
		} else {
			return _DocumentTopN;
		}
	}

	public void setDocumentTopN(int value) {
		_DocumentTopN = value;
		has_DocumentTopN = true;
	}

	/**
	 * Unset gives 5.
	 */
	public int getRotatePeriod() {
		if (!has_RotatePeriod) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("5"));
		} else {
			return _RotatePeriod;
		}
	}

	public void setRotatePeriod(int value) {
		_RotatePeriod = value;
		has_RotatePeriod = true;
	}

	/**
	 * Unset gives "true"; any stored text is returned unchanged.
	 */
	public String getUse() {
		if (_Use == null) {
			return "true";
		} else {
			return _Use;
		}
	}

	/**
	 * Passing null restores the "true" default and drops use from output.
	 */
	public void setUse(String value) {
		_Use = value;
	}

	/**
	 * Each call returns a fresh handler bound to this instance, so parsed attribute values are
	 * written straight into its fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new ClickDocumentRankingSettingTypeImpl.Unmarshaller(context);
	}

	/**
	 * The element carries only attributes, so there is no body to write.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {
	}

	/**
	 * Writes attributes in the same alphabetical order the Unmarshaller reads them. For example,
	 * after setDocumentTopN(250) and setUse("no") only documentTopN="250" and use="no" are
	 * written, and every other setting stays at its default when read back.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		if (has_DataRetentionPeriod) {
			context.startAttribute("", "dataRetentionPeriod");
			try {
				// A conversion failure is passed to the runtime's handler instead of being thrown
				// here, and endAttribute still runs so the open attribute is closed.
				context.text(javax.xml.bind.DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_DocumentTopN) {
			context.startAttribute("", "documentTopN");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_DocumentTopN), "DocumentTopN");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_FinalPeriod) {
			context.startAttribute("", "finalPeriod");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_FinalPeriod), "FinalPeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_GroupTopN) {
			context.startAttribute("", "groupTopN");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_GroupTopN), "GroupTopN");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_InterPeriod) {
			context.startAttribute("", "interPeriod");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_InterPeriod), "InterPeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_KeywordTopN) {
			context.startAttribute("", "keywordTopN");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_KeywordTopN), "KeywordTopN");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_RotatePeriod) {
			context.startAttribute("", "rotatePeriod");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_RotatePeriod), "RotatePeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// String settings are written only when non-null; an unset use is not written out as
		// "true".
		if ((_Use) != null) {
			context.startAttribute("", "use");
			try {
				context.text(_Use, "Use");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if ((_UseFile) != null) {
			context.startAttribute("", "useFile");
			try {
				context.text(_UseFile, "UseFile");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	}

	/**
	 * All attributes are unqualified (empty namespace), so no namespace URIs need to be declared.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
	}

	/**
	 * Loads the interface class on first call and caches it in the static field, so later calls
	 * skip Class.forName; a missing class surfaces as NoClassDefFoundError.
	 */
	public java.lang.Class getPrimaryInterface() {
		java.lang.Class cls = primaryInterfaceClass;
		if (cls == null) {
			try {
				cls = (Class.forName("com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType"));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			primaryInterfaceClass = cls;
		}
		return cls;
	}

	/**
	 * The grammar is deserialized on the first call and kept in the static schemaFragment for all
	 * instances; each call still wraps it in a new REDocumentDeclaration.
	 */
	public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Cache shared by getPrimaryInterface and PRIMARY_INTERFACE_CLASS; it stays null until one of
	 * them first runs.
	 */
	static java.lang.Class primaryInterfaceClass;

	/**
	 * Performs the same lazy lookup as getPrimaryInterface, filling the same cache.
	 */
	private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
		java.lang.Class cls = primaryInterfaceClass;
		if (cls == null) {
			try {
				cls = (Class.forName("com.seldatix.ir.common.setting.log.ClickDocumentRankingSettingType"));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			primaryInterfaceClass = cls;
		}
		return cls;
	}

	/**
	 * States come in groups of three per attribute: 0,3,...,24 check whether the next attribute is
	 * present, the state one above means enterAttribute matched and text is expected, and the
	 * state two above means the text was read and leaveAttribute is awaited. State 27 means all
	 * nine were handled. The order is dataRetentionPeriod, documentTopN, finalPeriod, groupTopN,
	 * interPeriod, keywordTopN, rotatePeriod, use, useFile.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------------------");
		}

		/**
		 * Starts the machine at a given state instead of 0, for resuming partway through the
		 * attribute sequence.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}

		/**
		 * The runtime uses this to find the object being filled, which is the enclosing instance
		 * whose fields the eatText methods write.
		 */
		public java.lang.Object owner() {
			return ClickDocumentRankingSettingTypeImpl.this;
		}

		/**
		 * A child element cannot belong to this type, so this walks every remaining attribute
		 * state, pulling any attributes still pending in the context, and then passes the event to
		 * the parent. For example, with documentTopN=" 250 " and use="no": state 0 finds no
		 * dataRetentionPeriod and moves to 3; 3 finds documentTopN and stores 250; states 6 to 18
		 * find nothing; 21 stores "no"; 24 moves on to 27, which reverts to the parent.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						// eatAttribute takes the value and marks the attribute as consumed, so a
						// later scan does not process it again.
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 3;
						continue;
					}
					// An absent attribute is not an error; the state still advances and the getter
					// keeps returning its default.
					state = 3;
					continue;
				case 3:
					attIdx = context.getAttribute("", "documentTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 6;
						continue;
					}
					state = 6;
					continue;
				case 6:
					attIdx = context.getAttribute("", "finalPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 9;
						continue;
					}
					state = 9;
					continue;
				case 9:
					attIdx = context.getAttribute("", "groupTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 12;
						continue;
					}
					state = 12;
					continue;
				case 12:
					attIdx = context.getAttribute("", "interPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText9(v);
						state = 15;
						continue;
					}
					state = 15;
					continue;
				case 15:
					attIdx = context.getAttribute("", "keywordTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 18;
						continue;
					}
					state = 18;
					continue;
				case 18:
					attIdx = context.getAttribute("", "rotatePeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 21;
						continue;
					}
					state = 21;
					continue;
				case 21:
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 24;
						continue;
					}
					state = 24;
					continue;
				case 24:
					attIdx = context.getAttribute("", "useFile");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 27;
						continue;
					}
					state = 27;
					continue;
				case 27:
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				// Any other state means the handler is inside an attribute, so the base class
				// deals with the unexpected element.
				default:
					super.enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
			}
		}

		/**
		 * Stores the raw text without whitespace collapsing, unlike the int settings; " yes " is
		 * kept with its spaces.
		 */
		private void eatText1(final String value)
			throws SAXException {
			try {
				_Use = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Whitespace is collapsed before parsing, so " 250 " becomes 250. If the text is not a
		 * valid int, parseInt throws before either field changes, so the earlier value and the has
		 * flag stay as they were, and the error goes to the runtime's handler.
		 */
		private void eatText2(final String value)
			throws SAXException {
			try {
				_DocumentTopN = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_DocumentTopN = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Parses dataRetentionPeriod; the rules are the same as for eatText2, with the same
		 * collapse and the same behavior on failure.
		 */
		private void eatText3(final String value)
			throws SAXException {
			try {
				_DataRetentionPeriod = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_DataRetentionPeriod = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(final String value)
			throws SAXException {
			try {
				_GroupTopN = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_GroupTopN = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText5(final String value)
			throws SAXException {
			try {
				_RotatePeriod = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_RotatePeriod = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Stores useFile verbatim, the same way eatText1 stores use.
		 */
		private void eatText6(final String value)
			throws SAXException {
			try {
				_UseFile = value;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText7(final String value)
			throws SAXException {
			try {
				_FinalPeriod = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_FinalPeriod = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText8(final String value)
			throws SAXException {
			try {
				_KeywordTopN = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_KeywordTopN = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText9(final String value)
			throws SAXException {
			try {
				_InterPeriod = javax.xml.bind.DatatypeConverter.parseInt(WhiteSpaceProcessor.collapse(value));
				has_InterPeriod = true;
			} catch (java.lang.Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Ends the element the same way enterElement does: pending attributes are consumed in
		 * order, and state 27 then returns control to the parent with the end event.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 3;
						continue;
					}
					state = 3;
					continue;
				case 3:
					attIdx = context.getAttribute("", "documentTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 6;
						continue;
					}
					state = 6;
					continue;
				case 6:
					attIdx = context.getAttribute("", "finalPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 9;
						continue;
					}
					state = 9;
					continue;
				case 9:
					attIdx = context.getAttribute("", "groupTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 12;
						continue;
					}
					state = 12;
					continue;
				case 12:
					attIdx = context.getAttribute("", "interPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText9(v);
						state = 15;
						continue;
					}
					state = 15;
					continue;
				case 15:
					attIdx = context.getAttribute("", "keywordTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 18;
						continue;
					}
					state = 18;
					continue;
				case 18:
					attIdx = context.getAttribute("", "rotatePeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 21;
						continue;
					}
					state = 21;
					continue;
				case 21:
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 24;
						continue;
					}
					state = 24;
					continue;
				case 24:
					attIdx = context.getAttribute("", "useFile");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 27;
						continue;
					}
					state = 27;
					continue;
				case 27:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				default:
					super.leaveElement(___uri, ___local, ___qname);
					return;
				}
			}
		}

		/**
		 * Entering an attribute moves the machine to the one-above state of that attribute's
		 * group, so the following handleText call knows which field to fill. Attributes earlier in
		 * the order that are not matched are skipped, and once the machine is past an attribute's
		 * group that attribute can no longer be matched.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			while (true) {
				switch (state) {
				case 0:
					// Names are compared by reference, so a match needs the runtime to pass the
					// same interned instances as these literals; equal but separate strings would
					// not match.
					if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
						state = 1;
						return;
					}
					state = 3;
					continue;
				case 3:
					if (("documentTopN" == ___local)&&("" == ___uri)) {
						state = 4;
						return;
					}
					state = 6;
					continue;
				case 6:
					if (("finalPeriod" == ___local)&&("" == ___uri)) {
						state = 7;
						return;
					}
					state = 9;
					continue;
				case 9:
					if (("groupTopN" == ___local)&&("" == ___uri)) {
						state = 10;
						return;
					}
					state = 12;
					continue;
				case 12:
					if (("interPeriod" == ___local)&&("" == ___uri)) {
						state = 13;
						return;
					}
					state = 15;
					continue;
				case 15:
					if (("keywordTopN" == ___local)&&("" == ___uri)) {
						state = 16;
						return;
					}
					state = 18;
					continue;
				case 18:
					if (("rotatePeriod" == ___local)&&("" == ___uri)) {
						state = 19;
						return;
					}
					state = 21;
					continue;
				case 21:
					if (("use" == ___local)&&("" == ___uri)) {
						state = 22;
						return;
					}
					state = 24;
					continue;
				case 24:
					if (("useFile" == ___local)&&("" == ___uri)) {
						state = 25;
						return;
					}
					state = 27;
					continue;
				case 27:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					return;
				}
			}
		}

		/**
		 * In the two-above states, the attribute whose text was just read must be the one being
		 * left; the state then moves to the next group. Any mismatch breaks out to the base class.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException {
			int attIdx;
			while (true) {
				switch (state) {
				case 0:
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 3;
						continue;
					}
					state = 3;
					continue;
				// Reached only after handleText consumed dataRetentionPeriod's text from state 1.
				case 2:
					if (("dataRetentionPeriod" == ___local)&&("" == ___uri)) {
						state = 3;
						return;
					}
					break;
				case 3:
					attIdx = context.getAttribute("", "documentTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 6;
						continue;
					}
					state = 6;
					continue;
				case 5:
					if (("documentTopN" == ___local)&&("" == ___uri)) {
						state = 6;
						return;
					}
					break;
				case 6:
					attIdx = context.getAttribute("", "finalPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 9;
						continue;
					}
					state = 9;
					continue;
				case 8:
					if (("finalPeriod" == ___local)&&("" == ___uri)) {
						state = 9;
						return;
					}
					break;
				case 9:
					attIdx = context.getAttribute("", "groupTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 12;
						continue;
					}
					state = 12;
					continue;
				case 11:
					if (("groupTopN" == ___local)&&("" == ___uri)) {
						state = 12;
						return;
					}
					break;
				case 12:
					attIdx = context.getAttribute("", "interPeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText9(v);
						state = 15;
						continue;
					}
					state = 15;
					continue;
				case 14:
					if (("interPeriod" == ___local)&&("" == ___uri)) {
						state = 15;
						return;
					}
					break;
				case 15:
					attIdx = context.getAttribute("", "keywordTopN");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 18;
						continue;
					}
					state = 18;
					continue;
				case 17:
					if (("keywordTopN" == ___local)&&("" == ___uri)) {
						state = 18;
						return;
					}
					break;
				case 18:
					attIdx = context.getAttribute("", "rotatePeriod");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 21;
						continue;
					}
					state = 21;
					continue;
				case 20:
					if (("rotatePeriod" == ___local)&&("" == ___uri)) {
						state = 21;
						return;
					}
					break;
				case 21:
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 24;
						continue;
					}
					state = 24;
					continue;
				case 23:
					if (("use" == ___local)&&("" == ___uri)) {
						state = 24;
						return;
					}
					break;
				case 24:
					attIdx = context.getAttribute("", "useFile");
					if (attIdx >= 0) {
						final String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 27;
						continue;
					}
					state = 27;
					continue;
				case 26:
					if (("useFile" == ___local)&&("" == ___uri)) {
						state = 27;
						return;
					}
					break;
				// All attributes are done, so the event belongs to the parent handler.
				case 27:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				}
				// Reached only when a two-above state saw a different attribute name, or when the
				// state is one that the switch does not list.
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		/**
		 * In the one-above states the text is the value of the attribute entered just before; it
		 * is parsed and the state moves to two above. The check states first consume any
		 * attributes still pending in the context, the same way the element events do.
		 */
		public void handleText(final String value)
			throws SAXException {
			try {
				int attIdx;
				while (true) {
					switch (state) {
					case 0:
						attIdx = context.getAttribute("", "dataRetentionPeriod");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText3(v);
							state = 3;
							continue;
						}
						state = 3;
						continue;
					// Text for dataRetentionPeriod, after enterAttribute matched it in state 0.
					case 1:
						eatText3(value);
						state = 2;
						return;
					case 3:
						attIdx = context.getAttribute("", "documentTopN");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText2(v);
							state = 6;
							continue;
						}
						state = 6;
						continue;
					case 4:
						eatText2(value);
						state = 5;
						return;
					case 6:
						attIdx = context.getAttribute("", "finalPeriod");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText7(v);
							state = 9;
							continue;
						}
						state = 9;
						continue;
					case 7:
						eatText7(value);
						state = 8;
						return;
					case 9:
						attIdx = context.getAttribute("", "groupTopN");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText4(v);
							state = 12;
							continue;
						}
						state = 12;
						continue;
					case 10:
						eatText4(value);
						state = 11;
						return;
					case 12:
						attIdx = context.getAttribute("", "interPeriod");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText9(v);
							state = 15;
							continue;
						}
						state = 15;
						continue;
					case 13:
						eatText9(value);
						state = 14;
						return;
					case 15:
						attIdx = context.getAttribute("", "keywordTopN");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText8(v);
							state = 18;
							continue;
						}
						state = 18;
						continue;
					case 16:
						eatText8(value);
						state = 17;
						return;
					case 18:
						attIdx = context.getAttribute("", "rotatePeriod");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText5(v);
							state = 21;
							continue;
						}
						state = 21;
						continue;
					case 19:
						eatText5(value);
						state = 20;
						return;
					case 21:
						attIdx = context.getAttribute("", "use");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 24;
							continue;
						}
						state = 24;
						continue;
					case 22:
						eatText1(value);
						state = 23;
						return;
					case 24:
						attIdx = context.getAttribute("", "useFile");
						if (attIdx >= 0) {
							final String v = context.eatAttribute(attIdx);
							eatText6(v);
							state = 27;
							continue;
						}
						state = 27;
						continue;
					case 25:
						eatText6(value);
						state = 26;
						return;
					// Text outside any attribute, once all attributes are done, is handed to the
					// parent handler.
					case 27:
						revertToParentFromText(value);
						return;
					}
					break;
				}
			} catch (java.lang.RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

	}

	/**
	 * Built on the first createRawValidator call and reused after that; static, so all instances
	 * share one grammar.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;

}
