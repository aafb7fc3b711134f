package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.index.IndexMsg;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Keeps two index tasks of one collection from running at once. A task whose collection is being
 * indexed waits in the ready queue and goes back to its server queue when that indexing ends.
 */
final class IndexTaskRescheduler {

	private final Set<String> indexing = new HashSet<String>();
	private final List<Task> readyQueue = new LinkedList<Task>();

	synchronized boolean isIndexing(Task task) {
		return indexing.contains(getCollectionID(task));
	}

	/**
	 * If the indexing has ended since isIndexing, the task goes straight back to its queue.
	 */
	synchronized void putReadyQueue(Task task) throws IRException {
		if (indexing.contains(getCollectionID(task))) {
			readyQueue.add(task);
		} else {
			TaskChannel.getInstance().rescheduleIndexBuildTask(task);
		}
	}

	synchronized void preExecuteIndexTask(Task task) {
		indexing.add(getCollectionID(task));
	}

	/**
	 * The waiting tasks of the collection are queued again, in the order they came.
	 */
	synchronized void postExecuteIndexTask(Task task) throws IRException {
		String collectionID = getCollectionID(task);
		indexing.remove(collectionID);

		Iterator<Task> iter = readyQueue.iterator();
		while (iter.hasNext()) {
			Task ready = iter.next();
			if (collectionID.equals(getCollectionID(ready))) {
				iter.remove();
				TaskChannel.getInstance().rescheduleIndexBuildTask(ready);
			}
		}
	}

	private String getCollectionID(Task task) {
		return ((IndexMsg) task.getAction()).getCollectionID();
	}

	@Override
	public synchronized String toString() {
		return new StringBuilder("[indexing=").append(indexing).append(", readyQueue=").append(readyQueue).append("]").toString();
	}
}
