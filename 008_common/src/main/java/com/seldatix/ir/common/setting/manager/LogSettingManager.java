/*
 * Manages the log settings of a program as a LogSetting tree built with a JAXB ObjectFactory, on
 * top of the SettingHandler base, which holds the setting object along with its prefix and file
 * name. readFromFile loads that tree from disk, or creates and saves a default one when the file
 * is missing; readFromObject wraps an object already in memory. The static retention getters pick
 * one section of the tree and pass it to one of two resolvers, which fall back to outer levels
 * when a period is not positive. The instance methods cast the held setting object to LogSetting,
 * read sections of it, and write periods by reflection after checking their ranges. The nested
 * Whitespace and Use classes turn option strings into int codes.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.ClickDocumentRankingSetting;
import com.seldatix.ir.common.setting.log.ErrorLogSetting;
import com.seldatix.ir.common.setting.log.ErrorLogSettingType;
import com.seldatix.ir.common.setting.log.FeedbackSetting;
import com.seldatix.ir.common.setting.log.IndexLogSetting;
import com.seldatix.ir.common.setting.log.IndexLogSettingType;
import com.seldatix.ir.common.setting.log.JobLogSetting;
import com.seldatix.ir.common.setting.log.JobLogSettingType;
import com.seldatix.ir.common.setting.log.KeywordFreqLogSetting;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.common.setting.log.LogSettingType;
import com.seldatix.ir.common.setting.log.NoticeLogSetting;
import com.seldatix.ir.common.setting.log.NoticeLogSettingType;
import com.seldatix.ir.common.setting.log.ObjectFactory;
import com.seldatix.ir.common.setting.log.QueryLogFailSetting;
import com.seldatix.ir.common.setting.log.QueryLogFailSettingType;
import com.seldatix.ir.common.setting.log.QueryLogFullSetting;
import com.seldatix.ir.common.setting.log.QueryLogFullSettingType;
import com.seldatix.ir.common.setting.log.QueryLogKeywordSetting;
import com.seldatix.ir.common.setting.log.QueryLogPopularSetting;
import com.seldatix.ir.common.setting.log.QueryLogPopularSettingType;
import com.seldatix.ir.common.setting.log.QueryLogSetting;
import com.seldatix.ir.common.setting.log.QueryLogSettingType;
import com.seldatix.ir.common.setting.log.QueryLogStatsSetting;
import com.seldatix.ir.common.setting.log.QueryLogStatsSettingType;
import com.seldatix.ir.common.setting.log.ServerLogSetting;
import com.seldatix.ir.common.setting.log.ServerLogSettingType;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.xml.bind.JAXBException;

/**
 * Every instance getter casts getSettingObject() to LogSetting, so a manager built through
 * readFromObject with any other object type fails with ClassCastException on first use.
 */
public class LogSettingManager extends SettingHandler {
	/**
	 * getPackageName returns this value to the SettingHandler base; it is the package that holds
	 * ObjectFactory and all the LogSetting types imported here.
	 */
	public static final String PACKAGE_NAME = "com.seldatix.ir.common.setting.log";

	/**
	 * Option codes for how whitespace is handled. parse never throws: for example "KEEP" gives 2,
	 * while "tabs" or null gives DEFAULT, which is CONDENSE (0).
	 */
	public static final class Whitespace {
		public static final int CONDENSE = 0;
		public static final int REMOVE = 1;
		public static final int KEEP = 2;
		public static final String CONDENSE_EXP = "condense";
		public static final String REMOVE_EXP = "remove";
		public static final String KEEP_EXP = "keep";
		public static final int DEFAULT = CONDENSE;

		/**
		 * equalsIgnoreCase(null) is false, so a null argument falls through every branch to
		 * DEFAULT.
		 */
		public static int parse(String whitespace) {
			if ("condense".equalsIgnoreCase(whitespace)) {
				return CONDENSE;
			} else if ("remove".equalsIgnoreCase(whitespace)) {
				return REMOVE;
			} else if ("keep".equalsIgnoreCase(whitespace)) {
				return KEEP;
			} else { // return default value
				return DEFAULT;
			}
		}
	}

	/**
	 * Three-valued switch codes. Unlike Whitespace.parse, an unrecognised value here is an error,
	 * not a default.
	 */
	public static class Use {
		public static final int FORCE = 0;
		public static final int TRUE = 1;
		public static final int FALSE = 2;
		static final String FORCE_EXP = "force"; 
		static final String TRUE_EXP = "true"; 
		static final String FALSE_EXP = "false"; 

