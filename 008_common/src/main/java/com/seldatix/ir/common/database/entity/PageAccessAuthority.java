/*
 * Stores one char access flag per management page, grouped into the numbered sections that the
 * field comments label. Callers fill the 35 flags one at a time through the paired getters and
 * setters, or call init to give every flag the same value and then override single pages with
 * setters. No method checks or interprets the char values, so their meaning rests entirely with
 * the code that reads them. The object is Serializable, and toString prints every flag in
 * declaration order.
 */
package com.seldatix.ir.common.database.entity;

import java.io.Serializable;

public class PageAccessAuthority implements Serializable{
	
	private static final long 	serialVersionUID 		= -7056529699533355090L;
	
	// 1.시스템 리포트
	private char 				authSystemReport;
	// 1.1. 서버관리
	private char 				authServerMng;
	// 1.2. 에러리포트
	private char 				authErrorReport;
	// 1.3. 컬렉션 리포트/상세
	private char 				authCollectionReport;
	// 1.4. 컬렉션관리/수정
	private char 				authCollectionMng;
	// 1.5. 색인로그
	private char 				authIndexLog;
	
	// 2.통계 리포트
	private char 				authSearchReport;
	// 2.1. 인기검색어 관리/수정
	private char 				authPopKeywordMng;
	// 2.2. 검색로그
	private char 				authSearchLog;
	// 2.3. 검색활용도 리포트
	private char 				authSearchUsability;
	// 2.4. 검색정보 관리/수정
	private char 				authSearchProfileMng;
	// 2.5. 질의어셋 관리/수정
	private char 				authQuerySetMng;
	// 2.6. 키워드 프로파일 사전
	private char				authKeywordProfileDic;
	
	// 3. 사전 관리
	// 3.1. 통합사전
	private char 				authTotalDicMng;
	// 3.2. 전문동의어사전
	private char 				authEQThesaurusDicMng;
	// 3.3. 질의동의어사전
	private char 				authQSThesaurusDicMng;
	// 3.4. 전문 불용어사전
	private char 				authStopwordDicMng;
	// 3.5. 금지어사전
	private char 				authBannedwordDicMng;
	// 3.6. 유저사전
	private char 				authUserDicMng;
	// 3.7. 유저속성 사전
	private char 				authUserCnDicMng;
	// 3.8. 유저문장 사전
	private char 				authUserCnSubDicMng;
	// 3.9. 리다이렉션 사전
	private char 				authRedirectDicMng;
	// 3.10. 추천사전
	private char 				authRecommendDicMng;
	// 3.11. 리스트 결과순위 사전
	private char 				authCategoryRankDicMng;
	// 3.12. 카테고리 업데이트 이력
	private char 				authCategoryUpdate;
	// 3.13. 문서 결과순위 사전
	private char 				authDocumentRankDicMng;
	
	// 4. 개인화 관리
	// 4.1. 추천 시스템 관리
	private char 				authRecommendSystemMng;
	// 4.2. 추천정보 조회
	private char 				authRecommendDataView;
	
	// 5. 설정
	// 5.1. LOG 세팅
	private char				authLogSettingMng;
	
	// 6. LOG
	// 6.1. job log
	private char				authJobLog;
	// 6.2. notice log
	private char				authNoticeLog;
	
	// 7. 설정
	// 7.1. JOB 관리
	private char				authJobListMng;
	// 7.2. 계정 관리
	private char				authAccountMng;
	// 7.3. 접속 정보 관리
	private char				authConnectMng;
	// 7.4. 관리툴 관리
	private char				authManagerToolMng;
	
	
	public char getAuthSystemReport() {
		return authSystemReport;
	}


	/**
	 * Setters accept any char without validation and change only their own flag. Calling one after
	 * init overrides a single page while every other flag keeps the value init gave it.
	 */
	public void setAuthSystemReport(char authSystemReport) {
		this.authSystemReport = authSystemReport;
	}


	public char getAuthServerMng() {
		return authServerMng;
	}


	public void setAuthServerMng(char authServerMng) {
		this.authServerMng = authServerMng;
	}


	public char getAuthErrorReport() {
		return authErrorReport;
	}


	public void setAuthErrorReport(char authErrorReport) {
		this.authErrorReport = authErrorReport;
	}


	public char getAuthCollectionReport() {
		return authCollectionReport;
	}


	public void setAuthCollectionReport(char authCollectionReport) {
		this.authCollectionReport = authCollectionReport;
	}


