/*
 * Adds a batch of keywords from an external request to the user dictionary, skipping ones that are
 * empty or already stored. runReal reads the string array under "entries" and looks each one up in
 * the database before writing it. It counts skipped entries in insertErrorCnt. Its finally block
 * replies with the inserted count and true, or with -1 and false after a database failure.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageInsertUserDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageInsertUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			int insertErrorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("[ExtMessageInsertUserDic] Insert User Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) m_ExtRequest;
				ArrayT arrayT = (ArrayT) data.get("entries");
				Transmitable[] entriesTs = arrayT.value;
				String[] entries = StringT.convert(entriesTs);
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					for (String entry : entries) {
						// The order of the && matters: validateEntry runs first, so a null or
						// empty entry never reaches the lookup. Only an entry for which
						// UserDicDB.get returns null is put.
						if ( validateEntry(entry) && UserDicDB.get(conn, entry) == null ) {
							UserDicDB.put(conn, entry);
						} else {
							System.out.println("[ExtMessageInsertUserDic] skip entry : " + entry);
							insertErrorCnt++;
						}
					}
					
					// With entries ["a", "", "b"] and "b" already stored, the log reads total=3,
					// inserted=1, error=2, and 1 is the count sent back.
					System.out.println("[ExtMessageInsertUserDic] Insert User Dictionary : total=" + entries.length + ", inserted=" + (entries.length - insertErrorCnt) + ", error=" + insertErrorCnt);
					
					success = true;
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageInsertUserDic] Insert User Dictionary : Cannot insert list of User Dictionary.");
					
				} finally {
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					}
					
					// A SQLException skips the assignment to success, so the caller gets -1 with
					// false. The IRException thrown in the catch block still propagates after the
					// reply.
					if ( success ) {
						System.out.println("[ExtMessageInsertUserDic] Insert User Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(entries.length - insertErrorCnt , new BooleanT(true));
						send(response);
					} else {
						System.out.println("[ExtMessageInsertUserDic] Insert User Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(-1 , new BooleanT(false));
						send(response);
					}
					
				}
			};
			
			// Only null and the empty string are rejected; entries made only of whitespace are
			// kept.
			private boolean validateEntry(String entry) {
				if ( entry == null || entry.equals("") )
					return false;
				return true;
			}
		};
	}

}
