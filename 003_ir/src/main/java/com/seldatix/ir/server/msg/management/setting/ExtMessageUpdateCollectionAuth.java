/*
 * Grants write access on a target collection to a list of users and to the administrator. For each
 * comma-separated user ID, the user's authority set is read from AuthorityDB. If it has no entry
 * for the target collection, a 'W' entry with a 'W' "Default" profile is added and written back.
 * The administrator gets the same treatment unless already in the list. A collection notice of
 * type 'A' is then logged, and a finally block always sends 1 on success or -1 otherwise.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.database.entity.CollectionAuthority;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.log.noticelog.CollectionNoticeLogger;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;

public class ExtMessageUpdateCollectionAuth extends ExtNetMessage
{
	public Transmitable	getInstance() {
		return new ExtMessageUpdateCollectionAuth();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws IRException, InterruptedException {

				DataT data = (DataT) m_ExtRequest;
				
				// USERS is split on "," with no trimming, so "a, b" yields the IDs "a" and " b".
				String users = ((StringT) data.get("USERS")).value;
				String destCollectionName = ((StringT) data.get("DESTCOL")).value;;
				boolean success = false;
								
				try {
					Connection conn = ConnectionPool.getInstance().acquire();
					String[] userArr = users.split(",");
					// The set is used only to check whether the administrator was already handled
					// by the loop.
					HashSet<String > longinUserIdSet = new HashSet<String>();
					for( int i = 0; i < userArr.length; i++ )
					{
					   longinUserIdSet.add(userArr[i]);
					}

					AuthorityDB authDB = new AuthorityDB();
					String loginUserId;
					for( int i = 0; i < userArr.length; i++ ) {
						loginUserId = userArr[i];
						CollectionAuthoritySet cAuthSet = authDB.getCollectionAuthority(conn, loginUserId);
						CollectionAuthority cAuth = cAuthSet.getCollectionAuthority(destCollectionName);
						// A user who already has any entry for the collection is left unchanged,
						// whatever level that entry holds.
						if(cAuth == null) {
							cAuth = new CollectionAuthority(destCollectionName, 'W');
							cAuth.addProfileAuthority("Default", 'W');
							cAuthSet.addCollectionAuthority(cAuth);
							authDB.updateCollectionAuth(conn, loginUserId, cAuthSet);
						}
					}
					
					String adminId = authDB.getAdministratorId(conn);
					// When the administrator ID is in the USERS list, the loop above has already
					// handled it, so this block is skipped.
					if( !longinUserIdSet.contains(adminId) )
					{
						CollectionAuthoritySet cAuthSet = authDB.getCollectionAuthority(conn, adminId);
						CollectionAuthority cAuth = cAuthSet.getCollectionAuthority(destCollectionName);
						if(cAuth == null) {
							cAuth = new CollectionAuthority(destCollectionName, 'W');
							cAuth.addProfileAuthority("Default", 'W');
							cAuthSet.addCollectionAuthority(cAuth);
							authDB.updateCollectionAuth(conn, adminId, cAuthSet);
						}
					}
					
					CollectionNoticeLogger noticeLogger = new CollectionNoticeLogger();
					noticeLogger.setType('A');
					noticeLogger.logNotice();
					success = true;
				} catch (SQLException e) {
					// SQLException and IOException are wrapped with the user list and the target
					// collection; any other exception passes through unchanged.
					throw new IRException("Update Collection Auth Failed. user : " + users + " destCol : " + destCollectionName, e);
				} catch (IOException e) {
					throw new IRException("Update Collection Auth Failed. user : " + users + " destCol : " + destCollectionName, e);
				} 
				finally {
					// The reply is sent even when an exception is propagating, so the client gets
					// -1 before the IRException leaves runReal.
					if(success)
						send(new ExtResponse(1));
					else
						send(new ExtResponse(-1));
				}
			}
		};	
	}
}
