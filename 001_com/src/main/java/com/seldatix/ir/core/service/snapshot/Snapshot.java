/*
 * Keeps the snapshots of one collection under the snapshot root, each in a folder named to the
 * minute in yyyyMMddHHmm form. The constructor loads the existing snapshot folders and opens a
 * stamp file. take copies either all collection files or only the incremental ones, depending on
 * the repository timestamp, and appends a stamp entry. revert and remove look names up in the
 * in-memory list and hand the work to SnapshotReverter and SnapshotRemover. All public operations
 * except isOpened, toStatus and size require the opened state.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SnapshotStatus;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Snapshot {

	private static final String YYYY_MM_DD_HH_MM = "yyyyMMddHHmm";
	public static final SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD_HH_MM);
	
	private static final String PREFIX_DIRS[] = new String[]{"collections","setting"};
	
	private final String collectionID;
	private SnapshotTimestampFile stampFile;
	private boolean isOpened = false;
	private File baseDir;
	private List<String> snapshotList;

	public Snapshot(String collectionID) throws IRException {
		this.collectionID = collectionID;
		this.baseDir = new File(SnapshotManager.snapshotDir, collectionID);
		this.snapshotList = new ArrayList<>();
		boolean create = false;
		if (baseDir.exists() == false) {
			if (stampFile != null) {
				stampFile.close();
			}
			baseDir.mkdirs();
			create = true;
		} else {
			// Folders are read only when the base directory already existed. A new directory
			// starts with an empty list and a stamp file opened in create mode.
			loadSanpshots();
		}
		String stampFilename = new File(baseDir, "stamp").getAbsolutePath();
		this.stampFile = new SnapshotTimestampFile(stampFilename, create);
		isOpened = true;
	}
	
	private void close() throws IRException {
		if (stampFile != null) {
			stampFile.close();
		}
		isOpened = false;
	}
	
	public boolean isOpened() {
		return isOpened;
	}
	
	private void loadSanpshots() throws IRException {
		File[] children = baseDir.listFiles();
		for (File f : children) {
			if (isValidSnapshotDirectory(f) == true) {
				snapshotList.add(f.getName());
				// Names are fixed-width digits, so sorting them as strings puts them in time
				// order. remove(int) relies on the first entry being the oldest.
				Collections.sort(snapshotList);
			}
		}
	}

	private boolean isValidSnapshotDirectory(File f) {
		if (f.isDirectory() == false) {
			return false;
		}
		try {
			// Any folder whose name does not parse with the minute pattern is logged and left out
			// of the list.
			formatter.parse(f.getName());
			return true;
		} catch (ParseException e) {
			System.out.println("[Snapshot] " + f.getAbsolutePath() + " is not proper snapshot directory.");
			return false;
		}
	}

	public boolean take(long time) throws IRException {
		if (isOpened == false) {
			throw new IRException("[" + collectionID + "] Snapshot is not ready.");
		}
		SnapshotTimestamp sStamp = stampFile.getLastTimestamp();
		long latestTime = (sStamp == null)? 0 :  sStamp.syncTime;
		
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		RepositoryService repository = cs.getRepository().getRepositoryService();
		RepositoryTimestamp stamp = repository.getTimestampAfterTime(latestTime);
		
		
		boolean result = true;
		String directory = formatter.format(new Date(time));
		long formatTime = 0;
		try {
			// Parsing the folder name back truncates the time to the minute, so 12:34:56.789 is
			// stored as 12:34:00.000 in the stamp entry.
			formatTime = formatter.parse(directory).getTime();
		} catch (ParseException e) {}
		File targetDir = new File(baseDir, directory);
		// Two takes within the same minute map to the same folder, so the second one fails here.
		if (targetDir.exists() == true) {
			System.out.println("[Snapshot] Take snapshot is already : " + targetDir.getAbsolutePath());
			throw new IRException(IRException.ERROR, "Cannot take snapshot.");
		}
		try {
			targetDir.mkdir();
		} catch (SecurityException se) {
			result = false;
			se.printStackTrace();
			throw new IRException("[Snapshot] Make snapshot dir failed by : " , se);
		}
		String targetDirName = targetDir.getAbsolutePath();
		int startDocId = stamp.addStartDocId;
		int endDocId = stamp.addEndDocId;
		SnapshotDiskChecker from = new SnapshotDiskChecker(collectionID);
		from.ckeck();
		List<String> fromFileList;
		String fullBaseDir;
		// A start document id of 0 means a full snapshot: every collected file is copied and this
		// folder becomes its own reference. Otherwise only incremental index and repository files
		// are copied, and the reference folder comes from the previous stamp.
		if (startDocId == 0) {
			fromFileList = from.getTotalFileList();
			fullBaseDir = targetDirName;
		} else {
			fromFileList = from.getIncFileList();
			fullBaseDir = sStamp.referenceDir;
		}
		
		copyTo(fromFileList, targetDir);
		
		snapshotList.add(directory);
		
		stampFile.add(new SnapshotTimestamp(formatTime, stamp.endTime, targetDirName, fullBaseDir, startDocId, endDocId));
		stampFile.flush();
		return result;
	}

	private void copyTo(List<String> fromFileList, File targetDir) throws IRException {
		for(String path : fromFileList) {
			File fromFile = new File(path);
			String key = makeKey(path);
			String[] toSubDirs = norm(key).split("\\\\");
			File toFile = FileUtil.constructWith(targetDir, toSubDirs);
			try {
				makeParent(toFile);
				FileUtil.copyFile(fromFile, toFile);
			} catch (IOException e) {
				throw new IRException("", e);
			}
		}
	}
	
	protected String makeKey(String fullPath) {
		for(int i=0; i<PREFIX_DIRS.length; i++) {
			int idx;
			// The match must come after position 0. Skipping the collection ID and one separator
			// removes the ID from the key. For "/srv/collections/news/index/inc/a" with ID "news",
			// idx goes from 5 to 10, the substring starts at 22, and the key is "collections" +
			// separator + "index/inc/a".
			if ((idx = fullPath.indexOf(PREFIX_DIRS[i])) > 0) {
				idx += collectionID.length() + 1;
				return PREFIX_DIRS[i]+ File.separator + fullPath.substring(idx + PREFIX_DIRS[i].length() + 1);
			}
		}
		return fullPath;
	}
	
	private String norm(String key) {
		// Only the first matching kind is rewritten, so the index1 and repository1 folders of
		// either sequence get the same names inside a snapshot.
		if (key.indexOf("index1") > -1) {
			return key.replace("index1", "index");
		} else if (key.indexOf("repository1") > -1) {
			return key.replace("repository1", "repository");
		}
		return key;
	}

	private void makeParent(File file) {
		File parent = file.getParentFile();
		// Ancestors are created from the outermost missing one inward, because the method recurses
		// before calling mkdir.
		if (!parent.exists()) {
			makeParent(parent);
			parent.mkdir();
		}
	}

	public boolean revert(long time) throws IRException {
		if (isOpened == false) {
			throw new IRException("[" + collectionID + "] Snapshot is not ready.");
		}
		
		boolean result = false;
		// The lookup uses the minute folder name, so any time within a snapshot's minute finds it.
		// The stamp entry is then fetched with the unformatted time.
		String directory = formatter.format(new Date(time));
		if (existDirectory(directory) == false) {
			return result;
		}
		SnapshotTimestamp sStamp = stampFile.get(time);
		SnapshotReverter reverter = new SnapshotReverter(collectionID, sStamp);
		result = reverter.revert();
		return result;
	}
	
	private boolean existDirectory (String directory) {
		for(String d : snapshotList) {
			if (d.equals(directory)) {
				return true;
			}
		}
		return false;
	}

	public SnapshotStatus toStatus() {
		String[] arr = snapshotList.toArray(new String[snapshotList.size()]);
		return new SnapshotStatus(collectionID, arr);
	}

	/**
	 * 요청한 이름에 해당하는 스냅샷 디렉토리를 삭제한다.
	 * @param time 삭제할 스냅샷 디렉토리 이름
	 * @throws IRException 
	 */
	public boolean remove(String time) throws IRException {
		if (isOpened == false) {
			throw new IRException("[" + collectionID + "] Snapshot is not ready.");
		}
		boolean result = false;
		String directory = time;
		if (existDirectory(directory) == false) {
			return result;
		}
		
		// The remover also receives the stamp file. The name leaves the in-memory list only when
		// the remover reports success.
		SnapshotRemover remover = new SnapshotRemover(baseDir + File.separator + directory, stampFile);
		result = remover.remove();		
		if (result == true) {
			snapshotList.remove(directory);
		}
		return result;
	}
	
	/**
	 * 스냅샷 수가 maxSize 를 넘으면, 넘는 개수만큼 가장 오래 된 버전의 스냅샷을 삭제한다.
	 * @param maxSize
	 * @return
	 * @throws IRException
	 */
	public boolean remove(int maxSize) throws IRException {
		if (isOpened == false) {
			throw new IRException("[" + collectionID + "] Snapshot is not ready.");
		}
		boolean result = true;
		if (this.snapshotList.size() > maxSize) {
			int removeSize = this.snapshotList.size() - maxSize;
			
			// Once a removal fails, the remaining iterations do nothing and false is returned. For
			// example, 7 snapshots with maxSize 5 try to remove the two oldest.
			for (int i=0 ;i<removeSize; i++) {
				if (result == true) {
					String oldest = this.snapshotList.get(0);
					result = this.remove(oldest);
					this.snapshotList.remove(oldest);
				}
			}
			return result;			
		} else {
			return result;
		}
	}

	/**
	 * Counts the entries in the stamp file, not the folders held in the in-memory list.
	 */
	public int size() {
		return stampFile.size();
	}
}
