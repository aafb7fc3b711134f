/*
 * Prepares a dic directory under the collection's base directory and builds three dictionary
 * managers by reflection, each from a class name, a dictionary file in that directory and a false
 * flag. It holds the managers in fields that callers reach through getters. Each class is loaded
 * through CategoryInstanceFactory and cast to the interface the rest of the code uses. The
 * managers are all created in the constructor, so a failure in any of them makes the whole service
 * fail to construct.
 */
package com.seldatix.ir.extension.category.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.category.CategoryInstanceFactory;
import com.seldatix.ir.core.service.ExtensionDictionaryService;
import com.seldatix.ir.extension.category.service.categoryRecommend.CategoryRecommendDicManager;
import com.seldatix.ir.extension.category.service.stopcategory.FieldStopcategoryDicManager;
import com.seldatix.ir.extension.category.service.stopcategory.StopcategoryDicManager;

import java.io.File;

public class CategoryDictionaryService implements ExtensionDictionaryService {
	private CollectionSetting setting;
	private String baseDirectory;
	private String dicDirectory;
	
	private StopcategoryDicManager stopcategory;
	private FieldStopcategoryDicManager fieldStopcategory;
	private CategoryRecommendDicManager categoryRecommend; 	//카테고리 추천용

	
	public CategoryDictionaryService(CollectionSetting setting) throws IRException {
		this.setting = setting;
		baseDirectory = setting.getBaseDirectory();
		dicDirectory =baseDirectory+"/dic";
		// Ensures the directory exists before any manager opens a file inside it; the boolean
		// result of mkdirs is not checked, so an existing directory causes no error.
		new File(dicDirectory).mkdirs();

		// reflector, parameters and the three assignments below are parallel: entry i of reflector
		// is built with parameters[i], so their order must stay in step.
		String[] reflector = { 
				"com.seldatix.ir.extension.category.service.stopcategory.StopcategoryManager", 
				"com.seldatix.ir.extension.category.service.stopcategory.FieldStopcategoryManager",
				"com.seldatix.ir.extension.category.service.categoryRecommend.CategoryRecommendManager",
						};
		Object[][] parameters = { 
				new Object[] { new File(dicDirectory, "stopcategory.dic"), false}, 
				new Object[] { new File(dicDirectory, "fieldStopcategory.dic"), false },
				new Object[] { new File(dicDirectory, "categoryRecommend.dic"), false }
						};
		// Each named class needs a public constructor taking exactly (File, boolean); for
		// CategoryRecommendManager, false means an existing file is loaded rather than
		// overwritten.
		Class[] parameterTypes = {File.class, boolean.class}; 
		
		// Each cast assumes the loaded class implements the matching interface; a mismatch shows
		// up here as ClassCastException, not IRException.
		stopcategory 			= (StopcategoryDicManager) 		CategoryInstanceFactory.getCategoryManager( reflector[0], parameters[0], parameterTypes);
		fieldStopcategory 		= (FieldStopcategoryDicManager) CategoryInstanceFactory.getCategoryManager( reflector[1], parameters[1], parameterTypes);
		categoryRecommend 	= ( CategoryRecommendDicManager) 	CategoryInstanceFactory.getCategoryManager( reflector[2], parameters[2], parameterTypes);
	}
	
	public CollectionSetting getSetting() {
		return this.setting;
	}
	public String getBaseDirectory () {
		return this.baseDirectory;
	}
	public StopcategoryDicManager getStopcategory () {
		return this.stopcategory;
	}
	public FieldStopcategoryDicManager getFieldStopcategory () {
		return this.fieldStopcategory;
	}
	public CategoryRecommendDicManager getCategoryRecommend () {
		return this.categoryRecommend;
	}
}
