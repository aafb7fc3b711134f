/*
 * Keeps one shared registry of drama collection services, built from the DramaSettingManager's
 * collection list. Each ID's trie value is its position in that list and in the collections list.
 * Lookups go through FieldNameTrieIndex, which ignores ASCII letter case. Adding appends a service
 * at collectionCount; removing rebuilds the index from the settings list; close shuts down every
 * held service.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.extension.drama.setting.dramalist.DramaList;
import com.seldatix.ir.extension.drama.setting.dramalist.Element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DramaService {
	private static DramaService instance;
	private FieldNameTrieIndex collectionIndex;
	private ArrayList<DramaCollectionService> collections;
	private int collectionCount = 0;
	
	private DramaService() throws IRException {
		DramaSettingManager manager = DramaSettingManager.getInstance();
		DramaList listSetting = manager.getListSetting();
		List<Element> list = listSetting.getElement();
		
		collections = new ArrayList<DramaCollectionService>();
		collectionIndex = new FieldNameTrieIndex();
		
		// Position i becomes both the trie value and the list slot, e.g. the third listed ID maps
		// to 2 and to collections.get(2). Startup services get false, while addNewCollection
		// passes true.
		for(int i=0; i<list.size(); i++) {
			String collectionID = list.get(i).getId();
			collectionIndex.put(collectionID, i);
			collections.add(new DramaCollectionService(manager.getSetting(collectionID), false));
			collectionCount++;
		}
	}
	
	public static DramaService getInstance() throws IRException {
		if (instance == null) {
			instance = new DramaService();
		}
		
		return instance;
	}
	
	public boolean hasCollection(String collectionID)
	{
		// The trie returns -1 for an unknown ID, so any non-negative position means the ID is
		// registered.
		int index = collectionIndex.get(collectionID);
		if(index < 0) {
			return false;
		}
		
		return true;
	}
	
	public DramaCollectionService getCollection(String collectionID) throws IRException
	{
		int index = collectionIndex.get(collectionID);
		if(index < 0) {
			throw new IRException("Cannot get DramaCollectionService : " + collectionID);
		}
				
		return collections.get(index);
	}
	
	/**
	 * The new ID takes the current count as its index, and the service is appended at that same
	 * slot, so the index and the list stay aligned.
	 */
	public void addNewCollection(String collectionID) throws IRException {
		DramaCollectionService service = new DramaCollectionService(DramaSettingManager. getInstance().getSetting(collectionID), true);
		collectionIndex.put(collectionID, collectionCount++);
		collections.add(service);	
	}
	
	/**
	 * Reloads the setting and applies it to the existing service. An unregistered ID throws from
	 * getCollection.
	 */
	public void modifyCollection(String collectionID) throws IRException {
		DramaCollectionSetting setting = DramaSettingManager.getInstance().getSetting(collectionID);
		getCollection(collectionID).modifySetting(setting);
	}
	
	public void removeCollection(String collectionID) throws IRException {
		// An ID the index does not know is ignored without error.
		if(collectionIndex.get(collectionID) < 0) {
			return;
		}
		
		// Rebuilds the trie instead of patching it, renumbering the remaining IDs; e.g. removing B
		// from A,B,C gives A→0 and C→1. equalsIgnoreCase agrees with the trie's case folding, and
		// remove(i) relies on collections following settings-list order.
		FieldNameTrieIndex ncollectionIndex = new FieldNameTrieIndex();
		int nCollectionCount = 0;
		DramaSettingManager manager = DramaSettingManager.getInstance();
		DramaList listSetting = manager.getListSetting();
		List<Element> list = listSetting.getElement();
		
		DramaCollectionService toRemoved = null;
		
		for(int i=0; i<list.size(); i++) {
			String cID = list.get(i).getId();
			if(!cID.equalsIgnoreCase(collectionID)) {
				ncollectionIndex.put(cID, nCollectionCount++);
			} else {
				toRemoved = collections.remove(i);
			}
		}
		
		// The ID is indexed but absent from the settings list. The old index and count stay in
		// place.
		if(toRemoved == null) {
			throw new IRException("Cannot remove Collection : " + collectionID);
		}
		
		collectionIndex = ncollectionIndex;
		collectionCount = nCollectionCount;
		
		toRemoved.close();
	}
	
	public void close() throws IRException {
		// Closes services in list order. An IRException from one stops the loop before the rest
		// are closed.
		for(int i=0; i<collections.size(); i++) {
			collections.get(i).close();
		}
	}

	/**
	 * Reads lines such as "news body drama 10" and prints each TermWeight from getMI. Tokens past
	 * the fourth are ignored. An unknown collection or a non-numeric length throws out of the
	 * loop.
	 */
	public static void main(String[] args) throws IRException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print(">");
		
		String line = reader.readLine();
		while(line != null) {
			String[] tokens = line.split(" ");
			if(tokens.length < 4) {
				System.out.println("#ERROR# usage : [collectionID] [indexID] [term] [length]");
			} else {
                DramaCollectionService collection = getInstance().getCollection(tokens[0]);
				
				TermWeight[] tw = collection.getMI(tokens[1].toCharArray(), tokens[2].toCharArray(), Integer.parseInt(tokens[3]));
				
				if(tw != null) {
					for(int i=0; i<tw.length; i++) {
						System.out.println(tw[i]);					
					}
				}
				else {
					System.out.println("no result.");
				}
			}
			System.out.print(">");
			line = reader.readLine();
		}
	}
}
