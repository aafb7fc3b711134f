/*
 * Command-line tool that copies one collection's setting files under a setting directory to one or
 * more new collection IDs, and optionally its index data. run checks that the source exists, then
 * for each target registers it in the collection list and writes relabelled copies of the
 * collection, dbwatcher and profile settings. It also adds database rows that grant the
 * administrator access and record a monitor entry and an index log entry. copyRepository then
 * copies the source's base directory to the target's, renames files whose names contain the source
 * ID, and keeps an old copy of the target setting file. The prefix and the derived collection
 * directory are fixed at construction and shared by all steps.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.common.database.entity.PageAccessAuthority;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.CollectionMonitorDB;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.DBWatcherListSettingManager;
import com.seldatix.ir.common.setting.manager.ProfileSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.common.setting.manager.SingleDBWatcherSettingManager;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.framework.setting.client.OldSettingFile;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class CollectionDuplicator {
	
	private static final String COLLECTION_LIST_FILE = "collectionList.xml";
	private static final String DBWATCHER_LIST_FILE = "list.xml";
	private static final String PROFILE_SETTING_FILE = "profileSetting.xml";
	private static final String COLLECTION_SETTING_FILE = "collectionSetting.xml";
	
	/**
	 * Usage text printed by main when fewer than three arguments are given.
	 */
	public static StringBuffer help;
	static {
		help = new StringBuffer();
		help.append("CollectionDuplicator : Duplication collection setting files from source to target.\n");
		help.append("[PREFIX] [SOURCE] [TARGET] [OPTION] \n\n");
		help.append("PREFIX : Directory contains collection setting.\n");
		help.append("SOURCE : ID of collection to be duplicated\n");
		help.append("TARGET : ID of collection be duplicated\n");
		help.append("OPTION : S(Collection setting only), A(Collection setting + Collection repository)\n");
		help.append("<Notice>\n");
	}
	
	private String prefix;
	/**
	 * Parent directory of all collection base directories, derived from prefix in the constructor;
	 * each target's base directory becomes this plus the target ID.
	 */
	private String baseCollectionDir;
	private String append;
	private int currentSequence;
	
	public CollectionDuplicator(String prefix) {
		this.prefix = prefix;
		// Drops the last 7 characters of prefix and appends "collections": "/home/ir/setting"
		// gives "/home/ir/collections". Trailing separators are ignored for the cut, and a prefix
		// shorter than 7 characters throws.
		String trimmed = prefix.replaceAll("[/\\\\]+$", "");
		baseCollectionDir = trimmed.substring(0, trimmed.length() - 7) + "collections";
	}
	
	/**
	 * Arguments are trimmed and uppercased, and the target argument is split on ';', so "src" and
	 * "a;b" copy SRC to A and B. Settings for all targets are written before any repository is
	 * copied, and the copy runs only when the fourth argument is exactly "A".
	 */
	public static void main(String[] args) throws IRException {
		if(args.length < 3) {
			System.out.println("Not enough arguments : " + args.length);
			System.out.println(help.toString());
			System.exit(-1);
		}

		CollectionDuplicator duplicator = new CollectionDuplicator(args[0]);
		String from = args[1].trim().toUpperCase();
		String[] to = args[2].trim().toUpperCase().split(";");
		duplicator.run(from, to);
		
		if(args.length > 3 && "A".equals(args[3])) {
			for (int i = 0; i < to.length; i++) {
				duplicator.copyRepository(from, to[i]);
			}
		}
	}
	
	/**
	 * Replaces the target repository with a copy of the source base directory. A failed delete
	 * only warns, and an IOException is printed and exits the process with 1.
	 */
	private void copyRepository(String from, String to) throws IRException {
		// The source's own collectionSetting.xml gives the directory to copy, while the target
		// setting file used further down is the one run has already written.
		CollectionSetting col = (CollectionSetting) loadSettingObject(prefix + File.separator + from + File.separator + "collectionSetting.xml", "com.seldatix.ir.common.setting.collection");
		CollectionSequence sequence = new CollectionSequence(col.getBaseDirectory(), false);
		currentSequence = sequence.getStatus();
		append = (currentSequence == 0) ? "/" : "1/";
		
		System.out.println("◆ repository copying start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		String baseDir_from = col.getBaseDirectory();
		// Matches the base directory copyCollectionSetting wrote into the target's setting, so the
		// copied data sits where the target setting points.
		String baseDir_to = baseCollectionDir + File.separator + to;

		File srcBaseDirFile = new File(baseDir_from);
		File destBaseDirFile = new File(baseDir_to);
		
		// Deleting first keeps files left from an earlier copy from mixing with the new ones.
		if(destBaseDirFile.isDirectory()) {
			boolean deleted = FileUtil.deleteDir(destBaseDirFile);
			if(deleted == false) {
				System.out.println("WARN : file[" + destBaseDirFile + "] is not deleted");
			}
		}
		
		try {
			FileUtil.copyDir(srcBaseDirFile, destBaseDirFile);
			
			renameRepositoryFiles(from, to);
			// The admin starts a collection whose setting has no old copy clean, dropping the copied data.
			File setting = new File(prefix + File.separator + to, COLLECTION_SETTING_FILE);
			FileUtil.copyFile(setting, new OldSettingFile(setting).getFile());
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		System.out.println("◆ repository copying end : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * Renames only inside repository, repository1 and recommend of the target; the expression
	 * "repository" + 1 yields "repository1".
	 */
	private void renameRepositoryFiles(String from, String to) {
		String repo = baseCollectionDir + File.separator + to + File.separator + "repository";
		String repo1 = baseCollectionDir + File.separator + to + File.separator + "repository" + 1;
		
		renameFiles(from, to, repo);
		renameFiles(from, to, repo1);
		renameFiles(from, to, baseCollectionDir + File.separator + to + File.separator + "recommend");
	}
	
	/**
	 * Renames each entry, and the entries of its subdirectories, by replacing every literal,
	 * case-sensitive occurrence of oldFilename, e.g. "SRC_idx" to "DST_idx" for SRC to DST. The
	 * renameTo result is ignored, and a missing directory is a no-op.
	 */
	private void renameFiles(String oldFilename, String newFilename, String directory) {
		File directoryFile = new File(directory);
		if(directoryFile.isDirectory() == false) {
			return;
		}
		
		File oldFile, newFile;
		String[] fileList = FileUtil.getFileList(directory);
		for (int i = 0; i < fileList.length; i++) {
			oldFile = new File(directory + File.separator + fileList[i]);
			// Recursing before renaming the entry means its children are reached through the
			// entry's old path, which still exists at that point.
			renameFiles(oldFilename, newFilename, oldFile.getPath());
			newFile = new File(directory + File.separator + fileList[i].replace(oldFilename, newFilename));
			oldFile.renameTo(newFile);
		}
		
	}

	/**
	 * Unmarshals the XML file with a JAXB context built for the given package; any JAXB failure
	 * becomes an IRException naming the path.
	 */
	private Object loadSettingObject(String settingUri, String packageName) throws IRException {
		JAXBContext jc = null;
		Object settingObject = null;

		try {
			jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			settingObject = u.unmarshal(new File(settingUri));
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "Cannot read setting object : " + settingUri, e);
		}

		return settingObject;
	}	
	
	/**
	 * For each target the four setting files are written first, then one connection is used for
	 * the database rows and released in finally. An IRException from a setting copy aborts the
	 * remaining targets, while SQL errors are only printed and the loop goes on; with a null
	 * connection the database steps are skipped.
	 */
	private void run(String from, String[] to) throws IRException {
		System.out.println("◆ setting duplication start : from " + from + " to " + Arrays.toString(to) + ", " + 
				DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		// Exits the process if prefix or the source directory is missing, before anything is
		// written.
		checkFile(from);
		
		Connection conn = null;
		
		// Loads the database properties once, before ConnectionFactory is asked for any
		// connection.
		RdbmsPropertiesFactory.load();
		
		for (int i = 0; i < to.length; i++) {
			copyCollectionListSetting(to[i]);
			copyCollectionSetting(from, to[i]);
			copyDBWatcherListSetting(from, to[i]);
			copyProfileSetting(from, to[i]);
			
			try {
				conn = ConnectionFactory.getConnection();
				if (conn != null) {
					updateAuthorityDB(conn, to[i]);
					updateCollectionMonitor(conn, to[i]);
					insertIndexLogDB(conn, to[i]);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				ConnectionFactory.release(conn);	
			}
		}
		
		System.out.println("◆ setting duplication end : from " + from + " to " + Arrays.toString(to) + ", " + 
				DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	}
	
	private void insertIndexLogDB(Connection conn, String collection) {
		IndexLogDB db = new IndexLogDB();
		// The second time value is milliseconds times 1E06, computed as a double and cast to long,
		// e.g. 1,000 ms gives 1,000,000,000.
		IndexLog indexLog = new IndexLog(collection, System.currentTimeMillis(), (long) (System.currentTimeMillis() * 1E06), 'F', 'A', 'D');
		
		try {
			db.insertSafely(conn, indexLog);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives the administrator write access to the new collection. The admin's collection authority
	 * set gets 'W' for it, page access is replaced by a fresh PageAccessAuthority initialised with
	 * 'W', and the member is rewritten with its old password and description and the current time
	 * in both time fields. Failures are only printed.
	 */
	private void updateAuthorityDB(Connection conn, String collection) {
		try {
			AuthorityDB authDB = new AuthorityDB();
			String adminId = authDB.getAdministratorId(conn);
			
			long current = System.currentTimeMillis();
			CollectionAuthoritySet collectionAuth = authDB.getCollectionAuthority(conn, adminId);
			collectionAuth.addCollectionAuthority(collection, 'W');
			
			Member superMember = authDB.getMember(conn, adminId);
			PageAccessAuthority accessAuthority = new PageAccessAuthority();
			accessAuthority.init('W');
			
			authDB.updateMember(conn, adminId, adminId, superMember.getPassword(),
				accessAuthority, collectionAuth, superMember.getDescription(), current, current
			);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void updateCollectionMonitor(Connection conn, String collection) {
		// Records a row for the new collection in the monitor table; an SQL failure is printed and
		// does not stop run.
		CollectionMonitor monitor = new CollectionMonitor(collection, 'M', 'C', System.currentTimeMillis());
		try {
			CollectionMonitorDB db = new CollectionMonitorDB();
			db.insertSafely(conn, monitor);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void checkFile(String from) {
		if (!isDirectory(prefix)) {
			System.out.println("Cannot find '" + prefix + "' path.");
			System.exit(1);
		}

		if (!isDirectory(prefix + File.separator + from)) {
			System.out.println("Cannot find source (" + prefix + File.separator + from + ")");
			System.out.println(from);
			System.exit(1);
		}
	}
	
	private void copyCollectionSetting(String from, String to) throws IRException {
		copyCollectionSetting(from, to, null);
	}

	/**
	 * The source setting is changed in memory, with its ID set to the target and its base
	 * directory to baseCollectionDir plus the target, then stored as the target's file; the source
	 * file is never written. A null description keeps the source's description.
	 */
	private void copyCollectionSetting(String from, String to, String description) throws IRException {
		SingleCollectionSettingManager source = SingleCollectionSettingManager.readFromFile(prefix + File.separator + from, COLLECTION_SETTING_FILE);
		SingleCollectionSettingManager dest = SingleCollectionSettingManager.create(prefix + File.separator + to, COLLECTION_SETTING_FILE);
		
		source.getCollectionSetting().setId(to);
		source.getCollectionSetting().setBaseDirectory(baseCollectionDir + File.separator + to);
		if(description != null) {			
			source.getCollectionSetting().setDescription(description);
		}
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	/**
	 * Follows the same read, relabel and write pattern as the collection setting, with the
	 * profile's collection ID set to the target.
	 */
	private void copyProfileSetting(String from, String to) throws IRException {
		ProfileSettingManager source = ProfileSettingManager.readFromFile(prefix + File.separator + from, PROFILE_SETTING_FILE);
		ProfileSettingManager dest = ProfileSettingManager.create(prefix + File.separator + to, to, PROFILE_SETTING_FILE);
			
		source.getProfileSetting().setCollectionID(to);
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	/**
	 * Every watcher file named in the source list is copied first, then the list itself is written
	 * under the target's dbwatcher directory with its collection ID changed; an empty list copies
	 * only the list file.
	 */
	private void copyDBWatcherListSetting(String from, String to) throws IRException {
		DBWatcherListSettingManager source = DBWatcherListSettingManager.readFromFile(prefix + File.separator + from + File.separator + "dbwatcher", from, DBWATCHER_LIST_FILE);
		List idList = new ArrayList();
		
		if ((idList = source.getDBWatcherIDList()).isEmpty() == false) {
			copyDBWatcherSetting(from, to, idList);
		}
			
		DBWatcherListSettingManager dest = DBWatcherListSettingManager.create(prefix + File.separator + to + File.separator + "dbwatcher", DBWATCHER_LIST_FILE, to);
		source.getDbWatcherListSetting().setCollectionID(to);
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	/**
	 * Each ID is a file base name: the watcher file <id>.xml is copied under the same name with
	 * its collection ID set to the target.
	 */
	private void copyDBWatcherSetting(String from, String to, List idList) throws IRException {
		for (int i = 0; i < idList.size(); i++) {
			String filename = (String) idList.get(i);
			
			SingleDBWatcherSettingManager source = SingleDBWatcherSettingManager.readFromFile(prefix + File.separator + from + File.separator + "dbwatcher", filename + ".xml");
			SingleDBWatcherSettingManager dest = SingleDBWatcherSettingManager.create(prefix + File.separator + to + File.separator + "dbwatcher", filename + ".xml");
		
			source.getDbWatcherSetting().setCollectionID(to);
			dest.modifySetting(source.getSettingObject());
			dest.save();
		}

	}
	
	/**
	 * Reads collectionList.xml anew for each target, so earlier additions are kept, adds the
	 * target only when isNotNull reports false for it, and saves in both cases.
	 */
	private void copyCollectionListSetting(String to) throws IRException {
		CollectionListSettingManager collectionManager = CollectionListSettingManager.readFromFile(prefix, COLLECTION_LIST_FILE);
		if(!collectionManager.isNotNull(to)) {
			collectionManager.add(to);	
		}
		
		collectionManager.save();
	}
	

	private boolean isFile(String prefix, String filename) {
		File file = new File(prefix, filename);
		return file.isFile();
	}

	private boolean isDirectory(String prefix) {
		File file = new File(prefix);
		return file.isDirectory();
	}
}
