/*
 * Holds one administrator account as a plain Serializable value: user ID, name, password,
 * twenty-six per-function permission flags stored as single chars, a CollectionAuthoritySet, a
 * description, created and updated dates and a connected flag. Values arrive either through the
 * full constructor in field order or through the protected no-arg constructor followed by setters,
 * and no method checks or converts them. equals and hashCode cover the same fields, every field
 * except collectionAuth, so two members that differ only in collection permissions compare equal
 * and hash alike. toString prints that same set of fields with the password masked.
 */
package com.seldatix.ir.common.database.entity;

import java.io.Serializable;
import java.util.Date;

public class Member implements Serializable {
	/**
	 * Fixed at 1L, so a stream written before a compatible field change still deserializes, and a
	 * field added later is read back with its default value (null, or (char) 0 for a char).
	 * Without an explicit constant the JVM computes one from the class shape, and that value
	 * changes whenever the class does.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The identity and text fields are protected so subclasses built with the protected
	 * constructor can assign them directly. The flag fields below are private and reachable only
	 * through the accessors.
	 */
	protected String userID;
	protected String name;
	protected String password;
	/**
	 * Each of the twenty-six flags is one char, and this class checks no value. equals compares
	 * flags with ==, so 'y' and 'Y' count as different, and hashCode adds each flag's char code.
	 */
	private char authReportMng;  // 리포트 관리
	private char authIndexMng;  // 색인기 관리
	private char authSearchProfileMng;  // 검색 환경 관리
	private char authThesaurusDicMng;  // 동의어 사전 관리
	private char authStopwordDicMng;   // 불용어 사전 관리
	private char authUserDicMng;    // 사용자 사전 관리
	private char authUserCnDicMng;  // 사용자 한자 사전 관리
	private char authBannedwordDicMng; // 금지어 사전 관리
	private char authRedirectDicMng; // 연동 검색 사전 관리
	private char authRecommendDicMng; // 추천 키워드 사전 관리
	private char authCategoryRankDicMng; // 카테고리 순위 사전 관리
	private char authDocumentRankDicMng; // 문서 순위 사전 관리
	private char authKeywordProfileDicMng; // 키워드 추천 프로파일 관리
	private char authIndexLogMng; // 색인기록 관리
	private char authErrorLogMng; // 오류로그 관리
	private char authSearchLogMng; // 검색로그 관리
	private char authJobLogMng; // 작업기록 관리
	private char authCollectionMng; // 컬렉션 관리
	private char authServerMng; // 서버 관리
	private char authLogSettingMng; // 로그 설정 관리
	private char authErrorReportMng; // 오류 리포트 관리
	private char authJobListMng; // 예약 작업 관리
	private char authPopKeywordMng; // 인기 키워드 관리
	private char authAccountMng; // 계정 관리
	private char authConnectMng; // 현재 접속자 확인
	private char authManagerToolMng; // 통합 관리자 도구
	
	/**
	 * This is the only field left out of equals, hashCode and toString. Because Member is
	 * Serializable, Java serialization writes this object too, so it must itself be Serializable
	 * or null for writeObject to succeed.
	 */
	protected CollectionAuthoritySet collectionAuth;
	
	protected String description;
	protected Date created;
	protected Date updated;
	/**
	 * Unlike the permission flags, this char takes part in equality in a way that changes at
	 * runtime: the same account read while connected and while disconnected compares unequal.
	 */
	protected char connected;
	
	/**
	 * For subclasses that keep their own permission flags (the category module's MemberCat); the
	 * flags here stay unset.
	 */
	protected Member() {
	}

