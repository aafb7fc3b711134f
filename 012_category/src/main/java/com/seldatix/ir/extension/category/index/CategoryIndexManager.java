/*
 * Sends indexing calls to one category index service per configured category setting, and routes
 * each per-category query to the service registered under a given id. `open` builds the services
 * array from the collection's category settings and records each setting id's slot in a name trie,
 * so it must run before any lookup. Until it runs the size is zero, so the broadcast methods loop
 * over nothing. `addDocument`, `updateDocument`, `flush`, `clear` and `close` apply to every slot
 * in order. `verifyExtension` separately checks, by reflection, that the categorizer extension
 * class is loadable and reports the expected serial number.
 */
package com.seldatix.ir.extension.category.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.ExtensionIndexManager;
import com.seldatix.ir.core.index.category.CategoryInstanceFactory;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.ExtensionDictionaryService;
import com.seldatix.ir.extension.category.CategorizerExtensionVerify;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.service.CategoryDictionaryService;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.List;

public class CategoryIndexManager implements ExtensionIndexManager {
	private CollectionSetting setting;
	private final DocumentSchema schema;
	private final FieldNameTrieIndex nameIndex;
	
	/**
	 * One service per category setting, in the order of the setting list; the slot number is what
	 * `nameIndex` stores for the setting id.
	 */
	private AbstractCategoryIndexService[] services;
	
	/**
	 * Set by `open` from the setting list size, and used as the bound of every loop over
	 * `services`; it is zero before `open`.
	 */
	private int categoryIndexSize;
	
	private final String baseDir;
	
	/**
	 * The loaded categorizer must return exactly this value from `getSerialVersion`, otherwise
	 * `verifyExtension` throws.
	 */
	private final static long serialVerifyNumber = -2769872481274981723L;
	/**
	 * Fully qualified class name resolved with `Class.forName` in `verifyExtension`; the class
	 * needs an accessible no-argument constructor for `newInstance`.
	 */
	private final String extension = "com.seldatix.ir.extension.category.Categorizer"; 
	
	private final int btreePageSize;
	private ExtensionDictionaryService dictionaryService;

	public CategoryIndexManager(CollectionSetting cs, String serverName, String baseDir, boolean clean) throws IRException {
		this.setting = cs;
		this.schema = new DocumentSchema(cs);
		this.nameIndex = new FieldNameTrieIndex();
		this.baseDir = baseDir;
		this.btreePageSize = UnitUtil.toInt(cs.getBTreePageSize());
		this.dictionaryService = new CategoryDictionaryService(setting);
	}
	