		/**
		 * Matching ignores case. Any other input, including null, throws ParseException with error
		 * offset 0 and the raw input as its message.
		 */
		public static int parse(String use) throws ParseException {
			if ("force".equalsIgnoreCase(use)) {
				return FORCE;
			} else if ("true".equalsIgnoreCase(use)) {
				return TRUE;
			} else if ("false".equalsIgnoreCase(use)) {
				return FALSE;
			} else {
				throw new ParseException(use, 0);
			}
		}
		
		/**
		 * For example, "Force" and "TRUE" give true, "false" gives false, and "yes" throws
		 * ParseException from parse.
		 */
		public static boolean isUse(String value) throws ParseException {
			return isUse(parse(value));
		}
		
		/**
		 * FORCE and TRUE both count as on. Every other int is off, including values outside 0 to
		 * 2.
		 */
		public static boolean isUse(int value) {
			if (FORCE == value || TRUE == value) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Shared factory that create uses to build an empty LogSetting.
	 */
	private static ObjectFactory OF = new ObjectFactory();

	/**
	 * Builds a manager around a new, empty LogSetting without reading or writing any file. A
	 * JAXBException thrown by the factory is wrapped in an IRException at the ERROR level.
	 */
	public static LogSettingManager create(String prefix, String fileName) throws IRException {
		try {
			LogSetting settingObj = OF.createLogSetting();
			return new LogSettingManager(prefix, fileName,
					(Object) settingObj);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR,
					"JAXBException is occurred during create LogSettingManager",
					e);
		}
	}

	/**
	 * Error, notice, index, job and server logs all use the two-level resolver: the section's own
	 * period first, then the global one. A result of zero or less means no positive period was
	 * found.
	 */
	public static int getErrorLogDataRetentionPeriod(LogSettingType setting) {
		ErrorLogSettingType errorLogSetting = setting.getErrorLogSetting();
		return getLevelOneDataRetentionPeriod(setting, errorLogSetting);
	}

	public static int getNoticeLogDataRetentionPeriod(LogSettingType setting) {
		NoticeLogSettingType noticeLogSetting = setting.getNoticeLogSetting();
		return getLevelOneDataRetentionPeriod(setting, noticeLogSetting);
	}

	/**
	 * The four query log getters use the three-level resolver. If the QueryLogSetting section is
	 * absent, detailSetting stays null and resolution goes straight on to the global period.
	 */
	public static int getFailQueryLogDataRetentionPeriod(LogSettingType setting) {
		QueryLogSettingType queryLogSetting = setting.getQueryLogSetting();
		QueryLogFailSettingType detailSetting = null;
		if (queryLogSetting != null) {
			detailSetting = queryLogSetting.getQueryLogFailSetting();
		}
		return getQueryLogDataRetentionPeriod(setting, detailSetting);
	}

	public static int getFullQueryLogDataRetentionPeriod(LogSettingType setting) {
		QueryLogSettingType queryLogSetting = setting.getQueryLogSetting();
		QueryLogFullSettingType detailSetting = null;
		if (queryLogSetting != null) {
			detailSetting = queryLogSetting.getQueryLogFullSetting();
		}
		return getQueryLogDataRetentionPeriod(setting, detailSetting);
	}

	public static int getIndexLogDataRetentionPeriod(LogSettingType setting) {
		IndexLogSettingType indexLogSetting = setting.getIndexLogSetting();
		return getLevelOneDataRetentionPeriod(setting, indexLogSetting);
	}

	public static int getJobLogDataRetentionPeriod(LogSettingType setting) {
		JobLogSettingType jobLogSetting = setting.getJobLogSetting();
		return getLevelOneDataRetentionPeriod(setting, jobLogSetting);
	}

	public static int getPopularQueryLogDataRetentionPeriod(LogSettingType setting) {
		QueryLogSettingType queryLogSetting = setting.getQueryLogSetting();
		QueryLogPopularSettingType detailSetting = null;
		if (queryLogSetting != null) {
			detailSetting = queryLogSetting.getQueryLogPopularSetting();
		}
		return getQueryLogDataRetentionPeriod(setting, detailSetting);
	}

	public static int getServerLogDataRetentionPeriod(LogSettingType setting) {
		ServerLogSettingType serverLogSetting = setting.getServerLogSetting();
		return getLevelOneDataRetentionPeriod(setting, serverLogSetting);
	}

