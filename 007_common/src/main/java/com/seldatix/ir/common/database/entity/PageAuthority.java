/*
 * Holds one page's access setting: a page name, a business ID, a single-char authority level and
 * an explanation, all fixed at construction since there are no setters. equals and hashCode use
 * all four fields in the same order, and toString prints them.
 */
package com.seldatix.ir.common.database.entity;

public class PageAuthority {
		
	private String page_name;
	private int business_id;
	private char auth_level;
	private String explanation;
	
	/**
	 * No argument is checked. The bussiness_id parameter fills the business_id field that
	 * getBusinessID returns, and a null name or explanation is stored as is.
	 */
	public PageAuthority(String page_name, int bussiness_id, char auth_level, String explanation) {
		this.page_name = page_name;
		this.business_id = bussiness_id; 
		this.auth_level = auth_level;
		this.explanation = explanation;
	}

	public char getAuthLevel() {
		return auth_level;
	}

	public int getBusinessID() {
		return business_id;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getPageName() {
		return page_name;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[PageAuthority:");
		buff.append(" page_name:"); buff.append(" "); buff.append(this.page_name);
		buff.append(" business_id:"); buff.append(" "); buff.append(this.business_id);
		buff.append(" auth_level:"); buff.append(" "); buff.append(this.auth_level);
		buff.append(" explanation:"); buff.append(" "); buff.append(this.explanation);
		buff.append("]");
		return buff.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a PageAuthority.
		if (obj.getClass() != getClass())
			return false;
		PageAuthority castedObj = (PageAuthority)obj;
		if ((this.page_name == null) ? castedObj.page_name != null : !this.page_name.equals(castedObj.page_name) ) return false;
		if (this.business_id != castedObj.business_id ) return false;
		if (this.auth_level != castedObj.auth_level ) return false;
		if ((this.explanation == null) ? castedObj.explanation != null : !this.explanation.equals(castedObj.explanation) ) return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Example: null name, ID 3, level 'A' and null explanation give 31, then 31*31+3 = 964,
		// then 31*964+65 = 29949, then 31*29949+0 = 928419.
		int tmpHashValue = 1;
		tmpHashValue = (31 * tmpHashValue) + ((this.page_name == null) ? 0 : this.page_name.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + this.business_id; 
		tmpHashValue = (31 * tmpHashValue) + this.auth_level; 
		tmpHashValue = (31 * tmpHashValue) + ((this.explanation == null) ? 0 : this.explanation.hashCode()); 
		return tmpHashValue;
	}	
	
	
	

}
