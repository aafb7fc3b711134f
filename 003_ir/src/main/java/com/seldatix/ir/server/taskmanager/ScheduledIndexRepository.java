package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.common.database.entity.IndexingJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The periodic indexing jobs known in memory, each with the time it runs next. Jobs are
 * addressed by index, from 0 to size() - 1.
 */
public class ScheduledIndexRepository {

	private final List<IndexingJob> jobs = new ArrayList<IndexingJob>();
	private final List<Long> nextScheduledTimes = new ArrayList<Long>();

	public synchronized int size() {
		return jobs.size();
	}

	public synchronized IndexingJob getTask(int index) {
		return jobs.get(index);
	}

	public synchronized long getNextScheduledTime(int index) {
		return nextScheduledTimes.get(index);
	}

	public synchronized void setNextScheduleTime(int index, long time) {
		nextScheduledTimes.set(index, time);
	}

	public synchronized boolean contains(IndexingJob job) {
		return jobs.contains(job);
	}

	/**
	 * A new job is due first at its start date. Returns its index.
	 */
	public synchronized int addTask(IndexingJob job) {
		jobs.add(job);
		nextScheduledTimes.add(job.getStartDate().getTime());
		return jobs.size() - 1;
	}

	/**
	 * Drops every job that is not in the given list, with its next time.
	 */
	public synchronized void retainAll(List<IndexingJob> retained) {
		for (int i = jobs.size() - 1; i >= 0; i--) {
			if (!retained.contains(jobs.get(i))) {
				jobs.remove(i);
				nextScheduledTimes.remove(i);
			}
		}
	}

	@Override
	public synchronized String toString() {
		StringBuilder sb = new StringBuilder("[ScheduledIndexRepository:");
		for (int i = 0; i < jobs.size(); i++) {
			sb.append("\n  ").append(jobs.get(i)).append(" next=");
			long next = nextScheduledTimes.get(i);
			sb.append(next == Long.MAX_VALUE ? "never" : new Date(next).toString());
		}
		return sb.append("]").toString();
	}
}
