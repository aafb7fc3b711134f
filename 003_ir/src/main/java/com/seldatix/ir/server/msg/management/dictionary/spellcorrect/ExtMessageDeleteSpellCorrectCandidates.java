/*
 * Deletes the stored spell-correct candidate settings named by the request's string value, then
 * answers the caller. The delete runs under SpellCorrectDBLock with a pooled connection, and the
 * connection and then the lock are released in reverse order of acquisition. A response is sent
 * from the outer finally in every outcome: 1 with TRUE when the delete and both releases
 * completed, otherwise -1 with FALSE.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import com.seldatix.ir.common.database.handler.dictionary.SpellCorrectSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageDeleteSpellCorrectCandidates extends ExtNetMessage{

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDeleteSpellCorrectCandidates();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;
				boolean success = false;

				try {
					String name = ((StringT)ExtMessageDeleteSpellCorrectCandidates.this.m_ExtRequest).value;
					
					SpellCorrectDBLock.getInstance().lock();
					try {
						Connection conn = ConnectionPool.getInstance().acquire();
						try {
							SpellCorrectSettingDB settingDb = new SpellCorrectSettingDB();
							settingDb.delete(conn, name);
							success = true;
						} finally {
							ConnectionPool.getInstance().release(conn);
						}
					} finally {
						SpellCorrectDBLock.getInstance().unlock();
					}
					welldone = true;
				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Cannot DELETE SPELLCORRECT CANDIDATES.", e);
				} finally {
					// success is set right after the delete, but welldone only after the release
					// and unlock; ANDing them reports -1 if, for example, the delete succeeds but
					// unlock throws.
					success &= welldone;
					ExtMessageDeleteSpellCorrectCandidates.this.send(new ExtResponse( ( success ? 1 : -1 ), ( success ? BooleanT.TRUE : BooleanT.FALSE ) ) );
				}

			}
		};
	}
}
