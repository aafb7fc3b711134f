/*
 * Applies a client-edited trends keyword list to the database as one transaction, and replies with
 * a boolean. Under TrendsDBLock, it rejects a list whose modCount differs from the stored count
 * for that name. It then turns off autocommit and compares the stored keywords with the submitted
 * ones to work out which to delete, update and insert. It commits only if all three steps finish.
 * The comparisons wrap each keyword in PrimaryOnlyTrendsKeyword, which matches entries by name and
 * keyword text only. This way set operations pair old and new entries, while TrendsKeyword's own
 * equality reveals changed fields.
 */
package com.seldatix.ir.server.msg.management.trends;

import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.common.database.entity.trends.TrendsKeywordList;
import com.seldatix.ir.common.database.handler.TrendsKeywordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.trends.TrendsDBLock;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtMessageModifyTrends extends ExtNetMessage {

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;
				boolean success = false;
				try {
					TrendsDBLock.getInstance().lock();
					try {
						TrendsKeywordList list = (TrendsKeywordList) m_ExtRequest;
						if (list.getModCount() != TrendsKeywordDB.getModCount(list.getName())) {
							// A stale list throws a runtime exception that the SQLException catch
							// passes through; the lock is still freed, FALSE is still sent, and
							// then the exception propagates.
							throw new ConcurrentModificationException("Your trends list for " + list.getName() + " was obsoleted.");
						}
						Connection conn = ConnectionPool.getInstance().acquire();
						try {
							
							// With autocommit off, the delete, update and insert land together or
							// not at all.
							conn.setAutoCommit(false);
							
							try {
								runCore(conn, list);
								success = true;
							} finally {
								
								// Success is false here only if runCore threw, so the rollback
								// undoes any rows it had already changed.
								if(success) {
									conn.commit();
								} else {
									conn.rollback();
								}
							}
						} finally {
							ConnectionPool.getInstance().release(conn);
						}
					} finally {
						TrendsDBLock.getInstance().unlock();
					}
					welldone = true;
				} catch (SQLException sq) {
					throw new IRException(IRException.ERROR, "Cannot modify TRENDS.", sq);
				} finally {
					success &= welldone;
					
					// The code is 0 in both cases; only the BooleanT tells the client whether the
					// change was applied.
					ExtResponse response = new ExtResponse(0, success ? BooleanT.TRUE: BooleanT.FALSE);
					
					send(response);
				}
			}

			private void runCore(Connection conn, TrendsKeywordList list) throws SQLException {
				TrendsKeywordDB db = new TrendsKeywordDB();
				List<TrendsKeyword> inDb = db.list(conn, list.getName());
				List<TrendsKeyword> inChange = list.getTrendsKeywordList();
				
				// Each of the three sets is computed from the same pre-change snapshot inDb, so
				// the delete does not affect what the update and insert receive.
				db.delete(conn, removed(inDb, inChange));	// Remove keywords that are not in inChange.
				db.update(conn, changed(inDb, inChange));	// Update keywords that are in inChange but different.
				db.insert(conn, inserted(inDb, inChange));	// Insert keywords that are in inChange but not in inDb.
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyTrends();
	}

	/**
	 * Intersects both sides by key; a HashSet's retainAll keeps its own elements, so wrappedOld
	 * holds stored objects and wrappedNewbie holds submitted ones. Removing stored objects from
	 * the submitted ones leaves those that differ. For example, stored (n,"a",w1) and submitted
	 * (n,"a",w2) stay in the result if TrendsKeyword equality sees w1 and w2 as different, and
	 * drop out if it sees them as the same.
	 */
	private Set<TrendsKeyword> changed(Collection<TrendsKeyword> old, Collection<TrendsKeyword> newbie) {
		Set<PrimaryOnlyTrendsKeyword> wrappedOld = wrap(old);
		Set<PrimaryOnlyTrendsKeyword> wrappedNewbie = wrap(newbie);
		
		wrappedOld.retainAll(wrappedNewbie);
		wrappedNewbie.retainAll(wrappedOld);
		
		Set<TrendsKeyword> changedOld = unwrap(wrappedOld);
		Set<TrendsKeyword> changedNew = unwrap(wrappedNewbie);

		changedNew.removeAll(changedOld);
		
		return changedNew;
	}

	/**
	 * Submitted keys with no stored match; for example, stored {a, b} and submitted {a, c} give
	 * {c}.
	 */
	private Set<TrendsKeyword> inserted(Collection<TrendsKeyword> old, Collection<TrendsKeyword> newbie) {
		Set<PrimaryOnlyTrendsKeyword> wrappedNewbie = wrap(newbie);
		Set<PrimaryOnlyTrendsKeyword> wrappedOld = wrap(old);
		
		wrappedNewbie.removeAll(wrappedOld);

		return unwrap(wrappedNewbie);
	}

	/**
	 * Stored keys with no submitted match; for the same example, stored {a, b} and submitted {a,
	 * c} give {b}.
	 */
	private Set<TrendsKeyword> removed(Collection<TrendsKeyword> old, Collection<TrendsKeyword> newbie) {
		Set<PrimaryOnlyTrendsKeyword> wrappedOld = wrap(old);
		Set<PrimaryOnlyTrendsKeyword> wrappedNewbie = wrap(newbie);
		
		wrappedOld.removeAll(wrappedNewbie);
		
		return unwrap(wrappedOld);
	}

	/**
	 * This set uses TrendsKeyword's own equals and hashCode, which is what lets changed() separate
	 * edited entries from unchanged ones.
	 */
	private Set<TrendsKeyword> unwrap(Set<PrimaryOnlyTrendsKeyword> wrappedKeywords) {
		Set<TrendsKeyword> keywords = new HashSet<TrendsKeyword>();
		for (PrimaryOnlyTrendsKeyword wrapped: wrappedKeywords) {
			keywords.add(wrapped.trendsKeyword);
		}
		return keywords;
	}

	/**
	 * HashSet.add keeps the first element when it meets a duplicate, so if the input has the same
	 * name and keyword twice, only the first one takes part.
	 */
	private Set<PrimaryOnlyTrendsKeyword> wrap(Collection<TrendsKeyword> keywords) {
		Set<PrimaryOnlyTrendsKeyword> wrapped = new HashSet<PrimaryOnlyTrendsKeyword>();
		for (TrendsKeyword k: keywords) {
			wrapped.add(new PrimaryOnlyTrendsKeyword(k));
		}
		return wrapped;
	}

	public class PrimaryOnlyTrendsKeyword {
		TrendsKeyword trendsKeyword;
		PrimaryOnlyTrendsKeyword(TrendsKeyword keyword) {
			this.trendsKeyword = keyword;
		}
		/**
		 * Assumes obj is a wrapper, which holds because these sets only ever hold wrappers; the
		 * fields that are not compared here are ignored.
		 */
		public boolean equals(Object obj) {
			PrimaryOnlyTrendsKeyword casted = (PrimaryOnlyTrendsKeyword) obj;
			if (trendsKeyword.getKeyword().equals(casted.trendsKeyword.getKeyword()) && trendsKeyword.getName().equals(casted.trendsKeyword.getName())) return true;
			return false;
		}
		public int hashCode() {
			// Built from the same two fields that equals compares, so equal wrappers always hash
			// alike.
			return trendsKeyword.getName().hashCode() ^ trendsKeyword.getKeyword().hashCode();
		}
	};

}
