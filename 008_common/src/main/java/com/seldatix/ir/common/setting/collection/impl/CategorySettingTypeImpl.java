/*
 * Holds the settings of one category element and converts them between Java fields and XML through
 * the XJC runtime. The inner Unmarshaller is a state machine that takes the element's attributes
 * in one fixed order, then indexField children, then discardCategory children, then an optional
 * userExtractor, and finally returns control to the parent handler. serializeURIs,
 * serializeAttributes and serializeBody are separate passes the XMLSerializer makes over the same
 * fields. The booleans and featureSize pair each value with a has_ flag that setters and parsers
 * raise, so unset booleans read as defaults and are left out of the output. Child classes are
 * looked up by name once and cached in static fields.
 */
package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.UserExtractorType;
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
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Java content class for CategorySettingType complex type.
 */
public class CategorySettingTypeImpl implements CategorySettingType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject
{

	/**
	 * Entries come either as IndexFieldImpl objects spawned from an indexField element or as
	 * IndexFieldTypeImpl objects spawned from its id attribute, and the serializers pick their
	 * path per entry by whether it implements javax.xml.bind.Element. The field stays null until
	 * _getIndexField first runs, and the serializers count a null list as zero entries.
	 */
	protected ListImpl _IndexField;
	/**
	 * Description is one of the attributes serializeAttributes emits on every call, together with
	 * categoryField, classifier, extractor, featureSize, id, regularizer and svmMultiThread. The
	 * Unmarshaller treats the same eight as required: when one is absent in its slot, the state
	 * does not advance.
	 */
	protected String _Description;
	/**
	 * Optional attribute with no state of its own. serializeAttributes writes it first and only
	 * when non-null, and each of the Unmarshaller's five event handlers eats it on entry, whatever
	 * the current state.
	 */
	protected String _Delim;
	/**
	 * True once setUseHanjaMap runs or a useHanjaMap attribute parses successfully. While it is
	 * false, isUseHanjaMap reports the default and serializeAttributes omits the attribute. The
	 * other has_ flags below work the same way for their own properties.
	 */
	protected boolean has_UseHanjaMap;
	protected boolean _UseHanjaMap;
	protected String _ExtractorOption;
	protected String _Classifier;
	/**
	 * Unlike the boolean flags, this one has no default behind it. getFeatureSize returns
	 * _FeatureSize either way, which is 0 before any set, and each of the three serializer passes
	 * reports a missing-object error to the context while the flag is false.
	 */
	protected boolean has_FeatureSize;
	protected int _FeatureSize;
	/**
	 * Filled like _IndexField, with DiscardCategoryImpl entries from discardCategory elements or
	 * DiscardCategoryTypeImpl entries spawned from a name attribute. It is created lazily by
	 * _getDiscardCategory.
	 */
	protected ListImpl _DiscardCategory;
	protected boolean has_UseExtractorSymbolMap;
	protected boolean _UseExtractorSymbolMap;
	protected String _Regularizer;
	protected String _Layer;
	protected boolean has_Preprocessing;
	protected boolean _Preprocessing;
	protected boolean has_UseJapaneseMap;
	protected boolean _UseJapaneseMap;
	protected String _ExternalOption;
	protected String _Extractor;
	protected boolean has_UseChinaMap;
	protected boolean _UseChinaMap;
	/**
	 * The Unmarshaller sets this either to a UserExtractorImpl from a userExtractor element or to
	 * a UserExtractorTypeImpl from an indexClass attribute, and a later occurrence overwrites an
	 * earlier one. A null value means serializeBody writes no userExtractor.
	 */
	protected UserExtractorType _UserExtractor;
	protected String _SvmMultiThread;
	protected String _Dropout;
	protected String _Id;
	protected boolean has_UseSpCharMap;
	protected boolean _UseSpCharMap;
	protected String _CategoryField;
	protected boolean has_UseEngMap;
	protected boolean _UseEngMap;
	protected String _Epoch;
	protected String _Testset;
	/**
	 * Receives the JAXBVersion class resolved by the static block below. Being final, it is
	 * assigned exactly once, during class initialization.
	 */
	public final static Class version;
	/**
	 * Grammar built by the first createRawValidator call and reused by every later call, across
	 * all instances.
	 */
	private static Grammar schemaFragment;

	static {
		// The cache field is read through the class name because it is declared near the end of
		// the class, and a simple-name read before its declaration would be an illegal forward
		// reference. The field has no initializer, so it is still null here on first
		// initialization and the lookup runs.
		Class c = CategorySettingTypeImpl.jaxbVersionClass;
		if (c == null) {
			try {
				c = Class.forName("com.seldatix.ir.common.setting.collection.impl.JAXBVersion");
			}
			catch (ClassNotFoundException e) {
				// NoClassDefFoundError is an Error, so it leaves the static initializer as it is
				// instead of being wrapped, and class initialization fails; later uses of the
				// class fail as well.
				throw new NoClassDefFoundError(e.getMessage());
			}

			jaxbVersionClass = c;
		}
		version = c;
	}

	/**
	 * Return the primary interface (class) that this implementation class can convert itself to.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {
		// The lookup is cached in categorySettingTypeClass. Concurrent first calls may each run
		// Class.forName, but they resolve the same class object, so the cached value ends up the
		// same either way.
		Class c = categorySettingTypeClass;
		if (c == null) {
			try {
				c = Class.forName("com.seldatix.ir.common.setting.collection.CategorySettingType");
			}
			catch (ClassNotFoundException e) {
				// A missing interface class surfaces from getPrimaryInterface as an unchecked
				// NoClassDefFoundError, not as a checked exception.
				throw new NoClassDefFoundError(e.getMessage());
			}

			categorySettingTypeClass = c;
		}
		return c;
	}

	/**
	 * Gets the value of the IndexField property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the IndexField property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIndexField().add(newItem);
	 * </pre>
	 */
	protected ListImpl _getIndexField() {
		// The list is created on first demand, including when the Unmarshaller adds a child.
		// Callers and the Unmarshaller therefore share one instance per object. The serializers
		// read the field directly and never create it.
		if (_IndexField == null) {
			_IndexField = new ListImpl(new ArrayList());
		}
		return _IndexField;
	}

	/**
	 * Returns the same ListImpl that _getIndexField holds, so entries added through it are the
	 * ones serializeBody walks.
	 */
	public List getIndexField() {
		return (this._getIndexField());
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return _Description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		_Description = ((String) value);
	}

	public String getDelim() {
		return _Delim;
	}

	/**
	 * Delim has no has_ flag. A null value is the only thing that keeps the delim attribute out of
	 * serializeAttributes.
	 */
	public void setDelim(String value) {
		_Delim = value;
	}

	/**
	 * Gets the value of the useHanjaMap property.
	 * 
	 */
	public boolean isUseHanjaMap() {
		// Before any set or parse, the default comes from parsing the literal true through the
		// static DatatypeConverter, so this returns true. installHook runs inside the argument, so
		// its converter setup happens before parseBoolean is called.
		if (!has_UseHanjaMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
		}
		else {
			return _UseHanjaMap;
		}
	}

	/**
	 * Sets the value of the useHanjaMap property.
	 * 
	 */
	public void setUseHanjaMap(boolean value) {
		// Raising the flag makes serializeAttributes write useHanjaMap even when the value equals
		// the default, so setUseHanjaMap(true) still adds useHanjaMap="true" to the output. No
		// method here lowers the flag again.
		_UseHanjaMap = value;
		has_UseHanjaMap = true;
	}

	/**
	 * Gets the value of the extractorOption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExtractorOption() {
		return _ExtractorOption;
	}

	/**
	 * Sets the value of the extractorOption property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setExtractorOption(String value) {
		_ExtractorOption = ((String) value);
	}

	/**
	 * Gets the value of the classifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClassifier() {
		return _Classifier;
	}

	/**
	 * Sets the value of the classifier property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setClassifier(String value) {
		_Classifier = ((String) value);
	}

	/**
	 * Gets the value of the featureSize property.
	 * 
	 */
	public int getFeatureSize() {
		// Returns 0 when featureSize was never set or parsed. Only has_FeatureSize separates that
		// case from an explicit 0.
		return _FeatureSize;
	}

