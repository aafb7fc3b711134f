/*
 * Keeps a collection's keyword info settings, rejecting duplicate ids compared case-insensitively,
 * and maps each id to its list position through a trie. open must run before getManager: it fills
 * service with one DFInfoManager per position and leaves null for settings whose option is not DF.
 * getManager and clear both read that array.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.KeywordInfoSettingType;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class KeywordInfoManager {

  private final CollectionSettingType collectionSetting;
  
  private final List<KeywordInfoSettingType> setting;
  
  private final FieldNameTrieIndex nameIndex;
  
  /**
   * Indexed in parallel with setting and nameIndex; entries stay null until open runs.
   */
  private final DFInfoManager[] service;

  private String baseDir;
  
  private final String collectionID;

  public KeywordInfoManager(CollectionSettingType cs, String serverName, String baseDir)
      throws IRException {

    this.collectionSetting = cs;
    this.collectionID = cs.getId();
    this.setting = new ArrayList<KeywordInfoSettingType>();
    this.baseDir = baseDir;

    List<KeywordInfoSettingType> fullSet = cs.getKeywordInfoSetting();
    HashSet<String> idMap = new HashSet<String>();

    for (int i = 0; i < fullSet.size(); i++) {
      // Ids are uppercased only for the duplicate check; the trie is filled with the ids as
      // written.
      if (idMap.add(fullSet.get(i).getId().toUpperCase())) {
        setting.add(fullSet.get(i));
      } else {
        throw new IRException(IRException.ERROR, "KeywordInfoManager already exists : [" + fullSet.get(i).getId() + "]", ProfileKey.getKey(collectionID));
      }
    }
   
    this.nameIndex = new FieldNameTrieIndex();
    for (int i = 0; i < setting.size(); i++) {
      nameIndex.put(setting.get(i).getId(), i);
    }
    this.service = new DFInfoManager[setting.size()];
  }

  public DFInfoManager getManager(char[] indexId) throws IRException {
    // -1 means the id is unknown. A known id whose slot is null, because it is not opened yet or
    // is not DF, gets the same error.
    int index = nameIndex.get(indexId, 0, indexId.length);

    if (index == -1 || service[index] == null) {
      throw new IRException(IRException.ERROR, "DFInfoManager [" + new String(indexId) + "] does not exist.", ProfileKey.getKey(collectionID));
    } else {
      return service[index];
    }
  }

  public void open(boolean create, boolean incClean) throws IRException {
    try {
      int n = setting.size();
      // A failure stops the loop and is rethrown wrapped, and the slots opened before it stay
      // filled.
      for (int i = 0; i < n; i++) {
        KeywordInfoSettingType s = setting.get(i);
        
        service[i] = KeywordInfoMakerFactory.getKeywordInfoManager(collectionSetting, s, baseDir, create);
      }
    } catch (IRException e) {
      throw new IRException(IRException.ERROR, "Cannot open KeywordInfoManager.", ProfileKey.getKey(collectionID), e);
    }
  }

  public void clear() throws IRException {
    int n = setting.size();
    for (int i = 0; i < n; i++) {
      // settings with an option other than DF have no manager
      if (service[i] != null) {
        service[i].clear();
      }
    }
  }
}
