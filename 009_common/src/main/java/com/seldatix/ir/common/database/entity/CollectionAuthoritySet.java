/*
 * Holds a per-user list of collection permissions, each a CollectionAuthority pairing a collection
 * name with a one-character authority code, and sends it over the message layer as a Transmitable.
 * Adding an entry replaces any entry with the same collection name, so the list keeps at most one
 * entry per name as long as it is built only through addCollectionAuthority. Lookups scan the list
 * in order and answer from the first entry whose name matches, falling back to 'N' or null. The
 * wire form is an int count followed by each entry's own serialized form.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionAuthoritySet extends Transmitable implements Serializable{
	private static final long serialVersionUID = 6407787894601178082L;
	
	/**
	 * Raw list whose elements are cast to CollectionAuthority everywhere they are read. It can be
	 * null when set through the list constructor or the setter; then adds do nothing and lookups
	 * return their fallback.
	 */
	private List collectionAuthorities;
	
	public CollectionAuthoritySet() {
		collectionAuthorities=new ArrayList();
	}
	
	/**
	 * Keeps the passed list itself rather than a copy, so later changes made through this set or
	 * by the caller are seen by both.
	 */
	public CollectionAuthoritySet(List collectionAuths) {
		collectionAuthorities=collectionAuths;
	}
	
	public void addCollectionAuthority(String collectionName, char auth) {
		addCollectionAuthority(new CollectionAuthority(collectionName,auth));
		
	}

	/**
	 * Upsert by collection name: the first entry with the same name is removed and the new entry
	 * is appended at the end, so a replaced collection moves to the last position. With a null
	 * list the call is silently ignored.
	 */
	public void addCollectionAuthority(CollectionAuthority auth) {
		if(collectionAuthorities != null){
			if(this.collectionAuthorities.size()!=0){
				for(int i = 0;i< this.collectionAuthorities.size();i++){
					// Only the first match is removed (break), which relies on names already being
					// unique in the list.
					if(((CollectionAuthority)this.collectionAuthorities.get(i)).getCollectionName().equals(auth.getCollectionName())){
						collectionAuthorities.remove(i);
						break;
					}
				}
				this.collectionAuthorities.add(auth);
			}else{
				this.collectionAuthorities.add(auth);
			}
		}
	}
	
	/**
	 * Changes the code on the stored entry in place, then routes it through
	 * addCollectionAuthority, which removes that same entry and appends it again. The net effect
	 * is that the modified entry moves to the end of the list. Unknown names are ignored.
	 */
	public void modifyCollectionAuthority(String collectionName, char auth) {
		if(collectionAuthorities == null || this.collectionAuthorities.size() == 0) return; 
		for(int i = 0;i< this.collectionAuthorities.size();i++){
			CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
			if(cAuth.getCollectionName().equals(collectionName)){
				cAuth.setCollectionAuth(auth);
				this.addCollectionAuthority(cAuth);
				break;
			}
		}
	}
	
	/**
	 * Removes only the first entry with this name; a missing name or an empty or null list leaves
	 * the set unchanged.
	 */
	public void removeCollectionAuthority(String collectionName) {
		if(collectionAuthorities == null || this.collectionAuthorities.size() == 0) return; 
		for(int i = 0;i< this.collectionAuthorities.size();i++){
			CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
			if(cAuth.getCollectionName().equals(collectionName)){
				this.collectionAuthorities.remove(i);
				break;
			}
		}
		
	}
	
	// 권한이 없을 경우는 N(No Auth를 의미함)
	public char getCollectionAuthorityValue(String collectionName) {
		if(collectionAuthorities == null || this.collectionAuthorities.size() == 0) return 'N';
		for(int i = 0;i< this.collectionAuthorities.size();i++){
			CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
			if(cAuth.getCollectionName().equals(collectionName)){
				return cAuth.getCollectionAuth();
			}
		}
		return 'N';
	}

	public CollectionAuthority getCollectionAuthority(String collectionName) {
		if(collectionAuthorities == null || this.collectionAuthorities.size() == 0) return null;
		for(int i = 0;i< this.collectionAuthorities.size();i++){
			CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
			if(cAuth.getCollectionName().equals(collectionName)){
				return cAuth;
			}
		}
		return null;
	}
	
	/**
	 * Delegates the profile lookup to the first matching collection entry; 'N' is returned only
	 * when no entry has this collection name.
	 */
	public char getProfileAuthorityValue(String collectionName, String profileName){
		if(collectionAuthorities == null || this.collectionAuthorities.size() == 0) return 'N';
		for(int i = 0;i< this.collectionAuthorities.size();i++){
			CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
			if(cAuth.getCollectionName().equals(collectionName)){
				return cAuth.getProfileAuthorityValue(profileName);
			}
		}
		return 'N';
	}
	
	public int getNumCollectionAuth(){
		return this.collectionAuthorities.size();
	}

	public List getCollectionAuthorities() {
		return collectionAuthorities;
	}

	public void setCollectionAuthorities(List collectionAuthoroties) {
		this.collectionAuthorities = collectionAuthoroties;
	}

	@Override
	public Transmitable getInstance() {
		return new CollectionAuthoritySet();
	}

	@Override
	public boolean isNull() {
		return false;
	}
	
	/**
	 * Appends the read entries to the current list without clearing it, so a fresh instance from
	 * getInstance ends up holding exactly the count that was written.
	 */
	@Override
	public void deserialize(InputStream in) throws IOException {
		int size = ByteUtil.readInt(in);
		for(int i = 0;i< size;i++){
			CollectionAuthority cAuth = new CollectionAuthority();
			cAuth.deserialize(in);
			this.collectionAuthorities.add(cAuth);
		}
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		// A null list is written as a count of 0, which reads back as an empty set.
		if(collectionAuthorities != null){
			ByteUtil.writeInt(out, this.collectionAuthorities.size());
			for(int i = 0;i< this.collectionAuthorities.size();i++){
				CollectionAuthority cAuth = (CollectionAuthority)this.collectionAuthorities.get(i);
				cAuth.serialize(out);
			}
		}else{
			ByteUtil.writeInt(out, 0);
		}
	}
	
	/**
	 * Demonstrates the replace rule: after adding collection1 and collection2, adding collection2
	 * again removes and re-appends it, so the first printed count is 2. Adding collection2 with
	 * 'N' replaces it once more, so the second count is also 2.
	 */
	public static void main(String args[]){
		CollectionAuthoritySet cSet = new CollectionAuthoritySet();
		CollectionAuthority auth1 = new CollectionAuthority("collection1",'W');
		CollectionAuthority auth2 = new CollectionAuthority("collection2",'R');
		cSet.addCollectionAuthority(auth1);
		cSet.addCollectionAuthority(auth2);
		cSet.addCollectionAuthority(auth2);
		System.out.println(cSet.getNumCollectionAuth());
		CollectionAuthority auth3 = new CollectionAuthority("collection2",'N');
		cSet.addCollectionAuthority(auth3);
		System.out.println(cSet.getNumCollectionAuth());
	}

}
