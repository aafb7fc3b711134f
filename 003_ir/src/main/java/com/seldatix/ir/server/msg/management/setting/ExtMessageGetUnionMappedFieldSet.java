/*
 * Answers a request naming a collection with that collection's union field mappings. It reads the
 * broker entry and the collection setting for the ID and places the broker entry into a new
 * UnionMappedFieldSet. For a union collection that has a union setting, it copies each mapped
 * schema, index, filter, sort and group entry into the set, with its ID and field-ID list. It
 * sends the result with code 0. Any IRException raised along the way is replaced by a single
 * generic error.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.collection.UnionMappedFieldSet;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.MappedFilter;
import com.seldatix.ir.common.setting.collection.MappedGroup;
import com.seldatix.ir.common.setting.collection.MappedIndex;
import com.seldatix.ir.common.setting.collection.MappedSchema;
import com.seldatix.ir.common.setting.collection.MappedSort;
import com.seldatix.ir.common.setting.collection.UnionSetting;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageGetUnionMappedFieldSet extends ExtNetMessage {

    public Transmitable getInstance() {
        return new ExtMessageGetUnionMappedFieldSet();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            @Override
            public void runReal() throws IRException, InterruptedException {
                // The request body must be a StringT holding the collection ID.
                String collectionID = ((StringT)m_ExtRequest).value;

                try {
                    UnionMappedFieldSet unionFields = new UnionMappedFieldSet();
                    BrokerInfo brokerInfo = BrokerManager.getInstance().getBrokerInfo(collectionID);
                    boolean hasBroker = (brokerInfo != null) ? true : false;  
                    
                    // The broker entry is passed on as returned, and that includes null when the
                    // broker manager has no entry for the ID.
                    unionFields.setBrokerInfo(brokerInfo);
                    
                    SettingKey csk = SettingKey.createCollectionKey(collectionID);
                    // The raw setting object for the collection key is parsed into a
                    // SingleCollectionSettingManager, and only its CollectionSetting is used after
                    // that.
                    SingleCollectionSettingManager collectionSettingMgr = SingleCollectionSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(csk));
                    CollectionSetting cs = collectionSettingMgr.getCollectionSetting();
                    
                    // For a collection that is not a union, or a union with no union setting, no
                    // mapping is copied, so the response holds only what setBrokerInfo stored and
                    // any defaults of a fresh UnionMappedFieldSet.
                    if(cs.isUnion()){
                        UnionSetting us = (UnionSetting)cs.getUnionSetting();
                        if(us != null) {
                            List<MappedSchema> listMapSchema = us.getMappedSchema();
                            List<MappedIndex> listMapIndex = us.getMappedIndex();
                            List<MappedFilter> listMapFilter = us.getMappedFilter();
                            List<MappedSort> listMapSort = us.getMappedSort();
                            List<MappedGroup> listMapGroup = us.getMappedGroup();
	                        
	                        // One counter serves all five loops; each loop sets it back to 0
	                        // before it starts.
	                        int i;
	                        for(i = 0; i<listMapSchema.size(); i++) {
	                            MappedSchema map = listMapSchema.get(i);
	                            List listFieldId = map.getSchemaFieldId();	
	                            // Schema mappings also carry whether the mapped field is the ID
	                            // field.
	                            unionFields.setMappedSchema(map.getId(), listFieldId, map.isIdField());
	                        }
	                        for(i = 0; i<listMapIndex.size(); i++) {
	                            MappedIndex map = listMapIndex.get(i);
	                            List listFieldId = map.getIndexFieldId();	
	                            // Index mappings also carry the category-index flag, which schema,
	                            // filter, sort and group mappings do not have.
	                            unionFields.setMappedIndex(map.getId(), listFieldId, map.isCatIndex());
	                        }
	                        for(i = 0; i<listMapFilter.size(); i++) {
	                            MappedFilter map = listMapFilter.get(i);
	                            List listFieldId = map.getFilterFieldId();	
	                            // Filter, sort and group mappings carry only their ID and field
	                            // list.
	                            unionFields.setMappedFilter(map.getId(), listFieldId);
	                        }
	                        for(i = 0; i<listMapSort.size(); i++) {
	                            MappedSort map = listMapSort.get(i);
	                            List listFieldId = map.getSortFieldId();	
	                            unionFields.setMappedSort(map.getId(), listFieldId);
	                        }
	                        for(i = 0; i<listMapGroup.size(); i++) {
	                            MappedGroup map = listMapGroup.get(i);
	                            List listFieldId = map.getGroupFieldId();	
	                            unionFields.setMappedGroup(map.getId(), listFieldId);
	                        }
                        }
                    }
                    ExtResponse response = new ExtResponse(0, unionFields);
                    send(response);
                } catch (IRException e) {
                    // The new exception keeps neither the original cause nor the collection ID. An
                    // InterruptedException from send is not caught here, so it passes out of this
                    // method unchanged.
                    throw new IRException(IRException.ERROR, "Cannot get UnionMappedFieldSet.");
                }
            }
        };
    }
}
