/*
 * Answers an external request by pushing the whole stored user dictionary to an admin server as a
 * registered job. runReal reads the target ip and port from the request and loads every UserDic
 * row over one pooled connection. It joins their keywords into one text under the key "dic" and
 * asks AdminServerClient to register an UpdateUserDicTaskServerReqMsg job under the administrator
 * id. The caller gets 1 when registration succeeds and -1 otherwise, and finalizeRun also answers
 * -1.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageApplyUserDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean isRegister = false;
				// The request must be a DataT whose "ip" is a StringT and whose "port" is an
				// IntegerT; a value of another type fails its cast before any database work
				// starts.
				DataT data = (DataT) m_ExtRequest;
				
				String ip = ((StringT) data.get("ip")).value;
				Integer port = ((IntegerT) data.get("port")).value;
				
				DataT sendData = new DataT(2);
				Connection conn = null;
				StringBuffer keywords = new StringBuffer();
				try {
					conn = ConnectionFactory.getConnection();
					// The list is read with a null second argument, and each keyword is followed
					// by "\n". Entries a and b give "a\nb\n", and an empty table gives an empty
					// string that is still sent.
					UserDic[] userDic = UserDicDB.getList(conn, null);
					for (UserDic entry : userDic) {
						keywords.append(entry.getKeyword() + "\n");
					}
					sendData.put("dic", new StringT(keywords.toString()));
					
					ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.userdic.UpdateUserDicTaskServerReqMsg", sendData);
					AdminServerClient client = new AdminServerClient(ip, port);
					JobDescription description = new JobDescription("apply User Dictionary by external command.");
					AuthorityDB authDB = new AuthorityDB();
					// The connection must still be open here because the administrator id is read
					// with it, and the job is registered under that id.
					String adminId = authDB.getAdministratorId(conn);
					isRegister = client.registerJob(request, description, adminId);
					ExtResponse response = new ExtResponse((isRegister) ? 1 : -1);
					send(response);
					
				} catch (SQLException e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, "[ExtMessageApplyUserDic] Applying User Dictionary : Cannot get list of User Dictionary.");
				} finally {
					// The connection is closed on every path. The log line below depends only on
					// the registration result, so a SQLException is also logged as a failed
					// registration.
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
					}
					if ( isRegister )
						System.out.println("[ExtMessageApplyUserDic] Applying User Dictionary job register finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("[ExtMessageApplyUserDic] Applying User Dictionary job register failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			};
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				ExtResponse response = new ExtResponse(-1);
				send(response);
			}

		};
	}

}
