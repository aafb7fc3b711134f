/*
 * Shared base for category index services. The constructor resolves the category field and the
 * categorize fields from the schema, normalizes the discard-category names through an optional
 * symbol map, and always loads the stop-category and category-recommend dictionaries. It then
 * builds a term extractor, and also a PLO extractor when the extractor option contains "PLO_".
 * Subclasses implement the category lookup and index-key queries on top of these fields, and close
 * releases the extractors. parseJsonFile is a helper for reading UTF-8 JSON files.
 */
package com.seldatix.ir.extension.category.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CategorySetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DiscardCategory;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.extension.category.CategoryResult;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.RecommendCategoryInfo;
import com.seldatix.ir.extension.category.plo.PLOExtractorFactory;
import com.seldatix.ir.extension.category.service.categoryRecommend.CategoryRecommendManager;
import com.seldatix.ir.extension.category.service.stopcategory.StopcategoryManager;
import com.seldatix.ir.extension.category.stat.CatStat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.simple.parser.JSONParser;

public abstract class AbstractCategoryIndexService implements CategoryIndexService {

    protected final DocumentSchema schema;
    protected final CategorySetting setting;
    /**
     * The category setting's id; it is not final, so it can be replaced after construction.
     */
    protected String prefix;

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
    protected final boolean useChinaMap;
    protected final boolean useJapaneseMap;
    protected final SymbolTable symbolMap;

    protected final LineExtractor le;
    protected final String baseDir;
    protected final HashSet<String> discardCategory;
    protected int btreePageSize;
    protected StopcategoryManager stopcategory;
    protected String dicDirectory;
    protected String baseDirectory;

    protected boolean useStopcategory;

    protected CategoryRecommendManager categoryRecommend;
    protected boolean useCategoryRecommend;
    protected List<RecommendCategoryInfo> sortList;


    protected TermExtractor extractor;

    protected TermExtractor PLOextractor;

    protected boolean usePLOExtractor = false;

    protected CatStat stat;

    /**
     * btreePageSize is taken from the argument here, not read from the collection settings as
     * AbstractCategoryIndexMaker does.
     */
    public AbstractCategoryIndexService(final CollectionSettingType cs, final DocumentSchema schema, final CategorySetting categorySetting,
                                        final String baseDir, boolean clean, int btreePageSize) throws IRException {
        this.prefix = categorySetting.getId();
        this.baseDir = baseDir;
        this.schema = schema;
        this.setting = categorySetting;
        this.btreePageSize = btreePageSize;

        this.categoryFieldSetting = schema.get(categorySetting.getCategoryField());
        this.isMultiple = categoryFieldSetting.isMultiple();
        this.categoryFieldIndex = schema.indexOf(categorySetting.getCategoryField());

        final List<IndexField> fieldList = categorySetting.getIndexField();
        this.categorizeFieldSize = fieldList.size();
        this.categorizeFieldSettings = new FieldSetting[categorizeFieldSize];
        this.categorizeFieldIndexes = new int[categorizeFieldSize];
        // Parallel arrays: position i holds the schema setting and the schema index of the i-th
        // configured index field.
        for (int i = 0; i < categorizeFieldSize; i++) {
            final IndexField field = fieldList.get(i);
            categorizeFieldSettings[i] = schema.get(field.getId());
            categorizeFieldIndexes[i] = schema.indexOf(field.getId());
        }

        this.useEngMap = categorySetting.isUseEngMap();
        this.useHanjaMap = categorySetting.isUseHanjaMap();
        this.useSpCharMap = categorySetting.isUseSpCharMap();
        this.useChinaMap = categorySetting.isUseChinaMap();
        this.useJapaneseMap = categorySetting.isUseJapaneseMap();
        // Same flag order as AbstractCategoryIndexMaker: eng, hanja, spchar, china, japanese. A
        // null map turns symbol mapping off.
        this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(new boolean[] {useEngMap, useHanjaMap, useSpCharMap, useChinaMap, useJapaneseMap});
        this.useSymbolMap = (symbolMap != null);

        this.discardCategory = new HashSet<String>();
        final List<DiscardCategory> discardList = categorySetting.getDiscardCategory();
        for (int i = 0; i < discardList.size(); i++) {
            String discardCat = discardList.get(i).getName();
            discardCat = discardCat.trim();
            // Trimmed and mapped names let later checks compare discard categories in the same
            // normalized form as mapped terms.
            if (useSymbolMap) discardCat = symbolMap.get(discardCat);;
            discardCategory.add(discardCat);
        }

        baseDirectory = cs.getBaseDirectory();
        // The dictionary directory comes from the collection settings, not from the baseDir
        // argument.
        dicDirectory = baseDirectory + "/dic";

        // Both flags are set true unconditionally, so both dictionaries below are always loaded.
        useStopcategory = true;
        useCategoryRecommend = true;

        // Stopcategory
        if (useStopcategory) {
            stopcategory = new StopcategoryManager(new File(dicDirectory,
                    "stopcategory.dic"), false);
        }

        // CategoryRecommend
        if (useCategoryRecommend) {
            categoryRecommend = new CategoryRecommendManager(new File(dicDirectory,
                    "categoryRecommend.dic"), false);
        }

        sortList = new ArrayList<RecommendCategoryInfo>();

        final String extractor = categorySetting.getExtractor();
        final String extractorOption = categorySetting.getExtractorOption();
        final boolean isUseExtractorSymbolMap = categorySetting.isUseExtractorSymbolMap();

        // The local variable named extractor shadows the field, so this.extractor is needed to
        // assign the field.
        this.extractor = TermExtractorFactory.createTermExtractor(extractor, extractor.equalsIgnoreCase("USEREXTRACTOR") ? categorySetting.getUserExtractor().getIndexClass() : extractorOption, isUseExtractorSymbolMap);

        // PLO Extractor
        if (extractorOption.indexOf("PLO_") >= 0) {
            usePLOExtractor = true;
            final byte ploOption = Byte.parseByte(extractorOption.substring(extractorOption.indexOf("PLO_") + 4));
            final boolean ploDebug = false;

            PLOextractor = PLOExtractorFactory.createPLOExtractor("PLO", ploDebug, ploOption);
        }

        le = new LineExtractor();
    }

    @Override
    public void close() throws IRException {
        // usePLOExtractor is set only together with creating PLOextractor, so the flag guards
        // against closing a null extractor.
        extractor.close();
        if (usePLOExtractor)
            PLOextractor.close();
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    /**
     * Returns stat as it stands; it is null unless a subclass assigns it.
     */
    public CatStat getCategoryStat() {
        return stat;
    }

    protected static Object parseJsonFile(JSONParser parser, String fileName) throws Exception {
        // try-with-resources closes the reader even when parsing throws. The file is decoded as
        // UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            return parser.parse(reader);
        }
    }

    public abstract CategoryResult[] getCategory(char[] chars, int offset, int length, String categoryId, boolean isFirst, boolean isSecond) throws IRException;
    public abstract char[][] getIndexKeyList(char[] key, char[] categoryId, int minWordLength, int maxWordLength) throws IRException;
    public abstract IndexKeyDocsResult getIndexKeyDocList(char[] key, char[] categoryId, int minWordLength, int maxWordLength);
    public abstract boolean categoryIdValidation(String categoryId);
    public abstract FeatureResult searchFeatureInfo(String s);



}