	/**
	 * Sets the value of the featureSize property.
	 * 
	 */
	public void setFeatureSize(int value) {
		_FeatureSize = value;
		// Raising the flag stops the missing-object error that all three serializer passes report
		// while featureSize is unset.
		has_FeatureSize = true;
	}

	/**
	 * Gets the value of the DiscardCategory property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the DiscardCategory property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDiscardCategory().add(newItem);
	 * </pre>
	 */
	protected ListImpl _getDiscardCategory() {
		// Created lazily, like _getIndexField. The Unmarshaller appends discardCategory entries
		// here in document order, and only after it has finished with indexField entries.
		if (_DiscardCategory == null) {
			_DiscardCategory = new ListImpl(new ArrayList());
		}
		return _DiscardCategory;
	}

	public List getDiscardCategory() {
		return (this._getDiscardCategory());
	}

	/**
	 * Gets the value of the useExtractorSymbolMap property.
	 * 
	 */
	public boolean isUseExtractorSymbolMap() {
		// When unset, the default is false, as it is for isPreprocessing, isUseJapaneseMap and
		// isUseChinaMap. isUseHanjaMap, isUseSpCharMap and isUseEngMap default to true instead.
		if (!has_UseExtractorSymbolMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
		}
		else {
			return _UseExtractorSymbolMap;
		}
	}

	/**
	 * Sets the value of the useExtractorSymbolMap property.
	 * 
	 */
	public void setUseExtractorSymbolMap(boolean value) {
		_UseExtractorSymbolMap = value;
		// Once raised, the flag makes useExtractorSymbolMap appear on every serialization, even
		// when the value is false and so matches the default.
		has_UseExtractorSymbolMap = true;
	}

