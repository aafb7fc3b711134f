/*
 * Handles an external request to remove one hot keyword from a category and close the gap it
 * leaves in the ranking. The runnable first checks the request's modification count against the
 * database under the shared HotKeywordDBServer lock. It then records the keyword in a delete list,
 * removes it, and moves later unfixed keywords up one slot. The finally block sends a BooleanT
 * reply, which is true only when every step completed.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.log.HotKeywordDeleteReqT;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.log.database.HotKeywordDBServer;
import com.seldatix.ir.server.log.database.HotKeywordDelDBServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ExtMessageHotKeywordDelete extends ExtNetMessage {

	private static final String SERVICE = "ExtMessageHotKeywordDelete";

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;

				try {
					HotKeywordDeleteReqT reqT = (HotKeywordDeleteReqT) m_ExtRequest;
					String category = reqT.getCategory();
					String keyword = reqT.getKeyword();

					Connection conn = null;

					try {
						conn = ConnectionFactory.getConnection();
						// The lock is taken after the connection is obtained and held across the
						// count check and every write, so a concurrent delete or modify request
						// cannot interleave its reads and writes with these.
						HotKeywordDBServer.LOCK.lock();

						try {
							long modCount = HotKeywordDBServer.getModCount(category);

							// A mismatch means the request was built from a stale view; the
							// IRException skips all writes and the reply is false.
							if (reqT.getModCount() != modCount) {
								throw new IRException(IRException.ERROR, "Out of synch between database "
										+ "and the delete request: " + reqT.getModCount() + ":" + modCount);
							}

							HotKeywordDelDBServer delDBServer = new HotKeywordDelDBServer();
							try {
								delDBServer.push(conn, category, keyword);
							} catch (SQLException e) {
								throw new IRException(IRException.ERROR, "Fail to register keyword: " + keyword
										+ " to delete list");
							}

							HotKeywordDBServer dbServer = new HotKeywordDBServer();
							List<HotKeyword> keywordList = dbServer.select(conn, category);

							boolean find = false;
							// toBe is the list position the next unfixed keyword moves to.
							// Example: entries A, B, C (fixed), D; deleting B at index 1 sets toBe
							// to 2, C is skipped because its fix flag is not '-', and D at index 3
							// is re-ranked to 2, then toBe becomes 4. If the keyword is absent, no
							// row is deleted or re-ranked.
							for (int i = 0, s = keywordList.size(), toBe = 0; i < s; ++i) {
								HotKeyword hk = keywordList.get(i);
								if (!find && keyword.equals(hk.getKeyword())) {
									dbServer.delete(conn, category, keyword);
									find = true;
									toBe = i + 1;
								} else if (find) {
									if (hk.getFixYN() == '-') {
										dbServer.updateRank(conn, category, hk.getKeyword(), toBe);
										toBe = i + 1;
									}
								}
							}
						} finally {
							HotKeywordDBServer.LOCK.unlock();
						}
					} catch (SQLException e) {
						throw new IRException(IRException.ERROR, "Fail to apply modified rank. "
								+ "Database may contain wrong ranking information.", e);
					} finally {
						ConnectionFactory.release(conn);
					}

					welldone = true;
				} catch (RuntimeException e) {
					return;
				} finally {
					ExtResponse extRes = new ExtResponse(0, new BooleanT(welldone));
					send(extRes);
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageHotKeywordDelete();
	}

}
