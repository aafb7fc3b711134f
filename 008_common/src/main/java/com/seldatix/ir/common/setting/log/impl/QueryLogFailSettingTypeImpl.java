/*
 * Holds the query-log failure settings as eight optional values and moves them to and from the
 * attributes of one XML element. Each numeric or boolean value sits beside a has_ flag, and the
 * getters fall back to a default when the flag is clear. serializeAttributes writes only the
 * values that were set. The inner Unmarshaller fills the same fields from a parse. It steps
 * through the eight attributes in a fixed order using a numbered state. It reads each attribute
 * either from attribute events or by pulling it straight from the unmarshalling context, then
 * hands control back to the parent handler.
 */
package com.seldatix.ir.common.setting.log.impl;

import com.seldatix.ir.common.setting.log.QueryLogFailSettingType;
import com.sun.tools.xjc.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.sun.tools.xjc.runtime.UnmarshallableObject;
import com.sun.tools.xjc.runtime.UnmarshallingContext;
import com.sun.tools.xjc.runtime.UnmarshallingEventHandler;
import com.sun.tools.xjc.runtime.Util;
import com.sun.tools.xjc.runtime.ValidatableObject;
import com.sun.tools.xjc.runtime.XMLSerializable;
import com.sun.tools.xjc.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One instance holds one element's attributes. It keeps no child content, so all of its state is
 * the field pairs below plus _Use.
 */
