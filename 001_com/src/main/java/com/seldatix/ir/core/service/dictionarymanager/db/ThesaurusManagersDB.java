/*
 * Fills the inherited ID-to-manager map with four thesaurus managers. IDs 8 and 2 come from the
 * running collection's dictionary managers, and IDs 4 and 1 are DB-backed ThesaurusManagerDB
 * instances. Both add methods write to the same map, so adding an ID a second time replaces the
 * earlier manager.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;

import java.sql.Connection;

public class ThesaurusManagersDB extends ThesaurusManagers {
	
	public ThesaurusManagersDB(Connection conn, String collectionID, String profileID, String DBProfile) throws IRException {
		
		super();
		addManager( (byte) 8, collectionID, profileID);
		addManager( (byte) 2, collectionID, profileID);
		
		// The DB-backed managers are keyed by DBProfile, not profileID, so their queries and cache
		// keys use that profile.
		addDBManager(conn, (byte) 4, collectionID, DBProfile);
		addDBManager(conn, (byte) 1, collectionID, DBProfile);
	}

	public boolean addManager(byte thesaurusID, String collectionID, String profileID){
		
		ThesaurusManager manager = null;
		
		CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
		// A null or empty profile selects the collection-level dictionary manager. Any other value
		// selects that search profile's manager.
		if (profileID == null || profileID.equals("")) {
			manager = collectionService.getDictionaryManager().getThesaurusManager(thesaurusID);
		} else {
			manager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getThesaurusManager(thesaurusID);
		}
		this.map.put( thesaurusID, manager );
		
		// Always returns true. Lookup failures surface as exceptions from the service calls
		// instead.
		return true;
	}
	
	public boolean addDBManager( Connection conn, byte thesaurusID, String collectionID, String profileID ){
		ThesaurusManagerDB manager = new ThesaurusManagerDB(conn, thesaurusID, collectionID, profileID);
		this.map.put( thesaurusID, manager );
		return true;
	}
}
