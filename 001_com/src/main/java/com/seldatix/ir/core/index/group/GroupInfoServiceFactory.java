/*
 * Chooses the GroupInfoService subclass for a group setting. Non-join collections, and join
 * collections whose basis collection lists the group as a reference group, get a
 * GeneralGroupInfoService; any other group in a join collection gets a SupportGroupInfoService.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.ReferenceGroupType;
import com.seldatix.ir.core.schema.DocumentSchema;

import java.util.List;

public class GroupInfoServiceFactory {
  
  public static GroupInfoService create(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
	 
	if( !cs.isJoin() ) {
		return new GeneralGroupInfoService(cs, s, schema, create, incCreate, baseDir, isService);
	}
	
	List<ReferenceGroupType> basisReference = cs.getJoinSetting().getBasisCollection().getReference().getReferenceGroup();

	ReferenceGroupType r;
	// Ids match case-insensitively, so reference Cat selects group cat.
	for(int i=0; i < basisReference.size(); i++) {
		r = basisReference.get(i);
		if( s.getId().equalsIgnoreCase(r.getId()) ) {
			return new GeneralGroupInfoService(cs, s, schema, create, incCreate, baseDir, isService);
		}	
	}
	return new SupportGroupInfoService(cs, s, schema, create, incCreate, baseDir, isService);

  }
}