	public static int getStatsQueryLogDataRetentionPeriod(LogSettingType setting) {
		QueryLogSettingType queryLogSetting = setting.getQueryLogSetting();
		QueryLogStatsSettingType detailSetting = null;
		if (queryLogSetting != null) {
			detailSetting = queryLogSetting.getQueryLogStatsSetting();
		}
		return getQueryLogDataRetentionPeriod(setting, detailSetting);
	}

	/**
	 * Only a missing file leads to a fresh default LogSetting that is saved and returned; any
	 * other IRException from loading is passed on.
	 */
	public static LogSettingManager readFromFile(String prefix, String fileName)
			throws IRException {
		try {
			return new LogSettingManager(prefix, fileName);
		} catch (IRException e) {
			// The fallback applies only when the file is absent. If the file exists but fails to
			// load, the exception is rethrown, so save never overwrites that file with defaults.
			if (new File(prefix, fileName).exists()) throw e;
			LogSettingManager setting = create(prefix, fileName);
			// Writes the default tree straight away, so later reads of prefix/fileName find a
			// file.
			setting.save();
			return setting;
		}
	}

	/**
	 * Wraps the object with null prefix and fileName.
	 */
	public static LogSettingManager readFromObject(Object settingObj) {
		return readFromObject(null, settingObj, null);
	}

	public static LogSettingManager readFromObject(String prefix,
			Object settingObj, String fileName) {
		return new LogSettingManager(prefix, fileName, settingObj);
	}

	/**
	 * Reads the keyword setting from the FeedbackSetting section, whereas the instance method
	 * getQueryLogKeywordSetting reads it from the QueryLogSetting section. It throws
	 * NullPointerException if the feedback section is absent.
	 */
	public static QueryLogKeywordSetting getQueryLogKeywordSetting(LogSettingType setting) {
		return (QueryLogKeywordSetting) setting.getFeedbackSetting().getQueryLogKeywordSetting();
	}

	/*
	 * Returns the inner setting's period if positive, otherwise the global
	 * period if positive, otherwise the negated last candidate.
	 */
	private static int getLevelOneDataRetentionPeriod(LogSettingType setting,
			Object innerSetting) {
		// Worked cases: inner 7 returns 7; inner 0 and global 30 returns 30; both 0 returns 0. A
		// reflection failure is printed and skips the global check, returning the negated
		// candidate found so far.
		int candidate = 0;

		try {
			if (innerSetting != null) {
				// Looking up the no-arg getDataRetentionPeriod by name lets this one resolver
				// serve any section type that declares that getter, whatever its class.
				Method method = innerSetting.getClass().getMethod(
						"getDataRetentionPeriod", (Class[]) null);
				candidate = (Integer) method.invoke(innerSetting,
						(Object[]) null);
				if (candidate > 0) {
					return candidate;
				}
			}
			if (setting.getDataRetentionPeriod() > 0) {
				candidate = setting.getDataRetentionPeriod();
				return candidate;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return -(candidate);
	}

	/*
	 * Returns the detail setting's period if positive, then the query log
	 * setting's, then the global one; otherwise the negated last candidate.
	 */
	private static int getQueryLogDataRetentionPeriod(LogSettingType setting,
			Object innerSetting) {
		// Candidate stays 0 when no level is set, so the usual "not configured" result is 0.
		int candidate = 0;

		try {
			if (innerSetting != null) {
				Method method = innerSetting.getClass().getMethod(
						"getDataRetentionPeriod", (Class[]) null);
				candidate = (Integer) method.invoke(innerSetting,
						(Object[]) null);
				if (candidate > 0) {
					return candidate;
				}
			}
			// This is the middle level, checked only when the detail setting gives no positive
			// period. For example, detail 0, query log 14 and global 30 returns 14.
			QueryLogSettingType queryLogSetting = setting.getQueryLogSetting();
			if (queryLogSetting != null
					&& queryLogSetting.getDataRetentionPeriod() > 0) {
				candidate = queryLogSetting.getDataRetentionPeriod();
				return candidate;
			}
			if (setting.getDataRetentionPeriod() > 0) {
				candidate = setting.getDataRetentionPeriod();
				return candidate;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return -(candidate);
	}

	/**
	 * Builds an empty manager with no setting object; getInstance relies on it.
	 */
	public LogSettingManager() {
	}

	/**
	 * Loading is done by the SettingHandler constructor. Its IRException reaches readFromFile,
	 * which decides whether to fall back to defaults.
	 */
	private LogSettingManager(String prefix, String fileName)
			throws IRException {
		super(prefix, fileName);
	}

	private LogSettingManager(String prefix, String fileName, Object settingObj) {
		super(prefix, fileName, settingObj);
	}

	public int getErrorLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getErrorLogDataRetentionPeriod(setting);
	}

	public ErrorLogSetting getErrorLogSetting() {
		return (ErrorLogSetting) getLogSetting().getErrorLogSetting();
	}

	public NoticeLogSetting getNoticeLogSetting() {
		return (NoticeLogSetting) getLogSetting().getNoticeLogSetting();
	}

	public int getNoticeLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getNoticeLogDataRetentionPeriod(setting);
	}

	public int getFailQueryLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getFailQueryLogDataRetentionPeriod(setting);
	}

	public int getFullQueryLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getFullQueryLogDataRetentionPeriod(setting);
	}