	public char getAuthCollectionMng() {
		return authCollectionMng;
	}


	public void setAuthCollectionMng(char authCollectionMng) {
		this.authCollectionMng = authCollectionMng;
	}


	public char getAuthIndexLog() {
		return authIndexLog;
	}


	public void setAuthIndexLog(char authIndexLog) {
		this.authIndexLog = authIndexLog;
	}


	/**
	 * The accessors from here through getAuthKeywordProfileDic cover the seven section-2 flags.
	 * They follow the field declaration order, which init and toString also use.
	 */
	public char getAuthSearchReport() {
		return authSearchReport;
	}


	public void setAuthSearchReport(char authSearchReport) {
		this.authSearchReport = authSearchReport;
	}


	public char getAuthPopKeywordMng() {
		return authPopKeywordMng;
	}


	public void setAuthPopKeywordMng(char authPopKeywordMng) {
		this.authPopKeywordMng = authPopKeywordMng;
	}
	
	
	public char getAuthSearchLog() {
		return authSearchLog;
	}


	public void setAuthSearchLog(char authSearchLog) {
		this.authSearchLog = authSearchLog;
	}
	
	
	public char getAuthSearchUsability() {
		return authSearchUsability;
	}


	public void setAuthSearchUsability(char authSearchUsability) {
		this.authSearchUsability = authSearchUsability;
	}


	public char getAuthSearchProfileMng() {
		return authSearchProfileMng;
	}


	public void setAuthSearchProfileMng(char authSearchProfileMng) {
		this.authSearchProfileMng = authSearchProfileMng;
	}


	public char getAuthQuerySetMng() {
		return authQuerySetMng;
	}


	public void setAuthQuerySetMng(char authQuerySetMng) {
		this.authQuerySetMng = authQuerySetMng;
	}

	
	public char getAuthKeywordProfileDic() {
		return authKeywordProfileDic;
	}


	public void setAuthKeywordProfileDic(char authKeywordProfileDic) {
		this.authKeywordProfileDic = authKeywordProfileDic;
	}


	/**
	 * The accessors from here through getAuthDocumentRankDicMng cover the thirteen section-3
	 * flags, including authCategoryUpdate, which breaks the DicMng naming pattern of its
	 * neighbours.
	 */
	public char getAuthTotalDicMng() {
		return authTotalDicMng;
	}


	public void setAuthTotalDicMng(char authTotalDicMng) {
		this.authTotalDicMng = authTotalDicMng;
	}


	public char getAuthEQThesaurusDicMng() {
		return authEQThesaurusDicMng;
	}


	public void setAuthEQThesaurusDicMng(char authEQThesaurusDicMng) {
		this.authEQThesaurusDicMng = authEQThesaurusDicMng;
	}


	public char getAuthQSThesaurusDicMng() {
		return authQSThesaurusDicMng;
	}


	public void setAuthQSThesaurusDicMng(char authQSThesaurusDicMng) {
		this.authQSThesaurusDicMng = authQSThesaurusDicMng;
	}


	public char getAuthStopwordDicMng() {
		return authStopwordDicMng;
	}


	public void setAuthStopwordDicMng(char authStopwordDicMng) {
		this.authStopwordDicMng = authStopwordDicMng;
	}


	public char getAuthBannedwordDicMng() {
		return authBannedwordDicMng;
	}


	public void setAuthBannedwordDicMng(char authBannedwordDicMng) {
		this.authBannedwordDicMng = authBannedwordDicMng;
	}


	public char getAuthUserDicMng() {
		return authUserDicMng;
	}


	public void setAuthUserDicMng(char authUserDicMng) {
		this.authUserDicMng = authUserDicMng;
	}


	public char getAuthUserCnDicMng() {
		return authUserCnDicMng;
	}


	public void setAuthUserCnDicMng(char authUserCnDicMng) {
		this.authUserCnDicMng = authUserCnDicMng;
	}


	public char getAuthUserCnSubDicMng() {
		return authUserCnSubDicMng;
	}


	public void setAuthUserCnSubDicMng(char authUserCnSubDicMng) {
		this.authUserCnSubDicMng = authUserCnSubDicMng;
	}


	public char getAuthRedirectDicMng() {
		return authRedirectDicMng;
	}


	public void setAuthRedirectDicMng(char authRedirectDicMng) {
		this.authRedirectDicMng = authRedirectDicMng;
	}


	public char getAuthRecommendDicMng() {
		return authRecommendDicMng;
	}


