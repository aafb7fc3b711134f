package com.seldatix.ir.common.database.report.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 리포트 결과 캐시. Each entry is keyed by the constraint its report was made for and keeps the
 * value and the time it was made. A change notification carries the constraint of the changed
 * rows; every entry it collides with is dropped. At most maxSize entries are kept, the oldest put
 * is dropped first.
 */
public abstract class AbstractConstraintCache implements Observer {

	private final Map<Constraint, Entry> entries = new LinkedHashMap<Constraint, Entry>();
	private int maxSize = Integer.MAX_VALUE;

	private static final class Entry {
		private final Object value;
		private final long time;

		Entry(Object value, long time) {
			this.value = value;
			this.time = time;
		}
	}

	protected synchronized void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		shrink();
	}

	public synchronized void put(Constraint constraint, Object value, long time) {
		entries.remove(constraint);
		entries.put(constraint, new Entry(value, time));
		shrink();
	}

	/**
	 * The time the entry was put, or Long.MIN_VALUE when there is none.
	 */
	public synchronized long getTime(Constraint constraint) {
		Entry entry = entries.get(constraint);
		return entry == null ? Long.MIN_VALUE : entry.time;
	}

	public synchronized void update(Observable o, Object arg) {
		if (!(arg instanceof Constraint)) {
			return;
		}
		Constraint changed = (Constraint) arg;
		for (Iterator<Constraint> iter = entries.keySet().iterator(); iter.hasNext();) {
			if (iter.next().violates(changed)) {
				iter.remove();
			}
		}
	}

	private void shrink() {
		Iterator<Constraint> iter = entries.keySet().iterator();
		while (entries.size() > maxSize && iter.hasNext()) {
			iter.next();
			iter.remove();
		}
	}
}