	public FeedbackSetting getFeedbackSetting() {
		return (FeedbackSetting) getLogSetting().getFeedbackSetting();
	}

	/**
	 * Gives the same object as the static getQueryLogKeywordSetting(LogSettingType): the one under
	 * FeedbackSetting.
	 */
	public QueryLogKeywordSetting getFeedbackQueryLogKeywordSetting() {
		return (QueryLogKeywordSetting) getFeedbackSetting().getQueryLogKeywordSetting();
	}

	public ClickDocumentRankingSetting getClickDocumentRankingSetting() {
		return (ClickDocumentRankingSetting) getFeedbackSetting().getClickDocumentRankingSetting();
	}

	public int getIndexLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getIndexLogDataRetentionPeriod(setting);
	}

	public IndexLogSetting getIndexLogSetting() {
		return (IndexLogSetting) getLogSetting().getIndexLogSetting();
	}

	/**
	 * Returns a new, empty manager built by the public constructor, as the Transmitable contract
	 * requires; it holds no setting object.
	 */
	@Override
	public Transmitable getInstance() {
		return new LogSettingManager();
	}

	public int getJobLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getJobLogDataRetentionPeriod(setting);
	}

	public JobLogSetting getJobLogSetting() {
		return (JobLogSetting) getLogSetting().getJobLogSetting();
	}

	public KeywordFreqLogSetting getKeywordFreqLogSetting() {
		return (KeywordFreqLogSetting) getLogSetting().getKeywordFreqLogSetting();
	}

	/**
	 * All instance section getters go through this cast of the held setting object.
	 */
	public LogSetting getLogSetting() {
		return (LogSetting) getSettingObject();
	}

	@Override
	public String getPackageName() {
		return PACKAGE_NAME;
	}

	public int getPopularQueryLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getPopularQueryLogDataRetentionPeriod(setting);
	}

	public QueryLogFailSetting getQueryLogFailSetting() {
		// The query log getters below chain through getQueryLogSetting, so each one throws
		// NullPointerException when the query log section is absent.
		return (QueryLogFailSetting) getQueryLogSetting()
				.getQueryLogFailSetting();
	}

	public QueryLogFullSetting getQueryLogFullSetting() {
		return (QueryLogFullSetting) getQueryLogSetting()
				.getQueryLogFullSetting();
	}

	/**
	 * Reads the keyword setting under QueryLogSetting, not the one under FeedbackSetting;
	 * setQueryLogKeywordSetting writes to this one.
	 */
	public QueryLogKeywordSetting getQueryLogKeywordSetting() {
		return (QueryLogKeywordSetting) getQueryLogSetting()
				.getQueryLogKeywordSetting();
	}

	public QueryLogPopularSetting getQueryLogPopularSetting() {
		return (QueryLogPopularSetting) getQueryLogSetting()
				.getQueryLogPopularSetting();
	}

	public QueryLogSetting getQueryLogSetting() {
		return (QueryLogSetting) getLogSetting().getQueryLogSetting();
	}

	public QueryLogStatsSetting getQueryLogStatsSetting() {
		return (QueryLogStatsSetting) getQueryLogSetting()
				.getQueryLogStatsSetting();
	}
	
	public int getServerLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getServerLogDataRetentionPeriod(setting);
	}

	public ServerLogSetting getServerLogSetting() {
		return (ServerLogSetting) getLogSetting().getServerLogSetting();
	}

	public int getStatsQueryLogDataRetentionPeriod() {
		LogSetting setting = (LogSetting) getSettingObject();
		return getStatsQueryLogDataRetentionPeriod(setting);
	}

	/**
	 * Reads the upload period by reflection from any object with a public no-arg getUploadPeriod.
	 * Unlike the retention resolvers, it wraps every reflection failure in a RuntimeException
	 * instead of printing it and going on.
	 */
	public int getUploadPeriod(Object object) {
		int keyword = 0;
		try {
			Method method = object.getClass().getMethod("getUploadPeriod",
					(Class[]) null);
			keyword = (Integer) method.invoke(object, (Object[]) null);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return keyword;
	}

	/**
	 * Zero is allowed here and has a meaning to the resolvers: setting a section to 0 makes its
	 * getter fall back. For example, setErrorLogDataRetentionPeriod(0) with a global period of 30
	 * makes getErrorLogDataRetentionPeriod return 30.
	 */
	public void setDataRetentionPeriod(Object object, int period) {
		if (period < 0) {
			throw new IllegalArgumentException("The period should not be negative.");
		}
		try {
			// The setter is looked up with an int parameter. Reflection unboxes the Integer
			// argument to match it, and any failure is rethrown unchecked.
			Method method = object.getClass().getMethod(
					"setDataRetentionPeriod", new Class[] { int.class });
			method.invoke(object, new Object[] { new Integer(period) } );
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	public void setErrorLogDataRetentionPeriod(int period) {
		setDataRetentionPeriod(getErrorLogSetting(), period);
	}

	public void setNoticeLogDataRetentionPeriod(int period) {
		setDataRetentionPeriod(getNoticeLogSetting(), period);
	}

	public void setIndexLogDataRetentionPeriod(int period) {
		setDataRetentionPeriod(getIndexLogSetting(), period);
	}

	public void setJobLogDataRetentionPeriod(int period) {
		setDataRetentionPeriod(getJobLogSetting(), period);
	}

	/**
	 * The whitespace value is checked before any setter runs, so an invalid value leaves the
	 * keyword setting unchanged. The strings are case-sensitive here, so "KEEP" is rejected even
	 * though Whitespace.parse accepts it.
	 */
	public void setQueryLogKeywordSetting(boolean trim, String whitespace, boolean engMap, boolean hanjaMap, boolean spCharMap){
		if (!isValidWhitespace(whitespace)) {
			throw new IllegalArgumentException("Not a valid whitespace value: keep, condense(default), and remove");
		}
		QueryLogKeywordSetting queryLogKeywordSetting = getQueryLogKeywordSetting();
		queryLogKeywordSetting.setTrim(trim);
		// Stored as the raw string, not as a Whitespace code. Null passes isValidWhitespace and is
		// stored as null.
		queryLogKeywordSetting.setWhitespace(whitespace);
		queryLogKeywordSetting.setEngMap(engMap);
		queryLogKeywordSetting.setHanjaMap(hanjaMap);
		queryLogKeywordSetting.setSpCharMap(spCharMap);
	}

	public void setServerLogDataRetentionPeriod(int period) {
		setDataRetentionPeriod(getServerLogSetting(), period);
	}

	/**
	 * The object passed to setUploadPeriod must have a public setUploadPeriod(int), or a
	 * RuntimeException is thrown.
	 */
	public void setQueryLogFullUploadPeriod(int period) {
		setUploadPeriod(getQueryLogFullSetting(), period);
	}

	public void setServerLogUploadPeriod(int period) {
		setUploadPeriod(getServerLogSetting(), period);
	}

	public void setUploadPeriod(Object object, int period) {
		if (period < 0) {
			throw new IllegalArgumentException("The period should not be negative.");
		}
		/*
		 * The period must either be a multiple of 60 or a divisor of 60.
		 */
		if(!((period >= 60 && period % 60 == 0) || (period > 0 && period < 60 && 60%period == 0)) ){
			// Worked cases: 120 and 15 pass; 90 fails because 90 % 60 is 30; 7 fails because 60 %
			// 7 is 4. Zero passes the negative check but fails here, because both branches need a
			// positive period.
			throw new IllegalArgumentException("The greatest common divisor between the period and 60 should be a minimum value between the period and 60.");
		}
		try {
			Method method = object.getClass().getMethod("setUploadPeriod",
					new Class[] { int.class });
			// Runs only after both range checks, so a rejected period never reaches the setting
			// object.
			method.invoke(object, new Object[] { new Integer(period) } );
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Exact, case-sensitive match against the three Whitespace strings. Null counts as valid,
	 * which is why setQueryLogKeywordSetting can store null.
	 */
	private boolean isValidWhitespace(String ws) {
		if (ws == null || "keep".equals(ws) || "condense".equals(ws) || "remove".equals(ws)) {
			return true;
		} else {
			return false;
		}
	}

}