	/**
	 * Takes every field in declaration order. With twenty-six adjacent char parameters, swapping
	 * two arguments still compiles and silently moves a permission to another function, so callers
	 * must match this order exactly.
	 */
	public Member(String userID, String name, String password, char authReportMng, char authIndexMng, 
			char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng, char authUserDicMng,
			char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng,
			char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng, char authIndexLogMng,
			char authErrorLogMng, char authSearchLogMng, char authJobLogMng, char authCollectionMng, char authServerMng, 
			char authLogSettingMng, char authErrorReportMng, char authJobListMng, 
			char authPopKeywordMng, char authAccountMng, char authConnectMng, char authManagetToolMng,
			CollectionAuthoritySet collectionAuth, String description, Date created, Date updated, char connected) {
		super();
		this.userID = userID;
		this.name = name;
		this.password = password;
		this.authReportMng = authReportMng;
		this.authIndexMng = authIndexMng;
		this.authSearchProfileMng = authSearchProfileMng;
		this.authThesaurusDicMng = authThesaurusDicMng; 
		this.authStopwordDicMng  = authStopwordDicMng;
		this.authUserDicMng = authUserDicMng;
		this.authUserCnDicMng = authUserCnDicMng;
		this.authBannedwordDicMng = authBannedwordDicMng;
		this.authRedirectDicMng = authRedirectDicMng;
		this.authRecommendDicMng = authRecommendDicMng;
		this.authCategoryRankDicMng = authCategoryRankDicMng;
		this.authDocumentRankDicMng = authDocumentRankDicMng;
		this.authKeywordProfileDicMng = authKeywordProfileDicMng;
		this.authIndexLogMng  = authIndexLogMng;
		this.authErrorLogMng = authErrorLogMng;
		this.authSearchLogMng = authSearchLogMng;
		this.authJobLogMng = authJobLogMng;
		this.authCollectionMng = authCollectionMng;
		this.authServerMng = authServerMng;
		this.authLogSettingMng = authLogSettingMng;
		this.authErrorReportMng = authErrorReportMng;
		this.authJobListMng = authJobListMng;
		this.authPopKeywordMng = authPopKeywordMng;
		this.authAccountMng = authAccountMng;
		this.authConnectMng = authConnectMng;
		this.authManagerToolMng = authManagetToolMng;
		
		// Stores the caller's set by reference, so a later change to that set made through either
		// holder is seen by both.
		this.collectionAuth = collectionAuth;
		
		this.description = description;
		// The Date references are kept as given, so mutating one afterwards changes this member's
		// equals and hashCode results.
		this.created = created;
		this.updated = updated;
		// connected is taken as given; the constructor fills in no default for it or for any other
		// field.
		this.connected = connected;
	}
	/**
	 * Static accessor for the serialization constant; it returns 1 for every call.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUserID() {
		return userID;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the stored password string exactly as given, the same value equals compares; only
	 * toString hides it.
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * Flag getters return the char exactly as stored. On an instance made with the protected
	 * constructor, before any setter call, that char is (char) 0.
	 */
	public char getAuthReportMng() {
		return authReportMng;
	}
	public char getAuthIndexMng() {
		return authIndexMng;
	}
	public char getAuthSearchProfileMng() {
		return authSearchProfileMng;
	}
	public char getAuthThesaurusDicMng() {
		return authThesaurusDicMng;
	}
	public char getAuthStopwordDicMng() {
		return authStopwordDicMng;
	}
	public char getAuthUserDicMng() {
		return authUserDicMng;
	}
	public char getAuthUserCnDicMng() {
		return authUserCnDicMng;
	}
	public char getAuthBannedwordDicMng() {
		return authBannedwordDicMng;
	}
	public char getAuthRedirectDicMng() {
		return authRedirectDicMng;
	}
	public char getAuthRecommendDicMng() {
		return authRecommendDicMng;
	}
	public char getAuthCategoryRankDicMng() {
		return authCategoryRankDicMng;
	}
	public char getAuthDocumentRankDicMng() {
		return authDocumentRankDicMng;
	}
	public char getAuthKeywordProfileDicMng() {
		return authKeywordProfileDicMng;
	}
	public char getAuthIndexLogMng() {
		return authIndexLogMng;
	}
	public char getAuthErrorLogMng() {
		return authErrorLogMng;
	}
	public char getAuthSearchLogMng() {
		return authSearchLogMng;
	}
	public char getAuthJobLogMng() {
		return authJobLogMng;
	}
	public char getAuthCollectionMng() {
		return authCollectionMng;
	}
	public char getAuthServerMng() {
		return authServerMng;
	}
	public char getAuthLogSettingMng() {
		return authLogSettingMng;
	}
	public char getAuthErrorReportMng() {
		return authErrorReportMng;
	}
	public char getAuthJobListMng() {
		return authJobListMng;
	}
	public char getAuthPopKeywordMng() {
		return authPopKeywordMng;
	}
	public char getAuthAccountMng() {
		return authAccountMng;
	}
	public char getAuthConnectMng() {
		return authConnectMng;
	}
	public char getAuthManagerToolMng() {
		return authManagerToolMng;
	}
	public CollectionAuthoritySet getCollectionAuth() {
		return collectionAuth;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Returns the stored Date object itself rather than a copy, so changing it through the
	 * returned reference alters this member.
	 */
	public Date getCreated() {
		return created;
	}
	public Date getUpdated() {
		return updated;
	}
	public char getConnected() {
		return connected;
	}
	/**
	 * Setters assign without any check and accept null strings and any char. Each call can change
	 * hashCode, so a member should not be mutated while it is a key in a hash-based collection.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setAuthReportMng(char authReportMng) {
		this.authReportMng = authReportMng;
	}
	public void setAuthIndexMng(char authIndexMng) {
		this.authIndexMng = authIndexMng;
	}
	public void setAuthSearchProfileMng(char authSearchProfileMng) {
		this.authSearchProfileMng = authSearchProfileMng;
	}
	public void setAuthThesaurusDicMng(char authThesaurusDicMng) {
		this.authThesaurusDicMng = authThesaurusDicMng;
	}
	public void setAuthStopwordDicMng(char authStopwordDicMng) {
		this.authStopwordDicMng = authStopwordDicMng;
	}
	public void setAuthUserDicMng(char authUserDicMng) {
		this.authUserDicMng = authUserDicMng;
	}
	public void setAuthUserCnDicMng(char authUserCnDicMng) {
		this.authUserCnDicMng = authUserCnDicMng;
	}
	public void setAuthBannedwordDicMng(char authBannedwordDicMng) {
		this.authBannedwordDicMng = authBannedwordDicMng;
	}
	public void setAuthRedirectDicMng(char authRedirectDicMng) {
		this.authRedirectDicMng = authRedirectDicMng;
	}
	public void setAuthRecommendDicMng(char authRecommendDicMng) {
		this.authRecommendDicMng = authRecommendDicMng;
	}
	public void setAuthCategoryRankDicMng(char authCategoryRankDicMng) {
		this.authCategoryRankDicMng = authCategoryRankDicMng;
	}
	public void setAuthDocumentRankDicMng(char authDocumentRankDicMng) {
		this.authDocumentRankDicMng = authDocumentRankDicMng;
	}
	public void setAuthKeywordProfileDicMng(char authKeywordProfileDicMng) {
		this.authKeywordProfileDicMng = authKeywordProfileDicMng;
	}
	public void setAuthIndexLogMng(char authIndexLogMng) {
		this.authIndexLogMng = authIndexLogMng;
	}
	public void setAuthErrorLogMng(char authErrorLogMng) {
		this.authErrorLogMng = authErrorLogMng;
	}
	public void setAuthSearchLogMng(char authSearchLogMng) {
		this.authSearchLogMng = authSearchLogMng;
	}
	public void setAuthJobLogMng(char authJobLogMng) {
		this.authJobLogMng = authJobLogMng;
	}
	public void setAuthCollectionMng(char authCollectionMng) {
		this.authCollectionMng = authCollectionMng;
	}
	public void setAuthServerMng(char authServerMng) {
		this.authServerMng = authServerMng;
	}
	public void setAuthLogSettingMng(char authLogSettingMng) {
		this.authLogSettingMng = authLogSettingMng;
	}
	public void setAuthErrorReportMng(char authErrorReportMng) {
		this.authErrorReportMng = authErrorReportMng;
	}
	public void setAuthJobListMng(char authJobListMng) {
		this.authJobListMng = authJobListMng;
	}
	public void setAuthPopKeywordMng(char authPopKeywordMng) {
		this.authPopKeywordMng = authPopKeywordMng;
	}
	public void setAuthAccountMng(char authAccountMng) {
		this.authAccountMng = authAccountMng;
	}
	public void setAuthConnectMng(char authConnectMng) {
		this.authConnectMng = authConnectMng;
	}
	public void setAuthManagerToolMng(char authManagetToolMng) {
		this.authManagerToolMng = authManagetToolMng;
	}
	/**
	 * Replaces the collection set without affecting equals or hashCode, since collectionAuth is
	 * excluded from both.
	 */
	public void setCollectionAuth(CollectionAuthoritySet collectionAuth) {
		this.collectionAuth = collectionAuth;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public void setUpdated(Date updated) {
		this.updated = updated;
	}
	public void setConnected(char connected) {
		this.connected = connected;
	}
	
	@Override
	public boolean equals(Object obj) {
		// After the identity shortcut come the null check and an exact-class check. A subclass
		// instance is therefore never equal to a plain Member even with identical fields, and
		// equality stays symmetric across the hierarchy.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass())
			return false;
		Member castedObj = (Member)obj;		
		// Null-safe string comparison: two nulls match, one null against a value does not, and
		// otherwise String.equals decides.
		if ((this.userID == null) ? castedObj.userID != null : !this.userID.equals(castedObj.userID) ) return false;
		if ((this.name == null) ? castedObj.name != null : !this.name.equals(castedObj.name) ) return false;
		if ((this.password == null) ? castedObj.password != null : !this.password.equals(castedObj.password) ) return false;
		// Flags are primitives, so == compares their exact char values.
		if (this.authReportMng != castedObj.authReportMng ) return false;
		if (this.authIndexMng != castedObj.authIndexMng ) return false;
		if (this.authSearchProfileMng != castedObj.authSearchProfileMng ) return false;
		if (this.authThesaurusDicMng != castedObj.authThesaurusDicMng ) return false;
		if (this.authStopwordDicMng != castedObj.authStopwordDicMng ) return false;
		if (this.authUserDicMng != castedObj.authUserDicMng ) return false;
		if (this.authUserCnDicMng != castedObj.authUserCnDicMng ) return false;
		if (this.authBannedwordDicMng != castedObj.authBannedwordDicMng ) return false;
		if (this.authRedirectDicMng != castedObj.authRedirectDicMng ) return false;
		if (this.authRecommendDicMng != castedObj.authRecommendDicMng ) return false;
		if (this.authCategoryRankDicMng != castedObj.authCategoryRankDicMng ) return false;
		if (this.authDocumentRankDicMng != castedObj.authDocumentRankDicMng ) return false;
		if (this.authKeywordProfileDicMng != castedObj.authKeywordProfileDicMng ) return false;
		if (this.authIndexLogMng != castedObj.authIndexLogMng ) return false;
		if (this.authErrorLogMng != castedObj.authErrorLogMng ) return false;
		if (this.authSearchLogMng != castedObj.authSearchLogMng ) return false;
		if (this.authJobLogMng != castedObj.authJobLogMng ) return false;
		if (this.authCollectionMng != castedObj.authCollectionMng ) return false;
		if (this.authServerMng != castedObj.authServerMng ) return false;
		if (this.authLogSettingMng != castedObj.authLogSettingMng ) return false;
		if (this.authErrorReportMng != castedObj.authErrorReportMng ) return false;
		if (this.authJobListMng != castedObj.authJobListMng ) return false;
		if (this.authPopKeywordMng != castedObj.authPopKeywordMng ) return false;
		if (this.authAccountMng != castedObj.authAccountMng ) return false;
		if (this.authConnectMng != castedObj.authConnectMng ) return false;
		if (this.authManagerToolMng != castedObj.authManagerToolMng ) return false;
		if ((this.description == null) ? castedObj.description != null : !this.description.equals(castedObj.description) ) return false;
		// Date.equals compares the millisecond times, so two distinct Date objects for the same
		// instant match.
		if ((this.created == null) ? castedObj.created != null : !this.created.equals(castedObj.created) ) return false;
		if ((this.updated == null) ? castedObj.updated != null : !this.updated.equals(castedObj.updated) ) return false;
		// collectionAuth is never compared, so reaching the return means every other field
		// matched.
		if (this.connected != castedObj.connected ) return false;		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Combines the fields equals checks, in the same order, with the multiply-by-31 scheme.
		// The extra constant step shifts every result but adds no information. With every
		// reference null, the first steps give 31*1+1 = 32, then 31*32+0 = 992 after userID.
		int tmpHashValue = 1;
		tmpHashValue = (31 * tmpHashValue) + 1;
		// A null reference contributes 0, matching equals, which treats two nulls as equal.
		tmpHashValue = (31 * tmpHashValue) + ((this.userID == null) ? 0 : this.userID.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + ((this.name == null) ? 0 : this.name.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + ((this.password == null) ? 0 : this.password.hashCode()); 
		// Each char widens to its int code before the add. int overflow wraps silently, so the
		// result can be negative, which hashCode permits.
		tmpHashValue = (31 * tmpHashValue) + this.authReportMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authIndexMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authSearchProfileMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authThesaurusDicMng;
		tmpHashValue = (31 * tmpHashValue) + this.authStopwordDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authUserDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authUserCnDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authBannedwordDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authRedirectDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authRecommendDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authCategoryRankDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authDocumentRankDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authKeywordProfileDicMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authIndexLogMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authErrorLogMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authSearchLogMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authJobLogMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authCollectionMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authServerMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authLogSettingMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authErrorReportMng;
		tmpHashValue = (31 * tmpHashValue) + this.authJobListMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authPopKeywordMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authAccountMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authConnectMng; 
		tmpHashValue = (31 * tmpHashValue) + this.authManagerToolMng; 
		// The reference fields after the flags follow the same null-as-0 rule, so hashCode never
		// throws on a member with unset text or dates.
		tmpHashValue = (31 * tmpHashValue) + ((this.description == null) ? 0 : this.description.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + ((this.created == null) ? 0 : this.created.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + ((this.updated == null) ? 0 : this.updated.hashCode()); 
		tmpHashValue = (31 * tmpHashValue) + this.connected; 
		return tmpHashValue;
	}
	
	/**
	 * Lists every field except collectionAuth in declaration order, with the password masked. Null references print as
	 * "null" and flags print as their character.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Labels and values are appended in field order, with the separating space appended on its
		// own before each value.
		buffer.append("[Member:");
		buffer.append(" userID:");
		buffer.append(" ");
		buffer.append(this.userID);
		buffer.append(" name:");
		buffer.append(" ");
		buffer.append(this.name);
		buffer.append(" password:");
		buffer.append(" ");
		// A fixed mask is written whether the password is set or null, so the output reveals
		// neither its value nor its presence.
		buffer.append("****");
		buffer.append(" authReportMng:");
		buffer.append(" ");
		// append(char) writes the flag as one character, so an unset flag shows as the (char) 0
		// control character rather than as a letter.
		buffer.append(this.authReportMng);
		buffer.append(" authIndexMng:");
		buffer.append(" ");
		buffer.append(this.authIndexMng);
		buffer.append(" authSearchProfileMng:");
		buffer.append(" ");
		buffer.append(this.authSearchProfileMng);
		buffer.append(" authThesaurusDicMng:");
		buffer.append(" ");
		buffer.append(this.authThesaurusDicMng);
		buffer.append(" authStopwordDicMng:");
		buffer.append(" ");
		buffer.append(this.authStopwordDicMng);
		buffer.append(" authUserDicMng:");
		buffer.append(" ");
		buffer.append(this.authUserDicMng);
		buffer.append(" authUserCnDicMng:");
		buffer.append(" ");
		buffer.append(this.authUserCnDicMng);
		buffer.append(" authBannedwordDicMng:");
		buffer.append(" ");
		buffer.append(this.authBannedwordDicMng);
		buffer.append(" authRedirectDicMng:");
		buffer.append(" ");
		buffer.append(this.authRedirectDicMng);
		buffer.append(" authRecommendDicMng:");
		buffer.append(" ");
		buffer.append(this.authRecommendDicMng);
		buffer.append(" authCategoryRankDicMng:");
		buffer.append(" ");
		buffer.append(this.authCategoryRankDicMng);
		buffer.append(" authDocumentRankDicMng:");
		buffer.append(" ");
		buffer.append(this.authDocumentRankDicMng);
		buffer.append(" authKeywordProfileDicMng:");
		buffer.append(" ");
		buffer.append(this.authKeywordProfileDicMng);
		buffer.append(" authIndexLogMng:");		
		buffer.append(" ");
		buffer.append(this.authIndexLogMng);
		buffer.append(" authErrorLogMng:");
		buffer.append(" ");
		buffer.append(this.authErrorLogMng);
		buffer.append(" authSearchLogMng:");
		buffer.append(" ");
		buffer.append(this.authSearchLogMng);
		buffer.append(" authJobLogMng:");
		buffer.append(" ");
		buffer.append(this.authJobLogMng);
		buffer.append(" authCollectionMng:");
		buffer.append(" ");
		buffer.append(this.authCollectionMng);
		buffer.append(" authServerMng:");
		buffer.append(" ");
		buffer.append(this.authServerMng);
		buffer.append(" authLogSettingMng:");
		buffer.append(" ");
		buffer.append(this.authLogSettingMng);
		buffer.append(" authErrorReportMng:");
		buffer.append(" ");
		buffer.append(this.authErrorReportMng);
		buffer.append(" authJobListMng:");
		buffer.append(" ");
		buffer.append(this.authJobListMng);
		buffer.append(" authPopKeywordMng:");
		buffer.append(" ");
		buffer.append(this.authPopKeywordMng);
		buffer.append(" authAccountMng:");
		buffer.append(" ");
		buffer.append(this.authAccountMng);
		buffer.append(" authConnectMng:");
		buffer.append(" ");
		buffer.append(this.authConnectMng);
		buffer.append(" authManagerToolMng:");
		buffer.append(" ");
		buffer.append(this.authManagerToolMng);
		buffer.append(" description:");
		buffer.append(" ");
		buffer.append(this.description);
		buffer.append(" created:");
		buffer.append(" ");
		// Dates print through Date.toString, which renders the instant in the JVM's default time
		// zone.
		buffer.append(this.created);
		buffer.append(" updated:");
		buffer.append(" ");
		buffer.append(this.updated);
		buffer.append(" connected:");
		buffer.append(" ");
		buffer.append(this.connected);
		buffer.append("]");
		return buffer.toString();
	}
	

}
