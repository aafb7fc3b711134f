/*
 * Holds one member account together with its per-page access flags, by extending Member with a
 * PageAccessAuthorityCat. The constructor fills the inherited account fields and stores the
 * authority object. Every getAuth... method forwards to that object. So a non-null authority must
 * be in place, through the constructor or setAccessAuthorityCat, before any of those getters or
 * toString is called. toString writes the account fields with the password masked, then the
 * authority's own string on the next line.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;

import java.io.Serializable;
import java.util.Date;

public class MemberCat extends Member implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Single source for all page flags read through this class; when null, each getAuth... call
	 * and toString throw NullPointerException.
	 */
	private PageAccessAuthorityCat accessAuthority;
	

	public MemberCat (String userID
			  , String name
			  , String password
			  , PageAccessAuthorityCat accessAuthority
			  , CollectionAuthoritySet collectionAuth
			  , String description
			  , Date created
			  , Date updated
			  , char connected) {
		// userID through connected are inherited fields; only accessAuthority is declared in this
		// class.
		this.userID = userID;
		this.name = name;		 
		this.password = password;		
		this.accessAuthority = accessAuthority;		
		this.collectionAuth = collectionAuth;		
		this.description = description;		
		this.created = created;		
		this.updated = updated;		
		this.connected = connected;		
	}

	/**
	 * Each getAuth... method returns the matching flag of accessAuthority unchanged, so the values
	 * come from whatever object is currently stored.
	 */
	public char getAuthCollectionMng() {
		return accessAuthority.getAuthCollectionMng();
	}

	public char getAuthTrainingMng() {
		return accessAuthority.getAuthTrainingMng();
	}

	public char getAuthKnowledgeMng() {
		return accessAuthority.getAuthKnowledgeMng();
	}

	public char getAuthTrainingStat() {
		return accessAuthority.getAuthTrainingStat();
	}

	
	
	public char getAuthCategoryStat() {
		return accessAuthority.getAuthCategoryStat();
	}

	public char getAuthKeywordStat() {
		return accessAuthority.getAuthKeywordStat();
	}

	public char getAuthSearchlogStat() {
		return accessAuthority.getAuthSearchlogStat();
	}

	public char getAuthCatSimulation() {
		return accessAuthority.getAuthCatSimulation();
	}

	public char getAuthVerifySimulation() {
		return accessAuthority.getAuthVerifySimulation();
	}

	public char getAuthServerMng() {
		return accessAuthority.getAuthServerMng();
	}

	public char getAuthScheduleMng() {
		return accessAuthority.getAuthScheduleMng();
	}

	public char getAuthJoblogMng() {
		return accessAuthority.getAuthJoblogMng();
	}
	
	public char getAuthAccountMng() {
		return accessAuthority.getAuthAccountMng();
	}

	public char getAuthConnectMng() {
		return accessAuthority.getAuthConnectMng();
	}

	public char getAuthErrorlogMng() {
		return accessAuthority.getAuthErrorlogMng();
	}

	public char getAuthNoticelogMng() {
		return accessAuthority.getAuthNoticelogMng();
	}

	public char getAuthManagertoolMng() {
		return accessAuthority.getAuthManagertoolMng();
	}
	/**
	 * Returns the stored object itself, so setter calls on it change what the forwarding getters
	 * report.
	 */
	public PageAccessAuthorityCat getAccessAuthorityCat() {
		return accessAuthority;
	}

	/**
	 * Replaces the object behind every forwarding getter; passing null makes them throw on the
	 * next call.
	 */
	public void setAccessAuthorityCat(PageAccessAuthorityCat accessAuthority) {
		this.accessAuthority = accessAuthority;
	}
	
	 public String toString(){
	    	// The password is written as a fixed mask instead of its value; the other inherited
	    	// fields are printed as they stand.
	    	String member = "Member [userID=" + userID + ", name=" + name
					+ ", password=****, " +	"collectionAuth="
					+ collectionAuth + ", description=" + description + ", created="
					+ created + ", updated=" + updated + ", connected=" + connected
					+ "]";
	 	
	 	// Appended after a newline, so the result always spans two lines.
	 	String pageAuth = accessAuthority.toString();
	 	
	 	return member + "\n" + pageAuth;
	    	
	 }
}
