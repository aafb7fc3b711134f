/*
 * Builds, once per process, a map from a source collection ID to the destination collection that
 * lives on this node, read from the collectionMappingSetting. getInstance creates the instance
 * lazily under the class lock. getDestination answers from the map only while mapping is enabled,
 * and reload clears the map and rebuilds it from the current setting.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collectionmapping.CollectionMappingSetting;
import com.seldatix.ir.common.setting.collectionmapping.DestCollection;
import com.seldatix.ir.common.setting.collectionmapping.SrcCollection;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionMappingFactory {

	private static CollectionMappingFactory instance = null;
	private Map<String, String> map = new ConcurrentHashMap<String, String>();
	private boolean use = false;
	
	private CollectionMappingFactory() throws IRException {
		initialize();
	}
	
	private void initialize() throws IRException {
		CollectionMappingSetting setting = (CollectionMappingSetting) SettingManagerClient.getInstance().getSetting("collectionMappingSetting");
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		
		if ( (setting != null) && setting.useMapping() ) {
			this.use = setting.useMapping();
			List<SrcCollection>srcCollectionList = setting.getSrcCollection();
			for ( int i = 0 ; i < srcCollectionList.size() ; i++ ) {
				SrcCollection src = srcCollectionList.get(i);
				String srcCollectionID = src.getId();
				
				List<DestCollection> dest = src.getDestCollection();
				for ( int d = 0 ; d < dest.size() ; d++ ) {
					String collectionID = dest.get(d).getId();
					// This is the non-silent lookup, so a destination that names an unknown
					// collection or server makes initialization throw IRException instead of
					// returning a null identifier.
					GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid( collectionID );
					if ( gid.equals( myGid ) ) { // 현재 호스트와 같은 Host 에서만 실행된다.
						// A source may list destinations on several nodes, but only one of them
						// may resolve to this node; a second local destination for the same source
						// throws.
						String tempDest = this.map.put( srcCollectionID, collectionID );
						if ( tempDest != null ) {
							throw new IRException(IRException.ERROR,"Cannot mapping collections : [" + dest.get(d).getId() + "] to [" + tempDest + "][" + srcCollectionID + "]", ProfileKey.getKey(srcCollectionID));
						}
					}
				}
			}
			
			return;
		}
	}
	
	public static synchronized CollectionMappingFactory getInstance() throws IRException {
		if ( instance == null )
			instance = new CollectionMappingFactory();
		return instance;
	}
	
	public String getDestination(String src) {
		// Returns null both when mapping is disabled and when the source has no destination on
		// this node.
		if ( use ) {
			return map.get(src);
		} else {
			return null;
		}
	}
	
	public void reload() throws IRException {
		map.clear();
		use = false;
		initialize();
	}
	
	
}