	public void setAuthRecommendDicMng(char authRecommendDicMng) {
		this.authRecommendDicMng = authRecommendDicMng;
	}
	
	
	public char getAuthCategoryRankDicMng() {
		return authCategoryRankDicMng;
	}


	public void setAuthCategoryRankDicMng(char authCategoryRankDicMng) {
		this.authCategoryRankDicMng = authCategoryRankDicMng;
	}
	
	
	public char getAuthCategoryUpdate() {
		return authCategoryUpdate;
	}


	public void setAuthCategoryUpdate(char authCategoryUpdate) {
		this.authCategoryUpdate = authCategoryUpdate;
	}


	public char getAuthDocumentRankDicMng() {
		return authDocumentRankDicMng;
	}


	public void setAuthDocumentRankDicMng(char authDocumentRankDicMng) {
		this.authDocumentRankDicMng = authDocumentRankDicMng;
	}

	
	/**
	 * Section 4 has two flags, this one and authRecommendDataView. Both are reset by init like
	 * every other flag.
	 */
	public char getAuthRecommendSystemMng() {
		return authRecommendSystemMng;
	}


	public void setAuthRecommendSystemMng(char authRecommendSystemMng) {
		this.authRecommendSystemMng = authRecommendSystemMng;
	}


	public char getAuthRecommendDataView() {
		return authRecommendDataView;
	}


	public void setAuthRecommendDataView(char authRecommendDataView) {
		this.authRecommendDataView = authRecommendDataView;
	}



	/**
	 * This is the single flag of section 5. The field comments give sections 5 and 7 the same
	 * label, but they are separate flags, and init sets both groups.
	 */
	public char getAuthLogSettingMng() {
		return authLogSettingMng;
	}


	public void setAuthLogSettingMng(char authLogSettingMng) {
		this.authLogSettingMng = authLogSettingMng;
	}
	

	
	
	/**
	 * Section 6 holds two log flags, this one and authNoticeLog.
	 */
	public char getAuthJobLog() {
		return authJobLog;
	}


	public void setAuthJobLog(char authJobLog) {
		this.authJobLog = authJobLog;
	}


	public char getAuthNoticeLog() {
		return authNoticeLog;
	}


	public void setAuthNoticeLog(char authNoticeLog) {
		this.authNoticeLog = authNoticeLog;
	}


	/**
	 * Section 7 starts here with four flags: job list, account, connection and management tool.
	 */
	public char getAuthJobListMng() {
		return authJobListMng;
	}


