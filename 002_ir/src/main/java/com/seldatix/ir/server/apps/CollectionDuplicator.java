/*
 * Command-line tool that clones one collection's setting files into one or more new collection IDs
 * and, on request, also copies its data repository. main builds the tool from a settings root. run
 * copies the collection list entry, collection setting, DB watcher settings and profile for each
 * target, then grants access to and records the target in the database. copyRepository can copy
 * the source's data directory afterwards. The settings root and the collections directory derived
 * from it are shared by all steps, and each new collection setting points its base directory at
 * that derived directory, so the copied repository lands where the setting expects it.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.entity.Member;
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
	public static StringBuffer help = new StringBuffer();
	
	static {
		help.append("CollectionDuplicator : Duplication collection setting files from source to target.\n");
		help.append("[PREFIX] [SOURCE] [TARGET] [OPTION] \n" +
					"\n" +
					"PREFIX : Directory contains collection setting.\n" +
					"SOURCE : ID of collection to be duplicated\n" +
					"TARGET : ID of collection be duplicated\n" +
					"OPTION : S(Collection setting only), A(Collection setting + Collection repository)\n" +
					"<Notice>\n");
	}

	/**
	 * Settings root holding collectionList.xml and one subdirectory per collection ID.
	 */
	private String prefix;
	/**
	 * Each target's repository goes under this directory as baseCollectionDir/<target>;
	 * copyCollectionSetting writes the same path into the new setting.
	 */
	private String baseCollectionDir;
	private String append;
	/**
	 * Set by copyRepository from the source's CollectionSequence status, which also decides
	 * append.
	 */
	private int currentSequence;
	
	public CollectionDuplicator(String prefix) {
		this.prefix = prefix;

		// The last 7 characters of prefix are replaced with "collections", e.g. "/home/ir/abcdefg"
		// becomes "/home/ir/collections". Trailing separators are ignored for the cut, and a
		// prefix shorter than 7 characters throws.
		String trimmed = prefix.replaceAll("[/\\\\]+$", "");
		this.baseCollectionDir = trimmed.substring(0, trimmed.length() - 7) + "collections";
	}

	/**
	 * Arguments are the settings root, the source ID, the target IDs separated by ';', and an
	 * optional option letter.
	 */
	public static void main(String[] args) throws IRException {
		if (args.length < 3) {
			System.out.println("Not enough arguments : " + args.length);
			System.out.println(help.toString());
			System.exit(-1);
		}

		CollectionDuplicator duplicator = new CollectionDuplicator(args[0]);
		
		String from = args[1].trim().toUpperCase();
		// Trim and upper-casing are applied to the whole string before splitting, so "news2;news3"
		// gives NEWS2 and NEWS3, but "a; b" keeps the space in " B".
		String[] to = args[2].trim().toUpperCase().split(";");
		
		duplicator.run(from, to);
		
		// The repository is copied only after settings for all targets are duplicated, and only
		// when the option is exactly "A"; args[3] is not upper-cased, so "a" skips the copy.
		if (args.length > 3 && "A".equals(args[3])) {
			for (int i = 0; i < to.length; i++) {
				duplicator.copyRepository(from, to[i]);
			}
		}
	}

	/**
	 * Reads the source collection setting to find its data directory, replaces any existing target
	 * directory with a copy of it, then renames copied files whose names carry the source ID.
	 */
	private void copyRepository(String from, String to) throws IRException { 
		CollectionSetting col = (CollectionSetting) loadSettingObject( prefix + File.separator + from + File.separator + COLLECTION_SETTING_FILE, "com.seldatix.ir.common.setting.collection");
		
		CollectionSequence sequence = new CollectionSequence(col.getBaseDirectory(), false);
		currentSequence = sequence.getStatus();
		
		// Status 0 gives "/", and any other status gives "1/".
		append = currentSequence == 0 ? "/" : "1" + "/";
		
		System.out.println("\u25c6 repository copying start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

		String baseDir_from = col.getBaseDirectory();
		String baseDir_to = baseCollectionDir + File.separator + to;
		File srcBaseDirFile = new File(baseDir_from);
		File destBaseDirFile = new File(baseDir_to);

		// An existing target directory is deleted first; if deletion fails only a warning is
		// printed, and the copy still goes ahead over whatever remains.
		if( destBaseDirFile.isDirectory() ) {
			boolean deleted = FileUtil.deleteDir(destBaseDirFile);
			if( !deleted ) { 
				System.out.println("WARN : file[" + destBaseDirFile + "] is not deleted");
			}
		}

		try {
			// A copy or rename failure is printed and exits the process with 1.
			FileUtil.copyDir(srcBaseDirFile, destBaseDirFile);
			renameRepositoryFiles(from, to);
		} catch(IOException e) { 
			e.printStackTrace();
			System.exit(1);
		}
		
		System.out.println("\u25c6 repository copying end : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Both repository and repository1 under the target are processed; either may be missing,
	 * because renameFiles returns early for a path that is not a directory.
	 */
	private void renameRepositoryFiles(String from, String to) {
		String repo = baseCollectionDir + File.separator + to + File.separator + "repository";
		String repo1 = baseCollectionDir + File.separator + to + File.separator + "repository" + 1;
		
		renameFiles( from, to, repo );
		renameFiles( from, to, repo1 );
	}

	/**
	 * Every occurrence of the old ID in each file name is replaced; for example, going from NEWS
	 * to NEWS2, a file NEWS_0.dat becomes NEWS2_0.dat.
	 */
	private void renameFiles(String oldFilename, String newFilename, String directory) {
		
		File directoryFile = new File(directory);
		if( !directoryFile.isDirectory() ) {
			return;
		}
		
		String fileList[] = FileUtil.getFileList(directory);
		for( int i = 0; i < fileList.length; i++ ) {
			File oldFile = new File(directory + File.separator + fileList[i]);
			File newFile = new File(directory + File.separator + fileList[i].replace( oldFilename, newFilename));
			oldFile.renameTo(newFile);
		}
	}

	/**
	 * Unmarshals the XML file with a JAXB context built for the given package; any JAXBException
	 * becomes IRException code 2 naming the file.
	 */
	private Object loadSettingObject(String settingUri, String packageName) throws IRException {
		JAXBContext jc = null;
		Object settingObject = null;
	
		try {  
			jc = JAXBContext.newInstance(packageName);
			Unmarshaller u = jc.createUnmarshaller();
			settingObject = u.unmarshal(new File(settingUri));
		} catch (JAXBException e) {
			throw new IRException((byte) 2, "Cannot read setting object : " + settingUri, e);
		}
		
		return settingObject;
	}
	
	/**
	 * checkFile exits the process before anything is written if the root or source folder is
	 * missing. Targets are handled one at a time, so an IRException on one target stops the rest
	 * while files for earlier targets stay written.
	 */
	private void run(String from, String[] to) throws IRException {
		System.out.println("\u25c6 setting duplication start : from " + from + " to " + Arrays.toString(to) + ", " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		checkFile(from);
		
		Connection conn = null;
		// Database properties are loaded once before the loop; each target then opens and releases
		// its own connection.
		RdbmsPropertiesFactory.load();
		
		for (int i = 0; i < to.length; i++) {
			copyCollectionListSetting(to[i]);
			copyCollectionSetting(from, to[i]);
			copyDBWatcherListSetting(from, to[i]);
			copyProfileSetting(from, to[i]);
			
			try {
				conn = ConnectionFactory.getConnection();
				// A null connection skips all three database updates for that target, and a
				// SQLException is printed without stopping the next target.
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
		
		System.out.println("\u25c6 setting duplication end : from " + from + " to " + Arrays.toString(to) + ", " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	}
	
	private void insertIndexLogDB(Connection conn, String collection) {
		IndexLogDB db = new IndexLogDB();
		// The log entry gets the current time in milliseconds and, as the second value, that time
		// multiplied by 1,000,000 in double arithmetic and then cast to long.
		IndexLog indexLog = new IndexLog( collection, System.currentTimeMillis(), (long) (System.currentTimeMillis() * 1000000.0d), 'F', 'A', 'D');
		
		try {
			db.insertSafely(conn, indexLog);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds write access 'W' for the new collection to the "super" member's collection authority
	 * set and rewrites that member. Its stored password and description are kept, and both time
	 * fields are set to the same current time.
	 */
	private void updateAuthorityDB(Connection conn, String collection) {
		try {
			AuthorityDB authDB = new AuthorityDB();
			long current = System.currentTimeMillis();
			
			CollectionAuthoritySet collectionAuth = authDB.getCollectionAuthority(conn, "super");
			collectionAuth.addCollectionAuthority(collection, 'W');
			
			Member superMember = authDB.getMember(conn, "super");
			authDB.updateMember(conn, "super", "super", superMember.getPassword(), 'A', 
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   'W', 'W', 'W',
									   collectionAuth, superMember.getDescription(), current, current);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch ( IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the new collection in the monitor table with the current time; SQL errors are
	 * printed so that the remaining setup continues.
	 */
	private void updateCollectionMonitor(Connection conn, String collection) {
		CollectionMonitor monitor = new CollectionMonitor(collection, 'M', 'C', System.currentTimeMillis());
		try {
			CollectionMonitorDB db = new CollectionMonitorDB();
			db.insertSafely(conn, monitor);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both checks print a message and exit with status 1.
	 */
	private void checkFile(String from) {
		if( !isDirectory( prefix ) ) {
			System.out.println("Cannot find '" + prefix + "' path.");
			System.exit(1);
		}
		
		if( !isDirectory(prefix + File.separator + from) ) {
			System.out.println("Cannot find source (" + prefix + File.separator + from + ")");
			System.out.println(from);
			System.exit(1);
		}
	}
	
	private void copyCollectionSetting(String from, String to) throws IRException {
		copyCollectionSetting(from, to, null);
	}
	
	/**
	 * The source setting is changed only in memory: its ID and base directory are switched to the
	 * target, and the result is saved through the destination manager, so this method never calls
	 * save on the source.
	 */
	private void copyCollectionSetting(String from, String to, String description) throws IRException {
		SingleCollectionSettingManager source = SingleCollectionSettingManager.readFromFile( prefix + File.separator + from, COLLECTION_SETTING_FILE );
		SingleCollectionSettingManager dest = SingleCollectionSettingManager.create( prefix + File.separator + to, COLLECTION_SETTING_FILE );
		source.getCollectionSetting().setId(to);
		source.getCollectionSetting().setBaseDirectory(baseCollectionDir + File.separator + to);
		if(description != null) source.getCollectionSetting().setDescription(description);
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	private void copyProfileSetting(String from, String to) throws IRException {
		ProfileSettingManager source = ProfileSettingManager.readFromFile( prefix + File.separator + from, PROFILE_SETTING_FILE );
		ProfileSettingManager dest = ProfileSettingManager.create( prefix + File.separator + to, to, PROFILE_SETTING_FILE );
		source.getProfileSetting().setCollectionID(to);
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	/**
	 * Each watcher file named in the source list is copied first, then the list itself is written
	 * for the target with its collection ID changed; an empty list still produces a target list
	 * file.
	 */
	private void copyDBWatcherListSetting(String from, String to) throws IRException {
		DBWatcherListSettingManager source = DBWatcherListSettingManager.readFromFile(prefix + File.separator + from + File.separator + "dbwatcher", from, DBWATCHER_LIST_FILE);
		List idList = new ArrayList();
		if(!(idList = source.getDBWatcherIDList()).isEmpty()) {
			copyDBWatcherSetting(from, to, idList);
		}
		DBWatcherListSettingManager dest = DBWatcherListSettingManager.create(prefix + File.separator + to + File.separator + "dbwatcher", DBWATCHER_LIST_FILE, to);
		source.getDbWatcherListSetting().setCollectionID(to);
		dest.modifySetting(source.getSettingObject());
		dest.save();
	}
	
	private void copyDBWatcherSetting(String from, String to, List idList) throws IRException {
		
		for(int i = 0; i < idList.size(); i++) {
			String filename = (String)idList.get(i);
			// Watcher files are named <id>.xml inside the collection's dbwatcher folder.
			SingleDBWatcherSettingManager source = SingleDBWatcherSettingManager.readFromFile(prefix + File.separator + from + File.separator + "dbwatcher", filename + ".xml");
			SingleDBWatcherSettingManager dest = SingleDBWatcherSettingManager.create(prefix + File.separator + to + File.separator + "dbwatcher", filename + ".xml");
			source.getDbWatcherSetting().setCollectionID(to);
			dest.modifySetting(source.getSettingObject());
			dest.save();
		}
	}
	
	/**
	 * Adds the target ID to the shared collection list only when it is not already present, so
	 * rerunning with the same target keeps one entry; the list is saved either way.
	 */
	private void copyCollectionListSetting(String to) throws IRException {
		CollectionListSettingManager collectionManager = CollectionListSettingManager.readFromFile(prefix , COLLECTION_LIST_FILE);
		if(!collectionManager.isNotNull(to)) {
			collectionManager.add(to);
		}
		collectionManager.save();
	}
	
	private boolean isFile(String prefix, String filename) {
		File file = new File( prefix, filename);
		return file.isFile();
	}
	
	private boolean isDirectory(String prefix) {
		File file = new File( prefix);
		return file.isDirectory();
	}
}
