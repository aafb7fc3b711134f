/*
 * Seventeen char flags, one per administration page, with a getter and setter for each. init
 * assigns one value to every flag, and toString lists them all. The declaration order is the order
 * in which MemberCatFactory reads the flag columns and toString prints them. A flag therefore has
 * to be added or moved in the field list, init, toString, the MemberCat forwarders and the
 * factory's column reads together. No flag value is checked or interpreted here.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;

/**
 * Plain mutable holder; instances have no identity logic beyond Object, since equals and hashCode
 * are not overridden.
 */
public class PageAccessAuthorityCat implements Serializable{
	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -7056529699533355090L;
	private char authCollectionMng;
	private char authTrainingMng;
	private char authKnowledgeMng;
	private char authTrainingStat;
	private char authCategoryStat;
	private char authKeywordStat;
	private char authSearchlogStat;
	private char authCatSimulation;
	private char authVerifySimulation;
	private char authServerMng;
	private char authScheduleMng;
	private char authJoblogMng;
	private char authAccountMng;
	private char authConnectMng;
	private char authErrorlogMng;
	private char authNoticelogMng;
	private char authManagertoolMng;
	/**
	 * Accessor pairs below simply read and write one field each, with no validation of the char
	 * value.
	 */
	public char getAuthCollectionMng() {
		return authCollectionMng;
	}
	public void setAuthCollectionMng(char authCollectionMng) {
		this.authCollectionMng = authCollectionMng;
	}
	public char getAuthTrainingMng() {
		return authTrainingMng;
	}
	public void setAuthTrainingMng(char authTrainingMng) {
		this.authTrainingMng = authTrainingMng;
	}
	public char getAuthKnowledgeMng() {
		return authKnowledgeMng;
	}
	public void setAuthKnowledgeMng(char authKnowledgeMng) {
		this.authKnowledgeMng = authKnowledgeMng;
	}
	public char getAuthTrainingStat() {
		return authTrainingStat;
	}
	public void setAuthTrainingStat(char authTrainingStat) {
		this.authTrainingStat = authTrainingStat;
	}
	
	
	
	public char getAuthCategoryStat() {
		return authCategoryStat;
	}
	public void setAuthCategoryStat(char authCategoryStat) {
		this.authCategoryStat = authCategoryStat;
	}
	public char getAuthKeywordStat() {
		return authKeywordStat;
	}
	public void setAuthKeywordStat(char authKeywordStat) {
		this.authKeywordStat = authKeywordStat;
	}
	public char getAuthSearchlogStat() {
		return authSearchlogStat;
	}
	public void setAuthSearchlogStat(char authSearchlogStat) {
		this.authSearchlogStat = authSearchlogStat;
	}
	public char getAuthCatSimulation() {
		return authCatSimulation;
	}
	public void setAuthCatSimulation(char authCatSimulation) {
		this.authCatSimulation = authCatSimulation;
	}
	public char getAuthVerifySimulation() {
		return authVerifySimulation;
	}
	public void setAuthVerifySimulation(char authVerifySimulation) {
		this.authVerifySimulation = authVerifySimulation;
	}
	public char getAuthServerMng() {
		return authServerMng;
	}
	public void setAuthServerMng(char authServerMng) {
		this.authServerMng = authServerMng;
	}
	public char getAuthScheduleMng() {
		return authScheduleMng;
	}
	public void setAuthScheduleMng(char authScheduleMng) {
		this.authScheduleMng = authScheduleMng;
	}
	public char getAuthJoblogMng() {
		return authJoblogMng;
	}
	public void setAuthJoblogMng(char authJoblogMng) {
		this.authJoblogMng = authJoblogMng;
	}

	public char getAuthAccountMng() {
		return authAccountMng;
	}
	public void setAuthAccountMng(char authAccountMng) {
		this.authAccountMng = authAccountMng;
	}
	public char getAuthConnectMng() {
		return authConnectMng;
	}
	public void setAuthConnectMng(char authConnectMng) {
		this.authConnectMng = authConnectMng;
	}
	public char getAuthErrorlogMng() {
		return authErrorlogMng;
	}
	public void setAuthErrorlogMng(char authErrorlogMng) {
		this.authErrorlogMng = authErrorlogMng;
	}
	public char getAuthNoticelogMng() {
		return authNoticelogMng;
	}
	public void setAuthNoticelogMng(char authNoticelogMng) {
		this.authNoticelogMng = authNoticelogMng;
	}
	public char getAuthManagertoolMng() {
		return authManagertoolMng;
	}
	public void setAuthManagertoolMng(char authManagertoolMng) {
		this.authManagertoolMng = authManagertoolMng;
	}
	
	/**
	 * Sets all seventeen flags to c in declaration order, e.g. init('Y') makes every getter return
	 * 'Y' until an individual setter overrides one flag.
	 */
	public void init(char c){
		this.authCollectionMng = c;
		this.authTrainingMng = c;
		this.authKnowledgeMng = c;
		this.authTrainingStat = c;
		this.authCategoryStat = c;
		this.authKeywordStat = c;
		this.authSearchlogStat = c;
		this.authCatSimulation = c;
		this.authVerifySimulation = c;
		this.authServerMng = c;
		this.authScheduleMng = c;
		this.authJoblogMng = c;
		this.authAccountMng = c;
		this.authConnectMng = c;
		this.authErrorlogMng = c;
		this.authNoticelogMng = c;
		this.authManagertoolMng = c;
	}
	
	public String toString(){
		
		String ret = "PageAccessAuthority [authCollectionMng="+ authCollectionMng +
				", authTrainingMng="+ authTrainingMng +
				", authKnowledgeMng="+ authKnowledgeMng +
				", authTrainingStat="+ authTrainingStat +
				", authCategoryStat="+ authCategoryStat +
				", authKeywordStat="+ authKeywordStat +
				", authSearchlogStat="+ authSearchlogStat +
				", authCatSimulation="+ authCatSimulation +
				", authVerifySimulation="+ authVerifySimulation +
				", authServerMng="+ authServerMng +
				", authScheduleMng="+ authScheduleMng +
				", authJoblogMng="+ authJoblogMng +
				", authAccountMng="+ authAccountMng +
				", authConnectMng="+ authConnectMng +
				", authErrorlogMng="+ authErrorlogMng +
				", authNoticelogMng="+ authNoticelogMng +
				", authManagertoolMng="+ authManagertoolMng + "]"; 
		
		return ret;
	}
}
