/*
 * Coordinates all category indexes configured for a collection. Construction verifies that the
 * categorizer extension class is present before anything else, and open creates one
 * CategoryIndexService per category setting and records each setting id's position in a name
 * index. Document additions, updates, flushes, clears and closes are forwarded to every service in
 * order. getCategory looks up one service by id.
 */
package com.seldatix.ir.core.index.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;

import java.util.List;

public class CategoryIndexManager implements IndexService {
	
	private CollectionSettingType setting;
	private final DocumentSchema schema;
	private final FieldNameTrieIndex nameIndex;
	private CategoryIndexService[] services;
	private int categoryIndexSize;
	private final String baseDir;
	
	private static final long serialVerifyNumber = -2769872481274981723L;
	/**
	 * Fully qualified name of the extension class that verifyExtension loads reflectively.
	 */
	private final String extension = "com.seldatix.ir.extension.category.Categorizer";
	
	public CategoryIndexManager(CollectionSettingType cs,
							    String serverName, 
							    String baseDir,
							    boolean clean) throws IRException {
		
		this.setting = cs;
		this.schema = new DocumentSchema(cs);
		this.nameIndex = new FieldNameTrieIndex();
		this.baseDir = baseDir;
		// Because verification runs here, a missing or mismatching extension stops construction
		// with a FATAL exception.
		verifyExtension();
	}
	
	/**
	 * Instantiates the class through its no-argument constructor. The object must implement
	 * CategorizerExtensionVerify and report a serial version equal to serialVerifyNumber, and each
	 * failure becomes a FATAL IRException.
	 */
	public void verifyExtension() throws IRException {
		try {
			Class<?> categorizerClass = Class.forName(extension);
			Object categorizerObject = categorizerClass.newInstance();
			
			if (!(categorizerObject instanceof CategorizerExtensionVerify)) {
				throw new IRException(IRException.FATAL, "Illegal Categorizer instance");
			}
			
			if (((CategorizerExtensionVerify) categorizerObject).getSerialVersion() != serialVerifyNumber) {
				throw new IRException(IRException.FATAL, "Illegal serial number of Categorizer.");
			}
		} catch (ClassNotFoundException e) {
			throw new IRException(IRException.FATAL, "Categorizer extension is not installed.", e);
		} catch (InstantiationException e) {
			throw new IRException(IRException.FATAL, "Cannot instantiate Categorizer extension class.", e);
		} catch (IllegalAccessException e) {
			throw new IRException(IRException.FATAL, "Illegal Access Categorizer extension class.", e);
		} catch (ClassCastException e) {
			throw new IRException(IRException.FATAL, "Illegal Categorizer extension class");
		}
	}
	
	/**
	 * Must run before documents are added or categories are queried. Until then categoryIndexSize
	 * is zero, so the forwarding loops do nothing.
	 */
	public void open(boolean create) throws IRException {
		List<CategorySetting> settingList = setting.getCategorySetting();
		
		categoryIndexSize = settingList.size();
		services = new CategoryIndexService[categoryIndexSize];
		for (int i = 0; i < categoryIndexSize; i++) {
			CategorySetting categorySetting = settingList.get(i);
			
            services[i] = new CategoryIndexService(setting,
                    							   this.schema,
                    							   categorySetting,
                                                   baseDir,                                         
                                                   create);
            // Maps the setting id to i, which is the service's slot in services.
            nameIndex.put(categorySetting.getId(), i);
		}
	}

	@Override
	public void clear() throws IRException {
		for (int i = 0 ; i < categoryIndexSize; i++ ) {
			if (services[i] != null) {
			    services[i].clear();
			}
		}
		
	}

	@Override
	public void close() throws IRException {
		for (int i = 0 ; i < categoryIndexSize; i++ ) {
			if (services[i] != null) {
			    services[i].close();
			}
		}
	}
	
	@Override
	public void flush() throws IRException {
		for (int i = 0 ; i < categoryIndexSize; i++ ) {
			if (services[i] != null) {
			    services[i].flush();
			}
		}
	}
	
	@Override
	public int workBufferSize() {
		return 0;
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		for (int i = 0; i < categoryIndexSize; i++) {
			services[i].addDocument(docid, d);
		}
	}

	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		for (int i = 0; i < categoryIndexSize; i++) {
			services[i].updateDocument(docid, d);
		}
	}
	
	public CategoryResult[] getCategory(char[] id, char[] keywords, int from, int to) throws IRException {
		int index = nameIndex.get(id);
		
		// A negative index from the name index means the id was not registered by open. It is
		// reported as a WARN-level exception.
		if (index < 0 ) {
			throw new IRException(IRException.WARN,"Unknown category index : "+new String(id));
		}
		
		return services[index].getCategory(keywords, from, to);
	}

}
