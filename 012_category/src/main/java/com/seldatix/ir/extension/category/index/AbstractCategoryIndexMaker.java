/*
 * Shared base for category index makers. The constructor resolves the category field and the
 * fields to categorize against the document schema, builds the term extractor and an optional
 * symbol map, and normalizes the discard-category names. It then parses a newline-separated
 * external option string into ExtOption entries and turns on extras in a fixed order. Since the
 * stop-category entry is always added, the stop-category dictionary is always loaded. close
 * releases the extractors.
 */
package com.seldatix.ir.extension.category.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DiscardCategory;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.core.index.IndexMaker;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.extension.category.module.ExtOption;
import com.seldatix.ir.extension.category.plo.PLOExtractorFactory;
import com.seldatix.ir.extension.category.service.stopcategory.StopcategoryManager;
import com.seldatix.ir.util.common.UnitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class AbstractCategoryIndexMaker implements IndexMaker {

    protected final CollectionSettingType cs;
    protected final CategorySettingType s;

    protected final FieldSetting categoryFieldSetting;
    protected final FieldSetting[] categorizeFieldSettings;

    protected final int categoryFieldIndex;
    protected final int categorizeFieldSize;
    protected final int[] categorizeFieldIndexes;

    protected final boolean isMultiple;

    protected final boolean useSymbolMap;
    protected final boolean useEngMap;
    protected final boolean useHanjaMap;
    protected final boolean useSpCharMap;
    protected final boolean useJapaneseMap;
    protected final boolean useChinaMap;
    
    protected final SymbolTable symbolMap;
    
    protected final HashSet<String> discardCategory;
    protected final int btreePageSize;

    protected String baseDirectory;
    protected String dicDirectory;

    protected TermExtractor extractor;
    
    protected boolean usePLOExtractor = false;
    protected TermExtractor PLOextractor;
    
    protected boolean useStopcategory = false;
    protected StopcategoryManager stopcategory;   

    /**
     * Each field is set before the step that reads it. dicDirectory in particular must exist
     * before applyExternalOption runs, because applyStopcategory builds its dictionary path from
     * it.
     */
    @SuppressWarnings("unused")
	public AbstractCategoryIndexMaker(String baseDir, CollectionSettingType cs, CategorySettingType s, DocumentSchema schema) throws IRException {
        this.cs = cs;
        this.s = s;
        this.btreePageSize = UnitUtil.toInt(cs.getBTreePageSize());
        // If the extractor name equals "USEREXTRACTOR" ignoring case, the user extractor's index
        // class is passed in place of the extractor option.
        this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractor().equalsIgnoreCase("USEREXTRACTOR") ? s.getUserExtractor().getIndexClass() : s.getExtractorOption(), s.isUseExtractorSymbolMap());

        this.categoryFieldSetting = schema.get(s.getCategoryField());
        this.isMultiple = categoryFieldSetting.isMultiple();
        this.categoryFieldIndex = schema.indexOf(s.getCategoryField());

        final List<IndexField> fieldList = s.getIndexField();
        this.categorizeFieldSize = fieldList.size();
        this.categorizeFieldSettings = new FieldSetting[categorizeFieldSize];
        this.categorizeFieldIndexes = new int[categorizeFieldSize];
        // Fills parallel arrays: position i holds the schema setting and the schema index of the
        // i-th configured index field.
        for (int i = 0; i < categorizeFieldSize; i++) {
            final IndexField field = fieldList.get(i);
            categorizeFieldSettings[i] = schema.get(field.getId());
            categorizeFieldIndexes[i] = schema.indexOf(field.getId());
        }

        this.useEngMap = s.isUseEngMap();
        this.useHanjaMap = s.isUseHanjaMap();
        this.useSpCharMap = s.isUseSpCharMap();
        this.useJapaneseMap = s.isUseJapaneseMap();
        this.useChinaMap = s.isUseChinaMap();

        // The flags go in the order eng, hanja, spchar, china, japanese.
        // AbstractCategoryIndexService passes them in the same order, so keep the two identical. A
        // null map turns symbol mapping off.
        this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(new boolean[] {useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap});
        this.useSymbolMap = (symbolMap != null);
        this.discardCategory = new HashSet<String>();
        List<DiscardCategory> discardList = s.getDiscardCategory();
        for (int i = 0; i < discardList.size(); i++) {
            String discardCat = discardList.get(i).getName();
            discardCat = discardCat.trim();
            // Discard names are trimmed and, when a symbol map exists, mapped through it, so they
            // are stored in the same normalized form as the mapped terms they will be compared
            // with.
            if (useSymbolMap) discardCat = symbolMap.get(discardCat);;
            discardCategory.add(discardCat);
        }

        this.baseDirectory = cs.getBaseDirectory();
        this.dicDirectory = this.baseDirectory + "/dic";
        
        String externalOption = s.getExternalOption();		
		// A line of the STOPCATEGORY name followed by "0" is always added, alone or after a
		// newline, so parseExtOption always reports STOPCATEGORY and applyStopcategory always
		// runs.
		if ((externalOption == null) || (externalOption == "")) {
			externalOption = ExtOption.STOPCATEGORY.name+"0";			
		} else {
			externalOption += "\n"+ExtOption.STOPCATEGORY.name+"0";
		}
		applyExternalOption(externalOption);
    }

    /**
     * Applies the options in the fixed order PLO, DISA, STOPCATEGORY, whatever their order in the
     * string.
     */
    private void applyExternalOption(String externalOption) throws IRException {
    	List<String> ext = parseExtOption(externalOption);         
    	
        if(ext.contains(ExtOption.PLO.name)){
        	applyPLOExtractor();
        }
        if(ext.contains(ExtOption.DISA.name)){        	
        	applyDISA();
        }
        if(ext.contains(ExtOption.STOPCATEGORY.name)){        	
        	applyStopcategory();
        }  
	}

    /**
     * Splits the option string on '\n'. Any line containing an option name is parsed as that name
     * followed by a byte: the text after the name's length is read with Byte.parseByte, so a
     * non-numeric suffix or a value outside -128..127 throws NumberFormatException. Each match
     * replaces the shared static ExtOption entry, so a later line wins and every other user of
     * ExtOption sees the new value.
     */
    private List<String> parseExtOption(String externalOption) {
    	List<String> optionList = new ArrayList<String>();
		String[] parseString = externalOption.split("\n");
		for(int i = 0 ; i< parseString.length; i++){			    			
			if(parseString[i].indexOf(ExtOption.PLO.name)>=0){				
				byte option = Byte.parseByte(parseString[i].substring(ExtOption.PLO.name.length()));
				ExtOption.PLO = new ExtOption(ExtOption.PLO.name, option);
				optionList.add(ExtOption.PLO.name);
			}			
			if(parseString[i].indexOf(ExtOption.DISA.name)>=0){				
				byte option = Byte.parseByte(parseString[i].substring(ExtOption.DISA.name.length()));
				ExtOption.DISA = new ExtOption(ExtOption.DISA.name,option);
				optionList.add(ExtOption.DISA.name);
			}
			if (parseString[i].indexOf(ExtOption.STOPCATEGORY.name) >= 0) {				
				byte option = Byte.parseByte(parseString[i].substring(ExtOption.STOPCATEGORY.name.length()));
				ExtOption.STOPCATEGORY = new ExtOption(ExtOption.STOPCATEGORY.name,option);
				optionList.add(ExtOption.STOPCATEGORY.name);
			}
			
		}
		return optionList;
	}

	private void applyDISA() {
	}

	private void applyStopcategory() throws IRException {
    	useStopcategory = true;	    	
    	// Loads stopcategory.dic from the dictionary directory under the collection base
    	// directory.
    	stopcategory = new StopcategoryManager(new File(dicDirectory, "stopcategory.dic"), false);	    	    		
	}

	private void applyPLOExtractor() throws IRException {
    	/* the PLO extractor is created but not used here; close() still releases it */  
        usePLOExtractor = false;
        boolean ploDebug = false;

        // Passes the first three characters of the PLO option name and the option byte parsed by
        // parseExtOption.
        PLOextractor = PLOExtractorFactory.createPLOExtractor(ExtOption.PLO.name.substring(0, 3), ploDebug, ExtOption.PLO.option);	      
	
	}

	/**
	 * The PLO extractor exists only when the PLO option was present, hence the null check.
	 */
	public void close() throws IRException {
        extractor.close();
        if (PLOextractor != null)
        	PLOextractor.close();
    }


}
