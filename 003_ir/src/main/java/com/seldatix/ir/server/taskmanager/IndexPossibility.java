package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.core.annotation.AdminServerOnly;
import com.seldatix.ir.core.annotation.Singleton;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.index.IndexMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * Which index tasks a collection may take while its updated setting waits to be applied. A change
 * that needs a new repository allows only a full index (F); a change that needs a new index, or
 * that incremental indexing cannot follow, allows a full index or a rebuild (R). A successful
 * full index or rebuild, or a master replacement, cleans the collection again.
 */
@AdminServerOnly
@Singleton
public final class IndexPossibility implements CollectionObservable {

	private static final IndexPossibility instance = new IndexPossibility();

	/** collection id -> the index task types it still accepts */
	private final Map<String, String> possibilities = new HashMap<String, String>();

	private IndexPossibility() {
	}

	public static IndexPossibility getInstance() {
		return instance;
	}

	/**
	 * Rechecks every collection against its held setting.
	 */
	public synchronized void checkPossibility() throws IRException {
		possibilities.clear();
		for (String collectionID : CoreSettingService.getInstance().getCollectionList()) {
			check(collectionID);
		}
	}

	private void check(String collectionID) throws IRException {
		CoreSettingService service = CoreSettingService.getInstance();
		if (!service.isUpdated(collectionID)) {
			possibilities.remove(collectionID);
		} else if (service.isRequireRepositoryRebuild(collectionID)) {
			possibilities.put(collectionID, String.valueOf(IndexBuildAnalyst.TYPE_ALL));
		} else if (service.isRequireIndexRebuild(collectionID) || !service.isAllowIncIndex(collectionID)) {
			possibilities.put(collectionID, new String(new char[] { IndexBuildAnalyst.TYPE_ALL, IndexBuildAnalyst.TYPE_REBUILD }));
		} else {
			possibilities.remove(collectionID);
		}
	}

	/**
	 * Only index tasks of a known type are judged; a refusal appends its reason to message.
	 */
	public synchronized boolean accept(TaskNxMessage msg, StringBuilder message) {
		if (!(msg instanceof IndexMsg)) {
			return true;
		}
		String collectionID = ((IndexMsg) msg).getCollectionID();
		String possible = possibilities.get(collectionID);
		char type = IndexBuildAnalyst.getTaskType(msg.getNxMessage());
		if (possible == null || type == IndexBuildAnalyst.TYPE_UNKNOWN || possible.indexOf(type) >= 0) {
			return true;
		}
		if (message != null) {
			message.append(collectionID).append(" accepts only index type ").append(possible)
					.append(" until its updated setting is applied: ").append(msg.getClass().getName()).append(" is refused.\n");
		}
		return false;
	}

	public synchronized void clean(String collectionID) {
		possibilities.remove(collectionID);
	}

	public void onAddBefore(String name) {
	}

	public void onModifyBefore(String name) throws IRException, InterruptedException {
	}

	public void onRemoveBefore(String name) throws IRException {
	}

	public synchronized void onAdd(String name) throws IRException, InterruptedException {
		check(name);
	}

	public synchronized void onModify(String name) throws IRException, InterruptedException {
		check(name);
	}

	public synchronized void onRemove(String name) throws IRException {
		possibilities.remove(name);
	}

	@Override
	public synchronized String toString() {
		return possibilities.toString();
	}
}
