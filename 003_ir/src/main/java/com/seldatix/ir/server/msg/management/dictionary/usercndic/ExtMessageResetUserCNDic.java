/*
 * Resets the user compound noun dictionary when an external request asks for it. It deletes every
 * stored entry, then registers a job on the admin server found at the request's ip and port. The
 * job's request names the UpdateUserCnDicTaskServerReqMsg handler and carries an empty "dic" text.
 * Once the database work starts, the caller gets exactly one response from the finally block: code
 * 1 with true when the job was registered, otherwise -1 with false, even when a database error is
 * thrown.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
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

public class ExtMessageResetUserCNDic extends ExtNetMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageResetUserCNDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this, 'D')
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("[ExtMessageResetUserCNDic] Reset User Compound Noun Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The request must be a DataT with a StringT "ip" and an IntegerT "port", which
				// locate the admin server. A value of another type fails a cast here, before any
				// row is deleted and before any response is sent.
				DataT extRequest = (DataT) ExtMessageResetUserCNDic.this.m_ExtRequest;
				StringT ipT = (StringT) extRequest.get("ip");
				IntegerT portT = (IntegerT) extRequest.get("port");
				String ip = ipT.value;
				Integer port = portT.value;
				
				Connection conn = null;
				try 
				{
					conn = ConnectionFactory.getConnection();
					
					// delete all of db
					UserCnDicDB.deleteAll(conn);

					// register an apply job with an empty dictionary on the admin server
					DataT data = new DataT(1);
					// The "dic" text is empty, so the registered apply job carries no entries,
					// matching the table that was just emptied.
					StringT dicT = new StringT("");
					data.put("dic", dicT);
					
					// The target handler is given as a class name string inside the request that
					// is sent with the job.
					ExtRequest applyRequest = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.usercndic.UpdateUserCnDicTaskServerReqMsg", data);
					AdminServerClient client = new AdminServerClient(ip, port);
					JobDescription job = new JobDescription("apply User Compound Noun Dictionary by external command.");
					// The job is registered under the administrator id, which is read through the
					// same connection, so the connection must stay open until this point.
					AuthorityDB authDB = new AuthorityDB();
					String admin = authDB.getAdministratorId(conn);
					// success becomes true only if registerJob reports it. Any exception above
					// leaves it false, which selects the failure response below.
					success = client.registerJob(applyRequest, job, admin);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					// The stack trace is printed and the error is rethrown, but the finally block
					// still closes the connection and sends the -1 response before the exception
					// leaves runReal.
					throw new IRException(IRException.ERROR, "[ExtMessageResetUserCNDic] Delete User Compound Noun Dictionary : Cannot delete list of User Dictionary.");
				} 
				finally 
				{
					if (conn != null)
					{
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}					
					// The connection is closed before the reply. A failure to close is only
					// printed and does not change the reply.
					if (success)
					{
						System.out.println("[ExtMessageResetUserCNDic] Reset User Compound Noun Dictionary job register finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse msg = new ExtResponse(1, new BooleanT(true));
						ExtMessageResetUserCNDic.this.send(msg);
					}
					else
					{
						System.out.println("[ExtMessageResetUserCNDic] Reset User Compound Noun Dictionary job register failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						ExtResponse msg = new ExtResponse(-1, new BooleanT(false));
						ExtMessageResetUserCNDic.this.send(msg);
					}
				}				
			}
		};
	}

}
