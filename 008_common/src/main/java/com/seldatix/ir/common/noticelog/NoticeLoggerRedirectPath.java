/*
 * Fixed JSP page paths, relative and grouped by folder (system, collection, search, searchtuning,
 * management), used as notice-log redirect targets.
 */
package com.seldatix.ir.common.noticelog;

/**
 * Only static constants; no instance state or behaviour.
 */
public class NoticeLoggerRedirectPath {

	/**
	 * Paths have no leading slash, so they resolve against whatever base the caller prepends.
	 */
	public static final String SERVER_MANAGEMENT = "system/ServerManagement.jsp";
	
	public static final String ERROR_REPORT_SETTING = "system/ErrorReport.jsp";
	
	public static final String COLLECTION_SETTING = "collection/CollectionSettingMgmt.jsp";
	
	public static final String INDEX_LOG = "collection/IndexLogView.jsp";
	
	public static final String HOT_KEYWORDLIST_SETTING = "search/HotKeywordListSetting.jsp";
	
	/**
	 * Profile and query set pages live under searchtuning, not search.
	 */
	public static final String PROFILE_SETTING = "searchtuning/SearchProfile.jsp";
	
	public static final String QUERYSET_SETTING = "searchtuning/QuerySetSetting.jsp";
	
	/**
	 * Points to the combined dictionary management page.
	 */
	public static final String DICTIONARY = "searchtuning/TotalDicMgmt.jsp";
	
	public static final String CATEGORY_UPDATE_SETTING = "searchtuning/CategoryUpdateListSetting.jsp";
	
	public static final String LOG_SETTING = "management/LogSetting.jsp";
	
	public static final String JOB_LOG = "management/JobLog.jsp";
	
	/**
	 * Page that views the notice log entries themselves.
	 */
	public static final String NOTICE_LOG = "management/NoticeLog.jsp";
	
	public static final String SCHEDULE_TASK_MANAGEMENT = "management/ScheduleTaskManagement.jsp";
	
	public static final String ACCOUNT_MANAGEMENT = "management/AccountManagement.jsp";
	
	public static final String CONNECTION_MANAGEMENT = "management/ConnectionManagement.jsp";
	
	/**
	 * Changing any value changes where existing notices redirect.
	 */
	public static final String MANAGEMENT_SETTING = "management/ManagementSetting.jsp";
				
}
