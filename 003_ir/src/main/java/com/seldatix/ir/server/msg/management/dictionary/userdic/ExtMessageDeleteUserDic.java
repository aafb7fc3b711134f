/*
 * Deletes a batch of user dictionary keywords named by an external request and reports how many
 * were handed to the database. runReal takes the string array under "keys" and deletes each
 * non-empty key over one connection. It counts skipped keys in deleteErrorCnt, and its finally
 * block sends either the remaining count with true or -1 with false. validateKey is the only check
 * made before a delete.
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

public class ExtMessageDeleteUserDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageDeleteUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			int deleteErrorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("[ExtMessageDeleteUserDic] Delete User Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) m_ExtRequest;
				ArrayT arrayT = (ArrayT) data.get("keys");
				// StringT.convert turns the transported array into plain strings. A null or empty
				// element is not deleted but is counted as an error.
				Transmitable[] keysT = arrayT.value;
				String[] keys = StringT.convert(keysT);
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					for (String key : keys) {
						if ( validateKey(key) ) {
							UserDicDB.delete(conn, key);
						} else {
							System.out.println("[ExtMessageDeleteUserDic] skip value : " + key);
							deleteErrorCnt++;
						}
					}
					
					// The deleted figure is keys minus skipped, so keys ["a", "", "b"] log
					// total=3, deleted=2, error=1. It counts delete calls made, because the result
					// of UserDicDB.delete is not read.
					System.out.println("[ExtMessageDeleteUserDic] Delete User Dictionary : total=" + keys.length + ", deleted=" + (keys.length - deleteErrorCnt) + ", error=" + deleteErrorCnt);
					
					success = true;
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageDeleteUserDic] Delete User Dictionary : Cannot delete list of User Dictionary.");
					
				} finally {
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					}
					
					// success becomes true only after the whole loop has run, so a SQLException
					// leaves it false. The caller then receives -1 with false, and the IRException
					// from the catch block still propagates.
					if ( success ) {
						System.out.println("[ExtMessageDeleteUserDic] Delete User Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(keys.length - deleteErrorCnt , new BooleanT(true));
						send(response);
					} else {
						System.out.println("[ExtMessageDeleteUserDic] Delete User Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(-1 , new BooleanT(false));
						send(response);
					}
				}
			};
			
			// Rejects null and the empty string; keys made only of whitespace pass.
			private boolean validateKey(String key) {
				if ( key == null || key.equals("") )
					return false;
				return true;
			}
		};
	}

}
