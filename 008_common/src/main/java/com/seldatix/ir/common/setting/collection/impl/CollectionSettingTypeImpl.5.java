package com.seldatix.ir.common.setting.collection.impl;

import com.seldatix.ir.common.setting.collection.CacheSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.PipeIndexSettingType;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.common.setting.collection.SchemaMappingSettingType;
import com.seldatix.ir.common.setting.collection.UnionSettingType;
import com.seldatix.ir.common.setting.collection.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.seldatix.ir.common.setting.collection.impl.runtime.UnmarshallableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.ValidatableObject;
import com.seldatix.ir.common.setting.collection.impl.runtime.XMLSerializable;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parsed form of one collection setting. Single children are kept in the protected fields below,
 * and repeating children go into lists reached through the _get...Setting() accessors.
 */
public class CollectionSettingTypeImpl implements CollectionSettingType, JAXBObject, UnmarshallableObject, XMLSerializable,
		ValidatableObject {

	/**
	 * Single-valued child fields start out null. The unmarshaller below only ever assigns them, so
	 * an optional element that is absent leaves its field null.
	 */
	protected RepositorySettingType _RepositorySetting;
	protected CacheSettingType _CacheSetting;
	protected MirrorSettingType _MirrorSetting;
	/**
	 * This can hold a UnionSettingImpl from a unionSetting element or a UnionSettingTypeImpl from
	 * state 76, so readers should rely only on UnionSettingType.
	 */
	protected UnionSettingType _UnionSetting;
	/**
	 * This can hold a KeywordFreqSettingImpl from state 74 or a KeywordFreqSettingTypeImpl from
	 * state 82.
	 */
	protected KeywordFreqSettingType _KeywordFreqSetting;
	/**
	 * This can hold a PipeIndexSettingImpl from state 78 or a PipeIndexSettingTypeImpl from state
	 * 79.
	 */
	protected PipeIndexSettingType _PipeIndexSetting;
	protected SchemaMappingSettingType _SchemaMappingSetting;
	/**
	 * This can hold a JoinSettingImpl from state 70 or a JoinSettingTypeImpl from state 84.
	 */
	protected JoinSettingType _JoinSetting;

	// lazily resolved classes of the child elements
	static Class class$1;
	static Class class$2;
	static Class class$3;
	static Class class$4;
	static Class class$5;
	static Class class$6;
	static Class class$7;
	static Class class$8;
	static Class class$9;
	static Class class$10;
	static Class class$11;
	static Class class$12;
	static Class class$13;
	static Class class$14;
	static Class class$15;
	static Class class$16;
	static Class class$17;
	static Class class$18;
	static Class class$19;
	static Class class$20;
	static Class class$21;
	static Class class$22;

	/**
	 * SAX-driven handler for one collection setting element. Its state moves forward through the
	 * attributes and then the children in schema order. Only repeating children loop back on their
	 * own state.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {

		/**
		 * State machine: first the attributes of the collection setting are read, then the child
		 * elements are handed to spawned child handlers.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException {
			// A negative index from getAttribute means the attribute is not present.
			int attIdx;
			// The loop lets a state with nothing to do switch state and re-examine the same event
			// with continue. That is how optional attributes and elements are skipped without
			// losing the event. Every return ends handling of this event.
			while (true) {
				switch (this.state) {
				// Attributes are read in a fixed order in states 0, 3, 6 … 39, and each found
				// attribute advances the state by 3. If an attribute is required, its absence
				// breaks out to super.enterElement. If it is optional, its absence moves straight
				// on to the next state.
				case 0:
					// bTreePageSize is required. Without it the event goes to the base handler and
					// no later attribute or child is read.
					attIdx = context.getAttribute("", "bTreePageSize");
					if (attIdx >= 0) {
						// The attribute text is taken from the context and converted by eatText5.
						// The state then advances so this attribute is not looked up again on the
						// next pass.
						String s = context.eatAttribute(attIdx);
						eatText5(s);
						this.state = 3;
						continue;
					}
					break;
				case 3:
					// baseDirectory is required, just like bTreePageSize.
					attIdx = context.getAttribute("", "baseDirectory");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText6(s);
						this.state = 6;
						continue;
					}
					break;
				case 6:
					// deleteCollectionDocument is optional. When it is absent, state 9 is entered
					// without reading anything.
					attIdx = context.getAttribute("", "deleteCollectionDocument");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText1(s);
						this.state = 9;
						continue;
					}
					this.state = 9;
					continue;
				case 9:
					// description is required.
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText13(s);
						this.state = 12;
						continue;
					}
					break;
				case 12:
					// id is required.
					attIdx = context.getAttribute("", "id");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText12(s);
						this.state = 15;
						continue;
					}
					break;
				case 15:
					// indexBulkFactor is optional.
					attIdx = context.getAttribute("", "indexBulkFactor");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText8(s);
						this.state = 18;
						continue;
					}
					this.state = 18;
					continue;
				case 18:
					// join is optional.
					attIdx = context.getAttribute("", "join");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText7(s);
						this.state = 21;
						continue;
					}
					this.state = 21;
					continue;
				case 21:
					// largeFileChunksize is required.
					attIdx = context.getAttribute("", "largeFileChunksize");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText3(s);
						this.state = 24;
						continue;
					}
					break;
				case 24:
					// server is required.
					attIdx = context.getAttribute("", "server");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText14(s);
						this.state = 27;
						continue;
					}
					break;
				case 27:
					// union is optional.
					attIdx = context.getAttribute("", "union");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText2(s);
						this.state = 30;
						continue;
					}
					this.state = 30;
					continue;
				case 30:
					// useBackup is optional.
					attIdx = context.getAttribute("", "useBackup");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText4(s);
						this.state = 33;
						continue;
					}
					this.state = 33;
					continue;
				case 33:
					// useDBWatcher is required. This is the last required attribute; the three
					// after it may all be missing.
					attIdx = context.getAttribute("", "useDBWatcher");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText10(s);
						this.state = 36;
						continue;
					}
					break;
				case 36:
					// useFullGC is optional.
					attIdx = context.getAttribute("", "useFullGC");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText11(s);
						this.state = 39;
						continue;
					}
					this.state = 39;
					continue;
				case 39:
					// useIndexingUserCnSub is optional. After it, attribute reading is over and
					// state 42 starts on the children.
					attIdx = context.getAttribute("", "useIndexingUserCnSub");
					if (attIdx >= 0) {
						String s = context.eatAttribute(attIdx);
						eatText9(s);
						this.state = 42;
						continue;
					}
					this.state = 42;
					continue;
				case 42:
					// Names are compared with ==, not equals. So ___local and ___uri must be the
					// same string instances as these literals; an equal but separately built
					// string does not match. Only the empty namespace is accepted.
					if ((("repositorySetting" == ___local) && ("" == ___uri))) {
						// repositorySetting must be the first child, and without it state 42
						// breaks to the base handler. The child is spawned with resume state 45,
						// so the parser expects schema settings once the child handler finishes.
						CollectionSettingTypeImpl _getRepositorySetting = CollectionSettingTypeImpl.this;
						// Each Class is resolved once with Class.forName and cached in its static
						// field. A missing class becomes a NoClassDefFoundError, which is an Error
						// and is not covered by the SAXException this method declares.
						Class _class = class$15;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.RepositorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$15 = _class;
						}
						_getRepositorySetting._RepositorySetting = ((RepositorySettingImpl) spawnChildFromEnterElement(_class, 45, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("repositorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 43;
						return;
					}
					break;
				case 43:
					// State 43 is reached with repositorySetting attributes pushed. If
					// compressType is present, it is consumed and the same event is replayed
					// through context.getCurrentHandler(). Otherwise the event falls to the base
					// handler. States 46 through 92 that read attributes follow this same
					// consume-and-replay pattern.
					attIdx = context.getAttribute("", "compressType");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 45:
					// State 45 handles zero or more schemaSetting elements. The first one resumes
					// at 48, which accepts more of them. If there are none, the same event is
					// tried again at 48.
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSchemaSetting = CollectionSettingTypeImpl.this._getSchemaSetting();
						Class _class = class$2;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$2 = _class;
						}
						_getSchemaSetting.add(((SchemaSettingImpl) spawnChildFromEnterElement(_class, 48, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 46;
						return;
					}
					this.state = 48;
					continue;
				case 46:
					// allowNull is the only attribute that triggers a replay here.
					attIdx = context.getAttribute("", "allowNull");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 48:
					// Spawning with resume state 48 keeps the handler here after each
					// schemaSetting. The list therefore grows one item per element in document
					// order until some other element arrives.
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSchemaSetting = CollectionSettingTypeImpl.this._getSchemaSetting();
						Class _class = class$2;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$2 = _class;
						}
						_getSchemaSetting.add(((SchemaSettingImpl) spawnChildFromEnterElement(_class, 48, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("schemaSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 46;
						return;
					}
					if ((("schemaMappingSetting" == ___local) && ("" == ___uri))) {
						// schemaMappingSetting is optional and single. It resumes at 49, which no
						// longer matches this name. A second schemaMappingSetting passes unmatched
						// through states 49 to 78 and ends at 81, where it is handed to the
						// parent.
						CollectionSettingTypeImpl _getSchemaMappingSetting = CollectionSettingTypeImpl.this;
						Class _class = class$3;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SchemaMappingSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$3 = _class;
						}
						_getSchemaMappingSetting._SchemaMappingSetting = ((SchemaMappingSettingImpl) spawnChildFromEnterElement(_class, 49, ___uri,
								___local, ___qname, __atts));
						return;
					}
					if ((("schemaMappingSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 92;
						return;
					}
					this.state = 49;
					continue;
				case 49:
					// State 49 takes zero or more indexSetting elements, then continues at 52.
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getIndexSetting = CollectionSettingTypeImpl.this._getIndexSetting();
						Class _class = class$13;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$13 = _class;
						}
						_getIndexSetting.add(((IndexSettingImpl) spawnChildFromEnterElement(_class, 52, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 50;
						return;
					}
					this.state = 52;
					continue;
				case 50:
					// These attributes are tried in this order. Only the first one present is
					// consumed before the event is replayed.
					attIdx = context.getAttribute("", "bigramSynonymExtractor");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "catIndex");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "delim");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 52:
					// Repeats of indexSetting stay at 52. The first categorySetting moves on to
					// 53.
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getIndexSetting = CollectionSettingTypeImpl.this._getIndexSetting();
						Class _class = class$13;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.IndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$13 = _class;
						}
						_getIndexSetting.add(((IndexSettingImpl) spawnChildFromEnterElement(_class, 52, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 50;
						return;
					}
					// After the first categorySetting, indexSetting is no longer matched. An
					// indexSetting that follows a categorySetting reaches state 81 and goes to the
					// parent instead of the list.
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCategorySetting = CollectionSettingTypeImpl.this._getCategorySetting();
						Class _class = class$19;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$19 = _class;
						}
						_getCategorySetting.add(((CategorySettingImpl) spawnChildFromEnterElement(_class, 53, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 90;
						return;
					}
					this.state = 53;
					continue;
				case 53:
					// Repeats of categorySetting stay at 53. A keywordInfoSetting list starts
					// after them and resumes at 56.
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCategorySetting = CollectionSettingTypeImpl.this._getCategorySetting();
						Class _class = class$19;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CategorySettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$19 = _class;
						}
						_getCategorySetting.add(((CategorySettingImpl) spawnChildFromEnterElement(_class, 53, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("categorySetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 90;
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getKeywordInfoSetting = CollectionSettingTypeImpl.this._getKeywordInfoSetting();
						Class _class = class$20;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$20 = _class;
						}
						_getKeywordInfoSetting.add(((KeywordInfoSettingImpl) spawnChildFromEnterElement(_class, 56, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 54;
						return;
					}
					this.state = 56;
					continue;
				case 54:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 56:
					// Repeats of keywordInfoSetting stay at 56. A documentInfoSetting list follows
					// and resumes at 59.
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getKeywordInfoSetting = CollectionSettingTypeImpl.this._getKeywordInfoSetting();
						Class _class = class$20;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$20 = _class;
						}
						_getKeywordInfoSetting.add(((KeywordInfoSettingImpl) spawnChildFromEnterElement(_class, 56, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("keywordInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 54;
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getDocumentInfoSetting = CollectionSettingTypeImpl.this._getDocumentInfoSetting();
						Class _class = class$9;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$9 = _class;
						}
						_getDocumentInfoSetting.add(((DocumentInfoSettingImpl) spawnChildFromEnterElement(_class, 59, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 57;
						return;
					}
					this.state = 59;
					continue;
				case 57:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 59:
					// Repeats of documentInfoSetting stay at 59. A filterSetting list follows and
					// resumes at 60.
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getDocumentInfoSetting = CollectionSettingTypeImpl.this._getDocumentInfoSetting();
						Class _class = class$9;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.DocumentInfoSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$9 = _class;
						}
						_getDocumentInfoSetting.add(((DocumentInfoSettingImpl) spawnChildFromEnterElement(_class, 59, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("documentInfoSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 57;
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getFilterSetting = CollectionSettingTypeImpl.this._getFilterSetting();
						Class _class = class$10;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$10 = _class;
						}
						_getFilterSetting.add(((FilterSettingImpl) spawnChildFromEnterElement(_class, 60, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 88;
						return;
					}
					this.state = 60;
					continue;
				case 60:
					// Repeats of filterSetting stay at 60. A sortSetting list follows and resumes
					// at 63.
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getFilterSetting = CollectionSettingTypeImpl.this._getFilterSetting();
						Class _class = class$10;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.FilterSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$10 = _class;
						}
						_getFilterSetting.add(((FilterSettingImpl) spawnChildFromEnterElement(_class, 60, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("filterSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 88;
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSortSetting = CollectionSettingTypeImpl.this._getSortSetting();
						Class _class = class$12;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$12 = _class;
						}
						_getSortSetting.add(((SortSettingImpl) spawnChildFromEnterElement(_class, 63, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 61;
						return;
					}
					this.state = 63;
					continue;
				case 61:
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 63:
					// Repeats of sortSetting stay at 63. A groupSetting list follows and resumes
					// at 64.
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getSortSetting = CollectionSettingTypeImpl.this._getSortSetting();
						Class _class = class$12;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.SortSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$12 = _class;
						}
						_getSortSetting.add(((SortSettingImpl) spawnChildFromEnterElement(_class, 63, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("sortSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 61;
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getGroupSetting = CollectionSettingTypeImpl.this._getGroupSetting();
						Class _class = class$7;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$7 = _class;
						}
						_getGroupSetting.add(((GroupSettingImpl) spawnChildFromEnterElement(_class, 64, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 86;
						return;
					}
					this.state = 64;
					continue;
				case 64:
					// Repeats of groupSetting stay at 64. The optional single mirrorSetting
					// follows and resumes at 67.
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getGroupSetting = CollectionSettingTypeImpl.this._getGroupSetting();
						Class _class = class$7;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.GroupSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$7 = _class;
						}
						_getGroupSetting.add(((GroupSettingImpl) spawnChildFromEnterElement(_class, 64, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("groupSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 86;
						return;
					}
					if ((("mirrorSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getMirrorSetting = CollectionSettingTypeImpl.this;
						Class _class = class$8;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.MirrorSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$8 = _class;
						}
						_getMirrorSetting._MirrorSetting = ((MirrorSettingImpl) spawnChildFromEnterElement(_class, 67, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mirrorSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 65;
						return;
					}
					this.state = 67;
					continue;
				case 65:
					// mirror-delay is checked before replaceMaster and useMirror. The first one
					// present wins.
					attIdx = context.getAttribute("", "mirror-delay");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "replaceMaster");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "useMirror");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 67:
					// cacheSetting is optional and single. Whether or not it appears, state 70
					// comes next.
					if ((("cacheSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getCacheSetting = CollectionSettingTypeImpl.this;
						Class _class = class$18;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CacheSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$18 = _class;
						}
						_getCacheSetting._CacheSetting = ((CacheSettingImpl) spawnChildFromEnterElement(_class, 70, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("cacheSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 68;
						return;
					}
					this.state = 70;
					continue;
				case 68:
					attIdx = context.getAttribute("", "searchCacheResultSizeLimit");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 70:
					// joinSetting is optional and single, and resumes at 71.
					if ((("joinSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$17;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$17 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingImpl) spawnChildFromEnterElement(_class, 71, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("joinSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 84;
						return;
					}
					this.state = 71;
					continue;
				case 71:
					// State 71 takes zero or more candidateSetting elements. Repeats are accepted
					// at state 74.
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$1;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$1 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingImpl) spawnChildFromEnterElement(_class, 74, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 72;
						return;
					}
					this.state = 74;
					continue;
				case 72: {
					// This state is entered with candidateSetting attributes pushed. nounseq and
					// ukall are replayed like the other attribute states.
					attIdx = context.getAttribute("", "nounseq");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "ukall");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$14;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$14 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$14;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$14 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
						return;
					}
					// When neither attribute is present, any element, named or not, spawns a
					// CandidateSettingTypeImpl with resume state 73. That object is added to the
					// same candidate list, so the list can mix CandidateSettingImpl and
					// CandidateSettingTypeImpl items.
					ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
					Class _class = class$14;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$14 = _class;
					}
					_getCandidateSetting.add(((CandidateSettingTypeImpl) spawnChildFromEnterElement(_class, 73, ___uri, ___local, ___qname, __atts)));
					return;
				}
				case 74:
					// Repeats of candidateSetting stay at 74. The optional single
					// keywordFreqSetting follows and resumes at 75.
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						ListImpl _getCandidateSetting = CollectionSettingTypeImpl.this._getCandidateSetting();
						Class _class = class$1;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.CandidateSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$1 = _class;
						}
						_getCandidateSetting.add(((CandidateSettingImpl) spawnChildFromEnterElement(_class, 74, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ((("candidateSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 72;
						return;
					}
					if ((("keywordFreqSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$6;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$6 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingImpl) spawnChildFromEnterElement(_class, 75, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("keywordFreqSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 82;
						return;
					}
					this.state = 75;
					continue;
				case 75:
					// unionSetting is optional and single, and resumes at 78.
					if ((("unionSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$11;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$11 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingImpl) spawnChildFromEnterElement(_class, 78, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("unionSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 76;
						return;
					}
					this.state = 78;
					continue;
				case 76: {
					// State 76 handles unionSetting content once its attributes are pushed.
					if ((("mappedSchema" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSchema" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedIndex" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedIndex" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedFilter" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedFilter" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSort" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedSort" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedGroup" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("mappedGroup" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
						Class _class = class$5;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$5 = _class;
						}
						_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
						return;
					}
					// Any element reaching this point spawns a UnionSettingTypeImpl with resume
					// state 77. That object overwrites _UnionSetting and replaces any value
					// assigned before.
					CollectionSettingTypeImpl _getUnionSetting = CollectionSettingTypeImpl.this;
					Class _class = class$5;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.UnionSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$5 = _class;
					}
					_getUnionSetting._UnionSetting = ((UnionSettingTypeImpl) spawnChildFromEnterElement(_class, 77, ___uri, ___local, ___qname, __atts));
					return;
				}
				case 78:
					// pipeIndexSetting is the last child. It is optional and resumes at 81.
					if ((("pipeIndexSetting" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getPipeIndexSetting = CollectionSettingTypeImpl.this;
						Class _class = class$16;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$16 = _class;
						}
						_getPipeIndexSetting._PipeIndexSetting = ((PipeIndexSettingImpl) spawnChildFromEnterElement(_class, 81, ___uri, ___local, ___qname,
								__atts));
						return;
					}
					if ((("pipeIndexSetting" == ___local) && ("" == ___uri))) {
						context.pushAttributes(__atts, false);
						this.state = 79;
						return;
					}
					this.state = 81;
					continue;
				case 79: {
					// The attributes are tried in the order cpuCount, multiIndex, onlyLanguage,
					// use. Only the first one present is consumed before the replay.
					attIdx = context.getAttribute("", "cpuCount");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "multiIndex");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "onlyLanguage");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "use");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					// With no listed attribute present, a PipeIndexSettingTypeImpl is spawned with
					// resume state 80. It replaces whatever _PipeIndexSetting held before.
					CollectionSettingTypeImpl _getPipeIndexSetting = CollectionSettingTypeImpl.this;
					Class _class = class$4;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.PipeIndexSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$4 = _class;
					}
					_getPipeIndexSetting._PipeIndexSetting = ((PipeIndexSettingTypeImpl) spawnChildFromEnterElement(_class, 80, ___uri, ___local, ___qname,
							__atts));
					return;
				}
				case 81:
					// Every child slot is used up at this point. Any further element, including a
					// late repeat of an earlier child, is returned to the parent handler through
					// revertToParentFromEnterElement.
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				case 82: {
					// The attribute name indexDepedent must stay exactly as written, because it is
					// matched against the document's attribute name.
					attIdx = context.getAttribute("", "indexDepedent");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					attIdx = context.getAttribute("", "whiteSpace");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$22;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$22 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
								___qname, __atts));
						return;
					}
					if ((("indexFieldId" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
						Class _class = class$22;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$22 = _class;
						}
						_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
								___qname, __atts));
						return;
					}
					// With neither attribute present, a KeywordFreqSettingTypeImpl is spawned with
					// resume state 83. It overwrites _KeywordFreqSetting.
					CollectionSettingTypeImpl _getKeywordFreqSetting = CollectionSettingTypeImpl.this;
					Class _class = class$22;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.KeywordFreqSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$22 = _class;
					}
					_getKeywordFreqSetting._KeywordFreqSetting = ((KeywordFreqSettingTypeImpl) spawnChildFromEnterElement(_class, 83, ___uri, ___local,
							___qname, __atts));
					return;
				}
				case 84: {
					if ((("joinMapping" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("joinMapping" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("basisCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("basisCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("supportCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					if ((("supportCollection" == ___local) && ("" == ___uri))) {
						CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
						Class _class = class$21;
						if (_class == null) {
							try {
								_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							class$21 = _class;
						}
						_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
						return;
					}
					// Any other element spawns a JoinSettingTypeImpl with resume state 85. It
					// replaces the _JoinSetting assigned at state 70.
					CollectionSettingTypeImpl _getJoinSetting = CollectionSettingTypeImpl.this;
					Class _class = class$21;
					if (_class == null) {
						try {
							_class = Class.forName("com.seldatix.ir.common.setting.collection.impl.JoinSettingTypeImpl");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						class$21 = _class;
					}
					_getJoinSetting._JoinSetting = ((JoinSettingTypeImpl) spawnChildFromEnterElement(_class, 85, ___uri, ___local, ___qname, __atts));
					return;
				}
				case 86:
					// State 86 holds groupSetting attributes that were pushed. description is the
					// only one replayed.
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 88:
					// State 88 holds filterSetting attributes that were pushed. description is the
					// only one replayed.
					attIdx = context.getAttribute("", "description");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 90:
					// State 90 holds categorySetting attributes that were pushed. categoryField is
					// the only one replayed.
					attIdx = context.getAttribute("", "categoryField");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				case 92:
					// State 92 holds schemaMappingSetting attributes that were pushed. encoding is
					// the only one replayed.
					attIdx = context.getAttribute("", "encoding");
					if (attIdx >= 0) {
						context.consumeAttribute(attIdx);
						context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
						return;
					}
					break;
				// A state that is not listed here is handled just like a break.
				default:
					break;
				}
				// Every break lands here. The event was not accepted in the current state, so it
				// is passed to the base handler without changing the state.
				super.enterElement(___uri, ___local, ___qname, __atts);
				return;
			}
		}

	}

}