	public void verifyExtension() throws IRException {
		Class categorizerClass = null;
		Object categorizerObject = null;
		try {
			// Each reflective failure below is turned into an `IRException` with its own message,
			// so callers only see one exception type.
			categorizerClass = Class.forName(extension);
			categorizerObject = categorizerClass.newInstance();
			if(categorizerObject instanceof CategorizerExtensionVerify == false) {
				throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Illegal Categorizer instance");
			}
			
			CategorizerExtensionVerify theCategorizer = (CategorizerExtensionVerify) categorizerObject;
			if(theCategorizer.getSerialVersion() != serialVerifyNumber) {
				throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Illegal serial number of Categorizer.");
			}
		} catch (ClassNotFoundException e) {
			throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Categorizer extension is not installed.", e);
		} catch (InstantiationException e) {
			throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Cannot instantiate Categorizer extension class.", e);
		} catch (IllegalAccessException e) {
			throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Illegal Access Categorizer extension class.", e);
		} catch (ClassCastException e) {
			throw new IRException("CategoryIndexManager", "[ERROR] verify categorizer extension", "Illegal Categorizer extension class");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.index.ExtensionIndexManager#open(boolean)
	 */
	public void open(boolean create) throws IRException {
		List<CategorySetting> settingList = setting.getCategorySetting();
		
		// An empty setting list gives a zero-length array, so every broadcast method then does
		// nothing.
		categoryIndexSize = settingList.size();
		services = new AbstractCategoryIndexService[categoryIndexSize];
		
		// This is the constructor signature the factory looks up on the classifier class. The
		// parameters array below must list its values in exactly this order, with the boolean and
		// int arguments matching the primitive types.
		Class[] parameterTypes = new Class[] {CollectionSettingType.class, DocumentSchema.class, CategorySetting.class, String.class, boolean.class, int.class};
		for(int i=0; i<categoryIndexSize; i++) {
			CategorySetting categorySetting = settingList.get(i);
			Object[] parameters = new Object[] {setting, schema, categorySetting, baseDir, create, btreePageSize};
			
			// The classifier name in the setting selects the implementation, and the result is
			// cast, so that class must extend `AbstractCategoryIndexService`.
			services[i] = (AbstractCategoryIndexService) CategoryInstanceFactory.getCategoryIndexService(categorySetting.getClassifier(), parameters , parameterTypes);
			// Maps the setting id to its slot; with settings A then B, A maps to 0 and B to 1,
			// which is how `indexOf` later finds the service.
			nameIndex.put(categorySetting.getId(), i);
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.index.ExtensionIndexManager#addDocument(int, com.seldatix.ir.core.repository.document.Document)
	 */
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		// Every service receives the same document in slot order; an exception from one slot stops
		// the loop, so later slots do not see the document.
		for(int i=0; i<categoryIndexSize; i++) {
			services[i].addDocument(docid, d);
		}
	}

	@Override
	public void clear() throws IRException {
		for(int i=0; i<categoryIndexSize; i++) {
			services[i].clear();							
		}
	}

	@Override
	public void close() throws IRException {
		IRException first = null;
		// A slot stays null when open failed on it or before it. An exception does not stop the
		// loop; the first one is rethrown after all services.
		for(int i=0; i<categoryIndexSize; i++) {
			if (services[i] != null) {
				try {
					services[i].close();
				} catch (IRException e) {
					if (first == null) first = e;
				}
			}
		}
		if (first != null) throw first;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.index.ExtensionIndexManager#flush()
	 */
	@Override
	public void flush() throws IRException {
		for(int i=0; i<categoryIndexSize; i++) {
			services[i].flush();							
		}
	}

	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		for(int i=0; i<categoryIndexSize; i++) {
			services[i].updateDocument(docid, d);
		}
	}
	
	/**
	 * Always reports zero; this manager asks for no work buffer.
	 */
	@Override
	public int workBufferSize() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.index.ExtensionIndexManager#getDictionaryService()
	 */
	@Override
	public ExtensionDictionaryService getDictionaryService() {
		// Built once in the constructor from the collection setting and returned as is on every
		// call.
		return dictionaryService;
	}

	public CategoryResult[] getCategory(char[] id, char[] keywords, int from, int to, String option, boolean useStopcategory, boolean useCategoryRecommend) throws IRException {
		// A negative index means the id was never registered. The char[] lookups check for it in
		// indexOf; the String lookups below index services directly.
		int index = indexOf(id);
		return services[index].getCategory(keywords, from, to, option, useStopcategory, useCategoryRecommend);
	}

	/**
	 * 자동분류기(categorizer) 엔진 사전(IndexKey) 검색기능
	 */
	public char[][] getIndexKeyList(char[] indexID, char[] keyword, int start, int length) throws IRException {
		// The index id is passed on to the service as well as used for the lookup.
		int index = indexOf(indexID);
		return services[index].getIndexKeyList(indexID, keyword, start, length);
	}

	/**
	 * IndexKey가 엔진데이터에 실제로 저장된 문서리스트를 보여주기 위한 기능(Tracer)
	 */
	public IndexKeyDocsResult getIndexKeyDocList(char[] id, char[] key, int start, int length) throws IRException {
		int index = indexOf(id);
		return services[index].getIndexKeyDocList(id, key, start, length);		
	}

	private int indexOf(char[] id) throws IRException {
		// The trie returns a negative value for an id that `open` never registered.
		int index = nameIndex.get(id);
		if(index < 0) {
			// The unknown id is copied into the message so the failing name is visible.
			throw new IRException("Unknown category index : " + new String(id));
		}
		return index;
	}
	
	public boolean getCategoryValidationResult(String categoryField, String categoryValue) {
		// Uses the `String` overload of the trie lookup on the category field name.
		int index = nameIndex.get(categoryField);
		return services[index].categoryIdValidation(categoryValue);
	}

	public FeatureResult getFeatureResult(String categoryField, String searchTerm) {
		int index = nameIndex.get(categoryField);
		return services[index].searchFeatureInfo(searchTerm);
	}

	public AbstractCategoryIndexService getCategoryIndexService(String categoryField) {
		// Hands out the service object itself, so a caller works on the same instance this manager
		// flushes and closes.
		int index = nameIndex.get(categoryField);
		return services[index];
	}

}
