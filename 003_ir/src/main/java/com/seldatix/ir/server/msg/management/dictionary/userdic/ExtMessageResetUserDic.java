/*
 * Empties the user dictionary on an external request and asks an admin server to apply the
 * now-empty dictionary. runReal deletes all UserDic rows and builds a request with an empty "dic"
 * text. It registers an UpdateUserDicTaskServerReqMsg job at the given ip and port under the
 * administrator id. Its finally block replies in each case: 1 with true after a registration, and
 * -1 with false otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageResetUserDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageResetUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("[ExtMessageResetUserDic] Reset User Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) m_ExtRequest;
				String ip = ((StringT) data.get("ip")).value;
				Integer port = ((IntegerT) data.get("port")).value;

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					// Rows are deleted before the job is registered, so a failed or throwing
					// registration leaves the table empty with no apply job queued.
					UserDicDB.deleteAll(conn);
					
					DataT sendData = new DataT(2);
					// This is the same text ExtMessageApplyUserDic builds from an empty table, so
					// the job receives an empty dictionary.
					sendData.put("dic", new StringT(""));
					
					ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.userdic.UpdateUserDicTaskServerReqMsg", sendData);
					AdminServerClient client = new AdminServerClient(ip, port);
					JobDescription description = new JobDescription("apply User Dictionary by external command.");
					AuthorityDB authDB = new AuthorityDB();
					// The administrator id is read over the same connection, so the connection
					// must stay open until registration finishes.
					String adminId = authDB.getAdministratorId(conn);
					success = client.registerJob(request, description, adminId);
					
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageResetUserDic] Delete User Dictionary : Cannot delete list of User Dictionary.");
				} finally {
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					}
					// A SQLException leaves success false, so the caller receives -1 with false.
					// The IRException from the catch block still propagates after the reply.
					if ( success ) {
						System.out.println("[ExtMessageResetUserDic] Reset User Dictionary job register finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(1 , new BooleanT(true));
						send(response);
					} else {
						System.out.println("[ExtMessageResetUserDic] Reset User Dictionary job register failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse response = new ExtResponse(-1 , new BooleanT(false));
						send(response);
					}
				}
			};

		};
	}
	
}
