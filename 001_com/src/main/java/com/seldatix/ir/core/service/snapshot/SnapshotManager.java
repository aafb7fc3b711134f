/*
 * Keeps one Snapshot object per collection ID, rooted at a snapshot directory taken from the
 * server settings or, if that setting is blank, at home/servers/<this server's name>/snapshots.
 * startComponent creates that directory, or scans it with load when it already exists. take,
 * revert, remove and getStatus each look up the collection's Snapshot in collectionSnapshot. take
 * and remove call load again afterwards, so the map is refreshed from disk after each change. The
 * instance is shared through getInstance, and snapshotDir and maxSize are fixed when it is built.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.SnapshotStatus;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SnapshotManager implements NxManagerable {
	/**
	 * Created lazily by the first getInstance call; later calls return the same object.
	 */
	private static SnapshotManager instance = null;
	
	private static final String DFLT_SNAPSHOT_DIRECTORY = "snapshots";
	
	/**
	 * Static but assigned in the constructor, so it holds a value only once getInstance has run.
	 */
	public static File snapshotDir;
	
	private int maxSize;
	
	/**
	 * Keyed by collection ID, which is also the name of that collection's subdirectory under
	 * snapshotDir.
	 */
	private ConcurrentMap<String, Snapshot> collectionSnapshot;
	
	private boolean isRun;
	
	public static SnapshotManager getInstance() {
		if(instance == null) {
			instance = new SnapshotManager();
		}
		return instance;
	}
	
	private SnapshotManager() {
		ServerSettingType.SnapshotSettingType 	snapshotSetting = SettingManagerClient.getInstance().getServerSetting().getSnapshotSetting();
		
		if(snapshotSetting.getSnapshotDir() != null && !snapshotSetting.getSnapshotDir().equals("")){
			snapshotDir = new File(snapshotSetting.getSnapshotDir());			
		}else{
			snapshotDir = FileUtil.constructWith(new String[]{
					IrProperties.getHome(), "servers", NetworkManager
							.getInstance().getMyServerName(),
					SnapshotManager.DFLT_SNAPSHOT_DIRECTORY});		
		}
		
		// A configured size of zero or less falls back to 5; for example 0 gives 5, while 3 stays
		// 3.
		maxSize = snapshotSetting.getMaxSize() < 1 ? 5 : snapshotSetting.getMaxSize();
		
		isRun = false;
		
		collectionSnapshot = new ConcurrentHashMap<String, Snapshot>();
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		// A second start is a no-op, so the directory is not scanned twice.
		if(isRun) return;
		
		try{
			// A missing directory is created as a single level with mkdir and has nothing to load;
			// a load failure on an existing directory is only printed and does not stop startup.
			if(!snapshotDir.exists()) {
				snapshotDir.mkdir();
			} else {
				try {
					load();
				} catch (IRException e) {
					e.printStackTrace();
				}
			}
			
			isRun = true;
		}finally{
			try {
				// isRun is still false here only if an exception other than IRException left the
				// try block; the message is printed and that exception keeps propagating.
				if(!isRun) throw new IRException(IRException.ERROR, "Cannot start SnapshotManager.");
			} catch (IRException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isRunning() {
		return isRun;
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
	}
	
	/**
	 * Rebuilds a Snapshot for each subdirectory named after a collection in the core collection
	 * list, calls remove(maxSize) on it and puts it in the map. Plain files and unknown names are
	 * skipped, and entries already in the map are replaced but never dropped.
	 */
	private void load() throws IRException {
		List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
		File[] children = snapshotDir.listFiles();
		for(int i = 0; i < children.length; i++) {
			String collectionID = children[i].getName();
			if(children[i].isDirectory()) {
				if(collectionList.contains(collectionID)) {
					Snapshot snapshot = new Snapshot(collectionID);
					snapshot.remove(maxSize);
					
					collectionSnapshot.put(collectionID, snapshot);
				}
			}
		}
	}

	public boolean take(String collectionID, long time) throws IRException {
		boolean result = false;
		Snapshot snapshot = collectionSnapshot.get(collectionID);
		try {
			// The first take for a collection creates and registers its Snapshot before the
			// snapshot itself is taken.
			if(snapshot == null) {
				snapshot = new Snapshot(collectionID);
				collectionSnapshot.put(collectionID, snapshot);
			}
			
			result = snapshot.take(time);
			
			// Rescanning after the take replaces this collection's entry with a freshly built
			// Snapshot, on which remove(maxSize) then runs.
			load();
		} catch (IRException e) {
			e.printStackTrace();
			// A failure from either the take or the rescan is rethrown with the collection's
			// profile key attached.
			throw new IRException(IRException.ERROR, "Cannot take snapshot.", ProfileKey.getKey(collectionID), e);
		}
		
		return result;
	}
	
	public boolean  revert(String collectionID, long time) throws IRException {
		Snapshot snapshot = collectionSnapshot.get(collectionID);
		if(snapshot == null) {
			// revert needs an entry that was put there by load or by an earlier take.
			throw new IRException(IRException.ERROR, "Cannot find snapshot data. should check snapshot directory.", ProfileKey.getKey(collectionID));
		}
		
		return snapshot.revert(time);
	}

	public boolean remove(String collectioID, long time) throws IRException {
		Snapshot snapshot = collectionSnapshot.get(collectioID);
		if(snapshot == null) {
			throw new IRException(IRException.ERROR, "Cannot delete snapshot directory. should check snapshot directory.", ProfileKey.getKey(collectioID));
		}
		
		// The time is formatted as yyyyMMddHHmm, so seconds and milliseconds are dropped and any
		// two times within the same minute give the same key.
		boolean result = snapshot.remove(DateUtil.getFormatString(time, "yyyyMMddHHmm"));
		
		load();
		
		return result;
	}
	
	public SnapshotStatus getStatus(String collectionId) throws IRException {
		Snapshot ss = collectionSnapshot.get(collectionId);
		if(ss == null || ss.size() < 1) {
			// A collection with no Snapshot, or with an empty one, reports an empty string and the
			// single value "-1".
			return new SnapshotStatus("", new String[]{"-1"});
		}
		
		return ss.toStatus();
	}

	/**
	 * No lower bound is applied here, unlike the constructor, and the value takes effect on the
	 * next load.
	 */
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
}