public class QueryLogFailSettingTypeImpl implements QueryLogFailSettingType, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

	/**
	 * Each has_ flag records whether its value was set by a setter or by parsing. This lets an
	 * explicit 0 or false be told apart from "absent", which primitives alone cannot show.
	 */
	protected          boolean has_DataRetentionPeriod;
	protected          int _DataRetentionPeriod;
	protected          boolean has_RankHigherThanPercent;
	protected          double _RankHigherThanPercent;
	protected          boolean has_KeywordRequestMoreThanPercent;
	protected          double _KeywordRequestMoreThanPercent;
	protected          boolean has_KeywordRequestMoreThan;
	protected          int _KeywordRequestMoreThan;
	protected          boolean has_Integrity;
	protected          boolean _Integrity;
	protected          boolean has_RankHigherThan;
	protected          int _RankHigherThan;
	protected          boolean has_UploadPeriod;
	protected          int _UploadPeriod;
	/**
	 * Unlike the other values, _Use has no flag: null means unset, and that choice drives both the
	 * getter default and whether the attribute is written.
	 */
	protected          String _Use;
	
	public final static Class version = (com.seldatix.ir.common.setting.log.impl.JAXBVersion.class);
	
	/**
	 * Returns the stored value once set; otherwise it parses the default text through
	 * DatatypeConverter on every call.
	 */
	public int getDataRetentionPeriod() {
		if (!has_DataRetentionPeriod) {
			// The default text "-62" parses to -62. Nothing is cached, so the conversion repeats
			// on each call.
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("-62"));
		} else {
			return _DataRetentionPeriod;
		}
	}
	
	/**
	 * Setting any value, even the same number as the default, raises the flag, so the attribute
	 * will then be written on serialization.
	 */
	public void setDataRetentionPeriod(int value) {
		_DataRetentionPeriod = value;
		has_DataRetentionPeriod = true;
	}
	
	public double getRankHigherThanPercent() {
		if (!has_RankHigherThanPercent) {
			// The default text parses to 100.0. The same default is used by
			// getKeywordRequestMoreThanPercent.
			return javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.DatatypeConverterImpl.installHook("100.0"));
		} else {
			return _RankHigherThanPercent;
		}
	}
	
	public void setRankHigherThanPercent(double value) {
		_RankHigherThanPercent = value;
		has_RankHigherThanPercent = true;
	}
	
	public double getKeywordRequestMoreThanPercent() {
		if (!has_KeywordRequestMoreThanPercent) {
			return javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.DatatypeConverterImpl.installHook("100.0"));
		} else {
			return _KeywordRequestMoreThanPercent;
		}
	}
	
	public void setKeywordRequestMoreThanPercent(double value) {
		_KeywordRequestMoreThanPercent = value;
		has_KeywordRequestMoreThanPercent = true;
	}
	
	public int getKeywordRequestMoreThan() {
		if (!has_KeywordRequestMoreThan) {
			// The default text parses to 0, so an absent attribute and an explicit
			// keywordRequestMoreThan="0" read the same but serialize differently.
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("0"));
		} else {
			return _KeywordRequestMoreThan;
		}
	}
	
	public void setKeywordRequestMoreThan(int value) {
		_KeywordRequestMoreThan = value;
		has_KeywordRequestMoreThan = true;
	}
	
	public boolean isIntegrity() {
		if (!has_Integrity) {
			// The default text parses to boolean true.
			return javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("true"));
		} else {
			return _Integrity;
		}
	}
	
	public void setIntegrity(boolean value) {
		_Integrity = value;
		has_Integrity = true;
	}
	
	public int getRankHigherThan() {
		if (!has_RankHigherThan) {
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook(""));
		} else {
			return _RankHigherThan;
		}
	}
	
	public void setRankHigherThan(int value) {
		_RankHigherThan = value;
		has_RankHigherThan = true;
	}
	
	public int getUploadPeriod() {
		if (!has_UploadPeriod) {
			// The default text parses to 60.
			return javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.DatatypeConverterImpl.installHook("60"));
		} else {
			return _UploadPeriod;
		}
	}
	
	public void setUploadPeriod(int value) {
		_UploadPeriod = value;
		has_UploadPeriod = true;
	}
	
	/**
	 * Returns the literal string "true" when unset. Calling setUse(null) restores that default and
	 * also stops the attribute from being written.
	 */
	public String getUse() {
		if (_Use == null) {
			return "true";
		} else {
			return _Use;
		}
	}
	
	public void setUse(String value) {
		_Use = value;
	}
	
	/**
	 * Each call builds a fresh state machine bound to this instance, starting at state 0, so
	 * parsed values land in this object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {	
		return new QueryLogFailSettingTypeImpl.Unmarshaller(context);
	}
	
	/**
	 * The element carries only attributes, so there is no body content to write here.
	 */
	public void serializeBody(XMLSerializer context)
		throws SAXException
	{
	
	}
	
	/**
	 * Writes attributes in alphabetical order, and only those whose flag is set or, for use, whose
	 * value is non-null. Defaults are never written, so after a round trip an unset value is still
	 * unset.
	 */
	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
	
		if (has_DataRetentionPeriod) {
			context.startAttribute("", "dataRetentionPeriod");
			try {
				// Any exception from printing is passed to Util.handlePrintConversionException
				// with this object, rather than ending the attribute early. endAttribute still
				// runs afterwards.
				context.text(javax.xml.bind.DatatypeConverter.printInt(_DataRetentionPeriod), "DataRetentionPeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_Integrity) {
			context.startAttribute("", "integrity");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printBoolean(_Integrity), "Integrity");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_KeywordRequestMoreThan) {
			context.startAttribute("", "keywordRequestMoreThan");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_KeywordRequestMoreThan), "KeywordRequestMoreThan");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_KeywordRequestMoreThanPercent) {
			context.startAttribute("", "keywordRequestMoreThanPercent");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printDouble(_KeywordRequestMoreThanPercent), "KeywordRequestMoreThanPercent");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_RankHigherThan) {
			context.startAttribute("", "rankHigherThan");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_RankHigherThan), "RankHigherThan");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_RankHigherThanPercent) {
			context.startAttribute("", "rankHigherThanPercent");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printDouble(_RankHigherThanPercent), "RankHigherThanPercent");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UploadPeriod) {
			context.startAttribute("", "uploadPeriod");
			try {
				context.text(javax.xml.bind.DatatypeConverter.printInt(_UploadPeriod), "UploadPeriod");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// The string is written as is, with no conversion, so an empty string is still written
		// because only null is skipped.
		if (_Use!= null) {
			context.startAttribute("", "use");
			try {
				context.text(_Use, "Use");
			} catch (Exception e) {
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
	
	}
	
	/**
	 * All attributes use the empty namespace URI, so no namespace declarations are needed.
	 */
	public void serializeURIs(XMLSerializer context)
		throws SAXException
	{
	
	}
	
	/**
	 * Reports the interface type rather than this class.
	 */
	public Class getPrimaryInterface() {
		return (com.seldatix.ir.common.setting.log.QueryLogFailSettingType.class);
	}
	
	/**
	 * Builds the grammar once and keeps it in a static field that every instance shares. Each call
	 * still returns a new declaration wrapping that grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}
	/**
	 * Filled on first use by createRawValidator and then reused.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;
	
	// Consumes the attributes of this element one by one, in schema order.
	public class Unmarshaller
		extends AbstractUnmarshallingEventHandlerImpl
	{
	
	
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------------------");
		}
		
		/**
		 * Lets a caller resume the machine at a chosen state instead of 0.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
		}
		
		/**
		 * Points at the enclosing instance, whose fields the eatText methods write into.
		 */
		public Object owner() {
			return QueryLogFailSettingTypeImpl.this;
		}
		
		/**
		 * States 0, 3, 6, 9, 12, 15, 18 and 21 are checkpoints, one per attribute in serialization
		 * order. State 24 means all eight have been handled. A new element arriving at a
		 * checkpoint means any remaining attributes must be pulled from the context now, before
		 * control returns to the parent.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException	{
			int attIdx;
			// continue outer re-enters the switch with the new state, so one event can cascade
			// through every remaining checkpoint. For example, from state 0 with only uploadPeriod
			// present, it walks 0, 3, 6, 9, 12 and 15 with nothing found, parses uploadPeriod at
			// 18, moves on to 21, and reaches 24.
			outer: while (true) {
				switch (state) {
				case  0 :
					// A non-negative index means the attribute is still present and not yet
					// consumed in the context.
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						// eatAttribute consumes the attribute, so a later lookup at the same
						// checkpoint will not see it again.
						String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					// When the attribute is absent its has_ flag stays as it was, so the getter
					// keeps returning its default.
					state = 3;
					continue outer;
				case  3 :
					attIdx = context.getAttribute("", "integrity");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 6;
						continue outer;
					}
					state = 6;
					continue outer;
				case  6 :
					attIdx = context.getAttribute("", "keywordRequestMoreThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 9;
						continue outer;
					}
					state = 9;
					continue outer;
				case  9 :
					attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 12;
						continue outer;
					}
					state = 12;
					continue outer;
				case  12 :
					attIdx = context.getAttribute("", "rankHigherThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 15;
						continue outer;
					}
					state = 15;
					continue outer;
				case  15 :
					attIdx = context.getAttribute("", "rankHigherThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 18;
						continue outer;
					}
					state = 18;
					continue outer;
				case  18 :
					attIdx = context.getAttribute("", "uploadPeriod");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 21;
						continue outer;
					}
					state = 21;
					continue outer;
				case  21 :
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 24;
						continue outer;
					}
					state = 24;
					continue outer;
				case  24 :
					// All attributes are done. The parent handler is reinstated and receives this
					// same enterElement event.
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				}
				// Only the intermediate states, such as 1 or 2 (inside an attribute), reach here.
				// The event goes to the base class handler.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}
		
		/**
		 * Runs the same checkpoint cascade when the element closes. This is how attributes get
		 * picked up for an element that has no children before control is handed back.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
			throws SAXException	{
			int attIdx;
			outer: while (true) {
				switch (state) {
				case  0 :
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					state = 3;
					continue outer;
				case  3 :
					attIdx = context.getAttribute("", "integrity");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 6;
						continue outer;
					}
					state = 6;
					continue outer;
				case  6 :
					attIdx = context.getAttribute("", "keywordRequestMoreThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 9;
						continue outer;
					}
					state = 9;
					continue outer;
				case  9 :
					attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 12;
						continue outer;
					}
					state = 12;
					continue outer;
				case  12 :
					attIdx = context.getAttribute("", "rankHigherThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 15;
						continue outer;
					}
					state = 15;
					continue outer;
				case  15 :
					attIdx = context.getAttribute("", "rankHigherThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 18;
						continue outer;
					}
					state = 18;
					continue outer;
				case  18 :
					attIdx = context.getAttribute("", "uploadPeriod");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 21;
						continue outer;
					}
					state = 21;
					continue outer;
				case  21 :
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 24;
						continue outer;
					}
					state = 24;
					continue outer;
				case  24 :
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				}
				super.leaveElement(___uri, ___local, ___qname);
				return;
			}
		}
		
		/**
		 * Handles the path where each attribute arrives as its own enter, text and leave events.
		 * Attribute i uses states 3i (checkpoint), 3i+1 (expecting text) and 3i+2 (expecting
		 * leave). For integrity these are 3, 4 and 5.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException	{
			outer: while (true) {
				switch (state) {
				case  0 :
					// The == test compares references, so a match needs the parser to pass the
					// same string instances as these literals, for example interned names. Equal
					// but distinct strings would not match.
					if (("dataRetentionPeriod"== ___local)&&("" == ___uri)) {
						// The next text event is taken as this attribute's value.
						state = 1;
						return;
					}
					// A different attribute means this one is absent. The machine skips to the
					// next checkpoint and tests again, so out-of-order attributes pass over
					// earlier ones for good.
					state = 3;
					continue outer;
				case  3 :
					if (("integrity"== ___local)&&("" == ___uri)) {
						state = 4;
						return;
					}
					state = 6;
					continue outer;
				case  6 :
					if (("keywordRequestMoreThan"== ___local)&&("" == ___uri)) {
						state = 7;
						return;
					}
					state = 9;
					continue outer;
				case  9 :
					if (("keywordRequestMoreThanPercent"== ___local)&&("" == ___uri)) {
						state = 10;
						return;
					}
					state = 12;
					continue outer;
				case  12 :
					if (("rankHigherThan"== ___local)&&("" == ___uri)) {
						state = 13;
						return;
					}
					state = 15;
					continue outer;
				case  15 :
					if (("rankHigherThanPercent"== ___local)&&("" == ___uri)) {
						state = 16;
						return;
					}
					state = 18;
					continue outer;
				case  18 :
					if (("uploadPeriod"== ___local)&&("" == ___uri)) {
						state = 19;
						return;
					}
					state = 21;
					continue outer;
				case  21 :
					if (("use"== ___local)&&("" == ___uri)) {
						state = 22;
						return;
					}
					state = 24;
					continue outer;
				case  24 :
					// None of the eight names matched, so the attribute belongs to the parent and
					// control is handed back with this event.
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				}
				super.enterAttribute(___uri, ___local, ___qname);
				return;
			}
		}
		
		/**
		 * Checkpoint states cascade as in enterElement. The 3i+2 states close the attribute whose
		 * text was just eaten and advance to the next checkpoint.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname)
			throws SAXException	{
			int attIdx;
			outer: while (true) {
				switch (state) {
				case  0 :
					attIdx = context.getAttribute("", "dataRetentionPeriod");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText2(v);
						state = 3;
						continue outer;
					}
					state = 3;
					continue outer;
				case  3 :
					attIdx = context.getAttribute("", "integrity");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText7(v);
						state = 6;
						continue outer;
					}
					state = 6;
					continue outer;
				case  6 :
					attIdx = context.getAttribute("", "keywordRequestMoreThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText4(v);
						state = 9;
						continue outer;
					}
					state = 9;
					continue outer;
				case  9 :
					attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText5(v);
						state = 12;
						continue outer;
					}
					state = 12;
					continue outer;
				case  12 :
					attIdx = context.getAttribute("", "rankHigherThan");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText6(v);
						state = 15;
						continue outer;
					}
					state = 15;
					continue outer;
				case  15 :
					attIdx = context.getAttribute("", "rankHigherThanPercent");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText3(v);
						state = 18;
						continue outer;
					}
					state = 18;
					continue outer;
				case  18 :
					attIdx = context.getAttribute("", "uploadPeriod");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText1(v);
						state = 21;
						continue outer;
					}
					state = 21;
					continue outer;
				case  21 :
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						String v = context.eatAttribute(attIdx);
						eatText8(v);
						state = 24;
						continue outer;
					}
					state = 24;
					continue outer;
				case  24 :
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				// Reached after handleText parsed dataRetentionPeriod. Only the matching name
				// moves the machine on to state 3.
				case  2 :
					if (("dataRetentionPeriod"== ___local)&&("" == ___uri)) {
						state = 3;
						return;
					}
					// A leave event for some other name while waiting to close falls through to
					// the base class handler.
					break;
				case  5 :
					if (("integrity"== ___local)&&("" == ___uri)) {
						state = 6;
						return;
					}
					break;
				case  8 :
					if (("keywordRequestMoreThan"== ___local)&&("" == ___uri)) {
						state = 9;
						return;
					}
					break;
				case  20 :
					if (("uploadPeriod"== ___local)&&("" == ___uri)) {
						state = 21;
						return;
					}
					break;
				case  11 :
					if (("keywordRequestMoreThanPercent"== ___local)&&("" == ___uri)) {
						state = 12;
						return;
					}
					break;
				case  14 :
					if (("rankHigherThan"== ___local)&&("" == ___uri)) {
						state = 15;
						return;
					}
					break;
				case  17 :
					if (("rankHigherThanPercent"== ___local)&&("" == ___uri)) {
						state = 18;
						return;
					}
					break;
				case  23 :
					if (("use"== ___local)&&("" == ___uri)) {
						state = 24;
						return;
					}
					break;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}
		
		/**
		 * Text is parsed only in the 3i+1 states, reached through enterAttribute. Checkpoint
		 * states first pull pending attributes from the context and keep cascading. State 24
		 * passes the text to the parent.
		 */
		public void handleText(String value)
			throws SAXException	{
			try {
				int attIdx;
				outer: while (true) {
					switch (state) {
					case  0 :
						attIdx = context.getAttribute("", "dataRetentionPeriod");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText2(v);
							state = 3;
							continue outer;
						}
						state = 3;
						continue outer;
					// Each expecting-text state parses the value with its own eatText method and
					// moves to the matching expecting-leave state, for example 13 to 14 for
					// rankHigherThan.
					case  13 :
						eatText6(value);
						state = 14;
						return;
					case  19 :
						eatText1(value);
						state = 20;
						return;
					case  4 :
						eatText7(value);
						state = 5;
						return;
					case  7 :
						eatText4(value);
						state = 8;
						return;
					case  3 :
						attIdx = context.getAttribute("", "integrity");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText7(v);
							state = 6;
							continue outer;
						}
						state = 6;
						continue outer;
					case  10 :
						eatText5(value);
						state = 11;
						return;
					case  22 :
						eatText8(value);
						state = 23;
						return;
					case  6 :
						attIdx = context.getAttribute("", "keywordRequestMoreThan");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText4(v);
							state = 9;
							continue outer;
						}
						state = 9;
						continue outer;
					case  1 :
						eatText2(value);
						state = 2;
						return;
					case  9 :
						attIdx = context.getAttribute("", "keywordRequestMoreThanPercent");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText5(v);
							state = 12;
							continue outer;
						}
						state = 12;
						continue outer;
					case  16 :
						eatText3(value);
						state = 17;
						return;
					case  12 :
						attIdx = context.getAttribute("", "rankHigherThan");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText6(v);
							state = 15;
							continue outer;
						}
						state = 15;
						continue outer;
					case  24 :
						// The parent handler is reinstated and given this text.
						revertToParentFromText(value);
						return;
					case  15 :
						attIdx = context.getAttribute("", "rankHigherThanPercent");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText3(v);
							state = 18;
							continue outer;
						}
						state = 18;
						continue outer;
					case  18 :
						attIdx = context.getAttribute("", "uploadPeriod");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText1(v);
							state = 21;
							continue outer;
						}
						state = 21;
						continue outer;
					case  21 :
						attIdx = context.getAttribute("", "use");
						if (attIdx >= 0) {
							String v = context.eatAttribute(attIdx);
							eatText8(v);
							state = 24;
							continue outer;
						}
						state = 24;
						continue outer;
					}
					// Text arriving in a 3i+2 state, after an attribute's value is already parsed,
					// matches no case and is dropped here.
					return;
				}
			} catch (RuntimeException e) {
				// Runtime failures during text handling, from this code or from a reinstated
				// parent, are passed to handleUnexpectedTextException along with the offending
				// text.
				handleUnexpectedTextException(value, e);
			}
		}
		
		/**
		 * Collapses whitespace before parsing, so " 30 " becomes "30" and sets uploadPeriod to 30.
		 * The has_ flag is raised only after parsing succeeds.
		 */
		private void eatText1(String value)
			throws SAXException
		{
			try {
				_UploadPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_UploadPeriod = true;
			} catch (Exception e) {
				// If parsing fails, the field and flag are left unchanged and the exception goes
				// to handleParseConversionException.
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Same pattern as eatText1, for dataRetentionPeriod.
		 */
		private void eatText2(String value)
			throws SAXException
		{
			try {
				_DataRetentionPeriod = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_DataRetentionPeriod = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Parses a double, for rankHigherThanPercent.
		 */
		private void eatText3(String value)
			throws SAXException
		{
			try {
				_RankHigherThanPercent = javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_RankHigherThanPercent = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Parses an int, for keywordRequestMoreThan.
		 */
		private void eatText4(String value)
			throws SAXException
		{
			try {
				_KeywordRequestMoreThan = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_KeywordRequestMoreThan = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Parses a double, for keywordRequestMoreThanPercent.
		 */
		private void eatText5(String value)
			throws SAXException
		{
			try {
				_KeywordRequestMoreThanPercent = javax.xml.bind.DatatypeConverter.parseDouble(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_KeywordRequestMoreThanPercent = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Parses an int, for rankHigherThan.
		 */
		private void eatText6(String value)
			throws SAXException
		{
			try {
				_RankHigherThan = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_RankHigherThan = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Parses a boolean through DatatypeConverter after collapsing whitespace, for integrity.
		 */
		private void eatText7(String value)
			throws SAXException
		{
			try {
				_Integrity = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				has_Integrity = true;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
		
		/**
		 * Stores the use text exactly as received, with no whitespace collapsing and no
		 * conversion, so surrounding spaces are kept.
		 */
		private void eatText8(String value)
			throws SAXException
		{
			try {
				_Use = value;
			} catch (Exception e) {
				handleParseConversionException(e);
			}
		}
	
	}

}
