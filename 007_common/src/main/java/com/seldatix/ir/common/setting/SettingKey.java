/*
 * Resolves the XML setting files of the program under one repository directory that the static
 * init(String) sets for the whole process. Each key stores a directory prefix relative to that
 * repository and a bare file name, and the factory methods return subclasses with fixed file
 * names, some placed under a collection directory. Keys can only be built after init(String),
 * otherwise IRException is thrown. toFile and getParentFile join the stored relative prefix to
 * whatever repository is current, and toString gives the slash-joined relative path that equality
 * uses.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;

public class SettingKey {
	
	/**
	 * Shared guard for the constructors, init(String, String) and toFile, which fail with
	 * IRException while the repository is still null.
	 */
	static class Assert {
		public static void ready() throws IRException {
			if (SETTING_REPOSITORY == null) {
				throw new IRException("SettingKey is not initialized.") ; 
			}
		}
	}

	/**
	 * Process-wide root for every key; null until init(String) is called.
	 */
	private static File SETTING_REPOSITORY = null;
	
	/**
	 * Calling this again re-roots keys that already exist, because they keep only relative
	 * prefixes and resolve them at use time.
	 */
	public static void init(String settingRepository) {
		SETTING_REPOSITORY = new File(settingRepository) ;
	}
	
	public static File getSettingRepository() {
		return SETTING_REPOSITORY;
	}
			
	/**
	 * Has no ready check; with a null repository, File(File, String) treats the child as a path on
	 * its own, so the result falls under the working directory.
	 */
	public static String getCollectionRepository(String collectionID) {
		return new File(SETTING_REPOSITORY, collectionID).getAbsolutePath() ;
	}
	
	public static String getDBWatcherSettingRepository(String collectionID) {
		return new File(getCollectionRepository(collectionID), "dbwatcher").getAbsolutePath();
	}	
	
	private String prefix;
	private String fileName ;
	
	/**
	 * A null prefix becomes empty, which puts the file directly in the repository.
	 */
	public SettingKey(String prefix, String fileName) throws IRException {
		Assert.ready();
		if (prefix == null) prefix = "" ; 
		init(prefix, fileName) ;
	}
	
	public SettingKey(String fileName) throws IRException {
		Assert.ready();
		init("", fileName) ;
	}	
	
	public static SettingKey createServerListKey() throws IRException {
		return new ServerListSettingKey() ;
	}
	
	public static SettingKey createServerSettingKey(String serverName) throws IRException {
		return new ServerSettingKey(serverName) ;
	}
	
	public static SettingKey createLogSettingKey() throws IRException {
		return new LogSettingKey() ;
	}
		
	public static SettingKey createCollectionListKey() throws IRException {
		return new CollectionListSettingKey() ;
	}
	
	public static SettingKey createDBWatcherListKey(String collectionID) throws IRException {
		return new DBWatcherListSettingKey(collectionID) ;
	}
	
	public static SettingKey createDBWatcherKey(String collectionID, String dbWatcherID) throws IRException {
		return new DBWatcherSettingKey(collectionID, dbWatcherID) ;
	}
	
	public static SettingKey createCollectionKey(String collectionID) throws IRException {
		return new CollectionSettingKey(collectionID) ;
	}
	
	public static SettingKey createProfileKey(String collectionID) throws IRException {
		return new ProfileSettingKey(collectionID) ;
	}
	
	public static SettingKey createDataSourceKey() throws IRException {
		return new DataSourceSettingKey() ;
	}
	
	public static SettingKey createMailReporterSettingKey() throws IRException {
		return new MailReporterSettingKey() ;
	}
	
	public static SettingKey createBrokerSettingKey() throws IRException {
		return new BrokerSettingKey() ;
	}	
	
	public static SettingKey createDBWatcherFilterKey() throws IRException {
		return new FilterSettingKey() ;
	}
	
	public static SettingKey createFailoverSettingKey() throws IRException {
		return new FailoverSettingKey() ;
	}
	
	static class ServerListSettingKey extends SettingKey {
		public ServerListSettingKey() throws IRException {
			super("serverList.xml") ;
		}
	}
	
	static class ServerSettingKey extends SettingKey {
		public ServerSettingKey(String serverName) throws IRException {
			super(serverName + ".xml") ;
		}
	}
	
	static class CollectionSettingKey extends SettingKey {
		public CollectionSettingKey(String collectionID) throws IRException {
			super(collectionID, "collectionSetting.xml") ;
		}
	}

	static class ProfileSettingKey extends SettingKey {
		public ProfileSettingKey(String collectionID) throws IRException {
			super(collectionID, "profileSetting.xml") ;
		}
	}

	
	static class CollectionListSettingKey extends SettingKey {
		public CollectionListSettingKey() throws IRException {
			super("collectionList.xml") ;
		}
	}
	
	static class LogSettingKey extends SettingKey {
		public LogSettingKey() throws IRException {
			super("logSetting.xml") ;
		}
	}	
	
	static class DBWatcherListSettingKey extends SettingKey {
		public DBWatcherListSettingKey(String collectionID) throws IRException {
			// The "/dbwatcher" suffix is the same directory that getDBWatcherSettingRepository
			// builds for the collection.
			super(collectionID + "/dbwatcher", "list.xml") ;
		}
	}

	static class DBWatcherSettingKey extends SettingKey {
		public DBWatcherSettingKey(String collectionID, String dbWatcherID) throws IRException {
			super(collectionID + "/dbwatcher", dbWatcherID + ".xml") ;
		}
	}
	
	static class DataSourceSettingKey extends SettingKey {
		public DataSourceSettingKey() throws IRException {
			super("dataSourceSetting.xml") ;
		}
	}
	
	static class MailReporterSettingKey extends SettingKey {
		public MailReporterSettingKey() throws IRException {
			super("mailReporter.xml") ;
		}
	}
	
	static class BrokerSettingKey extends SettingKey {
		public BrokerSettingKey() throws IRException {
			super("brokerSetting.xml") ;
		}
	}
	
	static class FilterSettingKey extends SettingKey {
		public FilterSettingKey() throws IRException {
			super("dbWatcherFilterSetting.xml") ;
		}
	}
	
	static class FailoverSettingKey extends SettingKey {
		public FailoverSettingKey() throws IRException {
			super("failoverSetting.xml") ;
		}
	}

	/**
	 * Splits the joined path again so that slashes in either argument end up in the prefix.
	 * Example: repository /data/setting, prefix "c1/dbwatcher", fileName "w1.xml" give the file
	 * /data/setting/c1/dbwatcher/w1.xml, so the prefix becomes "/c1/dbwatcher" and fileName
	 * "w1.xml". An empty prefix gives parent = repository and prefix "". The stored prefix starts
	 * with the platform separator.
	 */
	public void init(String prefix, String fileName) throws IRException { 
		Assert.ready();
		File settingFile = new File(SETTING_REPOSITORY, prefix + "/" + fileName) ;
		File fullPrefix = settingFile.getParentFile() ;
		// keep the directory part relative to the setting repository
		this.prefix = fullPrefix.getAbsolutePath().substring(SETTING_REPOSITORY.getAbsolutePath().length()) ;
		this.fileName = settingFile.getName() ;
	}
	
	/**
	 * Rebuilds the path from the current repository on each call rather than caching a File.
	 */
	public File toFile() throws IRException {
		Assert.ready();
		return new File(SETTING_REPOSITORY, prefix + "/" + fileName) ;
	}
	
	public String getUri() throws IRException {
		return toFile().getAbsolutePath() ;
	}	
	
	public String getAbsolutePrefix() {
		return getParentFile().getAbsolutePath() ;
	}
	
	/**
	 * Unlike toFile, this has no ready check.
	 */
	public File getParentFile() {
		return new File(SETTING_REPOSITORY, prefix) ;
	}
	
	public String getPrefix() {
		return prefix;
	}

	public String getFileName() {
		return fileName;
	}
		
	/**
	 * Backslashes are turned into slashes so the text is the same on each platform, for example
	 * "/c1/dbwatcher/w1.xml", or "/serverList.xml" for a key at the repository root.
	 */
	public String toString() {
		return prefix.replace('\\', '/') + "/" + fileName ;
	}
	
	/**
	 * Two keys are equal when their normalized relative paths match, whichever subclass built
	 * them.
	 */
	public boolean equals(Object o) {
		SettingKey castedObj = (SettingKey) o ;
		return toString().equals(castedObj.toString()) ;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		return result;
	}
	
	public static SettingKey createExtensionListKey() throws IRException {
		return new ExtensionListKey() ; 
	}
	
	/* Extension 셋팅 저장을 위함 */
	static class ExtensionListKey extends SettingKey {
		public ExtensionListKey() throws IRException {
			super("extensionList.xml") ;
		}
	}	
	
}