	/**
	 * Gets the value of the regularizer property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRegularizer() {
		return _Regularizer;
	}

	/**
	 * Sets the value of the regularizer property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setRegularizer(String value) {
		_Regularizer = ((String) value);
	}

	/**
	 * Gets the value of the layer property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLayer() {
		return _Layer;
	}

	/**
	 * Sets the value of the layer property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setLayer(String value) {
		_Layer = ((String) value);
	}

	/**
	 * Gets the value of the preprocessing property.
	 * 
	 */
	public boolean isPreprocessing() {
		// Follows the same pattern as the other booleans: unset returns the parsed default false,
		// and set returns the stored value.
		if (!has_Preprocessing) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
		}
		else {
			return _Preprocessing;
		}
	}

	/**
	 * Sets the value of the preprocessing property.
	 * 
	 */
	public void setPreprocessing(boolean value) {
		_Preprocessing = value;
		has_Preprocessing = true;
	}

	/**
	 * Gets the value of the useJapaneseMap property.
	 * 
	 */
	public boolean isUseJapaneseMap() {
		if (!has_UseJapaneseMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
		}
		else {
			return _UseJapaneseMap;
		}
	}

	/**
	 * Sets the value of the useJapaneseMap property.
	 * 
	 */
	public void setUseJapaneseMap(boolean value) {
		_UseJapaneseMap = value;
		has_UseJapaneseMap = true;
	}

	/**
	 * Gets the value of the externalOption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExternalOption() {
		return _ExternalOption;
	}

	/**
	 * Sets the value of the externalOption property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setExternalOption(String value) {
		_ExternalOption = ((String) value);
	}

	/**
	 * Gets the value of the extractor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExtractor() {
		return _Extractor;
	}

	/**
	 * Sets the value of the extractor property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setExtractor(String value) {
		_Extractor = ((String) value);
	}

	/**
	 * Gets the value of the useChinaMap property.
	 * 
	 */
	public boolean isUseChinaMap() {
		if (!has_UseChinaMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("false"));
		}
		else {
			return _UseChinaMap;
		}
	}

	/**
	 * Sets the value of the useChinaMap property.
	 * 
	 */
	public void setUseChinaMap(boolean value) {
		_UseChinaMap = value;
		has_UseChinaMap = true;
	}

	/**
	 * Gets the value of the userExtractor property.
	 * 
	 * @return possible object is {@link UserExtractorType }
	 * 
	 */
	public UserExtractorType getUserExtractor() {
		return _UserExtractor;
	}

	/**
	 * Sets the value of the userExtractor property.
	 * 
	 * @param value
	 *                allowed object is {@link UserExtractorType }
	 * 
	 */
	public void setUserExtractor(UserExtractorType value) {
		// The value is stored as given. serializeBody writes it as a child only when it is
		// non-null, and uses a userExtractor wrapper unless the object implements Element.
		_UserExtractor = ((UserExtractorType) value);
	}

	/**
	 * Gets the value of the svmMultiThread property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSvmMultiThread() {
		return _SvmMultiThread;
	}

	/**
	 * Sets the value of the svmMultiThread property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setSvmMultiThread(String value) {
		_SvmMultiThread = ((String) value);
	}

	/**
	 * Gets the value of the dropout property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDropout() {
		return _Dropout;
	}

	/**
	 * Sets the value of the dropout property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setDropout(String value) {
		_Dropout = ((String) value);
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return _Id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		_Id = ((String) value);
	}

	/**
	 * Gets the value of the useSpCharMap property.
	 * 
	 */
	public boolean isUseSpCharMap() {
		if (!has_UseSpCharMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
		}
		else {
			return _UseSpCharMap;
		}
	}

	/**
	 * Sets the value of the useSpCharMap property.
	 * 
	 */
	public void setUseSpCharMap(boolean value) {
		_UseSpCharMap = value;
		has_UseSpCharMap = true;
	}

	/**
	 * Gets the value of the categoryField property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCategoryField() {
		// categoryField fills the first attribute slot. When it is missing, every handler stays in
		// state 0 and cannot reach the later attributes or the children.
		return _CategoryField;
	}

	/**
	 * Sets the value of the categoryField property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setCategoryField(String value) {
		_CategoryField = ((String) value);
	}

	/**
	 * Gets the value of the useEngMap property.
	 * 
	 */
	public boolean isUseEngMap() {
		if (!has_UseEngMap) {
			return DatatypeConverter.parseBoolean(DatatypeConverterImpl.installHook("true"));
		}
		else {
			return _UseEngMap;
		}
	}

	/**
	 * Sets the value of the useEngMap property.
	 * 
	 */
	public void setUseEngMap(boolean value) {
		_UseEngMap = value;
		has_UseEngMap = true;
	}

	/**
	 * Gets the value of the epoch property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEpoch() {
		return _Epoch;
	}

	/**
	 * Sets the value of the epoch property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setEpoch(String value) {
		_Epoch = ((String) value);
	}

	/**
	 * Gets the value of the testset property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTestset() {
		// Testset is optional. It is written only when non-null, and the Unmarshaller moves past
		// state 42 whether or not a testset attribute is present.
		return _Testset;
	}

	/**
	 * Sets the value of the testset property.
	 * 
	 * @param value
	 *                allowed object is {@link String }
	 * 
	 */
	public void setTestset(String value) {
		_Testset = ((String) value);
	}

	/**
	 * Each call returns a new handler bound to this instance, so parsed values go straight into
	 * this object's fields and lists rather than into a new object.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
		return new CategorySettingTypeImpl.Unmarshaller(context);
	}

	/**
	 * Body pass. It writes the indexField entries, then the discardCategory entries, then the
	 * userExtractor, the same order in which the Unmarshaller accepts them. The list lengths are
	 * taken before the loops, so a list still null counts as zero entries.
	 */
	public void serializeBody(XMLSerializer context) throws SAXException {
		int idx_1 = 0;
		int len_1 = (this._IndexField == null) ? 0 : this._IndexField.size();
		// The missing featureSize is only reported to the context, and the method goes on to write
		// the children as long as the context lets it continue.
		if (!has_FeatureSize) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FeatureSize"));
		}
		int idx_2 = 0;
		int len_2 = (this._DiscardCategory == null) ? 0 : this._DiscardCategory.size();
		// An entry that implements Element writes its own tag, so childAsBody alone is enough for
		// it. Any other entry gets an indexField wrapper, and this method drives the entry's
		// namespace, attribute and body passes inside that wrapper, one after another.
		while (idx_1 != len_1) {
			if (this._IndexField.get(idx_1) instanceof Element) {
				context.childAsBody(((JAXBObject) this._IndexField.get(idx_1++)), "IndexField");
			}
			else {
				context.startElement("", "indexField");
				// idx_0 is a scratch copy, so childAsURIs and childAsAttributes both see the
				// current entry while idx_1 stays put. Only the final childAsBody advances idx_1.
				// With two plain entries, the loop writes two indexField wrappers and ends with
				// idx_1 equal to len_1, which is 2.
				int idx_0 = idx_1;
				context.childAsURIs(((JAXBObject) this._IndexField.get(idx_0++)), "IndexField");
				context.endNamespaceDecls();
				idx_0 = idx_1;
				context.childAsAttributes(((JAXBObject) this._IndexField.get(idx_0++)), "IndexField");
				context.endAttributes();
				context.childAsBody(((JAXBObject) this._IndexField.get(idx_1++)), "IndexField");
				context.endElement();
			}
		}
		// The same scheme applies to discardCategory entries, which are written after all
		// indexField entries.
		while (idx_2 != len_2) {
			if (this._DiscardCategory.get(idx_2) instanceof Element) {
				context.childAsBody(((JAXBObject) this._DiscardCategory.get(idx_2++)), "DiscardCategory");
			}
			else {
				context.startElement("", "discardCategory");
				int idx_0 = idx_2;
				context.childAsURIs(((JAXBObject) this._DiscardCategory.get(idx_0++)), "DiscardCategory");
				context.endNamespaceDecls();
				idx_0 = idx_2;
				context.childAsAttributes(((JAXBObject) this._DiscardCategory.get(idx_0++)), "DiscardCategory");
				context.endAttributes();
				context.childAsBody(((JAXBObject) this._DiscardCategory.get(idx_2++)), "DiscardCategory");
				context.endElement();
			}
		}
		// A null userExtractor writes nothing. Otherwise it is written exactly once.
		if (this._UserExtractor != null) {
			if (this._UserExtractor instanceof Element) {
				context.childAsBody(((JAXBObject) this._UserExtractor), "UserExtractor");
			}
			else {
				context.startElement("", "userExtractor");
				context.childAsURIs(((JAXBObject) this._UserExtractor), "UserExtractor");
				context.endNamespaceDecls();
				context.childAsAttributes(((JAXBObject) this._UserExtractor), "UserExtractor");
				context.endAttributes();
				context.childAsBody(((JAXBObject) this._UserExtractor), "UserExtractor");
				context.endElement();
			}
		}
	}

	/**
	 * Attribute pass. It writes delim first and then the other attributes in alphabetical order,
	 * which is also the slot order the Unmarshaller walks. The required attributes are written on
	 * every call, optional strings only when non-null, and booleans only when their has_ flag is
	 * raised.
	 */
	public void serializeAttributes(XMLSerializer context) throws SAXException {
		// The list counters are prepared here but used only by the loops at the end, which forward
		// attribute events to Element entries.
		int idx_1 = 0;
		int len_1 = (this._IndexField == null) ? 0 : this._IndexField.size();
		if (!has_FeatureSize) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FeatureSize"));
		}
		int idx_2 = 0;
		int len_2 = (this._DiscardCategory == null) ? 0 : this._DiscardCategory.size();
		if (_Delim != null) {
			context.startAttribute("", "delim");
			// A conversion failure inside text goes to the runtime's print-conversion handler
			// instead of propagating, and endAttribute still runs, so the attribute is always
			// closed. Every attribute block below follows this pattern.
			try {
				context.text(_Delim, "Delim");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "categoryField");
		try {
			context.text(this._CategoryField, "CategoryField");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "classifier");
		try {
			context.text(this._Classifier, "Classifier");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "description");
		try {
			context.text(this._Description, "Description");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (this._Dropout != null) {
			context.startAttribute("", "dropout");
			try {
				context.text(this._Dropout, "Dropout");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (this._Epoch != null) {
			context.startAttribute("", "epoch");
			try {
				context.text(this._Epoch, "Epoch");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (this._ExternalOption != null) {
			context.startAttribute("", "externalOption");
			try {
				context.text(this._ExternalOption, "ExternalOption");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "extractor");
		try {
			context.text(this._Extractor, "Extractor");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (this._ExtractorOption != null) {
			context.startAttribute("", "extractorOption");
			try {
				context.text(this._ExtractorOption, "ExtractorOption");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "featureSize");
		try {
			// printInt converts whatever _FeatureSize holds. If the context lets the pass continue
			// after the missing-object report, an unset featureSize is written as 0.
			context.text(DatatypeConverter.printInt(this._FeatureSize), "FeatureSize");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "id");
		try {
			// The id text is passed with an empty field name, unlike the other attributes, which
			// pass their property name.
			context.text(this._Id, "");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (this._Layer != null) {
			context.startAttribute("", "layer");
			try {
				context.text(this._Layer, "Layer");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// Boolean attributes are gated on their has_ flag rather than on their value. An unset
		// flag leaves the attribute out, and a reader then falls back to the getter's default.
		if (has_Preprocessing) {
			context.startAttribute("", "preprocessing");
			try {
				context.text(DatatypeConverter.printBoolean(this._Preprocessing), "Preprocessing");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		context.startAttribute("", "regularizer");
		try {
			context.text(this._Regularizer, "Regularizer");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		context.startAttribute("", "svmMultiThread");
		try {
			context.text(this._SvmMultiThread, "SvmMultiThread");
		}
		catch (Exception e) {
			com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
		}
		context.endAttribute();
		if (this._Testset != null) {
			context.startAttribute("", "testset");
			try {
				context.text(this._Testset, "Testset");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseChinaMap) {
			context.startAttribute("", "useChinaMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseChinaMap), "UseChinaMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseEngMap) {
			context.startAttribute("", "useEngMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseEngMap), "UseEngMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseExtractorSymbolMap) {
			context.startAttribute("", "useExtractorSymbolMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseExtractorSymbolMap), "UseExtractorSymbolMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseHanjaMap) {
			context.startAttribute("", "useHanjaMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseHanjaMap), "UseHanjaMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseJapaneseMap) {
			context.startAttribute("", "useJapaneseMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseJapaneseMap), "UseJapaneseMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (has_UseSpCharMap) {
			context.startAttribute("", "useSpCharMap");
			try {
				context.text(DatatypeConverter.printBoolean(this._UseSpCharMap), "UseSpCharMap");
			}
			catch (Exception e) {
				com.sun.tools.xjc.runtime.Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// Only entries that implement Element take part here. Any other entry already had its
		// attributes written inside its wrapper by serializeBody, so it is stepped over with a
		// plain increment.
		while (idx_1 != len_1) {
			if (this._IndexField.get(idx_1) instanceof Element) {
				context.childAsAttributes(((JAXBObject) this._IndexField.get(idx_1++)), "IndexField");
			}
			else {
				idx_1 += 1;
			}
		}
		while (idx_2 != len_2) {
			if (this._DiscardCategory.get(idx_2) instanceof Element) {
				context.childAsAttributes(((JAXBObject) this._DiscardCategory.get(idx_2++)), "DiscardCategory");
			}
			else {
				idx_2 += 1;
			}
		}
		if (this._UserExtractor != null) {
			if (this._UserExtractor instanceof Element) {
				context.childAsAttributes(((JAXBObject) this._UserExtractor), "UserExtractor");
			}
		}
	}

	/**
	 * Namespace pass. This element's own attributes all use the empty namespace, so only Element
	 * children are asked for URIs here. Wrapped children get theirs asked for inside
	 * serializeBody.
	 */
	public void serializeURIs(XMLSerializer context) throws SAXException {
		int idx_1 = 0;
		int len_1 = (this._IndexField == null) ? 0 : this._IndexField.size();
		// The same featureSize check runs in this pass too, so an unset value is reported once in
		// each of the three passes.
		if (!has_FeatureSize) {
			context.reportError(com.sun.xml.bind.serializer.Util.createMissingObjectError(this, "FeatureSize"));
		}
		int idx_2 = 0;
		int len_2 = (this._DiscardCategory == null) ? 0 : this._DiscardCategory.size();
		while (idx_1 != len_1) {
			if (this._IndexField.get(idx_1) instanceof Element) {
				context.childAsURIs(((JAXBObject) this._IndexField.get(idx_1++)), "IndexField");
			}
			else {
				idx_1 += 1;
			}
		}
		while (idx_2 != len_2) {
			if (this._DiscardCategory.get(idx_2) instanceof Element) {
				context.childAsURIs(((JAXBObject) this._DiscardCategory.get(idx_2++)), "DiscardCategory");
			}
			else {
				idx_2 += 1;
			}
		}
		if (this._UserExtractor != null) {
			if (this._UserExtractor instanceof Element) {
				context.childAsURIs(((JAXBObject) this._UserExtractor), "UserExtractor");
			}
		}
	}

	/**
	 * Lets the runtime map this implementation back to its CategorySettingType interface, using
	 * the cached lookup.
	 */
	public Class getPrimaryInterface() {
		return PRIMARY_INTERFACE_CLASS();
	}

	/**
	 * The grammar is deserialized once and cached in the static field, but each call still returns
	 * a new REDocumentDeclaration over that shared grammar.
	 */
	public DocumentDeclaration createRawValidator() {
		if (schemaFragment == null) {
			schemaFragment = SchemaDeserializer.deserialize("");
		}
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Unmarshalling handler, driven by the int state field. Attribute states come in threes: at 3k
	 * the handler looks for the k-th attribute, at 3k+1 it waits for that attribute's text when
	 * the attribute arrives as an event, and at 3k+2 it waits for the attribute's end before
	 * moving to 3k+3. States 0 to 60 cover categoryField to useSpCharMap. States 63, 64 and 67
	 * accept indexField, discardCategory and userExtractor children, and 68 hands control back to
	 * the parent. The pairs 65/66, 69/70 and 71/72 handle children recognised by their name,
	 * indexClass or id attribute.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
	{

		/**
		 * The string argument is passed to the base class unchanged, and state keeps the base
		 * class's starting value.
		 */
		public Unmarshaller(UnmarshallingContext context) {
			super(context, "-------------------------------------------------------------------------");
		}

		/**
		 * Starts a handler at a chosen state, so it can resume partway through the state machine.
		 */
		protected Unmarshaller(UnmarshallingContext context, int state) {
			this(context);
			this.state = state;
		}

		/**
		 * Names the object being filled, so the runtime can attach it to whatever parent spawned
		 * this handler.
		 */
		public Object owner() {
			return CategorySettingTypeImpl.this;
		}

		/**
		 * Start-tag event. Pending attributes are pulled from the context in slot order, and each
		 * one is stored and the state advanced until a child element can be matched. For a tag
		 * that carries only the eight required attributes, the loop goes 0, 3, 6, passes 9 to 15
		 * without a match, takes extractor at 18, and continues this way to 63 before it tests the
		 * tag name.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			int attIdx;
			// Delim is stored raw, with no whitespace processing, each time it is pending, before
			// the state dispatch.
			if (((attIdx = context.getAttribute("", "delim")) >= 0)) {
				_Delim = context.eatAttribute(attIdx);
			}
			while (true) {
				switch (this.state) {
					case 0:
						if (((attIdx = context.getAttribute("", "categoryField")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText12(v);
							}
							this.state = 3;
							continue;
						}
						// A missing required attribute leaves the state unchanged and breaks out
						// of the loop, so the event goes to the base class.
						break;
					case 3:
						if (((attIdx = context.getAttribute("", "classifier")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText2(v);
							}
							this.state = 6;
							continue;
						}
						break;
					case 6:
						if (((attIdx = context.getAttribute("", "description")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText10(v);
							}
							this.state = 9;
							continue;
						}
						break;
					case 9:
						if (((attIdx = context.getAttribute("", "dropout")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText5(v);
							}
							this.state = 12;
							continue;
						}
						// Dropout is optional, so the state moves on to 12 whether or not it was
						// present. Every optional slot below does the same.
						this.state = 12;
						continue;
					case 12:
						if (((attIdx = context.getAttribute("", "epoch")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText14(v);
							}
							this.state = 15;
							continue;
						}
						this.state = 15;
						continue;
					case 15:
						if (((attIdx = context.getAttribute("", "externalOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText6(v);
							}
							this.state = 18;
							continue;
						}
						this.state = 18;
						continue;
					case 18:
						if (((attIdx = context.getAttribute("", "extractor")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText3(v);
							}
							this.state = 21;
							continue;
						}
						break;
					case 21:
						if (((attIdx = context.getAttribute("", "extractorOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText11(v);
							}
							this.state = 24;
							continue;
						}
						this.state = 24;
						continue;
					case 24:
						if (((attIdx = context.getAttribute("", "featureSize")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText20(v);
							}
							this.state = 27;
							continue;
						}
						break;
					case 27:
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText9(v);
							}
							this.state = 30;
							continue;
						}
						break;
					case 30:
						if (((attIdx = context.getAttribute("", "layer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText15(v);
							}
							this.state = 33;
							continue;
						}
						this.state = 33;
						continue;
					case 33:
						if (((attIdx = context.getAttribute("", "preprocessing")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText17(v);
							}
							this.state = 36;
							continue;
						}
						this.state = 36;
						continue;
					case 36:
						if (((attIdx = context.getAttribute("", "regularizer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText19(v);
							}
							this.state = 39;
							continue;
						}
						break;
					case 39:
						if (((attIdx = context.getAttribute("", "svmMultiThread")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText21(v);
							}
							this.state = 42;
							continue;
						}
						break;
					case 42:
						if (((attIdx = context.getAttribute("", "testset")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText7(v);
							}
							this.state = 45;
							continue;
						}
						this.state = 45;
						continue;
					case 45:
						if (((attIdx = context.getAttribute("", "useChinaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText13(v);
							}
							this.state = 48;
							continue;
						}
						this.state = 48;
						continue;
					case 48:
						if (((attIdx = context.getAttribute("", "useEngMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText16(v);
							}
							this.state = 51;
							continue;
						}
						this.state = 51;
						continue;
					case 51:
						if (((attIdx = context.getAttribute("", "useExtractorSymbolMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText8(v);
							}
							this.state = 54;
							continue;
						}
						this.state = 54;
						continue;
					case 54:
						if (((attIdx = context.getAttribute("", "useHanjaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText1(v);
							}
							this.state = 57;
							continue;
						}
						this.state = 57;
						continue;
					case 57:
						if (((attIdx = context.getAttribute("", "useJapaneseMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText4(v);
							}
							this.state = 60;
							continue;
						}
						this.state = 60;
						continue;
					case 60:
						if (((attIdx = context.getAttribute("", "useSpCharMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText18(v);
							}
							this.state = 63;
							continue;
						}
						this.state = 63;
						continue;
					case 63:
						// Names are compared with ==, which matches only when the parser supplies
						// interned strings. The new IndexFieldImpl handler takes over the events
						// for this element and hands back to this handler in state 64.
						if ((("indexField" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getIndexField();
								Class c = indexFieldImplClass;
								if (c == null) {
									try {
										c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									indexFieldImplClass = c;
								}
								___vv.add(((IndexFieldImpl) spawnChildFromEnterElement(
										c, 64, ___uri, ___local, ___qname, __atts)));
							}
							// Returns without calling the base class, because the child handler
							// now owns the rest of this element.
							return;
						}
						if ((("indexField" == ___local) && ("" == ___uri))) {
							context.pushAttributes(__atts, false);
							this.state = 71;
							return;
						}
						// No indexField here, so the state moves to 64, where indexField,
						// discardCategory or userExtractor may still begin.
						this.state = 64;
						continue;
					case 64:
						if ((("indexField" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getIndexField();
								Class c = indexFieldImplClass;
								if (c == null) {
									try {
										c = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									indexFieldImplClass = c;
								}
								___vv.add(((IndexFieldImpl) spawnChildFromEnterElement(
										c, 64, ___uri, ___local, ___qname, __atts)));
							}
							return;
						}
						if ((("indexField" == ___local) && ("" == ___uri))) {
							context.pushAttributes(__atts, false);
							this.state = 71;
							return;
						}
						// A discardCategory child returns to state 67, so no indexField is
						// accepted once the first discardCategory has appeared.
						if ((("discardCategory" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getDiscardCategory();
								Class c = discardCategoryImplClass;
								if (c == null) {
									try {
										c = Class
												.forName("com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									discardCategoryImplClass = c;
								}
								___vv.add(((DiscardCategoryImpl) spawnChildFromEnterElement(
										c, 67, ___uri, ___local, ___qname, __atts)));
							}
							return;
						}
						if ((("discardCategory" == ___local) && ("" == ___uri))) {
							context.pushAttributes(__atts, false);
							this.state = 65;
							return;
						}
						// Neither list child matched, so only a userExtractor or the hand-back to
						// the parent can come next.
						this.state = 67;
						continue;
					case 67:
						if ((("discardCategory" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getDiscardCategory();
								Class c = discardCategoryImplClass;
								if (c == null) {
									try {
										c = Class
												.forName("com.seldatix.ir.common.setting.collection.impl.DiscardCategoryImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									discardCategoryImplClass = c;
								}
								___vv.add(((DiscardCategoryImpl) spawnChildFromEnterElement(
										c, 67, ___uri, ___local, ___qname, __atts)));
							}
							return;
						}
						if ((("discardCategory" == ___local) && ("" == ___uri))) {
							context.pushAttributes(__atts, false);
							this.state = 65;
							return;
						}
						// The userExtractor child returns to state 68, so only one is read before
						// control goes back to the parent. The field is assigned, not appended to.
						if ((("userExtractor" == ___local) && ("" == ___uri))) {
							{
								Class c = userExtractorImplClass;
								if (c == null) {
									try {
										c = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									userExtractorImplClass = c;
								}
								CategorySettingTypeImpl.this._UserExtractor = ((UserExtractorImpl) spawnChildFromEnterElement(c, 68, ___uri, ___local, ___qname, __atts));
							}
							return;
						}
						if ((("userExtractor" == ___local) && ("" == ___uri))) {
							context.pushAttributes(__atts, false);
							this.state = 69;
							return;
						}
						this.state = 68;
						continue;
					case 68:
						// Any element that reaches state 68 belongs to the parent, so the event is
						// handed back there and this object's content is complete.
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
					case 69:
						// Consuming indexClass feeds it to this handler's enterAttribute, whose
						// state 69 branch spawns a UserExtractorTypeImpl. The original start event
						// is then forwarded to whichever handler is current.
						if (((attIdx = context.getAttribute("", "indexClass")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 71:
						// Same forwarding for an indexField recognised by its id attribute, which
						// enterAttribute handles in its state 71 branch.
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
					case 65:
						// Same forwarding for a discardCategory recognised by its name attribute,
						// which enterAttribute handles in its state 65 branch.
						if (((attIdx = context.getAttribute("", "name")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
							return;
						}
						break;
				}
				break;
			}
			// Reached only through a break, that is, when the current state cannot accept this
			// start tag.
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		/**
		 * Boolean attribute text is whitespace-collapsed before parsing, so " true " reads as
		 * true. The has_ flag is raised only after parseBoolean returns. If parsing throws, the
		 * flag keeps its previous value and the exception goes to handleParseConversionException.
		 * The other boolean eatText methods work the same way.
		 */
		private void eatText1(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseHanjaMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseHanjaMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * String attributes are stored exactly as received, with no whitespace processing, so
		 * leading and trailing spaces reach getClassifier unchanged. The other string eatText
		 * methods do the same.
		 */
		private void eatText2(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Classifier = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText3(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Extractor = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText4(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseJapaneseMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseJapaneseMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText5(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Dropout = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText6(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._ExternalOption = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText7(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Testset = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText8(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseExtractorSymbolMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseExtractorSymbolMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Stores the id attribute of this element. The id attribute that spawns an
		 * IndexFieldTypeImpl in state 71 is handled separately by enterAttribute.
		 */
		private void eatText9(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Id = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText10(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Description = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText11(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._ExtractorOption = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * Called from the state 0 branches of the handlers, and from handleText in state 1 when
		 * categoryField arrives as an attribute event.
		 */
		private void eatText12(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._CategoryField = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText13(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseChinaMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseChinaMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText14(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Epoch = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText15(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Layer = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText16(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseEngMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseEngMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText17(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Preprocessing = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_Preprocessing = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText18(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._UseSpCharMap = DatatypeConverter
						.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_UseSpCharMap = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText19(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._Regularizer = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * featureSize is collapsed and then parsed as an int, so "  42 " gives 42. Non-numeric or
		 * out-of-range text makes parseInt throw before either assignment, leaving _FeatureSize
		 * and has_FeatureSize as they were, so the serializers still report featureSize as
		 * missing.
		 */
		private void eatText20(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._FeatureSize = DatatypeConverter
						.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
				CategorySettingTypeImpl.this.has_FeatureSize = true;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		private void eatText21(String value) throws SAXException {
			try {
				CategorySettingTypeImpl.this._SvmMultiThread = value;
			}
			catch (Exception e) {
				handleParseConversionException(e);
			}
		}

		/**
		 * End-tag event. It first drains pending attributes with the same slot walk as
		 * enterElement. For an element with attributes but no children, the loop runs from the
		 * current state through 63, 64 and 67 to 68, then hands the end tag back to the parent.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			if (((attIdx = context.getAttribute("", "delim")) >= 0)) {
				_Delim = context.eatAttribute(attIdx);
			}
			while (true) {
				switch (this.state) {
					case 0:
						if (((attIdx = context.getAttribute("", "categoryField")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText12(v);
							}
							this.state = 3;
							continue;
						}
						break;
					case 3:
						if (((attIdx = context.getAttribute("", "classifier")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText2(v);
							}
							this.state = 6;
							continue;
						}
						break;
					case 6:
						if (((attIdx = context.getAttribute("", "description")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText10(v);
							}
							this.state = 9;
							continue;
						}
						break;
					case 9:
						if (((attIdx = context.getAttribute("", "dropout")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText5(v);
							}
							this.state = 12;
							continue;
						}
						this.state = 12;
						continue;
					case 12:
						if (((attIdx = context.getAttribute("", "epoch")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText14(v);
							}
							this.state = 15;
							continue;
						}
						this.state = 15;
						continue;
					case 15:
						if (((attIdx = context.getAttribute("", "externalOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText6(v);
							}
							this.state = 18;
							continue;
						}
						this.state = 18;
						continue;
					case 18:
						if (((attIdx = context.getAttribute("", "extractor")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText3(v);
							}
							this.state = 21;
							continue;
						}
						break;
					case 21:
						if (((attIdx = context.getAttribute("", "extractorOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText11(v);
							}
							this.state = 24;
							continue;
						}
						this.state = 24;
						continue;
					case 24:
						if (((attIdx = context.getAttribute("", "featureSize")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText20(v);
							}
							this.state = 27;
							continue;
						}
						break;
					case 27:
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText9(v);
							}
							this.state = 30;
							continue;
						}
						break;
					case 30:
						if (((attIdx = context.getAttribute("", "layer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText15(v);
							}
							this.state = 33;
							continue;
						}
						this.state = 33;
						continue;
					case 33:
						if (((attIdx = context.getAttribute("", "preprocessing")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText17(v);
							}
							this.state = 36;
							continue;
						}
						this.state = 36;
						continue;
					case 36:
						if (((attIdx = context.getAttribute("", "regularizer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText19(v);
							}
							this.state = 39;
							continue;
						}
						break;
					case 39:
						if (((attIdx = context.getAttribute("", "svmMultiThread")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText21(v);
							}
							this.state = 42;
							continue;
						}
						break;
					case 42:
						if (((attIdx = context.getAttribute("", "testset")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText7(v);
							}
							this.state = 45;
							continue;
						}
						this.state = 45;
						continue;
					case 45:
						if (((attIdx = context.getAttribute("", "useChinaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText13(v);
							}
							this.state = 48;
							continue;
						}
						this.state = 48;
						continue;
					case 48:
						if (((attIdx = context.getAttribute("", "useEngMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText16(v);
							}
							this.state = 51;
							continue;
						}
						this.state = 51;
						continue;
					case 51:
						if (((attIdx = context.getAttribute("", "useExtractorSymbolMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText8(v);
							}
							this.state = 54;
							continue;
						}
						this.state = 54;
						continue;
					case 54:
						if (((attIdx = context.getAttribute("", "useHanjaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText1(v);
							}
							this.state = 57;
							continue;
						}
						this.state = 57;
						continue;
					case 57:
						if (((attIdx = context.getAttribute("", "useJapaneseMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText4(v);
							}
							this.state = 60;
							continue;
						}
						this.state = 60;
						continue;
					case 60:
						if (((attIdx = context.getAttribute("", "useSpCharMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText18(v);
							}
							this.state = 63;
							continue;
						}
						this.state = 63;
						continue;
					// No new child can start at an end tag, so in leaveElement the child states
					// step straight through to 68 without testing anything.
					case 63:
						this.state = 64;
						continue;
					case 64:
						this.state = 67;
						continue;
					case 67:
						this.state = 68;
						continue;
					case 68:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
					case 69:
						if (((attIdx = context.getAttribute("", "indexClass")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					case 65:
						if (((attIdx = context.getAttribute("", "name")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
					// States 66, 70 and 72 are reached when a child spawned from an attribute has
					// finished. On the matching end tag, the attributes pushed at its start are
					// popped and the list or field state resumes at 67, 68 or 64 respectively.
					case 66:
						if ((("discardCategory" == ___local) && ("" == ___uri))) {
							context.popAttributes();
							this.state = 67;
							return;
						}
						break;
					case 70:
						if ((("userExtractor" == ___local) && ("" == ___uri))) {
							context.popAttributes();
							this.state = 68;
							return;
						}
						break;
					case 72:
						if ((("indexField" == ___local) && ("" == ___uri))) {
							context.popAttributes();
							// Going back to 64 lets more indexField entries, or the first
							// discardCategory, follow.
							this.state = 64;
							return;
						}
						break;
					case 71:
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
							return;
						}
						break;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		/**
		 * Attribute-start event, used when an attribute arrives as its own event instead of being
		 * pulled from the pending set. A matching name moves the state from 3k to 3k+1, so the
		 * next text is taken as that attribute's value. An optional attribute that does not match
		 * skips to the next slot, while a required one breaks to the base class.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			if (((attIdx = context.getAttribute("", "delim")) >= 0)) {
				_Delim = context.eatAttribute(attIdx);
			}
			while (true) {
				switch (this.state) {
					case 0:
						if ((("categoryField" == ___local) && ("" == ___uri))) {
							this.state = 1;
							return;
						}
						// Here, unlike in enterElement, a missing categoryField breaks straight
						// away, because the event itself names the attribute.
						break;
					case 3:
						if ((("classifier" == ___local) && ("" == ___uri))) {
							this.state = 4;
							return;
						}
						break;
					case 6:
						if ((("description" == ___local) && ("" == ___uri))) {
							this.state = 7;
							return;
						}
						break;
					case 9:
						if ((("dropout" == ___local) && ("" == ___uri))) {
							this.state = 10;
							return;
						}
						state = 12;
						continue;
					case 12:
						if ((("epoch" == ___local) && ("" == ___uri))) {
							this.state = 13;
							return;
						}
						state = 15;
						continue;
					case 15:
						if ((("externalOption" == ___local) && ("" == ___uri))) {
							this.state = 16;
							return;
						}
						state = 18;
						continue;
					case 18:
						if ((("extractor" == ___local) && ("" == ___uri))) {
							this.state = 19;
							return;
						}
						break;
					case 21:
						if ((("extractorOption" == ___local) && ("" == ___uri))) {
							this.state = 22;
							return;
						}
						state = 24;
						continue;
					case 24:
						if ((("featureSize" == ___local) && ("" == ___uri))) {
							this.state = 25;
							return;
						}
						break;
					case 27:
						if ((("id" == ___local) && ("" == ___uri))) {
							this.state = 28;
							return;
						}
						break;
					case 30:
						if ((("layer" == ___local) && ("" == ___uri))) {
							this.state = 31;
							return;
						}
						state = 33;
						continue;
					case 33:
						if ((("preprocessing" == ___local) && ("" == ___uri))) {
							this.state = 34;
							return;
						}
						state = 36;
						continue;
					case 36:
						if ((("regularizer" == ___local) && ("" == ___uri))) {
							this.state = 37;
							return;
						}
						break;
					case 39:
						if ((("svmMultiThread" == ___local) && ("" == ___uri))) {
							this.state = 40;
							return;
						}
						break;
					case 42:
						if ((("testset" == ___local) && ("" == ___uri))) {
							this.state = 43;
							return;
						}
						state = 45;
						continue;
					case 45:
						if ((("useChinaMap" == ___local) && ("" == ___uri))) {
							this.state = 46;
							return;
						}
						state = 48;
						continue;
					case 48:
						if ((("useEngMap" == ___local) && ("" == ___uri))) {
							this.state = 49;
							return;
						}
						state = 51;
						continue;
					case 51:
						if ((("useExtractorSymbolMap" == ___local) && ("" == ___uri))) {
							this.state = 52;
							return;
						}
						state = 54;
						continue;
					case 54:
						if ((("useHanjaMap" == ___local) && ("" == ___uri))) {
							this.state = 55;
							return;
						}
						state = 57;
						continue;
					case 57:
						if ((("useJapaneseMap" == ___local) && ("" == ___uri))) {
							this.state = 58;
							return;
						}
						state = 60;
						continue;
					case 60:
						if ((("useSpCharMap" == ___local) && ("" == ___uri))) {
							this.state = 61;
							return;
						}
						state = 63;
						continue;
					// Past the attribute slots, no attribute belongs to this element, so the state
					// runs on to 68 and the event goes to the parent.
					case 63:
						state = 64;
						continue;
					case 64:
						state = 67;
						continue;
					case 67:
						state = 68;
						continue;
					case 68:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
					// Spawns the inline user extractor from its indexClass attribute. The new
					// handler returns to state 70, where leaveElement waits for the closing
					// userExtractor tag.
					case 69:
						if ((("indexClass" == ___local) && ("" == ___uri))) {
							{
								Class c = userExtractorTypeImplClass;
								if (c == null) {
									try {
										c = Class.forName("com.seldatix.ir.common.setting.collection.impl.UserExtractorTypeImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									userExtractorTypeImplClass = c;
								}
								CategorySettingTypeImpl.this._UserExtractor = ((UserExtractorTypeImpl) spawnChildFromEnterAttribute(c, 70, ___uri, ___local, ___qname));
							}
							return;
						}
						break;
					// An id attribute at this point creates an IndexFieldTypeImpl entry, appended
					// to the same list that holds IndexFieldImpl entries. Its handler returns to
					// state 72.
					case 71:
						if ((("id" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getIndexField();
								Class c = indexFieldTypeImplClass;
								if (c == null) {
									try {
										c = Class
												.forName("com.seldatix.ir.common.setting.collection.impl.IndexFieldTypeImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									indexFieldTypeImplClass = c;
								}
								___vv.add(((IndexFieldTypeImpl) spawnChildFromEnterAttribute(c, 72, ___uri, ___local, ___qname)));
							}
							return;
						}
						break;
					// A name attribute here likewise creates a DiscardCategoryTypeImpl entry,
					// whose handler returns to state 66.
					case 65:
						if ((("name" == ___local) && ("" == ___uri))) {
							{
								ListImpl ___vv = CategorySettingTypeImpl.this._getDiscardCategory();
								Class c = discardCategoryTypeImplClass;
								if (c == null) {
									try {
										c = Class
												.forName("com.seldatix.ir.common.setting.collection.impl.DiscardCategoryTypeImpl");
									}
									catch (ClassNotFoundException e) {
										throw new NoClassDefFoundError(e.getMessage());
									}

									discardCategoryTypeImplClass = c;
								}
								___vv.add(((DiscardCategoryTypeImpl) spawnChildFromEnterAttribute(c, 66, ___uri, ___local, ___qname)));
							}
							return;
						}
						break;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Attribute-end event. After draining pending attributes as the other handlers do, a state
		 * of the form 3k+2 closes the attribute whose text was just taken and moves to the next
		 * slot. For example, state 26 moves to 27, ready for id, when featureSize ends.
		 */
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
			int attIdx;
			if (((attIdx = context.getAttribute("", "delim")) >= 0)) {
				_Delim = context.eatAttribute(attIdx);
			}
			while (true) {
				switch (this.state) {
					case 0:
						if (((attIdx = context.getAttribute("", "categoryField")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText12(v);
							}
							this.state = 3;
							continue;
						}
						break;
					case 3:
						if (((attIdx = context.getAttribute("", "classifier")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText2(v);
							}
							this.state = 6;
							continue;
						}
						break;
					case 6:
						if (((attIdx = context.getAttribute("", "description")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText10(v);
							}
							this.state = 9;
							continue;
						}
						break;
					case 9:
						if (((attIdx = context.getAttribute("", "dropout")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText5(v);
							}
							this.state = 12;
							continue;
						}
						this.state = 12;
						continue;
					case 12:
						if (((attIdx = context.getAttribute("", "epoch")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText14(v);
							}
							this.state = 15;
							continue;
						}
						this.state = 15;
						continue;
					case 15:
						if (((attIdx = context.getAttribute("", "externalOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText6(v);
							}
							this.state = 18;
							continue;
						}
						this.state = 18;
						continue;
					case 18:
						if (((attIdx = context.getAttribute("", "extractor")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText3(v);
							}
							this.state = 21;
							continue;
						}
						break;
					case 21:
						if (((attIdx = context.getAttribute("", "extractorOption")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText11(v);
							}
							this.state = 24;
							continue;
						}
						this.state = 24;
						continue;
					case 24:
						if (((attIdx = context.getAttribute("", "featureSize")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText20(v);
							}
							this.state = 27;
							continue;
						}
						break;
					case 27:
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText9(v);
							}
							this.state = 30;
							continue;
						}
						break;
					case 30:
						if (((attIdx = context.getAttribute("", "layer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText15(v);
							}
							this.state = 33;
							continue;
						}
						this.state = 33;
						continue;
					case 33:
						if (((attIdx = context.getAttribute("", "preprocessing")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText17(v);
							}
							this.state = 36;
							continue;
						}
						this.state = 36;
						continue;
					case 36:
						if (((attIdx = context.getAttribute("", "regularizer")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText19(v);
							}
							this.state = 39;
							continue;
						}
						break;
					case 39:
						if (((attIdx = context.getAttribute("", "svmMultiThread")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText21(v);
							}
							this.state = 42;
							continue;
						}
						break;
					case 42:
						if (((attIdx = context.getAttribute("", "testset")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText7(v);
							}
							this.state = 45;
							continue;
						}
						this.state = 45;
						continue;
					case 45:
						if (((attIdx = context.getAttribute("", "useChinaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText13(v);
							}
							this.state = 48;
							continue;
						}
						this.state = 48;
						continue;
					case 48:
						if (((attIdx = context.getAttribute("", "useEngMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText16(v);
							}
							this.state = 51;
							continue;
						}
						this.state = 51;
						continue;
					case 51:
						if (((attIdx = context.getAttribute("", "useExtractorSymbolMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText8(v);
							}
							this.state = 54;
							continue;
						}
						this.state = 54;
						continue;
					case 54:
						if (((attIdx = context.getAttribute("", "useHanjaMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText1(v);
							}
							this.state = 57;
							continue;
						}
						this.state = 57;
						continue;
					case 57:
						if (((attIdx = context.getAttribute("", "useJapaneseMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText4(v);
							}
							this.state = 60;
							continue;
						}
						this.state = 60;
						continue;
					case 60:
						if (((attIdx = context.getAttribute("", "useSpCharMap")) >= 0)) {
							{
								String v = context.eatAttribute(attIdx);
								eatText18(v);
							}
							this.state = 63;
							continue;
						}
						this.state = 63;
						continue;
					case 63:
						this.state = 64;
						continue;
					case 64:
						this.state = 67;
						continue;
					case 67:
						this.state = 68;
						continue;
					case 68:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
					case 69:
						if (((attIdx = context.getAttribute("", "indexClass")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					// States 2 through 62 in steps of three are reached only after handleText has
					// stored an attribute value delivered as an event.
					case 2:
						if ((("categoryField" == ___local) && ("" == ___uri))) {
							this.state = 3;
							return;
						}
						break;
					case 5:
						if ((("classifier" == ___local) && ("" == ___uri))) {
							this.state = 6;
							return;
						}
						break;
					case 8:
						if ((("description" == ___local) && ("" == ___uri))) {
							this.state = 9;
							return;
						}
						break;
					case 11:
						if ((("dropout" == ___local) && ("" == ___uri))) {
							this.state = 12;
							return;
						}
						break;
					case 14:
						if ((("epoch" == ___local) && ("" == ___uri))) {
							this.state = 15;
							return;
						}
						break;
					case 17:
						if ((("externalOption" == ___local) && ("" == ___uri))) {
							this.state = 18;
							return;
						}
						break;
					case 20:
						if ((("extractor" == ___local) && ("" == ___uri))) {
							this.state = 21;
							return;
						}
						break;
					case 23:
						if ((("extractorOption" == ___local) && ("" == ___uri))) {
							this.state = 24;
							return;
						}
						break;
					case 26:
						if ((("featureSize" == ___local) && ("" == ___uri))) {
							this.state = 27;
							return;
						}
						break;
					case 29:
						if ((("id" == ___local) && ("" == ___uri))) {
							this.state = 30;
							return;
						}
						break;
					case 32:
						if ((("layer" == ___local) && ("" == ___uri))) {
							this.state = 33;
							return;
						}
						break;
					case 35:
						if ((("preprocessing" == ___local) && ("" == ___uri))) {
							this.state = 36;
							return;
						}
						break;
					case 38:
						if ((("regularizer" == ___local) && ("" == ___uri))) {
							this.state = 39;
							return;
						}
						break;
					case 41:
						if ((("svmMultiThread" == ___local) && ("" == ___uri))) {
							this.state = 42;
							return;
						}
						break;
					case 44:
						if ((("testset" == ___local) && ("" == ___uri))) {
							this.state = 45;
							return;
						}
						break;
					case 47:
						if ((("useChinaMap" == ___local) && ("" == ___uri))) {
							this.state = 48;
							return;
						}
						break;
					case 50:
						if ((("useEngMap" == ___local) && ("" == ___uri))) {
							this.state = 51;
							return;
						}
						break;
					case 53:
						if ((("useExtractorSymbolMap" == ___local) && ("" == ___uri))) {
							this.state = 54;
							return;
						}
						break;
					case 56:
						if ((("useHanjaMap" == ___local) && ("" == ___uri))) {
							this.state = 57;
							return;
						}
						break;
					case 59:
						if ((("useJapaneseMap" == ___local) && ("" == ___uri))) {
							this.state = 60;
							return;
						}
						break;
					case 62:
						if ((("useSpCharMap" == ___local) && ("" == ___uri))) {
							this.state = 63;
							return;
						}
						break;
					case 71:
						if (((attIdx = context.getAttribute("", "id")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
					case 65:
						if (((attIdx = context.getAttribute("", "name")) >= 0)) {
							context.consumeAttribute(attIdx);
							context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
							return;
						}
						break;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * Text event. Inside the do/while, break only leaves the switch, so the loop runs again
		 * with the new state, and return is the only way out. States of the form 3k+1 pass the
		 * text to the matching eatText method and move to 3k+2. Where a required attribute is
		 * still missing, and in the default case, the text is dropped by returning, without
		 * reaching the base class.
		 */
		public void handleText(String value) throws SAXException {
			try {
				int attIdx;
				if (((attIdx = context.getAttribute("", "delim")) >= 0)) {
					_Delim = context.eatAttribute(attIdx);
				}
				do {
					switch (this.state) {
						case 0:
							if (((attIdx = context.getAttribute("", "categoryField")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText12(v);
								}
								this.state = 3;
								// The text event itself stays unconsumed here; the loop continues
								// so that later slots can drain their pending attributes as well.
								break;
							}
							else {
								return;
							}
						// The text here is the categoryField value delivered between
						// enterAttribute and leaveAttribute. Returning leaves state 2 waiting for
						// the end of that attribute.
						case 1:
							eatText12(value);
							this.state = 2;
							return;
						case 3:
							if (((attIdx = context.getAttribute("", "classifier")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText2(v);
								}
								this.state = 6;
								break;
							}
							else {
								return;
							}
						case 4:
							eatText2(value);
							this.state = 5;
							return;
						case 6:
							if (((attIdx = context.getAttribute("", "description")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText10(v);
								}
								this.state = 9;
								break;
							}
							else {
								return;
							}
						case 7:
							eatText10(value);
							this.state = 8;
							return;
						case 9:
							if (((attIdx = context.getAttribute("", "dropout")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText5(v);
								}
								this.state = 12;
								break;
							}
							else {
								// When dropout is not pending, the loop still moves on, so an
								// optional slot never stops the walk toward the text's real owner.
								this.state = 12;
								break;
							}
						case 10:
							eatText5(value);
							this.state = 11;
							return;
						case 12:
							if (((attIdx = context.getAttribute("", "epoch")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText14(v);
								}
								this.state = 15;
								break;
							}
							else {
								this.state = 15;
								break;
							}
						case 13:
							eatText14(value);
							this.state = 14;
							return;
						case 15:
							if (((attIdx = context.getAttribute("", "externalOption")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText6(v);
								}
								this.state = 18;
								break;
							}
							else {
								this.state = 18;
								break;
							}
						case 16:
							eatText6(value);
							this.state = 17;
							return;
						case 18:
							if (((attIdx = context.getAttribute("", "extractor")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText3(v);
								}
								this.state = 21;
								break;
							}
							else {
								return;
							}
						case 19:
							eatText3(value);
							this.state = 20;
							return;
						case 21:
							if (((attIdx = context.getAttribute("", "extractorOption")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText11(v);
								}
								this.state = 24;
								break;
							}
							else {
								this.state = 24;
								break;
							}
						case 22:
							eatText11(value);
							this.state = 23;
							return;
						case 24:
							if (((attIdx = context.getAttribute("", "featureSize")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText20(v);
								}
								this.state = 27;
								break;
							}
							else {
								return;
							}
						case 25:
							eatText20(value);
							this.state = 26;
							return;
						case 27:
							if (((attIdx = context.getAttribute("", "id")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText9(v);
								}
								this.state = 30;
								break;
							}
							else {
								return;
							}
						case 28:
							eatText9(value);
							this.state = 29;
							return;
						case 30:
							if (((attIdx = context.getAttribute("", "layer")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText15(v);
								}
								this.state = 33;
								break;
							}
							else {
								this.state = 33;
								break;
							}
						case 31:
							eatText15(value);
							this.state = 32;
							return;
						case 33:
							if (((attIdx = context.getAttribute("", "preprocessing")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText17(v);
								}
								this.state = 36;
								break;
							}
							else {
								this.state = 36;
								break;
							}
						case 34:
							eatText17(value);
							this.state = 35;
							return;
						case 36:
							if (((attIdx = context.getAttribute("", "regularizer")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText19(v);
								}
								this.state = 39;
								break;
							}
							else {
								return;
							}
						case 37:
							eatText19(value);
							this.state = 38;
							return;
						case 39:
							if (((attIdx = context.getAttribute("", "svmMultiThread")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText21(v);
								}
								this.state = 42;
								break;
							}
							else {
								return;
							}
						case 40:
							eatText21(value);
							this.state = 41;
							return;
						case 42:
							if (((attIdx = context.getAttribute("", "testset")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText7(v);
								}
								this.state = 45;
								break;
							}
							else {
								this.state = 45;
								break;
							}
						case 43:
							eatText7(value);
							this.state = 44;
							return;
						case 45:
							if (((attIdx = context.getAttribute("", "useChinaMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText13(v);
								}
								this.state = 48;
								break;
							}
							else {
								this.state = 48;
								break;
							}
						case 46:
							eatText13(value);
							this.state = 47;
							return;
						case 48:
							if (((attIdx = context.getAttribute("", "useEngMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText16(v);
								}
								this.state = 51;
								break;
							}
							else {
								this.state = 51;
								break;
							}
						case 49:
							eatText16(value);
							this.state = 50;
							return;
						case 51:
							if (((attIdx = context.getAttribute("", "useExtractorSymbolMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText8(v);
								}
								this.state = 54;
								break;
							}
							else {
								this.state = 54;
								break;
							}
						case 52:
							eatText8(value);
							this.state = 53;
							return;
						case 54:
							if (((attIdx = context.getAttribute("", "useHanjaMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText1(v);
								}
								this.state = 57;
								break;
							}
							else {
								this.state = 57;
								break;
							}
						case 55:
							eatText1(value);
							this.state = 56;
							return;
						case 57:
							if (((attIdx = context.getAttribute("", "useJapaneseMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText4(v);
								}
								this.state = 60;
								break;
							}
							else {
								this.state = 60;
								break;
							}
						case 58:
							eatText4(value);
							this.state = 59;
							return;
						case 60:
							if (((attIdx = context.getAttribute("", "useSpCharMap")) >= 0)) {
								{
									String v = context.eatAttribute(attIdx);
									eatText18(v);
								}
								this.state = 63;
								break;
							}
							else {
								this.state = 63;
								break;
							}
						case 61:
							eatText18(value);
							this.state = 62;
							return;
						case 63:
							// Past the attributes, the text falls through the child states toward
							// 68, where it is given to the parent.
							this.state = 64;
							break;
						case 64:
							this.state = 67;
							break;
						// Forwards the text to the handler spawned from the name attribute once
						// consumeAttribute has run. With no name pending, the text is dropped.
						case 65:
							if (((attIdx = context.getAttribute("", "name")) >= 0)) {
								{
									context.consumeAttribute(attIdx);
									context.getCurrentHandler().text(value);
									return;
								}
							}
							else {
								return;
							}
						case 67:
							this.state = 68;
							break;
						// Text that arrives after all children belongs to the parent.
						case 68:
							revertToParentFromText(value);
							return;
						case 69:
							// Forwards the text to the user extractor spawned from indexClass, in
							// the same way as state 65.
							if (((attIdx = context.getAttribute("", "indexClass")) >= 0)) {
								context.consumeAttribute(attIdx);
								context.getCurrentHandler().text(value);
								return;
							}
							else {
								return;
							}
						case 71:
							// Forwards the text to the IndexFieldTypeImpl spawned from id, in the
							// same way as state 65.
							if (((attIdx = context.getAttribute("", "id")) >= 0)) {
								context.consumeAttribute(attIdx);
								context.getCurrentHandler().text(value);
								return;
							}
							else {
								return;
							}
						default:
							return;
					}
				}
				while (true);
			}
			catch (RuntimeException e) {
				// Runtime exceptions raised while handling the text go to the runtime's
				// unexpected-text handling together with the offending value. This includes
				// exceptions from the child handlers and parent hand-back called above.
				handleUnexpectedTextException(value, e);
			}
		}

	}

	/**
	 * Class caches filled by the lazy Class.forName lookups and shared by all instances and
	 * handlers. None of them has an initializer, so nothing resets the value the static block
	 * stores in jaxbVersionClass during class initialization.
	 */
	static Class jaxbVersionClass;
	static Class indexFieldImplClass;
	static Class discardCategoryImplClass;
	static Class userExtractorImplClass;
	/**
	 * The three caches ending in TypeImplClass serve the attribute-triggered spawns in
	 * enterAttribute. The three ending in ImplClass that precede them serve the element-triggered
	 * spawns in enterElement.
	 */
	static Class discardCategoryTypeImplClass;
	static Class userExtractorTypeImplClass;
	static Class indexFieldTypeImplClass;
	static Class categorySettingTypeClass;

}