	public void setAuthJobListMng(char authJobListMng) {
		this.authJobListMng = authJobListMng;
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


	/**
	 * This is the last flag in every sequence, since both init and toString end with it. A field
	 * added after it must also be added at the end of both.
	 */
	public char getAuthManagerToolMng() {
		return authManagerToolMng;
	}


	public void setAuthManagerToolMng(char authManagerToolMng) {
		this.authManagerToolMng = authManagerToolMng;
	}


	public void init( char c ){
		
		
		// 1.시스템 리포트
		authSystemReport 		= c;
		// 1.1. 서버관리
		authServerMng 			= c;
		// 1.2. 에러리포트
		authErrorReport 		= c;
		// 1.3. 컬렉션 리포트/상세
		authCollectionReport 	= c;
		// 1.4. 컬렉션관리/수정
		authCollectionMng 		= c;
		// 1.5. 색인로그
		authIndexLog 			= c;
		
		// 2.통계 리포트
		authSearchReport 		= c;
		// 2.1. 인기검색어 관리/수정
		authPopKeywordMng 		= c;
		// 2.2. 검색로그
		authSearchLog 			= c;
		// 2.3. 검색활용도 리포트
		authSearchUsability 	= c;
		// 2.4. 검색정보 관리/수정
		authSearchProfileMng 	= c;
		// 2.5. 질의어셋 관리/수정
		authQuerySetMng 		= c;
		// 2.6. 키워드 프로파일 사전
		authKeywordProfileDic	= c;
		
		// 3. 사전 관리
		// 3.1. 통합사전
		authTotalDicMng 			= c;
		// 3.2. 전문동의어사전
		authEQThesaurusDicMng 		= c;
		// 3.3. 질의동의어사전
		authQSThesaurusDicMng 		= c;
		// 3.4. 전문 불용어사전
		authStopwordDicMng 			= c;
		// 3.5. 금지어사전
		authBannedwordDicMng 		= c;
		// 3.6. 유저사전
		authUserDicMng 				= c;
		// 3.7. 유저속성 사전
		authUserCnDicMng 			= c;
		// 3.8. 유저문장 사전
		authUserCnSubDicMng 		= c;
		// 3.9. 레디렉션 사전
		authRedirectDicMng 			= c;
		// 3.10. 추천사전
		authRecommendDicMng 		= c;
		// 3.11. 리스트 결과순위 사전
		authCategoryRankDicMng		= c;
		// 3.12. 카테고리 업데이트 이력
		authCategoryUpdate			= c;
		// 3.13. 문서 결과순위 사전
		authDocumentRankDicMng		= c;
		
		// 4. 개인화 관리
		// 4.1. 추천 시스템 관리
		authRecommendSystemMng 		= c;
		// 4.2. 추천정보 조회
		authRecommendDataView 		= c;
		
		// 5. 설정
		// 5.1. LOG 세팅
		authLogSettingMng			= c;
		
		// 6. LOG
		// 6.1. job log
		authJobLog					= c;
		// 6.2. notice log
		authNoticeLog				= c;
		
		// 7. 설정
		// 7.1. JOB LIST
		authJobListMng				= c;
		// 7.2. 계정관리
		authAccountMng				= c;
		// 7.3. 접속 관리
		authConnectMng				= c;
		// 7.4. 관리툴 관리
		authManagerToolMng			= c;
	
	}
	
	
	/**
	 * Lists all 35 flags as name=value pairs in declaration order. A char is appended as the
	 * character itself, not as its numeric code, so a flag that was never set prints as an
	 * invisible NUL character rather than as 0.
	 */
	@Override
    public String toString() {
        // The buffer is local to this call, so sharing is not a concern. After init('A'), the
        // result begins "PageAccessAuthority [authSystemReport=A, authServerMng=A," and ends with
        // ", authManagerToolMng=A]".
        return new StringBuffer()
        		.append("PageAccessAuthority [")
        		.append("authSystemReport=").append(authSystemReport)
        		.append(", authServerMng=").append(authServerMng)
        		.append(", authErrorReport=").append(authErrorReport)
        		.append(", authCollectionReport=").append(authCollectionReport)
        		.append(", authCollectionMng=").append(authCollectionMng)
        		.append(", authIndexLog=").append(authIndexLog)
        		.append(", authSearchReport=").append(authSearchReport)
        		.append(", authPopKeywordMng=").append(authPopKeywordMng)
        		.append(", authSearchLog=").append(authSearchLog)
        		.append(", authSearchUsability=").append(authSearchUsability)
        		.append(", authSearchProfileMng=").append(authSearchProfileMng)
        		.append(", authQuerySetMng=").append(authQuerySetMng)
        		.append(", authKeywordProfileDic=").append(authKeywordProfileDic)
        		.append(", authTotalDicMng=").append(authTotalDicMng)
        		.append(", authEQThesaurusDicMng=").append(authEQThesaurusDicMng)
        		.append(", authQSThesaurusDicMng=").append(authQSThesaurusDicMng)
        		.append(", authStopwordDicMng=").append(authStopwordDicMng)
        		.append(", authBannedwordDicMng=").append(authBannedwordDicMng)
        		.append(", authUserDicMng=").append(authUserDicMng)
        		.append(", authUserCnDicMng=").append(authUserCnDicMng)
        		.append(", authUserCnSubDicMng=").append(authUserCnSubDicMng)
        		.append(", authRedirectDicMng=").append(authRedirectDicMng)
        		.append(", authRecommendDicMng=").append(authRecommendDicMng)
        		.append(", authCategoryRankDicMng=").append(authCategoryRankDicMng)
        		.append(", authCategoryUpdate=").append(authCategoryUpdate)
        		.append(", authDocumentRankDicMng=").append(authDocumentRankDicMng)
        		.append(", authRecommendSystemMng=").append(authRecommendSystemMng)
        		.append(", authRecommendDataView=").append(authRecommendDataView)
        		.append(", authLogSettingMng=").append(authLogSettingMng)
        		.append(", authJobLog=").append(authJobLog)
        		.append(", authNoticeLog=").append(authNoticeLog)
        		.append(", authJobListMng=").append(authJobListMng)
        		.append(", authAccountMng=").append(authAccountMng)
        		.append(", authConnectMng=").append(authConnectMng)
        		.append(", authManagerToolMng=").append(authManagerToolMng)
        		.append("]")
        		.toString();
    }
	
}
