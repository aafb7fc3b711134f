/*
 * Builds keyword-information objects, but only for settings whose option is DF, compared
 * case-insensitively; any other option returns null. Both methods derive the df file path the same
 * way, from the full index directory and the setting id, so a maker and a manager built for one
 * setting refer to the same file.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.KeywordInfoSettingType;
import com.seldatix.ir.core.structure.CharToIntMap;

import java.io.File;
import java.util.List;

public class KeywordInfoMakerFactory {
  
  public static KeywordInfoMaker getKeywordInfoMaker(CollectionSettingType setting, KeywordInfoSettingType s, String baseDir) throws IRException {
    if (s.getOption().equalsIgnoreCase("DF")) {
      
      List<IndexSettingType> indexSettingList = setting.getIndexSetting();
      String id = s.getId();
      
      baseDir = CollectionFileNames.getFullIndexDir(baseDir);
      // e.g. id kw with index field title gives index.kw.df and index.title.dynamic under the full
      // index directory.
      String dfFileName = baseDir + "/index." + id + ".df";
      
      List<IndexField> indexFieldList = s.getIndexField();
      String[] indexFieldArray = new String[indexFieldList.size()];
      for (int i = 0; i < indexFieldList.size(); i++) {
        boolean found = false;
        String indexFieldID = indexFieldList.get(i).getId();
        // Each referenced index field must name an index setting of the collection, compared
        // case-insensitively; the first unknown one aborts with an error.
        for (int j = 0; j < indexSettingList.size(); j++) {
          if (indexSettingList.get(j).getId().equalsIgnoreCase(indexFieldID)) {
            found = true;
            break;
          }
        }
        if (!found) {
          throw new IRException(IRException.ERROR, "Index Field [" + indexFieldID + "] does not exist.", ProfileKey.getKey(setting.getId()));
        }
        indexFieldArray[i] = baseDir + "/index." + indexFieldID + ".dynamic";
      }

      return new DFInfoMaker(setting, indexFieldArray, dfFileName);
    }
    return null;
  }
  
  public static DFInfoManager getKeywordInfoManager(CollectionSettingType setting, KeywordInfoSettingType s, String baseDir, boolean create) throws IRException {
    if (s.getOption().equalsIgnoreCase("DF")) {

      String id = s.getId();
      
      baseDir = CollectionFileNames.getFullIndexDir(baseDir);
      String dfFileName = baseDir + "/index." + id + ".df";
      
      // create is passed straight through to the map.
      return new DFInfoManager(new CharToIntMap(new File(dfFileName), create, 2));
    }
    return null;
  }
}
